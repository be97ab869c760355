package oracle.dbtools.sqlworksheet.sqlview;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.controls.PropertyPanel;
import oracle.dbtools.raptor.format.FormatRegistry;
import oracle.dbtools.raptor.format.XMLFormatter;
import oracle.dbtools.raptor.utils.TableSorter;
import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.raptor.utils.XMLHelper;
import oracle.dbtools.util.Resource;
import oracle.ide.Ide;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.IdeUtil;
import oracle.javatools.dialogs.MessageDialog;
import oracle.xml.parser.v2.DOMParser;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Singleton holding SQL history in _model and persisting it to SqlHistory.xml in the raptor user
 * directory. The table reads _model through the filter model and the sorter, so table row numbers
 * are view rows.
 */
public class SqlEditorHistory {
	private static SqlEditorHistory _sqlEditorHistory = null;
	private JEWTDialog dlg;
	private File file = new File(
			Resource.raptorUser.getAbsolutePath() + File.separator
					+ "SqlHistory.xml");
	private DefaultTableModel _model = new DefaultTableModel() {
		private static final long serialVersionUID = 1L;
		public boolean isCellEditable(int nRow, int nCol) {
			return false;
		}
	};

	private SqlHistoryFilterModel _sqlHistoryFilterModel = new SqlHistoryFilterModel(_model);
	private TableSorter sorter = new TableSorter(_sqlHistoryFilterModel);
	private String[] titles = { Translate.translate("SQL"),
			Translate.translate("Connection"),
			Translate.translate("TimeStamp"),
			Translate.translate("Executed")};

	private JTable _table = null;

	private JButton btnAppend = null;
	private JButton btnReplace = null;
	private JButton btnClear =null;
	private JTextComponent _editor;
    private JTextField _filterText;
	protected SqlEditorHistory() {
		loadModel();
		_table = new JTable(sorter) {
			private static final long serialVersionUID = 1L;

			// Hands back a non-editable text component so cells stay read-only even if the model's
			// editability changes.
			public Component prepareEditor(TableCellEditor editor, int row,
					int column) {
				// Make sure the cell isn't editable even if someone modifies the table
				Object value = getValueAt(row, column);
				TableCellEditor ed = getDefaultEditor(value.getClass()); 
				Component c2 = ed.getTableCellEditorComponent(this, value,
						isCellSelected(row, column), row, column);
				if (c2 instanceof JTextComponent) {
					((JTextComponent) c2).setEditable(false);
				}
				return c2;
			}
			

			// Tooltips are HTML so line feeds survive: "select 1\nfrom dual" becomes "<HTML>select
			// 1<br/>\nfrom dual". Integer cells are converted; any other non-null value is cast to
			// String.
			public Component prepareRenderer(TableCellRenderer renderer,
					int rowIndex, int vColIndex) {
				Component c = super.prepareRenderer(renderer, rowIndex,
						vColIndex);
				if (c instanceof JComponent) {
                   JComponent jc = (JComponent) c;

                    // set tooltip text as html in case content has line feeds
					if (getValueAt(rowIndex, vColIndex) instanceof java.lang.Integer) {
						jc.setToolTipText("<HTML>"
								+ ((java.lang.Integer) getValueAt(rowIndex,
										vColIndex)).toString().replaceAll("\n",
										"<br/>\n"));
					} else if (getValueAt(rowIndex, vColIndex) != null) {
						jc.setToolTipText("<HTML>"
								+ ((String) getValueAt(rowIndex, vColIndex))
										.replaceAll("\n", "<br/>\n"));
					}
				}
				return c;
			}
		};

		sorter.setTableHeader(_table.getTableHeader());
		_table.setCellSelectionEnabled(false);
		_table.setRowSelectionAllowed(true);
	}

	public int getSize() {
		if (_model == null) {
			return 0;
		}
		return _model.getRowCount();
	}

	public String getSqlAt(int row, boolean stripSemi) {
		// row is a view row, read through the sorter so sorting and filtering are honoured.
		String sql = sorter.getValueAt(row, 0).toString();
		if (stripSemi && sql.contains(";")) {
			sql = sql + ";\n";
		}
		return sql;
	}

	public void displayHistory(final JTextComponent editor) {
		_editor = editor;
		final PropertyPanel filterPanel = new PropertyPanel();
		filterPanel.setLayout(new BorderLayout());
		_filterText = new JTextField("");
		// The filter starts empty each time the dialog opens.
		_sqlHistoryFilterModel.setFilter(_filterText.getText());
		JButton filterButton = new JButton("Filter");
		filterPanel.add(_filterText, BorderLayout.CENTER);
		filterPanel.add(filterButton, BorderLayout.EAST);
		filterButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				_sqlHistoryFilterModel.setFilter(_filterText.getText());
			}
		});
		final PropertyPanel panel = new PropertyPanel();
		panel.setLayout(new BorderLayout());
		String title = Translate.translate("SQL History List");
		JScrollPane sp = new JScrollPane(_table,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		sp.setSize(_table.getPreferredSize());
		panel.add(sp, BorderLayout.CENTER);
		panel.add(filterPanel, BorderLayout.NORTH);
		panel.setBackground(UIManager.getColor("EWTDialog.background"));
		dlg = OnePageWizardDialogFactory
				.createJEWTDialog(panel, null, title, 6);
		HelpSystem.getHelpSystem().registerTopic(panel,
				"f1_bdbsqlhistory_html");
		btnClear = new JButton("Clear");
		dlg.addCustomButton(btnClear);
		
		btnReplace = new JButton("Replace");
		dlg.addCustomButton(btnReplace);

		btnAppend = new JButton("Append");
		dlg.addCustomButton(btnAppend);

		ActionListener btnHandler = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				Object src = ae.getSource();
				if (src.equals(btnReplace)) {
					if (_table.getSelectedRow() != -1) {
						String sql = getSqlAt(_table.getSelectedRow(), true);
						_sqlHistoryFilterModel.setFilter("");
						_editor.setText(sql);
						dlg.dispose();
					}
				} else if (src.equals(btnAppend)) {
					if (_table.getSelectedRow() != -1) {
						String sql = _editor.getText() + "\n"
								+ getSqlAt(_table.getSelectedRow(), true)
								+ ";\n";
						_editor.setText(sql);
						_sqlHistoryFilterModel.setFilter("");
						dlg.dispose();
					}
				} else if (src.equals(btnClear)){
					if (_table.getSelectedRowCount() > 0) {
						int _decision = MessageDialog.confirmOrCancel(dlg, "Are you sure you want to remove all of your history?", "Confirm");
						if (_decision == MessageDialog.YES) {
							int[] rows = _table.getSelectedRows();
							TableSorter lSorter = (TableSorter) _table
									.getModel();
							for (int i = rows.length; i > 0; i--) {
								int lIndexOfRowDeleted = lSorter.modelIndex(rows[i-1]);
								_model.removeRow(lIndexOfRowDeleted);
							}
						}
					} else {
						int _decision = MessageDialog.confirmOrCancel(dlg, "Are you sure you want to remove all of your history?", "Confirm");
						if (_decision == MessageDialog.YES) {
							// Rows are removed from the last index down so earlier indices do not
							// shift.
							for (int i = _model.getRowCount(); i > 0; i--) {
								_model.removeRow(i-1);
							}
						}					
					}
					// Clearing persists right away; writeTable gives the formatter _table, not
					// _model.
					_model.fireTableDataChanged();
					writeTable();
				}
			}
		};
		btnReplace.addActionListener(btnHandler);
		btnAppend.addActionListener(btnHandler);
		btnClear.addActionListener(btnHandler);
		MouseListener tblClick = new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					JTable target = (JTable) e.getSource();
					String sql = sorter
							.getValueAt(target.getSelectedRow(), 0).toString();
					_editor.setText(sql);
				}
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}
		};
		_table.addMouseListener(tblClick);
		Dimension dim = panel.getPreferredSize();
		// The dialog is 100 pixels wider and taller than the panel's preferred size.
		int h = (int) dim.getHeight() + 100;
		int w = (int) dim.getWidth() + 100;
		dlg.setSize(w, h);
		dlg.setPreferredSize(w, h);
		IdeUtil.centerWindow(Ide.getMainWindow(), dlg);
		dlg.setVisible(true);
	}

	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public synchronized static SqlEditorHistory getInstance() {
		if (_sqlEditorHistory == null) {
			_sqlEditorHistory = new SqlEditorHistory();
		}
		return _sqlEditorHistory;
	}

	/**
	 * Runs only while _model has no columns, so history is read from disk once. A missing or
	 * unreadable file leaves the list empty; a parse error is printed and also leaves it empty.
	 */
	private synchronized void loadModel() {

		if (_model.getColumnCount() == 0) {
			for (int i = 0; i < titles.length; i++) {
				_model.addColumn(titles[i]);
			}
			Document _document = null;
			File sqlHistoryFile = null;
			try {
				sqlHistoryFile = new File(Resource.raptorUser.getAbsolutePath()
						+ File.separator + "SqlHistory.xml");
				DOMParser parser = new DOMParser();
				BufferedReader xml = new BufferedReader(
						new BufferedReader(new InputStreamReader(new FileInputStream(
								sqlHistoryFile), "UTF-8")));
				parser.setPreserveWhitespace(false);
				parser.parse(xml);
				_document = parser.getDocument();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
                // a missing or unreadable history file leaves the list empty
			}
			if (_document != null) {
				Node _root = _document.getFirstChild();
				// Each child of the root element becomes one row in column order SQL, Connection,
				// TimeStamp, Executed.
				NodeList children = _root.getChildNodes();
				for (int i = 0; i < children.getLength(); i++) {
					String sql = XMLHelper.getNodeValue(children.item(i), "SQL");
					String conn = XMLHelper.getNodeValue(children.item(i),
							"Connection");
					String time = XMLHelper.getNodeValue(children.item(i),
							"TimeStamp");
					int nosExecuted = 0;
					// A missing or non-numeric Executed value counts as 0.
					try {
						nosExecuted = Integer.parseInt(XMLHelper.getNodeValue(
								children.item(i), "Executed"));
					} catch (NumberFormatException nfe) {
					}
					java.lang.Object data[] = { sql, conn, time,
							nosExecuted };
					_model.addRow(data);
				}
			}
		}

	}

	/**
	 * Returns the first model index with exactly equal SQL text, case and whitespace included, or
	 * -1.
	 */
	private int isDuplicate(String data) {
		for (int i = 0; i < _model.getRowCount(); i++) {
			if (data.equals((String) _model.getValueAt(i,0))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Goes through toString so the count parses whether the cell holds an Integer or a String.
	 */
	private int sqlTimesExecuted(int index) {
		return Integer.parseInt(_model.getValueAt(index, 3).toString());
	}

	/**
	 * Statements caught by hasPassword are never stored. A repeat of existing SQL text removes the
	 * old row and reinserts it with its count plus one and the new connection and time; e.g. a row
	 * executed 3 times comes back with 4. Each save puts its row at index 0.
	 */
	synchronized public void saveSql(String sql, String conn) {
		if (!hasPassword(sql)) {
			int histCount = 0;
			int executedTimes = 0;
			Object[] data = new Object[0];
			Date now = new Date();
			// Time is stored as text in the default locale's short date and time format.
			DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.SHORT);
			String time = df.format(now);
			int timesExecuted = 1;
			executedTimes = timesExecuted;
			int duplicateIndex = isDuplicate(sql);
			if (duplicateIndex > -1) {
				executedTimes = sqlTimesExecuted(duplicateIndex) + 1;
				_model.removeRow(duplicateIndex);
				data = new Object[]{sql, conn, time, (Object)executedTimes};
			} else {
				data = new Object[]{sql, conn, time, (Object)timesExecuted };
			}

			// Capacity comes from the raptor.historysize system property, 500 when unset; a
			// non-numeric value makes parseInt throw.
			String HistSize = System.getProperty("raptor.historysize");
			if (HistSize == null) {
				histCount = 500;
			} else {
				histCount = Integer.parseInt(HistSize);
			}
			// At capacity the last model row is dropped before the new row goes in at index 0.
			if (_model.getRowCount() >= histCount) {
				_model.removeRow(_model.getRowCount() - 1);
				_model.insertRow(0, data);
			} else {
				_model.insertRow(0, data);
			}

			_model.fireTableDataChanged();
			writeTable();
		}
	}

	private boolean hasPassword(String sql) {
		if (hasTokens(sql)) {
			return true;
		}
		return false;
	}

	/**
	 * Splits the trimmed text on single whitespace characters, so runs of spaces give empty
	 * tokens. Flags create database link, connect or alter user as the leading words, or any
	 * "identified by" pair. Text of fewer than three tokens is never flagged.
	 */
	private boolean hasTokens(String command) {
		String[] stringArray = command.trim().split("[ \t\n\r]");
		if (stringArray != null && stringArray.length > 2) {
			if ((stringArray[0].equalsIgnoreCase("create")
					&& stringArray[1].equalsIgnoreCase("database") && stringArray[2]
					.equalsIgnoreCase("link"))
					|| stringArray[0].equalsIgnoreCase("connect")
					|| (stringArray[0].equalsIgnoreCase("alter") && stringArray[1]
							.equalsIgnoreCase("user"))) {
				return true;
			} else {
				for (int i = 0; i < stringArray.length; i++) {
					if (i > 1
							&& stringArray[i - 1]
									.equalsIgnoreCase("identified")
							&& stringArray[i].equalsIgnoreCase("by")) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Overwrites the history file in UTF-8. On an I/O error a dialog names the file, the error
	 * goes to stderr, and the in-memory history is kept.
	 */
	private void writeTable() {

		try {
			OutputStream fout = new FileOutputStream(file);
			java.io.OutputStream bout = new BufferedOutputStream(fout);
			java.io.OutputStreamWriter out = new java.io.OutputStreamWriter(
					bout, "UTF-8");
			XMLFormatter formatter = null;
			formatter = (XMLFormatter) FormatRegistry.getFormatter("XML");
			formatter.setJTable(_table);
			formatter.setOutWriter(out);
			formatter.setResult(false);
			formatter.print();
			out.close();
		} catch (IOException io) {
			MessageDialog.information(Ide.getMainWindow(),
					"Could Not Create File", file.getName(), null);
			System.err.println(io);
		}
	}
}
