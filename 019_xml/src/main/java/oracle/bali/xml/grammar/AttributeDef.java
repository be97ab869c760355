package oracle.bali.xml.grammar;

/**
 * Definition of an attribute.
 */
public interface AttributeDef extends GrammarComponent
{
  public QualifiedName getQualifiedName();

  public String getName();

  public String getTargetNamespace();

  public boolean isReference();

  /**
   * @return the top-level definition a reference refers to
   */
  public AttributeDef getReferencedAttributeDef();

  public Type getType();

  /**
   * @return the fixed value of the attribute, or null
   */
  public String getFixedValue();
}
