package oracle.bali.xml.grammar;

import java.util.Collection;

/**
 * Hands out the grammars known for a document.
 */
public interface GrammarProvider
{
  /**
   * @return the grammar of the namespace, or null
   */
  public Grammar getGrammarForNamespace(String namespace);

  /**
   * @return all grammars this provider knows
   */
  public Collection<Grammar> getGrammars();
}
