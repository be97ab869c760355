package oracle.jdeveloper.java.provider;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.net.URLFileSystem;
import oracle.ide.util.Assert;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaFile;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.write.SourceFileListener;
import oracle.javatools.parser.java.v2.write.SourceTransaction;
import oracle.jdeveloper.java.CacheSupport;
import oracle.jdeveloper.java.JavaResourceLocator;
import oracle.jdeveloper.java.util.JRLClassLoader;
import oracle.jdeveloper.java.util.MRUMap;

/**
 * A base class from which file providers can be derived. This implementation
 * rougly adds cacheing capability to the BaseFileProvider.
 *
 * @see BaseFileProvider
 */
public abstract class CachedFileProvider extends BaseFileProvider
  implements CacheSupport
{


  /**
   * CTOR
   */
  public CachedFileProvider(ProviderContext env)
  {
    super(env);
    // The lock and all caches are created here, after super(env) returns; until then they are
    // null.
    initialize();
  }

  //-----------------------------
  // Provider interface
  //-----------------------------

  /**
   * Retrieve the a class loader suitable for loading from the class structure
   * complimentary to this provider.
   *
   * If the parent class loader is passed, the this provider will load classes
   * not available to the parent. If the parent class loader is not passed,
   * classes will be loaded as available using the thread's context class loader,
   * then the system class loader, then this provider as a last resort
   */
  public ClassLoader getClassLoader( ClassLoader parent )
  {
    if ( parent != null )
    {
      // Given parent, load as a possible parent, then self
      JavaResourceLocator defLocator = (JavaResourceLocator)getClassLocator();
      // A new loader is built on every call and is not kept, so clearClassLoader never affects it
      // and the caller owns its lifetime.
      return new JRLClassLoader( parent, defLocator );
    }
    else
    {
      // Not passed a parent, new defacto behaviour, load here by default if needed

      // Check for already set
      if ( _nullClassLoader != null )
      {
        return _nullClassLoader;
      }
      else
      {
        // Set the parent to the context loader, then the system loader
        JavaResourceLocator defLocator = (JavaResourceLocator)getClassLocator();
        synchronized ( this )
        {
          // Re-checked under the lock so that two racing callers end up sharing one stored loader.
          if ( _nullClassLoader == null )
          {
            // The cast to ClassLoader picks the two-argument constructor with an explicit null
            // parent.
            _nullClassLoader = new JRLClassLoader( (ClassLoader)null, defLocator );
          }
          return _nullClassLoader;
        }
      }
    }
  }

  /**
   * Retrieve the a class loader suitable for loading from the class structure
   * complimentary to this provider.
   *
   * If the parent class loader is passed, the this provider will load classes
   * not available to the parent. If the parent class loader is not passed,
   * classes will be loaded as available using the thread's context class loader,
   * then the system class loader, then this provider as a last resort.
   *
   * Due to this behaviour, effectively the same class loader will be returned
   * from this as when getClassLoader( null ) is called (except in the case as
   * described below).
   *
   * Clients of a CachedFileProvider may notify the provider of "stale data" (data
   * that will be "reflushed from backing storage"). For example, when a new
   * file is written over an old version of the file. Because the classLoader tied
   * to a FileProvider caches classes after it reads them from the classLocator
   * (its job is to load classes, and thus has to provide that caching function
   * to not hinder deployment speed.) When stale data is "reflushed", the best
   * (and format that is required for the "classLoader compliant name" of "file"
   * change), it is wise to clear the cached class information so that proper caching
   * occurs.
   *
   * Note: If a parent class loader is passed, then it is up to the client to clear
   * that classLoader to make class reloading consistent
   *
   */
  public ClassLoader getClassLoader()
  {
    // Check for already set
    if ( _defaultClassLoader != null )
    {
      return _defaultClassLoader;
    }
    else
    {
      // Set the parent to the context loader, then the system loader
      JavaResourceLocator defLocator = (JavaResourceLocator)getClassLocator();
      synchronized ( this )
      {
        if ( _defaultClassLoader == null )
        {
          // The one-argument constructor is used here, unlike getClassLoader(null), which passes a
          // null parent.
          _defaultClassLoader = new JRLClassLoader( defLocator );
        }
        return _defaultClassLoader;
      }
    }
  }

  /**
   * Clear the cached classLoader
   */
  protected void clearClassLoader()
  {
    synchronized ( this )
    {
      // Only the references are dropped; loaders already handed out keep the classes they loaded,
      // and the next request builds a fresh loader that reads through the locator again.
      _defaultClassLoader = null;
      _nullClassLoader = null;
    }
  }

  /**
   * Create a new source file unit for the passed URL.
   *
   * If it already exists get the or create one from the cache version.
   */
  @Override
  public SourceFile createSourceFile( URL sourceURL )
    throws IOException, IllegalArgumentException
  {
    // The unit built here is only a presence test and is discarded; the cached unit is returned so
    // that every caller shares one unit per URL.
    SourceFile tmpromeoSF = super.createSourceFile( sourceURL );
    if ( tmpromeoSF == null )
    {
      return null;
    }
    else
    {
      // Get via normal cacheing mechanism instead of direct
      // use of possibly throw away file.
      return getSourceFile( sourceURL );
    }
  }

  /**
   * Get a source unit for the given URL. The act of returning a unit causes
   * caching of the unit and notification if the unit is changed
   */
  @Override
  protected SourceFile getSourceFileImpl( URL sourceURL )
  {
    if ( sourceURL == null )
    {
      throw new IllegalArgumentException( "sourceURL == null" );
    }

    //
    // Get the "best" URL, by first canonicalizing then cacheing the best for
    // future references. This works becauese the behaviour of canonicalization
    // is that a "best" source URL will be returned when a resolution occurs,
    // so once we get that resolution, we want to use that for all future
    // querying by clients, otherwise, the source unit that has already been
    // created under a non optimal URL has been thrown away.
    //
    URL oldSourceURL = sourceURL;
    // Lookups are keyed on the canonical URL, so different spellings of one file map to a single
    // cache entry.
    sourceURL = URLFileSystem.canonicalize( oldSourceURL );
    if ( sourceURL == null )
    {
      throw new IllegalStateException( "canonicalize returned null for " + oldSourceURL );
    }

    // Make sure we end up in one spot by removing old URL/sourceFile
    if ( ! sourceURL.equals( oldSourceURL ) )
    {
      // Any unit stored under the caller's non-canonical URL is expired and dropped, leaving the
      // canonical key as the only holder.
      SourceFile sf = lookupCachedSourceFile( oldSourceURL );
      // Should have already done this, but just in case, expire old
      // source file
      if ( sf != null )
      {
        sf.expire();
      }
      // Now remove
      removeCachedSourceFile( oldSourceURL );
    }

    SourceFile sourceFile = lookupCachedSourceFile( sourceURL );
    // An expired hit falls through to a reload; its entry is overwritten by the store below.
    if ( sourceFile != null )
    {
      // cache hit, first check if expired.
      // if not expired, see if the transaction is null, if so this indicates either a
      // unit never associated with a TextBuffer, or one that has been detached from the
      // buffer during a commit
      if ( ! sourceFile.isExpired() )
      {
        // A unit inside a transaction is returned without the buffer check below.
        if ( sourceFile.getTransaction() != null )
        {
          // in transaction, so "valid"
          return sourceFile;
        }
        // since we are in the cached spot, make sure the textBuffer
        // of the sourceFile is "still around". We do this because if another
        // entity actually releases the data in the text buffer must make
        // those "holding onto it" re-establish with a new TextBuffer. So in order
        // to prevent what is effectively multiple independent contexts (which
        // is easy to create when multiple TextBuffers exist for the same sourceFile)
        // we check each cache hit for this.

        // We do this by making sure the sourceFiles text buffer is equal
        // to the current one, as returned by the context
        TextBuffer checkBuffer = getTextBuffer( sourceURL );
        TextBuffer currentBuffer = sourceFile.getTextBuffer();
        // Identity, not equals: a different TextBuffer instance means the unit is bound to a
        // buffer that is no longer current.
        if ( currentBuffer ==  checkBuffer )
        {
          // match, valid
          return sourceFile;
        }

        // If text buffers don't match, expire old-cached source file. This will cause
        // all associated provided data to go away also.
        removeCachedSourceFile( sourceURL );
        // Expiring fires the tracker, which removes the same key again and purges this unit's
        // class entries.
        sourceFile.expire();
      }
    }

    // not in cache, attempt to get from lower level (use of possible throw away)
    sourceFile = super.getSourceFileImpl( sourceURL );

    // if found, cache and track by re-registering listener. The act of registration
    // by a client of a new source file causes the cache mechanism to start tracking
    if ( sourceFile != null )
    {
      // cache and notify the underlying context to allow for change notification.
      // Managing the source file in this way causes change notification to be sent
      // only"once" no matter how many times the source unit is requested.
      storeCachedSourceFile( sourceURL, sourceFile );
      // track by listening for changes in order to update the cache
      SourceFileTracker tracker = new SourceFileTracker( sourceFile, sourceURL );
      // The tracker keeps the class caches in step when this unit changes or expires.
      sourceFile.addSourceFileListener( tracker );
      context.startTracking( sourceURL );
    }

    // A null result is not cached, so the next request for the URL retries the lower level.
    return sourceFile;
  }

  //-----------------------------
  // Support for cacheing
  //-----------------------------

  /**
   * Start a section of code where cacheing is assumed to be appropriate.
   *
   * This method uses ref counts and essentially an advisory lock to indicate
   * a section of code that is processing within the cached scope.
   *
   * This allows for cache management to exist in the provider, but cache
   * "greedy" operations to be driven from outside the provider.
   *
   * Usage in client: <pre>
   * try
   * {
   *   <strong>beginCacheUse();</strong>
   *   <em>...perform operations...</em>
   * }
   * finally
   * {
   *   <strong>endCacheUse();</strong>
   * }
   * </pre>
   *
   * @see #endCacheUse()
   */
  public void beginCacheUse()
  {
    synchronized ( _cacheLock )
    {
      // inc ref count
      _cacheRefCount++;
    }
  }

  /**
   * End a section of code where cacheing is assumed to be appropriate.
   *
   * @see #beginCacheUse()
   */
  public void endCacheUse()
  {
    synchronized ( _cacheLock )
    {
      // Only this method and beginCacheUse touch the count; reaching zero flushes nothing.
      _cacheRefCount--;
      if ( _cacheRefCount < 0 )
      {
        // An unbalanced endCacheUse is reported and clamped to zero rather than thrown.
        Assert.println( "Warning: cache ref count negative" );
        Assert.printStackTrace();
        _cacheRefCount = 0;
      }
      else if ( _cacheRefCount > 0 )
      {
        // being used so leave cache intact
      }
      else
      {
        // at 0: we flush anyway by keeping caches small and MRU
        // so do nothing
      }
    }
  }

  /**
   * Return the time in millis of the last cache flush
   */
  public long lastCacheFlushed()
  {
    return _lastCacheFlushedTime;
  }

  /**
   * Flush the cache, possibly alerting listeners if desired
   */
  public void flushCache()
  {
    synchronized ( _cacheLock )
    {
      // clearSourceFileCache does nothing, so source units survive a flush; only expiry or MRU
      // eviction removes them.
      clearClassFileCache();
      clearSourceFileCache();
      clearClassCache();
      clearArrayCache();
      clearPackageCache();
      _lastCacheFlushedTime = System.currentTimeMillis();
    }
  }

  /**
   * Flush the found type cache, possibly alerting listeners. used when
   * a new source transaction has been committed and thus may have effected
   * another source units types
   */
  protected void flushFoundCache()
  {
    // Unlike flushCache, the class file and source file caches are kept.
    synchronized ( _cacheLock )
    {
      clearClassCache();
      clearArrayCache();
      clearPackageCache();
    }
  }

  /**
   * Call if change occurs which invalidates all data and a resetting must
   * occur. For example, when a provider has the location it is providing
   * mapped to new source
   */
  protected void clearAllData()
  {
    // Order matters: tracking is stopped, then units are expired so their listeners purge their
    // entries, then the remaining caches are flushed.
    context.clearTracking();
    expireAllSourceFiles();
    flushCache();
  }

  //
  // Class file cacheing of protected
  //

  /**
   * Get the JavaFile that provides binary information for a type defined
   * in the given URL. This HIDDEN version does the cacheing and then defers
   * by calling super class
   */
  @Override
  protected JavaFile getClassFileImpl( URL classURL )
  {
    // first get from cache
    JavaFile cf = null;
    synchronized ( _cacheLock )
    {
      // Only found files are cached; a URL that yields null reaches the lower level on every call.
      cf = (JavaFile)_classFileCacheMap.get( classURL );
    }
    if ( cf != null )
    {
      return cf;
    }
    // Not in cache, get lower level
    cf = super.getClassFileImpl( classURL );
    if ( cf != null )
    {
      // cache and return
      synchronized ( _cacheLock )
      {
        _classFileCacheMap.put( classURL, cf );
      }
    }

    return cf;
  }

  /**
   * Clear the class file cache
   */
  protected void clearClassFileCache()
  {
    synchronized ( _cacheLock )
    {
      _classFileCacheMap.clear();
    }
  }

  //
  // source file cacheing
  //

  /**
   * Attempt to get a cached source file for the URL.
   */
  protected SourceFile lookupCachedSourceFile( URL sourceURL )
  {
    synchronized ( _cacheLock )
    {
      // Entries are soft references; once the collector clears one, this returns null while the
      // key stays in the map until overwritten, removed or evicted.
      SoftReference ref = (SoftReference)_sourceFileCacheMap.get( sourceURL );
      if ( ref != null )
      {
        return (SourceFile)ref.get();
      }
      else
      {
        return null;
      }
    }
  }

  /**
   * Remove a cached source file
   */
  protected void removeCachedSourceFile( URL sourceURL )
  {
    synchronized ( _cacheLock )
    {
      _sourceFileCacheMap.remove( sourceURL );
    }
  }

  /**
   * Store the given unit under the given URL
   */
  protected void storeCachedSourceFile( URL sourceURL, SourceFile sourceFile )
  {
    if ( sourceFile != null )
    {
      synchronized ( _cacheLock )
      {
        SoftReference reference = new SoftReference( sourceFile );
        // Soft references let memory pressure reclaim source units that no caller still holds.
        _sourceFileCacheMap.put( sourceURL, reference );
      }
    }
  }

  /**
   * Explicitly expire all the source files held in the cache
   */
  protected void expireAllSourceFiles()
  {
    // quick copy in sync body, since we won't be able to mod list
    // safely (actaully, being cache MRUs, we probably could, but the
    // JSDK iterators don't really do well with mods)
    List  cacheKeys = new ArrayList();
    synchronized ( _cacheLock )
    {
      // Keys are copied first because expiring a unit fires a listener that removes its entry from
      // this map.
      cacheKeys.addAll( _sourceFileCacheMap.keySet() );
    }

    // get each source file and expire using iterator on "outside" list as safe
    Iterator cacheKeysIt = cacheKeys.iterator();
    while ( cacheKeysIt.hasNext() )
    {
      URL sourceURL = (URL)cacheKeysIt.next();
      // Null when the soft reference has been cleared; such keys are skipped.
      SourceFile sf = lookupCachedSourceFile( sourceURL );
      if ( sf != null )
      {
        sf.expire();
      }
    }
  }

  /**
   * Intentionally does nothing: the source file cache is cleared through
   * the source file listeners on expiration and by the MRU size limits.
   */
  protected void clearSourceFileCache()
  {
  }

  /**
   * Clears compiled info on every live cached unit while holding the cache lock; cleared
   * references are skipped.
   */
  protected void clearCompiledInfo()
  {
    synchronized ( _cacheLock )
    {
      Iterator srcIt = _sourceFileCacheMap.values().iterator();
      while ( srcIt.hasNext() )
      {
        SoftReference ref = (SoftReference)srcIt.next();
        if ( ref != null )
        {
          SourceFile sourceFile = (SourceFile)ref.get();
          if ( sourceFile != null )
          {
            sourceFile.clearCompiledInfo();
          }
        }
      }
    }
  }

  /**
   * Listener interface used to support managing the SourceFile cache. This
   * allows for replacement of new source units with old and a listener be
   * associated with the new source unit
   *
   * The listener "closes around" the URL for which it exists. Since
   * in many cases the actual contained SourceFile might get cleared out,
   * we need a metric to execute the removal from the cache. Using this
   * as a listener, allows for this. This MUST be paired with a SourceFile
   * that IS caching for this removal to occur.
   */
  protected class SourceFileTracker implements SourceFileListener
  {
    private SourceFile _sourceFile;
    /**
     * The canonical URL the unit was stored under; removal uses this key rather than anything read
     * from the unit.
     */
    private URL _sourceURL;

    protected SourceFileTracker( SourceFile sourceFile, URL sourceURL )
    {
      _sourceFile = sourceFile;
      _sourceURL = sourceURL;
    }

    /**
     * Given source file has expired, remove it and its classes from the
     * caches
     *
     */
    public void expiredUpdate( SourceFile sourceFile )
    {
      synchronized ( _cacheLock )
      {
        removeCachedSourceFile( _sourceURL );

        //
        // On the odd chance that someone "holds" onto class def
        // information expire it.
        //
        List classList = sourceFile.getSourceClasses();
        Iterator classIt = classList.iterator();
        while ( classIt.hasNext() )
        {
          // Top-level classes and their direct member classes are removed; deeper nesting levels
          // are not visited.
          SourceClass sc = (SourceClass)classIt.next();

          String completeName = sc.getQualifiedName();
          // Removing by name also drops a cached CLASS_NOT_FOUND marker for that name.
          _classCacheMap.remove( completeName );
          List children = sc.getSourceClasses();
          Iterator childrenIt = children.iterator();
          while ( childrenIt.hasNext() )
          {
            SourceClass child = (SourceClass)childrenIt.next();
            String childName = child.getQualifiedName();
            _classCacheMap.remove( childName );
          }
        }

        //
        // Remove all array types because they might e.g., have an expired class in them.
        // NOTE: Technically we only need clear all array caches whose element types
        // are related to this source unit
        //
        clearArrayCache();


      }
      // Runs after the lock is released and clears compiled info for every cached unit, not just
      // the expired one.
      clearCompiledInfo();
    }

    /**
     * source file has changed, write back
     */
    public void changeUpdate( SourceFile sourceFile, SourceTransaction transaction )
    {
      // when the source file is modified after a change occurs, it propegates the change
      // directly to the underlying text buffer when permitted, therefore, we must remove
      // all classes found in the source file being changed from any of the caches. This
      // fine-grained purge based on the source file instead of a complete flushing might
      // allow for better behaviour when "file wide" transactions exist (such as refactoring.)
      List sourceClasses = sourceFile.getSourceClasses();
        // Both the qualified and the raw name are removed, since a lookup may have cached the
        // class under either key.
        Iterator cit = sourceClasses.iterator();
        while ( cit.hasNext() )
        {
          JavaClass jClass = (JavaClass)cit.next();
          String qualifiedName = jClass.getQualifiedName();
          String canonicalName = jClass.getRawName();
          synchronized ( _cacheLock )
          {
            _classCacheMap.remove( qualifiedName );
            _classCacheMap.remove( canonicalName );
          }
        }

      // Keep picture of caches the same according to underlying buffer
      context.writeSourceFile( sourceFile );
    }
  }

  //
  // getClass caching
  //

  /**
   * Get the class with the given fully qualified name. This HIDDEN version
   * does the cacheing and then defers by calling super class
   */
  @Override
  protected JavaClass getClassExactImpl( String fqOuterClassName )
  {
    // first get from cache
    JavaClass cf = null;
    synchronized ( _cacheLock )
    {
      // The value is either a JavaClass or the CLASS_NOT_FOUND marker, compared by identity.
      Object obj = _classCacheMap.get( fqOuterClassName );
      // If recognized fact that class not found, return null
      if ( obj == CLASS_NOT_FOUND )
      {
        return null;
      }
      cf = (JavaClass)obj;
    }
    if ( cf != null )
    {
      return cf;
    }
    // Not in cache, get lower level
    cf = super.getClassExactImpl( fqOuterClassName );
    synchronized ( _cacheLock )
    {
      // Cache no matter what (to positively record not found if need be)
      Object objToCache = ( cf == null ? CLASS_NOT_FOUND : cf );
      // Misses are cached too, so a class that appears later stays "not found" until its entry is
      // removed, flushed or evicted.
      _classCacheMap.put( fqOuterClassName, objToCache );
    }

    return cf;
  }

  /**
   * Do initialization
   *
   * CACHE SIZES (looking for uniqueness)
   * Since we assume that once a class is found, we see it as "constant" we
   * keep the size smaller and a larger load factor to keep the backing map
   * from resizing often.
   *
   * The other caches are oriented towards pure speed, basically keep as much
   * as possible. This allows for fast positive lookups, but since we assume that
   * everything is fixed up to a type lookup (type = class, array, package) we
   * just have to push those against the capacity wall.
   */
  private void initialize()
  {
    _nullClassLoader = null;
    _defaultClassLoader = null;

    // A dedicated lock object, distinct from this, so cache access and class loader creation
    // (which synchronize on this) do not block each other.
    _cacheLock = new Object[] { "CACHE_LOCK", this };
    _cacheRefCount = 0;
    _lastCacheFlushedTime = System.currentTimeMillis();

    // Maximum defaults
    _classFileCacheMap = new MRUMap(100, 300 );
    _sourceFileCacheMap = new MRUMap(250, 500 );
    _classCacheMap = new MRUMap(200, 400 );
    _arrayCacheMap = new MRUMap(250, 500 );          // Could be smaller since keyed on type names
    _packageCacheMap = new MRUMap(250, 500 );
  }

  // ClassLoaders within provider that hold to associated path. If former, then an
  // is used which allows "replacement" parent path information
  protected ClassLoader      _nullClassLoader;        // latter variant
  /**
   * _nullClassLoader backs getClassLoader(null) and _defaultClassLoader backs getClassLoader();
   * clearClassLoader resets both.
   */
  protected ClassLoader      _defaultClassLoader;     // former variant

  // cache framework
  protected Object                _cacheLock;
  /**
   * Changed only by beginCacheUse and endCacheUse and kept at zero or above.
   */
  protected int                   _cacheRefCount;
  protected long                  _lastCacheFlushedTime;

  // provider caches
  protected MRUMap              _classFileCacheMap;                // JavaFile cache
  protected MRUMap              _sourceFileCacheMap;       // source file cache
  protected MRUMap              _classCacheMap;            // class decl cache
  protected MRUMap              _arrayCacheMap;            // decl cache
  protected MRUMap              _packageCacheMap;          // decl cache

  // This symbole is used to mark a class as "not found".
  // Since attempting to do a lookup for a class that doesn't exist is SO common, we
  // don't want to eat the expense of attempted looking it up. So we cache this as a good
  // way
  protected final static Object CLASS_NOT_FOUND = Boolean.FALSE;

  /**
   * Clear the class cache
   */
  protected void clearClassCache()
  {
    synchronized ( _cacheLock )
    {
      _classCacheMap.clear();
    }
  }

  //
  // Array Caching
  //

  /**
   * Get a fully formed array type
   *
   * Override to provide caching
   */
  @Override
  protected JavaType getArrayTypeImpl( String arrayQualifiedName, JavaType elementType, int dimensions )
  {
    // cache get/put
    JavaType cachedArrayType = null;
    synchronized ( _cacheLock )
    {
      // Keyed on the qualified name alone, so elementType and dimensions play no part in a hit;
      // null results are not cached.
      cachedArrayType = (JavaType)_arrayCacheMap.get( arrayQualifiedName );
      if ( cachedArrayType != null )
      {
        return cachedArrayType;
      }
    }
    cachedArrayType = super.getArrayTypeImpl( arrayQualifiedName, elementType, dimensions );
    if ( cachedArrayType != null )
    {
      synchronized ( _cacheLock )
      {
        // The whole array cache is cleared whenever any tracked source unit expires.
        _arrayCacheMap.put( arrayQualifiedName, cachedArrayType );
      }
    }
    return cachedArrayType;
  }

  /**
   * Clear the Array cache
   */
  protected void clearArrayCache()
  {
    synchronized ( _cacheLock )
    {
      _arrayCacheMap.clear();
    }
  }

  /**
   * Get a package given its name
   *
   * Override to provide cacheing
   */
  @Override
  protected BasePackage getPackageImpl( String fqPackageName )
  {
    // cache get/put
    BasePackage cval = null;
    synchronized ( _cacheLock )
    {
      // Only packages that were found are cached; a null result reaches the lower level on every
      // call.
      cval = (BasePackage)_packageCacheMap.get( fqPackageName );
    }
    if ( cval != null )
    {
      return cval;
    }
    cval = super.getPackageImpl( fqPackageName );
    if ( cval != null )
    {
      synchronized ( _cacheLock )
      {
        _packageCacheMap.put( fqPackageName, cval );
      }
    }
    return cval;
  }

  /**
   * Clear the Package cache
   */
  protected void clearPackageCache()
  {
    synchronized ( _cacheLock )
    {
      _packageCacheMap.clear();
    }
  }
}
