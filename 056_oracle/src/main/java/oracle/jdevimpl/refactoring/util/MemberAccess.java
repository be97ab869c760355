/*
 * Finds the non-public types, fields and methods that a scope of source code refers to, and makes
 * them public when that scope moves into another class. getAccessedMembers walks the scope and
 * collects the referenced members. updateAccessModifiers keeps only those that would lose
 * visibility from the target's file and package. confirmMembers shows them in a checkbox table
 * dialog. updateConfirmedMembers then adds the public modifier to each member the user left
 * ticked. A null collection passed between these steps means the user cancelled, which
 * updateAccessModifiers reports as false.
 */
package oracle.jdevimpl.refactoring.util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Ide;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.controls.nicetable.NiceTable;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMember;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceInvokeExpression;
import oracle.jdeveloper.java.util.SourceElementAsList;
import oracle.jdeveloper.refactoring.util.RefactoringCommandSupport;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;

public class MemberAccess {
    
    // Collects the non-public types, fields and methods referenced within
    // the given scope.
    public static Set getAccessedMembers(SourceElement scope) {
        // A HashSet, so a member referenced many times in the scope is recorded once.
        HashSet ret = new HashSet();
        // Flattens the scope into a list of its source elements so each nested expression and type
        // reference can be checked in one loop.
        List elements = SourceElementAsList.asList(scope);
        for (int i = 0; i < elements.size(); i++) {
            SourceElement sourceElement = (SourceElement)elements.get(i);
            switch (sourceElement.getSymbolKind()) {
            // Elements of these two symbol kinds are handled as SourceInvokeExpression; an
            // invocation that does not resolve gives a null method and is skipped.
            case 53:
            case 55:
                {
                    SourceInvokeExpression sourceInvokeExpression = (SourceInvokeExpression)sourceElement;
                    JavaMethod method = sourceInvokeExpression.getResolvedMethod();
                    if (method != null && !method.isPublic()) {
                        ret.add(method);
                    }
                }
                break;
            // Elements of these kinds are handled as SourceExpression; only a resolved object of
            // element kind 5, cast to JavaField, is kept, and every other resolved object is
            // ignored.
            case 49:
            case 57:
                {
                    SourceExpression sourceDotExpression =
                        (SourceExpression)sourceElement;
                    JavaHasType object =
                        sourceDotExpression.getResolvedObject();
                    if (object != null) {
                        switch (object.getElementKind()) {
                        case 5:
                            JavaField field = (JavaField)object;
                            if (!field.isPublic()) {
                                ret.add(field);
                            }
                            break;
                        default:
                        }
                    }
                }
                break;
            case 27:
                {
                    SourceTypeReference sourceTypeReference =
                        (SourceTypeReference)sourceElement;
                    JavaType type = sourceTypeReference.getResolvedType();
                    // The public check is made on the type as referenced, before any array levels
                    // are stripped.
                    if (type != null && !type.isPublic()) {
                        // All array levels are stripped and generics are erased, so
                        // Foo<String>[][] is recorded as Foo, the declared type whose modifier can
                        // change.
                        while (type.isArray()) {
                            type = type.getComponentType();
                        }
                        type = type.getTypeErasure();
                        ret.add(type);
                    }
                }
            }
        }
        return ret;
    }
 
    // Makes members accessed from the scope public where they would no longer
    // be visible from the target class, after asking the user to confirm.
    public static boolean updateAccessModifiers(RefactoringCommandSupport refactoringCommandSupport,
                                                SourceElement          scope, 
                                                SourceClass            targetSourceClass) {
        // Stays true when nothing needs changing, so a same-file move or a scope with no
        // restricted references succeeds without a dialog.
        boolean ret = true;
        
        SourceFile srcSourceFile = scope.getOwningSourceFile();
        SourceFile targetSourceFile = targetSourceClass.getOwningSourceFile();
        boolean isSameFile = srcSourceFile.equals(targetSourceFile);
        // Inside one source file every member stays visible, so no access scan is needed.
        if (!isSameFile) {
            Set accessedMembers = getAccessedMembers(scope);
            String srcPackageName = srcSourceFile.getPackageName();
            String targetPackageName = targetSourceFile.getPackageName();
            boolean isSamePackage = srcPackageName.equals(targetPackageName);
            
            ArrayList modifyMembers = new ArrayList();
            for (Iterator iterator = accessedMembers.iterator(); iterator.hasNext(); ) {
                JavaMember javaMember = (JavaMember)iterator.next();
                // A private member is always flagged because the target class is in another file.
                // Package-private and protected members are flagged only across packages: a
                // protected method in package a used from a target in package b is flagged, but
                // not if the target is also in a.
                if (javaMember.isPrivate()) {
                    modifyMembers.add(javaMember);
                } else
                    if (!isSamePackage) {
                        if (javaMember.isPackagePrivate() || javaMember.isProtected()) {
                            modifyMembers.add(javaMember);
                        }
                    }
            }
            // The dialog is shown only if at least one member needs a wider modifier.
            if (modifyMembers.size() > 0) {
                ret = confirmAndUpdateAccessModifiers(refactoringCommandSupport, modifyMembers);
            }
        }
        return ret;
    }
    
    public static boolean confirmAndUpdateAccessModifiers(RefactoringCommandSupport refactoringCommandSupport,
                                                          Collection modifyMembers) {
        // Becomes true once the user confirms, even if every row was unticked and nothing is
        // changed; false means cancelled.
        boolean ret = false;
        Collection membersToModify = confirmMembers(modifyMembers);
        if (membersToModify != null) {
            updateConfirmedMembers(refactoringCommandSupport, membersToModify);
            ret = true;
        }
        return ret;
    }
    
    /*
     * Returns null if the user cancelled
     */
    public static Collection confirmMembers(Collection modifyMembers) {
        // An empty input returns this empty list without showing any dialog, which callers treat
        // the same as a confirmation.
        Collection ret = Collections.EMPTY_LIST;
        int size = modifyMembers.size();
        if (size > 0) {
            String[] columnNames = new String[] {
                " ", 
                RefactoringArb.getString(RefactoringArb.CONFIRM_ACCESS_MEMBER_NAME_COLUMN), 
                RefactoringArb.getString(RefactoringArb.CONFIRM_ACCESS_MODIFIER_COLUMN)
            };
            // Rows are filled in iteration order, and the result loop reads them back by that same
            // order, so the collection must iterate the same way both times.
            Object[][] data = new Object[size][3];
            int i = 0;       
            for (Iterator iterator = modifyMembers.iterator(); iterator.hasNext(); i++) {
                JavaMember javaMember = (JavaMember)iterator.next();
                String prettyName;
                switch (javaMember.getElementKind()) {
                // Element kinds 8, 3 and 5 are handled as JavaMethod, JavaClass and JavaField; any
                // other kind is shown as "???".
                case 8:
                {
                    JavaMethod javaMethod = (JavaMethod)javaMember;
                    prettyName = Util.getFullMethodName(javaMethod, true, true, false);
                }
                break;
                case 3:
                    {
                    JavaClass javaClass = (JavaClass)javaMember;
                    prettyName = javaClass.getQualifiedName();
                }
                break;
                case 5:
                    {
                    JavaField javaField = (JavaField)javaMember;
                    JavaClass owningClass = javaField.getOwningClass();
                    String qualifiedName = owningClass.getQualifiedName();
                    String fieldName = javaField.getName();
                    prettyName = qualifiedName + "." + fieldName;
                }
                break;
                default:
                    prettyName = "???";
                }
                // Every row starts ticked, and the modifier column always proposes public.
                data[i][0] = Boolean.TRUE;
                data[i][1] = prettyName;
                data[i][2] = "public";
            }
            
            DefaultTableModel defaultTableModel = new DefaultTableModel(data, columnNames) {
                @Override
                public Class getColumnClass(int columnIndex) {
                    if (columnIndex == 0) {
                        return Boolean.class;
                    } else {
                        return super.getColumnClass(columnIndex);
                    }
                }
            };
            NiceTable table = new NiceTable(defaultTableModel); 
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            table.autoSizeColumnsToFit();
            JLabel label = new JLabel();
            ResourceUtils.resLabel(label, table, RefactoringArb.getString(RefactoringArb.CONFIRM_ACCESS_DIALOG_DESCRIPTION));

            JScrollPane scrollPane = new JScrollPane(table);
            // Makes the empty area below a short table match the table's background.
            scrollPane.getViewport().setBackground(table.getBackground());
            JPanel panel = new JPanel(new GridBagLayout());
            Insets insets = new Insets(2,2,2,2);
            panel.add(label, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
            panel.add(scrollPane, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0, 0));
            HelpSystem.getHelpSystem().registerTopic(panel, "f1_jrf_dconfirmaccssbltychng_html");
            
            JEWTDialog dialog = new JEWTDialog(Ide.getMainWindow(), RefactoringArb.getString(RefactoringArb.CONFIRM_ACCESS_DIALOG_TITLE), 7);
            dialog.setContent(panel);
            dialog.setResizable(true);
            // Only the members whose checkbox is still TRUE are returned, in input order.
            if (dialog.runDialog()) {
                ret = new ArrayList(modifyMembers.size());
                int j = 0;
                for (Iterator iterator = modifyMembers.iterator(); iterator.hasNext(); j++) {
                    JavaMember javaMember = (JavaMember)iterator.next();
                    Object value = defaultTableModel.getValueAt(j, 0);
                    if (Boolean.TRUE.equals(value)) {
                        ret.add(javaMember);
                    }
                }
            } else {
                ret = null; // cancelled
            }
        }
        return ret;
    }

    public static void updateConfirmedMembers(RefactoringCommandSupport refactoringCommandSupport,
                                              Collection membersToModify) {
        for (Iterator iterator = membersToModify.iterator(); iterator.hasNext(); ) {
            JavaMember javaMember = (JavaMember)iterator.next();
            // Members with no source element are skipped.
            SourceMember sourceMember = (SourceMember)javaMember.getSourceElement();
            // Members without source cannot be modified
            if (sourceMember != null) {
                // The transaction is begun on each member before its modifiers are edited.
                refactoringCommandSupport.beginTransaction(sourceMember);
                // Private and protected are removed before public is added, leaving a single
                // access modifier; a package-private member only gains public.
                sourceMember.removeModifiers(Modifier.PRIVATE | Modifier.PROTECTED);
                sourceMember.addModifiers(Modifier.PUBLIC);
            }
        }
    }
}
