package oracle.bali.xml.model;

/**
 * Thrown when a change cannot be committed to a model.
 */
public class XmlCommitException extends Exception
{
  public XmlCommitException(AbstractModel model, String message)
  {
    this(model, message, null);
  }

  public XmlCommitException(AbstractModel model, String message, Throwable cause)
  {
    super(message, cause);
    _model = model;
  }

  /**
   * @return the model the commit failed on, or null
   */
  public AbstractModel getModel()
  {
    return _model;
  }

  private final transient AbstractModel _model;
}
