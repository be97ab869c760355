/*
 * Rewrites a classic for loop into an enhanced for loop when ConvertForHelper accepts it. The
 * helper's element declaration supplies the new loop variable, and its collection text supplies
 * the iterated expression. That declaration is removed from the body, the body is detached and
 * reused, and the new statement replaces the old loop.
 */
package oracle.jdevimpl.audit.java;

import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.SourceLocalVariableDeclaration;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.statement.SourceForStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceStatement;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;

public class ConvertForTransform extends Transform
{

  /**
   * Creates a new ConvertForTransform object.
   */
  public ConvertForTransform()
  {
    super(new JavaTransformAdapter(),
          "convert-for",
          Localizer.instance(AssistAnalyzerBundle.class));
  }

  public void apply(JavaTransformContext context,
                    SourceForStatement construct)
  {
    // A new helper is made for each call because it keeps its results in instance fields.
    final ConvertForHelper helper = new ConvertForHelper();
    boolean isValid = helper.analyze(construct);
    
    if (isValid)
    {
      SourceFile sourceFile = context.getSourceFile();
      SourceFactory factory = context.getSourceFactory();
      SourceTypeReference sourceType = helper.getSourceType();
      // The type is cloned into the source file because the declaration it comes from is removed
      // below.
      SourceTypeReference dupSourceType =
        (SourceTypeReference) sourceType.cloneSelf(sourceFile);
      String variableName = helper.getVariableName();
      SourceLocalVariable loopVariable = 
        factory.createLocalVariable(dupSourceType, variableName);
      String collectionName = helper.getCollectionName();
      // The collection is rebuilt by parsing its saved text; on every accepted path that text
      // contains no parenthesis.
      SourceExpression collection = factory.createExpression(collectionName);
      SourceLocalVariableDeclaration sourceLocalsDeclaration =
        helper.getSourceLocalVariableDeclaration();
      // The element declaration is removed first, so the body handed to the new loop no longer
      // declares the variable the loop itself now declares.
      sourceLocalsDeclaration.removeSelf();
      SourceStatement primaryClause = construct.getPrimaryClause();
      // The body is detached from the old loop so it can become the body of the new one.
      primaryClause.removeSelf();
      SourceForStatement forEnhancedStatement =
        factory.createForEnhancedStatement(loopVariable,
                                           collection,
                                           primaryClause);
      construct.replaceSelf(forEnhancedStatement);
    }
  }
}
