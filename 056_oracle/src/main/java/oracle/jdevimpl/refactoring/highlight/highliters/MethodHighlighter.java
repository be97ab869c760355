/*
 * Highlights every declaration of, and every call to, one JavaMethod as the visitor walks a source
 * tree. Both callbacks first compare the simple name cached in the constructor and only then test
 * equality with the searched method, so other methods sharing that name, such as overloads, are
 * rejected by the second test. Each match goes to highlight with a tooltip formatted from the full
 * method name, which is also built once in the constructor.
 */
package oracle.jdevimpl.refactoring.highlight.highliters;

import java.text.MessageFormat;

import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.highlight.HighlighPlugin;

/**
 * Event handler which highlights method declaration ({@link SourceMethod}) and
 * method invocations ({@link SourceMethodCallExpression}) of a specific 
 * {@link JavaMethod}.
 * An invocation is only highlighted if it is an invocation for the 
 * searched method.
 */
public final class MethodHighlighter extends DefaultHighlighter
{
    /**
     * Simple name of the searched method, used as a string pre-filter before any resolution or
     * equality test.
     */
    private String _searchedMethodName;
    private JavaMethod _searchedMethod;
    private String _fullMethodName;
    
    /** Creates a Method Highlighter.
     *
     * @param highlighPlugin  the Higlighter plugin for this highlighter.
     * @param searchedMethod  the method to be highlighted wherever it is 
     *                        called or declared.
     */
    public MethodHighlighter(HighlighPlugin highlighPlugin, 
                                    JavaMethod searchedMethod)
    {
        super(highlighPlugin);
        _searchedMethod = searchedMethod;
        _searchedMethodName = searchedMethod.getName();
        // The tooltip name is computed once here rather than on every matching call or
        // declaration.
        _fullMethodName = Util.getFullMethodName(searchedMethod, 
                                                 true, 
                                                 false, 
                                                 false);
    }

    @Override
    protected void whenEnterMethodCallExpression(SourceMethodCallExpression sourceMethodCallExpression)
    {
        String methodName = sourceMethodCallExpression.getName();

        // getResolvedMethod is only asked for calls whose written name matches; calls with any
        // other name stop here without resolving.
        if (_searchedMethodName.equals(methodName))
        {
            JavaMethod resolvedMethod = sourceMethodCallExpression.getResolvedMethod();
            // Calls that could not be resolved are never highlighted, even when the name matches.
            if (resolvedMethod != null)
            {
                if (_searchedMethod.equals(resolvedMethod))
                {
                    SourceName nameElement = sourceMethodCallExpression.getNameElement();
                    
                    String tooltip = MessageFormat.format(RefactoringArb.getString(RefactoringArb.CALL_TO_0), 
                                                          _fullMethodName);
                    highlight(nameElement, tooltip);
                }
            }
        }        
    }

    @Override
    protected void whenEnterMethodDeclaration(SourceMethod sourceMethod)
    {
        String methodName = sourceMethod.getName();
        if (_searchedMethodName.equals(methodName))
        {
            // A same-named overload with other parameter types passes the name check but fails
            // this one.
            if (_searchedMethod.equals(sourceMethod))
            {
                SourceName nameElement = sourceMethod.getNameElement();
                String tooltip = MessageFormat.format(RefactoringArb.getString(RefactoringArb.DECLARATION_OF_0), 
                                                      _fullMethodName);
                highlight(nameElement, tooltip);
            }
        }
    }
}
