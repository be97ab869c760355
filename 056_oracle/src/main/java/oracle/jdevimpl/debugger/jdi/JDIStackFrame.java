/*
 * Holds a thread and a frame's index, and captures only the location when built. Arguments, locals
 * and slots each fetch the current StackFrame through frame() and answer an empty array when the
 * thread isn't suspended. Arguments and locals become JDIVariable objects that are handed this
 * frame, while slots become wrappers without a setter. Equality follows thread and index.
 */
package oracle.jdevimpl.debugger.jdi;

import java.util.ArrayList;
import java.util.List;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugDataInfo;
import oracle.jdevimpl.debugger.support.DebugLocation;
import oracle.jdevimpl.debugger.support.DebugStackFrameInfo;
import oracle.jdevimpl.debugger.support.DebugStackSlotInfo;
import oracle.jdevimpl.debugger.support.DebugVariableInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

/**
 * A frame of a suspended thread's stack. The frame is read again from the
 * thread when used, since the virtual machine's frames are only good until
 * the thread resumes.
 */
final class JDIStackFrame implements DebugStackFrameInfo
{
  private final JDIVirtualMachine vm;
  private final ThreadReference thread;
  private final int index;
  private final JDILocation location;

  JDIStackFrame(JDIVirtualMachine vm, ThreadReference thread, int index, StackFrame frame)
  {
    this.vm = vm;
    this.thread = thread;
    this.index = index;
    // The location is captured now, so getLocation needs no call to the thread.
    this.location = new JDILocation(vm, frame.location());
  }

  StackFrame frame()
  {
    try
    {
      // Index 0 is the top frame; the thread must be suspended, or
      // IncompatibleThreadStateException gives null.
      return thread.frame(index);
    }
    catch (IncompatibleThreadStateException e)
    {
      return null;
    }
  }

  public int getLanguage()
  {
    return DebugVirtualMachine.LANGUAGE_JAVA;
  }

  public DebugLocation getLocation()
  {
    return location;
  }

  public int getFrameNumber()
  {
    return index;
  }

  /**
   * The method's arguments; "this" first for an instance method.
   */
  public DebugVariableInfo[] listArguments()
  {
    List result = new ArrayList();
    StackFrame frame = frame();
    if (frame == null)
      return new DebugVariableInfo[0];
    // thisObject is null for static and native methods, so only instance methods list this.
    ObjectReference self = frame.thisObject();
    if (self != null)
      result.add(new JDIVariable.This(vm, self));
    try
    {
      // Declared arguments come from the method's local variable table; without it
      // AbsentInformationException leaves only this in the list.
      for (Object o : frame.location().method().arguments())
        result.add(new JDIVariable(vm, this, (LocalVariable) o));
    }
    catch (AbsentInformationException e)
    {
      // compiled without variable information
    }
    return (DebugVariableInfo[]) result.toArray(new DebugVariableInfo[result.size()]);
  }

  public DebugVariableInfo[] listLocals()
  {
    List result = new ArrayList();
    StackFrame frame = frame();
    if (frame == null)
      return new DebugVariableInfo[0];
    try
    {
      // visibleVariables includes arguments in scope, so they are filtered out to keep arguments
      // and locals apart.
      for (Object o : frame.visibleVariables())
      {
        LocalVariable var = (LocalVariable) o;
        if (!var.isArgument())
          result.add(new JDIVariable(vm, this, var));
      }
    }
    catch (AbsentInformationException e)
    {
      // compiled without variable information
    }
    return (DebugVariableInfo[]) result.toArray(new DebugVariableInfo[result.size()]);
  }

  /**
   * The frame's values by slot, for code compiled without variable names.
   */
  public DebugStackSlotInfo[] listSlots()
  {
    StackFrame frame = frame();
    if (frame == null)
      return new DebugStackSlotInfo[0];
    // getArgumentValues needs no local variable table; each value becomes a wrapper with no
    // declared type and no setter, so it can't be edited.
    List values = frame.getArgumentValues();
    DebugStackSlotInfo[] slots = new DebugStackSlotInfo[values.size()];
    for (int i = 0; i < slots.length; i++)
    {
      final JDIData data = JDIData.make(vm, (Value) values.get(i), null, null);
      slots[i] = new DebugStackSlotInfo()
      {
        public String getValue()
        {
          return data.getValue();
        }

        public String getHexValue()
        {
          return data.getHexValue();
        }

        public DebugDataInfo getDataInfo()
        {
          return data;
        }
      };
    }
    return slots;
  }

  public boolean equals(Object o)
  {
    // A frame read again at the same depth of the same thread equals one built earlier.
    return o instanceof JDIStackFrame && thread.equals(((JDIStackFrame) o).thread)
      && index == ((JDIStackFrame) o).index;
  }

  public int hashCode()
  {
    return thread.hashCode() * 31 + index;
  }
}
