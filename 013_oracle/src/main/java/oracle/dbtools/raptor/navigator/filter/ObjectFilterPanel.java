/*
 * Edits a list of filter criteria rows for a navigator query. Each row is a FilterEntryPanel, and
 * m_panels holds the rows in display order. onEntry reads the Query and any earlier
 * FilterArguments from the traversal context. init then collects filterable columns and optional
 * binds into m_attrs and m_params and builds rows from the saved arguments, or a single default
 * row. One PanelListener watches keyboard focus to track the current row and runs the add, remove,
 * up and down buttons. onExit commits every row and writes a new FilterArguments back under the
 * same context key.
 */
package oracle.dbtools.raptor.navigator.filter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.navigator.xml.FilterArguments;
import oracle.dbtools.raptor.navigator.xml.QueryAttributeInstance;
import oracle.dbtools.raptor.query.Bind;
import oracle.dbtools.raptor.query.Column;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryParameter;
import oracle.ide.db.DBIcons;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.resource.ComponentArb;
import oracle.ide.controls.VerticalFlowLayout;

/**
 * Renders the multiple rows of query parameter criteria for the Object Navigator's filter popup
 *
 */
public class ObjectFilterPanel extends DefaultTraversablePanel {
    /**
     * PanelListener.actionPerformed compares each button's action command against these strings
     * with equals to choose its branch.
     */
    private static final String CMD_ADD = "ADD";
    private static final String CMD_REMOVE = "REMOVE";
    private static final String CMD_UP = "UP";
    private static final String CMD_DOWN = "DOWN";

    private JPanel m_panelButtons = new JPanel();
    private GridBagLayout m_layoutButtons = new GridBagLayout();
    private JButton m_btnAdd = new JButton();
    private JButton m_btnRemove = new JButton();
    private JButton m_btnUp = new JButton();
    private JButton m_btnDown = new JButton();
    
    private JScrollPane m_scrContent = new JScrollPane();
    private JPanel m_panelAttributes = new JPanel();
    private VerticalFlowLayout m_layoutAttributes = new VerticalFlowLayout();

    private JPanel m_pnlMatch = new JPanel();
    private GridBagLayout m_layMatch = new GridBagLayout();
    private JRadioButton m_radAny = new JRadioButton();
    private JRadioButton m_radAll = new JRadioButton();
    private ButtonGroup m_grpMatch = new ButtonGroup();
    private GridBagLayout m_layMain = new GridBagLayout();
    /**
     * The same instance handles both button clicks and focus-owner changes, and it must be the
     * exact object passed to KeyboardFocusManager's add and remove calls so that removal matches.
     */
    private PanelListener m_listener = new PanelListener();
    
    /**
     * Set to the filterable column whose ID is "NAME", otherwise to the first filterable column in
     * query order; it stays null when no column is filterable.
     */
    private String m_defaultAttr;
    private Query m_query;
    /**
     * Keyed by parameter name, so a later put with the same name replaces the earlier entry.
     */
    private Map<String, QueryParameter> m_attrs = new HashMap<String, QueryParameter>();
    /**
     * Holds the values of m_attrs sorted by name, and every row receives this one list as its
     * choices.
     */
    private List<QueryParameter> m_params = new ArrayList<QueryParameter>();
    /**
     * List order is both the on-screen order and the order of the committed arguments in onExit.
     */
    private List<FilterEntryPanel> m_panels = new ArrayList<FilterEntryPanel>();
    /**
     * The row that last held keyboard focus, or null after a removal until focus enters another
     * row; updateButtons enables the buttons from it.
     */
    private FilterEntryPanel m_currPanel;
    private JLabel m_lblTop = new JLabel();
    private JCheckBox m_chkSyns = new JCheckBox();

    /**
     * Any exception from jbInit is printed and swallowed, so construction always returns, possibly
     * with a partly built layout.
     */
    public ObjectFilterPanel() {
        super();

        try {
            jbInit();
        } 
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Component getInitialSelection() {
        return m_btnAdd;
    }

    /*
     * Initialize the popup with the list of query attributes
     */
    private void init(Query query, FilterArguments args) {
        // The query must be non-null because getCols is called on it directly. Nothing is cleared
        // first, so another call adds to the existing maps and row list.
        m_query = query;
        List<Column> cols = m_query.getCols();
        
        // add the filterable columns
        for (Column col : cols) {
            if (col.isFilterable()) {
                m_attrs.put(col.getName(), col);
                // If several filterable columns have the ID "NAME", the last one seen becomes the
                // default.
                if ("NAME".equals(col.getID()))
                    m_defaultAttr = col.getName();
            }
        }
        
        // without a NAME column, default to the first filterable column
        if (m_defaultAttr == null) {

            // This loop walks cols in query order, so the fallback is the first filterable column
            // by position, not by sorted name.
            for (Column col : cols) {
                if (m_attrs.containsKey(col.getName())) {
                    m_defaultAttr = col.getName();
                    break;
                }
            }
        }
        
        // add the bind parameters
        List<Bind> binds = m_query.getOptionalBinds();
        
        // Binds are put after the columns, so a filterable bind named like a filterable column
        // replaces that column in m_attrs.
        for (Bind bind : binds) {
            if (bind.isFilterable()) {
                m_attrs.put(bind.getName(), bind);
            }
        }
        
        m_params.addAll(m_attrs.values());
        // String.compareTo is case-sensitive, so a parameter named "Type" sorts before one named
        // "name" because uppercase letters come first.
        Collections.sort(m_params,
                         new Comparator<QueryParameter>() {
                            public int compare(QueryParameter p1, QueryParameter p2) {
                                return p1.getName().compareTo(p2.getName());
                            }                         
                         });

        // With no arguments the panel falls back to Match All.
        boolean isAny = false;
        
        if (args != null) {
            QueryAttributeInstance[] values = args.getQueryArguments();
            
            // Each saved argument becomes one row, in the order it was saved.
            if (values != null && values.length > 0)
                for (QueryAttributeInstance attr : values) {
                    addRow(attr);
                }
            
            isAny = args.isMatchAny();
        }
        
        if (isAny)
            m_radAny.setSelected(true);
        else
            m_radAll.setSelected(true);

        // the synonym UI
        if (args != null) {
            m_chkSyns.setSelected(args.isIncludeSynonyms());
            // When args is null the checkbox keeps its defaults, unselected and visible, and
            // onExit then reports synonyms as supported.
            m_chkSyns.setVisible(args.isSupportsSynonyms());
        }

        // This guarantees at least one row, including when args holds an empty argument array.
        if (m_panels.size() == 0) {
            addRow(null);
        }
    }

    private void addRow(QueryAttributeInstance attr) {
        if (attr == null) {
            // A row added from the button or as the first row starts on the default attribute.
            QueryParameter param = m_attrs.get(m_defaultAttr);
            attr = new QueryAttributeInstance(param);
        }

        FilterEntryPanel pnl = new FilterEntryPanel();
        pnl.init(attr, m_params);
        m_panels.add(pnl);
        refreshRows();

        // If focus is granted, the focus-owner listener makes this new row current and refreshes
        // the button states.
        pnl.getDefaultFocusComponent().requestFocusInWindow();
    }

    /**
     * Returns the first row's focus component, or null when there are no rows.
     */
    Component getInitialFocusComponent() {
        if (m_panels.size() > 0)
            return m_panels.get(0).getDefaultFocusComponent();

        return null;
    }

    private void refreshRows() {
        // Every child is removed and re-added in m_panels order, so any change to m_panels appears
        // on screen only after this call.
        m_panelAttributes.removeAll();

        for (FilterEntryPanel pnl : m_panels) {
            m_panelAttributes.add(pnl);
        }

        m_panelAttributes.updateUI();
    }
    
    /**
     * For example, with three rows and the current row at index 0, Remove is on (3 > 1), Up is off
     * (0 > 0 fails) and Down is on (0 < 2). The last remaining row can never be removed.
     */
    private void updateButtons() {
        if (m_currPanel != null) {
            int size = m_panels.size();
            m_btnRemove.setEnabled(size > 1);
            int idx = m_panels.indexOf(m_currPanel);
            m_btnUp.setEnabled(idx > 0);
            m_btnDown.setEnabled(idx < size - 1);
        }
        else {
            m_btnRemove.setEnabled(false);
            m_btnUp.setEnabled(false);
            m_btnDown.setEnabled(false);            
        }
    }

    private void jbInit() throws Exception {
        // The focus listener is registered here and re-registered in addNotify, whose
        // remove-then-add keeps it to a single registration.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("focusOwner", m_listener);        
        setLayout(m_layMain);
        m_panelButtons.setLayout(m_layoutButtons);
        m_panelButtons.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // All four buttons share this 28 by 25 preferred size.
        Dimension size = new Dimension(28, 25);
        m_btnAdd.setActionCommand(CMD_ADD);
        m_btnAdd.addActionListener(m_listener);
        m_btnAdd.setPreferredSize(size);
        m_btnAdd.setIcon(DBIcons.getIcon(0));
        m_btnRemove.setActionCommand(CMD_REMOVE);
        m_btnRemove.addActionListener(m_listener);
        m_btnRemove.setPreferredSize(size);
        m_btnRemove.setIcon(DBIcons.getIcon(1));
        m_btnUp.setActionCommand(CMD_UP);
        m_btnUp.addActionListener(m_listener);
        m_btnUp.setPreferredSize(size);
        m_btnUp.setIcon(ComponentArb.getIcon(0));
        m_btnDown.setActionCommand(CMD_DOWN);
        m_btnDown.addActionListener(m_listener);
        m_btnDown.setPreferredSize(size);
        m_btnDown.setIcon(ComponentArb.getIcon(1));
        m_scrContent.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        m_panelAttributes.setLayout(m_layoutAttributes);
        m_pnlMatch.setLayout(m_layMatch);
        m_radAny.setText("Match Any");
        m_grpMatch.add(m_radAny);
        m_radAll.setText("Match All");
        m_lblTop.setText("Select the filter criteria");
        m_chkSyns.setText("Include Synonyms");
        
        // Laying out the layout
        m_grpMatch.add(m_radAll);
        
        m_panelButtons.add(m_btnAdd, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        m_panelButtons.add(m_btnRemove,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE,
                                       new Insets(5, 0, 0, 0), 0, 0));

        m_panelButtons.add(m_btnUp, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE,
                                                           new Insets(15, 0, 0, 0), 0, 0));
        // Down sits at grid row 4 with weighty 1.0, so it takes the spare height, and with anchor
        // NORTH the buttons stay packed at the top.
        m_panelButtons.add(m_btnDown, new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.NONE,
                                                             new Insets(5, 0, 0, 0), 0, 0));

        // The main grid puts the match panel in row 0, the scroll pane and button column side by
        // side in row 1, and the synonym checkbox in row 2.
        this.add(m_panelButtons, new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        
        m_scrContent.getViewport().add(m_panelAttributes, null);
        // Internal padding of 335 by 265 gives the criteria area a large minimum size.
        this.add(m_scrContent,
                 new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 0), 335, 265));
        
        m_pnlMatch.add(m_radAny, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                            new Insets(0, 0, 0, 0), 0, 0));
        
        m_pnlMatch.add(m_radAll, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                            GridBagConstraints.NONE, new Insets(0, 5, 0, 0),
                                                            0, 0));

        m_pnlMatch.add(m_lblTop, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                                         GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5),
                                                         0, 0));

        this.add(m_pnlMatch, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(0, 0, 5, 0), 0, 0));
        this.add(m_chkSyns,
                 new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                        new Insets(5, 0, 0, 0), 0, 0));
    }

    @Override
    public void addNotify() {
        super.addNotify();
        KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // Removing first avoids a duplicate listener, because jbInit has already registered it and
        // addNotify can run more than once.
        kfm.removePropertyChangeListener("focusOwner", m_listener);
        kfm.addPropertyChangeListener("focusOwner", m_listener);
    }

    @Override
    public void removeNotify() {
        // Unregistering here stops the application-wide focus manager from notifying a panel that
        // is no longer shown.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("focusOwner", m_listener);
        super.removeNotify();
    }

    @Override
    public void onEntry(TraversableContext context) {
        super.onEntry(context);

        // These keys match the one onExit writes, so reopening the popup restores the criteria
        // saved last time.
        init((Query)context.find("FilterCommand.QUERY"), (FilterArguments)context.find("FilterCommand.ARGS"));
    }

    @Override
    public void onExit(TraversableContext dataContext) throws TraversalException {
        super.onExit(dataContext);

        List<QueryAttributeInstance> values = new ArrayList<QueryAttributeInstance>();

        for (FilterEntryPanel pnl : m_panels) {
            // Rows whose commit returns null are dropped, so there can be fewer arguments than
            // rows.
            QueryAttributeInstance value = pnl.commit();
            
            if (value != null)
                values.add(value);
        }

        // A new FilterArguments object replaces the one in the context rather than updating it.
        FilterArguments args = new FilterArguments();
        
        // publish the query arguments
        args.setQueryArguments(values.toArray(new QueryAttributeInstance[values.size()]));

        // set the match any/all
        args.setMatchAny(m_radAny.isSelected());
        args.setIncludeSynonyms(m_chkSyns.isSelected());
        // Support for synonyms is inferred from whether the checkbox is visible.
        args.setSupportsSynonyms(m_chkSyns.isVisible());
        dataContext.put("FilterCommand.ARGS", args);
    }
    
    private class PanelListener implements  ActionListener, PropertyChangeListener {

        public void actionPerformed(ActionEvent e) {
            String cmd = e.getActionCommand();
            
            if (CMD_ADD.equals(cmd))
                addRow(null);
            else if (CMD_REMOVE.equals(cmd)) {
                // Remove is enabled only while a row is current. Clearing m_currPanel then
                // disables Remove, Up and Down until focus enters a row again.
                m_panels.remove(m_currPanel);
                m_currPanel = null;
                refreshRows();
                updateButtons();
            }
            else if (CMD_UP.equals(cmd)) {
                // Moving up swaps the row with its predecessor: with [A, B, C] and C current at
                // index 2, removing gives [A, B] and reinserting at index 1 gives [A, C, B].
                int idx = m_panels.indexOf(m_currPanel);
                
                if (idx > 0) {
                    m_panels.remove(idx);
                    m_panels.add(idx - 1, m_currPanel);
                    refreshRows();
                    updateButtons();
                    // Focus is requested again because refreshRows removed and re-added every row
                    // component.
                    m_currPanel.getDefaultFocusComponent().requestFocus();
                }
            }
            else if (CMD_DOWN.equals(cmd)) {
                int idx = m_panels.indexOf(m_currPanel);
                
                // Moving down mirrors moving up: with [A, B, C] and A current, the list becomes
                // [B, A, C].
                if (idx < m_panels.size() - 1) {
                    m_panels.remove(idx);
                    m_panels.add(idx + 1, m_currPanel);
                    refreshRows();
                    updateButtons();
                    m_currPanel.getDefaultFocusComponent().requestFocus();
                }
            }
        }

        public void propertyChange(PropertyChangeEvent evt) {
            evt.getSource();
            Object newVal = evt.getNewValue();
            // Any focused component is mapped to the row that contains it. When focus goes to a
            // button or leaves the rows, the result is null and m_currPanel keeps the last row, so
            // Up and Down still act on that row.
            FilterEntryPanel currPanel = (FilterEntryPanel)SwingUtilities.getAncestorOfClass(FilterEntryPanel.class, (Component)newVal);
            
            if (currPanel != null && currPanel != m_currPanel) {
                m_currPanel = currPanel;
                updateButtons();
            }
        }
    }
}
