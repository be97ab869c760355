/*
 * Builds the Pull Up dialog: it asks PullUpController for the classes that the source class's
 * members can move to, fills a combo box with them, and lays out that combo above the inherited
 * member table. Choosing another target in the combo rebuilds the table model, and when the target
 * is an interface two columns of every entry are disabled. init must run before the dialog is
 * shown, because it creates the target model that getTarget, getTargetModel and the combo all
 * read. On OK, canClose checks the selected target against members that already exist there before
 * the dialog may close.
 */
package oracle.jdevimpl.refactoring.oprs.movemember.pullup;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import oracle.ide.Context;
import oracle.ide.util.GraphicsUtils;
import oracle.ide.util.MultiMap;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.oprs.movemember.MoveMemberEntry;
import oracle.jdevimpl.refactoring.oprs.movemember.MoveMemberTableModel;
import oracle.jdevimpl.refactoring.oprs.movemember.MoveUpDownDialog;
import oracle.jdevimpl.refactoring.util.JotListCellRenderer;

/**
 * Dialog for the Refactoring Pull Up command.
 * 
 */
public class PullUpDialog extends MoveUpDownDialog implements ActionListener
{

    /**
     * Pull up preference key.
     */
    public static final String PREFERENCE_KEY = "PULL_UP_PREF_KEY";

    /**
     * Holds the candidate target classes; stays null when buildTargetModel finds none, which makes
     * getTarget return null.
     */
    private DefaultComboBoxModel _targetModel;

    private JComboBox _targetComboBox;

    public PullUpDialog(Context ctx, SourceClass sourceClass)
    {
        super(PREFERENCE_KEY, ctx, sourceClass);
    }

    /**
     * Returns false, having added no components, when there is no class to pull up to;
     * buildTargetModel has already shown the error message in that case.
     */
    public boolean init()
    {
        boolean ret = false;

        if (buildTargetModel())
        {
            // set the preferred dialog size
            final int WIDTH = 420;
            final int HEIGHT = 240;
            setPreferredSize(new Dimension(WIDTH, HEIGHT));

            JComponent targetComponent;
            targetComponent = createTargetComponent();
            JLabel targetLabel = new JLabel();
            // The label's mnemonic is bound to the focusable part of the target component, found
            // by searching the component and its children.
            JComponent focusableComponent = GraphicsUtils
                    .getFocusableComponentOrChild(targetComponent, true/*
                                                                        * Search
                                                                        * label
                                                                        */);
            ResourceUtils.resLabel(targetLabel, focusableComponent,
                    RefactoringArb.getString(RefactoringArb.PUDLG_TARGET));

            // _members is inherited from the base dialog; the table is created here so that the
            // label below can be bound to it.
            _members = createTable();
            JScrollPane scrollPane = new JScrollPane(_members);
            // Apply background color of the table to the
            // viewport surrounding the table
            scrollPane.getViewport().setBackground(_members.getBackground());
            JLabel membersLabel = new JLabel();
            ResourceUtils.resLabel(membersLabel, _members, RefactoringArb
                    .getString(84));

            Insets insets = new Insets(2, 2, 2, 2);

            // The target label and combo take grid rows 0 and 1, and the member label and table
            // take rows 9 and 10, each spanning two columns; only the table has vertical weight,
            // so it absorbs any extra height.
            add(targetLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    insets, 0, 0));
            add(targetComponent, new GridBagConstraints(0, 1, 2, 1, 1, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    insets, 0, 0));

            add(membersLabel, new GridBagConstraints(0, 9, 2, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    insets, 0, 0));

            add(scrollPane, new GridBagConstraints(0, 10, 2, 1, 1.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    insets, 0, 0));
            ret = true;
        }
        return ret;
    }

    /**
     * Runs when OK is pressed; the base class's check against members that already exist in the
     * chosen target decides whether the dialog may close.
     */
    protected boolean canClose()
    {
        SourceClass targetClass = getTarget();
        return confirmCanProceedWithExistingMembers(targetClass);
    }

    protected String getDialogTitle()
    {
        return RefactoringArb.getString(RefactoringArb.PUDLG_TITLE);
    }

    /**
     * An empty candidate list shows an error and leaves _targetModel null. A DefaultComboBoxModel
     * built from a non-empty array selects its first item, so a target is selected from the start.
     */
    private boolean buildTargetModel()
    {
        // Populate the combo model.
        boolean ret = false;

        Context context = getContext();
        SourceClass sourceSourceClass = getSourceSourceClass();
        ArrayList classes = PullUpController.getPossibleTargets(context,
                sourceSourceClass);
        if (classes.isEmpty())
        {
            Util.showRefactoringErrorMessage(112, 115);
        }
        else
        {
            Object[] items = classes.toArray(new Object[classes.size()]);
            _targetModel = new DefaultComboBoxModel(items);
            ret = true;
        }
        return ret;
    }

    /**
     * Returns the combo's current selection, or null when buildTargetModel has not succeeded.
     */
    public SourceClass getTarget()
    {
        SourceClass target = null;
        if (_targetModel != null)
        {
            target = (SourceClass) _targetModel.getSelectedItem();
        }
        return target;
    }

    protected Collection getMoveableInterfaces()
    {
        // Filter out the interfaces already inherited.
        ArrayList interfaces = new ArrayList(super.getMoveableInterfaces());
        SourceClass target = getTarget();
        if (target != null && target.isInterface())
        {
            for (int i = interfaces.size() - 1; i >= 0; i--)
            {
                JavaType javaType = (JavaType) interfaces.get(i);
                if (javaType.isAssignableFrom(target))
                {
                    interfaces.remove(i);
                }
            }
        }
        else
        {
            return interfaces;
        }

        return interfaces;
    }

    protected ComboBoxModel getTargetModel()
    {
        return _targetModel;
    }

    protected String getHelpTopicID()
    {
        return "f1_jrf_dpullmembersup_html";
    }

    /**
     * Maps each element used by a member to the members that use it. For every method, the
     * elements come from the two-argument overload applied to the method's block; for every field,
     * they come from the same overload applied to its initializer. For example, if method foo's
     * body refers to bar and field x is initialized from y, the map holds bar -> foo and y -> x.
     */
    protected MultiMap calculateDependencies(SourceClass sourceClass)
    {
        // Methods
        List sourceMethods = sourceClass.getSourceMethods();
        MultiMap memberDependencies = new MultiMap();
        for (int i = 0; i < sourceMethods.size(); i++)
        {
            SourceMethod sourceMethod = (SourceMethod) sourceMethods.get(i);
            HashSet methodDependencies = calculateDependencies(sourceMethod
                    .getEnclosingClass(), sourceMethod.getBlock());
            Iterator iterator = methodDependencies.iterator();
            while (iterator.hasNext())
            {
                SourceElement sourceElement = (SourceElement) iterator.next();
                memberDependencies.add(sourceElement, sourceMethod);
            }
        }
        // Variables
        Collection sourceFieldVariables = sourceClass.getSourceFieldVariables();
        Iterator itVariables = sourceFieldVariables.iterator();
        while (itVariables.hasNext())
        {
            SourceFieldVariable sourceFieldVariable = (SourceFieldVariable) itVariables
                    .next();
            SourceExpression initializer = sourceFieldVariable.getInitializer();
            HashSet initializerDependencies = calculateDependencies(sourceClass,
                    initializer);
            Iterator iterator = initializerDependencies.iterator();
            while (iterator.hasNext())
            {
                SourceElement sourceElement = (SourceElement) iterator.next();
                memberDependencies.add(sourceElement, sourceFieldVariable);
            }
        }
        return memberDependencies;
    }

    /**
     * Creates a swing bean that lets you specify the pull member target names.
     * 
     * @return The swing bean.
     */
    protected JComponent createTargetComponent()
    {
        // The dialog listens to its own combo, so selecting a new target rebuilds the member
        // table.
        _targetComboBox = new JComboBox(_targetModel);
        _targetComboBox.setRenderer(new JotListCellRenderer());
        _targetComboBox.addActionListener(this);
        return _targetComboBox;
    }

    /**
     * Builds a fresh table model for the newly selected target, because which members can move
     * depends on it, then refreshes the columns to match that model.
     */
    public void actionPerformed(ActionEvent e)
    {
        // replace the model
        MoveMemberTableModel tableModel = createTableModel();
        _members.setModel(tableModel);
        updateTableColumns(_members);
        // Cannot pull up to interfaces.
        if (getTarget().isInterface())
        {
            // Each entry is disabled in columns 2 and 3 only; its other columns keep their enabled
            // state.
            ArrayList entries = tableModel.getEntries();
            for (int i = 0; i < entries.size(); i++)
            {
                MoveMemberEntry moveMemberEntry = (MoveMemberEntry) entries
                        .get(i);
                moveMemberEntry.setEnabled(2,
                        false);
                moveMemberEntry.setEnabled(3,
                        false);
            }
        }
    }
}
