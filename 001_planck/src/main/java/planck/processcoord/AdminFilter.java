package planck.processcoord;

import java.util.logging.Filter;
import java.util.logging.LogRecord;

public class AdminFilter implements Filter
{
   /**
    * Create a new AdminFilter.
    */
   public AdminFilter() {}

   /**
    * Check for loggability of the given record. Records of type
    * <TT>PipelineLogRecord</TT> are loggable only at level CONSOLE or above.
    *
    * @param record The LogRecord to be tested.
    *
    * @return <TT>true</TT> if loggable.
    */
   public boolean isLoggable(LogRecord record)
   {
       // Records that are not PipelineLogRecord always pass. Pipeline records need a level at or
       // above CONSOLE.
       return (record instanceof PipelineLogRecord) ?
         (record.getLevel().intValue() >=
         PLoggingLevel.CONSOLE.intValue()) : true;
   }
}
