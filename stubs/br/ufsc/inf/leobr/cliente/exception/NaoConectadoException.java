/*
 * Stand-in for the NetGames client library (package br.ufsc.inf.leobr.cliente), which no registry
 * serves: written from its callers. Thrown by Proxy when this program is not connected.
 */
package br.ufsc.inf.leobr.cliente.exception;

public class NaoConectadoException extends Exception {

	public NaoConectadoException() {
		super("Você não está conectado!");
	}
}
