/*
 * Quick fix that casts an expression to the type the audit expects, which is passed as the
 * expectedType parameter. A name is handled through its parent expression, and the fix is offered
 * only when that expression's parent has one of a fixed set of symbol kinds. apply strips any
 * casts already around the expression and adds an intermediate cast for one conversion result from
 * JavaHelper. It then puts the new cast back at the expression's old position.
 */
package oracle.jdevimpl.audit.java;

import java.util.List;

import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceQuestionExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceTypecastExpression;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;

public class AddCastTransform extends Transform {
    public AddCastTransform() {
        super(new JavaTransformAdapter(), "add-cast", Localizer.instance(AssistAnalyzerBundle.class));
    }
    
    /**
     * Lets subclasses reuse the cast logic under another transform name and localizer.
     */
    protected AddCastTransform(String name, Localizer localizer) {
        super(new JavaTransformAdapter(), name, localizer);
    }
    
    /**
     * A name whose parent is not an expression can't take a cast, so the fix is offered only for
     * names inside expressions.
     */
    public boolean isApplicable(JavaTransformContext context, SourceName construct) {
        SourceElement parent = construct.getParent();
        if (parent instanceof SourceExpression) {
            return isApplicable(context, (SourceExpression)parent);
        }
        else {
            return false;
        }
    }
    
    public boolean isApplicable(JavaTransformContext context, SourceExpression construct) {
        SourceElement parent = construct.getParent();
        // Only parent symbol kinds into which a cast can be inserted
        switch (parent.getSymbolKind()) {
            case 10:
            case 17:
            case 40:
            case 48:
            case 51: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    public void apply(JavaTransformContext context, SourceName construct) {
        apply(context, (SourceExpression)construct.getParent());
    }
    
    public void apply(JavaTransformContext context, SourceExpression construct) {
        SourceFactory factory = context.getSourceFactory();
        
        // Descends through nested casts to the innermost operand, so (A)(B)x yields x and the new
        // cast replaces the old ones instead of stacking on them. A cast with no second operand
        // stops the descent.
        SourceExpression castExpression = construct;
        while (castExpression instanceof SourceTypecastExpression) {
            SourceExpression operand = castExpression.getSecondOperand();
            if (operand == null) {
                break;
            }
            castExpression = operand;
        }
        
        // The index is taken before removal so the new cast can go back in the same place. When
        // casts were stripped, the inner operand is detached as well so it can be reparented under
        // the new cast.
        List children = construct.getParent().getChildren();
        int index = children.indexOf(construct);
        construct.removeSelf();
        if (construct != castExpression) {
            castExpression.removeSelf();
            construct = castExpression;
        }
        
        String expectedTypeName = (String)context.getParameter("expectedType");
        JavaType expectedType = context.getType(expectedTypeName);
        // The conversion is analyzed on the stripped operand, so the casts just removed don't
        // affect the result.
        JavaType actualType = construct.getResolvedType();
        int conversion = JavaHelper.analyzeAssignmentConversion(expectedType, actualType, construct,
            context.getSourceFile().getProvider());
        
        // A cast binds tighter than ?:, so a conditional is wrapped first to make the cast cover
        // all of it.
        if (construct instanceof SourceQuestionExpression) {
            construct = factory.createWrapperExpression(construct);
        }
        // This conversion needs an intermediate cast to the unboxed type first
        if (conversion == 3) {
            String intermediateTypeName = JavaHelper.getQualifiedName(JavaHelper.unbox(actualType));
            SourceTypeReference intermediateTypeReference = factory.createType(intermediateTypeName);
            construct = factory.createTypecast(intermediateTypeReference, construct);
        }
        SourceTypeReference expectedTypeReference = factory.createType(expectedTypeName);
        children.add(index, factory.createTypecast(expectedTypeReference, construct));
        context.ensureImport(expectedTypeName);
        context.addHighlight(expectedTypeReference);
    }
}
