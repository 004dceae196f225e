/*
 * Stand-in for the federation layer's planck.fedlayer.IFederation, the interface of the federation
 * server, which can't be had here. The coordinator only names the type.
 */
package planck.fedlayer;

public interface IFederation {
}
