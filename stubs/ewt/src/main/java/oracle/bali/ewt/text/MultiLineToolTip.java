// Stand-in for the Bali EWT widget library: a tool tip whose text keeps its line breaks.
package oracle.bali.ewt.text;

import javax.swing.JToolTip;

public class MultiLineToolTip extends JToolTip
{
    private WordWrapper _wrapper;

    /**
     * Tip text is shown as HTML with each line break kept.
     */
    public void setTipText(String tipText)
    {
        if (tipText != null && !tipText.startsWith("<html>"))
        {
            tipText = "<html>" + tipText.replace("&", "&amp;").replace("<", "&lt;")
                                        .replace("\n", "<br>") + "</html>";
        }
        super.setTipText(tipText);
    }

    /**
     * A word wrapper would also wrap long lines; null keeps only the text's own breaks.
     */
    public void setTextWrapper(WordWrapper wrapper)
    {
        _wrapper = wrapper;
    }
}
