/*
 * Renders tree nodes that wrap Java parser model objects (methods, fields, classes, packages and
 * local variables) as readable labels with matching Java icons. For a DefaultMutableTreeNode, the
 * node's user object is turned into a display string and an icon is picked. The string is passed
 * to the superclass renderer in place of the node, and the icon is applied after that call. Three
 * flags control how class and method names are written; the constructor sets their defaults.
 */
package oracle.jdevimpl.refactoring.util;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import oracle.ideimpl.plaf.DefaultTreeCellRendererFocusFix;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaLocalVariable;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.jdeveloper.icons.JavaIcons;
import oracle.jdeveloper.refactoring.util.Util;

public class JotTreeCellRenderer extends DefaultTreeCellRendererFocusFix {
    /**
     * Stays false unless changed; when true, method and field labels are prefixed with the owning
     * class name, so a field shows as "Foo.count" rather than "count".
     */
    private boolean _includeClassName;
    /**
     * Set to true by initFields, so classes, and any owner prefix, use the qualified name such as
     * "com.x.Foo" by default instead of "Foo".
     */
    private boolean _fqClassName;
    /**
     * Only forwarded to Util.getFullMethodName for method labels; it stays false unless changed.
     */
    private boolean _fqParamNames;

    private void initFields() {
        _fqClassName = true;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean sel,
                                                  boolean expanded,
                                                  boolean leaf,
                                                  int row,
                                                  boolean hasFocus) {
        // Remains null for any node that is not a DefaultMutableTreeNode, or whose user object is
        // none of the handled model types, so the superclass's own icon is kept.
        Icon icon = null;
        if (value instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
            Object userObject = node.getUserObject();
            if (userObject instanceof JavaMethod) {
                JavaMethod javaMethod = (JavaMethod)userObject;
                // The node is swapped for a plain String, so the superclass call below draws this
                // text rather than the node's default text.
                value =
                        Util.getFullMethodName(javaMethod, _includeClassName, _fqClassName, _fqParamNames);
                if (javaMethod.isConstructor()) {
                    icon = JavaIcons.getIcon(4);
                } else {
                    icon = JavaIcons.getIcon(3);
                }
            } else if (userObject instanceof JavaField) {
                JavaField javaField = (JavaField)userObject;
                if (_includeClassName) {
                    JavaClass owningClass = javaField.getOwningClass();
                    String owningClassName;
                    if (_fqClassName) {
                        owningClassName = owningClass.getQualifiedName();
                    } else {
                        owningClassName = owningClass.getName();
                    }
                    // With both class flags set, a field count in com.x.Foo becomes
                    // "com.x.Foo.count".
                    value = owningClassName + '.' + javaField.getName();
                } else {
                    value = javaField.getName();
                }
                icon = JavaIcons.getIcon(2);
            } else if (userObject instanceof JavaClass) {
                JavaClass javaClass = (JavaClass)userObject;
                if (_fqClassName) {
                    value = javaClass.getQualifiedName();
                } else {
                    value = javaClass.getName();
                }
                if (javaClass.isInterface())
                    icon = JavaIcons.getIcon(1);
                else
                    icon = JavaIcons.getIcon(0);
            } else if (userObject instanceof JavaPackage) {
                JavaPackage javaPackage = (JavaPackage)userObject;
                value = javaPackage.getName();
                icon = JavaIcons.getIcon(5);
            } else if (userObject instanceof JavaLocalVariable) {
                JavaLocalVariable javaLocalVariable =
                    (JavaLocalVariable)userObject;
                value = javaLocalVariable.getName();
                icon = JavaIcons.getIcon(2);
            }
        }
        Component rendererComponent =
            super.getTreeCellRendererComponent(tree, value, sel, expanded,
                                               leaf, row, hasFocus);
        // Applied after the superclass call so this icon is the one left on the returned
        // component.
        if (icon != null)
            setIcon(icon);
        return rendererComponent;
    }

    public JotTreeCellRenderer() {
        // Flag defaults are set here rather than in field initializers, leaving only _fqClassName
        // true.
        initFields();
    }
}
