package oracle.ide.controls.tree;

import javax.swing.Icon;

import oracle.ide.util.TriStateBoolean;

/**
 * What a node of a {@link CustomJTree} shows: an icon, a text, optionally a check box with its
 * (possibly mixed) state, and the user object the node stands for.
 */
public class JTreeCellData
{
  private Icon _icon;
  private String _text;
  private boolean _hasCheckBox;
  private TriStateBoolean _checkBoxState = TriStateBoolean.FALSE;
  private boolean _checkBoxEnabled = true;
  private boolean _checkBoxSelectable = true;
  private boolean _textEnabled = true;
  private Object _userObject;
  private String _toolTipText;

  public JTreeCellData(String text)
  {
    this(null, text, false);
  }

  public JTreeCellData(Icon icon, String text, boolean hasCheckBox)
  {
    this(icon, text, hasCheckBox, TriStateBoolean.FALSE);
  }

  public JTreeCellData(Icon icon, String text, boolean hasCheckBox,
                       TriStateBoolean checkBoxState)
  {
    _icon = icon;
    _text = text;
    _hasCheckBox = hasCheckBox;
    _checkBoxState = checkBoxState != null ? checkBoxState : TriStateBoolean.FALSE;
  }

  public Icon getIcon()
  {
    return _icon;
  }

  public void setIcon(Icon icon)
  {
    _icon = icon;
  }

  public String getText()
  {
    return _text;
  }

  public boolean getHasCheckBox()
  {
    return _hasCheckBox;
  }

  public void setHasCheckBox(boolean hasCheckBox)
  {
    _hasCheckBox = hasCheckBox;
  }

  public TriStateBoolean getCheckBoxState()
  {
    return _checkBoxState;
  }

  public void setCheckBoxState(TriStateBoolean state)
  {
    _checkBoxState = state;
  }

  public void setCheckBoxState(boolean checked)
  {
    setCheckBoxState(TriStateBoolean.valueOf(checked));
  }

  public boolean isCheckBoxEnabled()
  {
    return _checkBoxEnabled;
  }

  public void setCheckBoxEnabled(boolean enabled)
  {
    _checkBoxEnabled = enabled;
  }

  /**
   * Enables or disables the cell: a disabled cell's check box cannot be
   * changed.
   */
  public void setEnabled(boolean enabled)
  {
    setCheckBoxEnabled(enabled);
  }

  /** Whether the user may change the check box (it may still be shown enabled). */
  public boolean isCheckBoxSelectable()
  {
    return _checkBoxSelectable;
  }

  public void setCheckBoxSelectable(boolean selectable)
  {
    _checkBoxSelectable = selectable;
  }

  public boolean isTextEnabled()
  {
    return _textEnabled;
  }

  public void setTextEnabled(boolean enabled)
  {
    _textEnabled = enabled;
  }

  public Object getUserObject()
  {
    return _userObject;
  }

  public void setUserObject(Object userObject)
  {
    _userObject = userObject;
  }

  public String getToolTipText()
  {
    return _toolTipText;
  }

  public void setToolTipText(String toolTipText)
  {
    _toolTipText = toolTipText;
  }

  public String toString()
  {
    return _text;
  }
}
