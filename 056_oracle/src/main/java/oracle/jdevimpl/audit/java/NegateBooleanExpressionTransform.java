/*
 * Replaces a boolean expression with its complement at the same position among its parent's
 * children, then highlights the new expression. A name is handled through its enclosing
 * expression, and each apply overload expects the matching isApplicable to have accepted the
 * construct first.
 */
package oracle.jdevimpl.audit.java;

import java.util.List;

import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;

public class NegateBooleanExpressionTransform extends Transform
{
    public NegateBooleanExpressionTransform()
    {
        super(new JavaTransformAdapter(), "negate-boolean-expression",
              Localizer.instance(AssistAnalyzerBundle.class));
    }

    /**
     * A name qualifies only through its parent; any other kind of parent gives false.
     */
    public boolean isApplicable(JavaTransformContext context, SourceName construct)
    {
        SourceElement parent = construct.getParent();
        if (parent instanceof SourceExpression)
        {
            return isApplicable(context, (SourceExpression)parent);
        }
        return false;
    }

    public boolean isApplicable(JavaTransformContext context, SourceExpression construct)
    {
        // A type that cannot be resolved is null, which yields false.
        JavaType type = construct.getResolvedType();
        return (   (type != null)
                && type.getQualifiedName().equals("boolean"));
    }

    public void apply(JavaTransformContext context, SourceName construct)
    {
        // The parent is cast to an expression, as the matching isApplicable requires.
        apply(context, (SourceExpression)construct.getParent());
    }

    public void apply(JavaTransformContext context, SourceExpression construct)
    {
        if (construct == null)
        {
            return;
        }

        // The position is recorded before removeSelf detaches the expression, and the complement
        // is inserted at that same index so it stands where the original stood.
        List children = construct.getParent().getChildren();
        int index = children.indexOf(construct);
        construct.removeSelf();

        SourceExpression complement = JavaHelper.createComplementExpression(construct);
        children.add(index, complement);

        context.addHighlight(complement);
    }

}
