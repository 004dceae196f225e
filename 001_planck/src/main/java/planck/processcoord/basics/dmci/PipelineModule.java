package planck.processcoord.basics.dmci;

/**
 * A module used as an element of a pipeline.
 */
public interface PipelineModule extends PipelineElement {

    int getCPUnum();

    int getCPUtime();

    int getMemSize();

    int getNodeNum();

    Module getModuleDef();

    void setModuleDef(Module s);

    void setversion(String vers);
}
