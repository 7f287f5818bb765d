/*
 * Stand-in for the NetGames client library (package br.ufsc.inf.leobr.cliente), which no registry
 * serves: written from its callers in rede/AtorNetGames. The program's one Proxy talks over TCP to
 * the stand-in server netgames.ServidorNetGames on the host the player types, port 7474 (or the
 * system property netgames.porta), and calls its OuvidorProxy back from a reader thread.
 */
package br.ufsc.inf.leobr.cliente;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import br.ufsc.inf.leobr.cliente.exception.ArquivoMultiplayerException;
import br.ufsc.inf.leobr.cliente.exception.JahConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoJogandoException;
import br.ufsc.inf.leobr.cliente.exception.NaoPossivelConectarException;

public class Proxy {
	private static final Proxy instance = new Proxy();
	private final List<OuvidorProxy> ouvintes = new ArrayList<>();
	private Socket socket;
	private ObjectOutputStream saida;
	private String nomeJogador;
	private List<String> adversarios = new ArrayList<>();
	private boolean jogando;

	private Proxy() {
	}

	public static Proxy getInstance() {
		return instance;
	}

	public void addOuvinte(OuvidorProxy ouvinte) {
		ouvintes.add(ouvinte);
	}

	public synchronized void conectar(String servidor, String nome)
			throws JahConectadoException, NaoPossivelConectarException, ArquivoMultiplayerException {
		if (socket != null) {
			throw new JahConectadoException();
		}
		Socket novo = new Socket();
		try {
			novo.connect(new InetSocketAddress(servidor, Integer.getInteger("netgames.porta", 7474)), 5000);
			saida = new ObjectOutputStream(novo.getOutputStream());
			saida.flush();
			ObjectInputStream entrada = new ObjectInputStream(novo.getInputStream());
			socket = novo;
			nomeJogador = nome;
			enviar("conectar", nome);
			// Connected once the server has taken this player in.
			entrada.readObject();
			Thread leitor = new Thread(() -> ouvir(novo, entrada), "NetGames");
			leitor.setDaemon(true);
			leitor.start();
		} catch (IOException | ClassNotFoundException e) {
			fechar(novo);
			throw new NaoPossivelConectarException();
		}
	}

	public synchronized void desconectar() throws NaoConectadoException {
		if (socket == null) {
			throw new NaoConectadoException();
		}
		fechar(socket);
	}

	public synchronized void iniciarPartida(Integer numeroDeJogadores) throws NaoConectadoException {
		if (socket == null) {
			throw new NaoConectadoException();
		}
		try {
			enviar("iniciar", numeroDeJogadores);
		} catch (IOException e) {
			throw new NaoConectadoException();
		}
	}

	public synchronized void enviaJogada(Jogada jogada) throws NaoJogandoException {
		if (!jogando) {
			throw new NaoJogandoException();
		}
		// The move is serialized anew each time, so the same object sent again carries its new state.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			ObjectOutputStream objeto = new ObjectOutputStream(bytes);
			objeto.writeObject(jogada);
			objeto.flush();
			enviar("jogada", bytes.toByteArray());
		} catch (IOException e) {
			throw new NaoJogandoException();
		}
	}

	public synchronized void finalizarPartida() throws NaoConectadoException, NaoJogandoException {
		if (socket == null) {
			throw new NaoConectadoException();
		}
		if (!jogando) {
			throw new NaoJogandoException();
		}
		jogando = false;
		try {
			enviar("finalizar");
		} catch (IOException e) {
			throw new NaoConectadoException();
		}
	}

	public String getNomeJogador() {
		return nomeJogador;
	}

	public List<String> obterNomeAdversarios() {
		return adversarios;
	}

	private void enviar(Object... mensagem) throws IOException {
		saida.writeObject(mensagem);
		saida.reset();
		saida.flush();
	}

	private void fechar(Socket conexao) {
		if (conexao == socket) {
			socket = null;
			jogando = false;
		}
		try {
			conexao.close();
		} catch (IOException e) {
		}
	}

	@SuppressWarnings("unchecked")
	private void ouvir(Socket conexao, ObjectInputStream entrada) {
		try {
			while (true) {
				Object[] mensagem = (Object[]) entrada.readObject();
				// The proxy's own state changes once, before its listeners hear of it.
				if (mensagem[0].equals("iniciar")) {
					adversarios = (List<String>) mensagem[2];
					jogando = true;
				} else if (mensagem[0].equals("finalizadaComErro")) {
					jogando = false;
				}
				for (OuvidorProxy ouvinte : ouvintes) {
					switch ((String) mensagem[0]) {
					case "iniciar":
						ouvinte.iniciarNovaPartida((Integer) mensagem[1]);
						break;
					case "naoIniciada":
						ouvinte.tratarPartidaNaoIniciada((String) mensagem[1]);
						break;
					case "jogada":
						byte[] bytes = (byte[]) mensagem[1];
						ouvinte.receberJogada((Jogada) new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject());
						break;
					case "finalizadaComErro":
						ouvinte.finalizarPartidaComErro((String) mensagem[1]);
						break;
					}
				}
			}
		} catch (IOException | ClassNotFoundException e) {
			boolean perdida;
			synchronized (this) {
				// A connection closed by desconectar is no longer this proxy's socket.
				perdida = conexao == socket;
				fechar(conexao);
			}
			if (perdida) {
				ouvintes.forEach(OuvidorProxy::tratarConexaoPerdida);
			}
		}
	}
}
