package oracle.dbdev.oviewer.base;

import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.EditorManager;

/**
 * Controller for viewer editor tabs;
 * closes the editor when its connection is closed
 */
public class ViewerEditorController implements Controller {

	//singleton pattern
	private static ViewerEditorController s_instance = null;
	
	/**
	 * This is created lazily on first use, with the editor manager as parent. It is synchronized
	 * so that concurrent first calls create only one instance.
	 */
	public static synchronized ViewerEditorController getInstance()
	{
		if (s_instance == null)
			s_instance = new ViewerEditorController(EditorManager.getEditorManager());
		return s_instance;
	}
	
	private Controller m_parent;
	
	private ViewerEditorController(Controller p)
	{
		m_parent = p;
	}
	
	public boolean handleEvent(IdeAction action, Context c) {
		boolean handled = false;
		int cmd = action.getCommandId();
		if (IDBEditor.CONN_CLOSED_CMD_ID == cmd) {
			// run the IDE close command for this editor
			IdeAction closeAction = IdeAction.get(48);
			// The close action is not CONN_CLOSED, so this recursive call passes it on to the
			// parent.
			handled = handleEvent(closeAction, c);
		}
		// When the event was handled here, the parent is not asked.
		return handled || m_parent.handleEvent(action, c);
	}
	
	public boolean update(IdeAction action, Context c)
	{
		boolean updated = false;
		return updated || m_parent.update(action, c);
	}
}
