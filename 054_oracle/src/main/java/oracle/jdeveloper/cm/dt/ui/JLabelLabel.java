/*
 * Adapts a JLabel to LabeledItem, mapping the mnemonic to the label's displayed mnemonic while
 * text passes straight through.
 */
package oracle.jdeveloper.cm.dt.ui;

import javax.swing.JLabel;

public class JLabelLabel 
  implements LabeledItem
{
  private JLabel m_label;
  
  public JLabelLabel(JLabel i_label)
  {
    m_label = i_label;
  }
  
  public int getMnemonic()
  {
    return m_label.getDisplayedMnemonic();
  }
  
  public int getMnemonicIndex()
  {
    return m_label.getDisplayedMnemonicIndex();
  }
  
  public String getText()
  {
    return m_label.getText();
  }
  
  public void setMnemonic(int i_mnemonic)
  {
    // Swing also moves the underlined index to the first character in the text matching this key.
    m_label.setDisplayedMnemonic(i_mnemonic);
  }
  
  public void setText(String i_labelText)
  {
    m_label.setText(i_labelText);
  }
}
