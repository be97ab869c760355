/*
 * Decides whether a classic for loop can be rewritten as an enhanced for loop, and collects the
 * pieces that rewrite needs. analyze checks the loop header first. An int counter goes on to
 * analyzeArrayOrList, and an Iterator set from a no-argument iterator() call goes on to
 * analyzeCollection. Both set _type and end in analyzeBlock, which checks that the body's first
 * statement declares the current element. Results are kept in instance fields, so the getters
 * should be read only after analyze returns true; on false, some fields may be filled and others
 * not.
 */
package oracle.jdevimpl.audit.java;

import java.util.Iterator;
import java.util.List;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceLocalVariableDeclaration;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.javatools.parser.java.v2.model.expression.SourceArrayAccessExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceDotExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceInfixExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceSimpleNameExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceTypecastExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceUnaryExpression;
import oracle.javatools.parser.java.v2.model.statement.SourceBlockStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceForStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceStatement;

final class ConvertForHelper
{
  /**
   * Values for _type, naming the loop shape that was found; analyzeBlock switches on them to
   * choose the check for the element initializer.
   */
  public static final int TYPE_ARRAY      = 1;
  public static final int TYPE_LIST       = 2;
  public static final int TYPE_COLLECTION = 3;


  /**
   * Returns true only when the header has a typed declaration of exactly one variable with an
   * initializer, a condition and a body, and one of the three loop shapes then passes every check
   * down to analyzeBlock. Any other loop falls through to the default false.
   */
  public boolean analyze(SourceForStatement forStatement)
  {
    SourceLocalVariableDeclaration localsDeclaration =
      forStatement.getForVariableDeclaration();

    SourceExpression forConditional = forStatement.getForConditional();

    List forUpdates = forStatement.getForUpdates();

    SourceStatement forClause = forStatement.getPrimaryClause();

    if (    localsDeclaration != null
         && forConditional    != null
         && forClause         != null)
    {
      List variables = localsDeclaration.getVariables();
      // A header that declares two variables, such as two counters, is not converted.
      if (variables != null && variables.size() == 1)
      {
        SourceTypeReference sourceType =
          localsDeclaration.getSourceType();

        if (sourceType != null)
        {
          SourceVariable sourceVariable =
            (SourceVariable) variables.get(0);

          // Every later check of the condition, the update and the first body statement compares
          // source text with this name.
          _controlVariableName = sourceVariable.getName();

          SourceExpression initializer = sourceVariable.getInitializer();

          if (    _controlVariableName != null
               && initializer          != null)
          {
            String typeName = sourceType.getName();

            // The header type is matched by its written name, so only a counter declared as int
            // takes the array-or-list path.
            if ("int".equals(typeName))
            {
              analyzeArrayOrList(forClause,
                                 forConditional,
                                 forUpdates);
            }
            else if (initializer.getSymbolKind() == 53)
            {
              // Reached for a non-int header whose initializer has symbol kind 53. It is read as a
              // method call, and only a no-argument call named iterator goes on.
              SourceMethodCallExpression sourceMethodCallExpression =
                (SourceMethodCallExpression) initializer;
              String methodName = sourceMethodCallExpression.getName();
              if ("iterator".equals(methodName) &&
                  sourceMethodCallExpression.getArgumentCount() == 0)
              {
                SourceExpression lhsOperand =
                  sourceMethodCallExpression.getLhsOperand();
                // The receiver of iterator() must have symbol kind 57 and is read as a simple
                // name. That name becomes the collection the rewritten loop iterates over, so any
                // other kind of receiver stops the analysis.
                if (    lhsOperand != null
                     && lhsOperand.getSymbolKind() == 57)
                {
                  SourceSimpleNameExpression sourceSimpleNameExpression =
                    (SourceSimpleNameExpression) lhsOperand;
                  _collectionName =
                    sourceSimpleNameExpression.getName();
                  
                  // The check uses the resolved type's erasure, so Iterator<String> matches
                  // java.util.Iterator. An unresolved type, or any other iterator class, leaves
                  // the result false.
                  JavaType resolvedIteratorType = sourceType.getResolvedType();
                  if (resolvedIteratorType != null)
                  {
                    JavaClass typeErasure = resolvedIteratorType.getTypeErasure();
                    if (typeErasure != null)
                    {
                      String iteratorTypeName = typeErasure.getQualifiedName();
                      if (Iterator.class.getName().equals(iteratorTypeName))
                      {
                        // We can analyze further to find pattern we understand:
                        if (forUpdates.size() == 0)
                        {
                          analyzeCollection(forClause, forConditional);
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    
    // _isValid is written only in analyzeBlock, so the result is false whenever an earlier check
    // failed.
    return _isValid;
  }

  public String getCollectionName()
  {
    return _collectionName;
  }

  public String getVariableName()
  {
    return _variableName;
  }

  public SourceTypeReference getSourceType()
  {
    return _sourceType;
  }

  public List getStatements()
  {
    return _statements;
  }

  public SourceLocalVariableDeclaration getSourceLocalVariableDeclaration()
  {
    return _sourceLocalsDeclaration;
  }

  /**
   * Checks the header of an int-counter loop. There must be exactly one update: a unary expression
   * with code 46 on the control variable. The condition must be an infix expression with operator
   * code 30 whose first operand is the control variable. The second operand decides the kind: a
   * dot expression named length gives an array, and a no-argument size() call with a receiver
   * gives a list.
   */
  private void analyzeArrayOrList(SourceStatement    forClause,
                                  SourceExpression   forConditional,
                                  List               forUpdates)
  {
    if (forUpdates != null)
    {
      if (forUpdates.size() == 1)
      {
        SourceExpression sourceExpression =
          (SourceExpression) forUpdates.get(0);

        if (sourceExpression.getSymbolKind() == 60)
        {
          SourceUnaryExpression sourceUnaryExpression =
            (SourceUnaryExpression) sourceExpression;
          if (sourceUnaryExpression.getExpressionCode() == 46)
          {
            SourceExpression firstUpdateOperand =
              sourceUnaryExpression.getFirstOperand();
            // Matching is by text, so an update or a condition on any other name ends the
            // analysis.
            if (    _controlVariableName.equals(firstUpdateOperand.getText())
                 && forConditional.getSymbolKind() == 50)
            {
              SourceInfixExpression sourceInfixExpression =
                (SourceInfixExpression) forConditional;
              if (sourceInfixExpression.getOperatorCode() == 30)
              {
                SourceExpression firstConditionOperand =
                  sourceInfixExpression.getFirstOperand();
                if (_controlVariableName.equals(firstConditionOperand.getText()))
                {
                  SourceExpression secondOperand =
                    sourceInfixExpression.getSecondOperand();
                  switch (secondOperand.getSymbolKind())
                  {
                    case 49:
                      SourceDotExpression dotExpression =
                        (SourceDotExpression) secondOperand;
                      String name = dotExpression.getName();
                      if ("length".equals(name))
                      {
                        SourceExpression array =
                          dotExpression.getFirstOperand();
                        // The collection is kept as the full source text of the array expression,
                        // such as data or this.items. The body's array access must match this
                        // text, and the transform reuses it for the new loop.
                        _collectionName = array.getText();
                        // Text containing a parenthesis is refused, so getItems().length leaves
                        // the result false while items.length goes on to the body check.
                        if (-1 == _collectionName.indexOf('('))
                        {
                          _type = TYPE_ARRAY;
                          analyzeBlock(forClause);
                        }
                      }
                      break;

                    case 53:
                      SourceMethodCallExpression sourceMethodCallExpression =
                        (SourceMethodCallExpression) secondOperand;
                      name = sourceMethodCallExpression.getName();
                      if ("size".equals(name) &&
                          sourceMethodCallExpression.getArgumentCount() == 0)
                      {
                        SourceExpression lhsOperand =
                          sourceMethodCallExpression.getLhsOperand();
                        if (lhsOperand != null)
                        {
                          // As for arrays, the size() receiver is kept as text, and a receiver
                          // such as getList() fails the parenthesis test below.
                          _collectionName = lhsOperand.getText();
                          if (-1 == _collectionName.indexOf('('))
                          {
                            _type = TYPE_LIST;
                            analyzeBlock(forClause);
                          }
                        }
                      }
                      break;

                    default:
                      break;
                  }

                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * For an iterator loop, the condition must be a no-argument hasNext() call whose receiver text
   * equals the iterator variable declared in the header. Anything else leaves the result false.
   */
  private void analyzeCollection(SourceStatement    forClause,
                                 SourceExpression   forConditional)
  {
    if (forConditional.getSymbolKind() == 53)
    {
      SourceMethodCallExpression sourceMethodCallExpression =
        (SourceMethodCallExpression) forConditional;
      String methodName = sourceMethodCallExpression.getName();
      if ("hasNext".equals(methodName) &&
          sourceMethodCallExpression.getArgumentCount() == 0)
      {
        SourceExpression lhsOperand =
          sourceMethodCallExpression.getLhsOperand();
        if (lhsOperand != null)
        {
          String lhsText = lhsOperand.getText();
          if (_controlVariableName.equals(lhsText))
          {
            _type = TYPE_COLLECTION;
            analyzeBlock(forClause);
          }
        }
      }
    }
  }

  /**
   * Last step for all three loop kinds. The body must be a block whose first child is a local
   * declaration of one variable with an initializer. That variable's name and type become the
   * enhanced loop variable. _type then picks the check that its initializer reads the current
   * element.
   */
  private void analyzeBlock(SourceStatement forClause)
  {
    // Make sure the conversion is viable.
    if (forClause.getSymbolKind() == 29)
    {
      SourceBlockStatement sourceBlockStatement =
        (SourceBlockStatement) forClause;
      SourceBlock sourceBlock = sourceBlockStatement.getBlock();
      if (sourceBlock != null)
      {
        // This is the block's own child list. Its first entry is the element declaration, which
        // the transform removes before it reuses the body.
        _statements = sourceBlock.getChildren();
        // An empty body provides no element declaration, so the loop is not converted.
        if (_statements.size() > 0)
        {
          // The array or collection access has to be the first statement.
          SourceElement firstStatement = (SourceElement) _statements.get(0);
          if (firstStatement.getSymbolKind() == 18)
          {
            _sourceLocalsDeclaration = (SourceLocalVariableDeclaration) firstStatement;
            List firstStmtVariables =
              _sourceLocalsDeclaration.getVariables();
            // A declaration with two names, such as String a = x[i], b; stops the analysis.
            if (firstStmtVariables != null && firstStmtVariables.size() == 1)
            {
              SourceVariable assignedVariable =
                (SourceVariable) firstStmtVariables.get(0);
              SourceName assVarSourceName =
                assignedVariable.getNameElement();
              if (assVarSourceName != null)
              {
                _variableName = assVarSourceName.getName();
                // Name and type are recorded before the initializer is checked, so they can be set
                // even when the result stays false.
                _sourceType = assignedVariable.getSourceType();
                SourceExpression assignedInit =
                  assignedVariable.getInitializer();
                if (assignedInit != null)
                {
                  switch(_type)
                  {
                    case TYPE_ARRAY:
                      if (assignedInit.getSymbolKind() == 47)
                      {
                        SourceArrayAccessExpression sourceArrayAccessExpression =
                          (SourceArrayAccessExpression) assignedInit;
                        SourceExpression accessedArray =
                          sourceArrayAccessExpression.getFirstOperand();
                        SourceExpression accessIndex =
                          sourceArrayAccessExpression.getSecondOperand();
                        // The accessed array's text must match the collection text, and the index
                        // must be the control variable itself.
                        if (_collectionName.equals(accessedArray.getText()) &&
                            accessIndex != null &&
                            _controlVariableName.equals(accessIndex.getText()))
                        {
                          _isValid = true;
                        }
                      }
                      break;

                    case TYPE_LIST:
                      // The list and iterator checks each return a boolean that directly
                      // overwrites _isValid.
                      _isValid = isValidCollectionGetter(assignedInit);
                      break;

                    case TYPE_COLLECTION:
                      _isValid = isValidCollectionNexter(assignedInit);
                      break;

                    default:
                      break;
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Accepts a get call with the control variable as its only argument on the collection text,
   * after removing one optional cast. With collection list and control variable i, (String)
   * list.get(i) passes. list.get(i + 1) fails on the argument text, and this.list.get(i) fails on
   * the receiver text.
   */
  private boolean isValidCollectionGetter(SourceExpression assignedInit)
  {
    SourceExpression assignedInit2 = assignedInit;
    // Chew away a cast if present.
    if (assignedInit.getSymbolKind() == 59)
    {
      SourceTypecastExpression sourceTypecastExpression =
        (SourceTypecastExpression) assignedInit;
      assignedInit2 = sourceTypecastExpression.getSecondOperand();
    }
    // Only one cast is unwrapped, so a call wrapped in two casts is not recognized.
    if (assignedInit2.getSymbolKind() == 53)
    {
      SourceMethodCallExpression sourceMethodCallExpression =
        (SourceMethodCallExpression) assignedInit2;
      String methodName =
        sourceMethodCallExpression.getName();
      if ("get".equals(methodName))
      { 
        int argumentCount = sourceMethodCallExpression.getArgumentCount();
        if (argumentCount == 1)
        {
          SourceExpression argument =
            sourceMethodCallExpression.getArgumentAt(0);
          String argText = argument.getText();
          if (_controlVariableName.equals(argText))
          {
            SourceExpression lhsOperand =
              sourceMethodCallExpression.getLhsOperand();
            if (lhsOperand != null)
            {
              String lhsText = lhsOperand.getText();
              if (_collectionName.equals(lhsText))
              {
                return true;
              }
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * Accepts a no-argument next() call on the iterator variable from the header, again after
   * removing at most one cast. With iterator it, (Foo) it.next() passes and other.next() fails on
   * the receiver text.
   */
  private boolean isValidCollectionNexter(SourceExpression assignedInit)
  {
    SourceExpression assignedInit2 = assignedInit;
    // Chew away a cast if present.
    if (assignedInit.getSymbolKind() == 59)
    {
      SourceTypecastExpression sourceTypecastExpression =
        (SourceTypecastExpression) assignedInit;
      assignedInit2 = sourceTypecastExpression.getSecondOperand();
    }
    if (assignedInit2.getSymbolKind() == 53)
    {
      SourceMethodCallExpression sourceMethodCallExpression =
        (SourceMethodCallExpression) assignedInit2;
      String methodName =
        sourceMethodCallExpression.getName();
      if ("next".equals(methodName))
      { 
        int argumentCount = sourceMethodCallExpression.getArgumentCount();
        if (argumentCount == 0)
        {
          SourceExpression lhsOperand =
            sourceMethodCallExpression.getLhsOperand();
          if (lhsOperand != null)
          {
            String lhsText = lhsOperand.getText();
            if (_controlVariableName.equals(lhsText))
            {
              return true;
            }
          }
        }
      }
    }
    return false;
  }


// Instance data

  private int  _type;
  /**
   * The variable declared in the loop header: the int counter or the iterator.
   */
  private String _controlVariableName;

  /**
   * Source text of the array or list expression, or the simple name the iterator was obtained
   * from.
   */
  private String _collectionName;
  private String _variableName;
  private SourceTypeReference _sourceType;
  /**
   * Result of analyze; it is set true only in analyzeBlock.
   */
  private boolean _isValid;
  private SourceLocalVariableDeclaration _sourceLocalsDeclaration;

  private List _statements;
}
