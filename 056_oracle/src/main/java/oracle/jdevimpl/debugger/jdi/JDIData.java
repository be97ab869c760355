/*
 * Wraps JDI values for the debugger's data views, choosing the subclass in make by the value's
 * runtime kind: arrays, other object references and null, or primitives. A wrapper may carry a
 * Setter, built by whoever read the value (a field or an array element), through which
 * modifyDataWithString and modifyDataWithData write a new value back into the debuggee. The static
 * mirrorOf turns typed text into a mirror, chosen by the target type's name. Equality and hash
 * follow only the wrapped mirror, so two wrappers of the same value are equal whatever their
 * setter.
 */
package oracle.jdevimpl.debugger.jdi;

import java.util.ArrayList;
import java.util.List;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.BooleanValue;
import com.sun.jdi.CharValue;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StringReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import oracle.jdevimpl.debugger.support.DebugArrayElementInfo;
import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugDataArrayInfo;
import oracle.jdevimpl.debugger.support.DebugDataInfo;
import oracle.jdevimpl.debugger.support.DebugDataObjectInfo;
import oracle.jdevimpl.debugger.support.DebugDataPrimitiveInfo;
import oracle.jdevimpl.debugger.support.DebugFieldInfo;
import oracle.jdevimpl.debugger.support.DebugPinListener;
import oracle.jdevimpl.debugger.support.DebugPinnedInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

/**
 * A value of the debugged virtual machine: a primitive, an object or an
 * array (the subclasses). A value read from a variable, field or array
 * element remembers where it came from, so it can be modified there.
 */
abstract class JDIData implements DebugDataInfo
{
  /**
   * The JDI mirror; null for a Java null, which make wraps as a JDIObject.
   */
  final JDIVirtualMachine vm;
  final Value value;
  /** Where the value is kept, to write a new one; null when it can't be. */
  final Setter setter;

  /** Writes a new value where the value came from. */
  interface Setter
  {
    Type type() throws ClassNotLoadedException;

    void set(Value value) throws InvalidTypeException, ClassNotLoadedException;
  }

  JDIData(JDIVirtualMachine vm, Value value, Setter setter)
  {
    this.vm = vm;
    this.value = value;
    this.setter = setter;
  }

  /**
   * The data of a value (null stays an object of the declared type).
   */
  static JDIData make(JDIVirtualMachine vm, Value value, String declaredType, Setter setter)
  {
    // ArrayReference is tested first because it is also an ObjectReference. A null goes to
    // JDIObject so the declared type can still name a class: a null String field gives a JDIObject
    // with declaredType java.lang.String whose isNull is true.
    if (value instanceof ArrayReference)
      return new JDIArray(vm, (ArrayReference) value, setter);
    if (value instanceof ObjectReference || value == null)
      return new JDIObject(vm, (ObjectReference) value, declaredType, setter);
    return new JDIPrimitive(vm, value, setter);
  }

  public DebugVirtualMachine getVM()
  {
    return vm;
  }

  public boolean canModifyDataWithString()
  {
    // Only values with a known place can be edited; stack slot values are built without a setter.
    return setter != null;
  }

  public boolean modifyDataWithString(String text)
  {
    if (setter == null)
      return false;
    try
    {
      // The setter supplies the target type, so the text is parsed for the declared type of the
      // variable or element, not the current value's type. A parse error, a type mismatch or a
      // class not yet loaded all end in false.
      Value newValue = vm.mirrorOf(setter.type(), text);
      setter.set(newValue);
      return true;
    }
    catch (Exception e)
    {
      return false;
    }
  }

  public boolean modifyDataWithData(DebugDataInfo data)
  {
    if (setter == null || !(data instanceof JDIData))
      return false;
    try
    {
      // Writes the other wrapper's mirror as is; when the types don't fit, JDI throws and the
      // result is false.
      setter.set(((JDIData) data).value);
      return true;
    }
    catch (Exception e)
    {
      return false;
    }
  }

  /**
   * Byte and short are masked so negatives show their own width: byte -1 gives ff and short -1
   * gives ffff, int -1 gives ffffffff, and long goes through Long.toHexString. A boolean gives 1
   * or 0; float, double, objects and null give an empty string.
   */
  public String getHexValue()
  {
    if (value instanceof CharValue)
      return Integer.toHexString(((CharValue) value).value());
    if (value instanceof BooleanValue)
      return ((BooleanValue) value).value() ? "1" : "0";
    if (value instanceof com.sun.jdi.ByteValue)
      return Integer.toHexString(((com.sun.jdi.ByteValue) value).value() & 0xff);
    if (value instanceof com.sun.jdi.ShortValue)
      return Integer.toHexString(((com.sun.jdi.ShortValue) value).value() & 0xffff);
    if (value instanceof com.sun.jdi.IntegerValue)
      return Integer.toHexString(((com.sun.jdi.IntegerValue) value).value());
    if (value instanceof PrimitiveValue && !(value instanceof com.sun.jdi.FloatValue)
        && !(value instanceof com.sun.jdi.DoubleValue))
      return Long.toHexString(((PrimitiveValue) value).longValue());
    return "";
  }

  public boolean equals(Object o)
  {
    // Two wrappers of null are equal, whatever their declared types.
    return o == this || (o instanceof JDIData
        && (value != null ? value.equals(((JDIData) o).value) : ((JDIData) o).value == null));
  }

  public int hashCode()
  {
    return value != null ? value.hashCode() : 0;
  }

  public String toString()
  {
    return getValue();
  }

  /*
   * Primitives.
   */

  static final class JDIPrimitive extends JDIData implements DebugDataPrimitiveInfo
  {
    JDIPrimitive(JDIVirtualMachine vm, Value value, Setter setter)
    {
      super(vm, value, setter);
    }

    public DebugClassInfo getClassInfo()
    {
      // The class info is built from the JDI type name, such as int.
      return new JDIClass.Primitive(vm, value.type().name());
    }

    public String getValue()
    {
      // Chars are wrapped in single quotes; other primitives use the mirror's own toString.
      if (value instanceof CharValue)
        return "'" + ((CharValue) value).value() + "'";
      return value.toString();
    }
  }

  /*
   * Objects.
   */

  static class JDIObject extends JDIData implements DebugDataObjectInfo
  {
    /**
     * The same reference as value, kept with its narrower type; null for a Java null.
     */
    final ObjectReference object;
    /**
     * The type of the variable or element the value was read from, used only to find class info
     * when object is null.
     */
    private final String declaredType;

    JDIObject(JDIVirtualMachine vm, ObjectReference object, String declaredType, Setter setter)
    {
      super(vm, object, setter);
      this.object = object;
      this.declaredType = declaredType;
    }

    public DebugClassInfo getClassInfo()
    {
      if (object != null)
        return vm.getClassInfo(object.referenceType());
      // Without an object the declared type names the class; with neither, there is no class info.
      return declaredType != null ? vm.findFirstClassByName(declaredType) : null;
    }

    public boolean isNull()
    {
      return object == null;
    }

    public String getValue()
    {
      if (object == null)
        return "null"; // NOI18N
      if (object instanceof StringReference)
        return "\"" + ((StringReference) object).value() + "\"";
      // Objects other than strings have no text of their own; their contents are read through
      // getFields.
      return "";
    }

    public long getAddressOfObject()
    {
      // The mirror's uniqueID stands for the address; null gives 0.
      return object != null ? object.uniqueID() : 0;
    }

    public boolean setAddressOfObject(long address)
    {
      return false;
    }

    public long getUniqueID()
    {
      return object != null ? object.uniqueID() : 0;
    }

    public DebugPinnedInfo pinObject(final DebugPinListener pinListener)
    {
      if (object == null)
        return null;
      // disableCollection keeps the debuggee's garbage collector from freeing the object until
      // unpinObject calls enableCollection.
      object.disableCollection();
      return new DebugPinnedInfo()
      {
        public long getAddressOfObject()
        {
          return object.uniqueID();
        }

        public void unpinObject()
        {
          try
          {
            object.enableCollection();
          }
          catch (RuntimeException e)
          {
            // the virtual machine is gone
          }
        }
      };
    }

    public boolean canGetWholeThing()
    {
      return true;
    }

    public boolean canSetAddressOfObject()
    {
      return false;
    }

    public boolean canSetAddressOfObjectToNull()
    {
      return false;
    }

    public DebugFieldInfo[] getFields(int classLevel, boolean noFinal, boolean noStatic)
    {
      return getFields(classLevel, noFinal, noStatic, false);
    }

    /**
     * The fields the class at the level (0: the object's class, 1: its
     * superclass...) declares, with their values in the object.
     */
    public DebugFieldInfo[] getFields(int classLevel, boolean noFinal, boolean noStatic,
                                      boolean nonNullCompositesOnly)
    {
      // A null object has no fields, so an empty array is returned.
      if (object == null)
        return new DebugFieldInfo[0];
      ReferenceType type = object.referenceType();
      // Walks up classLevel superclasses. An array type, which is not a ClassType, or going past
      // Object leaves type null and gives no fields; level 1 on an ArrayList reaches AbstractList.
      for (int i = 0; i < classLevel && type != null; i++)
        type = type instanceof ClassType ? ((ClassType) type).superclass() : null;
      if (type == null)
        return new DebugFieldInfo[0];
      List result = new ArrayList();
      // fields() lists only the fields this class declares, not inherited ones.
      for (Object o : type.fields())
      {
        Field field = (Field) o;
        if ((noFinal && field.isFinal()) || (noStatic && field.isStatic()))
          continue;
        // A static field gets no object, and JDIField then reads it from the declaring type.
        JDIField info = new JDIField(vm, field, field.isStatic() ? null : object);
        if (nonNullCompositesOnly)
        {
          // The value is read only to filter: null and primitive values are dropped, so only
          // non-null objects, strings and arrays remain.
          Value v = field.isStatic() ? field.declaringType().getValue(field) : object.getValue(field);
          if (!(v instanceof ObjectReference))
            continue;
        }
        result.add(info);
      }
      return (DebugFieldInfo[]) result.toArray(new DebugFieldInfo[result.size()]);
    }
  }

  /*
   * Arrays.
   */

  static final class JDIArray extends JDIObject implements DebugDataArrayInfo
  {
    private final ArrayReference array;

    JDIArray(JDIVirtualMachine vm, ArrayReference array, Setter setter)
    {
      // make builds JDIArray only for a non-null reference, so class info comes from the array
      // itself and no declared type is needed.
      super(vm, array, null, setter);
      this.array = array;
    }

    public int getArrayStart()
    {
      return 0;
    }

    public int getArrayCount()
    {
      return array.length();
    }

    public DebugClassInfo getArrayElementClassInfo()
    {
      // When no class of the component name is found, the name is wrapped as a primitive class
      // info.
      String name = ((ArrayType) array.referenceType()).componentTypeName();
      DebugClassInfo clazz = vm.findFirstClassByName(name);
      return clazz != null ? clazz : new JDIClass.Primitive(vm, name);
    }

    public DebugArrayElementInfo[] getArrayElements()
    {
      return getArrayElements(0, array.length(), false);
    }

    public DebugArrayElementInfo[] getArrayElements(int start, int count, boolean nonNullOnly)
    {
      // The range is clamped to the array: a start below 0 counts from 0 and the end never passes
      // the length. For length 5, start 3 and count 10, elements 3 and 4 are returned.
      int end = Math.min(array.length(), start + count);
      List result = new ArrayList();
      final String componentType = ((ArrayType) array.referenceType()).componentTypeName();
      for (int i = Math.max(0, start); i < end; i++)
      {
        // Each element keeps its own final index, so its setter and its [index] name point at that
        // slot.
        final int index = i;
        Value v = array.getValue(i);
        // Only object elements can be null, so primitive elements are never skipped.
        if (nonNullOnly && v == null)
          continue;
        final JDIData data = JDIData.make(vm, v, componentType, new Setter()
        {
          public Type type() throws ClassNotLoadedException
          {
            // The component type is looked up at edit time; it throws ClassNotLoadedException if
            // the element class isn't loaded yet, and the edit then fails.
            return ((ArrayType) array.referenceType()).componentType();
          }

          public void set(Value value) throws InvalidTypeException, ClassNotLoadedException
          {
            array.setValue(index, value);
          }
        });
        result.add(new DebugArrayElementInfo()
        {
          public DebugDataInfo getDataInfo()
          {
            return data;
          }

          public String getName()
          {
            return "[" + index + "]";
          }

          public DebugClassInfo getClassInfo()
          {
            return data.getClassInfo();
          }
        });
      }
      return (DebugArrayElementInfo[]) result.toArray(new DebugArrayElementInfo[result.size()]);
    }
  }

  /**
   * The mirror of a value typed as text in the virtual machine.
   */
  static Value mirrorOf(VirtualMachine machine, Type type, String text)
  {
    // Dispatches on the JVM type name after trimming; bad numbers throw NumberFormatException.
    String t = text.trim();
    String name = type.name();
    // parseBoolean gives false for any text other than true, in any case.
    if (name.equals("boolean"))
      return machine.mirrorOf(Boolean.parseBoolean(t));
    if (name.equals("byte"))
      return machine.mirrorOf(Byte.parseByte(t));
    // A quoted text such as 'x' gives x and any other text its first character, so ab gives a;
    // empty text throws.
    if (name.equals("char"))
      return machine.mirrorOf(t.length() >= 3 && t.startsWith("'") ? t.charAt(1) : t.charAt(0));
    if (name.equals("short"))
      return machine.mirrorOf(Short.parseShort(t));
    if (name.equals("int"))
      return machine.mirrorOf(Integer.parseInt(t));
    if (name.equals("long"))
      return machine.mirrorOf(Long.parseLong(t));
    if (name.equals("float"))
      return machine.mirrorOf(Float.parseFloat(t));
    if (name.equals("double"))
      return machine.mirrorOf(Double.parseDouble(t));
    if (name.equals("java.lang.String"))
    {
      // The word null gives a null reference. Surrounding double quotes are stripped, so "a b"
      // becomes a b, while text without quotes is used as is.
      if (t.equals("null"))
        return null;
      if (t.length() >= 2 && t.startsWith("\"") && t.endsWith("\""))
        t = t.substring(1, t.length() - 1);
      return machine.mirrorOf(t);
    }
    // For other reference types only null can be typed; any other text throws
    // IllegalArgumentException with the original text.
    if (t.equals("null"))
      return null;
    throw new IllegalArgumentException(text);
  }
}
