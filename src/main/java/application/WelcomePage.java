/*
 * Builds a fixed 1000 by 750 scene that stacks the title and three buttons in a centred column. No
 * handlers are set here: callers take the scene and the buttons through the getters and attach
 * their own actions.
 */
package application;

import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;

/**
 * First screen: the title and the buttons to connect, start a match and disconnect
 *
 */
public class WelcomePage {

	private Scene page;
	private Button connectButton = new Button("Conectar");
	private Button initBtn = new Button("Iniciar partida");
	private Button disconnectButton = new Button("Desconectar");

	public WelcomePage(String title) {
		BorderPane layout = new BorderPane();

		// The column puts 20 pixels between each of the children.
		VBox buttons = new VBox(20);
		// Children appear in this order, which the welcome test reads back: the label first, then
		// Conectar, Iniciar partida and Desconectar.
		buttons.getChildren().addAll(new Label(title), connectButton, initBtn, disconnectButton);
		buttons.setAlignment(Pos.CENTER);
		layout.setCenter(buttons);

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

	public Button getConnectButton() {
		return connectButton;
	}

	public Button getInitBtn() {
		return initBtn;
	}

	public Button getDisconnectButton() {
		return disconnectButton;
	}

}
