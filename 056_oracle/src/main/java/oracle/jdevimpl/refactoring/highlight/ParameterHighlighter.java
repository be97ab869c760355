/*
 * Visits the source tree and highlights, with a tooltip, each place tied to one parameter of one
 * method. Each visit callback compares what it meets with the parameter or method given at
 * construction. It marks the declaration, simple names that resolve to the parameter and, in calls
 * that resolve to the method, the argument at the parameter's index.
 */
package oracle.jdevimpl.refactoring.highlight;

import java.text.MessageFormat;

import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceSimpleNameExpression;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.util.Visitor;

/**
 * Highlights a method parameter: its declaration, its uses in the method,
 * and the argument passed for it in each call of the method in the file.
 */
class ParameterHighlighter extends Visitor
{
  private HighlighPlugin _highlighPlugin;
  private SourceMethod _sourceMethod;
  private SourceVariable _parameter;
  private int _position;

  ParameterHighlighter(HighlighPlugin highlighPlugin, SourceMethod sourceMethod,
                       SourceVariable parameter)
  {
    _highlighPlugin = highlighPlugin;
    _sourceMethod = sourceMethod;
    _parameter = parameter;
    // This is the parameter's index in the method's list, or -1 if it is not found, which turns
    // off argument highlighting. For example, the second parameter gives 1, so a call m(x, y)
    // highlights y.
    _position = sourceMethod.getSourceParameters().indexOf(parameter);
  }

  protected void whenEnterLocalVariable(SourceLocalVariable sourceLocalVariable)
  {
    // The parameter is visited as a local variable, and only its name is marked, not the whole
    // declaration.
    if (_parameter.equals(sourceLocalVariable))
    {
      _highlighPlugin.highlight(sourceLocalVariable.getNameElement(),
                                MessageFormat.format(RefactoringArb.getString(RefactoringArb.DECLARATION_OF_0),
                                                     _parameter.getName()));
    }
  }

  protected void whenEnterSimpleNameExpression(SourceSimpleNameExpression sourceSimpleNameExpression)
  {
    if (_parameter.equals(sourceSimpleNameExpression.getResolvedObject()))
    {
      _highlighPlugin.highlight(sourceSimpleNameExpression,
                                MessageFormat.format(RefactoringArb.getString(RefactoringArb.USAGE_OF_0),
                                                     _parameter.getName()));
    }
  }

  protected void whenEnterMethodCallExpression(SourceMethodCallExpression call)
  {
    // The argument count check skips calls with fewer arguments than the index needs.
    if (_position >= 0 && _sourceMethod.equals(call.getResolvedMethod())
        && _position < call.getArgumentCount())
    {
      SourceExpression argument = call.getArgumentAt(_position);
      _highlighPlugin.highlight(argument,
                                MessageFormat.format(RefactoringArb.getString(RefactoringArb.USAGE_OF_0),
                                                     _parameter.getName()));
    }
  }
}
