package oracle.jdevimpl.refactoring.highlight.highliters;

import java.text.MessageFormat;

import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceImport;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.highlight.HighlighPlugin;
import oracle.jdevimpl.refactoring.util.Visitor;

/**
 * Base class for highlight event handlers.
 * 
 * @see Visitor  
 */
class DefaultHighlighter extends Visitor
{
    /**
     * Every highlight from a subclass goes to this plugin, which is set once at construction.
     */
    private HighlighPlugin _highlighPlugin;

    /** Base constructor.
     * @param highlighPlugin  the plugin that receives the highlights.
     */
    protected DefaultHighlighter(HighlighPlugin highlighPlugin)
    {
        super();
        _highlighPlugin = highlighPlugin;
    }
    
    /**
     * Issues a highlight for a {@link SourceElement}.
     * @param sourceElement  the element to highlight.
     * @param tooltip  the tooltip shown for the highlight.
     */
    protected void highlight(SourceElement sourceElement, String tooltip)
    {
        _highlighPlugin.highlight(sourceElement, tooltip);         
    }
    
    /**
     * Highlights an import that names one of the given types, or a package holding one of them. At
     * most one highlight is made per import: the first matching type in array order supplies the
     * tooltip. An empty array highlights nothing.
     */
    protected void checkImportDeclaration(SourceImport sourceImport, JavaType[] javaTypes)
    {
        JavaType higlight = null;
        
        String name = sourceImport.getName();
        
        // Assumes an on-demand import name ends with ".*", so at least two characters are cut.
        if (name.endsWith("*"))
        {
            // strip the trailing ".*" to get the imported package
            String importedPkg = name.substring(0, name.length() - 2);
            // Only an exact package match counts. For "java.util.*", a type in
            // java.util.concurrent does not match.
            for (int i = 0; (higlight == null) && (i < javaTypes.length); i++)
            {
                JavaType javaType = javaTypes[i];
                String packageName = javaType.getPackageName();
                if (packageName.equals(importedPkg))
                {
                    higlight = javaType;
                }
            }
        }
        else
        {
            // A single-type import must equal the qualified name exactly. A static import of a
            // member does not match its type here.
            for (int i = 0; (higlight == null) && (i < javaTypes.length); i++)
            {
                JavaType javaType = javaTypes[i];
                if (javaType.getQualifiedName().equals(name))
                {
                    higlight = javaType;
                }
            }
        }
        
        if (higlight != null)
        {
            String tooltip = MessageFormat.format(RefactoringArb.getString(RefactoringArb.IMPORTS_0), 
                                                  higlight.getQualifiedName());
            highlight(sourceImport.getNameElement(), tooltip);        
        }
    }
}
