// Stand-in for the Bali EWT widget library: a read-only label whose text wraps over several
// lines at the width it is given.
package oracle.bali.ewt.text;

import javax.swing.JTextArea;
import javax.swing.UIManager;

public class MultiLineLabel extends JTextArea
{
    public MultiLineLabel()
    {
        setLineWrap(true);
        setWrapStyleWord(true);
        setEditable(false);
        setFocusable(false);
        setOpaque(false);
        setBorder(null);
        setFont(UIManager.getFont("Label.font"));
    }

    public MultiLineLabel(String text)
    {
        this();
        setText(text);
    }

    public MultiLineLabel(WordWrapper wrapper, String text)
    {
        this();
        setTextWrapper(wrapper);
        setText(text);
    }

    /**
     * A word wrapper breaks lines between words; null breaks them anywhere.
     */
    public void setTextWrapper(WordWrapper wrapper)
    {
        setWrapStyleWord(wrapper != null);
    }

    /**
     * Width to height ratio wanted for the label; this stand-in lets the layout's width decide.
     */
    public void setPreferredAspectRatio(float ratio)
    {
    }

    /**
     * The label is at least this many lines high.
     */
    public void setMinimumRows(int rows)
    {
        setRows(rows);
    }

    /**
     * False keeps the label from getting less height than its text needs.
     */
    public void setVerticalShrinking(boolean shrinking)
    {
        _verticalShrinking = shrinking;
    }

    public java.awt.Dimension getMinimumSize()
    {
        java.awt.Dimension size = super.getMinimumSize();
        if (!_verticalShrinking)
        {
            size.height = Math.max(size.height, getPreferredSize().height);
        }
        return size;
    }

    private boolean _verticalShrinking = true;

    /**
     * The label is this many columns wide when laid out.
     */
    public void setPreferredColumns(int columns)
    {
        setColumns(columns);
    }
}
