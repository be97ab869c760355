package oracle.jdevimpl.style.profile;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.util.Copyable;

/**
 * This class persists CodingStyleProfile objects to preference storage,
 * one HashStructure per profile name.
 */
public final class CodingStyleProfiles
  extends HashStructureAdapter
  implements Copyable
{

  /**
   * This is the HashStructure key that stores the settings for all coding
   * style profiles.
   */
  public static final String KEY_SETTINGS = "CodingStyleProfiles";

  /**
   * Creates an empty source.
   */
  public CodingStyleProfiles()
  {
    this(HashStructure.newInstance());
  }

  /**
   * This private constructor is used when HashStructures to be use must be exactly
   * specified.
   * @param hash
   */
  private CodingStyleProfiles(HashStructure hash)
  {
    super( hash );
  }

  /**
   * This is the method to get CodingStyleProfiles object. 
   * It will create a HashStructure if it doesn't exists.
   * 
   * The storage is located under the key "CodingStyleProfiles".
   *
   * @param prefs
   */
  public static CodingStyleProfiles getInstance(PropertyStorage prefs)
  {
    // Each call returns a new wrapper, but every wrapper works on the same structure stored under
    // KEY_SETTINGS.
    return new CodingStyleProfiles(findOrCreate( prefs,KEY_SETTINGS));
  }

  /**
   * Fetches a profile from its name, creating its storage if missing.
   *
   * @param name the name of the profile, stored as the key in the HashStructure
   */
  public final CodingStyleProfile getProfile(String name)
  {
    return new CodingStyleProfile( _hash.getOrCreateHashStructure( name) );
  }

  /**
   * Persists profile to CodingStyleProfiles object. If profile with 
   * the <code>name</code> already exists in CodingStyleProfiles, 
   * the content of CodingStyleProfiles in <code>name</code> will
   * be replaced by the content of <code>profile</code>.  
   * @param name profile name
   * @param profile CodingStyleProfile
   */
  public void putProfile(String name, CodingStyleProfile profile)
  {
    // Existing storage for the name is reused, so copyTo overwrites it. The given profile itself
    // is not kept.
    HashStructure  hash = _hash.getOrCreateHashStructure( name );
    CodingStyleProfile targetProfile = new CodingStyleProfile( hash );
    profile.copyTo(targetProfile);
  }

  /**
   * Removes profile with name from its CodingStyleProfiles object.
   * @param name profile name
   */
  public void removeProfile(String name)
  {
    _hash.remove(name);
  }

  /**
   * Return all profiles in this storage as a Map. 
   * Names of profiles are used as keys  
   * and <code>CodingStyleProfile</code> objects are used as values
   * @return Map
   */
  public Map getProfileMap()
  {
    // A new map is built on each call. Unlike putProfile, nothing is copied: each value is built
    // directly over its stored HashStructure.
    Map map = new HashMap();
    Iterator keyIter = _hash.keySet().iterator();
    while( keyIter.hasNext() )
    {
      String key = keyIter.next().toString();
      HashStructure hash = _hash.getHashStructure( key );
      CodingStyleProfile profile = new CodingStyleProfile(hash);
      map.put( key, profile );
    }
    return( map );
  }

  /**
   * Replaces the content of this CodingStyleProfiles object with the
   * profiles from <code>profileMap</code>; stored profiles missing from
   * the map are removed. 
   * Names of profiles are used as keys, and 
   * <code>CodingStyleProfile</code> objects as values
   * 
   * @param profileMap
   */
  public void setProfileMap(Map profileMap)
  {
    // A null map leaves the stored profiles untouched rather than clearing them.
    if( profileMap == null ) return;
    Iterator keyIter = profileMap.keySet().iterator();
    while( keyIter.hasNext() )
    {
      Object keyObj = keyIter.next();
      // Null keys are skipped, and other keys are stored under their toString() form.
      if( keyObj != null ) {
        String key = keyObj.toString();
        CodingStyleProfile profile = (CodingStyleProfile)profileMap.get(key);
        HashStructure targetHash = _hash.getOrCreateHashStructure( key );
        CodingStyleProfile targetProfile = new CodingStyleProfile(targetHash);
        profile.copyTo(targetProfile);
      }
    }
    
    // Stored names missing from the map are removed only after every map entry has been written.
    // Removal goes through the iterator, so the key set isn't changed behind it. Keys are cast to
    // String, so stored names must be strings.
    Iterator targetKeysIter = _hash.keySet().iterator();
    while( targetKeysIter.hasNext() )
    {
      String key = (String) targetKeysIter.next();
      if( !profileMap.containsKey(key) ) targetKeysIter.remove();
    }
  }

}
