package oracle.jdeveloper.deploy.jar;

import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.Arrays;

import oracle.ide.util.ModelUtil;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.ListStructure;
import oracle.javatools.marshal.TransientMarker;
import oracle.javatools.util.Copyable;
import oracle.jdeveloper.deploy.common.FileGroup;
import oracle.jdeveloper.deploy.common.FileGroups;
import oracle.jdeveloper.deploy.common.LibraryFileGroup;
import oracle.jdeveloper.deploy.common.PackagingFileGroup;
import oracle.jdeveloper.deploy.common.ProfileDep;
import oracle.jdeveloper.deploy.common.ProjectFileGroup;
import oracle.jdeveloper.deploy.common.SelectedProjectFiles;
import oracle.jdeveloper.deploy.dt.Profile;

/**
 * Deployment profile used to create a JAR file.
 * <p>
 * This class implements the Profile used for JAR file creation.
 */
public class ArchiveProfile extends Profile implements JarPackaging, Copyable
{
  public static final String ACTION_DEPLOY_TO_JAR_FILE = "ArchiveProfile.deployToJarFile";
  public static final String ACTION_PREVIEW            = "ArchiveProfile.preview";
  public static final String ACTION_SETTINGS_DIALOG    = "ArchiveProfile.settingsDialog";

  /**
   * Constructs a new, empty ArchiveProfile instance.  This instance
   * will not have a a FileGroup, so it will not be usable until one is added.
   */
  public ArchiveProfile()
  {
    // Changes in the backing hash are reported to this profile. This link is set before the
    // options are stored.
    _hash.setParentDirtyable(this);

    // The Impl method skips the comparison and markDirty, so a new profile does not start out
    // dirty.
    setArchiveOptionsImpl(new ArchiveOptions());
  }


  /**
   * Constructs a new ArchiveProfile instance backed by a HashStructure.
   *
   * @param hash an initialized HashStructure instance
   */
  public ArchiveProfile(HashStructure hash)
  {
    // No defaults are added here. The options hash is created on first access and has no manifest
    // default.
    super(hash);
  }

  /**
   * Constructs an default ArchiveProfile to be used as the default
   * profile in a new jar project.
   *
   * @return the newly created ArchiveProfile
   */
  public static ArchiveProfile newDefaultArchiveProfile()
  {
    return newDefaultArchiveProfile(null);
  }

  public static ArchiveProfile newDefaultArchiveProfile(int profileContainerType)
  {
    return newDefaultArchiveProfile(profileContainerType, null);
  }

  /**
   * Constructs an default ArchiveProfile to be used as the default
   * profile in a new jar project.
   *
   * @param prototypeClass the class of the profile.  It can be null.
   * @return the newly created ArchiveProfile
   */
  public static ArchiveProfile newDefaultArchiveProfile(Class<? extends ArchiveProfile> prototypeClass)
  {
    return newDefaultArchiveProfile(Profile.CONTAINER_TYPE_PROJECT, prototypeClass);
  }

  public static ArchiveProfile newDefaultArchiveProfile(int profileContainerType, Class<? extends ArchiveProfile> prototypeClass)
  {
    // prototypeClass needs a public no-arg constructor. Otherwise newLike returns null and the
    // next line throws NullPointerException.
    ArchiveProfile profile = newLike(prototypeClass, null);
    profile.initArchiveProfile(profileContainerType);
    return profile;
  }

  /**
   * Inits the passed in jar profile with a default packaging filegroup.
   *
   * @param profileContainerType
   */
  protected void initArchiveProfile(int profileContainerType)
  {
    FileGroups fileGroups = getFileGroups();
    // Adds to any existing groups, so calling this twice adds two packaging groups.
    fileGroups.addFileGroup(PackagingFileGroup.newDefaultGroup(profileContainerType));
  }

  /**
   * Copies this Profile to another Profile, or returns a copy
   * in a new ArchiveProfile instance.
   *
   * @param object the ArchiveProfile instance to copy to, or null
   * @return a Object containing exact copy of this ArchiveProfile's data
   * @see Copyable#copyTo(java.lang.Object)
   */
  @Override
  public Object copyTo(Object object)
  {
    ArchiveProfile copy = object != null
                          ? (ArchiveProfile)object
                          : newLike(getClass(),null);
    copyToImpl(copy);
    return copy;
  }

  protected final void copyToImpl(ArchiveProfile copy)
  {
    // The whole hash is copied, including options, file groups and profile deps.
    _hash.copyTo(copy._hash);
  }

  /**
   * Returns the target URL for the JAR file produced by this profile.
   *
   * @return the URL of the JAR file that will be produced by this profile
   * @see #setJarURL(java.net.URL)
   */
  public URL getJarURL()
  {
    return _hash.getURL("jarURL");
  }

  /**
   * Sets the target URL for the JAR file produced by this profile.
   *
   * @param jarURL the URL of the JAR file that will be produced by this profile
   * @see #getJarURL()
   */
  public void setJarURL(URL jarURL)
  {
    // Writes the value without comparing it or calling markDirty.
    _hash.putURL("jarURL", jarURL);
  }

  /**
   * Returns a model of the ArchiveOptions that control how the creation of the
   * JAR file.
   * <p>
   * The returned model is backed by this profile's own data.<p>
   *
   * @return an ArchiveOptions model.
   * @see #setArchiveOptions(ArchiveOptions)
   */
  public ArchiveOptions getArchiveOptions()
  {
    // Return a wrapper over the real HashStructure.
    HashStructure archiveOptionsHash =
        _hash.getOrCreateHashStructure("archiveOptions");
    // Each call returns a new wrapper over the same nested hash, so edits through it change this
    // profile directly.
    return new ArchiveOptions(archiveOptionsHash);
  }




  /**
   * Updates this profile with the options in the model, which controls how
   * the JAR file is created.
   *
   * @param archiveOptions An ArchiveOptions instance to copy to this model.
   * @see #getArchiveOptions()
   */
  public void setArchiveOptions(ArchiveOptions archiveOptions)
  {
    // null is rejected here even though setArchiveOptionsImpl accepts it.
    if (archiveOptions == null) throw new IllegalArgumentException();


    // Compares by hash content through ArchiveOptions.equals.
    if (ModelUtil.areDifferent(getArchiveOptions(), archiveOptions))
    {
      setArchiveOptionsImpl(archiveOptions);
      markDirty(true);
    }
  }




  /**
   * The old wrapper is unlinked before the hash is replaced and the new one is linked after, so
   * dirty tracking follows the stored options.
   */
  private void setArchiveOptionsImpl(ArchiveOptions archiveOptions)
  {
    // set embedded dirtyable link
    unlinkEmbeddedDirtyable(getArchiveOptions());

    if (archiveOptions != null)
    {
      _hash.putHashStructure("archiveOptions", archiveOptions.getHashStructure());
    }
    else
    {
      _hash.putHashStructure("archiveOptions", null);
    }

    // set embedded dirtyable link
    linkEmbeddedDirtyable(getArchiveOptions());
  }

  // FileGroups
  /**
   * Returns the profile's root FileGroup instance.  This is useful for adding/removing/modifying
   * content that will go into the JAR file.
   *
   * @return the root file group for this profile
   */
  public FileGroups getFileGroups()
  {
    HashStructure fileGroupHash =
      _hash.getOrCreateHashStructure("fileGroups");

    // Never null, because the nested hash is created on demand. Each call returns a new wrapper.
    return new FileGroups(fileGroupHash);
  }

  /**
   * Replaces the profile's file groups.*/
  public void setFileGroups(FileGroups fileGroups)
  {
    if (ModelUtil.areDifferent(getFileGroups(), fileGroups))
    {
      setFileGroupsImpl(fileGroups);
      markDirty(true);
    }
  }

  /**
   * Same unlink, store, link order as setArchiveOptionsImpl.
   */
  private void setFileGroupsImpl(FileGroups fileGroups)
  {
    unlinkEmbeddedDirtyable(getFileGroups());

    if (fileGroups != null)
    {
      _hash.putHashStructure("fileGroups", fileGroups.getHashStructure());
    }
    else
    {
      _hash.putHashStructure("fileGroups", null);
    }

    linkEmbeddedDirtyable(getFileGroups());
  }

  /**
   * Gets a clone array of ProfileDep objects, which allows this profile to
   * depend on other profiles for its deployment. The content of this profile
   * will have the result of the profile deployment.
   *
   * @return an array of ProfileDep elements, never null.
   */
  public ProfileDep[] getProfileDeps()
  {
    // Calling this getter adds an empty list to the hash if none exists. The result is never null.
    ListStructure list = _hash.getOrCreateListStructure("profileDeps");
    int n = list.size();
    ProfileDep[] profileDeps = new ProfileDep[n];

    for (int i = 0; i < n; i++)
    {
      HashStructure profileDepHash = (HashStructure)list.get(i);
      profileDeps[i] = new ProfileDep(profileDepHash);
    }

    return profileDeps;
  }

  /**
   * Sets a clone array of ProfileDep objects, which allows this profile to
   * depend on other profiles for its deployment. The content of this profile
   * will have the result of the profile deployment.
   *
   * @param profileDeps an array of ProfileDep elements, or null or an empty array.
   */
  public void setProfileDeps(ProfileDep[] profileDeps)
  {
    // An empty array is treated as null, and both equal having no deps; storing null removes the
    // list.
    if (profileDeps != null && profileDeps.length == 0) profileDeps = null;

    if (!Arrays.equals(getProfileDeps(), profileDeps == null ? new ProfileDep[0] : profileDeps))
    {
      setProfileDepsImpl(profileDeps);
      markDirty(true);
    }
  }

  private void setProfileDepsImpl(ProfileDep[] profileDeps)
  {
    unlinkEmbeddedDirtyables(getProfileDeps());
    // The list is removed first so it is rebuilt from scratch. With null input it stays removed.
    _hash.remove("profileDeps");

    if (profileDeps != null)
    {
      ListStructure list = _hash.getOrCreateListStructure("profileDeps");

      int n = list.size();
      for (int i = 0; i < profileDeps.length; i++)
      {
        ProfileDep profileDep = profileDeps[i];
        HashStructure profileDepHash = profileDep.getHashStructure();
        list.add(profileDepHash);
      }
      _hash.putListStructure("profileDeps", list);
    }

    // Links the newly stored deps, or none when the list was removed.
    linkEmbeddedDirtyables(getProfileDeps());
  }

  /**
   * Always returns true in this archive Profile implementation.
   * <p>
   * @return true for the default archiveProfile.
   */
  public boolean isClasspathJar()
  {
    return true;
  }

  public void addFileGroup(FileGroup fileGroup)
  {
    if (fileGroup != null)
    {
      FileGroups groups = getFileGroups();
      if (groups == null)
      {
        groups = new FileGroups();
        setFileGroups(groups);
      }
      groups.addFileGroup(fileGroup);
    }
  }


  /**
   * FileGroup search routine
   *
   */
  public PackagingFileGroup findPackagingFileGroup(String internalName)
  {
    FileGroups groups = getFileGroups();
    return (groups != null) ? groups.findPackagingFileGroup(internalName) : null;
  }

  public ProjectFileGroup findProjectFileGroup(String internalName)
  {
    FileGroups groups = getFileGroups();
    return (groups != null) ? groups.findProjectFileGroup(internalName) : null;
  }


  public LibraryFileGroup findLibraryFileGroup(String internalName)
  {
    FileGroups groups = getFileGroups();
    return (groups != null) ? groups.findLibraryFileGroup(internalName) : null;

  }

  public void selectLibraryForDeployment(Object id)
  {
    // Looks up the group named "libraries". Nothing happens if the profile has no such group.
    LibraryFileGroup lfg = 
        findLibraryFileGroup("libraries");
    if (lfg != null)
      lfg.addSelectedLibrary(id);
  }

  @Override
  public boolean equals(Object o)
  {
    // Exact class match, so profile subclasses compare unequal to the base class. Equality is by
    // hash content.
    if ((o == null) || (o.getClass() != getClass())) return false;
    return equalsImpl((ArchiveProfile)o);
  }


  protected final boolean equalsImpl(ArchiveProfile profile)
  {
    return _hash.equals(profile._hash);
  }
  /**
   * Deprecated; always returns an empty SelectedProjectFiles.
   *
   * @see Profile#getSelectedProjectFiles()
   * @deprecated
   * @throws TransientMarker
   */
  public final SelectedProjectFiles getSelectedProjectFiles() throws TransientMarker
  {
    // Prints a stack trace to flag the caller and returns a new empty object on each call.
    new Exception("Call to deprecated method").printStackTrace();
    return new SelectedProjectFiles();
  }

  public static ArchiveProfile newLike(Class<? extends ArchiveProfile> prototypeClass, HashStructure hash)
  {
    // A null prototype falls back to ArchiveProfile itself.
    if (prototypeClass == null)
      prototypeClass = ArchiveProfile.class;
    try
    {
      if (hash != null)
      {
        // getConstructor finds only public constructors, so the class needs a public
        // (HashStructure) constructor.
        Constructor ctor = prototypeClass.getConstructor(HashStructure.class);
        return (ArchiveProfile)ctor.newInstance(new Object[]{hash});
      }
      else
      {
        return prototypeClass.newInstance();
      }
 
    }
    catch (Exception e)
    {
      // Any reflection failure is printed and null is returned. Callers must handle null.
      e.printStackTrace();
      return null;
    }
  }
}
