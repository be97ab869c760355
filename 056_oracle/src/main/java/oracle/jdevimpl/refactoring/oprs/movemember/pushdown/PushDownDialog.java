/*
 * Lays out the Push Down dialog with only the inherited member table and its label, since push
 * down has no single target to choose and getTargetModel returns null. The subclasses that receive
 * the members are looked up once through Patch and cached, so canClose and the controller use the
 * same list. On OK, canClose either warns about subclass members that would be overridden or, when
 * no subclass exists, reports an error. In that case it also clears the valid-operation flag that
 * PushDownController checks after the dialog returns.
 */
package oracle.jdevimpl.refactoring.oprs.movemember.pushdown;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.ComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.util.MultiMap;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.jotpatch.Patch;
import oracle.jdevimpl.refactoring.oprs.movemember.MoveUpDownDialog;

/**
 * Dialog for the Refactoring Push Down command.
 * 
 */
public class PushDownDialog extends MoveUpDownDialog
{

    /**
     * Push down preference key.
     */
    public static final String PREFERENCE_KEY = "PUSH_DOWN_PREF_KEY";

    /**
     * Filled lazily by getSubClasses.
     */
    private SourceClass[] _subClasses;

    /**
     * Starts true; only canClose sets it false, and only when no subclass is found.
     */
    private boolean _validOperation = true;

    public PushDownDialog(Context ctx, SourceClass sourceClass)
    {
        super(PREFERENCE_KEY, ctx, sourceClass);
    }

    /**
     * Always returns true; unlike pull up, nothing here can stop the dialog from being shown.
     */
    public boolean init()
    {
        // set the preferred dialog size
        {
            final int WIDTH = 420;
            final int HEIGHT = 240;
            setPreferredSize(new Dimension(WIDTH, HEIGHT));
        }

        _members = createTable();
        JScrollPane scrollPane = new JScrollPane(_members);
        // Apply background color of the table to the
        // viewport surrounding the table
        scrollPane.getViewport().setBackground(_members.getBackground());

        JLabel membersLabel = new JLabel();
        ResourceUtils.resLabel(membersLabel, _members, RefactoringArb
                .getString(84));

        Insets insets = new Insets(2, 2, 2, 2);
        // Grid rows 9 and 10 match the pull up layout, and only the table takes extra space.
        add(membersLabel, new GridBagConstraints(0, 9, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, insets,
                0, 0));
        add(scrollPane, new GridBagConstraints(0, 10, 2, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, insets,
                0, 0));

        return true;
    }

    /**
     * The first call does the lookup; while the result is non-null, later calls return the same
     * array.
     */
    public SourceClass[] getSubClasses()
    {
        if (_subClasses == null)
        {
            Context context = getContext();
            SourceClass sourceSourceClass = getSourceSourceClass();
            _subClasses = Patch.getSubClasses(context, sourceSourceClass);
        }
        return _subClasses;
    }

    /**
     * After the OK button is pressed, warns about existing subclass members
     * that would be overridden. Without subclasses, an error is shown and the
     * operation is marked invalid.
     * 
     * @return true still do an ok, false cancel ok/progress
     */
    protected boolean canClose()
    {
        boolean canClose = true;

        ArrayList existingSubMembers = new ArrayList();

        SourceClass[] subClasses = getSubClasses();

        if (subClasses.length > 0)
        {
            // Existing members are gathered from all subclasses first, so the user is asked only
            // once.
            for (int i = 0; i < subClasses.length; i++)
            {
                SourceClass subClass = subClasses[i];
                ArrayList existingMembers_i = getExistingMembers(subClass, true /*
                                                                                 * forOverride
                                                                                 */);
                existingSubMembers.addAll(existingMembers_i);
            }

            if (!existingSubMembers.isEmpty())
            {
                String message = RefactoringArb
                        .getString(208);
                JList list = new JList(existingSubMembers
                        .toArray(new Object[existingSubMembers.size()]));
                JLabel label = new JLabel();
                ResourceUtils.resLabel(label, list, message);

                JPanel panel = new JPanel(new BorderLayout());
                panel.add(label, BorderLayout.NORTH);
                panel.add(new JScrollPane(list), BorderLayout.CENTER);
                IdeMainWindow mainWindow = Ide.getMainWindow();
                JEWTDialog dlg = new JEWTDialog(mainWindow, getTitle(),
                        3);
                dlg
                        .setOKButtonText(RefactoringArb
                                .getString(357));
                dlg.setContent(panel);
                dlg.setResizable(true);
                // If the user does not confirm the warning, canClose returns false and the push
                // down dialog stays open.
                boolean canContinue = WizardLauncher.runDialog(dlg);
                if (!canContinue)
                {
                    canClose = false;
                }
            }
        }
        else
        {
            // With no subclass the dialog still closes, since canClose stays true; the cleared
            // flag is what stops the controller from moving anything.
            Util.showRefactoringErrorMessage(getTitle(), RefactoringArb
                    .getString(115));
            setValidOperation(false);
        }
        return canClose;
    }

    protected String getDialogTitle()
    {
        return RefactoringArb.getString(RefactoringArb.PUSH_DOWN);
    }

    protected ComboBoxModel getTargetModel()
    {
        return null;
    }

    public boolean isValidOperation()
    {
        return _validOperation;
    }

    public void setValidOperation(boolean validOperation)
    {
        _validOperation = validOperation;
    }

    protected String getHelpTopicID()
    {
        return "f1_jrf_dpushmembersdown_html";
    }

    /**
     * Push down uses the base class's downward dependency calculation instead of the per-member
     * map that pull up builds.
     */
    protected MultiMap calculateDependencies(SourceClass sourceClass)
    {
        return calculateDownDependencies(sourceClass);
    }
}
