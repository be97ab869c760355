package oracle.jdeveloper.cm.dt.addin;

import java.awt.Component;
import java.sql.Connection;

import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.editor.OpenAbortedException;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.ide.view.ViewSelectionEvent;
import oracle.javatools.db.Database;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.DatabaseEditorNode;

/**
 * Default implementation of the Editor for DatabaseNodes.
 * 
 * NOTE: Subclasses must implement getGUI() and update().
 */
public abstract class AbstractConnectionEditor extends Editor 
{  
  /**
   * Open the editor by looking up the database of the edited node.
   */
  public void open() 
  {
    // Get the database first
    DatabaseEditorNode dbNode = getDatabaseNode();
    // When the node is missing or is not a DatabaseEditorNode, _db keeps its current value. After
    // close() that value is null, so open() aborts instead of reusing an earlier database.
    if (dbNode != null)
      _db = dbNode.getDatabase();

    // If that fails, give up and throw an exception      
    if (_db == null)
      throw new OpenAbortedException();
    
  }
  
  /**
   * Override of the default close to dereference the database
   */
  public void close() 
  {
    // The superclass closes first; only then is the database reference dropped, so a later open()
    // must look it up again from the node.
    super.close();
    if (_db != null)
      _db = null;
  }
      
  /**
   * Override to supply the GUI for the Editor.  All GUI components
   * are created here.
   * 
   * @return the component to display in the content area.
   */
  public abstract Component getGUI();
  
  /**
   * Override to update the GUI based on the change in the event.
   */
  public abstract void update(Object observable, UpdateMessage event);
  
  /**
   * Get the database associated with this editor
   */ 
  public final Database getDatabase()
  {
    return _db;    
  }

  /**
   * Get the node that this editor is operating on.
   */
  public final DatabaseEditorNode getDatabaseNode()
  {
    return _node;
  }

  /**
   * Get a connection associated with this editor.
   */
  public final Connection getConnection()
  {
    // Returns null before open() succeeds and after close(), so callers must handle a missing
    // connection.
    return (_db != null) ? _db.getConnection() : null;
  }

  /**
   * Override of Editor
   */
  protected Element[] getSelectionFromUI()
  {
    // With no DatabaseEditorNode in the context the editor reports an empty selection rather than
    // null.
    return (_node != null) ? new Element[] {_node} : ViewSelectionEvent.EMPTY_SELECTION;
  }

  /**
   * Override of Editor
   */
  synchronized public void setContext(Context context)
  {
    super.setContext(context);
    Context newContext = getContext();
    if (newContext != null)
    {
      Node node = newContext.getNode();
      // Any other node type clears _node. The selection then becomes empty, and a later open()
      // aborts because no database can be found.
      _node = (node instanceof DatabaseEditorNode)
          ? (DatabaseEditorNode)node : null;
      updateSelection();
    }
  }
  
  /**
   * Override of default to set the menu id
   */
  public Object getEditorAttribute(String attribute) 
  {
    // Only "menu_id" is answered here. Every other attribute comes from the superclass.
    if ("menu_id".equals(attribute))
      return ConnectionArb.getString(ConnectionArb.DB_DYNAMIC_MENU_LABEL);
    
    return super.getEditorAttribute(attribute);
  }
  
  // The database associated with this editor
  private Database _db;
  
  // The node that this editor is working on.
  private DatabaseEditorNode _node;
  
}
