package oracle.jdevimpl.refactoring.highlight.highliters;

import java.text.MessageFormat;

import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.highlight.HighlighPlugin;

/**
 * Base class of the highlighters that highlight written type references:
 * every reference the subclass matches is highlighted as a usage of its
 * type.
 */
abstract class TypeHighlighter extends DefaultHighlighter
{
    protected TypeHighlighter(HighlighPlugin highlighPlugin)
    {
        super(highlighPlugin);
    }

    /** Whether the written type reference is one to highlight. */
    protected abstract boolean matches(SourceTypeReference sourceType);

    @Override
    protected void whenEnterTypeRef(SourceTypeReference sourceTypeReference)
    {
        if (matches(sourceTypeReference))
        {
            JavaType resolvedType = sourceTypeReference.getResolvedType();
            String name = resolvedType != null ? resolvedType.getQualifiedName()
                                               : sourceTypeReference.getName();
            highlight(sourceTypeReference,
                      MessageFormat.format(RefactoringArb.getString(RefactoringArb.USAGE_OF_0), name));
        }
    }
}
