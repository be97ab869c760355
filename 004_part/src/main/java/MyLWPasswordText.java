import java.awt.Toolkit;

import oracle.ewt.lwAWT.lwText.LWPasswordField;

/*
// A native password component that redefines copy and cut so the
// password can't be taken out of the field, with an audio cue
*/
class MyLWPasswordText extends LWPasswordField {
  MyLWPasswordText() { this( "" ); }
  MyLWPasswordText( String default_text ) { super( default_text ); }
  MyLWPasswordText( int columns ) { super( columns ); }

  MyLWPasswordText( String default_text, int columns ) { 
    super( default_text, columns ); 
  }
  
  /**
   * Cut discards the field text and beeps instead of placing the text on the clipboard.
   */
  public void cut() {
    String text = getText();
    clear();
    Toolkit.getDefaultToolkit().beep();
  }

  /**
   * Copy clears the field, beeps and then restores the same text, so the field ends up unchanged.
   */
  public void copy() {
    String text = getText();
    clear();
    Toolkit.getDefaultToolkit().beep();
    setText( text );
  }
}
