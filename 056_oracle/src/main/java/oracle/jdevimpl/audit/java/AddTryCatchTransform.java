/*
 * Quick fix that wraps code raising unhandled exceptions in a try statement, or extends an
 * enclosing one, with one catch clause per exception. isApplicable and apply both call
 * getUnhandled, which resolves the types parameter, drops types already handled at the construct
 * and puts subtypes before their supertypes. apply then chooses a free catch parameter name and
 * walks up to a local variable or to a statement in a block. It hands off to wrapDeclaration or
 * wrapStatement, both of which end in addCatchBlocks.
 */
package oracle.jdevimpl.audit.java;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.javatools.parser.java.v2.CallerContext;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.SourceVariableDeclaration;
import oracle.javatools.parser.java.v2.model.statement.SourceBlockStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceCatchClause;
import oracle.javatools.parser.java.v2.model.statement.SourceExpressionStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceTryStatement;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;

public class AddTryCatchTransform extends Transform {
    public AddTryCatchTransform() {
        super(new JavaTransformAdapter(), "add-try-catch", Localizer.instance(AssistAnalyzerBundle.class));
    }
    
    public boolean isApplicable(JavaTransformContext context, SourceElement construct) {
        return !getUnhandled(context, construct).isEmpty();
    }
    
    public void apply(JavaTransformContext context, SourceElement construct) {
        // Picks the first single letter from e to z that does not resolve as a name at the
        // construct, so the catch parameter can't clash with a name in scope. If all 22 letters
        // are taken, the fix does nothing.
        String parameterName = null;
        CallerContext callerContext = CallerContext.createContext(construct);
        for (char c = 'e'; c <= 'z'; c++) {
            String name = c + "";
            if (callerContext.resolveAmbiguousName(name) == null) {
                parameterName = name;
                break;
            }
        }
        if (parameterName == null) {
            return;
        }
        // Imports are ensured before the tree changes, and the same list, in the same order, then
        // drives the catch clauses.
        List exceptions = getUnhandled(context, construct);
        context.ensureImports(exceptions);
        SourceFactory factory = construct.getOwningSourceFile().getFactory();
        // Walks up to the nearest local variable or statement that sits in a block, checking for a
        // variable first. The parent of the matched declaration or statement is cast to a block.
        while (construct != null) {
            if (construct instanceof SourceLocalVariable) {
                SourceLocalVariable variable = (SourceLocalVariable)construct;
                SourceVariableDeclaration declaration = variable.getOwningDeclaration();
                SourceBlock block = (SourceBlock)declaration.getParent();
                wrapDeclaration(context, factory, exceptions, parameterName, variable, declaration, block);
                break;
            }
            else if (construct instanceof SourceStatement && construct.getParent() instanceof SourceBlock) {
                SourceStatement statement = (SourceStatement)construct;
                SourceBlock block = (SourceBlock)statement.getParent();
                wrapStatement(context, factory, exceptions, parameterName, statement, block);
                break;
            }
            else {
                construct = construct.getParent();
            }
        }
    }
    
    /**
     * When the declaration's block is the direct child of a try statement, the catches go on that
     * try. Otherwise the initializer taken by JavaHelper.extractInitializer becomes an assignment
     * inside a new try placed right after the declaration. The declaration stays in the outer
     * block, so the variable remains in scope after the try.
     */
    private void wrapDeclaration(JavaTransformContext context, SourceFactory factory, List exceptions, String parameterName, SourceLocalVariable variable, SourceVariableDeclaration declaration, SourceBlock block) {
        SourceTryStatement tryStatement;
        if (block.getParent() instanceof SourceTryStatement) {
            tryStatement = (SourceTryStatement)block.getParent();
        }
        else {
            // Move the initializer into an assignment inside a new try block after the declaration
            List children = declaration.getParent().getChildren();
            int index = children.indexOf(declaration);
            SourceExpressionStatement assignment = JavaHelper.createAssignmentStatement(variable.getName(),
                JavaHelper.extractInitializer(variable));
            SourceBlockStatement tryClause = JavaHelper.createBlockStatement(assignment);
            tryStatement = factory.createTryStatement(tryClause, new SourceCatchClause[0], null);
            children.add(index + 1, tryStatement);
        }
        addCatchBlocks(context, tryStatement, exceptions, parameterName);
    }
    
    /**
     * A try statement is reused when the block's grandparent is one. Otherwise the statement is
     * removed from its block, and a new try whose body holds only that statement takes its index.
     * Removing it first leaves the statement without a parent before it is placed in the new body.
     */
    private void wrapStatement(JavaTransformContext context, SourceFactory factory, List exceptions, String parameterName, SourceStatement statement, SourceBlock block) {
        SourceTryStatement tryStatement;
        SourceElement grandparent = block.getParent().getParent();
        if (grandparent instanceof SourceTryStatement) {
            tryStatement = (SourceTryStatement)grandparent;
        }
        else {
            List children = statement.getParent().getChildren();
            int index = children.indexOf(statement);
            children.remove(index);
            tryStatement = factory.createTryStatement(JavaHelper.createBlockStatement(statement), new SourceCatchClause[0],
                null);
            children.add(index, tryStatement);
        }
        addCatchBlocks(context, tryStatement, exceptions, parameterName);
    }
    
    /**
     * Every clause uses the same parameter name, which Java allows because each catch parameter is
     * scoped to its own clause. The body comes from the rule's catchBlockBody property, wrapped in
     * braces and parsed as a block; when the property is unset, a null body is passed to
     * createCatchClause. Each clause is appended after any existing catches and then reformatted.
     */
    private void addCatchBlocks(JavaTransformContext context, SourceTryStatement statement, List exceptions, String parameterName) {
        SourceFactory factory = context.getSourceFactory();
        for (Iterator i = exceptions.iterator(); i.hasNext();) {
            JavaType type = (JavaClass)i.next();
            SourceLocalVariable parameter = factory.createLocalVariable(factory.createType(type.getName()), parameterName);
            SourceBlockStatement body = null;
            String bodyText = (String)context.getRule().getPropertyValue("catchBlockBody");
            if (bodyText != null) {
                body = (SourceBlockStatement)factory.createStatementFromText("{\n" + bodyText + "\n}");
            }
            SourceCatchClause clause = factory.createCatchClause(parameter, body);
            statement.getCatchClauses().add(clause);
            clause.reformatSelf(0);
            context.ensureImport(type);
            context.addHighlight(clause);
        }
    }
    
    /**
     * Returns an empty list when every type is handled, which makes isApplicable return false.
     */
    private List getUnhandled(JavaTransformContext context, SourceElement construct) {
        String[] types = (String[])context.getParameter("types");
        // The set drops duplicate types, so each exception gets a single catch. The catch clauses
        // then follow HashSet order, not the order of "types", except that a subtype is placed
        // before its supertypes.
        Set exceptions = new HashSet(types.length);
        for (int i1 = 0; i1 < types.length; i1++) {
            exceptions.add(context.getType(types[i1]));
        }
        Set handled = JavaHelper.getHandledExceptions(construct);
        // Example: if the set yields IOException and then FileNotFoundException, the list first
        // becomes [IOException]. FileNotFoundException is then inserted at index 0, giving
        // [FileNotFoundException, IOException]. A catch for a subtype placed after one for its
        // supertype would not compile.
        List unhandled = new ArrayList();
        for (Iterator i = exceptions.iterator(); i.hasNext();) {
            JavaType exception = (JavaType)i.next();
            if (isUnhandled(exception, handled)) {
                int index = unhandled.size();
                for (int j = 0; j < unhandled.size(); j++) {
                    if (isSubtype(exception, (JavaType)unhandled.get(j))) {
                        index = j;
                        break;
                    }
                }
                unhandled.add(index, exception);
            }
        }
        return unhandled;
    }
    
    /**
     * Strict subtype test along the superclass chain. Starting at sub's superclass means a type is
     * not its own subtype, and interfaces are not followed.
     */
    private boolean isSubtype(JavaType sub, JavaType sup) {
        for (JavaType type = sub.getSuperclass(); type != null; type = type.getSuperclass()) {
            if (type.equals(sup)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * A type counts as handled when the set holds the exception itself or any of its superclasses,
     * the same check AddThrowsTransform uses.
     */
    private boolean isUnhandled(JavaType exception, Set handledExceptions) {
        for (JavaType type = exception; (type != null); type = type.getSuperclass()) {
            if (handledExceptions.contains(type)) {
                return false;
            }
        }
        return true;
    }
}
