package oracle.classloader;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import oracle.classloader.util.ClassLoadEnvironment;

/**
 * Provides objects that implement various strategies for finding
 * and loading classes and resources during a class loading operation.
 * Each static field of this class describes an individual search step
 * or a sequence of search steps, such as {@link #LOCAL_ONLY}. Search
 * policies can be combined to create more complex search sequences, e.g.
 * {@code ASK_MAIN.append("Main-then-Local", FIND_LOCAL)}.
 * The search steps of the predefined sequences are described in the
 * following sections.
 *
 * <h3>{@link #LOCAL_ONLY}</h3>
 * <ol>
 * <li>Checks if it has already loaded this class. If so the class is
 *     returned <b>DONE</b>.
 * <li>Otherwise search the local loader for the class.
 *     If found and loaded the class is returned <b>DONE</b>.
 * </ol>
 *
 * <h3>{@link #STANDARD}</h3>
 * <ol>
 * <li>Checks if it has already loaded this class. If so the class is
 *     returned <b>DONE</b>.
 * <li>Otherwise it delegates to the parent loader. If the parent returns
 *     a class, the class is returned <b>DONE</b>.
 * <li>Otherwise it delegates to each of the imports. If any of the imports
 *     returns a class, that class is returned <b>DONE</b>.
 * <li>Otherwise it searches the local loader for the class.
 *     If found and loaded the class is returned <b>DONE</b>.
 * <li>Otherwise it asks the loader of the search policy classes,
 *     as described for {@link #FIND_MAIN_CLASS}.
 * </ol>
 *
 * <h3>{@link #MAIN_AND_STANDARD}</h3>
 * <ol>
 * <li>Checks if it has already loaded this class. If so the class is
 *     returned <b>DONE</b>.
 * <li>Otherwise it delegates to the main policy class loader, using that
 *     loader's own search policy.
 * <li>Otherwise it delegates to the parent loader.
 * <li>Otherwise it delegates to each of the imports.
 * <li>Otherwise it searches the local loader for the class.
 * </ol>
 *
 * <h3>{@link #LOCAL_FIRST}</h3>
 * <ol>
 * <li>Checks if it has already loaded this class. If so the class is
 *     returned <b>DONE</b>.
 * <li>Otherwise it searches the local loader for the class.
 *     If found and loaded the class is returned <b>DONE</b>.
 * <li>Otherwise it delegates to the parent loader. If the parent returns
 *     a class, the class is returned <b>DONE</b>.
 * <li>Otherwise it delegates to each of the imports. If any of the imports
 *     returns a class, that class is returned <b>DONE</b>.
 * </ol>
 *
 * <h3>{@link #FIND_LOADED_CLASS}</h3>
 * <ol>
 * <li>Checks if it has already loaded this class. If so the class is
 *     returned <b>DONE</b>.
 * <li>Otherwise null is returned to the caller to indicate not found.
 * </ol>
 *
 * <h3>{@link #FIND_LOCAL}</h3>
 * <ol>
 * <li>Searches the local loader for the class, using the default code
 *     source search policy. If found and loaded the class is returned
 *     <b>DONE</b>.
 * </ol>
 *
 * @see PolicyClassLoader#getSearchPolicy PolicyClassLoader.getSearchPolicy()
 */
public abstract class SearchPolicy
{
  // Some hard-coded search policies for convenience

  /**
   * Search policy that will first check if the class is already
   * loaded, and if loaded return the class; otherwise return null
   * to indicate not found.
   * <p>
   * Note that if the class is already loaded by another class loader
   * instance, that class is not returned. This policy returns only
   * the class loaded by this class loader.
   * @see #FIND_LOCAL
   * @see #ASK_PARENT
   */
  public static final SearchPolicy FIND_LOADED_CLASS = new FindLoadedClass();

  /**
   * Search policy that will ask this loader's parent for a class.
   */
  public static final SearchPolicy ASK_PARENT = new AskParent();

  /**
   * SearchPolicy that asks this loader's parent for a class,
   * if the parent is a shared loader.
   */
  public static final SearchPolicy ASK_SHARED_PARENT = new AskSharedParent();

  /**
   * Search policy that will search the local loader for the class,
   * using the default code source search policy.
   */
  public static final SearchPolicy FIND_LOCAL = new FindLocal();

  /**
   * Search policy that will search the local loader only for names
   * that a web loader is allowed to override.
   */
  public static final SearchPolicy WEB_FIND_LOCAL = new WebFindLocal();

  /**
   * Search policy that will search the local loader only for names
   * that a web loader is not allowed to override.
   */
  public static final SearchPolicy WEB_OVERRIDE_ONLY = new JavaxServletOnly();

  /**
   * Search policy that asks the class loader of the search policy classes
   * for the requested class. Unless the main loader is the system loader,
   * this is done only on the first search.
   */
  public static final SearchPolicy FIND_MAIN_CLASS = new FindMain();

  /**
   * Search policy that asks the main application class loader
   * for a class. This may seem backwards, since the typical class loader
   * delegation structure asks the parent to perform a class load.
   */
  public static final SearchPolicy ASK_MAIN = new AskMain();

  /**
   * SearchPolicy to look in imported loaders.
   */
  public static final SearchPolicy CHECK_SHARED_LIBRARIES = 
    new CheckSharedLibraries();

  /**
   * The <b>Standard:</b> Search policy that attempts to search
   * in a fashion that is as close to the built-in SDK URLClassLoader
   * as possible.
   * <ol>
   * <li>Checks if it has already loaded this class. If so the class is
   *     returned <b>DONE</b>.
   * <li>Otherwise it delegates to the parent loader. If the parent returns
   *     a class, the class is returned <b>DONE</b>.
   * <li>Otherwise it delegates to each of the imports. If any of the imports
   *     returns a class, that class is returned <b>DONE</b>.
   * <li>Otherwise it searches the local loader for the class.
   *     If found and loaded the class is returned <b>DONE</b>.
   * <li>Otherwise it asks the loader of the search policy classes,
   *     as described for {@link #FIND_MAIN_CLASS}.
   * </ol>
   */
  public static final SearchPolicy STANDARD =
    new SearchSequence("Standard",
                       new SearchPolicy[] {
                         FIND_LOADED_CLASS,
                         ASK_PARENT,
                         CHECK_SHARED_LIBRARIES,
                         FIND_LOCAL,
                         FIND_MAIN_CLASS,
                       });

  /**
   * The <b>Standard at Bootstrap:</b> Search policy with the same steps
   * as {@link #STANDARD}, under its own name, for use during bootstrap.
   */
  public static final SearchPolicy BOOTSTRAP = 
    new SearchSequence("Standard-Bootstrap",
                       new SearchPolicy[] {
                         FIND_LOADED_CLASS,
                         ASK_PARENT,
                         CHECK_SHARED_LIBRARIES,
                         FIND_LOCAL,
                         FIND_MAIN_CLASS,
                       });

  /**
   * The <b>Standard without Imports:</b> Search policy that checks the
   * loaded classes, the parent and the local loader, without delegating
   * to any imported class loaders and without the {@link #FIND_MAIN_CLASS}
   * step of {@link #STANDARD}.
   */
  public static final SearchPolicy STANDARD_NO_IMPORTS =
    new SearchSequence("Standard-No-Imports",
                       new SearchPolicy[] {
                         FIND_LOADED_CLASS,
                         ASK_PARENT,
                         FIND_LOCAL,
                       });

  /**
   * The <b>Local First:</b> Search the local class loader before the parent
   * class loader and its imports.
   * <ol>
   * <li>Checks if it has already loaded this class. If so the class is
   *     returned <b>DONE</b>.
   * <li>Otherwise it searches the local loader for the class.
   * <li>Otherwise it delegates to the parent loader.
   * <li>Otherwise it delegates to each of the imports.
   * </ol>
   *
   * @see #LOCAL_ONLY
   */
  public static final SearchPolicy LOCAL_FIRST =
    new SearchSequence("Local-First",
                       new SearchPolicy[] {
                         FIND_LOADED_CLASS,
                         FIND_LOCAL,
                         ASK_PARENT,
                         CHECK_SHARED_LIBRARIES
                       });

  /**
   * SearchPolicy applied for allowing the web loader to override
   * classes or resources that it may override, searching locally first
   * for those names and after the parent for all other names.
   */
  public static final SearchPolicy WEB_LOCAL_FIRST = 
    new SearchSequence(
      "Web-Local-First",
      new SearchPolicy[] {FIND_LOADED_CLASS,
                          WEB_FIND_LOCAL,
                          ASK_PARENT,
                          WEB_OVERRIDE_ONLY,
                          CHECK_SHARED_LIBRARIES, });

  /**
   * The <b>Local Only:</b> Search the local class loader, without
   * checking the parent class loader.
   * <ol>
   * <li>Checks if it has already loaded this class. If so the class is
   *     returned <b>DONE</b>.
   * <li>Otherwise it searches the local loader for the class.
   *     If found and loaded the class is returned <b>DONE</b>.
   * </ol>
   *
   * @see #LOCAL_FIRST
   */
  public static final SearchPolicy LOCAL_ONLY =
    new SearchSequence("Local-Only",
                       new SearchPolicy[] {
                         FIND_LOADED_CLASS,
                         FIND_LOCAL,
                       });

  /**
   * The <b>Main and Standard:</b>
   * <ol>
   * <li>Checks if it has already loaded this class. If so the class is
   *     returned <b>DONE</b>.
   * <li>Otherwise it delegates to the main policy class loader, using that
   *     loader's own search policy.
   * <li>Otherwise it delegates to the parent loader.
   * <li>Otherwise it delegates to each of the imports.
   * <li>Otherwise it searches the local loader for the class.
   * </ol>
   */
  public static final SearchPolicy MAIN_AND_STANDARD =
    new SearchSequence("Main-and-Standard",
                       new SearchPolicy[] {
                         FIND_LOADED_CLASS,
                         ASK_MAIN,
                         ASK_PARENT,
                         CHECK_SHARED_LIBRARIES,
                         FIND_LOCAL,
                       });

  /**
   * Class loader policy to look in imported loaders for shared resources.
   */
  private static final SearchPolicy IMPORTED_LOADERS =
    new SearchSequence("Imported-Loaders",
                       new SearchPolicy[] {
                         FIND_LOADED_CLASS,
                         ASK_SHARED_PARENT,
                         CHECK_SHARED_LIBRARIES,
                         FIND_LOCAL,
                       });

  /**
   * Cached main loader, once found.
   */
  private static PolicyClassLoader mainLoader;

  /**
   * Get the latest class loader registered under the main loader name,
   * if any. The result is cached once found.
   */
  public static PolicyClassLoader getMainLoader()
  {
    // A null lookup result is not cached, so each call retries until a loader is found. After
    // that, the same instance is returned even if a newer loader is registered under the main
    // name.
    if (mainLoader == null)
      mainLoader = 
          ClassLoaderQuery.findLatestLoader(
              ClassLoadEnvironment.getMainLoaderName());
    return mainLoader;
  }

  private String name;

  /**
   * This name is what getName, toString and getSearchStepNames report.
   */
  protected SearchPolicy(String name)
  {
    this.name = name;
  }

  /**
   * Get this object's name -- the same as what called {@code toString()}.
   */
  public String getName()
  {
    return name;
  }

  /**
   * Get this object's name -- the same as what called {@code getName()}.
   */
  public String toString()
  {
    return name;
  }

  /**
   * Get the searches made by this object, as an array of search names,
   * in the order that searches will be made.
   * <p>
   * The base implementation of this method returns an array with
   * one element -- just the name of this object.  However, more elaborate
   * search policies -- for example, the results of chaining two search
   * sequences together -- may return an array representing the names of
   * each step in the list of searches.
   * @return the names of this object, as an array
   */
  public String[] getSearchStepNames()
  {
    // A single step reports only its own name. Sequences can return one entry per step.
    return new String[] {name};
  }

  /**
   * Create a new SearchPolicy that uses the given search policy
   * <i>before</i> the existing search policy (this).
   *
   * @param name  The name of the new search policy
   * @param sp    Another search policy
   * @return      A new search policy that calls {@code sp} and then
   *              calls {@code this}.
   */
  public SearchPolicy prepend(String name, SearchPolicy sp)
  {
    // The two policies are placed into a new two-step sequence under the new name. The receiver
    // itself is not changed.
    return new SearchSequence(name, new SearchPolicy[] { sp, this });
  }

  /**
   * Create a new SearchPolicy that uses the given search policy
   * <i>after</i> the existing search policy (this).
   *
   * @param name  The name of the new search policy
   * @param sp    Another search policy
   * @return      A new search policy that calls {@code this} and then
   *              calls {@code sp}.
   */
  public SearchPolicy append(String name, SearchPolicy sp)
  {
    // The receiver is not changed. The new sequence runs this policy's steps first, then sp.
    return new SearchSequence(name, new SearchPolicy[] { this, sp });
  }

  /**
   * Create a new SearchPolicy that uses the given search policy
   * after the existing search policy (this).
   *
   * @param name      The name of the new search policy
   * @param sp        Another search policy
   * @param position  Not used by this implementation
   * @return          A new search policy that calls {@code this} and then
   *                  calls {@code sp}.
   */
  public SearchPolicy insert(String name, SearchPolicy sp, SearchPolicy position)
  {
    // position is ignored, so the result is the same as append(name, sp).
    return new SearchSequence(name, new SearchPolicy[] { this, sp });
  }

  /**
   * Whether this search policy searches imported loaders.
   * Search policy objects that do so override this method to
   * return {@code true}.
   */
  public boolean doesCheckImports()
  {
    return false;
  }

  /**
   * Holding the loader's monitor serializes loads through one loader. Steps that delegate to other
   * loaders take those loaders' monitors while this one is still held.
   */
  public Class loadClass(String className,
                         PolicyClassLoader loader,
                         SearchMetrics metrics,
                         boolean calledFromChildPolicy)
  {
    synchronized (loader)
    {
      return getClass(className, loader, metrics, calledFromChildPolicy);
    }
  }

  /**
   * Load a class using the given class loader instance.
   * This method should be overriden by extending class to achieve any
   * customized behavior. The class is returned or null if not found.
   */
  protected abstract Class getClass(
      String className, 
      PolicyClassLoader loader, 
      SearchMetrics metrics,
      boolean calledFromChildPolicy);

  /**
   * Find a resource using the given class loader instance.
   * This method should be overriden by extending class to achieve any
   * customized behavior.
   */
  public abstract URL findResource(
      String resName, 
      PolicyClassLoader loader, 
      SearchMetrics metrics,
      boolean calledFromChildPolicy);

  /**
   * Gather all resources with the given name into {@code uniqueResults}.
   * This method should be overriden by extending class to achieve any
   * customized behavior.
   */
  public abstract void addAllResources(
      String resName, 
      List uniqueResults, 
      PolicyClassLoader loader, 
      SearchMetrics metrics,
      boolean calledFromChildPolicy) throws IOException;


  /**
   * Visit a set of reachable loaders.
   * @param visitor The visitor to invoke.
   * @param loader  The loader to search for classes or resources.
   * @param visitParents Whether to including visits to parents in
   *  the visit of loaders.
   * @param calledFromChildPolicy Whether this search was the direct
   *  result of another search policy.
   * @return {@code false} if the search should discontinue;
   *    otherwise {@code true}.
   */
  public abstract boolean visit(
      ClassLoaderVisitor visitor, 
      PolicyClassLoader loader, 
      boolean visitParents,
      boolean calledFromChildPolicy);


  /**
   * Search policy that will first check if the class is already
   * loaded, and if loaded return the class; otherwise return null
   * to indicate not found.
   * <p>
   * Note that if the class is already loaded by another class loader
   * instance, that class is not returned. This policy returns only
   * the class loaded by this class loader.
   * @see #FIND_LOCAL
   * @see #ASK_PARENT
   */
  public static class FindLoadedClass
    extends SearchPolicy
  {
    protected FindLoadedClass()
    {
      super("findLoadedClass");
    }

    protected final Class getClass(
        String className, 
        PolicyClassLoader loader, 
        SearchMetrics metrics,
        boolean calledFromChildPolicy)
    {
      // This returns only classes cached by this loader. A class loaded by another loader instance
      // is not found here.
      return loader.findCachedClass(
          className, 
          metrics, 
          calledFromChildPolicy);
    }

    public final URL findResource(
        String resName, 
        PolicyClassLoader loader, 
        SearchMetrics metrics,
        boolean calledFromChildPolicy)
    {
      // There is no resource cache, so resource searches always fall through to the next step.
      return null;
    }

    public final void addAllResources(
        String resName, 
        List uniqueResults, 
        PolicyClassLoader loader, 
        SearchMetrics metrics,
        boolean calledFromChildPolicy)
    { }

    /**
     * Nothing is visited, and returning true lets the visit continue with the next step.
     */
    public boolean visit(
        ClassLoaderVisitor visitor, 
        PolicyClassLoader loader, 
        boolean visitParents,
        boolean calledFromChildPolicy)
    {
      return true;
    }
  }

  /**
   * Search policy that will ask this loader's parent for a class.
   */
  public static class AskParent
    extends SearchPolicy
  {
    protected AskParent()
    {
      super("askParent");
    }

    protected Class getClass(
        String className, 
        PolicyClassLoader loader, 
        SearchMetrics metrics,
        boolean calledFromChildPolicy)
    {
      // false is passed here, where AskSharedParent passes true for the same argument.
      return loader.askParentForClass(className, metrics, false);
    }

    public URL findResource(
        String resName, 
        PolicyClassLoader loader, 
        SearchMetrics metrics,
        boolean calledFromChildPolicy)
    {
      return loader.askParentForResource(resName, metrics, false);
    }

    public void addAllResources(
        String resName, 
        List uniqueResults, 
        PolicyClassLoader loader, 
        SearchMetrics metrics,
        boolean calledFromChildPolicy)
      throws IOException
    {
      loader.askParentForAllResources(
        resName, uniqueResults, metrics, false);
    }

    public boolean visit(
        ClassLoaderVisitor visitor, 
        PolicyClassLoader loader, 
        boolean visitParents,
        boolean calledFromChildPolicy)
    {
      // Parents are visited only when visitParents is set. A missing parent returns true so the
      // visit continues.
      if (visitParents)
      {
        PolicyClassLoader parent = loader.parent();
        if (parent != null)
          return parent.visitUsingPolicy(visitor, visitParents, true);
      }

      return true;
    }
  }

  /**
   * SearchPolicy that asks this loader's parent for a class,
   * if the parent is a shared loader.
   */
  protected static class AskSharedParent
    extends SearchPolicy
  {
    protected AskSharedParent()
    {
      super("askSharedParent");
    }

    protected final Class getClass(
        String className, 
        PolicyClassLoader loader, 
        SearchMetrics metrics,
        boolean calledFromChildPolicy)
    {
      // Delegate to shared parent only.
      PolicyClassLoader parent = loader.parent();
      // With no parent or a non-shared parent, this returns null so the enclosing sequence moves
      // on to its next step. The last argument is true here, where AskParent passes false.
      if (parent == null || !parent.isSharedLoader())
        return null;

      return loader.askParentForClass(className, metrics, true);
    }

    public final URL findResource(
        String resName, 
        PolicyClassLoader loader, 
        SearchMetrics metrics,
        boolean calledFromChildPolicy)
    {
      // Delegate to shared parent only.
      PolicyClassLoader parent = loader.parent();
      // As in getClass and addAllResources in this class, this asks the parent only when it is
      // a shared loader.
      if (parent == null || !parent.isSharedLoader())
        return null;
      return loader.askParentForResource(resName, metrics, true);
    }

    public final void addAllResources(
        String resName, 
        List uniqueResults, 
        PolicyClassLoader loader, 
        SearchMetrics metrics,
        boolean calledFromChildPolicy)
      throws IOException
    {
      // Delegate to shared parent only.
      PolicyClassLoader parent = loader.parent();
      if (parent == null || !parent.isSharedLoader())
        return;
      loader.askParentForAllResources(resName, 
                                      uniqueResults, 
                                      metrics, 
                                      true);
    }

    public boolean visit(
        ClassLoaderVisitor visitor, 
        PolicyClassLoader loader, 
        boolean visitParents,
        boolean calledFromChildPolicy)
    {
      // Examine only the shared parent.
      PolicyClassLoader parent = loader.parent();
      // Only a shared parent is visited, and the visitParents flag is not checked first as
      // AskParent does.
      if (parent != null && parent.isSharedLoader())
        return parent.visitUsingPolicy(visitor, visitParents, true);
      return true;
    }
  }

  /**
   * Search policy that will search the local loader for the class,
   * using the default code source search policy.
   */
  public static class FindLocal
    extends SearchPolicy
  {
    protected FindLocal()
    {
      super("findLocal");
    }

    protected final Class getClass(
        String className, 
        PolicyClassLoader loader, 
        SearchMetrics metrics,
        boolean calledFromChildPolicy)
    {
      // The local search always uses the default code source policy, whatever the enclosing
      // sequence is.
      return loader.findLocalClass(CodeSourceSearchPolicy.DEFAULT, 
                                   className, 
                                   metrics);
    }

    public final URL findResource(
        String resName, 
        PolicyClassLoader loader, 
        SearchMetrics metrics,
        boolean calledFromChildPolicy)
    {
      return loader.findLocalResource(CodeSourceSearchPolicy.DEFAULT, 
                                      resName, 
                                      metrics);
    }

    public final void addAllResources(
        String resName, 
        List uniqueResults, 
        PolicyClassLoader loader, 
        SearchMetrics metrics,
        boolean calledFromChildPolicy)
    {
      loader.addAllLocalResources(CodeSourceSearchPolicy.DEFAULT, 
                                  resName,
                                  uniqueResults,
                                  metrics);
    }

    public boolean visit(
        ClassLoaderVisitor visitor, 
        PolicyClassLoader loader, 
        boolean visitParents,
        boolean calledFromChildPolicy)
    {
      // The visitor's own result decides whether the visit goes on to later steps.
      return visitor.visit(loader);
    }
  }

  /**
   * Search policy that will search the local loader, using the default
   * code source search policy, only for names that a web loader is
   * allowed to override.
   */
  public static class WebFindLocal 
    extends SearchPolicy
  {
    protected WebFindLocal()
    {
      super("webFindLocal");
    }

    protected final Class getClass(
        String className, 
        PolicyClassLoader loader, 
        SearchMetrics metrics,
        boolean calledFromChildPolicy)
    {
      // WebFindLocal and JavaxServletOnly split names by the same test, so each name is searched
      // locally by exactly one of them. In WEB_LOCAL_FIRST, names that may be overridden are
      // looked up locally before the parent. All other names return null here and reach the local
      // search only after ASK_PARENT.
      if (ClassLoadEnvironment.canWebLoaderOverrideClassOrResource(className))
      {
        return loader.findLocalClass(CodeSourceSearchPolicy.DEFAULT, 
                                     className, 
                                     metrics);
      }
      else
        return null;
    }

    public final URL findResource(
        String resName, 
        PolicyClassLoader loader, 
        SearchMetrics metrics, 
        boolean calledFromChildPolicy)
    {
      if (ClassLoadEnvironment.canWebLoaderOverrideClassOrResource(resName))
      {
        return loader.findLocalResource(CodeSourceSearchPolicy.DEFAULT, 
                                        resName, 
                                        metrics);
      }
      else
        return null;
    }

    public final void addAllResources(
        String resName, 
        List uniqueResults, 
        PolicyClassLoader loader, 
        SearchMetrics metrics,
        boolean calledFromChildPolicy)
    {
      if (ClassLoadEnvironment.canWebLoaderOverrideClassOrResource(resName))
      {
        loader.addAllLocalResources(CodeSourceSearchPolicy.DEFAULT, 
                                    resName,
                                    uniqueResults,
                                    metrics);
      }
    }

    public boolean visit(
        ClassLoaderVisitor visitor, 
        PolicyClassLoader loader, 
        boolean visitParents,
        boolean calledFromChildPolicy)
    {
      // The visit reports the whole loader without applying the name filter, because a visit
      // carries no name.
      return visitor.visit(loader);
    }
  }
  
  /**
   * Search policy that will search the local loader only for names
   * that a web loader is not allowed to override.
   */
  public static class JavaxServletOnly
    extends SearchPolicy
  {
    protected JavaxServletOnly()
    {
      super("webOverrideOnly");
    }

    protected final Class getClass(
        String className, 
        PolicyClassLoader loader, 
        SearchMetrics metrics,
        boolean calledFromChildPolicy)
    {
      // This is the complement of WebFindLocal's test. Names the web loader may not override are
      // searched locally only after the parent has had its turn.
      if (!ClassLoadEnvironment.canWebLoaderOverrideClassOrResource(className))
      {
        return loader.findLocalClass(CodeSourceSearchPolicy.DEFAULT, 
                                     className, 
                                     metrics);
      }
      else
        return null;
    }

    public final URL findResource(
        String resName, 
        PolicyClassLoader loader, 
        SearchMetrics metrics, 
        boolean calledFromChildPolicy)
    {
      if (!ClassLoadEnvironment.canWebLoaderOverrideClassOrResource(resName))
      {
        return loader.findLocalResource(CodeSourceSearchPolicy.DEFAULT, 
                                        resName, 
                                        metrics);
      }
      else
        return null;
    }

    public final void addAllResources(
        String resName, 
        List uniqueResults, 
        PolicyClassLoader loader, 
        SearchMetrics metrics,
        boolean calledFromChildPolicy)
    {
      if (!ClassLoadEnvironment.canWebLoaderOverrideClassOrResource(resName))
      {
        loader.addAllLocalResources(CodeSourceSearchPolicy.DEFAULT, 
                                    resName,
                                    uniqueResults,
                                    metrics);
      }
    }

    public boolean visit(
        ClassLoaderVisitor visitor, 
        PolicyClassLoader loader, 
        boolean visitParents,
        boolean calledFromChildPolicy)
    {
      // The visit reports the whole loader without applying the name filter, as WebFindLocal does.
      return visitor.visit(loader);
    }
  }

  /**
   * Search policy that asks the class loader of the search policy classes
   * for the requested class. Unless the main loader is the system loader,
   * this is done only on the first search.
   */
  public static class FindMain 
      extends SearchPolicy
  {
    /**
     * Read once, when FindMain is initialized. Only the exact, case-sensitive string "true"
     * enables it, and an absent property counts as "false", so changing the property later has no
     * effect.
     */
    private static final boolean isMainTheSystemLoader = 
      "true".equals(
        System.getProperty(
          "set.main.as.system.loader", 
          "false"));

    /**
     * Static, so it is shared by every loader and every FindMain instance. Once set, FindMain
     * returns null for all later names in all loaders. It is set before the load is tried, so a
     * lookup that fails still uses up the single attempt.
     */
    private static boolean triggered = false;

    protected FindMain()
    {
      super("findMain");
    }

    protected final Class getClass(
        String className, 
        PolicyClassLoader loader, 
        SearchMetrics metrics,
        boolean calledFromChildPolicy)
    {
      // When the system-loader property is "true", triggered is never set and every search asks
      // the defining loader of FindMain.
      if (!triggered)
      {
        if (!isMainTheSystemLoader)
          triggered = true;

        try
        {
          // This asks the loader that defined the search policy classes, not the loader passed in.
          // Only ClassNotFoundException is turned into null; any other error from the load
          // propagates to the caller.
          return this.getClass().getClassLoader().loadClass(className);
        }
        catch (ClassNotFoundException e)
        { }
      }

      return null;
    }

    public final URL findResource(
        String resName, 
        PolicyClassLoader loader, 
        SearchMetrics metrics,
        boolean calledFromChildPolicy)
    {
      // This step has no resource part, so resource searches pass on to the next step.
      return null;
    }

    public final void addAllResources(
        String resName, 
        List uniqueResults, 
        PolicyClassLoader loader, 
        SearchMetrics metrics,
        boolean calledFromChildPolicy)
    { }


    public boolean visit(
        ClassLoaderVisitor visitor, 
        PolicyClassLoader loader, 
        boolean visitParents,
        boolean calledFromChildPolicy)
    {
      // Nothing is visited, and returning true keeps the visit going.
      return true;
    }
  }

  /**
   * Search policy that asks the main application class loader
   * for a class. This may seem backwards, since the typical class loader
   * delegation structure asks the parent to perform a class load.
   */
  public static class AskMain extends SearchPolicy
  {
    private PolicyClassLoader mainLoader;

    protected AskMain()
    {
      super("askMain");
      // The main loader is captured once, when ASK_MAIN is built during SearchPolicy's static
      // initialization. A loader registered later under the main name is not picked up by this
      // instance.
      init();
    }

    private void init()
    {
      mainLoader = getMainLoader();
    }

    protected final Class getClass(
        String className, 
        PolicyClassLoader loader, 
        SearchMetrics metrics,
        boolean calledFromChildPolicy)
    {
      // The search uses the main loader's own policy, so that policy's steps apply instead of the
      // caller's. Passing false lets that policy's CheckSharedLibraries step search the main
      // loader's imports. loadClass also takes the main loader's monitor.
      return mainLoader.getSearchPolicy().loadClass(
          className, 
          mainLoader,
          metrics, 
          false);
    }

    public final URL findResource(
        String resName, 
        PolicyClassLoader loader, 
        SearchMetrics metrics,
        boolean calledFromChildPolicy)
    {
      // This goes through the main loader's getResource rather than a search policy, so metrics
      // are not passed on.
      return mainLoader.getResource(resName);
    }

    public final void addAllResources(
        String resName, 
        List uniqueResults, 
        PolicyClassLoader loader, 
        SearchMetrics metrics,
        boolean calledFromChildPolicy)
    {
      // Only the main loader's local resources are added, using the default code source policy.
      // Its parent and imports are not searched, which differs from findResource.
      mainLoader.addAllLocalResources(CodeSourceSearchPolicy.DEFAULT, 
                                      resName,
                                      uniqueResults,
                                      metrics);
    }

    public boolean visit(
        ClassLoaderVisitor visitor, 
        PolicyClassLoader loader, 
        boolean visitParents,
        boolean calledFromChildPolicy)
    {
      // Only the main loader itself is visited, not its parent or imports.
      return visitor.visit(mainLoader);
    }
  }

  /**
   * SearchPolicy to look in imported loaders.
   */
  public static class CheckSharedLibraries extends SearchPolicy
  {
    protected CheckSharedLibraries()
    {
      super("checkSharedLibraries");
    }

    /**
     * Returns true only in this class among the policies shown here. The base class returns false.
     */
    public boolean doesCheckImports()
    {
      return true;
    }

    protected final Class getClass(
        String className, 
        PolicyClassLoader loader, 
        SearchMetrics metrics,
        boolean calledFromChildPolicy)
    {
      // Imports are searched only when this step runs for a loader's own policy. IMPORTED_LOADERS
      // passes true here, so an imported loader's own imports are skipped and the search goes one
      // level deep. For example, if A imports B and B imports A, searching A's imports reaches B
      // but does not come back to A this way.
      if (!calledFromChildPolicy)
      {
        // The loop is bounded by this count, not by the array length, so the array returned next
        // must hold at least count entries. A count of zero skips the array fetch entirely.
        int count = loader.getImportedLoadersCount();
        if (count > 0)
        {
          PolicyClassLoader[] imports = loader.getImportedLoaders();
          int i;
          for (i = 0; i < count;  i++)
          {
            // Each import is searched in array order with IMPORTED_LOADERS: its cached classes,
            // then its parent only if that parent is shared, then its local classes. The first
            // non-null result wins, so earlier imports take priority. The CHECK_SHARED_LIBRARIES
            // step inside IMPORTED_LOADERS does nothing here because it receives true.
            Class clsSharedLoader
                = IMPORTED_LOADERS.loadClass(className, 
                                             imports[i], 
                                             metrics, 
                                             true);

            if ( clsSharedLoader != null )
            {
              return clsSharedLoader;
            }
          } // for loop ends
        }
      } 
      return null;
    }

    public final URL findResource(
        String resName, 
        PolicyClassLoader loader, 
        SearchMetrics metrics,
        boolean calledFromChildPolicy)
    {
      if (!calledFromChildPolicy)
      {
        int count = loader.getImportedLoadersCount();
        if (count > 0)
        {
          PolicyClassLoader[] imports = loader.getImportedLoaders();
          int i;
          for (i = 0; i < count;  i++)
          {
            URL resRoot = 
              IMPORTED_LOADERS.findResource(resName,
                                            imports[i],
                                            metrics, 
                                            true);            
            if ( resRoot != null )
            {
              return resRoot;
            }
          } // for loop ends
        }
      } 
      return null;
    }

    public final void addAllResources(
        String resName, 
        List uniqueResults, 
        PolicyClassLoader loader, 
        SearchMetrics metrics,
        boolean calledFromChildPolicy)
      throws IOException
    {
      if (!calledFromChildPolicy)
      {
        int count = loader.getImportedLoadersCount();
        if (count > 0)
        {
          PolicyClassLoader[] imports = loader.getImportedLoaders();
          int i;
          for (i = 0; i < count;  i++)
          {
            // Unlike the single-result searches, every import adds its matches and none stops the
            // loop early.
            IMPORTED_LOADERS.addAllResources(resName, 
                                             uniqueResults, 
                                             imports[i], 
                                             metrics,
                                             true);
          }
        }
      }
    }

    public boolean visit(
        ClassLoaderVisitor visitor, 
        PolicyClassLoader loader, 
        boolean visitParents,
        boolean calledFromChildPolicy)
    {
      if (!calledFromChildPolicy)
      {
        int count = loader.getImportedLoadersCount();
        if (count > 0)
        {
          PolicyClassLoader[] imports = loader.getImportedLoaders();
          for (int i = 0; i < count;  i++)
          {
            PolicyClassLoader importedLoader = imports[i];
            // The whole visit stops as soon as any import's visit returns false, and the remaining
            // imports are not visited.
            if (!IMPORTED_LOADERS.visit(
                  visitor, 
                  importedLoader, 
                  visitParents, 
                  true))
              return false;
          }
        }
      }
      return true;
    }
  }
}
