package oracle.jdeveloper.audit.bean;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import oracle.javatools.util.CopyOnWriteList;
import oracle.javatools.util.Log;

/**
 * Abstract property field. Subclasses must override the {@link #getValue}
 * method that returns the field value and the {@link #setValue} method that
 * sets the field value. It is important to ensure that the
 * {@link #getComponent} method returns a valid field component.
 */
public abstract class PropertyField
  extends PropertyItem
  implements FocusListener
{


  /**
   * Must be set before load or apply, and before getType when no explicit type is set.
   */
  private PropertyAdapter adapter;
  private Class type;
  /**
   * The value last read from the bean; apply writes only when the field value differs from it.
   */
  private Object initialValue;
  /**
   * Set by apply and cleared by every change or commit, so repeated applies without an edit do
   * nothing.
   */
  private boolean applied;

  //---------------------------------------------------------------------------
  // Listeners.
  //---------------------------------------------------------------------------

  private CopyOnWriteList listeners;


  /**
   * Initializes this instance.
   */
  private void initialize()
  {
    this.applied = false;
    this.listeners = new CopyOnWriteList();
  }


  //---------------------------------------------------------------------------
  // Constructors.
  //---------------------------------------------------------------------------

  /**
   * Constructs a new property field.
   */
  public PropertyField()
  {
    super();
    initialize();
  }


  //---------------------------------------------------------------------------
  // Notifications.
  //---------------------------------------------------------------------------

  /**
   * Adds a property field listener.
   *
   * @param listener The property field listener.
   */
  public void addFieldListener(PropertyFieldListener listener)
  {
    this.listeners.addIfAbsent(listener);
  }


  /**
   * Removes a property field listener.
   *
   * @param listener The property field listener.
   */
  public void removeFieldListener(PropertyFieldListener listener)
  {
    this.listeners.remove(listener);
  }


  /**
   * Notifies listeners that this field has focus.
   */
  public void fireFieldEntered()
  {
    LOG.trace("firing field {0} entered", this);
    Object[] list = this.listeners.getItems();
    if (list.length > 0)
    {
      // Notifies from a snapshot, from its last entry to its first.
      for (int i = list.length; i --> 0; )
      {
        ((PropertyFieldListener)list[i]).fieldEntered(this);
      }
    }
  }


  /**
   * Notifies listeners that the field value has changed.
   */
  public void fireFieldChanged()
  {
    LOG.trace("firing field {0} changed", this);
    // Clearing the flag lets the next apply write the edited value.
    this.applied = false;
    Object[] list = this.listeners.getItems();
    if (list.length > 0)
    {
      for (int i = list.length; i --> 0; )
      {
        ((PropertyFieldListener)list[i]).fieldChanged(this);
      }
    }
  }


  /**
   * Notifies listeners that the field value has been committed.
   */
  public void fireFieldCommitted()
  {
    LOG.trace("firing field {0} changed", this);
    this.applied = false;
    Object[] list = this.listeners.getItems();
    if (list.length > 0)
    {
      for (int i = list.length; i --> 0; )
      {
        ((PropertyFieldListener)list[i]).fieldCommitted(this);
      }
    }
  }


  /**
   * Notifies listeners that this field has lost focus.
   */
  public void fireFieldExited()
  {
    LOG.trace("firing field {0} exited", this);
    Object[] list = this.listeners.getItems();
    if (list.length > 0)
    {
      for (int i = list.length; i --> 0; )
      {
        ((PropertyFieldListener)list[i]).fieldExited(this);
      }
    }
  }


  //---------------------------------------------------------------------------
  // Binding.
  //---------------------------------------------------------------------------

  /**
   * Sets the property adapter bound to this field.
   *
   * @param adapter The property adapter bound to this field.
   */
  public void setAdapter(PropertyAdapter adapter)
  {
    this.adapter = adapter;
  }


  /**
   * Return the property adapter bound to this field.
   *
   * @return The property adapter bound to this field.
   */
  public PropertyAdapter getAdapter()
  {
    return this.adapter;
  }


  /**
   * Sets the field type.
   *
   * @param type The type of the field.
   */
  public void setType(Class type)
  {
    this.type = type;
  }


  /**
   * Returns the field type.
   *
   * @return The type of the field.
   */
  public Class getType()
  {
    // An explicit type takes precedence; otherwise the adapter must be non-null.
    return this.type != null ? this.type : this.adapter.getType();
  }


  //---------------------------------------------------------------------------
  // Reading and writing.
  //---------------------------------------------------------------------------

  /**
   * Loads the field value with that of the bean.
   *
   * @param bean The bean to load from.
   * @exception Exception If the bean value cannot be read.
   */
  public void load(Object bean)
    throws Exception
  {
    Object value = this.adapter.getValue(bean);
    LOG.trace("loading field {0} with {1} from {2}", this, value, bean);
    // Remembered so that apply can tell whether the user changed the value. load does not reset
    // applied.
    this.initialValue = value;
    setValue(value);
  }


  /**
   * Saves the field value to the bean.
   *
   * @param bean The bean to save to.
   * @exception Exception If the bean value cannot be assigned.
   */
  public void apply(Object bean)
    throws Exception
  {
    // apply does its work at most once between changes or commits.
    if (this.applied)
    {
      return;
    }

    // Set before writing, so if the adapter throws, later applies are skipped until the next
    // change or commit.
    this.applied = true;
    Object value = getValue();
    // An unchanged value is never written back.
    if (!equals(this.initialValue, value))
    {
      this.adapter.setValue(bean, value);

      // re-read bean value
      Object newValue = this.adapter.getValue(bean);
      this.initialValue = newValue;
      // The bean may adjust the value it stores. When the value read back differs, the field shows
      // it. For example, writing "abc" to a bean that stores "ABC" makes the field show "ABC".
      if (!equals(newValue, value))
      {
        setValue(newValue);
      }
    }
  }


  //---------------------------------------------------------------------------
  // Property field.
  //---------------------------------------------------------------------------

  /**
   * Abstract field value retrieval.
   *
   * @return The field value.
   * @exception Exception If the value is not valid.
   */
  abstract public Object getValue()
    throws Exception;


  /**
   * Abstract field value assignment.
   *
   * @param value The field value.
   */
  abstract public void setValue(Object value);


  //---------------------------------------------------------------------------
  // Event handling.
  //---------------------------------------------------------------------------

  /**
   * Called when the field gains focus.
   */
  public void focusGained(FocusEvent e)
  {
    // Temporary focus changes, such as a popup opening, are ignored, so entered and exited fire
    // only on real focus moves.
    if (!e.isTemporary())
    {
      fireFieldEntered();
    }
  }


  /**
   * Called when the field loses focus.
   */
  public void focusLost(FocusEvent e)
  {
    if (!e.isTemporary())
    {
      fireFieldExited();
    }
  }


  /**
   * Handles an exception. The default implementation only traces the exception.
   *
   * @param e The exception.
   */
  public void handleException(Throwable e)
  {
    // override me
    LOG.trace("handling exception in field {0}: {1}", this, e);
  }


  //---------------------------------------------------------------------------
  // Identity.
  //---------------------------------------------------------------------------

  /**
   * Returns a string representation of this field.
   */
  public String toString()
  {
    // A null label text prints as "null".
    return getClass().getName()+" "+getLabelText()+(this.applied?" (applied)":"");
  }


  /**
   * Compares two field values.
   */
  public boolean equals(Object left, Object right)
  {
    // Null-safe: two nulls are equal, and otherwise the left value's equals decides.
    return left == null ? right == null : left.equals(right);
  }


  //---------------------------------------------------------------------------
  // Constants.
  //---------------------------------------------------------------------------

  private static final Log LOG = new Log("field");

}
