package oracle.jdeveloper.cm;

/**
 * A kind of connection the ConnectionManager knows (an Oracle JDBC database,
 * another JDBC driver, an application server, ...): its type name as stored
 * in a ConnectionDescriptor, the connection class it belongs to, the panel
 * that configures it and the name shown for it.
 */
public interface ConnectionType
{
  /**
   * The name shown to the user.
   */
  public String getName();

  /**
   * The name stored as the descriptor's "ConnectionType".
   */
  public String getTypeName();

  /**
   * The connection class, e.g. "CLASS_DATABASE" or "CLASS_APPSERVER".
   */
  public String getConnectionClassName();

  /**
   * The class of the wizard panel that configures a connection of this type.
   */
  public String getConnConfigPanelClass();

  /**
   * The class that opens a connection of this type.
   */
  public String getFactoryClass();

  public String getDefaultUsername();

  public String getDefaultPassword();
}
