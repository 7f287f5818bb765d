/*
 * Connects the game to the NetGames server through its proxy, in both directions. Outgoing calls
 * (connect, start, send move, end, disconnect) wrap proxy calls and turn their exceptions into
 * status strings or dialogs for the UI. Incoming proxy callbacks update the Board held by
 * dominioProblema, then flip boolean properties on the view to trigger redraws. A match starts
 * when iniciarNovaPartida builds a fresh board and broadcasts the local player in an initializing
 * Lance. Each peer's initializing Lance arrives in receberJogada and adds a remote player, and
 * play begins once every opponent is registered. Later Lances carry a move, the next player and
 * the turn count.
 */
package rede;

import application.Board;
import application.ElementoDominioProblema;
import application.Lance;
import application.Player;
import application.Position;
import application.PositionMatrix;
import application.Token;
import application.View;

import br.ufsc.inf.leobr.cliente.Jogada;
import br.ufsc.inf.leobr.cliente.OuvidorProxy;
import br.ufsc.inf.leobr.cliente.Proxy;
import br.ufsc.inf.leobr.cliente.exception.ArquivoMultiplayerException;
import br.ufsc.inf.leobr.cliente.exception.JahConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoJogandoException;
import br.ufsc.inf.leobr.cliente.exception.NaoPossivelConectarException;

import java.util.List;

import javax.swing.JOptionPane;

public class AtorNetGames implements OuvidorProxy {

	private static final long serialVersionUID = 3108039031609911377L;
	private Proxy proxy;
	private View view;
	/**
	 * Only tratarPartidaNaoIniciada sets this to true, and no method here clears it, so
	 * informarFaltaDeJogadores keeps reporting the shortage afterwards.
	 */
	private boolean faltaJogadores = false;
	private ElementoDominioProblema dominioProblema;

	/**
	 * Inizializza il proxy e registra questa classe come ascoltatore
	 * 
	 * @param view
	 * @param dominioProblema
	 */
	public AtorNetGames(View view, ElementoDominioProblema dominioProblema) {
		// The proxy is a shared singleton, and registering this instance as listener routes every
		// server callback below to it.
		this.proxy = Proxy.getInstance();
		proxy.addOuvinte(this);
		this.view = view;
		this.dominioProblema = dominioProblema;
	}

	/**
	 * Restituisce una stringa con l'esito della connessione o l'eventuale errore
	 * 
	 * @param servidor
	 * @param nome
	 */
	public String conectar(String servidor, String nome) {
		try {
			proxy.conectar(servidor, nome);
			return "Sucesso: Conectado a Netgames Server!";
		} catch (JahConectadoException e) {
			return "Você já está conectado!";
		} catch (NaoPossivelConectarException e) {
			return "Não foi possível conectar!";
		} catch (ArquivoMultiplayerException e) {
			return "Arquivo de propiedades faltando!";
		}
	}

	/**
	 * Restituisce un messaggio che indica se la richiesta è stata inviata al
	 * Server netgames
	 * 
	 * @param numeroDeJogadores
	 */
	public String iniciarPartida(Integer numeroDeJogadores) {
		try {
			proxy.iniciarPartida(numeroDeJogadores);
			return "Sucesso: Solicitação de início enviada ao Netgames Server!";
		} catch (NaoConectadoException e) {
			return "Falha ao tentar enviar solicitação de início ao Netgames Server!";
		}
	}

	/**
	 * Restituisce un messaggio che indica se la connessione è stata chiusa o
	 * l'eventuale errore
	 */
	public String desconectar() {
		try {
			proxy.desconectar();
			// The board is marked idle only when the disconnect succeeded; if the client was not
			// connected the flag is left as it was.
			dominioProblema.getBoard().setGameInProgress(false);
			return "Sucesso: Desconectado de Netgames Server!";
		} catch (NaoConectadoException e) {
			e.printStackTrace();
			return "Você não está conectado!";
		}
	}

	/**
	 * Avvisa quando non ci sono abbastanza giocatori per iniziare una partita
	 */
	public String informarFaltaDeJogadores() {
		if (faltaJogadores) {
			return "Não foi possível iniciar a partida por falta de jogadores!";
		}
		// An empty string means no shortage has been reported.
		return "";
	}

	/**
	 * Invia la mossa del player al Server
	 */
	public String enviarJogada(Lance lance) {
		try {
			proxy.enviaJogada(lance);
		} catch (NaoJogandoException e) {
			// The error is shown in a dialog and also returned, so callers get the same text.
			JOptionPane.showMessageDialog(null, e.getMessage());
			return e.getMessage();
		}
		return "Jogada enviada";
	}

	/**
	 * Invia la notifica di fine di una partita ai giocatori
	 */
	public String encerrarPartida() {
		// The board is marked idle before contacting the server, so the game stops locally even if
		// the proxy call throws.
		dominioProblema.getBoard().setGameInProgress(false);
		try {
			proxy.finalizarPartida();
			// Negating the current value always changes the property, so listeners react whatever
			// its value was; the value itself carries no meaning.
			view.getFinalizeGame().set(!view.getFinalizeGame().get());
		} catch (NaoConectadoException e) {
			JOptionPane.showMessageDialog(null, e.getMessage());
		} catch (NaoJogandoException e) {
			JOptionPane.showMessageDialog(null, e.getMessage());
		}
		return "Partida finalizada!";
	}

	/************** INTERFACE OuvidorProxy *****************************/

	/**
	 * Inizializza il giocatore locale e lo invia agli altri giocatori
	 */
	@Override
	public void iniciarNovaPartida(Integer idJogador) {
		String localPlayerName = this.proxy.getNomeJogador();
		// Colour is the id minus one, so id 1 gets colour 0; the last argument is true only for id
		// 1.
		int color = idJogador - 1;
		Player localPlayer = Player.initializePlayer(idJogador, color, localPlayerName, idJogador == 1);

		// A fresh Board replaces any earlier game state before the local player is announced.
		dominioProblema.setBoard(new Board());
		// An initializing Lance with no next player and zero turns, which receberJogada on each
		// peer treats as a registration rather than a move.
		Lance lance = new Lance(localPlayer, true, null, 0);
		try {
			proxy.enviaJogada(lance);
		} catch (NaoJogandoException e) {
			JOptionPane.showMessageDialog(null, e.getMessage());
		}

		Board board = dominioProblema.getBoard();
		board.setLocalPlayer(localPlayer);
		// Player 1 is registered as thief and takes the first turn.
		if (idJogador == 1) {
			board.setTurnPlayer(localPlayer);
			board.setThiefId(idJogador);
			board.setLocalTurn(true);
		}
		board.getMatrix().setValue(localPlayer.getCurrentPosition(), localPlayer);
	}

	/**
	 * Avvisa che un altro giocatore si è disconnesso
	 */
	@Override
	public void finalizarPartidaComErro(String message) {
		JOptionPane.showMessageDialog(null, "Outro jogador desconectado!");
		dominioProblema.getBoard().setGameInProgress(false);
		view.getFinalizeGame().set(!view.getFinalizeGame().get());
	}

	/**
	 * Avvisa che è stato ricevuto un messaggio
	 */
	@Override
	public void receberMensagem(String msg) {
		JOptionPane.showMessageDialog(null, "Mensagem recebida!");
	}

	/**
	 * Gestisce la movimenti e il turno di un giocatore una volta che una mossa
	 * viene inviata al server netgames
	 */
	@Override
	public void receberJogada(Jogada jogada) {

		// Every Jogada sent through this class is a Lance, so the cast relies on all peers using
		// it.
		Lance lance = (Lance) jogada;

		Board board = dominioProblema.getBoard();
		Player receivedPlayer = lance.getPlayer();
		PositionMatrix matrix = board.getMatrix();

		if (!lance.isInitalizingGame()) {

			Position destination = receivedPlayer.getMove().getDestination();
			// Only Mister X's moves record the token used, which the board keeps as the last
			// token.
			if (receivedPlayer.isMisterX()) {
				Token lastToken = receivedPlayer.getMove().getToken();
				board.setLastToken(lastToken);
			}

			List<Player> remotePlayers = board.getRemotePlayers();

			for (Player remotePlayer : remotePlayers) {
				System.out.println(remotePlayer.getId() + " - " + board.getLocalPlayer().getId());
				// Players are matched by id; the stored copy's old position is cleared before the
				// received copy replaces it in the list and on the matrix.
				if (remotePlayer.getId() == receivedPlayer.getId()) {
					Position currentPosition = remotePlayer.getCurrentPosition();
					matrix.clearPosition(currentPosition.getRow(), currentPosition.getColumn(), remotePlayer);
					matrix.setValue(destination, receivedPlayer);
					remotePlayers.remove(remotePlayer);
					remotePlayers.add(receivedPlayer);

					Player nextPlayer = lance.getNextPlayer();

					board.setTurnPlayer(nextPlayer);
					if (board.getLocalPlayer().getId() == board.getTurnPlayer().getId()) {
						board.setLocalTurn(true);
						JOptionPane.showMessageDialog(null, "É a sua vez " + board.getTurnPlayer().getName());
					}

					board.setTurns(lance.getTurns());
					// A round is one turn per player, with the remote players plus the local one.
					// With 2 remote players and 5 turns, floorDiv(5, 3) + 1 gives round 2; at 6
					// turns it is round 3, which makes the thief visible.
					int round = Math.floorDiv(board.getTurns(), board.getRemotePlayers().size() + 1) + 1;
					board.setRound(round);

					if (round % 3 == 0) {
						board.setThiefVisible(true);
					} else {
						board.setThiefVisible(false);
					}

					// Passing the maximum round count ends the game as a win for the thief.
					if (round > board.getMaxRounds()) {
						board.setGameInProgress(false);
						board.setThiefWon(true);
						JOptionPane.showMessageDialog(null, "Mister X ganhou!");
						String encerrarPartida = encerrarPartida();
						JOptionPane.showMessageDialog(null, encerrarPartida);
						return;
					}
					view.getAlternateView().set(!view.getAlternateView().get());
					// the list was modified, so iteration must stop here
					break;
				}
			}
			// A capture is detected only on the thief's own client: a detective's new position
			// matching the local Mister X's cell ends the game.
			int row = board.getLocalPlayer().getCurrentPosition().getRow();
			int column = board.getLocalPlayer().getCurrentPosition().getColumn();

			boolean rowValidate = row == receivedPlayer.getCurrentPosition().getRow();
			boolean columnValidate = column == receivedPlayer.getCurrentPosition().getColumn();

			if (rowValidate && columnValidate && !receivedPlayer.isMisterX() && board.getLocalPlayer().isMisterX()) {
				JOptionPane.showMessageDialog(null, "Detetive ganhou!");
				String encerrarPartida = encerrarPartida();
				JOptionPane.showMessageDialog(null, encerrarPartida);
			}

			return;
		}

		// Initialization path: each peer's announcement registers one remote player and places it
		// on the matrix.
		board.getRemotePlayers().add(receivedPlayer);

		matrix.setValue(receivedPlayer.getCurrentPosition(), receivedPlayer);

		// When the announcing player is Mister X, the turn goes to that remote player and the
		// local client waits.
		if (receivedPlayer.isMisterX()) {
			board.setTurnPlayer(receivedPlayer);
			board.setThiefId(receivedPlayer.getId());
			board.setLocalTurn(false);
		}

		List<String> remotePlayersNames = proxy.obterNomeAdversarios();

		// Play starts at round 1 once every opponent name reported by the server has a matching
		// registered player.
		if (remotePlayersNames.size() == board.getRemotePlayers().size()) {
			board.setRound(1);
			board.setGameInProgress(true);
			view.getAlternateView().set(!view.getAlternateView().get());
		}
	}

	@Override
	public void tratarConexaoPerdida() {
		JOptionPane.showMessageDialog(null, "Conexão perdida, algum jogador encerrou sua conexão!");
		// The domain is marked disconnected as well as idle, unlike finalizarPartidaComErro, which
		// only stops the game.
		dominioProblema.definirConectado(false);
		dominioProblema.getBoard().setGameInProgress(false);
		view.getFinalizeGame().set(!view.getFinalizeGame().get());
	}

	@Override
	public void tratarPartidaNaoIniciada(String message) {
		JOptionPane.showMessageDialog(null, "Não foi possível iniciar a partida por falta de jogadores!");
		// Records the shortage so a later call to informarFaltaDeJogadores returns the message.
		faltaJogadores = true;
	}
}
