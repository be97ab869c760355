/*
 * Audit fix that renames a type to the primaryName parameter. It first rewrites matching type
 * references within the same file, then renames the declaration and highlights its new name. It
 * applies only to the type whose qualified name equals the qualifiedName parameter. It also
 * requires that no class returned by the file's getClasses already bears the primary name.
 */
package oracle.jdevimpl.audit.java;

import java.util.Iterator;

import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdeveloper.audit.transform.TransformContext;

public class RenameMismatchedTypeTransform extends Transform
{
    public RenameMismatchedTypeTransform()
    {
        super(new JavaTransformAdapter(), "rename-mismatched-type",
              Localizer.instance(AssistAnalyzerBundle.class));
    }

    public boolean isApplicable(TransformContext context, SourceClass model)
    {
        Object qualifiedName = context.getParameter("qualifiedName");
        // The qualified name is checked first, so the scan of the file's classes runs only for the
        // flagged type.
        if (!model.getQualifiedName().equals(qualifiedName))
            return false;
        Object primaryName = context.getParameter("primaryName");
        SourceFile file = model.getOwningSourceFile();
        Iterator classes = file.getClasses().iterator();
        while (classes.hasNext()) {
            SourceClass type = (SourceClass)classes.next();
            // If any class in the file already has the primary name, the fix is not offered.
            if (primaryName.equals(type.getName()))
                return false;
        }
        return true;
    }

    public void apply(TransformContext context, SourceClass model)
    {
        String newName = (String)context.getParameter("primaryName");
        SourceFile file = model.getOwningSourceFile();
        // rename type
        String oldName = model.getName();
        // rename references to this type in this file only; references in
        // other files are not handled.
        renameReferences(oldName, newName, file);
        model.setName(newName);
        context.addHighlight(model.getNameElement());
    }

    /**
     * Depth-first walk over the file. The children of a type reference, such as its type
     * arguments, are visited before the reference itself. Matches compare getName with oldName.
     */
    private void renameReferences(String oldName, String newName, SourceElement model)
    {
        // Other nodes only recurse; a reference renames its children before testing its own name.
        // For example, in List<Foo> with oldName Foo, the argument Foo is renamed, then List is
        // compared and left alone.
        if (!(model instanceof SourceTypeReference)) {
            Iterator children = model.getChildren().iterator();
            while (children.hasNext())
                renameReferences(oldName, newName, (SourceElement)children.next());
            return;
        }
        SourceTypeReference reference = (SourceTypeReference)model;
        Iterator children = reference.getChildren().iterator();
        while (children.hasNext())
            renameReferences(oldName, newName, (SourceElement)children.next());
        if (oldName.equals(reference.getName()))
            reference.setName(newName);
    }
}
