/*
 * Builds the auto-fit submenus of a result-set table's context menu and runs the resize the user
 * picks. One shared instance listens to the context menu. Each time the menu is about to show,
 * menuWillShow creates the six actions once, stores the clicked table in _table and adjusts its
 * selection. It then adds a fit-all submenu when the table has more than one column, and a
 * fit-selected submenu when at least one column is selected. Because the instance registers itself
 * as controller of those actions, handleEvent later maps the chosen command id to a whole-table or
 * selected-columns resize in ColumnAutoSize.
 */
package oracle.dbtools.raptor.controls.table;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.controls.ColumnAutoSize;
import oracle.dbtools.raptor.controls.ResultSetTable;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;

/**
 * Header menu for ResultSet pane. Allows user to auto-fit columns to header
 * length, column value length or best fit
 */
public class RSTableHeaderMenu implements Controller, ContextMenuListener {

	/**
	 * Lazily created single instance, guarded by LOCK in getInstance.
	 */
	private static RSTableHeaderMenu _instance;
	private static final Object LOCK = new Object();
	/**
	 * Table from the most recent menu showing; handleEvent acts on this table, not on anything in
	 * its Context.
	 */
	private ResultSetTable _table;

	public static String CMD_AUTO_FIT_ALL_ON_HEADER = "auto fit all on header";
	public static String CMD_AUTO_FIT_ALL_ON_VALUE = "auto fit all on value";
	public static String CMD_AUTO_FIT_ALL_BEST = "auto fit all best";
	public static String CMD_AUTO_FIT_SELECTED_ON_HEADER = "auto fit selected on header";
	public static String CMD_AUTO_FIT_SELECTED_ON_VALUE = "auto fit selected on value";
	public static String CMD_AUTO_FIT_SELECTED_BEST = "auto fit selected best";

	/**
	 * The numbering does not follow the order of the names above: ids 3 and 4 are the
	 * selected-column header and value commands, and ids 5 and 6 are the all and selected best-fit
	 * commands. handleEvent relies on this mapping.
	 */
	private static int _cmdId1 = Ide.findOrCreateCmdID(CMD_AUTO_FIT_ALL_ON_HEADER);
	private static int _cmdId2 = Ide.findOrCreateCmdID(CMD_AUTO_FIT_ALL_ON_VALUE);
	private static int _cmdId3 = Ide.findOrCreateCmdID(CMD_AUTO_FIT_SELECTED_ON_HEADER);
	private static int _cmdId4 = Ide.findOrCreateCmdID(CMD_AUTO_FIT_SELECTED_ON_VALUE);
	private static int _cmdId5 = Ide.findOrCreateCmdID(CMD_AUTO_FIT_ALL_BEST);
	private static int _cmdId6 = Ide.findOrCreateCmdID(CMD_AUTO_FIT_SELECTED_BEST);
	/**
	 * Null until initAction runs; they are then reused for every later menu showing.
	 */
	private IdeAction actionFitSelectedonHeader = null;
	private IdeAction actionFitSelectedonValue = null;
	private IdeAction actionFitSelectedBest = null;
	private IdeAction actionFitAllonHeader = null;
	private IdeAction actionFitAllonValue = null;
	private IdeAction actionFitAllBest = null;

	/**
	 * Rebuilt and overwritten on every showing of the menu.
	 */
	private static JMenu menuFitSelected = null;
	private static JMenu menuFitAll = null;

	public static RSTableHeaderMenu getInstance() {
		synchronized (LOCK) {
			if (_instance == null) {
				_instance = new RSTableHeaderMenu();
			}
		}
		return _instance;
	}

	/**
	 * For each of the header, data and optimum modes, the label and mnemonic come from the
	 * ColumnAutoSize text, and the all and selected actions share them under different command
	 * ids. The null checks make the call on every menu showing create each action only once.
	 */
	public void initAction() {
		String name = oracle.dbtools.raptor.controls.ColumnAutoSize.AUTO_FIT_ON_HEADER;
		String label = StringUtils.stripMnemonic(name);
		Integer mnemonic = new Integer(StringUtils.getMnemonicKeyCode(name));
		if (actionFitAllonHeader == null) {
			actionFitAllonHeader = IdeAction.get(_cmdId1, null, label, null, mnemonic, null, null, null, false);
			actionFitAllonHeader.setEnabled(true);
		}
		if (actionFitSelectedonHeader == null) {
			actionFitSelectedonHeader = IdeAction.get(_cmdId3, null, label, null, mnemonic, null, null, null, false);
			actionFitSelectedonHeader.setEnabled(true);
		}
		name = oracle.dbtools.raptor.controls.ColumnAutoSize.AUTO_FIT_ON_DATA;
		label = StringUtils.stripMnemonic(name);
		mnemonic = new Integer(StringUtils.getMnemonicKeyCode(name));
		if (actionFitAllonValue == null) {
			actionFitAllonValue = IdeAction.get(_cmdId2, null, label, null, mnemonic, null, null, null, false);
			actionFitAllonValue.setEnabled(true);
		}
		if (actionFitSelectedonValue == null) {
			actionFitSelectedonValue = IdeAction.get(_cmdId4, null, label, null, mnemonic, null, null, null, false);
			actionFitSelectedonValue.setEnabled(true);
		}
		name = oracle.dbtools.raptor.controls.ColumnAutoSize.AUTO_FIT_OPTIMUM;
		label = StringUtils.stripMnemonic(name);
		mnemonic = new Integer(StringUtils.getMnemonicKeyCode(name));
		if (actionFitAllBest == null) {
			actionFitAllBest = IdeAction.get(_cmdId5, null, label, null, mnemonic, null, null, null, false);
			actionFitAllBest.setEnabled(true);
		}
		if (actionFitSelectedBest == null) {
			actionFitSelectedBest = IdeAction.get(_cmdId6, null, label, null, mnemonic, null, null, null, false);
			actionFitSelectedBest.setEnabled(true);
		}
	}

	@Override
	public boolean handleEvent(IdeAction action, Context context) {
		// Before any menu has shown over a table there is nothing to resize, so the command is
		// accepted without doing anything.
		if (_table == null) {
			return true;
		}
		int id = action.getCommandId();
		// An id matches at most one of the six, so each known command runs exactly one resize. For
		// example, _cmdId5 resizes the whole table with AUTO_FIT_OPTIMUM. Unknown ids resize
		// nothing but still return true.
		if (_cmdId1 == id) {
			 oracle.dbtools.raptor.controls.ColumnAutoSize.autoResizeTable(_table,
                    ColumnAutoSize.AUTO_FIT_ON_HEADER);
        } else if (_cmdId2 == id) {
        	 oracle.dbtools.raptor.controls.ColumnAutoSize.autoResizeTable(_table,
                    ColumnAutoSize.AUTO_FIT_ON_DATA);
        }
        if (_cmdId3 == id) {
            oracle.dbtools.raptor.controls.ColumnAutoSize.autoResizeSelectedColumns(_table,
                    ColumnAutoSize.AUTO_FIT_ON_HEADER);
        } else if (_cmdId4 == id) {
            oracle.dbtools.raptor.controls.ColumnAutoSize.autoResizeSelectedColumns(_table,
                    ColumnAutoSize.AUTO_FIT_ON_DATA);
        }
        if (_cmdId5 == id) {
            oracle.dbtools.raptor.controls.ColumnAutoSize.autoResizeTable(_table,
                    ColumnAutoSize.AUTO_FIT_OPTIMUM);
        } else if (_cmdId6 == id) {
            oracle.dbtools.raptor.controls.ColumnAutoSize.autoResizeSelectedColumns(_table,
                    ColumnAutoSize.AUTO_FIT_OPTIMUM);
        }
		return true;
	}

	@Override
	public boolean update(IdeAction action, Context context) {
		return true;
	}

	@Override
	public boolean handleDefaultAction(Context context) {
		return true;
	}

	@Override
	public void menuWillHide(ContextMenu contextMenu) {
	}

	@Override
	public void menuWillShow(ContextMenu contextMenu) {
		// Must run before createMenuItem below, because the actions are null until it does.
		initAction();
		MouseEvent e = null;
		if (contextMenu.getContext().getEvent() instanceof MouseEvent) {
			e = (MouseEvent) contextMenu.getContext().getEvent();
		}
		// Only a mouse press on a header or a ResultSetTable adds items; a menu opened by other
		// means gets none.
		if ((e != null) && (e.getSource() instanceof JTableHeader || e.getSource() instanceof ResultSetTable)) {
			Component comp = (Component) contextMenu.getContext().getEvent().getSource();
			if (comp instanceof JTableHeader) {
				// The header's table must be a ResultSetTable, otherwise this cast throws.
				_table = (ResultSetTable)((JTableHeader) comp).getTable();
			} else {
				_table = (ResultSetTable) comp;
			}
			int column = _table.columnAtPoint(e.getPoint());
			int row = _table.rowAtPoint(e.getPoint());

			// A press outside every column adds no items.
			if (column == -1)
				return;
            // With exactly one column selected, cell selection is turned on so that a row and a
            // column can be selected together.
            if (_table.getSelectedColumnCount() == 1) {
                _table.setCellSelectionEnabled(true);
                _table.setColumnSelectionAllowed(true);
                _table.setRowSelectionAllowed(true);
            } 

			TableColumnModel columnModel = _table.getColumnModel();
			int rowCount = _table.getRowCount();
			// With rows present and at most one column selected, the selection moves to the
			// clicked cell; a multi-column selection is left alone so fit-selected covers all of
			// it. If rowAtPoint gave -1, only the column is selected.
			if (rowCount != 0 && _table.getSelectedColumnCount() <= 1) {
				if (row != -1)
					_table.setRowSelectionInterval(row, row);
				_table.setColumnSelectionInterval(column, column);
			}
			// This happens for an empty table. The clicked column is then chosen through select,
			// which honours shift and ctrl.
			if (_table.getSelectedColumnCount() == 0) {
				ListSelectionModel selection = columnModel.getSelectionModel();
				select(selection, e, column);
			}

			String labelFitAll;
			int mnemoricString;
			// Fitting all columns is offered only when there is more than one column.
			if (_table.getColumnCount() > 1) {
				labelFitAll = ColumnAutoSize.AUTO_FIT_ALL;
				mnemoricString = StringUtils.getMnemonicKeyCode(labelFitAll);
				menuFitAll = contextMenu.createMenu(labelFitAll, mnemoricString);

				menuFitAll.add(contextMenu.createMenuItem(actionFitAllonHeader));
				menuFitAll.add(contextMenu.createMenuItem(actionFitAllonValue));
				menuFitAll.add(contextMenu.createMenuItem(actionFitAllBest));
				menuFitAll.setSelected(false);
				// Adding this instance as controller routes the item's command to handleEvent.
				actionFitAllonHeader.addController(this);
				actionFitAllonHeader.setEnabled(true);
				actionFitAllonValue.addController(this);
				actionFitAllonValue.setEnabled(true);
				actionFitAllBest.addController(this);
				actionFitAllBest.setEnabled(true);
				contextMenu.add(menuFitAll);
			}
			String labelFitSelected;
			if (_table.getSelectedColumnCount() > 0) {
				// The label becomes plural by appending "s" when two or more columns are selected.
				labelFitSelected = (_table.getSelectedColumnCount() > 1 ? ColumnAutoSize.AUTO_FIT_SELECTED + "s"
						: ColumnAutoSize.AUTO_FIT_SELECTED);
				mnemoricString = StringUtils.getMnemonicKeyCode(labelFitSelected);
				menuFitSelected = contextMenu.createMenu(labelFitSelected, mnemoricString);

				menuFitSelected.add(contextMenu.createMenuItem(actionFitSelectedonHeader));
				menuFitSelected.add(contextMenu.createMenuItem(actionFitSelectedonValue));
				menuFitSelected.add(contextMenu.createMenuItem(actionFitSelectedBest));
				menuFitSelected.setSelected(false);
				actionFitSelectedonHeader.addController(this);
				actionFitSelectedonHeader.setEnabled(true);
				actionFitSelectedonValue.addController(this);
				actionFitSelectedonValue.setEnabled(true);
				actionFitSelectedBest.addController(this);
				actionFitSelectedBest.setEnabled(true);
				contextMenu.add(menuFitSelected);
			}
		}
	}

	/**
	 * Causes the specified column to be selected either by itself or as an
	 * extension of the previous selection if the shift-key or ctrl-key is down
	 * 
	 * @param selection
	 *            column selection model
	 * @param e
	 *            MouseEvent
	 * @param selectionIndex
	 *            Column Index
	 */
	public static void select(ListSelectionModel selection, MouseEvent e, int selectionIndex) {
		// Shift extends from the anchor. An anchor of -1 means there is nothing to extend, so only
		// the clicked column is selected.
		if (e.isShiftDown()) {
			int anchor = selection.getAnchorSelectionIndex();
			int lead = selection.getLeadSelectionIndex();
			if (anchor != -1) {
				// Marking the model as adjusting groups the changes below into one final change
				// for listeners; the earlier flag is restored afterwards.
				boolean old = selection.getValueIsAdjusting();
				selection.setValueIsAdjusting(true);
				boolean anchorSelected = selection.isSelectedIndex(anchor);
				// First undoes the previous anchor-to-lead range, then applies anchor-to-clicked
				// in the anchor's state. Example: anchor 2 selected, lead 5, click 3 removes 2..5
				// and adds 2..3, leaving columns 2 and 3 plus any selected outside 2..5.
				if (lead != -1) {
					if (anchorSelected) {
						selection.removeSelectionInterval(anchor, lead);
					} else {
						selection.addSelectionInterval(anchor, lead);
					}
				}
				if (anchorSelected) {
					selection.addSelectionInterval(anchor, selectionIndex);
				} else {
					selection.removeSelectionInterval(anchor, selectionIndex);
				}
				selection.setValueIsAdjusting(old);
			} else {
				selection.setSelectionInterval(selectionIndex, selectionIndex);
			}
		} else if (e.isControlDown()) {
			// Ctrl toggles the clicked column and keeps the rest of the selection.
			if (selection.isSelectedIndex(selectionIndex)) {
				selection.removeSelectionInterval(selectionIndex, selectionIndex);
			} else {
				selection.addSelectionInterval(selectionIndex, selectionIndex);
			}
		} else {
			// A plain press replaces the whole selection with the clicked column.
			selection.setSelectionInterval(selectionIndex, selectionIndex);
		}
	}

}
