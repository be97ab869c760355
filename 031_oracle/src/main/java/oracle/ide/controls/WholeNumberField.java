package oracle.ide.controls;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field that takes only the digits of a whole number (not negative).
 */
public class WholeNumberField extends JTextField
{
  public WholeNumberField(int columns)
  {
    super(columns);
  }

  public WholeNumberField(int value, int columns)
  {
    super(columns);
    setValue(value);
  }

  protected javax.swing.text.Document createDefaultModel()
  {
    return new PlainDocument()
    {
      public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
      {
        if (str == null)
          return;
        final StringBuffer digits = new StringBuffer();
        for (int i = 0; i < str.length(); i++)
        {
          if (Character.isDigit(str.charAt(i)))
            digits.append(str.charAt(i));
        }
        super.insertString(offs, digits.toString(), a);
      }
    };
  }

  /** The number typed; 0 when the field is empty or the number too large. */
  public int getValue()
  {
    final Number n = getNumber();
    return n != null ? n.intValue() : 0;
  }

  public void setValue(int value)
  {
    setText(String.valueOf(Math.max(0, value)));
  }

  /** The number typed; null when the field is empty or the number too large. */
  public Number getNumber()
  {
    try
    {
      return Integer.valueOf(getText().trim());
    }
    catch (NumberFormatException e)
    {
      return null;
    }
  }

  public void setNumber(Number number)
  {
    setText(number != null ? String.valueOf(number.longValue()) : "");
  }
}
