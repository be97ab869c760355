/*
 * Highlights one variable wherever it appears in a source: its declaration as a local variable or
 * field, and every simple name or dotted expression that resolves to it. Each overridden enter
 * handler tests its element against the variable given at construction with equals. On a match it
 * calls highlight with a localized declaration or usage message filled with the variable's name.
 */
package oracle.jdevimpl.refactoring.highlight.highliters;

import java.text.MessageFormat;

import oracle.javatools.parser.java.v2.model.JavaHasName;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.expression.SourceDotExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceSimpleNameExpression;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.highlight.HighlighPlugin;

/**
 * Event handler which highlights the declaration and the uses of one
 * variable: a local variable, parameter or field.
 */
public final class VariableHighlighter extends DefaultHighlighter
{
    /**
     * The variable to find; set once in the constructor and only compared afterwards.
     */
    private JavaHasName _variable;

    public VariableHighlighter(HighlighPlugin highlighPlugin, JavaHasName variable)
    {
        super(highlighPlugin);
        _variable = variable;
    }

    @Override
    protected void whenEnterLocalVariable(SourceLocalVariable sourceLocalVariable)
    {
        if (_variable.equals(sourceLocalVariable))
        {
            // Only the name element is highlighted, not the type or initializer of the
            // declaration.
            highlight(sourceLocalVariable.getNameElement(),
                      MessageFormat.format(RefactoringArb.getString(RefactoringArb.DECLARATION_OF_0), _variable.getName()));
        }
    }

    @Override
    protected void whenEnterField(SourceFieldVariable sourceFieldVariable)
    {
        if (_variable.equals(sourceFieldVariable))
        {
            highlight(sourceFieldVariable.getNameElement(),
                      MessageFormat.format(RefactoringArb.getString(RefactoringArb.DECLARATION_OF_0), _variable.getName()));
        }
    }

    @Override
    protected void whenEnterSimpleNameExpression(SourceSimpleNameExpression sourceSimpleNameExpression)
    {
        // Names are matched by what they resolve to, so another variable with the same name in a
        // different scope stays unmarked.
        if (_variable.equals(sourceSimpleNameExpression.getResolvedObject()))
        {
            highlight(sourceSimpleNameExpression,
                      MessageFormat.format(RefactoringArb.getString(RefactoringArb.USAGE_OF_0), _variable.getName()));
        }
    }

    @Override
    protected void whenEnterDotExpression(SourceDotExpression sourceDotExpression)
    {
        // For a qualified access such as "obj.count", the whole dotted expression is highlighted,
        // qualifier included.
        if (_variable.equals(sourceDotExpression.getResolvedObject()))
        {
            highlight(sourceDotExpression,
                      MessageFormat.format(RefactoringArb.getString(RefactoringArb.USAGE_OF_0), _variable.getName()));
        }
    }
}
