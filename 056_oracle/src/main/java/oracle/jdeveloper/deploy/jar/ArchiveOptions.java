package oracle.jdeveloper.deploy.jar;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;

import oracle.ide.util.ModelUtil;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.ListStructure;
import oracle.javatools.util.Copyable;
import oracle.jdeveloper.deploy.Archive;
import oracle.jdeveloper.deploy.DefaultLinkedDirtyable;
import oracle.jdevimpl.deploy.JarUtil;

/**
 * This class is the data model for a group of JAR file creation options.
 * <p>
 * This class is a wrapper around a HashStructure, so modifications to this
 * model result in changes on the HashStructure.
 */
public class ArchiveOptions extends DefaultLinkedDirtyable
  implements Copyable
{
  /**
   * All options live in this hash. Two ArchiveOptions over the same hash see each other's changes,
   * and the owner of the hash sees them too.
   */
  private final HashStructure _hash;

  /**
   * Creates a new ArchiveOptions instance with default values.
   */
  public ArchiveOptions()
  {
    // The hash-backed constructor leaves every option unset. Only this constructor turns the
    // manifest on.
    this(HashStructure.newInstance());
    
    // Always include the manifest by default!
    setHasManifest(true);
  }
  
  /**
   * Creates a new ArchiveOptions instance backed by the given hash.
   * 
   * @param hash the HashStructure containing the JAR file creation options
   */

  public ArchiveOptions(HashStructure hash)
  {
    _hash = hash;
  }
  
  /**
   * Copies this model's data to the given ArchiveOptions, or to a new one
   * if the target is null.
   *
   * @param target the ArchiveOptions instance to copy to, or null
   * @return the copy
   */
  public Object copyTo(Object target)
  {
    // A null target gets a hash-backed instance without the manifest default. The copy below
    // overwrites its content anyway. A non-null target must be an ArchiveOptions or the cast
    // throws.
    ArchiveOptions copy = (target != null)
                          ? (ArchiveOptions)target
                          : new ArchiveOptions(HashStructure.newInstance());
    copyToImpl(copy);
    
    return copy;
  }

  protected final void copyToImpl(ArchiveOptions copy)
  {
    // Data is copied into the target's existing hash. The target keeps its own hash instance.
    _hash.copyTo(copy._hash);
  }
  
  /**
   * Determines whether the JAR file will be compressed.
   *
   * @return the 'compressed' setting
   */
  public boolean isCompressed()
  {
    return _hash.getBoolean("compressed");
  }



  /**
   * Sets whether the JAR file will be compressed.
   *
   * @param compressed the new 'compressed' setting.
   */
  public void setCompressed(boolean compressed)
  {
    // Setters write and mark dirty only on a real change, so setting the current value leaves the
    // model clean.
    if (isCompressed() != compressed)
    {
      _hash.putBoolean("compressed", compressed);
      markDirty(true);
    }
  }



  /**
   * Determines whether the manifest will be included in the JAR file.
   *
   * @return the 'hasManifest' setting
   * @see DefaultArchive#setIncludeManifest(boolean)
   */
  public boolean getHasManifest()
  {
    return _hash.getBoolean("hasManifest");
  }




  /**
   * Sets whether the manifest will be included in the JAR file.
   *
   * @param hasManifest the new 'hasManifest' setting
   */
  public void setHasManifest(boolean hasManifest)
  {
    if (getHasManifest() != hasManifest)
    {
      _hash.putBoolean("hasManifest", hasManifest);
      markDirty(true);
    }
  }




  /**
   * Gets the (optional) Main-Class to be included in the manifest.
   * <p>
   * If null, a Main-Class attribute is not written.<p>
   *
   * @return the mainClass setting
   */
  public String getMainClass()
  {
    return _hash.getString("mainClass");
  }




  /**
   * Sets the (optional) Main-Class to be included in the manifest.
   * <p>
   * If null, a Main-Class attribute is not written. If not null but getHasManifest() is false,
   * the setting has no effect.<p>
   * 
   * No verification is performed on the provided value.
   *
   * @param mainClass the new Main-Class
   */
  public void setMainClass(String mainClass)
  {
    if (ModelUtil.areDifferent(getMainClass(), mainClass))
    {
      _hash.putString("mainClass", mainClass);
      markDirty(true);
    }
  }




  /**
   * Returns an array of URLs which represent additional manifests to merge
   * into the manifest included in the JAR file.
   * <p>
   * The returned array is a new copy updated with the model's content.<p>
   *
   * @return an array URLs.
   */
  public URL[] getAdditionalManifests()
  {
    ListStructure list = _hash.getListStructure("additionalManifests");
    // null means the option was never set, which is not the same as an empty array.
    if (list == null) return null;
    return (URL[])list.toArray(new URL[list.size()]);
  }




  /**
   * Sets an array of URLs which represent additional manifests to merge
   * into the manifest included in the JAR file.
   * <p>
   * The input array is saved into the model.<p>
   *
   * @param additionalManifests new array of URLs to merge into for this JAR file.
   */
  public void setAdditionalManifests(URL[] additionalManifests)
  {
    // The argument must be non-null whenever it differs from the stored value, because
    // Arrays.asList below needs an array.
    if (!Arrays.equals(getAdditionalManifests(), additionalManifests))
    {
      ListStructure list =  _hash.getOrCreateListStructure("additionalManifests");
      // The stored list is replaced in place and keeps the order of the array.
      list.clear();
      list.addAll(Arrays.asList(additionalManifests));
      markDirty(true);
    }
  }




  /**
   * Updates a JarUtil instance with the options in this model.
   *
   * @param jarUtil A JarUtil instance to update.
   */
  public void applyOptionsTo(JarUtil jarUtil)
  {
    // A null JarUtil is ignored.
    if (jarUtil != null)
    {
      jarUtil.setCompressed(isCompressed());

      boolean includeManifest = getHasManifest();
      jarUtil.setIncludeManifest(includeManifest);

      // Additional manifests and Main-Class are applied only when the manifest is included.
      // Otherwise they are ignored even if set.
      if (includeManifest)
      {
        URL[] moreManifests = getAdditionalManifests();
        if (moreManifests != null)
        {
          for (int i = 0, n = moreManifests.length; i < n; i++)
          {
            URL url = moreManifests[i];

            try
            {
              // A failed merge stops the apply with an unchecked exception. Main-Class is
              // set after all merges.
              jarUtil.mergeManifest(url);
            }
            catch (IOException e)
            {
              throw new IllegalStateException("Cannot merge manifest " + url, e);
            }
          }
        }


        String mainClass = getMainClass();
        // Only a non-empty Main-Class is passed on.
        if (ModelUtil.hasLength(mainClass))
        {
          jarUtil.setMainClass(mainClass);
        }
      }
    }
  }




  /**
   * Updates a Archive instance with the options in this model.
   *
   * @param archive An Archive instance to update.
   */
  public void applyOptionsTo(Archive archive)
  {
    // Same rules and order as the JarUtil overload above.
    if (archive != null)
    {
      archive.setCompressed(isCompressed());

      boolean includeManifest = getHasManifest();
      archive.setIncludeManifest(includeManifest);

      if (includeManifest)
      {
        URL[] moreManifests = getAdditionalManifests();
        if (moreManifests != null)
        {
          for (int i = 0, n = moreManifests.length; i < n; i++)
          {
            URL url = moreManifests[i];

            try
            {
              archive.mergeManifest(url);
            }
            catch (IOException e)
            {
              throw new IllegalStateException("Cannot merge manifest " + url, e);
            }
          }
        }


        String mainClass = getMainClass();
        if (ModelUtil.hasLength(mainClass))
        {
          archive.setMainClass(mainClass);
        }
      }
    }
  }




  /**
   * Returns the HashStructure used by this ArchiveOptions instance to hold its
   * model data.
   *
   * @return The HashStructure backing this model
   */
  public HashStructure getHashStructure()
  {
    return _hash;
  }




  @Override
  public boolean equals(Object o)
  {
    // Exact class match, so a subclass instance never equals a base instance. Equality is by hash
    // content.
    if ((o == null) || (o.getClass() != getClass())) return false;
    return equalsImpl((ArchiveOptions)o);
  }




  protected final boolean equalsImpl(ArchiveOptions opts)
  {
    return _hash.equals(opts._hash);
  }
}
