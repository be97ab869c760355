package oracle.bali.xml.grammar;

/**
 * The definitions of one target namespace.
 */
public interface Grammar extends GrammarComponent
{
  /**
   * @return the top-level element definition of that local name, or null
   */
  public ElementDef getElementDefByName(String localName);

  /**
   * @return the top-level attribute definition of that local name, or null
   */
  public AttributeDef getAttributeDefByName(String localName);

  /**
   * @return a value identifying the grammar in messages, such as its location
   */
  public Object getGrammarIdentifier();

  public String getTargetNamespace();
}
