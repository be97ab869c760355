/*
 * Oracle browser that treats a schema as connected when it matches the connection's user name and
 * the URL belongs to this browser's connection. It supports the public schema, and its default
 * folder filter shows only the user's own schema.
 */
package oracle.jdevimpl.cm.dt.browser.jdbc;

import java.net.URL;

import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.browser.SchemaFolderFilter;

public class OracleJdbcBrowser extends JdbcBrowser 
{

  protected boolean isConnectedOracleSchema( URL url ) {
    return _isSchemaConnectedUser( url );
  }
  
  protected boolean supportsPublicSchema() { return true; }
  
  /**
   * The user name and the schema are compared without regard to case, so user "scott" matches
   * schema "SCOTT".
   */
  private boolean _isSchemaConnectedUser( URL url ) 
  {
    /* Compare connection's user name with schema value */
    String currentUserName = getUsername();
    String currentSchema = CmUtil.getSchema( url );  
    
    return ( currentUserName.equalsIgnoreCase( currentSchema ) &&
             _isRightJdbcBrowser( url ) );
  }

  /**
   * A missing name on either side counts as a match; only two names that are present and differ
   * return false.
   */
  private boolean _isRightJdbcBrowser( URL url ) 
  {
    // is the current browser for the specified connection
    // name?
    String parentName = _parentNode.getConnectionName();
    if(parentName == null) 
    {
      return true;
    }
    else 
    { 
      String connName = CmUtil.getConnName(url);     
      if(connName == null) 
      {
        return true;
      }
      else 
      { 
        return parentName.equals(connName); 
      }
    }
  }
  
  public SchemaFolderFilter getDefaultFilter()
  {
    return new SchemaFolderFilter(
      new String[]{getUsername()});
  }
}
