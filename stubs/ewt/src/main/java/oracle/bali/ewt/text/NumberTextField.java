// Stand-in for the EWT widget library: a text field holding a number of a given type.
package oracle.bali.ewt.text;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Takes digits (and a leading minus sign when signed). getNumber returns the
 * text as a number of the data type, or null when the field is empty or the
 * number is refused by validateNumber.
 */
public class NumberTextField extends JTextField
{
  private Class m_dataType = Integer.class;
  private boolean m_signed = true;
  private boolean m_decimal = true;
  private int m_maxDigits = -1;

  public NumberTextField()
  {
    ((AbstractDocument)getDocument()).setDocumentFilter(new DocumentFilter()
    {
      public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
        throws BadLocationException
      {
        replace(fb, offset, 0, text, attr);
      }

      public void replace(FilterBypass fb, int offset, int length, String text,
                          AttributeSet attrs)
        throws BadLocationException
      {
        String current = fb.getDocument().getText(0, fb.getDocument().getLength());
        String next = current.substring(0, offset) + (text == null ? "" : text) +
          current.substring(offset + length);
        if (acceptable(next))
        {
          super.replace(fb, offset, length, text, attrs);
        }
      }
    });
  }

  private boolean acceptable(String text)
  {
    int digits = 0;
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      boolean sign = i == 0 && c == '-' && m_signed;
      boolean point = c == '.' && m_decimal && (m_dataType == BigDecimal.class ||
                                   m_dataType == Double.class || m_dataType == Float.class);
      if (Character.isDigit(c) && m_maxDigits >= 0 && ++digits > m_maxDigits)
      {
        return false;
      }
      if (!Character.isDigit(c) && !sign && !point)
      {
        return false;
      }
    }
    return true;
  }

  /**
   * The class of the numbers (Integer, Long, BigInteger, BigDecimal, ...).
   */
  public void setDataType(Class dataType)
  {
    m_dataType = dataType;
  }

  public Class getDataType()
  {
    return m_dataType;
  }

  public void setSigned(boolean signed)
  {
    m_signed = signed;
  }

  /**
   * Whether a decimal point may be typed, and the most digits (negative for any number).
   */
  public void setDecimal(boolean decimal, int maxDigits)
  {
    m_decimal = decimal;
    m_maxDigits = maxDigits;
  }

  public boolean isSigned()
  {
    return m_signed;
  }

  public void setNumber(Number n)
  {
    setText(n == null ? "" : convertNumberToString(n));
  }

  public Number getNumber()
  {
    String text = getText().trim();
    if (text.length() == 0 || text.equals("-"))
    {
      return null;
    }
    Number n;
    try
    {
      n = convertStringToNumber(text);
    }
    catch (NumberFormatException e)
    {
      return null;
    }
    return validateNumber(n) ? n : null;
  }

  protected String convertNumberToString(Number n)
  {
    return n.toString();
  }

  protected Number convertStringToNumber(String text)
  {
    if (m_dataType == Long.class)
      return Long.valueOf(text);
    if (m_dataType == BigInteger.class)
      return new BigInteger(text);
    if (m_dataType == BigDecimal.class)
      return new BigDecimal(text);
    if (m_dataType == Double.class)
      return Double.valueOf(text);
    if (m_dataType == Float.class)
      return Float.valueOf(text);
    if (m_dataType == Short.class)
      return Short.valueOf(text);
    return Integer.valueOf(text);
  }

  /**
   * Whether the number is acceptable; every number is, unless a subclass says
   * otherwise.
   */
  protected boolean validateNumber(Number n)
  {
    return true;
  }
}
