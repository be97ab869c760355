package oracle.ide.controls;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field whose text is upper case: typed and pasted text is converted.
 */
public class UpperCaseTextField extends JTextField
{
  public UpperCaseTextField()
  {
  }

  protected javax.swing.text.Document createDefaultModel()
  {
    return new PlainDocument()
    {
      public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
      {
        super.insertString(offs, str != null ? str.toUpperCase() : null, a);
      }
    };
  }
}
