package oracle.jdeveloper.cm.dt.ui;

/**
 * A label or button whose text and mnemonic the MnemonicResolver reads and
 * rewrites.
 */
public interface LabeledItem
{
  public int getMnemonic();

  /**
   * Index within the text of the underlined character, or -1.
   */
  public int getMnemonicIndex();

  public String getText();

  public void setMnemonic(int mnemonic);

  public void setText(String text);
}
