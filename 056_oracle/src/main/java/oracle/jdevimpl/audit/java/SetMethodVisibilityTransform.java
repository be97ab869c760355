/*
 * Audit fix that sets a method's or constructor's access level to a fixed visibility. It clears
 * the private, protected and public bits and ORs in the visibility's modifier. It builds its own
 * single context from the violation's method location rather than passing an adapter to the
 * superclass.
 */
package oracle.jdevimpl.audit.java;

import java.lang.reflect.Modifier;

import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.java.Visibility;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.service.Violation;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdeveloper.audit.transform.TransformContext;

public class SetMethodVisibilityTransform extends Transform
{
    private int accessMask;
    private final Visibility visibility;

    private void initFields()
    {
        // Mask of the three access bits: 1 | 2 | 4 = 7.
        accessMask = Modifier.PRIVATE | Modifier.PROTECTED | Modifier.PUBLIC;
    }

    public SetMethodVisibilityTransform(Visibility visibility, boolean constructor)
    {
        // The key names the target and the visibility, e.g. set-constructor-visibility- followed
        // by the visibility's text.
        super(null, "set-" + (constructor ? "constructor" : "method") + "-visibility-" + visibility,
              Localizer.instance(AssistAnalyzerBundle.class));
        initFields();
        this.visibility = visibility;
    }

    public TransformContext[] createContexts(Violation violation)
    {
        Location location;
        location = (Location)violation.getParameterValue("method");
        TransformContext context = new JavaTransformAdapter().createContext(this, violation, location);
        return new TransformContext[]{context};
    }

    public Visibility getVisibility()
    {
        return this.visibility;
    }

    public boolean isApplicable(JavaTransformContext context, SourceMethod model)
    {
        int modifiers = model.getModifiers();
        // Applicable only when the current access bits differ from the target. For example, a
        // public static method gives 9 & 7 = 1, which applies unless the target modifier is 1.
        return (modifiers & accessMask) != visibility.getModifier();
    }

    public void apply(JavaTransformContext context, SourceMethod model)
    {
        int modifiers = model.getModifiers();
        model.setModifiers((modifiers & ~accessMask) | visibility.getModifier());
    }
}
