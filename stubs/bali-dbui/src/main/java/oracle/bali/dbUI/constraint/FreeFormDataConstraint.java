// Stand-in for the database UI library (oracle.bali.dbUI.constraint): a condition given as SQL text.
package oracle.bali.dbUI.constraint;

public class FreeFormDataConstraint implements DataConstraint
{
  private final String _text;

  public FreeFormDataConstraint(String text)
  {
    _text = text;
  }

  public String getString()
  {
    return _text;
  }
}
