package oracle.jdevimpl.runner.debug;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.jdevimpl.debugger.support.DebugDataCompositeInfo;
import oracle.jdevimpl.debugger.support.DebugPinListener;
import oracle.jdevimpl.debugger.support.DebugPinnedInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

/**
 * An expression of a watch, inspector or smart data window. It is evaluated
 * anew at each stop, unless it is pinned in a process: then it stays on the
 * object it had when pinned. A temporary item belongs to one process only.
 */
final class EvaluatorItem
{
  private String expression;
  private String name;
  private boolean showPinnedDiscarded;
  private DebuggingProcess temporary;
  private boolean canUnpin = true;

  /** The pinned object of each process, and its pin. */
  private final Map pinnedData = new HashMap();
  private final Map pins = new HashMap();
  /** The processes whose pinned object was discarded by the virtual machine. */
  private final Map discarded = new HashMap();

  EvaluatorItem(String expression)
  {
    this.expression = expression;
  }

  EvaluatorItem(Expression expression)
  {
    this.expression = expression.getExpression();
    this.name = expression.getName();
  }

  String getExpression()
  {
    return expression;
  }

  void setExpression(String expression)
  {
    this.expression = expression;
  }

  /**
   * The name shown instead of the expression, or null.
   */
  String getName()
  {
    return name;
  }

  boolean isShowPinnedDiscarded()
  {
    return showPinnedDiscarded;
  }

  /**
   * Sets the name shown, whether to keep showing a pinned object the
   * virtual machine discarded, and the process the item belongs to (null
   * for every process).
   */
  void setOptions(String name, boolean showPinnedDiscarded, DebuggingProcess temporary)
  {
    this.name = name;
    this.showPinnedDiscarded = showPinnedDiscarded;
    this.temporary = temporary;
  }

  DebuggingProcess getTemporary()
  {
    return temporary;
  }

  void setCanUnpin(boolean canUnpin)
  {
    this.canUnpin = canUnpin;
  }

  boolean canUnpin()
  {
    return canUnpin;
  }

  /*
   * Pinning.
   */

  synchronized boolean isPinned(DebuggingProcess dp)
  {
    return pinnedData.containsKey(dp);
  }

  /**
   * Keeps the object in the process as the item's value.
   */
  void pin(final DebuggingProcess dp, DebugDataCompositeInfo data)
  {
    if (data == null || data.isNull())
      return;
    DebugPinnedInfo pin = data.pinObject(new DebugPinListener()
    {
      public void pinnedObjectDiscarded(DebugVirtualMachine vm, DebugPinnedInfo pinned)
      {
        synchronized (EvaluatorItem.this)
        {
          discarded.put(dp, Boolean.TRUE);
          if (!showPinnedDiscarded)
          {
            pinnedData.remove(dp);
            pins.remove(dp);
          }
        }
      }
    });
    synchronized (this)
    {
      unpin(dp);
      pinnedData.put(dp, data);
      if (pin != null)
        pins.put(dp, pin);
    }
  }

  synchronized void unpin(DebuggingProcess dp)
  {
    pinnedData.remove(dp);
    discarded.remove(dp);
    DebugPinnedInfo pin = (DebugPinnedInfo) pins.remove(dp);
    if (pin != null)
      pin.unpinObject();
  }

  synchronized void unpinForAll()
  {
    for (Iterator i = pins.values().iterator(); i.hasNext(); )
      ((DebugPinnedInfo) i.next()).unpinObject();
    pins.clear();
    pinnedData.clear();
    discarded.clear();
  }

  /**
   * The item's value in the process: its pinned object, else the
   * expression evaluated.
   */
  Object evaluate(DebuggingProcess dp, Evaluator evaluator)
  {
    synchronized (this)
    {
      Object pinned = pinnedData.get(dp);
      if (pinned != null)
        return pinned;
    }
    if (expression == null || evaluator == null)
      return null;
    return evaluator.evaluate(expression);
  }

  public String toString()
  {
    return name != null ? name : expression;
  }
}
