/*
 * Builds a Swing panel where the user picks an Ant buildfile for a project and chooses its make
 * target from a sorted combo box of that file's targets. With showMenuTargets set, it also shows a
 * selector for choosing menu targets. Each edit of the buildfile field restarts a one-shot timer.
 * When the timer fires, actionPerformed calls updateTargets, which rebuilds the target lists only
 * if the text differs from the last text it processed. loadFrom sets the project and fills the
 * controls from an AntConfiguration, and commitTo writes the URL, make target and menu targets
 * back. runDialog wraps the panel in a dialog that refuses to close on a blank or invalid
 * buildfile.
 */
package oracle.jdevimpl.ant;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.controls.SortedComboBoxModel;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLTextField;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.ant.AntContext;
import oracle.jdeveloper.ant.AntManager;
import oracle.jdeveloper.ant.Target;
import oracle.jdeveloper.compiler.ant.AntConfiguration;
import oracle.jdevimpl.ant.runner.ui.AntTargetSelector;

/**
 * Panel displays the controls to select a project Ant buildfile.
 */
public class ProjectBuildfilePanel extends JPanel implements ActionListener
{
    /**
     * Its text drives every target reload, and its URL is what commitTo stores as the project
     * buildfile.
     */
    private URLTextField        buildfileField;
    private JComboBox           targetComboBox;
    /**
     * Holds TargetItem wrappers kept sorted; its selected item becomes the make target in
     * commitTo.
     */
    private SortedComboBoxModel targetModel;
    private JButton             browseButton;
    /**
     * Created only when showMenuTargets is true, and every use below is guarded by that same flag.
     */
    private AntTargetSelector   targetSelector;

    /**
     * Set by loadFrom and passed to getAntContext; it stays null until loadFrom is called.
     */
    private Project             project;
    /**
     * A non-repeating timer, restarted on every edit, so updateTargets runs once the field has
     * been left unchanged for TIMER_DELAY ms.
     */
    private Timer               timer;
    private static int        TIMER_DELAY = 750; // ms
    /**
     * Result of the last reload: true for blank text, or when the file exists, yields a context
     * and has at least one target; any other nonblank text leaves it false.
     */
    private boolean             valid;
    /**
     * Text handled by the last reload; updateTargets does nothing while the field still holds this
     * text, which keeps the user's selections intact.
     */
    private String              lastUpdate;
    private boolean             showMenuTargets;

    /**
     * Must run before the constructor body, which labels and lays out these controls.
     */
    private void init()
    {
        buildfileField     = new URLTextField(null, false,  true);
        targetComboBox     = new JComboBox();
        targetModel        = new NonNullableSortedComboBoxModel();
        browseButton       = new JButton();
        valid              = true;
    }

    public ProjectBuildfilePanel()
    {
        this(false);
    }

    /**
     * When showMenuTargets is true, a titled target selector is added below the combo box and
     * takes up the remaining space.
     */
    public ProjectBuildfilePanel(boolean showMenuTargets)
    {
        init();

        this.showMenuTargets = showMenuTargets;

        JLabel sourceLabel    = new JLabel();
        ResourceUtils.resLabel(sourceLabel, buildfileField, AntArb.getString(12));
        JLabel targetLabel    = new JLabel();
        ResourceUtils.resLabel(targetLabel, targetComboBox, AntArb.getString(14));
        ResourceUtils.resButton(browseButton, AntArb.getString(15));
        // The text field itself handles the browse click, so a chosen file lands directly in its
        // document and triggers the listener below.
        browseButton.addActionListener(buildfileField);

        // The panel is the timer's listener, so an expired delay arrives in actionPerformed.
        timer = new Timer(TIMER_DELAY, this);
        timer.setRepeats(false);

        // Insert, remove and attribute changes all restart the timer, so a burst of keystrokes
        // ends in a single reload instead of one per character.
        buildfileField.getDocument().addDocumentListener
        (
            new DocumentListener()
            {
                public void insertUpdate(DocumentEvent e)
                {
                    startTimer();
                }
                public void removeUpdate(DocumentEvent e)
                {
                    startTimer();
                }
                public void changedUpdate(DocumentEvent e)
                {
                    startTimer();
                }
            }
        );

        buildfileField.setDialogTitle(AntArb.getString(2));
        buildfileField.setDialogHelpContext("f1_idedurlchooserfile_html");
        targetComboBox.setModel(targetModel);
        TargetRenderer renderer = new TargetRenderer();
        targetComboBox.setRenderer(renderer);
        // Stays disabled until updateTargets finds a buildfile with at least one target.
        targetComboBox.setEnabled(false);
        if(showMenuTargets)
        {
            targetSelector = new AntTargetSelector();
        }

        // Layout
        setLayout(new GridBagLayout());
        int y = 0;
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the label spans the rest of its
        // row.
        add(sourceLabel, new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0,
                                                GridBagConstraints.WEST,
                                                GridBagConstraints.NONE,
                                                new Insets(0, 0, 0, 0), 0, 0));

        // Vertically center text field / button.  because of
        // LAF differences, we can't be sure what the preferred 
        // dimensions of each will be. 

        int buildfileFieldHeight = buildfileField.getPreferredSize().height;
        int browseButtonHeight = browseButton.getPreferredSize().height;
        int heightDelta = Math.abs(buildfileFieldHeight - browseButtonHeight);

        // Half the height difference is taken off a 5-pixel top inset. For example, a 20-pixel
        // field and a 26-pixel button give a delta of 6 and a gap of 2, while a delta of 14 gives
        // -2, which the check below clamps to 0.
        int verticalGap = 5 - (heightDelta / 2);
        if (verticalGap < 0) 
        {
          verticalGap = 0;
        }

        // The field takes all spare width (weightx 1.0) in column 0, while the button keeps its
        // preferred size in column 1.
        add(buildfileField, new GridBagConstraints(0, y, 1, 1, 1.0, 0.0,
                                                   GridBagConstraints.WEST,
                                                   GridBagConstraints.HORIZONTAL,
                                                   new Insets(verticalGap, 0, 0, 0), 0, 0));
        add(browseButton, new GridBagConstraints(1, y++, 1, 1, 0.0, 0.0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(verticalGap, 5, 0, 0), 0, 0));
        add(targetLabel, new GridBagConstraints(0, y++, 1, 1, 1.0, 0.0,
                                                GridBagConstraints.WEST,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(5, 0, 0, 0), 0, 0));
        add(targetComboBox, new GridBagConstraints(0, y++, 1, 1, 1.0, 0.0,
                                                   GridBagConstraints.WEST,
                                                   GridBagConstraints.HORIZONTAL,
                                                   new Insets(2, 0, 0, 0), 0, 0));

        if(showMenuTargets)
        {
            targetSelector.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(AntArb.getString(228)),
                                                                        BorderFactory.createEmptyBorder(0, 8, 4, 8)));
            // REMAINDER in both directions with weights of 1.0 lets the selector fill all leftover
            // width and height.
            add(targetSelector, new GridBagConstraints(0, y++, 0, 0, 1.0, 1.0,
                                                       GridBagConstraints.WEST,
                                                       GridBagConstraints.BOTH,
                                                       new Insets(10, 0, 0, 0), 0, 0));
        }
    }

    /**
     * Opens a dialog to specify the Ant buildfile for a project.
     * 
     * @param project the containing project.
     * @return true if the dialog was dismissed with "OK".
     */
    static public boolean runDialog(Project project)
    {
        // Lays out the instructions above the panel with a 15-pixel gap, loads the project's
        // current Ant configuration into it, and returns true only when the dialog is accepted.
        JPanel sourcePanel = new JPanel( new BorderLayout(0,15));

        JLabel instructions = new JLabel();
        instructions.setText(AntArb.getString(137));
        sourcePanel.add(instructions,BorderLayout.NORTH);

        final ProjectBuildfilePanel buildfilePanel = new ProjectBuildfilePanel();

        AntConfiguration antConfiguration = AntConfiguration.getAntConfiguration(project);
        buildfilePanel.loadFrom(antConfiguration, project);
        sourcePanel.add(buildfilePanel, BorderLayout.CENTER);

        JEWTDialog buildfileDialog = OnePageWizardDialogFactory.createJEWTDialog(sourcePanel,
                                                                                 buildfilePanel.buildfileField,
                                                                                 AntArb.getString(138));
        buildfileDialog.setResizable(true);
        HelpSystem.getHelpSystem().registerTopic(sourcePanel, "f1_ant_chooseprojbuildfiledlg_html");
        buildfileDialog.addVetoableChangeListener(new VetoableChangeListener()
            {
                public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException
                {
                    // Blank text is checked here because the panel's valid flag treats blank text
                    // as valid. isValidBuildfile forces an immediate reload so that a pending
                    // timer cannot leave a stale result.
                    if (JEWTDialog.isDialogClosingEvent(evt))
                    {
                        String value = buildfilePanel.buildfileField.getText();
                        if (value == null || value.trim().length() == 0 || !buildfilePanel.isValidBuildfile())
                        {
                            MessageDialog.error(buildfilePanel, AntArb.getString(109), AntArb.getString(110), null);
                            // stop from closing
                            throw new PropertyVetoException("no",evt);
                        }
                    }
                }
            });
        if (WizardLauncher.runDialog(buildfileDialog))
        {
            // Only an accepted dialog writes to the configuration; a cancelled one leaves it
            // untouched.
            buildfilePanel.commitTo(antConfiguration);
            project.markDirty(true);
            //Fire updates since we set the configuration directly.
            UpdateMessage.fireChildAdded(project, NodeFactory.find(antConfiguration.getProjectBuildfile()));
            return true;
        }
        return false;
    }

    /**
     * Initialize panel contents from Ant-specific project info.
     * 
     * @param project the containing project.
     */
    public void loadFrom(AntConfiguration configuration, Project project)
    {
        // Must be stored before updateTargets, because getAntContext is given this project.
        this.project = project;
        URL url = configuration.getProjectBuildfile();
        buildfileField.setURL(url);
        if (project != null)
        {
            // Calculate Parent Directory of project and use as default directory to launch
            // dialog box to.
            buildfileField.setDefaultChooserURL(URLFileSystem.getParent(project.getURL()));
        }
        // Passes the saved menu target names so the selector can restore them. The reload happens
        // only if the field text differs from lastUpdate.
        updateTargets(configuration.getTargetList());

        // Initialize combo box selection.
        if (url != null)
        {
            AntContext context = AntManager.getAntManager().getAntContext(
                                                              url, project);
            if (context != null)
            {
                String s = configuration.getMakeTarget();
                if (s != null)
                {
                    Target target = context.getTarget(s);
                    if (target != null)
                    {
                        TargetItem item = new TargetItem(target);
                        // A fresh wrapper works here because TargetItem equality compares target
                        // names.
                        targetModel.setSelectedItem(item);
                    }
                }
            }
        }
    }

    /**
     * Store contents of panel to an Ant-specific project configuration.
     * 
     * @param configuration the Ant configuration of the project.
     */
    public void commitTo(AntConfiguration configuration)
    {
        URL url = buildfileField.getURL();
        configuration.setProjectBuildfile(url);

        // Set default target, install in project property store.
        TargetItem item = (TargetItem)targetModel.getSelectedItem();
        // An empty combo box yields no selection, which clears the stored make target.
        if (item != null)
        {
            Target target = item.getTarget();
            configuration.setMakeTarget(target.getName());
        }
        else
        {
            configuration.setMakeTarget(null);
        }

        // add menu targets
        if (showMenuTargets)
        {
            // Stores names rather than Target objects; updateTargets turns them back into targets
            // by name through the context.
            List targets = new ArrayList();
            Iterator it = targetSelector.getSelectedTargets().iterator();
            while (it.hasNext())
            {
                Target target = (Target)it.next();
                targets.add(target.getName());
            }
            ((ArrayList)targets).trimToSize();
            configuration.setTargetList(targets);
        }
    }

    /**
     * Checks to see if the buildfile in the text box is still valid
     * @return true if the buildfile is valid.
     */
    public boolean isValidBuildfile()
    {
        // Cancels any pending timer and reloads right away. Passing null means a changed buildfile
        // leaves the menu target selection empty.
        stopTimer();
        updateTargets(null);
        return valid;
    }

    /**
     * Reached when the timer expires after typing stops.
     */
    public void actionPerformed(ActionEvent e)
    {
        // Use the timer to see if the text in the TextField has
        // changed.
        updateTargets(null);
    }

    /**
     * Update combo box model to reflect the set of valid targets for the given
     * build file URL.
     */
    private void updateTargets(List selectedTargets)
    {
        // Compares the raw text, not the URL, against the last processed text.
        String textFieldContentsString = buildfileField.getText();
        if ( !ModelUtil.areEqual(textFieldContentsString, lastUpdate) )
        {
            lastUpdate = textFieldContentsString;
            // Clearing first makes stale targets disappear even when the new file cannot be read.
            // The model accepts a null selection only once it is empty.
            targetModel.removeAllElements();
            if (showMenuTargets)
            {
                targetSelector.setAvailableTargets(Collections.EMPTY_LIST);
                targetSelector.setSelectedTargets(Collections.EMPTY_LIST);
            }
            // Blank text counts as valid; nonblank text stays invalid unless a readable buildfile
            // with targets is found below.
            valid = textFieldContentsString == null ||
                    textFieldContentsString.trim().length() == 0;

            boolean enabled = false;
            URL url = buildfileField.getURL();
            // A missing file skips the lookup, so valid stays false and the combo box stays
            // disabled.
            if ( url != null && URLFileSystem.exists(url) )
            {
                AntContext context =
                    AntManager.getAntManager().getAntContext(url, project);
                if (context != null)
                {
                    List items = context.getTargets();
                    // The combo box is enabled and the file accepted only when it defines at least
                    // one target.
                    enabled = items.size() > 0;
                    valid = items.size() > 0;

                    for (Iterator i = items.iterator(); i.hasNext();)
                    {
                        Target target = (Target)i.next();
                        TargetItem item = new TargetItem(target);
                        targetModel.addElement(item);
                    }
                    // The buildfile's default target becomes the initial selection, matched
                    // against the added entry by name.
                    Target deftarget = context.getDefaultTarget();
                    if (deftarget != null)
                    {
                        TargetItem item = new TargetItem(deftarget);
                        targetModel.setSelectedItem(item);
                    }

                    if (showMenuTargets)
                    {
                        // Null comes from the timer and isValidBuildfile paths; the selected list
                        // then stays empty after the clearing above.
                        if (selectedTargets != null)
                        {
                            // remove from available targets all targets that already exist in the selected list
                            int sz = items.size();
                            // Walks backwards so that removing by index never skips an element.
                            // For example, with available targets [a, b, c] and the selected name
                            // b, index 1 is removed, leaving [a, c].
                            for (int i = sz - 1; i >= 0; i--)
                            {
                                Target target = (Target)items.get(i);
                                if (selectedTargets.contains(target.getName()))
                                    items.remove(i);
                            }

                            // reload selected list from user settings
                            ArrayList st = new ArrayList();
                            // Names that no longer match a target in this buildfile are dropped
                            // without notice.
                            for (Iterator it = selectedTargets.iterator(); it.hasNext();)
                            {
                                String name = (String)it.next();
                                Target target = context.getTarget(name);
                                if (target != null)
                                    st.add(target);
                            }
                            st.trimToSize();
                            targetSelector.setSelectedTargets(st);
                        }
                        // Gets the targets left after removing the selected ones, or all of them
                        // when selectedTargets is null.
                        targetSelector.setAvailableTargets(items);
                    }
                }
            }
            targetComboBox.setEnabled(enabled);
        }
    }

    private void startTimer()
    {
        timer.restart();
    }

    private void stopTimer()
    {
        timer.stop();
    }

    /**
     * Sorted model that ignores null selections while it holds items; an empty model still accepts
     * null so its selection can be cleared.
     */
    private class NonNullableSortedComboBoxModel extends SortedComboBoxModel
    {
        public void setSelectedItem(Object item)
        {
            // This protects a situation where the combo box
            // may try to set the selected item to null once the
            // contents has been replaced.
            if (item != null || getSize() == 0)
            {
                super.setSelectedItem(item);
            }
        }
    }

    /**
     * Wraps a Target so the combo box shows its name through toString and compares entries by name
     * rather than by identity.
     */
    private class TargetItem
    {
        private Target target;
        public TargetItem(Target target)
        {
            this.target = target;
        }
        public String toString()
        {
            return target.getName();
        }
        public Target getTarget()
        {
            return target;
        }
        /**
         * Two items are equal when their target names match, which lets a newly built item select
         * an existing entry in the model.
         */
        public boolean equals(Object vobj)
        {
            boolean result = false;
            if ( vobj instanceof TargetItem )
            {
                String name = ((TargetItem)vobj).getTarget().getName();
                if ( ModelUtil.areEqual(target.getName(), name) )
                {
                    result = true;
                }
            }
            return result;
        }
    }

    /**
     * Shows the formatted default label for the buildfile's default target and adds the same icon
     * to every non-null entry.
     */
    private class TargetRenderer extends DefaultListCellRenderer
    {
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus)
        {
            // The superclass call sets colors and the text from TargetItem.toString; the lines
            // below only adjust text and icon.
            super.getListCellRendererComponent(list,
                                               value,
                                               index,
                                               isSelected,
                                               cellHasFocus);
            if (value != null)
            {
                TargetItem item = (TargetItem)value;
                Target target = item.getTarget();
                // Only default targets get the formatted label; the others keep the plain name set
                // by the superclass.
                if (target.isDefault())
                {
                    setText(AntArb.format(219, target.getName()));
                }
                setIcon(AntArb.getIcon(25));
            }
            return this;
        }

    }

}
