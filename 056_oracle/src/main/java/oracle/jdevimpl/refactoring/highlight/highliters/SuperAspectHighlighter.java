/*
 * Highlights places where the searched type is used through one of its super types: method
 * declarations whose name and parameter types match a super-type method, calls resolving to a
 * super-type method, arguments of the searched type passed to parameters that accept the super
 * type, assignments, initializers and returns that widen a searched-type value to a super-type
 * target, and accesses to fields declared in the super type or above. The constructor collects the
 * super type's method and field names into one set, which the declaration, dot and simple-name
 * callbacks use as a filter before resolving anything. Assignments, initializers and returns share
 * checkAssign, and every highlight except implementations uses the same used-as tooltip.
 */
package oracle.jdevimpl.refactoring.highlight.highliters;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashSet;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.expression.SourceAssignmentExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceDotExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceSimpleNameExpression;
import oracle.javatools.parser.java.v2.model.statement.SourceReturnStatement;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.highlight.HighlighPlugin;
import oracle.jdevimpl.refactoring.jotpatch.Patch;

/**
 * Event handler which highlights all occurrences of a type, when used as
 * its super type.
 */
public final class SuperAspectHighlighter extends DefaultHighlighter
{    
    /**
     * _javaType is the searched type whose values are traced; _superType is the type they are used
     * as.
     */
    private JavaType _javaType;
    private JavaType _superType;
    /**
     * Method and field names share one set, so a field name lets a same-named method through the
     * filter and the reverse; the later lookups decide. Overloads with one name collapse to a
     * single entry.
     */
    private HashSet<String> _superTypeMemberNames;
    
    /** Creates a Super-Aspect Highlighter.
     *
     * @param highlighPlugin  the Higlighter plugin for this highlighter.
     * @param javaType  the type of the occurrences to be highlighted;
     * @param superType  the super type whose use as this super type 
     *                   is to be highlighted;
     */
    public SuperAspectHighlighter(HighlighPlugin highlighPlugin, 
                                     JavaType javaType, 
                                     JavaType superType)
    {
        super(highlighPlugin);
        _javaType = javaType;
        _superType = superType;
        _superTypeMemberNames = new HashSet<String>();
        
        Collection<JavaMethod> methods = superType.getMethods();
        for (JavaMethod javaMethod : methods)
        {  
            String methodName = javaMethod.getName();
            _superTypeMemberNames.add(methodName);
        }
               
        Collection<JavaField> fields = superType.getFields();
        for (JavaField javaField : fields)
        {  
            String name = javaField.getName();
            _superTypeMemberNames.add(name);
        }
    }
    
    @Override
    protected void whenEnterMethodDeclaration(SourceMethod sourceMethod)
    {
        String methodName = sourceMethod.getName();
        // Methods whose name no super-type member has stop here without computing parameter types.
        if (_superTypeMemberNames.contains(methodName))
        {
            JavaType[] parameterTypes = Patch.getParameterTypes(sourceMethod);
                        
            // Null means no super-type method with this exact signature; e.g. with run(int) in the
            // super type, a declaration of run(String) passes the name filter but is not
            // highlighted.
            JavaMethod declaredMethod = _superType.getMethod(methodName, parameterTypes);
            if (declaredMethod != null)
            {
                SourceName nameElement = sourceMethod.getNameElement();
                // The tooltip names the super-type method that was found, not the declaration,
                // with the super type's qualified name first.
                String fullMethodName = 
                    Util.getFullMethodName(declaredMethod, false, false, false);
                String tooltip = 
                    MessageFormat.format(RefactoringArb.getString(RefactoringArb.IMPLEMENTATION_OF_0_1), 
                                             _superType.getQualifiedName(),
                                             fullMethodName);
                highlight(nameElement, tooltip);
            }
        }
    }    
    
    @Override
    protected void whenEnterMethodCallExpression(SourceMethodCallExpression sourceMethodCallExpression)
    {
        String methodName = sourceMethodCallExpression.getName();

        // Every named call is resolved, since its arguments may show a super-type use even when
        // its name is not a super-type member.
        if (methodName != null)
        {
            JavaMethod resolvedMethod = sourceMethodCallExpression.getResolvedMethod();
            if (resolvedMethod != null)
            {
                JavaType[] parameterTypes = resolvedMethod.getParameterTypes();
                // The super type is searched with the resolved callee's name and parameter types,
                // so a call that resolves to an override is found when the super type declares the
                // same signature.
                JavaMethod superMethod = _superType.getMethod(resolvedMethod.getName(), parameterTypes);
                
                // When the callee is not a super-type method, each argument is checked instead,
                // and the method returns afterwards so the call name itself is not highlighted.
                if (superMethod == null)                
                {
                    for (int i = 0; i < parameterTypes.length; i++)
                    {
                        JavaType parameterType = parameterTypes[i];
                        if (parameterType != null)
                        {
                            String parameterTypeName = parameterType.getQualifiedName();
                            // Object parameters are skipped since every type is assignable to
                            // Object, and they would otherwise highlight nearly every argument of
                            // the searched type.
                            if (!"java.lang.Object".equals(parameterTypeName)) 
                            {
                                // Only parameters that accept the super type count; argument i is
                                // taken for parameter i.
                                if (parameterType.isAssignableFrom(_superType))
                                {
                                    // Missing arguments and arguments without a resolved type are
                                    // skipped.
                                    SourceExpression argumentAt = sourceMethodCallExpression.getArgumentAt(i);
                                    if (argumentAt != null)
                                    {
                                        JavaType argType = argumentAt.getResolvedType();
                                        if (argType != null)
                                        {
                                            String fqArgTypeName = argType.getQualifiedName();
                                            if (!"null".equals(fqArgTypeName))
                                            {
                                                // E.g. with Runnable as the super type and MyTask as
                                                // the searched type, calling submit(Runnable) with a
                                                // MyTask argument highlights that argument, while a
                                                // plain Runnable argument fails this test.
                                                if (_javaType.isAssignableFrom(argType))
                                                {
                                                    highlightUsedAs(argumentAt);
                                                }                                            
                                            }
                                        }
                                    }                                
                                }
                            }
                        }
                    }
                    return;
                }
                JavaClass owningClass = superMethod.getOwningClass();
                String owningClassName = owningClass.getQualifiedName();
                // A callee without an owning class is not highlighted.
                JavaClass resolvedOwner = resolvedMethod.getOwningClass();
                // Methods declared by java.lang.Object are left out, since every type has them.
                // Methods of classes unrelated to the super type are left out as well.
                if (!"java.lang.Object".equals(owningClassName) && (resolvedOwner != null)
                    && (resolvedOwner.isAssignableFrom(_superType) || _superType.isAssignableFrom(resolvedOwner)))
                {
                    SourceName methodNameElement = sourceMethodCallExpression.getNameElement();
                    highlightUsedAs(methodNameElement);
                }
            }
        }
    }
    
    @Override
    protected void whenEnterAssignmentExpression(SourceAssignmentExpression sourceAssignmentExpression)
    {
        SourceExpression assignTo = sourceAssignmentExpression.getFirstOperand();
        // The target type comes from the left operand and the checked value from the right one.
        JavaType assignToType = assignTo.getResolvedType();
        SourceExpression assignedFrom = sourceAssignmentExpression.getSecondOperand();
        checkAssign(assignToType, assignedFrom);
    }
    
    @Override
    protected void whenEnterLocalVariable(SourceLocalVariable sourceLocalVariable)
    {
        JavaType assignToType = sourceLocalVariable.getResolvedType();
        // A local without an initializer gives a null expression, which checkAssign ignores.
        SourceExpression assignedFrom = sourceLocalVariable.getInitializer();
        checkAssign(assignToType, assignedFrom);
    }
    
    @Override
    protected void whenEnterReturnStatement(SourceReturnStatement sourceReturnStatement)
    {
        // The returned value is checked against the enclosing method's declared return type. A
        // bare `return;` has a null expression and is ignored, and so is a return of a lambda's
        // body (an expression between it and its method, or no method in a field initializer).
        SourceMethod sourceMethod = Util.getAncestorOfClass(SourceMethod.class, sourceReturnStatement);
        SourceExpression lambda = Util.getAncestorOfClass(SourceExpression.class, sourceReturnStatement);
        if (lambda != null && Util.getAncestorOfClass(SourceMethod.class, lambda) == sourceMethod)
            return;
        JavaType returnType = sourceMethod.getReturnType();        
        SourceExpression returnedExpression = sourceReturnStatement.getExpression();
        checkAssign(returnType, returnedExpression);
    }
    
    @Override
    protected void whenEnterDotExpression(SourceDotExpression sourceDotExpression)
    {
        String dotName = sourceDotExpression.getName();
        // Names are filtered through the member-name set before the expression is resolved.
        if (_superTypeMemberNames.contains(dotName))
        {
            JavaHasType resolvedObject = sourceDotExpression.getResolvedObject();
            // Only field accesses count here; calls are handled by the method-call callback.
            if (resolvedObject instanceof JavaField)
            {
                JavaField javaField = (JavaField)resolvedObject;
                JavaClass owningClass = javaField.getOwningClass();
                // The field must be declared in the super type or one of its own supertypes, i.e.
                // by an owning class that accepts the super type.
                if ((owningClass != null) && owningClass.isAssignableFrom(_superType))
                {
                    highlightUsedAs(sourceDotExpression);
                }
            }
        }
    }
    
    @Override
    protected void whenEnterSimpleNameExpression(SourceSimpleNameExpression sourceSimpleNameExpression)
    {
        String dotName = sourceSimpleNameExpression.getName();
        if (_superTypeMemberNames.contains(dotName))
        {
            JavaHasType resolvedObject = sourceSimpleNameExpression.getResolvedObject();
            if (resolvedObject instanceof JavaField)
            {
                JavaField javaField = (JavaField)resolvedObject;
                JavaClass owningClass = javaField.getOwningClass();
                // Same test as for dotted access, here for fields named without a qualifier.
                if ((owningClass != null) && owningClass.isAssignableFrom(_superType))
                {
                    highlightUsedAs(sourceSimpleNameExpression);
                }
            }
        }
    }
    
    
    /**
     * Highlights only when all three hold: the target type accepts the super type, the target type
     * is not the searched type or one of its subtypes, and the assigned value's type is accepted by
     * the searched type. A null target type or expression does nothing.
     */
    private void checkAssign(JavaType assignToType, SourceExpression assignedFrom)
    {
        if  (assignToType != null)
        {
            // E.g. with ArrayList as the searched type and List as the super type, assigning new
            // ArrayList() to a List variable highlights the right side, while assigning it to an
            // ArrayList variable does not, since that target is the searched type itself.
            if ((assignedFrom != null) && (assignToType.isAssignableFrom(_superType)) && !_javaType.isAssignableFrom(assignToType))
            {
                JavaType assignedFromType = assignedFrom.getResolvedType();
                if ((assignedFromType != null) && _javaType.isAssignableFrom(assignedFromType))
                {
                    highlightUsedAs(assignedFrom);
                    skipChildren();
                }
            }
        }
    }
    
    private void highlightUsedAs(SourceElement sourceElement)
    {
        // USED_AS_A_1 takes the simple names of the searched type and the super type, in that
        // order.
        String tooltip = MessageFormat.format(RefactoringArb.getString(RefactoringArb.USED_AS_A_1), 
                                              _javaType.getName(), 
                                              _superType.getName());
        highlight(sourceElement, tooltip);
    }
}
