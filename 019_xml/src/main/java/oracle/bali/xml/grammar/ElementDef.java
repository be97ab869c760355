package oracle.bali.xml.grammar;

/**
 * Definition of an element.
 */
public interface ElementDef extends GrammarComponent
{
  public QualifiedName getQualifiedName();

  /**
   * @return true when this definition refers to a top-level definition
   */
  public boolean isReference();

  /**
   * @return the definition of the child element of that name, or null
   */
  public ElementDef getElementDefByName(String namespace, String localName);

  /**
   * @return the definition of the attribute of that name on this element, or null
   */
  public AttributeDef getAttributeDefByName(QualifiedName attrName);

  public AttributeDef getAttributeDefByName(String namespace, String localName);

  public Type getType();

  /**
   * @return the fixed value of the element content, or null
   */
  public String getFixedValue();
}
