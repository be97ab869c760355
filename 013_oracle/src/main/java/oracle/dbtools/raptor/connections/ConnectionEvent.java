/*
 * Reports a change to a named connection. The event source is the connection name, the int id is
 * one of the six constants, and the old name is kept for renames. A separate mutable flag records
 * whether a selector was opened; it starts false and is set only through its setter.
 */
package oracle.dbtools.raptor.connections;

import java.util.EventObject;

public class ConnectionEvent extends EventObject  {
  
  public static final int CONNECTION_OPENED = 0;
  public static final int CONNECTION_CLOSED = 1;

  public static final int CONNECTION_ADDED = 2;
  public static final int CONNECTION_REMOVED = 3;
  public static final int CONNECTION_RENAMED = 4;
  public static final int CONNECTION_MODIFIED = 5;
  
 
  private final int m_id;
  private final String m_oldName;
  private boolean m_selectorOpened;

  /**
   * This two-argument form leaves the old name null.
   */
  public ConnectionEvent( int id, String cName ) {
    this( id, cName, null );
  }
    
  public ConnectionEvent( int id, String cName, String oldName ) {
    super( cName );
    m_id = id;
    m_oldName = oldName;
  }
  

  public int getID( ) {
    return m_id;
  }
  
  public String getConnectionName( ) {
    return ( String ) getSource( );
  }

  public String getOldName( ) {
    return m_oldName;
  }

  public boolean selectorOpened( ) {
    return m_selectorOpened;
  }

  public void setSelectorOpened( boolean selectorOpened ) {
    m_selectorOpened = selectorOpened;
  }
}
