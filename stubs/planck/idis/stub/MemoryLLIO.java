/*
 * Stand-in for the DMC, the outside data-management database that planck.idis.LLIOcommon reaches
 * (its client library and server can't be had). It keeps its objects in memory, for the life of
 * the JVM only: nothing is written anywhere. The objects are shared by all instances, since
 * LLIOFactory.getClient makes a new instance on every call. Only the 20 methods the program calls
 * work; the others throw UnsupportedOperationException. Select it with
 * -Dplanck.idis.llio=planck.idis.stub.MemoryLLIO.
 */
package planck.idis.stub;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

import planck.idis.LLIOcommon;

public class MemoryLLIO implements LLIOcommon {

	/** The class names that match every stored object. */
	private static final String GENERIC_CORE = "common.GenericCore";
	private static final String GENERIC_META = "common.GenericMeta";

	/** Every stored object by its id. */
	private static final HashMap sObjects = new HashMap();

	/** The highest version given out so far, by the id without its ":version%". */
	private static final HashMap sVersions = new HashMap();

	/**
	 * A stored object. It is its own handle: the same object always comes back as the same
	 * handle, in every instance.
	 */
	private static class StoredObject implements Serializable {
		private static final long serialVersionUID = 1L;
		String mId;
		String mType;
		LinkedHashMap mMeta = new LinkedHashMap();
		Vector mChildren = new Vector();
	}

	public MemoryLLIO() {
	}

	public String dmcGetDMCInfo() {
		return "TOODI in-memory stand-in";
	}

	/**
	 * The session handle is the session string itself.
	 */
	public Object dmcInitializeLLIO(String name) throws Exception {
		if (name == null)
			throw new Exception("no database named");
		return name;
	}

	public void dmcCloseLLIO(Object session) {
	}

	public Object dmcOpenStores(Object session) {
		if (!(session instanceof String))
			throw new IllegalArgumentException("not a session: " + session);
		return session;
	}

	public void dmcCloseStores(Object stores) {
	}

	/**
	 * Every change is stored at once, so a transaction has nothing to do.
	 */
	public void dmcBeginTransaction(Object stores) {
	}

	public void dmcCommitTransaction(Object stores) {
	}

	/**
	 * Returns an unused id for the one proposed: "name:-1%" gets the next free version of name,
	 * and an id already in use gets one as well.
	 */
	public String dmcGetID(Object stores, boolean persistent, String type, String id) {
		synchronized (sObjects) {
			return freeId(id);
		}
	}

	public Object dmcOpenNewObject(Object stores, String type, String id) throws Exception {
		synchronized (sObjects) {
			StoredObject obj = new StoredObject();
			obj.mId = freeId(id);
			obj.mType = type;
			int colon = obj.mId.lastIndexOf(':');
			int start = obj.mId.lastIndexOf("%%", colon) + 2;
			if (colon > 0 && start > 1) {
				obj.mMeta.put("name", obj.mId.substring(start, colon));
				obj.mMeta.put("version", obj.mId.substring(colon + 1, obj.mId.length() - 1));
			} else {
				obj.mMeta.put("name", obj.mId);
				obj.mMeta.put("version", "1");
			}
			sObjects.put(obj.mId, obj);
			return obj;
		}
	}

	/**
	 * Opens the stored object with that id; common.GenericCore and common.GenericMeta open any.
	 */
	public Object dmcOpenPersistentObject(Object stores, String type, String id) throws Exception {
		StoredObject obj;
		synchronized (sObjects) {
			obj = (StoredObject) sObjects.get(id);
		}
		if (obj == null)
			throw new Exception("no object " + id);
		if (!dmcInstanceObjectOf(obj, type))
			throw new Exception(id + " is no " + type);
		return obj;
	}

	public void dmcCloseObject(Object handle) {
	}

	public boolean dmcInstanceObjectOf(Object handle, String type) {
		return GENERIC_CORE.equals(type) || GENERIC_META.equals(type)
				|| ((StoredObject) handle).mType.equals(type);
	}

	/**
	 * The type of the value is not kept; values are strings and may be null.
	 */
	public void dmcSetMetaValue(Object handle, String key, String value, String type) {
		((StoredObject) handle).mMeta.put(key, value);
	}

	public String dmcGetMetaValue(Object handle, String key) {
		return (String) ((StoredObject) handle).mMeta.get(key);
	}

	public String dmcGetMetaValueAsString(Object handle, String key) {
		return dmcGetMetaValue(handle, key);
	}

	public boolean dmcMetaKeyIsPresent(Object handle, String key) {
		return ((StoredObject) handle).mMeta.containsKey(key);
	}

	/**
	 * The keys in the order they were first set.
	 */
	public Set dmcGetMetaKeys(Object handle) {
		return new LinkedHashSet(((StoredObject) handle).mMeta.keySet());
	}

	/**
	 * Appends child to the children of parent; an object may hang under several parents. A null
	 * child is left out.
	 */
	public void dmcAddMetaDataObject(Object parent, Object child) {
		if (child != null)
			((StoredObject) parent).mChildren.add(child);
	}

	public int dmcNumberOfMetaDataObjects(Object handle) {
		return ((StoredObject) handle).mChildren.size();
	}

	public Object dmcGetMetaDataObject(Object handle, int i) {
		return ((StoredObject) handle).mChildren.get(i);
	}

	/**
	 * An id of the form "prefix:version%" whose version is -1 or which is in use gets the next
	 * free version of its prefix; any other id in use gets one appended.
	 */
	private static String freeId(String id) {
		String base = id;
		int version = -1;
		boolean versioned = false;
		int colon = id.lastIndexOf(':');
		if (colon > 0 && id.endsWith("%")) {
			try {
				version = Integer.parseInt(id.substring(colon + 1, id.length() - 1));
				base = id.substring(0, colon);
				versioned = true;
			} catch (NumberFormatException e) {
			}
		}
		if (!sObjects.containsKey(id) && (versioned ? version != -1 : !id.equals(""))) {
			if (versioned)
				noteVersion(base, version);
			return id;
		}
		if (!versioned && id.endsWith("%"))
			base = id.substring(0, id.length() - 1);
		String erg;
		do {
			Integer last = (Integer) sVersions.get(base);
			version = (last == null) ? 1 : last.intValue() + 1;
			noteVersion(base, version);
			erg = base + ":" + version + "%";
		} while (sObjects.containsKey(erg));
		return erg;
	}

	private static void noteVersion(String base, int version) {
		Integer last = (Integer) sVersions.get(base);
		if (last == null || last.intValue() < version)
			sVersions.put(base, Integer.valueOf(version));
	}

	private static UnsupportedOperationException unsupported() {
		return new UnsupportedOperationException("not offered by the in-memory DMC stand-in");
	}

	// The methods below are not called by the program.

	public Collection dmcQueryFor(Object a0, String a1) { throw unsupported(); }
	public Object dmcGetAssociatedObject(Object a0, String a1) { throw unsupported(); }
	public Set dmcGetObligatoryMetaKeys(Object a0) { throw unsupported(); }
	public String dmcGetCurrentSessionID(Object a0, String a1, Object a2) { throw unsupported(); }
	public String dmcGetMetaDataString(Object a0, int a1) { throw unsupported(); }
	public String dmcGetNameOfColumn(Object a0, int a1) { throw unsupported(); }
	public String dmcGetNewStderrPath(Object a0) { throw unsupported(); }
	public String dmcGetNewStdoutPath(Object a0) { throw unsupported(); }
	public String dmcGetObjectLogString(Object a0, int a1) { throw unsupported(); }
	public String dmcGetStoreLogString(Object a0, String a1, String a2, int a3) { throw unsupported(); }
	public String dmcGetTime(Object a0) { throw unsupported(); }
	public String dmcGetTypeOfColumn(Object a0, int a1) { throw unsupported(); }
	public String dmcGetUnitOfColumn(Object a0, int a1) { throw unsupported(); }
	public String[] dmcGetAllStringValues(Object a0, int a1) { throw unsupported(); }
	public String[] dmcGetStringValues(Object a0, int a1, long a2, long a3) { throw unsupported(); }
	public boolean dmcGetMetaValueAsBoolean(Object a0, String a1) { throw unsupported(); }
	public boolean dmcInstanceOf(String a0, String a1) { throw unsupported(); }
	public boolean[] dmcGetAllBooleanValues(Object a0, int a1) { throw unsupported(); }
	public boolean[] dmcGetBooleanValues(Object a0, int a1, long a2, long a3) { throw unsupported(); }
	public byte dmcGetMetaValueAsByte(Object a0, String a1) { throw unsupported(); }
	public byte[] dmcGetAllByteValues(Object a0, int a1) { throw unsupported(); }
	public byte[] dmcGetByteValues(Object a0, int a1, long a2, long a3) { throw unsupported(); }
	public char dmcGetMetaValueAsChar(Object a0, String a1) { throw unsupported(); }
	public char[] dmcGetAllCharValues(Object a0, int a1) { throw unsupported(); }
	public char[] dmcGetCharValues(Object a0, int a1, long a2, long a3) { throw unsupported(); }
	public double dmcGetMetaValueAsDouble(Object a0, String a1) { throw unsupported(); }
	public double[] dmcGetAllDoubleValues(Object a0, int a1) { throw unsupported(); }
	public double[] dmcGetDoubleValues(Object a0, int a1, long a2, long a3) { throw unsupported(); }
	public float dmcGetMetaValueAsFloat(Object a0, String a1) { throw unsupported(); }
	public float[] dmcGetAllFloatValues(Object a0, int a1) { throw unsupported(); }
	public float[] dmcGetFloatValues(Object a0, int a1, long a2, long a3) { throw unsupported(); }
	public int dmcGetMetaValueAsInt32(Object a0, String a1) { throw unsupported(); }
	public int dmcGetNumberOfColumns(Object a0) { throw unsupported(); }
	public int dmcIndexOfMetaDataObject(Object a0, Object a1) { throw unsupported(); }
	public int dmcIndexOfMetaDataString(Object a0, String a1) { throw unsupported(); }
	public int dmcNumberOfMetaDataStrings(Object a0) { throw unsupported(); }
	public int dmcNumberOfObjectLogStrings(Object a0) { throw unsupported(); }
	public int dmcNumberOfStoreLogStrings(Object a0, String a1, String a2) { throw unsupported(); }
	public int[] dmcGetAllInt32Values(Object a0, int a1) { throw unsupported(); }
	public int[] dmcGetInt32Values(Object a0, int a1, long a2, long a3) { throw unsupported(); }
	public long dmcGetMetaValueAsInt64(Object a0, String a1) { throw unsupported(); }
	public long dmcGetSizeOfColumn(Object a0, int a1) { throw unsupported(); }
	public long[] dmcGetAllInt64Values(Object a0, int a1) { throw unsupported(); }
	public long[] dmcGetInt64Values(Object a0, int a1, long a2, long a3) { throw unsupported(); }
	public short dmcGetMetaValueAsInt16(Object a0, String a1) { throw unsupported(); }
	public short[] dmcGetAllInt16Values(Object a0, int a1) { throw unsupported(); }
	public short[] dmcGetInt16Values(Object a0, int a1, long a2, long a3) { throw unsupported(); }
	public void dmcAddMetaDataString(Object a0, String a1) { throw unsupported(); }
	public void dmcAppendBooleanValues(Object a0, int a1, boolean[] a2, int a3) { throw unsupported(); }
	public void dmcAppendByteValues(Object a0, int a1, byte[] a2, int a3) { throw unsupported(); }
	public void dmcAppendCharValues(Object a0, int a1, char[] a2, int a3) { throw unsupported(); }
	public void dmcAppendDoubleValues(Object a0, int a1, double[] a2, int a3) { throw unsupported(); }
	public void dmcAppendFloatValues(Object a0, int a1, float[] a2, int a3) { throw unsupported(); }
	public void dmcAppendInt16Values(Object a0, int a1, short[] a2, int a3) { throw unsupported(); }
	public void dmcAppendInt32Values(Object a0, int a1, int[] a2, int a3) { throw unsupported(); }
	public void dmcAppendInt64Values(Object a0, int a1, long[] a2, int a3) { throw unsupported(); }
	public void dmcAppendStringValues(Object a0, int a1, String[] a2, int a3) { throw unsupported(); }
	public void dmcCommitAndResume(Object a0) { throw unsupported(); }
	public void dmcDeletePersistent(Object a0) { throw unsupported(); }
	public void dmcDeletePersistentButStoreMetaData(Object a0) { throw unsupported(); }
	public void dmcDetachMetaDataObject(Object a0, int a1) { throw unsupported(); }
	public void dmcEvict(Object a0) { throw unsupported(); }
	public void dmcEvictColumnPart(Object a0, int a1, long a2, long a3) { throw unsupported(); }
	public void dmcFreezeObject(Object a0) { throw unsupported(); }
	public void dmcFreezeObligatoryMetaData(Object a0) { throw unsupported(); }
	public void dmcMakePersistent(Object a0) { throw unsupported(); }
	public void dmcRemoveAllColumnData(Object a0) { throw unsupported(); }
	public void dmcRemoveColumnData(Object a0, int a1) { throw unsupported(); }
	public void dmcRemoveMetaKey(Object a0, String a1) { throw unsupported(); }
	public void dmcReplaceMetaDataObject(Object a0, int a1, Object a2) { throw unsupported(); }
	public void dmcReplaceMetaDataString(Object a0, int a1, String a2) { throw unsupported(); }
	public void dmcRollback(Object a0) { throw unsupported(); }
	public void dmcSetAssociatedObject(Object a0, Object a1, String a2) { throw unsupported(); }
	public void dmcSetMetaValueAsBoolean(Object a0, String a1, boolean a2) { throw unsupported(); }
	public void dmcSetMetaValueAsByte(Object a0, String a1, byte a2) { throw unsupported(); }
	public void dmcSetMetaValueAsChar(Object a0, String a1, char a2) { throw unsupported(); }
	public void dmcSetMetaValueAsDouble(Object a0, String a1, double a2) { throw unsupported(); }
	public void dmcSetMetaValueAsFloat(Object a0, String a1, float a2) { throw unsupported(); }
	public void dmcSetMetaValueAsInt16(Object a0, String a1, short a2) { throw unsupported(); }
	public void dmcSetMetaValueAsInt32(Object a0, String a1, int a2) { throw unsupported(); }
	public void dmcSetMetaValueAsInt64(Object a0, String a1, long a2) { throw unsupported(); }
	public void dmcSetMetaValueAsString(Object a0, String a1, String a2) { throw unsupported(); }
}
