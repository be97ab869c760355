package oracle.javatools.parser.java.v2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaHasName;
import oracle.javatools.parser.java.v2.model.JavaMember;
import oracle.javatools.parser.java.v2.model.JavaPackage;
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
import oracle.javatools.parser.java.v2.util.filter.JavaFilter;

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
    // Primitive types (void too) are the model's own, by their keyword.
    if (isPrimitive(name))
      return oracle.javatools.parser.java.v2.common.PrimitiveType.lookupPrimitive(name);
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
      // the class itself, then its supertypes
      List hierarchy = new ArrayList(current.getHierarchy());
      hierarchy.add(0, current);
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
        Collection named = "<init>".equals(name) ? ((SourceClass) e).getDeclaredConstructors()
                                                 : ((SourceClass) e).getMethods(name);
        if (named != null && !named.isEmpty())
          return null;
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

  // Listing names ---------------------------------------------------------------------------

  /**
   * The bits of {@link InputOptions#input} (which kinds of names are listed) and
   * {@link InputOptions#squash} (which names are left out).
   */
  public interface Constants
  {
    /** Variables (locals, parameters, fields) and methods. */
    int INPUT_VARIABLES_AND_METHODS = 0x1;
    int INPUT_PACKAGES = 0x2;
    int INPUT_CLASSES = 0x4;
    int INPUT_ALL = 0x7;

    /** Without a qualifier, only packages: none of the names in scope. */
    int SQUASH_SCOPE = 0x1;
    int SQUASH_DEPRECATED = 0x10;
    /** Names not accessible from here. */
    int SQUASH_INACCESSIBLE = 0x20;
    /** Final classes and enums, which cannot be extended. */
    int SQUASH_FINAL = 0x40;
  }

  /**
   * What {@link #listNames} and {@link #listMethods} list.
   */
  public static class InputOptions
  {
    /** The kinds of names listed (Constants INPUT_ bits). */
    public int input = Constants.INPUT_ALL;
    /** The names left out (Constants SQUASH_ bits). */
    public int squash;
    /** Only the elements the filter accepts are listed; null for all. */
    public JavaFilter filter;
  }

  /**
   * The names listed, as elements (JavaPackage, JavaClass, JavaField, JavaMethod, local
   * variables), nearest first; a name hidden by a nearer one is listed once.
   */
  public static class Output
  {
    public final ArrayList all = new ArrayList();

    public boolean isEmpty()
    {
      return all.isEmpty();
    }
  }

  /**
   * The names that may follow <code>primary</code> and a dot: the static members and member
   * classes of a type, the instance members of the type of an expression or variable. Without
   * a primary, the names visible here (variables, methods and classes in scope, and the top
   * level packages).
   */
  public Output listNames(JavaHasType primary, InputOptions options)
  {
    InputOptions o = options != null ? options : new InputOptions();
    Output out = new Output();
    Set seen = new HashSet();
    if (primary == null)
    {
      listScope(o, out, seen);
    }
    else if (primary instanceof JavaType)
    {
      listMembers((JavaType) primary, true, o, out, seen);
    }
    else
    {
      JavaType type = primary.getResolvedType();
      if (type != null)
        listMembers(type, false, o, out, seen);
    }
    return out;
  }

  /**
   * The sub packages and classes of a package.
   */
  public Output listNames(JavaPackage primary, InputOptions options)
  {
    InputOptions o = options != null ? options : new InputOptions();
    Output out = new Output();
    Set seen = new HashSet();
    if (primary != null)
    {
      if ((o.input & Constants.INPUT_PACKAGES) != 0)
        addAll(primary.getPackages(), o, out, seen);
      if ((o.input & Constants.INPUT_CLASSES) != 0)
        addAll(primary.getDeclaredClasses(), o, out, seen);
    }
    return out;
  }

  /**
   * The methods of the name ("&lt;init&gt;" for constructors) of the type of
   * <code>context</code> (a type, or an expression or variable), or, without one, of the
   * enclosing classes; with argument types, only the methods that accept them.
   */
  public Output listMethods(JavaHasType context, String name, JavaType[] argumentTypes,
                            InputOptions options)
  {
    InputOptions o = options != null ? options : new InputOptions();
    Output out = new Output();
    Set seen = new HashSet();
    if (context != null)
    {
      JavaType type = context instanceof JavaType ? (JavaType) context : context.getResolvedType();
      if (type != null)
        addMethods(type, name, argumentTypes, o, out, seen);
    }
    else
    {
      for (SourceElement e = _scope; e != null; e = e.getParent())
      {
        if (e instanceof SourceClass)
          addMethods((SourceClass) e, name, argumentTypes, o, out, seen);
      }
    }
    return out;
  }

  private void addMethods(JavaType type, String name, JavaType[] argumentTypes, InputOptions o,
                          Output out, Set seen)
  {
    Collection methods = "<init>".equals(name) ? type.getDeclaredConstructors()
                                               : type.getMethods(name);
    for (Iterator it = methods == null ? null : methods.iterator(); it != null && it.hasNext(); )
    {
      JavaMethod method = (JavaMethod) it.next();
      if (argumentTypes != null && !accepts(method, argumentTypes))
        continue;
      add(method, o, out, seen);
    }
  }

  private static boolean accepts(JavaMethod method, JavaType[] argumentTypes)
  {
    JavaType[] parameters = method.getParameterTypes();
    if (parameters.length != argumentTypes.length)
      return false;
    for (int i = 0; i < parameters.length; i++)
    {
      if (argumentTypes[i] != null && !parameters[i].isAssignableFrom(argumentTypes[i]))
        return false;
    }
    return true;
  }

  private void listMembers(JavaType type, boolean staticOnly, InputOptions o, Output out,
                           Set seen)
  {
    if ((o.input & Constants.INPUT_VARIABLES_AND_METHODS) != 0)
    {
      addMembers(type.getFields(), staticOnly, o, out, seen);
      addMembers(type.getMethods(), staticOnly, o, out, seen);
    }
    if ((o.input & Constants.INPUT_CLASSES) != 0)
    {
      List hierarchy = new ArrayList(type.getHierarchy());
      hierarchy.add(0, type);
      for (Iterator h = hierarchy == null ? null : hierarchy.iterator(); h != null && h.hasNext(); )
      {
        Object t = h.next();
        if (t instanceof JavaType)
          addAll(((JavaType) t).getDeclaredClasses(), o, out, seen);
      }
    }
  }

  private void addMembers(Collection members, boolean staticOnly, InputOptions o, Output out,
                          Set seen)
  {
    for (Iterator it = members == null ? null : members.iterator(); it != null && it.hasNext(); )
    {
      JavaElement member = (JavaElement) it.next();
      if (staticOnly && !member.isStatic())
        continue;
      if (member instanceof JavaMethod)
      {
        String name = ((JavaMethod) member).getName();
        if (name == null || name.startsWith("<"))
          continue;
      }
      add(member, o, out, seen);
    }
  }

  private void listScope(InputOptions o, Output out, Set seen)
  {
    JavaProvider provider = getProvider();
    if ((o.squash & Constants.SQUASH_SCOPE) == 0)
    {
      int offset = _scope == null ? 0 : _scope.getStartOffset();
      for (SourceElement e = _scope; e != null; e = e.getParent())
      {
        if ((o.input & Constants.INPUT_VARIABLES_AND_METHODS) != 0)
        {
          if (e instanceof SourceBlock)
          {
            List locals = ((SourceBlock) e).getLocalVariables();
            for (int i = 0; locals != null && i < locals.size(); i++)
            {
              SourceLocalVariable local = (SourceLocalVariable) locals.get(i);
              if (local.getStartOffset() <= offset)
                add(local, o, out, seen);
            }
          }
          if (e instanceof SourceMethod)
          {
            List parameters = ((SourceMethod) e).getSourceParameters();
            for (int i = 0; parameters != null && i < parameters.size(); i++)
              add((JavaElement) parameters.get(i), o, out, seen);
          }
        }
        if (e instanceof SourceClass)
        {
          SourceClass c = (SourceClass) e;
          listMembers(c, false, o, out, seen);
          if ((o.input & Constants.INPUT_CLASSES) != 0)
            add(c, o, out, seen);
        }
      }
      SourceFile file = getSourceFile();
      if (file != null && provider != null && (o.input & Constants.INPUT_CLASSES) != 0)
      {
        addAll(file.getSourceClasses(), o, out, seen);
        List imports = file.getSourceImports();
        for (int i = 0; imports != null && i < imports.size(); i++)
        {
          SourceImport imp = (SourceImport) imports.get(i);
          String imported = getImportName(imp);
          if (imported == null || imp.isStatic())
            continue;
          if (imp.isOnDemand())
            continue;
          JavaClass c = provider.getClass(imported);
          if (c != null)
            add(c, o, out, seen);
        }
        String pkg = file.getPackageName();
        JavaPackage own = provider.getPackage(pkg == null ? "" : pkg);
        if (own != null && pkg != null && pkg.length() > 0)
          addAll(own.getDeclaredClasses(), o, out, seen);
        for (int i = 0; imports != null && i < imports.size(); i++)
        {
          SourceImport imp = (SourceImport) imports.get(i);
          String imported = getImportName(imp);
          if (imported == null || imp.isStatic() || !imp.isOnDemand())
            continue;
          if (imported.endsWith(".*"))
            imported = imported.substring(0, imported.length() - 2);
          JavaPackage p = provider.getPackage(imported);
          if (p != null)
            addAll(p.getDeclaredClasses(), o, out, seen);
        }
        JavaPackage lang = provider.getPackage("java.lang");
        if (lang != null)
          addAll(lang.getDeclaredClasses(), o, out, seen);
      }
    }
    if (provider != null && (o.input & Constants.INPUT_PACKAGES) != 0)
    {
      JavaPackage root = provider.getPackage("");
      if (root != null)
        addAll(root.getPackages(), o, out, seen);
    }
  }

  private void addAll(Collection elements, InputOptions o, Output out, Set seen)
  {
    for (Iterator it = elements == null ? null : elements.iterator(); it != null && it.hasNext(); )
      add((JavaElement) it.next(), o, out, seen);
  }

  /**
   * Adds the element unless the options leave it out or a nearer element of the same kind and
   * name (and, for methods, the same parameters) was listed.
   */
  private void add(JavaElement element, InputOptions o, Output out, Set seen)
  {
    if (element == null)
      return;
    if ((o.squash & Constants.SQUASH_DEPRECATED) != 0 && element.isDeprecated())
      return;
    if ((o.squash & Constants.SQUASH_INACCESSIBLE) != 0 && !isAccessible(element))
      return;
    if ((o.squash & Constants.SQUASH_FINAL) != 0 && element instanceof JavaClass &&
        (element.isFinal() || ((JavaClass) element).isEnum()))
      return;
    if (element instanceof JavaClass && ((JavaClass) element).isAnonymous())
      return;
    if (o.filter != null && !o.filter.accepts(element))
      return;
    String key = element.getElementKind() + ":" + keyName(element);
    if (element instanceof JavaMethod)
    {
      JavaType[] parameters = ((JavaMethod) element).getParameterTypes();
      for (int i = 0; parameters != null && i < parameters.length; i++)
        key += ":" + (parameters[i] == null ? "?" : parameters[i].getQualifiedName());
    }
    if (seen.add(key))
      out.all.add(element);
  }

  private static String keyName(JavaElement element)
  {
    if (element instanceof JavaClass)
      return ((JavaClass) element).getQualifiedName();
    if (element instanceof JavaHasName)
      return ((JavaHasName) element).getName();
    return String.valueOf(element);
  }

  /**
   * Whether code here may use the element: private ones within the same outermost class,
   * package-private ones within the same package.
   */
  private boolean isAccessible(JavaElement element)
  {
    if (element.isPublic() || !(element instanceof JavaMember || element instanceof JavaClass))
      return true;
    JavaClass owner = element instanceof JavaClass ? (JavaClass) element
                                                   : ((JavaMember) element).getOwningClass();
    SourceFile file = getSourceFile();
    if (owner == null || file == null)
      return true;
    if (element.isPrivate())
      return outermost(owner).getQualifiedName().equals(outermostInScope());
    String pkg = file.getPackageName();
    boolean samePackage = (pkg == null ? "" : pkg).equals(
      owner.getPackageName() == null ? "" : owner.getPackageName());
    if (samePackage)
      return true;
    if (element.isProtected())
    {
      for (SourceElement e = _scope; e != null; e = e.getParent())
      {
        if (e instanceof SourceClass && ((SourceClass) e).isSubtypeOf(owner))
          return true;
      }
    }
    return false;
  }

  private static JavaClass outermost(JavaClass c)
  {
    JavaClass current = c;
    while (current.getOwner() instanceof JavaClass)
      current = (JavaClass) current.getOwner();
    return current;
  }

  private String outermostInScope()
  {
    String name = null;
    for (SourceElement e = _scope; e != null; e = e.getParent())
    {
      if (e instanceof SourceClass)
        name = ((SourceClass) e).getQualifiedName();
    }
    return name;
  }
}
