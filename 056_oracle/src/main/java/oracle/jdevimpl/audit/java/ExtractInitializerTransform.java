/*
 * Splits a local variable declaration that has an initializer into a bare declaration followed by
 * an assignment. isApplicable admits only variables that have an initializer and are alone in
 * their declaration. apply replaces the declaration with an assignment of the extracted
 * initializer, builds a fresh declaration from the variable's modifiers, type text and name,
 * inserts it before the assignment, and highlights both. Labels come from AssistAnalyzerBundle,
 * and getName returns the context's "name" parameter.
 */
package oracle.jdevimpl.audit.java;

import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.SourceVariableDeclaration;
import oracle.javatools.parser.java.v2.model.statement.SourceStatement;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;

public class ExtractInitializerTransform
  extends Transform
{
  public ExtractInitializerTransform()
  {
    super(new JavaTransformAdapter(), "extract-initializer", 
          Localizer.instance(AssistAnalyzerBundle.class));
  }
  
  public String getName(JavaTransformContext context)
  {
    return (String)context.getParameter("name");
  }
    
  public boolean isApplicable(JavaTransformContext context,
                              SourceLocalVariable construct)
  {
    // A declaration such as int a = 1, b; is rejected because apply replaces the whole owning
    // declaration with a single assignment.
    return
      construct.getInitializer() != null &&
      construct.getOwningDeclaration().getVariables().size() == 1;
  }

  public void apply(JavaTransformContext context,
                    SourceLocalVariable variable)
  {
    SourceFactory factory = context.getSourceFactory();
    SourceVariableDeclaration decl = variable.getOwningDeclaration();
    SourceStatement assign =
      JavaHelper.createAssignmentStatement(variable.getName(), 
                                           JavaHelper.extractInitializer(variable));
    // The old declaration is swapped out first, and decl then holds the new one, so int x = f();
    // becomes int x; followed by x = f();.
    decl.replaceSelf(assign);
    decl =
      factory.createLocalVariableDeclaration(variable.getModifiers(),
                                             factory.createType(variable.getSourceType().getText()),
                                             variable.getName());
    // Placing the declaration before the assignment keeps the variable declared where the
    // assignment uses it.
    decl.addSelfBefore(assign);
    context.addHighlight(decl);
    context.addHighlight(assign);
  }
}
