package oracle.bali.xml.grammar;

/**
 * A simple or complex type definition.
 */
public interface Type extends GrammarComponent
{
  public String getName();

  public String getTargetNamespace();

  /**
   * @return the kind of type: for simple types 0 atomic, 1 list, 2 union; for complex types the
   * content kind
   */
  public int getVariety();
}
