package oracle.javatools.parser.java.v2;

import java.util.List;

import oracle.javatools.parser.java.v2.model.SourceAnnotation;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceClassBody;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldDeclaration;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceFormalParameterList;
import oracle.javatools.parser.java.v2.model.SourceImport;
import oracle.javatools.parser.java.v2.model.SourceInterfacesClause;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.SourceLocalVariableDeclaration;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceSuperclassClause;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.doc.SourceDocReference;
import oracle.javatools.parser.java.v2.model.doc.SourceDocTextFragment;
import oracle.javatools.parser.java.v2.model.expression.SourceAssignmentExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceDotExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceListExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceSimpleNameExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceTypeExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceTypecastExpression;
import oracle.javatools.parser.java.v2.model.statement.SourceCatchClause;
import oracle.javatools.parser.java.v2.model.statement.SourceExpressionStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceForStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceTryStatement;

/**
 * Makes new source elements for a file (SourceFile.getFactory). Elements
 * are made detached; adding them to the model (addSelf, replaceSelf)
 * changes the file's text. Texts are parsed as Java source.
 */
public interface SourceFactory
{
  SourceTypeReference createType(String typeName);

  SourceTypeReference createTypeFromText(String text);

  SourceExpression createExpression(String text);

  SourceExpression createExpressionFromText(String text);

  SourceStatement createStatementFromText(String text);

  SourceSimpleNameExpression createSimpleNameExpression(String name);

  /** "lhs.name" */
  SourceDotExpression createDotReference(SourceExpression lhs, String name);

  /** A call of <code>name</code> on <code>lhs</code> (null for none). */
  SourceMethodCallExpression createMethodCall(SourceExpression lhs, String name,
                                              SourceListExpression arguments);

  /** An assignment with the operator code (e.g. that of "="). */
  SourceAssignmentExpression createAssignment(int operatorCode, SourceExpression lhs,
                                              SourceExpression rhs);

  SourceTypecastExpression createTypecast(SourceTypeReference type, SourceExpression operand);

  /** The operand in parentheses. */
  SourceExpression createWrapperExpression(SourceExpression operand);

  SourceTypeExpression createTypeExpression(SourceTypeReference type);

  SourceListExpression createArgumentList(SourceExpression[] arguments);

  /** An array initializer "{a, b}". */
  SourceListExpression createExpressionList(SourceExpression[] elements);

  SourceExpressionStatement createExpressionStatement(SourceExpression expression);

  SourceBlock createBlock();

  SourceBlock createBlock(SourceElement[] elements);

  SourceTryStatement createTryStatement(SourceElement tryClause, SourceCatchClause[] catchClauses,
                                        SourceElement finallyClause);

  SourceCatchClause createCatchClause(SourceLocalVariable parameter, SourceElement body);

  /** "for (variable : collection) body" */
  SourceForStatement createForEnhancedStatement(SourceLocalVariable variable,
                                                SourceExpression collection, SourceElement body);

  SourceLocalVariable createLocalVariable(SourceTypeReference type, String name);

  SourceLocalVariable createLocalVariable(int modifiers, SourceTypeReference type, String name);

  SourceLocalVariableDeclaration createLocalVariableDeclaration(int modifiers,
                                                                SourceTypeReference type,
                                                                String name,
                                                                SourceExpression initializer);

  SourceLocalVariableDeclaration createLocalVariableDeclaration(int modifiers,
                                                                SourceTypeReference type,
                                                                String name);

  /** A declaration of the (detached) variable. */
  SourceLocalVariableDeclaration createLocalVariableDeclaration(SourceLocalVariable variable);

  SourceFieldVariable createFieldVariable(int modifiers, SourceTypeReference type, String name);

  SourceFieldDeclaration createFieldDeclaration(SourceFieldVariable variable);

  SourceFieldDeclaration createFieldDeclaration(int modifiers, SourceTypeReference type,
                                                String name);

  SourceFormalParameterList createFormalParameterList();

  SourceFormalParameterList createFormalParameterList(SourceLocalVariable parameter);

  SourceMethod createConstructor(SourceFormalParameterList parameters,
                                 SourceTypeReference[] exceptions, SourceBlock body);

  /**
   * A method declaration.
   * @param returnType the return type, or null for void
   * @param exceptions the thrown exceptions, or null for none
   * @param body the body, or null for an abstract method
   */
  SourceMethod createMethod(int modifiers, SourceTypeReference returnType, String name,
                            SourceFormalParameterList parameters,
                            SourceTypeReference[] exceptions, SourceBlock body);

  /**
   * @param typeParameters the type parameters, or null for none
   * @param body the class body, or null for an empty one
   */
  SourceClass createClass(int modifiers, String name, List typeParameters,
                          SourceSuperclassClause superclass, SourceInterfacesClause interfaces,
                          SourceClassBody body);

  SourceSuperclassClause createSuperclassClause(SourceTypeReference superclass);

  SourceInterfacesClause createInterfacesClause(SourceTypeReference[] interfaces);

  SourceImport createImportDeclaration(String name);

  SourceImport createImportDeclaration(int modifiers, String name);

  SourceAnnotation createAnnotation(String name);

  SourceAnnotation createAnnotation(String name, SourceListExpression arguments);

  SourceAnnotation createAnnotationFromText(String text);

  SourceDocReference createDocReference(String className, String memberName,
                                        String[] parameterTypes);

  SourceDocReference createDocMemberReference(String className, String memberName);

  SourceDocTextFragment createDocTextFragment(String text);
}
