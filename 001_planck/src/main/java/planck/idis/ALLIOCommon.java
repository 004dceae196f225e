package planck.idis;

import java.util.Collection;
import java.util.Set;

/**
 * Delegates every <code>LLIOcommon</code> call to a wrapped parent
 * implementation.
 */
public abstract class ALLIOCommon implements LLIOcommon {
  /**
   * Each method passes its arguments to this parent and returns the parent's result unchanged.
   * Exceptions from the parent reach the caller as they are.
   */
  private LLIOcommon mInterface;

  /**
   * The parent is not checked for null, so a null parent makes every later call throw
   * NullPointerException. The class is abstract, so instances are always subclasses; they override
   * the calls they change and inherit plain forwarding for the rest.
   */
  public ALLIOCommon(LLIOcommon parent) {
    mInterface=parent;
  }

  /**
   * The run handle is passed as given. Whether repeated calls return new paths is decided by the
   * parent.
   */
  public String dmcGetNewStderrPath(final  Object mRunHandle) {
    return mInterface.dmcGetNewStderrPath(mRunHandle);
  }

  public String dmcGetNewStdoutPath(final  Object mRunHandle) {
    return mInterface.dmcGetNewStdoutPath(mRunHandle);
  }


  /**
   * Metadata objects and metadata strings have separate add, index, count, replace and detach
   * calls. Each reaches only its matching parent call.
   */
  public void dmcAddMetaDataObject(Object handle, Object metaDataHandle) {
    mInterface.dmcAddMetaDataObject(handle,metaDataHandle);
  }

  public void dmcAddMetaDataString(Object handle, String metaDataString) {
    mInterface.dmcAddMetaDataString(handle,metaDataString);
  }

  /**
   * Appends data stored in a <code>boolean</code> array to a column.
   *
   * @param handle the object handle
   * @param column the column index
   * @param arr the array with values
   * @param segmentSize the segment size
   */
  public void dmcAppendBooleanValues(Object handle, int column,
                                     boolean[] arr, int segmentSize) {
    // The array and segmentSize reach the parent unchanged. No length or range check is done here,
    // so empty or null arrays are accepted or rejected by the parent.
    mInterface.dmcAppendBooleanValues(handle,column,arr,segmentSize);
  }
  /**
   * The other append calls follow the same rule for their element type.
   */
  public void dmcAppendByteValues(Object handle, int column,
                                  byte[] arr, int segmentSize) {
    mInterface.dmcAppendByteValues(handle,column,arr,segmentSize);
  }
  public void dmcAppendCharValues(Object handle, int column,
                                  char[] arr, int segmentSize) {
    mInterface.dmcAppendCharValues(handle,column,arr,segmentSize);
  }
  public void dmcAppendDoubleValues(Object handle, int column,
                                    double[] arr, int segmentSize) {
    mInterface.dmcAppendDoubleValues(handle,column,arr,segmentSize);
  }
  public void dmcAppendFloatValues(Object handle, int column,
                                   float[] arr, int segmentSize) {
    mInterface.dmcAppendFloatValues(handle,column,arr,segmentSize);
  }
  public void dmcAppendInt16Values(Object handle, int column,
                                   short[] arr, int segmentSize) {
    mInterface.dmcAppendInt16Values(handle,column,arr,segmentSize);
  }
  public void dmcAppendInt32Values(Object handle,int column,
                                   int[] arr,int segmentSize) {
    mInterface.dmcAppendInt32Values(handle,column,arr,segmentSize);
  }
  public void dmcAppendInt64Values(Object handle,int column,
                                   long[] arr, int segmentSize) {
    mInterface.dmcAppendInt64Values(handle,column,arr,segmentSize);
  }
  public void dmcAppendStringValues(Object handle,int column,
                                    String[] arr, int segmentSize) {
    // Null elements in arr are passed on as given; this class neither filters nor replaces them.
    mInterface.dmcAppendStringValues(handle,column,arr,segmentSize);
  }


    /**
   * Begins a transaction on the session.
   *
   * @param session
   */
  public void dmcBeginTransaction(Object session) {
    // The transaction calls keep no state in this class. Order rules, such as begin before commit
    // or rollback, are enforced only by the parent, if at all.
    mInterface.dmcBeginTransaction(session);
  }
  /**
   * Closes the LLIO interface of the DMC.
   *
   * @param initHandle the handle returned by <code>dmcInitializeLLIO</code>
   */
  public void dmcCloseLLIO(Object initHandle) {
    // initHandle should be the value dmcInitializeLLIO returned through the same parent, since
    // both calls reach that parent.
    mInterface.dmcCloseLLIO(initHandle);
  }

  /**
   * Closes the object behind the handle.
   *
   * @param handle
   */
  public void dmcCloseObject(Object handle) {
    mInterface.dmcCloseObject(handle);
  }

  /**
   * Closes all stores opened on the session.
   *
   * @param session
   */
  public void dmcCloseStores(Object session) {
    mInterface.dmcCloseStores(session);
  }
  /**
   * Commit the transaction and restart it immediately.
   * @param session
   */
  public void dmcCommitAndResume(Object session) {
    // This is one parent call, so this class interleaves nothing between the commit and the
    // restart.
    mInterface.dmcCommitAndResume(session);
  }

  /**
   * Commits the current transaction of the session.
   * @param session
   */
  public void dmcCommitTransaction(Object session) {
    mInterface.dmcCommitTransaction(session);
  }

  /**
   * Delete handle from the persistence object base.
   *
   * @param handle the object handle
   */
  public void dmcDeletePersistent(Object handle) {
    mInterface.dmcDeletePersistent(handle);
  }

  /**
   * Delete handle from the persistence object base but keep its
   * MetaData.
   *
   * @param handle the object handle
   */
  public void dmcDeletePersistentButStoreMetaData(Object handle) {
    // The two delete calls differ only in which parent method they reach. No metadata is kept in
    // this class.
    mInterface.dmcDeletePersistentButStoreMetaData(handle);
  }

  public void dmcDetachMetaDataObject(Object handle, int index) {
    mInterface.dmcDetachMetaDataObject(handle,index);
  }

  public void dmcEvict(Object handle) {
    mInterface.dmcEvict(handle);
  }

  public void dmcEvictColumnPart(Object handle,
                                 int column,
                                 long startIndex,
                                 long nLength) {
    // startIndex and nLength are longs and are not range-checked here. Negative values or a range
    // past the column end are handled by the parent.
    mInterface.dmcEvictColumnPart(handle,column,startIndex,nLength);
  }

  public void dmcFreezeObject(Object handle) {
    mInterface.dmcFreezeObject(handle);
  }

  public void dmcFreezeObligatoryMetaData(Object handle) {
    mInterface.dmcFreezeObligatoryMetaData(handle);
  }

  public boolean[] dmcGetAllBooleanValues(final Object handle,
                                          final  int column) {
    // The arrays from the get-all calls come straight from the parent; no copy is made here.
    return mInterface.dmcGetAllBooleanValues(handle,column);
  }


  /**
   * Gets all byte data of a column.
   *
   * @param handle the object handle
   * @param column the <code>int</code> value
   * @return a <code>byte[]</code> value
   */
  public byte[] dmcGetAllByteValues(final  Object handle,final  int column) {
    return mInterface.dmcGetAllByteValues(handle,column);
  }

  /**
   * Gets all chars of a column.
   * @param handle
   * @param column
   * @return a <code>char[]</code> value
   */
  public char[] dmcGetAllCharValues(final  Object handle,final  int column) {
    return mInterface.dmcGetAllCharValues(handle,column);
   }


  /**
   * Gets all double data of a column.
   *
   * @param handle the object handle
   * @param column the <code>int</code> value
   * @return a <code>double[]</code> value
   */
  public double[] dmcGetAllDoubleValues(final  Object handle, final  int column) {
    return mInterface.dmcGetAllDoubleValues(handle,column);
  }

  /**
   * Gets all float data of a column.
   *
   * @param handle the object handle
   * @param column the <code>int</code> value
   * @return a <code>float[]</code> value
   */
  public float[] dmcGetAllFloatValues(final  Object handle, final  int column) {
    return mInterface.dmcGetAllFloatValues(handle,column);
  }

  /**
   * Gets all short data of a column.
   *
   * @param handle the object handle
   * @param column the <code>int</code> value
   * @return a <code>short[]</code> value
   */
  public short[] dmcGetAllInt16Values(final  Object handle, final  int column) {
    return mInterface.dmcGetAllInt16Values(handle,column);
  }

  public int[] dmcGetAllInt32Values(final  Object handle, final  int column) {
    return mInterface.dmcGetAllInt32Values(handle,column);
  }

  /**
   * Gets all long data of a column.
   *
   * @param handle the object handle
   * @param column the <code>int</code> value
   * @return a <code>long[]</code> value
   */
  public long[] dmcGetAllInt64Values(final Object handle, int column) {
    return mInterface.dmcGetAllInt64Values(handle,column);
  }

  /**
   * Gets all Strings of a column.
   *
   * @return a <code>String[]</code> value
   */
  public String[] dmcGetAllStringValues(final  Object handle, final  int column) {
    return mInterface.dmcGetAllStringValues(handle,column);
  }

  /**
   * Gets an associated Java Object from a DMC.
   *
   * @param handle the object handle
   * @param objectKey an unique key of association
   * @return a stored Object
   */
  public Object dmcGetAssociatedObject(Object handle, String objectKey) {
    return mInterface.dmcGetAssociatedObject(handle,objectKey);
  }

  /**
   * Gets a segment of boolean data.
   *
   * @param handle the object handle
   * @param column the <code>int</code> value
   * @param startIndex a <code>long</code> index where the first data
   * object begins
   * @param nLength the number of values
   * @return a <code>boolean[]</code> value
   */
  public boolean[] dmcGetBooleanValues(Object handle, int column,
                                       long startIndex, long nLength) {
    // Segment reads take a long length but return a Java array, which holds at most
    // Integer.MAX_VALUE elements. Larger lengths are left to the parent.
    return mInterface.dmcGetBooleanValues(handle,column,startIndex,nLength);
  }

  /**
   * Gets a segment of byte data.
   *
   * @param handle the object handle
   * @param column the <code>int</code> value
   * @param startIndex a <code>long</code> index where the first data
   * object begins
   * @param nLength the number of values
   * @return a <code>byte[]</code> value
   */
  public byte[] dmcGetByteValues(Object handle, int column, long startIndex,
                                 long nLength) {
    return mInterface.dmcGetByteValues(handle,column,startIndex,nLength);
  }

  /**
   * Gets a segment of chars of a column.
   * @param handle
   * @param column
   * @return a <code>char[]</code> value
   */
  public char[] dmcGetCharValues(Object handle, int column, long startIndex,
                                 long nLength) {
    return mInterface.dmcGetCharValues(handle,column,startIndex,nLength);
  }


  /**
   * Returns the ID of the current session.
   * @return the session ID
   */
  public String dmcGetCurrentSessionID(Object initHandle, String databaseID,
                                        Object session) {
    // All three identifiers are forwarded together. No session ID is built or cached here.
    return mInterface.dmcGetCurrentSessionID(initHandle,databaseID,session);
  }
  /**
   * Returns information about the DMC.
   *
   * @return a <code>String</code>
   */
  public String dmcGetDMCInfo() {
    // Takes no handle, so the result depends only on the parent.
    return mInterface.dmcGetDMCInfo();
  }

  /**
   * Gets a segment of double data.
   *
   * @param handle the object handle
   * @param column the <code>int</code> value
   * @param startIndex a <code>long</code> index where the first data
   * object begins
   * @param nLength the number of values
   * @return a <code>double[]</code> value
   */
  public  double[] dmcGetDoubleValues(Object handle, int column,
                                      long startIndex, long nLength) {
    return mInterface.dmcGetDoubleValues(handle,column,startIndex,nLength);
  }

  /**
   * Gets a segment of float data.
   *
   * @param handle the object handle
   * @param column the <code>int</code> value
   * @param startIndex a <code>long</code> index where the first data
   * object begins
   * @param nLength the number of values
   * @return a <code>float[]</code> value
   */
  public float[] dmcGetFloatValues(Object handle, int column, long startIndex,
                                   long nLength) {
    return mInterface.dmcGetFloatValues(handle,column,startIndex,nLength);
  }

  /**
   * Returns the ID of an object.
   *
   * @return a <code>String</code> describing the object
   */
  public String dmcGetID(Object session, boolean persistent, String type,
                         String instanceID) {
    // No ID is composed here; the persistent flag, type and instanceID go to the parent as given.
    return mInterface.dmcGetID(session,persistent,type,instanceID);
  }

  /**
   * Gets a segment of short data.
   *
   * @param handle the object handle
   * @param column the <code>int</code> value
   * @param startIndex a <code>long</code> index where the first data
   * object begins
   * @param nLength the number of values
   * @return a <code>short[]</code> value
   */
  public short[] dmcGetInt16Values(Object handle, int column, long startIndex,
                                   long nLength) {
    return mInterface.dmcGetInt16Values(handle,column,startIndex,nLength);
  }

  /**
   * Gets a segment of int data.
   *
   * @param handle the object handle
   * @param column the <code>int</code> value
   * @param startIndex a <code>long</code> index where the first data
   * object begins
   * @param nLength the number of values
   * @return a <code>int[]</code> value
   */
  public int[] dmcGetInt32Values(Object handle, int column, long startIndex,
                                 long nLength) {
    return mInterface.dmcGetInt32Values(handle,column,startIndex,nLength);
  }

  /**
   * Gets a segment of long data.
   *
   * @param handle the object handle
   * @param column the <code>int</code> value
   * @param startIndex a <code>long</code> index where the first data
   * object begins
   * @param nLength the number of values
   * @return a <code>long[]</code> value
   */
  public long[] dmcGetInt64Values(Object handle, int column, long startIndex,
                                  long nLength) {
    return mInterface.dmcGetInt64Values(handle,column,startIndex,nLength);
  }

  public Object dmcGetMetaDataObject(Object handle, int index) {
    return mInterface.dmcGetMetaDataObject(handle,index);
  }

  public String dmcGetMetaDataString(Object handle, int index) {
    return mInterface.dmcGetMetaDataString(handle,index);
  }

  /**
   * Returns a Set-object of the MetaData keys of this object.
   *
   * @return a <code>Set</code> value
   */

  public Set dmcGetMetaKeys(Object handle) {
    // The Set is returned as received from the parent.
    return mInterface.dmcGetMetaKeys(handle);
  }

  /**
   * Get value for MetaData.
   *
   * @param handle the object handle
   * @param key a <code>String</code> value
   * @return a <code>String</code> value
   */
  public String dmcGetMetaValue(Object handle, String key) {
    return mInterface.dmcGetMetaValue(handle,key);
  }

  /**
   * The typed getters forward the key unchanged. Converting the stored text and handling a missing
   * key are the parent's job. Primitive return types mean a missing value cannot come back as
   * null.
   */
  public boolean dmcGetMetaValueAsBoolean(Object handle, String key) {
    return mInterface.dmcGetMetaValueAsBoolean(handle,key);
  }

  public byte dmcGetMetaValueAsByte(Object handle, String key) {
    return mInterface.dmcGetMetaValueAsByte(handle,key);
  }

  public char dmcGetMetaValueAsChar(Object handle, String key) {
    return mInterface.dmcGetMetaValueAsChar(handle,key);
  }

  public double dmcGetMetaValueAsDouble(Object handle, String key) {
    return mInterface.dmcGetMetaValueAsDouble(handle,key);
  }

  public float dmcGetMetaValueAsFloat(Object handle, String key) {
    return mInterface.dmcGetMetaValueAsFloat(handle,key);
  }

  public short dmcGetMetaValueAsInt16(Object handle, String key) {
    return mInterface.dmcGetMetaValueAsInt16(handle,key);
  }

  public int dmcGetMetaValueAsInt32(Object handle, String key) {
    return mInterface.dmcGetMetaValueAsInt32(handle,key);
  }

  public long dmcGetMetaValueAsInt64(Object handle, String key) {
    return mInterface.dmcGetMetaValueAsInt64(handle,key);
 }

  public String dmcGetMetaValueAsString(Object handle, String key) {
    return mInterface.dmcGetMetaValueAsString(handle,key);
  }

  /**
   * Get the name of a column.
   *
   * @param handle the object handle
   * @param column the column index
   * @return a <code>String</code> value
   */
  public String dmcGetNameOfColumn(Object handle, int column) {
    return mInterface.dmcGetNameOfColumn(handle,column);
  }

  public int dmcGetNumberOfColumns(Object handle) {
    return mInterface.dmcGetNumberOfColumns(handle);
  }

  public String dmcGetObjectLogString(Object handle, int index) {
    return mInterface.dmcGetObjectLogString(handle,index);
  }

  /**
   * list of obligatory MetaData keys for this kind of object.
   *
   * @return a <code>Set</code> value
   */
  public Set dmcGetObligatoryMetaKeys(Object handle) {
   return mInterface.dmcGetObligatoryMetaKeys(handle);
  }

  /**
   * The size is a long, while the get-all calls return arrays limited to int length.
   */
  public long dmcGetSizeOfColumn(Object handle, int column) {
    return mInterface.dmcGetSizeOfColumn(handle,column);
  }

  /**
   * Returns a log string of the store.
   * @return the log string at the given index
   */
  public String dmcGetStoreLogString(Object initHandle, String databaseID,
                                     String sessionID, int index) {
    // The store log is addressed by init handle, database ID and session ID instead of an object
    // handle. The index is not checked here.
    return mInterface.dmcGetStoreLogString(initHandle,databaseID,sessionID,index);
  }

  /**
   * Gets a segment of Strings of a column.
   *
   * @return a <code>String[]</code> value
   */
  public String[] dmcGetStringValues(Object handle, int column, long startIndex,
                                     long nLength) {
    return mInterface.dmcGetStringValues(handle,column,startIndex,nLength);
  }

  /**
   * Returns the type of a column.
   * @return the type name
   */
  public String dmcGetTypeOfColumn(Object handle, int column) {
    return mInterface.dmcGetTypeOfColumn(handle,column);
  }

  public String dmcGetUnitOfColumn(Object handle, int column) {
    return mInterface.dmcGetUnitOfColumn(handle,column);
  }

  public int dmcIndexOfMetaDataObject(Object handle, Object metaDataHandle) {
    return mInterface.dmcIndexOfMetaDataObject(handle,metaDataHandle);
  }

  public int dmcIndexOfMetaDataString(Object handle, String metaDataString) {
   return mInterface.dmcIndexOfMetaDataString(handle,metaDataString);
  }

  /**
   * Checked exceptions from the parent's initialization propagate unchanged.
   */
  public Object dmcInitializeLLIO(String params) throws Exception {
    return mInterface.dmcInitializeLLIO(params);
  }


  /**
   * returns true if the respective handle represents an object of the
   * type passed as String. Returns false in all other cases.
   *
   * @param handle
   * @param objectType
   * @return
   */
  public boolean dmcInstanceObjectOf(Object handle, String objectType) {
    // This tests a handle against a type name, while dmcInstanceOf compares two type names.
    return mInterface.dmcInstanceObjectOf(handle,objectType);
  }

  /**
   * returns true if the first type is an instance of the second type.
   *
   * @param objectType1
   * @param objectType2
   * @return
   */
  public boolean dmcInstanceOf(String objectType1, String objectType2) {
    return mInterface.dmcInstanceOf(objectType1,objectType2);
  }

  /**
   * Makes a transient object persistent and stores it in the persistence
   * object base.
   *
   * @param handle an object to be persistent
   */
  public void dmcMakePersistent(Object handle) {
    mInterface.dmcMakePersistent(handle);
  }

  /**
   * is true if the specific key (String) is stored in the MetaData
   * of a DMC.
   *
   * @param handle the object handle
   * @param key a <code>String</code> value
   * @return a <code>boolean</code> value
   */
  public boolean dmcMetaKeyIsPresent(Object handle, String key) {
    return mInterface.dmcMetaKeyIsPresent(handle,key);
  }

  public int dmcNumberOfMetaDataObjects(Object handle) {
    return mInterface.dmcNumberOfMetaDataObjects(handle);
  }

  public int dmcNumberOfMetaDataStrings(Object handle) {
    return mInterface.dmcNumberOfMetaDataStrings(handle);
  }

  public int dmcNumberOfObjectLogStrings(Object handle) { return mInterface.dmcNumberOfObjectLogStrings(handle); }

  /**
   * Returns the number of log strings of the store.
   * @return
   */
  public int dmcNumberOfStoreLogStrings(Object initHandle, String databaseID,
                                        String sessionID) {
    return mInterface.dmcNumberOfStoreLogStrings(initHandle,databaseID,sessionID);
  }

  /**
   * Creates a new Object of a given type and instanceID in the session
   * specified.
   * @param session
   * @param type
   * @param instanceID
   * @return
   * @throws Exception
   */
  public Object dmcOpenNewObject(Object session, String type, String instanceID)
      throws Exception {
    // Both open calls declare Exception and propagate whatever the parent throws.
    return mInterface.dmcOpenNewObject(session,type,instanceID);
  }

  /**
   * Opens a persistent object of a given type and instanceID.
   *
   * @param session
   * @param type
   * @param instanceID
   * @return
   * @throws Exception
   */
  public Object dmcOpenPersistentObject(Object session, String type,
                                        String instanceID) throws Exception {
    return mInterface.dmcOpenPersistentObject(session,type,instanceID);
  }

  /**
   * Opens stores.
   *
   * @param paramsHandle
   * @return
   */
  public Object dmcOpenStores(Object paramsHandle) {
    return mInterface.dmcOpenStores(paramsHandle);
  }

  /**
   * dmcQueryFor
   *
   * @param queryExpression a query expression
   * @return Collection of results
   */
  public Collection dmcQueryFor(Object session, String queryExpression){
    // The query expression is passed unparsed. The Collection is the parent's result, not a copy.
    return mInterface.dmcQueryFor(session,queryExpression);
  }

  /**
   * Returns the current time in the DMC specific format.
   * @param session
   * @return
   */
  public String dmcGetTime(Object session) {
    return mInterface.dmcGetTime(session);
  }

  /**
   * removeAllColumnData for a given DMC-handle.
   *
   * @param handle the object handle
   */
  public void dmcRemoveAllColumnData(Object handle) {
    // Removes all columns' data, unlike dmcRemoveColumnData, which takes one column index.
    mInterface.dmcRemoveAllColumnData(handle);
  }

  /**
   * removeColumnData for a given DMC-handle.
   *
   * @param handle the object handle
   * @param column the column index
   */
  public void dmcRemoveColumnData(Object handle, int column) {
    mInterface.dmcRemoveColumnData(handle,column);
  }

  /**
   * Removes a MetaKey for the DMC.
   *
   * @param handle the object handle
   * @param key a <code>String</code> value
   */
  public void dmcRemoveMetaKey(Object handle, String key) {
    mInterface.dmcRemoveMetaKey(handle,key);
  }
  public void dmcReplaceMetaDataObject(Object handle,
                                       int index, Object metaDataHandle) {
    mInterface.dmcReplaceMetaDataObject(handle,index,metaDataHandle);
  }

  public void dmcReplaceMetaDataString(Object handle,
                                       int index, String metaDataString) {
    mInterface.dmcReplaceMetaDataString(handle,index,metaDataString);
  }

  public void dmcRollback(Object session) {
    mInterface.dmcRollback(session);
  }


  /**
   * Attaches an Object to a DMC.
   *
   * @param handle a handle for object
   * @param handle2 the Object to be associated
   * @param objectKey an unique key of association
   */
  public void dmcSetAssociatedObject(Object handle, Object handle2,
                                     String objectKey) {
    // objectKey is the key dmcGetAssociatedObject must be given to fetch handle2 back.
    mInterface.dmcSetAssociatedObject(handle,handle2,objectKey);
  }

  /**
   * Sets a MetaData value of the given type.
   *
   * @param handle the object handle
   * @param key a <code>String</code> value
   * @param value a <code>String</code> value
   * @param type a <code>String</code> value
   */
  public void dmcSetMetaValue(Object handle,
                              String key, String value, String type) {
    // value and type are both strings; reading value according to type is done by the parent.
    mInterface.dmcSetMetaValue(handle,key,value,type);
  }

  /**
   * The typed setters forward key and value unchanged; converting the value to stored form is left
   * to the parent.
   */
  public void dmcSetMetaValueAsBoolean(Object handle, String key,
                                       boolean value) {
    mInterface.dmcSetMetaValueAsBoolean(handle,key,value);
  }

  public void dmcSetMetaValueAsByte(Object handle, String key, byte value) {
    mInterface.dmcSetMetaValueAsByte(handle,key,value);
  }

  public void dmcSetMetaValueAsChar(Object handle, String key, char value) {
    mInterface.dmcSetMetaValueAsChar(handle,key,value);
  }

  public void dmcSetMetaValueAsDouble(Object handle, String key,
                                      double value) {
    mInterface.dmcSetMetaValueAsDouble(handle,key,value);
  }

  public void dmcSetMetaValueAsFloat(Object handle, String key, float value) {
    mInterface.dmcSetMetaValueAsFloat(handle,key,value);
  }

  public void dmcSetMetaValueAsInt16(Object handle, String key, short value) {
    mInterface.dmcSetMetaValueAsInt16(handle,key,value);
  }

  public void dmcSetMetaValueAsInt32(Object handle, String key, int value) {
    mInterface.dmcSetMetaValueAsInt32(handle,key,value);
  }

  public void dmcSetMetaValueAsInt64(Object handle, String key, long value) {
    mInterface.dmcSetMetaValueAsInt64(handle,key,value);
  }

  public void dmcSetMetaValueAsString(Object handle, String key,
                                      String value) {
    mInterface.dmcSetMetaValueAsString(handle,key,value);
  }
}
