package planck.idis;

import java.util.Collection;
import java.util.Set;

/**
 * Interface of all common available java methods for DMC.
 */
public interface LLIOcommon {

	/**
	 * Initialize LLIO object instance by connecting to Object Parrot.
	 * 
	 * @param name	Object Parrot hostname or IP number (e.g. "localhost"
	 *              or "127.0.0.1", resp.)
	 * @return Pointer to LLIO object instance.
	 */
	Object dmcInitializeLLIO(String name) throws Exception;

	/**
	 * Stop DMC operation and close LLIO object and connection to Object Parrot.
	 * @param llio_ptr	Pointer to LLIO object instance.
	 */
	void dmcCloseLLIO(Object llio_ptr);

	/**
	 * Return the revision IDs of all the main DMC components in a semicolon
	 * separated string.
	 */
	String dmcGetDMCInfo();


	//
	//Methods for opening meta data objects
	//


	/**
	 * When the call for opening a meta data object is made, the library
	 * attempts to lock the associated object of the object parrot of this
	 * object by means of sending an <b>open-for-writing</b> message.
	 *
	 * <p>
	 *   If the end of this call is reached without getting an exception,
	 * then it is sure that the local object parrot associated object was
	 * locked.
	 * </p>
	 *
	 * @param llio_ptr	Pointer to LLIO object instance.
	 * @param name	A name for the meta data object to open, e.g. "WMAP" 
	 * @param type	Type of the object parrot to use, "R" for using the RAID
	 *              Object Parrot and "S" for using the Star Object parrot.
	 * @return Pointer to DMC object instance.
	 */				
	Object dmcOpenNewObject(Object llio_ptr, String name, String type)
					throws Exception;

	/**
	 * Takes the same parameters as dmcOpenNewObject. It declares the checked Exception, so callers
	 * must catch or propagate it.
	 */
	Object dmcOpenPersistentObject(Object llio_ptr, String name, String type)
					throws Exception;

	/**
	 * Set an object associated to a meta data object.
	 *
	 * @param	metaDataObj The associated Meta Data Object
	 * @param	referenced The object to be associated.
	 * @param	key Key under which the object is associated.
	 */
	void dmcSetAssociatedObject(Object metaDataObj, Object referenced, String key);

	/**
	 * Get a reference to a associated object of a meta data object.
	 *
	 * @param	metaDataObj Object the associated object of which is
	 *                      gained.
	 * @param	key Key the associated object of which is gained.
	 * @return	Returns the associated object.
	 */
	Object dmcGetAssociatedObject(Object metaDataObj, String key);

	/**
	 * This method and the later object operations declare no checked exceptions, so any failure
	 * can surface only as an unchecked exception.
	 */
	void dmcFreezeObject(Object metaDataObj);

	/**
	 * Closes the open <b>meta data object</b> and the DMC-object parrot
	 * object.
	 */
	void dmcCloseObject(Object metaDataObj);

	void dmcMakePersistent(Object metaDataObj);

	/**
	 * Delete a column of a <b>meta data object</b>.
	 * @param column This column of the object will be deleted.
	 */
	void dmcRemoveColumnData(Object metaDataObj, int column);

	/**
	 * Re-write all <b>meta data fields</b> in <i>metaDataObj</i>
	 * into the object parrots.
	 */
	void dmcFreezeObligatoryMetaData(Object metaDataObj);

	Object dmcOpenStores(Object metaDataObj);

	/**
	 * Close store objects of all opened stores.
	 */
	void dmcCloseStores(Object metaDataObj);




	/**
	 * dmcMetaKeyIsPresent can test for a key before it is removed or read.
	 */
	void dmcRemoveMetaKey(Object metaDataObj, String key);

	/**
	 * Convenience method returning true if the given value has been set
	 * as meta data field for this Object.
	 *
	 * @param	key Key under which the value denoted as lookup value
	 *                has been set.
	 * @return	Return true when this meta data {@code key} is existing.
	 */
	boolean dmcMetaKeyIsPresent(Object metaDataObj, String key);

	/**
	 * Get an ID for this meta data object.
	 *
	 * @param	name	The name of this Object.
	 * @param	desc	The description of this meta data object.
	 * @return	The created ID.
	 */
	String dmcGetID(Object metaDataObj, boolean proc, String name, String desc);

	/**
	 * @see	#dmcGetID(Object, boolean, String, String)
	 */
	String dmcGetCurrentSessionID(Object metaDataObj, String name, Object associated);

	/**
	 * Convenience method for getting the current system's date and time
	 * within the ID string format for being stored as meta data information.
	 *
	 * @see	#dmcGetID(Object, boolean, String, String)
	 */
	String dmcGetTime(Object metaDataObj);

	/**
	 * Returns a raw Set, so elements must be cast by the caller.
	 */
	Set dmcGetMetaKeys(Object metaDataObj);

	/**
	 * Sizes are long, but Java arrays are int-indexed, so a range returned by the getters below
	 * cannot hold more than Integer.MAX_VALUE elements.
	 */
	long dmcGetSizeOfColumn(Object metaDataObj, int column);

	//
	// Methods for getting get column data
	//

	// For getting parts of column data

	public byte[] dmcGetByteValues(Object metaDataObj, int column, long from, long to);
	/**
	 * Same column and from/to contract as dmcGetByteValues, with one overload per element type.
	 */
	public short[] dmcGetInt16Values(Object metaDataObj, int column, long from, long to);	
	public int[] dmcGetInt32Values(Object metaDataObj, int column, long from, long to);
	public long[] dmcGetInt64Values(Object metaDataObj, int column, long from, long to);
	public float[] dmcGetFloatValues(Object metaDataObj, int column, long from, long to);	
	public double[] dmcGetDoubleValues(Object metaDataObj, int column, long from, long to);	
	public char[] dmcGetCharValues(Object metaDataObj, int column, long from, long to);	
	public boolean[] dmcGetBooleanValues(Object metaDataObj, int column, long from, long to);
	public String[] dmcGetStringValues(Object metaDataObj, int column, long from, long to);




	// For getting the whole of column data

	public byte[] dmcGetAllByteValues(Object metaDataObj, int column);

	/**
	 * Gets all values.
	 *
	 * @param column   This columns values will be returned
	 */
	public short[] dmcGetAllInt16Values(Object metaDataObj, int column);

	/**
	 * Each All variant returns the whole column as one Java array, so the column size must fit
	 * within int array length.
	 */
	public int[] dmcGetAllInt32Values(Object metaDataObj, int column);

	public long[] dmcGetAllInt64Values(Object metaDataObj, int column);

	public float[] dmcGetAllFloatValues(Object metaDataObj, int column);

	public double[] dmcGetAllDoubleValues(Object metaDataObj, int column);

	public char[] dmcGetAllCharValues(Object metaDataObj, int column);

	public boolean[] dmcGetAllBooleanValues(Object metaDataObj, int column);

	/**
	 * Gets all values.
	 *
	 * @param column   This columns values will be returned
	 */
	public String[] dmcGetAllStringValues(Object metaDataObj,  int column);

	//
	// Methods for setting column data
	//

	/**
	 * Append values to an existing column or create a new one if
	 * necessary. If new values are appended to a column originally
	 * received from an ObjectParrot, the associated meta data field
	 * will be removed.
	 *
	 * @param column This applicate column will be appended with
	 * {@code values}.
	 * @param values The values to be appended to the applicate column.
	 * @param size The count of the values to TAKE FROM the array {@code values}.
	 */

	public void dmcAppendByteValues(Object metaDataObj, int column, byte[] values, int size);
	/**
	 * These share the column, values and size contract documented above dmcAppendByteValues, with
	 * one overload per element type.
	 */
	public void dmcAppendInt16Values(Object metaDataObj, int column, short[] values, int size);
	public void dmcAppendInt32Values(Object metaDataObj, int column, int[] values, int size);
	public void dmcAppendInt64Values(Object metaDataObj, int column, long[] values, int size);
	public void dmcAppendFloatValues(Object metaDataObj, int column, float[] values, int size);
	public void dmcAppendDoubleValues(Object metaDataObj, int column, double[] values, int size);
	public void dmcAppendCharValues(Object metaDataObj, int column, char[] values, int size);
	public void dmcAppendBooleanValues(Object metaDataObj, int column, boolean[] values, int size);
	public void dmcAppendStringValues(Object metaDataObj, int column, String[] values, int size);

	//
	// Methods for getting and setting meta data
	//


	String dmcGetMetaValue(Object metaDataObj, String key);

	/**
	 * The value and its type are both passed as strings here. The typed accessors that follow take
	 * or return Java types directly.
	 */
	void dmcSetMetaValue(Object metaDataObj, String key, String value, String type);

	String dmcGetMetaValueAsString(Object metaDataObj, String key);

	void dmcSetMetaValueAsString(Object metaDataObj, String key, String value);

	/**
	 * The typed accessors come in get/set pairs for each primitive type and String.
	 */
	short dmcGetMetaValueAsInt16(Object metaDataObj, String key);

	void dmcSetMetaValueAsInt16(Object metaDataObj, String key, short value);

	int dmcGetMetaValueAsInt32(Object metaDataObj, String key);

	void dmcSetMetaValueAsInt32(Object metaDataObj, String key, int value);

	long dmcGetMetaValueAsInt64(Object metaDataObj, String key);

	void dmcSetMetaValueAsInt64(Object metaDataObj, String key, long value);

	float dmcGetMetaValueAsFloat(Object metaDataObj, String key);

	void dmcSetMetaValueAsFloat(Object metaDataObj, String key, float value);

	double dmcGetMetaValueAsDouble(Object metaDataObj, String key);

	void dmcSetMetaValueAsDouble(Object metaDataObj, String key, double value);

	char dmcGetMetaValueAsChar(Object metaDataObj, String key);

	void dmcSetMetaValueAsChar(Object metaDataObj, String key, char value);

	byte dmcGetMetaValueAsByte(Object metaDataObj, String key);

	void dmcSetMetaValueAsByte(Object metaDataObj, String key, byte value);

	boolean dmcGetMetaValueAsBoolean(Object metaDataObj, String key);

	void dmcSetMetaValueAsBoolean(Object metaDataObj, String key, boolean value);

	//
	// Directly setting of obligatory meta data fields
	//

	Set dmcGetObligatoryMetaKeys(Object metaDataObj);

	/**
	 * Takes a storeObj rather than a metaDataObj and returns a raw Collection.
	 */
	Collection dmcQueryFor(Object storeObj, String query);

	public void dmcAddMetaDataString(Object metaDataObj, String value);

	/**
	 * Meta data strings are addressed by an int index, bounded by dmcNumberOfMetaDataStrings.
	 */
	public String dmcGetMetaDataString(Object metaDataObj, int i);

	public int dmcNumberOfMetaDataStrings(Object metaDataObj);

	public int dmcIndexOfMetaDataString(Object metaDataObj, String metaDataString);

	/**
	 * Meta data objects are addressed by an int index, like the strings, with their own count and
	 * index-of methods.
	 */
	public void dmcDetachMetaDataObject(Object metaDataObj, int i);

	public void dmcAddMetaDataObject(Object metaDataObj, Object objectRef);

	public void dmcReplaceMetaDataObject(Object metaDataObj, int i, Object newObj);

	public void dmcReplaceMetaDataString(Object metaDataObj, int i, String replacement);

	public Object dmcGetMetaDataObject(Object metaDataObj, int i);

	public int dmcNumberOfMetaDataObjects(Object metaDataObj);

	public int dmcIndexOfMetaDataObject(Object metaDataObj, Object objectRef);

	void dmcEvict(Object metaDataObj);



	//
	// The following methods provide a complete interface to the
	// log capabilities of the database mangement component.
	//

	/**
	 * Get the textual info about store log entry # {@code index} of store
	 * {@code storeID}.
	 *
	 * @param	index The index of the store log entry the textual description
	 *                of which is requested.
	 * @return	The textual description of the store log entry.
	 */
	String dmcGetStoreLogString(Object metaDataObj, String storeID, String action, int index);

	/**
	 * @see #dmcGetStoreLogString(Object, String, String, int)
	 *
	 */
	int dmcNumberOfStoreLogStrings(Object metaDataObj, String storeID, String action);

	/**
	 * Valid indices are bounded by dmcNumberOfObjectLogStrings.
	 */
	String dmcGetObjectLogString(Object metaDataObj, int index);

	/**
	 * @see #dmcGetObjectLogString(Object, int)
	 *
	 */
	int dmcNumberOfObjectLogStrings(Object metaDataObj);

	// -------------------------------------------------------------------------
	// Now following the transaction handling methods
	// -------------------------------------------------------------------------

	/** Begin-Transaction */
	void dmcBeginTransaction(Object metaDataObj);

	/** Commit-Transaction */
	void dmcCommitTransaction(Object metaDataObj);

	/** Rollback-Transaction */
	void dmcRollback(Object metaDataObj);

	/** Commit&Reopen (Commit & Open-for-Append) */
	void dmcCommitAndResume(Object metaDataObj);

	// -------------------------------------------------------------------------
	// Some more operations
	// -------------------------------------------------------------------------

	/** Complete delete */
	void dmcDeletePersistent(Object metaDataObj);

	/** Complete delete but store meta data */
	void dmcDeletePersistentButStoreMetaData(Object metaDataObj);

	/*Returns the path to the redirected stderr*/

	String dmcGetNewStderrPath(Object metaDataObj);

	/*Returns the path to the redirected stdout*/

	String dmcGetNewStdoutPath(Object metaDataObj);

	//
	// Some more
	//

	// Does associated object belong to certain class?
	boolean dmcInstanceObjectOf(Object metaDataObj, String name);

	/**
	 * Needs no meta data object. It takes two names as strings, child first, then parent.
	 */
	boolean dmcInstanceOf(String child, String parent);

	/**
	 * Remove all column data.
	 */
	void dmcRemoveAllColumnData(Object metaDataObj);

	/**
	 * Get a column's unit.
	 *
	 * @return The unit as String or null when not set or unknown.
	 */
	String dmcGetUnitOfColumn(Object metaDataObj 	, int column);

	/**
	 * Get a column's name.
	 *
	 * @param column The column the name of which is requested.
	 *
	 * @return The column's name.
	 */
	String dmcGetNameOfColumn(Object metaDataObj, int column);

	/**
	 * Get a column type.
	 *
	 * @param column The column the type of which is requested.
	 *
	 * @return A string describing the type or <TT>null</TT> if
	 *           this has not been set.
	 *
	 * @see java.lang.Byte
	 * @see java.lang.Short
	 * @see java.lang.Integer
	 * @see java.lang.Long
	 * @see java.lang.Float
	 * @see java.lang.Double
	 */
	String dmcGetTypeOfColumn(Object metaDataObj, int column);

	// Getting number of columns
	int dmcGetNumberOfColumns(Object metaDataObj);

	/**
	 * offset and size are long, matching the column sizes from dmcGetSizeOfColumn.
	 */
	void dmcEvictColumnPart(Object metaDataObj, int column, long offset, long size);


}
