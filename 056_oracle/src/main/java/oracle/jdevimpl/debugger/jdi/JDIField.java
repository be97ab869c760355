/*
 * Describes one field for the data views and reads its value on demand: a static field from its
 * declaring type, an instance field from the object it was built with. getDataInfo wraps the value
 * through JDIData.make with a setter that writes back to the same place, so an edit goes to the
 * class or to the object. Two instances are equal when both field and object match.
 */
package oracle.jdevimpl.debugger.jdi;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugDataInfo;
import oracle.jdevimpl.debugger.support.DebugFieldInfo;

/**
 * A field, with its value in an object (or the class, for a static field).
 */
final class JDIField implements DebugFieldInfo
{
  private final JDIVirtualMachine vm;
  final Field field;
  /**
   * Null for a static field, and for an instance field without an object, in which case
   * getDataInfo returns null.
   */
  private final ObjectReference object;

  JDIField(JDIVirtualMachine vm, Field field, ObjectReference object)
  {
    this.vm = vm;
    this.field = field;
    this.object = object;
  }

  public String getName()
  {
    return field.name();
  }

  public int getAccess()
  {
    return field.modifiers();
  }

  public DebugClassInfo getClassInfo()
  {
    DebugClassInfo clazz = vm.findFirstClassByName(field.typeName());
    // When no class of the field's type name is found, a primitive class info is built from the
    // name.
    return clazz != null ? clazz : new JDIClass.Primitive(vm, field.typeName());
  }

  public DebugClassInfo getDeclaringClassInfo()
  {
    return vm.getClassInfo(field.declaringType());
  }

  public DebugDataInfo getDataInfo()
  {
    Value value;
    if (field.isStatic())
      value = field.declaringType().getValue(field);
    else if (object != null)
      value = object.getValue(field);
    else
      return null;
    return JDIData.make(vm, value, field.typeName(), new JDIData.Setter()
    {
      public Type type() throws ClassNotLoadedException
      {
        return field.type();
      }

      public void set(Value newValue) throws InvalidTypeException, ClassNotLoadedException
      {
        // A static field of a class is written on its ClassType; everything else goes to the
        // object the value was read from.
        if (field.isStatic() && field.declaringType() instanceof ClassType)
          ((ClassType) field.declaringType()).setValue(field, newValue);
        else
          object.setValue(field, newValue);
      }
    });
  }

  public String getGenericSignature()
  {
    return field.genericSignature();
  }

  public boolean equals(Object o)
  {
    return o instanceof JDIField && field.equals(((JDIField) o).field)
      && (object == null ? ((JDIField) o).object == null : object.equals(((JDIField) o).object));
  }

  public int hashCode()
  {
    // Hashes the field alone; instances that differ only by object share a hash, and equals tells
    // them apart.
    return field.hashCode();
  }
}
