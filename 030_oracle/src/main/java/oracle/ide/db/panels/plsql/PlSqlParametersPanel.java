/*
 * Shows the parameters of a PL/SQL subprogram in a single-selection table backed by a ParamsModel,
 * with add, remove, up and down buttons on the right. onEntry pulls the provider, object and
 * verifier from the traversal context and loads the model, flagging whether the object is a
 * Function; onExit hands the model's rows back to the object through the verifier. One
 * PanelListener serves the table selection and all four buttons: selection changes ask the model
 * which buttons to enable, and button presses call the model with the selected row. The
 * constructor must create every field before jbInit wires them together.
 */
package oracle.ide.db.panels.plsql;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import oracle.ide.controls.NonNullableComboBoxModel;
import oracle.ide.db.DBIcons;
import oracle.ide.db.UIArb;
import oracle.ide.db.panels.BaseInfoPanel;
import oracle.ide.db.util.DBObjectRenderer;
import oracle.ide.db.verifiers.PlSqlParametersVerifier;
import oracle.ide.db.verifiers.Verifier;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.resource.ComponentArb;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DeclarativePlSql;
import oracle.javatools.db.Function;
import oracle.javatools.db.PlSqlParameter;

/**
 * Panel for editing the parameters of a PL/SQL subprogram.
 */
public class PlSqlParametersPanel extends BaseInfoPanel {
    private JButton btnAdd;
    private JButton btnRemove;
    private JButton btnUp;
    private JButton btnDown;
    private JScrollPane scrParams;
    private JTable tblParams;

    /*-----------------------------------------------------------------------
    |                             Fields
    +----------------------------------------------------------------------*/
    private DBObjectRenderer       _renderer;
    /**
     * Choices for the Mode column editor: every PlSqlParameter.Mode constant, followed by one
     * extra entry added in jbInit.
     */
    private NonNullableComboBoxModel _mdlMode;
    /**
     * Suggested types for the Type column; its combo box is editable, so a user may type a type
     * that is not listed.
     */
    private DefaultComboBoxModel   _mdlType;
    /**
     * Hand-built column model whose TableColumn indexes 0 to 3 bind each view column to the same
     * model column of ParamsModel, so the two must agree on column order.
     */
    private TableColumnModel       _mdlCols;
    private ParamsModel            _mdlParams;
    /**
     * A single instance is registered as the table's selection listener and as the action listener
     * of all four buttons.
     */
    private PanelListener          _listener;

    /**
     * Action commands let the shared listener tell the four buttons apart in actionPerformed.
     */
    private static final String ADD_CMD = "ADD";
    private static final String REMOVE_CMD = "REMOVE";
    private static final String UP_CMD = "UP";
    private static final String DOWN_CMD = "DOWN";

    /**
     * Creates every component and model; jbInit dereferences all of them, so this has to run
     * first.
     */
    private void initFields() {
        btnAdd = new JButton();
        btnRemove = new JButton();
        btnUp = new JButton();
        btnDown = new JButton();
        scrParams = new JScrollPane();
        tblParams = new JTable();

        _mdlMode = new NonNullableComboBoxModel();
        _mdlType = new DefaultComboBoxModel();
        _mdlCols = new DefaultTableColumnModel();
        _mdlParams = new ParamsModel();
        _listener = new PanelListener();
    }

    /*-----------------------------------------------------------------------
    |                              Methods
    +----------------------------------------------------------------------*/
    /**
     * Default constructor; calls GUI layout initialization method.
     */
    @SuppressWarnings("this-escape")
    public PlSqlParametersPanel() {
        initFields();
        try {
            jbInit();
        } catch (Exception e) {
            // Layout failures are printed rather than rethrown, so construction still succeeds but
            // the panel may be only partly built.
            e.printStackTrace();
        }
    }

    @Override
    public void onEntry(TraversableContext traversableContext) {
        // Each lookup result is cast directly, so the context must hold these keys with compatible
        // types or a ClassCastException is thrown; the Function check tells the model whether the
        // object is a function.
        init((DBObjectProvider)traversableContext.find("DBObjectProvider"),
             (DeclarativePlSql)traversableContext.find("NewObject"),
             (Verifier)traversableContext.find("SchemaObjectInfoVerifier"));
    }

    @Override
    public void onExit(TraversableContext traversableContext) throws TraversalException {
        // The same verifier key is cast here to the narrower PlSqlParametersVerifier; a
        // TraversalException from the model's commit propagates to the caller.
        commit((DeclarativePlSql)traversableContext.find("NewObject"),
               (PlSqlParametersVerifier)traversableContext.find("SchemaObjectInfoVerifier"));
    }

    protected void init(final DBObjectProvider prov, final DeclarativePlSql plsql, final Verifier ver) {
        super.init(prov, ver);
        // Runs after the base class has taken the provider and verifier, so the model loads from a
        // panel already bound to that provider.
        _mdlParams.init(prov, plsql, (plsql instanceof Function));
    }

    protected void commit(final DeclarativePlSql plsql, final PlSqlParametersVerifier verifier) throws TraversalException {
        _mdlParams.commit(plsql, verifier);
    }

    /**
     * Component initialization.
     *
     * @throws java.lang.Exception
     */
    private void jbInit() throws Exception {
        // Column 0 shows the parameter name through _renderer and has no custom editor.
        TableColumn col = new TableColumn(0);
        col.setHeaderValue("Name");
        col.setCellRenderer(_renderer);
        _mdlCols.addColumn(col);

        _mdlType.addElement("VARCHAR2");
        _mdlType.addElement("NUMBER");
        _mdlType.addElement("DATE");
        _mdlType.addElement("CLOB");
        _mdlType.addElement("BLOB");

        col = new TableColumn(1);
        col.setHeaderValue("Type");
        // An editable combo box lets the cell accept any typed value as well as the listed types.
        JComboBox cmbType = new JComboBox(_mdlType);
        cmbType.setEditable(true);
        col.setCellEditor(new DefaultCellEditor(cmbType));
        _mdlCols.addColumn(col);

        // Adds one entry per Mode constant in declaration order.
        PlSqlParameter.Mode[] modes = PlSqlParameter.Mode.values();
        for (int i = 0; i < modes.length; i++) {
            PlSqlParameter.Mode mode = modes[i];
            _mdlMode.addElement(mode);
        }
        _mdlMode.addElement("");

        col = new TableColumn(2);
        col.setHeaderValue("Mode");
        col.setCellEditor(new DefaultCellEditor(new JComboBox(_mdlMode)));
        _mdlCols.addColumn(col);

        col = new TableColumn(3);
        col.setHeaderValue("Default Value");
        _mdlCols.addColumn(col);

        // The model is set before the column model so that the hand-built _mdlCols replaces
        // whatever columns setModel created from the data model.
        tblParams.setModel(_mdlParams);
        tblParams.setColumnModel(_mdlCols);
        tblParams.getSelectionModel().addListSelectionListener(_listener);

        setLayout(new BorderLayout());

        // One preferred size is shared by all four buttons so they line up in the button column.
        Dimension size = new Dimension(28, 25);
        btnUp.setPreferredSize(size);
        btnUp.setIcon(ComponentArb.getIcon(0));
        btnUp.setDisabledIcon(ComponentArb.getIcon(2));
        DBObjectRenderer.setToolTipText(btnUp, UIArb.getString(434));
        btnUp.setActionCommand(UP_CMD);
        btnUp.addActionListener(_listener);
        // Up, down and remove start disabled because no row is selected yet; add stays enabled so
        // the first parameter can be created.
        btnUp.setEnabled(false);

        btnDown.setPreferredSize(size);
        btnDown.setIcon(ComponentArb.getIcon(1));
        btnDown.setDisabledIcon(ComponentArb.getIcon(3));
        DBObjectRenderer.setToolTipText(btnDown, UIArb.getString(435));
        btnDown.setActionCommand(DOWN_CMD);
        btnDown.addActionListener(_listener);
        btnDown.setEnabled(false);

        btnAdd.setPreferredSize(size);
        btnAdd.setIcon(DBIcons.getIcon(0));
        DBObjectRenderer.setToolTipText(btnAdd, UIArb.getString(432));
        btnAdd.setActionCommand(ADD_CMD);
        btnAdd.addActionListener(_listener);

        btnRemove.setPreferredSize(size);
        btnRemove.setIcon(DBIcons.getIcon(1));
        DBObjectRenderer.setToolTipText(btnRemove, UIArb.getString(433));
        btnRemove.setActionCommand(REMOVE_CMD);
        btnRemove.setEnabled(false);
        btnRemove.addActionListener(_listener);

        // Buttons occupy grid rows 1 to 4 of a single column; the larger top inset before btnUp
        // separates the add/remove pair from the move pair.
        JPanel pnlButtons = new JPanel(new GridBagLayout());
        pnlButtons.add(btnAdd,
                       new GridBagConstraints(0,
                                              1,
                                              1,
                                              1,
                                              0.0,
                                              0.0,
                                              GridBagConstraints.NORTH,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 0, 0, 0),
                                              0,
                                              0));
        pnlButtons.add(btnRemove,
                       new GridBagConstraints(0,
                                              2,
                                              1,
                                              1,
                                              0.0,
                                              0.0,
                                              GridBagConstraints.NORTH,
                                              GridBagConstraints.NONE,
                                              new Insets(5, 0, 0, 0),
                                              0,
                                              0));
        pnlButtons.add(btnUp,
                       new GridBagConstraints(0,
                                              3,
                                              1,
                                              1,
                                              0.0,
                                              0.0,
                                              GridBagConstraints.NORTH,
                                              GridBagConstraints.NONE,
                                              new Insets(15, 0, 0, 0),
                                              0,
                                              0));
        // Only btnDown has a vertical weight of 1.0, so it absorbs all spare height and, with the
        // NORTH anchor, keeps the four buttons packed at the top.
        pnlButtons.add(btnDown,
                       new GridBagConstraints(0,
                                              4,
                                              1,
                                              1,
                                              0.0,
                                              1.0,
                                              GridBagConstraints.NORTH,
                                              GridBagConstraints.NONE,
                                              new Insets(5, 0, 0, 0),
                                              0,
                                              0));

        add(pnlButtons, BorderLayout.EAST);

        // Single selection lets getSelectedRow stand for the one row every button acts on.
        tblParams.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scrParams.getViewport().add(tblParams, null);
        add(scrParams, BorderLayout.CENTER);
    }

    private class PanelListener
        implements ActionListener, ListSelectionListener {
        /**
         * getSelectedRow returns -1 when nothing is selected, and the model's can* checks receive
         * that -1 directly, so they decide the enabled state for the empty selection as well.
         */
        public void valueChanged(ListSelectionEvent e) {
            int row = tblParams.getSelectedRow();

            updateButtons(row);
        }

        private void updateButtons(int row) {
            btnRemove.setEnabled(_mdlParams.canRemoveRow(row));
            btnUp.setEnabled(_mdlParams.canMoveRowUp(row));
            btnDown.setEnabled(_mdlParams.canMoveRowDown(row));
        }

        /**
         * Add inserts relative to the selected row when there is one, and otherwise calls the
         * no-argument addParameter. Remove, up and down pass the selected row unchecked and depend
         * on updateButtons having disabled the button whenever the model rejects that row.
         */
        public void actionPerformed(ActionEvent e) {
            int sel = tblParams.getSelectedRow();
            String cmd = e.getActionCommand();

            if (ADD_CMD.equals(cmd)) {
                if (sel >= 0) {
                    _mdlParams.addParameter(sel);
                }
                else {
                    _mdlParams.addParameter();
                }
            }
            else if (REMOVE_CMD.equals(cmd)) {
                _mdlParams.removeParameter(sel);
            }
            else if (UP_CMD.equals(cmd)) {
                _mdlParams.moveUp(sel);
            }
            else if (DOWN_CMD.equals(cmd)) {
                _mdlParams.moveDown(sel);
            }
        }
    }
}
