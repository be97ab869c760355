package oracle.jdevimpl.audit.profile;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.service.Profile;
import oracle.jdeveloper.audit.service.ProfileRepository;

/**
 * Profile combo box model.
 */
public class ProfileModel
  extends AbstractListModel
  implements ComboBoxModel
{
  /**
   * Shared trace channel for the profile combo box and its edits.
   */
  private static final Log LOG = new Log( "profile" );
  
  private ProfileRepository repository;
  private List list;
  private Profile selection;
  
  private Comparator PROFILE_COMPARATOR;
  private Comparator PROFILE_NAME_COMPARATOR;
  
  private void init()
  {
    // Orders profiles by name, ignoring case. The list is kept sorted by this comparator so binary
    // searches on it are valid.
    PROFILE_COMPARATOR = new Comparator()
    {
      public int compare( Object o1, Object o2 )
      {
        return ( ( Profile ) o1 ).getName().compareToIgnoreCase( ( ( Profile ) o2 ).getName() );
      }
    };
    
    // Accepts either a Profile or a String on each side, so the sorted profile list can be
    // binary-searched with a bare name as the key. Its ordering must match PROFILE_COMPARATOR, or
    // the searches give wrong results.
    PROFILE_NAME_COMPARATOR = new Comparator()
    {
      public int compare( Object o1, Object o2 )
      {
        String s1;
        
        if ( o1 instanceof Profile )
        {
          s1 = ( ( Profile ) o1 ).getName();
        }
        else
        {
          s1 = ( String ) o1;
        }

        String s2;
        
        if ( o2 instanceof Profile )
        {
          s2 = ( ( Profile ) o2 ).getName();
        }
        else
        {
          s2 = ( String ) o2;
        }

        // Names differing only in case compare equal, so "Default" and "default" count as the same
        // profile.
        return s1.compareToIgnoreCase( s2 );
      }
    };
  }
  
  public ProfileModel()
  {
    super();
    
    // Must run before sort below, which needs PROFILE_COMPARATOR.
    init();
    
    repository = ProfileRepository.getRepository();
    
    // Sorts the repository's list in place, and the model then keeps that same list object.
    list = sort( repository.getProfiles() );
  }
  
  //
  // public interface
  //
  
  /**
   * @return array of profiles for model
   */
  public Object[] toArray()
  {
    return list.toArray();
  }
  
  // 
  // ListModel interface
  //
  
  /**
   * @return size of list
   */
  public int getSize()
  {
    return list.size();
  }
  
  /**
   * @param index element index
   * @return element at index
   */
  public Object getElementAt( int index )
  {
    return list.get( index );
  }
  
  //
  // public interface
  //
  
  /**
   * @param name profile name
   * @return profile for name or null if no profile exists for given name
   */
  public Profile getProfile( String name )
  {
    // A null name would make the name comparator throw, so it is answered directly.
    if ( name == null )
    {
      return null;
    }

    int index;
    
    // The match ignores case, so the profile returned may be spelled differently from the name
    // asked for.
    index = Collections.binarySearch
    (
      list,
      name,
      PROFILE_NAME_COMPARATOR
    );
    
    if ( index < 0 )
    {
      return null;
    }
    
    return ( Profile ) list.get( index );
  }

  /**
   * @param name profile name, may be null
   * @param key profile key, may be null
   * @return first named profile, first profile for key, first profile in model
   */
  public Profile getProfile( String name, String key )
  {
    Profile profile = getProfile( name );
    
    if ( profile != null )
    {
      return profile;
    }

    if ( key != null )
    {
      for ( int i = 0; i < list.size(); i++ )
      {
        profile = ( Profile ) list.get( i );
        
        if ( key.equals( profile.getKey() ) )
        {
          return profile;
        }
      }
    }
    
    // Last fallback is the first profile in name order. With an empty list, List.get throws here.
    return ( Profile ) list.get( 0 );
  }

  /**
   * Removes profile from model.
   * 
   * @param profile profile to remove
   */
  public void remove( Profile profile )
  {
    int index;
    
    LOG.trace( "removing {0} from combobox", profile );

    // Only non-default profiles may be removed.
    assert ! profile.isDefault();
    
    index = Collections.binarySearch
    (
      list,
      profile,
      PROFILE_COMPARATOR
    );
    
    if ( index < 0 )
    {
      return;
    }

    list.remove( index );

    if ( selection.equals( profile ) )
    {
      Object newItem = null;
      // The next profile slides into the removed slot, or the previous one is used if the removed
      // profile was last. For example, removing index 4 of 5 leaves size 4 and selects index 3. An
      // emptied list selects null.
      int newIndex = Math.min( index, list.size() - 1 );
      
      if ( newIndex >= 0 )
      {
        newItem = list.get( newIndex );
      }
      
      setSelectedItem( newItem );
    }
    
    fireIntervalRemoved( this, index, index );
  }

  /**
   * Updates model with given profile.
   * 
   * @param item profile to add or update
   * @see javax.swing.JComboBox#setSelectedItem
   */
  public void setSelectedItem( Object item )
  {
    LOG.trace( "setting selection in combobox to {0}", item );
    
    // Any non-null item must be a Profile, or the cast throws.
    Profile profile = ( Profile ) item;
    
    if ( profile == null )
    {
      // Clearing an already empty selection fires nothing.
      if ( selection == null )
      {
        return;
      }
      
      selection = profile;
      
      // An index of -1, -1 is how a combo box model reports that the selection changed.
      fireContentsChanged( this, -1, -1 );
    }
    else if ( profile != selection )
    {
      int index;
      
      index = Collections.binarySearch
      (
        list,
        profile,
        PROFILE_COMPARATOR
      );
      
      if ( index < 0 )
      {
        // binarySearch returns (-(insertion point) - 1) for a miss. For example, -3 means insert
        // at 2, which keeps the list sorted.
        index = -index - 1;
        
        list.add( index, profile );
        
        fireIntervalAdded( this, index, index );
      }
      else
      {
        // A different instance with an equal name (ignoring case) replaces the listed one in
        // place.
        if ( profile != list.get( index ) )
        {
          list.set( index, profile );
          
          fireContentsChanged( this, index, index );
        }
      }
      
      selection = profile;
      
      fireContentsChanged( this, -1, -1 );
    }
  }
  
  /**
   * @return selected item
   * @see javax.swing.JComboBox#getSelectedItem
   */
  public Object getSelectedItem()
  {
    return selection;
  }
  
  /**
   * @return selected profile
   */
  public Profile getSelectedProfile()
  {
    return selection;
  }
  
  /**
   * @param name profile name
   * @return true if the model contains a profile with the given name, otherwise false
   */
  public boolean contains( String name )
  {
    // Case-insensitive, like getProfile(String).
    return Collections.binarySearch( list, name, PROFILE_NAME_COMPARATOR ) >= 0;
  }
  
  /**
   * @param profile profile to copy
   * @param key new profile key
   * @param name new profile name
   */
  public Profile saveAs( Profile profile, String key, String name )
    throws IOException
  {
    int index;
    
    // The source profile stays in the list. The saved copy is added, or replaces a listed profile
    // with the same name, through setSelectedItem.
    LOG.trace( "saving {0} as {1}, key {2}", profile, name, key );

    assert profile != null;

    Profile saveProfile = profile.createCopyAndRevert( key, name );
    
    // indexOf uses equals and returns -1 if the source is not listed, in which case no row is
    // refreshed.
    index = list.indexOf( profile );
    
    if ( index >= 0 )
    {
      fireContentsChanged( this, index, index );
    }
    
    repository.save( saveProfile );
    
    // update model

    setSelectedItem( saveProfile );
    
    // After saving, the copy must exist in the repository by name and carry no pending
    // modification.
    assert ! isModified( saveProfile ) && ! isNew( saveProfile );

    return saveProfile;
  }
  
  public void reset( Profile profile )
  {
    // Only profiles with a key can be reset, because the default is looked up by key.
    String key = profile.getKey();
    
    assert key != null;
    
    Profile defaultProfile = repository.getDefaultProfile( key );
    
    LOG.trace( "resetting {0} to {1}", profile, defaultProfile );
    
    assert defaultProfile != null;
    
    // The default is copied under the current profile's name, so it takes that profile's slot
    // rather than adding a new entry.
    Profile resetProfile = defaultProfile.createCopyAndRevert
    (
      key,
      profile.getName()
    );
    
    // Marked modified so that apply saves it and cancel reverts it.
    setModified( resetProfile );
    setSelectedItem( resetProfile );
  }
  
  /**
   * Marks profile as modified.
   * 
   * @param profile profile to mark modified
   */
  public void setModified( Profile profile )
  {
    int index;
    
    index = list.indexOf( profile );
    
    // The profile must already be listed, as checked through equals.
    assert index >= 0;
    
    profile.setModified( true );
    
    fireContentsChanged( this, index, index );
  }
  
  /**
   * Tests state of profile as modified.
   * 
   * @param profile profile to test
   * @return true if modified, otherwise false
   */
  public boolean isModified( Profile profile )
  {
    return profile.isModified();
  }
  
  /**
   * Tests state of profile as new.
   * 
   * @param profile profile to test
   * @return true if new, otherwise false
   */
  public boolean isNew( Profile profile )
  {
    // "New" means no profile with this name is saved in the repository yet.
    return ! repository.exists( profile.getName() );
  }
  
  public void apply()
    throws IOException
  {
    List profiles = repository.getProfiles();
    Set existingProfiles;
    Profile profile;
    int index;
    
    LOG.trace( "applying changes from {0} to {1}", profiles, list );
    
    // Starts with every saved profile and removes each one still in the model. Whatever remains
    // was removed from the model and is deleted below. Matching relies on Profile equals and
    // hashCode.
    existingProfiles = new HashSet( profiles );
    
    // Walks from the last index down to 0.
    for ( index = list.size(); index-- > 0; )
    {
      profile = ( Profile ) list.get( index );
      
      existingProfiles.remove( profile );
      
      if ( isModified( profile ) )
      {
        repository.save( profile );
        
        fireContentsChanged( this, index, index );
      }
    }
    
    // remove all the remaining profiles from the repository
    
    Iterator obsolete;
    
    for ( obsolete = existingProfiles.iterator(); obsolete.hasNext(); )
    {
      profile = ( Profile ) obsolete.next();
      
      repository.delete( profile );
    }
    
    // Afterwards the model must match the repository's profiles in sorted order.
    assert list.equals( sort( repository.getProfiles() ) );
  }
  
  public void cancel()
  {
    List profiles = repository.getProfiles();
    Set existingProfiles;
    Profile profile;
    int index;
    
    LOG.trace( "canceling changes from {0} to {1}", profiles, list );
    
    // Starts with every saved profile. Those no longer in the model were removed in this session
    // and are put back below.
    existingProfiles = new HashSet( profiles );
    
    for ( index = list.size(); index-- > 0; )
    {
      profile = ( Profile ) list.get( index );
      
      existingProfiles.remove( profile );
      
      if ( isModified( profile ) )
      {
        profile.revert();
        
        fireContentsChanged( this, index, index );
      }
    }
    
    // add all new profiles to the current model
    
    Iterator added;
    
    for ( added = existingProfiles.iterator(); added.hasNext(); )
    {
      profile = ( Profile ) added.next();
      
      index = Collections.binarySearch
      (
        list,
        profile,
        PROFILE_COMPARATOR
      );
      
      // A profile missing from the model cannot also have a same-named entry still listed.
      assert index < 0;
      
      index = -index - 1;
      
      list.add( index, profile );
      
      fireIntervalAdded( this, index, index );
    }
    
    assert list.equals( sort( repository.getProfiles() ) );
  }
  
  //
  // private interface
  //
  
  private List sort( List list )
  {
    Collections.sort( list, PROFILE_COMPARATOR );
    
    return list;
  }
}
