package oracle.jdevimpl.refactoring.highlight.highliters;

import java.text.MessageFormat;

import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.expression.SourceNewClassExpression;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.highlight.HighlighPlugin;

/**
 * Event handler which highlights constructor calls 
 * ({@link SourceNewClassExpression}) and constructor declarations 
 * ({@link SourceMethod}).
 * If one of the above is detected which creates the searched constructor, 
 * then the source code element is higlited.
 */
public final class ConstructorHighlighter extends DefaultHighlighter
{
    /**
     * The display name is built once from the searched constructor and reused in every tooltip.
     */
    private String _fullMethodName;
    private JavaMethod _searchedMethod;

    /** Creates a Constructor Higlighter.
     *
     * @param highlighPlugin  the Higlighter plugin for this highlighter.
     * @param searchedMethod  the constructor that shall be highlighted whereever it 
     *                        appers in the source code.
     */
    public ConstructorHighlighter(HighlighPlugin highlighPlugin, 
                                  JavaMethod searchedMethod)
    {
        super(highlighPlugin);
        _searchedMethod = searchedMethod;
        _fullMethodName = Util.getFullMethodName(_searchedMethod, 
                                                 false, 
                                                 false, 
                                                 false);
    }

    /**
     * Visitor hook for `new` expressions. Matching is by the resolved constructor, so an overload
     * of the same class with different parameters is not highlighted.
     */
    @Override
    protected void whenEnterClassCreatorExpression(SourceNewClassExpression sourceClassCreatorExpression)
    {
        JavaMethod resolvedMethod = sourceClassCreatorExpression.getResolvedMethod();
        if (_searchedMethod.equals(resolvedMethod))
        {
            // A creation expression has no name element of its own, so the type reference after
            // `new` carries the highlight.
            SourceTypeReference sourceType = 
                sourceClassCreatorExpression.getSourceType();
            // CALL_TO_0 and DECLARATION_OF_0 are also used by MethodHighlighter, for calls and for
            // declarations.
            String tooltip = MessageFormat.format(RefactoringArb.getString(RefactoringArb.CALL_TO_0), 
                                                  _fullMethodName);
            highlight(sourceType, tooltip);
        }
    }
    
    @Override
    protected void whenEnterConstructorDeclaration(SourceMethod sourceMethod)
    {
        // Only the declaration that equals the searched constructor is marked; other constructors
        // of the class are left alone.
        if (_searchedMethod.equals(sourceMethod))
        {
            SourceName nameElement = sourceMethod.getNameElement();
            String tooltip = MessageFormat.format(RefactoringArb.getString(RefactoringArb.DECLARATION_OF_0), 
                                                  _fullMethodName);
            highlight(nameElement, tooltip);
        }
    }
}
