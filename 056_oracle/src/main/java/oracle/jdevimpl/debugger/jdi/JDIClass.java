/*
 * Wraps a JDI reference type to answer the debugger's questions about a class: its name, kind,
 * source file, supertypes, members and loader. Related classes are wrapped through the virtual
 * machine's getClassInfo, while methods and fields get new JDIMethod and JDIField objects on each
 * call. Class levels count superclass steps from this class. The nested Primitive covers primitive
 * types, which have no reference type, and answers every query with false, null or an empty array.
 * Two wrappers are equal when they hold the same type.
 */
package oracle.jdevimpl.debugger.jdi;

import java.util.ArrayList;
import java.util.List;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;

import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugClassLoaderInfo;
import oracle.jdevimpl.debugger.support.DebugDataObjectInfo;
import oracle.jdevimpl.debugger.support.DebugFieldInfo;
import oracle.jdevimpl.debugger.support.DebugMethodInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

/**
 * A class (or interface, or array class) loaded in the debugged virtual
 * machine.
 */
class JDIClass implements DebugClassInfo
{
  final JDIVirtualMachine vm;
  final ReferenceType type;

  JDIClass(JDIVirtualMachine vm, ReferenceType type)
  {
    this.vm = vm;
    this.type = type;
  }

  public String getName()
  {
    return type.name();
  }

  public String getPackage()
  {
    String name = type.name();
    int dot = name.lastIndexOf('.');
    // "java.lang.String" gives "java.lang"; "Foo" with no dot gives "".
    return dot > 0 ? name.substring(0, dot) : "";
  }

  public boolean isInterface()
  {
    return type instanceof InterfaceType;
  }

  public boolean isPrimitive()
  {
    return false;
  }

  public boolean isObject()
  {
    // Only classes count as objects; interfaces and array classes give false.
    return type instanceof ClassType;
  }

  public boolean isArray()
  {
    return type instanceof ArrayType;
  }

  public boolean isEnum()
  {
    return type instanceof ClassType && ((ClassType) type).isEnum();
  }

  public boolean isDebuggable()
  {
    return vm.isDebuggable(type.name());
  }

  public int getLanguage()
  {
    return DebugVirtualMachine.LANGUAGE_JAVA;
  }

  public String getPrimarySourceFilename()
  {
    try
    {
      // A class compiled without source information throws, and that gives null.
      return type.sourceName();
    }
    catch (AbsentInformationException e)
    {
      return null;
    }
  }

  /**
   * The superclass classLevel steps up (0: this class).
   */
  public DebugClassInfo getSuperClass(int classLevel)
  {
    // The loop steps classLevel + 1 times, so level 0 returns the direct superclass and level 1
    // its superclass; an interface, an array class or running past Object gives null.
    ReferenceType t = type;
    for (int i = 0; i <= classLevel && t != null; i++)
      t = t instanceof ClassType ? ((ClassType) t).superclass() : null;
    return t != null ? vm.getClassInfo(t) : null;
  }

  public DebugClassInfo[] getInterfaces()
  {
    // A class lists the interfaces it directly implements, an interface its direct
    // superinterfaces, and an array class none.
    List interfaces = type instanceof ClassType ? ((ClassType) type).interfaces()
      : type instanceof InterfaceType ? ((InterfaceType) type).superinterfaces() : new ArrayList();
    DebugClassInfo[] result = new DebugClassInfo[interfaces.size()];
    for (int i = 0; i < result.length; i++)
      result[i] = vm.getClassInfo((ReferenceType) interfaces.get(i));
    return result;
  }

  public DebugMethodInfo[] getMethods()
  {
    // JDI's methods() holds only the methods declared in this type itself, not inherited ones.
    List methods = type.methods();
    DebugMethodInfo[] result = new DebugMethodInfo[methods.size()];
    for (int i = 0; i < result.length; i++)
      result[i] = new JDIMethod(vm, (Method) methods.get(i));
    return result;
  }

  private ReferenceType level(int classLevel)
  {
    ReferenceType t = type;
    // Steps exactly classLevel times, so level 0 is this type itself and level 1 its superclass.
    for (int i = 0; i < classLevel && t != null; i++)
      t = t instanceof ClassType ? ((ClassType) t).superclass() : null;
    return t;
  }

  public DebugFieldInfo[] getFields(int classLevel)
  {
    // Past the top of the hierarchy this returns an empty array, while getStaticFields returns
    // null.
    ReferenceType t = level(classLevel);
    if (t == null)
      return new DebugFieldInfo[0];
    List result = new ArrayList();
    for (Object o : t.fields())
      result.add(new JDIField(vm, (Field) o, null));
    return (DebugFieldInfo[]) result.toArray(new DebugFieldInfo[result.size()]);
  }

  public DebugFieldInfo[] getStaticFields(int classLevel, boolean noFinal)
  {
    ReferenceType t = level(classLevel);
    if (t == null)
      return null;
    List result = new ArrayList();
    for (Object o : t.fields())
    {
      Field field = (Field) o;
      // With noFinal set, static final fields are left out; without it every static field is kept.
      if (field.isStatic() && !(noFinal && field.isFinal()))
        result.add(new JDIField(vm, field, null));
    }
    return (DebugFieldInfo[]) result.toArray(new DebugFieldInfo[result.size()]);
  }

  public DebugClassLoaderInfo getClassLoader()
  {
    // The loader is read once here; JDI gives null for classes of the bootstrap loader.
    final com.sun.jdi.ClassLoaderReference loader = type.classLoader();
    return new DebugClassLoaderInfo()
    {
      public DebugDataObjectInfo getClassLoaderObject()
      {
        return new JDIData.JDIObject(vm, loader, "java.lang.ClassLoader", null); // NOI18N
      }
    };
  }

  public boolean equals(Object o)
  {
    // Two wrappers of the same type are equal, so they can stand for each other in sets and maps.
    return o instanceof JDIClass && type.equals(((JDIClass) o).type);
  }

  public int hashCode()
  {
    return type.hashCode();
  }

  public String toString()
  {
    return getName();
  }

  /**
   * A primitive type (int, boolean...).
   */
  static final class Primitive implements DebugClassInfo
  {
    private final JDIVirtualMachine vm;
    private final String name;

    Primitive(JDIVirtualMachine vm, String name)
    {
      this.vm = vm;
      this.name = name;
    }

    public String getName() { return name; }
    public String getPackage() { return ""; }
    public boolean isInterface() { return false; }
    public boolean isPrimitive() { return true; }
    public boolean isObject() { return false; }
    public boolean isArray() { return false; }
    public boolean isEnum() { return false; }
    public boolean isDebuggable() { return false; }
    public int getLanguage() { return DebugVirtualMachine.LANGUAGE_JAVA; }
    public String getPrimarySourceFilename() { return null; }
    public DebugClassInfo getSuperClass(int classLevel) { return null; }
    public DebugClassInfo[] getInterfaces() { return new DebugClassInfo[0]; }
    public DebugMethodInfo[] getMethods() { return new DebugMethodInfo[0]; }
    public DebugFieldInfo[] getFields(int classLevel) { return new DebugFieldInfo[0]; }
    /**
     * null rather than an empty array, as JDIClass returns past the top of a hierarchy.
     */
    public DebugFieldInfo[] getStaticFields(int classLevel, boolean noFinal) { return null; }
    public DebugClassLoaderInfo getClassLoader() { return null; }

    public boolean equals(Object o)
    {
      // Equal by name alone; the virtual machine plays no part.
      return o instanceof Primitive && name.equals(((Primitive) o).name);
    }

    public int hashCode()
    {
      return name.hashCode();
    }
  }
}
