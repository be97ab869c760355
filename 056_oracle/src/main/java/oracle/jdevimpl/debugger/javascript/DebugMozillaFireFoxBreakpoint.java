package oracle.jdevimpl.debugger.javascript;

import java.util.Set;

import oracle.jdevimpl.debugger.javascript.event.MozillaFireFoxLineBreakpointRequest;
import oracle.jdevimpl.debugger.support.DebugBreakpoint;
import oracle.jdevimpl.debugger.support.DebugDataObjectInfo;

/**
 * A breakpoint in the browser's scripts: its condition and pass count, and
 * the request that keeps it set in the browser. A change takes the
 * breakpoint out of the browser (prepareForChange) and sets it again
 * (afterChange).
 */
public abstract class DebugMozillaFireFoxBreakpoint implements DebugBreakpoint
{
  protected final DebugMozillaFireFoxJavaScript js;
  private Condition condition;
  private int passCount;
  private MozillaFireFoxLineBreakpointRequest request;

  /**
   * A condition the script evaluates at the breakpoint; it stops only when
   * the condition is true.
   */
  public static final class Condition
  {
    private final String text;

    public Condition(String text)
    {
      this.text = text;
    }

    public String getConditionText()
    {
      return text;
    }
  }

  DebugMozillaFireFoxBreakpoint(DebugMozillaFireFoxJavaScript js)
  {
    this.js = js;
  }

  public Condition getCondition()
  {
    return condition;
  }

  public void setCondition(String text)
  {
    prepareForChange();
    condition = (text != null && text.length() > 0) ? new Condition(text) : null;
    afterChange();
  }

  public synchronized int getPassCount()
  {
    return passCount;
  }

  public synchronized void setPassCount(int passCount)
  {
    this.passCount = passCount;
  }

  /**
   * Whether the browser has the breakpoint set.
   */
  public abstract boolean isSet();

  void setRequest(MozillaFireFoxLineBreakpointRequest request)
  {
    this.request = request;
  }

  /**
   * Takes the breakpoint out of the browser before it changes.
   */
  protected void prepareForChange()
  {
    if (request != null)
    {
      request.setEnabled(false);
      request = null;
    }
  }

  /**
   * Sets the changed breakpoint in the browser again.
   */
  protected void afterChange()
  {
    js.sendBreakpoint(this);
  }

  public void remove()
  {
    prepareForChange();
    js.breakpointRemoved(this);
  }

  /*
   * Scripts have no instances to filter on.
   */

  public void addInstanceFilter(DebugDataObjectInfo object)
  {
  }

  public void removeInstanceFilter(DebugDataObjectInfo object)
  {
  }

  public boolean isInstanceFilterSet(DebugDataObjectInfo object)
  {
    return false;
  }

  public boolean isInstanceFilterAppropriate(DebugDataObjectInfo object, Set classNames)
  {
    return false;
  }
}
