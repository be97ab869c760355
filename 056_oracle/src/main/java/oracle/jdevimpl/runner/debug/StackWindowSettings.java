/*
 * Holds the stack window's user options: whether packages are shown, a visibility array and a
 * width array of five entries each, and a column-order string. The shared instance is looked up
 * under KEY_SETTINGS in the debugger extension's ClientSetting data. The settings panel edits the
 * object it finds under the same key. Copies are made through copyTo or the copying constructor.
 * Both end in copyToImpl, which overwrites every field of the target and then fires a change event
 * on it.
 */
package oracle.jdevimpl.runner.debug;

import java.util.Arrays;

import oracle.ide.config.ChangeEventSource;
import oracle.ide.config.ClientSetting;
import oracle.ide.util.ModelUtil;
import oracle.ideri.util.Product;
import oracle.javatools.util.Copyable;

/**
 * Various user options for the StackWindow.
 */
public final class StackWindowSettings
  extends ChangeEventSource
  implements Copyable
{
  /**
   * This key is used both in ClientSetting data and in the TraversableContext that
   * StackWindowSettingsPanel reads.
   */
  public static final String KEY_SETTINGS = "StackWindowOptions";

  static StackWindowSettings getInstance()
  {
    return (StackWindowSettings)
      ClientSetting.findOrCreate(JDebugger.getExtensionID()).
        getData(StackWindowSettings.KEY_SETTINGS);
  }

  /**
   * Allocates the arrays at their fixed length of five. Every constructor calls this first because
   * defaultInit and copyToImpl write into existing arrays rather than replacing them.
   */
  private void initFields()
  {
    _columnVisible = new boolean[5];
    _columnWidth = new int[5];
  }

  public StackWindowSettings()
  {
    initFields();
    defaultInit();
  }

  /**
   * Constructs a new instance, deep-copying the contents of <code>that</code>.
   * @param that may be null to default all attributes
   */
  public StackWindowSettings(StackWindowSettings that)
  {
    initFields();
    if (that == null)
      defaultInit();
    else
      that.copyToImpl(this);
  }

  private void defaultInit()
  {
    _showPackages = false;
    Arrays.fill(_columnVisible, false);
    // When Product.isRaptor() is true, only the Methods column is on. Otherwise Classes and
    // Methods are on, and indices 2 to 4 stay false from the fill above.
    if (Product.isRaptor())
    {
      _columnVisible[1] = true;    // Methods only
    }
    else
    {
      _columnVisible[0] = true;    // Classes
      _columnVisible[1] = true;    // Methods
      // [2] = Filename (default false)
      // [3] = Line (default false)
    }
    // Widths start at 0 and the order at null, and they keep those values until a setter or a copy
    // changes them.
    Arrays.fill(_columnWidth, 0);
    _columnOrder = null;
  }

  public Object copyTo(Object object)
  {
    // A null target gets a fresh default instance, which is then overwritten. A non-null target of
    // another type fails the cast with ClassCastException.
    StackWindowSettings copy = (object != null) ?
      (StackWindowSettings) object : new StackWindowSettings();
    copyToImpl(copy);
    return copy;
  }

  protected final void copyToImpl(StackWindowSettings copy)
  {
    copy._showPackages = this._showPackages;
    // Copies element by element into the target's own arrays, so the two objects never share an
    // array; only the immutable column-order string is shared.
    System.arraycopy(this._columnVisible, 0, copy._columnVisible, 0,
      this._columnVisible.length);
    System.arraycopy(this._columnWidth, 0, copy._columnWidth, 0,
      this._columnWidth.length);
    copy._columnOrder = this._columnOrder;
    // The event fires on the target only after all four fields hold their new values.
    copy.fireChangeEvent();
  }

  public boolean isShowPackages()
  {
    return _showPackages;
  }

  public void setShowPackages(boolean showPackages)
  {
    _showPackages = showPackages;
  }

  /**
   * Returns the live array, not a copy; StackWindowSettingsPanel.onExit writes through it to
   * change visibility in place.
   */
  public boolean[] getColumnVisible()
  {
    return _columnVisible;
  }

  public void setColumnVisible(boolean[] columnVisible)
  {
    // Copies into the existing array. A shorter argument leaves the remaining entries unchanged,
    // but an argument longer than five makes arraycopy throw IndexOutOfBoundsException.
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
    // Requires exactly the same class, then equalsImpl compares the fields one by one, with the
    // arrays compared by content through Arrays.equals.
    return (o != null) && (o.getClass() == this.getClass()) ?
      this.equalsImpl((StackWindowSettings) o) : false;
  }

  protected final boolean equalsImpl(StackWindowSettings that)
  {
    return _showPackages == that._showPackages
      && Arrays.equals(_columnVisible, that._columnVisible)
      && Arrays.equals(_columnWidth, that._columnWidth)
      && ModelUtil.areEqual(_columnOrder, that._columnOrder);
  }

  private boolean _showPackages;
  private boolean[] _columnVisible;
  private int[] _columnWidth;
  private String _columnOrder;
}
