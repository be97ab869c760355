/*
 * Keeps a severity value for each row of an AuditModel and rolls it up so that a parent holds the
 * worst severity among its children. columnAdded records the model and this column's index; until
 * then index is -1. Inserting a rule row resets it to the rule's severity, and inserting a
 * violation can raise its parent. A removal or a value change either raises the parent or
 * recomputes it from all its children. Each parent update is another value change, so the roll-up
 * climbs the tree. The worst field is scratch state shared by setValueFromChildren and iteration.
 */
package oracle.jdevimpl.audit.core;

import java.util.Comparator;
import java.util.List;

import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.analyzer.Attribute;
import oracle.jdeveloper.audit.analyzer.Column;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.analyzer.Severity;
import oracle.jdeveloper.audit.service.AuditModel;
import oracle.jdeveloper.audit.service.AuditModelListener;
import oracle.jdeveloper.audit.service.Iteration;
import oracle.jdeveloper.audit.service.Localizer;

public class SeverityColumn extends Column implements Iteration,
  AuditModelListener
{
  private AuditModel model;
  private int index = -1;
  /**
   * Holds the running worst during a child scan, or the parent's current value while a change is
   * handled.
   */
  private Severity worst;
  
  private static final Log
    LOG = new Log("severity");
  
  public SeverityColumn()
  {
    super("severity", Severity.class, InternalCategory.instance(),
      Localizer.instance(CoreBundle.class));
  }

  /**
   * Reverses Severity's natural order by comparing o2 to o1.
   */
  public Comparator comparator()
  {
    return new Comparator()
    {
        public int compare(Object o1, Object o2)
        {
          return ((Severity)o2).compareTo(o1);
        }
    };
  }

  /**
   * Called by iterateChildren for each child to track the worst severity. It returns false for
   * ERROR, so the scan can stop at the first ERROR child.
   */
  public boolean iteration(Object object)
  {
    Severity severity = (Severity)model.getValue(object, index);
    if (isWorseThan(severity, worst))
    {
      worst = severity;
    }
    return severity != Severity.ERROR;
  }

  public void modelCleared(AuditModel model)
  {
  }

  public void auditStarted(AuditModel model)
  {
  }

  public void auditStopped(AuditModel model, boolean cancelled)
  {
  }

  public void modelChanged(AuditModel model)
  {
  }
  
  public void columnAdded(AuditModel model, Attribute column, int index)
  {
    if (column == this)
    {
      this.model = model;
      this.index = index;
      LOG.trace("column added at index {0}", index);
    }
  }

  public void columnRemoved(AuditModel model, Attribute column, int index)
  {
    if (column == this)
    {
      this.model = null;
      this.index = -1;
      LOG.trace("column removed at index {0}", index);
    }
  }
  
  public void childInserted(AuditModel model, Object parent, int childIndex,
    Object child, boolean modelChanging)
  {
    LOG.trace("handling {0} inserted into {1}", child, parent);
    Rule rule = model.getRule(child);
    if (rule != null)
    {
      // if inserting a rule object, reset to rule's default value, if any
      Severity severity = rule.getSeverity();
      // force change event to be fired for aggregate restoration
      model.setValue(child, index, null);
      model.setValue(child, index, severity);
    }
    else
    if (parent != null)
    {
      // if inserting a violation, apportion to parent object
      Severity severity = (Severity)model.getValue(child, index);
      // A violation can only raise its parent here; a less severe one leaves the parent unchanged,
      // so no rescan is needed.
      worst = (Severity)model.getValue(parent, index);
      if (isWorseThan(severity, worst))
      {
        model.setValue(parent, index, severity);
      }
    }
    LOG.trace("completed handling {0} inserted into {1}", child, parent);
  }
  
  public void childRemoved(AuditModel model, Object parent, int childIndex,
    Object child, boolean modelChanging)
  {
    LOG.trace("handling {0} removed from {1}", child, parent);
    if (parent != null)
    {
      Severity severity = (Severity)model.getValue(child, index);
      worst = (Severity)model.getValue(parent, index);
      // If the parent is strictly worse than the removed child, that child cannot have set the
      // parent's value. Otherwise it may have, so the parent is rescanned: a parent at ERROR
      // losing an ERROR child is recomputed.
      if (!isWorseThan(worst, severity))
      {
        setValueFromChildren(parent);
      }
    }
    LOG.trace("completed handling {0} removed from {1}", child, parent);
  }
  
  public void valueChanged(AuditModel model, Object row, int index,
    Object newValue, boolean modelChanging)
  {
    if (index != this.index)
    {
      return;
    }
    LOG.trace("handling value {0} changed in {1}", index, row);
    Object parent = model.getParent(row);
    if (parent != null)
    {
      Severity severity = (Severity)newValue;
      worst = (Severity)model.getValue(parent, index);
      if (isWorseThan(severity, worst))
      {
        model.setValue(parent, index, severity);
      }
      else
      {
        setValueFromChildren(parent);
      }
    }
    LOG.trace("completed handling value {0} changed in {1}", index, row);
  }
  
  public void appliedTransformsChanged(AuditModel model, Object row,
    List appliedTransforms)
  {
  }

  // recompute the parent's severity as the worst of its children
  private void setValueFromChildren(Object parent)
  {
    // Starting from null means a parent with no children, or with no child severities, is set to
    // null.
    worst = null;
    model.iterateChildren(parent, this);
    LOG.trace("reset severity of {0} to {1}", parent, worst);
    model.setValue(parent, index, worst);
  }

  /**
   * A smaller compareTo means worse. A null left is never worse, and any non-null value beats a
   * null right, so isWorseThan(ERROR, null) is true.
   */
  private boolean isWorseThan(Severity left, Severity right)
  {
    return (left != null) && (right == null || left.compareTo(right) < 0);
  }
}
