package oracle.ide.db.panels.table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.ewt.text.NumberTextField;
import oracle.ide.db.DBIcons;
import oracle.ide.db.UIArb;
import oracle.ide.db.controls.SchemaPicker;
import oracle.ide.db.util.DBObjectRenderer;
import oracle.ide.db.verifiers.table.IndexInfoVerifier;
import oracle.ide.panels.TraversalException;
import oracle.ide.resource.ComponentArb;
import oracle.ide.util.Assert;
import oracle.ide.util.ResourceUtils;
import oracle.ide.wizard.WizardCallbacks;
import oracle.javatools.db.Column;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Database;
import oracle.javatools.db.Index;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Table;
import oracle.javatools.db.UniqueConstraint;
import oracle.javatools.db.ViewColumn;
import oracle.javatools.db.ora.Indextype;
import oracle.javatools.db.ora.NameBasedRefID;
import oracle.javatools.db.ora.OracleIndexBuilder;
import oracle.javatools.db.sql.IndexObject;
import oracle.javatools.db.sql.ParserUtils;
import oracle.javatools.db.sql.SQLFragment;
import oracle.javatools.db.sql.SimpleSQLFragment;
import oracle.javatools.util.ModelUtil;

/**
 * Provides a view for editing an {@link Index}. This class can be encapsulated
 * within a panel or used independently.
 *
 */
public class IndexEditorPanel extends JPanel
						      implements ItemListener, DocumentListener, 
						                 ListDataListener, ActionListener
{
	/**
	 * Stack of action names in progress, newest at index 0, used only by the log methods.
	 */
	private ArrayList m_whatsHappening;
	private JLabel m_lblIndexName;
	JLabel m_lblIndexType;
	private JLabel m_lblColExprs;
	private JList m_lstColExprs;
	// add, remove, up, down
	private JButton m_btnAddColExpr;
	private JButton m_btnRemoveColExpr;
	private JButton m_btnUpColExpr;
	private JButton m_btnDownColExpr;
	private DefaultListModel m_mdlColExprs;
	private ListSelectionListener m_mdlColExprsListSelectionListener;
	private DefaultComboBoxModel m_mdlCmbColExpr;
	private JTextField m_fldName;
	// ColExpr
	private JLabel m_lblColExpr;
	private JComboBox m_cmbColExpr;
	// Asc
	private JComboBox m_cmbCol;
	private JLabel m_lblAsc;
	private JComboBox m_cmbAsc;
	private DBObjectProvider m_prov;
	private Table m_table;
	/**
	 * Baseline for verifyIndex; null while creating a new index.
	 */
	private Index m_oldIndex;
	private Index m_index;
	private boolean m_isNewIndex;
	private IndexInfoVerifier m_verifier;
	private JRadioButton m_rdbNormal;
	private JRadioButton m_rdbDomain;
	private JRadioButton m_rdbNonUnique;
	private JRadioButton m_rdbUnique;
	private JRadioButton m_rdbBitmap;
    private JRadioButton m_rdbParallel;
    private JRadioButton m_rdbNoParallel;
    private JLabel m_lblParallelDegree;
    private NumberField m_txtParallelDegree;
	private JPanel m_pnlNormal;
	private JLabel m_lblCol;
	private JPanel m_pnlDomain;
	private JPanel m_pnlIndextype;
	private JComboBox m_cmbIndextype;
	private SchemaPicker m_cmbIndextypeSchema;
	private JLabel m_lblIndextypeParameters;
	private JTextArea m_txtIndextypeParameters;
	private JLabel m_lblIndextypeStatus;
	private JTextField m_txtIndextypeStatus;
	/**
	 * Shared by the Normal and Domain panels so whichever is shown takes the same grid cell.
	 */
	private GridBagConstraints m_gbcNormalDomain;
	// Used to enable/disable the wizard buttons
	WizardCallbacks m_callbacks;
	private Table m_originalTable;

	// "what's happening" keywords, used for debugging
	private static String WH_ADD_A_COLUMN_EXPRESSION = "Add a column expression";
	private static String WH_REMOVE_A_COLUMN_EXPRESSION = "Remove a column expression";
	private static String WH_MOVE_A_COLUMN_EXPRESSION_UP = "Move a column expression up";
	private static String WH_MOVE_A_COLUMN_EXPRESSION_DOWN = "Move a column expression down";
	private static String WH_EDIT_COLUMN_EXPRESSION = "Edit column Expression";
	private static String WH_CHANGE_COLEXPR_SELECTION = "Change column expression selection";
	private static String WH_SET_ASC_DESC = "Set the column expression order";

	/**
	 * Object-type filter passed to listObjects when listing indextypes.
	 */
	private static final String[] INDEXTYPES = { "INDEXTYPE" };
    // All NoParallel cases have no parallel degree, or degree=1
    private static final int NOPARALLEL = 1;
    /**
     * Parallel without an explicit degree, stored when the degree field is empty.
     */
    private static final int PARALLEL_DEFAULT = 0;
	
	// Initialize all fields (GUI components and data structures, others).
	private void initFields()
	{
		// Data and other non-GUI fields
		m_whatsHappening = new ArrayList();

		// Index Information
		m_lblIndexName = new JLabel();
		m_lblIndexType = new JLabel(UIArb.getString(256));
		m_lblColExprs = new JLabel();
		m_lstColExprs = new JList();
	    m_btnAddColExpr = new JButton();
	    m_btnRemoveColExpr = new JButton();
	    m_btnUpColExpr = new JButton();
	    m_btnDownColExpr = new JButton();
	    m_mdlColExprs = new DefaultListModel();
	    m_mdlCmbColExpr = new DefaultComboBoxModel();
		m_lblColExpr = new JLabel();
		m_cmbColExpr = new JComboBox();
		m_cmbCol = new JComboBox();
		m_lblAsc = new JLabel();
		m_cmbAsc = new JComboBox();

	    // Index Type
	    m_rdbNormal = new JRadioButton();
	    m_rdbDomain = new JRadioButton();
	    // Index Uniqueness
	    m_rdbNonUnique = new JRadioButton();
	    m_rdbUnique = new JRadioButton();
	    m_rdbBitmap = new JRadioButton();
        // Index Parallel
        m_rdbParallel = new JRadioButton();
        m_rdbNoParallel = new JRadioButton();
        m_lblParallelDegree = new JLabel();
        m_txtParallelDegree = new NumberField();

		// UI for Domain Index
		m_lblCol = new JLabel();
	    m_cmbIndextype = new JComboBox();
	    m_cmbIndextypeSchema = new SchemaPicker();
	    m_lblIndextypeParameters = new JLabel();
	    m_txtIndextypeParameters = new JTextArea();
		m_lblIndextypeStatus = new JLabel();
		m_txtIndextypeStatus = new JTextField();
	}

	public IndexEditorPanel()
	{
		this(true);
	}

	/**
	 * Without the name field, m_fldName stays null, and every name-related step checks for that.
	 */
	public IndexEditorPanel(boolean incNameField)
	{
		initFields();

		// Add radio buttons for the index type selection (Normal or Domain)
		ResourceUtils.resButton(m_rdbNormal, UIArb.getString(257));
		ResourceUtils.resButton(m_rdbDomain, UIArb.getString(258));
		// Ensure that the index type radio buttons only allow one selection.
		ButtonGroup bgNormal = new ButtonGroup();
		bgNormal.add(m_rdbNormal);
		bgNormal.add(m_rdbDomain);
		// Make sure we're notified when a new index type is selected.
		m_rdbNormal.addActionListener(this);
		m_rdbDomain.addActionListener(this);

		// Add radio buttons to support defining the uniqueness of the index.
		// Accepts the default option, Non Unique
		ResourceUtils.resButton(m_rdbNonUnique, UIArb.getString(261));
		ResourceUtils.resButton(m_rdbUnique, UIArb.getString(262));
		ResourceUtils.resButton(m_rdbBitmap, UIArb.getString(263));
		// Ensure that only one of the index uniqueness may be at a time.
		ButtonGroup bgUniqueness = new ButtonGroup();
		bgUniqueness.add(m_rdbNonUnique);
		bgUniqueness.add(m_rdbUnique);
		bgUniqueness.add(m_rdbBitmap);
		// Non Unique is the initial choice.
		m_rdbNonUnique.setSelected(true);
		// Make sure we're notified when the unique option changes.
		m_rdbNonUnique.addActionListener(this);
		m_rdbUnique.addActionListener(this);
		m_rdbBitmap.addActionListener(this);

		// Add column expressions as a scrollable list, with buttons to
		// add, remove, move up, and move down items within it.
		ResourceUtils.resLabel(m_lblColExprs, m_lstColExprs, UIArb
				.getString(271));
		JScrollPane scrColExprs = new JScrollPane();
		scrColExprs.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		m_lstColExprs.setModel(m_mdlColExprs);
		m_lstColExprs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		Insets margin = new Insets(2, 2, 2, 2);
		m_btnUpColExpr.setMargin(margin);
		m_btnUpColExpr.setIcon(ComponentArb.getIcon(0));
		m_btnUpColExpr.setDisabledIcon(
			ComponentArb.getIcon(2));
		DBObjectRenderer.setToolTipText(m_btnUpColExpr, UIArb
				.getString(434));
		m_btnUpColExpr.addActionListener(this);
		m_btnDownColExpr.setMargin(margin);
		m_btnDownColExpr.setIcon(ComponentArb.getIcon(1));
		m_btnDownColExpr.setDisabledIcon(
			ComponentArb.getIcon(3));
		DBObjectRenderer.setToolTipText(m_btnDownColExpr, UIArb
				.getString(435));
		m_btnDownColExpr.addActionListener(this);
		m_btnAddColExpr.setMargin(margin);
		m_btnAddColExpr.setIcon(DBIcons.getIcon(0));
		DBObjectRenderer.setToolTipText(m_btnAddColExpr, UIArb
				.getString(266));
		m_btnAddColExpr.addActionListener(this);
		m_btnRemoveColExpr.setMargin(margin);
		m_btnRemoveColExpr.setIcon(DBIcons.getIcon(1));
		DBObjectRenderer.setToolTipText(m_btnRemoveColExpr, UIArb
				.getString(267));
		m_btnRemoveColExpr.addActionListener(this);

		// Only add the index name field when requested.
		if (incNameField) {
			m_fldName = new JTextField();
			ResourceUtils.resLabel(m_lblIndexName, m_fldName, UIArb
					.getString(73));
			m_fldName.setColumns(30);
		}

		// Field for selecting the column expression of the index
		ResourceUtils.resLabel(m_lblColExpr, m_cmbColExpr, UIArb.getString(
				272));
		m_cmbColExpr.addItemListener(this);
		m_cmbColExpr.setModel(m_mdlCmbColExpr);
		// Editable so free expressions can be typed besides the listed column names.
		m_cmbColExpr.setEditable(true);

		// Ascending/Descending value for the column expression
		ResourceUtils.resLabel(m_lblAsc, m_cmbAsc, UIArb.getString(273));

		JPanel pnlOrderColExprs = new JPanel(new GridBagLayout());
		pnlOrderColExprs.add(m_btnAddColExpr, new GridBagConstraints(0, 0, 1, 1,
				0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		pnlOrderColExprs.add(m_btnRemoveColExpr, new GridBagConstraints(0, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(5, 0, 0, 0), 0, 0));
		pnlOrderColExprs.add(m_btnUpColExpr, new GridBagConstraints(0, 2, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(5, 0, 0, 0), 0, 0));
		pnlOrderColExprs.add(m_btnDownColExpr, new GridBagConstraints(0, 3, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(5, 0, 0, 0), 0, 0));
		scrColExprs.getViewport().add(m_lstColExprs, null);

		JPanel pnlColExprs = new JPanel(new GridBagLayout());
		pnlColExprs.add(m_lblColExprs,
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		pnlColExprs.add(scrColExprs, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 0, 0,
						0), 0, 0));
		pnlColExprs.add(pnlOrderColExprs, new GridBagConstraints(1, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 5,
						0, 0), 0, 0));
		// Keeps the expression list at least 150 pixels wide.
		pnlColExprs.add(Box.createHorizontalStrut(150), new GridBagConstraints(0, 2,
				1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		JPanel pnlColExpr = new JPanel(new GridBagLayout());
		pnlColExpr.add(m_lblColExpr, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5,
						0), 0, 0));
		pnlColExpr.add(m_cmbColExpr, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,
						0, 0, 0), 0, 0));
		pnlColExpr.add(m_lblAsc, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 12, 5,
						0), 0, 0));
		pnlColExpr.add(m_cmbAsc, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 12, 0, 0), 0, 0));

		// Add the column expression for a Normal Index
		m_pnlNormal = new JPanel(new GridBagLayout());
		m_pnlNormal.add(m_rdbNonUnique, new GridBagConstraints(1, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 15), 0, 0));
		m_pnlNormal.add(m_rdbUnique, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,
						0, 0, 15), 0, 0));
		m_pnlNormal.add(m_rdbBitmap, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,
						0, 0, 0), 0, 0));
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the panel spans the rest of its
		// row.
		m_pnlNormal.add(pnlColExprs, new GridBagConstraints(0, 2, 0, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 0,
						5), 0, 0));
		m_pnlNormal.add(pnlColExpr, new GridBagConstraints(0, 3, 0, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 15, 5, 5), 0, 0));

		// Add the Index creation fields for a Domain Index.
		// The indextype name and parameters fields.
		m_pnlDomain = new JPanel(new GridBagLayout());
		// Add a table column selection field (combo box)
		ResourceUtils.resLabel(m_lblCol, m_cmbCol, UIArb.getString(259));
		m_pnlDomain.add(m_lblCol, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5,
						5), 0, 0));
		m_pnlDomain.add(m_cmbCol, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,
						0, 0, 5), 0, 0));

		m_pnlIndextype = new JPanel(new GridBagLayout());
		m_pnlIndextype.setBorder(BorderFactory.createTitledBorder(UIArb
				.getString(274)));
		// Add a schema selection field
		JLabel lblSchema = new JLabel();
		ResourceUtils.resLabel(lblSchema, m_cmbIndextypeSchema, UIArb
				.getString(275));
		m_pnlIndextype.add(lblSchema, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 12), 0, 0));
		m_pnlIndextype.add(m_cmbIndextypeSchema, new GridBagConstraints(1, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 0, 5), 0, 0));
		// Add an indextype selection field
		JLabel lblIndextypeName = new JLabel();
		ResourceUtils.resLabel(lblIndextypeName, m_cmbIndextype, UIArb
				.getString(276));
		m_pnlIndextype.add(lblIndextypeName, new GridBagConstraints(0, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						5, 5, 12), 0, 0));
		m_pnlIndextype.add(m_cmbIndextype, new GridBagConstraints(1, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 0, 5), 0, 0));
		// Add an indextype parameters field
		ResourceUtils.resLabel(m_lblIndextypeParameters, m_txtIndextypeParameters,
				UIArb.getString(277));
		m_pnlIndextype.add(m_lblIndextypeParameters, new GridBagConstraints(0, 2, 4,
				1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 5), 0, 0));
		m_pnlIndextype.add(new JScrollPane(m_txtIndextypeParameters),
				new GridBagConstraints(0, 3, 4, 1, 1.0, 1.0, GridBagConstraints.WEST,
						GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		// Add the panel which displays all domain index specific fields
		m_pnlDomain.add(m_pnlIndextype, new GridBagConstraints(0, 2, 0, 1, 1.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5,
						0, 0, 0), 0, 0));
		// Add a padding cell below the domain index fields.
		m_pnlDomain.add(Box.createVerticalGlue(), new GridBagConstraints(0, 3, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0), 0, 0));

		// Create the panel Layout
		setLayout(new GridBagLayout());
		if (incNameField) {
			add(m_lblIndexName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5,
							0, 12), 0, 0));
			add(m_fldName, new GridBagConstraints(1, 0, 0, 1, 1.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(5, 0, 0, 5), 0, 0));
		}
		add(m_lblIndexType, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0,
						12), 0, 0));
		add(m_rdbNormal, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						5, 0, 0, 5), 0, 0));
		add(m_rdbDomain, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						5, 0, 0, 5), 0, 0));
		m_gbcNormalDomain = new GridBagConstraints(0, 2, 0, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(5, 0, 0, 0), 0, 0);
		add(m_pnlNormal, m_gbcNormalDomain);

    	// Add parallel radio buttons
	    ResourceUtils.resButton(m_rdbParallel, UIArb.getString(280));
	    ResourceUtils.resButton(m_rdbNoParallel, UIArb.getString(279));
	    add(
	        m_rdbNoParallel,
	        new GridBagConstraints(
	            0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
	            GridBagConstraints.NONE, new Insets(10, 5, 5, 0), 0, 0));
	    add(
	        m_rdbParallel,
	        new GridBagConstraints(
	            1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
	            GridBagConstraints.NONE, new Insets(10, 5, 5, 0), 0, 0));
	    ResourceUtils.resLabel(
	        m_lblParallelDegree, m_txtParallelDegree, UIArb.getString(281));
	    add(
	        m_lblParallelDegree,
	        new GridBagConstraints(
	            2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
	            GridBagConstraints.NONE, new Insets(10, 10, 5, 0), 0, 0));
	    add(
	        m_txtParallelDegree,
	        new GridBagConstraints(
	            3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
	            GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 5), 0, 0));
	    // Ensure that the radio buttons only allow one selection.
	    ButtonGroup bgParallel = new ButtonGroup();
	    bgParallel.add(m_rdbParallel);
	    bgParallel.add(m_rdbNoParallel);
	    // Make sure we're notified when a new parallel option is selected.
	    m_rdbNoParallel.addActionListener(this);
	    m_rdbParallel.addActionListener(this);
	    // The panel starts with No Parallel selected.
	    populateParallel(NOPARALLEL);
	}

	/**
	 * May be called more than once. Old listeners are detached and the data cleared before
	 * anything is repopulated.
	 */
	protected void init(DBObjectProvider prov, Table table, IndexInfoVerifier verifier,
			WizardCallbacks callBacks, Table originalTable, boolean haveIndex)
	{
		m_prov = prov;
		m_table = table;
		m_verifier = verifier;
		m_callbacks = callBacks;
		m_originalTable = originalTable;
		
		// Detaching first keeps repeated init calls from registering this list selection listener
		// twice. It also keeps the clear below from notifying this panel.
		m_lstColExprs.getSelectionModel().removeListSelectionListener(m_mdlColExprsListSelectionListener);
		m_mdlColExprs.removeListDataListener(this);
		m_mdlColExprs.removeAllElements();
		m_index = null;
		m_mdlCmbColExpr.removeAllElements();

		m_mdlColExprsListSelectionListener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent lse) {
				logActionStart(WH_CHANGE_COLEXPR_SELECTION, true);
				updateSelColExpr(m_lstColExprs.getSelectedValue());
				logActionEnd(WH_CHANGE_COLEXPR_SELECTION);
			}
		};

		m_mdlColExprs.addListDataListener(this);
		m_cmbAsc.addActionListener(this);
		m_cmbAsc.setEditable(false);
		// The order items are added only once. Index 0 is the null entry for no order, which
		// bitmap indexes and cleared fields select.
		if (m_cmbAsc.getItemCount() == 0) {
			m_cmbAsc.addItem(null);
			m_cmbAsc.addItem("ASC");
			m_cmbAsc.addItem("DESC");
		}

		m_lstColExprs.getSelectionModel().addListSelectionListener(
				m_mdlColExprsListSelectionListener);
		m_cmbCol.addActionListener(this);
		m_cmbCol.setEditable(false);
		m_cmbIndextype.addActionListener(this);
		m_cmbIndextype.setEditable(false);
		m_cmbIndextypeSchema.addActionListener(this);
		m_cmbIndextypeSchema.setEditable(false);

		// Columns are loaded before the index data so the expression combo already lists them.
		updateTableColumns(table);
		updateIndexData(null);
		updateColExpr(null);
		updateButtons();
		updateListContents(m_mdlColExprs);

		// haveIndex comes from the caller, while the verifier is asked about a null index.
		setFieldEnable(verifier, null, haveIndex);
	}
	
	/**
	 * A null verifier leaves every enabled state as it is. Remove, Up and Down also need at least
	 * one list entry, and the order stays disabled for bitmap indexes.
	 */
	public void setFieldEnable(IndexInfoVerifier verifier, Index index, boolean haveIndex){
		if (verifier != null){
			boolean haveColExpr = m_mdlColExprs.size() > 0;
			if (m_fldName != null){
				m_lblIndexName.setEnabled(haveIndex && verifier.canRenameIndex(index));
				m_fldName.setEnabled(haveIndex && verifier.canRenameIndex(index));
			}
			m_lblIndexType.setEnabled(haveIndex && verifier.canEditDomain(index));
			m_rdbDomain.setEnabled(haveIndex && verifier.canEditDomain(index));
			m_rdbNormal.setEnabled(haveIndex && verifier.canEditDomain(index) );
			m_rdbBitmap.setEnabled(haveIndex && verifier.canEditUniqueness(index));
			m_rdbNonUnique.setEnabled(haveIndex && verifier.canEditUniqueness(index));
			m_rdbUnique.setEnabled(haveIndex && verifier.canEditUniqueness(index));
			m_rdbParallel.setEnabled(haveIndex && verifier.canEditParallel(index));
			m_rdbNoParallel.setEnabled(haveIndex && verifier.canEditParallel(index));
			m_lblColExprs.setEnabled(haveIndex && verifier.canEditIndex(index));
			m_btnAddColExpr.setEnabled(haveIndex && verifier.canEditIndex(index));
			m_btnDownColExpr.setEnabled(haveIndex && haveColExpr && verifier.canEditIndex(index));
			m_btnRemoveColExpr.setEnabled(haveIndex && haveColExpr && verifier.canEditIndex(index));
			m_btnUpColExpr.setEnabled(haveIndex && haveColExpr && verifier.canEditIndex(index));
			m_lblColExpr.setEnabled(haveColExpr && verifier.canEditIndex(index));
			m_cmbColExpr.setEditable(haveColExpr && verifier.canEditIndex(index));
			m_cmbColExpr.setEnabled(haveColExpr && verifier.canEditIndex(index));
			m_lblAsc.setEnabled(haveIndex && verifier.canEditIndex(index) && !m_rdbBitmap.isSelected());
			m_cmbAsc.setEnabled(haveIndex && verifier.canEditIndex(index) && !m_rdbBitmap.isSelected());
			m_lblCol.setEnabled(haveIndex && verifier.canEditIndex(index));
			m_cmbCol.setEnabled(haveIndex && verifier.canEditIndex(index));
		}
	}
	
	// Populate the table columns into the column expression input field
	private void updateTableColumns(Table table)
	{
		// The item listener is detached while the model is refilled. Otherwise each removal and
		// addition would call updateIndexName and overwrite the selected list entry with the
		// combo's changing value.
		m_cmbColExpr.removeItemListener(this);
		m_mdlCmbColExpr.removeAllElements();
		if (table != null) {
			Column[] columns = table.getColumns();
			for (int i = 0; i < columns.length; i++) {
				Column col = columns[i];
				String colName = col.getName();
				// View columns may carry a qualifier, and everything up to the first dot is
				// dropped. For example, "V.ENAME" becomes "ENAME" and "A.B.C" becomes "B.C". Table
				// columns keep their names unchanged.
				if ((Object) col instanceof ViewColumn && colName.contains(".")) {
					colName = colName.substring(colName.indexOf(".") + 1);
				}
				m_mdlCmbColExpr.addElement(colName);
			}
		}
		m_cmbColExpr.addItemListener(this);
	}

	/**
	 * Allows a subclass to customize the name field of the index. The Index
	 * Editor panel provides a default field, which is used to populate the name
	 * of the default index.
	 * 
	 * @return the JTextField which is used to store the name of the Index.
	 */
	public JTextField getNameField()
	{
		return m_fldName;
	}

	/**
	 * Commit any changes that have been made in the panel to the index
	 * provided by setIndex or updateIndexData, and verify the result.
	 * 
	 * @throws TraversalException
	 *             if the index cannot be created with the data in the fields,
	 *             or some other error occurs.
	 */
	public void commit() throws TraversalException
	{
		// With no index loaded, commit does nothing and throws nothing.
		if (m_index != null) {
			TraversalException x = saveIndexAttributes();
			if (x != null) {
				throw x;
			}
			// The typed name goes through the provider's getInternalName, the counterpart of the
			// getExternalName used by populateName.
			if (m_fldName != null) {
				// Set the name of the index from the name field.
				m_index.setName(m_prov.getInternalName(m_fldName.getText()));
			}
			// Any type other than Domain has the domain attributes cleared, so none remain from
			// earlier edits.
			if (m_index.getIndexType() != Index.IndexType.DOMAIN) {
				  	m_index.setDomainIndextype(null);
				 	m_index.setDomainIndextypeOpStatus(null);
				 	m_index.setDomainIndextypeParameters(null);
			}
			if (m_verifier != null) {
				m_verifier.verifyIndex(m_oldIndex, m_index);
			}
		}
	}

	/**
	 * Errors are returned rather than thrown so action handlers can apply the fields without
	 * aborting, while commit throws the returned exception. Returns null when there is no index or
	 * nothing failed.
	 */
	private TraversalException saveIndexAttributes()
	{
		if (m_index != null) {
			IndexObject[] colExprs = null;

			if (m_rdbNormal.isSelected()) {
				// NORMAL is set first and replaced only for Unique or Bitmap, so Non Unique maps
				// to NORMAL.
				m_index.setIndexType(Index.IndexType.NORMAL);
				if (m_rdbUnique.isSelected()) {
					m_index.setIndexType(Index.IndexType.UNIQUE);
				} else if (m_rdbBitmap.isSelected()) {
					m_index.setIndexType(Index.IndexType.BITMAP);
				}

				// The list order is the order of columns in the index.
				colExprs = new IndexObject[m_mdlColExprs.size()];
				for (int i = 0; i < m_mdlColExprs.size(); i++) {
					colExprs[i] = (IndexObject)m_mdlColExprs.getElementAt(i);
				}
			} else {
				m_index.setIndexType(Index.IndexType.DOMAIN);

				// A domain index starts with an OP_STATUS of VALID.
				m_index.setDomainIndextypeOpStatus("VALID");

				// When this error is returned the index is already DOMAIN with status VALID, and
				// no column expression or parallel degree is stored.
				DBObject indextype = (DBObject)m_cmbIndextype.getSelectedItem();
				if (indextype == null) {
					return new TraversalException(UIArb
							.getString(285), m_index.getName());
				}
				m_index.setDomainIndextype(indextype.getID());
				// Blank or whitespace-only parameters are stored as null.
				String parameters = m_txtIndextypeParameters.getText().trim();
				m_index
						.setDomainIndextypeParameters(ModelUtil.hasLength(parameters) ? 
								parameters : null);

				// A domain index always has exactly one column expression: the column chosen in
				// m_cmbCol.
				SimpleSQLFragment ssf = new SimpleSQLFragment((String)m_cmbCol.getSelectedItem());
				colExprs = new IndexObject[] { new IndexObject(ssf) };
			}
			m_index.setColumnExpressions(colExprs);
            // No Parallel stores 1. Parallel with an empty degree field stores 0, the default
            // degree. Otherwise the typed degree is stored, e.g. "4" stores 4.
            if (m_rdbNoParallel.isSelected()) {
                m_index.setParallelDegree(NOPARALLEL);
                } else {
                Number degree = m_txtParallelDegree.getNumber();
                if (degree != null) {
                    m_index.setParallelDegree(degree.intValue());
                } else {
                    m_index.setParallelDegree(PARALLEL_DEFAULT);
                }
            }
		}
		return null;
	}

	/**
	 * Change the index being used by this editor panel, and update the field
	 * contents to reflect the data of this index.
	 * 
	 * <p>
	 * The index provided to this method will <b>not </b> necessarily be the
	 * index provided in the updateIndexData method when this panel is used
	 * within a wizard. However the index passed to this method is the object
	 * which will be committed via the commit() method.
	 * 
	 * @param index
	 *            the index which will be edited
	 */
	public void setIndex(Index index)
	{
		// Only the name and type are refreshed. Uniqueness, column expressions, columns, parallel
		// degree and the baseline kept for verification are left as they were.
		m_index = index;
		if (index != null) {
			populateName(index);
			populateIndexType(index);
		}
	}

	/**
	 * Change the table use to populate the table columns into the column
	 * expression input field.
	 * 
	 * @param table
	 */
	public void setTable(Table table)
	{
		if (table != m_table) {
			this.m_table = table;
			updateTableColumns(table);
		}
	}

	public Index getIndex()
	{
		return m_index;
	}

	/**
	 * Sets the index being edited and updates the data shown in the Index
	 * editor panel. Unless a new index is being created, a copy of the index
	 * is kept for verification on commit.
	 * 
	 * @param index
	 */
	public void updateIndexData(Index index)
	{
		m_index = index;
		if (index == null) {
			if (m_fldName != null) {
				m_fldName.setText("");
				m_fldName.setEnabled(false);
			}
			m_oldIndex = null;
		} else {
			// setNewIndex must be called before this method. For a new index there is no baseline,
			// and verifyIndex receives null as the old index.
			if (m_isNewIndex) {
				m_oldIndex = null;
			} else {
				// The copyTo result is the baseline that commit passes to verifyIndex alongside
				// the edited index.
				m_oldIndex = (Index)index.copyTo(null);
			}
			populateName(index);
		}
		// m_index is assigned above before this call because showing a domain index calls
		// populateDomain(m_index). The index type is populated first so the matching panel is in
		// place before its fields are filled.
		populateIndexType(m_index);
		populateUniqueness(m_index);
		populateColumnExpressions(m_index);
		populateColumns(m_index);
		// No index shows No Parallel.
		populateParallel(m_index != null ? m_index.getParallelDegree() : 
		    NOPARALLEL);

		if (m_fldName != null) {
			m_fldName.requestFocusInWindow();
		}
	}

	/**
	 * Provides a hint to the panel whether it is creating a new index or
	 * editing an existing index.
	 * 
	 * @param val
	 *            whether or not a new index is being created
	 */
	public void setNewIndex(boolean val)
	{
		m_isNewIndex = val;
		// Requires init to have supplied a verifier; a null verifier here throws
		// NullPointerException.
		m_verifier.setEditable(m_isNewIndex);
	}

	// Switch from a Domain Index to a normal index, loading
	// the selected table column into the input field of the
	// column expression.
	private void switchToNormalIndex()
	{
		// Removing a panel that is not shown does nothing, so this can run when Normal is already
		// displayed. validate and repaint are needed for the swapped panel to lay out and appear.
		remove(m_pnlDomain);
		add(m_pnlNormal, m_gbcNormalDomain);
		String column = (String)m_cmbCol.getSelectedItem();
		if (ModelUtil.hasLength(column)) {
			m_cmbColExpr.setSelectedItem(column);
		}
		validate();
		repaint();


	}

	// Switch from a Normal Index to a Domain Index, loading
	// the left most column used in the column expression
	// into the column field in the Domain Index dialog.
	private void switchToDomainIndex()
	{
		remove(m_pnlNormal);
		add(m_pnlDomain, m_gbcNormalDomain);
		// The first name ParserUtils finds in the expression becomes the domain column. Since that
		// combo is not editable, a name not among the table's columns leaves its selection
		// unchanged.
		String colexpr = (String)m_cmbColExpr.getSelectedItem();
		if (ModelUtil.hasLength(colexpr)) {
			ArrayList colNames = new ArrayList(ParserUtils.
					getColumnNames(colexpr));
			if (colNames.size() > 0) {
				m_cmbCol.setSelectedItem(colNames.get(0));
			}

		}
		// populateDomain populates the combo boxes in the Domain Index panel
		populateDomain(m_index);
		validate();
		repaint();
	}

	// Switches the panel between Normal and Domain Index creation.
	private void switchIndexType()
	{
		if (m_rdbNormal.isSelected()) {
			switchToNormalIndex();
		} else if (m_rdbDomain.isSelected()) {
			switchToDomainIndex();
		}
	}

	// Clears and disables the ascending/descending option for bitmap indexes.
	private void switchUnique()
	{
		// A bitmap index takes no order, so the null entry is selected. That fires the combo's
		// action event, which rewrites the selected column expression without an order.
		if (m_rdbBitmap.isSelected()) {
			m_cmbAsc.setSelectedItem(null);
			m_cmbAsc.setEnabled(false);
		} else {
			// Leaving Bitmap re-enables the order only as far as the verifier allows.
			m_cmbAsc.setEnabled(m_verifier.canEditIndex(null));
		}
	}

	/**
	 * Updates the elements of the panel in response to the selection of a
	 * Column Expression from within the Column Expressions list.
	 * 
	 * @param colExpr
	 *            The IndexObject which usage is to be shown.
	 */
	private void updateColExpr(IndexObject colExpr)
	{
		if(colExpr == null) {
			m_cmbColExpr.setSelectedItem("");
			m_lblColExpr.setEnabled(false);
			m_cmbColExpr.setEnabled(false);

			m_cmbAsc.setSelectedItem(null);
			
			m_lblAsc.setEnabled(false);
			m_cmbAsc.setEnabled(false);
		} else {
			// Setting both combos fires their listeners, which call updateIndexName and rebuild
			// the selected entry from the same values. That nested update is why those actions are
			// logged with multipleActionsOK true.
			m_cmbColExpr.setSelectedItem(colExpr.getExpression().getSQLText());
			m_cmbAsc.setSelectedItem(colExpr.getOrder());

			// Without a verifier everything is editable.
			boolean colExprEnable = m_verifier == null ? true : m_verifier.canEditIndex(null);
			m_lblColExpr.setEnabled(colExprEnable);
			m_cmbColExpr.setEnabled(colExprEnable);
			
			// The order stays disabled for bitmap indexes.
			boolean ascEnable = (m_verifier == null ? true : m_verifier.canEditIndex(null)) && !m_rdbBitmap.isSelected();
			m_lblAsc.setEnabled(ascEnable);
			m_cmbAsc.setEnabled(ascEnable);
		}
	}
	
	/**
	 * Updates the UI elements of the panel in response to the selection of an
	 * IndexObject item from within the Column Expressions list. Ensures that
	 * the Move Up/Down and Remove buttons are enabled when necessary. Ensures
	 * that the new index is displayed within this panel.
	 * 
	 * @param sel
	 *            The IndexObject which usage is to be shown.
	 */
	private void updateSelColExpr(Object sel)
	{
		if (sel != null) {
			m_lstColExprs.setSelectedValue(sel, true);
			updateColExpr((IndexObject) sel);
		}
		updateButtons();
	}
	
	// Calculates the enabled state of the Remove, Move Up/Down buttons, based on
	// the current selected items.
	public void updateButtons()
	{
		boolean removeColExprEnabled = false;
		boolean upEnabled = false;
		boolean downEnabled = false;
		// Up is enabled only when an entry exists above the selection, and Down only when one
		// exists below. With no selection, or an entry without SQL text, Remove, Up and Down are
		// all disabled.
		int selColExprs = m_lstColExprs.getSelectedIndex();
		IndexObject io = selColExprs == -1 ? null : (IndexObject)m_mdlColExprs.get(selColExprs);
		
		SQLFragment sf = io == null ? null : io.getExpression();
		String colExpr = sf == null ? null : sf.getSQLText();
		
		if (colExpr != null) {
			// The up/down buttons are disabled if there is no item above/below
			// the selected one.
			removeColExprEnabled = true;
			IndexObject above = (selColExprs > 0) ? 
					(IndexObject)m_mdlColExprs.get(selColExprs - 1) : null;
			IndexObject below = (selColExprs < m_mdlColExprs.getSize() - 1) ?
					(IndexObject)m_mdlColExprs.get(selColExprs + 1) : null;
			upEnabled = (above == null) ? false : true;
			downEnabled = (below == null) ? false : true;
		}

		// All four buttons stay disabled without an index or a verifier. Add does not depend on
		// the selection but also needs canAddIndexEntry.
		m_btnRemoveColExpr.setEnabled(m_index != null && m_verifier != null &&
				removeColExprEnabled &&	m_verifier.canEditIndex(m_index));
		m_btnAddColExpr.setEnabled(m_index != null && m_verifier != null &&
				m_verifier.canEditIndex(m_index) && m_verifier.canAddIndexEntry(m_index));
		m_btnUpColExpr.setEnabled(m_index != null && m_verifier != null &&
				upEnabled && m_verifier.canEditIndex(m_index));
		m_btnDownColExpr.setEnabled(m_index != null && m_verifier != null
				&& downEnabled && m_verifier.canEditIndex(m_index));
	}
	
	public void populateName(Index index)
	{
		if (m_fldName != null) {
			if (index != null) {
				m_fldName.setText(m_prov.getExternalName(index.getName()));
			}
			// The name is editable for a new index, without a verifier, or when the verifier
			// allows a rename.
			boolean canChangeName = m_isNewIndex || m_verifier == null || m_verifier.canRenameIndex(index);
			m_fldName.setEnabled(canChangeName);
			m_fldName.setEditable(canChangeName);
		}
	}

	public void populateIndexType(Index index)
	{
		// With no index, the Normal panel is shown and both type buttons are disabled.
		if(index == null) {
			m_rdbNormal.setSelected(true);
			m_rdbNormal.setEnabled(false);
			m_rdbDomain.setEnabled(false);
		} else {
			m_rdbNormal.setSelected(Index.IndexType.DOMAIN != index.getIndexType());
			m_lblIndexType.setEnabled(m_verifier != null && m_verifier.canEditDomain(null));
			m_rdbDomain.setSelected(Index.IndexType.DOMAIN == index.getIndexType());
			m_rdbNormal.setEnabled(m_verifier != null && m_verifier.canEditDomain(null));
			m_rdbDomain.setEnabled(m_verifier != null && m_verifier.canEditDomain(null));
		}
		switchIndexType();
	}
	
	public void populateUniqueness(Index index)
	{
		if(index == null) {
			m_rdbNonUnique.setSelected(true);
			m_rdbNonUnique.setEnabled(false);
			m_rdbUnique.setEnabled(false);
			m_rdbBitmap.setEnabled(false);
		} else {
			// The three buttons share a ButtonGroup, so selecting one clears the others and a
			// false call cannot clear the selected one. For a DOMAIN index, which matches none of
			// them, the previous choice stays.
			m_rdbNonUnique.setSelected(Index.IndexType.NORMAL == index.getIndexType());
			m_rdbUnique.setSelected(Index.IndexType.UNIQUE == index.getIndexType());
			m_rdbBitmap.setSelected(Index.IndexType.BITMAP == index.getIndexType());
			m_rdbNonUnique.setEnabled(m_verifier != null && m_verifier.canEditUniqueness(null));
			m_rdbUnique.setEnabled(m_verifier != null && m_verifier.canEditUniqueness(null));
			m_rdbBitmap.setEnabled(m_verifier != null && m_verifier.canEditUniqueness(null));
		}
		
	}
	
	public void populateColumns(Index index)
	{
		// Unlike the expression combo, this one lists full column names. Filling the empty combo
		// selects the first column. That column stays selected unless the first column
		// expression's SQL text names a listed column.
		m_cmbCol.removeAllItems();
		if (m_table != null) {
			Column[] cols = m_table.getColumns();
			for (int i = 0; i < cols.length; i++) {
				m_cmbCol.addItem(cols[i].getName());
			}
			if(index != null) {
				IndexObject[] colExprs = index.getColumnExpressions();
				if(colExprs != null && colExprs.length > 0) {
					IndexObject colExpr = colExprs[0];
					String colName = colExpr.getExpression().getSQLText();
					m_cmbCol.setSelectedItem(colName);
				}
			}
		}
		// Enabling follows m_index, not the parameter, so both stay disabled without a loaded
		// index.
		boolean colEnable = m_index == null ? false : (m_verifier == null ? true : m_verifier.canEditIndex(null));
		m_lblCol.setEnabled(colEnable);
		m_cmbCol.setEnabled(colEnable);
	}
	
	public void populateDomain(Index index)
	{
		if (index != null) {
		    // Build the Indextype from its name if a NameBasedRefID appears,
		    // otherwise resolve the ID straight away
			DBObjectID indextypeID = index != null ? index.getDomainIndextype() : null;
		    Indextype indextype = null;
		    if (indextypeID != null) {
	            // A NameBasedRefID is not resolved. Instead, an Indextype is built from its schema
	            // and object name and given the same ID so it can be selected and stored.
	            if (indextypeID instanceof NameBasedRefID) {
	                NameBasedRefID id = (NameBasedRefID)indextypeID;
	                // Hack to create an Indextype with a NameBasedRefID
	                // containing "SCHEMA"."INDEXTYPE"
	                indextype = new Indextype(id.getName(), new Schema(id
	                        .getSchemaName()));
	                indextype.setID(id);
	            } else {
	                // If the ID cannot be resolved, indextype stays null and the index's own
	                // schema is used below.
	                try {
	                    indextype = (Indextype)indextypeID.resolveID();
	                } catch (DBException e) {
	                    // If unable to resolve Index type then must be NULL
	                }
	            }
	        }

	        // If an indextype has already been selected lets just select the Indextype's schema
			Schema schema = indextype != null ? indextype.getSchema() : index == null ? null : index.getSchema();
			// The listener is detached while the picker is initialized so its own selection events
			// do not run the schema branch of actionPerformed. That branch would empty and refill
			// the indextype combo behind this method.
			m_cmbIndextypeSchema.removeActionListener(this);
			m_cmbIndextypeSchema.init(m_prov, schema);
			m_cmbIndextypeSchema.addActionListener(this);
		
			try {
				// The schema the picker actually shows is used from here on. If it cannot be read,
				// the schema passed to init is kept.
				schema = m_cmbIndextypeSchema.getSchema();
			} catch (TraversalException e1) {
				// Do nothing, schema keeps its previous value.
			}
			// If a valid schema exists (i.e. not deleted or something else bad
			// has happened. 
			if (schema != null) {
				try {
					m_cmbIndextype.removeAllItems();
					Object o = null;					
					SchemaObject[] objects = m_prov.listObjects(INDEXTYPES, schema);
					for (int i = 0; i < objects.length; i++) {
					    SchemaObject it = objects[i];
						m_cmbIndextype.addItem(it);
						// The first listed indextype with the same schema name and name is the one
						// to select.
						if (o == null && indextype != null 
								&& indextype.getSchema().getName().equals(it.getSchema().getName())
								&& indextype.getName().equals(it.getName())) {
							o = it;	
						}
					}
					
					if(indextype != null) {
					// populate indextype to schema combo
						if(o == null) {
							m_cmbIndextype.addItem(indextype);
							o = indextype;
						}
						m_cmbIndextype.setSelectedItem(o);
						//Add the Indextype parameters, if the have already been set.
						if (index != null) {
							m_txtIndextypeParameters.
								setText(index.getDomainIndextypeParameters());
						}
					}
				} catch (DBException e) {
					// The indextypes could not be listed; leave the combo as it is.
				}
				// If a pre-existing domain index is being modified, then the associated properties
				// have been provided in the originalTable and Index. If this data is available it
				// should be displayed to the user. 
				Index originalIndex = m_originalTable == null || 
						index == null ? null :  m_originalTable.getIndex(index.getName());
				// Display the index status as read only, but only if connected to a database.
				if (originalIndex != null && m_prov instanceof Database) {
					ResourceUtils.resLabel(m_lblIndextypeStatus, m_txtIndextypeStatus,
							UIArb.getString(278));
					m_pnlIndextype.add(m_lblIndextypeStatus, new GridBagConstraints(
							0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
							GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
					m_pnlIndextype.add(m_txtIndextypeStatus, new GridBagConstraints(1,
							4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
							GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0,
							0));
					m_lblIndextypeStatus.setEnabled(true);
					m_txtIndextypeStatus.setEnabled(true);
					m_txtIndextypeStatus.setEditable(false);
					m_txtIndextypeStatus.setText(originalIndex.getDomainIndextypeOpStatus());
				}
			}
		}
	}

    /**
     * 1 selects No Parallel and disables the degree; any other value selects Parallel. Only a
     * positive value is written to the field, so 0, the default degree, leaves its text as it was.
     * Example: 4 shows Parallel with "4".
     */
    public void populateParallel(int parallel) {
        if (parallel == NOPARALLEL) {
            m_rdbNoParallel.setSelected(true);
            m_lblParallelDegree.setEnabled(false);
            m_txtParallelDegree.setEnabled(false);
        } else {
            m_rdbParallel.setSelected(true);
            m_lblParallelDegree.setEnabled(true);
            m_txtParallelDegree.setEnabled(true);
            if (parallel > PARALLEL_DEFAULT) {
                m_txtParallelDegree.setText(String.valueOf(parallel));
            }
        }
    }

    
	public void populateColumnExpressions(Index index)
	{
		// Index 0 of the order combo is the null entry, meaning no order.
		m_cmbColExpr.setSelectedItem(null);
		

		m_cmbAsc.setSelectedIndex(0);
		m_mdlColExprs.removeAllElements();
			
		if(index != null) {
			IndexObject[] colExprs = index.getColumnExpressions();
			for (int i = 0; colExprs != null && i < colExprs.length; i++)
			m_mdlColExprs.addElement(colExprs[i]);
			if(colExprs != null && colExprs.length > 0) {
				// The first entry is selected and shown in the fields.
				m_lstColExprs.setSelectedIndex(0);
				updateColExpr(colExprs[0]);
			}
		} else {
			return;
		}
	}

	/**
	 * The first wizard flag is always TRUE. The other two are true when no index is loaded, and
	 * otherwise only while the list has entries.
	 */
	private void updateListContents(Object o)
	{
		boolean  haveColExpr = false;
		if (m_mdlColExprs == o) {
			haveColExpr = (m_mdlColExprs.getSize() > 0);
			m_lstColExprs.setFocusable(haveColExpr);
			boolean colExprEnable = haveColExpr ? (m_verifier == null ? true : m_verifier.canEditIndex(null)) : false;
			m_lblColExpr.setEnabled(colExprEnable);
			m_cmbColExpr.setEditable(colExprEnable);
			m_cmbColExpr.setEnabled(colExprEnable);
		}
		if (m_callbacks != null) {
			Boolean val = m_index == null ? true : haveColExpr;
			m_callbacks.wizardEnableButtons(Boolean.TRUE, val, val);
		}
	}

	/**
	 * Each setElementAt fires contentsChanged, so list-dependent state is refreshed twice per
	 * swap.
	 */
	private void swap(int firstIndex, int secondIndex)
	{
		Object firstObject = m_mdlColExprs.getElementAt(firstIndex);
		Object secondObject = m_mdlColExprs.getElementAt(secondIndex);
		m_mdlColExprs.setElementAt(firstObject, secondIndex);
		m_mdlColExprs.setElementAt(secondObject, firstIndex);
	}

	/**
	 * Update the selected entry in the Column Expressions list following an
	 * edit to the Column Expression input field or the ascending/descending
	 * option. The expression is built using
	 * <i>oracle.javatools.db.ora.OracleIndexBuilder.createExpression</i>.
	 */
	private void updateIndexName()
	{
		// Rebuilds the selected entry from the expression and order combos; with nothing selected,
		// only a repaint happens. Replacing the entry fires contentsChanged on the list model.
		logActionStart(WH_EDIT_COLUMN_EXPRESSION, true);
		String colExpr = (String)m_cmbColExpr.getSelectedItem();
		String ascDesc = (String)m_cmbAsc.getSelectedItem();

		int colExprIndex = m_lstColExprs.getSelectedIndex();
		if (colExprIndex >= 0) {
			// createExpression receives the raw combo value, which may be a free expression since
			// the combo is editable.
			SQLFragment usage = OracleIndexBuilder.createExpression(colExpr, m_table, m_prov);
			IndexObject io = new IndexObject(usage, ascDesc);
			m_mdlColExprs.setElementAt(io, colExprIndex);
		}
		m_lstColExprs.repaint();
		logActionEnd(WH_EDIT_COLUMN_EXPRESSION);
	}
	
	/**
	 * Note that a particular action is being or has
	 * been performed in the index model. For debugging.
	 *
	 * @param action the action being performed
	 * @param multipleActionsOK whether or not it is acceptable
	 *        for multiple actions to be undertaken. This will
	 *        be true when operations on the index model being
	 *        changed are being responded to but are being 
	 *        processed as a side effect on the index model
	 */
	public void logActionStart(String action, boolean multipleActionsOK)
	{
		// Actions form a stack with the newest at index 0. Button actions pass false, so starting
		// one while another is logged fails the assertion. Listener-driven updates pass true
		// because they run nested inside other actions.
		if (!multipleActionsOK && m_whatsHappening.size() != 0) {
			Assert.check(false, "Trying to " + action + " whilst doing " + m_whatsHappening.get(0));
		}
		m_whatsHappening.add(0, action);
	}

	/**
	 * Note that the action which was started through logActionStart 
	 * has now completed. If this is not done properly, then action
	 * monitoring will be broken. For debugging.
	 * 
	 * @param action
	 */
	public void logActionEnd(String action)
	{
		if (m_whatsHappening.size() == 0) {
			Assert.check(false, "Lost track of " + action + 
					", appear to be doing nothing");
		}
		// Ends must match starts in reverse order: the ended action has to be the most recent one
		// still open.
		Assert.check(action.equals(m_whatsHappening.get(0)),
				"Lost track of " + action + ", appear to be " + 
						m_whatsHappening.get(0));
		m_whatsHappening.remove(0);
	}
	
	/**
	 * Report the number of actions being processed. Can be useful for
	 * debugging if logActionStart and logActionEnd are called correctly. 
	 * 
	 * @return the number of active actions being recorded
	 */
	public int logSize()
	{
		return m_whatsHappening.size();
	}

	// Listens for ActionEvents which indicate that the Index name may
	// need to be updated.
	public void actionPerformed(ActionEvent ae)
	{
		Object src = ae.getSource();
		if (src == m_rdbNonUnique || src == m_rdbUnique
				|| src == m_rdbBitmap) {
			// The index uniqueness option changed.
			switchUnique();
			saveIndexAttributes();
			updateButtons();
		} else if (src == m_rdbNormal || src == m_rdbDomain) {
			// Switch to the clicked index type (Normal or Domain)
			switchIndexType();
		} else if (src == m_cmbCol) {
			// The selection of the table column used in the indextype
			// operations was changed.
		} else if (src == m_cmbAsc) {
			// The selection of the ascending/descending option in the
			// column expressions changed.
			logActionStart(WH_SET_ASC_DESC, true);
			// A count of 1 means the order change came straight from the user rather than as a
			// side effect of another logged action, such as a selection change filling the fields.
			// Only then does focus move to the expression field.
			if (logSize() == 1) {
				m_cmbColExpr.requestFocusInWindow();
			}
			updateIndexName();
			logActionEnd(WH_SET_ASC_DESC);
		} else if (src == m_btnAddColExpr) {
			// Add and select a default column expression.
			logActionStart(WH_ADD_A_COLUMN_EXPRESSION, false);
			// Clearing the selection runs the selection listener with no value, which refreshes
			// the buttons, so the check below is always true.
			m_lstColExprs.clearSelection();
			if (m_lstColExprs.getSelectedValue() == null) {
				String defaultColExpr = "";
				Column[] cols = m_table.getColumns();
				if (cols.length > 0) {
					defaultColExpr = cols[0].getName();
					// Requires a table. The default is the first table column. It is replaced by
					// the first column of each unique constraint met, and finally by the first
					// column of the primary key, which stops the search. Example: columns ID and
					// NAME, a unique constraint on NAME, then a primary key on ID, gives ID. A
					// table with no columns gives an empty expression.
					Constraint[] cons = m_table.getConstraints();
					for (int i = 0; i < cons.length; i++) {
						if ("PKConstraint".equals(cons[i]
								.getConstraintType())) {
							defaultColExpr = ((PKConstraint)cons[i])
									.getColumns()[0].getName();
							break; // Use the left most column of the Primary Key
						} else if ("UniqueConstraint".equals(cons[i]
								.getConstraintType())) {
							defaultColExpr = ((UniqueConstraint)(Object)cons[i])
									.getColumns()[0].getName();
						}
					}
				}
				String colExpr = defaultColExpr;
				SQLFragment usage = OracleIndexBuilder.createExpression(colExpr, m_table, m_prov);
				IndexObject io = new IndexObject(usage);
				m_mdlColExprs.addElement(io);
				// Selecting the new entry shows it in the fields.
				m_lstColExprs.setSelectedIndex(m_mdlColExprs.size() - 1);
				m_cmbColExpr.requestFocusInWindow();
			}
			// The result is ignored here, so an error such as a domain index without an indextype
			// only surfaces through commit.
			saveIndexAttributes();
			updateButtons();
			logActionEnd(WH_ADD_A_COLUMN_EXPRESSION);
		} else if (src == m_btnRemoveColExpr) {
			// Remove an item from the list.
			logActionStart(WH_REMOVE_A_COLUMN_EXPRESSION, false);
			int idx = m_lstColExprs.getSelectedIndex();
			if(idx != -1) {
				// The neighbour is selected before the removal so the fields never show a removed
				// entry. That neighbour is the next entry, or the previous one when the last entry
				// is removed. With three entries, removing 2 selects 1. Removing 0 selects 1,
				// which becomes 0 once the list shifts. Removing the only entry gives -1.
				int newIdx = idx == m_mdlColExprs.size() - 1 ? idx - 1 : idx + 1;
				m_lstColExprs.setSelectedIndex(newIdx);
				m_mdlColExprs.removeElementAt(idx);
				if(newIdx == -1) {
					// Empty the fields and change their selection state
					updateSelColExpr(null);
					updateColExpr(null);
				}
			}
			saveIndexAttributes();
			updateButtons();
			logActionEnd(WH_REMOVE_A_COLUMN_EXPRESSION);
		} else if (src == m_btnUpColExpr) {
			// Move a list element up.
			logActionStart(WH_MOVE_A_COLUMN_EXPRESSION_UP, false);
			int sel = m_lstColExprs.getSelectedIndex();
			if (sel > 0) {
				// Post-decrement swaps the entry with the one above and leaves sel on its new
				// position. For example, sel 2 swaps 2 and 1, then selects 1.
				swap(sel--, sel);
				m_lstColExprs.setSelectedIndex(sel);

			}
			logActionEnd(WH_MOVE_A_COLUMN_EXPRESSION_UP);
		} else if (src == m_btnDownColExpr) {
			// Move a list element down.
			logActionStart(WH_MOVE_A_COLUMN_EXPRESSION_DOWN, false);
			int sel = m_lstColExprs.getSelectedIndex();
			if (sel < m_mdlColExprs.getSize() - 1) {
				// Post-increment swaps the entry with the one below and leaves sel on its new
				// position. For example, sel 1 swaps 1 and 2, then selects 2.
				swap(sel++, sel);
				m_lstColExprs.setSelectedIndex(sel);
			}
			logActionEnd(WH_MOVE_A_COLUMN_EXPRESSION_DOWN);
		} else if (src == m_mdlColExprs) {
			// Contents of the Column Expressions list were changed.
			saveIndexAttributes();
			updateButtons();
		} else if (src == m_cmbIndextypeSchema) {
			// A schema was selected in the Domain Index panel.
			// Add all indextypes of that schema to the Indextype
			// name combo box.
			m_cmbIndextype.removeAllItems();
			try {
				Schema schema = m_cmbIndextypeSchema.getSchema();
				SchemaObject[] objects = m_prov.listObjects(INDEXTYPES, schema);
				for (int i = 0; i < objects.length; i++) {
				    SchemaObject it = objects[i];
					m_cmbIndextype.addItem(it);
				}
			} catch (DBException e) {
				// Indicate a database exception
			} catch (TraversalException e) {
				// The schema could not be obtained.

			}
		} else if (src == m_rdbNoParallel) {
		    populateParallel(NOPARALLEL);
		} else if (src == m_rdbParallel) {
		    // Only the highlighted text of the degree field is read; with nothing highlighted the
		    // default degree 0 is used. Integer.decode also reads hex and octal forms, e.g. "010"
		    // gives 8. A decoded 1 selects No Parallel again, since degree 1 means no parallel.
		    String degree = m_txtParallelDegree.getSelectedText();
		    populateParallel(ModelUtil.hasLength(degree) ? 
		        Integer.decode(degree) : PARALLEL_DEFAULT);
	    }
	}

	public void intervalAdded(ListDataEvent e)
	{
		updateListContents(e.getSource());
	}

	public void intervalRemoved(ListDataEvent e)
	{
		updateListContents(e.getSource());
	}

	public void contentsChanged(ListDataEvent e)
	{
		updateListContents(e.getSource());
	}

	// Pass on any change caused by the edit of the column expression text field
	public void insertUpdate(DocumentEvent e)
	{
		updateIndexName();
	}

	public void removeUpdate(DocumentEvent e)
	{
		updateIndexName();
	}

	public void changedUpdate(DocumentEvent e)
	{
		updateIndexName();
	}

	// Pass on any change caused by the edit of the column expression combo box
	public void itemStateChanged(ItemEvent e)
	{
		// Selection changes fire for both the deselected and the newly selected item, and
		// rebuilding the entry twice gives the same result.
		updateIndexName();
	}

	/**
	 * Accepts unsigned integers only. An empty field is valid and means the default degree. 0 is
	 * rejected, so only degrees of 1 or more can be typed, e.g. "8" gives 8.
	 */
	private static class NumberField extends NumberTextField
	{
		public NumberField()
		{
			super();
			setDataType(Integer.class);
			setSigned(false);
		}

		/**
		 * Plain toString, e.g. 1000 shows as "1000" without grouping.
		 */
		protected String convertNumberToString(Number n)
		{
			return n.toString();
		}

		protected boolean validateNumber(Number n)
		{
			return n == null || n.intValue() > 0;
		}
	}
}
