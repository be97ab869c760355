package oracle.jdevimpl.refactoring.highlight.highliters;

import java.text.MessageFormat;

import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceAnnotation;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.highlight.HighlighPlugin;

/**
 * Event handler which highlights annotations of a specific type.
 */
public final class AnnotationHighlighter extends DefaultHighlighter
{
    /**
     * The type's qualified name is computed once here so each visited annotation is not
     * re-queried.
     */
    private JavaType _javaType;
    private String _qualifiedName;

    /** Creates an Annotation Highlighter.
     *
     * @param highlighPlugin  the Higlighter plugin for this highlighter.
     * @param javaType  the type of the annotations that shall be highlighted;
     */
    public AnnotationHighlighter(HighlighPlugin highlighPlugin,
                                 JavaType javaType)
    {
        super(highlighPlugin);
        _javaType = javaType;
        _qualifiedName = _javaType.getQualifiedName();
    }

    @Override
    protected void whenEnterAnnotation(SourceAnnotation sourceAnnotation)
    {        
        String name = sourceAnnotation.getName();
        // This is a quick text check on the written annotation name. Only the resolved-type
        // comparison below decides the match.
        if (_qualifiedName.endsWith(name))
        {
            JavaType resolvedType = sourceAnnotation.getResolvedType();
            // Resolution runs only after the text check passes. An unresolved annotation gives
            // null, which never equals the searched type.
            if (_javaType.equals(resolvedType))              
            {
                SourceName nameElement = sourceAnnotation.getNameElement();
                // USAGE_OF_0 takes the qualified type name as its only argument.
                String message = MessageFormat.format(RefactoringArb.getString(RefactoringArb.USAGE_OF_0), 
                                                      _qualifiedName);          
                highlight(nameElement, message);
            }
        }
    }
}
