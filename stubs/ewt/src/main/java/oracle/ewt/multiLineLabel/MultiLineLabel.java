// Stand-in for the EWT widget library: a read-only label whose text wraps over several lines
// at the width it is given.
package oracle.ewt.multiLineLabel;

import javax.swing.JTextArea;
import javax.swing.UIManager;

import oracle.ewt.textWrapper.WordWrapper;

public class MultiLineLabel extends JTextArea
{
    public MultiLineLabel(WordWrapper wrapper, String text)
    {
        super(text);
        setLineWrap(true);
        setWrapStyleWord(wrapper != null);
        setEditable(false);
        setFocusable(false);
        setOpaque(false);
        setBorder(null);
        setFont(UIManager.getFont("Label.font"));
    }

    /**
     * Width to height ratio wanted for the label; 0 lets the layout's width decide, which is
     * the only way this stand-in lays the text out.
     */
    public void setPreferredAspectRatio(int ratio)
    {
    }

    /**
     * The width-to-height ratio the label prefers when wrapping; 0 lets the width decide.
     */
    public void setPreferredAspectRatio(float ratio)
    {
        setPreferredAspectRatio(Math.round(ratio));
    }
}
