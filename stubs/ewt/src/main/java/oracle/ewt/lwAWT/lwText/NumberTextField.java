// Stand-in for the EWT widget library: a text field that takes digits only.
package oracle.ewt.lwAWT.lwText;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class NumberTextField extends LWTextField
{
    public NumberTextField()
    {
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter()
        {
            public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
                throws BadLocationException
            {
                super.insertString(fb, offset, digits(text), attr);
            }

            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
                throws BadLocationException
            {
                super.replace(fb, offset, length, digits(text), attrs);
            }
        });
    }

    private static String digits(String text)
    {
        if (text == null)
            return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++)
        {
            if (Character.isDigit(text.charAt(i)))
                sb.append(text.charAt(i));
        }
        return sb.toString();
    }
}
