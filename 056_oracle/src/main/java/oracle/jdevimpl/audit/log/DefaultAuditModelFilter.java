/*
 * Decides which audit-model nodes are visible. Violations are checked against the rule filter.
 * Other nodes are checked against the type filter and, while exceptions-only is on, must contain
 * exceptions or violations. Every node must then pass the name filter on its location's model.
 * Settings are stored in Cache under keys prefixed with the profile name. Changes from the three
 * sub-filters, and any toggle of exceptions-only, are re-fired to this filter's own listeners.
 */
package oracle.jdevimpl.audit.log;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.javatools.util.ChangeSupport;
import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.model.ModelTypeFactory;
import oracle.jdeveloper.audit.service.AuditModel;
import oracle.jdeveloper.audit.service.AuditModelFilter;
import oracle.jdeveloper.audit.service.Profile;
import oracle.jdevimpl.audit.util.Cache;

public class DefaultAuditModelFilter implements ChangeListener,
                                                AuditModelFilter {

  /**
   * The constructor then replaces this default with the cached value, which itself defaults to
   * true.
   */
  private void initialize() {
    // Only exceptions are shown by default
    exceptionsOnly = true;
    support = new ChangeSupport(this);
  }

  private static final Log LOG = new Log("filter");
  
  private TypeFilter typeFilter;
  private NameFilter nameFilter;
  private RuleFilter ruleFilter;

  private boolean exceptionsOnly;

  private String exceptionsOnlyKey;
  
  private ChangeSupport support;
  
  public DefaultAuditModelFilter(ModelTypeFactory factory, Profile profile) {
    initialize();
    // Filter settings are cached per profile
    String prefix = profile.getName() + ".";
    exceptionsOnlyKey = prefix + "exceptions-only-filter";
    exceptionsOnly = Cache.get(exceptionsOnlyKey, true);
    
    typeFilter = new TypeFilter(factory, prefix + "type-filter");
    nameFilter = new NameFilter(prefix + "pattern-filter");
    ruleFilter = new RuleFilter(prefix + "rule-filter");

    typeFilter.addChangeListener(this);
    nameFilter.addChangeListener(this);
    ruleFilter.addChangeListener(this);
  }

  public TypeFilter getTypeFilter() {
    return typeFilter;
  }

  public NameFilter getNameFilter() {
    return nameFilter;
  }

  public RuleFilter getRuleFilter() {
    return ruleFilter;
  }
  
  /**
   * Setting the same value again does nothing, so nothing is written to Cache and no event is
   * fired.
   */
  public void setExceptionsOnly(boolean exceptionsOnly) { 
    if (this.exceptionsOnly == exceptionsOnly)
      return;
    this.exceptionsOnly = exceptionsOnly;
    Cache.put(exceptionsOnlyKey, exceptionsOnly);
    support.fireStateChanged();
  }
  
  public boolean isExceptionsOnly() {
    return exceptionsOnly;
  }
  
  /**
   * The checks stop at the first failure, so the later filters are consulted only for nodes that
   * pass the earlier ones.
   */
  public boolean isVisible(AuditModel model, Object object) {
    LOG.trace("applying filter to {0}", object);
    boolean visible;
    if (model.isViolation(object)) {
      visible = ruleFilter.isVisible(model.getRule(object));
      LOG.trace("rule filter visible {0}", visible);
      if (!visible)
        return false;
    }
    else {
      Class type = model.getType(object);
      visible = typeFilter.isVisible(type);
      LOG.trace("type filter visible {0}", visible);
      if (!visible) 
        return false;

      boolean exceptional = model.containsExceptionsOrViolations(object);
      visible = !exceptionsOnly || exceptional;
      LOG.trace("exception filter visible {0}", visible);
      if (!visible)
        return false;
    }
    visible = nameFilter.isVisible(model.getLocation(object).getModel());
    LOG.trace("name filter {0}", visible);
    if (!visible) 
      return false;

    return true;
  }
  
  public void addChangeListener(ChangeListener listener) {
    support.addChangeListener(listener);
  }
  
  public void removeChangeListener(ChangeListener listener) {
    support.removeChangeListener(listener);
  }
  
  /**
   * Relays sub-filter changes through this filter's support, so listeners registered here hear
   * about all three.
   */
  public void stateChanged(ChangeEvent e) {
    support.fireStateChanged();
  }

}
