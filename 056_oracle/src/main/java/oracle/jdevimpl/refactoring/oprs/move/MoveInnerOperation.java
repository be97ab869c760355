/*
 * Moves a nested class out of its enclosing class into a new top-level source file in the same
 * directory, and rewrites every affected source inside one refactoring command. doRefactoring
 * drives the work: getMembersToUpdate collects private members that must become visible across the
 * new file boundary, getAffectedFilesAndSubClasses finds the files that mention the class and any
 * class extending it, then updateUsages rewrites those files and updateClass (through
 * updateConstructors) edits the class, clones it into the new file and deletes the nested copy.
 * Every edit is queued on one shared RefactoringCommandSupport, which is committed at the end and
 * aborted whenever the result is false. When a field name is given, the moved class gains a field
 * holding the outer instance, filled from a new constructor parameter, and its implicit uses of
 * outer members are rewritten to go through that field.
 */
package oracle.jdevimpl.refactoring.oprs.move;

import java.net.URL;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import javax.swing.JOptionPane;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.feedback.FeedbackManager;
import oracle.ide.index.Index;
import oracle.ide.index.IndexManager;
import oracle.ide.index.QueryCriteria;
import oracle.ide.index.keyword.KeywordCriteria;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.Assert;
import oracle.ide.util.MultiMap;
import oracle.javatools.parser.java.v2.CallerContext;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceClassBody;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldDeclaration;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceFormalParameterList;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.expression.SourceAssignmentExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceDotExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceInvokeExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceListExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceNewClassExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceSimpleNameExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceTypeExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceUnaryExpression;
import oracle.javatools.parser.java.v2.model.statement.SourceExpressionStatement;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.java.util.SourceElementAsList;
import oracle.jdeveloper.refactoring.util.RefactoringCommandSupport;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.jotpatch.Patch;
import oracle.jdevimpl.refactoring.util.MemberAccess;
import oracle.jdevimpl.refactoring.util.Visitor;

/**
 * Object that moves an inner class into its own file. To do job completely it
 * needs to:
 * <ol>
 * <li>Gather other members to be updated</li>
 * <li>Create new file and its path</li>
 * <li>Update usages of original class</li>
 * <li>For each constructor:
 * <ul>
 * <li>if constructor calls this(...) then pass the new parameter on,
 * otherwise assign the parameter to the new field</li>
 * <li>replace class name with new name</li>
 * </ul></li>
 * <li>Factor inner class access out of all references</li>
 * </ol>
 */
class MoveInnerOperation {

    /**
     * Supplies the workspace and project used to find affected files, create the new file and
     * commit the command.
     */
    private final Context _context;
    private final SourceClass _sourceClass;
    private final String _className;
    /**
     * Null means no outer-instance field is created; this turns off constructor parameters,
     * creator arguments and the rewriting of implicit outer-member access.
     */
    private final String _fieldName;
    /**
     * Read only in branches guarded by a non-null _fieldName, so it may be null when no field is
     * wanted.
     */
    private final String _parameterName;
    /**
     * Computed once in the constructor and used by doRefactoring when it creates the target file.
     */
    private final URL _newURL;

    /**
     * @param sourceClass
     *            class or interface to move
     * @param className
     *            name of class or interface
     * @param fieldName
     *            name of field to create or null if none
     * @param parameterName
     *            name of the constructor parameter holding the outer instance
     */
    public MoveInnerOperation(Context context, SourceClass sourceClass,
            String className, String fieldName, String parameterName) {
        _context = context;
        _sourceClass = sourceClass;
        _className = className;
        _fieldName = fieldName;
        _parameterName = parameterName;
        // The new file sits beside the outer class's file. For example, an outer class in
        // .../pkg/Outer.java with className "Inner" gives .../pkg/Inner.java.
        SourceFile owningFile = _sourceClass.getOwningSourceFile();
        URL url = owningFile.getURL();
        URL directory = URLFileSystem.getParent(url);
        String newFileName = _className + ".java";
        URL newUrl = URLFactory.newURL(directory, newFileName);
        _newURL = newUrl;
    }

    /**
     * Serves both as the command name passed to commit and as the title of the warning dialog.
     */
    private String getName() {
        return RefactoringArb.getString(RefactoringArb.MOVE_INNER_CLASS);
    }

    /**
     * Get context
     * 
     * @return context.
     */
    public Context getContext() {
        return _context;
    }

    /**
     * Returns true only when commit succeeds. A null member collection skips every step and
     * returns false, with nothing queued on the command.
     */
    protected boolean doRefactoring() {
        boolean ret = false;
        Collection membersToUpdate = getMembersToUpdate();
        if (membersToUpdate != null) {
            URL classUrl = _sourceClass.getOwningSourceFile().getURL();
            Workspace workspace = getContext().getWorkspace();
            Project[] affectedProjects = Util.getAffectedProjects(workspace,
                    classUrl);
            // Filled with one entry per project, listing the URLs of files whose index entries
            // match the class names searched; updateUsages later rewrites exactly these files.
            final MultiMap urlHits = new MultiMap();
            HashSet allClasses = new HashSet();
            // Passing true stops the search after one level, so allClasses ends up holding the
            // moved class plus any class found directly extending it.
            getAffectedFilesAndSubClasses(_sourceClass, affectedProjects,
                    allClasses, urlHits, true);
            RefactoringCommandSupport refactoringCommandSupport = new RefactoringCommandSupport();
            try {
                refactoringCommandSupport.setOpenCreatedFiles(true);
                // Access changes are queued before the new file is created so that they belong to
                // the same command and are undone with it on abort.
                MemberAccess.updateConfirmedMembers(refactoringCommandSupport,
                        membersToUpdate);
                // allClasses always contains _sourceClass, so a size of 1 means no extending class
                // was found and the move can go ahead.
                if (allClasses.size() == 1) {
                    Project project = getContext().getProject();
                    // A null result skips all rewriting; ret stays false and the finally block
                    // aborts the command.
                    SourceFile newFile = refactoringCommandSupport
                            .createSourceFile(project, _newURL);
                    if (newFile != null) {

                        // Usages are rewritten while the nested class still exists, because
                        // isInnerClass matches a reference by resolving it and comparing it with
                        // _sourceClass.
                        updateUsages(refactoringCommandSupport, urlHits);

                        updateClass(refactoringCommandSupport, newFile);

                        // A failing commit is counted as failure, so the finally block aborts the
                        // queued edits instead of leaving them half applied.
                        try {
                            ret = refactoringCommandSupport.commit(getContext(),
                                    getName());
                        } catch (Exception e) {
                            e.printStackTrace();
                            ret = false;
                        }
                    }
                } else {
                    // Removing the moved class leaves at least one extender, because the size is
                    // greater than 1; from a HashSet, which extender comes first is unspecified.
                    allClasses.remove(_sourceClass);
                    SourceClass extendingClass = (SourceClass) allClasses
                            .iterator().next();
                    // The message gets the moved class's qualified name first and the extending
                    // class's second; only one extender is reported even if several were found.
                    String message = MessageFormat.format(RefactoringArb
                            .getString(241),
                            _sourceClass.getQualifiedName(),
                            extendingClass.getQualifiedName());
                    JOptionPane.showMessageDialog(Ide.getMainWindow(), message,
                            getName(), JOptionPane.WARNING_MESSAGE);
                }
            } finally {
                // Reached on every path where ret is false, including the dialog branch, failed
                // file creation and a failed commit.
                if (!ret) {
                    refactoringCommandSupport.abort();
                }
            }
        }
        return ret;
    }

    /**
     * Get a list of members affected where these members need to be updated
     * before this operation can be performed.
     */
    private Collection getMembersToUpdate() {
        // Collects private types, fields and methods that are referenced across the split: an
        // element inside the moving class that uses a private member of a staying class, or an
        // element outside it that uses a private member of a moving class.
        HashSet members = new HashSet();
        SourceFile owningSourceFile = _sourceClass.getOwningSourceFile();
        if (_fieldName != null) {
            JavaClass owningClass = _sourceClass.getOwningClass();
            // The outer class becomes the type of the new field and constructor parameter in a
            // separate file, so a private outer class must be widened.
            if (owningClass.isPrivate()) {
                // We need there to be visibility the first time a hidden class
                // is instantiated
                members.add(owningClass);
            }
        }
        // Collect classes moved and not moved in a list
        List movingClasses = SourceElementAsList.asList(_sourceClass, 3);
        List stayingClasses = SourceElementAsList.asList(owningSourceFile, 3);
        stayingClasses.removeAll(movingClasses);
        // Scan elements of source file especially references that may need to
        // be changed to public
        List elements = SourceElementAsList.asList(owningSourceFile);
        // isElementMoving tells on which side the element lies, and that selects which list the
        // referenced member's owner must belong to for the reference to cross the boundary.
        for (int i = 0; i < elements.size(); i++) {
            SourceElement sourceElement = (SourceElement) elements.get(i);
            boolean isElementMoving = Patch
                    .contains(_sourceClass, sourceElement);
            // See if reference to hidden class needs to see the class when it
            // moves
            int symbolKind = sourceElement.getSymbolKind();
            switch (symbolKind) {
            case 27: { // type reference
                SourceTypeReference sourceTypeReference = (SourceTypeReference) sourceElement;
                // Only private types matter. Array types are reduced to their component type and
                // the result erased, so a reference such as Hidden[] or Hidden<String> still
                // matches the Hidden entry in the class lists.
                JavaType resolvedType = sourceTypeReference.getResolvedType();
                if (resolvedType != null && resolvedType.isPrivate()) {
                    if (resolvedType.isArray()) {
                        resolvedType = resolvedType.getComponentType();
                    }
                    resolvedType = resolvedType.getTypeErasure();
                    if ((isElementMoving && stayingClasses
                            .contains(resolvedType))
                            || (!isElementMoving && movingClasses
                                    .contains(resolvedType))) {
                        members.add(resolvedType);
                    }
                }
                break;
            }
            case 49:
            case 57: {
                // The cast to SourceExpression covers both kinds; only a resolved object whose
                // element kind is 5 (field) is handled, and other kinds fall through unchanged.
                SourceExpression sourceDotExpression = (SourceExpression) sourceElement;
                JavaHasType resolvedObject = sourceDotExpression
                        .getResolvedObject();
                if (resolvedObject != null) {
                    int elementKind = resolvedObject.getElementKind();
                    switch (elementKind) {
                    case 5: { // field
                        JavaField javaField = (JavaField) resolvedObject;
                        if (javaField.isPrivate()) {
                            JavaClass owningClass = javaField.getOwningClass();
                            // Same crossing test as for types, applied to the class that declares
                            // the private field.
                            if ((isElementMoving && stayingClasses
                                    .contains(owningClass))
                                    || (!isElementMoving && movingClasses
                                            .contains(owningClass))) {
                                members.add(javaField);
                            }
                        }
                    }
                    }
                }
                break;
            }
            case 53:
            case 55: {
                // Both kinds are treated as invocations; a reference that does not resolve to a
                // method is skipped, as is any non-private method.
                SourceInvokeExpression sourceInvokeExpression = (SourceInvokeExpression) sourceElement;
                JavaMethod resolvedMethod = sourceInvokeExpression
                        .getResolvedMethod();
                if (resolvedMethod != null && resolvedMethod.isPrivate()) {
                    JavaClass owningClass = resolvedMethod.getOwningClass();
                    if ((isElementMoving && stayingClasses
                            .contains(owningClass))
                            || (!isElementMoving && movingClasses
                                    .contains(owningClass))) {
                        members.add(resolvedMethod);
                    }
                }
                break;
            }
            }
        }

        // MemberAccess.confirmMembers receives the collected set; its result is what doRefactoring
        // checks, and a null result stops the refactoring.
        return MemberAccess.confirmMembers(members);
    }

    /**
     * Edits the class in place inside the old file before cloning it, so the clone carries every
     * rewrite. The returned value is not used by doRefactoring.
     */
    private boolean updateClass(RefactoringCommandSupport refactoringCommandSupport, SourceFile newFile) {
        boolean ret = false;
        SourceFile oldFile = _sourceClass.getOwningSourceFile();
        refactoringCommandSupport.beginTransaction(oldFile);

        JavaClass owningClass = _sourceClass.getOwningClass();

        // check all method calls
        // if method call has no lhs operand then check if its method is a
        // member of owning class
        // if so then make lhs operand new field access or Class name access

        // check all field expressions
        // if field reference references field of owning class
        // then add field access or class access if static

        // check all Owner.this expressions and replace them with the field
        // access

        HashSet owningClasses = new HashSet(1);
        // Walks the owner chain so that implicit access to any enclosing level is rewritten. For
        // example, when moving C out of A.B.C, the set is {B, A}.
        JavaClass javaClass = owningClass;
        while (javaClass != null) {
            owningClasses.add(javaClass);
            javaClass = javaClass.getOwningClass();
        }
        // Runs whether or not a field is wanted, because constructors must be renamed to the new
        // class name in every case.
        updateConstructors();
        // The rewriting below needs the outer-instance field; without it, implicit outer-member
        // access is left as it is.
        if (_fieldName != null) {
            SourceFactory factory = oldFile.getFactory();
            List elements = SourceElementAsList.asList(_sourceClass);
            for (int i = 0; i < elements.size(); i++) {
                SourceElement sourceElement = (SourceElement) elements.get(i);

                int symbolKind = sourceElement.getSymbolKind();
                switch (symbolKind) {
                // An unqualified call to a method of an enclosing class gets a prefix inserted as
                // its first child. An instance method foo() with field outer becomes outer.foo(),
                // and a static one becomes pkg.Outer.foo().
                case 53: { // method call
                    SourceMethodCallExpression sourceMethodCallExpression = (SourceMethodCallExpression) sourceElement;
                    SourceExpression lhsOperand = sourceMethodCallExpression
                            .getLhsOperand();
                    if (lhsOperand == null) {
                        JavaMethod resolvedMethod = sourceMethodCallExpression
                                .getResolvedMethod();
                        if (resolvedMethod != null) {
                            JavaClass methodOwningClass = resolvedMethod
                                    .getOwningClass();
                            if (owningClasses.contains(methodOwningClass)) {
                                SourceExpression prefixExpr;
                                if (!resolvedMethod.isStatic()) {
                                    prefixExpr = createFieldAccess(factory,
                                            sourceMethodCallExpression);
                                } else {
                                    prefixExpr = factory
                                            .createExpression(methodOwningClass
                                                    .getQualifiedName());
                                }
                                List children = sourceMethodCallExpression
                                        .getChildren();
                                children.add(0, prefixExpr);
                            }
                        }
                    }
                    break;
                }
                case 57: { // simple name
                    // An unqualified name that resolves to a field of an enclosing class is
                    // replaced by a dot reference. For example, count becomes outer.count, or
                    // pkg.Outer.count when the field is static.
                    SourceSimpleNameExpression sourceSimpleNameExpression = (SourceSimpleNameExpression) sourceElement;
                    JavaHasType resolvedObject = sourceSimpleNameExpression
                            .getResolvedObject();
                    if (resolvedObject != null) {
                        int elementKind = resolvedObject.getElementKind();
                        if (elementKind == 5) { // field
                            JavaField javaField = (JavaField) resolvedObject;
                            JavaClass fieldClass = javaField.getOwningClass();
                            if (owningClasses.contains(fieldClass)) {
                                SourceExpression prefixExpr;
                                if (!javaField.isStatic()) {
                                    prefixExpr = createFieldAccess(factory,
                                            sourceSimpleNameExpression);
                                } else {
                                    prefixExpr = factory
                                            .createExpression(fieldClass
                                                    .getQualifiedName());
                                }
                                SourceDotExpression dotExpression = factory
                                        .createDotReference(prefixExpr, javaField
                                                .getName());
                                sourceSimpleNameExpression
                                        .replaceSelf(dotExpression);
                            }
                        }
                    }
                    break;
                }
                case 60: { // unary expression
                    // Per the comment above, this catches forms like Outer.this, where the operand
                    // is a type expression naming an enclosing class; the whole expression is
                    // replaced by the field access, so Outer.this becomes outer.
                    SourceUnaryExpression sourceUnaryExpression = (SourceUnaryExpression) sourceElement;
                    SourceExpression firstOperand = sourceUnaryExpression
                            .getFirstOperand();
                    if (firstOperand != null
                            && firstOperand.getSymbolKind() == 58) {
                        SourceTypeExpression sourceTypeExpression = (SourceTypeExpression) firstOperand;
                        SourceTypeReference sourceType = sourceTypeExpression
                                .getSourceType();
                        if (sourceType != null) {
                            JavaType resolvedType = sourceType
                                    .getResolvedType();
                            if (owningClasses.contains(resolvedType)) {
                                SourceExpression fieldAccess = createFieldAccess(
                                        factory, sourceUnaryExpression);
                                sourceUnaryExpression.replaceSelf(fieldAccess);
                            }
                        }
                    }
                    break;
                }
                }
            }
            // The field is added only after the scan, so the element list and createFieldAccess
            // never see it; its type is the direct outer class's qualified name.
            String owningClassQualifiedName = owningClass.getQualifiedName();
            SourceTypeReference fieldType = factory
                    .createType(owningClassQualifiedName);
            SourceFieldDeclaration fieldDeclaration = factory
                    .createFieldDeclaration(18, fieldType, _fieldName);
            SourceClassBody sourceClassBody = _sourceClass.getSourceBody();
            fieldDeclaration.addSelf(sourceClassBody);
        }
        // Later edits are queued against the new file. The clone is taken after all edits in the
        // old file, so it includes the new field and rewritten constructors.
        refactoringCommandSupport.beginTransaction(newFile);
        SourceClass newClass = (SourceClass) _sourceClass.cloneSelf(newFile);
        newClass.addSelf(newFile);
        newClass.removeModifiers(10);

        // The new file takes the outer class's package, which matches the directory chosen for
        // _newURL in the constructor.
        newFile.setPackageName(owningClass.getPackageName());
        newClass.setName(_className);

        // now remove original
        _sourceClass.removeSelf();
        return ret;
    }

    /**
     * Resolves _fieldName at the given scope before the new field exists. If the name already
     * resolves there, for example to a constructor parameter of the same name added by
     * updateConstructors, the access is written this.name so that it does not bind to that
     * variable; otherwise a bare name is used.
     */
    private SourceExpression createFieldAccess(SourceFactory factory,
            SourceElement scope) {
        CallerContext callerContext = CallerContext.createContext(scope);
        JavaHasType resolvedExpression = callerContext
                .resolveExpressionName(_fieldName);
        SourceExpression newLhs;

        if (resolvedExpression == null) {
            newLhs = factory.createSimpleNameExpression(_fieldName);
        } else {
            newLhs = factory.createExpression("this." + _fieldName);
        }
        return newLhs;
    }

    /**
     * Must run before the body scan in updateClass, because the parameters it adds affect how
     * createFieldAccess resolves names. Each non-synthetic constructor gains an outer-instance
     * parameter and is renamed; if there is none, one is created.
     */
    private void updateConstructors() {
        SourceFile oldFile = _sourceClass.getOwningSourceFile();
        String owningClassQualifiedName = _sourceClass.getOwningClass()
                .getQualifiedName();

        SourceFactory factory = oldFile.getFactory();

        Collection declaredConstructors = _sourceClass
                .getDeclaredConstructors();
        boolean hasConstructor = false;
        Iterator iterator = declaredConstructors.iterator();
        while (iterator.hasNext()) {
            JavaMethod javaMethod = (JavaMethod) iterator.next();
            if (!javaMethod.isSynthetic()) {
                SourceMethod sourceMethod = (SourceMethod) javaMethod
                        .getSourceElement();
                hasConstructor = true;
                if (_fieldName != null) {
                    // The scan stops at the first method call of any name, so thisCall is set only
                    // when that first call is named this; otherwise an assignment is inserted.
                    SourceMethodCallExpression thisCall = null;
                    List methodContent = SourceElementAsList
                            .asList(sourceMethod);
                    int i = 0;
                    while (i < methodContent.size()) {
                        SourceElement sourceElement = (SourceElement) methodContent
                                .get(i);
                        if (sourceElement.getSymbolKind() == 53) { // method call
                            SourceMethodCallExpression sourceMethodCallExpression = (SourceMethodCallExpression) sourceElement;
                            String calledMethodName = sourceMethodCallExpression
                                    .getName();
                            if ("this".equals(calledMethodName)) {
                                thisCall = sourceMethodCallExpression;
                            }
                            break;
                        }
                        i++;
                    }
                    // The new parameter is typed with the outer class's qualified name and added
                    // to the constructor's formal list.
                    SourceTypeReference sourceType = factory
                            .createType(owningClassQualifiedName);
                    SourceLocalVariable parameter = factory
                            .createLocalVariable(0,
                                    sourceType, _parameterName);
                    SourceFormalParameterList formalParameterList = sourceMethod
                            .getFormalParameterList();
                    parameter.addSelf(formalParameterList);
                    // A constructor that delegates to this(...) passes the parameter on instead of
                    // assigning it, because the delegated constructor also receives the parameter
                    // and assigns it itself.
                    if (thisCall == null) { // no this call so add statement

                        // create = statement
                        SourceExpression lhs;
                        // With equal names, a bare lhs would assign the parameter to itself, so
                        // the field is qualified: field and parameter both named outer give
                        // this.outer = outer.
                        if (_fieldName.equals(_parameterName)) {
                            lhs = factory.createExpression("this." + _fieldName);
                        } else {
                            lhs = factory.createSimpleNameExpression(_fieldName);
                        }
                        SourceSimpleNameExpression rhs = factory
                                .createSimpleNameExpression(_parameterName);
                        SourceAssignmentExpression assignment = factory
                                .createAssignment(6, lhs,
                                        rhs);
                        SourceExpressionStatement expressionStatement = factory
                                .createExpressionStatement(assignment);
                        SourceBlock block = sourceMethod.getBlock();
                        List children = block.getChildren();
                        // Inserted as the first statement of the constructor body.
                        children.add(0, expressionStatement);
                    } else {
                        SourceExpression paramExpression = factory
                                .createExpression(_parameterName);
                        SourceListExpression argumentList = thisCall
                                .getArgumentList();
                        // The parameter name is appended to the delegation's arguments, matching
                        // the parameter just added to every non-synthetic constructor.
                        paramExpression.addSelf(argumentList);
                    }
                }
                // Constructor names must match the class, so every non-synthetic constructor is
                // renamed even when no field is added.
                sourceMethod.setName(_className);
            }
        }
        // A class without declared constructors gets one that takes the outer instance and assigns
        // it, built the same way as the inserted statement above. Without a field, nothing is
        // added and the implicit default constructor remains.
        if (!hasConstructor) {
            if (_fieldName != null) {
                SourceExpression lhs;
                if (_fieldName.equals(_parameterName)) {
                    lhs = factory.createExpression("this." + _fieldName);
                } else {
                    lhs = factory.createSimpleNameExpression(_fieldName);
                }
                SourceSimpleNameExpression rhs = factory
                        .createSimpleNameExpression(_parameterName);
                SourceAssignmentExpression assignment = factory
                        .createAssignment(6, lhs, rhs);
                SourceExpressionStatement expressionStatement = factory
                        .createExpressionStatement(assignment);
                SourceElement[] blockElements = { expressionStatement };
                SourceBlock block = factory.createBlock(blockElements);
                SourceTypeReference sourceType = factory
                        .createType(owningClassQualifiedName);
                SourceLocalVariable parameter = factory.createLocalVariable(
                        0, sourceType, _parameterName);
                SourceFormalParameterList formalParameterList = factory
                        .createFormalParameterList(parameter);
                SourceMethod constructor = factory.createConstructor(
                        formalParameterList, null, block);
                SourceClassBody sourceClassBody = _sourceClass.getSourceBody();
                constructor.addSelf(sourceClassBody);
            }
        }
    }

    /**
     * For all known usages of inner class remove "Outerclass.Innerclass" and
     * replace with just the new class name
     */
    private void updateUsages(
            RefactoringCommandSupport refactoringCommandSupport, MultiMap urlHits) {
        // URLs whose source file could not be loaded were already dropped by
        // getAffectedFilesAndSubClasses, so each remaining URL is expected to give a source file.
        Set projects = urlHits.keySet();
        Iterator iterator = projects.iterator();
        while (iterator.hasNext()) {
            Project project = (Project) iterator.next();
            List hits = urlHits.get(project);
            for (int i = 0; i < hits.size(); i++) {
                URL url = (URL) hits.get(i);
                JavaManager javaManager = JavaManager.getJavaManager(project);

                SourceFile sourceFile = javaManager.getSourceFile(url);

                updateUsages(refactoringCommandSupport, sourceFile);
            }
        }
    }

    private void updateUsages(
            RefactoringCommandSupport refactoringCommandSupport,
            SourceFile sourceFile) {

        // Each file opens its own transaction on the shared command before its elements are
        // edited.
        refactoringCommandSupport.beginTransaction(sourceFile);

        final SourceFactory factory = sourceFile.getFactory();

        // remove outer class name from anything referencing Outer.Inner

        final String innerclassName = _sourceClass.getName();
        // use a visitor to trawl over usages
        // if usage is type reference and resolved type is the inner class
        // then replace with type name of new class
        // if class instance creator then if there is a field then pass the
        // outer instance (this or the qualifying expression) as argument
        // otherwise add new type name
        Visitor visitor = new Visitor() {
            // The suffix test on the written name is a quick filter; a match also requires the
            // reference to resolve to _sourceClass itself, so "Outer.Inner" and "Inner" both match
            // but another class whose name ends the same way does not.
            private boolean isInnerClass(SourceTypeReference sourceType) {
                boolean ret = false;
                if (sourceType.getName().endsWith(innerclassName)) {
                    JavaType resolvedType = sourceType.getResolvedType();
                    if (resolvedType != null
                            && resolvedType.equals(_sourceClass)) {
                        ret = true;
                    }
                }
                return ret;
            }

            @Override
            protected void whenEnterTypeRef(SourceTypeReference sourceType) {
                if (isInnerClass(sourceType)) {
                    sourceType.setName(_className);
                }
            }

            @Override
            protected void whenEnterClassCreatorExpression(
                    SourceNewClassExpression sourceClassCreatorExpression) {
                SourceTypeReference sourceType = sourceClassCreatorExpression
                        .getSourceType();
                if (isInnerClass(sourceType)) {
                    if (_fieldName != null) {
                        SourceExpression lhsOperand = sourceClassCreatorExpression
                                .getLhsOperand();
                        SourceExpression newArg;
                        if (lhsOperand == null) {
                            newArg = factory.createSimpleNameExpression("this");
                        } else {
                            lhsOperand.removeSelf();
                            newArg = lhsOperand;
                        }
                        SourceListExpression argumentList = sourceClassCreatorExpression
                                .getArgumentList();
                        newArg.addSelf(argumentList);
                        sourceType.setName(_className);
                    } else {
                        SourceTypeReference newSourceType = factory
                                .createType(_className);
                        sourceType.replaceSelf(newSourceType);
                    }
                }
            }
        };
        visitor.visit(sourceFile);
    }

    /**
     * Gather all classes directly extending this one and any subclasses,
     * together with the files referring to them.
     * 
     * @param allClasses
     *            receives the class and the classes found extending it
     * @param sourceClass
     *            class to check for subclasses
     */
    protected static void getAffectedFilesAndSubClasses(SourceClass sourceClass,
            Project[] affectedProjects, HashSet allClasses, MultiMap urlHits,
            boolean stopAfterOneInheritance) {
        // Works in rounds: each round queries the index for the simple names of the classes found
        // in the previous round, scans the matching files for supertype references to the class,
        // and records those files in urlHits. With stopAfterOneInheritance set, extenders go
        // straight into allClasses and the loop ends after one round; otherwise they are queued
        // and their own subclasses are searched in the next round.
        HashSet remaingClasses = new HashSet();
        remaingClasses.add(sourceClass); 
        HashSet allUrls = new HashSet(); 
        while (!remaingClasses.isEmpty()) {
            HashSet keywordsToSearch = new HashSet();
            Iterator iterator = remaingClasses.iterator();
            while (iterator.hasNext()) { // add names of classes to find
                SourceClass remainingClass = (SourceClass) iterator.next();
                String name = remainingClass.getName();
                keywordsToSearch.add(name);
            }
            // Classes are marked as seen before the scan, so the containment test below never adds
            // a class a second time.
            allClasses.addAll(remaingClasses);
            remaingClasses.clear();
            String[] keywords = (String[]) keywordsToSearch
                    .toArray(new String[keywordsToSearch.size()]);

            for (int i = 0; i < affectedProjects.length; i++) {
                Project project = affectedProjects[i];

                HashSet urlsToScan = new HashSet();
                IndexManager indexManager = IndexManager.getIndexManager();
                Index index = indexManager.getIndex(project);
                // The query runs in the background; get() waits for it. On interruption or
                // failure, the exception is reported and that project contributes no URLs this
                // round.
                QueryCriteria criteria = KeywordCriteria.get(keywords);
                try {
                    URL[] results = index.query(criteria).get();
                    urlsToScan.addAll(Arrays.asList(results));
                } catch (InterruptedException ie) {
                    FeedbackManager.reportException(ie);
                    Assert.printStackTrace(ie);
                } catch (ExecutionException ee) {
                    FeedbackManager.reportException(ee);
                    Assert.printStackTrace(ee);
                }
                JavaManager javaManager = JavaManager.getJavaManager(project);
                Iterator urlIterator = urlsToScan.iterator();
                while (urlIterator.hasNext()) {
                    URL url = (URL) urlIterator.next();
                    SourceFile sourceFile = javaManager.getSourceFile(url);
                    // Files that cannot be loaded are dropped here so that they never reach
                    // urlHits.
                    if (sourceFile == null) {
                        urlIterator.remove();
                        continue;
                    }
                    List list = SourceElementAsList.asList(sourceFile);
                    for (int j = 0; j < list.size(); j++) {
                        SourceElement sourceElement = (SourceElement) list
                                .get(j);
                        int symbolKind = sourceElement.getSymbolKind();
                        if (symbolKind == 27) { // type reference
                            SourceTypeReference sourceType = (SourceTypeReference) sourceElement;
                            SourceElement parent = sourceType.getParent();
                            int parentSymbolKind = parent.getSymbolKind();
                            // reference sits in the supertype declarations
                            if (parentSymbolKind == 22
                                    || parentSymbolKind == 15) {
                                SourceClass extendingClass = (SourceClass) parent
                                        .getParent();
                                if (!allClasses.contains(extendingClass)) {
                                    JavaType resolvedSuperType = sourceType
                                            .getResolvedType();
                                    if (resolvedSuperType != null) {
                                        // Accepts the declaring class when the named supertype is
                                        // the searched class or a subtype of it.
                                        if (sourceClass
                                                .isAssignableFrom(resolvedSuperType)) { // found one
                                            if (!stopAfterOneInheritance) {
                                                remaingClasses
                                                        .add(extendingClass);
                                            } else {
                                                allClasses.add(extendingClass);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Every file that hit the keyword query is recorded, not only those that declare
                // subclasses, since all of them may refer to the class. allUrls spans rounds and
                // projects, so each URL is recorded only once.
                urlsToScan.removeAll(allUrls);
                urlHits.addAll(project, urlsToScan);
                allUrls.addAll(urlsToScan);
            }
        }
    }

}
