/*
 * Command exception for discovery failures; both constructors pass straight to CommandException,
 * keeping any cause chained.
 */
package oracle.sysman.ccr.collector.cmd;

/**
 * Failure of target discovery.
 */
public class DiscoveryCommandException extends CommandException
{
  public DiscoveryCommandException(String message)
  {
    super(message);
  }

  public DiscoveryCommandException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
