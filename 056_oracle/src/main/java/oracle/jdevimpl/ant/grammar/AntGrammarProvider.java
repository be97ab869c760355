/*
 * Builds and serves Ant XML grammars keyed by namespace, layered over a base grammar provider. The
 * constructor creates the core Ant grammar on top of a shared grammar parsed from ant.xsd, then
 * walks the extension registry's antlibs, tasks and types, creating or reusing one AntGrammar per
 * namespace through findOrCreateGrammar. An antlib is loaded either from a schema resource, whose
 * built grammars become base grammars of their namespaces, or from an antlib descriptor found
 * through a class loader made from the project's Ant run configuration plus the antlib classpath.
 * Namespaces requested later get a new AntGrammar on first lookup.
 */
package oracle.jdevimpl.ant.grammar;

import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.GrammarException;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.grammar.LayeredGrammarProvider;
import oracle.bali.xml.grammar.schema.OracleSchemaFactory;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.util.Assert;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdeveloper.ant.AntRunConfiguration;
import oracle.jdevimpl.ant.registry.AntRegistry;
import oracle.jdevimpl.ant.registry.AntlibInfo;
import oracle.jdevimpl.ant.registry.TaskInfo;
import oracle.jdevimpl.ant.registry.TypeInfo;

/**
 * Ant grammar provider
 */
public class AntGrammarProvider extends LayeredGrammarProvider
{
  /**
   * Namespace to AntGrammar map, handed to the superclass as the layer map; insertion order is
   * kept, so the core Ant namespace comes first.
   */
  LinkedHashMap grammars;

  /**
   * Must run before any grammar is built, because findOrCreateGrammar and getBaseAntGrammar use
   * these two fields; the constructor calls it right after super.
   */
  private void initialize()
  {
    grammars = new LinkedHashMap();
    schemaFactory = new OracleSchemaFactory();
  }

  /**
   * The base (ant.xsd) grammar. This is shared by all providers.
   */
  private static SoftReference baseGrammarRef;
  /**
   * Guards the lazy load of the static baseGrammarRef, which every provider instance shares.
   */
  private static final Object BASE_GRAMMAR_LOCK = new Object();

  private static final String ANT_SCHEMA = "/oracle/jdevimpl/ant/ant.xsd";

  private OracleSchemaFactory schemaFactory;

  private JDevXmlContext context;

  public AntGrammarProvider(GrammarProvider base,
                            JDevXmlContext context)
  {
    super(base);
    initialize();
    
    // Set before loadExtensionGrammars, whose class loaders read the project and the document from
    // this context.
    this.context = context;

    //
    // Construct the default ant: grammar, based on ant.xsd.
    //
    AntGrammar grammar = new AntGrammar(this,
                                        "antlib:org.apache.tools.ant");
    // If ant.xsd fails to load, getBaseAntGrammar returns null and that null is passed on as the
    // base grammar.
    grammar.setBaseGrammar(getBaseAntGrammar());
    grammars.put("antlib:org.apache.tools.ant",
                 grammar);

    //
    // Load grammars added by extensions.
    //
    loadExtensionGrammars();
  }

  public JDevXmlContext getContext()
  {
    return context;
  }

  protected Map getLayerGrammarMap()
  {
    return grammars;
  }

  @Override
  protected Grammar getLayerGrammarForNamespace(String targetNamespace)
  {
    // A null namespace creates nothing here and goes straight to the superclass lookup.
    if (targetNamespace != null)
    {
      //
      // Lazily create an AntGrammar on demand.
      //
      findOrCreateGrammar(targetNamespace);
    }

    return super.getLayerGrammarForNamespace(targetNamespace);
  }

  /**
   * Returns the grammar representing the base ant.xsd schema. Since
   * this is an immutable grammar, it can be shared safely by several
   * layered grammar providers.
   *
   * <p>This also remembers the base grammar in a SoftReference,
   * allowing Ant documents to share the ant.grammar in memory, and
   * avoid the parsing costs of reparsing the base schema.
   */
  private Grammar getBaseAntGrammar()
  {
    Grammar grammar;

    synchronized (BASE_GRAMMAR_LOCK)
    {
      // The soft reference may have been cleared by the garbage collector, in which case the
      // schema is parsed again and a new reference stored.
      grammar = baseGrammarRef == null
                ? null
                : (Grammar)baseGrammarRef.get();

      if (grammar == null)
      {
        Assert.startTiming(AntGrammar.class.getName() +
                           ".getBaseAntGrammar", null, false);

        URL url = AntGrammar.class.getResource(ANT_SCHEMA);

        try
        {
          Grammar []grammars = schemaFactory.buildSchemas(url);

          // Only the first grammar built from ant.xsd is used; if none is built, nothing is cached
          // and the next call tries again.
          if (grammars.length > 0)
          {
            grammar = grammars[0];
            baseGrammarRef = new SoftReference(grammar);
          }
        }
        catch(GrammarException ge)
        {
          // A schema error shows a dialog and leaves grammar null; the finally block still closes
          // the timing either way.
          ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                              ge);
        }
        finally
        {
          Assert.endTiming(AntGrammar.class.getName() +
                           ".getBaseAntGrammar",
                           "Loaded Ant schema from " +
                           URLFileSystem.getPlatformPathName(url),
                           null, false);
        }
      }
    }

    return grammar;
  }

  private AntGrammar findOrCreateGrammar(String namespace)
  {
    AntGrammar grammar = (AntGrammar)grammars.get(namespace);

    if (grammar == null)
    {
      grammar = new AntGrammar(this, namespace);
      grammars.put(namespace, grammar);
    }

    return grammar;
  }

  /**
   * Load Ant grammars contributed by extensions.
   */
  private void loadExtensionGrammars()
  {
    AntRegistry registry = AntRegistry.getExtensionAntRegistry();

    // Antlibs are processed before tasks and types, so grammars set up from antlib schemas or
    // descriptors already exist when tasks and types are added.
    List antlibs = registry.getAntlibList();

    for (Iterator iterator = antlibs.iterator();
         iterator.hasNext();)
    {
      AntlibInfo antlib = (AntlibInfo)iterator.next();
      loadAntlib(antlib);
    }

    List tasks = registry.getTaskList();
    for (Iterator iterator = tasks.iterator();
         iterator.hasNext();)
    {
      TaskInfo task = (TaskInfo)iterator.next();
      String namespace = task.getNamespace();

      // A task or type registered without a namespace is added to the core Ant grammar.
      if (namespace == null)
      {
        namespace = "antlib:org.apache.tools.ant";
      }

      AntGrammar grammar = findOrCreateGrammar(namespace);
      grammar.addTask(task);
    }

    List types = registry.getTypeList();
    for (Iterator iterator = types.iterator();
         iterator.hasNext();)
    {
      TypeInfo type = (TypeInfo)iterator.next();
      String namespace = type.getNamespace();

      if (namespace == null)
      {
        namespace = "antlib:org.apache.tools.ant";
      }

      AntGrammar grammar = findOrCreateGrammar(namespace);
      grammar.addType(type);
    }
  }

  private void loadAntlib(AntlibInfo antlib)
  {
    URLPath classpath = antlib.getClassPath();
    String  schema    = antlib.getSchema();

    // A schema, when given, takes precedence and the antlib's namespace and file are not read.
    if (schema != null)
    {
      loadSchema(schema, classpath);
    }
    else
    {
      String namespace = antlib.getNamespace();

      if (namespace != null)
      {
        AntGrammar grammar = findOrCreateGrammar(namespace);

        String file = antlib.getFile();

        URL url = null;
        // An explicit file is resolved through the class loader; otherwise the path is derived
        // from the namespace, which yields null for a namespace not starting with "antlib:",
        // leaving a created grammar with nothing loaded into it.
        if (file != null)
        {
          ClassLoader loader = getClassLoader(classpath);
          url = loader.getResource(file);
        }
        else
        {
          url = getAntlibFile(namespace, classpath);
        }

        if (url != null)
        {
          grammar.loadAntLib(url, classpath);
        }
      }
    }
  }

  private void loadSchema(String schema, URLPath classpath)
  {
    ClassLoader loader = getClassLoader(classpath);
    URL url = loader.getResource(schema);

    if (url != null)
    {
      try
      {
        Grammar []grammars = schemaFactory.buildSchemas(url);

        // Each built grammar becomes the base of the grammar for its own target namespace, so one
        // schema file can feed several namespaces, and a later schema for the same namespace
        // replaces the earlier base.
        for (int i = 0; i < grammars.length; i++)
        {
          String namespace = grammars[i].getTargetNamespace();
          AntGrammar grammar = findOrCreateGrammar(namespace);

          grammar.setBaseGrammar(grammars[i]);
        }
      }
      catch(GrammarException ge)
      {
        // Errors are only printed; since buildSchemas throws before the loop, no grammar from this
        // schema is assigned.
        ge.printStackTrace();
      }
    }
    else
    {
      Assert.print("Antlib schema not found: " + schema);
    }
  }

  protected ClassLoader getClassLoader(URLPath classpath)
  {
    // A fresh configuration receives a copy of the project settings, so setting the build file
    // below does not alter the project's own configuration.
    AntRunConfiguration config = new AntRunConfiguration();

    Project project = context.getProject();

    if (project != null)
    {
      AntRunConfiguration projectConfig =
        AntRunConfiguration.getInstance(project);

      projectConfig.copyTo(config);
    }

    config.setBuildfile(context.getIdeDocument().getURL());

    ClassLoader parent = config.getAntClassLoader(project);

    // Antlib classpath entries are layered as a child loader over the Ant class loader; by
    // standard URLClassLoader delegation the parent is asked first.
    if (classpath != null)
    {
      return new URLClassLoader(classpath.getEntries(),
                                parent);
    }
    else
    {
      return parent;
    }
  }

  protected URL getAntlibFile(String namespace, URLPath classpath)
  {
    if (namespace.startsWith("antlib:"))
    {
      // For example "antlib:org.example.tasks" becomes "org/example/tasks/antlib.xml".
      String file = namespace.substring("antlib:".length()).replace('.', '/') +
                    "/antlib.xml";

      ClassLoader loader = getClassLoader(classpath);
      return loader.getResource(file);
    }

    return null;
  }
}
