/*
 * Highlights type references, class and constructor declarations, imports and simple-name uses
 * that resolve to any of a fixed set of types. The constructor keeps the types and their simple
 * names in two arrays with matching indices. The SourceTypeReference check first compares the
 * written name with the simple names and only then resolves the reference and compares it with the
 * set through the private JavaType overload, which the declaration and name callbacks also use.
 * Imports are handed to the shared checkImportDeclaration with the same type array.
 */
package oracle.jdevimpl.refactoring.highlight.highliters;

import java.text.MessageFormat;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceImport;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.expression.SourceSimpleNameExpression;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.highlight.HighlighPlugin;

/**
 * Event handler which highlights all occurrences of specific
 * resolved types.
 * An import is only highlighted if its qualified name (or, for
 * on-demand imports, its package) matches one of the searched types.
 */
public final class ResolvedTypeHighlighter extends TypeHighlighter
{
    private JavaType[] _javaTypes;
    /**
     * Holds getName() of the type at the same index of _javaTypes.
     */
    private String[] _shortNames;

    /** Creates a Type Highlighter.
     *
     * @param highlighPlugin  the Higlighter plugin for this highlighter.
     * @param javaType  the type of the occurrences that shall be highlighted;
     */
    public ResolvedTypeHighlighter(HighlighPlugin highlighPlugin, 
                                   JavaType javaType)
    {
        // Wraps the single type in a one-element array so both constructors share one path.
        this(highlighPlugin, new JavaType[] {javaType});
    }

    /** Creates a Type Highlighter.
     *
     * @param highlighPlugin  the Higlighter plugin for this highlighter.
     * @param javaTypes  the types that shall be highlighted;
     */
    public ResolvedTypeHighlighter(HighlighPlugin highlighPlugin, 
                                   JavaType[] javaTypes)
    {
        super(highlighPlugin);
        _javaTypes = javaTypes;
        _shortNames = new String[javaTypes.length];
        for (int i = 0; i < javaTypes.length; i++)
        {
            JavaType javaType = javaTypes[i];
            _shortNames[i] = javaType.getName();
        }
    }

    @Override
    protected boolean matches(SourceTypeReference sourceType)
    {
        String name = sourceType.getName();
        
        String[] shortNames = _shortNames;
        for (int i = 0; i < shortNames.length; i++)
        {
            String shortName = shortNames[i];
            
            // A suffix test lets qualified written names pass, e.g. java.util.List ends with List;
            // it also lets ArrayList pass for List, which the resolved-type test below then
            // rejects.
            if (name.endsWith(shortName))
            {
                // Resolution happens only after the name filter passes; a null resolved type
                // equals none of the searched types, so it matches nothing.
                JavaType resolvedType = sourceType.getResolvedType();          
                if (matches(resolvedType))
                {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Linear scan by equals; an empty type array matches nothing.
     */
    private boolean matches(JavaType resolvedType)
    {
        JavaType[] types = _javaTypes;
        for (int i = 0; i < types.length; i++)
        {
            JavaType javaType = types[i];          
            if (javaType.equals(resolvedType))
            {
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected void whenEnterConstructorDeclaration(SourceMethod sourceMethod)
    {
        JavaClass owningClass = sourceMethod.getOwningClass();
        // The constructor's name is highlighted when its owning class is one of the searched
        // types, since a constructor is written with the class name.
        if (matches(owningClass))
        {
            SourceName nameElement = sourceMethod.getNameElement();
            String tooltip = MessageFormat.format(RefactoringArb.getString(RefactoringArb.CONSTRUCTOR_OF_0), 
                                                  owningClass.getQualifiedName());
            highlight(nameElement, tooltip);
        }
    }
    
    @Override
    protected void whenEnterClass(SourceClass sourceClass)
    {
        if (matches(sourceClass))
        {
            SourceName nameElement = sourceClass.getNameElement();
            String tooltip = MessageFormat.format(RefactoringArb.getString(RefactoringArb.DECLARATION_OF_0), 
                                                  sourceClass.getQualifiedName());
            highlight(nameElement, tooltip);
        }
    }
    
    @Override
    protected void whenEnterImportDeclaration(SourceImport sourceImport)
    {
        checkImportDeclaration(sourceImport, _javaTypes);
    }
    
    
    @Override
    protected void whenEnterSimpleNameExpression(SourceSimpleNameExpression sourceSimpleNameExpression)
    {
        JavaHasType resolvedObject = sourceSimpleNameExpression.getResolvedObject();
        if (resolvedObject != null)
        {
            // Only the class kind is handled; a name resolving to any other kind is left alone,
            // and the cast below relies on this kind check.
            switch(resolvedObject.getElementKind())
            {
                // element kind of a class
                case 3:
                    JavaClass javaClass = (JavaClass)resolvedObject;
                    if (matches(javaClass))
                    {
                        String tooltip = 
                            MessageFormat.format(RefactoringArb.getString(RefactoringArb.USAGE_OF_0), 
                                                    javaClass.getQualifiedName());
                        highlight(sourceSimpleNameExpression, tooltip);        
                    }
                break;
            }
        }
    }
}
