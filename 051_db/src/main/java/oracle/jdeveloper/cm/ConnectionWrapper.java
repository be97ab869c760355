package oracle.jdeveloper.cm;

import java.util.Iterator;

/**
 * An open connection of some connection type. Each type offers the
 * connection in one or more presentations, named by a string ("JDBC" for a
 * java.sql.Connection).
 */
public interface ConnectionWrapper
{
  public ConnectionDescriptor getDescriptor();

  /**
   * The connection in the named presentation, or null when this type has no
   * such presentation.
   */
  public Object getPresentation(String presentation)
    throws CMException;

  /**
   * The names of the presentations this connection offers.
   */
  public Iterator getPresentationIterator();

  /**
   * Checks that the connection can be had in the named presentation.
   */
  public default void testPresentation(String presentation)
    throws CMException
  {
    if (getPresentation(presentation) == null)
    {
      throw new CMException("No presentation " + presentation);
    }
  }

  /**
   * Closes the connection.
   */
  public void closeConnection();
}
