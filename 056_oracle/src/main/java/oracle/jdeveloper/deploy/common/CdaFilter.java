/*
 * Holds one Class-Dependency Analyzer filter rule: whether to include or exclude, whether it
 * targets a package tree, a single package or one class, and the name it matches. All three values
 * live in a backing HashStructure, so copying, equality and hashing delegate to that structure.
 * Each setter writes and marks the object dirty only when the value actually changes. Static
 * factories cover the six type and scope combinations, and compareTo orders filters by scope, then
 * type, then name.
 */
package oracle.jdeveloper.deploy.common;

import oracle.ide.util.ModelUtil;
import oracle.javatools.data.HashStructure;
import oracle.javatools.marshal.AttributeMarker;
import oracle.javatools.util.Copyable;
import oracle.jdeveloper.deploy.DefaultLinkedDirtyable;
import oracle.jdevimpl.deploy.res.UtilArb;

/**
 * A CdaFilter is a data representation for class filters used 
 * to include/exclude classes from the Class-Dependency
 * Analyzer.
 * 
 */
public final class CdaFilter extends DefaultLinkedDirtyable
                             implements Comparable, Copyable
{ 
  public static final int INCLUDE = 0;
  public static final int EXCLUDE = 1;
  
  /**
   * Scope values are even so that type plus scope is distinct for every pair (0 to 5), which
   * toString relies on.
   */
  public static final int PACKAGE_TREE = 0;
  public static final int SINGLE_PACKAGE = 2;
  public static final int CLASS  = 4;
   
  /**
   * Used when no name is given or null is passed to setName, and returned by toString for an
   * unknown type and scope pair.
   */
  private static final String DEFAULT_NAME = "???";
  
  private HashStructure _hash;
  
  /** 
   * Default constructor */
  public CdaFilter()
  {
    this(HashStructure.newInstance());
    
    // Only the no-argument path gets the placeholder name; the HashStructure constructor keeps
    // whatever the structure already holds.
    setName(DEFAULT_NAME);
  }
  
  public CdaFilter(HashStructure hash)
  {
    _hash = hash;
  }
  
  public CdaFilter(int type, int scope, String name)
  {
    // Starting from this() means the name is first set to the placeholder and then replaced by
    // setName below.
    this();
    
    setType(type);
    setScope(scope);
    setName(name);
  }
  
  public static CdaFilter includePackageTree(String name)
  {
    return new CdaFilter(INCLUDE, PACKAGE_TREE, name);
  }
  
  public static CdaFilter excludePackageTree(String name)
  {
    return new CdaFilter(EXCLUDE, PACKAGE_TREE, name);
  }

  public static CdaFilter includeSinglePackage(String name)
  {
    return new CdaFilter(INCLUDE, SINGLE_PACKAGE, name);
  }

  public static CdaFilter excludeSinglePackage(String name)
  {
    return new CdaFilter(EXCLUDE, SINGLE_PACKAGE, name);
  }
  
  public static CdaFilter includeClass(String name)
  {
    return new CdaFilter(INCLUDE, CLASS , name);
  }
  
  public static CdaFilter excludeClass(String name)
  {
    return new CdaFilter(EXCLUDE, CLASS , name);
  }
  
  public Object copyTo(Object object)
  {
    // A null target yields a fresh filter; a non-null target must be a CdaFilter or the cast
    // throws ClassCastException. Either way its structure is overwritten by copyToImpl.
    CdaFilter copy = object != null ?
                     (CdaFilter)object : 
                     new CdaFilter();
    copyToImpl(copy);
    return copy;
  }
  
  protected final void copyToImpl(CdaFilter copy)
  {
    _hash.copyTo(copy._hash);
  }

  /**
   * Example: includeClass("A") sorts after excludeSinglePackage("Z") because scope 4 is greater
   * than 2. For two package trees, include "b" and exclude "a", type is ignored and the names put
   * "a" first.
   */
  public int compareTo(Object o)
  {
    CdaFilter other = (CdaFilter)o;
    
    // Sort by scope first.
    if (getScope() < other.getScope())
      return -1;
    if (getScope() > other.getScope())
      return 1;
    
    // Package trees sort by name only.
    if (getScope() == PACKAGE_TREE) {
      return getName().compareTo(other.getName());
    }
    
    // Otherwise sort by type, then by name.
    if (getType() < other.getType())
      return -1;
    if (getType() > other.getType())
      return 1;

    return getName().compareTo(other.getName());
  }
  
  public int getType()
    throws AttributeMarker
  {
    return _hash.getInt("type");
  }
  
  public void setType(int type)
  {
    // Anything other than INCLUDE or EXCLUDE throws IllegalArgumentException; an unchanged value
    // neither writes nor marks dirty.
    if (type == INCLUDE || type == EXCLUDE) {
      if (getType() != type) {
        _hash.putInt("type", type);   
        markDirty(true);
      }
    } else {
      throw new IllegalArgumentException();
    }
  }
  
  public int getScope()
    throws AttributeMarker
  {
    return _hash.getInt("scope");
  }
  
  public void setScope(int scope)
  {
    if (scope == PACKAGE_TREE || 
        scope == SINGLE_PACKAGE || scope == CLASS ) {
      if (getScope() != scope) {
        _hash.putInt("scope", scope);
        markDirty(true);
      }
    } else {
      throw new IllegalArgumentException();
    }
  }
  
  public String getName()
    throws AttributeMarker
  {
    return _hash.getString("name");
  }
  
  public void setName(String name)
  {
    // Null is replaced by the placeholder, so this setter never stores a null name.
    if (name == null)
      name = DEFAULT_NAME;
    if (ModelUtil.areDifferent(getName(), name)) {
      _hash.putString("name", name);
      markDirty(true);
    }
  }

  public HashStructure getHashStructure()
  {
    return _hash;
  }
  
  public boolean equals(Object o)
  {
    if (o == null || o.getClass() != getClass())
      return false;
    return equalsImpl((CdaFilter)o);
  }
  
  protected final boolean equalsImpl(CdaFilter filter)
  {
    return _hash.equals(filter._hash);
  }

  public int hashCode()
  {
    return _hash.hashCode();
  }

  public String toString()
  {   
    // Example: EXCLUDE (1) plus SINGLE_PACKAGE (2) gives 3, the case that formats with message
    // index 3; each sum picks its own message with the name inserted.
    switch (getType() + getScope()) {
      case (INCLUDE + PACKAGE_TREE): 
        return UtilArb.format(0, getName());
        
      case (EXCLUDE + PACKAGE_TREE): 
        return UtilArb.format(1, getName());
        
      case (INCLUDE + SINGLE_PACKAGE): 
        return UtilArb.format(2, getName());
        
      case (EXCLUDE + SINGLE_PACKAGE): 
        return UtilArb.format(3, getName());  
        
      case (INCLUDE + CLASS): 
        return UtilArb.format(4, getName());
        
      case (EXCLUDE + CLASS): 
        return UtilArb.format(5, getName());  
        
      default: return DEFAULT_NAME;
    }
  }
}
