/*
 * Declares a pipeline definition: modules, sub-pipelines and control elements as elements, the
 * connections between them, a name, a long ident and a BaseID. It also provides factories for new
 * connections and elements.
 */
package planck.processcoord.basics.dmci;

import java.io.Serializable;
import java.util.Enumeration;
import planck.processcoord.BaseID;

/**
 * A pipeline: its elements and the connections between them.
 */
public interface Pipelinedefinition extends Serializable {

    void addConnection(Connection co);

    void addControlElement(ControlElement cE);

    void addNeEle(Object Obj1, Object Obj2);

    void addPipelineModule(PipelineModule pm);

    void addSubPipeline(SubPipeline sp);

    void copyTo(Pipelinedefinition tar);

    Enumeration getConnections();

    String getDocumentation();

    BaseID getId();

    /**
     * DMCExample sets the ident separately after copyTo, so implementations need not carry it over
     * in copyTo.
     */
    long getIdent();

    Object getNeEle(Object alt);

    Connection getNewCon();

    PipelineElement getNewPiEle(PipelineElement old);

    Enumeration getPipelineElements();

    boolean getchecked();

    int indexOfConnection(Connection co);

    void setDescription(String des);

    void setDocumentation(String url);

    void setNoOptionalConnections(boolean b);

    void setPiName(String na);

    void setchecked(boolean ch);

    void setIdent(long ident);

    String getPiName();
}
