/*
 * Answers class and resource requests by handing each one to its SearchPolicy. The public step
 * methods below (cached class, parent, local code sources, platform loader) are the pieces that
 * policy puts together. Configuration fills growable arrays of code sources, native directories
 * and imports, each with a count of the slots in use. loadClass, getResource and getResources
 * first commit the loader if the ConfigurationPolicy asks for auto-commit, after which
 * addCodeSource and importLoader fail. Code sources are shared through SharedCodeSource's global
 * set and its subscriber lists, so close unsubscribes this loader and releases a source once no
 * subscriber is left.
 */
package oracle.classloader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.security.CodeSigner;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import oracle.classloader.util.ArrayUtils;
import oracle.classloader.util.ClassLoadAsserts;
import oracle.classloader.util.VersionNumber;

/**
 * A named, versioned class loader whose searches follow its SearchPolicy. Its own classes and
 * resources come from its code sources, in the order they were added; it may import shared
 * loaders, and its ConfigurationPolicy decides which configuration it accepts. Once committed,
 * its configuration can no longer change.
 */
public class PolicyClassLoader extends ClassLoader
{
  /**
   * Interned wherever it is set. It is null when the constructor is given null, and getUniqueName
   * then begins with "null:".
   */
  private String name;
  private VersionNumber version;
  /**
   * When set, parent lookups go through this loader's search policy rather than the ClassLoader
   * parent.
   */
  private PolicyClassLoader policyParent;
  private ConfigurationOrigin origin;
  private ConfigurationPolicy configPolicy;
  private SearchPolicy searchPolicy;
  /**
   * Only read by getProtection; classes from code sources get their domains from
   * configPolicy.getProtection instead.
   */
  private ProtectionPolicy protection = ProtectionPolicy.MAIN_PERMISSIONS;

  /**
   * Search order is the order of addition; only the first codeSourceCount slots are used, and the
   * array may be longer or null.
   */
  private SharedCodeSource[] codeSources;
  private int codeSourceCount;
  private File[] nativeDirs;
  private int nativeDirCount;
  private PolicyClassLoader[] imports;
  private int importCount;
  /**
   * Weak references, so listing children does not keep them alive; childCount counts the used
   * slots.
   */
  private LoaderReference[] children;
  private int childCount;
  /**
   * Filled by the importLoader of each loader that imports this one, and emptied again by their
   * close.
   */
  private SubscriberList importers = new SubscriberList();
  /**
   * One ProtectionDomain per SharedCodeSource, so every class defined from the same source shares
   * a domain; only read and written inside the synchronized getProtectionDomain.
   */
  private Map domains = new HashMap();

  /**
   * Set once by commit and never cleared; closed is likewise set once by close.
   */
  private boolean committed;
  private boolean closed;
  private StackTraceElement[] creationStack;

  public PolicyClassLoader(String name, VersionNumber version, PolicyClassLoader parent,
                           ConfigurationOrigin origin, ConfigurationPolicy configPolicy,
                           SearchPolicy searchPolicy)
  {
    // The policy parent also serves as the ClassLoader parent; a null parent becomes the platform
    // loader.
    this(name, version, parent, parent, origin, configPolicy, searchPolicy);
  }

  /**
   * @param parent the loader asked for what the policy parent cannot supply; null for the
   *        platform's loader
   * @param policyParent the parent within the policy loaders, or null
   */
  public PolicyClassLoader(String name, VersionNumber version, ClassLoader parent,
                           PolicyClassLoader policyParent, ConfigurationOrigin origin,
                           ConfigurationPolicy configPolicy, SearchPolicy searchPolicy)
  {
    // A null parent becomes the platform loader, so getParent() is never null afterwards, which
    // askParentForClass and askParentForResource depend on.
    super(parent != null ? parent : getPlatformClassLoader());
    // Interned, since the policies compare loader names by identity.
    this.name = (name == null) ? null : name.intern();
    this.version = version;
    this.policyParent = policyParent;
    this.origin = origin;
    this.configPolicy = configPolicy;
    this.searchPolicy = searchPolicy;
    this.creationStack = new Throwable().getStackTrace();
    // Runs only after every field is set, because the policy receives this half-built loader;
    // listeners hear of creation after configuration.
    configPolicy.configure(this, parent, policyParent, origin);
    EventDispatcher.loaderCreated(this);
  }

  // ---- identity and configuration

  public String getName()
  {
    return name;
  }

  public VersionNumber getVersionNumber()
  {
    return version;
  }

  public String getUniqueName()
  {
    // Name and version joined by ':'; toString, getDisplayName, error messages and LoaderReference
    // all use this form.
    return name + ":" + version;
  }

  public String getDisplayName()
  {
    return getUniqueName();
  }

  public String toString()
  {
    return getUniqueName();
  }

  public ConfigurationOrigin getOrigin()
  {
    return origin;
  }

  public ConfigurationPolicy getConfigurationPolicy()
  {
    return configPolicy;
  }

  public ClassLoaderScope getScope()
  {
    return configPolicy.getScope();
  }

  public ProtectionPolicy getProtection()
  {
    return protection;
  }

  public StackTraceElement[] getCreationStack()
  {
    return creationStack;
  }

  public PolicyClassLoader parent()
  {
    return policyParent;
  }

  public boolean isSharedLoader()
  {
    return configPolicy.isShared();
  }

  public boolean isSystemSharedLoader()
  {
    // A shared loader counts as system-shared only when its policy is not application-scoped.
    return configPolicy.isShared() && !configPolicy.isApplicationScope();
  }

  public boolean isApplicationLoader()
  {
    return configPolicy.isApplicationScope();
  }

  public SearchPolicy getSearchPolicy()
  {
    return searchPolicy;
  }

  public void setSearchPolicy(SearchPolicy searchPolicy, ConfigurationOrigin origin)
  {
    this.searchPolicy = searchPolicy;
  }

  /**
   * Registers the loader again under the given name and version, with another policy.
   */
  public void resetConfiguration(String name, VersionNumber version, ConfigurationPolicy configPolicy)
  {
    // Other code that locks PolicyClassLoaderSet.class cannot run between the removal and the
    // re-registration.
    synchronized (PolicyClassLoaderSet.class)
    {
      // Removed while name and version still hold their old values, then added back with the new
      // ones.
      PolicyClassLoaderSet.remove(this, true);
      // Unlike the constructor, a null name throws NullPointerException here.
      this.name = name.intern();
      this.version = version;
      this.configPolicy = configPolicy;
      PolicyClassLoaderSet.add(this);
    }
  }

  public boolean isCommitted()
  {
    return committed;
  }

  /**
   * Ends the configuration of this loader.
   */
  public synchronized void commit()
  {
    // Repeated calls do nothing. loaderCommitting runs before the flag is set, so if it throws,
    // the loader stays uncommitted.
    if (!committed)
    {
      configPolicy.loaderCommitting(this);
      committed = true;
      EventDispatcher.loaderCommitted(this);
    }
  }

  private void assertConfigurable(Object addition)
  {
    // After commit, addCodeSource and importLoader fail here with the message key
    // "loader.committed".
    ClassLoadAsserts.assertFalse(committed, "loader.committed", getUniqueName(), addition);
  }

  /**
   * Takes the loader out of use: it is unregistered and lets go of its code sources and imports.
   */
  public void close()
  {
    // Second and later calls return at once.
    if (closed)
      return;
    // Listeners are told before anything is taken apart, and at the end loaderDestroyed follows
    // once everything is released.
    EventDispatcher.loaderClosing(this);
    closed = true;
    PolicyClassLoaderSet.remove(this, true);
    for (int i = 0; i < codeSourceCount; i++)
    {
      SubscriberList subscribers = codeSources[i].getSubscribers();
      subscribers.remove(this);
      // A source is only released when this loader was its last subscriber; a jar shared by two
      // loaders survives the first close.
      if (subscribers.getCount() == 0)
        SharedCodeSource.release(codeSources[i]);
    }
    for (int i = 0; i < importCount; i++)
      imports[i].importers.remove(this);
    EventDispatcher.loaderDestroyed(this);
  }

  /**
   * Lets the code sources give up what they have not used lately.
   */
  public void recover(int ticker, boolean force)
  {
    for (int i = 0; i < codeSourceCount; i++)
      codeSources[i].recover(ticker, force);
  }

  synchronized void addChildReference(LoaderReference ref)
  {
    // The old count is passed as the slot the reference takes, and childCount goes up in the same
    // expression.
    children = (LoaderReference[])
      ArrayUtils.append(LoaderReference.class, children, childCount++, ref);
  }

  synchronized void removeChildReference(LoaderReference ref)
  {
    // ArrayUtils.remove returns the new number of used slots.
    childCount = ArrayUtils.remove(children, childCount, ref);
  }

  // ---- code sources

  /**
   * Adds a classes directory or jar, after the ones already added. A file that is already in
   * use by another loader is shared, unless the equality policy says never.
   */
  public void addCodeSource(File file, ConfigurationOrigin origin) throws IOException
  {
    assertConfigurable(file);
    // The policy compares the loader's own origin with the origin of this addition and may refuse
    // it.
    configPolicy.assertAccepted(getUniqueName(), this.origin, origin);
    // Canonical paths let different spellings match: "lib/a.jar" and "lib/../lib/a.jar" resolve to
    // the same file and so to the same shared source.
    File canonical = file.getCanonicalFile();
    if (!canonical.exists())
      throw new FileNotFoundException(canonical.getPath());
    SharedCodeSource source = SharedCodeSource.find(canonical);
    // A fresh source is created when none is in use for the file, or when the equality policy
    // forbids sharing it.
    if (source == null ||
        configPolicy.getFileEqualityPolicyFor(canonical, source, this) == ConfigurationPolicy.FILE_EQUALITY_NEVER)
      source = SharedCodeSource.create(canonical, origin);
    synchronized (this)
    {
      for (int i = 0; i < codeSourceCount; i++)
      {
        // Adding the same source twice returns here, before a second subscription can happen.
        if (codeSources[i] == source)
          return;
      }
      codeSources = (SharedCodeSource[])
        ArrayUtils.append(SharedCodeSource.class, codeSources, codeSourceCount++, source);
    }
    // Subscribing is what lets close release the source once its last loader has gone.
    source.getSubscribers().add(this);
  }

  /**
   * Adds a directory searched for native libraries. A directory that does not exist is passed
   * over.
   */
  public void addNativeCodeSource(File dir, ConfigurationOrigin origin) throws IOException
  {
    // Plain files and missing paths are both skipped without an error.
    if (!dir.isDirectory())
      return;
    File canonical = dir.getCanonicalFile();
    synchronized (this)
    {
      nativeDirs = (File[])ArrayUtils.append(File.class, nativeDirs, nativeDirCount++, canonical);
    }
  }

  /**
   * Adds each directory of a path list, e.g. the value of LD_LIBRARY_PATH.
   */
  public void addNativeCodeSource(String pathList, ConfigurationOrigin origin) throws IOException
  {
    // StringTokenizer drops empty entries: "/a::/b" yields only "/a" and "/b".
    StringTokenizer st = new StringTokenizer(pathList, File.pathSeparator);
    while (st.hasMoreTokens())
      addNativeCodeSource(new File(st.nextToken()), origin);
  }

  public boolean hasCodeSources()
  {
    return codeSourceCount > 0;
  }

  public boolean hasNativeCodeSources()
  {
    return nativeDirCount > 0;
  }

  /**
   * Returns the code sources in search order; with emptyArrayIfNone an empty array rather
   * than null when there are none.
   */
  public synchronized SharedCodeSource[] getCodeSources(boolean emptyArrayIfNone)
  {
    // With one or more sources, only the used slots are returned, in search order.
    if (codeSourceCount == 0)
      return emptyArrayIfNone ? new SharedCodeSource[0] : null;
    return (SharedCodeSource[])ArrayUtils.trim(codeSources, codeSourceCount);
  }

  protected String findLibrary(String libname)
  {
    // For example "foo" maps to "libfoo.so" on Linux or "foo.dll" on Windows. The first directory,
    // in the order added, that holds the file wins; null lets the JVM fall back to its own library
    // path.
    String fileName = System.mapLibraryName(libname);
    for (int i = 0; i < nativeDirCount; i++)
    {
      File lib = new File(nativeDirs[i], fileName);
      if (lib.isFile())
        return lib.getPath();
    }
    return null;
  }

  // ---- imports

  /**
   * Adds a shared loader that CHECK_SHARED_LIBRARIES searches.
   */
  public void importLoader(PolicyClassLoader shared, ConfigurationOrigin origin)
  {
    assertConfigurable(shared);
    // Only loaders whose policy reports them as shared may be imported.
    ClassLoadAsserts.assertTrue(shared.isSharedLoader(), "loader.import.not.shared",
                                getUniqueName(), shared.getUniqueName());
    synchronized (this)
    {
      for (int i = 0; i < importCount; i++)
      {
        // A loader that is already imported is skipped and not registered as an importer again.
        if (imports[i] == shared)
          return;
      }
      imports = (PolicyClassLoader[])
        ArrayUtils.append(PolicyClassLoader.class, imports, importCount++, shared);
    }
    shared.importers.add(this);
  }

  /**
   * The imported loaders, or null if there are none.
   */
  public synchronized PolicyClassLoader[] getImports()
  {
    return (importCount == 0) ? null : (PolicyClassLoader[])ArrayUtils.trim(imports, importCount);
  }

  /**
   * The import array itself; only the first getImportedLoadersCount() slots are used.
   */
  public PolicyClassLoader[] getImportedLoaders()
  {
    // Null before the first import.
    return imports;
  }

  public int getImportedLoadersCount()
  {
    return importCount;
  }

  /**
   * The loaders that import this one.
   */
  public SubscriberList getSubscribers()
  {
    return importers;
  }

  // ---- the steps the search policies call

  public Class findCachedClass(String className, SearchMetrics metrics, boolean calledFromChildPolicy)
  {
    // Finds only classes for which the JVM has recorded this loader as the initiating loader.
    return findLoadedClass(className);
  }

  public Class askParentForClass(String className, SearchMetrics metrics, boolean calledFromChildPolicy)
  {
    // The parent's own search policy runs with the parent as the loader, and calledFromChildPolicy
    // is passed on unchanged.
    if (policyParent != null)
      return policyParent.getSearchPolicy().loadClass(className, policyParent, metrics,
                                                      calledFromChildPolicy);
    try
    {
      return getParent().loadClass(className);
    }
    catch (ClassNotFoundException e)
    {
      // Not found becomes null, so the calling policy can go on to its next step.
      return null;
    }
  }

  public URL askParentForResource(String resName, SearchMetrics metrics, boolean calledFromChildPolicy)
  {
    if (policyParent != null)
      return policyParent.getSearchPolicy().findResource(resName, policyParent, metrics,
                                                         calledFromChildPolicy);
    return getParent().getResource(resName);
  }

  public void askParentForAllResources(String resName, List uniqueResults, SearchMetrics metrics,
                                       boolean calledFromChildPolicy)
    throws IOException
  {
    if (policyParent != null)
      policyParent.getSearchPolicy().addAllResources(resName, uniqueResults, policyParent, metrics,
                                                     calledFromChildPolicy);
    else
      addUnique(getParent().getResources(resName), uniqueResults);
  }

  private static void addUnique(Enumeration urls, List uniqueResults)
  {
    // Keeps the first occurrence and the order of arrival; the list is scanned on each add.
    while (urls.hasMoreElements())
    {
      Object url = urls.nextElement();
      if (!uniqueResults.contains(url))
        uniqueResults.add(url);
    }
  }

  /**
   * Defines the class from the first code source that holds it, or returns null.
   */
  public Class findLocalClass(CodeSourceSearchPolicy policy, String className, SearchMetrics metrics)
  {
    // Checked first because defining a class this loader has already defined throws LinkageError.
    Class result = findLoadedClass(className);
    if (result != null)
      return result;
    // For example "com.x.Foo" becomes "com/x/Foo.class".
    String path = className.replace('.', '/') + ".class";
    SharedCodeSource source = policy.find(path, codeSources, codeSourceCount);
    if (source == null)
      return null;
    try
    {
      // A new buffer is made for each class, with maintenance tick 0.
      RecoverableByteBuffer bytes = source.getResourceBytes(0, path, null);
      if (bytes == null)
        return null;
      // The package is defined before the class, so the class gets the manifest attributes of its
      // own code source.
      definePackageFor(className, source);
      // The used length is passed because the buffer's array is usually longer than the class
      // bytes.
      result = defineClass(className, bytes.getBytes(), 0, bytes.getLength(),
                           getProtectionDomain(source));
      EventDispatcher.classDefine(className, bytes.getLength(), this, source, false);
      return result;
    }
    catch (IOException e)
    {
      // A read failure is reported and treated as not found, so the search continues.
      EventDispatcher.classError(className, this, e);
      return null;
    }
  }

  private void definePackageFor(String className, SharedCodeSource source) throws IOException
  {
    int dot = className.lastIndexOf('.');
    // Classes in the default package have no package to define.
    if (dot < 0)
      return;
    String packageName = className.substring(0, dot);
    if (getDefinedPackage(packageName) != null)
      return;
    Manifest manifest = source.getManifest();
    // Without a manifest every attribute value is null, which still defines a package.
    Attributes attrs = (manifest == null) ? new Attributes() : manifest.getMainAttributes();
    definePackage(packageName,
                  attrs.getValue(Attributes.Name.SPECIFICATION_TITLE),
                  attrs.getValue(Attributes.Name.SPECIFICATION_VERSION),
                  attrs.getValue(Attributes.Name.SPECIFICATION_VENDOR),
                  attrs.getValue(Attributes.Name.IMPLEMENTATION_TITLE),
                  attrs.getValue(Attributes.Name.IMPLEMENTATION_VERSION),
                  attrs.getValue(Attributes.Name.IMPLEMENTATION_VENDOR),
                  null);
  }

  private synchronized ProtectionDomain getProtectionDomain(SharedCodeSource source)
  {
    ProtectionDomain domain = (ProtectionDomain)domains.get(source);
    if (domain == null)
    {
      ProtectionPolicy policy = configPolicy.getProtection(this, source, null);
      // The CodeSource has no signers; the policy is asked only once per source.
      domain = policy.getProtectionDomain(new CodeSource(source.getLocation(), (CodeSigner[])null), this);
      domains.put(source, domain);
    }
    return domain;
  }

  public URL findLocalResource(CodeSourceSearchPolicy policy, String resName, SearchMetrics metrics)
  {
    SharedCodeSource source = policy.find(resName, codeSources, codeSourceCount);
    if (source == null)
      return null;
    try
    {
      // A read failure yields null rather than an exception, as with classes.
      URL result = source.getResource(resName);
      EventDispatcher.resourceFound(resName, this, source);
      return result;
    }
    catch (IOException e)
    {
      return null;
    }
  }

  public void addAllLocalResources(CodeSourceSearchPolicy policy, String resName,
                                   List uniqueResults, SearchMetrics metrics)
  {
    List sources = new ArrayList();
    // The policy collects every matching source in search order; a URL that is already in the list
    // is not added again.
    policy.findAll(resName, codeSources, codeSourceCount, sources);
    for (int i = 0; i < sources.size(); i++)
    {
      try
      {
        URL url = ((SharedCodeSource)sources.get(i)).getResource(resName);
        if (url != null && !uniqueResults.contains(url))
          uniqueResults.add(url);
      }
      catch (IOException e)
      {
        // the source was readable a moment ago; leave it out
      }
    }
  }

  public Class findJREClass(String className, SearchMetrics metrics) throws ClassNotFoundException
  {
    // Unlike askParentForClass, a missing class throws ClassNotFoundException here instead of
    // returning null.
    return getPlatformClassLoader().loadClass(className);
  }

  public URL findJREResource(String resName, SearchMetrics metrics)
  {
    return getPlatformClassLoader().getResource(resName);
  }

  public void findJREResources(String resName, List resources) throws IOException
  {
    addUnique(getPlatformClassLoader().getResources(resName), resources);
  }

  /**
   * Defines a class from bytes that no code source holds.
   */
  public Class defineClass(String className, URL location, CodeSigner[] signers,
                           ProtectionPolicy protection, byte[] bytes, int offset, int length)
  {
    // Not cached: each call builds a new domain from the given location, signers and policy.
    ProtectionDomain domain =
      protection.getProtectionDomain(new CodeSource(location, signers), this);
    return defineClass(className, bytes, offset, length, domain);
  }

  public boolean visitUsingPolicy(ClassLoaderVisitor visitor, boolean visitParents,
                                  boolean calledFromChildPolicy)
  {
    return searchPolicy.visit(visitor, this, visitParents, calledFromChildPolicy);
  }

  // ---- ClassLoader

  private void autoCommit()
  {
    // Runs at the start of each class or resource lookup, so the first lookup can end
    // configuration.
    if (!committed && configPolicy.shouldAutoCommit())
      commit();
  }

  protected Class loadClass(String className, boolean resolve) throws ClassNotFoundException
  {
    autoCommit();
    // Searches started here pass no metrics and mark the call as not coming from a child policy.
    Class result = searchPolicy.loadClass(className, this, null, false);
    if (result == null)
    {
      EventDispatcher.classNotFound(className, this);
      // The message adds the loader's unique name to the class name.
      throw new ClassNotFoundException(className + " (loader " + getUniqueName() + ")");
    }
    EventDispatcher.classFound(result, this);
    // Only linked when the caller asks for it.
    if (resolve)
      resolveClass(result);
    return result;
  }

  public URL getResource(String resName)
  {
    autoCommit();
    URL result = searchPolicy.findResource(resName, this, null, false);
    if (result == null)
      EventDispatcher.resourceNotFound(resName, this);
    return result;
  }

  public Enumeration getResources(String resName) throws IOException
  {
    autoCommit();
    List result = new ArrayList();
    // Each step adds its own URLs to the list, skipping duplicates, so the enumeration holds each
    // URL once.
    searchPolicy.addAllResources(resName, result, this, null, false);
    return Collections.enumeration(result);
  }
}
