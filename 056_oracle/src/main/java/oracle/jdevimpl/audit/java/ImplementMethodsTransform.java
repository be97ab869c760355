/*
 * Implements a class's unimplemented supertype methods as an audit transform. isApplicable offers
 * it only for a non-interface class that has at least one such method. apply gets the list from
 * JavaHelper and lets choose narrow it through a dialog. For each chosen method it then builds
 * parameter names, creates the method on the class, sets its visibility, adds imports and
 * highlights the new name in the transform context.
 */
package oracle.jdevimpl.audit.java;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.ide.Ide;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;

/**
 * Adds to a class the supertype methods it must implement, each with a body that returns the
 * default value of its type. The user picks the methods; all are picked at first.
 */
public class ImplementMethodsTransform extends Transform
{
    /**
     * A shared localizer that supplies the transform's texts and the resource bundle for the
     * dialog.
     */
    private static final Localizer LOCALIZER = Localizer.instance(AssistAnalyzerBundle.class);

    public ImplementMethodsTransform()
    {
        super(new JavaTransformAdapter(), "implement-methods", LOCALIZER);
    }

    public boolean isApplicable(JavaTransformContext context, SourceClass construct)
    {
        return !construct.isInterface() &&
               !JavaHelper.getUnimplementedMethods(construct).isEmpty();
    }

    public void apply(JavaTransformContext context, SourceClass construct)
    {
        // Copied into a list so that choose can address the methods by index.
        List methods = new ArrayList(JavaHelper.getUnimplementedMethods(construct));
        List chosen = choose(methods);
        for (Iterator i = chosen.iterator(); i.hasNext(); )
        {
            JavaMethod method = (JavaMethod)i.next();
            JavaType[] types = JavaHelper.getNonsyntheticParameterTypes(method);
            String[] typeNames = JavaHelper.getQualifiedNames(types);
            String[] names = new String[types.length];
            // Holds the names taken so far for this method only: parameters within one created
            // method get distinct names, but names may repeat across methods.
            Set used = new HashSet();
            Collection parameters = method.getParameters();
            // Declared parameter names are used where the model supplies them; when it has none or
            // runs out, null is passed for the remaining names.
            Iterator p = parameters != null ? parameters.iterator() : null;
            for (int j = 0; j < names.length; j++)
            {
                String name = null;
                if (p != null && p.hasNext())
                {
                    name = ((JavaVariable)p.next()).getName();
                }
                names[j] = JavaHelper.getParameterName(name, typeNames[j], used);
            }
            SourceMethod created =
                JavaHelper.createMethod(construct, method.getName(),
                                        method.getReturnType().getQualifiedName(),
                                        typeNames, names);
            // public, or the visibility of the method implemented when it is protected
            created.setModifiers(method.isProtected() ? java.lang.reflect.Modifier.PROTECTED
                                                      : java.lang.reflect.Modifier.PUBLIC);
            // Imports cover the parameter types and the return type named in the new signature.
            context.ensureImports(typeNames);
            context.ensureImport(method.getReturnType());
            // Marks the created method's name so it is highlighted after the change.
            context.addHighlight(created.getNameElement());
        }
    }

    private static List choose(List methods)
    {
        // Without a display or a main window no dialog can be shown, so every unimplemented method
        // is implemented.
        if (GraphicsEnvironment.isHeadless() || Ide.getMainWindow() == null)
        {
            return methods;
        }
        ResourceBundle bundle = LOCALIZER.getBundle();
        String[] labels = new String[methods.size()];
        for (int i = 0; i < labels.length; i++)
        {
            JavaMethod method = (JavaMethod)methods.get(i);
            // Each label reads Owner.name(Type, Type), so methods of the same name from different
            // supertypes can be told apart.
            labels[i] = method.getOwningClass().getName() + "." + method.getName() + "(" +
                        String.join(", ", JavaHelper.getNames(
                            JavaHelper.getNonsyntheticParameterTypes(method))) + ")";
        }
        JList list = new JList(labels);
        // All rows start selected, so pressing OK straight away implements everything.
        list.setSelectionInterval(0, labels.length - 1);
        JPanel panel = new JPanel(new BorderLayout(0, 6));
        panel.add(new JLabel(bundle.getString("implement-methods.resolved.description")),
                  BorderLayout.NORTH);
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        int answer = JOptionPane.showConfirmDialog(Ide.getMainWindow(), panel,
                                                   bundle.getString("implement-methods.title"),
                                                   JOptionPane.OK_CANCEL_OPTION,
                                                   JOptionPane.PLAIN_MESSAGE);
        List chosen = new ArrayList();
        // Cancelling or closing the dialog leaves the list empty, so apply adds nothing. On OK the
        // chosen methods keep their list order, since getSelectedIndices returns ascending
        // indices.
        if (answer == JOptionPane.OK_OPTION)
        {
            int[] selected = list.getSelectedIndices();
            for (int i = 0; i < selected.length; i++)
            {
                chosen.add(methods.get(selected[i]));
            }
        }
        return chosen;
    }
}
