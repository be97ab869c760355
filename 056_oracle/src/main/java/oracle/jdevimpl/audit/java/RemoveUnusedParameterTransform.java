/*
 * Audit fix that deletes a formal parameter whose name equals the violation's name parameter,
 * highlighting the removal before detaching the node.
 */
package oracle.jdevimpl.audit.java;

import oracle.javatools.parser.java.v2.model.SourceFormalParameter;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;

public class RemoveUnusedParameterTransform extends Transform
{
    public RemoveUnusedParameterTransform()
    {
        super(new JavaTransformAdapter(), "remove-unused-parameter",
              Localizer.instance(UnusedAnalyzerBundle.class));
    }

    public boolean isApplicable(JavaTransformContext context, SourceFormalParameter model)
    {
        return model.getName().equals(context.getParameter("name"));
    }

    public void apply(JavaTransformContext context, SourceFormalParameter model)
    {
        // The highlight is recorded while the parameter is still in its list; only the parameter
        // node is removed, and nothing in the method body is touched.
        context.addRemovedHighlight(model);
        model.removeSelf();
    }
}
