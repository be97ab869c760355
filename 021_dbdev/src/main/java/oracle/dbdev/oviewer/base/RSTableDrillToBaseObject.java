package oracle.dbdev.oviewer.base;

import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JTable;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;

/**
 * Context menu item to allow the user to drill from a row of a result set
 * table to the database object that row refers to.
 */
public class RSTableDrillToBaseObject implements ContextMenuListener,
		Controller {

	private static String _drillCmdName = "TABLE_DRILL_TO";
	private static int _drillCmdId = Ide.findOrCreateCmdID(_drillCmdName);
	private IdeAction _action = null;
	private static RSTableDrillToBaseObject _instance;
	private static final Object LOCK = new Object();
	private static final String URL = "DRILL_RO_URL";

	private RSTableDrillToBaseObject() {
		super();
		// create the drill action - same for all objecttype
		_action = createAction(_drillCmdId, "Drill To", null, null);
	}

	/**
	 * Lazily creates the single instance under LOCK, so concurrent callers share one action and
	 * its one controller registration.
	 */
	public static RSTableDrillToBaseObject getInstance() {
		synchronized (LOCK) {
			if (_instance == null) {
				_instance = new RSTableDrillToBaseObject();
			}
		}
		return _instance;
	}

	private IdeAction createAction(int id, String name, String image,
			Toolbar toolbar) {
		// table actions
		IdeAction action = IdeAction.get(id, null, name, null, new Integer(
				StringUtils.getMnemonicKeyCode(name)), null, null, true);
		action.addController(this);
		return action;
	}

	/*
	 * Nothing to do here - there is only one action
	 */
	@Override
	public boolean handleDefaultAction(Context ctx) {
		return false;
	}

	/**
	 * Nothing to do here
	 */
	@Override
	public void menuWillHide(ContextMenu contextMenu) {
	}

	/**
	 * Add the "drill_to" link to the context menu
	 */
	@Override
	public void menuWillShow(ContextMenu contextMenu) {
		if (contextMenu.getContext().getEvent().getSource() instanceof JTable) {
			JTable _table = (JTable) contextMenu.getContext().getEvent()
					.getSource();
			// rowAtPoint gives -1 when the click lands below the last row; the check below then
			// skips the item, and also when the model has fewer drill URLs than the clicked row
			// index needs.
			int _currRow = _table.rowAtPoint(((MouseEvent) contextMenu
					.getContext().getEvent()).getPoint());

			if (_table.getModel() instanceof ResultSetTableModel ) {
				List<URL> urls = ((ResultSetTableModel) _table.getModel())
						.getDrillUrls();

				// if there is a drill link for the curr row then add the menu
				// option to the popup
				if (_currRow >= 0 && urls.size() > _currRow) {

					JMenuItem _menuItem = contextMenu
							.createMenuItem(_action);
					_menuItem.setText("Go To "
							+ DBURLFormatHelper.getName(urls.get(_currRow)));
					// The URL is stored on the one shared action, so handleEvent drills to the row
					// that most recently opened a menu.
					_action.putValue(URL, urls.get(_currRow));
					contextMenu.add(_menuItem);
				}

			}

		}

	}

	/**
	 * Perform the drill to the object referenced by the URL stored on the
	 * action.
	 */
	@Override
	public boolean handleEvent(IdeAction cmd, Context ctx) {

		// Only the drill command is handled; returning false for others leaves them to other
		// controllers.
		if (cmd.getCommandId() == _drillCmdId) {
			NavSelectionListener.getInstance().performDrill(
					DatabaseNavigatorElementFactory
							.getObjectNode((URL) cmd.getValue(URL)));
			return true;
		}

		return false;
	}

	@Override
	public boolean update(IdeAction action, Context context) {
        return false;
	}

}
