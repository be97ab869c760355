package oracle.bali.xml.grammar;

/**
 * A facet restricting a simple type.
 */
public interface ConstrainingFacet
{
  /**
   * @return the facet kind, for example 12 for whiteSpace
   */
  public int getFacetType();

  public String getConstraintValue();
}
