package oracle.bali.xml.grammar;

/**
 * A part of a grammar: the grammar itself, an element, attribute or type definition.
 */
public interface GrammarComponent
{
  /**
   * @return the annotation the grammar gives this component, or null
   */
  public Annotation getAnnotation();
}
