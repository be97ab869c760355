/*
 * Drives a target JVM through JDI, serving as the debugger's machine model and its capability
 * answers. The constructor asks for a suspend-all class-prepare event and starts a daemon thread
 * that takes event sets from the queue and hands each event to handle. The thread resumes each set
 * unless some handler asked to stay stopped. Breakpoints live in one list: put makes JDI requests
 * for classes already prepared, and each later ClassPrepareEvent makes them for the new class.
 * Stop state sits in volatile fields that stopAt sets and clearStop resets. Steps pair one step
 * request with an optional method-exit request, and returnMethod ties exit events to the watched
 * method.
 */
package oracle.jdevimpl.debugger.jdi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.Field;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventIterator;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.ExceptionEvent;
import com.sun.jdi.event.LocatableEvent;
import com.sun.jdi.event.MethodEntryEvent;
import com.sun.jdi.event.MethodExitEvent;
import com.sun.jdi.event.ModificationWatchpointEvent;
import com.sun.jdi.event.StepEvent;
import com.sun.jdi.event.VMDeathEvent;
import com.sun.jdi.event.VMDisconnectEvent;
import com.sun.jdi.event.VMStartEvent;
import com.sun.jdi.event.WatchpointEvent;
import com.sun.jdi.request.BreakpointRequest;
import com.sun.jdi.request.ClassPrepareRequest;
import com.sun.jdi.request.EventRequest;
import com.sun.jdi.request.EventRequestManager;
import com.sun.jdi.request.ExceptionRequest;
import com.sun.jdi.request.MethodEntryRequest;
import com.sun.jdi.request.MethodExitRequest;
import com.sun.jdi.request.StepRequest;
import com.sun.jdi.request.WatchpointRequest;

import oracle.ide.log.MessagePage;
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
 * A Java virtual machine debugged through the JDK's JDI: its threads,
 * stacks, classes and values, breakpoints and steps. A thread reads the
 * machine's events and tells the listeners when the program stops, and the
 * breakpoint log listeners of each breakpoint hit.
 */
final class JDIVirtualMachine implements DebugVirtualMachine, DebugCapabilities
{
  private final VirtualMachine machine;
  private final EventRequestManager requests;
  private final boolean wasRunning;

  private final List listeners = new ArrayList();
  private final List logListeners = new ArrayList();
  private final List breakpoints = new ArrayList();
  /**
   * Caches one DebugClassInfo per ReferenceType, so repeated lookups of a type give the same
   * wrapper object.
   */
  private final Map classes = new HashMap();

  private volatile boolean connected = true;
  /**
   * stopped and the current* fields describe the latest stop. stopAt fills them before it tells
   * the listeners, and clearStop empties them on resume.
   */
  private volatile boolean stopped;
  private volatile boolean terminated;
  private volatile int status = STATUS_Unknown;
  private volatile DebugBreakpoint currentBreakpoint;
  private volatile ThreadReference currentThread;
  private volatile DebugStackFrameInfo currentStackFrame;
  private volatile ObjectReference currentThrow;
  private volatile Location currentThrowHandler;
  private volatile WatchpointEvent currentWatchpoint;
  /**
   * Set when a step or a run-to-end-of-method lands. resume clears it.
   */
  private volatile boolean stepFinished;
  /**
   * The step request last made. deleteStep clears it, but the StepEvent handler leaves it set, so
   * continueStep can repeat the finished step.
   */
  private volatile StepRequest lastStep;
  /**
   * The value caught when the program stopped right at the watched method's exit. returnedValue,
   * below it, is the value caught during a step out, shown once the step lands in the caller.
   */
  private volatile Value returnValue;
  private volatile Value returnedValue;
  /**
   * Key of the method whose exit is watched, built as declaring type name, a dot and method name,
   * such as "pkg.Foo.bar". It is null when no method is watched.
   */
  private volatile String returnMethod;

  /**
   * Package prefixes. Steps skip nonDebuggable, and isDebuggable checks both lists.
   */
  private final List nonDebuggable = new ArrayList();
  private final List debuggable = new ArrayList();

  private boolean stopOnException;

  JDIVirtualMachine(VirtualMachine machine, boolean wasRunning)
  {
    this.machine = machine;
    this.requests = machine.eventRequestManager();
    this.wasRunning = wasRunning;
    // Suspending everything on each class load gives readEvents the chance to make breakpoint
    // requests before any code of the new class runs. The set is then resumed unless a class-load
    // breakpoint stops it.
    ClassPrepareRequest prepare = requests.createClassPrepareRequest();
    prepare.setSuspendPolicy(EventRequest.SUSPEND_ALL);
    prepare.enable();
    Thread events = new Thread(this::readEvents, "JDI events " + machine.name()); // NOI18N
    // A daemon thread, so the event reader alone does not keep the debugger's JVM alive.
    events.setDaemon(true);
    events.start();
  }

  VirtualMachine getMachine()
  {
    return machine;
  }

  /*
   * Connection.
   */

  public void afterConnection(MessagePage connectionInfo)
  {
    // A null page simply skips the log.
    if (connectionInfo != null)
      connectionInfo.log(machine.description() + "\n");
  }

  public void addDebugListener(DebugListener listener)
  {
    synchronized (listeners)
    {
      listeners.add(listener);
    }
  }

  public void removeDebugListener(DebugListener listener)
  {
    synchronized (listeners)
    {
      listeners.remove(listener);
    }
  }

  public void addBreakpointLogListener(DebugBreakpointLogListener listener)
  {
    synchronized (logListeners)
    {
      logListeners.add(listener);
    }
  }

  public void removeBreakpointLogListener(DebugBreakpointLogListener listener)
  {
    synchronized (logListeners)
    {
      logListeners.remove(listener);
    }
  }

  private DebugListener[] listeners()
  {
    synchronized (listeners)
    {
      // Returns a copy taken under the lock, so callbacks run without holding it and listeners may
      // add or remove themselves while being notified.
      return (DebugListener[]) listeners.toArray(new DebugListener[listeners.size()]);
    }
  }

  private DebugBreakpointLogListener[] logListeners()
  {
    synchronized (logListeners)
    {
      return (DebugBreakpointLogListener[]) logListeners.toArray(
        new DebugBreakpointLogListener[logListeners.size()]);
    }
  }

  public void disconnect(boolean terminate)
  {
    // The flag makes the call run once. Later calls return at once.
    if (!connected)
      return;
    connected = false;
    try
    {
      // exit ends the target process, while dispose only drops the connection and lets the target
      // run on.
      if (terminate)
        machine.exit(0);
      else
        machine.dispose();
    }
    catch (VMDisconnectedException e)
    {
      // already gone
    }
  }

  public void disconnect()
  {
    disconnect(false);
  }

  public boolean wasRunning()
  {
    return wasRunning;
  }

  public boolean isConnected()
  {
    return connected;
  }

  public boolean isStopped()
  {
    return stopped;
  }

  public boolean isRunning()
  {
    return connected && !stopped && !terminated;
  }

  public boolean isTerminated()
  {
    return terminated;
  }

  /*
   * Debuggable packages: steps don't stop in the others.
   */

  private static void addPatterns(List list, String names)
  {
    // Each call replaces the list's contents. Names are split on ';' and ',', trimmed, and empties
    // dropped. For example, "java, javax;;sun" gives [java, javax, sun], and null leaves the list
    // empty.
    list.clear();
    if (names == null)
      return;
    StringTokenizer st = new StringTokenizer(names, ";,"); // NOI18N
    while (st.hasMoreTokens())
    {
      String name = st.nextToken().trim();
      if (name.length() > 0)
        list.add(name);
    }
  }

  public void setNonDebuggablePackages(String packageNames)
  {
    addPatterns(nonDebuggable, packageNames);
  }

  /**
   * The debuggable (included) packages, and the excluded ones.
   */
  public void setDebuggablePackages(String packageNames, String excluded)
  {
    // Replaces both lists. setNonDebuggablePackages replaces only the excluded one.
    addPatterns(debuggable, packageNames);
    addPatterns(nonDebuggable, excluded);
  }

  private static boolean inPackages(List packages, String className)
  {
    for (Iterator i = packages.iterator(); i.hasNext(); )
    {
      String p = (String) i.next();
      // Matches the name itself or anything below it at a dot boundary. So "java" matches "java"
      // and "java.util.List" but not "javax.swing.JTable".
      if (className.equals(p) || className.startsWith(p + "."))
        return true;
    }
    return false;
  }

  boolean isDebuggable(String className)
  {
    // Exclusion wins over inclusion. An empty included list admits every class not excluded.
    if (inPackages(nonDebuggable, className))
      return false;
    return debuggable.isEmpty() || inPackages(debuggable, className);
  }

  public void requestCodeCoverage(String classOwner, String className)
  {
  }

  public void unrequestCodeCoverage(String classOwner, String className)
  {
  }

  public void discardCodeCoverage()
  {
  }

  /*
   * Breakpoints.
   */

  private JDIBreakpoint put(JDIBreakpoint bp)
  {
    // The breakpoint joins the list before the scan, so a class prepared during the scan is still
    // caught by the ClassPrepareEvent handler.
    synchronized (breakpoints)
    {
      breakpoints.add(bp);
    }
    for (Object o : machine.allClasses())
    {
      ReferenceType type = (ReferenceType) o;
      // Only prepared types can be asked for locations, methods and fields, so unprepared ones
      // wait for their prepare event.
      if (type.isPrepared() && bp.matches(type))
        makeRequests(bp, type);
    }
    // An exception breakpoint with no class name gets one request with a null type, which JDI
    // takes as any exception. No class scan would ever produce it.
    if (bp.kind == JDIBreakpoint.EXCEPTION && bp.className == null)
      makeRequests(bp, null);
    return bp;
  }

  /**
   * Makes the event requests of the breakpoint in the class.
   */
  private void makeRequests(JDIBreakpoint bp, ReferenceType type)
  {
    try
    {
      switch (bp.kind)
      {
        case JDIBreakpoint.PACKAGE_FILE_LINE:
        case JDIBreakpoint.FILE_LINE:
          // One source line can map to several bytecode locations. Each gets its own request, all
          // recorded on the breakpoint under this class.
          for (Object o : type.locationsOfLine(bp.line))
          {
            BreakpointRequest r = requests.createBreakpointRequest((Location) o);
            r.setSuspendPolicy(EventRequest.SUSPEND_ALL);
            bp.addRequest(type, r);
          }
          break;
        case JDIBreakpoint.METHOD:
        case JDIBreakpoint.METHOD_BYTECODE:
          // The signature was cut off before put, so every overload with this name gets a request.
          for (Object o : type.methodsByName(bp.memberName))
          {
            Method method = (Method) o;
            // METHOD stops at the method's first location. METHOD_BYTECODE reads bp.line as a
            // bytecode index. A null location, where no code exists at that point, is skipped.
            Location location = bp.kind == JDIBreakpoint.METHOD ? method.location()
                                                                 : method.locationOfCodeIndex(bp.line);
            if (location != null)
            {
              BreakpointRequest r = requests.createBreakpointRequest(location);
              r.setSuspendPolicy(EventRequest.SUSPEND_ALL);
              bp.addRequest(type, r);
            }
          }
          break;
        case JDIBreakpoint.CLASS:
          // A class breakpoint is a method-entry request filtered to the class, so entering any of
          // its methods stops.
          MethodEntryRequest entry = requests.createMethodEntryRequest();
          entry.addClassFilter(type);
          entry.setSuspendPolicy(EventRequest.SUSPEND_ALL);
          bp.addRequest(type, entry);
          break;
        case JDIBreakpoint.EXCEPTION:
          ExceptionRequest ex = requests.createExceptionRequest(type, bp.caught, bp.uncaught);
          ex.setSuspendPolicy(EventRequest.SUSPEND_ALL);
          bp.addRequest(type, ex);
          break;
        case JDIBreakpoint.WATCHPOINT:
          Field field = type.fieldByName(bp.memberName);
          // A field name the class does not declare yields no request and no error.
          if (field == null)
            break;
          // Each watch is made only when the target supports it. With both flags set, one
          // breakpoint holds two requests.
          if (bp.access && machine.canWatchFieldAccess())
          {
            WatchpointRequest w = requests.createAccessWatchpointRequest(field);
            w.setSuspendPolicy(EventRequest.SUSPEND_ALL);
            bp.addRequest(type, w);
          }
          if (bp.modify && machine.canWatchFieldModification())
          {
            WatchpointRequest w = requests.createModificationWatchpointRequest(field);
            w.setSuspendPolicy(EventRequest.SUSPEND_ALL);
            bp.addRequest(type, w);
          }
          break;
        // CLASS_LOAD breakpoints need no request: handle deals with them when the class is
        // prepared.
        default:
          break;
      }
    }
    catch (AbsentInformationException e)
    {
      // a class compiled without line numbers has no line to stop at
    }
  }

  void removeBreakpoint(JDIBreakpoint bp, List bpRequests)
  {
    synchronized (breakpoints)
    {
      // Leaves the list first, so a class prepared from now on gets no new requests. A
      // disconnected target's requests are already gone.
      breakpoints.remove(bp);
    }
    try
    {
      requests.deleteEventRequests(bpRequests);
    }
    catch (VMDisconnectedException e)
    {
      // already gone
    }
  }

  /**
   * Makes the breakpoint's requests anew (after an instance filter went).
   */
  void remakeRequests(JDIBreakpoint bp, List bpRequests)
  {
    // Deletes the old requests, empties the breakpoint's own list under its lock, then rebuilds
    // requests for every matching prepared class as put does.
    requests.deleteEventRequests(bpRequests);
    synchronized (bp.requests)
    {
      bp.requests.clear();
    }
    for (Object o : machine.allClasses())
    {
      ReferenceType type = (ReferenceType) o;
      if (type.isPrepared() && bp.matches(type))
        makeRequests(bp, type);
    }
  }

  private static String classOf(String unparsedMethodLocation)
  {
    // Example: "pkg.Foo.bar" gives "pkg.Foo". A string with no dot, or whose only dot is at index
    // 0, comes back whole.
    int dot = unparsedMethodLocation.lastIndexOf('.');
    return dot > 0 ? unparsedMethodLocation.substring(0, dot) : unparsedMethodLocation;
  }

  private static String memberOf(String unparsedMethodLocation)
  {
    String s = unparsedMethodLocation;
    // Example: "pkg.Foo.bar(int)" is cut to "pkg.Foo.bar", then gives "bar". A string with no dot
    // comes back whole.
    int paren = s.indexOf('(');
    if (paren >= 0)
      s = s.substring(0, paren);
    return s.substring(s.lastIndexOf('.') + 1);
  }

  public DebugBreakpointPackageFileLine putBreakpointPackageFileLine(String packageNamePattern,
                                                                     String sourceName,
                                                                     int sourceLine)
  {
    // The package pattern rides in the class-name slot of the breakpoint.
    return put(new JDIBreakpoint(this, JDIBreakpoint.PACKAGE_FILE_LINE, packageNamePattern,
                                 sourceName, null, sourceLine, false, false));
  }

  public DebugBreakpointFileLine putBreakpointFileLine(String sourceName, int sourceLine)
  {
    return put(new JDIBreakpoint(this, JDIBreakpoint.FILE_LINE, null, sourceName, null,
                                 sourceLine, false, false));
  }

  public DebugBreakpointMethodBytecode putBreakpointMethodBytecode(String unparsedMethodLocation,
                                                                   int methodBytecodeOffset)
  {
    // The parameter list is cut first because classOf uses the last dot. Otherwise
    // "pkg.Foo.bar(java.lang.String)" would give the class "pkg.Foo.bar(java.lang".
    String location = unparsedMethodLocation.indexOf('(') >= 0
      ? unparsedMethodLocation.substring(0, unparsedMethodLocation.indexOf('('))
      : unparsedMethodLocation;
    // The bytecode offset travels in the line slot, where makeRequests reads it as a code index.
    return put(new JDIBreakpoint(this, JDIBreakpoint.METHOD_BYTECODE, classOf(location), null,
                                 memberOf(location), methodBytecodeOffset, false, false));
  }

  public DebugBreakpointMethod putBreakpointMethod(String unparsedMethodLocation)
  {
    String location = unparsedMethodLocation.indexOf('(') >= 0
      ? unparsedMethodLocation.substring(0, unparsedMethodLocation.indexOf('('))
      : unparsedMethodLocation;
    return put(new JDIBreakpoint(this, JDIBreakpoint.METHOD, classOf(location), null,
                                 memberOf(location), 0, false, false));
  }

  public DebugBreakpointClass putBreakpointClass(String unparsedClassName)
  {
    return put(new JDIBreakpoint(this, JDIBreakpoint.CLASS, unparsedClassName.trim(), null, null,
                                 0, false, false));
  }

  public DebugBreakpointException putBreakpointException(String unparsedExceptionClassName)
  {
    // Stops on both caught and uncaught throws.
    return putBreakpointException(unparsedExceptionClassName, true, true);
  }

  public DebugBreakpointException putBreakpointException(String unparsedExceptionClassName,
                                                         boolean breakOnCaught,
                                                         boolean breakOnUncaught)
  {
    // A null name is kept null, which put turns into one request for all exceptions.
    String name = unparsedExceptionClassName != null ? unparsedExceptionClassName.trim() : null;
    return put(new JDIBreakpoint(this, JDIBreakpoint.EXCEPTION, name, null, null, 0,
                                 breakOnCaught, breakOnUncaught));
  }

  public DebugBreakpointClassLoad putBreakpointClassLoad(String unparsedClassName)
  {
    return put(new JDIBreakpoint(this, JDIBreakpoint.CLASS_LOAD, unparsedClassName.trim(), null,
                                 null, 0, false, false));
  }

  /**
   * JDI can't watch allocations.
   */
  public DebugBreakpointAllocationThreshold putBreakpointAllocationThreshold(int size)
  {
    return null;
  }

  public DebugBreakpointAllocationClass putBreakpointAllocationClass(String unparsedClassName)
  {
    return null;
  }

  /**
   * JDI reports no deadlocks as they happen.
   */
  public DebugBreakpointDeadlock putBreakpointDeadlock()
  {
    return null;
  }

  public DebugBreakpointWatchpoint putBreakpointWatchpoint(String unparsedClassName, String varName,
                                                           boolean watchOnAccess,
                                                           boolean watchOnModify)
  {
    return put(new JDIBreakpoint(this, JDIBreakpoint.WATCHPOINT, unparsedClassName.trim(), null,
                                 varName.trim(), 0, watchOnAccess, watchOnModify));
  }

  public void removeAllBreakpoints()
  {
    List all;
    synchronized (breakpoints)
    {
      // Works on a copy taken under the lock, so each remove() runs without holding it while the
      // list may change.
      all = new ArrayList(breakpoints);
    }
    for (Iterator i = all.iterator(); i.hasNext(); )
      ((JDIBreakpoint) i.next()).remove();
  }

  /*
   * Running.
   */

  private void clearStop()
  {
    // currentThread is left as it was. returnedValue is cleared here but returnValue is not; the
    // StepEvent handler decides whether that one survives.
    stopped = false;
    currentBreakpoint = null;
    currentStackFrame = null;
    currentThrow = null;
    currentThrowHandler = null;
    currentWatchpoint = null;
    returnedValue = null;
    status = STATUS_Unknown;
  }

  public void resume()
  {
    clearStop();
    // step and stepToEndOfMethod also come through here, after they have made their requests.
    stepFinished = false;
    try
    {
      machine.resume();
    }
    catch (VMDisconnectedException e)
    {
      // the events thread tells the listeners
    }
  }

  void step(JDIThread thread, int size, int depth)
  {
    // JDI allows one pending step request per thread, so every older step request is deleted
    // first.
    deleteStep();
    StepRequest step = requests.createStepRequest(thread.thread, size, depth);
    for (Iterator i = nonDebuggable.iterator(); i.hasNext(); )
      step.addClassExclusionFilter(i.next() + ".*");
    // The count filter lets the request fire once. The StepEvent handler then deletes it.
    step.addCountFilter(1);
    step.setSuspendPolicy(EventRequest.SUSPEND_ALL);
    step.enable();
    lastStep = step;
    // A step out also watches the method's exit, so the value it returns can be shown after the
    // step lands.
    if (depth == StepRequest.STEP_OUT)
      watchReturn(thread);
    resume();
  }

  private void deleteStep()
  {
    List steps = new ArrayList(requests.stepRequests());
    requests.deleteEventRequests(steps);
    lastStep = null;
  }

  /**
   * Runs to the end of the current method: it stops as the method returns,
   * showing the value it returns.
   */
  void stepToEndOfMethod(JDIThread thread)
  {
    deleteStep();
    watchReturn(thread);
    resume();
  }

  private void watchReturn(JDIThread thread)
  {
    // Without that capability, no exit request is made and returnMethod keeps its earlier value.
    if (!machine.canGetMethodReturnValues())
      return;
    try
    {
      // frame(0) needs the thread suspended. If it is not, the exception clears returnMethod, so
      // handle ignores every MethodExitEvent.
      Method method = thread.thread.frame(0).location().method();
      returnMethod = method.declaringType().name() + "." + method.name();
      MethodExitRequest exit = requests.createMethodExitRequest();
      // The filters narrow events to this thread and class. Other methods of the class still exit
      // through the request, and handle drops them by comparing returnMethod. Any exit of a method
      // with this class and name matches, the first one on the thread included.
      exit.addThreadFilter(thread.thread);
      exit.addClassFilter(method.declaringType());
      exit.setSuspendPolicy(EventRequest.SUSPEND_ALL);
      exit.enable();
    }
    catch (IncompatibleThreadStateException e)
    {
      returnMethod = null;
    }
  }

  public boolean didStepFinish()
  {
    return stepFinished;
  }

  /**
   * Goes on with the last step.
   */
  public void continueStep()
  {
    StepRequest step = lastStep;
    if (step == null)
    {
      resume();
      return;
    }
    // Repeats the remembered step on a fresh wrapper of its thread, with the same size and depth.
    step(new JDIThread(this, step.thread()), step.size(), step.depth());
  }

  /**
   * Lets the program run; with stepOver it stops at the first line of the
   * main class.
   */
  public void start(boolean stepOver)
  {
    // Releases the suspension that handle keeps after the VMStartEvent.
    resume();
  }

  public void setPauseInterval(int pauseIntervalMilliseconds)
  {
  }

  /**
   * Suspends the program; its main thread (else the first one) is current.
   */
  public void pauseProgram()
  {
    machine.suspend();
    ThreadReference main = null;
    for (Object o : machine.allThreads())
    {
      ThreadReference t = (ThreadReference) o;
      // The first thread is taken, then replaced by any thread named "main". For example,
      // [Reference Handler, main, Finalizer] gives main. With several named "main", the last one
      // wins, and with no threads at all the thread stays null.
      if (main == null || "main".equals(t.name())) // NOI18N
        main = t;
    }
    stopAt(main, STATUS_Paused, null);
  }

  public void cancelPauseProgram()
  {
    // Resumes only a stop made by pauseProgram, not a breakpoint or step stop.
    if (stopped && status == STATUS_Paused)
      resume();
  }

  private void stopAt(ThreadReference thread, int newStatus, DebugBreakpoint bp)
  {
    // All state is written before stopped turns true and the listeners are told, so their getters
    // see this stop. currentStackFrame returns to null, so getCurrentStackFrame starts again at
    // the top frame.
    currentThread = thread;
    currentBreakpoint = bp;
    currentStackFrame = null;
    status = newStatus;
    stopped = true;
    DebugListener[] l = listeners();
    for (int i = 0; i < l.length; i++)
      l[i].programStopped();
  }

  public int getCurrentStatus()
  {
    return status;
  }

  public DebugBreakpoint getCurrentBreakpoint()
  {
    return currentBreakpoint;
  }

  public DebugThreadInfo getCurrentThread()
  {
    ThreadReference t = currentThread;
    return t != null ? new JDIThread(this, t) : null;
  }

  public DebugDataObjectInfo getCurrentThrow()
  {
    ObjectReference t = currentThrow;
    return t != null ? new JDIData.JDIObject(this, t, null, null) : null;
  }

  public boolean isCurrentThrowHandled()
  {
    return currentThrowHandler != null;
  }

  public DebugLocation getCurrentThrowHandler()
  {
    Location l = currentThrowHandler;
    return l != null ? new JDILocation(this, l) : null;
  }

  public DebugDataObjectInfo getWatchpointObject()
  {
    WatchpointEvent w = currentWatchpoint;
    // A watch on a static field has no object, so both the event and its object must be present.
    return w != null && w.object() != null ? new JDIData.JDIObject(this, w.object(), null, null)
                                           : null;
  }

  public DebugFieldInfo getWatchpointField()
  {
    WatchpointEvent w = currentWatchpoint;
    return w != null ? new JDIField(this, w.field(), w.object()) : null;
  }

  public DebugDataInfo getWatchpointFieldFutureValue()
  {
    WatchpointEvent w = currentWatchpoint;
    // Only modification events carry a value to be written. Access events give null.
    if (w instanceof ModificationWatchpointEvent)
      return JDIData.make(this, ((ModificationWatchpointEvent) w).valueToBe(),
                          w.field().typeName(), null);
    return null;
  }

  DebugVariableInfo getReturnValue(JDIThread thread, boolean returned)
  {
    // returned picks the value caught while stepping out; otherwise it picks the one from stopping
    // at the exit. Either is given only for the current thread, and is named by returnMethod.
    Value v = returned ? returnedValue : returnValue;
    if (v == null || returnMethod == null || !thread.thread.equals(currentThread))
      return null;
    return new JDIVariable.Returned(this, returnMethod, v, returned);
  }

  /*
   * Threads.
   */

  public DebugThreadInfo[][] getDeadlockedThreads()
  {
    return new DebugThreadInfo[0][];
  }

  public DebugThreadGroupInfo[] listTopThreadGroups()
  {
    List groups = machine.topLevelThreadGroups();
    DebugThreadGroupInfo[] result = new DebugThreadGroupInfo[groups.size()];
    for (int i = 0; i < result.length; i++)
      result[i] = new JDIThread.Group((ThreadGroupReference) groups.get(i));
    return result;
  }

  public DebugThreadGroupInfo[] listAllThreadGroups()
  {
    List all = new ArrayList();
    // Walks breadth-first: groups are taken from the front while their subgroups are appended. For
    // example, top [system] with child main lists system, then main, then main's children.
    List todo = new ArrayList(machine.topLevelThreadGroups());
    while (!todo.isEmpty())
    {
      ThreadGroupReference g = (ThreadGroupReference) todo.remove(0);
      all.add(new JDIThread.Group(g));
      todo.addAll(g.threadGroups());
    }
    return (DebugThreadGroupInfo[]) all.toArray(new DebugThreadGroupInfo[all.size()]);
  }

  private DebugThreadInfo[] threads(int wantedStatus)
  {
    List result = new ArrayList();
    for (Object o : machine.allThreads())
    {
      ThreadReference t = (ThreadReference) o;
      // -1 selects every thread. Otherwise the JDI status constant must match exactly.
      if (wantedStatus < 0 || t.status() == wantedStatus)
        result.add(new JDIThread(this, t));
    }
    return (DebugThreadInfo[]) result.toArray(new DebugThreadInfo[result.size()]);
  }

  public DebugThreadInfo[] listThreads()
  {
    return threads(-1);
  }

  /**
   * JDI gives monitors only with the owned-monitor capability; none are
   * listed.
   */
  public DebugMonitorInfo[] listMonitorsInUse()
  {
    return new DebugMonitorInfo[0];
  }

  public DebugThreadInfo[] listWaitingThreads()
  {
    return threads(ThreadReference.THREAD_STATUS_WAIT);
  }

  public DebugThreadInfo[] listBlockedThreads()
  {
    return threads(ThreadReference.THREAD_STATUS_MONITOR);
  }

  /*
   * Classes.
   */

  DebugClassInfo getClassInfo(ReferenceType type)
  {
    // A null type, such as the superclass of java.lang.Object, gives null.
    if (type == null)
      return null;
    synchronized (classes)
    {
      DebugClassInfo info = (DebugClassInfo) classes.get(type);
      if (info == null)
      {
        info = new JDIClass(this, type);
        classes.put(type, info);
      }
      return info;
    }
  }

  public DebugClassInfo[] listClasses()
  {
    return listClasses(false);
  }

  public DebugClassInfo[] listClasses(boolean includeInvisibleClasses)
  {
    List result = new ArrayList();
    for (Object o : machine.allClasses())
    {
      ReferenceType type = (ReferenceType) o;
      // Unprepared classes count as invisible. countClasses counts them in either way.
      if (includeInvisibleClasses || type.isPrepared())
        result.add(getClassInfo(type));
    }
    return (DebugClassInfo[]) result.toArray(new DebugClassInfo[result.size()]);
  }

  public int countClasses()
  {
    return machine.allClasses().size();
  }

  public DebugClassInfo findFirstClassByName(String unparsedFullName)
  {
    return findFirstClassByName(unparsedFullName, false);
  }

  public DebugClassInfo findFirstClassByName(String unparsedFullName,
                                             boolean includeInvisibleClasses)
  {
    if (unparsedFullName == null)
      return null;
    List types = machine.classesByName(unparsedFullName.trim());
    // Several classes can share a name under different loaders. The first one JDI lists is taken.
    return types.isEmpty() ? null : getClassInfo((ReferenceType) types.get(0));
  }

  public DebugClassLoaderInfo[] listClassLoaders()
  {
    List loaders = new ArrayList();
    for (Object o : machine.allClasses())
    {
      com.sun.jdi.ClassLoaderReference loader = ((ReferenceType) o).classLoader();
      // Bootstrap classes report a null loader and are skipped. Duplicates are dropped by equals
      // on the loader mirrors.
      if (loader != null && !loaders.contains(loader))
        loaders.add(loader);
    }
    DebugClassLoaderInfo[] result = new DebugClassLoaderInfo[loaders.size()];
    for (int i = 0; i < result.length; i++)
    {
      final com.sun.jdi.ClassLoaderReference loader = (com.sun.jdi.ClassLoaderReference) loaders.get(i);
      result[i] = new DebugClassLoaderInfo()
      {
        public DebugDataObjectInfo getClassLoaderObject()
        {
          return new JDIData.JDIObject(JDIVirtualMachine.this, loader, null, null);
        }
      };
    }
    return result;
  }

  /*
   * The heap: JDI gives no heap walk.
   */

  public int countHeap(DebugHeapSubset heapSubset)
  {
    return 0;
  }

  public DebugHeapInfo getHeap(DebugHeapSubset heapSubset)
  {
    return null;
  }

  public DebugHeapInfo getHeap(DebugHeapSubset heapSubset, int maxHeapObjects)
  {
    return null;
  }

  public int getSizeOfAddress()
  {
    return 8;
  }

  public boolean isHeapAddressValid(long address)
  {
    return false;
  }

  public DebugHeapObjectInfo getHeapObjectAtAddress(long address)
  {
    return null;
  }

  public void doGarbageCollection()
  {
  }

  /*
   * Capabilities.
   */

  public DebugCapabilities getCapabilities()
  {
    return this;
  }

  public boolean canContinueStep() { return true; }
  public boolean canDoGarbageCollection() { return false; }
  public boolean canGetUniqueIDs() { return true; }
  public boolean canPauseProgram() { return true; }
  public boolean canRedefineClasses() { return machine.canRedefineClasses(); }
  public boolean canSetDebuggablePackages() { return true; }
  public boolean canSetLocation() { return false; }
  /**
   * Run to end of method rests on the exit request that watchReturn makes, so it needs the same
   * capability.
   */
  public boolean canStepToEndOfMethod() { return machine.canGetMethodReturnValues(); }
  public boolean canStopInChrome() { return false; }
  public boolean canStopOnDebuggerStatement() { return false; }
  public boolean canStopOnError() { return false; }
  public boolean canStopOnException() { return true; }
  public boolean canTransferErrors() { return false; }
  public boolean canGetAddresses() { return false; }
  public boolean canGetHeap() { return false; }
  public boolean canGetMonitors() { return false; }

  public void addConnectionLog(Object connectionLog)
  {
  }

  public void removeConnectionLog(Object connectionLog)
  {
  }

  public String getName()
  {
    return machine.name() + " " + machine.version(); // NOI18N
  }

  public int getLanguages()
  {
    return LANGUAGE_JAVA;
  }

  /**
   * Replaces classes (class name to class file bytes); the errors, or null.
   */
  public String[] redefineClasses(Map classDefinitions)
  {
    Map definitions = new HashMap();
    List errors = new ArrayList();
    for (Iterator i = classDefinitions.entrySet().iterator(); i.hasNext(); )
    {
      Map.Entry e = (Map.Entry) i.next();
      List types = machine.classesByName((String) e.getKey());
      // Names with no loaded class, or values that are not byte arrays, are left out silently.
      // Only the first class of a name is replaced.
      if (!types.isEmpty() && e.getValue() instanceof byte[])
        definitions.put(types.get(0), e.getValue());
    }
    try
    {
      // All definitions go in one call, so any failure gives a single message. String.valueOf
      // turns a null message into "null". An empty result map means no call and a null return.
      if (!definitions.isEmpty())
        machine.redefineClasses(definitions);
    }
    catch (RuntimeException | LinkageError e)
    {
      errors.add(String.valueOf(e.getMessage()));
    }
    return errors.isEmpty() ? null : (String[]) errors.toArray(new String[errors.size()]);
  }

  public boolean getStopOnException() { return stopOnException; }
  public boolean getStopOnError() { return false; }
  public boolean getStopOnDebuggerStatement() { return false; }
  public boolean getTransferErrors() { return false; }
  public boolean getStopInChrome() { return false; }
  public void setStopOnException(boolean value) { stopOnException = value; }
  public void setStopOnError(boolean value) { }
  public void setStopOnDebuggerStatement(boolean value) { }
  public void setTransferErrors(boolean value) { }
  public void setStopInChrome(boolean value) { }

  public void setCurrentStackFrame(DebugStackFrameInfo stackFrameInfo)
  {
    currentStackFrame = stackFrameInfo;
  }

  public DebugStackFrameInfo getCurrentStackFrame()
  {
    DebugStackFrameInfo frame = currentStackFrame;
    // When no frame was chosen since the stop, the current thread's top frame stands in. While
    // running, it is null.
    if (frame == null && stopped)
    {
      DebugThreadInfo thread = getCurrentThread();
      DebugStackFrameInfo[] stack = thread != null ? thread.listStack() : null;
      frame = (stack != null && stack.length > 0) ? stack[0] : null;
    }
    return frame;
  }

  Value mirrorOf(Type type, String text)
  {
    return JDIData.mirrorOf(machine, type, text);
  }

  /*
   * Events.
   */

  private DebugStackFrameInfo[] stackOf(ThreadReference thread)
  {
    return new JDIThread(this, thread).listStack();
  }

  private void readEvents()
  {
    try
    {
      while (true)
      {
        // remove blocks until the target sends a set. A set can hold several events, such as a
        // breakpoint and a step at the same location; each is handled, and the last stopAt wins.
        EventSet set = machine.eventQueue().remove();
        boolean stop = false;
        for (EventIterator i = set.eventIterator(); i.hasNext(); )
        {
          Event event = i.nextEvent();
          if (handle(event))
            stop = true;
        }
        // The set is resumed only when no event in it asked to stay stopped. This is also what
        // releases the suspend-all class-prepare events.
        if (!stop)
          set.resume();
      }
    }
    catch (InterruptedException | VMDisconnectedException e)
    {
      // ended
    }
    // Runs once the queue ends by disconnect or interruption. finished ignores calls after the
    // first.
    finished();
  }

  /**
   * Handles an event; true when the program stays stopped.
   */
  private boolean handle(Event event)
  {
    if (event instanceof VMStartEvent)
    {
      // the program starts suspended: the debugger resumes it (resume, start) once its
      // breakpoints are put
      return true;
    }
    if (event instanceof VMDeathEvent)
    {
      DebugListener[] l = listeners();
      for (int i = 0; i < l.length; i++)
        l[i].programTerminating();
      // Only tells listeners the target is ending. Termination itself follows from the disconnect
      // event or exception.
      return false;
    }
    if (event instanceof VMDisconnectEvent)
    {
      finished();
      return false;
    }
    if (event instanceof ClassPrepareEvent)
    {
      ReferenceType type = ((ClassPrepareEvent) event).referenceType();
      boolean stop = false;
      List all;
      synchronized (breakpoints)
      {
        // Works on a copy so put can add breakpoints meanwhile.
        all = new ArrayList(breakpoints);
      }
      for (Iterator i = all.iterator(); i.hasNext(); )
      {
        JDIBreakpoint bp = (JDIBreakpoint) i.next();
        if (bp.matches(type))
        {
          makeRequests(bp, type);
          DebugListener[] l = listeners();
          for (int j = 0; j < l.length; j++)
            l[j].breakpointChanged(bp);
          // Every matching class-load breakpoint is logged. Only the first one sets the stop
          // state, and any one keeps the set suspended.
          if (bp.kind == JDIBreakpoint.CLASS_LOAD)
          {
            ThreadReference thread = ((ClassPrepareEvent) event).thread();
            DebugBreakpointLogListener[] log = logListeners();
            for (int j = 0; j < log.length; j++)
              log[j].logClassLoad(bp, type.name(), new JDIThread(this, thread), stackOf(thread));
            if (!stop)
              stopAt(thread, STATUS_AtClassLoadBreakpoint, bp);
            stop = true;
          }
        }
      }
      return stop;
    }
    if (event instanceof MethodExitEvent)
    {
      MethodExitEvent exit = (MethodExitEvent) event;
      Method method = exit.method();
      // Exits of other methods of the filtered class are ignored, and their request stays active.
      if (returnMethod == null
          || !returnMethod.equals(method.declaringType().name() + "." + method.name()))
        return false;
      requests.deleteEventRequest(exit.request());
      // A step out is pending: the value is kept for after the step lands, and the set resumes so
      // the step event makes the stop.
      if (lastStep != null)
      {
        // stepping out: the step stops after the return; keep the value
        returnedValue = exit.returnValue();
        returnValue = null;
        return false;
      }
      // No step pending means stepToEndOfMethod: stop right at the exit, showing the value being
      // returned.
      returnValue = exit.returnValue();
      returnedValue = null;
      stepFinished = true;
      stopAt(exit.thread(), STATUS_FinishedStepping, null);
      return true;
    }
    JDIBreakpoint bp = event.request() != null
      ? (JDIBreakpoint) event.request().getProperty(JDIBreakpoint.class) : null;
    if (event instanceof StepEvent)
    {
      requests.deleteEventRequest(event.request());
      stepFinished = true;
      // Keeps returnValue only when a step out just caught a value. Otherwise an older exit value
      // is dropped so it is not shown after this step.
      if (returnedValue == null)
        returnValue = null;
      stopAt(((StepEvent) event).thread(), STATUS_FinishedStepping, null);
      return true;
    }
    // Events with no location, other than those handled above, resume the set.
    if (!(event instanceof LocatableEvent))
      return false;
    ThreadReference thread = ((LocatableEvent) event).thread();
    DebugBreakpointLogListener[] log = logListeners();
    JDIThread jdiThread = new JDIThread(this, thread);
    // The stack is built once per event and shared by every log listener.
    DebugStackFrameInfo[] stack = stackOf(thread);
    if (event instanceof ExceptionEvent)
    {
      ExceptionEvent ex = (ExceptionEvent) event;
      currentThrow = ex.exception();
      // catchLocation is null for an uncaught throw, which isCurrentThrowHandled reports as false.
      currentThrowHandler = ex.catchLocation();
      String detail = null;
      for (int i = 0; i < log.length; i++)
        log[i].logException(bp, ex.exception().referenceType().name(), detail, jdiThread, stack);
      stopAt(thread, STATUS_AtExceptionBreakpoint, bp);
      return true;
    }
    if (event instanceof WatchpointEvent)
    {
      WatchpointEvent w = (WatchpointEvent) event;
      currentWatchpoint = w;
      DebugDataInfo future = w instanceof ModificationWatchpointEvent
        ? JDIData.make(this, ((ModificationWatchpointEvent) w).valueToBe(), w.field().typeName(), null)
        : null;
      for (int i = 0; i < log.length; i++)
        log[i].logWatchpoint(bp, new JDIField(this, w.field(), w.object()), future, jdiThread, stack);
      stopAt(thread, STATUS_AtWatchpointBreakpoint, bp);
      return true;
    }
    // Line and method breakpoints arrive as BreakpointEvent, class breakpoints as
    // MethodEntryEvent. Both get the same status.
    if (event instanceof BreakpointEvent || event instanceof MethodEntryEvent)
    {
      for (int i = 0; i < log.length; i++)
        log[i].logBreakpoint(bp, jdiThread, stack);
      stopAt(thread, STATUS_AtSourceBreakpoint, bp);
      return true;
    }
    return false;
  }

  private synchronized void finished()
  {
    // The lock and flag make the listeners hear of termination once, though both handle and
    // readEvents call this.
    if (terminated)
      return;
    terminated = true;
    stopped = false;
    connected = false;
    DebugListener[] l = listeners();
    for (int i = 0; i < l.length; i++)
      l[i].programTerminated();
  }
}
