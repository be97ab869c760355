/*
 * IDE editor that shows a database object through a DisplayModel obtained from ViewerAddin and
 * drawn by a DisplayPanel. createViewerUI resolves the DBObject from the context node, adds Edit
 * and Refresh actions to the toolbar, chooses the model by a number parsed from the runtime class
 * name, and returns the part of the panel to embed. updateContent later re-resolves the object and
 * refreshes the panel only when the object changed or a refresh is forced. handleEvent and update
 * act as controller for the two local actions, the status provider methods publish connection,
 * schema and object name, and cleanUp closes the panel, detaches the node observer and clears the
 * model's connection.
 */
package oracle.dbdev.oviewer.xmleditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import oracle.dbdev.oviewer.base.ViewerAddin;
import oracle.dbdev.oviewer.base.ViewerEditor;
import oracle.dbdev.oviewer.base.ViewerNode;
import oracle.dbtools.raptor.controls.display.DisplayAdapter;
import oracle.dbtools.raptor.controls.display.DisplayModel;
import oracle.dbtools.raptor.controls.display.DisplayPanel;
import oracle.dbtools.raptor.controls.display.DisplayResultTable;
import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.dbtools.raptor.images.RaptorImage;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.dbtools.util.ObjectPriv.PermissionRegistry;
import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.find.FindableEditor;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.controls.WaitCursor;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.model.Node;
import oracle.ide.model.Observer;
import oracle.ide.model.TextNode;
import oracle.ide.model.UpdateMessage;
import oracle.ide.resource.IdeArb;
import oracle.ide.view.StatusProvider;
import oracle.javatools.db.Database;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditorProperties;
import oracle.javatools.editor.gutter.LineGutterPlugin;

public class XMLBasedEditor extends ViewerEditor implements FindableEditor, IDBEditor,
                                                            Controller, StatusProvider
{
   /**
    * The object currently shown, re-resolved from the context node on every updateContent call.
    */
   protected DBObject _dbObject;
   /**
    * The object the panel was last refreshed for; updateContent compares against it to skip
    * needless refreshes.
    */
   protected DBObject _lastdbObject;

   protected DisplayModel   _editor;            // Generic editor that updates the panels on the tab pane.
   private IdeAction       _refreshAction;
   /**
    * Static command ids are shared by every instance and looked up or created from fixed names
    * when the class loads.
    */
   static final int        REFRESH_EDITOR_CMD_ID = Ide.findOrCreateCmdID( "Refresh_XML_Editor" );
   private IdeAction       _editDBNodeAction;
   static final int        EDIT_DBNODE_CMD_ID = Ide.findOrCreateCmdID( "Edit_DBNode_XML_Editor" );
   private int             _lastRow       = -1;


   private JPopupMenu _gridCtxMenu;
   private DisplayPanel _panel;

   private JLabel _connName;
   private JLabel _ownerName;
   private JLabel _objName;
   private JComponent[] _statusBarCells;

   private BasicEditorPane   _lastBasicEditorPane;
   private Node              _observedNode;
   /**
    * The update body is empty, so changes on the observed node cause no work here. The observer is
    * attached to and detached from the current node in updateContent and cleanUp.
    */
   private final Observer    _nodeObserver = new Observer()
   {
      public void update(Object observed, UpdateMessage change)
      {
      }
   };
    public XMLBasedEditor() 
   {
      // Both actions are bound to this editor through newLocalAction and addController, so their
      // events and enablement queries reach handleEvent and update below.
      _refreshAction =
            IdeAction.get( REFRESH_EDITOR_CMD_ID , null, Translate.translate( "Refresh" ), null, null, IdeArb.getIcon( IdeArb.REFRESH_ICON ), null , true).newLocalAction( this );
      _refreshAction.addController( this );
      _editDBNodeAction =
            IdeAction.get( EDIT_DBNODE_CMD_ID , null, Translate.translate( "Edit" ), null, null, RaptorImage.getIcon( "edit_code.png" ), null , true).newLocalAction( this );
      _editDBNodeAction.addController( this );

   }

    public synchronized Icon getTabIcon()
  {
       // Relies on createViewerUI having already set _editor.
       return _editor.getIcon();
  }

    public boolean handleEvent(IdeAction action, Context actionContext) 
   {
      int cmdId = action.getCommandId();
      if (cmdId == REFRESH_EDITOR_CMD_ID) 
      {
         // Passing true refreshes even when the object has not changed since the last refresh.
         updateContent(true);             // Does DB look up

         return true;
      }  else if (cmdId == EDIT_DBNODE_CMD_ID){
          // Test to see if the node is part of a text file
            if( (Object) getDatabaseNode() instanceof TextNode){
                 // The cast to Object lets the instanceof compile regardless of how DatabaseNode
                 // and TextNode are related.
                 Context context = Context.newIdeContext( getDatabaseNode());
                 OpenEditorOptions openEditorOptions = new OpenEditorOptions( context );
                 openEditorOptions.setFlags( OpenEditorOptions.EXPLICIT );
                 WaitCursor waitCursor = Ide.getWaitCursor();
                 context.setProject( Ide.getDefaultProject());
                 try {
                   // show the WaitCursor to deter user interaction
                   // while the edit window is opening
                   waitCursor.show( 0 );
                   // open the edit window
                   EditorManager.getEditorManager().openEditor( openEditorOptions );
                 } 
                 finally {
                   // The finally block hides the wait cursor even if opening the editor throws.
                   waitCursor.hide();
                 }

                return true;
            } else { 
                UIUtils.editNodeWizard( getDatabaseNode());
                return true;
            }
      }
      // Commands other than the two local ones fall through to the superclass.
      return super.handleEvent(action, actionContext);    
   }

    /**
     * Enables the edit action when the node may be altered and disables
     * command 23 for this view.
     */
        public boolean update( IdeAction action , Context actionContext )
    {
        // The edit action's enabled state is recomputed from the context node on every call,
        // whichever view the context belongs to.
        if (PermissionRegistry.canAlter(new DBObject(actionContext.getNode()))){
            _editDBNodeAction.setEnabled(true);
        } else {
            _editDBNodeAction.setEnabled(false);
        }
        // For this view, update answers true without consulting the superclass; other views are
        // delegated.
        if( actionContext.getView() == this ) {
            if( action.getCommandId() == 23 )
                action.setEnabled( false );
         return true;
      } else {
        return super.update(action, actionContext);
      }
    }

    protected JComponent createViewerUI() 
   {
      JComponent ret = null;
       // Find the object type
      if (getContext().getNode() instanceof ViewerNode)
      {
        _dbObject =  ((ViewerNode)getContext().getNode()).getDBObject(); 
      }
      else
      {
        _dbObject =  new  DBObject(getContext().getNode());
      }
      // The Edit action appears only for Oracle objects whose type is none of the seven listed
      // types, while Refresh is always added.
      if (!(_dbObject.getObjectType().equals("DATABASE LINK") || _dbObject.getObjectType().equals("INDEX") || _dbObject.getObjectType().equals("SYNONYM")|| _dbObject.getObjectType().equals("MATERIALIZED VIEW LOG")
           || _dbObject.getObjectType().equals("RECYCLEBIN") || _dbObject.getObjectType().equals("DIRECTORY") || _dbObject.getObjectType().equals("PUBLIC_SYNONYM") ) && _dbObject.isOracle())
      {
         ((Toolbar) this.getFixedTopMargin()).add( _editDBNodeAction);
      }
      ((Toolbar) this.getFixedTopMargin()).add( _refreshAction);
      ViewerAddin viewer = (ViewerAddin)  AddinManager.getAddinManager().getAddin(ViewerAddin.class);
      // The model number is the suffix after the last 'r' of the class name
      int num = Integer.parseInt(this.getClass().toString().substring(this.getClass().toString().lastIndexOf('r') +1));
      _editor = viewer.getModel(_dbObject,num);
      _editor.setConnName(_dbObject.getConnectionName());
      // Create the display panel
      _panel = new DisplayPanel(_editor,_dbObject.getDictionary(), true);
      DisplayAdapter display = (DisplayAdapter) _panel.getMainUI();
      display.getCodeEditor();
      
      // The component to embed is chosen in order: the container two levels above a code editor if
      // one exists, otherwise the bare table when the model has no children, otherwise the whole
      // panel.
      if (_panel.getMainUI() instanceof DisplayAdapter && ((DisplayAdapter)_panel.getMainUI()).getCodeEditor() != null )
      {
          ret = (JComponent) ((DisplayAdapter)_panel.getMainUI()).getCodeEditor().getParent().getParent();
      }
      else if ( !_editor.hasChildren() && _panel.getMainUI().getUI() instanceof JTable  )
      {
          ret = _panel.getMainUI().getUI();
      }
      else
      {
          ret = (JComponent) _panel;
      }
      return ret;
}

   private DatabaseNode getDatabaseNode()
   {
        ViewerNode vn = getViewerNode();
            
        // Uses the base node when the context holds a ViewerNode, and the context node otherwise.
        return (DatabaseNode)(Object)(vn != null ?
                                 vn.getBaseNode() :
                                 getContext().getNode());
   }

   public Object getEditorAttribute( String name )
   {
      boolean scrollable = true;
      // Content is treated as not scrollable when the model has children or a code editor is
      // shown. In that case both scroll bar policies report NEVER and scrollable reports false,
      // while every other attribute comes from the superclass.
      if( _editor.hasChildren() || (_panel.getMainUI() instanceof DisplayAdapter && ((DisplayAdapter)_panel.getMainUI()).getCodeEditor() != null ) )
         scrollable = false;
      if( "horizontal_scrollbar_policy".equals( name ) && !scrollable )
         return new Integer( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
      if( "vertical_scrollbar_policy".equals( name ) && !scrollable )
         return new Integer( JScrollPane.VERTICAL_SCROLLBAR_NEVER );
      if( "scrollable".equals( name ) && !scrollable )
          return Boolean.FALSE;
      return super.getEditorAttribute( name );
   }

   public Component getScrollableTopMargin()
   {
    // Only a single result table without children supplies a top margin, namely its column header;
    // every other layout returns null.
    if( !_editor.hasChildren() && _panel.getMainUI() instanceof DisplayResultTable) {
        JTable t = (JTable) ((DisplayResultTable)_panel.getMainUI()).getUI();
      return t.getTableHeader();
    }
      return null;
   }


   protected void updateContent()
   {
      updateContent(false);
   }

   protected void updateContent(final boolean force)
   {
      final Node node = getContext().getNode();

      // forces the node to notify us of changes so it keeps this editor up to date.
    if (_observedNode != node)
    {
       // The old node is detached before the new one is attached, so at most one node holds this
       // observer at a time.
       if (_observedNode != null)
          _observedNode.detach(_nodeObserver);
       node.attach(_nodeObserver);
       _observedNode = node;
    }


      // The object is re-resolved on every call, so the status methods always reflect the current
      // node even when no refresh happens.
      if (node instanceof ViewerNode)
      {
        _dbObject =  ((ViewerNode) node).getDBObject(); 
      }
      else
      {
        _dbObject =  new  DBObject(node);
      }
   
      // A refresh happens when it is forced, on the first call, when the qualified name differs,
      // or when the schema object is a different instance (an identity comparison), even if the
      // names are equal.
      if(force || (_lastdbObject == null ||  !_dbObject.checkQualifiedNameEquals(_lastdbObject) || (_dbObject.getSchemaObject() != _lastdbObject.getSchemaObject()) )) {
         // The panel is cleared only for an unforced change, and force is passed on to refresh.
         if(!force)
            _panel.clear();
         String connName = _dbObject.getConnectionName();
         HashMap binds = _dbObject.getDictionary();
         _editor.setConnName( connName );
         _panel.setMainPanelBinds(binds);
         // Recorded before the refresh so the next call compares against this object.
         _lastdbObject = _dbObject;
         _panel.refresh(force);
         updateToolbar();   // Per the name updates the toolbar
      }
   }

   public void updateToolbar(){
   }

   public  BasicEditorPane getFocusedEditorPane()
   {
       Object o = _panel.getFocusedComponent();
       _panel.getComponents();

       // When nothing in the panel has focus, the last remembered pane is returned. When a
       // non-editor component has focus, the remembered pane is reset to null.
       if(o != null) 
         _lastBasicEditorPane = ( o instanceof BasicEditorPane ? (BasicEditorPane)o : null );
       return _lastBasicEditorPane;
    }

    /**
     * Printing used to get the default printing (isa printable)
     */
   public Object getPrintable()
   {
       return _panel.getFocusedComponent();
   }
    
    @Override
    public Database getDatabase() {
        // These three delegate to the object resolved most recently by createViewerUI or
        // updateContent.
        return _dbObject.getDatabase();
    }
    @Override
    public Connection getConnection() {
        return _dbObject.getConnection();
    }
    @Override
    public String getConnectionName() {
        return _dbObject.getConnectionName();
    }

    @Override
    public void cleanUp() {
        // Observer and model are checked for null, but the panel is closed unconditionally, so
        // this relies on createViewerUI having run.
        _panel.close();
        if (_observedNode != null) {
           _observedNode.detach(_nodeObserver);
           _observedNode = null;
        }
        if(_editor != null) {
           _editor.setConnName(null);
           _editor.setConnection(null);
        }
    }

   /**
    * Adds the JMenu to a line gutter
    * @param gutter
    */
 public void attachGutterMenu(BasicEditorPane codeArea, final LineGutterPlugin gutter) {
      // Each call builds a new menu and stores it in the field. Listeners added by earlier calls
      // read the field when they fire, so they also show the newest menu.
      _gridCtxMenu = new JPopupMenu("Context Menu");
         JMenuItem lnum = new JMenuItem("Toggle Line Numbers");
     lnum.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent e){
          EditorProperties properties= EditorProperties.getProperties();
          boolean showLineNumbers=properties.getBooleanProperty("show-line-numbers");
          // Flips the global editor property, which affects every editor using these properties,
          // not only this one.
          properties.putBooleanProperty("show-line-numbers", !showLineNumbers);
       }
     });
	 _gridCtxMenu.add(lnum);

      // Attach the listener to the gutter
      gutter.addMouseListener(
      new java.awt.event.MouseAdapter() {
        public void mousePressed(MouseEvent e) {
            int nModifier = e.getModifiers();

            // The menu opens on press of button 2 or 3, at the press point relative to the gutter
            // here and relative to the pressed component for the code area.
            if (((nModifier & MouseEvent.BUTTON2_MASK) != 0) ||
                ((nModifier & MouseEvent.BUTTON3_MASK)!= 0))
            {
              _gridCtxMenu.show(gutter, e.getX(), e.getY());
            }
        }
      });
      // Used to attach a listener to the BasicEditorPane/textarea
      codeArea.addMouseListener(
      new java.awt.event.MouseAdapter() {
        public void mousePressed(MouseEvent e) {
            int nModifier = e.getModifiers();

            if (((nModifier & MouseEvent.BUTTON2_MASK) != 0) ||
                ((nModifier & MouseEvent.BUTTON3_MASK)!= 0))
            {
              _gridCtxMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
      });
   }
 //
 // Status Providers
 //

 public String getStatus()
 {
    // For example, connection MYCONN, schema OWNER and object TABLE1 give "MYCONN OWNER.TABLE1".
    return _dbObject.getConnectionName()+ " " + _dbObject.getSchemaName() + "." + _dbObject.getObjectName();
 }

  public JComponent[] getCustomCells()
  {
    // The labels and the array are created once and then reused, and the same array is returned on
    // every call.
    if(_connName == null)
    {
        _connName = new JLabel();//Plain text label with static tooltip
        _connName.setToolTipText("Connection");//NLS-STRING
    }
      if(_ownerName == null)
      {
          _ownerName = new JLabel();//Plain text label with static tooltip
          _ownerName.setToolTipText("Schema");//NLS-STRING
     }
     if(_objName == null)
     {
          _objName = new JLabel();//Plain text label with static tooltip
          _objName.setToolTipText("Object Name");//NLS-STRING
     }
     if(_statusBarCells == null)
     {
         _statusBarCells = new JComponent[3];
         _statusBarCells[0] = _connName;
         _statusBarCells[1] = _ownerName;
         _statusBarCells[2] = _objName;
     }

     // The label texts are refreshed from the current object on each call.
     _connName.setText(_dbObject.getConnectionName());
     _ownerName.setText(_dbObject.getSchemaName());
     _objName.setText(_dbObject.getObjectName());

     return _statusBarCells;
  }

  public boolean isExpandable(JComponent customCell)
  {
    // No status cell can be expanded.
    return false;
  }

}
