/*
 * A file group that records which libraries to package, whether archives are treated as plain
 * files or as virtual directories, and selection rules that filter the result. All of this is kept
 * in the HashStructure inherited from FileGroup. The name-based constructors chain down to a
 * private one that installs a SelectionRules object. newDefaultGroup seeds those rules with a
 * single "**" include under the internal name "libraries". Setters write and mark dirty only when
 * the new value differs from the stored one.
 */
package oracle.jdeveloper.deploy.common;

import java.util.Arrays;

import oracle.ide.util.ModelUtil;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.ListStructure;

/**
 * A LibraryFileGroup is a file group that selects the libraries
 * to be included, filtered by selection rules.
 * 
 */
public class LibraryFileGroup extends FileGroup
{
  public static final String DEFAULT_INTERNAL_NAME = "libraries";

  public static final int ARCHIVES_AS_FILES = 0;
  public static final int ARCHIVES_AS_VIRTUAL_DIRECTORIES = 1;
  
  public LibraryFileGroup()
  {
    // The cast selects the String constructor over the HashStructure one, giving a group with no
    // display or internal name but with default selection rules.
    this((String)null);
  }
  
  public LibraryFileGroup(HashStructure hash)
  {
    // Unlike the other constructors, this one installs no selection rules; it wraps whatever the
    // structure already holds.
    super(hash);
  }
    
  public LibraryFileGroup(String displayName)
  {
    this(displayName, null);
  }

  public LibraryFileGroup(String displayName, String internalName)
  {
    this(displayName, internalName, new SelectionRules());
  }
  
  private LibraryFileGroup(String displayName, String internalName, SelectionRules filters)
  {
    super(displayName, internalName);
    setFilters(filters);
  }

  public static LibraryFileGroup newDefaultGroup(String displayName)
  {
    SelectionRules filters = new SelectionRules();
    filters.addInclude("**", false);
    return new LibraryFileGroup(displayName, DEFAULT_INTERNAL_NAME, filters);
  }

  public final int type()
  {
    return LIBRARY_FILE_GROUP;
  }
  
  public Object copyTo(Object target)
  {
    LibraryFileGroup copy = target != null ?
      (LibraryFileGroup)target : new LibraryFileGroup();
    copyToImpl(copy);
    return copy;
  }

  /**
   * Selected libraries to be included. */
  public Object[] getSelectedLibraries()
  {
    ListStructure list = _hash.getListStructure("selectedLibraries");
    if (list == null)
      return null;
    return list.toArray();
  }
  
  public void setSelectedLibraries(Object[] selectedLibraries)
  {
    if (Arrays.equals(getSelectedLibraries(), selectedLibraries))
      return;
    
    ListStructure list =
      _hash.getOrCreateListStructure("selectedLibraries");
    list.clear();
    list.addAll(Arrays.asList(selectedLibraries));
    markDirty(true);
  }
  
  /**
   * Appends only when the id is not already present by equals, rebuilding the array one element
   * longer. Example: [x, y] plus z becomes [x, y, z], and adding y again leaves it unchanged. With
   * no list yet, a one-element list is created.
   */
  public void addSelectedLibrary(Object id)
  {
    Object[] selectedLibraries = getSelectedLibraries();
    if (selectedLibraries != null) {
      if (!Arrays.asList(selectedLibraries).contains(id)) {
        int n = selectedLibraries.length;
        Object[] temp = new Object[n+1];
        System.arraycopy(selectedLibraries, 0, temp, 0, n);
        temp[n] = id;
        setSelectedLibraries(temp);
        markDirty(true);
      }
    } else {
      setSelectedLibraries(new Object[] { id });
    }
  }
  
  /**
   * Selection mode 
   * @return ARCHIVES_AS_FILES -OR- ARCHIVES_AS_VIRTUAL_DIRECTORIES
   */
  public int getSelectionMode()
  {
    return _hash.getInt("selectionMode");
  }

  public void setSelectionMode(int selectionMode)
  {
    // Only 0 and 1 are accepted; anything else throws IllegalArgumentException before the stored
    // value is read.
    if ((selectionMode < ARCHIVES_AS_FILES) || 
        (selectionMode > ARCHIVES_AS_VIRTUAL_DIRECTORIES)) {
      throw new IllegalArgumentException();  
    }
    if (getSelectionMode() != selectionMode) {
      _hash.putInt("selectionMode", selectionMode);  
      markDirty(true);
    }
  }

  /**
   * Selection rules. */
  public SelectionRules getFilters()
  {
    HashStructure filterHash = _hash.getHashStructure("filters");
    if (filterHash == null)
      return null;
    return new SelectionRules(filterHash);
  }
  
  public void setFilters(SelectionRules filters)
  {
    if (ModelUtil.areDifferent(getFilters(), filters)) {
      setFiltersImpl(filters);
      markDirty(true);
    }
  }
  
  private void setFiltersImpl(SelectionRules filters)
  {
    // The old rules are unlinked before the put replaces them, and the new rules are linked
    // afterwards.
    unlinkEmbeddedDirtyable(getFilters());
    _hash.putHashStructure("filters", filters.getHashStructure());
    linkEmbeddedDirtyable(getFilters());
  }
  
  public boolean equals(Object obj)
  {
    if (obj == null || obj.getClass() != getClass())
      return false;
    return equalsImpl((LibraryFileGroup)obj);
   }
}
