package oracle.ide.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.ide.extension.ExtensionRegistry;

import oracle.ide.marshal.xml.HashStructureIO;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.ModelArb;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.marshal.ObjectStore;
import oracle.javatools.util.ModelUtil;

/**
 * A hash structure node which has an associated URL.  Such a node can load/save itself 
 * from/to a stream (as determined by the URL of the node), and can store
 * associated properties in hash <i>attributes</i> of the node.  
 * <p>
 * 
 * This class uses two sets of properties:
 *  
 * <li><b>User properties</b>, kept separately for the URL of the node,
 *     when user properties are enabled.
 *     
 * <li><b>Shared properties</b>, saved with the file specified by <i>getURL()</i>.
 * 
 * <p/>
 * 
 * Lookups through <code>getProperties()</code> first search user properties
 * (if available), then the shared properties.
 * 
 * <p/>
 * 
 * <b>Batch Changes.</b> Batch changes are applied to both user properties and shared
 * properties.
 * 
 * @see HashStructure
 */
public abstract class HashStructureNode extends DataContainer 
                                        implements PropertyStorage
{
  /**
   * Create a new node.
   */
  HashStructureNode()
  {
  }
  
  public final void setURL(URL url)
  {
    super.setURL(url);
    // User properties are kept per URL, so a new URL rebuilds them.
    initUserProperties();
  }
  
  /**
   * Copies the state of this object into the <code>copy</code>.
   */
  public abstract Object copyTo(Object copy);

  protected final void copyToImpl(HashStructureNode copy)
  {
    // State is copied only when ensureLoad succeeds, but handlePropertiesCopied is called either
    // way.
    if (ensureLoad() != false) 
    {
      super.copyToImpl(copy);
      if (isUserPropertiesEnabled()) 
      {
        if (_userProperties != null)
        {
          // The copy's existing UserProperties object is reused when present; otherwise a new one
          // is created.
          if (copy._userProperties != null)
            _userProperties.copyTo(copy._userProperties);
          else
            copy._userProperties = (UserProperties)
                                   _userProperties.copyTo(null);
        }
        else 
        {
          // A copy whose source has no user properties loses its own.
          copy._userProperties = null;
        }
      }
    }
    handlePropertiesCopied(copy);
  }
   
  /**
   * Returns the composite HashStructure of both user properties and shared
   * PropertyStorage properties, using a status quo-like (delegate-like) search policy 
   * if user properties are enabled.
   * @return A composite HashStructure of user and shared properties that uses a 
   * status-quo-like search.
   * @see #getSharedPropertiesOnly()
   * @see #getUserPropertiesOnly()
   * @see #getPropertiesForOverriding()
   */
  @Override
  public final HashStructure getProperties()
  {
    return getPropertiesImpl(true);
  }
  
  /**
   * Returns the composite HashStructure of both user properties and shared
   * PropertyStorage properties, but has a overriding-like search policy if
   * user properties are enabled.  That is, user properties will override
   * properties in the shared PropertyStorage.
   * @return A composite HashStructure of user and shared properties that uses a 
   * overriding-like search.
   * @see #getSharedPropertiesOnly()
   * @see #getUserPropertiesOnly()
   * @see #getProperties()
   */
  public final HashStructure getPropertiesForOverriding()
  {
    return getPropertiesImpl(false);
  }
  
  /**
   * @see #getProperties()
   */
  @Override
  public final HashStructure getUserPropertiesOnly()
  {
    // This loads first, because loadImpl is what initializes the user properties.
    ensureLoad();
    return (_userProperties != null) ? _userProperties.getProperties() : null;
  }
  
  @Override
  void loadImpl() throws IOException
  {
    super.loadImpl();
    // This runs after super.loadImpl, so the listener is attached to the freshly loaded hash.
    initUserProperties();
    // A change of the shared properties marks this node dirty, so it is saved and Exit asks.
    _hash.setParentDirtyable(this);
    handleAttachStructureChangeListener(_hash);
  }

  @Override
  protected void closeImpl() throws IOException
  {
    if (isUserPropertiesEnabled())
    {
      try
      {
        // A failed save is printed so that closing still finishes.
        saveUserProperties();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }

      if (_userProperties != null)
      {
        // The hash is detached from this node before the reference is dropped.
        _userProperties.getProperties().setParentDirtyable(null);
        _userProperties = null;
      }
      
      handleCustomPropsClosed();
    }
    
    // Close the ownermap
    OwnerMap ownerMap = OwnerMap.getInstance(this);
    if (ownerMap != null)
    {
      ownerMap.close();
    }
    
    handleDetachStructureChangeListener();
    super.closeImpl();
  }
  
  @Override
  protected void saveImpl() throws IOException
  {
    /*
     * If the last load used a fallback, refuse to overwrite a file that
     * contains merge conflict markers.
     */
    HashStructureIO io = (HashStructureIO) getObjectStore();
    try
    {
      // The file is scanned only when the last load used a fallback. A line starting with
      // "<<<<<<<" aborts the save with an IOException and leaves the file as it is.
      if (io.isLastLoadUsedFallback())
      {
        InputStream in = null;
        BufferedReader br = null;

        try
        {
          in = URLFileSystem.openInputStream(getURL());
          InputStreamReader isr = new InputStreamReader(in, "UTF-8");
          br = new BufferedReader(isr);
          String line;
          while ((line = br.readLine()) != null)
          {
            if (line.startsWith("<<<<<<<"))
            {
              throw new IOException(ModelArb.format(ModelArb.MUST_RESOLVE_JPR_MERGE_CONFLICT_BEFORE_SAVING,
                                                    URLFileSystem.getPlatformPathName(getURL())));
            }
          }
        }
        finally
        {
          if (br != null)
          {
            try
            {
              br.close();
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
          else if (in != null)
          { // Closing the reader closes the stream; otherwise close the stream.
            try
            {
              in.close();
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
        }
      }
    }
    catch (IOException ioe)
    {
      // IOExceptions propagate and abort the save. Any other exception is printed, and saving
      // continues.
      throw ioe;
    }
    catch (Exception e)
    { 
      // Any other class of exception -- just print
      e.printStackTrace();
    }
    
    // Save user properties, then the shared properties if they are dirty.
    saveUserProperties();
    // User properties are saved even when the shared properties are not dirty.
    if (_hashDirtyTracker.isDirty())
    {
      io.save(getURL(), getObjectStoreTarget());
      // The dirty flag is cleared only after io.save returns, so a failed save leaves it set.
      _hashDirtyTracker.clearDirty();
    }
  }
  
  /**
   * @see #getProperties()
   */
  public final void saveUserProperties() throws IOException
  {
    if (isUserPropertiesEnabled() && 
        (_userProperties != null))
    {
      _userProperties.save();
    }
  }

  @Override
  protected ObjectStore newObjectStore()
  {
    return new HashStructureIO(null, "hash");
  }
  
  @Override
  protected final Object getObjectStoreTarget()
  {
    return _hash;
  }
  
  /**
   * @see #getProperties()
   */
  public boolean isDefault()
  {
    return false;
  }

  protected boolean isUserPropertiesEnabled()
  {
    return true;
  }
  
  public final void applyBatchChanges(final Runnable runnable) 
  {
    final HashStructure hash = getSharedPropertiesOnly();
    if (isUserPropertiesEnabled()) 
    {
      final HashStructure userHash = getUserPropertiesOnly();
      if (userHash != null)
      {
        // The user batch wraps the shared batch, so the runnable runs inside both.
        userHash.applyBatchChanges(new Runnable() 
        {
          public void run() 
          {
            hash.applyBatchChanges(runnable);
          }
        });
      }
      else
      {
        hash.applyBatchChanges(runnable);
      }
    }
    else 
    {
      hash.applyBatchChanges(runnable);
    }
  }
  
  @Override
  public boolean equals(Object o)
  {
    // Classes must match exactly, so a subclass instance never equals a base instance, and
    // equality stays symmetric.
    if (o == null || o.getClass() != getClass())
      return false;
    
    HashStructureNode other = (HashStructureNode)o;
    return equalsImpl(other);
  }

  protected final boolean equalsImpl(HashStructureNode other)
  {
    return (super.equalsImpl(other) &&
      ModelUtil.areEqual(_userProperties, other._userProperties));
  }

  @Override
  boolean supportsLoaded()
  {
    return true;
  }

  /**
   * Called when the current user properties are closed or about to be
   * replaced.
   */
  void handleCustomPropsClosed()
  {
  }
 
  void handleCustomPropsOpened(HashStructure customProperties)
  {
  }
  
  void handleAttachStructureChangeListener(HashStructure hash)
  {
  } 

  void handleDetachStructureChangeListener()
  {
  }
  
  void handlePropertiesCopied(HashStructureNode copy)
  {
    
  }
  
  private void initUserProperties() 
  {
    // When the extension registry is unavailable, the existing _userProperties are left unchanged.
    if (isUserPropertiesEnabled() && isExtensionRegistryAvailable()) 
    {
      URL url = getURL();
      if (url != null) 
      {
        // Listeners hear about the old properties closing before the new ones open.
        handleCustomPropsClosed();
        _userProperties = new UserProperties(url);
        handleCustomPropsOpened(_userProperties.getProperties());
      }
      else 
      {
        _userProperties = null;
      }
    }
  }
  
  private HashStructure getPropertiesImpl(boolean biasTowardShared)
  {
    HashStructure sharedProperties = getSharedPropertiesOnly();
    
    if (isUserPropertiesEnabled() && _userProperties != null)
    {
      HashStructure userProperties = getUserPropertiesOnly();

      // User properties come first in the chain. The bias chooses between the status-quo and
      // overriding search policies.
      HashStructure[] hashes = {userProperties, sharedProperties};
      if (biasTowardShared)
        return HashStructure.newChainForStatusQuo(hashes);
      else
        return HashStructure.newChainForOverriding(hashes);
    }
    
    return sharedProperties;
  }

  private static boolean isExtensionRegistryAvailable()
  {
    try
    {
      // Any Throwable, including a linkage error when the class is absent, counts as the registry
      // being unavailable.
      ExtensionRegistry.getExtensionRegistry();
      return true;
    }
    catch (Throwable e) 
    {
      // The extension registry is not available in this environment.
      return false;
    }
  }
  
  private UserProperties _userProperties;

  /**
   * The shared properties, read from and written to the node's file.
   */
  HashStructure _hash = HashStructure.newInstance();

  /**
   * Tells whether the shared properties changed since they were last written.
   */
  final HashDirtyTracker _hashDirtyTracker = new HashDirtyTracker();

  /**
   * @see #getProperties()
   */
  public final HashStructure getSharedPropertiesOnly()
  {
    ensureLoad();
    return _hash;
  }

  @Override
  void setStoredObject(Object stored)
  {
    if (stored instanceof HashStructure)
    {
      _hash = (HashStructure) stored;
      _hash.markDirty(false);
    }
  }

  final class HashDirtyTracker
  {
    boolean isDirty()
    {
      return _hash.isDirty();
    }

    void clearDirty()
    {
      _hash.markDirty(false);
    }
  }
}
