/*
 * Adapts one JDI local variable of a stack frame to the debugger's variable interface. Each value
 * read asks the frame wrapper for its current StackFrame instead of keeping the value. Reads and
 * writes both go through JDIData.make, with a Setter that writes back into the frame. The two
 * nested subclasses reuse this shape for a frame's "this" and for a method's return value. They
 * pass a null frame and variable to the base constructor, so they override every method that reads
 * those fields.
 */
package oracle.jdevimpl.debugger.jdi;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StackFrame;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugDataInfo;
import oracle.jdevimpl.debugger.support.DebugVariableInfo;

/**
 * A local variable or argument of a frame.
 */
class JDIVariable implements DebugVariableInfo
{
  final JDIVirtualMachine vm;
  private final JDIStackFrame frame;
  private final LocalVariable variable;

  JDIVariable(JDIVirtualMachine vm, JDIStackFrame frame, LocalVariable variable)
  {
    this.vm = vm;
    this.frame = frame;
    this.variable = variable;
  }

  public String getName()
  {
    return variable.name();
  }

  public DebugDataInfo getDataInfo()
  {
    // The wrapper yields null when no live frame is at hand; the variable then has no data rather
    // than failing.
    StackFrame f = frame.frame();
    if (f == null)
      return null;
    // The Setter asks the wrapper for the frame again when set is called rather than reusing f, so
    // the write goes to whatever frame the wrapper holds at that moment.
    return JDIData.make(vm, f.getValue(variable), variable.typeName(), new JDIData.Setter()
    {
      public Type type() throws ClassNotLoadedException
      {
        return variable.type();
      }

      public void set(Value value) throws InvalidTypeException, ClassNotLoadedException
      {
        frame.frame().setValue(variable, value);
      }
    });
  }

  public boolean isInScope()
  {
    StackFrame f = frame.frame();
    // A variable counts as in scope only while a frame exists and the current location lies within
    // the variable's visible range.
    return f != null && variable.isVisible(f);
  }

  public int getSlotSize()
  {
    String type = variable.typeName();
    // long and double take two JVM local slots. For example, "long" gives 2, while "int" or
    // "java.lang.String" give 1.
    return type.equals("long") || type.equals("double") ? 2 : 1;
  }

  public DebugClassInfo getClassInfo()
  {
    // Primitive type names such as "int" match no loaded class, so the lookup's null falls back to
    // a primitive wrapper of that name.
    DebugClassInfo clazz = vm.findFirstClassByName(variable.typeName());
    return clazz != null ? clazz : new JDIClass.Primitive(vm, variable.typeName());
  }

  public String getGenericSignature()
  {
    return variable.genericSignature();
  }

  public boolean isReturned()
  {
    return false;
  }

  /**
   * "this" of an instance method's frame.
   */
  static final class This extends JDIVariable
  {
    private final ObjectReference self;

    This(JDIVirtualMachine vm, ObjectReference self)
    {
      super(vm, null, null);
      this.self = self;
    }

    public String getName()
    {
      return "this"; // NOI18N
    }

    public DebugDataInfo getDataInfo()
    {
      // Uses the object's runtime type name rather than a declared type, since "this" has no
      // LocalVariable to ask. No setter is passed.
      return JDIData.make(vm, self, self.referenceType().name(), null);
    }

    public boolean isInScope()
    {
      return true;
    }

    public int getSlotSize()
    {
      return 1;
    }

    public DebugClassInfo getClassInfo()
    {
      return vm.getClassInfo(self.referenceType());
    }

    public String getGenericSignature()
    {
      return null;
    }
  }

  /**
   * A value a method returns (or returned), shown beside the variables.
   */
  static final class Returned extends JDIVariable
  {
    private final String name;
    private final Value value;
    private final boolean returned;

    Returned(JDIVirtualMachine vm, String name, Value value, boolean returned)
    {
      super(vm, null, null);
      this.name = name;
      this.value = value;
      this.returned = returned;
    }

    public String getName()
    {
      return name;
    }

    public DebugDataInfo getDataInfo()
    {
      // No type name or setter is stored, so only the value itself describes the data.
      return JDIData.make(vm, value, null, null);
    }

    public boolean isInScope()
    {
      return true;
    }

    public int getSlotSize()
    {
      return 1;
    }

    public DebugClassInfo getClassInfo()
    {
      // Takes the class from the wrapped value, because no type name is kept for it.
      return getDataInfo().getClassInfo();
    }

    public String getGenericSignature()
    {
      return null;
    }

    public boolean isReturned()
    {
      // The JDIVirtualMachine passes true when the value was captured while stepping out (shown
      // after the return), and false when the program stopped at the method's exit.
      return returned;
    }
  }
}
