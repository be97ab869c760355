/*
 * Holds one addin's identity, its class name plus an optional load set, together with mutable load
 * statistics filled in while it loads: total load time, classes loaded, a loaded flag, its
 * extension, its manifest locator and a UI flag. equals and hashCode use only class name and load
 * set. compareTo orders by class name alone, so two infos that differ only in load set compare as
 * 0 while equals returns false.
 */
package oracle.ideimpl.extension;

import javax.ide.extension.Extension;

import org.xml.sax.Locator;

final class AddinInfo implements Comparable{
  private final String _className;
  private final String _loadSet;
  private long _timeToLoad;
  private Locator _manifestLocator;
  private boolean _loaded;
  private long _classesLoaded;
  /**
   * Starts true, so an addin counts as having a UI until setHasUI(false) is called.
   */
  private boolean _hasUI=true;
  
  private Extension _extension ;
  void setExtension(Extension ext) {
      _extension = ext;
  }
  Extension getExtension() {
      return _extension;
  }
  void setHasUI(boolean val) {
      _hasUI = val;
  }
  boolean hasUI() {
      return _hasUI;
  }
  
  void setClassesLoaded(long classesLoaded) {
    _classesLoaded = classesLoaded;
  }
  
  long getClassesLoaded() {
    return _classesLoaded;
  }
  
  /** 
   * Internal use only.
   **/
  void setLocator(Locator locator) {
      _manifestLocator = locator;
  }

  public Locator getLocator() {
      return _manifestLocator;
  }
  
  /** 
   * Internal use only.
   **/
  void addTimeToLoad(long timeMS) {
      // Adds to the running total rather than replacing it, so separate timings add up; for
      // example, 12 then 30 gives 42.
      _timeToLoad += timeMS;
  }
  
  
  /** 
   * Internal use only.
   **/
  long getTimeToLoad() {
      return _timeToLoad;
  }

  public AddinInfo(String className) {
    this(className, null);
  }
  
  public AddinInfo(String className, String loadSet) {
      this(className, loadSet, null);
  }
  
  /**
   * The public constructors pass a null locator; setLocator can supply it later.
   */
  AddinInfo(String addinClassName, String loadSet, Locator locator) {
    _className = addinClassName;
    _loadSet = loadSet;
    _manifestLocator = locator;
  }
  
  public String getClassName() {
      return _className;
  }
  
  public String getLoadSet() {
    return _loadSet;
  }

  
  /**
   * Mixes in the load set only when it is non-null, so a null load set adds nothing to the hash.
   */
  public int hashCode() {
    int result = 42;
    result = 37 * result + _className.hashCode();
    if (_loadSet != null)
      result = 37 * result + _loadSet.hashCode();
    return result;
  }
  
  public boolean equals(Object obj) {
    
        // Expected optimizations
    if (obj == this)
      return true;
    
    // A null argument also returns false here, because instanceof is false for null.
    if (false == obj instanceof AddinInfo)
      return false;
      
    AddinInfo addinInfo = (AddinInfo)obj;
    
    if (!addinInfo._className.equals(_className))
      return false;
    
    // Load sets match when both are null or when the strings are equal.
    if ((addinInfo._loadSet == null && _loadSet != null) || 
      (addinInfo._loadSet != null && false == addinInfo._loadSet.equals(_loadSet)))
      return false;
    
    // Otherwise they are equal
    return true;
  }
  
  public void setLoaded(boolean loaded) {
    _loaded = loaded;
  }
  
  public boolean isLoaded() {
    return _loaded;
  }
  
  /**
   * String.valueOf prints a null load set as "null" instead of throwing.
   */
  public String toString() {
    return 
      AddinInfo.class.getName() +
      "[" +
      "_className=" + _className + ", " + 
      "_loadSet=" + String.valueOf(_loadSet) +
      "]";
  }

  /**
   * Throws ClassCastException if the argument is not an AddinInfo.
   */
  public int compareTo(Object o) {
    return _className.compareTo(((AddinInfo)o)._className);
  }
}
