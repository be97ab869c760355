/*
 * Audit fix that adds the abstract modifier to any element with modifiers that lacks it, leaving
 * the other modifier bits unchanged.
 */
package oracle.jdevimpl.audit.java;

import java.lang.reflect.Modifier;

import oracle.javatools.parser.java.v2.model.SourceHasModifiers;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;

public class SetClassAbstractTransform extends Transform
{
    public SetClassAbstractTransform()
    {
        super(new JavaTransformAdapter(), "set-class-abstract",
              Localizer.instance(AssistAnalyzerBundle.class));
    }

    public boolean isApplicable(JavaTransformContext context, SourceHasModifiers model)
    {
        return !Modifier.isAbstract(model.getModifiers());
    }

    public void apply(JavaTransformContext context, SourceHasModifiers model)
    {
        // OR-ing in Modifier.ABSTRACT keeps the existing bits; for example, public (1) becomes 1 |
        // 1024 = 1025.
        model.setModifiers(model.getModifiers() | Modifier.ABSTRACT);
    }
}
