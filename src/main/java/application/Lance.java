/*
 * Message sent to the other clients through AtorJogador.enviarJogada. It carries the acting
 * player, whether the match is being set up, who plays next and the turn count, so each receiver
 * can update its own Board.
 */
package application;

import br.ufsc.inf.leobr.cliente.Jogada;

/**
 * Implements the NetGames Jogada type, which is what the server's enviarJogada accepts.
 */
public class Lance implements Jogada {
	private static final long serialVersionUID = -1525260343227345409L;
	private Player player;
	private boolean initalizingGame;
	private Player nextPlayer;
	private int turns;

	public Lance(Player player, boolean initalizingGame, Player nextPlayer, int turns) {
		this.player = player;
		this.initalizingGame = initalizingGame;
		this.nextPlayer = nextPlayer;
		this.turns = turns;
	}

	public Player getPlayer() {
		return player;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	public boolean isInitalizingGame() {
		return initalizingGame;
	}

	public void setInitalizingGame(boolean initalizingGame) {
		this.initalizingGame = initalizingGame;
	}

	public Player getNextPlayer() {
		return nextPlayer;
	}

	public void setNextPlayer(Player nextPlayer) {
		this.nextPlayer = nextPlayer;
	}

	public int getTurns() {
		return turns;
	}

	public void setTurns(int turns) {
		this.turns = turns;
	}
}
