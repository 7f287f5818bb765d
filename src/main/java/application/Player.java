/*
 * Holds one participant: id, name, grid position, remaining token counts and pending move.
 * initializePlayer builds a player on a random cell with a starting token stock, and useToken
 * spends one token of the pending move's type.
 */
package application;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Player implements Serializable {
	private static final long serialVersionUID = -7163676806088067447L;
	private int id;
	private String name;
	private Position currentPosition;
	private Map<String, Integer> tokens = new HashMap<>();
	private Move move;
	private boolean misterX;

	public Player(int id, String name, Position currentPosition, Map<String, Integer> tokens, Move move,
			boolean misterX) {
		super();
		this.id = id;
		this.name = name;
		this.currentPosition = currentPosition;
		this.tokens = tokens;
		this.move = move;
		this.misterX = misterX;
	}

	public Player() {}

	/**
	 * The color parameter is not read here.
	 */
	public static Player initializePlayer(final int id, final int color, final String name, final boolean misterX) {
		// Math.random() is in [0, 1), so multiplying by 9 and truncating gives 0 to 8, matching
		// the 9 by 9 grid.
		final int rowPos = (int) (Math.random() * ((8) + 1));
		final int columnPos = (int) (Math.random() * ((8) + 1));
		Position initialPosition = new Position(rowPos, columnPos, misterX);
		Map<String, Integer> tokens = new HashMap<String, Integer>();

		// Mister X gets one Ônibus fewer and one Coringa more than the other players; the Táxi and
		// Metrô counts are the same.
		if (misterX) {
			tokens.put("Táxi", 13);
			tokens.put("Ônibus", 7);
			tokens.put("Metrô", 4);
			tokens.put("Coringa", 2);
		} else {
			tokens.put("Táxi", 13);
			tokens.put("Ônibus", 8);
			tokens.put("Metrô", 4);
			tokens.put("Coringa", 1);
		}

		final Player player = new Player(id, name, initialPosition, tokens, null, misterX);
		// Links both ways: the player holds the position, and the position lists the player as an
		// occupant.
		initialPosition.getOccupiedBy().add(player);
		return player;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Position getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(Position currentPosition) {
		this.currentPosition = currentPosition;
	}

	public Map<String, Integer> getTokens() {
		return tokens;
	}

	/**
	 * Unboxes the map value, so the tag must be a key present in the map.
	 */
	public int getTokenCount(String token) {
		return getTokens().get(token);
	}

	public void setTokens(Map<String, Integer> tokens) {
		this.tokens = tokens;
	}

	public Move getMove() {
		return move;
	}

	public void setMove(Move move) {
		this.move = move;
	}

	public boolean isMisterX() {
		return misterX;
	}

	public void setMisterX(boolean misterX) {
		this.misterX = misterX;
	}

	/**
	 * Requires a move with a token. If a token remains, the move's token is reset from its tag and
	 * the count drops by one, for example Táxi 13 becomes 12, and true is returned. With none
	 * left, the move's token is cleared and false is returned.
	 */
	public boolean useToken() {
		final String token = this.getMove().getToken().getTag();
		System.out.println(token);

		int tokenCount = this.getTokenCount(token);

		if (tokenCount > 0) {
			switch (token) {
			case "Táxi":
				this.getMove().setToken(Token.TAXI);
				break;
			case "Ônibus":
				this.getMove().setToken(Token.ONIBUS);
				break;
			case "Metrô":
				this.getMove().setToken(Token.METRO);
				break;
			case "Coringa":
				this.getMove().setToken(Token.CORINGA);
				break;
			default:
				break;
			}

			// The count is read before the switch, so the decrement is based on the value checked
			// against zero.
			this.getTokens().put(token, tokenCount - 1);
			return true;

		}
		// The token is cleared so the move cannot proceed with a token the player has run out of.
		this.getMove().setToken(null);
		return false;
	}
}
