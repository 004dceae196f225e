package planck.processcoord.basics.dmci;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A pipeline element that controls its sub-pipelines: loop, comparison, concentrator, sampler, ...
 */
public interface ControlElement extends PipelineElement {

    void addSubpipeline(SubPipeline sub);

    Enumeration getGroups();

    Enumeration getSubpipelines();

    int getType();

    void setType(int i);

    Vector getSubpipelineVec();

    boolean getKeepData();

    boolean getForceSerial();
}
