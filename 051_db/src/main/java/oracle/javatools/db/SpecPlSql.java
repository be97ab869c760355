package oracle.javatools.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.util.ModelUtil;

/**
 * PlSql abstract class.  This class is used as the superclass for Type & Package Spec.
 */
public abstract class SpecPlSql
  extends PlSql
{
  /**
   * Each attribute and method in these lists has its spec set to this object, and removing it sets
   * the spec back to null. Every add, set and remove below keeps both sides in step.
   */
  private List<PlSqlAttribute> _attribList;
  private List<PlSqlMethod> _methodList;
  private boolean _isFinal;
  private boolean _isInstantiable;
  private String _body;

  /**
   * Both constructors call this, so the lists are never null and the getters can use them without
   * checks.
   */
  private void initLists()
  {
    _attribList = new ArrayList<PlSqlAttribute>();
    _methodList = new ArrayList<PlSqlMethod>();
  }

  /**
   * Basic constructor.
   */
  protected SpecPlSql()
  {
    initLists();
  }

  /**
   * Basic constructor.
   * @param name pl/sql schema object name
   * @param schema pl/sql schema object schema
   */
  protected SpecPlSql(String name, Schema schema)
  {
    super(name, schema);
    initLists();
  }

  /**
   * Copies into a fresh or reused target. The target's lists are cleared first, so a reused target
   * ends up with this object's children rather than both sets.
   */
  protected void copyToImpl(SpecPlSql copy, DBObject copyParent, IDPolicy idPolicy)
  {
    super.copyToImpl(copy, copyParent, idPolicy);
    copy._attribList.clear();
    Iterator iter = _attribList.iterator();

    while (iter.hasNext())
    {
      PlSqlAttribute att = (PlSqlAttribute)iter.next();
      // A null target makes a new child, with the copy as its parent. Adding it through
      // addAttribute points its spec at the copy, not at this object.
      copy.addAttribute((PlSqlAttribute)att.copyTo(null, copy, idPolicy));
    }

    copy._methodList.clear();
    iter = _methodList.iterator();

    while (iter.hasNext())
    {
      PlSqlMethod met = (PlSqlMethod)iter.next();
      copy.addMethod((PlSqlMethod)met.copyTo(null, copy, idPolicy));
    }

    // The body string is shared, not copied.
    copy._body = _body;
  }

  protected boolean equalsImpl(SpecPlSql target)
  {
    return super.equalsImpl(target) &&
           ModelUtil.areEqual(_attribList, target._attribList) &&
           ModelUtil.areEqual(_methodList, target._methodList) &&
           ModelUtil.areEqual(_body, target._body);
  }

  
  /**
   * Assigns attributes for this object.
   * @param newAttribs attributes to assign, may be <code>null</code>
   * for no attributes
   */
  public void setAttributes(PlSqlAttribute[] newAttribs)
  {
    checkInit();
    Iterator iter = _attribList.iterator();
    PlSqlAttribute curr;

    // Detach the old attributes before replacing the list, so none of them still points at this
    // spec.
    while (iter.hasNext())
    {
      curr = (PlSqlAttribute)iter.next();
      curr.setSpecPlSql(null);
    }

    // A null array means no attributes.
    if (newAttribs == null)
    {
      newAttribs = new PlSqlAttribute[0];
    }

    int len = newAttribs.length;
    // Unlike addAttribute, duplicates in the array are kept. A null element throws
    // NullPointerException after the old attributes have already been detached.
    _attribList = new ArrayList<PlSqlAttribute>(len);

    for (int i = 0; i < len; ++i)
    {
      newAttribs[i].setSpecPlSql(this);
      _attribList.add(newAttribs[i]);
    }
  }

  /**
   * Returns the attributes of this object.
   * @return the attributes, may be an empty but not <code>null</code> array
   */
  public PlSqlAttribute[] getAttributes()
  {
    checkInit();
    // Returns a new array, so changing it does not change this object's list. The attribute
    // objects themselves are shared.
    return(_attribList.toArray(new PlSqlAttribute[_attribList.size()]));
  }

  /**
   * Adds an attribute.  If this attribute 
   * is the attribute of this object, no action will be taken.
   * @param att the attribute to add
   */
  public void addAttribute(PlSqlAttribute att)
  {
    checkInit();
    // An attribute equal to one already in the list is skipped, and its spec is left unchanged.
    if (!_attribList.contains(att))
    {
      att.setSpecPlSql(this);
      _attribList.add(att);
    }
  }
  
  /**
   * Adds an attribute at the given index.  If this attribute 
   * is the attribute of this object, no action will be taken.
   * @param index index to insert the attribute
   * @param att the attribute to add
   */
  public void addAttribute(int index, PlSqlAttribute att)
  {
    checkInit();
    if (!_attribList.contains(att))
    {
      att.setSpecPlSql(this);
      // An index below 0 or above the size throws IndexOutOfBoundsException, after the attribute's
      // spec has already been set to this object.
      _attribList.add(index, att);
    }
  }
  
  /**
   * Returns an attribute of this object with the
   * passed in name.
   * @param name the name to locate.
   * @return an attribute of this object with the passed in name or
   * <code>null</code> if not found.
   */
  public PlSqlAttribute getAttribute(String name)
  {
    checkInit();
    // A null name always gives null. Otherwise the first attribute with that name wins.
    if (name != null)
    {
      Iterator iter = _attribList.iterator();
      PlSqlAttribute curr;

      while (iter.hasNext())
      {
        curr = (PlSqlAttribute)iter.next();

        if (ModelUtil.areEqual(curr.getName(), name))
        {
          return(curr);
        }
      }
    }

    return(null);
  }

  /**
   * Removes the passed in attribute from this object
   * @param att the attribute to remove
   */
  public void removeAttribute(PlSqlAttribute att)
  {
    checkInit();
    // Only an attribute that is present is detached. A foreign attribute keeps its own spec.
    if (_attribList.contains(att))
    {
      _attribList.remove(att);
      att.setSpecPlSql(null);
    }
  }
  
  /**
   * Assigns methods for this object.
   * @param newMethods PlSqlMethods to assign, may be <code>null</code>
   * for no methods
   */
  public void setMethods(PlSqlMethod[] newMethods)
  {
    checkInit();
    // Same steps as setAttributes: detach the old methods, treat null as empty, and keep
    // duplicates.
    Iterator iter = _methodList.iterator();
    PlSqlMethod curr;

    while (iter.hasNext())
    {
      curr = (PlSqlMethod)iter.next();
      curr.setSpecPlSql(null);
    }

    if (newMethods == null)
    {
      newMethods = new PlSqlMethod[0];
    }

    int len = newMethods.length;
    _methodList = new ArrayList<PlSqlMethod>(len);

    for (int i = 0; i < len; ++i)
    {
      newMethods[i].setSpecPlSql(this);
      _methodList.add(newMethods[i]);
    }
  }

  /**
   * Returns the methods of this object.
   * @return the methods, may be an empty but not <code>null</code> array
   */
  public PlSqlMethod[] getMethods()
  {
    checkInit();
    return(_methodList.toArray(new PlSqlMethod[_methodList.size()]));
  }

  /**
   * Adds a method.  If this method 
   * is the method of this object, no action will be taken.
   * @param method the method to add
   */
  public void addMethod(PlSqlMethod method)
  {
    checkInit();
    if (!_methodList.contains(method))
    {
      method.setSpecPlSql(this);
      _methodList.add(method);
    }
  }
  
  /**
   * Adds a method at the given index.  If this method 
   * is the method of this object, no action will be taken.
   * @param index index to insert the method
   * @param method the method to add
   */
  public void addMethod(int index, PlSqlMethod method)
  {
    checkInit();
    if (!_methodList.contains(method))
    {
      method.setSpecPlSql(this);
      // A bad index throws IndexOutOfBoundsException after the method's spec has already been set.
      _methodList.add(index, method);
    }
  }
  
  /**
   * Returns an method of this object with the
   * passed in name.
   * @param name the name to locate.
   * @return an method of this object with the passed in name or
   * <code>null</code> if not found.
   */
  public PlSqlMethod getMethod(String name)
  {
    checkInit();
    // A null name always gives null. Otherwise the first method with that name wins.
    if (name != null)
    {
      Iterator iter = _methodList.iterator();
      PlSqlMethod curr;

      while (iter.hasNext())
      {
        curr = (PlSqlMethod)iter.next();

        if (ModelUtil.areEqual(curr.getName(), name))
        {
          return(curr);
        }
      }
    }

    return(null);
  }

  /**
   * Removes the passed in method from this object
   * @param method the method to remove
   */
  public void removeMethod(PlSqlMethod method)
  {
    checkInit();
    if (_methodList.contains(method))
    {
      _methodList.remove(method);
      method.setSpecPlSql(null);
    }
  }
  
  
  
  @Override
  protected void getOwnedObjectsImpl(Collection<DBObject> c, String ... types)
  {
    super.getOwnedObjectsImpl(c, types);
    // Attributes are reported as type "TypeAttribute" and methods as "TypeMethod".
    if(includesType("TypeAttribute", types))
      c.addAll(_attribList);
    if (includesType("TypeMethod", types))
      c.addAll(_methodList);
  }

  /**
   * Returns the Pl/SQL body, if any
   * @return the Pl/SQL body, may be <code>null</code>
   */
  public String getBodySource()
  {
    checkInit();
    return(_body);
  }

  /**
   * Assigns a Pl/SQL body.
   * @param body the Pl/SQL body, may be <code>null</code>
   */
  public void setBodySource(String body)
  {
    checkInit();
    _body = body;
  }
}
