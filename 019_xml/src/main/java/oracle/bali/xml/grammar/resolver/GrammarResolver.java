package oracle.bali.xml.grammar.resolver;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.bali.xml.grammar.AttributeDef;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.FixedAttributeElementDef;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.grammar.QualifiedName;

/**
 * Resolves namespaces to grammars through a GrammarProvider and tells its listeners when the
 * provider's grammars change.
 */
public class GrammarResolver
{
  public GrammarResolver(GrammarProvider provider)
  {
    if (provider == null)
      throw new IllegalArgumentException("No grammar provider");
    _provider = provider;
    _known = new LinkedHashSet<Grammar>(_currentGrammars());
  }

  public GrammarProvider getGrammarProvider()
  {
    return _provider;
  }

  /**
   * @return the grammar for the namespace, or null. A null namespace is the no-namespace
   * grammar.
   */
  public Grammar getGrammarForNamespace(String namespace)
  {
    return _provider.getGrammarForNamespace(namespace);
  }

  /**
   * @return the grammars the provider now holds
   */
  public Collection<Grammar> getGrammars()
  {
    return Collections.unmodifiableCollection(_currentGrammars());
  }

  /**
   * @return the variant of the element definition that the attribute having the value selects,
   * or null when the definition has no such variant
   */
  public FixedAttributeElementDef getFixedAttributeElementDef(ElementDef elementDef,
                                                              QualifiedName attrQName,
                                                              String value)
  {
    if (elementDef instanceof FixedAttributeElementDef && attrQName != null)
    {
      FixedAttributeElementDef variant = (FixedAttributeElementDef)elementDef;
      AttributeDef fixed = variant.getFixedAttribute();
      if (fixed != null && attrQName.equals(fixed.getQualifiedName()) &&
          value != null && value.equals(fixed.getFixedValue()))
        return variant;
    }
    return null;
  }

  public void addGrammarResolverListener(GrammarResolverListener listener)
  {
    _listeners.add(listener);
  }

  public void removeGrammarResolverListener(GrammarResolverListener listener)
  {
    _listeners.remove(listener);
  }

  /**
   * Compares the provider's grammars with those seen last and tells the listeners which were
   * added and removed.
   */
  public void grammarsChanged()
  {
    Set<Grammar> now = new LinkedHashSet<Grammar>(_currentGrammars());
    Set<Grammar> added = new HashSet<Grammar>(now);
    added.removeAll(_known);
    Set<Grammar> removed = new HashSet<Grammar>(_known);
    removed.removeAll(now);
    _known = now;
    if (added.isEmpty() && removed.isEmpty())
      return;
    GrammarResolverEvent e =
      new GrammarResolverEvent(this, added, removed, null);
    for (GrammarResolverListener l : _listeners)
      l.grammarResolverChanged(e);
  }

  private Collection<Grammar> _currentGrammars()
  {
    Collection<Grammar> grammars = _provider.getGrammars();
    return grammars == null ? Collections.<Grammar>emptyList() : grammars;
  }

  private final GrammarProvider _provider;
  private Set<Grammar> _known;
  private final CopyOnWriteArrayList<GrammarResolverListener> _listeners =
    new CopyOnWriteArrayList<GrammarResolverListener>();
}
