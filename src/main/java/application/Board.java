/*
 * Holds the shared state of one match: the position grid, the local and remote players, whose turn
 * it is, round counters, Mister X visibility and outcome flags, and the last token used.
 * getNextPlayer rotates turns by player id, and showDetails shows the local player a dialog
 * summarising this state.
 */
package application;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.swing.JOptionPane;

public class Board {
	private PositionMatrix matrix;
	private List<Player> remotePlayers;
	private Player localPlayer;
	private Player turnPlayer;
	private int round;
	private int maxRounds;
	private boolean thiefVisible;
	private int thiefId;
	private boolean gameInProgress;
	private boolean thiefWon;
	private boolean localTurn;
	private int turns;
	private Token lastToken;

	public Board(List<Player> remotePlayers, Player localPlayer, Player turnPlayer, int round, int maxRounds,
			boolean thiefVisible, int thiefId, boolean gameInProgress, boolean thiefWon, boolean localTurn) {
		this.matrix = new PositionMatrix();
		this.remotePlayers = remotePlayers;
		this.localPlayer = localPlayer;
		this.turnPlayer = turnPlayer;
		this.round = round;
		this.maxRounds = maxRounds;
		this.thiefVisible = thiefVisible;
		this.thiefId = thiefId;
		this.gameInProgress = gameInProgress;
		this.thiefWon = thiefWon;
		this.localTurn = localTurn;
		this.turns = 0;
	}

	/**
	 * Default state: 24 maximum rounds, no players beyond an empty remote list, and localPlayer,
	 * turnPlayer and lastToken left null until set.
	 */
	public Board() {
		this.matrix = new PositionMatrix();
		this.remotePlayers = new ArrayList<Player>();
		this.round = 0;
		this.maxRounds = 24;
		this.thiefVisible = false;
		this.thiefId = 0;
		this.gameInProgress = false;
		this.thiefWon = false;
		this.localTurn = false;
		this.turns = 0;
	}

	/**
	 * Assumes player ids run from 1 up to the number of players, with the local player and all
	 * remote players counted.
	 */
	public Player getNextPlayer() {
		List<Player> playersInGame = new ArrayList<>();
		final Player currentPlayer = this.getTurnPlayer();
		final List<Player> remotePlayers = this.getRemotePlayers();
		playersInGame.add(this.getLocalPlayer());
		playersInGame.addAll(remotePlayers);

		final int amountOfPlayers = playersInGame.size();

		int idOfNextPlayer;

		// Wraps past the last id. With 3 players and current id 3, 3 + 1 = 4 > 3, so the next id
		// is 1; with current id 2 it is 3.
		if (currentPlayer.getId() + 1 > amountOfPlayers) {
			idOfNextPlayer = 1;
		} else {
			idOfNextPlayer = currentPlayer.getId() + 1;
		}

		// If no player carries the computed id, a blank Player is returned instead of null.
		Player returnPlayer = new Player();
		for (Player player : playersInGame) {
			if (player.getId() == idOfNextPlayer) {
				returnPlayer = player;
				break;
			}
		}

		return returnPlayer;
	}

	/**
	 * Requires turnPlayer and localPlayer to be set. The token counts are read by the same tag
	 * strings that Player puts into its map.
	 */
	public void showDetails() {
		String turnOf = "Vez de " + this.getTurnPlayer().getName() + "\n";
		String numberOfTurn = "Turno de número: " + this.getRound() + "\n\n";
		Player localPlayer = this.getLocalPlayer();
		String tokens = "Fichas restantes:" + "\n" + "Táxi: " + localPlayer.getTokens().get("Táxi") + "\n" + "Ônibus: "
				+ localPlayer.getTokens().get("Ônibus") + "\n" + "Metrô: " + localPlayer.getTokens().get("Metrô") + "\n"
				+ "Coringa: " + localPlayer.getTokens().get("Coringa");

		// lastToken is null until a token is recorded, so the dialog then shows "Ainda não
		// utilizado" instead of a tag.
		final String tag = Optional.ofNullable(this.getLastToken()).map(Token::getTag).orElse("Ainda não utilizado");
		String lastTokenOfMisterX = "\n\n" + "Última ficha utilizada pelo Mister X: " + tag;
		JOptionPane
				.showMessageDialog(null, turnOf + numberOfTurn + tokens + lastTokenOfMisterX);
	}

	public PositionMatrix getMatrix() {
		return matrix;
	}

	public void setMatrix(PositionMatrix matrix) {
		this.matrix = matrix;
	}

	public List<Player> getRemotePlayers() {
		return remotePlayers;
	}

	public void setRemotePlayers(List<Player> remotePlayers) {
		this.remotePlayers = remotePlayers;
	}

	public Player getLocalPlayer() {
		return localPlayer;
	}

	public void setLocalPlayer(Player localPlayer) {
		this.localPlayer = localPlayer;
	}

	public Player getTurnPlayer() {
		return turnPlayer;
	}

	public void setTurnPlayer(Player turnPlayer) {
		this.turnPlayer = turnPlayer;
	}

	public int getRound() {
		return round;
	}

	public void setRound(int round) {
		this.round = round;
	}

	public int getMaxRounds() {
		return maxRounds;
	}

	public void setMaxRounds(int maxRounds) {
		this.maxRounds = maxRounds;
	}

	public boolean isThiefVisible() {
		return thiefVisible;
	}

	public void setThiefVisible(boolean thiefVisible) {
		this.thiefVisible = thiefVisible;
	}

	public int getThiefId() {
		return thiefId;
	}

	public void setThiefId(int thiefId) {
		this.thiefId = thiefId;
	}

	public boolean isGameInProgress() {
		return gameInProgress;
	}

	public void setGameInProgress(boolean gameInProgress) {
		this.gameInProgress = gameInProgress;
	}

	public boolean isThiefWon() {
		return thiefWon;
	}

	public void setThiefWon(boolean thiefWon) {
		this.thiefWon = thiefWon;
	}

	public boolean isLocalTurn() {
		return localTurn;
	}

	public void setLocalTurn(boolean localTurn) {
		this.localTurn = localTurn;
	}

	public int getTurns() {
		return turns;
	}

	public void setTurns(int turns) {
		this.turns = turns;
	}

	public Token getLastToken() {
		return lastToken;
	}

	public void setLastToken(Token lastToken) {
		this.lastToken = lastToken;
	}

}
