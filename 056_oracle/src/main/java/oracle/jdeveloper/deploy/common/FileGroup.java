package oracle.jdeveloper.deploy.common;

import oracle.ide.util.ModelUtil;
import oracle.javatools.data.HashStructure;
import oracle.javatools.marshal.AttributeMarker;
import oracle.javatools.util.Copyable;
import oracle.jdeveloper.deploy.DefaultLinkedDirtyable;
import oracle.jdeveloper.deploy.res.DeployArb;

/**
 * A <code>FileGroup</code> can be considered to be that part
 * of a Plugin Archive specification that describes the logical
 * archive type model used in JDeveloper. A file group associates
 * a file selection with a unit of development - whether project, 
 * or an directory or a rule based selection. It also associates a
 * semantic identifier with the group. This semantic identifier
 * is used by many different subsystems within JDeveloper to 
 * allow consistent and customized archiving.
 */

public abstract class FileGroup extends DefaultLinkedDirtyable
                                implements Copyable
{
  /**
   * File group types. */
  public static final int PACKAGING_FILE_GROUP = 1;
  /**
   * Each subclass's type() returns one of these constants.
   */
  public static final int PROJECT_FILE_GROUP   = 2;
  public static final int LIBRARY_FILE_GROUP   = 3;
  
  /**
   * The hash holds the group's whole state. Copying, equality and every accessor go through it.
   */
  protected HashStructure _hash;
  
  /**
   * File group type. */
  public abstract int type();
  
  /**
   * Default constructor. */
  public FileGroup()
  {
    this(HashStructure.newInstance());
  }
  
  /**
   * Used by subclasses for construction from a HashStructure. 
   * @param hash file group serialization structure
   */
  public FileGroup(HashStructure hash)
  {
    _hash = hash;
  }
  
  /**
   * @param displayName the display name; this is not the internal name
   *                    used for things like selective archiving,
   *                    customization profiles.
   */
  public FileGroup(String displayName)
  {
    // this() builds a fresh hash before the display name is stored.
    this();
    setDisplayName(displayName);
  }

  public FileGroup(String displayName, String internalName)
  {
    // The display name is set first so that setInternalName sees it. The legacy default display
    // name is then applied only when displayName is null.
    this(displayName);
    setInternalName(internalName);
  }
  
  /**
   * Copy FileGroup to target. */
  public abstract Object copyTo(Object target);

  protected final void copyToImpl(FileGroup copy)
  { 
    _hash.copyTo(copy._hash);
  }

  /**
   * Display Name. */
  public String getDisplayName()
  {
    return _hash.getString("displayName");  
  }
  
  public void setDisplayName(String displayName)
  {
    if (ModelUtil.areDifferent(getDisplayName(), displayName)) {
      _hash.putString("displayName", displayName);  
      markDirty(true);
    }
  }
  
  /**
   * Target directory within containing jar. */
  public String getTargetWithinJar()
  {
    return _hash.getString("targetWithinJar");
  }
  
  public void setTargetWithinJar(String targetWithinJar)
  {
    if (ModelUtil.areDifferent(getTargetWithinJar(), targetWithinJar)) {
      _hash.putString("targetWithinJar", targetWithinJar);
      markDirty(true);
    }
  }
  
  /**
   * Internal Name.
   * <p>
   * All file group types have an internal name, which may be
   * null.
   * </p>
   * @return the internal name as a String. 
   */
  public String getInternalName()
    throws AttributeMarker
  {
    return _hash.getString("internalName");
  }

  public void setInternalName(String internalName)
  {
    if (ModelUtil.areDifferent(getInternalName(), internalName)) {
      
      // Only for the "legacy-project-deps" internal name, and only while no display name is set, a
      // display name is taken from the resource bundle. This runs only when the internal name
      // actually changes.
      if ((getDisplayName() == null) && 
          ("legacy-project-deps".equals(internalName))) {
        setDisplayName(DeployArb.getString(DeployArb.PROJECT_DEPENDENCIES_LEGACY_FILE_GROUP));
      }
      
      _hash.putString("internalName", internalName);
      markDirty(true);
    }
  }
  
  /**
   * Whether this file group has an internal name. */
  public boolean hasInternalName()
  {
    return getInternalName() != null;
  }
    
  public HashStructure getHashStructure()
  {
    return _hash;
  }
  
  public boolean equals(Object o)
  {
    // Requires the exact same class, so two subclasses with equal hash contents are not equal.
    if (o == null || o.getClass() != getClass())
      return false;
    return equalsImpl((FileGroup)o);
  }
  
  protected final boolean equalsImpl(FileGroup other)
  {
    return _hash.equals(other._hash);
  }
}
