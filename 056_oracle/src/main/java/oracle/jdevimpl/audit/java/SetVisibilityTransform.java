/*
 * Audit fix that sets the access level of any element with modifiers, reached directly or through
 * its name node, to a fixed visibility. The private, protected and public bits are cleared and the
 * visibility's modifier is OR-ed in; all other bits stay as they are.
 */
package oracle.jdevimpl.audit.java;

import java.lang.reflect.Modifier;

import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceHasModifiers;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.java.Visibility;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;

public class SetVisibilityTransform extends Transform
{
    private Visibility visibility;
    private int accessMask;

    private void initFields()
    {
        // Mask of the three access bits: 1 | 2 | 4 = 7.
        accessMask = Modifier.PRIVATE | Modifier.PROTECTED | Modifier.PUBLIC;
    }

    public SetVisibilityTransform(Visibility visibility)
    {
        super(new JavaTransformAdapter(), "set-visibility-" + visibility,
              Localizer.instance(AccessAnalyzerBundle.class));
        initFields();
        this.visibility = visibility;
    }

    public Visibility getVisibility()
    {
        return this.visibility;
    }

    public boolean isApplicable(JavaTransformContext context, SourceName model)
    {
        SourceElement parent = model.getParent();

        // A name node qualifies only when its parent carries modifiers; apply for a name node
        // casts its parent on that basis.
        return parent instanceof SourceHasModifiers ?
          isApplicable(context, (SourceHasModifiers)parent) : false;
    }

    public boolean isApplicable(JavaTransformContext context, SourceHasModifiers model)
    {
        int modifiers = model.getModifiers();
        return (modifiers & accessMask) != visibility.getModifier();
    }

    public void apply(JavaTransformContext context, SourceName model)
    {
        apply(context, (SourceHasModifiers)model.getParent());
    }

    public void apply(JavaTransformContext context, SourceHasModifiers model)
    {
        int modifiers = model.getModifiers();
        // For example, protected final (4 | 16 = 20) becomes 20 & ~7 = 16, which is then OR-ed
        // with the target modifier.
        model.setModifiers((modifiers & ~accessMask) | visibility.getModifier());
    }
}
