package oracle.jdevimpl.refactoring.highlight.highliters;

import java.text.MessageFormat;

import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.statement.SourceReturnStatement;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.highlight.HighlighPlugin;

/**
 * Event handler which highlights all return values of a method
 * ({@link SourceReturnStatement}).
 */
public final class ReturnHighlighter extends DefaultHighlighter
{
    private String _fullMethodName;
    
    /** Creates a Return-Value Highlighter.
     *
     * @param highlighPlugin  the Higlighter plugin for this highlighter.
     * @param sourceMethod  the method whose return values are to be highlighted;
     */
    public ReturnHighlighter(HighlighPlugin highlighPlugin, 
                                    SourceMethod sourceMethod)
    {
        super(highlighPlugin);
        _fullMethodName = Util.getFullMethodName(sourceMethod, 
                                                 false,
                                                 false, 
                                                 false);
    }

    /**
     * No check is made here that the return belongs to the given method. Every return statement
     * the traversal enters is highlighted, so the scope of the visit decides which ones are
     * covered.
     */
    @Override
    protected void whenEnterReturnStatement(SourceReturnStatement sourceReturnStatement)
    {
        // The method name is computed once in the constructor. Each return only formats the
        // message.
        String tooltip = MessageFormat.format(RefactoringArb.getString(RefactoringArb.RETURN_FROM_0), 
                                               _fullMethodName);
        highlight(sourceReturnStatement, tooltip);
    }
}
