package oracle.classloader;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import oracle.classloader.util.ClassLoadEnvironment;

/**
 * The strategy interface defining a single stage in a search sequence.
 */
public abstract class SearchPolicy {
  /**
   * A search step which looks for a cached class already loaded by the search loader.
   */
  public static final SearchPolicy FIND_LOADED_CLASS = new FindLoadedClass();
  
  /**
   * Yields only classes the search loader has already cached; it never finds resources and has
   * nothing to visit.
   */
  public static class FindLoadedClass extends SearchPolicy {
    
    protected FindLoadedClass() {
      super("findLoadedClass");
    }
    
    protected final Class getClass(String className, PolicyClassLoader loader, SearchMetrics metrics,
                                   boolean fromChild) {
      // fromChild is handed on unchanged, so the cache lookup can tell a request from a neighbor
      // loader apart from a direct one.
      return loader.findCachedClass(className, metrics, fromChild);
    }
    
    public final URL findResource(String name, PolicyClassLoader loader, SearchMetrics metrics, boolean fromChild) {
      return null;  // not applicable for resources
    }
    
    public final void addAllResources(String name, List dest, PolicyClassLoader loader, SearchMetrics metrics,
                                      boolean fromChild) {
      // Not applicable for resources
    }
    
    public boolean visit(ClassLoaderVisitor visitor, PolicyClassLoader loader, boolean visitNonSharedParents,
                         boolean fromChild) {
      return true;  // nothing to visit
    }
    
  }
  
  /**
   * A search step that forwards the search up the tree to the parent loader.
   */
  public static final SearchPolicy ASK_PARENT = new AskParent();

  /**
   * Delegates unconditionally to the parent. ASK_SHARED_PARENT differs in checking that the parent
   * is a shared loader and in passing true instead of false.
   */
  public static class AskParent extends SearchPolicy {
    
    protected AskParent() {
      super("askParent");
    }
    
    protected Class getClass(String className, PolicyClassLoader loader, SearchMetrics metrics, boolean fromChild) {
      return loader.askParentForClass(className, metrics, false);
    }
    
    public URL findResource(String name, PolicyClassLoader loader, SearchMetrics metrics, boolean fromChild) {
      return loader.askParentForResource(name, metrics, false);
    }
    
    public void addAllResources(String name, List dest, PolicyClassLoader loader, SearchMetrics metrics,
                                boolean fromChild) throws IOException {
      loader.askParentForAllResources(name, dest, metrics, false);
    }
    
    public boolean visit(ClassLoaderVisitor visitor, PolicyClassLoader loader, boolean visitNonSharedParents,
                         boolean fromChild) {
      // The parent is walked only when non-shared parents are wanted. Otherwise the step returns
      // true, and the walk goes on with the next step.
      if (visitNonSharedParents) {
        PolicyClassLoader parent = loader.parent();
        if (parent != null)
          return parent.visitUsingPolicy(visitor, visitNonSharedParents, true);
      }
      return true;
    }
    
  }

  /**
   * A search step that forwards the search up the tree to the parent loader only if the immediate parent is a shared
   * library loader. If the search loader has no parent or the parent is not a shared library loader, then the step
   * fails. It is used by shared library loaders to limit the search to parent shared loaders in their immediate path.
   */
  public static final SearchPolicy ASK_SHARED_PARENT = new AskSharedParent();

  /**
   * When there is no shared parent the step returns null. It does not fall back to a non-shared
   * parent, so a shared library loader's search never leaves its chain of shared parents.
   */
  protected static class AskSharedParent extends SearchPolicy {
    
    protected AskSharedParent() {
      super("askSharedParent");
    }
    
    protected final Class getClass(String className, PolicyClassLoader loader, SearchMetrics metrics, boolean fromChild) {
      PolicyClassLoader parent = loader.parent();
      if (parent != null && parent.isSharedLoader()) {
        return loader.askParentForClass(className, metrics, true);
      }
      return null;
    }
    
    public final URL findResource(String name, PolicyClassLoader loader, SearchMetrics metrics, boolean fromChild) {
      PolicyClassLoader parent = loader.parent();
      if (parent != null && parent.isSharedLoader()) {
        return loader.askParentForResource(name, metrics, true);
      }
      return null;
    }
    
    public final void addAllResources(String name, List dest, PolicyClassLoader loader, SearchMetrics metrics,
                                      boolean fromChild) throws IOException {
      PolicyClassLoader parent = loader.parent();
      if (parent != null && parent.isSharedLoader()) {
        loader.askParentForAllResources(name, dest, metrics, true);
      }
    }
    
    public boolean visit(ClassLoaderVisitor visitor, PolicyClassLoader loader, boolean visitNonSharedParents,
                         boolean fromChild) {
      PolicyClassLoader parent = loader.parent();
      // Unlike AskParent.visit, this ignores visitNonSharedParents: a shared parent is always
      // walked.
      if (parent != null && parent.isSharedLoader())
        return parent.visitUsingPolicy(visitor, visitNonSharedParents, true);
      return true;
    }
    
  }
  
  /**
   * A search step that searches locally within the search loader.
   */
  public static final SearchPolicy FIND_LOCAL = new FindLocal();

  public static class FindLocal extends SearchPolicy {
    
    protected FindLocal() {
      super("findLocal");
    }
    
    protected final Class getClass(String className, PolicyClassLoader loader, SearchMetrics metrics,
                                   boolean fromChild) {
      // Every local step searches with CodeSourceSearchPolicy.DEFAULT; none of them takes a
      // per-loader code source policy.
      return loader.findLocalClass(CodeSourceSearchPolicy.DEFAULT, className, metrics);
    }
    
    public final URL findResource(String name, PolicyClassLoader loader, SearchMetrics metrics, boolean fromChild) {
      return loader.findLocalResource(CodeSourceSearchPolicy.DEFAULT, name, metrics);
    }
    
    public final void addAllResources(String name, List dest, PolicyClassLoader loader, SearchMetrics metrics,
                                      boolean fromChild) {
      loader.addAllLocalResources(CodeSourceSearchPolicy.DEFAULT, name, dest, metrics);
    }
    
    public boolean visit(ClassLoaderVisitor visitor, PolicyClassLoader loader, boolean visitNonSharedParents,
                         boolean fromChild) {
      return visitor.visit(loader);
    }
    
  }
  
  /**
   * Special search step for Java EE web application delegation. This is similar to FIND_LOCAL but only searches
   * locally for classes and resources the web loader is allowed to override.
   */
  public static final SearchPolicy WEB_FIND_LOCAL = new WebFindLocal();

  /**
   * This step is the complement of JavaxServletOnly. For any name, exactly one of the two searches
   * locally, and the other returns null or adds nothing.
   */
  public static class WebFindLocal extends SearchPolicy {
    
    protected WebFindLocal() {
      super("webFindLocal");
    }
    
    protected final Class getClass(String className, PolicyClassLoader loader, SearchMetrics metrics,
                                   boolean fromChild) {
      return (ClassLoadEnvironment.canWebLoaderOverrideClassOrResource(className) ? loader.findLocalClass(CodeSourceSearchPolicy.DEFAULT,
                                                                                                          className,
                                                                                                          metrics) : null);
    }
    
    public final URL findResource(String name, PolicyClassLoader loader, SearchMetrics metrics, boolean fromChild) {
      return (ClassLoadEnvironment.canWebLoaderOverrideClassOrResource(name) ? loader.findLocalResource(CodeSourceSearchPolicy.DEFAULT,
                                                                                                          name, metrics) : null);
    }
    
    public final void addAllResources(String name, List dest, PolicyClassLoader loader, SearchMetrics metrics,
                                      boolean fromChild) {
      if (ClassLoadEnvironment.canWebLoaderOverrideClassOrResource(name))
        loader.addAllLocalResources(CodeSourceSearchPolicy.DEFAULT, name, dest, metrics);
    }
    
    public boolean visit(ClassLoaderVisitor visitor, PolicyClassLoader loader, boolean visitNonSharedParents,
                         boolean fromChild) {
      return visitor.visit(loader);
    }
    
  }
  
  /**
   * A search step that searches locally only for classes and resources the web loader cannot override. This is
   * similar to FindLocal, except the return value is null if the class or resource can be overridden.
   */
  public static final SearchPolicy WEB_OVERRIDE_ONLY = new JavaxServletOnly();

  /**
   * In WEB_LOCAL_FIRST this runs after ASK_PARENT. Names the web loader may not override are
   * therefore found locally only when the parent chain has failed to supply them.
   */
  public static class JavaxServletOnly extends SearchPolicy {
    
    protected JavaxServletOnly() {
      super("webOverrideOnly");
    }
    
    protected final Class getClass(String className, PolicyClassLoader loader, SearchMetrics metrics,
                                   boolean fromChild) {
      return (!ClassLoadEnvironment.canWebLoaderOverrideClassOrResource(className) ? loader.findLocalClass(CodeSourceSearchPolicy.DEFAULT,
                                                                                                           className,
                                                                                                           metrics) : null);
    }
    
    public final URL findResource(String name, PolicyClassLoader loader, SearchMetrics metrics, boolean fromChild) {
      return (!ClassLoadEnvironment.canWebLoaderOverrideClassOrResource(name) ? loader.findLocalResource(CodeSourceSearchPolicy.DEFAULT,
                                                                                                           name,
                                                                                                           metrics) : null);
    }
    
    public final void addAllResources(String name, List dest, PolicyClassLoader loader, SearchMetrics metrics,
                                      boolean fromChild) {
      if (!ClassLoadEnvironment.canWebLoaderOverrideClassOrResource(name))
        loader.addAllLocalResources(CodeSourceSearchPolicy.DEFAULT, name, dest, metrics);
    }
    
    public boolean visit(ClassLoaderVisitor visitor, PolicyClassLoader loader, boolean visitNonSharedParents,
                         boolean fromChild) {
      return visitor.visit(loader);
    }
    
  }
  
  /**
   * Search step used for bootstrap. The first time it is asked, it loads the class through the loader that defined
   * this policy class; afterwards it always fails.<br>
   * All other methods return the default behavior.
   */
  public static final SearchPolicy FIND_MAIN_CLASS = new FindMain();

  public static class FindMain extends SearchPolicy {
    /**
     * Static, so the flag is shared by every FindMain instance. After the first call, all later
     * calls return null.
     */
    private static boolean triggered = false;
    
    protected FindMain() {
      super("findMain");
    }
    
    protected final Class getClass(String className, PolicyClassLoader loader, SearchMetrics metrics,
                                   boolean fromChild) {
      if (!triggered) {
        // The flag is set before the lookup. A ClassNotFoundException still uses up the single
        // attempt, and the step then returns null.
        triggered = true;
        try {
          // load through the loader of this policy class rather than the searching loader
          return getClass().getClassLoader().loadClass(className);
        } catch (ClassNotFoundException nf) {
        }
      }
      return null;
    }
    
    public final URL findResource(String name, PolicyClassLoader loader, SearchMetrics metrics, boolean fromChild) {
      return null;
    }
    
    public final void addAllResources(String name, List dest, PolicyClassLoader loader, SearchMetrics metrics,
                                      boolean fromChild) {
    }
    
    public boolean visit(ClassLoaderVisitor visitor, PolicyClassLoader loader, boolean visitNonSharedParents,
                         boolean fromChild) {
      return true;
    }
    
  }
  
  /**
   * A search step that delegates the search to the main loader.<br>
   * All other methods return the default behavior.
   */
  public static final SearchPolicy ASK_MAIN = new AskMain();

  public static class AskMain extends SearchPolicy {
    
    protected AskMain() {
      super("askMain");
    }
    
    /**
     * A field initializer runs after super("askMain"). The main loader is therefore first resolved
     * when ASK_MAIN is built during SearchPolicy class initialization, and again on use while null.
     */
    private PolicyClassLoader mainLoader = getMainLoader();
    
    private PolicyClassLoader resolveMainLoader() {
      if (mainLoader == null)
        mainLoader = getMainLoader();
      return mainLoader;
    }
    
    /**
     * The searching loader is ignored. The lookup runs with the main loader's own policy and with
     * fromChild set to false, so that policy's import checks apply.
     */
    protected final Class getClass(String className, PolicyClassLoader loader, SearchMetrics metrics, boolean fromChild) {
      // search for the class using the main loader's own search policy
      PolicyClassLoader main = resolveMainLoader();
      return main.getSearchPolicy().loadClass(className, main, metrics, false);
    }
    
    /**
     * This goes through the main loader's public getResource, and metrics is not passed on, so
     * this lookup is not recorded in the metrics.
     */
    public final URL findResource(String name, PolicyClassLoader loader, SearchMetrics metrics, boolean fromChild) {
      return resolveMainLoader().getResource(name);
    }
    
    public final void addAllResources(String name, List dest, PolicyClassLoader loader, SearchMetrics metrics,
                                      boolean fromChild) {
      // only the main loader's local resources are added
      resolveMainLoader().addAllLocalResources(CodeSourceSearchPolicy.DEFAULT, name, dest, metrics);
    }
    
    public boolean visit(ClassLoaderVisitor visitor, PolicyClassLoader loader, boolean visitNonSharedParents,
                         boolean fromChild) {
      return visitor.visit(resolveMainLoader());
    }
    
  }
  
  /**
   * A search step that checks shared libraries (if any) that the search loader is importing.
   */
  public static final SearchPolicy CHECK_SHARED_LIBRARIES = new CheckSharedLibraries();

  /**
   * Only this step reports true from doesCheckImports. Every other step keeps the false default.
   */
  public static class CheckSharedLibraries extends SearchPolicy {

    protected CheckSharedLibraries() {
      super("checkSharedLibraries");
    }

    public boolean doesCheckImports() {
      return true;
    }

    protected final Class getClass(String className, PolicyClassLoader loader, SearchMetrics metrics,
                                   boolean fromChild) {
      // Imports are searched only for a request that did not come from a neighbor loader. Each
      // imported loader is then searched with fromChild true, and that also applies to the
      // CHECK_SHARED_LIBRARIES step inside IMPORTED_LOADERS.
      if (!fromChild) {
        int libcnt = loader.getImportedLoadersCount();
        if (libcnt > 0) {
          PolicyClassLoader[] shared = loader.getImportedLoaders();
          // Only the first libcnt entries of the array are used. The first imported loader that
          // returns a class wins, so import order decides which one is found.
          for (int i = 0; i < libcnt; i++) {
            // IMPORTED_LOADERS is declared after this class's constant, but it is read only at
            // call time, when class initialization has finished.
            Class result = IMPORTED_LOADERS.loadClass(className, shared[i], metrics, true);
            if (result != null) {
              return result;
            }
          }
        }
      }
      return null;
    }

    public final URL findResource(String name, PolicyClassLoader loader, SearchMetrics metrics, boolean fromChild) {
      if (!fromChild) {
        int libcnt = loader.getImportedLoadersCount();
        if (libcnt > 0) {
          PolicyClassLoader[] shared = loader.getImportedLoaders();
          for (int i = 0; i < libcnt; i++) {
            URL result = IMPORTED_LOADERS.findResource(name, shared[i], metrics, true);
            if (result != null) {
              return result;
            }
          }
        }
      }
      return null;
    }

    public final void addAllResources(String name, List dest, PolicyClassLoader loader, SearchMetrics metrics,
                                      boolean fromChild) throws IOException {
      if (!fromChild) {
        int libcnt = loader.getImportedLoadersCount();
        if (libcnt > 0) {
          PolicyClassLoader[] shared = loader.getImportedLoaders();
          // Unlike the single lookups, every imported loader adds to dest, in import order.
          for (int i = 0; i < libcnt; i++)
            IMPORTED_LOADERS.addAllResources(name, dest, shared[i], metrics, true);
        }
      }
    }

    public boolean visit(ClassLoaderVisitor visitor, PolicyClassLoader loader, boolean visitNonSharedParents,
                         boolean fromChild) {
      if (!fromChild) {
        int libcnt = loader.getImportedLoadersCount();
        if (libcnt > 0) {
          PolicyClassLoader[] neighbors = loader.getImportedLoaders();
          for (int i = 0; i < libcnt; i++) {
            PolicyClassLoader shared = neighbors[i];
            // A false from any imported loader stops the walk at once, and the remaining imports
            // are not visited.
            if (!IMPORTED_LOADERS.visit(visitor, shared, visitNonSharedParents, true))
              return false;
          }
        }
      }
      return true;
    }

  }
  
  /**
   * The <code>Standard</code> search policy is a search sequence starting with {@link #FIND_LOADED_CLASS} followed by
   * {@link #ASK_PARENT}, then {@link #CHECK_SHARED_LIBRARIES} and {@link #FIND_LOCAL}.
   */
  public static final SearchPolicy STANDARD = 
      new SearchSequence("Standard", new SearchPolicy[] { FIND_LOADED_CLASS, ASK_PARENT, CHECK_SHARED_LIBRARIES,
                                                          FIND_LOCAL });
  /**
   * The <code>Bootstrap</code> search policy is a search sequence that is the same as {@link #STANDARD} plus
   * {@link #FIND_MAIN_CLASS}.
   */
  public static final SearchPolicy BOOTSTRAP =
      new SearchSequence("Standard-Bootstrap", new SearchPolicy[] { FIND_LOADED_CLASS, ASK_PARENT,
                                                                    CHECK_SHARED_LIBRARIES, FIND_LOCAL, FIND_MAIN_CLASS });
  
  /**
   * The <code>Standard-No-Imports</code> search policy is the same as the <code>Standard</code> search policy minus the
   * {@link #CHECK_SHARED_LIBRARIES} step.
   */
  public static final SearchPolicy STANDARD_NO_IMPORTS = 
      new SearchSequence("Standard-No-Imports", new SearchPolicy[] { FIND_LOADED_CLASS, ASK_PARENT, FIND_LOCAL });

  /**
   * The <code>Local-First</code> search policy consists of {@link #FIND_LOADED_CLASS} followed by {@link #FIND_LOCAL}
   * and then {@link #ASK_PARENT}, and finally {@link #CHECK_SHARED_LIBRARIES}.
   * <p>
   * It first searches the local class path; only if the class was not found does it reference the other loaders in
   * the hierarchy.
   */
  public static final SearchPolicy LOCAL_FIRST = 
      new SearchSequence("Local-First", new SearchPolicy[] { FIND_LOADED_CLASS, FIND_LOCAL, ASK_PARENT,
                                                             CHECK_SHARED_LIBRARIES });

  /**
   * Special search sequence for Java EE web applications. Same as LOCAL_FIRST but includes special processing to allow
   * web applications to force override.
   */
  public static final SearchPolicy WEB_LOCAL_FIRST =
      new SearchSequence("Web-Local-First", new SearchPolicy[] { FIND_LOADED_CLASS, WEB_FIND_LOCAL, ASK_PARENT,
                                                                 WEB_OVERRIDE_ONLY, CHECK_SHARED_LIBRARIES });
  
  /**
   * Special search sequence for a loader that contains only local resources.
   */
  public static final SearchPolicy LOCAL_ONLY =
      new SearchSequence("Local-Only", new SearchPolicy[] { FIND_LOADED_CLASS, FIND_LOCAL });

  /**
   * A search that tries to load from the main loader first rather than checking the parents first.
   */
  public static final SearchPolicy MAIN_AND_STANDARD =
      new SearchSequence("Main-and-Standard", new SearchPolicy[] { FIND_LOADED_CLASS, ASK_MAIN, ASK_PARENT,
                                                                   CHECK_SHARED_LIBRARIES, FIND_LOCAL });

  // search sequence applied to the shared loaders a loader imports
  private static final SearchPolicy IMPORTED_LOADERS =
      new SearchSequence("Imported-Loaders", new SearchPolicy[] { FIND_LOADED_CLASS, ASK_SHARED_PARENT,
                                                                  CHECK_SHARED_LIBRARIES,
                                                                  FIND_LOCAL });
  
  /**
   * This must stay without an initializer. ASK_MAIN is declared above it, and its construction may
   * already have set this field through getMainLoader(). An explicit "= null" here would run later
   * during class initialization and reset it.
   */
  private static PolicyClassLoader mainLoader;
  
  private String name;
  
  /**
   * Creates a named search policy.
   * 
   * @param name
   *          the name of the policy
   */
  protected SearchPolicy(String name) {
    this.name = name;
  }
  
  public static PolicyClassLoader getMainLoader() {
    // Only a non-null result is cached. If no loader matches, the query is repeated on the next
    // call.
    if (mainLoader == null)
      mainLoader = ClassLoaderQuery.findLatestLoader(ClassLoadEnvironment.getMainLoaderName());
    return mainLoader;
  }
  
  /**
   * Returns the name of this policy.
   * 
   * @return this policy's name
   */
  public String getName() {
    return name;
  }
  
  /**
   * Returns the name of this policy.
   * 
   * @return this policy's name
   */
  public String toString() {
    return name;
  }
  
  public String[] getSearchStepNames() {
    // A single step reports only its own name.
    return new String[] { name };
  }
  
  /**
   * Prepends the given policy to this one.
   * 
   * @param name
   *          the name of the new policy
   * @param policy
   *          the search policy being prepended
   * 
   * @return a new search policy that is a sequence; the given {@code policy} is the first policy in this sequence
   */
  public SearchPolicy prepend(String name, SearchPolicy policy) {
    // A new two-element sequence is returned and this policy is left unchanged. When this is
    // itself a sequence, the result holds it as one nested step.
    return new SearchSequence(name, new SearchPolicy[] { policy, this });
  }
  
  /**
   * Appends the given search policy to this one.
   * 
   * @param name
   *          the name of the new policy
   * @param policy
   *          the search policy to append
   * 
   * @return a new search policy that is a sequence; the given {@code policy} is the last policy in this sequence
   */
  public SearchPolicy append(String name, SearchPolicy policy) {
    return new SearchSequence(name, new SearchPolicy[] { this, policy });
  }
  
  /**
   * Adds the given search policy to this one. The position is not used; the policy is appended.
   * 
   * @param name
   *          the name of the new policy
   * @param policy
   *          the search policy to append
   * @param pos
   *          a step in this policy (unused)
   * 
   * @return a new search policy that is a sequence; the given {@code policy} is the last policy in this sequence
   */
  public SearchPolicy insert(String name, SearchPolicy policy, SearchPolicy pos) {
    return new SearchSequence(name, new SearchPolicy[] { this, policy });
  }
  
  /**
   * Returns true if this search checks imports.
   * 
   * @return true if this search checks imports
   */
  public boolean doesCheckImports() {
    return false;
  }
  
  /**
   * Searches for the class using this policy.
   */
  public Class loadClass(String className, PolicyClassLoader loader, SearchMetrics metrics, boolean fromChild) {
    // The search runs while holding the searching loader's monitor. Steps that recurse through
    // loadClass, such as imported-loader and main-loader lookups, take each further loader's
    // monitor while this one is still held.
    synchronized (loader) {
      return getClass(className, loader, metrics, fromChild);
    }
  }  
  
  /**
   * Searches for a class using this policy.
   * 
   * @param className
   *          the fully qualified name of the class to be found
   * @param loader
   *          the loader performing the search
   * @param metrics
   *          the search metrics used to log search steps (optional)
   * @param fromChild
   *          true if the search request is from a neighbor loader
   * 
   * @return the Class if any
   */
  protected abstract Class getClass(String className, PolicyClassLoader loader, SearchMetrics metrics, boolean fromChild);
  
  /**
   * Searches for a resource using this policy.
   * 
   * @param name
   *          the fully qualified name of the resource to be found
   * @param loader
   *          the loader performing the search
   * @param metrics
   *          the search metrics used to log search steps (optional)
   * @param fromChild
   *          true if the search request is from a neighbor loader
   * 
   * @return the URL for the resource, <code>null</code> if not found
   */
  public abstract URL findResource(String name, PolicyClassLoader loader, SearchMetrics metrics, boolean fromChild);
  
  /**
   * Finds all resources using this policy.
   * 
   * @param path
   *          the fully qualified name of the resource to be found
   * @param dest
   *          the container into which URLs found by this search step are to be added
   * @param loader
   *          the loader performing the search
   * @param metrics
   *          the search metrics used to log search steps (optional)
   * @param fromChild
   *          true if the search request is from a neighbor loader
   */
  public abstract void addAllResources(String path, List dest, PolicyClassLoader loader, SearchMetrics metrics,
                                       boolean fromChild) throws IOException;
  
  /**
   * Visits a classloader tree.
   * 
   * @param visitor
   *          the visitor
   * @param loader
   *          the loader performing the search
   * @param visitNonSharedParents
   *          true means visit all "non-shared" loaders
   * @param fromChild
   *          true if the search request is from a neighbor loader
   * 
   * @return true if the visitor was accepted
   */
  public abstract boolean visit(ClassLoaderVisitor visitor, PolicyClassLoader loader, boolean visitNonSharedParents,
                                boolean fromChild);
  
}
