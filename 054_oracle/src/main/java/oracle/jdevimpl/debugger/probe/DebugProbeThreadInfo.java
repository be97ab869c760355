package oracle.jdevimpl.debugger.probe;

import oracle.jdevimpl.debugger.support.DebugClassLoaderInfo;
import oracle.jdevimpl.debugger.support.DebugDataObjectInfo;
import oracle.jdevimpl.debugger.support.DebugLocation;
import oracle.jdevimpl.debugger.support.DebugMonitorInfo;
import oracle.jdevimpl.debugger.support.DebugRegisterInfo;
import oracle.jdevimpl.debugger.support.DebugStackFrameInfo;
import oracle.jdevimpl.debugger.support.DebugThreadGroupInfo;
import oracle.jdevimpl.debugger.support.DebugThreadInfo;
import oracle.jdevimpl.debugger.support.DebugVariableInfo;

/**
 * The single thread standing for the debug session. Stepping and stack queries go to dp; the other
 * thread operations are no-ops or return fixed answers.
 */
final class DebugProbeThreadInfo implements DebugThreadInfo {
    DebugProbe dp;
    DebugProbeThreadGroupInfo group;
    String name;

    // only one thread per session, so we don't care about a thread id,
    // priority, object, or stop exception object.
    DebugProbeThreadInfo(DebugProbe dp,
                         DebugProbeThreadGroupInfo group,
                         String name) {
	this.dp = dp;
        this.group = group;
        this.name = name;
    }
    
    /*
     * Thread Attributes
     */

    /**
     * Returns whether the thread has exited.
     */
    public boolean hasExited() {
	// Exit tracks the session: the thread has exited exactly when dp is terminated.
	return dp.isTerminated();
    }

    /**
     * Returns this thread's unique ID.
     */
    public long getThreadId() {
        // there is only one thread
        return 1;
    }

    /**
    * Returns the name of this thread.
    */
    public String getName() {
        return name;
    }

    /*
     * Thread Group Attributes
     */

    /**
    * Returns the name of the thread group that this thread
     * is a member of.
     */
    public String getGroupName() {
        return group.name;
    }
    
    public DebugThreadGroupInfo getThreadGroup() {
        return group;
    }

    /**
    * Returns the status of this thread (raw). 
    *
    * @see THREAD_ZOMBIE
    * @see THREAD_RUNNING
    * @see THREAD_SLEEPING
    * @see THREAD_MON_WAIT
    * @see THREAD_CONT_WAIT
    */
    public int getStatus() {
        // Only these two values are ever returned, chosen by dp's termination state.
        if (dp.isTerminated())
             return 6;
        else
             return 5;
    }

    /**
    * Returns whether the thread is suspended (debugger-induced).
    */
    public boolean isThreadSuspended() {
        // Always false; suspend, resume, interrupt and stop below do nothing.
        return false;
    }

    /*
     * Thread Operations
     */

    public void suspendThread() {
    }

    /**
     * Ignored: the session is driven only through dp's step calls.
     */
    public void resumeThread() {
    }

    public void interruptThread() {
    }

    public void stopThread() {
    }

    /**
     * @return the Java <code>java.lang.Thread</code> for this thread, for the
     *         purpose of getting its context class loader, for example.
     */
    public DebugDataObjectInfo getThreadObject() {
        return null; // TODO fetch the Thread object for this ExecState object?
    }
    
    /**
    * Causes the suspended thread to continue until the next
    * line or bytecode within the target program.
    */
    public void stepInto() {
        dp.stepInto();
    }

    /**
    * Causes the suspended thread to continue until the next
    * line or bytecode within the current method.
    */
    public void stepOver() {
        dp.stepOver();
    }

    /**
     * There is no bytecode-level stepping here, so this is the same as stepInto.
     */
    public void stepIntoBC() {
        dp.stepInto();
    }

    /**
     * Same as stepOver, for the same reason.
     */
    public void stepOverBC() {
        dp.stepOver();
    }

    /**
    * Causes the suspended thread to continue until returning
    * from the current method.
    */
    public void stepOut() {
        dp.stepOut();
    }

    /**
     * Always false, and stepToEndOfMethod does nothing.
     */
    public boolean isAtEndOfMethod() {
        return false;
    }

    public void stepToEndOfMethod() {
    }

    /*
     * Stack Frame Operations
     */

    /**
    * Returns the number of stack frames.
    */
    public int getStackFrameCount() {
        // Frame count and frame numbers come straight from dp, so getStackFrame uses dp's
        // numbering.
        return dp.getStackFrameCount();
    }

    /**
    * Returns the stack frame specified by the given frame number.
    *
    * @param  frameNumber
    *         the level of the frame to be returned
    * @see #getStackFrameCount
    */
    public DebugStackFrameInfo getStackFrame(int frameNumber) {
        return dp.getStackFrame(frameNumber);
    }

    /**
    * Returns the stack frames of this thread.
     */
    public DebugStackFrameInfo[] listStack() {
        return dp.listStack();
    }

    /*
     * Monitor operations.
     */
    public DebugMonitorInfo[] listOwnedMonitors() {
        // Empty arrays rather than null, so callers can iterate without a check. The register
        // lists below do the same.
        return new DebugMonitorInfo[0];
    }

    public DebugMonitorInfo getMonitorThreadWaitingFor() {
        return null;
    }

    public DebugMonitorInfo getMonitorThreadBlockedFor() {
        return null;
    }

    /*
     * Get strings for the contents of registers.
     */
    public DebugRegisterInfo[] listRegisters() {
        return new DebugRegisterInfo[0];
    }

    public DebugRegisterInfo[] listFloatRegisters() {
        return new DebugRegisterInfo[0];
    }

    /**
    * Returns information about the return value or null if not available.
     */
    public DebugVariableInfo getReturnValue() {
        return null;
    }
    
    /**
    * Returns information about the value returned or null if not available.
    */
    public DebugVariableInfo getReturnedValue() {
        return null;
    }

    /*
     * Special debugger interfaces
     */

    public boolean setLocation(DebugLocation location) {
        // Moving the execution point is not supported, so this always returns false.
        return false;
    }

    /**
     * @return the Java <code>java.lang.ClassLoader</code> for the context
     *   class loader, or null if the thread has no context class loader.
     */
    public DebugDataObjectInfo getContextClassLoaderObject() {
        return null;
    }
    
    /**
     * @return the Java <code>java.lang.ClassLoader</code> for the context
     *   class loader, or null if the thread has no context class loader.
     */
    public DebugClassLoaderInfo getContextClassLoader() {
        // getContextClassLoaderObject always returns null, but this still returns a class loader
        // info built from dp.
        return DebugProbeClassLoaderInfo.makeClassLoaderInfo(dp);
    }
    
    /**
     * @return whether the thread is interrupted. here, always false.
     */
    public boolean isThreadInterrupted() {
        return false;
    }
    
    /**
     * @return whether the thread is debugger stopped. here, always false.
     */
    public boolean isThreadDebuggerStopped() {
        return false;
    }
    
    /**
     * @return whether the thread type can be debugger stopped. here, always false.
     */
    public boolean canDebuggerStopThread() {
        return false;
    }
}
