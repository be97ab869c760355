/*
 * Find-usages dialog for a method or constructor. Its what panel offers a choice between the
 * owning class and each hierarchy class declaring the same signature, an overloads option, and
 * boxes for calls and overriding implementations, each shown only when it applies. updateOKButton
 * re-evaluates which options are enabled and, for methods, allows OK only when calls or
 * implementations are checked. getSearchedMethod maps the chosen class back to a JavaMethod. The
 * hasSearch methods report an option only when its box exists, is checked and is enabled.
 */
package oracle.jdevimpl.refactoring.search;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.refactoring.dialogs.CopyableInteger;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.jotpatch.Patch;

public class FindMethodDialog extends FindDialog {
    public static final String PREFERENCE_KEY = "FIND_METHOD_DLG_DEFAULTS";
    /**
     * Suffix marking an anonymous owning class in the class combo; getSearchedMethod checks for it
     * and skips the class lookup.
     */
    private static final String ANONYMOUS_NAME = "<Anonymous>";

    /**
     * These low bits share the settings integer with FindDialog's bits 29 to 31 without
     * overlapping.
     */
    private static final int PREF_OVERLOADED     = 1;
    private static final int PREF_METHOD_CALLS   = 1 << 1;
    private static final int PREF_METHOD_DECLS   = 1 << 2;

    private JavaMethod _javaMethod;
    private JComboBox _cls;
    private JCheckBox _overloaded;
    private JCheckBox _searchMethodCalls;
    private JCheckBox _searchMethodOverrides;

    public FindMethodDialog(Context ctx, JavaMethod javaMethod) {
        super(PREFERENCE_KEY, ctx);
        _javaMethod = javaMethod;
        init();
    }

    protected JPanel createWhatPanel() {
        JPanel ret = null;
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createTitledBorder(RefactoringArb.getString(RefactoringArb.FCUDLG_FIND)));
        CopyableInteger settings = getSettings();
        Insets insets = new Insets(2,2,2,2);
        // The class choice appears only for non-constructors where at least one hierarchy class
        // also declares the method; with a single entry there is nothing to choose.
        if (!_javaMethod.isConstructor()) {
            String[] clss = getDefiningClasses();
            if (clss.length > 1) {
                JLabel clsLabel = new JLabel();
                _cls = new JComboBox(clss);
                _cls.setSelectedIndex(0);
                // Changing the class re-runs updateOKButton, which disables the overloads box
                // unless the first entry, the owning class, is selected.
                _cls.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        updateOKButton();
                    }
                });
                ResourceUtils.resLabel(clsLabel, _cls, RefactoringArb.getString(RefactoringArb.FMUDLG_CLASS));
                panel.add(clsLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 2, 0));
                panel.add(_cls, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 2, 0));
                ret = panel;
            }
        }
        if (hasOverloadedMethods()) {
            _overloaded = new JCheckBox();
            _overloaded.setSelected(settings.isBitSet(PREF_OVERLOADED));
            String labelText;
            if (_javaMethod.isConstructor()) {
                labelText = RefactoringArb.getString(RefactoringArb.FMUDLG_OLCTOR);
            } else {
                labelText = RefactoringArb.getString(RefactoringArb.FMUDLG_OLMTD);
            }
            ResourceUtils.resButton(_overloaded, labelText);
            panel.add(_overloaded, new GridBagConstraints(0, 1, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 2, 0));
            ret = panel;
        }
        // Constructors get neither the calls box nor the implementations box, and final methods
        // get no implementations box because they cannot be overridden.
        if (!_javaMethod.isConstructor()) {
            String label = RefactoringArb.getString(RefactoringArb.INCLUDE_METHOD_CALLS);
            _searchMethodCalls = new JCheckBox();
            ResourceUtils.resButton(_searchMethodCalls, label);
            _searchMethodCalls.setSelected(settings.isBitSet(PREF_METHOD_CALLS));
            updateOnChanges(_searchMethodCalls);
            panel.add(_searchMethodCalls, new GridBagConstraints(0, 2, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 2, 0));
            if (!_javaMethod.isFinal()) {
                String label1 = RefactoringArb.getString(RefactoringArb.INCLUDE_METHOD_IMPLEMENTATIONS);
                _searchMethodOverrides = new JCheckBox();
                ResourceUtils.resButton(_searchMethodOverrides, label1);
                _searchMethodOverrides.setSelected(settings.isBitSet(PREF_METHOD_DECLS));
                panel.add(_searchMethodOverrides, new GridBagConstraints(0, 3, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 2, 0));
                updateOnChanges(_searchMethodOverrides);
            }
            ret = panel;
        }
        // A filler panel in row 99 with both weights 1 takes the spare space, so the option rows
        // stay at the top left. When nothing was added, for example for a class with a single
        // constructor, null is returned and init lays out only the where panel.
        if (ret != null) {
            ret.add(new JPanel(), new GridBagConstraints(0, 99, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0));
        }
        return ret;
    }


    /**
     * Returns title for dialog
     * @return Title
     */
    protected String getTitle() {
        String fullName = Util.getFullMethodName(_javaMethod, true, false, false);
        String title = MessageFormat.format(RefactoringArb.getString(RefactoringArb.USAGES_OF), fullName);
        return title;
    }


    /**
     * @return Default preferences
     */
    protected int getDefaultPreferences() {
        // All three method-option bits are set: 1 | 2 | 4 = 7.
        return PREF_OVERLOADED | PREF_METHOD_CALLS | PREF_METHOD_DECLS;
    }


    /**
     * Update CopyableInteger with current settings.
     */
    protected void updateSettings(CopyableInteger settings) {
        super.updateSettings(settings);
        // hasSearchOverloaded also requires the box to be enabled, so a box disabled by the class
        // choice stores a cleared bit.
        settings.setBit(PREF_OVERLOADED,   hasSearchOverloaded());
        // Bits for boxes that were never created, as for constructors, keep their earlier stored
        // values.
        if (_searchMethodCalls != null) {
            settings.setBit(PREF_METHOD_CALLS, _searchMethodCalls.isSelected());
        }
        if (_searchMethodOverrides != null) {
            settings.setBit(PREF_METHOD_DECLS, _searchMethodOverrides.isSelected());
        }
    }


    protected void updateOKButton() {
        if (isInitialized()) {
            // If class ComboBox is not equal to original class, disable isOverloaded Checkbox
            if (_overloaded != null) {

                boolean canOverload = false;

                // Overloads stay searchable only when there is no class combo or index 0, the
                // owning class, is selected; choosing a superclass entry disables the box.
                if (_cls == null || _cls.getSelectedIndex() == 0) {
                    canOverload = hasOverloadedMethods();
                }

                _overloaded.setEnabled(canOverload);
            }

            // Update OK button
            boolean hasSomethingToSearch;
            // For a method, OK needs calls or implementations to be checked and enabled, so
            // leaving both unchecked disables OK; constructors always allow OK.
            if (!_javaMethod.isConstructor()) {
                hasSomethingToSearch = hasSearchMethodCalls() || hasSearchMethodOverrides();
            } else {
                hasSomethingToSearch = true;
            }
            setOKButtonEnabled(hasSomethingToSearch);
        }
    }


    protected boolean hasOverloadedMethods() {
        boolean canOverload;
        if (!_javaMethod.isConstructor()) {
            String methodName = _javaMethod.getName();
            JavaClass owningClass = _javaMethod.getOwningClass();
            int overloadCount = 0;
            Collection methods = owningClass.getMethods(methodName);
            Iterator iterator = methods.iterator();
            while (iterator.hasNext()) {
                JavaMethod javaMethod = (JavaMethod) iterator.next();
                // This counts same-named methods other than this one and those it overrides. For
                // example, foo() and foo(int) give a count of 1, which enables the option.
                if (!_javaMethod.equals(javaMethod)
                    && !_javaMethod.equals(owningClass.getMethod(methodName, javaMethod.getParameterTypes()))) {
                    overloadCount++;
                }
            }
            canOverload = (overloadCount > 0);
        } else {
            JavaClass owningClass = _javaMethod.getOwningClass();
            Collection declaredConstructors = owningClass.getDeclaredConstructors();
            // A constructor counts as overloaded only when its class declares more than one
            // constructor.
            canOverload = (declaredConstructors.size() > 1);
        }
        return canOverload;
    }


    protected JComponent getDefaultFocusedComponent() {
        return _cls;
    }


    /**
     * @return Help topic id for dialog
     */
    protected String getHelpTopicID() {
        return "f1_jed_usages_of_method_dlg_html";
    }


    /**
     * @return True if this dialog can include nonjava files in the search.
     *         Override this and return false to disable this feature.
     */
    protected boolean canSearchNonJavaFiles() {
        // Constructors get no non-Java or comment boxes, here and in canSearchComments, so
        // createWherePanel leaves those fields null.
        return !_javaMethod.isConstructor();
    }


    protected boolean canSearchComments() {
        return !_javaMethod.isConstructor();
    }


    /**
     * Index 0 is always the owning class, which updateOKButton relies on and the class combo
     * selects first. Later entries follow getHierarchy's order and include only classes that
     * declare a method with the same name and parameter types; for example, p.Sub.foo() overriding
     * p.Base.foo() gives [p.Sub, p.Base].
     */
    private String[] getDefiningClasses() {
        ArrayList ret = new ArrayList();

        // See if we have an anonymous class here
        JavaClass owningClass = _javaMethod.getOwningClass();
        String qualifiedName = owningClass.getQualifiedName();
        String displayName;
        if (owningClass.getName().length() > 0) {
            displayName = qualifiedName;
        }
        else {
            // An empty simple name marks an anonymous class; the suffix tells getSearchedMethod to
            // use the original method instead of looking the class up by name.
            displayName = qualifiedName + ANONYMOUS_NAME;
        }
        ret.add(displayName);

        // Add names of all super classes/interfaces
        Collection hierarchy = owningClass.getHierarchy();
        String methodName = _javaMethod.getName();
        JavaType[] parameterTypes = Patch.getParameterTypes(_javaMethod);
        for (Iterator iterator = hierarchy.iterator(); iterator.hasNext();) {
            JavaClass javaClass = (JavaClass) iterator.next();
            JavaMethod superMethod = javaClass.getMethod(methodName, parameterTypes);
            if (superMethod != null) {
                String superName = javaClass.getQualifiedName();
                ret.add(superName);
            }
        }

        // convert and return
        return (String[]) ret.toArray(new String[ret.size()]);
    }



    public JavaMethod getSearchedMethod() {
        JavaMethod ret;

        // Without a class combo, the original method is the one searched.
        if (_cls != null) {
            String selectedClassName = _cls.getSelectedItem().toString();
            if (selectedClassName.endsWith(ANONYMOUS_NAME)) {
                ret = _javaMethod;
            }
            else {
                Context context = getContext();
                Project project = context.getProject();
                JavaManager javaManager = JavaManager.getJavaManager(project);
                // The class is resolved by qualified name through the context project's
                // JavaManager, and then its method with the same name and parameter types is
                // fetched; this path also runs for index 0 when the owning class has a name.
                JavaClass javaClass = javaManager.getClass(selectedClassName);
                ret = javaClass.getMethod(_javaMethod.getName(), _javaMethod.getParameterTypes());
            }
        }
        else {
            ret = _javaMethod;
        }

        return ret;
    }


    public boolean hasSearchOverloaded() {
        // Requiring isEnabled means a box disabled by updateOKButton counts as unchecked even
        // while it still shows a tick.
        return _overloaded != null && _overloaded.isSelected() && _overloaded.isEnabled();
    }


    public boolean hasSearchMethodCalls() {
        return _searchMethodCalls != null && _searchMethodCalls.isSelected() && _searchMethodCalls.isEnabled();
    }


    public boolean hasSearchMethodOverrides() {
        return _searchMethodOverrides != null && _searchMethodOverrides.isSelected() && _searchMethodOverrides.isEnabled();
    }

}
