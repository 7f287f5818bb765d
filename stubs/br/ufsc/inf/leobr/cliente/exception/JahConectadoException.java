/*
 * Stand-in for the NetGames client library (package br.ufsc.inf.leobr.cliente), which no registry
 * serves: written from its callers. Thrown by Proxy.conectar.
 */
package br.ufsc.inf.leobr.cliente.exception;

public class JahConectadoException extends Exception {
}
