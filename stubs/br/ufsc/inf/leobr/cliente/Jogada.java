/*
 * Stand-in for the NetGames client library (package br.ufsc.inf.leobr.cliente), which no registry
 * serves: written from its callers. A move that Proxy.enviaJogada hands to the other players.
 */
package br.ufsc.inf.leobr.cliente;

import java.io.Serializable;

public interface Jogada extends Serializable {
}
