package planck.processcoord;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Settings are saved to base.pref in SystemInfo.PLANCK_DIR. Every instance shares that file and
 * the static KEYS and DEFAULTS tables.
 */
public class BaseDefaults extends APreferenceHandler
{
	/** Preference source file. */
	private static final File SOURCE =
		new File(SystemInfo.PLANCK_DIR, "base.pref");

	/** Preference file open directory. */
	public static final String FILE_OPEN_DIR = "file.open.directory";

	/** last file open array. */
	public static final String LAST_OPEN ="last.open";

	/** last file open directory array. */
	public static final String LAST_OPEN_DIR = "last.open.dir";

	/** Last opened files maximum display count. */
	public static final String LAST_OPEN_MAX = "last.open.max";

	/** Actual last open index. */
	public static final String ACTUAL_OPEN = "actual.open";

	/** Look and feel setting. */
	public static final String LOOK_AND_FEEL = "system.lookandfeel";

	/** LOCAL login for coordinator flag. */
	public static final String LOGIN_LOCAL_FL = "login.local.fl";

	/** localhost register as Coordinator register message. */
	public static final String LOCALHOST_WARN = "localhost.warn";

	/** Localhost register in Registry flag for PllRemote. */
	public static final String LOCALHOST_RMI = "localhost.rmi";

	/** Coordinator Registry port. */
	public static final String RMI_PORT = "rmi.port";

	/** Coordinator Registry ID. */
	public static final String RMI_ID = "rmi.id";

	/** Disconnect resume mode . */
	public static final String RESUME_MODE = "resume.mode";

	/** Last coordinator hosts array . */
	public static final String COORDINATOR_HOST_ARRAY = "coordinator.host";

	/** Default coordinator host . */
	public static final String COORDINATOR_HOST = "coordinator.default";

	/** Last Globus hosts array setting . */
	public static final String GLOBUS_HOST_ARRAY = "globus.host";

	/** Default Globus host . */
	public static final String GLOBUS_HOST = "globus.host.default";

	/** Last Globus data hosts array setting . */
	public static final String GLOBUS_DATAHOST_ARRAY = "globus.datahost";

	/** Default Globus data host . */
	public static final String GLOBUS_DATAHOST = "globus.datahost.default";

	/** Last Globus manager hosts array setting . */
	public static final String GLOBUS_MANAGER_ARRAY = "globus.manager";

	/** Default Globus manager host . */
	public static final String GLOBUS_MANAGER = "globus.manager.default";

	/** Module stack tracing flag. */
	public static final String STACKTRC = "completeStackTrace";

	/** Log Administrator flag. */
	public static final String LOGGING_ADMIN = "logging.admin";

	/** Log Manager flag. */
	public static final String LOGGING_SEMA = "logging.manager";

	/** Log Coordinator flag. */
	public static final String LOGGING_PICO = "logging.coordinator";

	/** Log Pipeline Editor flag. */
	public static final String LOGGING_PIED= "logging.editor";

	/** Virtual Infrastructure (FEDL) flag. */
	public static final String LOGGING_FEDL = "logging.fedlayer";

	/** Log DMC's IDIS flag. */
	public static final String LOGGING_IDIS = "logging.idis";

	/** Log RMI flag. */
	public static final String LOGGING_RMI = "logging.remote";

	/** Log Object Parrot flag. */
	public static final String LOGGING_DMC = "logging.toodi";

	/** Module flag. */
	public static final String LOGGING_MODULE = "logging.module";

	/** Disk Management Component flag. */
	public static final String DMC_ENABLE = "dmc.enable";

	/** Database system checked flag. */
	public static final String DMC_CHECKED = "dmc.database.checked";

	/** Warning flag for broken data server. */
	public static final String DMC_WARNING = "dmc.database.warning";

	/** Last queue hosts array setting . */
	public static final String DMC_QUEUE = "dmc.database.queue";

	/** Last queue hosts IDIS array setting . */
	static final String DMC_QUEUE_IDIS = "dmc.database.queue.idis";

	/** Last queue hosts LOCAL array setting . */
	static final String DMC_QUEUE_LOCAL = "dmc.database.queue.local";

	/** Last data server hosts array. */
	public static final String DMC_HOST = "dmc.database.host";

	/** Last data server hosts IDIS array setting. */
	static final String DMC_HOST_IDIS = "dmc.database.host.idis";

	/** Last data server hosts LOCAL array setting. */
	static final String DMC_HOST_LOCAL = "dmc.database.host.local";

	/** DMC initiate key. */
	public static final String DMC_INITIATE = "initiate";

	/** Score of the coordinator's initial tests that stops a run. */
	public static final String ERROR_LIMIT = "errorLimit";

	/** Wait of the coordinator between two looks at a run, in ms. */
	public static final String WAIT_CONST = "waitConst";

	/** Folder of the modules' parameter files; "=" is the pipeline's working folder. */
	public static final String PARAMETER_DIR = "executeHostParameterDirectory";

	/**
	 * Use GAT (backward), not Globus services flag.
	 */
	public static final boolean GAT_NEW = false;

	/**
	 * Use GAT (GAT_NEW), not Globus services flag.
	 */
	public static final boolean BACKWARD = true;

	/** No scheduler.  */
	public static final String SCHEDULER_NONE = "none";

	/** Local scheduler.  */
	public static final String
		SCHEDULER_LOCAL = "local";

	/** Globus scheduler.  */
	public static final String
		SCHEDULER_GLOBUS = "GlobusBrokerAdaptor";

	/** SGE scheduler. */
	public static final String
		SCHEDULER_SGE = "sge";

	/** PBS scheduler. */
	public static final String
		SCHEDULER_PBS = "pbs";

	/** SGE Default script. */
	public static final String
		SCHEDULER_SGE_SCRIPT = "sge.script";

	/** PBS Default script. */
	public static final String
		SCHEDULER_PBS_SCRIPT = "pbs.script";

	/** No data resume. */
	public static final String RESUME_NONE = "NONE";

	/** Save data for resume. */
	public static final String RESUME_SAVE = "SAVE";

	/** Resume private data. */
	public static final String RESUME_PRIVATE = "PRIVATE";

	/** Resume with evaluation of parameter variance. */
	public static final String RESUME_OPTIMISTIC = "OPTIMISTIC";

	/** The composition's settings' key prefix. */
	private static final String PREFIX = "base.";

	/** The settings' keys to be stored. */
	private static final String KEYS[] =
	{
		LOOK_AND_FEEL,
		FILE_OPEN_DIR,
		LAST_OPEN,
		LAST_OPEN_DIR,
		LAST_OPEN_MAX,
		DMC_ENABLE,
		LOCALHOST_WARN,
		LOCALHOST_RMI,
		COORDINATOR_HOST_ARRAY,
		COORDINATOR_HOST,
		GLOBUS_DATAHOST_ARRAY,
		GLOBUS_DATAHOST,
		RMI_ID,
		RMI_PORT,
		GLOBUS_HOST_ARRAY,
		GLOBUS_HOST,
		GLOBUS_MANAGER_ARRAY,
		GLOBUS_MANAGER,
		GLOBUS_DATAHOST_ARRAY,
		GLOBUS_DATAHOST,
		DMC_QUEUE_IDIS,
		DMC_QUEUE_LOCAL,
		DMC_HOST_IDIS,
		DMC_HOST_LOCAL,
		STACKTRC,
		RESUME_MODE,
		LOGGING_ADMIN,
		LOGGING_SEMA,
		LOGGING_PICO,
		LOGGING_PIED,
		LOGGING_FEDL,
		LOGGING_IDIS,
		LOGGING_RMI,
		LOGGING_DMC,
		LOGGING_MODULE,
		ERROR_LIMIT,
		WAIT_CONST,
		PARAMETER_DIR,
		// set on the editor's configuration pages
		"path.akt",
		DMC_HOST,
		DMC_WARNING,
		"scheduler.adaptor"
	};

	/** The standard settings' key values fill. */
	private static final Object[][] DEFAULTS =
	{
		{ LOOK_AND_FEEL, "System" },
		{ FILE_OPEN_DIR, System.getProperty("user.home")},
		{ LAST_OPEN, new String[0] },
		{ LAST_OPEN_DIR, new String[0] },
		{ LAST_OPEN_MAX, new Integer(8) },
		{ LOCALHOST_WARN, Boolean.FALSE },
		{ LOCALHOST_RMI, Boolean.FALSE },
		{ RMI_ID, System.getProperty("user.name") },
		{ COORDINATOR_HOST_ARRAY, new String[0] },
		{ GLOBUS_HOST_ARRAY, new String[0] },
		{ GLOBUS_DATAHOST_ARRAY, new String[0] },
		{ GLOBUS_MANAGER_ARRAY, new String[0] },
		{ DMC_ENABLE, Boolean.FALSE },
		{ RESUME_MODE, RESUME_NONE },
		{ LOGGING_ADMIN, Boolean.TRUE },
		{ LOGGING_SEMA, Boolean.FALSE },
		{ LOGGING_PICO, Boolean.TRUE },
		{ LOGGING_PIED, Boolean.FALSE },
		{ LOGGING_RMI, Boolean.FALSE },
		{ LOGGING_DMC, Boolean.FALSE },
		{ LOGGING_FEDL, Boolean.FALSE },
		{ LOGGING_MODULE, Boolean.TRUE },
		{ ERROR_LIMIT, new Integer(32) },
		{ WAIT_CONST, new Integer(100) },
		{ PARAMETER_DIR, "=" }
		};

	/** Set preferences to be arrays. */
	static
	{
		// Runs once at class load, before any BaseDefaults instance loads or checks settings. Only
		// these three host arrays are passed to setDiscrete; LAST_OPEN, LAST_OPEN_DIR and
		// GLOBUS_DATAHOST_ARRAY are not.
		PreferenceManager.setDiscrete(COORDINATOR_HOST_ARRAY);
		PreferenceManager.setDiscrete(GLOBUS_HOST_ARRAY);
		PreferenceManager.setDiscrete(GLOBUS_MANAGER_ARRAY);
	}
	/**
	 * Create BaseDefaults' handler.
	 */
	public BaseDefaults() { super(SOURCE); }

	/**
	 * Check for consistent settings.
	 *
	 * @param pref The settings to be checked.
	 */
	protected void check(PreferenceHash pref)
	{
		// check key existence
		pref.checkString(LOOK_AND_FEEL);
		pref.checkString(FILE_OPEN_DIR);
		pref.checkArray(LAST_OPEN);
		pref.checkArray(LAST_OPEN_DIR);
		pref.checkInteger(LAST_OPEN_MAX);
		pref.checkArray(COORDINATOR_HOST_ARRAY);
		// LOCALHOST_RMI is checked before it is read, because its value decides whether
		// "localhost" is removed from or added to the coordinator host list.
		pref.checkBool(LOCALHOST_RMI);
		if (!pref.getBool(null, LOCALHOST_RMI))
		{
			// When LOCALHOST_RMI is false, "localhost" must not stay in the coordinator host list.
			for (int i = 0, max = pref.getArrayCount(null, COORDINATOR_HOST_ARRAY);
			     i < max; i++)
			{
				String val = pref.getArrayString(null, COORDINATOR_HOST_ARRAY,i);
				if ("localhost".equals(val))
				{
					// Only the first "localhost" entry is removed. The break also stops the loop
					// before it runs on with indices and a max that the deletion has shifted.
					pref.deleteArrayString(null, COORDINATOR_HOST_ARRAY, i, null);
					break;
				}
			}
		}
		else
		{
			// When LOCALHOST_RMI is true, "localhost" is added only if absent, so repeated checks
			// never duplicate it.
			if (!pref.containsArrayString(null, COORDINATOR_HOST_ARRAY, "localhost"))
			{
				pref.addArrayString(null, COORDINATOR_HOST_ARRAY, "localhost", null);
			}
		}
		pref.checkBool(LOCALHOST_WARN);
		pref.checkString(COORDINATOR_HOST);
		// "".equals is null-safe. An empty default host is stored as null, so later reads see a
		// single form for no default coordinator.
		if("".equals(pref.getString(null, COORDINATOR_HOST)))
		{
			pref.setString(null, COORDINATOR_HOST, null, null);
		}
		pref.checkString(RMI_ID);
		pref.checkString(RESUME_MODE);
		pref.checkBool(DMC_ENABLE);
		pref.checkString(DMC_QUEUE_IDIS);
		pref.checkString(DMC_QUEUE_LOCAL);
		pref.checkString(DMC_HOST_IDIS);
		pref.checkString(DMC_HOST_LOCAL);
		pref.checkBool(LOGGING_SEMA);
		pref.checkBool(LOGGING_ADMIN);
		pref.checkBool(LOGGING_PICO);
		pref.checkBool(LOGGING_PIED);
		pref.checkBool(LOGGING_FEDL);
		pref.checkBool(LOGGING_DMC);
		pref.checkBool(LOGGING_RMI);
		pref.checkBool(LOGGING_IDIS);
		pref.checkBool(LOGGING_MODULE);

		pref.checkArray(GLOBUS_HOST_ARRAY);
		pref.checkString(GLOBUS_HOST);
		pref.checkArray(GLOBUS_DATAHOST_ARRAY);
		pref.checkString(GLOBUS_DATAHOST);
		pref.checkArray(GLOBUS_MANAGER_ARRAY);
		pref.checkString(GLOBUS_MANAGER);
		pref.checkInteger(ERROR_LIMIT);
		pref.checkInteger(WAIT_CONST);
		pref.checkString(PARAMETER_DIR);
	}

	/**
	 * Correct old settings keys to fit to new specifications.
	 *
	 * @param pref The PreferenceHash to be corrected.
	 */
	void correctOld(PreferenceHash pref)
	{
		// Only the keys listed here are passed to correctKey with PREFIX. RMI_ID, RMI_PORT,
		// RESUME_MODE and the Globus keys are left as they are.
		pref.correctKey(LOOK_AND_FEEL, PREFIX);
		pref.correctKey(FILE_OPEN_DIR, PREFIX);
		pref.correctKey(LAST_OPEN, PREFIX);
		pref.correctKey(LAST_OPEN_DIR, PREFIX);
		pref.correctKey(LAST_OPEN_MAX, PREFIX);
		pref.correctKey(LOCALHOST_WARN, PREFIX);
		pref.correctKey(LOCALHOST_RMI, PREFIX);
		pref.correctKey(COORDINATOR_HOST_ARRAY, PREFIX);
		pref.correctKey(COORDINATOR_HOST, PREFIX);
		pref.correctKey(DMC_ENABLE, PREFIX);
		pref.correctKey(DMC_QUEUE_IDIS, PREFIX);
		pref.correctKey(DMC_QUEUE_LOCAL, PREFIX);
		pref.correctKey(DMC_HOST_IDIS, PREFIX);
		pref.correctKey(DMC_HOST_LOCAL, PREFIX);
		pref.correctKey(STACKTRC, PREFIX);
		pref.correctKey(LOGGING_ADMIN, PREFIX);
		pref.correctKey(LOGGING_SEMA, PREFIX);
		pref.correctKey(LOGGING_PICO, PREFIX);
		pref.correctKey(LOGGING_PIED, PREFIX);
		pref.correctKey(LOGGING_FEDL, PREFIX);
		pref.correctKey(LOGGING_IDIS, PREFIX);
		pref.correctKey(LOGGING_RMI, PREFIX);
		pref.correctKey(LOGGING_DMC, PREFIX);
		pref.correctKey(LOGGING_MODULE, PREFIX);
	}

	/**
	 * Get initial settings values.
	 *
	 * @param key The key of the requested value.
	 *
	 * @return The requested value or <TT>null</TT> to skip.
	 */
	protected Object getDefault(String key)
	{
		// Linear scan over DEFAULTS. Keys with no entry, such as COORDINATOR_HOST, STACKTRC or
		// RMI_PORT, return null. FILE_OPEN_DIR and RMI_ID take the system property values read
		// when the class was loaded.
		for (int i = 0; i < DEFAULTS.length; i++)
		{
			if (key.equals(DEFAULTS[i][0])) { return DEFAULTS[i][1]; }
		}
		return null;
	}

	/**
	 * Check for equality.
	 *
	 * @param obj The object to compare to.
	 *
	 * @return <TT>true</TT> when obj is of class BaseDefaults.
	 */
	public boolean equals(Object obj)
	{
		// Compares exact runtime class names, so any two BaseDefaults instances are equal, while a
		// subclass instance is not.
		if (obj == null) { return false; }
		else if(this == obj) { return true; }
		else { return BaseDefaults.class.getName().equals(obj.getClass().getName()); }
	}

	/**
	 * Hash code of this instance.
	 *
	 * @return The hash value for this class.
	 */
	public int hashCode() { return BaseDefaults.class.getName().hashCode(); }

	/**
	 * Check for stored key's mode attribute.
	 *
	 * @param key The key to test.
	 *
	 * @return <TT>true</TT> when key is to be saved.
	 */
	protected boolean isKeyForSave(String key)
	{
		// Matches by prefix, not equality: "last.open.dir" and "last.open.max" both start with
		// "last.open", and "globus.host.default" starts with "globus.host", so one entry can cover
		// several keys. A null key throws NullPointerException.
		for (int i = 0; i < KEYS.length; i++)
		{
			if (key.startsWith(KEYS[i])) { return true; }
		}
		return false;
	}

	/**
	 * Check for handling key value as inverse boolean.
	 *
	 * @param key The key to test.
	 *
	 * @return <TT>true</TT> if handling the value the opposite way as stored.
	 */
	protected boolean isKeyInverseBoolean(String key) { return false; }

	/**
	 * Get the perferences settings' keys.
	 *
	 * @param holder The preference hash to use.
	 */
	protected void keys(PreferenceHash holder) { addKeys(holder, KEYS); }

	/**
	 * Load settings from base description file.
	 *
	 * @param pref The preference to fill from file.
	 * @param in The stream to load preferences from.
	 *
	 * @throws IOException When loading fails.
	 */
	protected void load(PreferenceHash pref, InputStream in)  throws IOException
	{
		// The stack trace setting is applied right after loading, because its value comes from the
		// file just read. Loading therefore also changes the global Utils stack trace state.
		pref.load(in, false, false);
		Utils.setStackTrace(pref.getBool(null, STACKTRC));
	}

	/**
	 * Store preference to base description file.
	 *
	 * @param pref The preferences to save.
	 * @param out The stream to store preferences to.
	 *
	 * @throws IOException When storing fails.
	 */
	protected void save(PreferenceHash pref, OutputStream out)
		throws IOException
	{
		// The third argument passes this handler to store.
		pref.store(out, "Generated by ProC Base System", this);
	}
}
