/*
 * Keeps an archive profile's file groups as an ordered list under "groups" in a hash structure,
 * each entry pairing the group's type number with the group's own structure. getGroups builds new
 * group objects from the entries on each call, picking the class by the stored type. setGroups and
 * addFileGroup write entries, then link the rebuilt groups as embedded dirtyables and mark this
 * object dirty. The find methods search the result of getGroups by type and internal name.
 */
package oracle.jdeveloper.deploy.common;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.ListStructure;
import oracle.jdeveloper.deploy.DefaultLinkedDirtyable;

/**
 * The file groups of an archive profile, in order. Each group is held in a hash structure
 * together with its type, so the right kind of group is made again when the profile is read.
 */
public class FileGroups extends DefaultLinkedDirtyable
{
  public FileGroups()
  {
    this(HashStructure.newInstance());
  }

  public FileGroups(HashStructure hash)
  {
    _hash = hash;
  }

  public HashStructure getHashStructure()
  {
    return _hash;
  }

  public FileGroup[] getGroups()
  {
    // A missing "groups" list gives an empty array, never null.
    ListStructure list = _hash.getListStructure("groups");
    int n = list != null ? list.size() : 0;
    FileGroup[] groups = new FileGroup[n];
    for (int i = 0; i < n; i++)
    {
      // Each entry holds "type" and "group"; any type other than project or library, including the
      // packaging type, yields a PackagingFileGroup.
      HashStructure entry = (HashStructure)list.get(i);
      HashStructure groupHash = entry.getHashStructure("group");
      switch (entry.getInt("type"))
      {
        case FileGroup.PROJECT_FILE_GROUP:
          groups[i] = new ProjectFileGroup(groupHash);
          break;
        case FileGroup.LIBRARY_FILE_GROUP:
          groups[i] = new LibraryFileGroup(groupHash);
          break;
        default:
          groups[i] = new PackagingFileGroup(groupHash);
      }
    }
    return groups;
  }

  public void setGroups(FileGroup[] groups)
  {
    // The groups built from the old list are unlinked before the list is replaced, and those built
    // from the new list are linked after it is stored.
    unlinkEmbeddedDirtyables(getGroups());
    ListStructure list = ListStructure.newInstance();
    if (groups != null)
    {
      for (int i = 0; i < groups.length; i++)
      {
        list.add(entry(groups[i]));
      }
    }
    _hash.putListStructure("groups", list);
    linkEmbeddedDirtyables(getGroups());
    markDirty(true);
  }

  /**
   * Appends a group.
   */
  public void addFileGroup(FileGroup group)
  {
    // getOrCreate lets a group be added before any setGroups call; all groups, including the new
    // one, are linked again afterwards.
    _hash.getOrCreateListStructure("groups").add(entry(group));
    linkEmbeddedDirtyables(getGroups());
    markDirty(true);
  }

  private static HashStructure entry(FileGroup group)
  {
    HashStructure entry = HashStructure.newInstance();
    entry.putInt("type", group.type());
    entry.putHashStructure("group", group.getHashStructure());
    return entry;
  }

  public PackagingFileGroup findPackagingFileGroup(String internalName)
  {
    return (PackagingFileGroup)find(FileGroup.PACKAGING_FILE_GROUP, internalName);
  }

  public ProjectFileGroup findProjectFileGroup(String internalName)
  {
    return (ProjectFileGroup)find(FileGroup.PROJECT_FILE_GROUP, internalName);
  }

  public LibraryFileGroup findLibraryFileGroup(String internalName)
  {
    return (LibraryFileGroup)find(FileGroup.LIBRARY_FILE_GROUP, internalName);
  }

  /**
   * Gets the first group of the type with the internal name, or null.
   */
  private FileGroup find(int type, String internalName)
  {
    FileGroup[] groups = getGroups();
    for (int i = 0; i < groups.length; i++)
    {
      // A null name never matches, and neither does a group whose internal name is null, since
      // equals is called on the given name.
      if (groups[i].type() == type && internalName != null
          && internalName.equals(groups[i].getInternalName()))
      {
        return groups[i];
      }
    }
    return null;
  }

  public boolean equals(Object o)
  {
    // Equal only for the exact same class with equal stored structures, so groups in the same
    // order with the same contents compare equal.
    return o != null && o.getClass() == getClass() && _hash.equals(((FileGroups)o)._hash);
  }

  public int hashCode()
  {
    return _hash.hashCode();
  }

  private HashStructure _hash;
}
