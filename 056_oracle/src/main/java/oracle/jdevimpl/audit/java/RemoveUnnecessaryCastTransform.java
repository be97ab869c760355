/*
 * Audit fix that replaces a typecast expression with its operand in the parent's child list. The
 * cast disappears while the cast value stays at the same position, and the operand is highlighted.
 */
package oracle.jdevimpl.audit.java;

import java.util.List;

import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceTypecastExpression;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdeveloper.audit.transform.TransformContext;

public class RemoveUnnecessaryCastTransform extends Transform
{
    public RemoveUnnecessaryCastTransform()
    {
        super(new JavaTransformAdapter(), "remove-unnecessary-cast", Localizer.instance(UnusedAnalyzerBundle.class));
    }

    public void apply(TransformContext context, SourceTypecastExpression model)
    {
        SourceExpression operand;

        if (model == null) return;

        // The operand at index 1 is what takes the cast's place; if there is none, the tree is
        // left untouched.
        operand = model.getOperandAt(1);
        if (operand == null) return;

        SourceElement parent = model.getParent();
        List children = parent.getChildren();
        int index = children.indexOf(model);
        // The slot index is found before anything changes. The operand is then detached from the
        // cast and set into that same slot, overwriting the cast.
        operand.removeSelf();
        children.set(index, operand);
        context.addHighlight(operand);
    }
}
