package oracle.jdeveloper.audit.bean;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import oracle.javatools.util.CopyOnWriteList;
import oracle.javatools.util.Log;

/**
 * Enumeration field.
 */
public abstract class AbstractEnumerationField
  extends PropertyField
  implements ComboBoxModel, ActionListener
{


  /**
   * The combo box uses this object as its model, so what it shows and selects is read back from
   * enumerals and selection.
   */
  private JComboBox comboBox;
  private String[] enumerals;
  private Object selection;

  //---------------------------------------------------------------------------
  // List data support.
  //---------------------------------------------------------------------------

  private CopyOnWriteList listeners;


  /**
   * Initializes this instance.
   */
  private void initialize()
  {
    // Listeners are notified from a snapshot array, so a listener may add or remove listeners
    // while a notification is running.
    this.listeners = new CopyOnWriteList();
  }


  //---------------------------------------------------------------------------
  // Constructors.
  //---------------------------------------------------------------------------

  private static final String[] NO_ENUMERALS = new String[] { };


  /**
   * Constructs a new instance without enumerals.
   */
  public AbstractEnumerationField()
  {
    // Shared empty array, so getSize returns 0 until setEnumerals is called.
    this(NO_ENUMERALS);
  }


  /**
   * Constructs a <code>JComboBox</code> field for some enumerals.
   */
  public AbstractEnumerationField(String[] enumerals)
  {
    // This must run before the combo box is built, because a JComboBox registers a list data
    // listener on its model when it is constructed.
    initialize();
    this.enumerals = enumerals;
    this.comboBox = new JComboBox(this);
    this.comboBox.addActionListener(this);
    // PropertyField receives these focus events and reports only non-temporary gains and losses as
    // field entered or exited.
    this.comboBox.addFocusListener(this);
  }


  //---------------------------------------------------------------------------
  // Methods.
  //---------------------------------------------------------------------------

  /**
   * Sets the enumeration values. Attempts to persist the selected value if
   * possible.
   *
   * @param newValue The new value.
   */
  public void setEnumerals(String[] newValue) {
    // Listeners are told that every old item was removed, then that every new item was added. The
    // array is swapped between the two events so that getSize matches each one. newValue must not
    // be null, and when there is a selection none of its entries may be null.
    String[] oldValue = this.enumerals;
    boolean same = false;
    // The selection is kept even if it is not among the new enumerals; in that case field-changed
    // is also fired.
    if (this.selection != null) {
      for (int i = 0; i < newValue.length; i ++) {
        same = newValue[i].equals(this.selection);
        if (same) {
          break;
        }
      }
      // remove old enumerals
      if (oldValue.length > 0) {
        fireIntervalRemoved(0, oldValue.length - 1);
      }
      // add new enumerals
      this.enumerals = newValue;
      fireIntervalAdded(0, newValue.length - 1);
      // update if changed
      if (same) {
        // Indices -1, -1 mark a selection change rather than an item change, as in the default
        // Swing combo box model.
        fireContentsChanged(-1, -1);
      } else {
        fireContentsChanged(-1, -1);
        fireFieldChanged();
      }
    } else {
      // add/remove enumerals
      if (oldValue.length > 0) {
        fireIntervalRemoved(0, oldValue.length - 1);
      }
      this.enumerals = newValue;
      fireIntervalAdded(0, newValue.length - 1);
    }
  }


  /**
   * Updates the field value.
   */
  public void setValue(Object value)
  {
    // stringOf maps the value to the displayed string, so subclasses must override it along with
    // valueOf.
    String text = stringOf(value);
    this.comboBox.setSelectedItem(text);
  }


  /**
   * Returns the field value.
   */
  public Object getValue()
  {
    // The selected item must be a String or null; valueOf maps it back to a value.
    return valueOf((String)this.comboBox.getSelectedItem());
  }


  /**
   * Returns the field component.
   */
  public Component getComponent()
  {
    return this.comboBox;
  }


  /**
   * Called when an action occurs.
   */
  public void actionPerformed(ActionEvent e)
  {
    // Every combo box action counts as both a change and a commit.
    LOG.trace("enumeration {0} action performed", this);
    fireFieldChanged();
    fireFieldCommitted();
  }


  //---------------------------------------------------------------------------
  // Enumeration support.
  //---------------------------------------------------------------------------

  /**
   * Returns the object associated with a string.
   */
  public Object valueOf(String text)
  {
    // Identity mapping by default; an override must stay the inverse of stringOf.
    return text;
  }


  /**
   * Returns the string associated with an object.
   */
  public String stringOf(Object value)
  {
    // Values that are not Strings throw ClassCastException unless this is overridden.
    return (String)value;
  }


  //---------------------------------------------------------------------------
  // ComboBoxModel.
  //---------------------------------------------------------------------------

  /**
   * Called to retrieve the current selection.
   */
  public Object getSelectedItem()
  {
    return this.selection;
  }


  /**
   * Called to make a new selection.
   */
  public void setSelectedItem(Object item)
  {
    // Stores the item and notifies listeners, without checking that it is one of the
    // enumerals.
    this.selection = item;
    fireContentsChanged(-1, -1);
  }


  //---------------------------------------------------------------------------
  // ListModel.
  //---------------------------------------------------------------------------

  /**
   * Called to get an item.
   */
  public Object getElementAt(int index)
  {
    // index must be in 0..getSize()-1.
    return this.enumerals[index];
  }


  /**
   * Called to get the number of items.
   */
  public int getSize()
  {
    return this.enumerals.length;
  }


  /**
   * Called to add a listener.
   */
  public void addListDataListener(ListDataListener listener)
  {
    // Duplicates are ignored, so each listener is notified once per event.
    this.listeners.addIfAbsent(listener);
  }


  /**
   * Called to remove a listener.
   */
  public void removeListDataListener(ListDataListener listener)
  {
    this.listeners.remove(listener);
  }


  /**
   * Notifies listeners of items added to the list.
   *
   * @param index0 The lowest affected index.
   * @param index1 The highest affected index.
   */
  public void fireIntervalAdded(int index0, int index1)
  {
    // Take a snapshot, and skip building the event when nobody is listening.
    Object[] list = this.listeners.getItems();
    if (list.length == 0)
    {
      return;
    }

    ListDataEvent event = new ListDataEvent
      (this, ListDataEvent.INTERVAL_ADDED, index0, index1);
    // Walks the snapshot from its last entry to its first.
    for (int i = list.length; i --> 0; )
    {
      ((ListDataListener)list[i]).intervalAdded(event);
    }
  }


  /**
   * Notifies listeners of items removed from the list.
   *
   * @param index0 The lowest affected index.
   * @param index1 The highest affected index.
   */
  public void fireIntervalRemoved(int index0, int index1)
  {
    Object[] list = this.listeners.getItems();
    if (list.length == 0)
    {
      return;
    }

    ListDataEvent event = new ListDataEvent
      (this, ListDataEvent.INTERVAL_REMOVED, index0, index1);
    for (int i = list.length; i --> 0; )
    {
      ((ListDataListener)list[i]).intervalRemoved(event);
    }
  }


  /**
   * Notifies listeners of items updated in the list.
   *
   * @param index0 The lowest affected index.
   * @param index1 The highest affected index.
   */
  public void fireContentsChanged(int index0, int index1)
  {
    Object[] list = this.listeners.getItems();
    if (list.length == 0)
    {
      return;
    }

    ListDataEvent event = new ListDataEvent
      (this, ListDataEvent.CONTENTS_CHANGED, index0, index1);
    for (int i = list.length; i --> 0; )
    {
      ((ListDataListener)list[i]).contentsChanged(event);
    }
  }


  //---------------------------------------------------------------------------
  // Constants.
  //---------------------------------------------------------------------------

  private static final Log LOG = new Log("field");

}
