/*
 * Keeps the breakpoints window's user options: per-column visibility and width in two fixed
 * ten-element arrays, the column order string, the breakpoint scope, and the default actions that
 * BreakpointSettings.setActions copies into breakpoints. The shared instance is looked up from the
 * debugger extension's ClientSetting under KEY_SETTINGS. The copy constructor and copyTo both go
 * through copyToImpl, which copies the arrays element by element into the target's own arrays and
 * then fires a change event on the target. The plain setters fire no event.
 */
package oracle.jdevimpl.runner.debug;

import java.util.Arrays;

import oracle.ide.config.ChangeEventSource;
import oracle.ide.config.ClientSetting;
import oracle.ide.util.ModelUtil;
import oracle.javatools.util.Copyable;

/**
 * Settings for user specified properties of the BreakpointsWindow.
 *
*/
public final class BreakpointsWindowSettings extends ChangeEventSource
  implements Copyable
{
  public static final String KEY_SETTINGS = "BreakpointsWindowOptions";

  /**
   * Values for _breakpointScope; defaultInit picks the workspace scope.
   */
  public static final String BREAKPOINT_SCOPE_GLOBAL    = "global";
  public static final String BREAKPOINT_SCOPE_WORKSPACE = "workspace";
  public static final String BREAKPOINT_SCOPE_PROJECT   = "project";

  /**
   * Both arrays are allocated once in initArrays and never replaced, so setters and copies write
   * into them rather than swapping references.
   */
  private boolean[] _columnVisible;
  private int[] _columnWidth;
  private String _columnOrder;
  private String _breakpointScope;

  /**
   * Defaults given to a breakpoint's action fields by BreakpointSettings.setActions.
   */
  private boolean _defaultActionHalt;
  private boolean _defaultActionBeep;
  private boolean _defaultActionLog;
  private String _defaultActionLogTag;
  private String _defaultActionLogExpr;
  private boolean _defaultActionLogStack;
  private String _defaultActionEnableOther;
  private String _defaultActionDisableOther;

  /**
   * Casts whatever ClientSetting stores under KEY_SETTINGS for the debugger extension, so a stored
   * object of another type would throw ClassCastException here.
   */
  static BreakpointsWindowSettings getInstance()
  {
    return  (BreakpointsWindowSettings) ClientSetting
                .findOrCreate(JDebugger.getExtensionID()).getData(KEY_SETTINGS);
  }

  private void initArrays()
  {
    // One entry per column of the breakpoints window.
    _columnVisible = new boolean[10];
    _columnWidth = new int[10];
  }

  public BreakpointsWindowSettings()
  {
    initArrays();
    defaultInit();
  }

  public BreakpointsWindowSettings(BreakpointsWindowSettings that)
  {
    // The arrays must exist before copyToImpl runs, because it writes into this object's arrays
    // instead of assigning new ones; without them it would throw NullPointerException.
    initArrays();

    if (that == null)
    {
      defaultInit();
    }
    else
    {
      // Because copyToImpl ends by firing a change event on its target, this constructor fires one
      // on the object being built.
      that.copyToImpl(this);
    }
  }

  private void defaultInit()
  {
    java.util.Arrays.fill(_columnVisible, false);

    // Only the first two columns are shown by default.
    _columnVisible[0] = true;
    _columnVisible[1] = true;

    java.util.Arrays.fill(_columnWidth, 0);

    _columnOrder = null;

    _breakpointScope = BREAKPOINT_SCOPE_WORKSPACE;

    // Halt and log are on by default, unlike a bare BreakpointSettings, whose actions all start
    // off.
    _defaultActionHalt   = true;
    _defaultActionBeep   = false;
    _defaultActionLog    = true;
    _defaultActionLogTag = "";    // $NON-NLS-1$
    _defaultActionLogExpr = "";   // $NON-NLS-1$
    _defaultActionLogStack = false;
    _defaultActionEnableOther = "";   // $NON-NLS-1$
    _defaultActionDisableOther = "";  // $NON-NLS-1$
  }

  /**
   * A non-null target must be a BreakpointsWindowSettings; it is overwritten in place, receives a
   * change event and is returned.
   */
  public Object copyTo(Object that)
  {
    BreakpointsWindowSettings copy =
      (that != null) ? (BreakpointsWindowSettings)that
                     : new BreakpointsWindowSettings();

    copyToImpl(copy);

    return copy;
  }

  /**
   * Copies array contents, not references, so later edits to one object's columns do not appear in
   * the other. The copy length is this object's array length, which is ten for every instance
   * built here. The event fires only after every field is in place, so listeners see the complete
   * new state.
   */
  protected final void copyToImpl(BreakpointsWindowSettings copy)
  {
    System.arraycopy(_columnVisible, 0,
                     copy._columnVisible, 0, _columnVisible.length);
    System.arraycopy(_columnWidth, 0,
                     copy._columnWidth, 0, _columnWidth.length);

    copy._columnOrder = _columnOrder;
    copy._breakpointScope = _breakpointScope;

    copy._defaultActionHalt   = _defaultActionHalt;
    copy._defaultActionBeep   = _defaultActionBeep;
    copy._defaultActionLog    = _defaultActionLog;
    copy._defaultActionLogTag = _defaultActionLogTag;
    copy._defaultActionLogExpr = _defaultActionLogExpr;
    copy._defaultActionLogStack = _defaultActionLogStack;
    copy._defaultActionEnableOther = _defaultActionEnableOther;
    copy._defaultActionDisableOther = _defaultActionDisableOther;

    copy.fireChangeEvent();
  }

  /**
   * Returns the live array, so writes through it change these settings directly and fire no change
   * event.
   */
  public boolean[] getColumnVisible()
  {
    return _columnVisible;
  }

  /**
   * Copies into the existing array: an input shorter than ten leaves the remaining entries
   * unchanged, and a longer one makes System.arraycopy throw IndexOutOfBoundsException.
   */
  public void setColumnVisible(boolean[] columnVisible)
  {
    System.arraycopy(columnVisible, 0,
                     _columnVisible, 0, columnVisible.length);
  }

  public int[] getColumnWidth()
  {
    return _columnWidth;
  }

  /**
   * Follows the same copy rules as setColumnVisible, so a shorter array updates only the leading
   * widths.
   */
  public void setColumnWidth(int[] columnWidth)
  {
    System.arraycopy(columnWidth, 0, _columnWidth, 0, columnWidth.length);
  }

  public String getColumnOrder()
  {
    return _columnOrder;
  }

  public void setColumnOrder(String columnOrder)
  {
    _columnOrder = columnOrder;
  }

  public String getBreakpointScope()
  {
    return _breakpointScope;
  }

  public void setBreakpointScope(String breakpointScope)
  {
    _breakpointScope = breakpointScope;
  }

  public boolean getDefaultActionHalt()
  {
    return _defaultActionHalt;
  }

  public void setDefaultActionHalt(boolean actionHalt)
  {
    _defaultActionHalt = actionHalt;
  }

  public boolean getDefaultActionBeep()
  {
    return _defaultActionBeep;
  }

  public void setDefaultActionBeep(boolean actionBeep)
  {
    _defaultActionBeep = actionBeep;
  }

  public boolean getDefaultActionLog()
  {
    return _defaultActionLog;
  }

  public void setDefaultActionLog(boolean actionLog)
  {
    _defaultActionLog = actionLog;
  }

  public String getDefaultActionLogTag()
  {
    return _defaultActionLogTag;
  }

  public void setDefaultActionLogTag(String actionLogTag)
  {
    _defaultActionLogTag = actionLogTag;
  }

  public String getDefaultActionLogExpr()
  {
    return _defaultActionLogExpr;
  }

  public void setDefaultActionLogExpr(String actionLogExpr)
  {
    _defaultActionLogExpr = actionLogExpr;
  }

  public boolean getDefaultActionLogStack()
  {
    return _defaultActionLogStack;
  }

  public void setDefaultActionLogStack(boolean actionLogStack)
  {
    _defaultActionLogStack = actionLogStack;
  }

  public String getDefaultActionEnableOther()
  {
    return _defaultActionEnableOther;
  }

  public void setDefaultActionEnableOther(String actionEnableOther)
  {
    _defaultActionEnableOther = actionEnableOther;
  }

  public String getDefaultActionDisableOther()
  {
    return _defaultActionDisableOther;
  }

  public void setDefaultActionDisableOther(String actionDisableOther)
  {
    _defaultActionDisableOther = actionDisableOther;
  }

  public boolean equals(Object that)
  {
    if ((that != null) && (that.getClass() == getClass()))
    {
      return equalsImpl((BreakpointsWindowSettings)that);
    }

    return false;
  }

  /**
   * Arrays are compared by content through Arrays.equals, and every field takes part in the
   * comparison.
   */
  protected final boolean equalsImpl(BreakpointsWindowSettings that)
  {
    return ((java.util.Arrays.equals(_columnVisible, that._columnVisible))
      && (java.util.Arrays.equals(_columnWidth, that._columnWidth))
      && (ModelUtil.areEqual(_columnOrder, that._columnOrder))
      && (ModelUtil.areEqual(_breakpointScope, that._breakpointScope))
      && (_defaultActionHalt == that._defaultActionHalt)
      && (_defaultActionBeep == that._defaultActionBeep)
      && (_defaultActionLog == that._defaultActionLog)
      && (ModelUtil.areEqual(_defaultActionLogTag, that._defaultActionLogTag))
      && (ModelUtil.areEqual(_defaultActionLogExpr, that._defaultActionLogExpr))
      && (_defaultActionLogStack == that._defaultActionLogStack)
      && ModelUtil.areEqual(_defaultActionEnableOther, that._defaultActionEnableOther)
      && ModelUtil.areEqual(_defaultActionDisableOther, that._defaultActionDisableOther)
      );
  }
}
