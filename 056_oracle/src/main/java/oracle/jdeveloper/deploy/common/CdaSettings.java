/*
 * Stores Class-Dependency Analyzer settings in one HashStructure: three filter sets under before,
 * during and after keys, a selected-archives entry, and a list of additional archive URLs. Getters
 * build a new wrapper from the nested structure on each call and return null when the key is
 * absent. Setters compare with the current value and, only on a change, replace the nested
 * structure and mark the object dirty. For nested children, the old child is unlinked from dirty
 * tracking before the replacement and the new one is linked after it.
 */
package oracle.jdeveloper.deploy.common;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import oracle.ide.util.ModelUtil;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.ListStructure;
import oracle.javatools.util.Copyable;
import oracle.jdeveloper.deploy.DefaultLinkedDirtyable;

/**
 * <code>CdaSettings</code> wraps the hash structure that hold all 
 * of the serializable data necessary for the Class Dependency 
 * Analyzer engine.
 * 
 * The hash structure is broken down into three CdaFilters, 
 * the selected archives and a list of additional archives.
 * 
 *
 */
public final class CdaSettings extends DefaultLinkedDirtyable
                               implements Copyable
{
  private HashStructure _hash;
    
  /**
   * Default constructor. */
  public CdaSettings()
  {
    this(HashStructure.newInstance());
    
    // Only the default constructor seeds a SelectedArchives entry; the filter keys stay absent, so
    // their getters return null until set.
    setSelectedArchives(new SelectedArchives());
  }
  
  public CdaSettings(HashStructure hash)
  {
    _hash = hash;
  }
  
  public Object copyTo(Object object)
  {
    // A null target produces a new default settings object, whose seeded selected-archives entry
    // is then overwritten by the copy.
    CdaSettings copy = object != null ?
                            (CdaSettings)object : 
                            new CdaSettings();
    copyToImpl(copy);
    return copy;
  }

  protected final void copyToImpl(CdaSettings copy)
  {    
    _hash.copyTo(copy._hash);
  }

  public CdaFilters getBeforeFilters()
  {
    HashStructure filterHash = _hash.getHashStructure("beforeFilters");
    if (filterHash == null)
      return null;
    // Each call builds a new CdaFilters, so two calls never return the same instance.
    return new CdaFilters(filterHash);
  }
  
  public void setBeforeFilters(CdaFilters beforeFilters)
  {
    if (ModelUtil.areDifferent(getBeforeFilters(), beforeFilters)) {
      setBeforeFiltersImpl(beforeFilters);
      markDirty(true);
    }
  }

  private void setBeforeFiltersImpl(CdaFilters beforeFilters)
  {
    // Unlinking has to come before the put, because afterwards getBeforeFilters reaches only the
    // new structure and the old child can no longer be detached.
    unlinkEmbeddedDirtyable(getBeforeFilters());
    _hash.putHashStructure("beforeFilters", beforeFilters.getHashStructure());
    linkEmbeddedDirtyable(getBeforeFilters());
  }
  
  public CdaFilters getDuringFilters()
  {
    HashStructure filterHash = _hash.getHashStructure("duringFilters");
    if (filterHash == null)
      return null;
    return new CdaFilters(filterHash);
  }
  
  public void setDuringFilters(CdaFilters duringFilters)
  {
    if (ModelUtil.areDifferent(getDuringFilters(), duringFilters)) {
      setDuringFiltersImpl(duringFilters);
      markDirty(true);
    }
  }
  
  private void setDuringFiltersImpl(CdaFilters duringFilters)
  {
    unlinkEmbeddedDirtyable(getDuringFilters());
    _hash.putHashStructure("duringFilters", duringFilters.getHashStructure());
    linkEmbeddedDirtyable(getDuringFilters());
  }
    
  public CdaFilters getAfterFilters()
  {
    HashStructure filterHash = _hash.getHashStructure("afterFilters");
    if (filterHash == null)
      return null;
    return new CdaFilters(filterHash);
  }
  
  public void setAfterFilters(CdaFilters afterFilters)
  {
    if (ModelUtil.areDifferent(getAfterFilters(), afterFilters)) {
      setAfterFiltersImpl(afterFilters);
      markDirty(true);
    }
  }
  
  private void setAfterFiltersImpl(CdaFilters afterFilters)
  {
    unlinkEmbeddedDirtyable(getAfterFilters());
    _hash.putHashStructure("afterFilters", afterFilters.getHashStructure());
    linkEmbeddedDirtyable(getAfterFilters());
  }
  
  public SelectedArchives getSelectedArchives()
  {
    HashStructure archiveHash = _hash.getHashStructure("selectedArchives");
      if (archiveHash == null)
      return null;
    return new SelectedArchives(archiveHash);
  }
  
  public void setSelectedArchives(SelectedArchives selectedArchives)
  {
    if (ModelUtil.areDifferent(getSelectedArchives(), selectedArchives)) {
      setSelectedArchivesImpl(selectedArchives);
      markDirty(true);
    }
  }
  
  private void setSelectedArchivesImpl(SelectedArchives selectedArchives)
  {
    unlinkEmbeddedDirtyable(getSelectedArchives());
    _hash.putHashStructure("selectedArchives", selectedArchives.getHashStructure());
    linkEmbeddedDirtyable(getSelectedArchives());
  }
    
  public URL[] getAdditionalArchives()
  {
    ListStructure list = _hash.getListStructure("additionalArchives");
    if (list == null)
      return null;
    // Null means the list was never created; an existing empty list yields a zero-length array.
    return (URL[])list.toArray(new URL[list.size()]);
  }
  
  public void setAdditionalArchives(URL[] additionalArchives)
  {
    // Arrays.equals treats two nulls as equal, so passing null while no list exists changes
    // nothing. Otherwise the existing list is cleared and refilled in place.
    if (Arrays.equals(getAdditionalArchives(), additionalArchives))
      return;
    
    ListStructure list = _hash.getOrCreateListStructure("additionalArchives");
    list.clear();
    list.addAll(Arrays.asList(additionalArchives));
    markDirty(true);
  }
  
  /**
   * Selected archives count only when the selection mode is one of the two INCLUDED modes;
   * additional archives are always appended after them, and duplicates are kept. Example: selected
   * [a, b] in expanded form plus additional [b, c] gives [a, b, b, c]. With no data at all the
   * result is an empty array, never null.
   */
  public URL[] getArchivesToInclude()
  {    
    ArrayList archivesList = new ArrayList();
    SelectedArchives sa = getSelectedArchives();
    if (sa != null) {
      int selectionMode = sa.getSelectionMode();
      if ((selectionMode == SelectedArchives.INCLUDED_IN_EXPANDED_FORM) ||
          (selectionMode == SelectedArchives.INCLUDED_IN_UNEXPANDED_FORM)) {
        URL[] archives = sa.getArchives();
        if (archives != null) {
          archivesList.addAll(Arrays.asList(archives));
        }
      }
    }
    
    URL[] moreArchives = getAdditionalArchives();    
    if (moreArchives != null) {
      archivesList.addAll(Arrays.asList(moreArchives));
    }
    
    return (URL[])archivesList.toArray(new URL[archivesList.size()]);
  }
  
  public HashStructure getHashStructure()
  {
    return _hash;
  }

  public boolean equals(Object o)
  {
    // Requires exactly the same class, then compares the backing structures.
    if (o == null || o.getClass() != getClass())
      return false;
    return equalsImpl((CdaSettings)o);
  }

  protected final boolean equalsImpl(CdaSettings cdas)
  {    
    return _hash.equals(cdas._hash);
  }
}
