/*
 * Tracks whether the program is connected and which Board it plays on, and derives from these
 * which actions are allowed: a match may start only while connected and with no game in progress.
 */
package application;

/**
 * Holds whether this program is connected to the NetGames server and the Board of its match.
 */
public class ElementoDominioProblema {
	private boolean conectado = false;
	private Board board = new Board();

	public boolean estaConectado() {
		return conectado;
	}

	public void definirConectado(boolean conectado) {
		this.conectado = conectado;
	}

	public boolean permitidoConectar() {
		return !conectado;
	}

	public boolean permitidoDesconectar() {
		return conectado;
	}

	public boolean permitidoIniciarPartida() {
		return conectado && !board.isGameInProgress();
	}

	public Board getBoard() {
		return board;
	}

	public void setBoard(Board board) {
		this.board = board;
	}

}
