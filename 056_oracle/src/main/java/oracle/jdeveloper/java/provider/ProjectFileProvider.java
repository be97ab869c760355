package oracle.jdeveloper.java.provider;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.ide.Context;
import oracle.ide.compiler.BuildSystemListener;
import oracle.ide.compiler.BuildSystemVetoException;
import oracle.ide.model.Observer;
import oracle.ide.model.Project;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.jdeveloper.compiler.OjcConfiguration;
import oracle.jdeveloper.java.JavaClassLocator;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.java.locator.JdevClassLocatorFactory;
import oracle.jdeveloper.java.locator.ProjectClassLocator;
import oracle.jdeveloper.library.ProjectLibrary;

/**
 * A CachedFileProvider bound to a Project, which uses the project's class locator
 * and flushes its caches when the project is loaded, closed, changed or built.
 */
public class ProjectFileProvider extends JavaManager
{
   ////////////////////////////////////////////////////////////////////////////////////////
   // STATICS
   ////////////////////////////////////////////////////////////////////////////////////////

   static
   {
      // Get compiler.
      oracle.ide.compiler.Compiler compiler = oracle.ide.compiler.Compiler.getCompiler();
      // Register build system listener to refresh the project provider after a build.
      if (compiler != null)
      {
         // Accomplish this via a simple anonymous BuildSystemListener.
         BuildSystemListener listener = new BuildSystemListener()
         {

            // Holds the context of the build in progress, between buildWillStart and
            // buildFinished.
            private Context _lastContext;

            {
               initFields();
            }


            private void initFields()
            {
               _lastContext = null;
            }


            public void buildWillStart(Context context) throws BuildSystemVetoException
            {
               // Save last context.    
               _lastContext = context;
            }


            public void buildFinished(int errorCount, int warningCount, int infoCount) throws BuildSystemVetoException
            {
               // A buildFinished without a recorded start is ignored.
               if (_lastContext != null)
               {
                  // Get context project and ignore others.
                  Project project = _lastContext.getProject();
                  // Get corresponding FileProvider and if non-null it is a ProjectFileProvider and handle build end.
                  ProjectFileProvider provider = lookupFileProvider(project);
                  // lookupFileProvider never creates a provider, so projects without one are
                  // skipped.
                  if (provider != null)
                  {
                     // After a build the classloader is stale (since .class files updated).
                     provider.handleProjectPathsChange();
                  }
                  // Reset so that a later buildFinished with no matching start does nothing.
                  _lastContext = null;
               }
            }

         };
         // Register listener with compiler.
         oracle.ide.compiler.Compiler.getCompiler().addBuildSystemListener(listener);
      }
   }


   /////////////////////////////////////////////////////////////////////////////////
   // FILE PROVIDER CACHE by PROJECT STUFF.
   /////////////////////////////////////////////////////////////////////////////////
   private static Map _providerMap = new HashMap(20);


   /**
    * Return the shared provider for the given project, creating and caching one if needed.
    */
   public static ProjectFileProvider getInstance(Project project)
   {
      // Lookup and creation happen under one lock, so concurrent callers share a single provider
      // per project.
      synchronized (_providerMap)
      {
         ProjectFileProvider provider = (ProjectFileProvider) _providerMap.get(project);
         if (provider == null)
         {
            // The IDE context: a loaded file's text is its node's buffer, the one its editor shows.
            ProviderContext context = new JdevProviderContext(false);
            // The three-argument constructor puts the new provider into _providerMap itself; its
            // nested lock on the same map is reentrant.
            provider = new ProjectFileProvider(context, project, _providerMap);
         }
         return provider;
      }
   }


   /**
    * Utility allowing ProjectFileProvider to be located from given project.
    */
   private static ProjectFileProvider lookupFileProvider(Project project)
   {
      // Unlike getInstance, this never creates a provider.
      synchronized (_providerMap)
      {
         return (ProjectFileProvider) _providerMap.get(project);
      }
   }


   /////////////////////////////////////////////////////////////////////////////////
   // INSTANCE STUFF
   /////////////////////////////////////////////////////////////////////////////////
   private JavaClassLocator _locator;
   private Project _project;
   private int _j2se;
   private Map _cache;
   protected Object _locatorLock;
   protected Observer _projectObserver;


   public Project getProject()
   {
      return _project;
   }

   /**
    * Create a ProjectFileProvider bound to the given Project and ProviderContext.
    */
   public ProjectFileProvider(ProviderContext context, Project project)
   {
      // initFields must run before the attach below, because it builds _projectObserver.
      super(context);
      // Initialize instance fields.
      initFields();
      // Store given references.
      _project = project;
      // Listen to project notifications.
      _project.attach(_projectObserver);
   }


   /**
    * Create a ProjectFileProvider bound to the given Project and ProviderContext, and
    * register it in the given cache of providers.
    */
   public ProjectFileProvider(ProviderContext context, Project project, Map cache)
   {
      // The delegated constructor attaches to the project before the provider is registered in the
      // cache.
      this(context, project);
      // Save cache for use in handleProjectClose to clear out project.
      _cache = cache;
      // Add to cache.
      synchronized (_cache)
      {
         _cache.put(project, this);
      }
   }


   private void initFields()
   {
      // Default to J2SE 1.5 level until the project configuration is fetched.
      _j2se = 3;
      _cache = null;

      // A distinct object per instance, used only as the monitor guarding _locator.
      _locatorLock = new Object[] { "LOCATOR_LOCK", this };

      // Anonymous project listener to catch load, close, and path change events.
      _projectObserver = new Observer()
      {
         public void update(Object observed, UpdateMessage change)
         {
            // Notifications about any object other than this provider's project are ignored.
            if (observed == _project)
            {
               int id = change.getMessageID();
               if ((id == UpdateMessage.OBJECT_OPENED) || (id == UpdateMessage.OBJECT_RELOADED))
               {
                  handleProjectLoad();
               }
               else if (id == UpdateMessage.PROPERTY_SET)
               {
                  // Only classpath and sourcepath changes invalidate the locator; other property
                  // changes just refresh the JDK level.
                  if (change.containsProperty("classPath") || change.containsProperty("sourcePath"))
                  {
                     handleProjectPathsChange();
                  }
               }
               else if ((id == UpdateMessage.CHILD_ADDED) || (id == UpdateMessage.CHILD_REMOVED)
                     || (id == UpdateMessage.CHILD_RENAMED))
               {
                  handleProjectContentsChange();
               }
               else if (id == UpdateMessage.OBJECT_CLOSED)
               {
                  // After close the provider is out of the cache and detached, so the JDK level is
                  // not refreshed.
                  handleProjectClose();
                  // Skip remainder for close since project is no longer used.
                  return;
               }
               else if (id == UpdateMessage.OBJECT_CLOSING)
               {
                  // Closing is ignored entirely; cleanup waits for OBJECT_CLOSED.
                  return;
               }
               // Every other message about the project, including unlisted IDs, refreshes the
               // target JDK level.
               fetchTargetJdkVersion();
            }
         }
      };
   }


   /**
    * Removing the entry makes a later getInstance build a fresh provider for the same project.
    */
   protected void handleProjectClose()
   {
      // Remove self from cache if there is one.
      if (_cache != null)
      {
         synchronized (_cache)
         {
            _cache.remove(_project);
         }
      }
      // Detach from project.
      _project.detach(_projectObserver);
      // Flush all cached data.
      clearAllData();
      // Clear the link to the classloader chain, if set up.
      clearClassLoader();

   }


   /**
    * A load discards all data, whereas a path change only flushes caches and compiled info.
    */
   protected void handleProjectLoad()
   {
      synchronized (_locatorLock)
      {
         // Any previous data is now invalid.
         clearAllData();
         // Project reloads have new path, so must do recreation lazily after load.
         _locator = null;
         // Clear existing classloader as must now be invalid.
         clearClassLoader();
      }
   }


   protected void handleProjectPathsChange()
   {
      synchronized (_locatorLock)
      {
         // Flush caches.
         flushCache();
         // Clear compiled info.
         clearCompiledInfo();
         // Force classpath etc locator recreation.
         _locator = null;
         // Clear existing classloader as must now be invalid.
         clearClassLoader();
      }
   }


   /**
    * Adding, removing or renaming children keeps the locator and flushes only the found cache.
    */
   protected void handleProjectContentsChange()
   {
      synchronized (_locatorLock)
      {
         flushFoundCache();
      }
   }


   /**
    * The locator is built lazily under the lock, after any load or path change has cleared it.
    */
   @Override
   public JavaClassLocator getClassLocator()
   {
      synchronized (_locatorLock)
      {
         if (_locator == null)
         {
            _locator = JdevClassLocatorFactory.getProjectLocator(_project);
         }
         return _locator;
      }
   }


   /**
    * A locator that was never built is left for lazy creation; the flushes below run outside the
    * lock.
    */
   public void reloadClassLocator()
   {
      synchronized (_locatorLock)
      {
         if (_locator != null)
         {
            _locator = JdevClassLocatorFactory.getProjectLocator(_project);
         }
      }
      flushCache();
      clearCompiledInfo();
      clearClassLoader();
   }


   public SourceClass getProjectSourceClass(String fqClassName)
   {
      JavaClassLocator locator = getClassLocator();
      // Any other locator type yields null.
      if (locator instanceof ProjectClassLocator)
      {
         ProjectClassLocator projectLocator = (ProjectClassLocator) locator;
         // Get URL of corresponding project source file.
         URL projectSourceURL = projectLocator.getProjectSourceURL(fqClassName, true);
         // If projectSourceURL is non-null then is definitely project source only so provide.
         if (projectSourceURL != null)
         {
            // The source class remains the same so we can manage using the caching
            // in the CachedFileProvider method.
            return getSourceClass(fqClassName);
         }
         // Determine if from this project or a referenced one or no project else.
         URL nonProjectSourceURL = projectLocator.getNonProjectSourceURL(fqClassName);
         // If non-null then definitely NOT from this project (referenced or other), so abort.
         if (nonProjectSourceURL != null)
         {
            // A class sourced outside this project is rejected even if it is resolvable.
            return null;
         }
         // Otherwise it is unresolved or does not exist, in either of which cases need to determine
         // if found source file is from this project or not.
         SourceClass sourceClass = getSourceClass(fqClassName);
         // A class that cannot be resolved at all yields null.
         if (sourceClass == null)
         {
            return null;
         }
         // Get the owning source file of the source class.
         SourceFile sourceFile = sourceClass.getOwningSourceFile();
         // Get URL of source class from source file.
         URL sourceURL = sourceFile.getURL();
         // If the source URL lies in the source path of this project or a project it
         // depends on, then use it.
         if (isProjectSourceURL(sourceURL)) { return sourceClass; }
      }
      // Not a project source class, or unexpected locator.
      return null;
   }


   /**
    * Pathing/access utility used to determine if a given source URL is in a
    * pathed source folders for either the project associated with this provider,
    * or in any of the project it references either directly or transitively.
    */
   protected boolean isProjectSourceURL(URL sourceURL)
   {
      // It is from a project of interest only if it is actually in one of the project trees
      // that are referenced directly or indirectly by our given project of interest.
      // This requires looking at both sourcepath for top-level project, plus that of referenced
      // ones, and then recursing into them in turn. Rather than maintain a separate data structure
      // use ProjectClassLocator methods to access these data in a consistent way.
      // Start off with this project as the root.
      List processList = new ArrayList();
      // Breadth-first walk over this project and the projects it references, directly or
      // transitively.
      processList.add(_project);
      // Keep a list of those done already.
      List doneList = new ArrayList();
      // To determine if actually from project just go through each project from the
      // process list until either have been through the whole process list, or
      // have found that it is from the project.
      while (processList.size() > 0)
      {
         // Get next project to check and mark it as done.
         Project checkProject = (Project) processList.remove(0);
         // The done list stops reference cycles from looping forever.
         doneList.add(checkProject);
         // Check if project paths contain given URL and stop if is in one of these trees.
         URLPath path = ProjectClassLocator.getSourcePathFor(checkProject);
         if (pathContainsURL(path, sourceURL)) { return true; }

         // Queue any referenced projects not yet done for future processing (avoid repetition and infinite loops
         // in short).
         Collection dependencies = ProjectClassLocator.getDependentsFor(checkProject);
         Iterator iterator = dependencies.iterator();
         while (iterator.hasNext())
         {
            Object dependent = iterator.next();
            // Only use project library dependents.
            if (dependent == null)
               continue;
            // Only ProjectLibrary dependents lead to further projects; other entries are skipped.
            if (dependent instanceof ProjectLibrary)
            {
               Project dependentProject = (Project) ((ProjectLibrary) dependent).getSource();
               // Only queue ones that are not already done.
               if (doneList.contains(dependentProject))
                  continue;
               processList.add(dependentProject);
            }
         }

      }
      // Not found in any project pathing, so return answer.
      return false;
   }


   /**
    * Null path entries count as an empty path, giving false.
    */
   protected static boolean pathContainsURL(URLPath path, URL url)
   {
      URL pathURLs[] = path.getEntries();
      int count = (pathURLs != null) ? pathURLs.length : 0;
      for (int i = 0; i < count; i++)
      {
         if (URLFileSystem.isBaseURLFor(pathURLs[i], url)) { return true; }
      }
      return false;
   }


   private void fetchTargetJdkVersion()
   {
      OjcConfiguration ojcConfig = OjcConfiguration.getInstance(_project);
      int j2se;
      // A JDK 1.5 or higher configuration gives 3, the same value initFields starts with; anything
      // older gives 2.
      if (ojcConfig.isJDK15OrHigher())
      {
         j2se = 3;
      }
      else
      {
         j2se = 2;
      }
      _j2se = j2se;
   }


   /**
    * Until the first project message arrives, this returns the initial value 3.
    */
   protected int getTargetJdkVersion()
   {
      return _j2se;
   }
}
