/*
 * Presents the local history settings as one checkbox and two number spinners, loading them from
 * and saving them to the HistoryOptions object that the traversable context holds under
 * HistoryOptions.KEY. onEntry copies the stored values into the controls and onExit writes them
 * back. When the lifespan or revision count changed, onExit also sets the ask-exit flag on the
 * settings found under "ide-options". The checkbox state decides whether the spinners can be
 * edited, both through its item listener and once on entry.
 */
package oracle.ideimpl.history;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import oracle.ide.config.IdeSettings;
import oracle.ide.help.HelpSystem;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.resource.EnvironOptionsArb;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.resource.IdeImplArb;

/**
 * The panel to display the History options.
 */
public class HistoryOptionsPanel extends DefaultTraversablePanel {
    private JCheckBox enabledCheckBox;
    private GridBagLayout gridBagLayout1; // NOPMD initialized in initFields
    private JLabel lifespanLabel;
    private JSpinner lifespanSpinner;
    private JLabel lifespanHint;
    private JLabel revisionsLabel;
    private JSpinner revisionsSpinner;
    private JLabel revisionsHint;

    /**
     * Must run before jbInit, which lays out these components and uses gridBagLayout1. The spinner
     * ranges match the HistoryOptions setters (lifespan 0 to MAX_LIFESPAN, revisions 1 to
     * MAX_REVISIONS), so every value a user can pick is accepted. The starting values 0 and 1 are
     * replaced in onEntry.
     */
    private void initFields() {
            gridBagLayout1 = new GridBagLayout();
            lifespanLabel = new JLabel();
            lifespanSpinner =
                    new JSpinner(new SpinnerNumberModel(0, 0, HistoryOptions.MAX_LIFESPAN, 1));
            lifespanHint = new JLabel();
            revisionsLabel = new JLabel();
            revisionsSpinner =
                    new JSpinner(new SpinnerNumberModel(1, 1, HistoryOptions.MAX_REVISIONS, 1));
            revisionsHint = new JLabel();
    }

    /**
     * Default Constructor.
     */
    public HistoryOptionsPanel() {
        super();
        initFields();
        try {
            jbInit();
            //
            // Grab the help system from the Ide and use it to register
            // help topics with the dialog components.  If there is no
            // help system, continue to spawn the dialog, but without
            // the help support enabled.
            //
            final HelpSystem hs = HelpSystem.getHelpSystem();
            if (hs != null) {

                /*
                 * Name: Local History Help key: f1_idedidesetlocalhistory_html
                 * {LABEL: Local History}
                 */
                hs.registerTopic(this, "f1_idedidesetlocalhistory_html");
            }
        } catch (Exception e) {

            // This code is generated.  Don't care about an exception.
            // I'll just show the stack trace for completeness.
            e.printStackTrace();
        }
    }

    /**
     * Row 0 holds the checkbox across four columns. Rows 1 and 2 start at column 1 with a 25-pixel
     * left inset, which indents each label, spinner and restart hint under the checkbox.
     */
    private void jbInit() throws Exception {
        enabledCheckBox = new JCheckBox();
        this.setLayout(gridBagLayout1);
        enabledCheckBox.addItemListener(new java.awt.event.ItemListener() {
                public void itemStateChanged(java.awt.event.ItemEvent e) {
                    updateEnabled(e);
                }
            });
        lifespanHint.setText(EnvironOptionsArb.getString(EnvironOptionsArb.LL_REQUIRES_RESTART));
        lifespanHint.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        revisionsHint.setText(EnvironOptionsArb.getString(EnvironOptionsArb.LL_REQUIRES_RESTART));
        revisionsHint.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        ResourceUtils.resButton(enabledCheckBox, HistoryOptions.getEnabledLabel());
        ResourceUtils.resLabel(lifespanLabel, lifespanSpinner, IdeImplArb.getString(IdeImplArb.LIFESPAN));
        ResourceUtils.resLabel(revisionsLabel, revisionsSpinner,
                               IdeImplArb.getString(IdeImplArb.MAX_REVISIONS));
        this.add(enabledCheckBox,
                 new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                        GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5),
                                        0, 0));
        this.add(lifespanLabel,
                 new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                        GridBagConstraints.HORIZONTAL, new Insets(5, 25, 0, 5),
                                        0, 0));
        this.add(lifespanSpinner,
                 new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                        GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        this.add(lifespanHint,
                 new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                        GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 5),
                                        0, 0));
        this.add(revisionsLabel,
                 new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                                        GridBagConstraints.HORIZONTAL, new Insets(5, 25, 0, 5),
                                        0, 0));
        this.add(revisionsSpinner,
                 new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                        GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        // Only this cell has nonzero weights, so it takes all spare width and height and keeps the
        // other controls packed at the top left.
        this.add(revisionsHint,
                 new GridBagConstraints(3, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                                        GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 5),
                                        0, 0));
    }

    /**
     * {@inheritDoc}
     */
    public void onEntry(final TraversableContext tc) {
        final HistoryOptions options =
            (HistoryOptions)tc.find(HistoryOptions.KEY);

        // SpinnerNumberModel rejects values outside its range, so the stored lifespan must lie
        // between 0 and 365 and the revisions between 1 and 999 when they reach these calls.
        enabledCheckBox.setSelected(options.isEnabled());
        lifespanSpinner.setValue(new Integer(options.getLifespan()));
        revisionsSpinner.setValue(new Integer(options.getRevisions()));

        // Syncs the spinners' enabled state with the value just set, because setSelected fires no
        // item event when the selection does not change.
        updateEnabled(null);
    }

    /**
     * {@inheritDoc}
     */
    public void onExit(final TraversableContext tc) {

        final HistoryOptions options =
            (HistoryOptions)tc.find(HistoryOptions.KEY);
        final int lifespan = ((Integer)lifespanSpinner.getValue()).intValue();
        final int revisions =
            ((Integer)revisionsSpinner.getValue()).intValue();
        // Compared before the setters run, since afterward both sides would match. For example, a
        // stored lifespan of 7 and a spinner value of 14 set restart; changing only the checkbox
        // does not.
        final boolean restart = lifespan != options.getLifespan() ||
                                revisions != options.getRevisions();

        // Values are written back even when the spinners are disabled, so unchecking the box keeps
        // the last lifespan and revision count.
        options.setEnabled(enabledCheckBox.isSelected());
        options.setLifespan(lifespan);
        options.setRevisions(revisions);

        if (restart) {
            final IdeSettings settings =
                (IdeSettings)tc.find("ide-options");

            settings.setAskExit(true);
        }
    }

    /**
     * The event is ignored and may be null, as onEntry passes null; both spinners simply follow
     * the checkbox.
     */
    private void updateEnabled(final ItemEvent e) {
        lifespanSpinner.setEnabled(enabledCheckBox.isSelected());
        revisionsSpinner.setEnabled(enabledCheckBox.isSelected());
    }
}
