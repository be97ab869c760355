/*
 * Audit fix that deletes a method named by the violation's name parameter. Constructors are
 * excluded here and handled by the separate constructor transform; the removal is highlighted
 * before the node is detached.
 */
package oracle.jdevimpl.audit.java;

import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;

public class RemoveUnusedMethodTransform extends Transform
{
   public RemoveUnusedMethodTransform()
   {
       super(new JavaTransformAdapter(), "remove-unused-method",
             Localizer.instance(UnusedAnalyzerBundle.class));
   }

    public boolean isApplicable(JavaTransformContext context, SourceMethod model)
    {
        // Only the name is compared, so every overload sharing that name passes this test.
        return !model.isConstructor() &&
          model.getName().equals(context.getParameter("name"));
    }

    public void apply(JavaTransformContext context, SourceMethod model)
    {
        context.addRemovedHighlight(model);
        model.removeSelf();
    }
}
