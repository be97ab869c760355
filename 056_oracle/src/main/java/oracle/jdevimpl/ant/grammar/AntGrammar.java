/*
 * Answers the XML editor's grammar queries for one namespace by mapping each element name to an
 * ElementDef whose attributes and allowed children are computed on request. Definitions arrive
 * from addTask and addType, from antlib files through loadAntLib, and, for the Ant namespace only,
 * from Ant's defaults files, which ensureDefaults loads lazily on the first lookup. All of them
 * share one map, guarded by synchronizing on it. Lookups try the fixed project, target and
 * extension-point defs, then the map, then the base grammar. Element classes load lazily through a
 * loader the provider gives for a definition's class path, Ant's IntrospectionHelper turns each
 * class into attribute and nested-element names, and elements of another namespace go to the
 * provider's grammar for it.
 */
package oracle.jdevimpl.ant.grammar;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.bali.xml.grammar.Annotation;
import oracle.bali.xml.grammar.AttributeDef;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.grammar.Type;
import oracle.ide.net.URLPath;
import oracle.jdevimpl.ant.registry.DefinitionInfo;
import oracle.jdevimpl.ant.registry.TaskInfo;
import oracle.jdevimpl.ant.registry.TypeInfo;

import org.apache.tools.ant.IntrospectionHelper;
import org.apache.tools.ant.TaskContainer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The grammar of one Ant namespace: the tasks and types defined in it (by Ant itself for the
 * default namespace, by antlibs and extensions otherwise), laid over a base grammar built from a
 * schema when there is one. The attributes and nested elements of a task or type are those Ant's
 * introspection finds on its class.
 */
public class AntGrammar implements Grammar
{
  /**
   * Also the namespace given to an unprefixed child when a presetdef's wrapped task is looked up.
   */
  public static final String ANT_NAMESPACE = "antlib:org.apache.tools.ant"; // NOI18N

  /**
   * Resources on Ant's class path; each maps a task or type name to its class name.
   */
  private static final String[] ANT_DEFAULTS = {
    "org/apache/tools/ant/taskdefs/defaults.properties", // NOI18N
    "org/apache/tools/ant/types/defaults.properties" // NOI18N
  };

  private final AntGrammarProvider provider;
  private final String namespace;
  /**
   * Consulted only after the fixed defs and the definitions map, and for top-level attribute
   * lookups; null when none is set.
   */
  private Grammar baseGrammar;

  /** Tasks and types by element name, in definition order. */
  private final Map definitions = new LinkedHashMap();
  /**
   * Set before loading begins and set even when no defaults file is found, so the defaults are
   * read at most once.
   */
  private boolean defaultsLoaded;

  private final StructureDef projectDef;
  private final StructureDef targetDef;
  private final StructureDef extensionPointDef;

  public AntGrammar(AntGrammarProvider provider, String namespace)
  {
    this.provider = provider;
    this.namespace = namespace;
    // target and extension-point accept the same attributes; only the project def lists targets
    // among its children.
    targetDef = new StructureDef("target", // NOI18N
      new String[] { "name", "depends", "if", "unless", "description", "extensionOf", // NOI18N
                     "onMissingExtensionPoint" }, false); // NOI18N
    extensionPointDef = new StructureDef("extension-point", // NOI18N
      new String[] { "name", "depends", "if", "unless", "description", "extensionOf", // NOI18N
                     "onMissingExtensionPoint" }, false); // NOI18N
    projectDef = new StructureDef("project", // NOI18N
      new String[] { "name", "default", "basedir" }, true); // NOI18N
  }

  public AntGrammarProvider getProvider()
  {
    return provider;
  }

  public void setBaseGrammar(Grammar baseGrammar)
  {
    this.baseGrammar = baseGrammar;
  }

  public Grammar getBaseGrammar()
  {
    return baseGrammar;
  }

  public void addTask(TaskInfo task)
  {
    addDefinition(task);
  }

  public void addType(TypeInfo type)
  {
    addDefinition(type);
  }

  private void addDefinition(DefinitionInfo info)
  {
    // A nameless definition is dropped. A later one of the same name replaces the earlier value
    // but keeps its place in the map's insertion order.
    if (info.getName() == null)
      return;
    // The loader is fetched outside the lock; the class itself loads only when first asked for.
    ClassLoader loader = getLoader(info.getClassPath());
    synchronized (definitions)
    {
      definitions.put(info.getName(), new DefinitionDef(info.getName(), info.getClassName(), loader));
    }
  }

  /**
   * Adds the definitions of the antlib file at <code>url</code>: its taskdefs, typedefs and
   * componentdefs (by class), and its macrodefs, presetdefs and scriptdefs (by the attributes and
   * elements they declare).
   */
  public void loadAntLib(URL url, URLPath classpath)
  {
    Document document;
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Namespace-aware, so prefixed antlib elements get a local name; the tag name is the
      // fallback when it is null.
      factory.setNamespaceAware(true);
      InputStream in = url.openStream();
      try
      {
        // The system id lets relative references inside the antlib resolve against its URL.
        document = factory.newDocumentBuilder().parse(in, url.toExternalForm());
      }
      finally
      {
        in.close();
      }
    }
    catch (Exception e)
    {
      oracle.ide.util.Assert.print("Cannot read antlib " + url + ": " + e); // NOI18N
      return;
    }
    ClassLoader loader = getLoader(classpath);
    Element root = document.getDocumentElement();
    for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (!(n instanceof Element))
        continue;
      Element e = (Element) n;
      String kind = e.getLocalName() != null ? e.getLocalName() : e.getTagName();
      String name = e.getAttribute("name"); // NOI18N
      // Children without a name, and elements other than the six kinds below, are skipped.
      if (name.length() == 0)
        continue;
      DefinitionDef def;
      if ("taskdef".equals(kind) || "typedef".equals(kind) || "componentdef".equals(kind)) // NOI18N
      {
        def = new DefinitionDef(name, e.getAttribute("classname"), loader); // NOI18N
      }
      else if ("macrodef".equals(kind) || "scriptdef".equals(kind) || "presetdef".equals(kind)) // NOI18N
      {
        // A presetdef takes the class, loader and declarations of the task it wraps, so <presetdef
        // name="myjavac"><javac/></presetdef> offers javac's attributes under myjavac. Macrodefs,
        // scriptdefs and presetdefs of an unknown task get no class and only what they declare.
        DefinitionDef wrapped = "presetdef".equals(kind) ? getWrappedDef(e) : null; // NOI18N
        def = wrapped != null ? new DefinitionDef(name, wrapped.className, wrapped.loader)
                              : new DefinitionDef(name, (String) null, loader);
        if (wrapped != null)
        {
          def.declaredAttributes.addAll(wrapped.declaredAttributes);
          def.declaredElements.addAll(wrapped.declaredElements);
        }
        // Nested <attribute name=...> and <element name=...> declarations become the macro's own
        // attributes and children.
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
        {
          if (!(c instanceof Element))
            continue;
          Element child = (Element) c;
          String childKind = child.getLocalName() != null ? child.getLocalName() : child.getTagName();
          String childName = child.getAttribute("name"); // NOI18N
          if ("attribute".equals(childKind) && childName.length() > 0) // NOI18N
            def.declaredAttributes.add(childName);
          else if ("element".equals(childKind) && childName.length() > 0) // NOI18N
            def.declaredElements.add(childName);
        }
      }
      else
      {
        continue;
      }
      synchronized (definitions)
      {
        // Whether Ant's defaults load before or after this, the antlib's definition is the one
        // kept.
        definitions.put(name, def);
      }
    }
  }

  /**
   * The definition of the task a presetdef wraps (its first element), if it is known.
   */
  private DefinitionDef getWrappedDef(Element presetdef)
  {
    // Only the first element child is examined; the method returns on it whether or not its
    // definition is found.
    for (Node c = presetdef.getFirstChild(); c != null; c = c.getNextSibling())
    {
      if (!(c instanceof Element))
        continue;
      Element child = (Element) c;
      String ns = child.getNamespaceURI();
      if (ns == null || ns.length() == 0)
        ns = ANT_NAMESPACE;
      // The wrapped task is looked up here when it is in this namespace, else in the provider's
      // grammar for its namespace; with no provider, a foreign namespace yields null.
      Grammar grammar = ns.equals(namespace) ? this
                        : provider != null ? provider.getGrammarForNamespace(ns) : null;
      String local = child.getLocalName() != null ? child.getLocalName() : child.getTagName();
      ElementDef wrapped = grammar != null ? grammar.getElementDefByName(local) : null;
      // A fixed structure def or a base grammar def is not a DefinitionDef, so it yields null and
      // the presetdef is built like a macro.
      return wrapped instanceof DefinitionDef ? (DefinitionDef) wrapped : null;
    }
    return null;
  }

  /**
   * The names of the tasks and types of this namespace.
   */
  public List getDefinitionNames()
  {
    ensureDefaults();
    synchronized (definitions)
    {
      // A snapshot taken under the lock, so callers can iterate while definitions are added.
      return new ArrayList(definitions.keySet());
    }
  }

  // Grammar -----------------------------------------------------------------------------------

  public ElementDef getElementDefByName(String localName)
  {
    ensureDefaults();
    // In the Ant namespace these three names are fixed and cannot be replaced by a definition of
    // the same name.
    if (ANT_NAMESPACE.equals(namespace))
    {
      if ("project".equals(localName)) // NOI18N
        return projectDef;
      if ("target".equals(localName)) // NOI18N
        return targetDef;
      if ("extension-point".equals(localName)) // NOI18N
        return extensionPointDef;
    }
    ElementDef def;
    synchronized (definitions)
    {
      def = (ElementDef) definitions.get(localName);
    }
    // The base grammar only supplies names that no task or type defines.
    if (def == null && baseGrammar != null)
      def = baseGrammar.getElementDefByName(localName);
    return def;
  }

  public AttributeDef getAttributeDefByName(String localName)
  {
    // Global attributes come only from the base grammar.
    return baseGrammar != null ? baseGrammar.getAttributeDefByName(localName) : null;
  }

  public Object getGrammarIdentifier()
  {
    return namespace;
  }

  public String getTargetNamespace()
  {
    return namespace;
  }

  public Annotation getAnnotation()
  {
    return null;
  }

  public String toString()
  {
    return "Ant grammar " + namespace; // NOI18N
  }

  // -------------------------------------------------------------------------------------------

  private ClassLoader getLoader(URLPath classpath)
  {
    ClassLoader loader = null;
    try
    {
      loader = provider != null ? provider.getClassLoader(classpath) : null;
    }
    catch (RuntimeException e)
    {
      // No IDE context (or no Ant configuration): Ant's own classes are used.
    }
    // Both a RuntimeException from the provider and a null loader fall back to the loader of
    // AntGrammar.
    return loader != null ? loader : AntGrammar.class.getClassLoader();
  }

  /**
   * Ant's own tasks and types, for the default namespace, read from Ant's defaults files once.
   */
  private synchronized void ensureDefaults()
  {
    // Other namespaces hold only what the registry and antlibs add.
    if (!ANT_NAMESPACE.equals(namespace))
      return;
    synchronized (definitions)
    {
      // Checked and set under the map's lock, which addDefinition and loadAntLib also take.
      if (defaultsLoaded)
        return;
      defaultsLoaded = true;
    }
    ClassLoader loader = getLoader(null);
    for (int i = 0; i < ANT_DEFAULTS.length; i++)
    {
      Properties defaults = new Properties();
      try
      {
        InputStream in = loader.getResourceAsStream(ANT_DEFAULTS[i]);
        // When the chosen loader lacks the file, the loader of this class is tried; a file found
        // in neither is skipped.
        if (in == null)
          in = AntGrammar.class.getClassLoader().getResourceAsStream(ANT_DEFAULTS[i]);
        if (in == null)
          continue;
        try
        {
          defaults.load(in);
        }
        finally
        {
          in.close();
        }
      }
      catch (java.io.IOException e)
      {
        continue;
      }
      // Sorted, so Ant's names follow any definitions added earlier in alphabetical order, tasks
      // before types.
      List names = new ArrayList(defaults.stringPropertyNames());
      Collections.sort(names);
      synchronized (definitions)
      {
        for (Iterator it = names.iterator(); it.hasNext(); )
        {
          String name = (String) it.next();
          // Definitions made by extensions win over Ant's.
          if (!definitions.containsKey(name))
            definitions.put(name, new DefinitionDef(name, defaults.getProperty(name), loader));
        }
      }
    }
  }

  /**
   * Offered on every task and type, whatever its class provides.
   */
  private static final String[] COMMON_TASK_ATTRIBUTES = { "id", "taskname", "description" }; // NOI18N

  // Element and attribute definitions -----------------------------------------------------------

  private abstract class AntElementDef implements ElementDef
  {
    final String name;

    AntElementDef(String name)
    {
      this.name = name;
    }

    public QualifiedName getQualifiedName()
    {
      // Qualified with the namespace of the grammar that created the def.
      return QualifiedName.getQualifiedName(namespace, name);
    }

    public boolean isReference()
    {
      return false;
    }

    public AttributeDef getAttributeDefByName(QualifiedName attrName)
    {
      // A null name gives null; otherwise the namespace and local name go to the subclass's
      // lookup.
      return attrName == null ? null : getAttributeDefByName(attrName.getNamespace(),
                                                             attrName.getName());
    }

    public Type getType()
    {
      return null;
    }

    public String getFixedValue()
    {
      return null;
    }

    public Annotation getAnnotation()
    {
      return null;
    }

    /** The names of the attributes the element takes. */
    public abstract List getAttributeNames();

    /** The names of the elements it may hold. */
    public abstract List getChildElementNames();

    public String toString()
    {
      return "<" + name + ">"; // NOI18N
    }
  }

  /**
   * project, target and extension-point: fixed attributes, holding tasks and types (and the
   * project also targets).
   */
  private final class StructureDef extends AntElementDef
  {
    private final List attributes;
    private final boolean isProject;

    StructureDef(String name, String[] attributes, boolean isProject)
    {
      super(name);
      List list = new ArrayList();
      Collections.addAll(list, attributes);
      // Unmodifiable, since getAttributeNames hands out this very list.
      this.attributes = Collections.unmodifiableList(list);
      this.isProject = isProject;
    }

    public ElementDef getElementDefByName(String ns, String localName)
    {
      // Inside a project, target and extension-point resolve to the fixed defs. Inside a target or
      // extension-point, target and project give null.
      if (isProject && ("target".equals(localName) || "extension-point".equals(localName))) // NOI18N
        return AntGrammar.this.getElementDefByName(localName);
      if (!isProject && ("target".equals(localName) || "project".equals(localName))) // NOI18N
        return null;
      // A child with another namespace, such as an antlib prefix, is looked up in the provider's
      // grammar for that namespace.
      if (ns != null && !ns.equals(namespace) && provider != null)
      {
        Grammar other = provider.getGrammarForNamespace(ns);
        return other != null ? other.getElementDefByName(localName) : null;
      }
      return AntGrammar.this.getElementDefByName(localName);
    }

    public AttributeDef getAttributeDefByName(String ns, String localName)
    {
      // The namespace is ignored; only the local name is checked against the fixed list.
      return attributes.contains(localName) ? new AntAttributeDef(localName) : null;
    }

    public List getAttributeNames()
    {
      return attributes;
    }

    public List getChildElementNames()
    {
      List names = new ArrayList();
      if (isProject)
      {
        names.add("target"); // NOI18N
        names.add("extension-point"); // NOI18N
      }
      // Each call builds a new list, which triggers ensureDefaults through getDefinitionNames.
      names.addAll(getDefinitionNames());
      return names;
    }
  }

  /**
   * A task or type (or an element nested in one): what it takes is found by Ant's introspection of
   * its class, or, for macros, from its declaration.
   */
  private class DefinitionDef extends AntElementDef
  {
    final String className;
    final ClassLoader loader;
    final List declaredAttributes = new ArrayList();
    final List declaredElements = new ArrayList();
    /**
     * Resolved once, lazily; typeResolved keeps a class that failed to load from being tried
     * again.
     */
    private Class type;
    private boolean typeResolved;

    DefinitionDef(String name, String className, ClassLoader loader)
    {
      super(name);
      this.className = className;
      this.loader = loader;
    }

    /**
     * Used for nested elements whose class introspection already gives, so nothing is loaded by
     * name.
     */
    DefinitionDef(String name, Class type, ClassLoader loader)
    {
      super(name);
      this.className = type.getName();
      this.loader = loader;
      this.type = type;
      this.typeResolved = true;
    }

    synchronized Class getElementClass()
    {
      if (!typeResolved)
      {
        typeResolved = true;
        if (className != null && className.length() > 0)
        {
          try
          {
            // initialize is false, so static initializers do not run just to list attributes.
            type = Class.forName(className, false, loader);
          }
          catch (Throwable t)
          {
            // A class that is missing (an optional task's library is absent) leaves the element
            // with no known content.
            type = null;
          }
        }
      }
      return type;
    }

    private IntrospectionHelper getHelper()
    {
      Class c = getElementClass();
      if (c == null)
        return null;
      try
      {
        // Any error while introspecting the class leaves the element with only declared content.
        return IntrospectionHelper.getHelper(c);
      }
      catch (Throwable t)
      {
        return null;
      }
    }

    public ElementDef getElementDefByName(String ns, String localName)
    {
      // A declared element has no class, so it takes only the common attributes and refid, and no
      // children.
      if (declaredElements.contains(localName))
        return new DefinitionDef(localName, (String) null, loader);
      IntrospectionHelper helper = getHelper();
      // The nested element map gives the child's class, so a nested element such as a fileset gets
      // its own introspected attributes.
      if (helper != null && helper.getNestedElementMap().containsKey(localName))
      {
        Class nested = (Class) helper.getNestedElementMap().get(localName);
        return new DefinitionDef(localName, nested, loader);
      }
      Class c = getElementClass();
      // Only when declared and introspected children miss does a TaskContainer accept any task, of
      // this or another namespace.
      if (c != null && TaskContainer.class.isAssignableFrom(c))
      {
        // Containers (sequential, parallel, ...) hold any task.
        if (ns != null && !ns.equals(namespace) && provider != null)
        {
          Grammar other = provider.getGrammarForNamespace(ns);
          return other != null ? other.getElementDefByName(localName) : null;
        }
        return AntGrammar.this.getElementDefByName(localName);
      }
      return null;
    }

    public AttributeDef getAttributeDefByName(String ns, String localName)
    {
      // An attribute with a namespace is never accepted on a task or type.
      if (ns != null && ns.length() > 0)
        return null;
      return getAttributeNames().contains(localName) ? new AntAttributeDef(localName) : null;
    }

    public List getAttributeNames()
    {
      // Order: declared, then introspected, then the common attributes and refid, each of the last
      // four only if absent. A macro declaring only "dest" gives [dest, id, taskname, description,
      // refid].
      List names = new ArrayList(declaredAttributes);
      IntrospectionHelper helper = getHelper();
      if (helper != null)
        names.addAll(helper.getAttributeMap().keySet());
      for (int i = 0; i < COMMON_TASK_ATTRIBUTES.length; i++)
      {
        if (!names.contains(COMMON_TASK_ATTRIBUTES[i]))
          names.add(COMMON_TASK_ATTRIBUTES[i]);
      }
      // References to defined types are made with refid.
      if (!names.contains("refid")) // NOI18N
        names.add("refid"); // NOI18N
      return names;
    }

    public List getChildElementNames()
    {
      List names = new ArrayList(declaredElements);
      IntrospectionHelper helper = getHelper();
      if (helper != null)
        names.addAll(helper.getNestedElementMap().keySet());
      Class c = getElementClass();
      // A container lists every task and type of this namespace after its own nested names.
      if (c != null && TaskContainer.class.isAssignableFrom(c))
        names.addAll(getDefinitionNames());
      return names;
    }
  }

  private final class AntAttributeDef implements AttributeDef
  {
    private final String attrName;

    AntAttributeDef(String attrName)
    {
      this.attrName = attrName;
    }

    public QualifiedName getQualifiedName()
    {
      // Attributes are always unqualified.
      return QualifiedName.getQualifiedName(null, attrName);
    }

    public String getName()
    {
      return attrName;
    }

    public String getTargetNamespace()
    {
      return null;
    }

    public boolean isReference()
    {
      return false;
    }

    public AttributeDef getReferencedAttributeDef()
    {
      return null;
    }

    public Type getType()
    {
      return null;
    }

    public String getFixedValue()
    {
      return null;
    }

    public Annotation getAnnotation()
    {
      return null;
    }

    public boolean equals(Object o)
    {
      // Equal by name alone, so separately created defs for one attribute compare equal; hashCode
      // agrees.
      return o instanceof AntAttributeDef && ((AntAttributeDef) o).attrName.equals(attrName);
    }

    public int hashCode()
    {
      return attrName.hashCode();
    }
  }
}
