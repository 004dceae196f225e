/*
 * Declares an element wrapping a sub-pipeline definition, with input and output connections stored
 * under string keys.
 */
package planck.processcoord.basics.dmci;

/**
 * A sub-pipeline used as an element of a pipeline.
 */
public interface SubPipeline extends PipelineElement {

    void addInputDef(String key, Connection con);

    void addOutputDef(String key, Connection con);

    Connection getNewConn();

    SubPipelineDef getNewSubDef();

    Pipelineconfiguration getPipelineConfiguration();

    /**
     * DMCExample calls getSubPipeline on this result again to reach the inner definition.
     */
    SubPipelineDef getSubPipeline();

    void setSubPipeline(SubPipelineDef sp);

    Connection getInputDef(String key);

    Connection getOutputDef(String key);
}
