/*
 * Copies the sim example's definition and configuration into an in-memory DMC store and loads them
 * back by object name. The run then uses the loaded copies and must finish and write its smoothed
 * map. Saving happens in one transaction, and loading only starts after the commit.
 */
package planck.processcoord.pipelinecoordinator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import planck.idis.LLIOFactory;
import planck.idis.LLIOcommon;
import planck.processcoord.CoordinatorConstants;
import planck.processcoord.PreferenceManager;
import planck.processcoord.Utils;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.JobDescription;
import planck.processcoord.basics.dmc.DMCPipelineconfiguration;
import planck.processcoord.basics.dmc.DMCPipelinedefinition;
import planck.processcoord.basics.xml.XmlPipelineconfiguration;
import planck.processcoord.basics.xml.XmlPipelinedefinition;

/**
 * A pipeline stored in the DMC and loaded back runs as it does from its XML files.
 */
public class DMCRunTest {

    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    @Test
    public void pipelineLoadedFromTheDMCRuns() throws Exception {
        // Set before LLIOFactory.getClient so the client is the memory stub.
        System.setProperty("planck.idis.llio", "planck.idis.stub.MemoryLLIO");
        File examples = PipelineRunTest.EXAMPLES;
        PipelineRunTest.usePreferences(mTmp.getRoot());
        // modules of the DMC have no folder: the example wrapper finds them
        PreferenceManager.setString(null, "executeCommand", new File(examples, "runmodule").getPath());
        XmlPipelinedefinition xmlDef = new XmlPipelinedefinition();
        XmlPipelinedefinition.readFromXml(xmlDef, new File(examples, "sim.pdef.xml").getPath());
        xmlDef.setPiName("dmcsim");
        XmlPipelineconfiguration xmlConf = new XmlPipelineconfiguration();
        xmlConf.setPipelineDefinition(xmlDef);
        XmlPipelineconfiguration.readFromXML(xmlConf, new File(examples, "sim.pconf.xml").getPath());
        // With no configured outputs, every output goes to the module output folder, where
        // sub_0.smoothmap is checked.
        xmlConf.getOutputs().clear();

        LLIOcommon adapt = LLIOFactory.getClient();
        Object stoObj = adapt.dmcOpenStores(LLIOFactory.initLLIO(adapt, null, Utils.sSessionId));
        adapt.dmcBeginTransaction(stoObj);
        DMCPipelinedefinition def = new DMCPipelinedefinition();
        xmlDef.copyTo(def);
        def.setIdent(xmlDef.getIdent());
        def.save(adapt, stoObj);
        // The configuration is saved under the definition's name; the descriptors saved are turned
        // into the object names the loads below need.
        String confId = DMCUtils.dmcGetObjectName(adapt, xmlConf.save(adapt, stoObj, def.getPiName()));
        String defId = DMCUtils.dmcGetObjectName(adapt, def.getDescriptor());
        adapt.dmcCommitTransaction(stoObj);

        DMCPipelinedefinition defBack = new DMCPipelinedefinition();
        DMCPipelinedefinition.loadFromDMC(defBack, defId);
        DMCPipelineconfiguration confBack = new DMCPipelineconfiguration();
        // As with the XML files, the configuration is tied to its definition before it is loaded.
        confBack.setPipelineDefinition(defBack);
        DMCPipelineconfiguration.loadFromDMC(confBack, confId);

        PipelineRun run = new PipelineRun(true);
        StartFirstExecutableModules start = run.executePipeline(
                new JobDescription("session", defBack, confBack));
        // A return value of 0 means the job was accepted; it is checked before waiting on the run.
        assertEquals(0, run.getRV());
        start.join(30000);
        assertEquals(CoordinatorConstants.FINISHED, run.getPipelineState());
        assertTrue(new File(mTmp.getRoot(), "sub_0.smoothmap").length() > 0);
    }
}
