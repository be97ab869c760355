package oracle.xquery;

/**
 * Error raised by the XQuery engine. The message is the text from XQMesg (code and description);
 * a detail may follow, and an error from below is kept as the parent exception.
 */
public class XQException extends RuntimeException
{
  private Exception parent;

  public XQException(String mesg)
  {
    super(mesg);
  }

  public XQException(String mesg, String detail)
  {
    super(detail == null ? mesg : mesg + " " + detail);
  }

  public XQException(String mesg, Exception parent)
  {
    super(mesg, parent);
    this.parent = parent;
  }

  /**
   * Wraps e. An XQException keeps its own message, so wrapping does not add a second prefix.
   */
  public XQException(Exception e)
  {
    super(e instanceof XQException ? e.getMessage() : String.valueOf(e.getMessage() == null ? e.toString() : e.getMessage()), e);
    parent = e;
  }

  /** Wraps e, which was caught at the place named by where. */
  public XQException(Exception e, String where)
  {
    super(e.getMessage() == null ? where + ": " + e : e.getMessage(), e);
    parent = e;
  }

  public Exception getParentException()
  {
    return parent;
  }
}
