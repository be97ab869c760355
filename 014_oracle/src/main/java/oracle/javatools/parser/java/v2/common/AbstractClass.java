/*
 * Supplies default behaviour for class implementations: no owner, type parameters, annotations or
 * members, and no superclass or interfaces, so a subclass overrides the getters it can answer. The
 * hierarchy walk, the assignability test and the method and field lookups are built on those
 * getters, so overriding getSuperclass, getInterfaces, getMethods or getDeclaredFields changes
 * their results too. Classes are compared by VM name throughout, and equality also requires the
 * same runtime class.
 */
package oracle.javatools.parser.java.v2.common;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaTypeVariable;
import oracle.javatools.parser.java.v2.model.UnresolvedType;

/**
 * Base of the class implementations: a top-level, non-generic class
 * without members unless a subclass says otherwise. The hierarchy and
 * assignability follow getSuperclass and getInterfaces; equal VM names
 * mean equal classes.
 */
public abstract class AbstractClass extends AbstractElement implements JavaClass
{
  protected AbstractClass()
  {
  }

  public int getElementKind()
  {
    return JavaConstants.ELEM_CLASS;
  }

  public JavaElement getOwner()
  {
    return getOwningClass();
  }

  public JavaClass getOwningClass()
  {
    return null;
  }

  public JavaTypeVariable getTypeParameter(String name)
  {
    return null;
  }

  public Collection getTypeParameters()
  {
    return Collections.EMPTY_LIST;
  }

  public boolean isPrimitive()
  {
    return false;
  }

  public boolean isArray()
  {
    return false;
  }

  public boolean isInterface()
  {
    // Reads a bit of getModifiers, as isAnnotation and isEnum do, so these tests hold only if a
    // subclass returns its flags in class-file form.
    return (getModifiers() & 0x0200) != 0;
  }

  public boolean isAnnotation()
  {
    return (getModifiers() & 0x2000) != 0;
  }

  public boolean isEnum()
  {
    return (getModifiers() & 0x4000) != 0;
  }

  public boolean isAnonymous()
  {
    return false;
  }

  public boolean isMemberClass()
  {
    // False in this base, since getOwningClass returns null here.
    return getOwningClass() != null;
  }

  public String getRawName()
  {
    return getQualifiedName();
  }

  public String getPackageName()
  {
    // Primitives return before getVMName is parsed. Otherwise the text before the last slash
    // becomes dotted: "java/util/Map$Entry" gives "java.util", and a VM name without a slash gives
    // "".
    if (isPrimitive())
      return "";
    String vmName = getVMName();
    int slash = vmName.lastIndexOf('/');
    return slash < 0 ? "" : vmName.substring(0, slash).replace('/', '.');
  }

  public URL getURL()
  {
    return null;
  }

  public JavaType getResolvedType()
  {
    return this;
  }

  public UnresolvedType getUnresolvedType()
  {
    return null;
  }

  public Collection getAnnotations()
  {
    return Collections.EMPTY_LIST;
  }

  public JavaType getComponentType()
  {
    return null;
  }

  public JavaType getBaseComponentType()
  {
    return this;
  }

  public JavaClass getTypeErasure()
  {
    return this;
  }

  public Collection getActualTypeArguments()
  {
    return Collections.EMPTY_LIST;
  }

  public JavaClass getSuperclass()
  {
    return null;
  }

  public Collection getInterfaces()
  {
    return Collections.EMPTY_LIST;
  }

  /**
   * The superclasses and interfaces of this class, each once.
   */
  public Collection getHierarchy()
  {
    // The walk puts this class first, so it is removed once the list is filled. The rest is depth
    // first, each superclass chain before the interfaces: for C extends B implements I, with B
    // extends Object, the list [C, B, Object, I] becomes [B, Object, I].
    List hierarchy = new ArrayList();
    addHierarchy(this, hierarchy);
    hierarchy.remove(0);
    return hierarchy;
  }

  private static void addHierarchy(JavaType type, List hierarchy)
  {
    // A null superclass ends the chain. A type already listed under the same VM name is skipped,
    // which keeps each type once and stops the walk from looping on a repeated type.
    if (type == null)
      return;
    for (Iterator it = hierarchy.iterator(); it.hasNext(); )
    {
      if (((JavaType) it.next()).getVMName().equals(type.getVMName()))
        return;
    }
    hierarchy.add(type);
    addHierarchy(type.getSuperclass(), hierarchy);
    for (Iterator it = type.getInterfaces().iterator(); it.hasNext(); )
      addHierarchy((JavaType) it.next(), hierarchy);
  }

  /**
   * True if <code>type</code> is this type or has it in its hierarchy; Object is assignable from
   * every reference type, interfaces among them.
   */
  public boolean isAssignableFrom(JavaType type)
  {
    // A primitive on either side matches only the same VM name, as does an identical type.
    // Otherwise a reference type is assignable to Object at once, or to this class when this VM
    // name occurs in its hierarchy.
    if (type == null)
      return false;
    if (type.isPrimitive() || isPrimitive() || type.getVMName().equals(getVMName()))
      return type.getVMName().equals(getVMName());
    if (getVMName().equals("java/lang/Object"))
      return true;
    for (Iterator it = type.getHierarchy().iterator(); it.hasNext(); )
    {
      if (((JavaType) it.next()).getVMName().equals(getVMName()))
        return true;
    }
    return false;
  }

  public boolean isSubtypeOf(JavaClass type)
  {
    // Swaps the roles: this is a subtype of type when type accepts this; a null type gives false.
    return type != null && type.isAssignableFrom(this);
  }

  public Collection getMethods()
  {
    return Collections.EMPTY_LIST;
  }

  public Collection getMethods(String name)
  {
    return named(getMethods(), name);
  }

  public Collection getDeclaredMethods(String name)
  {
    return named(getDeclaredMethods(), name);
  }

  private static Collection named(Collection methods, String name)
  {
    // Builds a new list on each call, in the order of the given collection; a null name matches
    // nothing.
    List result = new ArrayList();
    for (Iterator it = methods.iterator(); it.hasNext(); )
    {
      JavaMethod m = (JavaMethod) it.next();
      if (m.getName().equals(name))
        result.add(m);
    }
    return result;
  }

  public Collection getFields()
  {
    return Collections.EMPTY_LIST;
  }

  public Collection getDeclaredMethods()
  {
    return Collections.EMPTY_LIST;
  }

  public Collection getDeclaredFields()
  {
    return Collections.EMPTY_LIST;
  }

  public Collection getDeclaredConstructors()
  {
    return Collections.EMPTY_LIST;
  }

  public Collection getDeclaredClasses()
  {
    return Collections.EMPTY_LIST;
  }

  public JavaMethod getMethod(String name, JavaType[] parameterTypes)
  {
    return findMethod(getMethods(), name, parameterTypes);
  }

  public JavaMethod getDeclaredMethod(String name, JavaType[] parameterTypes)
  {
    return findMethod(getDeclaredMethods(), name, parameterTypes);
  }

  public JavaMethod getDeclaredConstructor(JavaType[] parameterTypes)
  {
    // A null name lets findMethod match constructors by parameter types alone.
    return findMethod(getDeclaredConstructors(), null, parameterTypes);
  }

  // the method with the name (any, if null) and parameter types (any, if null)
  private static JavaMethod findMethod(Collection methods, String name, JavaType[] parameterTypes)
  {
    // Returns the first match in iteration order. Parameters are compared by the VM names of their
    // erasures, so List<String> matches a raw List, and a null parameterTypes takes the first
    // method with the name.
    for (Iterator it = methods.iterator(); it.hasNext(); )
    {
      JavaMethod m = (JavaMethod) it.next();
      if (name != null && !name.equals(m.getName()))
        continue;
      if (parameterTypes == null)
        return m;
      JavaType[] types = m.getParameterTypes();
      if (types.length != parameterTypes.length)
        continue;
      boolean same = true;
      for (int i = 0; i < types.length && same; i++)
        same = types[i].getTypeErasure().getVMName()
          .equals(parameterTypes[i].getTypeErasure().getVMName());
      if (same)
        return m;
    }
    return null;
  }

  public JavaField getField(String name)
  {
    return findField(getFields(), name);
  }

  public JavaField getDeclaredField(String name)
  {
    return findField(getDeclaredFields(), name);
  }

  private static JavaField findField(Collection fields, String name)
  {
    for (Iterator it = fields.iterator(); it.hasNext(); )
    {
      JavaField f = (JavaField) it.next();
      if (f.getName().equals(name))
        return f;
    }
    return null;
  }

  public JavaMethod getClinitMethod()
  {
    // Found only if getDeclaredMethods lists a method of that name with no parameters.
    return getDeclaredMethod("<clinit>", new JavaType[0]);
  }

  public boolean equals(Object o)
  {
    // Requiring the same runtime class keeps two implementations with one VM name unequal;
    // hashCode stays consistent because equal objects share the VM name.
    return o instanceof JavaClass && o.getClass() == getClass() &&
      getVMName().equals(((JavaClass) o).getVMName());
  }

  public int hashCode()
  {
    return getVMName().hashCode();
  }

  public String toString()
  {
    return getQualifiedName();
  }
}
