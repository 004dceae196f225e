/*
 * Declares a parameter with name, value and default, value and count limits, choices, type, group
 * and XOR grouping, and the element it belongs to. getParameter and setParameter link it to
 * another Parameter.
 */
package planck.processcoord.basics.dmci;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * A parameter of a module, sub-pipeline or control element, or its configured value.
 */
public interface Parameter extends Serializable {

    String getAddName(PipelineElement ele);

    Enumeration getChoices();

    boolean getConnected();

    String getDefault();

    boolean getDefined();

    String getDescription();

    int getGroup();

    String getIndex();

    boolean getIsInput();

    int getMaxNum();

    String getMaxVal();

    int getMinNum();

    String getMinVal();

    String getName();

    String getParaVal(Object key);

    Parameter getParameter();

    PipelineElement getPipelineElement();

    int getTyp();

    String getValue();

    int getXORCase();

    int getXORGroup();

    void resetAddEle();

    void resetAddName();

    void setAddEle(PipelineElement s);

    /**
     * The additional name is stored per element: getAddName takes the same element it was set
     * with.
     */
    void setAddName(String s, PipelineElement ele);

    void setName(String wert);

    void setParameter(Parameter pa);

    void setPipelineElement(PipelineElement el);

    void setValue(String wert);
}
