/*
 * Checks local connection and match preconditions before forwarding connect, disconnect and
 * start-match requests to the NetGames actor, and records the connection state only when the
 * server reports success. Moves and match endings go straight to the server with no local checks.
 * Every method returns a message for the caller to display.
 */
package application;

import rede.AtorNetGames;

public class AtorJogador {
    private AtorNetGames netGamesServer;
    private ElementoDominioProblema domProblema;

    public AtorJogador(AtorNetGames netGames, ElementoDominioProblema dominioProblema) {
        this.netGamesServer = netGames;
        this.domProblema = dominioProblema;
    }

    public String conectar(String servidor, String nome) {
        // The default message assumes a refusal: already connected, or otherwise that the player
        // limit was reached. It is replaced by the server's reply only when connecting is
        // permitted.
        String mensagem = domProblema.estaConectado() ? "Você já está conectado!"
                : "Já existem 3 jogadores conectados!";
        boolean permitido = domProblema.permitidoConectar();
        if (permitido) {
            mensagem = netGamesServer.conectar(servidor, nome);
            // Exact string match. Any other reply, including a differently worded success, leaves
            // the domain marked as disconnected.
            if (mensagem.equals("Sucesso: Conectado a Netgames Server!")) {
                domProblema.definirConectado(true);
            }
        }
        return mensagem;
    }

    public String desconectar() {
        String mensagem = "Você não está conectado!";
        boolean permitido = domProblema.permitidoDesconectar();
        if (permitido) {
            mensagem = netGamesServer.desconectar();
            // As in conectar, only this exact reply flips the domain state back to disconnected.
            if (mensagem.equals("Sucesso: Desconectado de Netgames Server!")) {
                domProblema.definirConectado(false);
            }
        }
        return mensagem;
    }

    public String iniciarPartida() {
        String mensagem = "Para iniciar uma partida é necessário possuir pelo menos dois jogadores conectados e não estar com uma partida em andamento!";
        boolean permitido = domProblema.permitidoIniciarPartida();
        if (permitido) {
            // The local check runs first, so the server call is made only when the domain allows
            // it; 2 is passed as the argument.
            mensagem = netGamesServer.iniciarPartida(2);
        }
        return mensagem;
    }

    /**
     * No precondition check; the server's reply string is returned unchanged.
     */
    public String enviarJogada(Lance lance) {
        return netGamesServer.enviarJogada(lance);
    }

    public String encerrarPartida() {
        return netGamesServer.encerrarPartida();
    }

}
