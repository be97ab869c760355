package oracle.bali.xml.grammar.resolver;

import java.util.EventListener;

/**
 * Told when the grammars of a resolver are added, removed or changed.
 */
public interface GrammarResolverListener extends EventListener
{
  public void grammarResolverChanged(GrammarResolverEvent e);
}
