/*
 * Keeps all debugging state in fields guarded by this object's monitor: the running and terminated
 * flags, the stop status, the breakpoints under the number the probe gave them, and a cached
 * stack. A resume or step sets running and clears the cached stack, frame and breakpoint. It then
 * hands one CONTINUE call to a new thread, which records why the target stopped and notifies the
 * listeners outside the lock. Stack, frame and unit queries run BACKTRACE only while the target is
 * stopped, and at most once per stop while it succeeds. Many interface methods here just answer
 * that a feature is absent.
 */
package oracle.jdevimpl.debugger.probe;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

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
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

/**
 * A PL/SQL debug session through the database's DBMS_DEBUG package: the connection given is
 * attached to the target session (see DebugProbeConnector), and each resume or step continues the
 * target, on a thread of its own, until the next break of the kind asked for; the listeners are
 * then told the program stopped or ended. Breakpoints are set on lines of library units. The
 * target is one thread; there is no heap, monitor or class data to show.
 */
final class DebugProbe implements DebugVirtualMachine, DebugCapabilities {
    // DBMS_DEBUG break flags, reasons and the code of success.
    private static final int break_exception = 2;
    /**
     * The break flags are bits ORed into one mask: stepInto passes 12 | 32 = 44, and when
     * stopOnException is set, step adds 2, giving 46.
     */
    private static final int break_any_call = 12;
    private static final int break_next_line = 32;
    private static final int break_any_return = 512;
    /**
     * Passed on its own to CONTINUE by disconnect(true) before the session is detached.
     */
    private static final int abort_execution = 8192;
    /**
     * Compared with the reason CONTINUE returns; reason_exit makes step treat the session as
     * ended.
     */
    private static final int reason_breakpoint = 3;
    private static final int reason_exception = 4;
    private static final int reason_exit = 15;
    /**
     * Any CONTINUE result other than this also ends the session in step.
     */
    private static final int success = 0;

    /**
     * Parameter 1 is the break flags going in; parameters 2 to 4 come out as the function's
     * result, the stop reason and the breakpoint number. The block asks CONTINUE for breakpoint
     * information so that info.Breakpoint can be read back.
     */
    private static final String CONTINUE =
        "DECLARE info DBMS_DEBUG.runtime_info; ret BINARY_INTEGER; " +
        "BEGIN ret := DBMS_DEBUG.CONTINUE(info, ?, DBMS_DEBUG.info_getBreakpoint); ? := ret; ? := info.Reason; " +
        "? := info.Breakpoint; END;";

    // One line a frame: libunit type, owner, name, line.
    private static final String BACKTRACE =
        "DECLARE bt DBMS_DEBUG.backtrace_table; s VARCHAR2(32767); " +
        "BEGIN DBMS_DEBUG.PRINT_BACKTRACE(bt); " +
        "FOR i IN 1 .. bt.COUNT LOOP s := s || bt(i).LibunitType || ',' || bt(i).Owner || ',' || " +
        "bt(i).Name || ',' || bt(i).Line# || CHR(10); END LOOP; ? := s; END;";

    /**
     * Parameters 1 to 5 go in: namespace, owner, name, libunit type and line. Parameters 6 and 7
     * come out: the result and the new breakpoint's number, which becomes its key in breakpoints.
     */
    private static final String SET_BREAKPOINT =
        "DECLARE p DBMS_DEBUG.program_info; ret BINARY_INTEGER; bp BINARY_INTEGER; " +
        "BEGIN p.Namespace := ?; p.Owner := ?; p.Name := ?; p.LibunitType := ?; " +
        "ret := DBMS_DEBUG.SET_BREAKPOINT(p, ?, bp); ? := ret; ? := bp; END;";

    /**
     * Parameter 1 is the result coming out; parameter 2 is the breakpoint number going in.
     */
    private static final String DELETE_BREAKPOINT =
        "BEGIN ? := DBMS_DEBUG.DELETE_BREAKPOINT(?); END;";

    /**
     * Every probe call uses this one connection; disconnect closes it, and it is never reopened.
     */
    private final Connection conn;
    private final String sessionId;
    /**
     * Copied to an array under the lock before each notification, so a listener can add or remove
     * listeners while being notified.
     */
    private final List listeners = new ArrayList();
    private final List breakpointLogListeners = new ArrayList();
    private final List connectionLogs = new ArrayList();
    /**
     * Keyed by the Integer number that SET_BREAKPOINT returned; step uses the same number to map a
     * stop back to its DebugBreakpoint.
     */
    private final Map breakpoints = new HashMap();
    private final DebugProbeThreadGroupInfo group;
    private final DebugProbeThreadInfo thread;
    /**
     * Set once, by disconnect or by a step that ends the session, and never cleared; step,
     * removeBreakpoint and listStack each check it.
     */
    private boolean terminated;
    /**
     * True from the start of a step until its CONTINUE call returns. While it is true, another
     * resume or step is ignored and listStack makes no query.
     */
    private boolean running;
    /**
     * Set by the first step and never cleared.
     */
    private boolean wasRunning;
    /**
     * Changed only when a step returns with the target stopped.
     */
    private int status = STATUS_Unknown;
    private DebugBreakpoint currentBreakpoint;
    /**
     * Caches the last backtrace read; null means it has not been read since the last step.
     */
    private DebugStackFrameInfo[] stack;
    private DebugStackFrameInfo currentFrame;
    /**
     * Read when a step starts, so a change affects the next step, not the one already running.
     */
    private boolean stopOnException = true;
    DebugProbeClassLoaderInfo classLoaderInfo;

    /**
     * @param conn a connection attached to the target session, which is stopped at its start
     */
    DebugProbe(Connection conn, String sessionId) {
        this.conn = conn;
        this.sessionId = sessionId;
        // The group and its single thread are made once, and every thread listing returns these
        // same objects.
        group = new DebugProbeThreadGroupInfo(DebugProbeArb.getString(2));
        thread = new DebugProbeThreadInfo(this, group, sessionId);
    }

    public void afterConnection(MessagePage connectionInfo) {
        if (connectionInfo != null)
            connectionInfo.log(DebugProbeArb.format(1, sessionId));
    }

    public synchronized void addDebugListener(DebugListener debugListener) {
        listeners.add(debugListener);
    }

    public synchronized void removeDebugListener(DebugListener debugListener) {
        listeners.remove(debugListener);
    }

    public synchronized void addBreakpointLogListener(DebugBreakpointLogListener l) {
        breakpointLogListeners.add(l);
    }

    public synchronized void removeBreakpointLogListener(DebugBreakpointLogListener l) {
        breakpointLogListeners.remove(l);
    }

    /**
     * Ends the session; with terminate the target's run is aborted first, else it runs on
     * undebugged.
     */
    public void disconnect(boolean terminate) {
        // The check and the whole shutdown run under the lock, so a second disconnect returns at
        // once and fires nothing.
        synchronized (this) {
            if (terminated)
                return;
            try {
                // Aborting goes through CONTINUE, like a step; its result is not read.
                if (terminate)
                    call(abort_execution);
                // Shares the try with the abort, but call never throws, so detaching is still
                // tried; a failure here is ignored.
                CallableStatement cs = conn.prepareCall("BEGIN DBMS_DEBUG.DETACH_SESSION; END;");
                try {
                    cs.execute();
                } finally {
                    cs.close();
                }
            } catch (SQLException e) {
                // the session is gone already
            }
            try {
                // Closed whether or not detaching succeeded.
                conn.close();
            } catch (SQLException e) {
                // nothing to do
            }
            // Set even when detaching or closing failed, so the probe counts as ended from here
            // on.
            terminated = true;
            running = false;
        }
        // Outside the lock, each listener hears programTerminating and then programTerminated.
        fire(false);
    }

    public void disconnect() {
        disconnect(false);
    }

    public synchronized boolean wasRunning() {
        return wasRunning;
    }

    public synchronized boolean isConnected() {
        return !terminated;
    }

    /**
     * Also true before the first resume, since running starts false.
     */
    public synchronized boolean isStopped() {
        return !terminated && !running;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized boolean isTerminated() {
        return terminated;
    }

    // The probe debugs every unit compiled for debugging: no package lists, no code coverage.

    public void setNonDebuggablePackages(String packageNames) {
    }

    public void setDebuggablePackages(String packageNames, String sourcePath) {
    }

    public void requestCodeCoverage(String classOwner, String className) {
    }

    public void unrequestCodeCoverage(String classOwner, String className) {
    }

    public void discardCodeCoverage() {
    }

    /**
     * A breakpoint on the line of the unit that the package ("$Oracle.<type>.<owner>") and source
     * name ("<name>.pls") give; null when they name no unit or the probe refuses the line.
     */
    public DebugBreakpointPackageFileLine putBreakpointPackageFileLine(
            String packageNamePattern, String sourceName, int sourceLine) {
        // DebugProbeLocation parses the pattern and source name; a name it can't map returns null
        // before any database call.
        DebugProbeLocation location =
            DebugProbeLocation.makeLocation(this, packageNamePattern, sourceName, sourceLine);
        if (location == null)
            return null;
        // The database call and the map update run under the same lock.
        synchronized (this) {
            try {
                CallableStatement cs = conn.prepareCall(SET_BREAKPOINT);
                try {
                    // The namespace is derived from the libunit type, so the location needs only
                    // its type, owner and name.
                    cs.setInt(1, DebugProbeLocation.getNameSpaceFromLibunitType(location.piLibunitType));
                    cs.setString(2, location.piOwner);
                    cs.setString(3, location.piName);
                    cs.setInt(4, location.piLibunitType);
                    cs.setInt(5, sourceLine);
                    cs.registerOutParameter(6, Types.INTEGER);
                    cs.registerOutParameter(7, Types.INTEGER);
                    cs.execute();
                    // Any result other than success means the line was refused, and nothing is
                    // recorded.
                    if (cs.getInt(6) != success)
                        return null;
                    DebugProbeBreakpoint bp = new DebugProbeBreakpoint(this, cs.getInt(7), location);
                    // Stored under its number, so a stop that reports this number finds it.
                    breakpoints.put(Integer.valueOf(bp.number), bp);
                    return bp;
                } finally {
                    cs.close();
                }
            } catch (SQLException e) {
                return null;
            }
        }
    }

    /**
     * Takes the breakpoint out of the target session.
     */
    synchronized void removeBreakpoint(DebugProbeBreakpoint bp) {
        // Only the first removal of a breakpoint reaches the database; once the session has ended,
        // the entry is just dropped from the map.
        if (breakpoints.remove(Integer.valueOf(bp.number)) == null || terminated)
            return;
        try {
            CallableStatement cs = conn.prepareCall(DELETE_BREAKPOINT);
            try {
                // The result is registered but not read, so the breakpoint stays out of the map
                // whatever the delete returns.
                cs.registerOutParameter(1, Types.INTEGER);
                cs.setInt(2, bp.number);
                cs.execute();
            } finally {
                cs.close();
            }
        } catch (SQLException e) {
            // the session is gone: so is the breakpoint
        }
    }

    // PL/SQL has no other kinds of breakpoints than lines of units.

    public DebugBreakpointFileLine putBreakpointFileLine(String sourceName, int sourceLine) {
        return null;
    }

    public DebugBreakpointMethodBytecode putBreakpointMethodBytecode(String unparsedMethodLocation,
                                                                     int methodBytecodeOffset) {
        return null;
    }

    public DebugBreakpointMethod putBreakpointMethod(String unparsedMethodLocation) {
        return null;
    }

    public DebugBreakpointClass putBreakpointClass(String unparsedMethodLocation) {
        return null;
    }

    public DebugBreakpointException putBreakpointException(String unparsedExceptionClassName) {
        return null;
    }

    public DebugBreakpointException putBreakpointException(String unparsedExceptionClassName,
                                                           boolean breakOnCaught,
                                                           boolean breakOnUncaught) {
        return null;
    }

    public DebugBreakpointClassLoad putBreakpointClassLoad(String unparsedExceptionClassName) {
        return null;
    }

    public DebugBreakpointAllocationThreshold putBreakpointAllocationThreshold(int size) {
        return null;
    }

    public DebugBreakpointAllocationClass putBreakpointAllocationClass(String unparsedClassName) {
        return null;
    }

    public DebugBreakpointDeadlock putBreakpointDeadlock() {
        return null;
    }

    public DebugBreakpointWatchpoint putBreakpointWatchpoint(String unparsedClassName,
                                                             String varName,
                                                             boolean watchOnAccess,
                                                             boolean watchOnModify) {
        return null;
    }

    public void removeAllBreakpoints() {
        Object[] all;
        synchronized (this) {
            // Copied under the lock and removed one at a time, because removeBreakpoint takes the
            // lock itself and changes the map.
            all = breakpoints.values().toArray();
        }
        for (int i = 0; i < all.length; i++)
            removeBreakpoint((DebugProbeBreakpoint)all[i]);
    }

    /** Runs the target to the next breakpoint (or exception, when asked) or its end. */
    public void resume() {
        // Flags of 0 add no stepping breaks, so only breakpoints, exceptions when enabled, and the
        // end of the run stop the target.
        step(0, false);
    }

    public synchronized boolean didStepFinish() {
        return status == STATUS_FinishedStepping;
    }

    public void continueStep() {
    }

    public void start(boolean userChoseVerbose) {
        // The flag is ignored: starting is a plain resume of the target, which waits at its start.
        resume();
    }

    public void setPauseInterval(int pauseIntervalMilliseconds) {
    }

    // DBMS_DEBUG cannot interrupt a running target.

    public void pauseProgram() {
    }

    public void cancelPauseProgram() {
    }

    void stepInto() {
        // 12 | 32 = 44, plus 2 when stopOnException is set.
        step(break_any_call | break_next_line, true);
    }

    void stepOver() {
        // 32, or 34 when stopOnException is set.
        step(break_next_line, true);
    }

    void stepOut() {
        // 512, or 514 when stopOnException is set.
        step(break_any_return, true);
    }

    /**
     * Continues the target, on a thread of its own, to the next break of the flags; then the
     * listeners hear it stopped or ended.
     */
    private void step(final int breakFlags, final boolean stepping) {
        // Computed under the lock, so stopOnException is read together with the running check.
        final int flags;
        synchronized (this) {
            // A step while one is running, or after the end, does nothing and fires no event.
            if (terminated || running)
                return;
            running = true;
            wasRunning = true;
            // Cleared before the thread starts, so no frame or breakpoint from the last stop is
            // reported while the target runs.
            stack = null;
            currentFrame = null;
            currentBreakpoint = null;
            flags = breakFlags | (stopOnException ? break_exception : 0);
        }
        new Thread("PL/SQL Probe") {
            public void run() {
                // The call returns when the target stops again; the state is not locked meanwhile.
                int[] result = call(flags);
                boolean ended;
                synchronized (DebugProbe.this) {
                    // The session ends when the call failed (null), its result was not success, or
                    // the reason was exit. For example, {0, 3, 5} is a stop at breakpoint 5, and
                    // {0, 15, 0} ends the run.
                    ended = result == null || result[0] != success || result[1] == reason_exit;
                    running = false;
                    // Cleared again, so the first listStack after the stop reads a fresh
                    // backtrace.
                    stack = null;
                    if (ended) {
                        terminated = true;
                    } else if (result[1] == reason_breakpoint) {
                        status = STATUS_AtSourceBreakpoint;
                        // Looked up by the returned number; a number not in the map leaves
                        // currentBreakpoint null.
                        currentBreakpoint = (DebugBreakpoint)breakpoints.get(Integer.valueOf(result[2]));
                    } else if (result[1] == reason_exception) {
                        status = STATUS_AtExceptionBreakpoint;
                    } else {
                        // Any other reason counts as a finished step when stepping, and as Unknown
                        // after a resume.
                        status = stepping ? STATUS_FinishedStepping : STATUS_Unknown;
                    }
                }
                // Fired outside the lock, so a listener can query the probe at once; fire(false)
                // reports the end of the run.
                fire(!ended);
            }
        }.start();
    }

    /**
     * DBMS_DEBUG.CONTINUE with the flags: its result, the reason of the stop and the breakpoint
     * number; null when the probe failed.
     */
    private int[] call(int breakFlags) {
        try {
            // A new statement for each call, closed in finally even when execute throws.
            CallableStatement cs = conn.prepareCall(CONTINUE);
            try {
                cs.setInt(1, breakFlags);
                cs.registerOutParameter(2, Types.INTEGER);
                cs.registerOutParameter(3, Types.INTEGER);
                cs.registerOutParameter(4, Types.INTEGER);
                cs.execute();
                // Read back in registration order: result, reason, breakpoint number.
                return new int[] { cs.getInt(2), cs.getInt(3), cs.getInt(4) };
            } finally {
                cs.close();
            }
        } catch (SQLException e) {
            // Any failure comes back as null, which step treats as the end of the session.
            return null;
        }
    }

    /**
     * With stopped true, each listener gets programStopped; otherwise it gets programTerminating
     * and then programTerminated.
     */
    private void fire(boolean stopped) {
        Object[] all;
        synchronized (this) {
            all = listeners.toArray();
        }
        for (int i = 0; i < all.length; i++) {
            DebugListener l = (DebugListener)all[i];
            if (stopped) {
                l.programStopped();
            } else {
                l.programTerminating();
                l.programTerminated();
            }
        }
    }

    public synchronized int getCurrentStatus() {
        return status;
    }

    public synchronized DebugBreakpoint getCurrentBreakpoint() {
        return currentBreakpoint;
    }

    public DebugThreadInfo getCurrentThread() {
        return thread;
    }

    // PL/SQL exceptions carry no object, and there are no watchpoints.

    public DebugDataObjectInfo getCurrentThrow() {
        return null;
    }

    public boolean isCurrentThrowHandled() {
        return false;
    }

    public DebugLocation getCurrentThrowHandler() {
        return null;
    }

    public DebugDataObjectInfo getWatchpointObject() {
        return null;
    }

    public DebugFieldInfo getWatchpointField() {
        return null;
    }

    public DebugDataInfo getWatchpointFieldFutureValue() {
        return null;
    }

    public DebugThreadInfo[][] getDeadlockedThreads() {
        return new DebugThreadInfo[0][];
    }

    public DebugThreadGroupInfo[] listTopThreadGroups() {
        return new DebugThreadGroupInfo[] { group };
    }

    public DebugThreadGroupInfo[] listAllThreadGroups() {
        return listTopThreadGroups();
    }

    public DebugThreadInfo[] listThreads() {
        return new DebugThreadInfo[] { thread };
    }

    public DebugMonitorInfo[] listMonitorsInUse() {
        return new DebugMonitorInfo[0];
    }

    public DebugThreadInfo[] listWaitingThreads() {
        return new DebugThreadInfo[0];
    }

    public DebugThreadInfo[] listBlockedThreads() {
        return new DebugThreadInfo[0];
    }

    /**
     * The units on the target's stack.
     */
    public DebugClassInfo[] listClasses() {
        // Built from listStack, so it is empty while the target runs or after the session ended.
        DebugStackFrameInfo[] frames = listStack();
        // Keeps stack order. A unit seen on several frames is dropped as a repeat only as far as
        // the class info's equals treats the objects as equal.
        Set classes = new LinkedHashSet();
        for (int i = 0; i < frames.length; i++) {
            DebugClassInfo c = frames[i].getLocation().getClassInfo();
            if (c != null)
                classes.add(c);
        }
        return (DebugClassInfo[])classes.toArray(new DebugClassInfo[classes.size()]);
    }

    public DebugClassInfo[] listClasses(boolean includeInvisibleClasses) {
        return listClasses();
    }

    public int countClasses() {
        return listClasses().length;
    }

    /**
     * The unit of the name "$Oracle.<type>.<owner>.<name>", or null.
     */
    public DebugClassInfo findFirstClassByName(String unparsedFullName) {
        int dot = unparsedFullName.lastIndexOf('.');
        // A name with no dot can't be split and finds nothing.
        if (dot < 0)
            return null;
        DebugProbeLocation location =
            DebugProbeLocation.makeLocation(this, unparsedFullName.substring(0, dot),
                                            unparsedFullName.substring(dot + 1) + ".pls", 0);
        return location != null ? location.getClassInfo() : null;
    }

    public DebugClassInfo findFirstClassByName(String unparsedFullName,
                                               boolean includeInvisibleClasses) {
        return findFirstClassByName(unparsedFullName);
    }

    public DebugClassLoaderInfo[] listClassLoaders() {
        return new DebugClassLoaderInfo[] { DebugProbeClassLoaderInfo.makeClassLoaderInfo(this) };
    }

    // There is no heap to look at.

    public int countHeap(DebugHeapSubset heapSubset) {
        return 0;
    }

    public DebugHeapInfo getHeap(DebugHeapSubset heapSubset) {
        return null;
    }

    public DebugHeapInfo getHeap(DebugHeapSubset heapSubset, int maxHeapObjects) {
        return null;
    }

    public int getSizeOfAddress() {
        return 0;
    }

    public boolean isHeapAddressValid(long address) {
        return false;
    }

    public DebugHeapObjectInfo getHeapObjectAtAddress(long address) {
        return null;
    }

    public void doGarbageCollection() {
    }

    public DebugCapabilities getCapabilities() {
        return this;
    }

    public synchronized void addConnectionLog(Object connectionLog) {
        connectionLogs.add(connectionLog);
    }

    public synchronized void removeConnectionLog(Object connectionLog) {
        connectionLogs.remove(connectionLog);
    }

    public String getName() {
        return DebugProbeArb.getString(2);
    }

    public int getLanguages() {
        return LANGUAGE_PLSQL;
    }

    public String[] redefineClasses(Map classDefinitions) {
        return null;
    }

    public synchronized boolean getStopOnException() {
        return stopOnException;
    }

    public boolean getStopOnError() {
        return false;
    }

    public boolean getStopOnDebuggerStatement() {
        return false;
    }

    public boolean getTransferErrors() {
        return false;
    }

    public boolean getStopInChrome() {
        return false;
    }

    public synchronized void setStopOnException(boolean value) {
        stopOnException = value;
    }

    public void setStopOnError(boolean value) {
    }

    public void setStopOnDebuggerStatement(boolean value) {
    }

    public void setTransferErrors(boolean value) {
    }

    public void setStopInChrome(boolean value) {
    }

    public synchronized void setCurrentStackFrame(DebugStackFrameInfo stackFrameInfo) {
        // Cleared again by the next step.
        currentFrame = stackFrameInfo;
    }

    public synchronized DebugStackFrameInfo getCurrentStackFrame() {
        // Defaults to the top frame; with no frames it stays null and is looked up again on the
        // next call.
        if (currentFrame == null) {
            DebugStackFrameInfo[] frames = listStack();
            currentFrame = frames.length > 0 ? frames[0] : null;
        }
        return currentFrame;
    }

    // DebugCapabilities: stepping, line breakpoints and exception stops only.

    public boolean canContinueStep() {
        return false;
    }

    public boolean canDoGarbageCollection() {
        return false;
    }

    public boolean canGetUniqueIDs() {
        return false;
    }

    public boolean canPauseProgram() {
        return false;
    }

    public boolean canRedefineClasses() {
        return false;
    }

    public boolean canSetDebuggablePackages() {
        return false;
    }

    public boolean canSetLocation() {
        return false;
    }

    public boolean canStepToEndOfMethod() {
        return false;
    }

    public boolean canStopInChrome() {
        return false;
    }

    public boolean canStopOnDebuggerStatement() {
        return false;
    }

    public boolean canStopOnError() {
        return false;
    }

    public boolean canStopOnException() {
        return true;
    }

    public boolean canTransferErrors() {
        return false;
    }

    public boolean canGetAddresses() {
        return false;
    }

    public boolean canGetHeap() {
        return false;
    }

    public boolean canGetMonitors() {
        return false;
    }

    synchronized int getStackFrameCount() {
        return listStack().length;
    }

    /**
     * A frame number out of range gives null rather than an exception.
     */
    synchronized DebugStackFrameInfo getStackFrame(int frameNumber) {
        DebugStackFrameInfo[] frames = listStack();
        return frameNumber >= 0 && frameNumber < frames.length ? frames[frameNumber] : null;
    }

    /**
     * The frames of the stopped target's stack as the probe lists them; none while it runs or
     * once the session ended.
     */
    synchronized DebugStackFrameInfo[] listStack() {
        // A cached array, even an empty one, is returned as it is until the next step clears it.
        if (stack != null)
            return stack;
        List frames = new ArrayList();
        // While running or after the end no query is made, and an empty array is cached.
        if (!terminated && !running) {
            try {
                CallableStatement cs = conn.prepareCall(BACKTRACE);
                try {
                    cs.registerOutParameter(1, Types.VARCHAR);
                    cs.execute();
                    String s = cs.getString(1);
                    // A null result, meaning no frames, is read as an empty string.
                    StringTokenizer lines = new StringTokenizer(s != null ? s : "", "\n");
                    while (lines.hasMoreTokens()) {
                        String[] f = lines.nextToken().split(",", -1);
                        DebugProbeLocation location =
                            new DebugProbeLocation(this, Integer.parseInt(f[0]), f[1], f[2],
                                                   Integer.parseInt(f[3]), null);
                        // Frames are numbered from 0 in backtrace order; frame 0 is the one
                        // getCurrentStackFrame defaults to.
                        frames.add(new DebugProbeStackFrameInfo(frames.size(), location));
                    }
                } finally {
                    cs.close();
                }
            } catch (SQLException e) {
                // A failed query returns an empty array without caching it, so the next call
                // queries again.
                return new DebugStackFrameInfo[0];
            }
        }
        stack = (DebugStackFrameInfo[])frames.toArray(new DebugStackFrameInfo[frames.size()]);
        return stack;
    }

    /**
     * The unit of the location.
     */
    DebugProbeClassInfo getClassInfoForLocation(DebugProbeLocation location) {
        // A location with no unit name has no class info.
        if (location.piName == null)
            return null;
        // A new object is made on each call.
        return new DebugProbeClassInfo(this, location.piLibunitType, location.piOwner,
                                       location.piName);
    }
}
