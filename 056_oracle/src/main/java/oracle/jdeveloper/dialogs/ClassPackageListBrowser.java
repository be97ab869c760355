/*
 * Lets a user edit a list of class or package names in a dialog. The caller's list is copied into
 * a Swing list model, and the Add and Remove buttons change only that copy. The caller's list is
 * cleared and refilled from the model only when the dialog is confirmed. The static
 * browseClassPackageList methods turn the packages and classes flags into mode bits, build the
 * panel, optionally register a help topic and run the panel through OnePageWizardDialogFactory.
 * Selection changes drive the Remove button's enabled state, and Add hands the picking to
 * ClassPackageBrowserV2 with the panel's project and mode.
 */
package oracle.jdeveloper.dialogs;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Project;
import oracle.ide.util.ResourceUtils;

public class ClassPackageListBrowser
    extends JPanel
    implements ListSelectionListener, ActionListener
{
    /**
     * The project and mode are held only to be passed to ClassPackageBrowserV2 when Add is
     * pressed.
     */
    private Project project;
    private int mode;
    private List list;
    /**
     * Working copy the user edits. Because the caller's list is untouched until confirmation,
     * cancelling the dialog leaves it unchanged.
     */
    private DefaultListModel listModel;

    GridBagLayout gridBagLayout1;
    JScrollPane scrList;
    JList jList1;
    JButton butAdd;
    JButton butRemove;
    JPanel buttonPanel;
    GridLayout gridLayout1;
    Border bdrScroller;

    /**
     * Must run before anything else in the constructor, because the copy loop and jbInit both
     * dereference listModel, jList1 and the buttons.
     */
    private void initFields()
    {
        listModel = new DefaultListModel();
        gridBagLayout1 = new GridBagLayout();
        scrList = new JScrollPane();
        jList1 = new JList();
        butAdd = new JButton();
        butRemove = new JButton();
        buttonPanel = new JPanel();
        gridLayout1 = new GridLayout();
        bdrScroller = BorderFactory.createLoweredBevelBorder();
    }

    public ClassPackageListBrowser(Project project,
                                   int mode,
                                   List list)
    {
        initFields();

        this.project = project;
        this.mode = mode;
        this.list = list;

        // Each element is cast to String, so a non-String entry throws ClassCastException before
        // the panel is built.
        for (Iterator i=list.iterator(); i.hasNext();) // copy it over
        {
            String s = (String)i.next();
            listModel.addElement(s);
        }

        try
        {
            // A layout failure is only printed, and construction continues with whatever jbInit
            // managed to set up.
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // Preselecting the first row makes Remove usable at once. updateButtons still runs
        // afterwards, so an empty list starts with Remove disabled.
        if (!listModel.isEmpty())
            jList1.setSelectedIndex(0);
        updateButtons();
    }
    private void jbInit()
        throws Exception
    {
        this.setLayout(gridBagLayout1);
        scrList.setBorder(bdrScroller);
        scrList.getViewport().add(jList1, null);
        // Multiple-interval selection lets one Remove press delete several rows.
        jList1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jList1.setModel(listModel);
        jList1.addListSelectionListener(this);
        // "Add" and "Remove" button labels
        ResourceUtils.resButton(butAdd, DlgArb.getString(DlgArb.ADD_BUTTON));
        butAdd.addActionListener(this);
        ResourceUtils.resButton(butRemove, DlgArb.getString(DlgArb.REMOVE_BUTTON));
        butRemove.addActionListener(this);
        // GridLayout gives both cells the same size, so Add and Remove sit side by side at equal
        // width with an 8-pixel gap.
        gridLayout1.setColumns(2);
        gridLayout1.setHgap(8);
        buttonPanel.setLayout(gridLayout1);
        buttonPanel.add(butAdd);
        buttonPanel.add(butRemove);
        // The list takes all spare space in both directions. The button row has zero vertical
        // weight and no fill, so it keeps its preferred size and is anchored to the right.
        this.add(scrList,      new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
        this.add(buttonPanel,      new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                    GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
    }

    public void valueChanged(ListSelectionEvent lse)
    {
        updateButtons();
    }

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if (source == butAdd)
        {
            // Returned names are appended in the order given, even if already listed, and the last
            // row is then selected. An empty result changes nothing.
            String[] s = ClassPackageBrowserV2.browseClassOrPackage(this,
                                                          project, mode, true);
            if (s.length>0)
            {
                for (int i=0; i<s.length; i++)
                    listModel.addElement(s[i]);
                int count = listModel.getSize();
                jList1.setSelectedIndex(count-1);
                return;
            }
        }
        else if (source == butRemove)
        {
            Object[] sel = jList1.getSelectedValues();
            if ((sel != null) && (sel.length>0))
            {
                // The index of the first selected value is taken before removal so the selection
                // can stay in place. With rows a,b,c,d and b,c selected, selIdx is 1, rows a,d
                // remain, and index 1 (d) is selected. If fewer rows remain than selIdx, the new
                // last row is chosen instead.
                int selIdx = listModel.indexOf(sel[0]);
                // removeElement drops the first entry equal to the value, so with duplicate names
                // the earliest copy goes.
                for (int i=0; i<sel.length; i++)
                    listModel.removeElement(sel[i]);

                int count = listModel.getSize();
                jList1.setSelectedIndex(selIdx<count?selIdx:count-1);
                // With no rows left there is nothing to select, so Remove is switched off here
                // directly.
                if (count<=0)
                    butRemove.setEnabled(false);
                return;
            }
        }
    }
    private void updateButtons()
    {
        // Only Remove depends on the selection; Add stays enabled at all times.
        int[] sel = jList1.getSelectedIndices();
        boolean hasSelection = (sel != null) && (sel.length>0);

        butRemove.setEnabled(hasSelection);
    }
    /**
     * An empty list has nothing to focus, so the dialog opens on Add.
     */
    private Component getInitialFocus()
    {
        if (listModel.isEmpty())
            return butAdd;
        else
            return jList1;
    }
    /**
     * Convenience form with no parent component and no help topic.
     */
    public static boolean browseClassPackageList(String title,
                                                 Project project,
                                                 boolean packages,
                                                 boolean classes,
                                                 List list)
    {
        return browseClassPackageList(null, title, project, packages,
                                      classes, list, null);
    }
    /**
     * Same as the full form but with no parent component.
     */
    public static boolean browseClassPackageList(String title,
                                                 Project project,
                                                 boolean packages,
                                                 boolean classes,
                                                 List list,
                                                 String helpID)
    {
        return browseClassPackageList(null, title, project, packages,
                                      classes, list, helpID);
    }
    public static boolean browseClassPackageList(Component parent,
                                                 String title,
                                                 Project project,
                                                 boolean packages,
                                                 boolean classes,
                                                 List list,
                                                 String helpID)
    {
        // mode bits: 1 = packages, 2 = classes
        int mode = 0;
        if (packages) mode |= 1;
        if (classes) mode |= 2;

        ClassPackageListBrowser panel = new ClassPackageListBrowser(project, mode, list);
        // A help topic is registered only when an ID is supplied.
        if (helpID != null)
            HelpSystem.getHelpSystem().registerTopic(panel, helpID);

        // When the dialog is not confirmed, false is returned and the caller's list keeps its old
        // contents.
        if (OnePageWizardDialogFactory.runDialog(parent, panel, panel.getInitialFocus(), title))
        {
            // The same list object is reused: it is emptied and then refilled in the model's
            // current order.
            list.clear();
            for (Enumeration e=panel.listModel.elements(); e.hasMoreElements(); )
            {
                String s = (String)e.nextElement();
                list.add(s);
            }
            return true;
        }
        return false;
    }
}
