package oracle.jdeveloper.cm;

/**
 * Asks the user for what a descriptor lacks (a password, typically) just
 * before a connection is made, filling it into the descriptor given.
 */
public interface ConnectInfoPrompter
{
  public void promptUser(ConnectionDescriptor desc)
    throws CMException;
}
