package oracle.jdeveloper.cm.dt.addin;

import java.net.URL;

import javax.swing.Icon;

import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.net.URLFactory;
import oracle.ide.wizard.Wizard;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.ConnectionContext;
import oracle.jdeveloper.cm.dt.ConnectionNode;
import oracle.jdeveloper.cm.dt.DatabaseConnectionNode;
import oracle.jdeveloper.cm.dt.DatabaseEditorNode;
import oracle.jdeveloper.cm.dt.wizard.ConnectionPanelUI;

/**
 * Abstract class to implement node creation wizards that are used to
 * open an editor.  To subclass, the implementor must pass in
 * the editor class to use (this must be a subclass of
 * AbstractConnectionEditor) as well as the protocol for
 * the node to be edited.  Optionally the wizard may check for availability.
 */
public abstract class AbstractConnectionEditorWizard extends Wizard
{
  /**
   * Create the wizard and pass in the editor class and protocol for
   * the node to be edited.
   */
  protected AbstractConnectionEditorWizard(Class editorClass, String protocol)
  {
    super();

    // Both values are checked here so that invoke() can build URLs and open editors without
    // further null checks.
    if (editorClass == null)
      throw new IllegalArgumentException("EditorClass cannot be null");
    if (protocol == null)
      throw new IllegalArgumentException("protocol cannot be null");
    
    _editorClass = editorClass;
    _protocol = protocol;
  }

  /**
   * We don't create a short label for these wizards
   */
  public final String getShortLabel()
  {
    return null;
  }
  
  /**
   * Subclasses can override to add additional converage tests.
   */
  public boolean isAvailable(Context context)
  {
    return true;
  }
  
  /**
   * Get the icon from the menu specification.
   */
  public final Icon getIcon()
  {
    // Returns null when the wizard has no menu specification.
    return (getMenuSpecification() != null)
        ? getMenuSpecification().getIcon() : null;
  }
  
  /**
   * Invokes the wizard and opens the editor for the chosen connection.
   *
   * @param context The Context that holds the URL for the node to edit.
   * @return true
   */
  public boolean invoke(Context context)
  {
    // Take the connection from the context if there is one
    ConnectionNode data = ConnectionContext.getConnectionNode(context);
    // Only a DatabaseConnectionNode supplies a connection name directly. Any other node leads to
    // the prompt below.
    String connName = (data instanceof DatabaseConnectionNode)
      ? ((DatabaseConnectionNode)data).getConnectionName() : null;
    if (connName == null)
    {
      // If this is a CM URL, then use the name
      Element elem = context.getElement();
      if (elem instanceof Locatable)
      {
        URL url = ((Locatable)elem).getURL();
        // A name taken from a CM URL only pre-fills the prompt. The user is still asked whenever
        // the context held no DatabaseConnectionNode.
        String name = CmUtil.getConnName(url);
        if (name != null)
        {
          connName = name;
        }
      }
      
      // Prompt for a connection
      connName = ConnectionPanelUI.getConnection(ConnectionArb.getString(ConnectionArb.SQL_VIEWER_CONNECTION_CHOICE_TITLE),
                                                 ConnectionArb.getString(ConnectionArb.SQL_VIEWER_CONNECTION_CHOICE_LABEL),
                                                 connName, "CLASS_DATABASE", false); //NOTRANS
    }
    
    // A null name from the prompt means nothing is opened. invoke() still returns true.
    if (connName != null)
    {
      // We have a connection name so construct the URL
      URL url = URLFactory.newURL(_protocol, connName);
      // The URL is built from the protocol given at construction and the connection name. The same
      // pair finds the same node again.
      DatabaseEditorNode node = DatabaseEditorNode.findOrCreateNode(url);
      if (node != null)
      {
        Context ctx = Context.newIdeContext(node);
        EditorManager mgr = EditorManager.getEditorManager();
        // The editor class given at construction is opened on a fresh context that holds only the
        // node.
        Editor editor = mgr.openEditorInFrame(_editorClass, ctx);
        if (editor != null)
        {
          // Hang on to this editor for ever if a URL was created
          mgr.setExplicit(editor, true);
        }
      }
    }
    
    // Done
    return true;
  }
  
  // The editor to open
  private Class _editorClass;
  
  // The protocol to use for this node
  private String _protocol;    
}
