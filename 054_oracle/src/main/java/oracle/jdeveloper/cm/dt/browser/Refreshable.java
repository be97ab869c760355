package oracle.jdeveloper.cm.dt.browser;

/**
 * An element of the Connections navigator that can read its contents again.
 */
public interface Refreshable
{
  /**
   * Drops what was read, so the next look reads it again.
   */
  public void refresh();
}
