/*
 * Stand-in for the NetGames client library (package br.ufsc.inf.leobr.cliente), which no registry
 * serves: written from its callers. What Proxy tells the program, on Proxy's reader thread.
 */
package br.ufsc.inf.leobr.cliente;

public interface OuvidorProxy {

	void iniciarNovaPartida(Integer idJogador);

	void finalizarPartidaComErro(String message);

	void receberMensagem(String msg);

	void receberJogada(Jogada jogada);

	void tratarConexaoPerdida();

	void tratarPartidaNaoIniciada(String message);
}
