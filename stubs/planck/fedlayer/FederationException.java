/*
 * Stand-in for the federation layer's planck.fedlayer.FederationException: the failure of a call to
 * the federation server, which can't be had here.
 */
package planck.fedlayer;

public class FederationException extends Exception {

    private static final long serialVersionUID = 1L;
}
