package oracle.javatools.db.diff;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.db.Properties;
import oracle.javatools.db.TemporaryObjectID;
import oracle.javatools.util.Copyable;
import oracle.javatools.util.ModelUtil;

/**
 * <p>
 * This is the base Differ that knows how to compare any object whose state
 * can be fully described by its bean properties. In other words this works for most of the
 * lightweight structure-only model objects that JavaTools defines.
 * </p>
 * 
 * @see DiffEngine
 */
public class BeanDiffer implements Differ
{

  /**
   * <p>
   * Standard Properties
   * </p>
   */
  private static final String PROPERTY_SCHEMA = "schema";

  /**
   * Do a diff for any two objects that are expected to be described completely by javabean properties
   * 
   * @param a
   * @param b
   * @return true if the diff was done
   */
  public boolean diff(Object a, Object b, ResultSet rs, DiffContext dc)
  {
    // At least one side must be present, and rs must be a MAP node because attribute and list
    // results are added under it as children.
    assert a != null || b != null;
    assert "MAP".equals(rs.getType());
    // The attribute and list diffs are separate statements, so both always run and both add their
    // child nodes, even when the attributes already differ.
    boolean attrsSame = diffAttributes(a, b, rs, dc);
    boolean listsSame = diffLists(a, b, rs, dc);
    // A name set by the caller is kept. Otherwise the simple class name of b is used, or of a when
    // b is null. For example, "a.b.Foo" becomes "Foo", and a name with no dot is used whole.
    if (!ModelUtil.hasLength(rs.getName()))
    {
      // Set the name so we don't just print nulls on the screen for this node
      String name = b == null ? a.getClass().getName() : b.getClass().getName();

      if (ModelUtil.hasLength(name))
      {
        int lastDot = name.lastIndexOf(".");

        int startOfClassName = lastDot < 0 ? 0 : lastDot + 1;

        name = name.substring(startOfClassName);

        rs.setName(name);
      }
    }
    // This always returns true; the outcome of the comparison is reported only through rs.
    rs.setSame(attrsSame && listsSame);
    return true;
  }

  /**
   * <p>
   * Diff the attributes described by the Property description set (usually through getters and setters of the object).
   * 
   * Implementers should extend this class and override the isIgnoredProperty() method to specify properties they do not
   * wish to see in the diff.
   * </p>
   * 
   * @param a
   * @param b
   * @param r
   * @return true if attributes were the same, false otherwise
   */
  protected boolean diffAttributes(Object a, Object b, ResultSet r, DiffContext dc)
  {
    boolean result = true;
    Properties aProps = null;
    // bProps is built up front so each property matched on a's side can be removed from it.
    // Whatever is left after the first loop exists only on b.
    Properties bProps = b == null ? null : new Properties(b);

    if (a != null)
    {
      aProps = new Properties(a);

      for (Iterator ia = aProps.keySet().iterator(); ia.hasNext();)
      {
        String propertyName = (String) ia.next();

        if (isIgnoredProperty(propertyName))
        {
          continue;
        }
        // The schema is compared as a string leaf by diffSchemas. It is removed from bProps so the
        // second loop does not report it a second time.
        if (PROPERTY_SCHEMA.equals(propertyName)) {
          result &= diffSchemas(r, aProps, bProps);
          if (bProps!=null && bProps.containsKey(propertyName))
            bProps.remove(propertyName);
          continue;
        }
        Object aVal = aProps.get(propertyName);
        String aValString = aProps.getStringVal(propertyName);

        if (bProps != null && bProps.containsKey(propertyName))
        {
          Object bVal = bProps.get(propertyName);
          String bValString = bProps.getStringVal(propertyName);

          // Copyable values are diffed recursively as a MAP child through the engine. All other
          // values are compared as single values.
          if (aVal instanceof Copyable)
          {
            ResultSet rdtu = new ResultSet(r, aVal, bVal, propertyName, "MAP");
            dc.getEngine().diff(aVal, bVal, rdtu, dc);

            result &= rdtu.isSame();
          }
          else
          {
            // Even if the objects aren't equal, if one is a temporary object
            // and is equal to the other we'll consider them the same.
            Object o1 = (aVal instanceof TemporaryObjectID) ? aVal : bVal;
            Object o2 = (aVal instanceof TemporaryObjectID) ? bVal : aVal;

            if (ModelUtil.areEqual(o1, o2))
            {
              // The node is built only so that it is registered under r; the reference is not
              // kept.
              new ResultSet(r, true, a, b, propertyName, aValString, bValString);
            }
            else
            {
              new ResultSet(r, false, a, b, propertyName, aValString, bValString);
              result = false;
            }
          }

          // Removing the matched key leaves only b-only properties for the second loop.
          bProps.remove(propertyName);
        }
        else if (aVal != null)
        {
          // Handle the situation for subproperties involving DBObjects that we want to
          // show and hide. For example, SQLQuery where/group objects.
          if (diffSubAttributes(propertyName))
          {
            ResultSet rdtu = new ResultSet(r, aVal, null, propertyName, "MAP");
            dc.getEngine().diff(aVal, null, rdtu, dc);
          }
          else
          {
            new ResultSet(r, false, a, b, propertyName, aValString, null);
          }

          result = false;
        }
      }
    }

    // Every remaining property, or every property of b when a is null, marks the result different,
    // even when its value is null.
    if (bProps != null)
    {
      for (Iterator ib = bProps.keySet().iterator(); ib.hasNext();)
      {
        String propertyName = (String) ib.next();

        if (isIgnoredProperty(propertyName))
        {
          continue;
        }
        // This is reached only when a is null or has no schema property. diffSchemas accepts a
        // null aProps.
        if (PROPERTY_SCHEMA.equals(propertyName)) {
          result &= diffSchemas(r, aProps, bProps);
          continue;
        }
        // Handle the situation for subproperties involving DBObjects that we want to
        // show and hide. For example, SQLQuery where/group objects.
        else if (diffSubAttributes(propertyName))
        {
          Object bVal = bProps.get(propertyName);
          ResultSet rdtu = new ResultSet(r, null, bVal, propertyName, "MAP");
          dc.getEngine().diff(null, bVal, rdtu, dc);
        }
        else
        {
          String bValString = bProps.getStringVal(propertyName);

          new ResultSet(r, false, a, b, propertyName, null, bValString);
        }

        result = false;
      }
    }

    return result;
  }

  /**
   * @param name
   *          the name of the property as described by the property description
   * @return true if this property is one that is handled siliently in the diff. Generally this only makes sense to
   *         through in a subclass for the class you are differencing. For example, if you have an attribute someClass
   *         you may have it be named differently in the two sides of the diff so you ignore it from the diff. You
   *         override this in a specialized DBObjectDiffer you register for this class and class the Beandiffer method
   *         from this method. This prevents you from seeing ignored properties but you lose all other BeanDiffer
   *         behavior. The other mechanism for doing this is to overide the BeanDiffer.diffAttributes() method call
   *         Properties.remove(name) for each ignored property name, then call the super.diffAttributes() method.
   */
  protected boolean isIgnoredProperty(String name)
  {
    // By default no property is ignored.
    return false;
  }

  /**
   * <p>
   * Diff all the lists that exist for the properties with inner classes as described by the properties descriptor
   * </p>
   * 
   * @param a
   * @param b
   * @param r
   * @return true if lists were the same, false otherwise
   */
  protected boolean diffLists(Object a, Object b, ResultSet r, DiffContext dc)
  {
    // Properties are built again here and are independent of the instances used in diffAttributes.
    Properties aprops = a != null ? new Properties(a) : null;
    Properties bprops = b != null ? new Properties(b) : null;

    return diffLists(a, aprops, b, bprops, r, dc);
  }

  /**
   * <p>
   * Diff all the lists that exist for the properties with inner classes as described by the properties descriptor
   * 
   * So for properties Foos you get a getFoos() method this added a sub-List diff node to the diff.
   * </p>
   * 
   * @param a
   * @param aprops
   * @param b
   * @param bprops
   * @param r
   * @return true if lists were the same, false otherwise
   */
  @SuppressWarnings("unchecked")
  protected boolean diffLists(Object a, Properties aprops, Object b, Properties bprops, ResultSet r, DiffContext dc)
  {
    boolean result = true;
    Iterator i = null;

    // List names come from a when a is present, otherwise from b. A list name that only b's
    // properties report is not visited when a is present.
    if (aprops != null)
    {
      i = aprops.childKeySet().iterator();
    }
    else if (bprops != null)
    {
      i = bprops.childKeySet().iterator();
    }

    if (i != null)
    {
      while (i.hasNext())
      {
        String listName = (String) i.next();
        if (isIgnoredProperty(listName)) {
          continue;
        }

        // One LIST node is created per name before the values are fetched, so a list that is
        // absent on a side still gets a node.
        ResultSet rl = new ResultSet(r, a, b, listName, "LIST");

        List aList = null;
        List bList = null;

        if (a != null)
        {
          // Child properties are expected to be arrays. A null array is passed to the engine as a
          // null list.
          Object[] aarray = (Object[]) aprops.get(listName);

          if (aarray != null)
          {
            aList = Arrays.asList(aarray);
          }
        }

        if (b != null)
        {
          Object[] barray = (Object[]) bprops.get(listName);

          if (barray != null)
          {
            bList = Arrays.asList(barray);
          }
        }

        dc.getEngine().diff(aList, bList, rl, dc);

        result = result && rl.isSame();
      }
    }

    return result;
  }

  /**
   * Only the schema strings are compared. For example, two null schemas are the same.
   */
  private boolean diffSchemas(ResultSet parentRS, Properties aProps, Properties bProps) {
    String aValString = aProps!=null ? aProps.getStringVal(PROPERTY_SCHEMA) : null;
    String bValString = bProps!=null ? bProps.getStringVal(PROPERTY_SCHEMA) : null;
    ResultSet rdtu = new ResultSet(parentRS, aValString, bValString, PROPERTY_SCHEMA, "LEAF");
    rdtu.setAVal(aValString);
    rdtu.setBVal(bValString);
    rdtu.setSame(ModelUtil.areEqual(aValString, bValString));
    return rdtu.isSame();
  }
  
  /**
   * <p>
   * This is a hook to allow subproperty diffs that we want to control in terms of showing or hiding (rollup).
   * </p>
   * 
   * @param propertyName
   *          the property name
   * @return true if we want to do a custom diff for this property name
   */
  protected boolean diffSubAttributes(String propertyName)
  {
    // By default no property gets a sub-attribute diff.
    return false;
  }

}
