// Stand-in for the EWT widget library: a one-line text field. It is built on Swing's masking
// text field with masking off, so that LWPasswordField can turn it on.
package oracle.ewt.lwAWT.lwText;

import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import javax.swing.BorderFactory;
import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.ewt.painter.FixedBorderPainter;

public class LWTextField extends JPasswordField implements LWTextComponent
{
    public LWTextField()
    {
        this("");
    }

    public LWTextField(String text)
    {
        super(text);
        setEchoChar((char)0);
        putClientProperty("JPasswordField.cutCopyAllowed", Boolean.TRUE);
    }

    /**
     * l hears of every change of the text.
     */
    public void addTextListener(final TextListener l)
    {
        getDocument().addDocumentListener(new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e)
            {
                changed();
            }

            public void removeUpdate(DocumentEvent e)
            {
                changed();
            }

            public void changedUpdate(DocumentEvent e)
            {
            }

            private void changed()
            {
                l.textValueChanged(new TextEvent(LWTextField.this, TextEvent.TEXT_VALUE_CHANGED));
            }
        });
    }

    public void setBorderPainter(FixedBorderPainter painter)
    {
        setBorder(BorderFactory.createEmptyBorder(painter.getTop(), painter.getLeft(), painter.getBottom(), painter.getRight()));
    }
}
