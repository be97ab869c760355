/*
 * Adapts a browser's script debugger to the IDE's virtual machine interface. Loaded scripts are
 * kept by URL as class infos, and line breakpoints are kept in a list and set in the browser
 * through requests made by the request manager. When a breakpoint is hit, bptHit fetches the stack
 * synchronously, marks the session stopped and notifies the breakpoint log listeners, then the
 * debug listeners. Resume expires those frames and sends an asynchronous resume request. One
 * ScriptThread object stands for the script thread and reads the same volatile stack and stopped
 * fields as the outer object. Most Java-only features answer null, an empty array or false, or do
 * nothing.
 */
package oracle.jdevimpl.debugger.javascript;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.log.MessagePage;
import oracle.ide.model.Node;
import oracle.jdevimpl.debugger.javascript.event.MozillaFireFoxFetchFramesRequest;
import oracle.jdevimpl.debugger.javascript.event.MozillaFireFoxLineBreakpointRequest;
import oracle.jdevimpl.debugger.javascript.event.MozillaFireFoxRequestManager;
import oracle.jdevimpl.debugger.javascript.event.MozillaFireFoxResumeRequest;
import oracle.jdevimpl.debugger.javascript.event.MozillaFireFoxClearAllBreakpoints;
import oracle.jdevimpl.debugger.support.DebugBreakpoint;
import oracle.jdevimpl.debugger.support.DebugBreakpointAllocationClass;
import oracle.jdevimpl.debugger.support.DebugBreakpointAllocationThreshold;
import oracle.jdevimpl.debugger.support.DebugBreakpointClass;
import oracle.jdevimpl.debugger.support.DebugBreakpointClassLoad;
import oracle.jdevimpl.debugger.support.DebugBreakpointDeadlock;
import oracle.jdevimpl.debugger.support.DebugBreakpointException;
import oracle.jdevimpl.debugger.support.DebugBreakpointFileLine;
import oracle.jdevimpl.debugger.support.DebugBreakpointLogListener;
import oracle.jdevimpl.debugger.support.DebugBreakpointMethod;
import oracle.jdevimpl.debugger.support.DebugBreakpointMethodBytecode;
import oracle.jdevimpl.debugger.support.DebugBreakpointPackageFileLine;
import oracle.jdevimpl.debugger.support.DebugBreakpointWatchpoint;
import oracle.jdevimpl.debugger.support.DebugCapabilities;
import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugClassLoaderInfo;
import oracle.jdevimpl.debugger.support.DebugDataInfo;
import oracle.jdevimpl.debugger.support.DebugDataObjectInfo;
import oracle.jdevimpl.debugger.support.DebugFieldInfo;
import oracle.jdevimpl.debugger.support.DebugHeapInfo;
import oracle.jdevimpl.debugger.support.DebugHeapObjectInfo;
import oracle.jdevimpl.debugger.support.DebugHeapSubset;
import oracle.jdevimpl.debugger.support.DebugListener;
import oracle.jdevimpl.debugger.support.DebugLocation;
import oracle.jdevimpl.debugger.support.DebugMonitorInfo;
import oracle.jdevimpl.debugger.support.DebugStackFrameInfo;
import oracle.jdevimpl.debugger.support.DebugThreadGroupInfo;
import oracle.jdevimpl.debugger.support.DebugThreadInfo;
import oracle.jdevimpl.debugger.support.DebugVariableInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

/**
 * The scripts of a browser debugged through its debug extension: the
 * loaded scripts (as classes), line breakpoints, the stack when the script
 * stops, errors it reports. Scripts run on one thread.
 */
public class DebugMozillaFireFoxJavaScript implements DebugVirtualMachine, DebugCapabilities
{
  private final DebugMozillaFireFoxJavaScriptTransport transport;
  private final DebugMozillaFireFoxJavaScriptConnector connector;
  private final MozillaFireFoxRequestManager requestManager;
  /**
   * True when attached to a browser that was already running; then wasRunning reports true and
   * disconnect(true) detaches instead of terminating.
   */
  private final boolean remoteAttach;

  /**
   * Each listener list is guarded by its own monitor. Callers notify from a snapshot array, so a
   * listener that adds or removes itself during a callback does not disturb the loop.
   */
  private final List listeners = new ArrayList();
  private final List logListeners = new ArrayList();
  private final List breakpoints = new ArrayList();
  /**
   * Script class infos keyed by URL string, guarded by this object's monitor through the
   * synchronized methods. The linked map keeps first-load order, which listClasses returns.
   */
  private final Map scripts = new LinkedHashMap();
  private final DebugMozillaFireFoxClassLoaderInfo classLoader = new DebugMozillaFireFoxClassLoaderInfo();
  private final ScriptThread thread = new ScriptThread();

  private MessagePage log;
  /**
   * Starts true and is cleared only by connectionLost. These flags are volatile so a thread
   * reading them sees the latest write without taking a lock.
   */
  private volatile boolean connected = true;
  private volatile boolean stopped;
  private volatile boolean inShutDown;
  private volatile int status = STATUS_Unknown;
  private volatile DebugBreakpoint currentBreakpoint;
  /**
   * The array is replaced as a whole by fetchStack and resume rather than filled in place, so a
   * reader that copies the reference keeps one consistent set of frames.
   */
  private volatile DebugMozillaFireFoxJavaScriptStackFrameInfo[] stack =
    new DebugMozillaFireFoxJavaScriptStackFrameInfo[0];
  /**
   * Null means no frame was chosen; getCurrentStackFrame then answers the top frame.
   */
  private volatile DebugStackFrameInfo currentStackFrame;

  /**
   * The stop-on settings are held here for the capability getters and setters below.
   */
  private boolean stopOnException;
  private boolean stopOnError;
  private boolean stopOnDebuggerStatement;
  private boolean transferErrors;
  private boolean stopInChrome;

  public DebugMozillaFireFoxJavaScript(DebugMozillaFireFoxJavaScriptTransport transport,
                                       DebugMozillaFireFoxJavaScriptConnector connector,
                                       MozillaFireFoxRequestManager requestManager,
                                       boolean remoteAttach)
  {
    this.transport = transport;
    this.connector = connector;
    this.requestManager = requestManager;
    this.remoteAttach = remoteAttach;
  }

  public MozillaFireFoxRequestManager getRequestManager()
  {
    return requestManager;
  }

  /**
   * Script breakpoints belong to no thread.
   */
  public static boolean supportsThreadBreakpoints(Node node)
  {
    return false;
  }

  /*
   * Connection.
   */

  public void afterConnection(MessagePage connectionInfo)
  {
    // Errors reported before this call are not logged, since errorEvent skips a null page.
    log = connectionInfo;
  }

  public void addDebugListener(DebugListener listener)
  {
    synchronized (listeners) { listeners.add(listener); }
  }

  public void removeDebugListener(DebugListener listener)
  {
    synchronized (listeners) { listeners.remove(listener); }
  }

  public void addBreakpointLogListener(DebugBreakpointLogListener listener)
  {
    synchronized (logListeners) { logListeners.add(listener); }
  }

  public void removeBreakpointLogListener(DebugBreakpointLogListener listener)
  {
    synchronized (logListeners) { logListeners.remove(listener); }
  }

  /**
   * Copies the list under its lock so listeners are called without holding it.
   */
  private DebugListener[] listeners()
  {
    synchronized (listeners)
    {
      return (DebugListener[]) listeners.toArray(new DebugListener[listeners.size()]);
    }
  }

  public void setInShutDown(boolean inShutDown)
  {
    this.inShutDown = inShutDown;
  }

  /**
   * Ends the session: the browser's script ends (terminate) or runs on
   * without the debugger.
   */
  public void disconnect(boolean terminate)
  {
    // connected is cleared only by connectionLost, so this returns early only once the loss has
    // been reported.
    if (!connected)
      return;
    try
    {
      // For a remote attach, terminate is ignored and the connector detaches, leaving the
      // browser's script running; for example, disconnect(true) after a remote attach still
      // detaches.
      if (terminate && !remoteAttach)
        connector.terminate();
      else
        connector.detach();
    }
    catch (IllegalStateException e)
    {
      // the connection is gone already
    }
    // Reached even when the connector threw IllegalStateException, so the transport is closed in
    // both cases.
    transport.disconnect();
  }

  public void disconnect()
  {
    disconnect(false);
  }

  /**
   * The connection ended; the listeners hear the program ended.
   */
  public void connectionLost()
  {
    // The flag is checked and then cleared, so a later call returns without notifying the
    // listeners again.
    if (!connected)
      return;
    connected = false;
    // With both flags cleared, isRunning and isStopped both report false and isTerminated reports
    // true.
    stopped = false;
    DebugListener[] l = listeners();
    for (int i = 0; i < l.length; i++)
      l[i].programTerminated();
  }

  public boolean wasRunning()
  {
    return remoteAttach;
  }

  public boolean isConnected() { return connected; }
  public boolean isStopped() { return stopped; }
  public boolean isRunning() { return connected && !stopped; }
  public boolean isTerminated() { return !connected; }

  public void setNonDebuggablePackages(String packageNames) { }
  public void setDebuggablePackages(String packageNames, String sourcePath) { }
  public void requestCodeCoverage(String classOwner, String className) { }
  public void unrequestCodeCoverage(String classOwner, String className) { }
  public void discardCodeCoverage() { }

  /*
   * Scripts.
   */

  public synchronized void scriptLoaded(String url)
  {
    // A URL already loaded keeps its first class info instead of getting a new one.
    if (!scripts.containsKey(url))
      scripts.put(url, new DebugMozillaFireFoxClassInfo(url, 1, classLoader, this));
  }

  public synchronized void scriptDropped(String url)
  {
    scripts.remove(url);
  }

  /**
   * The source of a script: its URL.
   */
  public URL findSourceFile(DebugClassInfo clazz, String filename)
  {
    // The file name is preferred, then the class name, which is the script's URL. A null name
    // gives null, and a name with no scheme, such as app.js, throws MalformedURLException and also
    // gives null.
    String name = filename != null ? filename : clazz != null ? clazz.getName() : null;
    try
    {
      return name != null ? new URL(name) : null;
    }
    catch (MalformedURLException e)
    {
      return null;
    }
  }

  /**
   * A message the browser reports (a script error); it goes to the log.
   */
  public void errorEvent(String message, String fileName, int line, int pos, int flags, int errnum,
                         int exception)
  {
    // The message names file, line and position only when the browser gave a file name; otherwise
    // the shorter form with the message alone is used.
    String text = fileName != null
      ? DebugJavaScriptArb.format(DebugJavaScriptArb.ERROR_DEBUGGER_MESSAGE,
                                  new Object[] { message, fileName, String.valueOf(line),
                                                 String.valueOf(pos) })
      : DebugJavaScriptArb.format(DebugJavaScriptArb.ERROR_DEBUGGER_MESSAGE_NO_FILE, message);
    // The page is read once into a local, so the null check and the log call use the same page.
    MessagePage page = log;
    if (page != null)
      page.log(text);
  }

  /*
   * Breakpoints.
   */

  void sendBreakpoint(DebugMozillaFireFoxBreakpoint bp)
  {
    // Only file-line breakpoints are sent, and nothing is sent once the connection is lost; such a
    // breakpoint then has no request, so a later prepareForChange has nothing to disable.
    if (!(bp instanceof DebugMozillaFireFoxFileLineBreakpoint) || !connected)
      return;
    MozillaFireFoxLineBreakpointRequest request =
      requestManager.createLineBreakpointRequest((DebugMozillaFireFoxFileLineBreakpoint) bp);
    // The request is stored on the breakpoint before sending, so a later change or removal can
    // disable it.
    bp.setRequest(request);
    request.setEnabled(true);
    // Asynchronous: returns without waiting for the browser to confirm the breakpoint.
    request.sendAsyncRequest();
  }

  void breakpointRemoved(DebugMozillaFireFoxBreakpoint bp)
  {
    // Only the local list changes here; remove() has already disabled the browser request through
    // prepareForChange before calling this.
    synchronized (breakpoints)
    {
      breakpoints.remove(bp);
    }
  }

  /**
   * The browser set or unset the breakpoint.
   */
  void updateBreakpoints(DebugMozillaFireFoxBreakpoint bp)
  {
    DebugListener[] l = listeners();
    for (int i = 0; i < l.length; i++)
      l[i].breakpointChanged(bp);
  }

  /**
   * The script stopped at the breakpoint.
   */
  void bptHit(DebugMozillaFireFoxBreakpoint bp)
  {
    // The breakpoint and the fetched stack are stored before stopped is set, so a thread that sees
    // stopped true through getCurrentThread also sees these frames.
    currentBreakpoint = bp;
    fetchStack();
    stopped = true;
    status = STATUS_AtSourceBreakpoint;
    // Log listeners get the breakpoint, the one script thread and the fresh stack before the debug
    // listeners hear programStopped.
    DebugBreakpointLogListener[] log;
    synchronized (logListeners)
    {
      log = (DebugBreakpointLogListener[]) logListeners.toArray(
        new DebugBreakpointLogListener[logListeners.size()]);
    }
    for (int i = 0; i < log.length; i++)
      log[i].logBreakpoint(bp, thread, stack);
    DebugListener[] l = listeners();
    for (int i = 0; i < l.length; i++)
      l[i].programStopped();
  }

  private void fetchStack()
  {
    // Sent synchronously, so the call blocks until the browser returns the frames; a null list
    // yields an empty stack.
    MozillaFireFoxFetchFramesRequest request = requestManager.createFetchFramesRequest();
    request.setEnabled(true);
    request.sendSyncRequest();
    List frames = request.getStackFrames();
    DebugMozillaFireFoxJavaScriptStackFrameInfo[] result =
      new DebugMozillaFireFoxJavaScriptStackFrameInfo[frames != null ? frames.size() : 0];
    // Frame i keeps the index of its place in the browser's list, and stack[0] is the frame
    // getCurrentStackFrame falls back to.
    for (int i = 0; i < result.length; i++)
      result[i] = new DebugMozillaFireFoxJavaScriptStackFrameInfo(
        i, (MozillaFireFoxFetchFramesRequest.StackFrameInfo) frames.get(i), this);
    stack = result;
    // Clearing the chosen frame makes getCurrentStackFrame answer the new top frame.
    currentStackFrame = null;
  }

  private DebugMozillaFireFoxFileLineBreakpoint addBreakpoint(String fileName, int line)
  {
    // The breakpoint is recorded and returned even when not connected; it is then only kept in the
    // list and never sent.
    DebugMozillaFireFoxFileLineBreakpoint bp = new DebugMozillaFireFoxFileLineBreakpoint(this, fileName, line);
    synchronized (breakpoints)
    {
      breakpoints.add(bp);
    }
    sendBreakpoint(bp);
    return bp;
  }

  public DebugBreakpointPackageFileLine putBreakpointPackageFileLine(String packageNamePattern,
                                                                     String sourceName,
                                                                     int sourceLine)
  {
    // The package pattern is not consulted; the breakpoint is placed by source name and line, the
    // same as putBreakpointFileLine.
    return addBreakpoint(sourceName, sourceLine);
  }

  public DebugBreakpointFileLine putBreakpointFileLine(String sourceName, int sourceLine)
  {
    return addBreakpoint(sourceName, sourceLine);
  }

  /*
   * Scripts have only line breakpoints; exceptions and errors stop by the
   * stop-on settings.
   */

  public DebugBreakpointMethodBytecode putBreakpointMethodBytecode(String location, int offset) { return null; }
  public DebugBreakpointMethod putBreakpointMethod(String location) { return null; }
  public DebugBreakpointClass putBreakpointClass(String location) { return null; }
  public DebugBreakpointException putBreakpointException(String className) { return null; }
  public DebugBreakpointException putBreakpointException(String className, boolean caught, boolean uncaught) { return null; }
  public DebugBreakpointClassLoad putBreakpointClassLoad(String className) { return null; }
  public DebugBreakpointAllocationThreshold putBreakpointAllocationThreshold(int size) { return null; }
  public DebugBreakpointAllocationClass putBreakpointAllocationClass(String className) { return null; }
  public DebugBreakpointDeadlock putBreakpointDeadlock() { return null; }
  public DebugBreakpointWatchpoint putBreakpointWatchpoint(String className, String varName,
                                                           boolean access, boolean modify) { return null; }

  public void removeAllBreakpoints()
  {
    MozillaFireFoxClearAllBreakpoints request = requestManager.createClearAllBreakpoints();
    request.setEnabled(true);
    // The browser clears its breakpoints synchronously before the local list is emptied.
    request.sendSyncRequest();
    synchronized (breakpoints)
    {
      breakpoints.clear();
    }
  }

  /*
   * Running.
   */

  public void resume()
  {
    // The stopped state is cleared before the resume request goes out, so isRunning reports true
    // at once.
    stopped = false;
    status = STATUS_Unknown;
    currentBreakpoint = null;
    // Frame objects handed out while stopped are marked expired before the empty stack replaces
    // them.
    for (int i = 0; i < stack.length; i++)
      stack[i].setExpired(true);
    stack = new DebugMozillaFireFoxJavaScriptStackFrameInfo[0];
    MozillaFireFoxResumeRequest request = requestManager.createResumeRequest();
    request.setEnabled(true);
    // Asynchronous: returns without waiting for the script to run.
    request.sendAsyncRequest();
  }

  public boolean didStepFinish() { return false; }

  /**
   * The extension has no step commands: a step lets the script run on.
   */
  public void continueStep()
  {
    // With no step commands, every step runs the script on to the next breakpoint or stop.
    resume();
  }

  public void start(boolean stepOver)
  {
    // stepOver is not consulted; starting only resumes.
    resume();
  }

  public void setPauseInterval(int pauseIntervalMilliseconds) { }
  public void pauseProgram() { }
  public void cancelPauseProgram() { }

  public int getCurrentStatus() { return status; }
  public DebugBreakpoint getCurrentBreakpoint() { return currentBreakpoint; }

  public ScriptThread getCurrentThread()
  {
    // Null while running or after the connection is lost, because connectionLost clears stopped.
    return stopped ? thread : null;
  }

  public DebugDataObjectInfo getCurrentThrow() { return null; }
  public boolean isCurrentThrowHandled() { return false; }
  public DebugLocation getCurrentThrowHandler() { return null; }
  public DebugDataObjectInfo getWatchpointObject() { return null; }
  public DebugFieldInfo getWatchpointField() { return null; }
  public DebugDataInfo getWatchpointFieldFutureValue() { return null; }
  /**
   * These answer empty arrays rather than null.
   */
  public DebugThreadInfo[][] getDeadlockedThreads() { return new DebugThreadInfo[0][]; }
  public DebugThreadGroupInfo[] listTopThreadGroups() { return new DebugThreadGroupInfo[0]; }
  public DebugThreadGroupInfo[] listAllThreadGroups() { return new DebugThreadGroupInfo[0]; }

  public DebugThreadInfo[] listThreads()
  {
    // Always the single script thread, whether or not the script is stopped or connected.
    return new DebugThreadInfo[] { thread };
  }

  public DebugMonitorInfo[] listMonitorsInUse() { return new DebugMonitorInfo[0]; }
  public DebugThreadInfo[] listWaitingThreads() { return new DebugThreadInfo[0]; }
  public DebugThreadInfo[] listBlockedThreads() { return new DebugThreadInfo[0]; }

  public synchronized DebugClassInfo[] listClasses()
  {
    // Snapshot taken under the lock, in first-load order.
    return (DebugClassInfo[]) scripts.values().toArray(new DebugClassInfo[scripts.size()]);
  }

  public DebugClassInfo[] listClasses(boolean includeInvisibleClasses)
  {
    return listClasses();
  }

  public synchronized int countClasses()
  {
    return scripts.size();
  }

  public synchronized DebugClassInfo findFirstClassByName(String name)
  {
    // Exact match on the URL string passed to scriptLoaded; the stack frame location looks classes
    // up by the frame's file name this way.
    return (DebugClassInfo) scripts.get(name);
  }

  public DebugClassInfo findFirstClassByName(String name, boolean includeInvisibleClasses)
  {
    return findFirstClassByName(name);
  }

  public DebugClassLoaderInfo[] listClassLoaders()
  {
    return new DebugClassLoaderInfo[] { classLoader };
  }

  public int countHeap(DebugHeapSubset heapSubset) { return 0; }
  public DebugHeapInfo getHeap(DebugHeapSubset heapSubset) { return null; }
  public DebugHeapInfo getHeap(DebugHeapSubset heapSubset, int maxHeapObjects) { return null; }
  public int getSizeOfAddress() { return 8; }
  public boolean isHeapAddressValid(long address) { return false; }
  public DebugHeapObjectInfo getHeapObjectAtAddress(long address) { return null; }
  public void doGarbageCollection() { }

  public DebugCapabilities getCapabilities() { return this; }
  public boolean canContinueStep() { return false; }
  public boolean canDoGarbageCollection() { return false; }
  public boolean canGetUniqueIDs() { return true; }
  public boolean canPauseProgram() { return false; }
  public boolean canRedefineClasses() { return false; }
  public boolean canSetDebuggablePackages() { return false; }
  public boolean canSetLocation() { return false; }
  public boolean canStepToEndOfMethod() { return false; }
  public boolean canStopInChrome() { return true; }
  public boolean canStopOnDebuggerStatement() { return true; }
  public boolean canStopOnError() { return true; }
  public boolean canStopOnException() { return true; }
  public boolean canTransferErrors() { return true; }
  public boolean canGetAddresses() { return false; }
  public boolean canGetHeap() { return false; }
  public boolean canGetMonitors() { return false; }

  public void addConnectionLog(Object connectionLog) { }
  public void removeConnectionLog(Object connectionLog) { }

  public String getName()
  {
    // Built from the connector's host and port; for example, host localhost and port 9000 give
    // "JavaScript localhost:9000".
    return "JavaScript " + connector.getHost() + ":" + connector.getPort(); // NOI18N
  }

  public int getLanguages()
  {
    return LANGUAGE_JAVASCRIPT;
  }

  public String[] redefineClasses(Map classDefinitions) { return null; }

  public boolean getStopOnException() { return stopOnException; }
  public boolean getStopOnError() { return stopOnError; }
  public boolean getStopOnDebuggerStatement() { return stopOnDebuggerStatement; }
  public boolean getTransferErrors() { return transferErrors; }
  public boolean getStopInChrome() { return stopInChrome; }
  public void setStopOnException(boolean value) { stopOnException = value; }
  public void setStopOnError(boolean value) { stopOnError = value; }
  public void setStopOnDebuggerStatement(boolean value) { stopOnDebuggerStatement = value; }
  public void setTransferErrors(boolean value) { transferErrors = value; }
  public void setStopInChrome(boolean value) { stopInChrome = value; }

  public void setCurrentStackFrame(DebugStackFrameInfo stackFrameInfo)
  {
    // The choice stays until the next fetchStack clears it; null selects the top frame.
    currentStackFrame = stackFrameInfo;
  }

  public DebugStackFrameInfo getCurrentStackFrame()
  {
    DebugStackFrameInfo frame = currentStackFrame;
    // For example, after a hit with three frames and no choice this returns stack[0]; with an
    // empty stack and no choice it returns null.
    return frame != null ? frame : (stack.length > 0 ? stack[0] : null);
  }

  /**
   * The thread the scripts run on.
   */
  public final class ScriptThread implements DebugThreadInfo
  {
    public String getName() { return DebugJavaScriptArb.getString(DebugJavaScriptArb.CURRENT_THREAD_NAME); }
    public String getGroupName() { return DebugJavaScriptArb.getString(DebugJavaScriptArb.MAIN_THREAD_GROUP_NAME); }
    /**
     * Always reports runnable; suspension is reported only through isThreadSuspended, which
     * follows the stopped flag.
     */
    public int getStatus() { return STATUS_RUNNABLE; }
    public boolean isThreadSuspended() { return stopped; }
    public DebugMonitorInfo getMonitorThreadBlockedFor() { return null; }
    public int getStackFrameCount() { return stack.length; }

    public DebugStackFrameInfo[] listStack()
    {
      // A copy, so a caller cannot replace entries in the shared array.
      return (DebugStackFrameInfo[]) stack.clone();
    }

    public DebugStackFrameInfo getStackFrame(int index)
    {
      // One read of the field, so the bounds check and the index read use the same array even if
      // resume replaces it meanwhile.
      DebugMozillaFireFoxJavaScriptStackFrameInfo[] s = stack;
      return index >= 0 && index < s.length ? s[index] : null;
    }

    /**
     * Matches canSetLocation, which also answers false.
     */
    public boolean setLocation(DebugLocation location) { return false; }
    /**
     * Each step command resumes the script through continueStep.
     */
    public void stepOver() { continueStep(); }
    public void stepOverBC() { continueStep(); }
    public void stepInto() { continueStep(); }
    public void stepIntoBC() { continueStep(); }
    public void stepOut() { continueStep(); }
    public void stepToEndOfMethod() { continueStep(); }
    public DebugVariableInfo getReturnValue() { return null; }
    public DebugVariableInfo getReturnedValue() { return null; }
  }
}
