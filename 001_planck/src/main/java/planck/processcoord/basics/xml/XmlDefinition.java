/*
 * Reads single facts from XML files with a kXML pull parser: an attribute of the first matching
 * element, the text of the doctype declaration, or the names of all dataType elements. Each reader
 * opens its own input and walks tokens until it finds what it needs or reaches the end of the
 * document. Parse and I/O errors are logged as warnings rather than thrown, and the input is
 * closed in a finally block. getDocType and isType both go through getDocDecl, so each call reads
 * the file again from the start. Data type names come from a private file in the Planck directory
 * when it can be opened, and otherwise from a classpath resource.
 */
package planck.processcoord.basics.xml;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import planck.processcoord.SystemInfo;
import planck.processcoord.Utils;

/**
 * Manage low level xml file access.
 * 
 */
public class XmlDefinition
{
	public static final Logger   LOGGER         = Logger.getLogger(XmlDefinition.class.getName());
	/**
	 * private data type file
	 */
	public static final String   DATA_TYPE_FILE_NAME = "dataTypes.xml";
	/**
	 * Tried first by getDataTypeReader; only if it cannot be opened is DATA_TYPE_RESOURCE used.
	 */
	public static final File     PRIV_DATA_TYPE_FILE = new File(SystemInfo.PLANCK_DIR, DATA_TYPE_FILE_NAME);
	/**
	 * data type file as resource.
	 */
	public static final String   DATA_TYPE_RESOURCE       = "/planck/processcoord/pipelinesetup/" + "dataTypes.xml";
	/**
	 * the token which starts the pipeline definition part
	 */
	public static final String   TOKEN_PIPELINE_DEFINITION = "Pipelinedefinition";
	/**
	 * suffix of all Planck data files.
	 */
	public final static String EXTENSION = ".xml";
	/**
	 * These names are matched against the doctype declaration text by isType as substrings, not as
	 * whole names.
	 */
	public final static String TYPE_SUBPIPELINE_DEF = "subpipedef.dtd";
	public final static String TYPE_PIPELINE_MODULE = "pipemod.dtd";
	public final static String TYPE_PIPELINE_CONF   = "pipeconf.dtd";
	public final static String TYPE_SAMPLER_DEF        = "sampler.dtd";
	public final static String TYPE_PIPELINE_DEF    = "pipedef.dtd";
	
	/**
	 * read a attribute from a file. the token specifies the element and the XML parser 
	 * looks for the parameter in this element.
	 * 
	 * @param src the xml file
	 * @param token the element name
	 * @param param the attribute name
	 * @return the attribute value or null
	 */
	public static String getAttribute(File src, String token, String param) {
	   // Stays null when no element name equals token ignoring case, when that element lacks the
	   // attribute, or when reading fails.
	   String result = null;
	   FileReader in = null;
	   KXmlParser parser = new KXmlParser();
	   try {
	      in = new FileReader(src);
	      parser.setInput(in);
	      // Only the first matching element counts; the break stops the scan there, so later
	      // elements with the same name are ignored.
	      while (parser.getEventType() != KXmlParser.END_DOCUMENT) {
	         if (parser.getEventType() == KXmlParser.START_TAG) {
	            if (parser.getName().equalsIgnoreCase(token)) {
	               result = parser.getAttributeValue(null, param);
	               break;
	            }
	         }
	         parser.nextToken();
	      }
	   } catch (XmlPullParserException ex) {
	      Utils.log(LOGGER, Level.WARNING, "error.xml.read", ex);
	   } catch (IOException ex) {
	      Utils.log(LOGGER, Level.WARNING, "error.xml.read", ex);
	   } finally {
	      try {
	         if (in != null)
	            in.close();
	      } catch (IOException ex) {
	         Utils.log(LOGGER, Level.WARNING, "error.xml.close", ex);
	      }
	   }
	   return result;
	}


	/**
	 * A missing private file makes FileReader throw an IOException, which selects the bundled
	 * resource instead; the caller owns the returned reader and must close it.
	 */
	public static InputStreamReader getDataTypeReader()
	{
		InputStreamReader in;
		
		try {
			in = new FileReader(PRIV_DATA_TYPE_FILE);
		} catch (IOException ex) {
			in = new InputStreamReader(XmlDefinition.class
					.getResourceAsStream(XmlDefinition.DATA_TYPE_RESOURCE));
		}
		return in;
	}


	/**
	 * get the name of DTD of the file.
	 * @param src
	 * @return the type or ""
	 */
	public static String getDocType(File src) {
	   String docType = getDocDecl(src);
	   // For a declaration such as pipeline SYSTEM "dtd/pipeconf.dtd", posA lands just after the
	   // first quote and posE on the last quote.
	   int posA = docType.indexOf('"') + 1;
	   int posE = docType.lastIndexOf('"');
	   // An empty declaration gives posA 0 and posE -1, so files without a doctype return "".
	   if (posE < posA) { // no quoted DTD reference found
	      return "";
	   }
	   // Each of backslash, slash and colon moves the start past the last such separator before
	   // the closing quote, and max keeps it from moving before the opening quote; the example
	   // yields "pipeconf.dtd".
	   posA = Math.max(docType.lastIndexOf('\\', posE) + 1, posA);
	   posA = Math.max(docType.lastIndexOf('/', posE) + 1, posA);
	   posA = Math.max(docType.lastIndexOf(':', posE) + 1, posA);
	   return docType.substring(posA, posE);
	}

	/**
	 * Files without a doctype declaration yield an empty string and so match no non-empty type.
	 */
	public static boolean isType(File src, String type) {
	   String docType = getDocDecl(src);
	   if (docType.indexOf(type) >= 0)
	      return true;
	   else 
	      return false;
	}


	/**
	 * Names are returned in document order with duplicates kept; on a read error the names found
	 * so far are returned.
	 */
	public static Vector readDataNames()
	{
		Vector result = new Vector();
		InputStreamReader in = null;
		try {

			in = getDataTypeReader();
			KXmlParser parser = new KXmlParser();
			parser.setInput(in);
			while (parser.getEventType() != KXmlParser.END_DOCUMENT) {
				if (parser.getEventType() == KXmlParser.START_TAG) {
					if ("dataType".equalsIgnoreCase(parser.getName())) {
						result.add(parser.getAttributeValue("", "name"));
					}
				}
				parser.nextToken();
			}
		} catch (XmlPullParserException ex) {
			Utils.log(LOGGER, Level.WARNING, "error.xml.read", ex);
		} catch (IOException ex) {
			Utils.log(LOGGER, Level.WARNING, "error.xml.read", ex);
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException ex) {
				Utils.log(LOGGER, Level.WARNING, "error.xml.close", ex);
			}
		}
		return result;
	}

	/**
	 * Returns the raw text of the first DOCDECL token, or "" if there is none or reading fails.
	 */
	private static String getDocDecl(File src) {
	   String result = "";
	   FileReader in = null;
	   KXmlParser parser = new KXmlParser();

	   try {
	      in = new FileReader(src);
	      parser.setInput(in);
	      while (parser.getEventType() != KXmlParser.END_DOCUMENT) {
	         if (parser.getEventType() == KXmlParser.DOCDECL) {
	            result = parser.getText();
	            break;
	         }
	         parser.nextToken();
	      }
	   } catch (XmlPullParserException ex) {
	      Utils.log(LOGGER, Level.WARNING, "error.xml.read", ex);
	   } catch (IOException ex) {
	      Utils.log(LOGGER, Level.WARNING, "error.xml.read", ex);
	   } finally {
	      try {
	         if (in != null)
	            in.close();
	      } catch (IOException ex) {
	         Utils.log(LOGGER, Level.WARNING, "error.xml.close", ex);
	      }
	   }

	   return result;
	}
}
