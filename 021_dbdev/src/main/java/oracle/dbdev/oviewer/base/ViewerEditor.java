/*
 * Base editor for a ViewerNode: subclasses supply the UI, content refresh, cleanup and printable,
 * while this class manages the toolbar, pin toggle and content syncing. The GUI and toolbar are
 * each built lazily once. Visibility drives syncing: editorShown calls whenDbNodeChanged if the
 * editor is out of sync, and that method selects the node's base node and calls updateContent only
 * while visible, else it marks the editor out of sync for the next show. Node update messages
 * trigger a resync or, when visible, a plain refresh.
 */
package oracle.dbdev.oviewer.base;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import oracle.dbtools.raptor.dialogs.actions.XMLBasedObjectAction;
import oracle.dbtools.raptor.editors.DBEditorController;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.ToolButton;
import oracle.ide.controls.Toolbar;
import oracle.ide.editor.Editor;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeListener;
import oracle.ide.model.UpdateMessage;
import oracle.ide.resource.IdeArb;
import oracle.ide.view.View;
import oracle.javatools.db.Database;

/**
 * ViewerEditor is the base editor for Viewer, shown for a ViewerNode.
 * Subclasses define their own UI.
 */
public abstract class ViewerEditor extends Editor implements Controller {
	/**
	 * Created once by getGUI via createViewerUI and reused afterwards.
	 */
	private JComponent     _panel;
  protected Toolbar _toolbar;
  private boolean        _visible;
  /**
   * True once content matches the current node; cleared when a node change arrives while hidden,
   * so the next show refreshes.
   */
  private boolean        _inSync;
  /**
   * Must be set before getFixedTopMargin first builds the toolbar; when false no pin button is
   * added and handleEvent ignores the pin command.
   */
  private boolean        _pinEnabled = true;
  private IdeAction pinAction;
  private IdeAction _toolbarAction;
  private JMenu _actionMenu;
	/**
	 * Ensures the Actions button is attempted only on the first show.
	 */
	private boolean _initActions = false;

  static final int PIN_EDITOR_CMD_ID = Ide.findOrCreateCmdID("VE_Pin_Editor");

  protected abstract JComponent createViewerUI();
  protected abstract void updateContent();
  protected abstract void cleanUp();
  public abstract Object getPrintable();




  public ViewerEditor() {

    // A local copy of the shared pin action bound to this editor, with this editor as its
    // controller.
    pinAction = IdeAction.get(PIN_EDITOR_CMD_ID, null,
                                IdeArb.getString(IdeArb.FREEZE),
                                null, null, IdeArb.getIcon(IdeArb.FREEZE_ICON) , null, true).newLocalAction(this);
    pinAction.addController(this);
	}

  @Override
  public void open() {
		getGUI();
	}

  @Override
	public Component getGUI() {
		if (_panel == null) {
			_panel = createViewerUI();
		}
		return(_panel);
	}

	/**
	 * _toolbarAction is set before the checks, so later calls do nothing even if no button was
	 * added; the button appears only for a ViewerNode whose DBObject has a non-empty actions menu.
	 */
	public void addMenuButton(){
		if (_toolbarAction == null){
			_toolbarAction = XMLBasedObjectAction.getInstance().getIdeAction().newLocalAction(this);

			if (getContext().getNode() instanceof ViewerNode){
				JPopupMenu menu = XMLBasedObjectAction.getInstance().getMenu(((ViewerNode) getContext().getNode()).getDBObject());
				if (menu.getComponentCount() > 0){
					ToolButton btn = ( (Toolbar)getFixedTopMargin()).add(_toolbarAction);
					btn.setText("Actions...");
					btn.setIcon(IdeArb.getIcon(IdeArb.BROWSE_SYMBOL_ICON));
					btn.setToolTipText("Available Actions");
				}
			}
		}
	}

  @Override
  public void update(Object observed, final UpdateMessage change) {
    int messageID = change.getMessageID();
    // A changed node needs a full resync; a modified node only refreshes, and only while visible.
    if (messageID == ViewerNode.RELATION_NODE_CHANGED_MESSAGE_ID) {
      whenDbNodeChanged();
    } else if (messageID == ViewerNode.RELATION_NODE_MODIFIED_MESSAGE_ID) {
      if (isVisible()) {
        updateContent();
      }
    }
  }

  @Override
	public Component getFixedTopMargin() {
    if (_toolbar == null) {
      _toolbar = new Toolbar();
      if (_pinEnabled) {
				_toolbar.addToggleButton(pinAction);
        // With pin enabled the context node must be a ViewerNode, and the toggle starts from its
        // pinned state.
        ViewerNode viewerNode = (ViewerNode)getContext().getNode();
        pinAction.setState(viewerNode.getPinned());
      }
    }
    return _toolbar;
  }

  @Override
  public void editorShown() {
    whenVisibilityChanges(true);
  }

  @Override
  public void editorHidden() {
    whenVisibilityChanges(false);
  }

  public boolean isVisible() {
    return _visible;
  }

	/**
	 * Showing resyncs if needed, refreshes toolbar action states, then adds the Actions button on
	 * the first show.
	 */
	private void whenVisibilityChanges(boolean visible) {
    _visible = visible;
    if (_visible) {
      if (!_inSync) {
        whenDbNodeChanged();
      }
			updateToolbarActions(_toolbar);
			if (!_initActions) {
				addMenuButton();
				_initActions = true;
			}
    }
  }

	protected void whenDbNodeChanged() {
    // Hidden editors skip the refresh and are marked out of sync, so work is deferred until shown.
    if (isVisible() &&
        getContext().getNode() instanceof ViewerNode) {
      ((ViewerNode)getContext().getNode()).addNodeListener(new NodeListener() {
        @Override
        public void nodeWillClose(NodeEvent e) {
          ViewerEditor.this.cleanUp();
        }
      });
      ViewerNode viewerNode = getViewerNode();
      Context context = getContext();
      Node relationNode = viewerNode.getBaseNode();
      // Selection is set to the underlying base node before updateContent runs.
      context.setSelection(new Element[] { relationNode });
      updateContent();
      _inSync = true;
    } else {
      _inSync = false;
    }
  }

  protected ViewerNode getViewerNode(){
    return getViewerNode(getContext());
  }

  private ViewerNode getViewerNode(Context context){
    if (context.getNode() instanceof ViewerNode) {
      return (ViewerNode) context.getNode();
    }
    return null;
  }
	/**
	 * The pin command is always enabled; returning true claims it.
	 */
	public boolean update(IdeAction action, Context context) {
    int commandId = action.getCommandId();
    if (commandId == PIN_EDITOR_CMD_ID) {
      action.setEnabled(true);
      if (context.getNode() instanceof ViewerNode) {
        ViewerNode viewerNode = (ViewerNode)context.getNode();
      }
      return true;
    }
    return false;
	}


	public boolean handleEvent(IdeAction action, Context context) {
    int commandId = action.getCommandId();
    if (commandId == PIN_EDITOR_CMD_ID && _pinEnabled) {
      ViewerNode viewerNode = (ViewerNode)context.getNode();
      // Flips the node's pinned flag, then refreshes the view toolbar so the toggle shows the new
      // state.
      viewerNode.setPinned(!viewerNode.getPinned());
      View.updateToolbarActions(context.getView().getToolbar());
      return true;
    }
		return false;
	}

	public boolean isPinEnabled() {
    return _pinEnabled;
	}

  public void setPinEnabled(boolean enabled) {
    _pinEnabled = enabled;
  }

  @Override
  public Context getContext(EventObject eo){
    Context ctx = super.getContext(eo);
    if (ctx != null){
      ViewerNode vn = getViewerNode(ctx);
      if (vn != null) {
        Database db = vn.getDatabase();
        if (db != null) {
          ctx.setProperty("Connections.db_name", db.getConnectionName());
        }
      }
    }
    return ctx;
  }

  @Override
  public void close() {
    // cleanUp runs after the base close; it is also run when the node reports it will close.
    super.close();
    cleanUp();
  }
    @Override
  public Controller getController() {
        return DBEditorController.getInstance();
  }

}
