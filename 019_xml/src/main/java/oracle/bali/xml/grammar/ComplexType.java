package oracle.bali.xml.grammar;

/**
 * A complex type definition.
 */
public interface ComplexType extends Type
{
  /**
   * @return the type this one derives from, or null
   */
  public Type getBaseType();
}
