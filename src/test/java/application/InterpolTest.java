/*
 * Drives whole matches end to end. Each test starts a NetGames server process on a free port,
 * opens one or two View programs in this JVM, triggers their controls on the JavaFX thread, and
 * checks boards, screens and dialog texts. Dialogs are never clicked by hand: the answering thread
 * records each message in mensagens and fills input dialogs from respostas, and each espera call
 * takes one recorded message. fx runs work on the JavaFX thread and waits for it, ate polls for
 * conditions that other threads settle later, and joga makes one full move, then waits for the
 * other program to redraw. Ana asks to start first, so she is expected to play Mister X and Bia
 * the detective.
 */
package application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import br.ufsc.inf.leobr.cliente.Proxy;
import javafx.application.Platform;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Labeled;
import javafx.stage.Stage;
import rede.AtorNetGames;

/**
 * The jobs, played by two programs in this JVM (each View with a NetGames Proxy of its own) against
 * the stand-in server, run as a process of its own. A thread answers every JOptionPane dialog and
 * keeps its text, so the tests need a display (xvfb-run where there is none).
 */
class InterpolTest {
	/**
	 * The dialog thread fills this list and espera empties it; its own lock must be held while
	 * iterating, and espera does so.
	 */
	private static final List<String> mensagens = Collections.synchronizedList(new ArrayList<>());
	/**
	 * Answers for input dialogs, taken first in, first out; an empty queue answers null.
	 */
	private static final Queue<String> respostas = new ConcurrentLinkedQueue<>();
	/**
	 * Holds dialogs already seen once. It is read and written only inside invokeAndWait on the
	 * Swing event thread, and it is never cleared.
	 */
	private static final Set<Window> vistos = new HashSet<>();
	private final List<View> jogadores = new ArrayList<>();
	private Process servidor;

	@BeforeAll
	static void iniciaTela() {
		// The JavaFX toolkit starts only once per JVM, so this runs once for the whole class.
		Platform.startup(() -> {
		});
		// Each test hides its windows at the end; without this, the toolkit would exit after the
		// last one closed and later fx calls would time out.
		Platform.setImplicitExit(false);
		Thread fechador = new Thread(InterpolTest::respondeDialogos);
		// It is a daemon thread, so its endless loop does not keep the JVM alive after the tests.
		fechador.setDaemon(true);
		fechador.start();
	}

	@BeforeEach
	void iniciaServidor() throws Exception {
		int porta;
		// Port 0 lets the system pick a free port, which is released at once so the server process
		// can take it.
		try (ServerSocket livre = new ServerSocket(0)) {
			porta = livre.getLocalPort();
		}
		// Proxy reads this property at each connect, so the programs in this JVM reach this test's
		// server.
		System.setProperty("netgames.porta", String.valueOf(porta));
		String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
		servidor = new ProcessBuilder(java, "-Dnetgames.porta=" + porta, "-cp", System.getProperty("java.class.path"),
				"netgames.ServidorNetGames").redirectErrorStream(true).start();
		// Blocks until the server prints its first line, which it does once it is listening, so no
		// connection is tried too early.
		new BufferedReader(new InputStreamReader(servidor.getInputStream())).readLine();
		// Dialogs left over from the previous test must not satisfy this test's espera calls.
		mensagens.clear();
	}

	@AfterEach
	void encerra() throws Exception {
		for (View jogador : jogadores) {
			jogador.atorJogador.desconectar();
			fx(jogador.window::hide);
		}
		servidor.destroy();
		// Waiting here makes sure the process is gone before the next test starts its own.
		servidor.waitFor();
	}

	@Test
	void abreNaTelaDeBoasVindas() throws Exception {
		View view = jogador();
		assertEquals("Interpol", view.window.getTitle());
		assertSame(view.welcomePage.getScene(), view.window.getScene());
		assertEquals(List.of("Bem vindo ao Interpol"), textos(view, ".label"));
		assertEquals(List.of("Conectar", "Iniciar partida", "Desconectar"), textos(view, ".button"));
	}

	@Test
	void conectaComAsRecusas() throws Exception {
		View view = jogador();
		// Each click opens two input dialogs, which take these answers in order; an empty host is
		// expected to make the connection fail.
		respostas.addAll(List.of("", "Ana"));
		fx(view.welcomePage.getConnectButton()::fire);
		espera("Não foi possível conectar!");
		assertFalse(view.dominioProblema.estaConectado());

		// An empty name is expected to be replaced by "Jogador " followed by the View's hash code.
		respostas.addAll(List.of("localhost", ""));
		fx(view.welcomePage.getConnectButton()::fire);
		espera("Sucesso: Conectado a Netgames Server!");
		assertEquals("Jogador " + view.hashCode(), proxy(view).getNomeJogador());

		fx(view.welcomePage.getConnectButton()::fire);
		espera("Você já está conectado!");
	}

	@Test
	void desconectaDasDuasTelas() throws Exception {
		View view = jogador();
		fx(view.welcomePage.getDisconnectButton()::fire);
		espera("Você não está conectado!");

		View[] partida = partida();
		// In a match, the turn screen's button disconnects and takes that program back to its
		// welcome screen.
		fx(partida[1].turnPage.getDisconnectButton()::fire);
		espera("Sucesso: Desconectado de Netgames Server!");
		assertSame(partida[1].welcomePage.getScene(), partida[1].window.getScene());
		assertFalse(partida[1].dominioProblema.estaConectado());
	}

	@Test
	void iniciaPartidaSoComDoisJogadores() throws Exception {
		View ana = jogador();
		assertTrue(ana.atorJogador.iniciarPartida().startsWith("Para iniciar uma partida é necessário"));
		ana.atorJogador.conectar("localhost", "Ana");
		// Alone on the server, the request is still sent. The refusal comes back later as a
		// dialog, because the server finds no second free player.
		assertEquals("Sucesso: Solicitação de início enviada ao Netgames Server!", ana.atorJogador.iniciarPartida());
		espera("Não foi possível iniciar a partida por falta de jogadores!");

		View bia = conectado("Bia");
		inicia(ana, bia);
		Board deAna = ana.dominioProblema.getBoard();
		Board deBia = bia.dominioProblema.getBoard();
		// The asker gets id 1 from the server and is expected to be Mister X and to move first.
		assertTrue(deAna.getLocalPlayer().isMisterX() && deAna.isLocalTurn());
		assertFalse(deBia.getLocalPlayer().isMisterX() || deBia.isLocalTurn());
		// Mister X sees himself in white and the detective in red. The detective sees herself in
		// blue and no white piece anywhere, because Mister X is hidden from her.
		assertTrue(estilos(ana, deAna.getLocalPlayer()).contains("piece-white"));
		assertTrue(estilos(ana, deAna.getRemotePlayers().get(0)).contains("piece-red"));
		assertTrue(estilos(bia, deBia.getLocalPlayer()).contains("piece-blue"));
		assertFalse(pecas(bia).contains("piece-white"));
	}

	@Test
	void transporteMarcaAsCasasQueAlcanca() throws Exception {
		View ana = partida()[0];
		Board board = ana.dominioProblema.getBoard();
		// Mister X in the middle, the detective two cells to his right.
		poe(board, board.getLocalPlayer(), 4, 4);
		poe(board, board.getRemotePlayers().get(0), 4, 6);
		// Each token's reach in cells is Táxi 1, Ônibus 2, Metrô 3 and Coringa 8. Map.of gives no
		// fixed order, so each pass must stand on its own.
		for (Map.Entry<String, Integer> token : Map.of("Táxi", 1, "Ônibus", 2, "Metrô", 3, "Coringa", 8).entrySet()) {
			fx(() -> ana.selectToken(token.getKey()));
			espera("Você selecionou o meio de Transporte: " + token.getKey());
			for (int row = 0; row < 9; row++) {
				for (int column = 0; column < 9; column++) {
					// A cell counts as reached when it lies on Mister X's row, column or a
					// diagonal, one to the token's range away, and is not the detective's cell;
					// cells beyond the detective stay reachable. For Ônibus, (2,2) is two diagonal
					// steps away and marked, (2,3) lies on no line and is not, and (4,6) is two
					// steps right but held by the detective.
					int rows = Math.abs(row - 4), columns = Math.abs(column - 4);
					boolean alcanca = (rows == 0 || columns == 0 || rows == columns)
							&& Math.max(rows, columns) >= 1 && Math.max(rows, columns) <= token.getValue()
							&& !(row == 4 && column == 6);
					boolean marcada = ana.turnPage.getBoard()[row][column].getStyleClass().contains("valid-position");
					assertEquals(alcanca, marcada, token.getKey() + " " + row + "," + column);
				}
			}
		}
		// (4,5) is one step right and reached by every token, while (0,1) lies on no line from
		// (4,4). So the pair differs whichever token came last.
		Button marcada = ana.turnPage.getBoard()[4][5], vazia = ana.turnPage.getBoard()[0][1];
		fx(() -> {
			// applyCss applies the style classes now, so getBackground reflects them.
			marcada.applyCss();
			vazia.applyCss();
			assertNotEquals(vazia.getBackground(), marcada.getBackground());
		});
	}

	@Test
	void movimentoGastaFichaEPassaAVez() throws Exception {
		View[] partida = partida();
		View ana = partida[0], bia = partida[1];
		Board deAna = ana.dominioProblema.getBoard(), deBia = bia.dominioProblema.getBoard();
		fx(() -> bia.selectPosition(0, 0));
		espera("Não é a sua vez! \nVez de Ana");

		Position antes = deAna.getLocalPlayer().getCurrentPosition();
		fx(() -> ana.selectToken("Táxi"));
		espera("Você selecionou o meio de Transporte: Táxi");
		// Row 8 or row 0 is at least four rows away in the same column, beyond Táxi's single step.
		int longe = antes.getRow() < 4 ? 8 : 0;
		mensagens.clear();
		fx(() -> ana.selectPosition(longe, antes.getColumn()));
		// An out-of-reach click is ignored: there is no move and no dialog.
		assertSame(antes, deAna.getLocalPlayer().getCurrentPosition());
		assertTrue(mensagens.isEmpty());

		Position destino = joga(ana, "Táxi", bia);
		// Mister X is expected to start with 13 Táxi tokens, so one move leaves 12.
		assertEquals(12, deAna.getLocalPlayer().getTokenCount("Táxi"));
		assertEquals(destino.getRow(), deBia.getRemotePlayers().get(0).getCurrentPosition().getRow());
		assertFalse(pecas(bia).contains("piece-white"));

		// The detective starts with a single Coringa (the details test shows 1), so this move
		// spends it and the second Coringa below is refused.
		Position doDetetive = joga(bia, "Coringa", ana);
		assertTrue(estilos(ana, deAna.getRemotePlayers().get(0)).contains("piece-red"));
		assertEquals(doDetetive.getColumn(), deAna.getRemotePlayers().get(0).getCurrentPosition().getColumn());
		joga(ana, "Táxi", bia);
		fx(() -> bia.selectToken("Coringa"));
		Position alvo = livre(bia);
		fx(() -> bia.selectPosition(alvo.getRow(), alvo.getColumn()));
		espera("Número de fichas insuficiente");
		// A refused move leaves the turn with the detective.
		assertTrue(deBia.isLocalTurn());

		joga(bia, "Táxi", ana);
		joga(ana, "Táxi", bia);
		// Five moves in all, three by Mister X and two by the detective, put the detective's board
		// at round 3. At that round Mister X is expected to show on her board.
		assertEquals(3, deBia.getRound());
		assertTrue(pecas(bia).contains("piece-white"));
	}

	@Test
	void detalhesDaPartida() throws Exception {
		View[] partida = partida();
		fx(partida[1].turnPage.getDetailsOfRound()::fire);
		// The token counts shown are the asking program's own; Mister X's Metrô spending appears
		// only in Ana's details.
		espera("Vez de Ana\nTurno de número: 1\n\nFichas restantes:\nTáxi: 13\nÔnibus: 8\nMetrô: 4\nCoringa: 1"
				+ "\n\nÚltima ficha utilizada pelo Mister X: Ainda não utilizado");
		joga(partida[0], "Metrô", partida[1]);
		fx(partida[0].turnPage.getDetailsOfRound()::fire);
		espera("Vez de Bia\nTurno de número: 1\n\nFichas restantes:\nTáxi: 13\nÔnibus: 7\nMetrô: 3\nCoringa: 2"
				+ "\n\nÚltima ficha utilizada pelo Mister X: Metrô");
		fx(partida[1].turnPage.getDetailsOfRound()::fire);
		// espera matches a substring, so here only the last-token line is checked.
		espera("Última ficha utilizada pelo Mister X: Metrô");

		Node detalhes = partida[1].turnPage.getDetailsOfRound();
		fx(() -> {
			Bounds naJanela = detalhes.localToScene(detalhes.getBoundsInLocal());
			// The details button must lie inside the 1000 by 750 window.
			assertTrue(naJanela.getMaxY() <= 750 && naJanela.getMaxX() <= 1000, naJanela.toString());
		});
	}

	@Test
	void partidaTerminaNosDoisProgramas() throws Exception {
		View[] partida = partida();
		View ana = partida[0], bia = partida[1];
		joga(ana, "Táxi", bia);
		// The detective next to Mister X, who lands on him.
		Board deBia = bia.dominioProblema.getBoard();
		Position misterX = deBia.getRemotePlayers().get(0).getCurrentPosition();
		// The detective goes one column left of Mister X, or right when he is on column 0, so a
		// Táxi move reaches him.
		poe(deBia, deBia.getLocalPlayer(), misterX.getRow(), misterX.getColumn() == 0 ? 1 : misterX.getColumn() - 1);
		fx(() -> bia.selectToken("Táxi"));
		fx(() -> bia.selectPosition(misterX.getRow(), misterX.getColumn()));
		terminou("Detetive ganhou!", ana, bia);

		// After the end both players are free again, so the same connections can start a new
		// match.
		inicia(ana, bia);
		// Mister X's 24th move, then the detective's: round 25 is past the last.
		ana.dominioProblema.getBoard().setTurns(46);
		joga(ana, "Táxi", bia);
		// The 46 turns plus Mister X's move make 47, which the detective's board is expected to
		// show as round 24.
		assertEquals(24, bia.dominioProblema.getBoard().getRound());
		fx(() -> bia.selectToken("Táxi"));
		Position alvo = livre(bia);
		fx(() -> bia.selectPosition(alvo.getRow(), alvo.getColumn()));
		terminou("Mister X ganhou!", ana, bia);
	}

	@Test
	void jogadorSaiOuServidorPara() throws Exception {
		View[] partida = partida();
		View ana = partida[0];
		fx(partida[1].turnPage.getDisconnectButton()::fire);
		espera("Outro jogador desconectado!");
		ate("tela de boas-vindas", () -> ana.window.getScene() == ana.welcomePage.getScene());

		partida[1].atorJogador.conectar("localhost", "Bia");
		inicia(ana, partida[1]);
		// Killing the server breaks both connections at once.
		servidor.destroy();
		for (View jogador : partida) {
			// Each program shows its own copy of the dialog, and each pass takes one.
			espera("Conexão perdida, algum jogador encerrou sua conexão!");
			ate("tela de boas-vindas", () -> jogador.window.getScene() == jogador.welcomePage.getScene());
			assertFalse(jogador.dominioProblema.estaConectado());
		}
	}

	@Test
	void novaPartidaComecaDoZero() throws Exception {
		View[] partida = partida();
		View ana = partida[0], bia = partida[1];
		// These moves spend tokens and advance the turns, so the reset after reconnecting can be
		// seen.
		joga(ana, "Metrô", bia);
		joga(bia, "Ônibus", ana);
		fx(bia.turnPage.getDisconnectButton()::fire);
		espera("Outro jogador desconectado!");
		ate("tela de boas-vindas", () -> ana.window.getScene() == ana.welcomePage.getScene());

		bia.atorJogador.conectar("localhost", "Bia");
		// Bia asks first this time, so she is expected to become Mister X.
		inicia(bia, ana);
		for (View jogador : partida) {
			Board board = jogador.dominioProblema.getBoard();
			assertEquals(1, board.getRound());
			assertEquals(0, board.getTurns());
			assertNull(board.getLastToken());
			assertEquals(1, board.getRemotePlayers().size());
			assertEquals(13, board.getLocalPlayer().getTokenCount("Táxi"));
		}
		assertTrue(bia.dominioProblema.getBoard().getLocalPlayer().isMisterX());
		// Ana is now the detective and is expected to have all 4 Metrô, even though she spent one
		// as Mister X.
		assertEquals(4, ana.dominioProblema.getBoard().getLocalPlayer().getTokenCount("Metrô"));
	}

	/** A new program, with a Proxy of its own, on the welcome screen. */
	private View jogador() throws Exception {
		View view = new View();
		// Proxy keeps one static instance per JVM. A second one, built through its private
		// constructor, gives this program a connection of its own.
		Constructor<Proxy> construtor = Proxy.class.getDeclaredConstructor();
		construtor.setAccessible(true);
		Proxy proxy = construtor.newInstance();
		proxy.addOuvinte(view.netGames);
		campoProxy().set(view.netGames, proxy);
		fx(() -> {
			try {
				// A Stage must be created on the JavaFX thread. A checked exception is wrapped
				// here so that fx rethrows it.
				view.start(new Stage());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		jogadores.add(view);
		return view;
	}

	private static Field campoProxy() throws NoSuchFieldException {
		Field campo = AtorNetGames.class.getDeclaredField("proxy");
		campo.setAccessible(true);
		return campo;
	}

	private static Proxy proxy(View view) throws Exception {
		return (Proxy) campoProxy().get(view.netGames);
	}

	private View conectado(String nome) throws Exception {
		View view = jogador();
		// Connects directly, without the input dialogs, and fails the test unless the reply
		// reports success.
		assertEquals("Sucesso: Conectado a Netgames Server!", view.atorJogador.conectar("localhost", nome));
		return view;
	}

	/** Ana (Mister X) and Bia connected, in a match, both on the turn screen. */
	private View[] partida() throws Exception {
		View ana = conectado("Ana"), bia = conectado("Bia");
		inicia(ana, bia);
		return new View[] { ana, bia };
	}

	private static void inicia(View quemPede, View outro) throws Exception {
		assertEquals("Sucesso: Solicitação de início enviada ao Netgames Server!", quemPede.atorJogador.iniciarPartida());
		for (View view : List.of(quemPede, outro)) {
			// Each program learns of the match on its reader thread, so each is polled until its
			// board is in progress and its turn screen shows.
			ate("tela da partida", () -> view.dominioProblema.getBoard().isGameInProgress()
					&& view.window.getScene() == view.turnPage.getScene());
		}
	}

	/** Chooses the token, clicks the first marked cell that holds no other player, and waits for the other's turn. */
	private static Position joga(View jogador, String token, View outro) throws Exception {
		// The flag is read before the move, because the other program may flip it as soon as the
		// move arrives.
		boolean vista = outro.getAlternateView().get();
		fx(() -> jogador.selectToken(token));
		Position destino = livre(jogador);
		fx(() -> jogador.selectPosition(destino.getRow(), destino.getColumn()));
		espera("É a sua vez " + outro.dominioProblema.getBoard().getLocalPlayer().getName());
		// The other program has redrawn its board when its view flag has flipped and JavaFX has run.
		ate("vez do outro", () -> outro.getAlternateView().get() != vista);
		// runLater runs tasks in the order they are posted, so this empty task returns only after
		// the redraw queued before it has run.
		fx(() -> {
		});
		return destino;
	}

	private static Position livre(View jogador) {
		Position outro = jogador.dominioProblema.getBoard().getRemotePlayers().get(0).getCurrentPosition();
		// Returns the first valid cell not held by the single remote player. get() throws when no
		// such cell is left.
		return jogador.validPositions.stream()
				.filter(p -> p.getRow() != outro.getRow() || p.getColumn() != outro.getColumn()).findFirst().get();
	}

	private static void poe(Board board, Player player, int row, int column) {
		// Places a piece outside the rules by setting its position and storing it at that cell of
		// the board's matrix.
		Position position = new Position(row, column, player.isMisterX());
		player.setCurrentPosition(position);
		board.getMatrix().setValue(position, player);
	}

	private static void terminou(String fim, View... programas) throws Exception {
		for (View view : programas) {
			// Each program shows its own end dialogs, and each pass takes one copy of each.
			espera(fim);
			espera("Partida finalizada!");
			ate("tela de boas-vindas", () -> view.window.getScene() == view.welcomePage.getScene());
			assertFalse(view.dominioProblema.getBoard().isGameInProgress());
		}
	}

	private static List<String> textos(View view, String selector) {
		// The cast fails if any node matching the selector is not Labeled.
		return view.window.getScene().getRoot().lookupAll(selector).stream().map(no -> ((Labeled) no).getText())
				.collect(Collectors.toList());
	}

	private static List<String> estilos(View view, Player player) throws Exception {
		List<String> estilos = new ArrayList<>();
		fx(() -> estilos.addAll(view.turnPage.getBoard()[player.getCurrentPosition().getRow()][player
				.getCurrentPosition().getColumn()].getStyleClass()));
		return estilos;
	}

	private static List<String> pecas(View view) throws Exception {
		List<String> estilos = new ArrayList<>();
		fx(() -> {
			// Collects the classes of every cell, to ask whether a piece style appears anywhere on
			// the board.
			for (Button[] row : view.turnPage.getBoard()) {
				for (Button cell : row) {
					estilos.addAll(cell.getStyleClass());
				}
			}
		});
		return estilos;
	}

	private static void fx(Runnable acao) throws InterruptedException {
		CountDownLatch feito = new CountDownLatch(1);
		Throwable[] falha = new Throwable[1];
		// The throwable comes back through the array. countDown before await makes it visible to
		// this thread.
		Platform.runLater(() -> {
			try {
				acao.run();
			} catch (Throwable e) {
				falha[0] = e;
			} finally {
				feito.countDown();
			}
		});
		// Fails the test if the JavaFX thread does not run the task within 20 seconds.
		assertTrue(feito.await(20, TimeUnit.SECONDS), "JavaFX parado");
		// Assertion failures inside the task fail the test as they are; any other throwable is
		// wrapped.
		if (falha[0] instanceof AssertionError) {
			throw (AssertionError) falha[0];
		} else if (falha[0] != null) {
			throw new IllegalStateException(falha[0]);
		}
	}

	private static void ate(String oQue, BooleanSupplier condicao) throws InterruptedException {
		boolean feito = condicao.getAsBoolean();
		// Checks every 50 ms, up to 200 times, which is about 10 seconds in all. The failure
		// message lists the dialogs still unclaimed.
		for (int vez = 0; vez < 200 && !feito; vez++) {
			Thread.sleep(50);
			feito = condicao.getAsBoolean();
		}
		assertTrue(feito, "esperando " + oQue + "; diálogos: " + mensagens);
	}

	/** Waits for a dialog with this text, and takes it off the list. */
	private static void espera(String texto) throws InterruptedException {
		ate("o diálogo " + texto, () -> {
			synchronized (mensagens) {
				for (Iterator<String> mensagem = mensagens.iterator(); mensagem.hasNext();) {
					// Matching is by substring and only the first match is removed, so each dialog
					// satisfies one call.
					if (mensagem.next().contains(texto)) {
						mensagem.remove();
						return true;
					}
				}
				return false;
			}
		});
	}

	private static void respondeDialogos() {
		while (true) {
			try {
				SwingUtilities.invokeAndWait(() -> {
					for (Window janela : Window.getWindows()) {
						// A dialog is answered when seen a second time: one closed as it opens would never return.
						if (janela instanceof JDialog && janela.isShowing() && !vistos.add(janela)) {
							// The dialog is taken to be a JOptionPane dialog, whose pane is the
							// first component of its content pane.
							JOptionPane painel = (JOptionPane) ((JDialog) janela).getContentPane().getComponent(0);
							mensagens.add(String.valueOf(painel.getMessage()));
							if (painel.getWantsInput()) {
								// The answer is null when no answer is queued.
								painel.setInputValue(respostas.poll());
							}
							// Setting the value closes a dialog built by JOptionPane and hands
							// that value to the code that showed it.
							painel.setValue(JOptionPane.OK_OPTION);
						}
					}
				});
				Thread.sleep(50);
			} catch (Exception e) {
				// Any failure ends this thread, and after that dialogs stay open.
				throw new IllegalStateException(e);
			}
		}
	}
}
