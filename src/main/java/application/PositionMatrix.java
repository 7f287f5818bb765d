package application;

public class PositionMatrix {

	/**
	 * Cells start null. getValue returns null and clearPosition throws until setValue has filled
	 * that cell.
	 */
	Position[][] cells = new Position[9][9];

	public Position[][] getCells() {
		return cells;
	}

	public void setCells(Position[][] cells) {
		this.cells = cells;
	}

	public Position getValue(int row, int column) {
		return this.cells[row][column];
	}

	/**
	 * The player is added first. The position then replaces whatever object was stored at its row
	 * and column. A row or column outside 0 to 8 throws ArrayIndexOutOfBoundsException.
	 */
	public void setValue(Position position, Player player) {
		position.getOccupiedBy().add(player);
		this.cells[position.getRow()][position.getColumn()] = position;
	}

	public void clearPosition(int row, int column, Player player) {
		this.cells[row][column].getOccupiedBy().remove(player);
	}

	/**
	 * Reach depends on the tag. Táxi moves one step in any direction. Ônibus adds lines and
	 * diagonals up to 2, Metrô up to 3, and any other tag up to 9. For example, (4,4) to (6,6)
	 * fails as Táxi but passes as Ônibus.
	 */
	public boolean checkValidPosition(Position origin, Move move) {
		int initalRow = origin.getRow();
		int initialColumn = origin.getColumn();
		int finalRow = move.getDestination().getRow();
		int finalColumn = move.getDestination().getColumn();

		// Reject a final position past the matrix edge or equal to the origin
		if (finalRow > 8 || finalColumn > 8 || checkSamePos(initalRow, initialColumn, finalRow, finalColumn)) {
			return false;
		} else {
			// A null token throws NullPointerException here.
			if (move.getToken().getTag().equals("Táxi")) {
				return validateTaxi(initalRow, initialColumn, finalRow, finalColumn);
			} else if (move.getToken().getTag().equals("Ônibus")) {
				// Check if it is a valid diagonal, a valid taxi move or a valid rows/cols move
				// until two squares
				boolean vDiags = validateDiags(initalRow, initialColumn, finalRow, finalColumn, 2);
				boolean vTaxi = validateTaxi(initalRow, initialColumn, finalRow, finalColumn);
				boolean vLines = validateRowsCols(initalRow, initialColumn, finalRow, finalColumn, 2);

				if (!vTaxi && !vDiags && !vLines)
					return false;
				else
					return true;
			} else if (move.getToken().getTag().equals("Metrô")) {
				// Check if it is a valid diagonal, a valid taxi move or a valid rows/cols move
				// until three squares
				boolean vDiags = validateDiags(initalRow, initialColumn, finalRow, finalColumn, 3);
				boolean vTaxi = validateTaxi(initalRow, initialColumn, finalRow, finalColumn);
				boolean vLines = validateRowsCols(initalRow, initialColumn, finalRow, finalColumn, 3);

				if (!vTaxi && !vDiags && !vLines)
					return false;
				else
					return true;
			} else {
				// Check if it is a valid diagonal, a valid taxi move or a valid rows/cols move
				// until nine squares
				boolean vDiags = validateDiags(initalRow, initialColumn, finalRow, finalColumn, 9);
				boolean vTaxi = validateTaxi(initalRow, initialColumn, finalRow, finalColumn);
				boolean vLines = validateRowsCols(initalRow, initialColumn, finalRow, finalColumn, 9);

				if (!vTaxi && !vDiags && !vLines)
					return false;
				else
					return true;
			}
		}
	}

	/**
	 * One step in any of the eight directions. For example, (2,3) to (3,4) passes, and (2,3) to
	 * (4,3) fails.
	 */
	public boolean validateTaxi(int initialRow, int initialColumn, int finalRow, int finalColumn) {
		// Row and column must each stay the same or change by one
		boolean validateRow = initialRow + 1 == finalRow || initialRow - 1 == finalRow || finalRow == initialRow;
		boolean validateColumn = initialColumn + 1 == finalColumn || initialColumn - 1 == finalColumn
				|| finalColumn == initialColumn;

		if (validateRow && validateColumn)
			return true;
		else
			return false;
	}

	/**
	 * The row and column limits alone also admit non-diagonal targets. The sum or difference test
	 * is what restricts the move to a diagonal.
	 */
	public boolean validateDiags(int initialRow, int initialColumn, int finalRow, int finalColumn, int maxDistance) {
		// Validating if the initial and final row and column are in the limit

		boolean isRowValid = Math.abs(finalRow - initialRow) <= maxDistance;
		boolean isColumnValid = Math.abs(finalColumn - initialColumn) <= maxDistance;

		// Validating if it is a valid diagonal slope to the right according to the
		// initial and final positions
		boolean isFirstDiagValid = (initialRow + initialColumn == finalColumn + finalRow)
				&& Math.abs(initialColumn - finalColumn) <= maxDistance;

		// Validating if it is a valid diagonal slope to the left according to the
		// initial and final positions
		boolean isSecondDiagValid = (initialRow - initialColumn == finalRow - finalColumn)
				&& Math.abs(initialColumn - finalColumn) <= maxDistance;

		if (isRowValid && isColumnValid && (isFirstDiagValid || isSecondDiagValid))
			return true;
		else
			return false;
	}

	/**
	 * For example, with a limit of 3, (1,1) to (1,4) passes and (1,1) to (2,4) fails.
	 */
	public boolean validateRowsCols(int initialRow, int initialColumn, int finalRow, int finalColumn, int maxDistance) {
		// Same column, rows within the limit
		boolean isRowValid = Math.abs(finalRow - initialRow) <= maxDistance && initialColumn == finalColumn;

		// Same row, columns within the limit
		boolean isColValid = Math.abs(finalColumn - initialColumn) <= maxDistance && initialRow == finalRow;

		if (!isRowValid && !isColValid)
			return false;
		else
			return true;
	}

	public boolean checkSamePos(int initialRow, int initialColumn, int finalRow, int finalColumn) {
		if (initialRow == finalRow && initialColumn == finalColumn)
			return true;
		else
			return false;
	}
}
