package oracle.ide.log;

/**
 * Finds references (for example file names and line numbers) in the text of log messages so
 * that the log window can link them.
 */
public interface LogRecognizer
{
  /**
   * Returns the parts of the message this recognizer links, or null if it finds none.
   */
  public Object[] recognize(String message);
}
