/*
 * Checks each method call and class creation the visitor reaches against a set of exception types.
 * It marks the call when its resolved method declares a matching exception. Both callbacks share
 * check, which reads the declared exceptions of the resolved method; calls that do not resolve are
 * ignored.
 */
package oracle.jdevimpl.refactoring.highlight.highliters;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;

import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceNewClassExpression;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.highlight.HighlighPlugin;

/**
 * Event handler which highlights the method and constructor calls that
 * may throw one of the given exception types (or a subtype of one).
 */
public final class ThrowsHighlighter extends DefaultHighlighter
{
    private JavaType[] _exceptionTypes;

    public ThrowsHighlighter(HighlighPlugin highlighPlugin, JavaType exceptionType)
    {
        // A single type is wrapped in a one-element array.
        this(highlighPlugin, new JavaType[] {exceptionType});
    }

    public ThrowsHighlighter(HighlighPlugin highlighPlugin, JavaType[] exceptionTypes)
    {
        super(highlighPlugin);
        _exceptionTypes = exceptionTypes;
    }

    @Override
    protected void whenEnterMethodCallExpression(SourceMethodCallExpression sourceMethodCallExpression)
    {
        check(sourceMethodCallExpression);
    }

    @Override
    protected void whenEnterClassCreatorExpression(SourceNewClassExpression sourceNewClassExpression)
    {
        check(sourceNewClassExpression);
    }

    private void check(SourceExpression call)
    {
        JavaMethod method = call.getResolvedMethod();
        if (method == null)
        {
            return;
        }
        Collection exceptions = method.getExceptions();
        for (Iterator it = exceptions.iterator(); it.hasNext();)
        {
            JavaType thrown = (JavaType) it.next();
            for (int i = 0; i < _exceptionTypes.length; i++)
            {
                // isAssignableFrom matches the given type or any subtype: with IOException given,
                // a call declaring FileNotFoundException is marked.
                if (_exceptionTypes[i].isAssignableFrom(thrown))
                {
                    // The tooltip names the declared exception that matched, not the type searched
                    // for.
                    String tooltip = MessageFormat.format(RefactoringArb.getString(RefactoringArb.HIGHLIGHTS_METHODS_THAT_THROW_0),
                                                          thrown.getQualifiedName());
                    highlight(call, tooltip);
                    // Returning after the first match marks each call at most once, even if
                    // several of its exceptions match.
                    return;
                }
            }
        }
    }
}
