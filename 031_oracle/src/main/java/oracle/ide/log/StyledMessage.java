package oracle.ide.log;

import javax.swing.text.AttributeSet;

/**
 * A log message shown with text attributes (color, font style).
 */
public class StyledMessage
{
  private final AttributeSet _attributes;
  private final String _message;

  public StyledMessage(AttributeSet attributes, String message)
  {
    _attributes = attributes;
    _message = message;
  }

  public AttributeSet getAttributes()
  {
    return _attributes;
  }

  public String toString()
  {
    return _message;
  }
}
