package oracle.jdevimpl.audit.log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeListener;

import oracle.javatools.util.ChangeSupport;
import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdevimpl.audit.util.Cache;

/**
 * User interface filter selecting {@link Rule}s.
 * <p>
 * The filter is maintained solely by naming the disabled rules and their
 * analyzer classes.
 */
public class RuleFilter
{
  // **********************   L I S T   **********************   

  /**
   * Disabled rules mapped to the names of their analyzer classes.
   */
  private Map excludes;

  /**
   * Persistence key, or <code>null</code> if not persisted.
   */
  private String key;

  // **********************   C H A N G E   S U P P O R T   **********************   

  /**
   * <code>ChangeSupport</code> firing change events to
   * <code>ChangeListener</code>s.
   */
  private ChangeSupport support;

  // **********************   I N I T I A L I Z E   **********************   

  /**
   * Initializes this <code>RuleFilter</code>.
   */
  @SuppressWarnings("unchecked")
  private void initialize()
  {
    excludes              = new HashMap();
    support               = new ChangeSupport(this);
  }

  // **********************   E R R O R   R E P O R T I N G   **********************   

  /**
   * Diagnostic log.
   */
  private static final Log LOG = new Log("log");

  // **********************   C O N S T R U C T O R S   **********************   

  /**
   * Constructs a <code>RuleFilter</code> with the disabled rules read from the
   * cache.
   * 
   * @param cacheKey           persistence key
   */
  public RuleFilter(String cacheKey)
  {
    super();

    initialize();

    key = cacheKey;

    // The cache holds pairs of analyzer class name and rule name

    List  cache = (List)Cache.get(cacheKey, Collections.EMPTY_LIST);
    // The cached list alternates analyzer class name and rule name, in the order write produces.
    // It must hold an even number of entries, since each pass reads two.
    Iterator  i = cache.iterator();

    while (i.hasNext())
    {
      String  analyzerName  = (String)i.next();
      String  ruleName      = (String)i.next();

      try
      {
        // A pair whose analyzer class cannot be loaded is dropped. Because write saves only the
        // map, that pair disappears from the cache at the next write.
        Class       analyzer        = Class.forName(analyzerName);
        // The key Rule carries only the rule name and, as its context, the analyzer class; the
        // other constructor arguments are null.
        Rule  rule   = new Rule(ruleName, null, null, null);

        rule.context(analyzer);

        excludes.put(rule, analyzerName);
      }
      catch (Exception e)
      {
        LOG.trace("discarding unrecognized analyzer class {0} loading rule filter", analyzerName);
      }
    }
  }

  // **********************   P R O P E R T I E S   **********************   

  /**
   * Defines whether <code>rule</code> is enabled.
   * <p>
   * Fires a state change event as a side effect.
   * 
   * @param rule    <code>Rule</code> to enable or disable
   * @param enabled <code>true</code> to enable <code>rule</code>,
   *                <code>false</code> to disable it
   */
  public void setEnabled(Rule rule, boolean enabled)
  {
    // Disabling records the analyzer class name from the rule's context, which write needs to
    // persist the pair. The cache is written and an event fires even when the rule's state did not
    // change.
    if (enabled)
      excludes.remove(rule);
    else
      excludes.put(rule, rule.context().getName());

    write();
  }

  /**
   * Identifies whether <code>rule</code> is enabled.
   * <p>
   * Disabled rules are represented by an entry in the "excludes" collection.
   * 
   * @param rule a <code>Rule</code>
   * @return <code>true</code> if <code>rule</code> is enabled,
   *         <code>false</code> if <code>rule<code> is disabled
   */
  public boolean isEnabled(Rule rule)
  {
    return ! excludes.containsKey(rule);
  }

  /**
   * Removes every filter (entry in <code>excludes</code>).
   * <p>
   * Fires one state change event.
   */
  public void enableAll()
  {
    excludes.clear();
    write();
  }

  /**
   * The count of explicitly disabled rules.
   * 
   * @return the count of entries in the <code>excludes</code> collection
   */
  public int getDisabledCount()
  {
    return excludes.size();
  }

  // **********************   C H A N G E   L I S T E N E R   **********************   

  /**
   * Adds <code>listener</code> to this <code>RuleFilter</code>'s
   * <code>ChangeListener</code>s.
   * 
   * @param listener <code>ChangeListener</code> to add
   */
  public void addChangeListener(ChangeListener listener)
  {
    support.addChangeListener(listener);
  }

  /**
   * Removes <code>listener</code> from this <code>RuleFilter</code>'s
   * <code>ChangeListener</code>s.
   * 
   * @param listener <code>ChangeListener</code> to remove
   */
  public void removeChangeListener(ChangeListener listener)
  {
    support.removeChangeListener(listener);
  }

  // **********************   V I S I B I L I T Y   **********************   

  /**
   * Determines whether <code>construct</code> is visible according to the
   * filter.
   * 
   * @param construct          <code>Object</code> to evaluate
   * @return                   <code>false</code> if <code>construct</code> is
   *                           a disabled <code>Rule</code>, <code>true</code>
   *                           otherwise
   */
  public boolean isVisible(Object construct)
  {
    if (construct instanceof Rule)
      return isEnabled((Rule)construct);
    else
      return true;
  }

  /**
   * Stores the disabled rules in the cache, if a key is set, and fires a state
   * change event.
   */
  private void write()
  {
    // Without a key the change is kept only in memory, but listeners are still notified.
    if (key != null)
    {
      List  cache = new ArrayList();
      Iterator  i = excludes.entrySet().iterator();

      while (i.hasNext())
      {
        Map.Entry entry = (Map.Entry)i.next();

        // Analyzer class name first, then rule name: the pair order the constructor reads back.
        cache.add(entry.getValue());
        cache.add(((Rule)entry.getKey()).name());
      }

      Cache.put(key, cache);
    }

    // Fire changed event

    support.fireStateChanged();
  }

}
