package oracle.jdeveloper.audit.bean;

import java.awt.Component;

import javax.swing.JLabel;

/**
 * Property item.
 */
public abstract class PropertyItem
{


  //---------------------------------------------------------------------------
  // Properties.
  //---------------------------------------------------------------------------

  private String name;
  private String labelText;
  /**
   * Character.MIN_VALUE means no mnemonic.
   */
  private char mnemonic;

  /**
   * Returns the name of this item.
   */
  public String getName()
  {
    return this.name;
  }


  /**
   * Sets the name of this item.
   */
  public void setName(String name)
  {
    this.name = name;
  }


  /**
   * Sets the label text of this item.
   *
   * @param labelText The label text.
   */
  public void setLabelText(String labelText)
  {
    this.labelText = labelText;
  }


  /**
   * Returns the label text of this item.
   *
   * @return The label text.
   */
  public String getLabelText()
  {
    return this.labelText;
  }


  /**
   * Returns the mnemonic character of this item.
   */
  public char getMnemonic()
  {
    return this.mnemonic;
  }


  /**
   * Sets the mnemonic character of this item.
   */
  public void setMnemonic(char mnemonic)
  {
    this.mnemonic = mnemonic;
  }


  //---------------------------------------------------------------------------
  // Field and label.
  //---------------------------------------------------------------------------

  /**
   * Returns the component associated with this field.
   */
  abstract public Component getComponent();


  /**
   * Created and cached by getLabel. Changing the label text or mnemonic after the first getLabel
   * does not update the existing label.
   */
  private JLabel label;


  /**
   * Returns the label associated with this field, creating it on first use
   * and binding it to the field component via <code>JLabel.setLabelFor</code>.
   *
   * @return The label associated with this field.
   */
  public JLabel getLabel()
  {
    if (this.label == null) {
      String labelText = getLabelText();
      this.label = new JLabel(labelText);
      // getComponent must already return the final component, because the cached label stays bound
      // to it.
      Component component = getComponent();
      this.label.setLabelFor(component);
      char mnemonic = getMnemonic();
      // The default char, Character.MIN_VALUE, means no mnemonic is shown.
      if (mnemonic != Character.MIN_VALUE) {
        this.label.setDisplayedMnemonic(mnemonic);
      }
    }
    return this.label;
  }


}
