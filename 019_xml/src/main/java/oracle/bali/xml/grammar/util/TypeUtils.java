package oracle.bali.xml.grammar.util;

import java.util.Collection;

import oracle.bali.xml.grammar.ComplexType;
import oracle.bali.xml.grammar.ConstrainingFacet;
import oracle.bali.xml.grammar.SimpleType;
import oracle.bali.xml.grammar.Type;

/**
 * Lookups along the derivation chain of types.
 */
public class TypeUtils
{
  /**
   * @return the facet of that kind set on the type or, failing that, on the nearest type it
   * derives from; or null
   */
  public static ConstrainingFacet findFacet(SimpleType type, int facetType)
  {
    for (Type t = type; t instanceof SimpleType; t = ((SimpleType)t).getBaseType())
    {
      Collection<ConstrainingFacet> facets = ((SimpleType)t).getFacets();
      if (facets != null)
      {
        for (ConstrainingFacet facet : facets)
        {
          if (facet.getFacetType() == facetType)
            return facet;
        }
      }
    }
    return null;
  }

  /**
   * @return the type itself when simple, else the first simple type among the complex type's
   * base types; or null
   */
  public static SimpleType getSimpleTypeAncestor(Type type)
  {
    for (Type t = type; t != null; )
    {
      if (t instanceof SimpleType)
        return (SimpleType)t;
      if (!(t instanceof ComplexType))
        return null;
      t = ((ComplexType)t).getBaseType();
    }
    return null;
  }

  private TypeUtils()
  {
  }
}
