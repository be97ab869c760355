package oracle.javatools.xml.esax;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reports problems that element handlers find in a document; parsing goes on.
 */
public class MessageReporter
{
  private static final Logger LOG = Logger.getLogger(MessageReporter.class.getName());

  private int _errorCount;

  public void error(XMLLocator locator, String message, Throwable cause)
  {
    _errorCount++;
    LOG.log(Level.WARNING, locator + ": " + message, cause);
  }

  public void warning(XMLLocator locator, String message, Throwable cause)
  {
    LOG.log(Level.INFO, locator + ": " + message, cause);
  }

  /**
   * @return the number of errors reported so far.
   */
  public int getErrorCount()
  {
    return _errorCount;
  }
}
