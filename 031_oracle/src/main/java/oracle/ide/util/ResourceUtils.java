/*
 * Applies a resource string to a Swing button or label. The mnemonic marker is removed from the
 * shown text, and the marked character becomes the mnemonic key and its underlined position.
 */
package oracle.ide.util;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import oracle.bali.share.nls.StringUtils;

/**
 * Sets labels from resource strings in which "&amp;" marks the mnemonic character.
 */
public final class ResourceUtils
{
  private ResourceUtils()
  {
  }

  public static void resButton(AbstractButton button, String text)
  {
    String stripped = StringUtils.stripMnemonic(text);
    button.setText(stripped);
    int index = StringUtils.getMnemonicIndex(text);
    // A negative index means the text has no marker, so the text is set and no mnemonic is given.
    if (index >= 0)
    {
      button.setMnemonic(Character.toUpperCase(stripped.charAt(index)));
      button.setDisplayedMnemonicIndex(index);
    }
  }

  public static void resLabel(JLabel label, java.awt.Component labelFor, String text)
  {
    String stripped = StringUtils.stripMnemonic(text);
    label.setText(stripped);
    // With setLabelFor, pressing the label's mnemonic moves focus to labelFor.
    label.setLabelFor(labelFor);
    int index = StringUtils.getMnemonicIndex(text);
    if (index >= 0)
    {
      label.setDisplayedMnemonic(Character.toUpperCase(stripped.charAt(index)));
      label.setDisplayedMnemonicIndex(index);
    }
  }
}
