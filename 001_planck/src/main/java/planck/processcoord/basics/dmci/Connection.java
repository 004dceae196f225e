/*
 * Declares the state of a connection. It covers source and target elements with their output and
 * input names and group indices, a name and info text, and a data type as both int and string. It
 * also holds a database path, the persistence, breakpoint and fixed flags, a parameter, and the
 * drawn segments. getFormerConnection and getFurtherConnection link each connection to its
 * neighbours, so a chain can be walked in both directions.
 */
package planck.processcoord.basics.dmci;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * A connection carrying data from an output of one pipeline element to an input of another; connections from one output form a chain.
 */
public interface Connection extends Serializable {

    void SetDatabaseEntry(String path);

    void addSegment(ConSegment se);

    void copyTo(Connection tar);

    boolean dataIsFixed();

    boolean dataIsUserFixed();

    String getCoName();

    int getDataType();

    String getDatabaseEntry();

    String getDatatype();

    boolean getDirectValue();

    Connection getFormerConnection();

    Connection getFurtherConnection();

    String getInfo();

    Parameter getNewParameter(Parameter par);

    ConSegment getNewSegment();

    Parameter getParameter();

    Enumeration getSegments();

    int getSorGrpInd();

    String getSorOutName();

    /**
     * DMCExample prints a null source or target element as the pipeline itself, so implementations
     * may leave either end empty.
     */
    PipelineElement getSourceElement();

    int getSourceGroup();

    String getSourceOutput();

    int getTarGrpInd();

    String getTarInpName();

    PipelineElement getTargetElement();

    int getTargetGroup();

    String getTargetInput();

    boolean hasNoData();

    boolean isBreakPoint();

    boolean isPersistent();

    void setBreakPoint(boolean breakPoint);

    void setCoName(String s);

    void setDataType(int ty);

    void setDataUserFixed(boolean fixed);

    void setDatatype(String typ);

    void setDirectValue(boolean direc);

    void setFormerConnection(Connection con);

    void setFurtherConnection(Connection con);

    void setInfo(String s);

    void setParameter(Parameter pa);

    /**
     * Utils.setDefaultPersistence sets this to false for connections whose persistence was not
     * stored.
     */
    void setPersistent(boolean persistent);

    void setReadPers(boolean readPers);

    void setSorGrpInd(int sorGrpInd);

    void setSorOutName(String s);

    void setSourceElement(PipelineElement PE);

    void setSourceGroup(int sg);

    void setSourceOutput(String SO);

    void setTarGrpInd(int tarGrpInd);

    void setTarInpName(String s);

    void setTargetElement(PipelineElement PE);

    void setTargetGroup(int tg);

    void setTargetInput(String TI);
}
