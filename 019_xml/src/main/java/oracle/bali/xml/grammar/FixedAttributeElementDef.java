package oracle.bali.xml.grammar;

/**
 * The variant of an element definition chosen by one attribute having a fixed value.
 */
public interface FixedAttributeElementDef extends ElementDef
{
  /**
   * @return the attribute whose fixed value selects this variant
   */
  public AttributeDef getFixedAttribute();
}
