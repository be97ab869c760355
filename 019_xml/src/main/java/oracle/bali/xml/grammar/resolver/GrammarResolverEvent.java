/*
 * Carries three grammar sets from a resolver to its listeners. The constructor turns each null set
 * into the shared empty set and wraps the others read-only, so getters never return null and
 * listeners cannot modify the sets.
 */
package oracle.bali.xml.grammar.resolver;

import java.util.Collections;
import java.util.EventObject;
import java.util.Set;

import oracle.bali.xml.grammar.Grammar;

/**
 * Which grammars of a resolver were added, removed or changed.
 */
public class GrammarResolverEvent extends EventObject
{
  public GrammarResolverEvent(GrammarResolver source, Set<Grammar> added,
                              Set<Grammar> removed, Set<Grammar> changed)
  {
    super(source);
    _added = _safe(added);
    _removed = _safe(removed);
    _changed = _safe(changed);
  }

  public Set<Grammar> getGrammarsAdded()
  {
    return _added;
  }

  public Set<Grammar> getGrammarsRemoved()
  {
    return _removed;
  }

  public Set<Grammar> getGrammarsChanged()
  {
    return _changed;
  }

  private static Set<Grammar> _safe(Set<Grammar> set)
  {
    // The wrapper is a view, so later changes to the caller's set still show through.
    return set == null ? Collections.<Grammar>emptySet() :
           Collections.unmodifiableSet(set);
  }

  private final Set<Grammar> _added;
  private final Set<Grammar> _removed;
  private final Set<Grammar> _changed;
}
