/*
 * A grid cell: its row and column, the players currently on it, and a Mister X flag. isOverloaded
 * reports when more than one player shares the cell.
 */
package application;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Position implements Serializable {
	private static final long serialVersionUID = 8309262390269670684L;
	private int row;
	private int column;
	private List<Player> occupiedBy;
	private boolean misterX;

	/**
	 * Row and column default to 0, and the occupant list starts empty.
	 */
	public Position() {
		occupiedBy = new ArrayList<>();
	}

	public Position(int row, int column, boolean misterX) {
		occupiedBy = new ArrayList<>();
		this.row = row;
		this.column = column;
		this.misterX = misterX;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public List<Player> getOccupiedBy() {
		return occupiedBy;
	}

	public void setOccupiedBy(List<Player> occupiedBy) {
		this.occupiedBy = occupiedBy;
	}

	public boolean isMisterX() {
		return misterX;
	}

	public void setMisterX(boolean misterX) {
		this.misterX = misterX;
	}

	/**
	 * True only when two or more players are on the cell; a single occupant or none gives false.
	 */
	public boolean isOverloaded() {
		if (occupiedBy.size() > 1)
			return true;
		else
			return false;
	}

}
