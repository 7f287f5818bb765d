/*
 * Stand-in for the NetGames client library (package br.ufsc.inf.leobr.cliente), which no registry
 * serves: written from its callers. Proxy.conectar declares it; this stand-in reads no file
 * and never throws it.
 */
package br.ufsc.inf.leobr.cliente.exception;

public class ArquivoMultiplayerException extends Exception {
}
