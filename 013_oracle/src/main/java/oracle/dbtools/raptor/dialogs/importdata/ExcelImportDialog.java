/*
 * Previews a sheet of an HSSF workbook in a read-only sortable table and lets the user map its
 * columns through an ExcelTabPanel before inserting. displayExcelDialog builds a worksheet
 * selector, a header-row checkbox, the preview table and the tab panel. The selector and checkbox
 * listeners rebuild the shared _model through populateModel and then re-feed the tab panel. The
 * Insert button takes the DML statements the tab panel generates, checks them, and runs
 * ExcelImportUtil.insertExcelFromModel inside a cancelable progress runnable. Insert after a
 * normal return, or Cancel, disposes the dialog and clears the workbook field. currentSheet and
 * _header hold the selection that both listeners read.
 */
package oracle.dbtools.raptor.dialogs.importdata;

import java.awt.ComponentOrientation;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.controls.cellrenderers.DefaultCellRenderer;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.TableSorter;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.Ide;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.help.HelpSystem;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelImportDialog {
    /**
     * Replaced, not cleared, on every populateModel call; sorter is re-pointed at each new model,
     * so the JTable built over sorter always shows the latest sheet.
     */
    private DefaultTableModel _model = new DefaultTableModel();
    private TableSorter sorter = new TableSorter(_model);
    private JEWTDialog dlg;

    private HSSFWorkbook _workbook;
    private HSSFSheet currentSheet;
    private JTable _table;
    private DBObject _dbObject;
    private JButton _btnInsert;
    private JButton _btnCancel;
    /**
     * Mirrors the header-row checkbox; starts true to match the checkbox's initial selected state,
     * and only the checkbox listener changes it.
     */
    private boolean _header = true;

    /**
     * Created partway through displayExcelDialog, after the listeners that use it are registered;
     * those listeners run on user input once the dialog is visible.
     */
    private ExcelTabPanel tabPanel;

    /**
     * Builds and shows the dialog for workbook; dbobject names the target table, and when it is
     * null the title switches to table creation and the ExcelTabPanel is built without a target.
     * setVisible is the last step, so every listener and the tab panel are wired before the user
     * can act.
     */
    public void displayExcelDialog(HSSFWorkbook workbook, final DBObject dbobject) {
        _workbook = workbook;
        setCurrentSheet(_workbook.getSheetAt(0));
        _dbObject = dbobject;

        GridBagLayout topPanelLayout = new GridBagLayout();
        JPanel topPanel = new JPanel(topPanelLayout);
        JLabel worksheetLabel = new JLabel();
        worksheetLabel.setText(Translate.translate("Worksheet"));
        GridBagConstraints worksheetLabelConstraints = new GridBagConstraints();
        worksheetLabelConstraints.insets = new Insets(5, 25, 5, 5);
        worksheetLabelConstraints.gridy = 0;
        worksheetLabelConstraints.gridx = 0;
        topPanel.add(worksheetLabel, worksheetLabelConstraints);
        final JComboBox comboBox =
            new JComboBox<Object>(ExcelHelper.getSheetNames(workbook));
        // A newly built combo box selects its first item, so this resolves to sheet 0 again.
        setCurrentSheet(_workbook.getSheetAt(comboBox.getSelectedIndex()));
        GridBagConstraints worksheetSelectorConstraints = new GridBagConstraints();
        worksheetSelectorConstraints.weightx = 8;
        worksheetSelectorConstraints.fill = GridBagConstraints.HORIZONTAL;
        worksheetSelectorConstraints.insets = new Insets(5, 5, 5, 5);
        worksheetSelectorConstraints.gridy = 0;
        worksheetSelectorConstraints.gridx = 1;
        topPanel.add(comboBox, worksheetSelectorConstraints);

        final JCheckBox headerRowCheckBox = new JCheckBox();
        headerRowCheckBox.setSelected(true);
        headerRowCheckBox.setText(Translate.translate("Header row?"));
        GridBagConstraints worksheetHeaderConstraints = new GridBagConstraints();
        worksheetHeaderConstraints.insets = new Insets(0, 5, 0, 25);
        worksheetHeaderConstraints.gridy = 0;
        worksheetHeaderConstraints.gridx = 2;
        topPanel.add(headerRowCheckBox, worksheetHeaderConstraints);
        // ts keeps the previous sheet so the tab panel is refilled only when a different sheet was
        // chosen; the preview model is rebuilt on every selection event.
        comboBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {

                    HSSFSheet ts = getCurrentSheet();
                    setCurrentSheet(_workbook.getSheetAt(comboBox.getSelectedIndex()));
                    populateModel(getCurrentSheet(), is_header());
                    if (!ts.equals(getCurrentSheet())) {
                        tabPanel.populateShuttle(_workbook, getCurrentSheet(),
                                                 _model);
                        tabPanel.setWorkSheet(getCurrentSheet());
                    }
                }
            });

        // Toggling the header changes where column names come from: with a header the shuttle is
        // refilled from the sheet and model, without one from the model and table holding the
        // generated ColumnN names. refreshAndReset runs last, after the worksheet is set.
        headerRowCheckBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    set_header(headerRowCheckBox.isSelected());
                    populateModel(getCurrentSheet(), is_header());
                    if (is_header()) {
                        tabPanel.populateShuttle(_workbook, getCurrentSheet(),
                                                 _model);
                    } else {
                        tabPanel.populateShuttle(_model, _table);
                    }
                    tabPanel.setWorkSheet(getCurrentSheet());
                    tabPanel.refreshAndReset();
                }
            });

        // The checkbox starts selected, so the first preview treats row 0 as column names.
        populateModel(workbook.getSheetAt(0), headerRowCheckBox.isSelected());
        _model.fireTableDataChanged();
        // The table wraps sorter rather than _model, so swapping _model in populateModel only
        // needs sorter.setTableModel to reach the view.
        _table = new JTable(sorter);
        sorter.setTableHeader(_table.getTableHeader());
        // The preview and its header are disabled, so the table is display only.
        _table.setEnabled(false);
        // With auto-resize off, columns keep their own widths and a wide sheet scrolls through the
        // always-visible horizontal bar.
        _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        _table.setDefaultRenderer(Object.class,
                                  new DefaultCellRenderer());
        sorter.getTableHeader().setEnabled(false);
        JPanel dataPanel = new JPanel();
        dataPanel.setLayout(new GridBagLayout());
        final JScrollPane sp = new JScrollPane(_table, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
                                         ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        GridBagConstraints dpaneConstraints = new GridBagConstraints();
        dpaneConstraints.fill = GridBagConstraints.HORIZONTAL;
        dpaneConstraints.weightx = 1;
        dpaneConstraints.ipady = 80;
        dpaneConstraints.gridx = 0;
        dpaneConstraints.gridy = 1;


        dataPanel.add(sp, dpaneConstraints);
        dataPanel.setBorder(BorderFactory.createTitledBorder("Data Preview"));
        JPanel mainPanel = new JPanel();
        mainPanel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        mainPanel.setLayout(new GridBagLayout());
        String title = "";
        if (_dbObject == null)
            title = Translate.translate("Create table from Excel");
        else
            title = Translate.translate("Excel Import into " + _dbObject.getObjectName());
        GridBagConstraints dataPanelConstraints = new GridBagConstraints();
        dataPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        dataPanelConstraints.gridx = 0;
        dataPanelConstraints.gridy = 1;
        dataPanelConstraints.weightx = 1;
        mainPanel.add(dataPanel, dataPanelConstraints);
        GridBagConstraints topPanelConstraints = new GridBagConstraints();
        topPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        topPanelConstraints.gridx = 0;
        topPanelConstraints.gridy = 0;
        mainPanel.add(topPanel, topPanelConstraints);
        // The tab panel sits in grid row 3 and is the only child with vertical weight, so it
        // absorbs extra dialog height while the top panel and preview keep their preferred
        // heights.
        GridBagConstraints shuttleConstraints2 = new GridBagConstraints();
        shuttleConstraints2.fill = GridBagConstraints.BOTH;
        shuttleConstraints2.weightx = 1.0;
        shuttleConstraints2.weighty = 2.0;
        shuttleConstraints2.gridx = 0;
        shuttleConstraints2.gridy = 3;
        // Both constructors are used: the DBObject one when importing into an existing table, the
        // no-argument one when no target was passed.
        if (_dbObject != null)
            tabPanel =
                    new ExcelTabPanel(_dbObject);
        else
            tabPanel =
                    new ExcelTabPanel();

        // Filled after the first populateModel so the shuttle sees the header-derived model; the
        // worksheet is set before refreshExcelColumnPositions runs.
        tabPanel.populateShuttle(_workbook, getCurrentSheet(), _model);
        tabPanel.setTabPlacement(SwingConstants.TOP);
        tabPanel.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
        tabPanel.setWorkSheet(getCurrentSheet());
        tabPanel.refreshExcelColumnPositions();
        mainPanel.add(tabPanel, shuttleConstraints2);
        dlg =
OnePageWizardDialogFactory.createJEWTDialog(mainPanel, null, title, 4);
        
        HelpSystem.getHelpSystem().registerTopic(mainPanel, "f1_excelimport_html");
        
        // Insert and Cancel are custom buttons sharing one handler that branches on the event
        // source.
        _btnInsert = new JButton("Insert");
        _btnCancel = new JButton("Cancel");
        dlg.addCustomButton(_btnInsert);
        dlg.addCustomButton(_btnCancel);

        ActionListener btnHandler = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object src = e.getSource();
                if (src.equals(_btnInsert)) {
                    ArrayList<String> dml = tabPanel.getDML();
                    // A first statement containing the placeholder text Choose Data Type means a
                    // column still has no type mapping, so the insert is refused; only the first
                    // statement is checked.
                    if (dml != null && dml.size() > 0  && dml.get(0).contains("Choose Data Type")) {
                        MessageDialog.information(Ide.getMainWindow(),
                                                  "Ensure XLS columns are matched to " +
                                                  _dbObject.getObjectName() +
                                                  " table columns",
                                                  "Data Type Selection Error",
                                                  null);
                    } else if (!tabPanel.isFormatEntered()) {

                        // Reached when every statement has a type but the tab panel reports a DATE
                        // or TIMESTAMP column without a format.
                        MessageDialog.information(Ide.getMainWindow(),
                                                  "Ensure format is entered for datatypes 'DATE' and 'TIMESTAMP' on data type pane",
                                                  "Data Type Selection Error",
                                                  null);

                    } else {
                    ProgressRunnable runner = new ProgressRunnable() {
                        @Override
                        protected void doCancel() {
                            // Sets ExcelImportUtil's static flag, which its insert loop checks
                            // before each statement; rows already inserted are then committed.
                            ExcelImportUtil.cancel();
                            super.doCancel();
                        }

                        @Override
                        protected void finish(Object result) {
                            super.finish(result);
                        }

                        // Fetches the DML from the tab panel again rather than reusing the list
                        // checked above; the returned count is the number of statements that
                        // affected no row.
                        protected Object doWork() throws Exception {
                            // perform long running operation here

                            int errors = ExcelImportUtil.insertExcelFromModel(dbobject, tabPanel.getDML());
                            if (errors > 0) {
                                MessageDialog.information(Ide.getMainWindow(),
                                                          "Import had " +
                                                          errors + "errors. Please review Error Log",
                                                          "Excel Import Data Error",
                                                          null);
                            }
                            return null;
                        }
                    };
                    runner.setTitle("Importing Excel" + (dbobject == null ? "" : " into " +
                                    dbobject.getObjectName()));
                    runner.setCancelable(true);


                        try {
                            // Disposing the dialog follows start, so it happens only when start
                            // returns normally; on a ProgressException the message is shown and
                            // the dialog stays open.
                            runner.start(true);
                        } catch (ProgressException pe) {
                            pe.printStackTrace();
                            MessageDialog.information(Ide.getMainWindow(),
                                                      String.valueOf(pe.getMessage()),
                                                      "Excel Import Data Error",
                                                      null);
                            return;
                        }
                        dlg.dispose();
                        // Clears this dialog's reference to the loaded workbook once the dialog is
                        // disposed.
                        _workbook = null;
                    }
                } else if (src.equals(_btnCancel)) {
                    dlg.dispose();
                    _workbook = null;
                }
            }
        };
        _btnInsert.addActionListener(btnHandler);
        _btnCancel.addActionListener(btnHandler);

        dlg.setSize(700, 475);
        dlg.setVisible(true);

    }

    /**
     * Renders a cell as preview text: date-formatted numbers as month/day/year without zero
     * padding, other numbers as plain decimals, booleans as true or false, and blank and every
     * other cell type, such as formulas, as an empty string.
     */
    private Object getStringValue(HSSFCell cell) {
        switch (cell.getCellType()) {
        case HSSFCell.CELL_TYPE_NUMERIC:
            double d  = cell.getNumericCellValue();
                         String cellValue = "";
                         if (HSSFDateUtil.isCellDateFormatted(cell)) {
                              // excel stores dates as days after 1.1.1900
                              Calendar cal=Calendar.getInstance();

                             cal.setTime(HSSFDateUtil.getJavaDate(d));
                              cellValue = String.valueOf(cal.get(Calendar.YEAR));
                              // Calendar months are zero-based, hence the +1; the year stored
                              // first is appended last.
                              cellValue = (cal.get(Calendar.MONTH)+1)
                                      + "/"
                                      + cal
                                      .get(Calendar.DAY_OF_MONTH)
                                      + "/"
                                      + cellValue;

                         }
                         else {
                             Double val = cell.getNumericCellValue();
                             // Whole values keep the default pattern without grouping, so 1234.0
                             // prints as 1234. Fractional values switch to #.# with unlimited
                             // fraction digits, so 1234.5678 prints in full instead of being cut
                             // to the default three places.
                             DecimalFormat df = new DecimalFormat();
                             df.setGroupingUsed(false);
                             if (val != Math.round(val)) {
                               df.applyPattern("#.#");
                               df.setMaximumFractionDigits(Integer.MAX_VALUE);
                             }
                             cellValue = df.format(val);
                         }
                         return cellValue;


        case HSSFCell.CELL_TYPE_STRING:
            return cell.getStringCellValue() == null ? "" :
                 cell.getStringCellValue();


        case HSSFCell.CELL_TYPE_BLANK:
            return "";


        case HSSFCell.CELL_TYPE_BOOLEAN:
            if (cell.getBooleanCellValue()) {
                return "true";
            } else {
                return "false";
            }

        default:
            return "";

        }
    }

    /**
     * Builds a fresh model for sheet and points sorter at it. With header, row 0's cells become
     * column names and data starts at row 1; without it, columns are named Column0, Column1 and so
     * on and row 0 is data. Row 0's cell count fixes the column count, and DefaultTableModel drops
     * cells of longer rows beyond it. If row 0 is absent, the model stays with no columns and no
     * rows.
     */
    public void populateModel(HSSFSheet sheet, boolean header) {
        _model =
                new DefaultTableModel();
        sorter.setTableModel(_model);
        int rownum = 0;

        HSSFRow row = null;
        row = sheet.getRow(0);

        if (row != null) {
            // define columns based on header or first row
            if (_model.getColumnCount() == 0 && header) {
                // getLastCellNum is one past the last cell index, so this visits every position up
                // to the last cell, including gaps, which get empty names.
                for (short i = 0; i < row.getLastCellNum(); i++) {
                    if (row.getCell(i) == null) {
                        _model.addColumn("");
                    } else {
                        _model.addColumn(getStringValue(row.getCell(i)));
                    }
                }
                // Skips the header row when copying data.
                rownum = 1;
            } else {
                for (int i = 0; i < row.getLastCellNum(); i++) {
                    int col = i + 1;

                    _model.addColumn("Column" + i);
                }
            }
            // getLastRowNum is a zero-based inclusive index, hence the +1.
            for (int i = rownum; i < sheet.getLastRowNum() + 1; i++) {
                // get the row details
                row = sheet.getRow(i);
                // POI returns null for rows it does not store; an empty row still keeps preview
                // rows aligned with sheet rows.
                if (row == null) {
                    _model.addRow(new Object[0]);
                    continue;
                }
                // store the row data into the model

                Object[] modelRow = new Object[row.getLastCellNum() + 1];

                for (short x = 0; x < row.getLastCellNum(); x++) {

                    if (row.getCell(x) == null) {
                        modelRow[x] = "";
                    } else {
                        modelRow[x] = getStringValue(row.getCell(x));
                    }


                }
                _model.addRow(modelRow);
            }
            // Notifies the sorter, and through it the table, that the whole data set changed.
            _model.fireTableDataChanged();
        }
    }

    public HSSFSheet getCurrentSheet() {
        return currentSheet;
    }

    protected void setCurrentSheet(HSSFSheet sheet) {
        currentSheet = sheet;
    }


    protected boolean is_header() {
        return _header;
    }

    protected void set_header(boolean _header) {
        this._header = _header;
    }


}
