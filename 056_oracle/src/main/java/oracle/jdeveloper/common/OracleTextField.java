package oracle.jdeveloper.common;

import javax.swing.JTextField;

/**
 * The IDE's single line text field.
 */
public class OracleTextField extends JTextField
{
  public OracleTextField(String text)
  {
    super(text);
  }

  public OracleTextField(String text, int columns)
  {
    super(text, columns);
  }
}
