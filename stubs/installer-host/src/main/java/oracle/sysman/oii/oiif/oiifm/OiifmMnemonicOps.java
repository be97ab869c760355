// Stand-in for the installer host: turns the '&' marker of a label into the control's mnemonic.
package oracle.sysman.oii.oiif.oiifm;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

public class OiifmMnemonicOps
{
    /**
     * Removes the first '&' from the button's text and makes the character after it the mnemonic.
     */
    public static void processMnemonic(AbstractButton button)
    {
        int idx = indexOfMarker(button.getText());
        if (idx >= 0)
        {
            String text = button.getText();
            button.setText(text.substring(0, idx) + text.substring(idx + 1));
            button.setMnemonic(Character.toUpperCase(text.charAt(idx + 1)));
            button.setDisplayedMnemonicIndex(idx);
        }
    }

    /**
     * Removes the first '&' from the label's text and makes the character after it the label's
     * mnemonic, which moves the focus to the component the label is for.
     */
    public static void processMnemonic(JLabel label)
    {
        int idx = indexOfMarker(label.getText());
        if (idx >= 0)
        {
            String text = label.getText();
            label.setText(text.substring(0, idx) + text.substring(idx + 1));
            label.setDisplayedMnemonic(Character.toUpperCase(text.charAt(idx + 1)));
            label.setDisplayedMnemonicIndex(idx);
        }
    }

    private static int indexOfMarker(String text)
    {
        if (text == null)
            return -1;
        int idx = text.indexOf('&');
        return idx >= 0 && idx + 1 < text.length() ? idx : -1;
    }
}
