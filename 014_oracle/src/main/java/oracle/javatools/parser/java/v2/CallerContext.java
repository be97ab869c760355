package oracle.javatools.parser.java.v2;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceImport;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceName;

/**
 * Names as seen from a place in a source file: which local variable, parameter, field, class or
 * method a simple or qualified name means there, following Java's scoping (enclosing blocks and
 * classes with their supertypes, then the file's classes, single-type imports, the package,
 * on-demand imports and java.lang).
 */
public class CallerContext
{
  private final SourceElement _scope;

  protected CallerContext(SourceElement scope)
  {
    _scope = scope;
  }

  /**
   * The context of the place <code>scope</code> is at.
   */
  public static CallerContext createContext(SourceElement scope)
  {
    return new CallerContext(scope);
  }

  public SourceElement getSourceScope()
  {
    return _scope;
  }

  public SourceFile getSourceFile()
  {
    return _scope == null ? null : _scope.getOwningSourceFile();
  }

  public JavaProvider getProvider()
  {
    SourceFile file = getSourceFile();
    return file == null ? null : file.getProvider();
  }

  // Types -----------------------------------------------------------------------------------

  /**
   * The type a type name means here ("int", "String", "java.util.List", "Map.Entry",
   * "String[]"; type arguments are ignored), or null.
   */
  public JavaType resolveTypeName(String typeName)
  {
    if (typeName == null)
      return null;
    String name = typeName.trim();
    int generic = name.indexOf('<');
    if (generic >= 0)
    {
      int close = name.lastIndexOf('>');
      name = name.substring(0, generic) + (close > generic ? name.substring(close + 1) : "");
    }
    int dimensions = 0;
    while (name.endsWith("[]"))
    {
      dimensions++;
      name = name.substring(0, name.length() - 2).trim();
    }
    if (name.endsWith("..."))
    {
      dimensions++;
      name = name.substring(0, name.length() - 3).trim();
    }
    JavaProvider provider = getProvider();
    if (provider == null || name.length() == 0)
      return null;
    JavaType type;
    int dot = name.indexOf('.');
    if (dot < 0)
    {
      type = resolveSimpleTypeName(name);
    }
    else
    {
      // "Outer.Inner" where Outer is visible here, else a qualified name.
      JavaType outer = resolveSimpleTypeName(name.substring(0, dot));
      type = outer instanceof JavaClass ? findMemberClass((JavaClass) outer, name.substring(dot + 1)) : null;
      if (type == null)
        type = provider.getClass(name);
    }
    if (type != null && dimensions > 0)
      type = provider.getArrayType(type, dimensions);
    return type;
  }

  /**
   * The type a type name means as seen from within <code>context</code> (its member classes
   * first), or null.
   */
  public JavaType resolveTypeName(JavaType context, String typeName)
  {
    if (context instanceof JavaClass && typeName != null && typeName.indexOf('.') < 0)
    {
      JavaClass member = findMemberClass((JavaClass) context, typeName.trim());
      if (member != null)
        return member;
    }
    return resolveTypeName(typeName);
  }

  /**
   * The type a type name means as seen from within the type of <code>context</code> (an
   * expression or variable, or a type itself), or null.
   */
  public JavaType resolveTypeName(JavaHasType context, String typeName)
  {
    JavaType type = context instanceof JavaType ? (JavaType) context
                    : (context != null ? context.getResolvedType() : null);
    return resolveTypeName(type, typeName);
  }

  private JavaType resolveSimpleTypeName(String name)
  {
    JavaProvider provider = getProvider();
    // Primitive types are known to the provider by their keyword.
    if (isPrimitive(name))
      return provider.getClass(name);
    // Enclosing classes and their member classes (inherited ones too).
    for (SourceElement e = _scope; e != null; e = e.getParent())
    {
      if (e instanceof SourceClass)
      {
        SourceClass c = (SourceClass) e;
        if (name.equals(c.getName()))
          return c;
        JavaClass member = findMemberClass(c, name);
        if (member != null)
          return member;
      }
    }
    SourceFile file = getSourceFile();
    if (file == null)
      return provider.getClass(name);
    // Top-level classes of the file.
    List classes = file.getSourceClasses();
    for (int i = 0; classes != null && i < classes.size(); i++)
    {
      SourceClass c = (SourceClass) classes.get(i);
      if (name.equals(c.getName()))
        return c;
    }
    List imports = file.getSourceImports();
    // Single-type imports.
    for (int i = 0; imports != null && i < imports.size(); i++)
    {
      SourceImport imp = (SourceImport) imports.get(i);
      if (imp.isOnDemand() || imp.isStatic())
        continue;
      String imported = getImportName(imp);
      if (imported != null && (imported.equals(name) || imported.endsWith("." + name)))
      {
        JavaClass c = provider.getClass(imported);
        if (c != null)
          return c;
      }
    }
    // The package.
    String pkg = file.getPackageName();
    JavaClass c = provider.getClass(pkg == null || pkg.length() == 0 ? name : pkg + "." + name);
    if (c != null)
      return c;
    // On-demand imports.
    for (int i = 0; imports != null && i < imports.size(); i++)
    {
      SourceImport imp = (SourceImport) imports.get(i);
      if (!imp.isOnDemand() || imp.isStatic())
        continue;
      String imported = getImportName(imp);
      if (imported == null)
        continue;
      if (imported.endsWith(".*"))
        imported = imported.substring(0, imported.length() - 2);
      c = provider.getClass(imported + "." + name);
      if (c != null)
        return c;
    }
    c = provider.getClass("java.lang." + name);
    if (c != null)
      return c;
    // A top-level class with no package.
    return provider.getClass(name);
  }

  private static String getImportName(SourceImport imp)
  {
    SourceName element = imp.getNameElement();
    return element == null ? null : element.getName();
  }

  private static JavaClass findMemberClass(JavaClass c, String path)
  {
    JavaClass current = c;
    String[] parts = path.split("\\.");
    for (int p = 0; p < parts.length && current != null; p++)
    {
      JavaClass found = null;
      Collection hierarchy = current.getHierarchy();
      for (Iterator h = hierarchy == null ? null : hierarchy.iterator(); h != null && h.hasNext() && found == null; )
      {
        Object t = h.next();
        if (!(t instanceof JavaClass))
          continue;
        Collection members = ((JavaClass) t).getDeclaredClasses();
        for (Iterator m = members == null ? null : members.iterator(); m != null && m.hasNext(); )
        {
          JavaClass member = (JavaClass) m.next();
          if (parts[p].equals(member.getName()))
          {
            found = member;
            break;
          }
        }
      }
      current = found;
    }
    return current;
  }

  private static boolean isPrimitive(String name)
  {
    return "int".equals(name) || "long".equals(name) || "short".equals(name)
           || "byte".equals(name) || "char".equals(name) || "boolean".equals(name)
           || "float".equals(name) || "double".equals(name) || "void".equals(name);
  }

  // Expression names ------------------------------------------------------------------------

  /**
   * The variable a simple name means here: a local variable declared before this place in an
   * enclosing block, a parameter of an enclosing method, or a field of an enclosing class (or of
   * its supertypes); null when the name means none.
   */
  public JavaHasType resolveExpressionName(String name)
  {
    if (name == null || _scope == null)
      return null;
    int offset = _scope.getStartOffset();
    SourceElement child = _scope;
    for (SourceElement e = _scope.getParent() == null ? _scope : _scope; e != null; e = e.getParent())
    {
      if (e instanceof SourceBlock)
      {
        List locals = ((SourceBlock) e).getLocalVariables();
        for (int i = 0; locals != null && i < locals.size(); i++)
        {
          SourceLocalVariable local = (SourceLocalVariable) locals.get(i);
          if (name.equals(local.getName()) && local.getStartOffset() <= offset)
            return local;
        }
      }
      if (e instanceof SourceMethod)
      {
        List parameters = ((SourceMethod) e).getSourceParameters();
        for (int i = 0; parameters != null && i < parameters.size(); i++)
        {
          SourceLocalVariable parameter = (SourceLocalVariable) parameters.get(i);
          if (name.equals(parameter.getName()))
            return parameter;
        }
      }
      if (e instanceof SourceClass)
      {
        JavaField field = ((SourceClass) e).getField(name);
        if (field != null)
          return field;
      }
      child = e;
    }
    return null;
  }

  /**
   * What an ambiguous name (a variable or a type) means here: a variable first, then a type;
   * null when neither.
   */
  public JavaHasType resolveAmbiguousName(String name)
  {
    JavaHasType variable = resolveExpressionName(name);
    return variable != null ? variable : resolveTypeName(name);
  }

  // Methods -----------------------------------------------------------------------------------

  /**
   * The method a call "name(args)" means: in <code>type</code>, or, when it is null, in the
   * nearest enclosing class that has a method of that name. A method whose parameters accept the
   * argument types is chosen (an exact match first); null when there is none. Null entries in
   * <code>argumentTypes</code> match any parameter type.
   */
  public JavaMethod resolveMethod(JavaType type, String name, JavaType[] argumentTypes)
  {
    if (type != null)
      return findMethod(type, name, argumentTypes);
    for (SourceElement e = _scope; e != null; e = e.getParent())
    {
      if (e instanceof SourceClass)
      {
        JavaMethod method = findMethod((SourceClass) e, name, argumentTypes);
        if (method != null)
          return method;
      }
    }
    return null;
  }

  private static JavaMethod findMethod(JavaType type, String name, JavaType[] argumentTypes)
  {
    Collection methods = "<init>".equals(name) ? type.getDeclaredConstructors() : type.getMethods(name);
    if (methods == null)
      return null;
    JavaMethod applicable = null;
    for (Iterator it = methods.iterator(); it.hasNext(); )
    {
      JavaMethod method = (JavaMethod) it.next();
      JavaType[] parameters = method.getParameterTypes();
      int count = argumentTypes == null ? 0 : argumentTypes.length;
      if (parameters.length != count)
        continue;
      boolean exact = true;
      boolean accepts = true;
      for (int i = 0; i < count; i++)
      {
        JavaType argument = argumentTypes[i];
        if (argument == null)
          continue;
        if (!parameters[i].getQualifiedName().equals(argument.getQualifiedName()))
        {
          exact = false;
          if (!parameters[i].isAssignableFrom(argument))
          {
            accepts = false;
            break;
          }
        }
      }
      if (accepts && exact)
        return method;
      if (accepts && applicable == null)
        applicable = method;
    }
    return applicable;
  }
}
