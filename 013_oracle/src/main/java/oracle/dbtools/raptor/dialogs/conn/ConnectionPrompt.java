/*
 * Fills in missing login details before a connection opens. With no password and "AlwaysPrompt"
 * not false (default "true"), it asks the user through ConnectionInfoPanel. A non-empty "TNS"
 * property sets "URL" to null.
 */
package oracle.dbtools.raptor.dialogs.conn;

import oracle.javatools.util.ModelUtil;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ConnectInfoPrompter;
import oracle.jdeveloper.cm.ConnectionDescriptor;

public class ConnectionPrompt implements ConnectInfoPrompter
{
  public ConnectionPrompt()
  {
  }
  
  public void promptUser(ConnectionDescriptor desc) throws CMException
  {
      String pwd = desc.getPassword();
      boolean shouldPrompt = Boolean.parseBoolean( desc.getProperty( "AlwaysPrompt", "true") );
      if (!ModelUtil.hasLength(pwd) && shouldPrompt)  {
        ConnectionInfoPanel.promptForConnection( desc);
      }
      String tnsName = desc.getProperty ("TNS");
      if (ModelUtil.hasLength(tnsName)) {
        String url = (String)null;
        desc.setProperty ("URL", url);
      }
  }

}
