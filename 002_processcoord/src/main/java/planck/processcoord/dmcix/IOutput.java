/*
 * The port type a connection starts from; data and parameter outputs extend it.
 */
package planck.processcoord.dmcix;

public interface IOutput extends IPort
{
}
