/*
 * Preferences page that edits five DBConfig settings: ARRAYFETCHSIZE, NULLDISPLAY, NULLCOLOR and
 * the two on/off keys OPEN_ON_SINGLE_CLICK and SEARCH_AUTO_WILDCARD. The constructor builds a
 * two-column grid of labels and editors once. The panel framework then calls onEntry, which copies
 * current values from the DBConfig in the traversal context into the editors, and onExit, which
 * writes the editor values back under the same keys. A new setting needs a field, a row in jbInit
 * and a matching line in both methods.
 */
package oracle.dbtools.raptor.config;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class AdvancedInfo extends DefaultTraversablePanel {

    private static final long serialVersionUID = 1L;

    private JTextField m_arraySize = new JTextField();
    private JTextField m_nullDisplay = new JTextField();
    private JComboBox m_nullColor = new JComboBox();
    private JCheckBox m_singleClick = new JCheckBox();
    private JCheckBox m_autoSearchWild = new JCheckBox();

    /**
     * Choices offered for NULLCOLOR; on entry the stored setting is matched against these names.
     */
    private static String colors[] = { "NONE", "BLUE", "GRAY", "LIGHT_GRAY",
        "BLACK", "RED", "PINK", "ORANGE", "YELLOW", "GREEN" };

    /**
     * An exception from jbInit is only printed, which leaves the panel with whatever rows were
     * added before the failure.
     */
    public AdvancedInfo() {
        super();
        setHelpID("f1_cdbdprefdatabaseconnections_html");
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the shared DBConfig under the key "DBConfig" in the traversal context; the cast
     * assumes that object is a DBConfig.
     */
    public void onEntry(TraversableContext tc) {
        DBConfig options = (DBConfig)tc.find("DBConfig");

        m_arraySize.setText(options.getString("ARRAYFETCHSIZE"));
        m_nullDisplay.setText(options.getString("NULLDISPLAY"));

        // A fresh model is built on each entry, and DefaultComboBoxModel starts with its first
        // entry, NONE, selected; a stored value that is not one of the listed names leaves NONE
        // selected, because a non-editable JComboBox ignores such a selection.
        m_nullColor.setModel(new DefaultComboBoxModel(colors));
        m_nullColor.setSelectedItem(options.getParameter("NULLCOLOR"));

        m_singleClick.setSelected(options.getBoolean("OPEN_ON_SINGLE_CLICK"));
        m_autoSearchWild.setSelected(options.getBoolean("SEARCH_AUTO_WILDCARD"));

    }

    /**
     * The fetch size and null text are stored exactly as typed, the colour as the selected string
     * and the two check boxes as Boolean values.
     */
    public void onExit(TraversableContext tc) throws TraversalException {
        DBConfig options = (DBConfig)tc.find("DBConfig");

        options.setParameter("ARRAYFETCHSIZE", m_arraySize.getText());
        options.setParameter("NULLDISPLAY", m_nullDisplay.getText());
        options.setParameter("NULLCOLOR", m_nullColor.getSelectedItem());
        options.setParameter("OPEN_ON_SINGLE_CLICK",  m_singleClick.isSelected());
        options.setParameter("SEARCH_AUTO_WILDCARD", m_autoSearchWild.isSelected());
    }

    /**
     * Rows 0 to 4 each hold a label in column 0 and an editor in column 1. Only the editors have
     * weightx 1.0 and fill BOTH, so extra width goes to them while labels keep their preferred
     * size. Insets of 10 above and 5 to the left space the rows.
     */
    private void jbInit() throws Exception {
        this.setLayout(new GridBagLayout());

        this.add(new JLabel(PreferencesArb.getString(PreferencesArb.ARRAYFETCHSIZE)),
                 new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                        GridBagConstraints.NONE, new Insets(10, 5, 0, 0),
                                        0, 0));

        this.add(m_arraySize,
                 new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                        GridBagConstraints.BOTH, new Insets(10, 5, 0,
                                        0), 0, 0));
        this.add(new JLabel(PreferencesArb.getString(PreferencesArb.NULLDISPLAY)),
                 new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                        GridBagConstraints.NONE, new Insets(10, 5, 0, 0),
                                        0, 0));

        this.add(m_nullDisplay,
                 new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                        GridBagConstraints.BOTH, new Insets(10, 5, 0,
                                        0), 0, 0));
        this.add(new JLabel(PreferencesArb.getString(PreferencesArb.NULLCOLOR)),
                 new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                        GridBagConstraints.NONE, new Insets(10, 5, 0, 0),
                                        0, 0));

        this.add(m_nullColor,
                 new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                        GridBagConstraints.BOTH, new Insets(10, 5, 0,
                                        0), 0, 0));

        this.add(new JLabel(PreferencesArb.getString(PreferencesArb.SINGLE_CLICK_TREE)),
                 new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                        GridBagConstraints.NONE, new Insets(10, 5, 0, 0),
                                        0, 0));
        this.add(m_singleClick,
                 new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                        GridBagConstraints.BOTH, new Insets(10, 5, 0,
                                        0), 0, 0));
        this.add(new JLabel(PreferencesArb.getString(PreferencesArb.SEARCH_AUTO_WILDCARD)),
                 new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                        GridBagConstraints.NONE, new Insets(10, 5, 0, 0),
                                        0, 0));
        this.add(m_autoSearchWild,
                 new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                        GridBagConstraints.BOTH, new Insets(10, 5, 0,
                                        0), 0, 0));

        // Glue in row 7 spanning both columns carries the only weighty, 1.0, so it takes all spare
        // height and keeps the rows packed at the top instead of centred.
        this.add(Box.createGlue(), new GridBagConstraints(0, 7, 2, 1, 1.0, 1.0,
                                                          GridBagConstraints.CENTER,
                                                          GridBagConstraints.NONE, new Insets(0,
                                                                                              0,
                                                                                              0,
                                                                                              0),
                                                          0, 0));
        // An empty label at column 2 with weightx 1.0 adds a third column that shares spare width,
        // so the editors do not stretch across the whole page.
        JLabel empty = new JLabel();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridx = 2;
        this.add(empty, gridBagConstraints);
    }
}
