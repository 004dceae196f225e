/*
 * Declares the low-level storage calls reached through LLIOcommon, which this interface extends;
 * an LLIOcommon reference, such as LLIOFactory's result, needs a cast to this type before these
 * methods can be called. Every method takes an opaque Object first, and most then take a typeId
 * and a segment number that together address one segment of typed values. Each element type gets
 * readers plus three write shapes: a whole segment, a value array with a separate count, and a
 * part bounded by long start and end ids. Query, id reservation and metadata calls sit beside the
 * segment calls.
 */
package planck.idis;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface LLIO extends LLIOcommon{
	/**
	 * The lang argument is the only input besides the handle, so any language choice in the
	 * returned text comes from the caller.
	 */
	String dmcAboutStoreSystem(Object obj, String lang);
	
	/**
	 * Java has no unsigned types, so uint8 values travel in short arrays, uint16 in int arrays and
	 * uint32 in long arrays; each wider signed type holds the full unsigned range, for example
	 * 65535 for uint16, which a short cannot hold.
	 */
	void dmcAppendUint16Values(Object obj,
							   int typeId,
							   int[] values,
							   int length);
	
	/**
	 * Append calls take no segment number, only typeId, and pass the count in length separately
	 * from the array.
	 */
	void dmcAppendUint32Values(Object obj,
		   					   int typeId,
		   					   long[] values,
		   					   int length);
	
	void dmcAppendUint8Values(Object obj,
		   					  int typeId,
		   					  short[] values,
		   					  int length);
	
	/**
	 * Changed and evict notifications return nothing and declare no checked exceptions, so any
	 * failure can only reach the caller as an unchecked exception.
	 */
	void dmcChangedSegment(Object obj,
						   int typeId,
						   int segNo);
	
	void dmcEvictSegment(Object obj,
						 int typeId,
						 int segNo);
	
	/**
	 * The GetAll readers take neither a segment nor a range, unlike the matching GetUintNValues
	 * readers below that take long from and to bounds.
	 */
	int[] dmcGetAllUint16Values(Object obj,
			                  	int typeId);	
	
	long[] dmcGetAllUint32Values(Object obj,
                  				 int typeId);	
	
	short[] dmcGetAllUint8Values(Object obj,
                  				 int typeId);	
	
	/**
	 * Segment readers exist for boolean, byte, char, double, float, String, signed 16, 32 and 64
	 * bit values (mapped directly to short, int and long) and the three unsigned widths.
	 */
	boolean [] dmcGetBooleanSegment(Object obj, 
		                             int typeId,
		                             int segNo);
	
	byte [] dmcGetByteSegment(Object obj, 
	                          int typeId,
	                          int segNo);
	
	char [] dmcGetCharSegment(Object obj, 
                              int typeId,
                              int segNo);
	
	double [] dmcGetDoubleSegment(Object obj, 
                              	  int typeId,
                              	  int segNo);
	
	float [] dmcGetFloatSegment(Object obj, 
		                        int typeId,
		                        int segNo);
	
	/**
	 * Lowest and highest numbers and the segment count are all returned as int, the same type as
	 * the segNo parameters.
	 */
	int dmcGetHighestSegmentNumber(Object obj,
			                       int typeId);
	
	short[] dmcGetInt16Segment(Object obj, 
			                  int typeId, 
			                  int segNo);
	
	int [] dmcGetInt32Segment(Object obj, 
			                  int typeId, 
			                  int segNo);
	
	long [] dmcGetInt64Segment(Object obj, 
			                   int typeId, 
			                   int segNo);
	
	int dmcGetLowestSegmentNumber(Object obj,
			                      int typeId);
	
	/**
	 * Returns a raw Set selected by a class name string, so callers must cast the elements they
	 * take out.
	 */
	Set dmcGetMetaDataObjects(Object obj,
			                  String className);
	
	String dmcGetNameOfSegment(Object obj,
			                  int typeId, 
			                  int segNo);
	
	int dmcGetNumberOfSegments(Object obj,
			                   int typeId);
	
	/**
	 * The bounds are long while the segment numbers returned are int, and the result is
	 * two-dimensional rather than a flat list.
	 */
	int [][] dmcGetSegmentNumbers(Object obj,
		                          int typeId,
		                          long from,
		                          long to);
	
	int dmcGetSizeOfSegment(Object obj,
			                int typeId, 
			                int segNo);
	
	String [] dmcGetStringSegment(Object obj,
	 					           int typeId, 
	 					           int segNo);
	
	int[] dmcGetUint16Segment(Object obj,
				               int typeId, 
				               int segNo);	
	
	/**
	 * from and to are long, so a requested range is not limited to int indices even though the
	 * returned array is.
	 */
	int[] dmcGetUint16Values(Object obj,
     	                     int typeId,
     	                     long from,
     	                     long to);
	
	long[] dmcGetUint32Segment(Object obj,
				                int typeId, 
				                int segNo);	
	
	long[] dmcGetUint32Values(Object obj,
     	                      int typeId,
     	                      long from,
     	                      long to);
	
	short[] dmcGetUint8Segment(Object obj,
				               int typeId, 
				               int segNo);	
	
	short[] dmcGetUint8Values(Object obj,
     	                      int typeId,
     	                      long from,
     	                      long to);
	
	/**
	 * Checks the handle alone, with no typeId or class name.
	 */
	boolean dmcObligatoryMetaDataCheck(Object obj);
	
	/**
	 * The two dmcQuery overloads differ only in the seventh parameter, boolean compat here versus
	 * Collection candidates below; a literal null there can only match the Collection overload,
	 * since a boolean cannot be null.
	 */
	Collection dmcQuery(Object obj,
			String callerToken,
			String className,
			Map queryDataSynchronized,
			String forcedJoinPath, 
			String additionalQuery,
			boolean compat,
			boolean doProductDbChecks
			);
	
	Collection dmcQuery(Object obj,
			String callerToken,
			String className,
			Map queryDataSynchronized,
			String forcedJoinPath,
			String additionalQuery, 
			Collection candidates,
			boolean doProductDbChecks
			);
	
	/**
	 * Uses a constraintToken where dmcQuery takes a className, and adds an ignoreFetchGroups flag.
	 */
	Collection dmcQueryForCandidates(Object obj,
			String callerToken,
			String constraintToken,
			Map queryDataSynchronized,
			String forcedJoinPath,
			String additionalQuery,
			boolean ignoreFetchGroups,
			boolean doProductDbChecks
			);
	
	/**
	 * Unlike dmcQuery, takes no additionalQuery string and ends with its own compatCrossStatic
	 * flag.
	 */
	Collection dmcQueryAll  (Object obj,
				             String callerToken,
                             String className,
                             Map queryDataSynchronized,
                             String forcedJoinPath, 
                             boolean compatCrossStatic
                             );
	
	/**
	 * Carries the whole query as one Object instead of the separate token, class name, map and
	 * join path strings.
	 */
	Collection dmcQueryWithQueryObject  (Object obj,
			                             Object queryObject);
	
	void dmcRemoveSegment(Object obj,
			              int typeId, 
			              int segNo);
	
	/**
	 * Returns the id as a String built from the caller's considerTransactions flag, idPrefix and
	 * newId inputs.
	 */
	String dmcReserveID (Object obj,
						 boolean considerTransactions,
						 String idPrefix,
						 String newId);
	
	/**
	 * Segment setters take the full array and no count, so the array's own length is the amount
	 * handed over.
	 */
	void dmcSetBooleanSegment(Object obj,
			                  int typeId,
			                  int segNo, 
			                  boolean value[]);
	
	/**
	 * The boolean Values setter's last argument is named textNo, where the other Values setters
	 * name it length.
	 */
	void dmcSetBooleanValues(Object obj,
			                 int typeId,
		                     int segNo,
		                     boolean[] data,
		                     int textNo);
	
	/**
	 * Part setters bound the affected values with long StartId and EndId and pass the data array
	 * plus a textNo.
	 */
	void dmcSetBooleanValuesPart(Object obj,
			                     int typeId,
			                     int segNo,
			                     long StartId,
			                     long EndId,
			                     boolean[] data,
			                     int textNo);
	
	void dmcSetByteSegment(Object obj,
			               int typeId,
		                   int segNo, 
		                   byte value[]);
	
	void dmcSetByteValues(Object obj,
                          int typeId,
                          int segNo,
                          byte data[],
                          int length);
	
	void dmcSetByteValuesPart(Object obj,
                              int typeId,
                              int segNo,
                              long StartId,
                              long EndId,
                              byte[] data,
                              int textNo);
	
	void dmcSetCharSegment(Object obj,
			               int typeId,
		                   int segNo, 
		                   char value[]);
	
	void dmcSetCharValues(Object obj,
	                    int typeId,
	                    int segNo,
	                    char[] data,
	                    int length);
	
	void dmcSetCharValuesPart(Object obj,
	                        int typeId,
	                        int segNo,
	                        long StartId,
	                        long EndId,
	                        char[] data,
	                        int textNo);
	
    void dmcSetDoubleSegment(Object obj,
		                     int typeId,
		                     int segNo, 
		                     double value[]);
    
	void dmcSetDoubleValues(Object obj,
	                    int typeId,
	                    int segNo,
	                    double[] data,
	                    int length);
	
	void dmcSetDoubleValuesPart(Object obj,
	                        int typeId,
	                        int segNo,
	                        long StartId,
	                        long EndId,
	                        double[] data,
	                        int textNo);
	
	void dmcSetFloatSegment(Object obj,
			                int typeId,
			                int segNo, 
			                float value[]);
	
	void dmcSetFloatValues(Object obj,
	                    int typeId,
	                    int segNo,
	                    float[] data,
	                    int length);
	
	void dmcSetFloatValuesPart(Object obj,
	                        int typeId,
	                        int segNo,
	                        long StartId,
	                        long EndId,
	                        float[] data,
	                        int textNo);
	
	void dmcSetInt16Segment(Object obj,
			int typeId,
			int segNo,
			short[] value);
	
	void dmcSetInt16Values(Object obj,
                         int typeId,
                         int segNo,
                         short data[],
                         int length);
	
	void dmcSetInt16ValuesPart(Object obj,
                             int typeId, 
                             int segNo,
                             long StartId,
                             long EndId,
                             short[] data,
                             int textNo);
	
	/**
	 * Signed 32-bit setters use int arrays, while the uint16 setters below also use int arrays;
	 * the method name, not the array type, tells the two apart.
	 */
	void dmcSetInt32Segment(Object obj,
			int typeId,
			int segNo,
			int[] value);
	
	void dmcSetInt32Values(Object obj,
                         int typeId,
                         int segNo,
                         int data[],
                         int length);
	
	void dmcSetInt32ValuesPart(Object obj,
                             int typeId, 
                             int segNo,
                             long StartId,
                             long EndId,
                             int[] data,
                             int textNo);
	
	void dmcSetInt64Segment(Object obj,
			                   int typeId,
						   int segNo,
						   long[] value);
	
	void dmcSetInt64Values(Object obj,
		                   int typeId,
	                       int segNo,
	                       long data[],
	                       int length);
	
	void dmcSetInt64ValuesPart(Object obj,
		                         int typeId, 
		                         int segNo,
		                         long StartId,
		                         long EndId,
		                         long[] data,
		                         int textNo);
	
	void dmcSetStringSegment(Object obj,
			                   int typeId,
				          int segNo, 
				          String [] value);
	
	void dmcSetStringValues(Object obj,
	                    int typeId, 
	                    int segNo,
	                    String[] data,
	                    int length);
	
	/**
	 * The String part setter ends with length where the other part setters end with textNo.
	 */
	void dmcSetStringValuesPart(Object obj,
	                        int typeId,
	                        int segNo,
	                        long startValueId,
	                        long endValueId,
	                        String[] data,
	                        int length);
	
	/**
	 * uint16 values are passed as int, so the full 0 to 65535 range fits.
	 */
	void dmcSetUint16Segment(Object obj,
			int typeId,
			int segNo,
			int[] value);
	
	void dmcSetUint16Values(Object obj,
                          int typeId,
                          int segNo,
                          int data[],
                          int length);
	
	void dmcSetUint16ValuesPart(Object obj,
                              int typeId, 
                              int segNo,
                              long StartId,
                              long EndId,
                              int[] data,
                              int textNo);
	
	void dmcSetUint32Segment(Object obj,
			int typeId,
			int segNo,
			long[] value);
	/**
	 * uint32 values are passed as long, so values above 2147483647 stay positive.
	 */
	void dmcSetUint32Values(Object obj,
                          int typeId,
                          int segNo,
                          long data[],
                          int length);
	
	void dmcSetUint32ValuesPart(Object obj,
                              int typeId, 
                              int segNo,
                              long StartId,
                              long EndId,
                              long[] data,
                              int textNo);
	
	void dmcSetUint8Segment(Object obj,
			int typeId,
			int segNo,
			short[] value);
	
	void dmcSetUint8Values(Object obj,
                         int typeId,
                         int segNo,
                         short data[],
                         int length);
	
	/**
	 * uint8 values are passed as short, so 0 to 255 fits without the sign wrap a byte would cause
	 * above 127.
	 */
	void dmcSetUint8ValuesPart(Object obj,
                             int typeId, 
                             int segNo,
                             long StartId,
                             long EndId,
                             short[] data,
                             int textNo);
}
