package oracle.ide.controls;

import javax.swing.JComboBox;

/**
 * An editable field whose arrow button opens a chooser (a browse dialog, made by the subclass)
 * instead of a list. The value chosen is turned into the field's value by the encoder and
 * checked by the validator.
 */
public abstract class AbstractPicker extends JComboBox
{
  /** Checks values chosen or typed. */
  public interface PickerResultValidator
  {
    public boolean isResultValid(Object result);

    /** Why the value is not valid, for the user. */
    public String getInvalidValueMsg(Object value);
  }

  /** Turns what the chooser returned into the field's value. */
  public interface PickerValueEncoder
  {
    public Object encodeValue(Object value);
  }

  private PickerResultValidator _validator;
  private PickerValueEncoder _encoder;

  protected AbstractPicker()
  {
    setEditable(true);
  }

  public void setValidator(PickerResultValidator validator)
  {
    _validator = validator;
  }

  public PickerResultValidator getValidator()
  {
    return _validator;
  }

  public void setEncoder(PickerValueEncoder encoder)
  {
    _encoder = encoder;
  }

  /** Opens the chooser; a choice is given to {@link #setPickedValue(Object)}. */
  protected abstract void doBrowse();

  /**
   * Takes a value from the chooser: it is encoded, and kept only when the validator accepts it.
   */
  protected void setPickedValue(Object picked)
  {
    final Object value = _encoder != null ? _encoder.encodeValue(picked) : picked;
    if (_validator == null || _validator.isResultValid(value))
      setSelectedItem(value);
  }

  /** The arrow button opens the chooser; the field has no list to show. */
  public void setPopupVisible(boolean visible)
  {
    if (visible && isEnabled())
      doBrowse();
  }
}
