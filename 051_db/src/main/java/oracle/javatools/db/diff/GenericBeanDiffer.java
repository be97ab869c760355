package oracle.javatools.db.diff;

import java.util.Iterator;

import oracle.javatools.db.property.PropertyInfo;
import oracle.javatools.db.property.PropertyIterator;
import oracle.javatools.util.ModelUtil;

/**
 * A bean differ that can be used to compare the differences between objects
 * that satisfy the bean contract for property accessors.
 * <p>
 * In cases where there are subtype members there are complications with
 * differencing base types ({@link BeanDiffer}). In that case set the target
 * type to Object but be aware that order calls matters when determining which
 * differ will be used for a comparison. Only use this class when the type of
 * the objects being compared does not much matter. For tightly controlled code
 * the others {@link BeanDiffer} or one of the primitive differs will work
 * better.
 */
public class GenericBeanDiffer implements Differ
{
  /**
   * Compares two bean objects. If the objects are not equal, each bean
   * property is compared in turn.
   * 
   * @param a
   *          the first Object
   * @param b
   *          the second Object
   * @param r
   *          the result
   * @param c
   *          the DiffContext for this diff operation
   * @see oracle.javatools.db.diff.Differ#diff(java.lang.Object,
   *      java.lang.Object, oracle.javatools.db.diff.ResultSet,
   *      oracle.javatools.db.diff.DiffContext)
   */
  public boolean diff(Object a, Object b, ResultSet r, DiffContext c)
  {
    boolean result = true;
    // Properties come from whichever side is non-null, so both sides are read through the same
    // descriptors.
    Iterator<PropertyInfo> props =
      PropertyIterator.getPropertyIterator(a == null ? b : a);
    // An object with no bean properties is declined, letting the engine try the next differ.
    if (!props.hasNext()) return false;
    
    // Exactly one side missing counts as different, and no property results are created.
    if ((a == null) || (b == null)) {
      result = false;
    }
    else if (!ModelUtil.areEqual(a, b))
    {
      // Properties are compared only when areEqual reports the objects unequal; equal objects get
      // no property results.
      while (props.hasNext())
      {
        PropertyInfo prop = props.next();
        if (!ignoreProperty(prop))
        {
          ResultSet propertyRS = diffProperty(a, b, r, c, prop);
          // A single differing property makes the whole bean different.
          result &= propertyRS.isSame();
        }
      }
    }

    r.setSame(result);
    // Always handled, even if every property was ignored.
    return true;
  }

  /**
   * Compare two properties.
   * 
   * @param a
   *          the first Object
   * @param b
   *          the second Object
   * @param r
   *          the result
   * @param c
   *          the DiffContext for this diff operation
   * @param prop
   *          the property descriptor
   * @return the result set associated with the supplied property descriptor
   */
  protected ResultSet diffProperty(
    Object a,
    Object b,
    ResultSet r,
    DiffContext c,
    PropertyInfo prop)
  {
    String propertyName = prop.getPropertyName();
    Object aValue = prop.getPropertyValue(a);
    Object bValue = prop.getPropertyValue(b);

    // each property result starts as a MAP result
    ResultSet propertyRS =
      new ResultSet(r, aValue, bValue, propertyName, "MAP");
    // With both values present, the engine picks a differ by the value's class. Otherwise the
    // property is the same only when both are null.
    if (aValue != null && bValue != null)
      c.getEngine().diff(aValue, bValue, propertyRS, c);
    else
      propertyRS.setSame(aValue == bValue);
    return propertyRS;
  }

  /**
   * Tests if some particular property can be ignored.
   * <p>
   * Subclasses should override with specific property lists to ignore.
   * Also overriding DBObjectDiffer could be a good idea for DBObjects.
   * <p>
   * This implementation ignores only "ID".
   * 
   * @param prop the property descriptor
   * @return true if the given property needs to be ignored
   */
  protected boolean 
    ignoreProperty(PropertyInfo prop)
  {
    // Exact, case-sensitive match, so "id" is still compared.
    return prop.getPropertyName().equals("ID");
  }
}
