/*
 * Maps QueryBuilderNode to QueryBuilderEditor in the IDE editor manager, and that mapping is what
 * lets NavOpenAction open an editor for such a node. As a Controller it handles no actions, since
 * both of its methods return false.
 */
package oracle.dbtools.raptor.queryBuilder;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.EditorAddin;
import oracle.ide.editor.EditorManager;
import oracle.ide.util.MenuSpec;

/**
 * Singleton controller; on first use registers the Query Builder editor for QueryBuilderNode.
 * 
 */
public class QueryBuilderController implements Controller {

	private static QueryBuilderController _instance;

	private QueryBuilderController() {
		
	}

	/**
	 * Registration sits inside the null check, so it happens once per class load and only on the
	 * first getInstance call; before that the editor manager knows no editor for QueryBuilderNode.
	 */
	public static synchronized QueryBuilderController getInstance() {
		if (_instance == null) {
			_instance = new QueryBuilderController();
			Class[] nodes={QueryBuilderNode.class};
			EditorManager.getEditorManager().register(new EditorAddin(){

				// Returning false keeps query builder editors from being reopened when the IDE
				// starts.
				public boolean restoreAtStartup() {
					return false;
				}

				public Class getEditorClass() {
				
					return QueryBuilderEditor.class;
				}

				public MenuSpec getMenuSpecification() {
					return new MenuSpec("Query Builder",  null, null, -1);
				}}, nodes);
		}
		return _instance;
	}

	public boolean handleEvent(IdeAction action, Context context) {
	
		return false;
	}

	public boolean update(IdeAction action, Context context) {

		return false;
	}

}
