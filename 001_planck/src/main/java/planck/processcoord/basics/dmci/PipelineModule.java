/*
 * Declares an element bound to a module definition, with CPU, memory, node and run-location
 * settings.
 */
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

    void setCPUnum(int num);

    void setCPUtime(int num);

    void setMemSize(int num);

    void setNodeNum(int num);

    void setRunLocal(boolean local);
}
