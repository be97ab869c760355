package oracle.bali.xml.grammar.resolver;

/**
 * A grammar resolver listener that does nothing; subclasses override what they need.
 */
public class GrammarResolverAdapter
  implements GrammarResolverListener
{
  public void grammarResolverChanged(GrammarResolverEvent e)
  {
  }
}
