/*
 * Quick fix for an invocation whose arguments don't fit the parameter types: it casts each
 * mismatched argument to its parameter's type. The audit passes parameterTypes and argumentTypes
 * as arrays of type names, which apply resolves and walks by index, and isApplicable accepts every
 * invocation.
 */
package oracle.jdevimpl.audit.java;

import java.util.List;

import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceInvokeExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceTypecastExpression;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;

public class AddArgumentCastsTransform extends Transform {
    public AddArgumentCastsTransform() {
        super(new JavaTransformAdapter(), "add-argument-casts", Localizer.instance(AssistAnalyzerBundle.class));
    }
    
    public boolean isApplicable(JavaTransformContext context, SourceInvokeExpression construct) {
        return true;
    }
    
    public void apply(JavaTransformContext context, SourceInvokeExpression construct) {
        SourceFactory factory = context.getSourceFactory();
        // Both arrays are indexed by argument position. Because the loop runs over argumentTypes,
        // parameterTypes must be at least as long as argumentTypes.
        JavaType[] parameterTypes = context.getTypes((String[])context.getParameter("parameterTypes"));
        JavaType[] argumentTypes = context.getTypes((String[])context.getParameter("argumentTypes"));
        JavaType from;
        JavaType to;
        for (int j = 0; j < argumentTypes.length; j++) {
            from = argumentTypes[j];
            to = parameterTypes[j];
            // Arguments that are already assignable are left alone, so only the mismatched
            // positions gain a cast, an import and a highlight.
            if (!to.isAssignableFrom(from)) {
                String unqualifiedName = to.getName();
                SourceTypeReference type = factory.createType(unqualifiedName);
                SourceExpression expression = construct.getArgumentAt(j);
                // An existing cast is retargeted by replacing its first child, the type
                // expression, so the argument doesn't end up with two stacked casts.
                if (expression instanceof SourceTypecastExpression) {
                    SourceTypecastExpression typecast = (SourceTypecastExpression)expression;
                    typecast.getChildren().set(0, factory.createTypeExpression(type));
                }
                else {
                    // Otherwise the argument is detached, and a cast wrapping it is inserted at
                    // its old index so the argument order is kept.
                    List children = expression.getParent().getChildren();
                    int index = children.indexOf(expression);
                    expression.removeSelf();
                    children.add(index, factory.createTypecast(type, expression));
                }
                context.ensureImport(to);
                context.addHighlight(type);
            }
        }
    }
}
