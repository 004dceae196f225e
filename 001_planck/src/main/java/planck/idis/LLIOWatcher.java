/*
 * Forwards every call of the LLIOcommon interface unchanged to a wrapped implementation and counts
 * seven kinds of call: object creates, opens and closes, transaction begins and commits, and store
 * opens and closes. The wrapped object is either passed to the constructor or named by a system
 * property and built by reflection through findClassLoader and newInstance. Setup failures are
 * raised as ConfigurationError. The counters are static, so all instances add to one shared tally
 * guarded by the class monitor. A shutdown hook, registered when the class is initialised, calls
 * printAll to write the tallies and their differences to standard output as the JVM exits.
 */
package planck.idis;

import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.Set;

/**
 * Profiles calls to the interface in a simple way. To be used in a decorator
 * pattern around another <code>LLIOcommon</code> implementation.
 */
public class LLIOWatcher implements LLIOcommon {

	/**
	 * Per-call tallies shared by every instance in the JVM. Each is incremented only inside
	 * synchronized (LLIOWatcher.class) and is read by printAll under the same lock. Being int, a
	 * count wraps to a negative value after 2^31 - 1 increments.
	 */
	private static int mCreateObject, mCloseObject, mOpenObject,
			mCommitTransaction, mBeginTransaction, mCloseStores,
			mOpenStores;

	static {
		// The hook is registered once, when the class is initialised, not once per instance. It
		// runs during normal JVM shutdown, such as System.exit or the last non-daemon thread
		// ending, so the report appears without any explicit call to printAll.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				LLIOWatcher.printAll();
			}
		});
	}

	/**
	 * System property holding the fully qualified class name of the implementation that the
	 * no-argument constructor loads and wraps.
	 */
	static private final String LLIO_PROPERTY = "planck.idis.llio.towatch";

	/** Storage for interface implementation class for internal use. */
	private LLIOcommon mClient;

	/** Creates a new instance of LLIOWatcher */
	public LLIOWatcher() {
		// A SecurityException here comes from System.getProperty when property access is refused.
		// It is rewrapped as ConfigurationError under the property name.
		try {
			String name = System.getProperty(LLIO_PROPERTY);
			if (name != null) {
				ClassLoader cl = findClassLoader();
				// The cast throws ClassCastException if the named class does not implement
				// LLIOcommon. That exception is not caught here and reaches the caller unwrapped.
				mClient = (LLIOcommon) newInstance(name, cl);
			}
		} catch (SecurityException ex) {
			throw new ConfigurationError(LLIO_PROPERTY + " cannot be found", ex);
		}

		// newInstance either returns an object or throws, so mClient can only be null here when
		// the property is unset. For example, starting the JVM without planck.idis.llio.towatch
		// ends in ConfigurationError "planck.idis.llio.towatch cannot be found".
		if (mClient == null) {
			throw new ConfigurationError(LLIO_PROPERTY + " cannot be found");
		}
	}

	/**
	 * Allows explicit creation of the internal client interface-implementation
	 * object.
	 */
	public LLIOWatcher(LLIOcommon client) {
		// No property lookup and no null check take place. A null client is stored as is, and
		// every forwarded call then throws NullPointerException. Instances built this way still
		// add to the shared static counters.
		mClient = client;
	}

	public void dmcAddMetaDataObject(Object handle, Object metaDataHandle) {
		// Uncounted methods like this one only forward: they return whatever the wrapped object
		// returns and let its exceptions propagate.
		mClient.dmcAddMetaDataObject(handle, metaDataHandle);
	}

	public void dmcAddMetaDataString(Object handle, String metaDataString) {
		mClient.dmcAddMetaDataString(handle, metaDataString);
	}

	public void dmcAppendBooleanValues(Object handle, int column, boolean[] arr,
			int segmentSize) {
		mClient.dmcAppendBooleanValues(handle, column, arr, segmentSize);
	}

	public void dmcAppendByteValues(Object handle, int column, byte[] arr,
			int segmentSize) {
		mClient.dmcAppendByteValues(handle, column, arr, segmentSize);
	}

	public void dmcAppendCharValues(Object handle, int column, char[] arr,
			int segmentSize) {
		mClient.dmcAppendCharValues(handle, column, arr, segmentSize);
	}

	public void dmcAppendDoubleValues(Object handle, int column, double[] arr,
			int segmentSize) {
		mClient.dmcAppendDoubleValues(handle, column, arr, segmentSize);
	}

	public void dmcAppendFloatValues(Object handle, int column, float[] arr,
			int segmentSize) {
		mClient.dmcAppendFloatValues(handle, column, arr, segmentSize);
	}

	public void dmcAppendInt16Values(Object handle, int column, short[] arr,
			int segmentSize) {
		mClient.dmcAppendInt16Values(handle, column, arr, segmentSize);
	}

	public void dmcAppendInt32Values(Object handle, int column, int[] arr,
			int segmentSize) {
		mClient.dmcAppendInt32Values(handle, column, arr, segmentSize);
	}

	public void dmcAppendInt64Values(Object handle, int column, long[] arr,
			int segmentSize) {
		mClient.dmcAppendInt64Values(handle, column, arr, segmentSize);
	}

	public void dmcAppendStringValues(Object handle, int column, String[] arr,
			int segmentSize) {
		mClient.dmcAppendStringValues(handle, column, arr, segmentSize);
	}

	public void dmcBeginTransaction(Object session) {
		// The counter is bumped before delegating, so a call whose delegate throws is still
		// counted. The lock is the class object rather than this because the counters are static
		// and shared across all instances.
		synchronized (LLIOWatcher.class) { mBeginTransaction++; }
		mClient.dmcBeginTransaction(session);
	}

	public void dmcCloseLLIO(Object initHandle) {
		mClient.dmcCloseLLIO(initHandle);
	}

	public void dmcCloseObject(Object handle) {
		// Each close lowers the Object Sum that printAll reports, whether the handle came from
		// dmcOpenNewObject or dmcOpenPersistentObject.
		synchronized (LLIOWatcher.class) { mCloseObject++; }
		mClient.dmcCloseObject(handle);
	}

	public void dmcCloseStores(Object session) {
		// Paired with mOpenStores. The difference is the Stores Sum in printAll.
		synchronized (LLIOWatcher.class) { mCloseStores++; }
		mClient.dmcCloseStores(session);
	}

	public void dmcCommitAndResume(Object session) {
		// This call is not counted, so commit-and-resume calls leave the Transaction Begin and
		// Commit figures unchanged.
		mClient.dmcCommitAndResume(session);
	}

	public void dmcCommitTransaction(Object session) {
		// Paired with mBeginTransaction. Their difference is the Transaction Sum.
		synchronized (LLIOWatcher.class) { mCommitTransaction++; }
		mClient.dmcCommitTransaction(session);
	}

	public void dmcDeletePersistent(Object handle) {
		mClient.dmcDeletePersistent(handle);
	}

	public void dmcDeletePersistentButStoreMetaData(Object handle) {
		mClient.dmcDeletePersistentButStoreMetaData(handle);
	}

	public void dmcDetachMetaDataObject(Object handle, int index) {
		mClient.dmcDetachMetaDataObject(handle, index);
	}

	public void dmcEvict(Object handle) {
		mClient.dmcEvict(handle);
	}

	public void dmcEvictColumnPart(Object handle, int column, long startIndex,
			long nLength) {
		mClient.dmcEvictColumnPart(handle, column, startIndex, nLength);
	}

	public void dmcFreezeObject(Object handle) {
		mClient.dmcFreezeObject(handle);
	}

	public void dmcFreezeObligatoryMetaData(Object handle) {
		mClient.dmcFreezeObligatoryMetaData(handle);
	}

	public boolean[] dmcGetAllBooleanValues(Object handle, int column) {
		return mClient.dmcGetAllBooleanValues(handle, column);
	}

	public byte[] dmcGetAllByteValues(Object handle, int column) {
		return mClient.dmcGetAllByteValues(handle, column);
	}

	public char[] dmcGetAllCharValues(Object handle, int column) {
		return mClient.dmcGetAllCharValues(handle, column);
	}

	public double[] dmcGetAllDoubleValues(Object handle, int column) {
		return mClient.dmcGetAllDoubleValues(handle, column);
	}

	public float[] dmcGetAllFloatValues(Object handle, int column) {
		return mClient.dmcGetAllFloatValues(handle, column);
	}

	public short[] dmcGetAllInt16Values(Object handle, int column) {
		return mClient.dmcGetAllInt16Values(handle, column);
	}

	public int[] dmcGetAllInt32Values(Object handle, int column) {
		return mClient.dmcGetAllInt32Values(handle, column);
	}

	public long[] dmcGetAllInt64Values(Object handle, int column) {
		return mClient.dmcGetAllInt64Values(handle, column);
	}

	public String[] dmcGetAllStringValues(Object handle, int column) {
		return mClient.dmcGetAllStringValues(handle, column);
	}

	public Object dmcGetAssociatedObject(Object handle, String objectKey) {
		return mClient.dmcGetAssociatedObject(handle, objectKey);
	}

	public boolean[] dmcGetBooleanValues(Object handle, int column,
			long startIndex, long nLength) {
		return mClient.dmcGetBooleanValues(handle, column, startIndex, nLength);
	}

	public byte[] dmcGetByteValues(Object handle, int column, long startIndex,
			long nLength) {
		return mClient.dmcGetByteValues(handle, column, startIndex, nLength);
	}

	public char[] dmcGetCharValues(Object handle, int column, long startIndex,
			long nLength) {
		return mClient.dmcGetCharValues(handle, column, startIndex, nLength);
	}

	public String dmcGetCurrentSessionID(Object initHandle, String databaseID,
			Object session) {
		return mClient.dmcGetCurrentSessionID(initHandle, databaseID, session);
	}

	public String dmcGetDMCInfo() {
		return mClient.dmcGetDMCInfo();
	}

	public double[] dmcGetDoubleValues(Object handle, int column,
			long startIndex, long nLength) {
		return mClient.dmcGetDoubleValues(handle, column, startIndex, nLength);
	}

	public float[] dmcGetFloatValues(Object handle, int column,
			long startIndex, long nLength) {
		return mClient.dmcGetFloatValues(handle, column, startIndex, nLength);
	}

	public String dmcGetID(Object session, boolean persistent, String type,
			String instanceID) {
		return mClient.dmcGetID(session, persistent, type, instanceID);
	}

	public short[] dmcGetInt16Values(Object handle, int column, long startIndex,
			long nLength) {
		return mClient.dmcGetInt16Values(handle, column, startIndex, nLength);
	}

	public int[] dmcGetInt32Values(Object handle, int column, long startIndex,
			long nLength) {
		return mClient.dmcGetInt32Values(handle, column, startIndex, nLength);
	}

	public long[] dmcGetInt64Values(Object handle, int column, long startIndex,
			long nLength) {
		return mClient.dmcGetInt64Values(handle, column, startIndex, nLength);
	}

	public Object dmcGetMetaDataObject(Object handle, int index) {
		return mClient.dmcGetMetaDataObject(handle, index);
	}

	public String dmcGetMetaDataString(Object handle, int index) {
		return mClient.dmcGetMetaDataString(handle, index);
	}

	public Set dmcGetMetaKeys(Object handle) {
		return mClient.dmcGetMetaKeys(handle);
	}

	public String dmcGetMetaValue(Object handle, String key) {
		return mClient.dmcGetMetaValue(handle, key);
	}

	public boolean dmcGetMetaValueAsBoolean(Object handle, String key) {
		return mClient.dmcGetMetaValueAsBoolean(handle, key);
	}

	public byte dmcGetMetaValueAsByte(Object handle, String key) {
		return mClient.dmcGetMetaValueAsByte(handle, key);
	}

	public char dmcGetMetaValueAsChar(Object handle, String key) {
		return mClient.dmcGetMetaValueAsChar(handle, key);
	}

	public double dmcGetMetaValueAsDouble(Object handle, String key) {
		return mClient.dmcGetMetaValueAsDouble(handle, key);
	}

	public float dmcGetMetaValueAsFloat(Object handle, String key) {
		return mClient.dmcGetMetaValueAsFloat(handle, key);
	}

	public short dmcGetMetaValueAsInt16(Object handle, String key) {
		return mClient.dmcGetMetaValueAsInt16(handle, key);
	}

	public int dmcGetMetaValueAsInt32(Object handle, String key) {
		return mClient.dmcGetMetaValueAsInt32(handle, key);
	}

	public long dmcGetMetaValueAsInt64(Object handle, String key) {
		return mClient.dmcGetMetaValueAsInt64(handle, key);
	}

	public String dmcGetMetaValueAsString(Object handle, String key) {
		return mClient.dmcGetMetaValueAsString(handle, key);
	}

	public String dmcGetNameOfColumn(Object handle, int column) {
		return mClient.dmcGetNameOfColumn(handle, column);
	}

	public String dmcGetNewStderrPath(Object mRunHandle) {
		return mClient.dmcGetNewStderrPath(mRunHandle);
	}

	public String dmcGetNewStdoutPath(Object mRunHandle) {
		return mClient.dmcGetNewStdoutPath(mRunHandle);
	}

	public int dmcGetNumberOfColumns(Object handle) {
		return mClient.dmcGetNumberOfColumns(handle);
	}

	public String dmcGetObjectLogString(Object handle, int index) {
		return mClient.dmcGetObjectLogString(handle, index);
	}

	public Set dmcGetObligatoryMetaKeys(Object handle) {
		return mClient.dmcGetObligatoryMetaKeys(handle);
	}

	public long dmcGetSizeOfColumn(Object handle, int column) {
		return mClient.dmcGetSizeOfColumn(handle, column);
	}

	public String dmcGetStoreLogString(Object initHandle, String databaseID,
			String sessionID, int index) {
		return mClient.dmcGetStoreLogString(initHandle, databaseID, sessionID,
				index);
	}

	public String[] dmcGetStringValues(Object handle, int column,
			long startIndex, long nLength) {
		return mClient.dmcGetStringValues(handle, column, startIndex, nLength);
	}

	public String dmcGetTime(Object session) {
		return mClient.dmcGetTime(session);
	}

	public String dmcGetTypeOfColumn(Object handle, int column) {
		return mClient.dmcGetTypeOfColumn(handle, column);
	}

	public String dmcGetUnitOfColumn(Object handle, int column) {
		return mClient.dmcGetUnitOfColumn(handle, column);
	}

	public int dmcIndexOfMetaDataObject(Object handle, Object metaDataHandle) {
		return mClient.dmcIndexOfMetaDataObject(handle, metaDataHandle);
	}

	public int dmcIndexOfMetaDataString(Object handle, String metaDataString) {
		return mClient.dmcIndexOfMetaDataString(handle, metaDataString);
	}

	public Object dmcInitializeLLIO(String params)
			throws Exception {
		return mClient.dmcInitializeLLIO(params);
	}

	public boolean dmcInstanceObjectOf(Object handle, String objectType) {
		return mClient.dmcInstanceObjectOf(handle, objectType);
	}

	public boolean dmcInstanceOf(String objectType1, String objectType2) {
		return mClient.dmcInstanceOf(objectType1, objectType2);
	}

	public void dmcMakePersistent(Object handle) {
		mClient.dmcMakePersistent(handle);
	}

	public boolean dmcMetaKeyIsPresent(Object handle, String key) {
		return mClient.dmcMetaKeyIsPresent(handle, key);
	}

	public int dmcNumberOfMetaDataObjects(Object handle) {
		return mClient.dmcNumberOfMetaDataObjects(handle);
	}

	public int dmcNumberOfMetaDataStrings(Object handle) {
		return mClient.dmcNumberOfMetaDataStrings(handle);
	}

	public int dmcNumberOfObjectLogStrings(Object handle) {
		return mClient.dmcNumberOfObjectLogStrings(handle);
	}

	public int dmcNumberOfStoreLogStrings(Object initHandle, String databaseID,
			String sessionID) {
		return mClient.dmcNumberOfStoreLogStrings(initHandle, databaseID,
				sessionID);
	}

	public Object dmcOpenNewObject(Object session, String type,
			String instanceID) throws Exception {
		// Counted as a create even when the wrapped call throws. Together with mOpenObject it
		// feeds the Object Sum.
		synchronized (LLIOWatcher.class) { mCreateObject++; }
		return mClient.dmcOpenNewObject(session, type, instanceID);
	}

	public Object dmcOpenPersistentObject(Object session, String type,
			String instanceID) throws Exception {
		// Reopening an already persistent object is counted separately from creating a new one,
		// but both add to the Object Sum.
		synchronized (LLIOWatcher.class) { mOpenObject++; }
		return mClient.dmcOpenPersistentObject(session, type, instanceID);
	}

	public Object dmcOpenStores(Object paramsHandle) {
		// Counted before the wrapped object opens the stores. The returned session is passed back
		// unchanged.
		synchronized (LLIOWatcher.class) { mOpenStores++; }
		return mClient.dmcOpenStores(paramsHandle);
	}

	public Collection dmcQueryFor(Object session, String queryExpression) {
		return mClient.dmcQueryFor(session, queryExpression);
	}

	public void dmcRemoveAllColumnData(Object handle) {
		mClient.dmcRemoveAllColumnData(handle);
	}

	public void dmcRemoveColumnData(Object handle, int column) {
		mClient.dmcRemoveColumnData(handle, column);
	}

	public void dmcRemoveMetaKey(Object handle, String key) {
		mClient.dmcRemoveMetaKey(handle, key);
	}

	public void dmcReplaceMetaDataObject(Object handle, int index,
			Object metaDataHandle) {
		mClient.dmcReplaceMetaDataObject(handle, index, metaDataHandle);
	}

	public void dmcReplaceMetaDataString(Object handle, int index,
			String metaDataString) {
		mClient.dmcReplaceMetaDataString(handle, index, metaDataString);
	}

	public void dmcRollback(Object session) {
		// Rollbacks are not counted, so a transaction ended by dmcRollback stays in the Begin
		// minus Commit difference that printAll reports.
		mClient.dmcRollback(session);
	}

	public void dmcSetAssociatedObject(Object handle, Object handle2,
			String objectKey) {
		mClient.dmcSetAssociatedObject(handle, handle2, objectKey);
	}

	public void dmcSetMetaValue(Object handle, String key, String value,
			String type) {
		mClient.dmcSetMetaValue(handle, key, value, type);
	}

	public void dmcSetMetaValueAsBoolean(Object handle, String key, boolean value) {
		mClient.dmcSetMetaValueAsBoolean(handle, key, value);
	}

	public void dmcSetMetaValueAsByte(Object handle, String key, byte value) {
		mClient.dmcSetMetaValueAsByte(handle, key, value);
	}

	public void dmcSetMetaValueAsChar(Object handle, String key, char value) {
		mClient.dmcSetMetaValueAsChar(handle, key, value);
	}

	public void dmcSetMetaValueAsDouble(Object handle, String key, double value) {
		mClient.dmcSetMetaValueAsDouble(handle, key, value);
	}

	public void dmcSetMetaValueAsFloat(Object handle, String key, float value) {
		mClient.dmcSetMetaValueAsFloat(handle, key, value);
	}

	public void dmcSetMetaValueAsInt16(Object handle, String key, short value) {
		mClient.dmcSetMetaValueAsInt16(handle, key, value);
	}

	public void dmcSetMetaValueAsInt32(Object handle, String key, int value) {
		mClient.dmcSetMetaValueAsInt32(handle, key, value);
	}

	public void dmcSetMetaValueAsInt64(Object handle, String key, long value) {
		mClient.dmcSetMetaValueAsInt64(handle, key, value);
	}

	public void dmcSetMetaValueAsString(Object handle, String key, String value) {
		mClient.dmcSetMetaValueAsString(handle, key, value);
	}

	/**
	 * Caches the LLIOFactory class found by the fallback path in findClassLoader, so that
	 * Class.forName runs at most once after a successful lookup. The field is package-private and
	 * not synchronized, so concurrent first lookups may each resolve it.
	 */
	static Class factoryClass;

	/**
	 * Chooses the loader that newInstance uses. Normally this is the current thread's context
	 * class loader, which may be null. On null, newInstance falls back to Class.forName, which
	 * uses LLIOWatcher's own defining loader.
	 */
	private static ClassLoader findClassLoader() {
		ClassLoader cl = null;
		try {
			cl = Thread.currentThread().getContextClassLoader();
		} catch (LinkageError err) {
			// Can't access the Thread Context ClassLoader,
			// so fall back to the class loader of LLIOFactory.
			Class c = factoryClass;
			if (c == null) {
				try {
					c = Class.forName("planck.idis.LLIOFactory");
				} catch (ClassNotFoundException e) {
					// cannot happen
					throw new NoClassDefFoundError(e.getMessage());
				}
				factoryClass = c;
			}
			// getClassLoader may itself return null for a class on the bootstrap path. newInstance
			// handles that through its null branch.
			cl = c.getClassLoader();
		} catch (Exception ex) {
			// Any other exception from the lookup, for example a SecurityException, becomes a
			// ConfigurationError whose message is the exception's text.
			throw new ConfigurationError(ex.toString(), ex);
		}
		return cl;
	}

	/**
	 * An empty parameter-type array, so getConstructor selects the public no-argument constructor.
	 */
	private static final Class[] INIT_PARAM = new Class[0];

	private static Object newInstance(String className, ClassLoader cl)
			throws LLIOWatcher.ConfigurationError {
		try {
			Class spiCls;
			if (cl == null) {
				spiCls = Class.forName(className);
			} else {
				spiCls = cl.loadClass(className);
			}
			// getConstructor finds only public constructors. A class that has only private or
			// parameterised constructors fails with NoSuchMethodException and is reported as
			// "could not be instantiated".
			Constructor constructor = spiCls.getConstructor(INIT_PARAM);
			return constructor.newInstance();
		} catch (ClassNotFoundException ex) {
			// A missing class is the only case given the "not found" message. For example, a
			// misspelt property value ends here.
			throw new ConfigurationError(className + " not found", ex);
		} catch (Exception ex) {
			// Catches every other failure: NoSuchMethodException, InstantiationException for
			// abstract classes or interfaces, IllegalAccessException, and
			// InvocationTargetException when the constructor itself throws. The original exception
			// is kept as the cause.
			throw new ConfigurationError(className
					+ " could not be instantiated", ex);
		}
	}

	/**
	 * Extends Error rather than Exception, so configuration failures pass through callers' catch
	 * (Exception) blocks. Because the class is private, outside code can only catch it as Error or
	 * Throwable.
	 */
	private static class ConfigurationError extends java.lang.Error {
		private static final long serialVersionUID = 7615863242806499351L;

		public ConfigurationError(String message) {
			super(message);
		}

		public ConfigurationError(String message, Throwable cause) {
			super(message, cause);
		}
	}

	/**
	 * static synchronized locks LLIOWatcher.class, the same monitor the increments use, so all ten
	 * printed figures come from one consistent snapshot.
	 */
	private static synchronized void printAll() {
		System.out.println("Object Create: " + mCreateObject);
		System.out.println("Object Open: " + mOpenObject);
		System.out.println("Object Close: " + mCloseObject);
		// The number of objects not yet closed. For example, 5 creates plus 3 opens minus 6 closes
		// gives 2. A negative value means more closes than creates and opens were seen.
		System.out.println("Object Sum: "
				+ (mCreateObject + mOpenObject - mCloseObject));
		System.out.println("Transaction Begin: " + mBeginTransaction);
		System.out.println("Transaction Commit: " + mCommitTransaction);
		// Transactions begun but not committed. For example, 4 begins and 3 commits give 1, which
		// also includes any ended by rollback.
		System.out.println("Transaction Sum: "
				+ (mBeginTransaction - mCommitTransaction));
		System.out.println("Stores Open: " + mOpenStores);
		System.out.println("Stores Close: " + mCloseStores);
		// Stores opened but not closed. For example, 2 opens and 2 closes give 0.
		System.out.println("Stores Sum: " + (mOpenStores - mCloseStores));
	}

}
