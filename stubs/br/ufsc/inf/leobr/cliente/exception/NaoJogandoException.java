/*
 * Stand-in for the NetGames client library (package br.ufsc.inf.leobr.cliente), which no registry
 * serves: written from its callers. Thrown by Proxy when this program is in no match.
 */
package br.ufsc.inf.leobr.cliente.exception;

public class NaoJogandoException extends Exception {

	public NaoJogandoException() {
		super("Você não está em uma partida!");
	}
}
