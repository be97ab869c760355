package oracle.jdevimpl.audit.java;

import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.statement.SourceBlockStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceElseClause;
import oracle.javatools.parser.java.v2.model.statement.SourceIfStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceStatement;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;

/**
 * Inverts an if statement with an else clause: the condition is replaced by its complement and
 * the then and else statements change places, so the statement does the same as before.
 */
public class InvertIfTransform extends Transform
{
    public InvertIfTransform()
    {
        super(new JavaTransformAdapter(), "invert-if",
              Localizer.instance(AssistAnalyzerBundle.class));
    }

    public boolean isApplicable(JavaTransformContext context, SourceIfStatement construct)
    {
        SourceElseClause elseClause = construct.getElseClause();
        return construct.getControlExpression() != null
            && construct.getPrimaryClause() != null
            && elseClause != null
            && elseClause.getPrimaryClause() != null;
    }

    // True if the statement is an if chain whose last if has no else, so that an else
    // placed after it would bind to that if.
    private static boolean endsWithOpenIf(SourceStatement statement)
    {
        while (statement instanceof SourceIfStatement)
        {
            SourceElseClause elseClause = ((SourceIfStatement) statement).getElseClause();
            if (elseClause == null)
            {
                return true;
            }
            statement = elseClause.getPrimaryClause();
        }
        return false;
    }

    public void apply(JavaTransformContext context, SourceIfStatement construct)
    {
        SourceFile file = context.getSourceFile();
        SourceStatement thenStatement = construct.getPrimaryClause();
        SourceStatement elseStatement = construct.getElseClause().getPrimaryClause();

        // Copies are swapped in, since an element can only stand at one place in the tree.
        SourceElement thenCopy = thenStatement.cloneSelf(file);
        SourceElement elseCopy = elseStatement.cloneSelf(file);
        // An if chain that ends without an else is braced, or the else would bind to its last if.
        if (endsWithOpenIf(elseStatement))
        {
            SourceBlockStatement block =
                (SourceBlockStatement) file.getFactory().createStatementFromText("{}");
            block.getBlock().getChildren().add(elseCopy);
            elseCopy = block;
        }
        thenStatement.replaceSelf(elseCopy);
        elseStatement.replaceSelf(thenCopy);

        new NegateBooleanExpressionTransform().apply(context, construct.getControlExpression());
    }
}
