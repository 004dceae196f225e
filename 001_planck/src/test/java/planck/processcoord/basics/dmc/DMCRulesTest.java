package planck.processcoord.basics.dmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.Test;

import planck.idis.LLIOFactory;
import planck.idis.LLIOcommon;
import planck.processcoord.basics.DMCUtils;

/**
 * The id and meta value rules the DMC load and save code rests on.
 */
public class DMCRulesTest {

    private LLIOcommon mAdapt;
    private Object mIniObj;
    private Object mStoObj;

    @Before
    public void setUp() throws Exception {
        System.setProperty("planck.idis.llio", "planck.idis.stub.MemoryLLIO");
        mAdapt = LLIOFactory.getClient();
        mIniObj = LLIOFactory.initLLIO(mAdapt, "rules", null);
        mStoObj = mAdapt.dmcOpenStores(mIniObj);
    }

    @Test
    public void idsCarryTheDatabaseAndOneVersion() throws Exception {
        assertEquals("TOODI%rules%%", LLIOFactory.anfDB);
        // the int form drops a version already in the name, the String form keeps it
        assertEquals("TOODI%rules%%mod:-1%", DMCUtils.Comb("mod:3", -1));
        assertEquals("TOODI%rules%%mod:3:2%", DMCUtils.Comb("mod:3", "2"));
        assertEquals("TOODI%other%%mod:3%", DMCUtils.Comb("TOODI%other%%mod:3%", 5));
        assertEquals("TOODI%other%%mod:5%", DMCUtils.CombExchVersion("TOODI%other%%mod:3%", 5));
        assertEquals("mod", DMCUtils.removeVersionNumber("mod:3"));

        // each save of one name gets its own version, and the stored name and version give back
        // the id that opens the same object
        String first = mAdapt.dmcGetID(mStoObj, true, "proc.PConf", DMCUtils.Comb("p_conf", -1));
        Object des = mAdapt.dmcOpenNewObject(mStoObj, "proc.PConf", first);
        Object des2 = mAdapt.dmcOpenNewObject(mStoObj, "proc.PConf", DMCUtils.Comb("p_conf", -1));
        assertEquals(first, DMCUtils.dmcGetObjectName(mAdapt, des));
        assertNotEquals(first, DMCUtils.dmcGetObjectName(mAdapt, des2));
        assertSame(des, mAdapt.dmcOpenPersistentObject(mStoObj, "common.GenericCore", first));
    }

    @Test
    public void metaValuesFallBackAndReadNullWhenAbsent() throws Exception {
        Object des = mAdapt.dmcOpenNewObject(mStoObj, "proc.PConf", DMCUtils.Comb("meta", -1));
        DMCUtils.setMetaData(mAdapt, des, "pname", "", "unnamed");
        DMCUtils.setMetaData(mAdapt, des, "objType", "configuration", "none");
        assertEquals("unnamed", DMCUtils.dmcGetMetaValue(mAdapt, des, "pname"));
        assertNull(DMCUtils.dmcGetMetaValue(mAdapt, des, "documentation"));
        assertEquals("configuration", DMCUtils.dmcGetDataType(mAdapt, mIniObj,
                DMCUtils.dmcGetObjectName(mAdapt, des)));
    }
}
