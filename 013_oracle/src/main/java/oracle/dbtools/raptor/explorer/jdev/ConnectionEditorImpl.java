/*
 * Implements the connection editor delegate by showing ConnectionDialog for a given name. When the
 * dialog returns a descriptor, it opens that connection by name through Connections. I/O and
 * connection errors are shown in an exception dialog on the IDE main window. The remaining methods
 * only store the descriptor and parent frame.
 */
package oracle.dbtools.raptor.explorer.jdev;

import java.awt.Dialog;
import java.awt.Frame;
import java.io.IOException;

import oracle.dbtools.raptor.connections.ConnectionDialog;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Ide;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdeveloper.cm.ConnectionCanceledException;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.ConnectionEditorDelegate;

public class ConnectionEditorImpl implements ConnectionEditorDelegate 
{
  Frame parent = null;
  private ConnectionDescriptor _cd;

  /**
   * Runs the Connection Dialog and opens the chosen connection
   * @param connName The Database connection name
   * @return true if a connection was chosen in the dialog
   */
  public boolean runConnectionEditor(String connName, int cmd, String[] allowedTypes) 
  {    
    // Stays null when launch throws, which sends control to the false branch below.
    ConnectionDescriptor newCdesc = null;

    try
    {
      newCdesc = ConnectionDialog.launch(connName); 	
    } 
    catch (IOException e) 
    {
      String exMsg = e.getLocalizedMessage();
      String exTitle = ConnectionArb.getString(ConnectionArb.TITLE_ERROR_CONNECTION_DLG);
      // Falls back to toString so the error dialog never shows an empty message.
      if( exMsg == null || exMsg.length() == 0 )
        exMsg = e.toString();
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, exTitle, exMsg, null);
    } 

    // A null descriptor, whether launch returned none or threw, ends the call with false without
    // opening anything.
    if (newCdesc != null) 
    {
      // A ConnectionCanceledException is swallowed so a cancelled connect is not reported as an
      // error; any other exception is shown.
      try
      {
        Connections.getInstance().getConnection(newCdesc.getConnectionName());      
      }
      catch( ConnectionCanceledException cce )
      {
        
      }
      catch( Exception e )
      {
        String exMsg = e.getLocalizedMessage();
        String exTitle = ConnectionArb.getString(ConnectionArb.TITLE_ERROR_CONNECTION_DLG);
        if(exMsg == null || exMsg.length() == 0)
          exMsg = e.toString();
        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, exTitle, exMsg, null);
      }
      // Returns true whenever a descriptor was chosen, even if opening the connection failed or
      // was cancelled.
      return true;
    }
    else 
    {
      return false;
    }
  }

  /**
   * Sets the ConnectionDescriptor
   * @param newCdesc the ConnectionDescriptor
   */
  public void setConnectionDescriptor(ConnectionDescriptor newCdesc) 
  {
    _cd = newCdesc;
  }

  /**
   * Returns the ConnectionDescriptor
   * @return the ConnectionDescriptor
   */
  public ConnectionDescriptor getConnectionDescriptor() 
  {
    return (this._cd);
  }

  /**
   * Does nothing
   * @param parentDialog
   */
  public void setParentDialog(Dialog parentDialog) 
  {
    return;
  }

  /**
   * Stores the parent frame
   * @param parentFrame
   */
  public void setParentFrame(Frame parentFrame) 
  {
    this.parent = parentFrame;
  }
}
