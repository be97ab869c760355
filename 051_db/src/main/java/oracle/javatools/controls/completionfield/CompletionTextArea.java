package oracle.javatools.controls.completionfield;

import javax.swing.JTextArea;

/**
 * A multi-line text field for expressions, to which an editing support
 * attaches its completion of what is typed.
 */
public class CompletionTextArea extends JTextArea
{
  public CompletionTextArea()
  {
  }
}
