package oracle.ide.controls.checkboxlist;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.Icon;

import oracle.ide.util.TriStateBoolean;

/**
 * The model of a {@link CheckBoxList}: a list of {@link CheckBoxListCellData}, each holding a
 * user object shown by its string form, an optional check box and its state.
 */
public class CheckBoxListModel extends DefaultListModel
{
  private final List _stateListeners = new ArrayList();

  /** Hands a cell's state changes on to the listeners of the model. */
  private final CheckBoxListItemStateListener _cellListener = new CheckBoxListItemStateListener()
  {
    public void stateChanged(Object source)
    {
      final Object[] listeners = _stateListeners.toArray();
      for (int i = 0; i < listeners.length; i++)
        ((CheckBoxListItemStateListener) listeners[i]).stateChanged(source);
      final int index = indexOf(source);
      if (index >= 0)
        fireContentsChanged(CheckBoxListModel.this, index, index);
    }
  };

  public CheckBoxListModel()
  {
  }

  public CheckBoxListModel(Object[] userObjects)
  {
    this(userObjects, null, false, false);
  }

  public CheckBoxListModel(Object[] userObjects, boolean hasCheckBox)
  {
    this(userObjects, null, hasCheckBox, false);
  }

  public CheckBoxListModel(Object[] userObjects, boolean hasCheckBox, boolean checkBoxState)
  {
    this(userObjects, null, hasCheckBox, checkBoxState);
  }

  public CheckBoxListModel(Object[] userObjects, Icon icon, boolean hasCheckBox)
  {
    this(userObjects, icon, hasCheckBox, false);
  }

  public CheckBoxListModel(Object[] userObjects, Icon icon, boolean hasCheckBox,
                           boolean checkBoxState)
  {
    if (userObjects != null)
    {
      for (int i = 0; i < userObjects.length; i++)
        addElement(userObjects[i], icon, hasCheckBox, checkBoxState);
    }
  }

  /**
   * Adds a cell for the user object, shown by its string form.
   */
  public void addElement(Object userObject, Icon icon, boolean hasCheckBox,
                         boolean checkBoxState)
  {
    addElement(userObject, icon, hasCheckBox, checkBoxState, null);
  }

  public void addElement(Object userObject, Icon icon, boolean hasCheckBox,
                         boolean checkBoxState, String toolTipText)
  {
    addElement(userObject, icon, hasCheckBox, checkBoxState,
               userObject != null ? userObject.toString() : null, toolTipText);
  }

  /** Adds a cell for the user object, shown as <code>text</code>. */
  public void addElement(Object userObject, Icon icon, boolean hasCheckBox,
                         boolean checkBoxState, String text, String toolTipText)
  {
    addElement(new CheckBoxListCellData(icon, text, hasCheckBox,
                                        TriStateBoolean.valueOf(checkBoxState), userObject,
                                        toolTipText));
  }

  /**
   * Adds an element; a cell data element reports its state changes through this model.
   */
  public void addElement(Object element)
  {
    if (element instanceof CheckBoxListCellData)
      ((CheckBoxListCellData) element).setStateListener(_cellListener);
    super.addElement(element);
  }

  private CheckBoxListCellData getCellDataAt(int index)
  {
    return (CheckBoxListCellData) getElementAt(index);
  }

  public Object getUserObjectAt(int index)
  {
    return getCellDataAt(index).getUserObject();
  }

  public String findTextForElement(int index)
  {
    return getCellDataAt(index).getText();
  }

  public String getToolTipTextForElement(int index)
  {
    return getCellDataAt(index).getToolTipText();
  }

  /** True when the element's check box is checked. */
  public boolean isElementSelected(int index)
  {
    return getCellDataAt(index).getCheckBoxState() == TriStateBoolean.TRUE;
  }

  /** The user objects of the checked elements, in list order. */
  public List getSelectionList()
  {
    final List selection = new ArrayList();
    for (int i = 0, n = getSize(); i < n; i++)
    {
      if (isElementSelected(i))
        selection.add(getUserObjectAt(i));
    }
    return selection;
  }

  /** Checks every element that has a check box. */
  public void selectAll()
  {
    setAllStates(true);
  }

  public void deselectAll()
  {
    setAllStates(false);
  }

  private void setAllStates(boolean checked)
  {
    for (int i = 0, n = getSize(); i < n; i++)
    {
      final CheckBoxListCellData data = getCellDataAt(i);
      if (data.getHasCheckBox())
        data.setCheckBoxState(checked);
    }
    if (getSize() > 0)
      fireContentsChanged(this, 0, getSize() - 1);
  }

  /** Sorts the elements by their text. */
  public void sort()
  {
    final Object[] elements = toArray();
    Arrays.sort(elements);
    removeAllElements();
    for (int i = 0; i < elements.length; i++)
      super.addElement(elements[i]);
  }

  public void addCheckBoxStateListener(CheckBoxListItemStateListener listener)
  {
    if (listener != null && !_stateListeners.contains(listener))
      _stateListeners.add(listener);
  }
}
