/*
 * A player's chosen move: which token they spend and the target position. It is serialisable so it
 * can travel inside a Player.
 */
package application;

import java.io.Serializable;

public class Move implements Serializable{
	private static final long serialVersionUID = -8841825692967402790L;
	private Player player;
	private Token token;
	private Position destination;
	
	public Move(Player player, Token token, Position destination) {
		this.player = player;
		this.token = token;
		this.destination = destination;
	}
	/**
	 * Leaves every field null; callers must set them before the move is validated or spent.
	 */
	public Move() {
	}
	public Player getPlayer() {
		return player;
	}
	public void setPlayer(Player player) {
		this.player = player;
	}
	public Token getToken() {
		return token;
	}
	public void setToken(Token token) {
		this.token = token;
	}
	public Position getDestination() {
		return destination;
	}
	public void setDestination(Position destination) {
		this.destination = destination;
	}
	
	
}
