package oracle.ide.externaltools;

import java.util.Collection;

/**
 * Interface for external tool scanners.
 *
 */
public interface ExternalToolScanner
{
  /**
   * Get this scanner&apos;s ID.
   * @return This scanner&apos;s ID.
   */
  public String getId();

  /**
   * true if tool scanner can scan
   * @return true if tool scanner can scan
   */
  public boolean canScan();

  /**
   * Scan and return new tools
   * @param selection
   * @return array of ExternalTool instances
   */
  public ExternalTool[] findTools(Collection selection);
}
