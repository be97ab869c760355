/*
 * Audit fix that deletes a class or interface declaration named by the violation's name parameter.
 * The kind given to the constructor only selects the transform key, such as
 * remove-unused-interface.
 */
package oracle.jdevimpl.audit.java;

import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;

public class RemoveUnusedTypeTransform extends Transform
{
    public RemoveUnusedTypeTransform(ReferenceTypeType type)
    {
        super(new JavaTransformAdapter(), "remove-unused-" + type, Localizer.instance(UnusedAnalyzerBundle.class));
    }

    public boolean isApplicable(JavaTransformContext context, SourceClass model)
    {
        // The simple name, not the qualified name, is compared with the parameter.
        return model.getName().equals(context.getParameter("name"));
    }

    public void apply(JavaTransformContext context, SourceClass model)
    {
        context.addRemovedHighlight(model);
        model.removeSelf();
    }
}
