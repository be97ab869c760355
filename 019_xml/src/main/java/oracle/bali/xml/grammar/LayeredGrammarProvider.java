package oracle.bali.xml.grammar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * A grammar provider that lays its own grammars over those of a base provider: a namespace the
 * layer has a grammar for is answered by the layer, any other by the base provider.
 */
public abstract class LayeredGrammarProvider implements GrammarProvider
{
  private final GrammarProvider _base;

  /**
   * @param base the provider asked for namespaces the layer has no grammar for; may be null
   */
  protected LayeredGrammarProvider(GrammarProvider base)
  {
    _base = base;
  }

  public GrammarProvider getBaseGrammarProvider()
  {
    return _base;
  }

  /**
   * The layer's grammars keyed by target namespace.
   */
  protected abstract Map getLayerGrammarMap();

  /**
   * The layer's grammar of the namespace, else the base provider's (null when neither has one).
   */
  protected Grammar getLayerGrammarForNamespace(String targetNamespace)
  {
    Map layer = getLayerGrammarMap();
    Grammar grammar = layer == null ? null : (Grammar) layer.get(targetNamespace);
    if (grammar == null && _base != null)
    {
      grammar = _base.getGrammarForNamespace(targetNamespace);
    }
    return grammar;
  }

  public Grammar getGrammarForNamespace(String namespace)
  {
    return getLayerGrammarForNamespace(namespace);
  }

  /**
   * The layer's grammars, then the base provider's grammars of namespaces the layer has none for.
   */
  public Collection<Grammar> getGrammars()
  {
    LinkedHashSet<Grammar> grammars = new LinkedHashSet<Grammar>();
    Map layer = getLayerGrammarMap();
    if (layer != null)
    {
      for (Iterator it = layer.values().iterator(); it.hasNext(); )
      {
        Object grammar = it.next();
        if (grammar instanceof Grammar)
          grammars.add((Grammar) grammar);
      }
    }
    if (_base != null)
    {
      Collection<Grammar> baseGrammars = _base.getGrammars();
      if (baseGrammars != null)
      {
        for (Grammar grammar : baseGrammars)
        {
          if (layer == null || !layer.containsKey(grammar.getTargetNamespace()))
            grammars.add(grammar);
        }
      }
    }
    return new ArrayList<Grammar>(grammars);
  }
}
