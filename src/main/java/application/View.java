/*
 * JavaFX front end for a networked board game, sitting between two page objects and the player
 * actor, which in turn holds the network actor and the shared domain element with the board. start
 * wires every button to a handler; a move takes two clicks in order: selectToken stores a Move
 * with the chosen token on the local player and highlights reachable cells into validPositions,
 * then selectPosition checks the clicked cell against that list, applies the move, advances turn
 * and round, sends a Lance and tests the end conditions. Two boolean properties let other code
 * switch scenes through listeners. The board is drawn only by adding and removing CSS style
 * classes and circle shapes on the button grid.
 */
package application;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.event.ActionEvent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.shape.Circle;
import javafx.stage.Stage;

import javax.swing.JOptionPane;

import rede.AtorNetGames;

public class View extends Application {
	Stage window;
	String appTitle = "Interpol";
	WelcomePage welcomePage;
	TurnPage turnPage;
	/**
	 * Declared before netGames and atorJogador because field initializers run in order and both
	 * receive this instance.
	 */
	ElementoDominioProblema dominioProblema = new ElementoDominioProblema();
	AtorNetGames netGames = new AtorNetGames(this, dominioProblema);
	AtorJogador atorJogador = new AtorJogador(netGames, dominioProblema); 
	String selectedToken;
	/**
	 * The highlight and cleanup loops index turnPage.getBoard() with this value, so it must not
	 * exceed that grid's size.
	 */
	int boardSize = 9;
	/**
	 * Filled by showValidPositionsByToken and read by selectPosition; only cells in this list are
	 * accepted as a destination.
	 */
	List<Position> validPositions = new ArrayList<Position>();
	
	/**
	 * A listener fires only when the value actually changes, so setting the same value twice
	 * triggers the scene switch once.
	 */
	private BooleanProperty finalizeGame = new SimpleBooleanProperty(false);
	private BooleanProperty alternateView = new SimpleBooleanProperty(false);
	
	@Override
	public void start(Stage primaryStage) throws Exception {
		window = primaryStage;
		window.setTitle(appTitle);
		
		welcomePage = new WelcomePage("Bem vindo ao " + appTitle);
		window.setScene(welcomePage.getScene());
		window.show();
		
		welcomePage.getConnectButton().setOnAction(e -> connect());
		welcomePage.getInitBtn().setOnAction(e -> startMatch());
		welcomePage.getDisconnectButton().setOnAction(e -> disconnect());
		
		turnPage = new TurnPage();
		Scene turn = turnPage.getScene();
		finalizeGame.addListener((observable, oldValue, newValue) -> {
			// runLater queues the scene change on the FX application thread, so the property may
			// be set from another thread.
			Platform.runLater(() -> {
				window.setScene(welcomePage.getScene());
	        });
        });
		
		alternateView.addListener((observable, oldValue, newValue) -> {
			// All pieces are cleared before redrawing so no cell keeps a stale piece from an
			// earlier state.
			Platform.runLater(() -> {
				window.setScene(turn);
				removePieceOfPlayer();
				showPlayersPositions();
	        });
        });
		
		turnPage.getDisconnectButton().setOnAction(e -> {
			String mensagem = atorJogador.desconectar();
			JOptionPane.showMessageDialog(null, mensagem);
			window.setScene(welcomePage.getScene());
		});
		
		turnPage.getDetailsOfRound().setOnAction(e -> {
			Board board = dominioProblema.getBoard();
			board.showDetails();
		});
		
		for (Button button : turnPage.getButtons()) {
			// The button's label is what selectToken matches against its case labels; a label
			// matching none sets no move and highlights nothing.
			button.setOnAction(e -> {
				selectToken(button.getText());
			});
		}
		
		Button[][] boardButtons = turnPage.getBoard();
		for (int i =0; i< boardButtons.length; i++) {
			// Copies the loop index into an effectively final local so the lambda can capture it;
			// the inner loop also uses the outer length, treating the grid as square.
			int row = i;
			for (int j=0; j< boardButtons.length; j++) {
				int column = j;
				Button position = boardButtons[i][j];
				position.setOnAction(e -> {
					selectPosition(row, column);
				});
			}
		}
	}
	
	public void connect() {
		String servidor = "";
		String nomeJogador = "";
    	if (dominioProblema.estaConectado()) {
    		JOptionPane.showMessageDialog(null, "Você já está conectado!");
    	}else {
    		servidor = JOptionPane.showInputDialog("Informe o nome do servidor: ");
    		// A null result means the dialog was cancelled, which aborts the connection without a
    		// message.
    		if (servidor == null) {
    			return;
    		}
    		servidor = (servidor.equals("")) ? "gameserver.example" : servidor;
    		nomeJogador = JOptionPane.showInputDialog("Informe o seu nome: ");
    		if (nomeJogador == null) {
    			return;
    		}
    		// A blank name becomes "Jogador " plus this View's hash code, giving different windows
    		// distinct default names.
    		nomeJogador = (nomeJogador.equals("")) ? "Jogador "+hashCode(): nomeJogador;
    		
    		String mensagem = atorJogador.conectar(servidor, nomeJogador);
    		JOptionPane.showMessageDialog(null, mensagem);
    	}
	}
	
	public void startMatch() {
		String mensagem = atorJogador.iniciarPartida();
    	JOptionPane.showMessageDialog(null, mensagem);
	}
	
	public void disconnect() {
		String mensagem = atorJogador.desconectar();
		JOptionPane.showMessageDialog(null, mensagem);
	}
	
	public void selectToken(String token) {
		JOptionPane.showMessageDialog(null, "Você selecionou o meio de Transporte: " + token + "\nAgora selecione o local em que deseja ir!");
		Position currentPosition = getCurrentPosition();
		Player localPlayer = dominioProblema.getBoard().getLocalPlayer();
		// Old highlights are removed first, so choosing another token replaces rather than adds to
		// the previous set of cells.
		removeColorFromPosition();
		switch (token) {
			case "Coringa":
				Move move = new Move(localPlayer,  Token.CORINGA, null);
				localPlayer.setMove(move);
				// The token's value is the move range; a value of 0 makes
				// showValidPositionsByToken consider the whole board.
				showValidPositionsByToken(currentPosition, Token.CORINGA.getValue());
				break;
			case "Táxi":
				move = new Move(localPlayer,  Token.TAXI, null);
				localPlayer.setMove(move);
				showValidPositionsByToken(currentPosition, Token.TAXI.getValue());
				break;
			case "Ônibus":
				move = new Move(localPlayer,  Token.ONIBUS, null);
				localPlayer.setMove(move);
				showValidPositionsByToken(currentPosition, Token.ONIBUS.getValue());
				break;
			case "Metrô":
				move = new Move(localPlayer,  Token.METRO, null);
				localPlayer.setMove(move);
				showValidPositionsByToken(currentPosition, Token.METRO.getValue());
				break;
		}
	}
	

	public void selectPosition(int row, int column) {
		Board board = dominioProblema.getBoard();
		Player localPlayer = board.getLocalPlayer();
		removeColorFromPosition();
		boolean finalize = false;
		String endMessage = "";
		// A click on a cell not in validPositions falls through the loop and does nothing, with no
		// message.
		if (board.isLocalTurn()) {
			for (Position valid : validPositions) {
				if (valid.getRow() == row && valid.getColumn() == column) {
					// useToken decides whether the player still has a token to spend; when it
					// refuses, nothing on the board changes.
					if (localPlayer.useToken()) {
						valid.setMisterX(localPlayer.isMisterX());
						removePieceOfPlayer();
						Position currentPosition = getCurrentPosition();
						// The old cell is cleared in the matrix before handleMove writes the
						// player into the destination cell.
						board.getMatrix().clearPosition(currentPosition.getRow(), currentPosition.getColumn(), localPlayer);
				        localPlayer.getMove().setDestination(valid);
				        // Emptying the list stops a second click from repeating the move before a
				        // new token is chosen.
				        validPositions.clear();
						handleMove(localPlayer.getMove());
						
						//próximo jogador
						Player nextPlayer = board.getNextPlayer();
						board.setTurns(board.getTurns()+1);
						
						// A detective wins by ending on the same cell as a remote Mister X; every
						// remote player is checked.
						if (!localPlayer.isMisterX()) {
							List<Player> remotePlayers = board.getRemotePlayers();
							for (Player player : remotePlayers) {
								int localRow = localPlayer.getCurrentPosition().getRow();
								int localColumn = localPlayer.getCurrentPosition().getColumn();
								boolean rowValidate = localRow == player.getCurrentPosition().getRow();
								boolean columnValidate = localColumn == player.getCurrentPosition().getColumn();
								if (rowValidate && columnValidate && player.isMisterX()) {
									finalize = true;
									endMessage = "Detetive ganhou!";
								}
							}
						}
						
						// The Lance carries the turn count after the increment.
						Lance lance = new Lance(localPlayer,  false,  nextPlayer,    board.getTurns());
						if (localPlayer.isMisterX()) {
							Token lastToken = localPlayer.getMove().getToken();
							// Only Mister X's token is recorded as the last token.
							board.setLastToken(lastToken);
						}
						board.setTurnPlayer(nextPlayer);
						board.setLocalTurn(false);
						// Round is floor(turns / player count) + 1; with 3 remote players (4 in
						// all), turns 0 to 3 give round 1, turn 4 gives round 2 and turn 8 gives
						// round 3.
						board.setRound(Math.floorDiv(board.getTurns(), board.getRemotePlayers().size() + 1)+1);
						// The move is sent before the round limit is tested, so the other side
						// receives the final move too.
						atorJogador.enviarJogada(lance);
						
						// This test runs after the capture test, so when both hold the Mister X
						// message is the one shown.
						if (board.getRound() > board.getMaxRounds()) {
							board.setGameInProgress(false);
							board.setThiefWon(true);
							finalize = true;
							endMessage = "Mister X ganhou!";
						}
						
						if (finalize) {
							JOptionPane.showMessageDialog(null, endMessage);
							String encerrarPartida = atorJogador.encerrarPartida();
							JOptionPane.showMessageDialog(null, encerrarPartida);
							// The scene is set directly here because this handler already runs on
							// the FX thread from a button click.
							window.setScene(welcomePage.getScene());
						}
						
					}else {
						JOptionPane.showMessageDialog(null, "Número de fichas insuficiente");
					}
					return;
				}
			}
		}else {
			JOptionPane.showMessageDialog(null, "Não é a sua vez! \nVez de "+board.getTurnPlayer().getName());
		}
	}
	
	/**
	 * Moves the player object, writes it into the board matrix and redraws every piece, so the
	 * drawing always follows the domain state.
	 */
	public void handleMove(Move move) {
		Player player = move.getPlayer();
		Position destination = move.getDestination();
		removePieceOfPlayer();
		player.setCurrentPosition(destination);
        Board board = dominioProblema.getBoard();
        board.getMatrix().setValue(destination, player);
        showPlayersPositions();
	}
	
	
	private void showValidPositionsByToken(Position currentPosition, int numberOfPositions) {
		//clear valid positions list
		validPositions.clear();
		
		int row = currentPosition.getRow();
		int column = currentPosition.getColumn();
		
		// The search window is a square of numberOfPositions cells in each direction; at (4,4)
		// with range 2 it covers rows 2 to 6 and columns 2 to 6.
		int infLimitRow = row - numberOfPositions;
		int supLimitRow = row + numberOfPositions;
		int infLimitColumn = column - numberOfPositions;
		int supLimitColumn = column + numberOfPositions;
		
		// Range 0 widens the window to the entire board, so any straight or exact diagonal line is
		// reachable.
		if (numberOfPositions == 0) {
			infLimitRow = 0;
			supLimitRow = boardSize-1;
			infLimitColumn = 0;
			supLimitColumn = boardSize-1;
		}
		
		for (int validRow = infLimitRow; validRow <= supLimitRow; validRow++) {
	        for (int validColumn = infLimitColumn; validColumn <= supLimitColumn; validColumn++) {
	        	
	        	//não é a posição atual
	            boolean notActualPosition = (validRow != row) || (validColumn != column);
	            //existe na horizontal
	            boolean existingRowPosition = (validRow >= 0 && validRow < boardSize);
	            //existe na vertical
	            boolean existingColumnPosition = (validColumn >= 0 && validColumn < boardSize);
	            
	            int rowDiff = absDiff(validRow, row);
	            int columnDiff = absDiff(validColumn, column);
	            
	            // A cell is kept if it shares a row or column with the current cell, or lies on an
	            // exact diagonal; from (4,4), (2,2) passes but (2,3) fails because its differences
	            // are 2 and 1.
	            boolean diagonal = (validRow != row && validColumn != column);
	            boolean validDiagonalPosition = diagonal && (rowDiff == columnDiff);
	            
	            boolean notDetectivePosition = true;
	            Player localPlayer = dominioProblema.getBoard().getLocalPlayer();
	            // Only for Mister X, cells occupied by a remote player are excluded; detectives
	            // may enter any cell, which is how a capture happens.
	            if (localPlayer.isMisterX()) {
	            	List<Player> remotePlayers = dominioProblema.getBoard().getRemotePlayers();
	            	for (Player remotePlayer : remotePlayers) {
	            		int rowRemotePlayer = remotePlayer.getCurrentPosition().getRow();
	            		int columnRemotePlayer = remotePlayer.getCurrentPosition().getColumn();
	            		if (rowRemotePlayer == validRow && columnRemotePlayer == validColumn) {
	            			notDetectivePosition = false;
	            		}
	            	}
	            }
	            
	            if(notActualPosition && existingRowPosition && existingColumnPosition
	            		&& (!diagonal || validDiagonalPosition)
	            		&& notDetectivePosition) { //valid position
	            	Position validPosition = new Position(validRow, validColumn, dominioProblema.getBoard().getLocalPlayer().isMisterX());
	            	validPositions.add(validPosition);
	            	Button[][] board = turnPage.getBoard();
	            	// This class is removed again only by removeColorFromPosition, which
	            	// selectToken calls before every new highlight.
	            	board[validRow][validColumn].getStyleClass().add("valid-position");
	            }
	        }
	    }
	}
	
	private Position getCurrentPosition() {
		// Read on each call, so after handleMove it returns the new position.
		return dominioProblema.getBoard().getLocalPlayer().getCurrentPosition();
	}
	
	private int absDiff(int valueA, int valueB) {
		return Math.abs(valueA - valueB);
	}
	
	private void removeColorFromPosition() {
		for (int i=0; i< boardSize; i++) {
			for (int j=0; j< boardSize; j++) {
				Button[][] board = turnPage.getBoard();
				board[i][j].getStyleClass().remove("valid-position");
			}
		}
	}
	
	/**
	 * Strips every piece color class and the shape from every cell, leaving the grid blank for
	 * showPlayersPositions.
	 */
	private void removePieceOfPlayer() {
		for (int i=0; i< boardSize; i++) {
			for (int j=0; j< boardSize; j++) {
				Button[][] board = turnPage.getBoard();
				board[i][j].getStyleClass().remove("piece-blue");
				board[i][j].getStyleClass().remove("piece-white");
				board[i][j].getStyleClass().remove("piece-red");
				board[i][j].setShape(null);
			}
		}
	}
	
	private void showPlayersPositions() {
		Position currentPosition = getCurrentPosition();
        // The same Circle instance is passed to every showPlayerByColor call, so its style class
        // list gathers every color used in this pass.
        Circle piece = new Circle(10);
        
        Button[][] board = turnPage.getBoard();
        if (dominioProblema.getBoard().getLocalPlayer().isMisterX()) {
        	showPlayerByColor(currentPosition, piece, board, "piece-white");
        }else {
        	showPlayerByColor(currentPosition, piece, board, "piece-blue");
        }
        
        List<Player> remotePlayers = dominioProblema.getBoard().getRemotePlayers();
        for (Player player : remotePlayers) {
        	Position remotePlayerPosition = player.getCurrentPosition();
        	// A remote Mister X is drawn only while the board reports the thief as visible; remote
        	// detectives are always drawn red.
        	if (player.isMisterX() && dominioProblema.getBoard().isThiefVisible() ) {
        		showPlayerByColor(remotePlayerPosition, piece, board, "piece-white");
        	}else if (!player.isMisterX()) {
        		showPlayerByColor(remotePlayerPosition, piece, board, "piece-red");
        	}
        	
        }
	}
	
	/**
	 * Both the circle and the button get the color class, and the circle becomes the button's
	 * shape.
	 */
	private void showPlayerByColor(Position currentPosition, Circle piece, Button[][] board, String color) {
		piece.getStyleClass().add(color);
		Button buttonPosition = board[currentPosition.getRow()][currentPosition.getColumn()];
        buttonPosition.setShape(piece);
        buttonPosition.getStyleClass().add(color);
	}
	
	/**
	 * Returns the live property, so setting its value from outside runs the listener registered in
	 * start.
	 */
	public BooleanProperty getFinalizeGame() {
		return finalizeGame;
	}
	
	public BooleanProperty getAlternateView() {
		return alternateView;
	}
}
