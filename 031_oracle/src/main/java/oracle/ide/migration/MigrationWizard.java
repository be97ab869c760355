/*
 * Builds and runs the migration wizard from a caller-supplied list of Traversable pages. When the
 * list is empty, only a confirmation dialog is shown. Otherwise the steps are laid out as a
 * welcome page, an intro page where the user chooses whether to continue, one step per supplied
 * page, and a summary page. The intro panel stores the choice in the shared TraversableContext
 * under USER_CANCELED_MIGRATION. On entry, the summary panel asks each MigrationPanel among the
 * supplied pages for its results and lists them in a tree whose heading rows are bold.
 */
package oracle.ide.migration;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.bali.ewt.wizard.WizardDialog;
import oracle.ide.Ide;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.Traversable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.resource.MigratorArb;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.ide.wizard.FSMWizard;
import oracle.ide.wizard.FinishPanel;
import oracle.ide.wizard.Step;
import oracle.ide.wizard.WelcomePanel;
import oracle.ide.wizard.WizardCallbacks;

/**
 * Implements the Migrator Wizard.
 */
public class MigrationWizard 
{
    /**
     * Fixed slots put the welcome page at 0 and the intro page at 1. WIZARD_PAGE_COUNT counts
     * those two plus the summary page, so caller pages start at index 2.
     */
    private static final int WIZARD_WELCOME_PAGE = 0;
    private static final int WIZARD_INTRO_PAGE   = 1;
    private static final int WIZARD_PAD_PAGE_NO  = 2;
    private static final int WIZARD_PAGE_COUNT   = 3;

    private static final String HELP_TOPIC_WELCOME = "f1_migwelcome_html";
    private static final String HELP_TOPIC_INTRO = "f1_migintro_html";
    private static final String HELP_TOPIC_SUMMARY = "f1_migfinish_html";

    /**
     * Context key for a Boolean that is true when the user picked the do-not-continue option on
     * the intro page; if it is absent, the migration counts as not canceled.
     */
    public static final String USER_CANCELED_MIGRATION = "user-canceled-migration";

    /**
     * With no migration pages, intro and tpl go straight to a confirmation dialog; otherwise the
     * full wizard runs. In both cases the boolean result is returned unchanged.
     */
    public static boolean runWizard(String tpl, String intro, String summary,
                                    TraversableContext ctx, List l)
    {
        if(l.size() == 0)
            return MessageDialog.confirm(Ide.getMainWindow(), intro,
                                         tpl, HELP_TOPIC_WELCOME);
        else 
            return runWizardImpl(tpl, intro, summary, ctx, l);
    }

    private static boolean runWizardImpl(String tpl, String intro, String summary,
                                         TraversableContext ctx, List l)
    {
        // Wizard pages
        int numPages = l.size() + WIZARD_PAGE_COUNT;
        // Example: two caller pages give numPages 5, filled as welcome 0, intro 1, caller pages 2
        // and 3, and summary 4.
        Step[] steps = new Step[numPages];

        steps[WIZARD_WELCOME_PAGE] = createWelcomePage();
        steps[WIZARD_INTRO_PAGE] = createIntroPage(intro);

        // Add each of the migration panels
        Traversable[] trav = (Traversable[])l.toArray(new Traversable[l.size()]);
        // Each caller page becomes a Step built from its class only; the page objects themselves
        // are handed to the summary page so it can collect results.
        for(int i=0; i<trav.length; i++)
            steps[WIZARD_PAGE_COUNT-1+i] = new Step(trav[i].getClass());
        
        // Summary page
        steps[numPages-1] = createFinishPage(summary, trav);

        FSMWizard wiz = new FSMWizard(steps, ctx);
        String wzdTitle = MigratorArb.getString(MigratorArb.MIGRATION_WIZARD_TITLE);
        wiz.setWizardTitle(wzdTitle);
        // These flags match the welcome and finish steps placed in the first and last slots above.
        wiz.setWelcomePageAdded(true);
        wiz.setFinishPageAdded(true);
        wiz.setShowStepNumber(true);

        WizardDialog dialog = wiz.getDialog(Ide.getMainWindow());
        // The dialog is disposed once runDialog returns, whatever the user chose.
        boolean ok = WizardLauncher.runDialog(dialog);
        dialog.dispose();
        return ok;
    }

    private static Step createWelcomePage()
    {
        String wizardTitle = MigratorArb.getString(MigratorArb.MIGRATION_WIZARD_WELCOME_TITLE);
        String pageTitle = MigratorArb.getString(MigratorArb.MIGRATION_WIZARD_WELCOME_PAGE_TITLE);
        String description = MigratorArb.getString(MigratorArb.MIGRATION_WIZARD_WELCOME_PAGE_TEXT);
        return WelcomePanel.newStep(wizardTitle,
                                    pageTitle,
                                    description, 
                                    MigrationWizard.class.getName(),
                                    HELP_TOPIC_WELCOME);
    }

    private static Step createIntroPage(String intro)
    {
        // The single String argument matches the IntroPanel(String) constructor and carries the
        // intro text.
        return new Step(IntroPanel.class, 
                        new Class[]{String.class},
                        new Object[]{intro});
    }
    
    private static Step createFinishPage(String summary, Traversable[] pages)
    {
        // The argument types match SummaryPanel(String, Traversable[]), which receives the summary
        // text and the caller's page objects.
        return new Step(SummaryPanel.class, 
                        new Class[]{String.class, Traversable[].class},
                        new Object[]{summary, pages});
    }
    
    /**
     * Asks whether to continue migrating. Yes is preselected, the choice is saved in the context
     * on exit, and it is restored on entry.
     */
    private static final class IntroPanel 
      extends DefaultTraversablePanel
      implements  ItemListener
    {
        private WizardCallbacks callbacks;
  
        private final JRadioButton   yesOption;
        private final JRadioButton   noOption;
  
        IntroPanel(String msg)
        {
            setDefaultTitle(MigratorArb.getString(MigratorArb.MIGRATION_WIZARD_INTRO_TITLE));
            setHelpID(HELP_TOPIC_INTRO);
            setLayout(new GridBagLayout());

            yesOption = new JRadioButton();
            noOption = new JRadioButton();
            yesOption.addItemListener(this);
            noOption.addItemListener(this);
            ButtonGroup group = new ButtonGroup();
            group.add(yesOption);
            group.add(noOption);
            // The listeners are already attached, but this selection changes no buttons because
            // callbacks stays null until onEntry.
            yesOption.setSelected(true);
            ResourceUtils.resButton(yesOption,
                                    MigratorArb.getString(MigratorArb.MIGRATION_WIZARD_INTRO_CONTINUE_OPTION));
            ResourceUtils.resButton(noOption,
                                    MigratorArb.getString(MigratorArb.MIGRATION_WIZARD_INTRO_DONT_CONTINUE_OPTION));

            // Shared constraints with a RELATIVE gridy stack each added component below the
            // previous one in a single column.
            GridBagConstraints g = gbc(0, GridBagConstraints.RELATIVE,
                                      1, 1,
                                      0.0, 0.0,
                                      GridBagConstraints.NORTHWEST,
                                      GridBagConstraints.HORIZONTAL,
                                      new Insets(0, 0, 0, 0));

            if(ModelUtil.hasLength(msg))
            {
                MultiLineLabel l = new MultiLineLabel();
                l.setTextWrapper(WordWrapper.getTextWrapper());
                l.setText(msg);
                add(l, g);
            }
            add(yesOption, g);
            // Only the last option gets nonzero weights, so it absorbs the spare space and the
            // label and options stay packed at the top-left.
            g.weighty++;
            g.weightx++;
            add(noOption, g);
        }
  
        public void onEntry(TraversableContext tctx)
        {
            // Keep the wizard buttons up to date
            callbacks = tctx.getWizardCallbacks();

            // A missing flag counts as not canceled, so a first visit shows yes selected, and
            // coming back to the page restores the earlier choice.
            Boolean b = (Boolean)tctx.get(USER_CANCELED_MIGRATION);
            boolean canceled = (b != null ? b.booleanValue() : false);
            noOption.setSelected(canceled);
            updateButtons();
        }

        public void onExit(TraversableContext tctx) throws TraversalException
        {
            updateButtons();

            // Records the choice so that later steps and a return visit to this page can read it.
            tctx.put(USER_CANCELED_MIGRATION, new Boolean(noOption.isSelected()));
        }

        public void itemStateChanged(ItemEvent e)
        {
            updateButtons();
        }

        private void updateButtons()
        {
            // Does nothing until onEntry has supplied the wizard callbacks.
            if(callbacks != null)
            {
                // Next is disabled when the user chooses not to migrate.
                boolean noSelected = noOption.isSelected();
                callbacks.wizardEnableButtons(null, noSelected ? Boolean.FALSE : null, 
                                              noSelected ? Boolean.TRUE : Boolean.TRUE);
            }
        }
    }
    
    /**
     * Final page that lists each migration panel's result heading, with its text beneath it.
     */
    private static final class SummaryPanel extends FinishPanel
    {
        private final JTree summaryTree;
        private final JPanel summaryPanel;
        private final JScrollPane treeScroller;

        /**
         * The same page objects passed to the wizard steps; only those that are MigrationPanel
         * instances contribute results.
         */
        private Traversable[] panels;

        SummaryPanel(String tpl, Traversable[] p)
        {
            super(MigratorArb.getString(MigratorArb.MIGRATION_WIZARD_SUMMARY_TEXT), 
                  MigratorArb.getString(MigratorArb.MIGRATION_WIZARD_SUMMARY_DESCRIPTION));

            panels = p;
    
            // The root is an empty node that is hidden on entry, so the headings appear as
            // top-level rows.
            summaryTree = new JTree(new DefaultMutableTreeNode());
            summaryTree.setCellRenderer(new ResultCellRenderer());
            treeScroller = new JScrollPane(summaryTree);
            summaryPanel = new JPanel(new BorderLayout(0, 2));

            if(ModelUtil.hasLength(tpl))
            {
                MultiLineLabel l = new MultiLineLabel();
                l.setTextWrapper(WordWrapper.getTextWrapper());
                l.setText(tpl);
                summaryPanel.add(l, BorderLayout.NORTH);
            }
            // The tree scroller is not added here; onEntry adds or removes it depending on whether
            // there are results.
            setFinishComponent(summaryPanel);
        }
    
        public void onEntry(TraversableContext tctx)
        {
            // Rebuilt from scratch on every entry, so moving back and then forward again shows
            // fresh results instead of duplicates.
            DefaultMutableTreeNode root = (DefaultMutableTreeNode)summaryTree.getModel().getRoot();
            root.removeAllChildren();
            for(int i=0; i<panels.length; i++)
                if(panels[i] instanceof MigrationPanel)
                {
                    // A panel that returns null results is skipped, and a result missing either
                    // its heading or its text is left out as well.
                    MigrationPanel.ResultData r = ((MigrationPanel)panels[i]).getResults(tctx); 
                    if(r == null)
                        continue; // Skip
                        
                        String title = r.getHeading();
                        String detail = r.getText();

                        if(ModelUtil.hasLength(title) && ModelUtil.hasLength(detail))
                        {
                            DefaultMutableTreeNode migratorTitle = 
                              new DefaultMutableTreeNode(title);
                            root.add(migratorTitle);
                            migratorTitle.add(new DefaultMutableTreeNode(detail));
                        }
                }

            ((DefaultTreeModel)summaryTree.getModel()).reload();

            // Expanding by index while the row count grows opens every heading, because each
            // expansion inserts child rows after the current index.
            for(int i=0; i<summaryTree.getRowCount(); i++)
                summaryTree.expandRow(i);
            summaryTree.setSelectionRow(0);
            summaryTree.setRootVisible(false);
            summaryTree.setShowsRootHandles(true);

            // Each result adds a heading row and a detail row, so one row or fewer means nothing
            // to list and the scroller is removed. Otherwise the scroller is added to the centre.
            // Removing by the matched index keeps the optional label.
            if(summaryTree.getRowCount() <= 1)
            {
                Component[] cs = summaryPanel.getComponents();
                for(int i=0; i<cs.length; i++)
                    if(cs[i] == treeScroller)
                    {
                        summaryPanel.remove(i);
                        break;
                    }
            }
            else
                summaryPanel.add(treeScroller, BorderLayout.CENTER);

            setHelpID(HELP_TOPIC_SUMMARY);
        }
    }

    /**
     * Draws every node as a new opaque JLabel with the standard selection colours and no icon;
     * nodes with children are drawn bold.
     */
    private static class ResultCellRenderer extends DefaultTreeCellRenderer
    {
        private JLabel label;

        public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                      boolean sel, boolean expanded,
                                                      boolean leaf, int row, boolean hasFocus)
        {
            // The superclass call is kept for the component's font, which the bold heading style
            // is derived from.
            Component c = super.getTreeCellRendererComponent(tree, value, sel, expanded, 
                                                             leaf, row, hasFocus);

            label = new JLabel(((DefaultMutableTreeNode)value).toString());
            label.setOpaque(true);
            if(sel)
            {
                label.setForeground(super.getTextSelectionColor());
                label.setBackground(super.getBackgroundSelectionColor());
            }
            else
            {
                label.setForeground(super.getTextNonSelectionColor());
                label.setBackground(super.getBackgroundNonSelectionColor());
            }
            label.setIcon(null);

            if(((TreeNode)value).getChildCount() > 0) // Assume these are group nodes and bolden them
            {
                Font f = c.getFont();
                label.setFont(f.deriveFont(Font.BOLD));
            }

            return label;
        }
  }
}
