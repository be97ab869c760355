package oracle.jdevimpl.refactoring.highlight.highliters;

import java.text.MessageFormat;

import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceImport;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.highlight.HighlighPlugin;

/**
 * Event handler which highlights all occurrences of a specific package.
 */
public final class PackageHighlighter extends TypeHighlighter
{
    /**
     * The name plus a trailing dot is used for prefix tests. It keeps "com.foo" from matching the
     * package "com.foobar".
     */
    private String _packageName;
    private String _packageNameDot;

    /** Creates a Package Highlighter.
     *
     * @param highlighPlugin  the Higlighter plugin for this highlighter.
     * @param javaPackage  the package of all types that shall be highlighted, 
     *     e.g. all types contained directly or inderectly by this package.
     */
    public PackageHighlighter(HighlighPlugin highlighPlugin, 
                              JavaPackage javaPackage)
    {
        super(highlighPlugin);
        _packageName = javaPackage.getName();
        _packageNameDot = _packageName + '.';
    }

    /**
     * Matches types in the package itself and in any subpackage, e.g. "com.foo" and "com.foo.sub".
     * A reference that does not resolve never matches.
     */
    @Override
    protected boolean matches(SourceTypeReference sourceType)
    {
        JavaType resolvedType = sourceType.getResolvedType();
        if (resolvedType != null)
        {
            String thatName = resolvedType.getPackageName();            
            if (_packageName.equals(thatName))
            {
                return true;
            }
            
            if (thatName.startsWith(_packageNameDot))
            {
                return true;
            }
        }
        
        return false;
    }
    
    @Override
    protected void whenEnterImportDeclaration(SourceImport sourceImport)
    {
        // Static imports are skipped. A non-static import matches if its name starts with the
        // package plus a dot, e.g. "com.foo.Bar", "com.foo.*" or "com.foo.sub.Baz".
        if (!sourceImport.isStatic())
        {
            String name = sourceImport.getName();
            if (name.startsWith(_packageNameDot))
            {
                SourceName nameElement = sourceImport.getNameElement();
                String message = MessageFormat.format(RefactoringArb.getString(RefactoringArb.USAGE_OF_0), _packageName);          
                highlight(nameElement, message);
            }
        }
    }
}
