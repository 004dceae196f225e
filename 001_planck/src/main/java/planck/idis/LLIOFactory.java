/*
 * Builds the LLIOcommon adapter named by the system property planck.idis.llio and caches it in
 * sAdaptor. getAdapter creates it on first use. initLLIO asks the adapter for its info text and,
 * if that contains TOODI in any letter case, rewrites the database name through setAnfDB before
 * calling dmcInitializeLLIO.
 */
package planck.idis;

import java.lang.reflect.Constructor;

public class LLIOFactory {
	private static final String LLIO_PROPERTY = "planck.idis.llio";
	private static final Class[] INIT_PARAM = {};
	private static final Object[] INIT_VALUE = {};
	
	public static LLIOcommon sAdaptor = null;
	
	public static String inDB;
	public static String anfDB="TOODI%testdb%%";
	
	private LLIOFactory(){ }
	
	/**
	 * sAdaptor is public, so assigning it beforehand makes this return that object without reading
	 * the property.
	 */
	public static LLIOcommon getAdapter() {
		if(sAdaptor==null){
			sAdaptor = getClient();
		}
		return sAdaptor;
	}
	
	public static LLIOcommon getClient() {
		// get configured LLIO interface
		String className = System.getProperty(LLIO_PROPERTY);
		if (className == null) {
			throw new ConfigurationError("missing property " + LLIO_PROPERTY);
		}
		
		try {
			Class factoryClass = Class.forName(className);
			// Requires a public no-argument constructor; any other failure, including a class that
			// is not an LLIOcommon, is wrapped in a ConfigurationError.
			Constructor init = factoryClass.getConstructor(INIT_PARAM);
			LLIOcommon adaptor = (LLIOcommon) init.newInstance(INIT_VALUE);
			return adaptor;
		} catch (ClassNotFoundException e) {
			throw new ConfigurationError(className + " not found", e);
		} catch (SecurityException e) {
			throw new ConfigurationError(className + " cannot be loaded", e);
		} catch (Exception e) {
			throw new ConfigurationError(className + " could not be instantiated", e);
		}
	}
	
	private static class ConfigurationError extends RuntimeException {
		private static final long serialVersionUID = 7615863242806499351L;
	
		public ConfigurationError(String message) {
			super(message);
		}
	   
		public ConfigurationError(String message, Throwable rootCause) {
			super(message, rootCause);
	   }
	}
	
	/**
	 * For db "x", inDB becomes TOODI%x and anfDB becomes TOODI%x%%.
	 */
	public static void setAnfDB(String db){
		inDB = String.valueOf("TOODI%"+db);
		anfDB = String.valueOf(inDB+"%%");
	}
	
	public static Object initLLIO(LLIOcommon adapt, String dbName) throws Exception{
		return initLLIO(adapt, dbName, "");
	}
	
	public static Object initLLIO(LLIOcommon adapt, String dbName, String initString) throws Exception{
		Object initObj;
		String dataBase = dbName;
		String test;
		String test1;
		
		test = adapt.dmcGetDMCInfo();
		test1 = test.toUpperCase();
		int index = test1.indexOf("TOODI");
	    
		if(index!=-1){
			setAnfDB(dbName);
			// With dbName "x" and initString "", dataBase becomes TOODI%x%%%.
			dataBase = String.valueOf(anfDB+"%"+initString);
		}
		
		initObj = adapt.dmcInitializeLLIO(dataBase);
		
		return initObj;
	}
}
