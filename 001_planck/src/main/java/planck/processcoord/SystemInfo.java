/*
 * Derives platform, path and configuration values once, in a static initializer, and publishes
 * them as JVM system properties. The init steps run in a fixed order: OS, window system,
 * architecture, install paths, then the derived properties. The order matters because each step
 * reads properties set by earlier ones. Nearly every value goes through setProperty, which writes
 * only when the property is still unset, so a value given on the command line wins. The
 * preferences directory is created at the end if it does not exist.
 */
package planck.processcoord;

import java.io.File;
import java.util.logging.Level;

public final class SystemInfo {
	/**
	 * Read once at class load from the boolean system property "planck.systeminfo.debug"; it turns
	 * on the echo of resolved properties to standard output.
	 */
	private static boolean sDebug = Boolean
			.getBoolean("planck.systeminfo.debug");

	/**
	 * Built from "planck.preferences", so it can only be assigned after initPlackPath has set that
	 * property.
	 */
	public static final File PLANCK_DIR;

	/** Constant indicating the win32 operating system */
	public final static String OS_WIN32 = "win32";

	/** Constant indicating the Linux operating system */
	public final static String OS_LINUX = "linux";

	/** Constant indicating the AIX operating system */
	public final static String OS_AIX = "aix";

	/** Constant indicating the Irix operating system */
	public final static String OS_IRIX = "irix";

	/** Constant indicating the Solaris operating system */
	public final static String OS_SOLARIS = "solaris";

	/** Constant indicating the Hpux operating system */
	public final static String OS_HPUX = "hpux";

	/** Constant indicating the QNX operating system */
	public final static String OS_QNX = "qnx";

	/** Constant indicating the Mac OS X operating system */
	public final static String OS_MACOSX = "macosx";

	public final static String OS_UNKNOWN = "unknown";

	/** Constant indicating the win32 platform */
	public final static String WS_WIN32 = "win32";

	/**
	 * Constant indicating the motif platform
	 */
	public final static String WS_MOTIF = "motif";

	/** Constant indicating the GTK+ platform */
	public final static String WS_GTK = "gtk";

	/** Constant indicating the Photon platform */
	public final static String WS_PHOTON = "photon";

	/**
	 * Constant indicating the carbon platform (Mac OS X)
	 */
	public final static String WS_CARBON = "carbon";

	/** Constant indicating an unknown window system */
	public final static String WS_UNKNOWN = "unknown";

	public static final String ARCH_X86 = "x86";

	static {
		// The WS step reads "planck.os", so OS must be resolved first; initProperties in turn
		// needs "planck.dir" and "planck.eclipse" from initPlackPath.
		initPlanckOS();
		initPlanckWS();
		initPlanckArch();
		initPlackPath();
		initProperties();
		PLANCK_DIR = new File(System.getProperty("planck.preferences"));
		if (!PLANCK_DIR.exists()) {
			if (!PLANCK_DIR.mkdir()) {
				System.err.println("Panic!!! Can not create preference dir!!!");
			}
		}
	}

	/**
	 * Strips at most one of each fixed suffix, in this order, then drops everything up to the
	 * first ':'. For example, "file:/opt/app/classes/" becomes "file:/opt/app/classes", then
	 * "file:/opt/app", then "/opt/app". With no ':', indexOf gives -1, so the whole string is
	 * kept.
	 */
	private static String clearPath(String home) {
		if (home.endsWith("/")) {
			home = home.substring(0, home.length() - 1);
		}
		if (home.endsWith("/bin")) {
			home = home.substring(0, home.length() - 4);
		}
		if (home.endsWith("/ProC-base")) {
			home = home.substring(0, home.length() - 10);
		}
		if (home.endsWith("/ProC-manager")) {
			home = home.substring(0, home.length() - 13);
		}
		if (home.endsWith("/classes")) {
			home = home.substring(0, home.length() - 8);
		}
		// drop everything up to the first ':' (e.g. a URL scheme)
		return home.substring(home.indexOf(':') + 1, home.length());
	}

	/**
	 * Each result ends with a space, so concatenated results form a space-separated list, the same
	 * shape initRMI builds. Under "planck.eclipse" the entry is a project directory, otherwise a
	 * jar under classes.
	 */
	public static String getFileURI(String proj, String jar) {
		StringBuffer sb = new StringBuffer();
		sb.append("file:");
		sb.append(System.getProperty("planck.home.path"));
		if (Boolean.getBoolean("planck.eclipse")) {
			sb.append("/").append(proj).append("/ ");
		} else {
			sb.append("/classes/").append(jar).append(".jar ");
		}
		return sb.toString();
	}

	/**
	 * Empty on purpose: calling any static method forces class initialization, which runs the
	 * static block above.
	 */
	public static void init() {
	}

	public static void initPlackPath() {
		String home;
		String dir;
		home = System.getProperty("planck.home.path");
		if (home == null) {
			// Only used when no home was given. The package URL is reduced to a directory by
			// removePkg and clearPath.
			home = Utils.getPackageURL(SystemInfo.class);

			home = removePkg(home);

			home = clearPath(home);

			System.setProperty("planck.home.path", home);
		}

		// A home that holds both "classes" and "lib" counts as an installed layout and forces
		// "planck.eclipse" to false. Otherwise the flag becomes "true" only when the working
		// directory holds both module folders; if not, it stays unset, which Boolean.getBoolean
		// reads as false.
		if (new File(home, "classes").exists() && new File(home, "lib").exists()) {
			System.setProperty("planck.eclipse", "false");
			setProperty("planck.dir", home);
		} else {
			dir = System.getProperty("planck.dir");
			if (dir == null) {
				dir = System.getProperty("user.dir");
				dir = clearPath(dir);
				System.setProperty("planck.dir", dir);
			}

			if (new File(dir, "ProC-base").exists()
					&& new File(dir, "ProC-coordinator").exists()) {
				System.setProperty("planck.eclipse", "true");
			}
		}

		String sep = System.getProperty("file.separator");

		String pathDMC = new StringBuffer().append(home).append(sep).append("..").append(sep)
				.append("DMC").toString();

		if (new File(pathDMC).exists()) {
			// Set only when the sibling DMC directory really exists, so the property's presence
			// can be used as an existence check.
			setProperty("java.toodi.path", pathDMC);
		}

		setProperty("planck.preferences", new StringBuffer().append(
				System.getProperty("user.home")).append(sep).append(".planck")
				.toString());

		// Reads "planck.preferences" back from the system properties, so a preset value also moves
		// the sessions directory.
		setProperty("planck.session.path", new StringBuffer().append(
				System.getProperty("planck.preferences")).append(sep).append(
				"sessions").toString());

		if (sDebug) {
			System.out.println(new StringBuffer().append("planck.preferences: ")
					.append(System.getProperty("planck.preferences")).toString());
			System.out.println(new StringBuffer().append("planck.session.path: ")
					.append(System.getProperty("planck.session.path")).toString());
			System.out.println(new StringBuffer().append("planck.home.path: ")
					.append(System.getProperty("planck.home.path")).toString());
			System.out.println(new StringBuffer().append("planck.dir: ")
					.append(System.getProperty("planck.dir")).toString());
			System.out.println(new StringBuffer().append("planck.eclipse: ")
					.append(System.getProperty("planck.eclipse")).toString());
		}
	}

	public static void initPlanckArch() {
		String arch;
		arch = System.getProperty("planck.arch");
		if (arch == null) {
			arch = System.getProperty("os.arch");
			// Only "i386" is normalized to x86; any other os.arch value is stored unchanged.
			if (arch.equalsIgnoreCase("i386")) {
				arch = ARCH_X86;
			}
			System.setProperty("planck.arch", arch);
		}
	}

	/**
	 * LoggingManager.init must run before the filter is set. The static block does not call this
	 * method.
	 */
	public static void initPlanckLoger() {
		LoggingManager.init();
		LoggingManager.setFilter(new AdminFilter());
	}

	public static void initPlanckOS() {
		String os;
		os = System.getProperty("planck.os");
		if (os == null) {
			os = System.getProperty("os.name");
			// Case-insensitive match on the first three characters, so any name starting with
			// "win" maps to win32. Names matched by neither branch are only lower-cased, so
			// "Linux" becomes "linux" and so matches OS_LINUX in initPlanckWS.
			if (os.regionMatches(true, 0, OS_WIN32, 0, 3)) {
				os = OS_WIN32;
			} else if (os.equalsIgnoreCase("SunOS")) {
				os = OS_SOLARIS;
			} else {
				os = os.toLowerCase();
			}
			System.setProperty("planck.os", os);
		}
	}

	public static void initPlanckWS() {
		String ws, os;
		ws = System.getProperty("planck.ws");
		if (ws == null) {
			os = System.getProperty("planck.os");
			// The OS names not listed here, including irix and qnx, fall through to WS_UNKNOWN.
			if (os.equals(OS_WIN32)) {
				ws = WS_WIN32;
			} else if (os.equals(OS_LINUX)) {
				ws = WS_MOTIF;
			} else if (os.equals(OS_MACOSX)) {
				ws = WS_CARBON;
			} else if (os.equals(OS_HPUX)) {
				ws = WS_MOTIF;
			} else if (os.equals(OS_AIX)) {
				ws = WS_MOTIF;
			} else if (os.equals(OS_SOLARIS)) {
				ws = WS_MOTIF;
			} else {
				ws = WS_UNKNOWN;
			}
			System.setProperty("planck.ws", ws);
		}
	}

	public static void initProperties() {
		String dir;

		dir = System.getProperty("planck.dir");
		// The manual and adaptor paths depend on the layout detected by initPlackPath: module
		// folders versus doc and lib folders.
		if (Boolean.getBoolean("planck.eclipse")) {
			setProperty("planck.manual", new StringBuffer().append(
					"file://").append(dir).append("/manual").toString());

			setProperty("gat.adaptor.path",
					new StringBuffer().append(dir).append("/ext-jars/GAT-adapt")
							.toString());
		} else {
			setProperty("planck.manual", new StringBuffer().append(
					"file://").append(dir).append("/doc").toString());

			setProperty("gat.adaptor.path",
					new StringBuffer().append(dir).append("/lib/GAT-adapt")
							.toString());
		}

		setProperty("planck.file.logLevel", Level.INFO
				.getName());

		setProperty("planck.console.logLevel", PLoggingLevel.CONSOLE.getName());

		setProperty("org.apache.commons.logging.Log",
				"org.apache.commons.logging.impl.Jdk14Logger");

		// Each of these three resources is resolved to a URL only when the property is unset, so a
		// command-line value is never replaced.
		setPropResource("java.security.policy", "planck/default.policy");

		setPropResource("java.security.auth.login.config", "planck/planck.config");

		setPropResource("java.util.logging.config.file", "planck/logging.properties");

		if (sDebug) {
			System.out.println(new StringBuffer().append("planck.manual: ")
					.append(System.getProperty("planck.manual")).toString());
			System.out.println(new StringBuffer().append("gat.adaptor.path: ")
					.append(System.getProperty("gat.adaptor.path")).toString());
			System.out.println(new StringBuffer().append("java.security.policy: ")
					.append(System.getProperty("java.security.policy")).toString());
			System.out.println(new StringBuffer().append("java.security.auth.login.config: ")
					.append(System.getProperty("java.security.auth.login.config")).toString());
			System.out.println(new StringBuffer().append("java.util.logging.config.file: ")
					.append(System.getProperty("java.util.logging.config.file")).toString());
		}
	}

	/**
	 * Not called by the static block; it must run after initPlackPath, because it reads
	 * "planck.home.path" and "planck.eclipse".
	 */
	public static void initRMI() {
		String home = System.getProperty("planck.home.path");
		StringBuffer sb = new StringBuffer();
		if (Boolean.getBoolean("planck.eclipse")) {
			sb.append("file:").append(home).append("/ProC-base/ ");
			sb.append("file:").append(home).append("/ProC-connect/");
		} else {
			sb.append("file:").append(home).append("/classes/ProC-base.jar ");
			sb.append("file:").append(home).append("/classes/ProC-conn.jar");
		}
		setProperty("java.rmi.server.codebase", sb.toString());

		if (sDebug) {
			System.out.println(new StringBuffer().append("java.rmi.server.codebase: ")
					.append(System.getProperty("java.rmi.server.codebase")).toString());
		}
	}

	public static void printProperty(String name) {
		System.out.println(new StringBuffer().append(name).append(": ")
				.append(System.getProperty(name)).toString());
	}

	/**
	 * Write-once semantics: an existing value, whether from the command line or an earlier step,
	 * is never overwritten.
	 */
	public static void setProperty(String name, String src) {
		if (System.getProperty(name) == null) {
			System.setProperty(name, src);
		}
	}

	public static void setPropResource(String name, String src) {
		if (System.getProperty(name) == null) {
			System.setProperty(name, Utils.getRecouceURL(src));
		}
	}

	/**
	 * Turns "jar:file:/opt/app/classes/x.jar!/" into "file:/opt/app/classes/". The search starts
	 * at length-3, which skips the closing "!/" and finds the slash before the jar name. Any other
	 * URL is returned unchanged.
	 */
	private static String removePkg(String url) {
		if (url.startsWith("jar:") && url.endsWith("!/")) {
			int end = url.lastIndexOf('/', url.length() - 3);
			return url.substring(4, end + 1);
		} else {
			return url;
		}
	}
}
