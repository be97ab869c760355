package oracle.jdevimpl.runner.debug;

import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.cmd.RevertNodeCommand;
import oracle.ide.controls.StatusBar;
import oracle.ide.controls.Toolbar;
import oracle.ide.controls.WaitCursor;
import oracle.ide.docking.DockUtil;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.IdeLayout;
import oracle.ide.log.LogManager;
import oracle.ide.log.LogPage;
import oracle.ide.log.MessagePage;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFileSystem;
import oracle.ide.runner.DebuggerAdapter;
import oracle.ide.runner.DebuggerEvent;
import oracle.ide.runner.DebuggerEventSource;
import oracle.ide.runner.DebuggerStartCallback;
import oracle.ide.runner.RunLogPage;
import oracle.ide.runner.Runner;
import oracle.ide.util.Assert;
import oracle.ide.util.IdeProfile;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.ModelUtil;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaVariable;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceClassInitializer;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceHasName;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.SourceVariableDeclaration;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.javatools.parser.java.v2.model.statement.SourceStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceSynchStatement;
import oracle.javatools.util.NamedTimer;
import oracle.jdeveloper.ant.AntNode;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.library.JDK;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdeveloper.model.PackagedSource;
import oracle.jdeveloper.runner.JRunProcess;
import oracle.jdeveloper.runner.JStarterFactory;
import oracle.jdeveloper.runner.RemoteConnectDialog;
import oracle.jdeveloper.runner.Source;
import oracle.jdevimpl.debugger.javascript.DebugJavaScriptArb;
import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScript;
import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScriptConnectArg;
import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScriptConnector;
import oracle.jdevimpl.debugger.shared.DebugShared;
import oracle.jdevimpl.debugger.support.DebugBreakpoint;
import oracle.jdevimpl.debugger.support.DebugBreakpointLogListener;
import oracle.jdevimpl.debugger.support.DebugCapabilities;
import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugConnectArg;
import oracle.jdevimpl.debugger.support.DebugConnector;
import oracle.jdevimpl.debugger.support.DebugDataCompositeInfo;
import oracle.jdevimpl.debugger.support.DebugDataInfo;
import oracle.jdevimpl.debugger.support.DebugDataObjectInfo;
import oracle.jdevimpl.debugger.support.DebugFactory;
import oracle.jdevimpl.debugger.support.DebugFieldInfo;
import oracle.jdevimpl.debugger.support.DebugHeapObjectInfo;
import oracle.jdevimpl.debugger.support.DebugListener;
import oracle.jdevimpl.debugger.support.DebugLocation;
import oracle.jdevimpl.debugger.support.DebugMethodInfo;
import oracle.jdevimpl.debugger.support.DebugStackFrameInfo;
import oracle.jdevimpl.debugger.support.DebugThreadInfo;
import oracle.jdevimpl.debugger.support.DebugVariableInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;
import oracle.jdevimpl.runner.Helpers;
import oracle.jdevimpl.runner.run.RunArb;
import oracle.jdevimpl.runner.xslt.XSLTRunnerAddin;

/**
 * As a DebugListener and DebugBreakpointLogListener this object is registered on the connected vm
 * in afterConnection, so its callback methods run on whatever thread the debugger uses; most of
 * them do their real work inside SwingUtilities.invokeLater.
 */
public
class
DebuggingProcess
	extends JRunProcess
	implements DebugBreakpointLogListener, DebugListener
{
	// Profiling of debugger
		long timeProgramStopped,
		timeWindowsUpdated,
		timeBeforeConnect,
		timeAfterConnect;

	/**
	 * Created lazily by getLogPageToolbar and shown above the log page only while
	 * logPageToolbarSet is true; clearLogPageToolbar disposes and empties it when the process
	 * terminates.
	 */
	private Toolbar logPageToolbar;
	/**
	 * True between setLogPageNorthComponent and clearLogPageNorthComponent, so
	 * updateToolbarVisibility only touches the log page while a debugging session owns it.
	 */
	private boolean logPageToolbarSet;

	/**
	 * Decimal port string, allocated once by whichever command-option builder runs first and
	 * reused by the others and by connectLocalDebugging, so the launched program and the connector
	 * agree on one port; setPort can override it.
	 */
	private
		String localPort;
	private static final boolean
		socketRelay =
false
			;
	/**
	 * Set by accept so that compile() returns true without compiling while an accepted connection
	 * may already let the debuggee run; startTarget resets it at the start of each launch.
	 */
	private boolean skipCompile;
	/**
	 * Built reflectively from databaseDebuggingHelperClass in the constructor; stays null when no
	 * class was registered or instantiation failed, in which case database runs are refused by
	 * canRunInDatabase.
	 */
	private DatabaseDebuggingHelper databaseDebuggingHelper;
	/**
	 * Set only when getValue hands out the database helper; from then on startTarget skips the
	 * outbound local connection, accept logs database messages and getDebuggerFactory asks the
	 * helper for its factory.
	 */
	private boolean databaseDebugging;
	/**
	 * The XSLT, Ant and FireFox flags are set by the matching option builders in getValue (the
	 * FireFox one also by connectToDebuggee when the connected vm has that type) and steer factory
	 * choice, source lookup and breakpoint file naming.
	 */
	private boolean xsltDebugging;
	private boolean antDebugging;
	boolean jsMozillaFireFoxDebugging;
	/**
	 * Input and output documents of an XSLT run, looked up when the XSLT options are built; the
	 * input is shown after connecting and the output is reloaded and scrolled on each stop and at
	 * the end.
	 */
	private Node xsltInputNode, xsltOutputNode;
	private Editor xsltOutputEditor;
	/**
	 * Non-null only while the "DebugConnection" thread is still trying to connect; the thread
	 * clears it itself before posting its result, which is what canCancelConnection reports.
	 */
	volatile Thread
		connectionThread;
	/**
	 * Null whenever no debuggee is connected; most lifecycle writes take vmSync, and many methods
	 * read it once at the top and treat null as "nothing to do".
	 */
	protected volatile DebugVirtualMachine
		vm;
	/**
	 * Lock for handoffs of vm between the debugger callback threads, the connection thread and the
	 * Swing thread; programStopped holds it while deciding whether a stop was internal.
	 */
	private Object
		vmSync;

	/**
	 * currentThread is cleared on every resume; lastKnownGoodThread survives resumes so that,
	 * after the next stop with no event thread, setCurrentThread can return to the thread the user
	 * was looking at if it is still stopped with frames.
	 */
	private DebugThreadInfo
		currentThread,
		lastKnownGoodThread;
	private DebugStackFrameInfo
		currentStackFrame;
	private DebugLocation
		currentLocation;
	/**
	 * Cached result of vm.getDeadlockedThreads, filled on first request after a stop and dropped
	 * by debuggeeResuming so each stop queries at most once.
	 */
	private DebugThreadInfo[][]
		deadlocks;
	/**
	 * Work that must run once this process becomes the selected one; filled by programStopped and
	 * runAfterPaused and drained in order by selected().
	 */
	private List
		runAfterSelectedList;
	/**
	 * True while the debuggee is suspended and stop handling has run; also forced true briefly in
	 * afterConnection while breakpoints are installed.
	 */
	private boolean
		stopped;
	/**
	 * Number of loaded classes already reported by classLoadTracking; entries at or beyond this
	 * index of vm.listClasses() are treated as new.
	 */
	private int
		loadedClassesCount;
	/**
	 * resuming is true from debuggeeResuming until debuggeeResumed; stepping remembers whether the
	 * last resume was a step, which canContinueStep and checkForInternalPause need.
	 */
	private boolean
		resuming,
		stepping;
	/**
	 * Two flags indexed by INTERNAL and USER; the array object also serves as the lock for
	 * runWhilePausedList and runAfterPausedList so flag and list updates stay consistent.
	 */
	private boolean[]
		pause;
	/**
	 * Callbacks that need a suspended debuggee: the first list runs during the internal pause
	 * before any automatic resume, the second after stop handling has updated the windows.
	 */
	private List
		runWhilePausedList,
		runAfterPausedList;
	/**
	 * Index 0 marks a pause requested by the debugger itself (runWhilePaused, runAfterPaused);
	 * index 1 marks one requested by the user through pause().
	 */
	private static final int
		INTERNAL =
			0,
		USER =
			1;
	/**
	 * Temporary breakpoint placed by runToCursor; debuggeeStopped removes it on the next stop, and
	 * breakpointChanged does not forward events about it.
	 */
	private DebugBreakpoint
		runToCursor;
	/**
	 * Markers for the current execution point, one in the source editor and one in the bytecode
	 * view; hideSourceIPIcon removes both and sets them to null.
	 */
	private SourceIcon
		sourceIconForIP,
		sourceIconForIPBytecode;

	/**
	 * Messages queued by addMessage from any thread and flushed in order by logMessages before a
	 * stop, termination or breakpoint log line is written.
	 */
	private List
		messages;

	/**
	 * Text logged once by finished() when the session ends; chosen by whoever calls
	 * afterConnection (local, remote or database wording).
	 */
	private String
		disconnectedMessage;

	/**
	 * Wall-clock time at the end of the last updateNormalWindows call.
	 */
	private long updateNormalWindowsEndTime;
	/**
	 * Time handed in by the step command that started the current step; zeroed by debuggeeResuming
	 * before each new step sets it.
	 */
	private long stepRequestTime;

	/**
	 * Pending deferred refreshes; debuggeeResuming cancels both so a refresh scheduled for a
	 * previous stop never runs against a running debuggee.
	 */
	private TimerTask timerTaskUpdateNormalWindows;
	private TimerTask timerTaskUpdateOtherWindows;

	/**
	 * Created on the first debugger event and reused for every later one, so listeners always see
	 * the same source object for this process.
	 */
	private EventSource debuggerEventSource;
	/**
	 * Optional callback told readyToStart once the target or listener is about to run; null when
	 * the one-argument constructor is used.
	 */
	private DebuggerStartCallback debuggerStartCallback;

	/**
	 * One timer thread shared by all debugging processes, created on the first deferred window
	 * refresh.
	 */
	private static Timer
		timer =
			null;

	/**
	 * Registered through setDatabaseDebuggingHelperClass; each new DebuggingProcess instantiates
	 * its own helper from it.
	 */
	private static Class
		databaseDebuggingHelperClass =
			null;
	private static HelpInfo
		helpInfo;

	final static Class starterFactorySubClass =
		JStarterFactory.class;
	/**
	 * -1 until the "DebuggerClassLoadTracking" property is first read; afterwards the PRINT_*
	 * bitmask parsed from it, or 0 to disable tracking.
	 */
	private static int
		classLoadTracking = -1;
	/**
	 * Bit flags combined by parsePrint and tested by print; any combination of the three outputs
	 * may be on at once.
	 */
	private static final int
		PRINT_SYSTEM_OUT = 0x00000001,
		PRINT_SYSTEM_ERR = 0x00000002,
		PRINT_LOG_WINDOW = 0x00000004;

	/**
	 * Separated from the constructor so the lock object and the pause array exist before anything
	 * else in construction can use them.
	 */
	private void initFields()
	{
		vmSync = new Object();
		pause = new boolean[2];
	}

	public DebuggingProcess(Context context)
	{
		this(context, null);
	}

	public DebuggingProcess(Context context, DebuggerStartCallback callback)
	{
		super(context);

		initFields();

		// Any failure to create the helper is swallowed and leaves databaseDebuggingHelper null,
		// which makes database runs report themselves as not runnable instead of failing here.
		try {
			if (databaseDebuggingHelperClass != null) {
				databaseDebuggingHelper = (DatabaseDebuggingHelper)databaseDebuggingHelperClass.newInstance();
				databaseDebuggingHelper.setDebuggingProcess(this);
			}
		} catch (Exception e) {
		}
		// Lets the global debugger track how many processes exist before any connection is
		// attempted.
		JDebugger.getInstance().debuggingProcessCreated();

		// The lists are plain ArrayLists; the two pause lists are only touched under the pause
		// lock, while runAfterSelectedList is used from the Swing thread.
		runAfterSelectedList = new ArrayList();
		runWhilePausedList = new ArrayList();
		runAfterPausedList = new ArrayList();
		messages = new ArrayList();

		debuggerStartCallback = callback;
	}

	DebugConfiguration getDebugConfiguration()
	{
		return DebugConfiguration.getInstance(getJProject());
	}

	/**
	 * Dispatches on the run-type string; XSLT is always accepted, XQuery always refused with an
	 * error added to errors, and any other unknown type returns false with no error message.
	 */
	public
	boolean
	canRun(
		String runType, Object cookie, Node node, List errors)
	{
		if ("Java".equals(runType)) {
			return canRunJava(node, errors);
		}
		else
		if ("Database".equals(runType)) {
			return canRunInDatabase(node, cookie, errors);
		}
		else
		if ("XSLT".equals(runType)) {
			return true;
		}
		else
		if ("XQuery".equals(runType)) {
			errors.add(DbgArb.format(DbgArb.ERROR_XQUERY_NOT_DEBUGGABLE, node.getShortLabel()));
			return false;
		}
		return false;
	}

	private
	boolean
	canRunJava(Node node, List errors)
	{
		// Remote configurations fall through to false here because the Java launch path is only
		// for programs this process starts itself.
		if (!isRemoteDebuggingProfiling()) {
			JDK jdkDefinition = this.getJdkDefinition();
			// The OJVM check comes first, so a JDK that also matches the minimal or vanilla tests
			// is still treated as debuggable when it counts as OJVM.
			if (this.runConfiguration.usingOJVM(jdkDefinition)) {
				return true;
			}
			if (this.runConfiguration.usingMinimal(jdkDefinition) || this.runConfiguration.usingVanilla(jdkDefinition)) {
				errors.add(DbgArb.format(DbgArb.ERROR_VM_NOT_DEBUGGABLE, node.getShortLabel()));
				return false;
			}
			return true;
		}
		return false;
	}

	private
	boolean
	canRunInDatabase(Node node, Object cookie, List errors)
	{
		// Requires both a local run and a helper; without the helper class registered, database
		// debugging is reported as impossible rather than as an error.
		if (!isRemoteDebuggingProfiling() && databaseDebuggingHelper != null) {
			return databaseDebuggingHelper.canRunInDatabase(node, cookie, errors);
		}
		return false;
	}

	/**
	 * Besides answering, several branches switch this process into a mode: asking for the database
	 * helper sets databaseDebugging, and the XSLT, FireFox and Ant option builders set their
	 * flags, so callers must query the matching key before startTarget. Unknown type/key pairs
	 * return null.
	 */
	public
	Object
	getValue(String runType, Object cookie, String key)
	{
		if ("Java".equals(runType) && "FirstJavaCommandOptions".equals(key)) {
			return getFirstJavaCommandOptions();
		}
		else
		if ("Database".equals(runType) && "DatabaseRunHelper".equals(key)) {
			databaseDebugging = true;
			return databaseDebuggingHelper;
		}
		else
		if ("XSLT".equals(runType)) {
			if ("FirstXSLTCommandOptions".equals(key)) {
				return getFirstXSLTCommandOptions();
			}
			else
			if ("LastXSLTCommandOptions".equals(key)) {
				return getLastXSLTCommandOptions();
			}
		}
		else
		if ("Mozilla_FireFox".equals(runType)) {
			// The key is ignored for this run type; any request returns the port option.
			return getJSMozillaFireFoxCommandOptions();
		}
		else
		if ("Ant".equals(runType)) {
			if ("FirstAntCommandOptions".equals(key)) {
				return getFirstAntCommandOptions();
			}
			else
			if ("LastAntCommandOptions".equals(key)) {
				return getLastAntCommandOptions();
			}
		}
		return null;
	}

	/**
	 * Allocates the port before checking the VM kind, so localPort is fixed even when no arguments
	 * are returned; for example a minimal JDK yields null while localPort already holds the chosen
	 * port.
	 */
	private
	String[]
	getFirstJavaCommandOptions()
	{
		String portArg;
		if (localPort == null) {
			localPort = portArg = Integer.toString(getLocalPort());
		} else {
			portArg = localPort;
		}
		JDK jdkDefinition = this.getJdkDefinition();
		DebugConfiguration debugConfiguration = this.getDebugConfiguration();
		if (this.runConfiguration.usingMinimal(jdkDefinition) || this.runConfiguration.usingVanilla(jdkDefinition)) {
			return null;
		}
		// Order matters: OJVM, then classic JPDA, and anything else gets the standard JPDA
		// arguments built from the same port string.
		if (this.runConfiguration.usingOJVM(jdkDefinition)) {
			return debugConfiguration.getOJVMDebugArguments(portArg);
		}
		else
		if (this.runConfiguration.usingClassic(jdkDefinition)) {
			return debugConfiguration.getJPDAClassicDebugArguments(portArg);
		}
		return debugConfiguration.getJPDADebugArguments(portArg);
	}

	private
	String[]
	getFirstXSLTCommandOptions()
	{
		xsltDebugging = true;
		// The second argument true is passed to both lookups; the nodes are kept so showXSLTInput
		// and showXSLTOutput can open and reload them later.
		xsltInputNode = XSLTRunnerAddin.getXSLTInputNode(getJProject(), true);
		xsltOutputNode = XSLTRunnerAddin.getXSLTOutputNode(getJProject(), true);
		if (localPort == null) {
			localPort = Integer.toString(getLocalPort());
		}
		// Only the first option carries the port; getLastXSLTCommandOptions supplies the trailing
		// one without it.
		String options[] = { XSLTRunnerAddin.getFirstXSLTDebugOption(localPort) };
		return options;
	}

	private
	String[]
	getLastXSLTCommandOptions()
	{
		String options[] = { XSLTRunnerAddin.getLastXSLTDebugOption() };
		return options;
	}

	private
	String[]
	getJSMozillaFireFoxCommandOptions()
	{
		jsMozillaFireFoxDebugging = true;
		if (localPort == null) {
			localPort = Integer.toString(getLocalPort());
		}
		// A single launcher option whose value is the shared localPort.
		return new String[] { "-oraclejsdebugport=" + localPort };
	}

	private
	String[]
	getFirstAntCommandOptions()
	{
		antDebugging = true;
		if (localPort == null) {
			localPort = Integer.toString(getLocalPort());
		}
		// Passed as a system property so the Ant process knows which port to use;
		// getLastAntCommandOptions adds the listener class that uses it.
		return new String[] { "-Djdev.ant.debug.port=" + localPort };
	}

	private
	String[]
	getLastAntCommandOptions()
	{
		// Registers the debug build listener class by name on the Ant command line; the class
		// itself is loaded in the Ant process, not here.
		return new String[] { "-listener", "oracle.jdevimpl.debugger.ant.DebugBuildListener" };
	}

	public String getProcessLabelPrefix()
	{
		return DbgArb.getString(DbgArb.DEBUG_PROCESS_LABEL_PREFIX);
	}

	public IdeLayout getProcessLayout()
	{
		return JDebugger.getInstance().getDebugLayout();
	}

	/**
	 * Marks the toolbar as owned before touching the page, so later visibility changes through
	 * updateToolbarVisibility apply; the toolbar is attached only if the user setting asks for it.
	 */
	private void setLogPageNorthComponent()
	{
		logPageToolbarSet = true;
		LogPage lp = getLogPage();
		if (lp instanceof RunLogPage) {
			boolean show = DebugWindowSettings.getInstance().isShowToolbarInLogWindow();
			((RunLogPage)lp).setNorthComponent(show ? getLogPageToolbar() : null);
		}
	}

	private void clearLogPageNorthComponent()
	{
		logPageToolbarSet = false;
		LogPage lp = getLogPage();
		if (lp instanceof RunLogPage) {
			((RunLogPage)lp).setNorthComponent(null);
		}
	}

	/**
	 * Called when the show-toolbar setting changes; ignored while no session has claimed the log
	 * page.
	 */
	void updateToolbarVisibility(boolean show)
	{
		if (logPageToolbarSet) {
			LogPage lp = getLogPage();
			if (lp instanceof RunLogPage) {
				((RunLogPage)lp).setNorthComponent(show ? getLogPageToolbar() : null);
			}
		}
	}

	Toolbar getLogPageToolbar()
	{
		if (logPageToolbar == null) {
			logPageToolbar = new Toolbar();
		}
		return logPageToolbar;
	}

	/**
	 * Disposes and empties the toolbar but keeps the object, so getLogPageToolbar will hand the
	 * same, now empty, instance back.
	 */
	void clearLogPageToolbar()
	{
		if (logPageToolbar != null) {
			logPageToolbar.dispose();
			logPageToolbar.removeAll();
			logPageToolbar.validate();
		}
	}

	/**
	 * Snapshots vm, thread and frame only when the process is connected and stopped; otherwise
	 * every window is given nulls so it shows an empty state for a running or finished process.
	 */
	public void selected()
	{
		super.selected();
		JDebugger jdebugger = JDebugger.getInstance();
		jdebugger.processSelected(this);
		DebugVirtualMachine vm;
		DebugThreadInfo currentThread;
		DebugStackFrameInfo currentStackFrame;
		if (this.vm != null && stopped) {
			vm = this.vm;
			currentThread = this.currentThread;
			currentStackFrame = this.currentStackFrame;
		} else {
			vm = null;
			currentThread = null;
			currentStackFrame = null;
		}
		// false keeps the source icon from opening an editor just because the user switched
		// processes.
		showSourceIPIcon(false);
		jdebugger.getThreadsWindow(true).updateThreads(this, vm, currentThread);
		SmartWindow smartWindow = jdebugger.getSmartWindow(false);
		if (smartWindow != null) {
			smartWindow.updateData(this, vm, currentThread, currentStackFrame);
		}
		ClassesWindow classesWindow = jdebugger.getClassesWindow(false);
		if (classesWindow != null) {
			classesWindow.updateClasses(this, vm);
		}
		HeapWindow heapWindow = jdebugger.getHeapWindow(false);
		if (heapWindow != null) {
			heapWindow.updateData(this, vm, null, null);
		}
		MonitorsWindow monitorsWindow = jdebugger.getMonitorsWindow(false);
		if (monitorsWindow != null) {
			monitorsWindow.updateMonitors(this, vm);
		}
		// Drains from the head so runnables run in the order they were queued; a runnable that
		// queues another one causes that one to run in this same loop.
		while (runAfterSelectedList.size() > 0) {
			Runnable runAfterSelected = (Runnable)runAfterSelectedList.remove(0);
			runAfterSelected.run();
		}
	}

	public void doubleClicked()
	{
		super.doubleClicked();
		showIP();
	}

	/**
	 * Mirror of selected(): windows are cleared rather than given nulls, and the execution-point
	 * icons are removed from the editors.
	 */
	public void unselected()
	{
		super.unselected();
		JDebugger jdebugger = JDebugger.getInstance();
		jdebugger.processUnselected(this);
		hideSourceIPIcon();
		jdebugger.getThreadsWindow(true).clearThreads();
		SmartWindow smartWindow = jdebugger.getSmartWindow(false);
		if (smartWindow != null) {
			smartWindow.clearData();
		}
		ClassesWindow classesWindow = jdebugger.getClassesWindow(false);
		if (classesWindow != null) {
			classesWindow.clearClasses();
		}
		HeapWindow heapWindow = jdebugger.getHeapWindow(false);
		if (heapWindow != null) {
			heapWindow.clearData();
		}
		MonitorsWindow monitorsWindow = jdebugger.getMonitorsWindow(false);
		if (monitorsWindow != null) {
			monitorsWindow.clearMonitors();
		}
	}

	public Icon getIcon()
	{
		return DbgArb.getIcon(DbgArb.DEBUG_PROCESS_ICON);
	}

	/**
	 * Created once and shared by all instances through the static field.
	 */
	public HelpInfo getHelpInfo()
	{
		if (helpInfo == null) {
			helpInfo = new HelpInfo("f1_deb_log_debuggerprocess_html");
		}
		return helpInfo;
	}

	protected
	boolean
	compile()
	{
		if (skipCompile) {
			return true;
		}
		// Remote sessions attach to code already built elsewhere, so no local compile is
		// attempted.
		if (isRemoteDebuggingProfiling()) {
			return true;
		}
		return super.compile();
	}

	protected
	Class
	getStarterFactorySubClass()
	{
		return starterFactorySubClass;
	}

	protected
	void
	determineTargetAndStarter(Class starterFactorySubClass)
	{
		// Remote sessions launch nothing, so no target or starter is determined for them.
		if (!isRemoteDebuggingProfiling()) {
			super.determineTargetAndStarter(starterFactorySubClass);
		}
	}

	/**
	 * Takes one of three paths: remote listen starts a listener and returns at once (the
	 * connection arrives later through accept), remote attach connects out with saved or prompted
	 * arguments, and local launch starts the program and then connects to it on localPort.
	 */
	protected boolean startTarget()
	{
		skipCompile = false;
		if (isRemoteDebuggingProfiling()) {
			DebugConfiguration debugConfiguration = getDebugConfiguration();
			// The remote protocol string "jpdaListen" selects the listening mode; every other
			// protocol attaches.
			if (debugConfiguration.getRemoteProtocol().equals("jpdaListen")) {
				DebuggingListener debuggingListener = new DebuggingListener(this, true);
				if (!debuggingListener.startListening()) {
					return false;
				}
				if (debuggerStartCallback != null) {
					debuggerStartCallback.readyToStart();
				}
				Runner.getRunner().viewRunManager();

			} else {
				if (runConfiguration.isClearLogBeforeRun()) {
					getLogPage().clearAll();
				}
				if (!connectRemoteDebugging()) {
					return false;
				}
				if (debuggerStartCallback != null) {
					debuggerStartCallback.readyToStart();
				}
			}
		} else {
			if (!determineTargetAndStarterAlready) {
				determineTargetAndStarter();
			}
			// The callback is notified before the program starts, and only when a starter was
			// found, so readyToStart is not signalled for a launch that cannot happen.
			if (starter != null && debuggerStartCallback != null) {
				debuggerStartCallback.readyToStart();
			}
			if (!super.startTarget()) {
				// The database helper is told about the failure so it can release whatever it set
				// up before the launch.
				if (databaseDebugging) {
					databaseDebuggingHelper.startTargetFailed();
				}
				return false;
			}
			// In database mode the debuggee connects back through a listener instead of this
			// process connecting out.
			if (!databaseDebugging) {
				connectLocalDebugging();
			}
		}
		return true;
	}

	/**
	 * Takes the connected virtual machine as the process's own; false when it
	 * is no longer connected.
	 */
	boolean acquireConnection(DebugVirtualMachine newVm, DebugConnectArg[] connectArgs)
	{
		if (newVm == null || !newVm.isConnected()) {
			return false;
		}
		// Publishing under vmSync lets code that checks vm under the same lock see either the
		// previous value or the new connected one.
		synchronized (vmSync) {
			vm = newVm;
		}
		return true;
	}

	/**
	 * With a configured range the port comes from that range, otherwise any port from
	 * Helpers.getLocalPort; the result is an int the callers turn into localPort.
	 */
	static int getLocalPort()
	{
		DebugWindowSettings dbgSettings = DebugWindowSettings.getInstance();
		if (dbgSettings.isLocalPortRange()) {
			int min = dbgSettings.getLocalPortRangeMin();
			int max = dbgSettings.getLocalPortRangeMax();
			return Helpers.getLocalPort(min, max);
		} else {
			return Helpers.getLocalPort();
		}
	}

	/**
	 * Fills each connect argument from the saved remote parameters; a missing value, or a blank
	 * one for an argument that does not allow blanks, forces the dialog. For example a saved
	 * hostname of "" on an argument that disallows blanks turns needDialog on even when prompting
	 * is off.
	 */
	private boolean connectRemoteDebugging()
	{
		int debugFactory = getDebuggerFactory();
		DebugConnector connector = DebugFactory.newInstance(debugFactory);

		DebugConnectArg[] connectArgs = getDebugConnectArgs(connector);
		int count = connectArgs.length;

		DebugConfiguration debugConfiguration = getDebugConfiguration();
		String protocol = debugConfiguration.getRemoteProtocol();
		boolean needDialog = debugConfiguration.isPromptForRemoteDebugging();
		for (int i = 0; i < count; i++) {
			DebugConnectArg connectArg = connectArgs[i];
			String value = debugConfiguration.getRemoteParameterValue(protocol, connectArg.getName());
			if (value != null) {
				connectArg.setValue(value);
				if (value.length() == 0 && !connectArg.allowBlank()) {
					needDialog = true;
				}
			} else {
				needDialog = true;
			}
		}
		if (needDialog) {
			String labels[] = new String[count];
			String values[] = new String[count];
			boolean allowBlanks[] = new boolean[count];
			// The dialog edits these three parallel arrays in place, indexed like connectArgs.
			for (int i = 0; i < count; i++) {
				DebugConnectArg connectArg = connectArgs[i];
				labels[i] = connectArg.getLabel();
				values[i] = connectArg.getValue();
				allowBlanks[i] = connectArg.allowBlank();
			}
			String title;
			// Factory 0 and any unknown factory share title REMOTE_CONNECT_JPDA_TITLE. Factory 4 is the one used for
			// FireFox debugging.
			if (debugFactory == 0) {
				title =	DbgArb.getString(DbgArb.REMOTE_CONNECT_JPDA_TITLE);
			} else
			if (debugFactory == 2) {
				title =	DbgArb.getString(DbgArb.REMOTE_CONNECT_PROBE_TITLE);
			} else
			if (debugFactory == 4) {
				title =	DbgArb.getString(DbgArb.REMOTE_CONNECT_MOZILLA_FIREFOX_JAVA_SCRIPT_TITLE);
			} else {
				title =	DbgArb.getString(DbgArb.REMOTE_CONNECT_JPDA_TITLE);
			}
			String helpId = "f1_deb_attachto_ojvm_jpda_html";
			// One-element array used as an out parameter: the dialog sets save[0] when the user
			// asks to keep the values.
			boolean save[] = new boolean[1];
			boolean ok = RemoteConnectDialog.showRemoteConnectDialog(
				title,
				labels,
				values,
				allowBlanks,
				save,
				helpId);
			// Cancelling the dialog aborts the attach; startTarget then returns false.
			if (!ok) {
				return false;
			}

			{
			// FireFox gets an extra argument that carries the remote-attach warning
			if (connector instanceof DebugMozillaFireFoxJavaScriptConnector) {
				// The extra argument is appended after the dialog, so the user never sees it in
				// the dialog, and count grows by one so the loops below include it.
				DebugConnectArg[] tmpArgs = new DebugConnectArg[connectArgs.length + 1];
				System.arraycopy(connectArgs, 0, tmpArgs, 0, connectArgs.length);

				DebugMozillaFireFoxJavaScriptConnectArg dca = new DebugMozillaFireFoxJavaScriptConnectArg(
					"javascript_remote_attached", "javascript_remote_attached", true);

				dca.setValue(DbgArb.getString(DbgArb.RUN_CONFIGURATION_SETTINGS_JS_OPTION_TRUE));
				tmpArgs[tmpArgs.length - 1] = dca;
				connectArgs = tmpArgs;
				count++;

				// Extend our arrays to include the new arg's label/value
				String labelsExt[] = new String[count];
				String valuesExt[] = new String[count];
				boolean allowBlanksExt[] = new boolean[count];

				System.arraycopy(labels, 0, labelsExt, 0, labels.length);
				System.arraycopy(values, 0, valuesExt, 0, values.length);
				System.arraycopy(allowBlanks, 0, allowBlanksExt, 0, allowBlanks.length);

				// Cover the last element
				for (int i = count-1; i < count; i++) {
					DebugConnectArg connectArg = connectArgs[i];
					labelsExt[i] = connectArg.getLabel();
					valuesExt[i] = connectArg.getValue();
					allowBlanksExt[i] = connectArg.allowBlank();
				}
				labels = labelsExt;
				values = valuesExt;
				allowBlanks = allowBlanksExt;
			}
			}

			// Values are copied back from the dialog arrays into the arguments; they are also
			// saved when the user ticked save or the configuration is custom, and saving switches
			// off future prompting.
			for (int i = 0; i < count; i++) {
				DebugConnectArg connectArg = connectArgs[i];
				connectArg.setValue(values[i]);
				if (save[0] || debugConfiguration.isCustom()) {
					debugConfiguration.putRemoteParameterValue(protocol, connectArg.getName(), values[i]);
				}
			}
			if (save[0]) {
				debugConfiguration.setPromptForRemoteDebugging(false);
			}
		}

		// Host and port here only feed the log messages; the connector reads its own arguments.
		String host = findHostValue(connectArgs);
		String port = findPortValue(connectArgs);

		// Runs on the Swing thread after connectToDebuggee has set vm, so vm is expected to be
		// non-null when it reads the VM name.
		Runnable successRunnable =
			new Runnable() {
				public void run() {
					String vmName = vm.getName();
					if (vmName != null) {
						String msg = DbgArb.format(DbgArb.DEBUG_REMOTE_VM_IS, vmName);
						log(msg);
					}
					afterConnection(DbgArb.getString(DbgArb.DEBUG_REMOTE_DISCONNECTED_LOG));
				}
			};
		Runnable failureRunnable =
			new Runnable() {
				public void run() {
					String msg = DbgArb.getString(DbgArb.DEBUG_REMOTE_FAILED_LOG);
					log(msg);
				}
			};
		// With no cancel handler, an interrupted remote attempt ends through failureRunnable like
		// a plain failure.
		Runnable canceledRunnable = null;

		String tryMsg =
			needDialog ?
				DbgArb.format(DbgArb.DEBUG_REMOTE_CONNECT_TRY, host, port) :
				DbgArb.format(DbgArb.DEBUG_REMOTE_CONNECT_TRY_SAVED, host, port);
		String successMsg =
			DbgArb.format(DbgArb.DEBUG_REMOTE_CONNECTED_LOG, host, port);

		// The connection proceeds on a background thread, so true here only means the attempt was
		// started.
		connectToDebuggee(
			connector, connectArgs,
			tryMsg, successMsg,
			successRunnable, failureRunnable, canceledRunnable);

		return true;
	}

	protected
	DebugConnectArg[]
	getDebugConnectArgs(DebugConnector connector)
	{
		return connector.getConnectArgs();
	}

	/**
	 * Looks for an argument named "hostname"; failing that, the second-to-last argument is used.
	 * For example arguments [transport, host, port] with no "hostname" give the value at index 1,
	 * and an empty or null value is replaced by the local-host string.
	 */
	protected
	String
	findHostValue(DebugConnectArg[] connectArgs)
	{
		DebugConnectArg connectArg = DebugShared.findConnectArg(connectArgs, "hostname");
		if (connectArg != null) {
			String host = connectArg.getValue();
			if (host == null || host.length() == 0) {
				host = DbgArb.getString(DbgArb.LOCAL_HOST);
			}
			return host;
		}
		// connectors without a named host argument keep it second to last
		int connectArgsLength = connectArgs.length;
		if (connectArgsLength >= 2) {
			int hostIndex = connectArgsLength - 2;
			String host = connectArgs[hostIndex].getValue();
			if (host == null || host.length() == 0) {
				host = DbgArb.getString(DbgArb.LOCAL_HOST);
			}
			return host;
		}
		return "";
	}

	/**
	 * Looks for an argument named "port", else the last argument; an empty array yields "".
	 */
	private
	String
	findPortValue(DebugConnectArg[] connectArgs)
	{
		DebugConnectArg connectArg = DebugShared.findConnectArg(connectArgs, "port");
		if (connectArg != null) {
			return connectArg.getValue();
		}
		// connectors without a named port argument keep it last
		int connectArgsLength = connectArgs.length;
		if (connectArgsLength >= 1) {
			int portIndex = connectArgsLength - 1;
			return connectArgs[portIndex].getValue();
		}
		return "";
	}

	protected
	boolean
	isRemoteDebuggingProfiling()
	{
		return runConfiguration.isRemoteDebuggingProfiling();
	}

	/**
	 * Connects to the program just launched on localPort; failure or a user cancel both end in
	 * superTerminate so the launched process does not keep running unattached.
	 */
	private void connectLocalDebugging()
	{
		Runnable failureRunnable =
			new Runnable() {
				public void run() {
					String failedMsg = DbgArb.getString(DbgArb.DEBUG_LOCAL_FAILED_LOG);
					log(failedMsg);
					superTerminate();
				}
			};

		DebugConnector connector = null;
		try {
			connector =	DebugFactory.newInstance(getDebuggerFactory());
		}
		catch (NoClassDefFoundError ncdfe) {
			failureRunnable.run();
			return;
		}
		DebugConnectArg[] connectArgs = connector.getConnectArgs();

		// Only the port argument is set; the connector's other arguments keep their default
		// values.
		DebugConnectArg connectArg = DebugShared.findConnectArg(connectArgs, "port");
		if (connectArg != null) {
			connectArg.setValue(localPort);
		}

		Runnable successRunnable =
			new Runnable() {
				public void run() {
					afterConnection(DbgArb.getString(DbgArb.DEBUG_LOCAL_DISCONNECTED_LOG));
				}
			};
		Runnable canceledRunnable =
			new Runnable() {
				public void run() {
					superTerminate();
				}
			};

		// No "trying" line is logged for local connections.
		String tryMsg =
			null;
		String successMsg =
			DbgArb.getString(DbgArb.DEBUG_LOCAL_CONNECTED_LOG);

		connectToDebuggee(
			connector, connectArgs,
			tryMsg, successMsg,
			successRunnable, failureRunnable, canceledRunnable);
	}

	/**
	 * Logs the try message, shows the log toolbar, then spawns the connection thread; results come
	 * back through the three runnables on the Swing thread, except that successMsg is logged
	 * directly from the connection thread.
	 */
	void connectToDebuggee(
		DebugConnector connector, DebugConnectArg[] connectArgs,
		String tryMsg, String successMsg,
		final Runnable successRunnable,
		final Runnable failureRunnable,
		final Runnable canceledRunnable)
	{
		showStatus(DbgArb.getString(DbgArb.DEBUG_ATTEMPT_CONNECT_STATUS));
		if (tryMsg != null) {
			StringBuffer sb = new StringBuffer(tryMsg);
			log(sb);
		}
		// Attempts total maxRetries + 1, with a one-second sleep after each failed one; for
		// example 3 retries means up to 4 connects and about 4 seconds of waiting before giving
		// up.
		int maxRetries =
			DebugWindowSettings.getInstance().getConnectionRetries();
		setLogPageNorthComponent();
		connectionThread =
			new Thread("DebugConnection") {
				public void run() {
					timeBeforeConnect = System.currentTimeMillis();
					DebugVirtualMachine newVm = null;
					boolean interrupted = false;
					// retry until the debuggee accepts the connection or the retries run out
					for (int retry = 0; newVm == null && retry <= maxRetries; retry++) {
						try {
							// Any exception from the connector counts as a failed attempt and is
							// retried.
							newVm = connector.connect(connectArgs);
						} catch (Exception e) {
							newVm = null;
						}
						if (newVm == null) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								interrupted = true;
								break;
							}
						}
					}
					// Cleared before the result is handled so canCancelConnection turns false as
					// soon as the outcome is known.
					connectionThread = null;
					if (newVm != null) {
						if (newVm instanceof DebugMozillaFireFoxJavaScript) {
							jsMozillaFireFoxDebugging = true;
						}
						// The vm is published from this thread before the success runnable is
						// queued, so afterConnection on the Swing thread sees it.
						vm = newVm;
						MessagePage mp = null;
						LogPage lp = getLogPage();
						if (lp instanceof MessagePage) {
							mp = (MessagePage)lp;
						}
						// The connected vm receives the message page when the log page is one,
						// otherwise null.
						newVm.afterConnection(mp);
						log(successMsg);
						SwingUtilities.invokeLater(successRunnable);
					} else {
						final Runnable endRunnable =
							(interrupted && canceledRunnable != null) ? canceledRunnable : failureRunnable;
						SwingUtilities.invokeLater(
							new Runnable() {
								public void run() {
									clearLogPageNorthComponent();
									clearStatus();
									if (endRunnable != null) {
										endRunnable.run();
									}
								}
							}
						);
					}
				}
			};

		// The global debugger is told about the attempt before the thread starts, so its state is
		// updated before any result can be posted.
		JDebugger.getInstance().debuggingProcessBeforeConnecting(this);
		connectionThread.start();
	}

	boolean canCancelConnection()
	{
		return connectionThread != null;
	}

	/**
	 * Copies the volatile field first, because the connection thread may set it to null between
	 * the check and the interrupt.
	 */
	void cancelConnection()
	{
		Thread connectionThread = this.connectionThread;
		if (connectionThread != null) {
			log(new StringBuffer(DbgArb.getString(DbgArb.DEBUG_CONNECT_CANCELING)));
			connectionThread.interrupt();
		}
	}

	/**
	 * Scans the loaded classes for known server marker classes and returns a display name; the
	 * first of four prefixes found wins at once, while the fifth is only reported when none of the
	 * others appear. Classes starting with "java" or "sun" are passed over.
	 */
	private String isApplicationServer()
	{
		boolean foundTomcat = false;
		DebugClassInfo[] loadedClasses = vm.listClasses(true);
		for (int i = 0; i < loadedClasses.length; i++) {
			DebugClassInfo clazz = loadedClasses[i];
			if (clazz.isObject()) {
				String name = clazz.getName();
				if (name.startsWith("java") || name.startsWith("sun")) {
				}
				else
				if (name.equals("com.evermind.server.OC4JServer")) {
					return DbgArb.getString(DbgArb.DEBUG_REMOTE_APPSERVER_OC4J);
				}
				else
				if (name.startsWith("org.jboss.")) {
					return DbgArb.getString(DbgArb.DEBUG_REMOTE_APPSERVER_JBOSS);
				}
				else
				if (name.startsWith("com.ibm.websphere.")) {
					return DbgArb.getString(DbgArb.DEBUG_REMOTE_APPSERVER_WEBSPHERE);
				}
				else
				if (name.startsWith("weblogic.")) {
					return DbgArb.getString(DbgArb.DEBUG_REMOTE_APPSERVER_WEBLOGIC);
				}
				else
				if (name.startsWith("org.apache.tomcat.")) {
					foundTomcat = true;
				}
			}
		}
		if (foundTomcat) {
			return DbgArb.getString(DbgArb.DEBUG_REMOTE_APPSERVER_TOMCAT);
		}
		return null;
	}

	/**
	 * Runs on the Swing thread once a vm is connected, either from connectToDebuggee's success
	 * runnable or from accept, and brings the session fully up before the debuggee is allowed to
	 * run.
	 */
	void afterConnection(String disconnectedMsg)
	{
		disconnectedMessage = disconnectedMsg;
		WaitCursor wc = Ide.getWaitCursor();
		wc.show();
		super.started();
		if (xsltDebugging) {
			showXSLTInput();
		}
		// Only for remote sessions whose debuggee was already running at attach time does the log
		// suggest that the target is an application server.
		if (isRemoteDebuggingProfiling() && vm.wasRunning()) {
			String appServer = isApplicationServer();
			if (appServer != null) {
				log(DbgArb.format(DbgArb.DEBUG_REMOTE_APPSERVER_1, appServer));
				log(DbgArb.getString(DbgArb.DEBUG_REMOTE_APPSERVER_2));
			}
		}

		// Listeners and the tracing packages are set before any breakpoints are installed and
		// before the vm is started, so no early event is missed.
		vm.addDebugListener(this);
		vm.addBreakpointLogListener(this);
		setTracing();
		vm.setPauseInterval(100);
		// stopped is held true only while the stored breakpoints are installed and put back to
		// false before the debuggee starts.
		stopped = true;
		List[] breakpoints = Breakpoint.getBreakpoints(getWorkspace(), getProject());
		for (int j = breakpoints.length, i = 0; i < j; i++) {
			Iterator it = breakpoints[i].iterator();
			while (it.hasNext()) {
				Breakpoint bp = (Breakpoint)it.next();
				bp.putBreakpoint(this);
			}
		}
		stopped = false;

		// Profiling of debugger
		if (timeBeforeConnect != 0) {
			timeAfterConnect = System.currentTimeMillis();
			Assert.println(
				"Time to attach debugger to debuggee: " +
				(timeAfterConnect - timeBeforeConnect) + " ms");
		}
		// Event type 1 goes to debuggerStarted on every registered DebuggerAdapter, with state
		// 100.
		sendDebuggerEvent(1, 100);

		// The start option decides the first move: "stepover" calls start(true), "stepinto" calls
		// start(false), and any other value resumes the debuggee.
		String startOption = DebugWindowSettings.getInstance().getStartOption();
		if (startOption.equals("stepover")) {
			vm.start(true);
		}
		else
		if (startOption.equals("stepinto")) {
			vm.start(false);
		}
		else {
			vm.resume();
		}

		setLogPageNorthComponent();
		JDebugger.getInstance().debuggingProcessStarted(this);
		wc.hide();
		// Selecting the process runs selected(), which refreshes the debugger windows for this
		// process.
		Runner.getRunner().selectProcess(this);
	}

	/**
	 * Resets the shared event source with the new type and state (dropping any stack frames
	 * prepared for an earlier event), then calls the listener method matching the type: 1 started,
	 * 2 stopping, 3 resuming, 4 finished. Other types notify no one, and any exception is printed
	 * rather than thrown to the caller.
	 */
	private void sendDebuggerEvent(int eventType, int state)
	{
		try {
			if (debuggerEventSource == null) {
				debuggerEventSource = new EventSource();
			}
			debuggerEventSource.eventOccurring(eventType, state);
			DebuggerAdapter[] debuggerListeners = JDebugger.getInstance().getDebuggerListeners();
			if (debuggerListeners.length > 0) {
				DebuggerEvent event = new DebuggerEvent(debuggerEventSource, eventType);
				switch (eventType) {
					case 1:
						for (int i = 0; i < debuggerListeners.length; i++)
							debuggerListeners[i].debuggerStarted(event);
						break;
					case 2:
						for (int i = 0; i < debuggerListeners.length; i++)
							debuggerListeners[i].debuggerStopping(event);
						break;
					case 3:
						for (int i = 0; i < debuggerListeners.length; i++)
							debuggerListeners[i].debuggerResuming(event);
						break;
					case 4:
						for (int i = 0; i < debuggerListeners.length; i++)
							debuggerListeners[i].debuggerFinished(event);
						break;

				}
			}
		}
		catch (Exception e) {
			Assert.printStackTrace(e);
		}
	}

	boolean canSetTracing()
	{
		try {
			// Any exception from the capability query is treated as "cannot set tracing".
			return vm != null && vm.getCapabilities().canSetDebuggablePackages();
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * Needs a connected vm; it pushes the configured include and exclude package lists so stepping
	 * can skip excluded code.
	 */
	void setTracing()
	{
		DebugConfiguration debugConfiguration = getDebugConfiguration();
		vm.setDebuggablePackages(debugConfiguration.getTracingInclude(), debugConfiguration.getTracingExclude());
	}

	protected final List getTracingIncludeList()
	{
		return getDebugConfiguration().getTracingIncludeList();
	}

	protected final List getTracingExcludeList()
	{
		return getDebugConfiguration().getTracingExcludeList();
	}

	public boolean canTerminate()
	{
		// A connected process can always be terminated, even when the base class would say no.
		if (vm != null) {
			return true;
		}
		return super.canTerminate();
	}

	/**
	 * Empty so the base class start notification is not issued at launch; afterConnection calls
	 * super.started() once the debugger is attached.
	 */
	public void started()
	{
	}

	void accept(DebugVirtualMachine vm, DebugConnectArg[] connectArgs)
	{
		// skip the compile: vm.afterConnection may let the debuggee run,
		// and compiling at that time might cause deadlock.
		skipCompile = true;

		// The constructor does not call any of the vm methods, so it is
		// far enough along for us to save it away in this.vm now.
		this.vm = vm;

		String acceptedMsg;
		String disconnectedMsg;
		// The port is taken from the accepted connection's arguments only for the log message.
		String port = findPortValue(connectArgs);
		if (databaseDebugging) {
			databaseDebuggingHelper.connectionAccepted();
			acceptedMsg = DbgArb.format(DbgArb.DEBUG_DATABASE_ACCEPTED_LOG, port);
			disconnectedMsg = DbgArb.getString(DbgArb.DEBUG_DATABASE_DISCONNECTED_LOG);
		} else {
			acceptedMsg = DbgArb.format(DbgArb.DEBUG_REMOTE_ACCEPTED_LOG, port);
			disconnectedMsg = DbgArb.getString(DbgArb.DEBUG_REMOTE_DISCONNECTED_LOG);
		}
		log(acceptedMsg);
		MessagePage mp = null;
		LogPage lp = getLogPage();
		if (lp instanceof MessagePage) {
			mp = (MessagePage)lp;
		}
		// The message page is passed when the log page is one, as connectToDebuggee does for
		// outbound connections.
		vm.afterConnection(mp);
		afterConnection(disconnectedMsg);
	}

	void listenerStopped()
	{
		if (databaseDebugging) {
			databaseDebuggingHelper.listenerStopped();
		}
	}

	/**
	 * Hands all work to the Swing thread. There it first lets checkForInternalPause consume a
	 * pause that was only requested internally, clears the user pause flag, logs a paused message
	 * for status 8, flushes queued messages and runs the stop handling now if this process is
	 * active, or queues it and selects the process otherwise.
	 */
	public
	void
	programStopped()
	{
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					String msg = null;
					synchronized (vmSync) {
						if (checkForInternalPause(vm != null)) {
							return;
						}
						// handles situations where a user initiated pause is superseded
						// by some other pause
						synchronized (pause) {
							pause[USER] = false;
						}
						if (vm == null) {
							return;
						}
						// Only the first stop of the session records a time, which debuggeeStopped
						// uses once for its timing report.
						if (timeProgramStopped == 0) {
							timeProgramStopped = System.currentTimeMillis();
						}
						if (vm.getCurrentStatus() == 8) {
							msg = DbgArb.getString(DbgArb.PROCESS_PAUSED_LOG);
						}
					}
					logMessages();
					if (msg != null) {
						logMessage(msg);
					}
					// The vm may have been lost while the messages were logged, in which case no
					// stop handling runs.
					if (vm == null) {
						return;
					}
					if (JDebugger.getInstance().isActiveDebuggingProcess(DebuggingProcess.this)) {
						activeProgramStopped();
					} else {
						Runnable runAfterSelected =
							new Runnable() {
								public void run() {
									activeProgramStopped();
								}
							};
						// Selecting the process calls selected(), which drains
						// runAfterSelectedList and so runs the stop handling once this process is
						// active.
						runAfterSelectedList.add(runAfterSelected);
						Runner.getRunner().selectProcess(DebuggingProcess.this);
					}
				}
			}
		);
	}

	public
	void
	breakpointChanged(final DebugBreakpoint dbp)
	{
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					// Events arriving after disconnect are dropped.
					if (vm == null) {
						return;
					}
					if (dbp != runToCursor) {
						JDebugger.getInstance().breakpointChanged(dbp, DebuggingProcess.this);
					}
				}
			}
		);
	}

	public
	void
	programTerminating()
	{
	}

	/**
	 * Clears vm immediately on the calling thread so later callbacks see the disconnect, then
	 * finishes on the Swing thread: queued messages, pending runWhilePaused work with live=false,
	 * the finished event with state 400, remote finish or local terminate, and pending
	 * runAfterPaused work with live=false.
	 */
	public
	void
	programTerminated()
	{
		synchronized (vmSync) {
			vm = null;
		}
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					logMessages();

					synchronized (vmSync) {
						// Passing false makes waiting runWhilePaused callbacks run knowing the
						// debuggee is gone, and skips any vm calls.
						checkForInternalPause(false);
					}

					if (xsltDebugging) {
						showXSLTOutput();
					}

					sendDebuggerEvent(4, 400);
					// Remote sessions only end the IDE side; local ones also terminate the
					// launched process through the base class.
					if (isRemoteDebuggingProfiling()) {
						finished();
					} else {
						superTerminate();
					}

					checkCommands();
					doRunAfterPause(false);
				}
			}
		);
	}

	/**
	 * Same ending as programTerminated, but logs the lost-connection message first and reports
	 * state 401.
	 */
	public
	void
	connectionLost()
	{
		synchronized (vmSync) {
			vm = null;
		}
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					logMessages();

					logMessage(DbgArb.getString(DbgArb.PROCESS_LOST_LOG));

					synchronized (vmSync) {
						checkForInternalPause(false);
					}

					if (xsltDebugging) {
						showXSLTOutput();
					}

					sendDebuggerEvent(4, 401);
					if (isRemoteDebuggingProfiling()) {
						finished();
					} else {
						superTerminate();
					}

					checkCommands();
					doRunAfterPause(false);
				}
			}
		);
	}

	/**
	 * Runs on the caller's thread: the breakpoint text is built under vmSync while the vm is known
	 * to be present, and the actual log write is posted to the Swing thread by logMessage.
	 */
	public
	void
	logBreakpoint(final DebugBreakpoint dbp, final DebugThreadInfo thread, final DebugStackFrameInfo[] stack)
	{
		String msg = null;
		synchronized (vmSync) {
			if (vm == null) {
				return;
			}
			Breakpoint bp = JDebugger.getInstance().findBreakpoint(dbp);
			// Throws if findBreakpoint returns null for this breakpoint, since bp is used
			// unchecked.
			msg = bp.logBreakpoint(vm, thread, stack);
		}
		logMessages();
		if (msg != null) {
			logMessage(msg);
		}
	}

	public
	void
	logException(final DebugBreakpoint dbp, final String classname, final String detail, final DebugThreadInfo thread, final DebugStackFrameInfo[] stack)
	{
		String msg = null;
		synchronized (vmSync) {
			if (vm == null) {
				return;
			}
			Breakpoint bp = JDebugger.getInstance().findBreakpoint(dbp);
			msg = bp.logException(vm, thread, stack, classname, detail);
		}
		logMessages();
		if (msg != null) {
			logMessage(msg);
		}
	}

	public
	void
	logClassLoad(final DebugBreakpoint dbp, final String classname, final DebugThreadInfo thread, final DebugStackFrameInfo[] stack)
	{
	}

	public
	void
	logAllocation(final DebugBreakpoint dbp, final DebugHeapObjectInfo heapObject, final DebugThreadInfo thread, final DebugStackFrameInfo[] stack)
	{
	}

	public
	void
	logDeadlock(final DebugBreakpoint dbp, final DebugThreadInfo thread, final DebugStackFrameInfo[] stack)
	{
		String msg = null;
		synchronized (vmSync) {
			if (vm == null) {
				return;
			}
			Breakpoint bp = JDebugger.getInstance().findBreakpoint(dbp);
			msg = bp.logDeadlock(vm, thread, stack);
		}
		logMessages();
		if (msg != null) {
			logMessage(msg);
		}
	}

	public
	void
	logWatchpoint(final DebugBreakpoint dbp, final DebugFieldInfo field, final DebugDataInfo futureValue, final DebugThreadInfo thread, final DebugStackFrameInfo[] stack)
	{
		String msg = null;
		synchronized (vmSync) {
			if (vm == null) {
				return;
			}
			Breakpoint bp = JDebugger.getInstance().findBreakpoint(dbp);
			msg = bp.logWatchpoint(vm, thread, stack, field, futureValue);
		}
		logMessages();
		if (msg != null) {
			logMessage(msg);
		}
	}

	/**
	 * Calls waitForRedirectOutput on the calling thread before posting, and the log write itself
	 * always happens on the Swing thread.
	 */
	private void logMessage(final String msg)
	{
		waitForRedirectOutput();
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					log(msg);
				}
			}
		);
	}

	public DebugVirtualMachine getVM()
	{
		return vm;
	}

	/**
	 * Requires a connected vm on first use after a stop; later calls in the same stop reuse the
	 * cached array.
	 */
	DebugThreadInfo[][] getDeadlocks()
	{
		if (deadlocks == null) {
			deadlocks = vm.getDeadlockedThreads();
		}
		return deadlocks;
	}

	/**
	 * False while a resume is in progress even if the stop flag has not been cleared yet.
	 */
	boolean isStopped()
	{
		return vm != null && stopped && !resuming;
	}

	/**
	 * False when there is no current location; otherwise the class of the location decides.
	 */
	private boolean isLocationDebuggable()
	{
		if (currentLocation != null) {
			DebugClassInfo clazz = currentLocation.getClassInfo();
			if (clazz.isDebuggable()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only a pop on the current thread moves the execution point, so only then is the location
	 * recomputed and the icon moved.
	 */
	void stackFramesPopped(DebugThreadInfo thread)
	{
		if (thread == currentThread) {
			updateCurrentLocation(true);
		}
		JDebugger.getInstance().stackFramesPopped();
	}

	void setCurrentThread(DebugThreadInfo thread)
	{
		setCurrentThread(thread, true);
	}

	/**
	 * A thread counts as usable when its status is one of 2, 3, 4 or 5 and it has at least one
	 * stack frame.
	 */
	private static boolean isThreadGood(DebugThreadInfo thread)
	{
		int status = thread.getStatus();
		if ((status == 2 ||
			 status == 3 ||
			 status == 4 ||
			 status == 5) &&
			 thread.getStackFrameCount() > 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * An explicit thread wins; otherwise the last good thread is reused if still usable; otherwise
	 * the first usable thread is chosen in this order: "main" in group "main", an "AWT-Event"
	 * thread in group "main", any other thread in group "main", any thread in another group. If
	 * none qualifies, currentThread keeps its previous value.
	 */
	private void setCurrentThread(DebugThreadInfo thread, boolean updateSource)
	{	
		if (thread != null) {
			currentThread = thread;
		}
		else if (lastKnownGoodThread != null && isThreadGood(lastKnownGoodThread)) {
			currentThread = lastKnownGoodThread;
		}
		else {
			DebugThreadInfo mainThread = null;
			DebugThreadInfo eventThread = null;
			DebugThreadInfo mainGroupThread = null;
			DebugThreadInfo otherThread = null;
			DebugThreadInfo[] threads = vm.listThreads();
			for (int i = 0, j = threads.length; i < j; i++) {
				DebugThreadInfo t = threads[i];
				if (t.getGroupName().equals("main")) {
					String name = t.getName();
					if (mainThread == null && name.equals("main")) {
						if (isThreadGood(t)) {
							mainThread = t;
						}
					}
					else
					if (eventThread == null && name.startsWith("AWT-Event")) {
						if (isThreadGood(t)) {
							eventThread = t;
						}
					}
					else
					if (mainGroupThread == null) {
						if (isThreadGood(t)) {
							mainGroupThread = t;
						}
					}
				}
				else
				if (otherThread == null) {
					if (isThreadGood(t)) {
						otherThread = t;
					}
				}
			}
			if (mainThread != null) {
				currentThread = mainThread;
			}
			else
			if (eventThread != null) {
				currentThread = eventThread;
			}
			else
			if (mainGroupThread != null) {
				currentThread = mainGroupThread;
			}
			else
			if (otherThread != null) {
				currentThread = otherThread;
			}
		}

		// Remembered so a later stop without a thread can come back to the same thread.
		if (currentThread != null) {
			lastKnownGoodThread = currentThread;
		}
		updateCurrentLocation(updateSource);
	}	
	
	/**
	 * Uses the top non-native frame of the current thread as the execution point; with
	 * updateSource false the icons and smart window are left alone, which is how debuggeeStopped
	 * defers them until it knows the stop status.
	 */
	private void updateCurrentLocation(boolean updateSource)
	{
		if (updateSource) {
			hideSourceIPIcon();
		}
		currentStackFrame = null;
		currentLocation = null;
		if (currentThread != null) {
			currentStackFrame = getNonNativeStackFrame(currentThread);
			currentLocation = (currentStackFrame != null) ? currentStackFrame.getLocation() : null;
		}
		if (updateSource) {
			showSourceIPIcon(true);
			SmartWindow smartWindow = JDebugger.getInstance().getSmartWindow(false);
			if (smartWindow != null) {
				smartWindow.updateData(this, vm, currentThread, currentStackFrame);
			}
		}
	}
	
	boolean isCurrentThread(DebugThreadInfo thread)
	{
		return currentThread != null && currentThread.equals(thread);
	}

	/**
	 * Reaches the base termination directly, bypassing this class's terminate with its dialog and
	 * disconnect logic.
	 */
	public void superTerminate()
	{
		super.terminate();
	}

	/**
	 * Three paths: a starter that can stop gracefully is used after disconnecting (except for a
	 * FireFox JavaScript vm, which stays until the browser ends); a connected vm is disconnected,
	 * with a detach/terminate choice for remote sessions attached to an already running program;
	 * otherwise the base class terminates.
	 */
	public void terminate()
	{
		if (starter != null && starter.canTerminateGracefully()) {
			if (vm != null) {
				if (!(vm instanceof DebugMozillaFireFoxJavaScript)) {
					sendDebuggerEvent(4, 402);
					debuggeeResuming(false, true);
					vm.disconnect(false);
					synchronized (vmSync) {
						vm = null;
					}
				}
				clearLogPageToolbar();
			}
			starter.terminateGracefully();
			// After the block above, vm is already null for every non-JavaScript case, so this
			// only clears it for those; a DebugMozillaFireFoxJavaScript vm is kept.
			if (!(vm instanceof DebugMozillaFireFoxJavaScript)) {
				synchronized (vmSync) {
					vm = null;
				}
			}
		}
		else
		if (vm != null) {
			if (isRemoteDebuggingProfiling() && vm.wasRunning()) {
				String messages[] = new String[] { 
					DbgArb.getString(DbgArb.ASK_TERMINATE_DETACH_MESSAGE_0),
					DbgArb.getString(DbgArb.ASK_TERMINATE_DETACH_MESSAGE_1),
					DbgArb.getString(DbgArb.ASK_TERMINATE_DETACH_MESSAGE_2),
					DbgArb.getString(DbgArb.ASK_TERMINATE_DETACH_MESSAGE_3)
				};
				String answers[] = new String[] {
					DbgArb.getString(DbgArb.ASK_TERMINATE_DETACH_ANSWER_DETACH),
					DbgArb.getString(DbgArb.ASK_TERMINATE_DETACH_ANSWER_TERMINATE),
					DbgArb.getString(DbgArb.ASK_TERMINATE_DETACH_ANSWER_CANCEL)
				};
				int answer =
					JOptionPane.showOptionDialog(Ide.getMainWindow(),
						messages,
						DbgArb.getString(DbgArb.ASK_TERMINATE_DETACH_TITLE),
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.WARNING_MESSAGE,
						null,
						answers,
						answers[0]);
				// -1 means the dialog was closed and 2 is the cancel answer; both leave the
				// session untouched.
				if (answer == -1 || answer == 2) {
					return;
				}
				if (answer == 0) {
					detach();
					return;
				}
			}
			sendDebuggerEvent(4, 402);
			debuggeeResuming(false, true);
			// The vm is copied before the field is cleared because the disconnect thread still
			// needs it.
			final DebugVirtualMachine vmFinal = vm;
			// Disconnecting with true happens on its own thread so the Swing thread does not block
			// on the debuggee; the field is cleared and the toolbar released before that thread
			// starts.
			Thread disconnectThread = new Thread("DebugDisconnect")
				{
					public void run()
					{
						if (vmFinal != null) {
							vmFinal.disconnect(true);
						}
					}
				};
			synchronized (vmSync) {
				vm = null;
			}
			clearLogPageToolbar();
			if (isRemoteDebuggingProfiling()) {
				finished();
			}
			disconnectThread.start();
		}
		else {
			super.terminate();
		}
	}

	/**
	 * Ends the session on the IDE side: stale bytecode views are dropped, status cleared, the
	 * database helper told, vm cleared, the disconnect message logged once, every breakpoint told
	 * the process is done, the log toolbar released and the global debugger notified, all before
	 * the base finished() runs last.
	 */
	public void finished()
	{
		BytecodeFileSystemHelper bytecodeHelper = BytecodeFileSystemHelper.getInstance(false);
		if (bytecodeHelper != null) {
			bytecodeHelper.removeStaleMethods();
		}

		clearStatus();
		if (databaseDebugging) {
			databaseDebuggingHelper.finished();
		}

		synchronized (vmSync) {
			vm = null;
		}
		lastKnownGoodThread = null;
		if (disconnectedMessage != null) {
			logMessage(disconnectedMessage);
			disconnectedMessage = null;
		}

		List[] breakpoints = Breakpoint.getBreakpoints(getWorkspace(), getProject());
		for (int j = breakpoints.length, i = 0; i < j; i++) {
			Iterator it = breakpoints[i].iterator();
			while (it.hasNext()) {
				Breakpoint bp = (Breakpoint)it.next();
				bp.processFinished(this);
			}
		}

		clearLogPageNorthComponent();
		JDebugger.getInstance().debuggingProcessFinished(this);

		// explain FireFox exit codes to the user
		if (starter != null) {
			Integer exitCode = starter.getExitCode();

			// Only in FireFox JavaScript mode do special starter exit codes from -65536 to -65528
			// become user-facing error messages added to errors; any other code adds nothing.
			if (this instanceof DebuggingProcess && jsMozillaFireFoxDebugging) {
				String error = null;

				if (exitCode.intValue() == -65536) {
					error = RunArb.getString(RunArb.ERROR_BROWSER_NOT_STARTED);
				} else if (exitCode.intValue() == -65535) {
					error = DebugJavaScriptArb.getString(DebugJavaScriptArb.BROWSER_NOT_FOUND);
				} else if (exitCode.intValue() == -65534) {
					error = DebugJavaScriptArb.getString(DebugJavaScriptArb.BROWSER_PROFILE_FAILED);
				} else if (exitCode.intValue() == -65533) {
					error = DebugJavaScriptArb.getString(DebugJavaScriptArb.BROWSER_EXTENSION_MISSING);
				} else if (exitCode.intValue() == -65532) {
					error = DebugJavaScriptArb.getString(DebugJavaScriptArb.BROWSER_EXTENSION_INSTALL_FAILED);
				} else if (exitCode.intValue() == -65531) {
					error = DebugJavaScriptArb.getString(DebugJavaScriptArb.BROWSER_ALREADY_RUNNING);
				} else if (exitCode.intValue() == -65530) {
					error = DebugJavaScriptArb.getString(DebugJavaScriptArb.BROWSER_PAGE_NOT_OPENED);
				} else if (exitCode.intValue() == -65529) {
					error = DebugJavaScriptArb.getString(DebugJavaScriptArb.BROWSER_CONNECT_FAILED);
				} else if (exitCode.intValue() == -65528) {
					error = RunArb.getString(RunArb.ERROR_BROWSER_ENDED);
				}

				if (error != null && errors != null) {
					errors.add(error);
				}
			}
		}

		super.finished();
	}

	/**
	 * A line of 0 means the location has no line information, so the method itself is located
	 * through the parsed source instead.
	 */
	protected void showSourceFile(DebugLocation location, boolean selectLine)
	{
		if (location != null) {
			int line = location.getLine();
			if (line != 0) {
				DebugClassInfo clazz = location.getClassInfo();
				String filename = location.getFilename();
				showSourceFile(clazz, filename, line, selectLine);
			} else {
				showSourceFile(location.getMethod());
			}
		}
	}

	/**
	 * Searches the project's parsed source for the method and passes the negated character offset
	 * of its name (or its start when there is no name) as the position. Any failure falls through
	 * to the line-range display below.
	 */
	protected void showSourceFile(DebugMethodInfo method)
	{
		try {
			String className = method.getClassInfo().getName();
			String methodName = method.getNameWithoutClassOrSignature();
			String fullMethodName = method.getName();

			Project jproject = getJProject();
			JavaManager javaManager = JavaManager.getJavaManager(jproject);
			JavaClass javaClass = javaManager.getClass(className);
			if (javaClass != null) {
				SourceClass sourceClass = (SourceClass)javaClass.getSourceElement();
				if (sourceClass != null) {
					// A static initializer is shown through the class's clinit method when the
					// model has one, else through the first static initializer block.
					if (methodName.equals("<clinit>")) {
						JavaMethod javaMethod = javaClass.getClinitMethod();
						if (javaMethod instanceof SourceMethod) {
							SourceMethod sourceMethod = (SourceMethod)javaMethod;
							URL url = sourceClass.getURL();
							int line = -sourceMethod.getStartOffset();
							SourceName sourceName = sourceMethod.getNameElement();
							if (sourceName != null) {
								line = -sourceName.getStartOffset();
							}
							Source.showSourceFile(getWorkspace(), getProject(), url, line, true);
							return;
						} else {
							// Not uncommon for classes to not have a clinit method;
							// fall back to the first static initializer.
							List l = sourceClass.getSourceInitializers();
							if (l != null && l.size() > 0) {
								SourceClassInitializer sourceClassInitializer = (SourceClassInitializer)l.get(0);
								URL url = sourceClass.getURL();
								int line = -sourceClassInitializer.getStartOffset();
								Source.showSourceFile(getWorkspace(), getProject(), url, line, true);
								return;
							}
						}
					}
					Collection methods = null;
					if (methodName.equals("<init>")) {
						methods = sourceClass.getDeclaredConstructors();
					} else {
						Collection c = sourceClass.getDeclaredMethods();
						if (c != null && c.size() > 0) {
							methods = new ArrayList();
							for (Iterator it = c.iterator(); it.hasNext(); ) {
								JavaMethod javaMethod = (JavaMethod)it.next();
								if (javaMethod.getName().equals(methodName)) {
									methods.add(javaMethod);
								}
							}
						}
					}
					if (methods != null) {
						// match the parameter types against the signature in the full method name
						int iSignature = fullMethodName.indexOf('(');
						iSignature++;
						for (Iterator itM = methods.iterator(); itM.hasNext(); ) {
							Object o = itM.next();
							if (o instanceof SourceMethod) {
								SourceMethod sourceMethod = (SourceMethod)o;
								boolean parametersMatch = true;
								for (Iterator itP = sourceMethod.getParameters().iterator(); itP.hasNext(); ) {
									String parameter = ((JavaVariable)itP.next()).getResolvedType().getQualifiedName();
									if (fullMethodName.startsWith(parameter, iSignature)) {
										iSignature += parameter.length();
										if (fullMethodName.charAt(iSignature) == ',') {
											iSignature++;
										}
									} else {
										parametersMatch = false;
										break;
									}
								}
								if (fullMethodName.charAt(iSignature) != ')') {
									parametersMatch = false;
								}
								if (parametersMatch) {
									URL url = sourceClass.getURL();
									int line = -sourceMethod.getStartOffset();
									SourceName sourceName = sourceMethod.getNameElement();
									if (sourceName != null) {
										line = -sourceName.getStartOffset();
									}
									Source.showSourceFile(getWorkspace(), getProject(), url, line, true);
									return;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}

		int line = 1;
		int lineRange[] = method.getMethodLineRange();
		if (lineRange != null) {
			line = lineRange[0];
		}
		DebugClassInfo clazz = method.getClassInfo();
		showSourceFile(clazz, clazz.getPrimarySourceFilename(), line, false);
	}

	/**
	 * Same search as for methods, by field name; the position is the negated offset of the field's
	 * name, or of the field when no name element exists.
	 */
	protected void showSourceFile(DebugFieldInfo field)
	{
		try {
			String className = field.getDeclaringClassInfo().getName();
			String fieldName = field.getName();

			Project jproject = getJProject();
			JavaManager javaManager = JavaManager.getJavaManager(jproject);
			JavaClass javaClass = javaManager.getClass(className);
			if (javaClass != null) {
				SourceClass sourceClass = (SourceClass)javaClass.getSourceElement();
				if (sourceClass != null) {
					JavaField javaField = sourceClass.getDeclaredField(fieldName);
					if (javaField instanceof SourceElement) {
						SourceElement sourceField = (SourceElement)javaField;
						URL url = sourceClass.getURL();
						int line = -sourceField.getStartOffset();
						if (sourceField instanceof SourceHasName) {
							SourceName sourceName = ((SourceHasName)sourceField).getNameElement();
							if (sourceName != null) {
								line = -sourceName.getStartOffset();
							}
						}
						Source.showSourceFile(getWorkspace(), getProject(), url, line, true);
						return;
					}
				}
			}
		} catch (Exception e) {
		}

		DebugClassInfo clazz = field.getDeclaringClassInfo();
		showSourceFile(clazz, clazz.getPrimarySourceFilename(), 1, false);
	}

	protected void showSourceFile(DebugClassInfo clazz)
	{
		try {
			String className = clazz.getName();

			Project jproject = getJProject();
			JavaManager javaManager = JavaManager.getJavaManager(jproject);
			JavaClass javaClass = javaManager.getClass(className);
			if (javaClass != null) {
				SourceClass sourceClass = (SourceClass)javaClass.getSourceElement();
				if (sourceClass != null) {
					URL url = sourceClass.getURL();
					int line;
					SourceName sourceName = sourceClass.getNameElement();
					if (sourceName != null) {
						line = -sourceName.getStartOffset();
					} else {
						line = -sourceClass.getStartOffset();
					}
					Source.showSourceFile(getWorkspace(), getProject(), url, line, true);
					return;
				}
			}
		} catch (Exception e) {
		}

		DebugMethodInfo methods[] = clazz.getMethods();
		if (methods != null) {
			int methodsLength = methods.length;
			DebugLocation firstLocation = null;
			for (int i = 0; i < methodsLength; i++) {
				DebugLocation location = methods[i].getFirstLocation();
				if (location != null) {
					int line = location.getLine();
					if (firstLocation == null || (line != 0 && line < firstLocation.getLine())) {
						firstLocation = location;
					}
				}
			}
			if (firstLocation != null) {
				showSourceFile(firstLocation, false);
				return;
			}
		}
		showSourceFile(clazz, clazz.getPrimarySourceFilename(), 1, false);
	}

	/**
	 * Looks up the source URL through the database helper, then the FireFox JavaScript vm (which
	 * replaces the helper's result when that mode is on), then the generic package search; errors
	 * are printed and give null.
	 */
	Node
	findSourceFile(DebugClassInfo clazz, String filename)
	{
		try {
			if (clazz != null && filename != null && filename.length() > 0) {
				String pkg = clazz.getPackage();
				Workspace workspace = getWorkspace();
				Project project = getProject();
				URL url = null;
				if (databaseDebugging) {
					url = databaseDebuggingHelper.findSourceFile(workspace, project, pkg, filename);
				}
				if (jsMozillaFireFoxDebugging && vm != null) {
					url = ((DebugMozillaFireFoxJavaScript)vm).findSourceFile(clazz, filename);
				}
				if (url == null) {
					url = Source.findSourceFile(workspace, project, pkg, filename);
				}
				if (url != null) {
					Node node = NodeFactory.findOrCreate(url);
					if (node != null) {
						return node;
					}
				}
			}
		} catch (Exception e) {
e.printStackTrace();
		}
		return null;
	}

	protected
	Node
	showSourceFile(DebugClassInfo clazz, String filename, int line, boolean selectLine)
	{
		return showSourceFile(clazz, filename, line, selectLine, null);
	}

	protected
	Node
	showSourceFile(DebugClassInfo clazz, String filename, int line, boolean selectLine, String sourceNotFoundMessage)
	{
		// When the node cannot be found or shown, the generic lookup by package and class is tried
		// with the optional not-found message; the method still returns null in that case.
		if (clazz != null) {
			Node node = findSourceFile(clazz, filename);
			if (node != null && Source.showSourceFile(getWorkspace(), getProject(), node, line, selectLine)) {
				return node;
			} else {
				Source.showSourceFile(getWorkspace(), getProject(), clazz.getPackage(), clazz.getName(),
									  // no filename because several scripts may have the same function,
									  // and opening the editor on the wrong one would be bad.
									  jsMozillaFireFoxDebugging ? clazz.getName() :
									  filename, line, selectLine, sourceNotFoundMessage);
			}
		}
		return null;
	}

	/**
	 * Failures while opening the input document are printed and otherwise ignored.
	 */
	private
	void
	showXSLTInput()
	{
		try {
			if (xsltInputNode != null) {
				Source.showNodeInDefaultEditor(getWorkspace(), getProject(), xsltInputNode);
			}
		} catch (Exception e) {
			Assert.printStackTrace(e);
		}
	}

	/**
	 * Reloads the output document if already open, opens an editor for it the first time only, and
	 * moves that editor to its last line so the newest transformation output is in view.
	 */
	private
	void
	showXSLTOutput()
	{
		try {
			if (xsltOutputNode != null) {
				if (xsltOutputNode.isOpen()) {
					RevertNodeCommand.reload(xsltOutputNode);
				}
				if (xsltOutputEditor == null) {
					xsltOutputEditor = Source.showNodeInDefaultEditor(getWorkspace(), getProject(), xsltOutputNode);
				}
			}
			if (xsltOutputEditor instanceof CodeEditor) {
				CodeEditor codeEditor = (CodeEditor)xsltOutputEditor;
				if (codeEditor.getGUI() != null && codeEditor.isVisible()) {
					codeEditor.gotoLine(codeEditor.getLineCount(), 0, false);
				}
			}
		} catch (Exception e) {
			Assert.printStackTrace(e);
		}
	}

	private void showSourceIPIcon(boolean openCodeEditor)
	{
		showSourceIPIcon(openCodeEditor, null);
	}

	/**
	 * Shows the execution point only for a positive line; a nonpositive line marks the location as
	 * having no source line, which lets the bytecode view open instead when an editor was
	 * requested.
	 */
	private void showSourceIPIcon(boolean openCodeEditor, String sourceNotFoundMessage)
	{
		boolean javaLineNotAvailable = false;
		try {
			if (currentLocation != null) {
				int line = currentLocation.getLine();
				if (line > 0) {
					DebugClassInfo clazz = currentLocation.getClassInfo();
					String filename = currentLocation.getFilename();
					Node node = null;
					if (openCodeEditor) {
						node = showSourceFile(clazz, filename, line, false, sourceNotFoundMessage);
					} else {
						node = findSourceFile(clazz, filename);
					}
					// An icon is created only when the location carries a file name; the default
					// workspace is passed as a null workspace URL.
					if (filename.length() > 0) {
						String pkg = clazz.getPackage();
						Workspace workspace = getWorkspace();
						URL workspaceURL = (workspace == null || workspace == Ide.getDefaultWorkspace()) ?
								null : workspace.getURL();
						sourceIconForIP =
							new SourceIcon(workspaceURL, null, pkg, filename, line,
								node,
								DbgArb.getInstance(), 579, SourceIcon.ipStyle,
								2, null);
					}
				} else {
					javaLineNotAvailable = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		showSourceIconForIPBytecode(openCodeEditor && javaLineNotAvailable);
	}

	/**
	 * Does nothing once a bytecode icon exists for this stop or when no bytecode helper has been
	 * created; an offset of -1 means no bytecode position is known.
	 */
	void showSourceIconForIPBytecode(boolean openBytecode)
	{
		try {
			if (sourceIconForIPBytecode == null && currentLocation != null) {
				BytecodeFileSystemHelper bytecodeHelper = BytecodeFileSystemHelper.getInstance(false);
				if (bytecodeHelper != null) {
					int offset = currentLocation.getBytecodeOffset();
					if (offset != -1) {
						DebugMethodInfo method = currentLocation.getMethod();
						// showBytecode opens the view and calls back into this method with false,
						// which creates the icon; if that worked there is nothing more to do.
						if (openBytecode) {
							showBytecode(method, offset);
							if (sourceIconForIPBytecode != null) {
								return;
							}
						}
						URL url = bytecodeHelper.getURL(this, method);
						if (url != null) {
							int line = bytecodeHelper.getLineFromBytecodeOffset(url, offset);
							if (line != 0) {
								Node node = NodeFactory.find(url);
								Workspace workspace = getWorkspace();
								URL workspaceURL = (workspace == null || workspace == Ide.getDefaultWorkspace()) ?
										null : workspace.getURL();
								sourceIconForIPBytecode =
									new SourceIcon(workspaceURL, null, url, line,
										node,
										DbgArb.getInstance(), 579, SourceIcon.ipStyle,
										2, null);
								// The bytecode view is only scrolled when a code editor is already
								// open on it.
								if (node != null) {
									Context context = Context.newIdeContext(node);
									Project project = getProject();
									List editors = EditorManager.getEditorManager().findEditors(context);
									if (editors != null) {
										for (Iterator it = editors.iterator(); it.hasNext(); ) {
											Object o = it.next();
											if (o instanceof CodeEditor) {
												Source.showSourceFile(workspace, project, node, line, false);
												return;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	SourceIcon getSourceIconForIP()
	{
		return sourceIconForIP;
	}

	/**
	 * Unlike the other helper lookups, this one passes true so the helper is created if needed,
	 * and the method's bytecode is added as a document before its line is shown.
	 */
	void showBytecode(DebugMethodInfo method, int offset)
	{
		BytecodeFileSystemHelper bytecodeHelper = BytecodeFileSystemHelper.getInstance(true);
		URL url = bytecodeHelper.addMethod(this, method);
		try {
			Node node = NodeFactory.findOrCreate(url);
			if (node != null) {
				Workspace workspace = getWorkspace();
				Project project = getProject();
				int line = bytecodeHelper.getLineFromBytecodeOffset(url, offset);
				Source.showSourceFile(workspace, project, node, line, false);
				showSourceIconForIPBytecode(false);
			}
		} catch (Exception e) {
e.printStackTrace();
		}
	}

	void hideSourceIPIcon()
	{
		if (sourceIconForIP != null) {
			sourceIconForIP.hide();
			sourceIconForIP = null;
		}
		if (sourceIconForIPBytecode != null) {
			sourceIconForIPBytecode.hide();
			sourceIconForIPBytecode = null;
		}
	}

	/**
	 * Prepares for any kind of resume: deferred window refreshes are cancelled, the windows of the
	 * active process are cleared (or given null data when a disconnect follows), and the current
	 * thread, frame, location and deadlock cache are dropped before the debuggee moves.
	 */
	private void debuggeeResuming(boolean stepping, boolean aboutToDisconnect)
	{
		int handle = -1;
		if (ProfilingEvents.eventOn[6]) {
			handle = IdeProfile.startEvent(ProfilingEvents.eventId[6]);
		}
		if (timerTaskUpdateNormalWindows != null) {
			timerTaskUpdateNormalWindows.cancel();
			timerTaskUpdateNormalWindows = null;
		}
		if (timerTaskUpdateOtherWindows != null) {
			timerTaskUpdateOtherWindows.cancel();
			timerTaskUpdateOtherWindows = null;
		}

		stepRequestTime = 0;
		resuming = true;

		JDebugger jdebugger = JDebugger.getInstance();
		if (jdebugger.isActiveDebuggingProcess(this)) {
			hideSourceIPIcon();
			ThreadsWindow threadsWindow = jdebugger.getThreadsWindow(true);
			SmartWindow smartWindow = jdebugger.getSmartWindow(false);
			ClassesWindow classesWindow = jdebugger.getClassesWindow(false);
			HeapWindow heapWindow = jdebugger.getHeapWindow(false);
			MonitorsWindow monitorsWindow = jdebugger.getMonitorsWindow(false);
			// Before a disconnect the windows get explicit null data; on an ordinary resume they
			// are just cleared.
			if (aboutToDisconnect) {
				threadsWindow.updateThreads(this, null, null);
				if (smartWindow != null) {
					smartWindow.updateData(this, null, null, null);
				}
				if (classesWindow != null) {
					classesWindow.updateClasses(this, null);
				}
				if (heapWindow != null) {
					heapWindow.updateData(this, null, null, null);
				}
				if (monitorsWindow != null) {
					monitorsWindow.updateMonitors(this, null);
				}
			} else {
				threadsWindow.clearThreads();
				if (smartWindow != null) {
					smartWindow.clearData();
				}
				if (classesWindow != null) {
					classesWindow.clearClasses();
				}
				if (heapWindow != null) {
					heapWindow.clearData();
				}
				if (monitorsWindow != null) {
					monitorsWindow.clearMonitors();
				}
			}
		}
		currentThread = null;
		currentStackFrame = null;
		currentLocation = null;

		deadlocks = null;
		this.stepping = stepping;
		if (ProfilingEvents.eventOn[6]) {
			IdeProfile.endEvent(handle);
		}
	}

	/**
	 * Clears both flags after the vm call returns, so canResume and the step checks report false
	 * until the next stop arrives.
	 */
	private void debuggeeResumed()
	{
		resuming = false;
		// in case the user steps again before the stop event has been issued and processed
		stopped = false;
		checkCommands();
	}

	/**
	 * Runs on the Swing thread for the active process; when runAfterPaused work is queued the
	 * other windows are refreshed at once instead of after the timer delay, so that work sees
	 * current data.
	 */
	private void activeProgramStopped()
	{
		clearStatus();
		if (xsltDebugging) {
			showXSLTOutput();
		}

		boolean useTimerToUpdateOtherWindows = true;
		// the timer is not used when there is an internal pause waiting to run
		synchronized (pause) {
			if (runAfterPausedList.size() > 0) {
				useTimerToUpdateOtherWindows = false;
			}
		}
		try {
			debuggeeStopped(useTimerToUpdateOtherWindows);
		} catch (Exception e) {
			e.printStackTrace();
		}
		doRunAfterPause(true);
	}

	/**
	 * Stop handling in order: drop the run-to-cursor breakpoint, pick the current thread, update
	 * bytecode views, then for the active process show the source with a status-specific not-found
	 * message, offer the tracing settings when stopped in non-debuggable code, update commands,
	 * report class loading, send the stopping event and refresh windows.
	 */
	private void debuggeeStopped(boolean useTimerToUpdateOtherWindows)
	{
		int handle = -1;
		if (ProfilingEvents.eventOn[1]) {
			handle = IdeProfile.startEvent(ProfilingEvents.eventId[1]);
		}

		stopped = true;
		if (runToCursor != null) {
			runToCursor.remove();
			runToCursor = null;
		}
		Ide.getMainWindow().toFront();
		try {
			// false defers the icon and smart window until the status-specific message below is
			// known.
			setCurrentThread(vm.getCurrentThread(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		JDebugger jdebugger = JDebugger.getInstance();
		int status = vm.getCurrentStatus();

		BytecodeFileSystemHelper bytecodeHelper = BytecodeFileSystemHelper.getInstance(false);
		if (bytecodeHelper != null) {
			bytecodeHelper.updateMethods(this);
		}

		if (jdebugger.isActiveDebuggingProcess(this)) {
			try {
				boolean openCodeEditor = true;
				String sourceNotFoundMessage = null;
				// Each listed status picks its own not-found message; status 8 opens no editor,
				// and any other status opens one with no special message.
				switch (status) {
					case 1 : {
						sourceNotFoundMessage = DbgArb.getString(DbgArb.SOURCE_NOT_FOUND_AT_SOURCE_BREAKPOINT);
						break;
					}
					case 2 : {
						sourceNotFoundMessage = DbgArb.getString(DbgArb.SOURCE_NOT_FOUND_AT_EXCEPTION_BREAKPOINT);
						break;
					}
					case 5 : {
						sourceNotFoundMessage = DbgArb.getString(DbgArb.SOURCE_NOT_FOUND_AT_DEADLOCK_BREAKPOINT);
						break;
					}
					case 7 : {
						sourceNotFoundMessage = DbgArb.getString(DbgArb.SOURCE_NOT_FOUND_FINISHED_STEPPING);
						break;
					}
					case 8 : {
						openCodeEditor = false;
						break;
					}
					case 10 : {
						sourceNotFoundMessage = DbgArb.getString(DbgArb.SOURCE_NOT_FOUND_AT_WATCHPOINT_BREAKPOINT);
						break;
					}
				}
				showSourceIPIcon(openCodeEditor, sourceNotFoundMessage);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Asks only when stopped in a class excluded from tracing and the vm can change
				// debuggable packages; a yes opens the tracing settings for this configuration.
				if (status != 8 &&
					currentLocation != null && !isLocationDebuggable() &&
					vm.getCapabilities().canSetDebuggablePackages()) 
				{
					String message = DbgArb.format(DbgArb.STOPPED_TRACING_DISABLED_MESSAGE_0, runConfiguration.getName(), DbgArb.getString(DbgArb.DEBUG_STEPOVER_MENUITEM));
					message += DbgArb.getString(DbgArb.TRACING_DISABLED_MESSAGE_1);
					if (!runConfiguration.isCustom()) {
						message += DbgArb.format(DbgArb.TRACING_DISABLED_MESSAGE_SHARED, runConfiguration.getName());
					}
					message += DbgArb.getString(DbgArb.TRACING_DISABLED_MESSAGE_ASK);
					String title = getLogPage().getTitleName();
					boolean answer = MessageDialog.confirm(Ide.getMainWindow(), message, title, null);
					if (answer) {
						DebugConfiguration debugConfiguration = getDebugConfiguration();
						TracingPanel.showTracingDialog(debugConfiguration);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				checkCommands();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				classLoadTracking();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Statuses 1 to 5 and 10 report state 200, status 7 reports 201 and status 8 reports
			// 202; any other status sends no stopping event.
			switch (status) {
				case 1 :
				case 2 :
				case 3 :
				case 4 :
				case 5 :
				case 10 :
					sendDebuggerEvent(2, 200);
					break;
				case 7 :
					sendDebuggerEvent(2, 201);
					break;
				case 8 :
					sendDebuggerEvent(2, 202);
					break;
			}

			try {
				if (timeWindowsUpdated != 0 && socketRelay) {
				}
				updateNormalWindows();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// The first stop of a session refreshes the classes, heap and monitors windows at
				// once; later stops defer them by 500 ms, and the task only refreshes if the
				// debuggee is still stopped and the task was not cancelled in the meantime.
				if (timeWindowsUpdated != 0 && useTimerToUpdateOtherWindows) {
					timerTaskUpdateOtherWindows =
						new TimerTask() {
							public void run() {
								SwingUtilities.invokeLater(
									new Runnable() {
										public void run() {
											if (stopped && !resuming && timerTaskUpdateOtherWindows != null) {
												updateOtherWindows();
											}
											timerTaskUpdateOtherWindows = null;
										}
									}
								);
							}
						};
					if (timer == null) {
						timer = new NamedTimer("DebuggingProcessTimer");
					}
					timer.schedule(timerTaskUpdateOtherWindows, 500);
				} else {
					updateOtherWindows();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			// Status 5 also brings the monitors window forward, whether or not this process is
			// active.
			if (status == 5) {
				jdebugger.viewMonitors();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Printed once per session, on the first stop, from timestamps taken at compile end, first
		// stop and first window update.
		if (timeWindowsUpdated == 0) {
			timeWindowsUpdated = System.currentTimeMillis();

			// Profiling of debugger
			long timeAfterCompile = getTimeAfterCompile();
			Assert.println("Time to debug and hit breakpoint:");
			Assert.println(
				"    " +
				IdeUtil.prepad(Long.toString(timeProgramStopped - timeAfterCompile), ' ', 6) +
				" ms (measured from compiler finished to breakpoint hit)");
			Assert.println(
				"    " + IdeUtil.prepad(Long.toString(timeWindowsUpdated - timeProgramStopped), ' ', 6) +
				" ms (measured from breakpoint hit to debugger windows updated)");
			Assert.println("    ---------");
			Assert.println(
				"    " +
				IdeUtil.prepad(Long.toString(timeWindowsUpdated - timeAfterCompile), ' ', 6) +
				" ms (total measured from compiler finished to debugger windows updated)");
		}

		// If the debuggee holds the clipboard and the user declines to stay stopped, the debuggee
		// is resumed right away.
		if (checkForPotentialClipboardDeadlock()) {
			resume();
		}

		if (ProfilingEvents.eventOn[1]) {
			IdeProfile.endEvent(handle);
		}
	}

	/**
	 * The threads and smart windows are refreshed on every stop; each failure is printed without
	 * stopping the other refresh.
	 */
	private
	void
	updateNormalWindows()
	{
		JDebugger jdebugger = JDebugger.getInstance();

		try {
			jdebugger.getThreadsWindow(true).updateThreads(this, vm, currentThread);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			SmartWindow smartWindow = jdebugger.getSmartWindow(false);
			if (smartWindow != null) {
				smartWindow.updateData(this, vm, currentThread, currentStackFrame);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateNormalWindowsEndTime = System.currentTimeMillis();
	}

	/**
	 * The classes, heap and monitors windows are only refreshed when they have been created.
	 */
	private
	void
	updateOtherWindows()
	{
		JDebugger jdebugger = JDebugger.getInstance();

		ClassesWindow classesWindow = jdebugger.getClassesWindow(false);
		if (classesWindow != null) {
			classesWindow.updateClasses(this, vm);
		}
		HeapWindow heapWindow = jdebugger.getHeapWindow(false);
		if (heapWindow != null) {
			heapWindow.updateData(this, vm, null, null);
		}
		MonitorsWindow monitorsWindow = jdebugger.getMonitorsWindow(false);
		if (monitorsWindow != null) {
			monitorsWindow.updateMonitors(this, vm);
		}
	}

	/**
	 * Reads the property once for all processes. When the class count has changed, reports how
	 * many classes are new, lists their names sorted, then the stop location. For example 120
	 * classes at the first stop print the first-time message with 120; 135 at the next stop print
	 * 15 and the names at indices 120 to 134.
	 */
	private
	void
	classLoadTracking()
	{
		if (classLoadTracking == -1) {
			String debuggerClassLoadTracking = Ide.getProperty("DebuggerClassLoadTracking");
			if (debuggerClassLoadTracking != null) {
				classLoadTracking = parsePrint(debuggerClassLoadTracking);
			} else {
				classLoadTracking = 0;
			}
		}

		if (classLoadTracking == 0 || vm.countClasses() == loadedClassesCount) {
			return;
		}

		DebugClassInfo loadedClasses[] = vm.listClasses();
		int loadedClassesLength = loadedClasses.length;
		String s;
		if (loadedClassesCount == 0) {
			s = DbgArb.format(DbgArb.CLASS_LOAD_TRACKING_FIRST_TIME, Integer.toString(loadedClassesLength));
		} else {
			s = DbgArb.format(DbgArb.CLASS_LOAD_TRACKING_MORE, Integer.toString(loadedClassesLength - loadedClassesCount));
		}
		print(classLoadTracking, s);

		int length = loadedClassesLength - loadedClassesCount;
		String classNames[] = new String[length];
		for (int i = 0; i < length; i++) {
			classNames[i] = loadedClasses[i + loadedClassesCount].getName();
		}
		Arrays.sort(classNames);
		for (int i = 0; i < length; i++) {
			s = DbgArb.format(DbgArb.CLASS_LOAD_TRACKING_CLASS, classNames[i]);
			print(classLoadTracking, s);
		}
		loadedClassesCount = loadedClassesLength;

		if (currentLocation != null) {
			String filename = currentLocation.getFilename();
			int line = currentLocation.getLine();
			s = DbgArb.format(DbgArb.CLASS_LOAD_TRACKING_STOPPED_LOCATION, Integer.toString(line), filename, Integer.toString(loadedClassesCount));
		} else {
			s = DbgArb.format(DbgArb.CLASS_LOAD_TRACKING_STOPPED, Integer.toString(loadedClassesCount));
		}
		print(classLoadTracking, s);
	}

	/**
	 * Splits on commas, semicolons, bars, spaces and tabs and matches case-insensitively; unknown
	 * tokens are ignored. For example "System.out, LogWindow" gives 1 | 4 = 5.
	 */
	private static int parsePrint(String s)
	{
		int print = 0;
		StringTokenizer st = new StringTokenizer(s, ",;| \t");
		while (st.hasMoreTokens()) {
			s = st.nextToken();
			if (s.equalsIgnoreCase("System.out")) {
				print |= PRINT_SYSTEM_OUT;
			}
			else
			if (s.equalsIgnoreCase("System.err")) {
				print |= PRINT_SYSTEM_ERR;
			}
			else
			if (s.equalsIgnoreCase("LogWindow")) {
				print |= PRINT_LOG_WINDOW;
			}
		}
		return print;
	}

	/**
	 * Each bit set in print sends the line to its output, so one message may be printed to several
	 * places.
	 */
	private
	void
	print(int print, String s)
	{
		if ((print & PRINT_SYSTEM_OUT) != 0) {
			System.out.println(s);
		}
		if ((print & PRINT_SYSTEM_ERR) != 0) {
			System.err.println(s);
		}
		if ((print & PRINT_LOG_WINDOW) != 0) {
			log(s);
		}
	}

	protected
	void
	checkCommands()
	{
		JDebugger.getInstance().checkCommandsBecauseDebuggingProcessStateChanged(this);
	}

	///////////////////////////////////////////////////////////////////////////
	// Debuggee state changes

	public boolean canPause()
	{
		return pause(false);
	}

	protected void pause()
	{
		pause(true);
	}

	/**
	 * With doIt false this only answers whether pausing is possible, which is how canPause shares
	 * the exact test. The user flag is set before the request so checkForInternalPause will not
	 * resume a stop the user asked for.
	 */
	private boolean pause(boolean doIt)
	{
		try {
			if (this.vm != null && !stopped && this.vm.getCapabilities().canPauseProgram()) {
				if (doIt) {
					synchronized (pause) {
						pause[USER] = true;
					}
					this.vm.pauseProgram();
				}
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	boolean canResume()
	{
		return resume(false);
	}

	protected void resume()
	{
		resume(true);
	}

	/**
	 * The resuming event (state 300) and window clearing happen before the vm call, and
	 * debuggeeResumed runs only after it returns; an exception anywhere makes the method return
	 * false.
	 */
	private boolean resume(boolean doIt)
	{
		try {
			if (this.vm != null && stopped) {
				if (doIt) {
					sendDebuggerEvent(3, 300);
					debuggeeResuming(false, false);
					this.vm.resume();
					debuggeeResumed();
				}
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	boolean canDetach()
	{
		return detach(false);
	}

	void detach()
	{
		detach(true);
	}

	/**
	 * Only remote sessions can detach; the debuggee keeps running after disconnect(false) and the
	 * IDE side is ended with finished().
	 */
	private boolean detach(boolean doIt)
	{
		try {
			if (this.vm != null && isRemoteDebuggingProfiling()) {
				if (doIt) {
					sendDebuggerEvent(4, 403);
					debuggeeResuming(false, true);
					this.vm.disconnect(false);
					synchronized (vmSync) {
						vm = null;
					}
					finished();
				}
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Stepping over also needs a debuggable location, unlike stepping into or out.
	 */
	boolean canStepOver()
	{
		try {
			return vm != null && stopped && currentThread != null && isThreadGood(currentThread) && isLocationDebuggable();
		}
		catch (Exception e) {
			return false;
		}
	}

	void stepOver(long time)
	{
		if (canStepOver()) {
			// The thread is captured first because debuggeeResuming clears currentThread.
			DebugThreadInfo thread = currentThread;
			sendDebuggerEvent(3, 301);
			debuggeeResuming(true, false);
			stepRequestTime = time;
			thread.stepOver();
			debuggeeResumed();
		}
	}
	
	void stepOverBC(long time)
	{
		if (canStepOver()) {
			DebugThreadInfo thread = currentThread;
			sendDebuggerEvent(3, 301);
			debuggeeResuming(true, false);
			stepRequestTime = time;
			thread.stepOverBC();
			debuggeeResumed();
		}
	}

	boolean canStepInto()
	{
		try {
			return vm != null && stopped && currentThread != null && isThreadGood(currentThread);
		}
		catch (Exception e) {
			return false;
		}
	}

	void stepInto(long time)
	{
		if (canStepInto()) {
			DebugThreadInfo thread = currentThread;
			sendDebuggerEvent(3, 302);
			debuggeeResuming(true, false);
			stepRequestTime = time;
			thread.stepInto();
			debuggeeResumed();
		}
	}

	void stepIntoBC(long time)
	{
		if (canStepInto()) {
			DebugThreadInfo thread = currentThread;
			sendDebuggerEvent(3, 302);
			debuggeeResuming(true, false);
			stepRequestTime = time;
			thread.stepIntoBC();
			debuggeeResumed();
		}
	}

	boolean canStepOut()
	{
		try {
			return vm != null && stopped && currentThread != null && isThreadGood(currentThread);
		}
		catch (Exception e) {
			return false;
		}
	}

	void stepOut(long time)
	{
		if (canStepOut()) {
			DebugThreadInfo thread = currentThread;
			sendDebuggerEvent(3, 303);
			debuggeeResuming(true, false);
			stepRequestTime = time;
			thread.stepOut();
			debuggeeResumed();
		}
	}

	boolean canStepToEndOfMethod()
	{
		try {
			return vm != null && stopped && vm.getCapabilities().canStepToEndOfMethod() && currentThread != null && isThreadGood(currentThread) && isLocationDebuggable();
		}
		catch (Exception e) {
			return false;
		}
	}

	void stepToEndOfMethod(long time)
	{
		if (canStepToEndOfMethod()) {
			DebugThreadInfo thread = currentThread;
			sendDebuggerEvent(3, 304);
			debuggeeResuming(true, false);
			stepRequestTime = time;
			thread.stepToEndOfMethod();
			debuggeeResumed();
		}
	}

	/**
	 * Always false in XSLT mode; otherwise only true after a step that the vm reports as not yet
	 * finished.
	 */
	boolean canContinueStep()
	{
		if (xsltDebugging) {
			return false;
		}

		try {
			return vm != null && stopped && vm.getCapabilities().canContinueStep() && stepping && !vm.didStepFinish();
		}
		catch (Exception e) {
			return false;
		}
	}

	void continueStep()
	{
		if (canContinueStep()) {
			sendDebuggerEvent(3, 305);
			debuggeeResuming(true, false);
			vm.continueStep();
			debuggeeResumed();
		}
	}

	boolean canRunToCursor(Context context)
	{
		return runToCursor(false, context);
	}

	void runToCursor(Context context)
	{
		runToCursor(true, context);
	}

	/**
	 * Places a temporary breakpoint at the editor's caret line and resumes; resume happens only
	 * when the vm created the breakpoint, and debuggeeStopped removes it on the next stop. The
	 * can-check requires only that the editor file maps to a package and file name.
	 */
	private boolean runToCursor(boolean doIt, Context context)
	{
		try {
			if (vm != null  && stopped && currentThread != null && isThreadGood(currentThread)) {
				DebugLocation location = currentLocation;
				if (location != null) {
					Node editorNode = Source.getNodeFromCodeEditor(context);
					if (editorNode != null) {
						int editorLine = Source.getLineFromCodeEditor(context);
						if (editorLine != 0) {
							String[] packageAndFile = node_to_packageAndFile(editorNode);
							if (packageAndFile != null && packageAndFile.length == 2) {
								if (doIt) {
									String editorPackage = packageAndFile[0];
									String editorFilename = packageAndFile[1];
									runToCursor = vm.putBreakpointPackageFileLine(editorPackage, editorFilename, editorLine);
									if (runToCursor != null) {
										sendDebuggerEvent(3, 306);
										debuggeeResuming(false, false);
										vm.resume();
										debuggeeResumed();
									}
								}
								return true;
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
		}
		return false;
	}

	boolean canStepIntoMethodAtCursor(Context context)
	{
		return stepIntoMethodAtCursor(false, context);
	}

	void stepIntoMethodAtCursor(Context context)
	{
		stepIntoMethodAtCursor(true, context);
	}

	/**
	 * Reports true only when the caret sits on the name of a method call, inside the method of the
	 * current location, in the same editor that shows the execution-point icon, and that editor
	 * holds a Java source node.
	 */
	private boolean stepIntoMethodAtCursor(boolean doIt, Context context)
	{
		try {
			if (vm != null  && stopped && context != null && currentLocation != null && currentThread != null && isThreadGood(currentThread)) {
					SourceIcon sourceIconForIP = getSourceIconForIP();
					if (sourceIconForIP != null) {
						CodeEditor codeEditor = sourceIconForIP.getCodeEditor();
						Node editorNode = Source.getNodeFromCodeEditor(context);
						if (codeEditor != null &&
							context.getView() == codeEditor &&
							editorNode instanceof JavaSourceNode)
						{
System.out.println("The context view is the same editor that has the ip icon.");
							int caretLine = codeEditor.getCaretLine();
							DebugMethodInfo method = currentLocation.getMethod();
							int lineRange[] = method.getMethodLineRange();
							if (lineRange != null && lineRange[0] <= caretLine && caretLine <= lineRange[1]) {
System.out.println("The caret is on a line within the current method.");
								int caretPosition = codeEditor.getCaretPosition();
								JavaManager javaManager = JavaManager.getJavaManager(getJProject());
								SourceFile sourceFile = javaManager.getSourceFile(editorNode.getURL());
								if (sourceFile != null) {
									SourceElement sourceElement = sourceFile.getElementAt(caretPosition);
									if (sourceElement instanceof SourceName) {
										SourceName sourceName = (SourceName)sourceElement;
										sourceElement = sourceElement.getParent();
										if (sourceElement instanceof SourceMethodCallExpression) {
											SourceMethodCallExpression sourceMethodCallExpression =
												(SourceMethodCallExpression)sourceElement;
System.out.println("The caret is on method call - " + sourceMethodCallExpression.getName());
											if (doIt)
											{
												// determine the statement range
												SourceElement statementContainingCaret = null;
												while (sourceElement != null) {
													if (sourceElement instanceof SourceStatement ||
														// each declaration in the statement is separated out
														sourceElement instanceof SourceVariableDeclaration)
													{
														statementContainingCaret = sourceElement;
														break;
													}
													sourceElement = sourceElement.getParent();
												}
												if (statementContainingCaret != null) {
													int statementStart = statementContainingCaret.getStartOffset();
													int statementEnd = statementContainingCaret.getEndOffset();

													// determine the statement that the IP is on
													int ipLine = sourceIconForIP.getLine();
													int ipOffset = JDebugger.getLineStartOffsetSkipWhite(codeEditor, ipLine);

													if (ipOffset >= statementStart && ipOffset < statementEnd) {
														
													}
													else {
System.out.println("The caret is not on IP statement.");
														int statementLine = codeEditor.getLineFromOffset(statementStart);
System.out.println("Need to execute to line " + statementLine);
													}
												}
											}
											return true;
										}
									}
								}
							}
						}
					}
			}
		}
		catch (Exception e) {
		}
		return false;
	}

	boolean canSetNextStatement(Context context)
	{
		return setNextStatement(false, context);
	}

	void setNextStatement(Context context)
	{
		setNextStatement(true, context);
	}

	/**
	 * Moves the current thread to the caret line when it is in the same package and file as the
	 * current location, on a different line within the same method, and both lines lie in the same
	 * synchronized block (or both outside any), so the thread does not jump across a lock
	 * boundary.
	 */
	private boolean setNextStatement(boolean doIt, Context context)
	{
		try {
			if (vm != null  && stopped) {
				DebugCapabilities capabilities = vm.getCapabilities();
				if (capabilities.canSetLocation() && currentThread != null && isThreadGood(currentThread)) {
					DebugLocation location = currentLocation;
					if (location != null) {
						Node editorNode = Source.getNodeFromCodeEditor(context);
						if (editorNode != null) {
							int editorLine = Source.getLineFromCodeEditor(context);
							if (editorLine != 0) {
								String[] packageAndFile = node_to_packageAndFile(editorNode);
								if (packageAndFile != null && packageAndFile.length == 2) {
									String editorPackage = packageAndFile[0];
									String locationPackage = location.getClassInfo().getPackage();
									if (Source.packageMatches(locationPackage, editorPackage)) {
										String editorFilename = packageAndFile[1];
										String locationFilename = location.getFilename();
										if (locationFilename.equals(editorFilename)) {
											int locationLine = location.getLine();
											if (editorLine != locationLine) {
												DebugMethodInfo method = location.getMethod();
												DebugLocation newLocation = method.getLocation(editorFilename, editorLine);
												if (newLocation != null) {
													CodeEditor codeEditor = Source.getCodeEditorFromContext(context);
													JavaManager javaManager = JavaManager.getJavaManager(getJProject());
													SourceFile sourceFile = javaManager.getSourceFile(editorNode.getURL());
													SourceSynchStatement locationSync = getSourceSynchStatement(sourceFile,
														JDebugger.getLineStartOffsetSkipWhite(codeEditor, locationLine));
													SourceSynchStatement editorSync = getSourceSynchStatement(sourceFile,
														JDebugger.getLineStartOffsetSkipWhite(codeEditor, editorLine));
													// ModelUtil.areEqual also treats two nulls as equal,
													// which covers lines outside any synchronized block.
													if (ModelUtil.areEqual(locationSync, editorSync)) {
														// After a successful move the frame and location are
														// read back from the thread, and the icon, threads
														// and smart windows are refreshed in place without a
														// stop event.
														if (doIt && currentThread.setLocation(newLocation)) {
															hideSourceIPIcon();
															currentStackFrame = getNonNativeStackFrame(currentThread);
															currentLocation = (currentStackFrame != null) ? currentStackFrame.getLocation() : null;
															showSourceIPIcon(true);
															JDebugger jdebugger = JDebugger.getInstance();
															jdebugger.getThreadsWindow(true).updateThreads(this, vm, currentThread);
															SmartWindow smartWindow = jdebugger.getSmartWindow(false);
															if (smartWindow != null) {
																smartWindow.updateData(this, vm, currentThread, currentStackFrame);
															}
														}
														return true;
													}
														if (locationSync != null) {
															System.out.println("locationSync is from "+locationSync.getStartOffset()+" to "+locationSync.getEndOffset());
														} else {
															System.out.println("locationSync is null");
														}
														if (editorSync != null) {
															System.out.println("editorSync is from "+editorSync.getStartOffset()+" to "+editorSync.getEndOffset());
														} else {
															System.out.println("editorSync is null");
														}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
		}
		return false;
	}

	// returns the SourceSynchStatement whose primary clause contains offset,
	// or null if there is none.
	private
	SourceSynchStatement
	getSourceSynchStatement(SourceFile sourceFile, int offset)
	{
		// Walks outward from the innermost element at the offset, so with nested synchronized
		// blocks the innermost one whose primary clause holds the offset is returned.
		if (sourceFile != null) {
			SourceElement sourceElement = sourceFile.getElementAt(offset);
			while (sourceElement != null) {
				if (sourceElement instanceof SourceSynchStatement) {
					SourceSynchStatement sourceSynchStatement = (SourceSynchStatement)sourceElement;
					SourceStatement primaryClause = sourceSynchStatement.getPrimaryClause();
					if (primaryClause != null &&
						primaryClause.getStartOffset() <= offset &&
						offset < primaryClause.getEndOffset())
					{
						return sourceSynchStatement;
					}
				}
				sourceElement = sourceElement.getParent();
			}
		}
		return null;
	}

	boolean canShowIP()
	{
		try {
			// A location without a positive line cannot be shown in source.
			return vm != null  && stopped && currentLocation != null && currentLocation.getLine() > 0;
		}
		catch (Exception e) {
		}
		return false;
	}

	void showIP()
	{
		if (canShowIP()) {
			showSourceFile(currentLocation, false);
		}
	}

	boolean canGC()
	{
		try {
			return vm != null  && stopped && vm.getCapabilities().canDoGarbageCollection();
		}
		catch (Exception e) {
		}
		return false;
	}

	void gc()
	{
		if (canGC()) {
			vm.doGarbageCollection();
			// Data shown in the windows may have changed, so the global debugger is told to
			// refresh it.
			JDebugger.getInstance().dataHasBeenModified();
		}
	}

	/**
	 * Errors from the vm are listed in the log, which is made visible on the Swing thread; on
	 * success the log says so and the current stack is checked for frames still running the old
	 * code.
	 */
	void redefineClasses(Map nameToGuts)
	{
		if (vm != null) {
			if (vm.getCapabilities().canRedefineClasses()) {
				String errors[] = vm.redefineClasses(nameToGuts);
				if (errors != null) {
					SwingUtilities.invokeLater(
						new Runnable() {
							public void run() {
								DockUtil.showDockableWindow(LogManager.getIdeLogWindow());
								getLogPage().getLogPageView().show();
							}
						}
					);
					log(DbgArb.getString(DbgArb.REDEFINE_CLASSES_ERROR));
					int errorsLength = errors.length;
					for (int i = 0; i < errorsLength; i++) {
						log("    " + errors[i] + "\n");
					}
				} else {
					log(DbgArb.getString(DbgArb.REDEFINE_CLASSES_SUCCESS));
					suggestPopFrame(nameToGuts);
				}
			} else {
				log(DbgArb.getString(DbgArb.REDEFINE_CLASSES_NOT_SUPPORTED));
			}
		}
	}

	// This only works as a suggestion if the redefine has succeeded.
	private void suggestPopFrame(Map nameToGuts)
	{
		// Skipped for status 8. Each distinct thread/class message is logged once; if the current
		// thread has a single stack frame the advice is to stop debugging instead of popping a
		// frame, since there is no caller frame to return to.
		if (vm.getCurrentStatus() != 8) {
			List logged = new ArrayList();
			boolean suggestPopFrame = true;
			if (currentThread != null) {
				DebugStackFrameInfo stack[] = currentThread.listStack();
				int stackLength = stack.length;
				for (int istack = 0; istack < stackLength; istack++) {
					DebugLocation location = stack[istack].getLocation();
					if (location != null) {
						DebugClassInfo clazz = location.getClassInfo();
						if (clazz != null) {
							String className = clazz.getName();
							if (nameToGuts.containsKey(className)) {
								String niceClassName = DebugShared.makeCourtesyClassName(clazz, true);
								String s = DbgArb.format(DbgArb.THREAD_EXECUTING_REDEFINED_CLASS, currentThread.getName(), niceClassName);
								if (!logged.contains(s)) {
									log(s);
									logged.add(s);
									if (stackLength == 1) {
										suggestPopFrame = false;
									}
								}
							}
						}
					}
				}
			}
			if (!logged.isEmpty()) {
				if (suggestPopFrame) {
					log(DbgArb.getString(DbgArb.POPFRAME_SUGGESTION));
				} else {
					log(DbgArb.getString(DbgArb.STOP_DEBUGGING_SUGGESTION));
				}
			}
		}
	}

	/**
	 * A newly created window is given live data only when the process is connected and stopped,
	 * otherwise nulls; the other three creation hooks follow the same rule.
	 */
	void classesWindowCreated(ClassesWindow classesWindow)
	{
		if (classesWindow != null) {
			if (vm != null && stopped) {
				classesWindow.updateClasses(this, vm);
			} else {
				classesWindow.updateClasses(this, null);
			}
		}
	}

	void smartWindowCreated(SmartWindow smartWindow)
	{
		if (smartWindow != null) {
			if (vm != null && stopped) {
				smartWindow.updateData(this, vm, currentThread, currentStackFrame);
			} else {
				smartWindow.updateData(this, null, null, null);
			}
		}
	}

	void heapWindowCreated(HeapWindow heapWindow)
	{
		if (heapWindow != null) {
			if (vm != null && stopped) {
				heapWindow.updateData(this, vm, null, null);
			} else {
				heapWindow.updateData(this, null, null, null);
			}
		}
	}

	void monitorsWindowCreated(MonitorsWindow monitorsWindow)
	{
		if (monitorsWindow != null) {
			if (vm != null && stopped) {
				monitorsWindow.updateMonitors(this, vm);
			} else {
				monitorsWindow.updateMonitors(this, null);
			}
		}
	}

	/**
	 * Precedence: a remote configuration uses its protocol's factory, then database, FireFox
	 * JavaScript, XSLT and Ant modes in that order, and plain local Java uses 0.
	 */
	private int getDebuggerFactory()
	{
		if (isRemoteDebuggingProfiling()) {
			DebugConfiguration debugConfiguration = getDebugConfiguration();
			String protocol = debugConfiguration.getRemoteProtocol();
			return DebugConfiguration.getDebuggerFactory(protocol);
		}
		else
		if (databaseDebugging) {
			return databaseDebuggingHelper.getDebuggerFactory();
		}
		else
		if (jsMozillaFireFoxDebugging) {
			return 4;
		}
		else
		if (xsltDebugging) {
			return 0;
		}
		else
		if (antDebugging) {
			return 3;
		}

		return 0;
	}

	static DebugLocation getNonNativeLocation(DebugThreadInfo thread)
	{
		DebugStackFrameInfo[] frames = thread.listStack();
		return getNonNativeLocation(frames);
	}

	static DebugLocation getNonNativeLocation(DebugStackFrameInfo[] frames)
	{
		DebugStackFrameInfo stackFrame = getNonNativeStackFrame(frames);
		if (stackFrame != null) {
			return stackFrame.getLocation();
		}
		return null;
	}
	
	static DebugStackFrameInfo getNonNativeStackFrame(DebugThreadInfo thread)
	{
		DebugStackFrameInfo[] frames = thread.listStack();
		return getNonNativeStackFrame(frames);
	}	

	/**
	 * Returns the first frame from the top of the stack whose method is not native, skipping null
	 * frames and frames without a location; null when every frame is native or the stack is empty.
	 */
	static DebugStackFrameInfo getNonNativeStackFrame(DebugStackFrameInfo[] frames)
	{
		for (int i = 0, j = frames.length; i < j; i++) {
			DebugStackFrameInfo stackFrame = frames[i];
			if (stackFrame != null) {
				DebugLocation location = stackFrame.getLocation();
				if (location != null) {
					DebugMethodInfo method = location.getMethod();
					if (!Modifier.isNative(method.getAccess())) {
						return stackFrame;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Shared by every process, so clearStatus only erases the bar when it still shows the text set
	 * here, leaving any newer text from elsewhere alone.
	 */
	static String statusText;
	static void showStatus(String text)
	{
		statusText = text;
		Ide.getStatusBar().setText(statusText);
	}

	static void clearStatus()
	{
		StatusBar statusBar = Ide.getStatusBar();
		if (statusText != null && statusText.equals(statusBar.getText())) {
			statusBar.setText("");
		}
		statusText = null;
	}

	/**
	 * Runs the callback at once if stopped, if the vm reports languages value 16, or with
	 * live=false if no vm exists. Otherwise it marks an internal pause, queues the callback and
	 * asks the vm to pause; checkForInternalPause runs it when the stop arrives.
	 */
	protected
	void
	runWhilePaused(RunWhilePaused runWhilePaused)
	{
		if (vm != null) {
			if (stopped || vm.getLanguages() == 16) {
				runWhilePaused.run(DebuggingProcess.this, true);
			} else {
				synchronized (pause) {
					pause[INTERNAL] = true;
					runWhilePausedList.add(runWhilePaused);
					vm.pauseProgram();
				}
			}
		} else {
			runWhilePaused.run(DebuggingProcess.this, false);
		}
	}

	/**
	 * When stopped but not active, the callback waits in runAfterSelectedList until the process is
	 * selected; when running, it is queued and run by doRunAfterPause after stop handling.
	 */
	protected
	void
	runAfterPaused(RunWhilePaused runAfterPaused)
	{
		if (vm != null) {
			if (stopped) {
				if (JDebugger.getInstance().isActiveDebuggingProcess(this)) {
					runAfterPaused.run(DebuggingProcess.this, true);
				} else {
					Runnable runAfterSelected =
						new Runnable() {
							public void run() {
								runAfterPaused.run(DebuggingProcess.this, true);
							}
						};
					runAfterSelectedList.add(runAfterSelected);
					Runner.getRunner().selectProcess(this);
				}
			} else {
				synchronized (pause) {
					pause[INTERNAL] = true;
					runAfterPausedList.add(runAfterPaused);
					vm.pauseProgram();
				}
			}
		} else {
			runAfterPaused.run(DebuggingProcess.this, false);
		}
	}

	/**
	 * Runs the queued runWhilePaused callbacks for an internal pause. With live true it resumes
	 * afterwards, or continues an unfinished step, and returns true only when the user did not
	 * also pause, the status is 8 and nothing is waiting for runAfterPaused; programStopped then
	 * skips the stop display. For example a user pause during an internal one makes it return
	 * false.
	 */
	private
	boolean
	checkForInternalPause(boolean live)
	{
		boolean internalPauseOnly = false;
		RunWhilePaused[] runnables = null;
		synchronized (pause) {
			if (pause[INTERNAL]) {
				if (live) {
					// Clean up the internal pause; only resume afterwards if the user
					// did not also initiate a pause and nothing waits to run after it.
					internalPauseOnly = !pause[USER] && vm.getCurrentStatus() == 8 &&
						runAfterPausedList.size() == 0;
					vm.cancelPauseProgram();
				}
				// The list is copied and cleared under the lock, and the callbacks run outside it,
				// so a callback can queue new work without deadlocking.
				runnables = (RunWhilePaused[])runWhilePausedList.toArray(new RunWhilePaused[runWhilePausedList.size()]);
				runWhilePausedList.clear();
				pause[INTERNAL] = false;
				// don't clear pause[USER]
			}
		}
		if (runnables != null) {
			try {
				for (int i = 0, j = runnables.length; i < j; i++) {
					runnables[i].run(DebuggingProcess.this, live);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (internalPauseOnly) {
				if (vm.getCapabilities().canContinueStep() && stepping && !vm.didStepFinish()) {
					vm.continueStep();
				} else {
					vm.resume();
				}
			}
		}
		return internalPauseOnly;
	}

	/**
	 * Copies and clears the queue under the lock and runs the callbacks outside it, each given
	 * live to say whether the debuggee is still there.
	 */
	private
	void
	doRunAfterPause(boolean live)
	{
		RunWhilePaused[] runnables;
		synchronized (pause) {
			runnables = (RunWhilePaused[])runAfterPausedList.toArray(new RunWhilePaused[runAfterPausedList.size()]);
			runAfterPausedList.clear();
		}
		if (runnables != null) {
			for (int i = 0, j = runnables.length; i < j; i++) {
				runnables[i].run(DebuggingProcess.this, live);
			}
		}
	}

	/**
	 * Any thread may add; logMessages later drains the queue in arrival order while holding the
	 * same lock.
	 */
	void addMessage(String message)
	{
		synchronized (messages) {
			messages.add(message);
		}
	}

	private
	void
	logMessages()
	{
		synchronized (messages) {
			while (messages.size() > 0) {
				String message = (String)messages.remove(0);
				logMessage(message);
			}
		}
	}

	/**
	 * The item is pinned to the given data and cannot be unpinned by the user.
	 */
	EvaluatorItem makeTemporaryEvaluatorItem(String name, DebugDataCompositeInfo data)
	{
		EvaluatorItem ei = new EvaluatorItem((String)null);
		ei.pin(this, data);
		ei.setCanUnpin(false);
		ei.setOptions(name, false, this);
		return ei;
	}

	String[] url_to_packageAndFile(URL url)
	{
		try {
			Node node = NodeFactory.findOrCreate(url);
			return node_to_packageAndFile(node);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Returns [package, file] for a source node, or null. Packaged Java sources use their package
	 * and file name, Ant files use the fixed package "$org.apache.tools.ant" and their platform
	 * path, and XML files depend on the mode. A null package is accepted only in FireFox
	 * JavaScript mode, and the file must be non-empty.
	 */
	String[] node_to_packageAndFile(Node node)
	{
		try {
			String pkg = null;
			String file = null;
			if (node instanceof PackagedSource) {
				pkg = Source.getPackageFromNode(node, getJProject());
				file = Source.getFilenameFromNode(node);
			}
			else
			if (node instanceof AntNode) {
				if (antDebugging) {
					pkg = "$org.apache.tools.ant";
					file = URLFileSystem.getPlatformPathName(node.getURL());
				}
			}
			else
			if (node instanceof XMLSourceNode) {
				URL url = node.getURL();
				if (xsltDebugging) {
					pkg = XSLTRunnerAddin.getXSLTPackage(url);
					file = URLFileSystem.getFileName(url);
				}
				else
				if (jsMozillaFireFoxDebugging) {
					pkg = null;
					file = url.toString();
				}
			}
			if ((pkg != null || jsMozillaFireFoxDebugging) && file != null && file.length() > 0) {
				String[] packageAndFile = new String[2];
				packageAndFile[0] = pkg;
				packageAndFile[1] = file;
				return packageAndFile;
			}
		}
		catch (Exception e) {
		}
		return null;
	}

	/**
	 * Only processes constructed after this call get a helper.
	 */
	static void setDatabaseDebuggingHelperClass(Class helperClass)
	{
		databaseDebuggingHelperClass = helperClass;
	}

	final void setPort(String port)
	{
		localPort = port;
	}

	final String getPort()
	{
		return localPort;
	}

	/**
	 * Disconnects without sending events, clearing windows or calling finished(), and without
	 * taking vmSync.
	 */
	final void forceDetach()
	{
		if (this.vm != null) {
			this.vm.disconnect(false);
			this.vm = null;
		}
	}

	/**
	 * Reads the debuggee's static Toolkit "toolkit" field, its "clipboard" and that clipboard's
	 * "contents" through the debugger. If contents are set and the clipboard is the X11 class, the
	 * user is asked to confirm; declining returns true so the caller resumes. For other clipboard
	 * classes only a log note is written. Any failure returns false.
	 */
	private boolean checkForPotentialClipboardDeadlock()
	{
		try {
			if (vm != null) {
				DebugClassInfo toolkitClass = vm.findFirstClassByName("java.awt.Toolkit");
				if (toolkitClass != null) {
					DebugDataObjectInfo toolkitFieldData = (DebugDataObjectInfo)DebugShared.findStaticFieldData(toolkitClass, "toolkit");
					if (toolkitFieldData != null) {
						DebugDataObjectInfo clipboardFieldData = (DebugDataObjectInfo)DebugShared.findFieldData(toolkitFieldData, "clipboard");
						if (clipboardFieldData != null) {
							DebugDataObjectInfo contentFieldData = (DebugDataObjectInfo)DebugShared.findFieldData(clipboardFieldData, "contents");
							if (contentFieldData != null && !contentFieldData.isNull()) {
								if (clipboardFieldData.getClassInfo().getName().equals("sun.awt.motif.X11Clipboard")) {
									StringBuffer message = new StringBuffer();
									message.append(DbgArb.getString(DbgArb.DEBUGGEE_OWNS_CLIPBOARD_MESSAGE_0));
									message.append("\n\n");
									message.append(DbgArb.format(DbgArb.DEBUGGEE_OWNS_CLIPBOARD_MESSAGE_1, Ide.getProgramShortName()));
									message.append("\n\n");
									message.append(DbgArb.getString(DbgArb.DEBUGGEE_OWNS_CLIPBOARD_MESSAGE_2));
									if (!MessageDialog.confirm(Ide.getMainWindow(),
											message.toString(), DbgArb.getString(DbgArb.DEBUGGEE_OWNS_CLIPBOARD_TITLE), null)) {
										return true;
									}
								} else {
									StringBuffer message = new StringBuffer();
									message.append(DbgArb.getString(DbgArb.DEBUGGEE_OWNS_CLIPBOARD_MESSAGE_0));
									message.append("\n");
									message.append(DbgArb.format(DbgArb.DEBUGGEE_OWNS_CLIPBOARD_MESSAGE_1, Ide.getProgramShortName()));
									message.append("\n");
									log(message);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

/**
 * These accessors all treat a missing vm as no capability and no setting: getters return false and
 * setters do nothing.
 */
public boolean canStopOnException() {
	if (this.vm == null) return false;
	return this.vm.getCapabilities().canStopOnException();
}

public boolean canStopOnError() {
	if (this.vm == null) return false;
	return this.vm.getCapabilities().canStopOnError();
}

public boolean canStopOnDebuggerStatement() {
	if (this.vm == null) return false;
	return this.vm.getCapabilities().canStopOnDebuggerStatement();
}

public boolean canTransferErrors() {
	if (this.vm == null) return false;
	return this.vm.getCapabilities().canTransferErrors();
}

public boolean getStopOnException() {
	if (this.vm == null) return false;
	return this.vm.getStopOnException();
}

public boolean getStopOnError() {
	if (this.vm == null) return false;
	return this.vm.getStopOnError();
}

public boolean getStopOnDebuggerStatement() {
	if (this.vm == null) return false;
	return this.vm.getStopOnDebuggerStatement();
}

public boolean getTransferErrors() {
	if (this.vm == null) return false;
	return this.vm.getTransferErrors();
}

public void setStopOnException(boolean b) {
	if (this.vm == null) return;
	this.vm.setStopOnException(b);
}

public void setStopOnError(boolean b) {
	if (this.vm == null) return;
	this.vm.setStopOnError(b);
}

public void setStopOnDebuggerStatement(boolean b) {
	if (this.vm == null) return;
	this.vm.setStopOnDebuggerStatement(b);
}

public void setTransferErrors(boolean b) {
	if (this.vm == null) return;
	this.vm.setTransferErrors(b);
}

public boolean getStopInChrome() {
	if (this.vm == null) return false;
	return this.vm.getStopInChrome();
}

public void setStopInChrome(boolean b) {
	if (this.vm == null) return;
	this.vm.setStopInChrome(b);
}

public void doGarbageCollection() {
	if (this.vm == null) return;
	this.vm.doGarbageCollection();
}
public boolean canStopInChrome() {
	if (this.vm == null) return false;
	return this.vm.getCapabilities().canStopInChrome();
}

public boolean canGarbageCollect() {
	if (this.vm == null) return false;
	return this.vm.getCapabilities().canDoGarbageCollection();
}

	/**
	 * Snapshot of the latest debugger event for external listeners; stack frames are built lazily
	 * on the first getStackFrames call, and only for stopping events (type 2).
	 */
	class EventSource
		extends DebuggerEventSource
	{
		/**
		 * Remembers the last value read from the vm so the languages are still reported after the
		 * vm is gone.
		 */
		int languages = 0;
		int eventType;
		int state;
		boolean isPrepared;
		StackFrame[] stackFrames;

		synchronized void eventOccurring(int eventType, int state)
		{
			this.eventType = eventType;
			this.state = state;
			isPrepared = false;
			stackFrames = null;
		}

		/**
		 * Frames come from the current thread at the time of the first request, not at the time of
		 * the event; without a current thread an empty array is returned, and for non-stopping
		 * events null.
		 */
		synchronized void prepareStackFrames()
		{
			if (!isPrepared) {
				StackFrame[] stackFrames;
				if (eventType == 2) {
					if (currentThread != null) {
						DebugStackFrameInfo[] dsfi = currentThread.listStack();
						stackFrames = new StackFrame[dsfi.length];
						for (int i = 0; i < dsfi.length; i++) {
							DebugLocation location = dsfi[i].getLocation();
							DebugClassInfo locationClassInfo = location.getClassInfo();
							String className = locationClassInfo.getName();
								String prettyClassName = DebugShared.makeCourtesyClassName(locationClassInfo, true);
							DebugMethodInfo method = location.getMethod();
							String methodName = method.getNameWithoutClassOrSignature();
							String prettyMethodName = DebugShared.makeCourtesyMethodName(method, false, false, dsfi[i]);
							String methodSignature = method.getParameterSignature();
								String prettyMethodSignature = DebugShared.makeCourtesyMethodSignature(method, vm);
							int methodAccess = method.getAccess();
							long thisID = 0;
							String thisClassName = null;
							String prettyThisClassName = null;
							int language = dsfi[i].getLanguage();
							// The receiver's object number and class are filled in only for
							// instance, non-native methods when the vm can supply unique object
							// IDs; otherwise thisID stays 0 and the names stay null.
							if (!Modifier.isStatic(methodAccess) &&
								!Modifier.isNative(methodAccess) &&
								vm.getCapabilities().canGetUniqueIDs())
							{
								DebugVariableInfo argThis = BaseEvaluator.findThis(dsfi[i].listArguments());
								if (argThis != null) {
									DebugDataInfo dataThis = argThis.getDataInfo();
									if (dataThis instanceof DebugDataCompositeInfo) {
										DebugDataCompositeInfo ddci = (DebugDataCompositeInfo)dataThis;
										thisID = JDebugger.getObjectNumber(ddci);
										DebugClassInfo thisClassInfo = ddci.getClassInfo();
										thisClassName = thisClassInfo.getName();
										prettyThisClassName = DebugShared.makeCourtesyClassName(thisClassInfo, true);
									}
								}
							}
								String filename = location.getFilename();
							int lineNumber = location.getLine();
							stackFrames[i] =
								new StackFrame(className, prettyClassName, methodName, prettyMethodName, methodSignature, prettyMethodSignature, methodAccess, thisID, thisClassName, prettyThisClassName, filename, lineNumber, language);
						}
					} else {
						stackFrames = new StackFrame[0];
					}
				} else {
					stackFrames = null;
				}
				this.stackFrames = stackFrames;
				isPrepared = true;
			}
		}

		/**
		 * Refreshes from the vm while connected and otherwise returns the cached value, which
		 * starts at 0.
		 */
		public int getLanguages()
		{
			if (vm != null) {
				languages = vm.getLanguages();
			}
			return languages;
		}

		public int getState()
		{
			return state;
		}

		public StackFrame[] getStackFrames()
		{
			prepareStackFrames();
			return stackFrames;
		}

		public String toString()
		{
			StringBuffer sb = new StringBuffer("EventSource[");
			sb.append("state=");
			sb.append(state);
			sb.append("]");
			return sb.toString();
		}
	}
}
