package planck.processcoord.basics.xml;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Instances of this class get and provide information about the PLANCK datatype
 * tree.
 */
public class PlanckXmlDataModel {

	/**
	 * Maps each type name to its node. types holds only the root types.
	 */
	private Hashtable dictionary = new Hashtable();

	private Vector types = new Vector();
	
	/**
	 * Creates a new instance that uses the default datatype definition
	 * for getting the underlying datatype tree.
	 */
	public PlanckXmlDataModel() {
		InputStreamReader reader = XmlDefinition.getDataTypeReader();
		try {
			readDataTypes(reader);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Creates a new instance that reads the tree from the given
	 * stream reader.
	 * @param reader
	 */
	public PlanckXmlDataModel(InputStreamReader reader) {
		readDataTypes(reader);
	}
	
	/**
	 * Extracts the parent types from the specified datatype.
	 * @param dataType
	 * @return a set of parent type names; each of them corresponding to an
	 * <dataType> element in the tree read in the constructor. 
	 */
	public Set getAllParents(String dataType) {
		// The set includes the type itself. An unknown or null name yields an empty set, because
		// Hashtable.get throws on null and that is caught here.
		Set result = new HashSet();

		try {
			XmlDataType typ = (XmlDataType) dictionary.get(dataType);
			while (typ != null) {
				result.add(typ.getName());
				typ = typ.getParent();
			}

		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Returns the specified generation of parent of the datatype.
	 * @param type Source datatype
	 * @param generation 0 for itself; 1 for the next parent; etc.
	 * @return Retrieve the specified generation of a datatype.
	 */
	public XmlDataType getParent(XmlDataType type, int generation) {
		XmlDataType current; 
		current = type;
	
		int gen = 0;
		
		// A generation beyond the root yields null. Generation 0 returns type unchanged.
		while ((current != null) && (gen < generation)) {
			current = current.getParent();
			gen = gen + 1;
		}
		return current;
	}

	/**
	 * Returns true for the datatypes a and b if b is a base type of a
	 * or any other of its parents. 
	 * @param objectType1
	 * @param objectType2
	 */
	public boolean isInstanceOf(String objectType1, String objectType2) {
		// Also true when both names are equal, since the type's own name is in the set.
		Set parents = getAllParents(objectType1);

		boolean result = parents.contains(objectType2);
		return result;
	}

	/**
	 * Returns true if the datatype is contained in the tree.
	 * @param dataType
	 */
	public boolean isKnownDatatype(String dataType) {
		Object found = dictionary.get(dataType); 
		boolean result = (found != null);
		return result;
	}

	private void readDataTypes(InputStreamReader reader) {

		// Depth 2 is the depth of root dataType elements. relativ is how many levels the new
		// element sits above the previous one: 0 means sibling (same parent), 1 means go up one
		// ancestor, and negative means child of the last type. Going deeper is assumed to be one
		// level at a time.
		int prefDepth;
		prefDepth = 2;
		try {
			XmlDataType curParType, lastType;
			curParType = null;
			lastType = null;
			KXmlParser parser = new  KXmlParser();
			parser.setInput(reader);

			while (parser.getEventType() != KXmlParser.END_DOCUMENT) {
				if (parser.getEventType() == KXmlParser.START_TAG) {
					if ("dataType".equalsIgnoreCase(parser.getName())) {
						int relativ;
						relativ = prefDepth - parser.getDepth();
						String name;
						name = parser.getAttributeValue("", "name");
						if (relativ >= 0) {
							curParType = getParent(curParType, relativ);
						} else {
							curParType = lastType;
						}
						XmlDataType curType = new XmlDataType(name, curParType);
						// A repeated name replaces the earlier entry in the dictionary. A root is
						// still added to types each time.
						dictionary.put(name, curType);
						if (curParType == null)
							types.add(curType);
						prefDepth = parser.getDepth();
						lastType = curType;

					}
				}
				parser.nextToken();
			} // while
		} catch (FileNotFoundException e) {
		} catch (XmlPullParserException e) {
		} catch (IOException e) {
		}
	}
	}
