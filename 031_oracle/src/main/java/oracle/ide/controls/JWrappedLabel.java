package oracle.ide.controls;

/**
 * A label whose text wraps at word boundaries to the width it is given.
 */
public class JWrappedLabel extends JMultiLineLabel
{
  public JWrappedLabel()
  {
    super();
  }

  public JWrappedLabel(String text)
  {
    super(text);
  }
}
