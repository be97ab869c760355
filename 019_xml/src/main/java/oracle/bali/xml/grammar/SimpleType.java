package oracle.bali.xml.grammar;

import java.util.Collection;

/**
 * A simple type definition.
 */
public interface SimpleType extends Type
{
  /**
   * @return the nearest built-in type this type derives from
   */
  public SimpleType getBuiltInBaseType();

  /**
   * @return the primitive built-in type this type derives from
   */
  public SimpleType getPrimitiveType();

  /**
   * @return the item type of a list type, or null
   */
  public SimpleType getListItemType();

  /**
   * @return the type this one derives from, or null
   */
  public Type getBaseType();

  /**
   * @return the facets set on this type
   */
  public Collection<ConstrainingFacet> getFacets();
}
