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

    /**
     * Until a layout has given it a width, the label asks for the width of its longest line (at
     * most 60 columns) and for the height of its text wrapped at that width, so a dialog packed
     * around it has room for all its lines.
     */
    public java.awt.Dimension getPreferredSize()
    {
        if (getWidth() > 0 || getColumns() > 0)
        {
            return super.getPreferredSize();
        }
        java.awt.FontMetrics metrics = getFontMetrics(getFont());
        int widest = 0;
        String[] lines = getText().split("\n", -1);
        for (int i = 0; i < lines.length; i++)
        {
            widest = Math.max(widest, metrics.stringWidth(lines[i]));
        }
        java.awt.Insets insets = getInsets();
        int width = Math.min(widest, 60 * metrics.charWidth('m')) + insets.left + insets.right + 1;
        setSize(width, Short.MAX_VALUE);
        java.awt.Dimension size = super.getPreferredSize();
        setSize(0, 0);
        return size;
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
