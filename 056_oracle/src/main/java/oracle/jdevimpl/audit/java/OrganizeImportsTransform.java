/*
 * Audit fix that reorganizes the imports of the file holding the flagged element. It passes the
 * IDE context and the whole owning source file to the organize-imports delegate, then marks the
 * changes the delegate returns as highlights.
 */
package oracle.jdevimpl.audit.java;

import java.util.List;

import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdevimpl.java.imports.OrganizeImportsActionDelegate;

public class OrganizeImportsTransform extends Transform
{
    public OrganizeImportsTransform()
    {
        super(new JavaTransformAdapter(), "organize-imports", Localizer.instance(AssistAnalyzerBundle.class));
    }

    public void apply(JavaTransformContext context, SourceElement model)
    {
        // The fix works on the file as a whole, so only the flagged element's owning file matters,
        // not the element itself.
        SourceFile file = model.getOwningSourceFile();
        List changes = OrganizeImportsActionDelegate.organizeImports(context.getIdeContext(), file, -1);
        context.addHighlight(changes);
    }
}
