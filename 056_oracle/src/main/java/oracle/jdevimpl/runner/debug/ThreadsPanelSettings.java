/*
 * Holds the threads panel's column options: a visibility array and a width array of five entries
 * each, plus a column-order string, with Name and Status visible by default. It is nested inside
 * ThreadsWindowSettings, which copies it through copyTo. ThreadsPanelSettingsPanel edits it
 * through the live array from getColumnVisible. copyToImpl overwrites every field of the target in
 * place and then fires a change event on it.
 */
package oracle.jdevimpl.runner.debug;

import java.util.Arrays;

import oracle.ide.config.ChangeEventSource;
import oracle.ide.util.ModelUtil;
import oracle.javatools.util.Copyable;

/**
 * Various user options for the ThreadsPanel.
 */
public final class ThreadsPanelSettings
  extends ChangeEventSource
  implements Copyable
{
  public static final String KEY_SETTINGS = "ThreadsPanelOptions";

  /**
   * The arrays must exist before defaultInit or copyToImpl runs, since both write into them rather
   * than replacing them.
   */
  private void initFields()
  {
    _columnVisible = new boolean[5];
    _columnWidth = new int[5];
  }

  public ThreadsPanelSettings()
  {
    initFields();
    defaultInit();
  }

  /**
   * Constructs a new instance, deep-copying the contents of <code>that</code>.
   * @param that may be null to default all attributes
   */
  public ThreadsPanelSettings(ThreadsPanelSettings that)
  {
    initFields();
    if (that == null)
      defaultInit();
    else
      that.copyToImpl(this);
  }

  private void defaultInit()
  {
    // [0] = Name
    // [1] = Status
    // [2] = Group
    // [3] = Priority
    // [4] = Daemon
    Arrays.fill(_columnVisible, false);
    _columnVisible[0] = true;      // Name
    _columnVisible[1] = true;      // Status
    // [2] = Group (default false)
    // [3] = Priority (default false)
    // [4] = Daemon (default false)
    Arrays.fill(_columnWidth, 0);
    _columnOrder = null;
  }

  public Object copyTo(Object object)
  {
    // A null target gets a fresh default instance, which is then overwritten. A non-null target of
    // another type fails the cast.
    ThreadsPanelSettings copy = (object != null) ?
      (ThreadsPanelSettings) object : new ThreadsPanelSettings();
    copyToImpl(copy);
    return copy;
  }

  protected final void copyToImpl(ThreadsPanelSettings copy)
  {
    // Copies contents into the target's own arrays, so later edits to one object's arrays never
    // reach the other.
    System.arraycopy(this._columnVisible, 0, copy._columnVisible, 0,
      this._columnVisible.length);
    System.arraycopy(this._columnWidth, 0, copy._columnWidth, 0,
      this._columnWidth.length);
    copy._columnOrder = this._columnOrder;
    copy.fireChangeEvent();
  }

  public boolean[] getColumnVisible()
  {
    // Returns the live array; ThreadsPanelSettingsPanel.onExit writes visibility into it directly.
    return _columnVisible;
  }

  public void setColumnVisible(boolean[] columnVisible)
  {
    // A shorter argument leaves the remaining entries unchanged; one longer than five makes
    // arraycopy throw IndexOutOfBoundsException.
    System.arraycopy(columnVisible, 0, _columnVisible, 0, columnVisible.length);
  }

  public int[] getColumnWidth()
  {
    return _columnWidth;
  }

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

  public boolean equals(Object o)
  {
    // Requires exactly the same class; equalsImpl then compares the arrays by content and the
    // order string with ModelUtil.areEqual.
    return (o != null) && (o.getClass() == this.getClass()) ?
      this.equalsImpl((ThreadsPanelSettings) o) : false;
  }

  protected final boolean equalsImpl(ThreadsPanelSettings that)
  {
    return Arrays.equals(_columnVisible, that._columnVisible)
      && Arrays.equals(_columnWidth, that._columnWidth)
      && ModelUtil.areEqual(_columnOrder, that._columnOrder);
  }

  private boolean[] _columnVisible;
  private int[] _columnWidth;
  private String _columnOrder;
}
