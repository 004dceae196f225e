/*
 * Runs a pipeline for real on top of PipelineInstance. executePipeline reads the definition and
 * configuration from a JobDescription and loads per-pipeline preferences. It then runs initial
 * checks on directories, the wrapper command and element types, followed by strict configuration
 * and definition tests. Only if these pass does it set up the federation timeout, module tracing
 * and a GAT context and hand over to the superclass; each failed check marks the pipeline failed
 * or stopped, sets a distinct return value and returns null. main drives one run from the command
 * line, while running code waits through checkPState and the sleep methods in steps of the
 * waitConst preference.
 */
package planck.processcoord.pipelinecoordinator;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.gridlab.gat.GATContext;

import planck.fedlayer.FederationException;
import planck.fedlayer.IFederation;
import planck.processcoord.BaseID;
import planck.processcoord.CantContinueException;
import planck.processcoord.CoordinatorConstants;
import planck.processcoord.LoggingManager;
import planck.processcoord.LongID;
import planck.processcoord.PLoggingLevel;
import planck.processcoord.Utils;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.JobDescription;
import planck.processcoord.basics.dmci.ControlElement;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.Pipelinedefinition;
import planck.processcoord.basics.dmci.SubPipeline;
import planck.processcoord.basics.xml.XmlParameter;
import planck.processcoord.basics.xml.XmlPipelineconfiguration;
import planck.processcoord.basics.xml.XmlPipelinedefinition;
import planck.processcoord.pipelinecoordinator.llio.ListManagement;
import planck.processcoord.pipelinecoordinator.llio.TransientManagement;
import planck.processcoord.pipelinecoordinator.tools.ParallelManagement;
import planck.processcoord.pipelineeditor.PipelineEdit;
import planck.processcoord.pipelineeditor.ui.JEditorFrame;
import planck.processcoord.BaseDefaults;
import planck.processcoord.PreferenceManager;

/**
 * It is a PipelineInstance which really executes a Pipeline.
 */

public class PipelineRun extends PipelineInstance {

	private static final Logger LOGGER = Logger.getLogger(PipelineRun.class
			.getName());

	/**
	 * Preference values read in executePipeline using the definition's id: the default queue, and
	 * the scheduler adaptor, whose default is BaseDefaults.SCHEDULER_LOCAL.
	 */
	private String defQueue;
	private String schedSys;

	/**
	 * Raw resume.mode preference, only stored here and handed out by getResumeMode.
	 */
	private String resumeMode;

	/**
	 * Taken from the JobDescription; when a session key is present but no pipeline key,
	 * executePipeline asks the federation timeout to generate this one.
	 */
	private String fedPipeKey;

	private String fedSessionKey;

	private IFederation fedLayer = null;

	/**
	 * Set by the boolean constructor; when true, checkPState logs a pause and carries on instead
	 * of waiting.
	 */
	public boolean fromCommandLine = false;

	/**
	 * Overwritten from the secure.resume preference in executePipeline, so the initial true only
	 * holds before a run starts.
	 */
	private boolean secureResume = true;

	/**
	 * Set by checkElements when a control element of type 11 or 13 is found anywhere, including
	 * inside nested subpipelines.
	 */
	private boolean contsSampler = false;

	private boolean avoidRecursion = true;

	/**
	 * Reloaded from the oneSessionPerObject preference by resetOneSessionPerObj and forced to true
	 * by setOneSessionPerObj.
	 */
	private boolean oneSessionPerObj = false;

	/**
	 * Created in executePipeline only after all checks pass; sleepFL dereferences it, so it must
	 * not be called before that point.
	 */
	private FederationTimeout timeout = null;

	/**
	 * Static, so each new PipelineRun replaces the Prefs seen by every instance; initialTests
	 * reads the module output and shared directories from it.
	 */
	public static Prefs prefs;

	private TraceModules traceStreams = null;

	private TransientManagement dataRefs = null;

	private ListManagement mConfRefs = null;

	private ListManagement listRefs = null;

	/**
	 * Set by initialTests when the module output directory is missing and processes run locally,
	 * or when that path exists but is not a directory.
	 */
	boolean noOutputPath = false;

	GATContext gatContext = null;

	private JobDescription jDescription;

	/**
	 * Starts as LongID.NO_ID and is replaced by the definition's id in executePipeline; catNap
	 * reads its first part to look up waitConst.
	 */
	private LongID mElementID = LongID.NO_ID;

	/**
	 * Looked up by component name in refModuleExists, which returns the stored Vector or null when
	 * there is no entry.
	 */
	Hashtable tIOP;

	Hashtable tSP;

	Hashtable tDB;

	/**
	 * Static like prefs: each constructor call replaces the manager that getPM hands to every
	 * caller.
	 */
	static ParallelManagement pm;

	/**
	 * True when the toodi.jdoimp system property is unset or exactly "JDO"; evaluated once per
	 * instance, at construction.
	 */
	public final boolean isJDO = System.getProperty("toodi.jdoimp") == null
			|| System.getProperty("toodi.jdoimp").equals("JDO");

	public PipelineRun() {

		super();

		// Marks this run as its own prime instance; executePipeline creates a GAT context only for
		// a prime instance.
		setPrime(this);
		// make one time setup for prefs
		prefs = new Prefs();
		// set pipeline path to '=' in preferences?
		String test = PreferenceManager.getString(null,
				"executeHostParameterDirectory");
		// A preference value of "=" is replaced by the base directory path, so later readers of
		// executeHostParameterDirectory get a real path.
		if ("=".equals(test)) {
			PreferenceManager.setString(null, "executeHostParameterDirectory",
					getBaseDirPath());
		}

		// make one time setup for taskfile and logging directories
		new Tools();
		// initialise global hashtables
		tIOP = new Hashtable();
		tSP = new Hashtable();
		tDB = new Hashtable();

		pm = new ParallelManagement();
	}

	/**
	 * command line option 'rerun'
	 */
	public PipelineRun(boolean cl) {
		this();
		fromCommandLine = cl;
	}

	public static ParallelManagement getPM() {
		return pm;
	}

	/**
	 * Runs a pipeline: the definition file (default the old fixed one) and, when given, its
	 * configuration file. Prints the final state and the return value, and exits with 1 when the
	 * pipeline did not finish.
	 */
	public static void main(String[] args) {
		// Strips one trailing ".xml" from the first argument because ".xml" is appended again both
		// to read the file and to build the JobDescription; without arguments a fixed path is
		// used.
		String pipelineDescrRef = args.length > 0 ? args[0].replaceFirst("\\.xml$", "")
				: "/Users/sampleuser/projekte/pipelines/banal";
		XmlPipelinedefinition xmlDef;

		try {
			PreferenceManager.init();
			LoggingManager.init();
			LoggingManager.setOut("file", new File("piCoLog"),
					"planck.file.logLevel");
			LoggingManager.setOut("console", System.out,
					"planck.console.logLevel");
			// Constructed with true, so pauses are ignored in checkPState for command-line runs.
			PipelineInstance pipe = new PipelineRun(true);
			LOGGER.log(Level.FINER, "pipe: " + pipe);
			LOGGER.log(Level.FINER, "pipe.Elements: " + pipe.getElements());
			LOGGER.log(Level.FINER, " - beginne main: ");
			xmlDef = new XmlPipelinedefinition();
			XmlPipelinedefinition.readFromXml(xmlDef,
					pipelineDescrRef + ".xml");
			xmlDef.setPiName(pipelineDescrRef);
			XmlPipelineconfiguration xmlConf = new XmlPipelineconfiguration();
			// Linking the configuration to this very definition object is what lets the identity
			// check in executePipeline pass under strict checking.
			xmlConf.setPipelineDefinition(xmlDef);
			if (args.length > 1) {
				XmlPipelineconfiguration.readFromXML(xmlConf, args[1]);
			}
			StartFirstExecutableModules run = pipe.executePipeline(new JobDescription(xmlDef,
					xmlConf, null, null, null, new File(pipelineDescrRef + ".xml"), null));
			// executePipeline returns null when a check fails; otherwise the starter thread is
			// joined so the status printed below is final.
			if (run != null) {
				run.join();
			}
			System.out.println(pipe.getName(0) + ": " + pipe.getStatus(0) + ", return value "
					+ pipe.getRV());
			LOGGER.log(Level.FINER, " - main beendet");
			// Exit code 0 only when the status is FINISHED, 1 for any other state.
			System.exit(pipe.getStatus(0) == CoordinatorConstants.FINISHED ? 0 : 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, since both exits inside the try end the JVM.
		System.exit(1);
	}

	/**
	 * Sleeps for waitConst milliseconds as configured for the pipeline's id; an interruption is
	 * only printed, so callers' wait loops keep going.
	 */
	private void catNap() {
		try {
			Thread.sleep(PreferenceManager.getInt(mElementID.getFirst(),
					"waitConst"));
		} catch (InterruptedException e) {
			Tools.printStack(e);
		}
	}

	private void checkElements(Pipelinedefinition defP)
			throws CantContinueException {
		// Types 11 and 13 both count as a sampler; the second search runs only if the first found
		// nothing.
		contsSampler = contains(defP, ControlElement.class, 11);
		if (!contsSampler) {
			contsSampler = contains(defP, ControlElement.class, 13);
		}

		// The checks below either only log, switch on toodi.query.safemode, or throw
		// CantContinueException for types 2, 3, 4, 5 and 8, which initialTests turns into code 33.
		if (contains(defP, SubPipeline.class, 0)) {
			// we are dealing with a subpipeline
			Utils.log(
					this.getElementID(),
					LOGGER,
					Level.FINE,
					"ah, subpipelines ;)",
					new Object[] {});
		}

		if (contains(defP, ControlElement.class, 1)) {
			Utils.log(
					this.getElementID(),
					LOGGER,
					Level.FINE,
					"pipeline contains loops, disable DMC-queries for RefCounter",
					new Object[] {});
			// The property is set JVM-wide, so it applies to everything in this process, and it is
			// not reset anywhere in this class.
			System.setProperty("toodi.query.safemode", "on");
		}
		if (contains(defP, ControlElement.class, 2)) {
			throw new CantContinueException(
					"user-interactions are not yet implemented in the PiCo; sorry ;)");
		}
		if (contains(defP, ControlElement.class, 3)) {
			throw new CantContinueException(
					"bifurcations are not yet implemented in the PiCo; sorry ;)");
		}
		if (contains(defP, ControlElement.class, 4)) {
			throw new CantContinueException(
					"list-bifurcations are not yet implemented in the PiCo; sorry ;)");
		}
		if (contains(defP, ControlElement.class, 5)) {
			throw new CantContinueException(
					"counters are not yet implemented in the PiCo; sorry ;)");
		}
		if (contains(defP, ControlElement.class, 6)) {
			Utils.log(
					this.getElementID(),
					LOGGER,
					Level.FINE,
					"uh, comparison elements ;)",
					new Object[] {});
		}
		if (contains(defP, ControlElement.class, 7)) {
			Utils.log(
					this.getElementID(),
					LOGGER,
					Level.FINE,
					"oha, a concentrator ;)",
					new Object[] {});
		}
		if (contains(defP, ControlElement.class, 8)) {
			throw new CantContinueException(
					"lists are not yet implemented in the PiCo; sorry ;)");
		}

		if (contsSampler) {
			Utils
					.log(
							this.getElementID(),
							LOGGER,
							Level.FINE,
							"found a Sampler control element, disable DMC-queries for RefCounter",
							new Object[] {});
			System.setProperty("toodi.query.safemode", "on");
		}

	}

	/**
	 * Blocks the calling thread while the pipeline is paused, sleeping waitConst milliseconds per
	 * round; command-line runs only log and continue. The method name is used only in the log
	 * messages.
	 */
	void checkPState(String method) {
		if (isPaused()) {
			if (this.fromCommandLine) {
				Utils.log(
						this.getElementID(),
						LOGGER,
						Level.FINE,
						"ignoring static pause in pipeline " + this.getName(0),
						new Object[] {});
			} else {
				Utils
						.log(
								this.getElementID(),
								LOGGER,
								Level.FINE,
								"pausing pipeline " + this.getName(0)
										+ " while running " + method,
								new Object[] {});
				// isPaused is re-checked after every nap, so a resume takes effect within one
				// waitConst interval.
				while (isPaused()) {
					try {
						sleepProC();
					} catch (Exception e) {
						Tools.printStack(e);
					}
				}
				Utils
						.log(
								this.getElementID(),
								LOGGER,
								Level.FINE,
								"continue pipeline " + this.getName(0) + " in "
										+ method,
								new Object[] {});
			}
		}
	}

	/**
	 * Depth-first search for an element of class c. For ControlElement instances the type must
	 * also equal typ; for any other class typ is ignored, e.g. contains(def, SubPipeline.class, 0)
	 * is true at the first subpipeline. Non-matching elements are searched through their nested
	 * subpipelines, and the loops stop at the first hit.
	 */
	private boolean contains(Pipelinedefinition def, Class c, int typ) {
		Enumeration eles;
		PipelineElement pe;
		boolean found = false;

		eles = def.getPipelineElements();
		while (!found && eles.hasMoreElements()) {
			pe = (PipelineElement) eles.nextElement();
			if (c.isInstance(pe)) {
				// right class
				if (ControlElement.class.isInstance(pe)) {
					// look for type
					if (((ControlElement) pe).getType() == typ) {
						found = true;
					}
				} else {
					found = true;
				}
			}
			if (!found) {
				// dig deeper ;-)

				if (SubPipeline.class.isInstance(pe)) {
					// do a recursive search
					found = contains(((SubPipeline) pe).getSubPipeline()
							.getSubPipeline(), c, typ);
				}

				// Control elements carry their own list of subpipelines, each searched recursively
				// in turn until one yields a match.
				if (ControlElement.class.isInstance(pe)) {
					Enumeration sps;
					SubPipeline sp;
					ControlElement ce;
					ce = (ControlElement) pe;
					sps = ce.getSubpipelines();
					while (!found && sps.hasMoreElements()) {
						sp = (SubPipeline) sps.nextElement();
						// do a recursive search
						found = contains(sp.getSubPipeline()
								.getSubPipeline(), c, typ);
					}
				}

			}
		}
		return found;
	}

	/**
	 * if at least one sampler was found, false otherwise
	 */
	boolean containsSampler() {
		return contsSampler;
	}

	/**
	 * ControlElements are inserted in the processFlow in eventModules and
	 * eventPipeline, they have their own method for different types of
	 * processing (loop, user-interaction, sampling, ...)
	 * 
	 * @param element
	 */
	public void eventControl(RunControlElement element) {
	}

	/**
	 * not used for now
	 * 
	 * @param element
	 */
	public void eventElement(RunPipelineElement element) {
		// not used for now
	}

	/**
	 * not used for now
	 * 
	 * @param element
	 */
	public void eventModule(RunModule element) {
	}

	public void eventPipeline() {
	}

	/**
	 * does this pipeline wants to execute local processes or should they be
	 * submitted to a HPC?
	 */
	boolean execsLocal() {
		// Looks up preferences under the definition's id, so defP must already be set when this is
		// called.
		return (execsLocal(defP.getId()));
	}

	/**
	 * does this element wants to execute local processes or should they be
	 * submitted to a HPC?
	 */
	boolean execsLocal(BaseID id) {
		// True when scheduler.adaptor is "none" or equals BaseDefaults.SCHEDULER_LOCAL, ignoring
		// case; since the default is SCHEDULER_LOCAL, an unset preference means local execution.
		return ((PreferenceManager.getString(id, "scheduler.adaptor", BaseDefaults.SCHEDULER_LOCAL)
				.equalsIgnoreCase("none")) || (PreferenceManager.getString(id,
				"scheduler.adaptor", BaseDefaults.SCHEDULER_LOCAL).equalsIgnoreCase(BaseDefaults.SCHEDULER_LOCAL)));
	}

	/**
	 * Returns null on any failed check, each path setting its own return value: 21 no definition,
	 * 22 exception reading it, 24 to 27 strict configuration failures, 28 and 29 definition test
	 * failures, 31 no pipeline key. Initial tests at or above errorLimit keep their own code and
	 * mark the pipeline stopped rather than failed.
	 */
	public StartFirstExecutableModules executePipeline(JobDescription descr) {
		jDescription = descr;
		try {
			defP = descr.getPipelinedefiniton();
			confP = descr.getPipelineconfiguration();
			if (defP == null) {
				// we don't have a definition -> no pbs
				setFailure(0, 0);
				Utils.log(this.getElementID(), LOGGER, Level.SEVERE,
						"sorry, can't execute an empty Pipelinedefinition...",
						new Object[] {});
				setRV(21);
				return null;
			}
		} catch (Exception e) {
			setFailure(0, 0);
			Utils
					.log(this.getElementID(), LOGGER, Level.SEVERE,
							"can't get Pipelinedefinition from Pipelinedescription: ",
							new Object[] { descr.toString() });
			setRV(22);
			return null;
		}

		// Set before the logging and preference lookups below, since getElementID and catNap read
		// this id.
		mElementID = LongID.createLongID(defP.getId());

		// get elements from preferences

		defQueue = PreferenceManager.getString(defP.getId(),
				"schedule.queue");
		schedSys = PreferenceManager.getString(defP.getId(),
				"scheduler.adaptor", BaseDefaults.SCHEDULER_LOCAL);
		resumeMode = PreferenceManager.getString(defP.getId(),
				"resume.mode");
		secureResume = PreferenceManager.getBool(defP.getId(),
				"secure.resume");

		mainDbHost = descr.getDatabaseHost();
		fedPipeKey = descr.getPipelineID();
		fedSessionKey = descr.getSessionID();

		// executing some initial tests
		// for example existence of base-dirs (module outputs, return values, IO
		// paths...)
		if (initialTests() >= PreferenceManager.getInt(defP
				.getId(), "errorLimit")) {
			// initialTests returns the code of its last failing check (6, 8, 32 or 33, or 0). With
			// errorLimit 8, a missing module output directory alone (6) passes, while a bad shared
			// directory (8) stops the run here.
			setStopped(0, 0); // not failed, but somehow not ready to run
			Utils
					.log(
							this.getElementID(),
							LOGGER,
							Level.SEVERE,
							"Initial Tests exceeded warning/error limit specified in ~/.planck/ProC.pref",
							new Object[] {});
			return null;
		}
		// Reads defP's id, so it has to stay after the definition has been taken from the
		// description.
		resetOneSessionPerObj();

		// The configuration checks below run only when allowIncompleteConf is false.
		if (!PreferenceManager.getBool(defP.getId(), "allowIncompleteConf")) {
			if (confP == null
					|| (confP.getInputs().isEmpty()
							&& confP.getOutputs().isEmpty() && confP
							.getParameters().isEmpty())) {
				setFailure(0, 0); // pipe failed
				Utils
						.log(
								this.getElementID(),
								LOGGER,
								Level.SEVERE,
								"no (or empty) Pipelineconfiguration is given for "
										+ defP.getPiName()
										+ "\n(and you requested strict checking)",
								new Object[] {});
				setRV(24);
				return null;
			} else if (confP.getPipelineDefinition() == null) {
				setFailure(0, 0); // pipe failed
				Utils
						.log(
								this.getElementID(),
								LOGGER,
								Level.SEVERE,
								"no Pipelinedefinition is referenced within the Pipelineconfiguration "
										+ confP.getName()
										+ "\n(and you requested strict checking)",
								new Object[] {});
				setRV(25);
				return null;
			} else if (confP.getPipelineDefinition() != defP) {
				// compare objects
				setFailure(0, 0); // pipe failed
				// The mismatch test above compares object identity, so an equal but separately
				// loaded definition still fails here with 26.
				Utils
						.log(
								this.getElementID(),
								LOGGER,
								Level.SEVERE,
								"Pipelineconfiguration "
										+ confP.getName()
										+ " doesn't match Pipelinedefinition "
										+ defP.getPiName()
										+ "\n(and you requested strict checking)",
								new Object[] {});
				setRV(26);
				return null;
			}

			// check mConf
			Vector conftest = DMCUtils.checkPipelineConfiguration(confP, false);
			// checkPipelineConfiguration returns the parameters it considers lacking; any entry
			// fails the run with 27 after each name and value is logged.
			if (conftest.size() > 0) {
				setFailure(0, 0); // pipe failed
				Utils
						.log(
								this.getElementID(),
								LOGGER,
								Level.SEVERE,
								"Pipelineconfiguration '"
										+ confP.getName()
										+ "'\ndoesn't contain all non-fixed parameters of "
										+ defP.getPiName()
										+ " (and you requested strict checking)",
								new Object[] {});
				// Entries that are not Parameters, or that fail while being printed, are skipped
				// silently so the listing always completes.
				Iterator it = conftest.iterator();
				Utils.log(this.getElementID(), LOGGER, Level.INFO,
						"Problematic parameters: (maybe just not fixed)",
						new Object[] {});
				while (it.hasNext()) {
					try {
						Parameter par = (Parameter) it.next();
						Utils.log(this.getElementID(), LOGGER, Level.INFO,
								"{0}->{1}", new Object[] {par.getName(),
										par.getValue() });
					} catch (Exception e) {
						// nothing, really
					}
				}
				setRV(27);
				return null;
			}
			Utils.log(this.getElementID(), LOGGER, Level.FINE,
					"Pipelineconfiguration " + confP.getName()
							+ " seems to be complete ", new Object[] {});

		}

		JEditorFrame.setDatabaseHost(descr.getDatabaseHost());

		Vector deftest = null;
		try {
			// testPipeline returns a Vector of problems; if it throws, deftest stays null, but
			// that path returns 28 before deftest is read.
			deftest = PipelineEdit.testPipeline(defP);
		} catch (Exception e) {
			// toDo differentiate (gui, cmd, batch ?) + message boxes
			setFailure(0, 0); // pipe failed
			Utils.logThrows(this.getElementID(), LOGGER, Level.SEVERE,"Exception during pipeline test of "
							+ defP.getPiName()
							+ " (error in readFromDMCI()", e);
			setRV(28);
			return null;
		}
		if (deftest.size() > 0) {
			setFailure(0, 0); // pipe failed
			Utils
					.log(
							this.getElementID(),
							LOGGER,
							Level.SEVERE,
							"Pipelinedefinition '"
									+ defP.getPiName()
									+ "' is not executable\n(not complete or contains errors; use 'Test Pipeline' in the P-Editor for details)",
							new Object[] {});
			setRV(29);
			return null;
		} else {
			Utils
					.log(
							this.getElementID(),
							LOGGER,
							Level.FINE,
							"no errors found in Pipelinedefinition "
									+ defP.getPiName(),
							new Object[] {});
		}
		// setup a timer when life-time management should be activated
		timeout = new FederationTimeout(getFedSessionKey(), getElementID(),
				this);

		// A pipeline key is generated only when a session key exists and none was passed in; a
		// FederationException ends the run with 31.
		if (fedSessionKey != null) {
			if (fedPipeKey == null) {
				try {
					fedPipeKey = timeout.generatePKey();
				} catch (FederationException e) {
					setFailure(0, 0); // pipe failed
					Utils
							.log(
									this.getElementID(),
									LOGGER,
									Level.SEVERE,
									"Can't get a pipelinekey in '"
											+ defP.getPiName()
											+ "'. Exception is:",
									new Object[] {});
					Tools.printStack(e);
					setRV(31);
					return null;
				}
			}
		}
		timeout.getTimeout();
		// federation initialisations done ;-)

		if (!PreferenceManager
				.getBool(defP.getId(), "disableModLogging")) {
			// Module tracing starts unless disableModLogging is set; otherwise getTraceStreams
			// keeps returning null.
			traceStreams = new TraceModules(this);
			traceStreams.start();
		}

		// A GAT context is built only for the prime instance and for any scheduler other than
		// "none", including the local one; an Error from GAT becomes a submission failure and
		// null.
		if (isPrime() && !getSchedSys().equalsIgnoreCase("none")) {
			try {
				gatContext = new GATContext();
			} catch (Error er) {
				er.printStackTrace();
				pipeFailure(0, ErrorConstants.submissionError,
						"problem during invoking GAT; see console for details...");
				return null;
			}
		}

		if (!PreferenceManager.getBool(descr.getPipelinedefiniton().getId(),
				"createMConfObjects")) {
			Utils
					.log(
							this.getElementID(),
							LOGGER,
							Level.INFO,
							"your preferences determine not to write MConf objects, this will prevent recursive deletion within the DMC!",
							new Object[] {});
		}
		// Only after every check above has passed does the superclass start the modules.
		return super.executePipeline(descr);
	}

	public boolean getAvoidRecursion() {
		return avoidRecursion;
	}

	public TransientManagement getDataRefs() {
		return dataRefs;
	}

	@Override
	protected String getDefQueue() {
		return defQueue;
	}

	@Override
	protected String getDMC_DataBase() {
		return mainDbHost;
	}

	@Override
	public LongID getElementID() {
		return mElementID;
	}

	@Override
	public String getFedPipeKey() {
		return fedPipeKey;
	}

	@Override
	protected String getFedSessionKey() {
		return fedSessionKey;
	}

	/**
	 * get interface to FederationLayer
	 */
	@Override
	protected IFederation getFL() {
		return fedLayer;
	}

	GATContext getGatContext() {
		return gatContext;
	}

	public JobDescription getJDescription() {
		return jDescription;
	}

	public ListManagement getListRefs() {
		return listRefs;
	}

	public ListManagement getMConfRefs() {
		return mConfRefs;
	}

	public boolean getOneSessionPerObj() {
		return oneSessionPerObj;
	}

	public CoordinatorConstants getPipelineState() {
		return getStatus(0);
	}

	public String getResumeMode() {
		return resumeMode;
	}

	@Override
	protected String getSchedSys() {
		return schedSys;
	}

	@Override
	protected FederationTimeout getTimeout() {
		return timeout;
	}

	TraceModules getTraceStreams() {
		return traceStreams;
	}

	/**
	 * Each failed check assigns rather than adds its code (6 module output, 8 shared directory, 32
	 * wrapper command, 33 element checks), so the last failure wins. The result is also stored as
	 * the return value, 0 when everything passes.
	 */
	private int initialTests() {
		int ok = 0;

		String prop, prop1 = "";

		if (prefs.modoutDir != null && prefs.modoutDir.length() > 0) {
			File tmp;

			tmp = new File(Tools.shortenPath(prefs.modoutDir));
			if (!tmp.exists()) {
				prop = "Your specified shared directory for module output '"
						+ prefs.modoutDir
						+ "' does not exist on the execution host!\n";
				// Locally the output path is dropped by setting noOutputPath; for remote execution
				// the path is kept and the run tries to use it anyway.
				if (execsLocal()) {
					prop1 = "Since we're working on the local system we use the pipeline working dir instead!";
					noOutputPath = true;
				} else {
					// versuchen wir's halt
					prop1 = "Since we're working on a remote system we try to use it anyway";
				}
				Utils.log(this.getElementID(), LOGGER, Level.WARNING, prop
						+ prop1, new Object[] {});
				ok = 6;
			} else if (!tmp.isDirectory()) {
				// is not a directory
				Utils
						.log(
								this.getElementID(),
								LOGGER,
								Level.WARNING,
								"the path you specified for module output "
										+ " '"
										+ prefs.modoutDir
										+ "' exists on the execution host, but seems not to be a directory...! "
										+ "\nUsing pipeline working dir instead!",
								new Object[] {});
				ok = 6;
				noOutputPath = true;
			}
		}

		if (prefs.sharedDir != null && prefs.sharedDir.length() > 0) {
			File tmp;

			tmp = new File(Tools.shortenPath(prefs.sharedDir));
			if (!tmp.exists()) {
				Utils
						.log(
								this.getElementID(),
								LOGGER,
								Level.WARNING,
								"your specified shared directory for the return values of the modules"
										+ " '"
										+ prefs.sharedDir
										+ "' does not exist on the execution host!"
										+ " ('specified as sharedDir=' in your ~/.planck/ProC.pref) "
										+ "Maybe you will not see the states of the modules!",
								new Object[] {});
				ok = 8;
			} else if (!tmp.isDirectory()) {
				Utils
						.log(
								this.getElementID(),
								LOGGER,
								Level.WARNING,
								"the path you specified as a shared directory "
										+ " '"
										+ prefs.sharedDir
										+ "' exists on the execution host, but seems not to be a directory...!"
										+ " ('specified as sharedDir=' in your ~/.planck/ProC.pref) "
										+ "Maybe you will not see the states of the modules!",
								new Object[] {});
				ok = 8;
			}
		}

		String cmd = PreferenceManager.getString(defP
				.getId(), "executeCommand", "");
		// The wrapper command counts as missing only if it is neither an existing file nor found
		// by CsTools.which; an empty preference skips the check.
		if (cmd != null
				&& cmd.length() > 0
				&& !(new File(cmd).exists())
				&& (CsTools.which(cmd).length() < 1)) {
			setFailure(0, 0);
			Utils
					.log(
							this.getElementID(),
							LOGGER,
							Level.SEVERE,
							"your specified module wrapperscript '"
									+ cmd
									+ "' does not exist on the execution host!"
									+ " ('specified as executeCommand=' in your ~/.planck/ProC.pref)",
							new Object[] {});
			ok = 32;
		}

		try {
			// isEmptyPipeline runs first, so an empty definition is reported before any element
			// types are inspected.
			isEmptyPipeline(defP);
			checkElements(defP);
		} catch (CantContinueException e) {
			setFailure(0, 0);
			// toString yields "ClassName: message"; cutting after the first space leaves only the
			// message, e.g. "sorry, pipeline is a bit short ...".
			String message = e.toString();
			// strip the exception class name in front of the message
			message = message.substring(message.indexOf(' ') + 1, message
					.length());
			Utils.log(this.getElementID(), LOGGER, PLoggingLevel.CONSOLE,message + "\nStop...!\n",
					new Object[] {});
			ok = 33;
		}

		setRV(ok);
		return ok;
	}

	/**
	 * A null definition passes silently; only a non-null definition with no elements throws.
	 */
	private void isEmptyPipeline(Pipelinedefinition defP)
			throws CantContinueException {
		Enumeration e;

		if (defP != null) {
			e = defP.getPipelineElements();
			if (!e.hasMoreElements()) {
				throw new CantContinueException(
						"sorry, pipeline is a bit short (zero elements, did you specify a pipeline?)");
			}
		}
	}

	public boolean isSecureResume() {
		return secureResume;
	}

	Vector refModuleExists(RunPipelineElement module) {
		return (Vector) tIOP.get(module.getCompName());
	}

	/**
	 * Reads defP's id, so defP must be set first; executePipeline calls this after its definition
	 * checks.
	 */
	public void resetOneSessionPerObj() {
		oneSessionPerObj = PreferenceManager.getBool(defP
				.getId(), "oneSessionPerObject");
	}

	public void setAvoidRecursion(boolean r) {
		avoidRecursion = r;
	}

	public void setDataRefs(TransientManagement dr) {
		dataRefs = dr;
	}

	public void setListRefs(ListManagement lr) {
		listRefs = lr;
	}

	public void setMConfRefs(ListManagement mr) {
		mConfRefs = mr;
	}

	public void setOneSessionPerObj() {
		oneSessionPerObj = true;
	}

	void setTraceStreams(TraceModules ts) {
		traceStreams = ts;
	}

	/**
	 * checks the federation timeout for prolongation, then sleeps
	 */
	public void sleepFL() {
		// Gives the federation timeout a chance to prolong before each nap; timeout is only set in
		// executePipeline, so this must be called after a run has started.
		timeout.checkForProlongation();
		sleepProC();
	}

	void sleepProC() {
		catNap();
	}
}
