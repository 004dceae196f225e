/*
 * A checked exception with a message and an int type code, which stays 0 until setType is called.
 */
package planck.processcoord;

public class PlanckPipeException extends Exception {

    private static final long serialVersionUID = -7908794881799541724L;

    int type;

    public PlanckPipeException(String arg) {
	super(arg);
    }

    public int getType() {
	return type;
    }

    public void setType(int type) {
	this.type = type;
    }

}
