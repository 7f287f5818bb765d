/*
 * Stand-in for the NetGames server, a game's server that no registry serves: a plain relay for the
 * NetGames client stand-in (br.ufsc.inf.leobr.cliente.Proxy), on port 7474 or the system property
 * netgames.porta. It starts a match among connected players that are in none, the one who asks
 * first (id 1), hands each move on to the other players of the match, and tells them when one
 * leaves it.
 */
package netgames;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class ServidorNetGames {
	private final List<Jogador> conectados = new ArrayList<>();

	private static class Jogador {
		ObjectOutputStream saida;
		String nome;
		List<Jogador> partida;
	}

	public static void main(String[] args) throws IOException {
		int porta = Integer.getInteger("netgames.porta", 7474);
		ServidorNetGames netGames = new ServidorNetGames();
		try (ServerSocket servidor = new ServerSocket(porta)) {
			System.out.println("Servidor NetGames na porta " + porta);
			while (true) {
				Socket socket = servidor.accept();
				new Thread(() -> netGames.atender(socket)).start();
			}
		}
	}

	private void atender(Socket socket) {
		Jogador jogador = new Jogador();
		try (socket) {
			jogador.saida = new ObjectOutputStream(socket.getOutputStream());
			jogador.saida.flush();
			ObjectInputStream entrada = new ObjectInputStream(socket.getInputStream());
			while (true) {
				tratar(jogador, (Object[]) entrada.readObject());
			}
		} catch (IOException | ClassNotFoundException e) {
			sair(jogador);
		}
	}

	private synchronized void tratar(Jogador jogador, Object[] mensagem) {
		switch ((String) mensagem[0]) {
		case "conectar":
			jogador.nome = (String) mensagem[1];
			conectados.add(jogador);
			enviar(jogador, "conectado");
			break;
		case "iniciar":
			iniciar(jogador, (Integer) mensagem[1]);
			break;
		case "jogada":
			if (jogador.partida != null) {
				for (Jogador outro : jogador.partida) {
					if (outro != jogador) {
						enviar(outro, "jogada", mensagem[1]);
					}
				}
			}
			break;
		case "finalizar":
			if (jogador.partida != null) {
				jogador.partida.remove(jogador);
				jogador.partida = null;
			}
			break;
		}
	}

	private void iniciar(Jogador jogador, int numeroDeJogadores) {
		List<Jogador> partida = new ArrayList<>();
		partida.add(jogador);
		for (Jogador outro : conectados) {
			if (outro != jogador && outro.partida == null && partida.size() < numeroDeJogadores) {
				partida.add(outro);
			}
		}
		if (jogador.partida != null || partida.size() < numeroDeJogadores) {
			enviar(jogador, "naoIniciada", "Jogadores insuficientes");
			return;
		}
		for (Jogador participante : partida) {
			participante.partida = partida;
		}
		for (int i = 0; i < partida.size(); i++) {
			ArrayList<String> adversarios = new ArrayList<>();
			for (Jogador outro : partida) {
				if (outro != partida.get(i)) {
					adversarios.add(outro.nome);
				}
			}
			enviar(partida.get(i), "iniciar", i + 1, adversarios);
		}
	}

	private synchronized void sair(Jogador jogador) {
		conectados.remove(jogador);
		if (jogador.partida != null) {
			jogador.partida.remove(jogador);
			for (Jogador outro : jogador.partida) {
				outro.partida = null;
				enviar(outro, "finalizadaComErro", jogador.nome + " saiu da partida");
			}
		}
	}

	private void enviar(Jogador jogador, Object... mensagem) {
		try {
			jogador.saida.writeObject(mensagem);
			jogador.saida.reset();
			jogador.saida.flush();
		} catch (IOException e) {
			// That player's own thread sees the broken connection and takes it out.
		}
	}
}
