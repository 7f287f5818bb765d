package application;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * Screen for the local player's turn
 *
 */
public class TurnPage {
	
	private Scene page;
	/**
	 * Order sets each button's label: index 0 is Táxi through index 3 Coringa.
	 */
	String btnArrows[] = {"Táxi", "Ônibus", "Metrô", "Coringa",};
	private Button[] buttons = new Button[btnArrows.length];
	private int boardWidth = 9;
	private int boardHeight = 9;
	private Button board[][]; 
	private Button disconnectButton = new Button("Desconectar");
	private Button detailsOfRound = new Button("Detalhes da partida");

	public TurnPage() {
		BorderPane layout = new BorderPane();
				
		layout.setTop(this.createTop());
		layout.setBottom(this.createBottom());
		layout.setCenter(this.createCenter());		
		
		// Create page passing layout and width and height 
		page = new Scene(layout, 1000, 750);
		
		// links css to the page
		page.getStylesheets().addAll("main.css");
	}

	/**
	 * @return the scene of this page
	 */
	public Scene getScene() {
		return page;
	}
	/**
	 * Create Board of player
	 * 
	 * @return {@code GridPane}
	 */
	private GridPane createCenter() {
		GridPane grid = new GridPane();
		// grid.add takes the column first, so board[i][j] is column i, row j.
		this.board = new Button[boardWidth][boardHeight];
		
		// Create a grid of board cells
		for (int i = 0; i < boardWidth; i++) {
			for (int j = 0; j < boardHeight; j++) {
				Button btn = new Button();
				// The unbounded maximum size lets each button stretch to fill its grid cell.
				btn.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
				btn.getStyleClass().add("board-cell");
				this.board[i][j] = btn;
				// Size of grid is setup based in the main container that goes up to prefered size if necessary	
				GridPane.setFillWidth(btn, true);
				GridPane.setFillHeight(btn, true);
				grid.add(btn, i, j);
			}
		}
		grid.setGridLinesVisible(true);
		grid.setAlignment(Pos.CENTER);
		grid.getStyleClass().add("board");
		return grid;
	}

	/**
	 * Create Top section
	 * 
	 * @return {@code HBox}
	 */
	private HBox createTop() {
		HBox button = new HBox();
		HBox top = new HBox(800);

		// Add the disconnect button aligned to the left
		button.getChildren().add(disconnectButton);
		button.setAlignment(Pos.BASELINE_LEFT);
		top.getChildren().add(button);

		top.getStyleClass().add("arrows-container");
		return top;
	}
	

	/**
	 * Create bottom section
	 * 
	 * @return {@code HBox}
	 */
	public HBox createBottom() {
		// This must run before the buttons are added below. Otherwise the array still holds nulls.
		this.initializeButtons();

		VBox transportLeft = new VBox(10);
		VBox transportRight = new VBox(10);
		HBox buttonsLeft = new HBox(10);
		HBox buttonDetails = new HBox(10);
		HBox allButons = new HBox(110);
		
		// Set arrows in two columns
		transportLeft.getChildren().addAll(this.buttons[0], this.buttons[1]);
		transportLeft.setAlignment(Pos.CENTER);
		transportRight.getChildren().addAll(this.buttons[2], this.buttons[3]);
		transportRight.setAlignment(Pos.CENTER);

		// Left and right group arrows
		buttonsLeft.getChildren().addAll(transportLeft, transportRight);
		
		buttonDetails.getChildren().add(detailsOfRound);
		// Translation moves the details button down 50 px without changing the layout space it
		// takes.
		buttonDetails.setTranslateY(50);
		allButons.getChildren().addAll(buttonsLeft, buttonDetails);
		allButons.getStyleClass().add("arrows-container");
		return allButons;
	}

	/**
	 * Initialize Button to move for the player turn
	 */
	private void initializeButtons() {
		for (int i = 0; i < this.buttons.length; i++) {
			this.buttons[i] = new Button();
			this.buttons[i].setText(this.btnArrows[i]);
			this.buttons[i].getStyleClass().add("btn-move");
		}
	}
	
	public Button getButton(int index) {
		return this.buttons[index];
	}
	
	public Button[] getButtons() {
		return this.buttons;
	}
	
	public Button getDisconnectButton() {
		return this.disconnectButton;
	}
	
	public Button[][] getBoard(){
		return board;
	}
	
	public Button getDetailsOfRound() {
		return detailsOfRound;
	}
	
}
