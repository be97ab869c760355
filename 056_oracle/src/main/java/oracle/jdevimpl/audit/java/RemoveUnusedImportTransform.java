/*
 * Audit fix that deletes an import whose name equals the violation's name parameter, recording a
 * removed highlight before detaching it.
 */
package oracle.jdevimpl.audit.java;

import oracle.javatools.parser.java.v2.model.SourceImport;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;

public class RemoveUnusedImportTransform extends Transform
{
    public RemoveUnusedImportTransform()
    {
        super(new JavaTransformAdapter(), "remove-unused-import",
              Localizer.instance(UnusedAnalyzerBundle.class));
    }

    public boolean isApplicable(JavaTransformContext context, SourceImport model)
    {
        String name = (String)context.getParameter("name");
        // Only exact string equality matches; if the name parameter is missing, no import matches.
        return model.getName().equals(name);
    }

    public void apply(JavaTransformContext context, SourceImport model)
    {
        context.addRemovedHighlight(model);
        model.removeSelf();
    }
}
