/*
 * Audit fix that deletes a flagged method, accepting it only when it is a constructor; the removal
 * is recorded as a highlight and then the node is detached.
 */
package oracle.jdevimpl.audit.java;

import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdeveloper.audit.transform.TransformContext;

public class RemoveUnusedConstructorTransform extends Transform
{
    public RemoveUnusedConstructorTransform()
    {
        super(new JavaTransformAdapter(), "remove-unused-constructor",
              Localizer.instance(UnusedAnalyzerBundle.class));
    }

    public boolean isApplicable(TransformContext context, SourceMethod model)
    {
        return model.isConstructor();
    }

    public void apply(TransformContext context, SourceMethod model)
    {
        // The removed highlight is recorded while the constructor is still attached to its class.
        context.addRemovedHighlight(model);
        model.removeSelf();
    }
}
