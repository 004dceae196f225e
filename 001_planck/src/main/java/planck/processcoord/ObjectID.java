package planck.processcoord;

/**
 * ID of the object a Task belongs to.
 */
public class ObjectID extends BaseID {

    private static final long serialVersionUID = 1L;
}
