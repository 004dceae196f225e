package planck.processcoord.basics.dmci;

import java.io.Serializable;

/**
 * An input or output of a sub-pipeline definition, joined to a port of one of its elements.
 */
public interface PipeConnect extends Serializable {

    void copyTo(PipeConnect tar);

    String getConnectName();

    String getDataTypeName();

    String getDescription();

    String getElConIndex();

    String getElConName();

    int getElGroup();

    PipelineElement getElement();

    int getGroup();

    String getIndex();

    int getMaxNum();

    int getMinNum();

    void setElement(PipelineElement pE);

    void setNullIndex();
}
