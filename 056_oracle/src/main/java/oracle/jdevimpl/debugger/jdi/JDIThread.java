/*
 * Wraps a JDI ThreadReference for the thread and stack views. Name, group and status catch
 * ObjectCollectedException, so a collected thread reads as completed with an empty name, and the
 * stack calls give empty results unless the thread is suspended. Steps are passed to
 * JDIVirtualMachine.step with a JDI step size and depth, and return values are also fetched
 * through the JDIVirtualMachine.
 */
package oracle.jdevimpl.debugger.jdi;

import java.util.List;

import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.request.StepRequest;

import oracle.jdevimpl.debugger.support.DebugLocation;
import oracle.jdevimpl.debugger.support.DebugMonitorInfo;
import oracle.jdevimpl.debugger.support.DebugStackFrameInfo;
import oracle.jdevimpl.debugger.support.DebugThreadGroupInfo;
import oracle.jdevimpl.debugger.support.DebugThreadInfo;
import oracle.jdevimpl.debugger.support.DebugVariableInfo;

/**
 * A thread of the debugged virtual machine. Its status is JDI's
 * (ThreadReference.THREAD_STATUS_...) told as the debugger's own state
 * (DebugThreadInfo.STATUS_...). Steps resume the program until the step ends.
 */
final class JDIThread implements DebugThreadInfo
{
  private final JDIVirtualMachine vm;
  final ThreadReference thread;

  JDIThread(JDIVirtualMachine vm, ThreadReference thread)
  {
    this.vm = vm;
    this.thread = thread;
  }

  public String getName()
  {
    try
    {
      return thread.name();
    }
    catch (ObjectCollectedException e)
    {
      return "";
    }
  }

  public String getGroupName()
  {
    try
    {
      // A null group gives an empty name, as does a collected thread.
      return thread.threadGroup() != null ? thread.threadGroup().name() : "";
    }
    catch (ObjectCollectedException e)
    {
      return "";
    }
  }

  public int getStatus()
  {
    try
    {
      // Each JDI status maps to one debugger status; ZOMBIE, a finished thread, becomes COMPLETED,
      // and any other value, such as THREAD_STATUS_UNKNOWN, becomes STATUS_UNKNOWN.
      switch (thread.status())
      {
        case ThreadReference.THREAD_STATUS_RUNNING: return STATUS_RUNNABLE;
        case ThreadReference.THREAD_STATUS_SLEEPING: return STATUS_SLEEPING;
        case ThreadReference.THREAD_STATUS_MONITOR: return STATUS_BLOCKED;
        case ThreadReference.THREAD_STATUS_WAIT: return STATUS_WAITING;
        case ThreadReference.THREAD_STATUS_NOT_STARTED: return STATUS_NOT_STARTED;
        case ThreadReference.THREAD_STATUS_ZOMBIE: return STATUS_COMPLETED;
        default: return STATUS_UNKNOWN;
      }
    }
    catch (ObjectCollectedException e)
    {
      return STATUS_COMPLETED;
    }
  }

  public boolean isThreadSuspended()
  {
    // True only when JDI reports the thread suspended and the virtual machine's isStopped answers
    // false.
    return thread.isSuspended() && !vm.isStopped();
  }

  public DebugMonitorInfo getMonitorThreadBlockedFor()
  {
    return null;
  }

  public int getStackFrameCount()
  {
    try
    {
      // frameCount needs a suspended thread; otherwise 0.
      return thread.frameCount();
    }
    catch (IncompatibleThreadStateException e)
    {
      return 0;
    }
  }

  public DebugStackFrameInfo[] listStack()
  {
    try
    {
      List frames = thread.frames();
      DebugStackFrameInfo[] result = new DebugStackFrameInfo[frames.size()];
      for (int i = 0; i < result.length; i++)
        result[i] = new JDIStackFrame(vm, thread, i, (StackFrame) frames.get(i));
      return result;
    }
    catch (IncompatibleThreadStateException e)
    {
      return new DebugStackFrameInfo[0];
    }
  }

  /**
   * Moving the execution point is not something JDI can do.
   */
  public boolean setLocation(DebugLocation location)
  {
    return false;
  }

  public void stepOver()
  {
    // STEP_LINE stops at the next source line and STEP_MIN at the next bytecode location; depth
    // OVER steps over called methods, INTO enters them, and OUT runs until the current method
    // returns.
    vm.step(this, StepRequest.STEP_LINE, StepRequest.STEP_OVER);
  }

  public void stepOverBC()
  {
    vm.step(this, StepRequest.STEP_MIN, StepRequest.STEP_OVER);
  }

  public void stepInto()
  {
    vm.step(this, StepRequest.STEP_LINE, StepRequest.STEP_INTO);
  }

  public void stepIntoBC()
  {
    vm.step(this, StepRequest.STEP_MIN, StepRequest.STEP_INTO);
  }

  public void stepOut()
  {
    vm.step(this, StepRequest.STEP_LINE, StepRequest.STEP_OUT);
  }

  public void stepToEndOfMethod()
  {
    vm.stepToEndOfMethod(this);
  }

  /**
   * The value the method being left returns, while stopped at its end.
   */
  public DebugVariableInfo getReturnValue()
  {
    // false and true select the value of the method being left and the value just returned, in
    // that order.
    return vm.getReturnValue(this, false);
  }

  /**
   * The value the method just left returned, after a step out of it.
   */
  public DebugVariableInfo getReturnedValue()
  {
    return vm.getReturnValue(this, true);
  }

  public boolean equals(Object o)
  {
    return o instanceof JDIThread && thread.equals(((JDIThread) o).thread);
  }

  public int hashCode()
  {
    return thread.hashCode();
  }

  public String toString()
  {
    return getName();
  }

  /**
   * A thread group.
   */
  static final class Group implements DebugThreadGroupInfo
  {
    /**
     * Wrapped for identity and display only: equal by group mirror and shown by the group's name.
     */
    final com.sun.jdi.ThreadGroupReference group;

    Group(com.sun.jdi.ThreadGroupReference group)
    {
      this.group = group;
    }

    public boolean equals(Object o)
    {
      return o instanceof Group && group.equals(((Group) o).group);
    }

    public int hashCode()
    {
      return group.hashCode();
    }

    public String toString()
    {
      return group.name();
    }
  }
}
