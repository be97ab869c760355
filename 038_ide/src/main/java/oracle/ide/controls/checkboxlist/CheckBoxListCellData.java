package oracle.ide.controls.checkboxlist;

import javax.swing.Icon;

import oracle.ide.util.TriStateBoolean;
import oracle.javatools.util.Copyable;

/**
 * CheckBoxListCellData is a container which describes the display and visual appearance
 * of each item added to the CheckBoxList.
 */
public class CheckBoxListCellData
	implements Copyable, Comparable
{
	private void initFields()
	{
		_checkBoxState = TriStateBoolean.FALSE;
        _isArmed = false;
        _isPressed = false;
	}
	
	/**
	 * Used only by copyTo. It leaves text, icon and user object null and every enabled flag false
	 * until copyToImpl fills them.
	 */
	private CheckBoxListCellData()
	{
		initFields();
	}
	 
	public CheckBoxListCellData(Icon icon, String text, Object userObject)
	{
		this(icon, text, false, TriStateBoolean.FALSE, userObject, null);
	}
	 
	public CheckBoxListCellData(Icon icon, String text, Object userObject, String toolTipText)
	{
		this(icon, text, false, TriStateBoolean.FALSE, userObject, toolTipText);
	}
	 
	public CheckBoxListCellData(Icon icon, String text, boolean hasCheckBox, Object userObject)
	{
		this(icon, text, hasCheckBox, TriStateBoolean.FALSE, userObject);
	}
	
	public CheckBoxListCellData(Icon icon, String text, boolean hasCheckBox, 
										 TriStateBoolean checkBoxState, Object userObject)
	{
		this(icon, text, hasCheckBox, checkBoxState, userObject, null);										 	
	}
	
	public CheckBoxListCellData(Icon icon, String text, boolean hasCheckBox, 
							    TriStateBoolean checkBoxState, Object userObject, String toolTipText)
	{
		initFields();
		
		// The renderer calls isTriState on this value, so null is rejected here.
		if (checkBoxState == null)
		{
			throw new NullPointerException();
		}
		
		_icon = icon;
		_text = text;
		_hasCheckBox = hasCheckBox;
		_checkBoxState = checkBoxState;
		_userObject = userObject;
		_toolTipText = toolTipText;
		// New items start with text and check box both enabled and selectable.
		setEnabled(true);
	}

    // Simple callback notifying a listener when the check box state changes.
    CheckBoxListItemStateListener listener;
    public void setStateListener(CheckBoxListItemStateListener listener) {
        this.listener = listener;
    }
    protected void fireChanged(Object source) {
        // The source argument is ignored. The listener always receives this item.
        if (listener != null) { listener.stateChanged(this); }
    }
    
	/**
	 * Compares the CheckBoxListCell text sort order with that referenced
	 * by the compareTo. If the compareTo value is null the method returns
	 * 1 to be consistent with implementation of String.compareTo. If the
	 * compareTo value is not an instance of CheckBoxListCellData a
	 * ClassCastException is thrown.
	 */
	public int compareTo(Object object)
	{
		// Null is not an instance, so it raises ClassCastException here rather than returning 1.
		if (!(object instanceof CheckBoxListCellData))
		{
			throw new ClassCastException(
				"In order to sort, all list objects must be an instance of CheckBoxListCell.");
		}

		return compareTo((CheckBoxListCellData)object);
	}

	/**
	 * Compares the CheckBoxListCell text sort order with that referenced
	 * by the compareTo. If the compareTo value is null the method returns
	 * 1 to be consistent with implementation of String.compareTo.
	 */
	public int compareTo(CheckBoxListCellData otherData)
	{
		if (otherData == null) return 1;
		
		String otherText = otherData._text;
		// A null text sorts before any non-null text, and two nulls are equal.
		if (_text == null)
		{
			if (otherText == null)
			{
				return 0;
			}
			return -1;
		}
		
		if (otherText == null) return 1;
		
		// The order is case-sensitive: "Zeta" sorts before "alpha".
		return _text.compareTo(otherText);
	}
	
	/**
 	 * Sets the state of all enablable fields on the control to be 
 	 * the same.
	 */
	public void setEnabled(boolean isEnabled)
	{
		setEnabled(isEnabled, isEnabled);
	}
	
	/**
 	 * Sets the text and check box enabled/selectable flags to isEnabled,
 	 * except text selectability, which is set to isTextSelectable.
	 */
	public void setEnabled(boolean isEnabled, boolean isTextSelectable)
	{
		// The text and check box enabled flags and check box selectability all follow isEnabled.
		// Only text selectability can differ.
		_isTextEnabled = isEnabled;
		_isTextSelectable = isTextSelectable;
		_isCheckBoxEnabled = isEnabled;
		_isCheckBoxSelectable = isEnabled;
	}

	public boolean isEnabled()
	{
		// True only if both text and check box are enabled. Selectability is not considered.
		if (_isTextEnabled && _isCheckBoxEnabled)
		{
			return true;
		}
		return false;
	}
	
	public String getText()
	{
		return _text;
	}
		
	public void setText(String text)
	{
		_text = text;
	}

	public boolean isTextEnabled()
	{
		return _isTextEnabled;
	}

	public void setTextEnabled(boolean isTextEnabled)
	{
		_isTextEnabled = isTextEnabled;
	}

	public boolean isTextSelectable()
	{
		return _isTextSelectable;
	}

	public void setTextSelectable(boolean isTextSelectable)
	{
		_isTextSelectable = isTextSelectable;
	}

	public Icon getIcon()
	{
		return _icon;	
	}
	
	public void setIcon(Icon icon)
	{
		_icon = icon;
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

	public void setCheckBoxState(TriStateBoolean checkBoxState)
	{
		_checkBoxState = checkBoxState;
        // releaseRow relies on this call to report a user toggle to the listener.
        fireChanged(this);
	}
	
	public void setCheckBoxState(boolean checkBoxState)
	{
		setCheckBoxState(checkBoxState ? TriStateBoolean.TRUE : TriStateBoolean.FALSE);
	}

	public boolean isCheckBoxEnabled()
	{
		return _isCheckBoxEnabled;
	}

	public void setCheckBoxEnabled(boolean isCheckBoxEnabled)
	{
		_isCheckBoxEnabled = isCheckBoxEnabled;
	}

	public boolean isCheckBoxSelectable()
	{
		return _isCheckBoxSelectable;
	}

	public void setCheckBoxSelectable(boolean isCheckBoxSelectable)
	{
		_isCheckBoxSelectable = isCheckBoxSelectable;
	}
	
	public boolean isArmed()
	{
		return _isArmed;	
	}
	
	public void setArmed(boolean isArmed)
	{
		_isArmed = isArmed;
	}
	
	public boolean isPressed()
	{
		return _isPressed;	
	}

	public void setPressed(boolean isPressed)
	{
		_isPressed = isPressed;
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
	
	public int getHeightAdjustment()
	{
		return _heightAdj;
	}
	
	public void setHeightAdjustment(int heightAdj)
	{
		_heightAdj = heightAdj;
	}

    public Object copyTo(Object target)
    {
        // A non-null target must be a CheckBoxListCellData.
        CheckBoxListCellData copy = (target != null) ? ((CheckBoxListCellData) target) : new CheckBoxListCellData();
        copyToImpl(copy);
        return copy;
    }

    protected final void copyToImpl(CheckBoxListCellData copy)
    {
        // References are copied, so the icon, state and user object are shared with the copy.
        copy._icon = _icon;
        copy._text = _text;
        copy._hasCheckBox = _hasCheckBox;
        copy._checkBoxState = _checkBoxState;
        copy._userObject = _userObject;
        copy._toolTipText = _toolTipText;
        copy._heightAdj = _heightAdj;
        // The four enabled and selectable flags are copied individually.
        copy._isTextEnabled = _isTextEnabled;
        copy._isTextSelectable = _isTextSelectable;
        copy._isCheckBoxEnabled = _isCheckBoxEnabled;
        copy._isCheckBoxSelectable = _isCheckBoxSelectable;
    }

	protected String _text;				
	protected boolean _isTextEnabled;
	protected boolean _isTextSelectable;
	
	protected Icon _icon;

	protected boolean _hasCheckBox;
	protected TriStateBoolean _checkBoxState;
	protected boolean _isCheckBoxEnabled;
	protected boolean _isCheckBoxSelectable;

	/**
	 * Transient press feedback, set by the list's listener during a press and read by the
	 * renderer.
	 */
	protected boolean _isArmed;	
	protected boolean _isPressed;				
		
	protected Object _userObject;
	
	protected String _toolTipText;
	
	protected int _heightAdj;
	
}
