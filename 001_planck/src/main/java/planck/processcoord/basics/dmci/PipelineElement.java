/*
 * Declares a pipeline element on top of its parameter list. It keeps input and output connection
 * lists, a name, an ID, a module flag, drawing borders and an attached object.
 */
package planck.processcoord.basics.dmci;

import java.util.Enumeration;

/**
 * An element of a pipeline definition: module, sub-pipeline or control element.
 */
public interface PipelineElement extends PipelineElementSkel {

    void addInputFlow(Connection i);

    void addOutputFlow(Connection o);

    void addParameter(Parameter pa);

    void copyTo(PipelineElement tar);

    Enumeration getInputs();

    boolean getIsModule();

    Parameter getNewParameter(Parameter par);

    Enumeration getOutputs();

    String getPEName();

    Enumeration getParametersWithAddName(boolean change);

    Object getPiEle();

    /**
     * Removal returns an int rather than a boolean, so callers can read more than success from it.
     */
    int removeInput(Connection c);

    int removeOutput(Connection o);

    void setBottomBorder(int i);

    void setElementID(int i);

    void setIsModule(boolean b);

    void setLeftBorder(int i);

    void setPEName(String s);

    void setPiEle(Object ele);

    void setRightBorder(int i);

    void setTopBorder(int i);
}
