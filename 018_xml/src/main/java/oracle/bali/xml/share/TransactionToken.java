package oracle.bali.xml.share;

/**
 * Names one transaction, so that the models taking part in it can tell it from others.
 */
public class TransactionToken
{
  public TransactionToken(String description)
  {
    _description = description;
  }

  public String getDescription()
  {
    return _description;
  }

  public String toString()
  {
    return "TransactionToken[" + _description + "]";
  }

  private final String _description;
}
