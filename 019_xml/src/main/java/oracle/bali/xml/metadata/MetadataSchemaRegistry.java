/*
 * Keeps one process-wide registry of the grammars that describe metadata files, keyed by target
 * namespace and reached through getInstance. addGrammar stores a grammar, and the provider from
 * getMetadataGrammars reads that same map under the same lock, so grammars added later are seen by
 * providers made earlier.
 */
package oracle.bali.xml.metadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.GrammarProvider;

/**
 * The grammars of the metadata files themselves, so metadata can be edited with the XML editor.
 */
public final class MetadataSchemaRegistry
{
  private MetadataSchemaRegistry()
  {
  }

  public static MetadataSchemaRegistry getInstance()
  {
    return _INSTANCE;
  }

  public synchronized void addGrammar(Grammar grammar)
  {
    // A second grammar with the same target namespace replaces the first but keeps its place in
    // the iteration order.
    _grammars.put(grammar.getTargetNamespace(), grammar);
  }

  /**
   * @return the provider of the metadata grammars
   */
  public GrammarProvider getMetadataGrammars()
  {
    return new GrammarProvider()
    {
      public Grammar getGrammarForNamespace(String namespace)
      {
        synchronized (MetadataSchemaRegistry.this)
        {
          return _grammars.get(namespace);
        }
      }

      public Collection<Grammar> getGrammars()
      {
        synchronized (MetadataSchemaRegistry.this)
        {
          // Returns a copy, so callers can iterate without the lock while later adds happen.
          return new ArrayList<Grammar>(_grammars.values());
        }
      }
    };
  }

  private final Map<String, Grammar> _grammars = new LinkedHashMap<String, Grammar>();
  private static final MetadataSchemaRegistry _INSTANCE = new MetadataSchemaRegistry();
}
