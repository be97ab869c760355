/*
 * Adapts a Swing button to LabeledItem by forwarding text and mnemonic calls to the wrapped
 * button, so MnemonicResolver can read the button's label and write back the text and mnemonic it
 * picks.
 */
package oracle.jdeveloper.cm.dt.ui;

import javax.swing.AbstractButton;

public class AbstractButtonLabel
  implements LabeledItem
{
  private AbstractButton m_abstractButton;

  public AbstractButtonLabel(AbstractButton i_abstractButton)
  {
    m_abstractButton = i_abstractButton;
  }

  public int getMnemonic()
  {
    return m_abstractButton.getMnemonic();
  }
  
  public int getMnemonicIndex()
  {
    // This is the position of the underlined character in the text, not the mnemonic key code that
    // getMnemonic returns.
    return m_abstractButton.getDisplayedMnemonicIndex();
  }

  public String getText()
  {
    return m_abstractButton.getText();
  }

  public void setMnemonic(int i_mnemonic)
  {
    m_abstractButton.setMnemonic(i_mnemonic);
  }

  public void setText(String i_labelText)
  {
    m_abstractButton.setText(i_labelText);
  }
}
