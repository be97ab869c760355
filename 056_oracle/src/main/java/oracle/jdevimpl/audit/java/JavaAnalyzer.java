package oracle.jdevimpl.audit.java;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.ide.model.Project;
import oracle.ide.model.Workspaces;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaWildcardType;
import oracle.javatools.parser.java.v2.model.SourceAnnotation;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceClassInitializer;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceError;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.javatools.parser.java.v2.model.SourceMemberVariable;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.javatools.parser.java.v2.model.expression.SourceAssignmentExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceInvokeExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceListExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceNewClassExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceSimpleNameExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceTypecastExpression;
import oracle.javatools.parser.java.v2.model.statement.SourceBlockStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceCatchClause;
import oracle.javatools.parser.java.v2.model.statement.SourceReturnStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceSwitchLabel;
import oracle.javatools.parser.java.v2.model.statement.SourceSwitchStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceThrowStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceTryStatement;
import oracle.javatools.parser.java.v2.util.BindingContext;
import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.analyzer.Analyzer;
import oracle.jdeveloper.audit.analyzer.AuditContext;
import oracle.jdeveloper.audit.analyzer.Category;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.analyzer.Severity;
import oracle.jdeveloper.audit.analyzer.StyleCategory;
import oracle.jdeveloper.audit.analyzer.ViolationReport;
import oracle.jdeveloper.audit.java.Visibility;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.java.filter.ClassNameFilter;

public class JavaAnalyzer extends Analyzer {
    /**
     * Per-project class lookup, set in enter(Project). processMissingTypes uses it to scan every
     * known class name, and MissingNameDescriptor.importTypes uses it to resolve candidate and
     * supertype names.
     */
    private JavaManager manager;

    /**
     * Name of the file being audited, taken from its URL on file entry and cleared on file exit.
     * enter(SourceClass) compares each class name with it to find the primary type, and it is
     * passed to reports as primaryName.
     */
    private String fileName;
    /**
     * Type whose name matches the file name.
     */
    private SourceClass primaryType;
    /**
     * Package-private types in the file other than the primary type.
     */
    private List secondaryTypes;

    /**
     * Innermost class being visited; enter(SourceClass) parks the outer value under CLASS_KEY and
     * exit(SourceClass) restores it.
     */
    private SourceClass enclosingClass;
    /**
     * Innermost method being visited, parked under METHOD_KEY; enter(SourceReturnStatement) reads
     * it to find the return type to check against, and it is null outside any method.
     */
    private SourceMethod enclosingMethod;
    /**
     * Innermost member of any kind, parked under MEMBER_KEY; verifyExceptions reads it to decide
     * which exception fixes can apply at the throwing site.
     */
    private SourceMember enclosingMember;
    /**
     * Set of all exceptions that will be definitely handled at a given point in this thread of execution. This
     * includes all exception types that are handled by a method "throws" clause or by a lexically enclosing 'catch'.
     * It is a set of JavaClass, not names, as it is only used to test membership.
     */
    private Set handledExceptions;

    /**
     * Keys under which each enter parks the outer value of the matching field, so the matching
     * exit can restore it; enter(Workspaces) creates all four before any file is visited.
     */
    private AuditContext.Key CLASS_KEY;
    private AuditContext.Key MEMBER_KEY;
    private AuditContext.Key METHOD_KEY;
    private AuditContext.Key EXCEPTIONS_KEY;

    /**
     * Core classes resolved per project by qualified name; each may be null when the project
     * cannot find it. A null Throwable, Error or RuntimeException disables the analyzer at file
     * entry, and MissingNameDescriptor adds Throwable or Annotation as a required supertype only
     * when that class resolved.
     */
    private JavaClass JAVA_LANG_THROWABLE;
    private JavaClass JAVA_LANG_ERROR;
    private JavaClass JAVA_LANG_RUNTIME_EXCEPTION;
    private JavaClass JAVA_LANG_ANNOTATION_ANNOTATION;

    /**
     * Trace logger used throughout to record each reported or skipped case and the
     * handled-exception sets as they change.
     */
    private static final Log LOG = new Log("errors");

    /**
     * Builds the localizer, the shared category, every transform instance and every rule, and
     * wires each rule to its transforms; the constructor calls it once, so all of these are
     * per-instance fields that exist before any enter callback runs.
     */
    private void initialize() {
        // The localizer must exist first, because the Category and every Rule constructor below
        // take it.
        LOCALIZER = Localizer.instance(JavaAnalyzerBundle.class);
        SOURCE_ERRORS = new Category("java-errors", LOCALIZER);
        // Transforms are created before the rules because the rules take them in their transform
        // arrays; a rule built before its transform would hold null in that slot.
        CREATE_METHOD_TRANSFORM = new CreateMethodTransform();
        ADD_CAST_TRANSFORM = new AddCastTransform();
        ADD_ARGUMENT_CASTS_TRANSFORM = new AddArgumentCastsTransform();
        SET_METHOD_PUBLIC_TRANSFORM =
                new SetMethodVisibilityTransform(Visibility.PUBLIC, false);
        SET_METHOD_PROTECTED_TRANSFORM = 
                new SetMethodVisibilityTransform(Visibility.PROTECTED, false);
        SET_METHOD_PACKAGE_PRIVATE_TRANSFORM =
                new SetMethodVisibilityTransform(Visibility.DEFAULT, false);
        SET_CONSTRUCTOR_PUBLIC_TRANSFORM =
                new SetMethodVisibilityTransform(Visibility.PUBLIC, true);
        SET_CONSTRUCTOR_PROTECTED_TRANSFORM =
                new SetMethodVisibilityTransform(Visibility.PROTECTED, true);
        SET_CONSTRUCTOR_PACKAGE_PRIVATE_TRANSFORM =
                new SetMethodVisibilityTransform(Visibility.DEFAULT, true);
        CREATE_CLASS_TRANSFORM = new CreateTypeTransform(ReferenceTypeType.CLASS);
        CREATE_INTERFACE_TRANSFORM =
                new CreateTypeTransform(ReferenceTypeType.INTERFACE);
        CREATE_INNER_CLASS_TRANSFORM = new CreateInnerClassTransform();
        MOVE_TYPE_TO_FILE_TRANSFORM = new MoveTypeToFileTransform();
        RENAME_MISMATCHED_TYPE_TRANSFORM = new RenameMismatchedTypeTransform();
        MOVE_TYPE_INTO_TYPE_TRANSFORM = new MoveTypeIntoTypeTransform();
        ADD_THROWS_TRANSFORM = new AddThrowsTransform();
        ADD_TRY_CATCH_TRANSFORM = new AddTryCatchTransform();

        SYNTAX_ERROR =
                new Rule("syntax-error", SOURCE_ERRORS, Severity.ERROR, LOCALIZER);
        SYNTAX_WARNING =
                new Rule("syntax-warning", SOURCE_ERRORS, Severity.WARNING,
                         LOCALIZER);
        SYNTAX_ADVISORY =
                new Rule("syntax-advisory", SOURCE_ERRORS, Severity.ADVISORY,
                         LOCALIZER);
        SEMANTIC_ERROR =
                new Rule("semantic-error", SOURCE_ERRORS, Severity.ERROR, LOCALIZER);
        SEMANTIC_WARNING =
                new Rule("semantic-warning", SOURCE_ERRORS, Severity.WARNING,
                         LOCALIZER);
        SEMANTIC_ADVISORY =
                new Rule("semantic-advisory", SOURCE_ERRORS, Severity.ADVISORY,
                         LOCALIZER);
        // The first twelve entries are import slots 0 to 11 and the three create transforms must
        // stay last: MissingNameDescriptor.report treats all but the last three entries as import
        // slots, fills them with the parameters type0 to type11 and hides the unused ones.
        TYPE_NOT_FOUND =
                new Rule("type-not-found", SOURCE_ERRORS, Severity.ERROR, LOCALIZER,
                         new Transform[] { new ImportTypeTransform(0),
                                           new ImportTypeTransform(1),
                                           new ImportTypeTransform(2),
                                           new ImportTypeTransform(3),
                                           new ImportTypeTransform(4),
                                           new ImportTypeTransform(5),
                                           new ImportTypeTransform(6),
                                           new ImportTypeTransform(7),
                                           new ImportTypeTransform(8),
                                           new ImportTypeTransform(9),
                                           new ImportTypeTransform(10),
                                           new ImportTypeTransform(11),
                                           CREATE_CLASS_TRANSFORM,
                                           CREATE_INTERFACE_TRANSFORM,
                                           CREATE_INNER_CLASS_TRANSFORM }, null);
        // Same transform layout as TYPE_NOT_FOUND, for the same reason;
        // MissingNameDescriptor.report picks this rule for every missing-name error whose code is
        // not 69.
        NAME_NOT_FOUND =
                new Rule("name-not-found", SOURCE_ERRORS, Severity.ERROR, LOCALIZER,
                         new Transform[] { new ImportTypeTransform(0),
                                           new ImportTypeTransform(1),
                                           new ImportTypeTransform(2),
                                           new ImportTypeTransform(3),
                                           new ImportTypeTransform(4),
                                           new ImportTypeTransform(5),
                                           new ImportTypeTransform(6),
                                           new ImportTypeTransform(7),
                                           new ImportTypeTransform(8),
                                           new ImportTypeTransform(9),
                                           new ImportTypeTransform(10),
                                           new ImportTypeTransform(11),
                                           CREATE_CLASS_TRANSFORM,
                                           CREATE_INTERFACE_TRANSFORM,
                                           CREATE_INNER_CLASS_TRANSFORM }, null);
        // The string array names the variations processMethodNotFound chooses with setVariation.
        // Every report of this rule starts with all transforms hidden, and only the ones that fit
        // the chosen match are shown again.
        METHOD_NOT_FOUND =
                new Rule("method-not-found",
                         new String[] { "nonstatic", "invocable", "castable",
                                        "uncastable", "inaccessible" },
                         SOURCE_ERRORS, Severity.ERROR, LOCALIZER,
                         new Transform[] { CREATE_METHOD_TRANSFORM, ADD_ARGUMENT_CASTS_TRANSFORM,
                                           SET_METHOD_PACKAGE_PRIVATE_TRANSFORM,
                                           SET_METHOD_PROTECTED_TRANSFORM,
                                           SET_METHOD_PUBLIC_TRANSFORM }, null);
        // The constructor rule uses the same method visibility transform instances, and
        // processMethodNotFound shows those same instances whether the call is a constructor or a
        // method.
        CONSTRUCTOR_NOT_FOUND =
                new Rule("constructor-not-found",
                         new String[] { "invocable", "castable", "uncastable",
                                        "inaccessible" }, SOURCE_ERRORS,
                         Severity.ERROR, LOCALIZER,
                         new Transform[] { ADD_ARGUMENT_CASTS_TRANSFORM, SET_METHOD_PACKAGE_PRIVATE_TRANSFORM,
                                           SET_METHOD_PROTECTED_TRANSFORM,
                                           SET_METHOD_PUBLIC_TRANSFORM }, null);
        CONSTANT_UNASSIGNABLE =
                new Rule("constant-unassignable", SOURCE_ERRORS, Severity.ERROR,
                         LOCALIZER, new Transform[] { ADD_CAST_TRANSFORM }, null);
        TYPE_UNASSIGNABLE =
                new Rule("type-unassignable", SOURCE_ERRORS, Severity.ERROR, LOCALIZER,
                         new Transform[] { ADD_CAST_TRANSFORM }, null);
        METHODS_UNIMPLEMENTED =
                new Rule("methods-unimplemented", SOURCE_ERRORS, Severity.ERROR,
                         LOCALIZER,
                         new Transform[] { new ImplementMethodsTransform(),
                                           new SetClassAbstractTransform() }, null);
        TYPE_INCOMPATIBLE =
                new Rule("type-incompatible", SOURCE_ERRORS, Severity.ERROR,
                         LOCALIZER);
        CAST_INCOMPATIBLE =
                new Rule("cast-incompatible", SOURCE_ERRORS, Severity.ERROR,
                         LOCALIZER, new Transform[] { ADD_CAST_TRANSFORM }, null);
        CAST_INCOMPATIBLE.setEnabled(true);
        // Offers adding a throws clause or wrapping in try/catch; verifyExceptions hides one or
        // both depending on the enclosing member.
        EXCEPTIONS_UNHANDLED =
                new Rule("exceptions-unhandled", SOURCE_ERRORS, Severity.ERROR,
                         LOCALIZER,
                         new Transform[] { ADD_THROWS_TRANSFORM, ADD_TRY_CATCH_TRANSFORM }, null);

        // Registers a configurable String property on the rule and gives it a default value for
        // the body of a generated catch block.
        EXCEPTIONS_UNHANDLED.addProperty("catchBlockBody", String.class);
        EXCEPTIONS_UNHANDLED.setPropertyValue("catchBlockBody", "// TODO");
        CATCH_UNREACHABLE =
                new Rule("catch-unreachable", SOURCE_ERRORS, Severity.ERROR,
                         LOCALIZER);
        // Both fixes are attached here; enter(SourceClass) hides the rename fix when a primary
        // type has already been seen in the file.
        PUBLIC_TYPE_NAME_CONFLICT =
                new Rule("public-type-name-conflict", SOURCE_ERRORS, Severity.ERROR,
                         LOCALIZER,
                         new Transform[] { MOVE_TYPE_TO_FILE_TRANSFORM,
                                           RENAME_MISMATCHED_TYPE_TRANSFORM }, null);
        // exit(SourceFile) hides either the rename fix or the move-into-type fix, depending on
        // whether the file has a primary type.
        SECONDARY_TYPE =
                new Rule("secondary-type", SOURCE_ERRORS, Severity.WARNING, LOCALIZER,
                         new Transform[] { MOVE_TYPE_TO_FILE_TRANSFORM,
                                           MOVE_TYPE_INTO_TYPE_TRANSFORM,
                                           RENAME_MISMATCHED_TYPE_TRANSFORM }, null);
        // An empty transform array, so an invalid modifier is reported with no fix.
        INVALID_MODIFIER =
                new Rule("invalid-modifier", SOURCE_ERRORS, Severity.ERROR,
                         LOCALIZER, new Transform[]{}, null);
        // Unnecessary and unchecked casts share one removal transform type, each rule holding its
        // own instance.
        UNNECESSARY_CAST =
                new Rule("unnecessary-cast", SOURCE_ERRORS, Severity.WARNING,
                         LOCALIZER,
                         new Transform[] { new RemoveUnnecessaryCastTransform() }, null);
        UNNECESSARY_CAST.setStyle(StyleCategory.UNUSED);
        UNCHECKED_CAST =
                new Rule("unchecked-cast", SOURCE_ERRORS, Severity.WARNING,
                         LOCALIZER,
                         new Transform[] { new RemoveUnnecessaryCastTransform() }, null);
        UNCHECKED_CAST.setEnabled(true);
        UNCHECKED_CONVERSION = new Rule("unchecked-conversion", SOURCE_ERRORS,
                                        Severity.WARNING, LOCALIZER);
        UNCHECKED_CONVERSION.setEnabled(true);
        INTERFACE_DUPLICATED = new Rule("interface-duplicated", SOURCE_ERRORS,
                    Severity.ERROR, LOCALIZER);
        INTERFACE_CONFLICTED = new Rule("interface-conflicted", SOURCE_ERRORS,
                    Severity.ERROR, LOCALIZER);
        WILDCARD_INVALID = new Rule("wildcard-invalid", SOURCE_ERRORS,
                    Severity.ERROR, LOCALIZER);
    }

    /**
     * Returns a fresh array holding every rule that initialize builds; a rule added to initialize
     * is not returned from here unless it is also listed.
     */
    @Override
    public Rule[] getRules() {
        return new Rule[] { SYNTAX_ERROR, SYNTAX_WARNING, SYNTAX_ADVISORY, SEMANTIC_ERROR,
                            SEMANTIC_WARNING, SEMANTIC_ADVISORY, TYPE_NOT_FOUND, NAME_NOT_FOUND,
                            METHOD_NOT_FOUND, CONSTRUCTOR_NOT_FOUND, CONSTANT_UNASSIGNABLE,
                            TYPE_UNASSIGNABLE, TYPE_INCOMPATIBLE, CAST_INCOMPATIBLE,
                            EXCEPTIONS_UNHANDLED, METHODS_UNIMPLEMENTED, CATCH_UNREACHABLE,
                            PUBLIC_TYPE_NAME_CONFLICT, SECONDARY_TYPE, INVALID_MODIFIER,
                            UNNECESSARY_CAST, INTERFACE_DUPLICATED, INTERFACE_CONFLICTED,
                            WILDCARD_INVALID, UNCHECKED_CONVERSION, UNCHECKED_CAST };
    }

    /**
     * Creates the four context keys once per workspace. They must exist before any member, class,
     * method or try block is entered, since those callbacks store values under them.
     */
    public void enter(AuditContext context, Workspaces workspaces) {
        CLASS_KEY = context.key("class");
        MEMBER_KEY = context.key("member");
        METHOD_KEY = context.key("method");
        EXCEPTIONS_KEY = context.key("exceptions");
    }

    /**
     * Binds the per-project manager and resolves the core classes by qualified name; any of them
     * can come back null, which later code checks before use.
     */
    public void enter(AuditContext context, Project project) {
        manager = JavaManager.getJavaManager(project);
        JAVA_LANG_THROWABLE = manager.getClass("java.lang.Throwable");
        JAVA_LANG_ERROR = manager.getClass("java.lang.Error");
        JAVA_LANG_RUNTIME_EXCEPTION =
                manager.getClass("java.lang.RuntimeException");
        JAVA_LANG_ANNOTATION_ANNOTATION = manager.getClass("java.lang.annotation.Annotation");
    }

    /**
     * Runs once per source file before its members are visited; it reports the parser's errors and
     * resets the per-file type bookkeeping.
     */
    public void enter(AuditContext context, SourceFile file) {
        // Parse and compile errors are reported before the enable check below runs, so they are
        // reported for this file even when the check switches the analyzer off.
        processErrors(context, file);
        // isUnhandled compares against Error and RuntimeException, so without these classes the
        // exception checks cannot work; the analyzer is switched off instead.
        if (JAVA_LANG_THROWABLE == null || JAVA_LANG_ERROR == null ||
            JAVA_LANG_RUNTIME_EXCEPTION == null) {
            setEnabled(false);
        }
        // primaryType and secondaryTypes start empty for each file, so nothing carries over from
        // the previous one.
        fileName = URLFileSystem.getName(file.getURL());
        primaryType = null;
        secondaryTypes = null;
    }

    /**
     * Secondary types are reported only at file exit, because a primary type declared later in the
     * file changes which fix is offered. With a primary type the secondary type can be moved into
     * it, so rename is hidden; without one there is nothing to move into, so move-into-type is
     * hidden. All per-file state is then cleared.
     */
    public void exit(AuditContext context, SourceFile file) {
        if (secondaryTypes != null) {
            for (int i = 0; i < secondaryTypes.size(); ++i) {
                SourceClass type = (SourceClass)secondaryTypes.get(i);

                // Each package-private secondary type gets its own report carrying its simple and
                // qualified names and the file's name as the expected primary name.
                ViolationReport report =
                    context.report(SECONDARY_TYPE, (SourceElement)type);
                report.addParameter("qualifiedName", type.getQualifiedName());
                report.addParameter("name", type.getName());
                report.addParameter("primaryName", fileName);
                if (primaryType != null) {
                    report.hideTransform(RENAME_MISMATCHED_TYPE_TRANSFORM);
                } else {
                    report.hideTransform(MOVE_TYPE_INTO_TYPE_TRANSFORM);
                }
                report.setFocus(type.getNameElement());
            }
        }
        fileName = null;
        primaryType = null;
        secondaryTypes = null;
    }

    /**
     * Pushes the enclosing member: the outer value is parked under MEMBER_KEY and this member
     * stays current until the matching exit.
     */
    public void enter(AuditContext context, SourceMember member) {
        context.setAttribute(MEMBER_KEY, enclosingMember);
        enclosingMember = member;
    }

    /**
     * Pops by restoring the value parked at the matching enter; the assert catches enter and exit
     * calls that do not pair up.
     */
    public void exit(AuditContext context, SourceMember member) {
        assert enclosingMember == member;
        enclosingMember = (SourceMember)context.getAttribute(MEMBER_KEY);
    }

    /**
     * A member variable is both a member and a variable, so it pushes the member stack and then
     * runs the initializer type check from enter(SourceVariable).
     */
    public void enter(AuditContext context, SourceMemberVariable variable) {
        enter(context, (SourceMember)variable);
        enter(context, (SourceVariable)variable);
    }

    /**
     * Only the member stack is popped, because the variable callback keeps no state to undo.
     */
    public void exit(AuditContext context, SourceMemberVariable variable) {
        exit(context, (SourceMember)variable);
    }

    /**
     * Classifies the class against the file name, then pushes the handled exceptions and the
     * enclosing class. Exit pops them in reverse and then checks the class hierarchy.
     */
    public void enter(AuditContext context, SourceClass sourceClass) {
        enter(context, (SourceMember)sourceClass);
        /*
         * If the name matches the file name, it's the primary
         * type.
         */
        String className = sourceClass.getName();
        // The name test comes first, so a nested type with the file's name also becomes
        // primaryType; only types with a different name go on to the top-level test.
        if (className.equals(fileName)) {
            primaryType = sourceClass;
        } else if (sourceClass.getEnclosingClass() == null) {
            /*
             * If it's not a primary type, and is a top-level type, report an
             * error.
             */
            if (sourceClass.isPublic()) {
                // A public top-level type whose name differs from the file name is an error.
                // Rename is hidden only if the primary type was entered earlier, so the fixes
                // offered depend on declaration order.
                ViolationReport report =
                    context.report(PUBLIC_TYPE_NAME_CONFLICT);
                report.addParameter("name", sourceClass.getName());
                report.addParameter("qualifiedName",
                                    sourceClass.getQualifiedName());
                report.addParameter("primaryName", fileName);
                if (primaryType != null) {
                    report.hideTransform(RENAME_MISMATCHED_TYPE_TRANSFORM);
                }
                report.setFocus(sourceClass.getNameElement());
            } else if (sourceClass.isPackagePrivate()) {
                // Package-private top-level types are only collected here, in declaration order,
                // and reported at exit(SourceFile); the list is created on first use.
                if (secondaryTypes == null) {
                    secondaryTypes = new ArrayList();
                }
                secondaryTypes.add(sourceClass);
            } else {
                // A top-level type that is neither public nor package-private is reported as an
                // invalid modifier, with no fix.
                ViolationReport report = context.report(INVALID_MODIFIER);
                report.addParameter("name", sourceClass.getName());
                report.addParameter("qualifiedName",
                                    sourceClass.getQualifiedName());
                report.addParameter("primaryName", fileName);
                report.setFocus(sourceClass.getNameElement());
            }
        }

        /*
         * Enter the handled exceptions for the class.
         */
        context.setAttribute(EXCEPTIONS_KEY, handledExceptions);
        // An anonymous class starts from a copy of the outer handled set, so exceptions handled
        // around it stay handled inside it; any other class starts with an empty set.
        if (sourceClass.isAnonymous()) {
            handledExceptions = new JavaHasNameSet(handledExceptions);
        } else {
            handledExceptions = new JavaHasNameSet();
        }
        LOG.trace("handled exceptions {0} in {1}", handledExceptions, sourceClass);

        // The class is pushed last; exit pops the member first, then the class, then the
        // exceptions, each from its own key.
        context.setAttribute(CLASS_KEY, enclosingClass);
        enclosingClass = sourceClass;
    }

    /**
     * Pops the member, class and handled exceptions pushed in enter, then checks the hierarchy
     * once every member of the class has been visited.
     */
    public void exit(AuditContext context, SourceClass sourceClass) {
        exit(context, (SourceMember)sourceClass);
        assert enclosingClass == sourceClass;
        enclosingClass = (SourceClass)context.getAttribute(CLASS_KEY);

        /*
         * Restore the handled exceptions, outside of this class.
         */
        handledExceptions =
                (Set)context.getAttribute(EXCEPTIONS_KEY);
        verifyHierarchy(context, sourceClass);
    }

    /**
     * Checks the class's interface references for wildcard arguments, duplicates and conflicting
     * parameterizations. Only when no interface had a problem does it report the methods a
     * concrete, non-enum class still leaves unimplemented.
     */
    private void verifyHierarchy(AuditContext context, SourceClass sourceClass) {
        /*
         * Verify whether a class extends its supertypes properly. If there are problems with the supertypes that prevent
         * resolution, don't try to verify incorrect supertypes any further.
         */
        boolean supertypeErrors = false;

        /*
         * First perform further audit tests on the interfaces.
         */
        BindingContext bindingContext =
            new BindingContext(sourceClass.getOwningSourceFile().getProvider(), 
                               sourceClass, sourceClass);
        // unerased maps full resolved names, and erased maps erasure names, to the first reference
        // that used them. Example: two references whose resolved names differ but whose erasures
        // match give INTERFACE_CONFLICTED, naming the first and second; a reference whose resolved
        // name was already seen gives INTERFACE_DUPLICATED.
        Map unerased = new HashMap();
        Map erased = new HashMap();
        // Only the source interface references are scanned here; the superclass is not part of
        // this check.
        Iterator i = sourceClass.getSourceInterfaces().iterator();

    nextInterface:
        while (i.hasNext()) {
            SourceTypeReference reference = (SourceTypeReference)i.next();
            JavaType type = reference.getResolvedType();

            // An unresolved interface is not reported here but sets supertypeErrors, which skips
            // the unimplemented-methods check for the class.
            if (type == null) {
                supertypeErrors = true;
            } else {
                Iterator j = type.getActualTypeArguments().iterator();

                while (j.hasNext()) {
                    // A wildcard type argument is reported once and leaves the whole interface
                    // scan, so interfaces later in the list are not checked at all.
                    if (j.next() instanceof JavaWildcardType) {
                        ViolationReport report =
                            context.report(WILDCARD_INVALID, reference);
                        report.addParameter("name", 
                                            bindingContext.getSimplifiedDescription(type));
                        supertypeErrors = true;
                        break nextInterface;
                    }
                }
                String unerasedName = type.getQualifiedName();
                String erasedName = type.getTypeErasure().getQualifiedName();
                /*
                 * If a class has already extended the erasure, then any extension of this erased type is a conflict.
                 */
                if (!erased.containsKey(erasedName)) {
                    // The erasure is new, so its full name cannot have been seen either, because
                    // every full name maps to exactly one erasure.
                    assert !unerased.containsKey(unerasedName);
                    unerased.put(unerasedName, reference);
                    erased.put(erasedName, reference);
                } else {
                    if (unerased.containsKey(unerasedName)) {
                        ViolationReport report =
                            context.report(INTERFACE_DUPLICATED, reference);
                        report.addParameter("name", 
                                            bindingContext.getSimplifiedDescription(type));
                    } else {
                        ViolationReport report =
                            context.report(INTERFACE_CONFLICTED, reference);
                        report.addParameter("name1", 
                                            bindingContext.getSimplifiedDescription((SourceTypeReference)erased.get(erasedName)));
                        report.addParameter("name2", 
                                            bindingContext.getSimplifiedDescription(type));
                        report.addParameter("erasure", 
                                            bindingContext.getSimplifiedDescription(type.getTypeErasure()));                    }
                    // Both the duplicate and the conflict case set supertypeErrors, so the
                    // unimplemented-methods check is skipped for this class.
                    supertypeErrors = true;
                }
            }
        }
        /*
         * Check for methods that need to be implemented but are not.
         */
        if (!supertypeErrors && !sourceClass.isAbstract() && !sourceClass.isEnum()) {

            // JavaHelper computes the abstract methods the class inherits without implementing; an
            // empty result means nothing is reported.
            Collection methods = JavaHelper.getUnimplementedMethods(sourceClass);

            if (!methods.isEmpty()) {
                String[] descriptors = new String[methods.size()];
                int index = 0;

                for (Iterator methodIterator = methods.iterator();
                     methodIterator.hasNext();) {
                    JavaMethod method = (JavaMethod)methodIterator.next();
                    // Each method is described after the binding context is retargeted to that
                    // method.
                    bindingContext.setSourceContext(method);
                    descriptors[index] = bindingContext.getSimplifiedDescription(method);
                    ++index;
                }

                // One report per class lists every missing method in the methods parameter, in the
                // collection's iteration order.
                ViolationReport report = context.report(METHODS_UNIMPLEMENTED);
                report.addParameter("name", sourceClass.getName());
                report.addParameter("qualifiedName",
                                    sourceClass.getQualifiedName());
                report.addParameter("methods", descriptors);
                report.setFocus(sourceClass.getNameElement());
            }
        }
    }

    /**
     * Pushes the member and the method, then replaces the handled set with the method's declared
     * throws types; exceptions handled outside the method do not carry into it.
     */
    public void enter(AuditContext context, SourceMethod method) {
        enter(context, (SourceMember)method);

        context.setAttribute(METHOD_KEY, enclosingMethod);
        enclosingMethod = method;

        /*
         * Enter the handled exceptions for the method.
         */
        context.setAttribute(EXCEPTIONS_KEY, handledExceptions);
        handledExceptions =
                new JavaHasNameSet(method.getExceptions());
        LOG.trace("handled exceptions {0} in {1}", handledExceptions, method);
    }

    /**
     * Pops in the reverse order of enter's pushes, restoring the method and then the handled
     * exceptions saved before this method.
     */
    public void exit(AuditContext context, SourceMethod method) {
        exit(context, (SourceMember)method);
        assert enclosingMethod == method;
        enclosingMethod = (SourceMethod)context.getAttribute(METHOD_KEY);
        /*
         * Restore the handled exceptions, outside of this method.
         */
        handledExceptions =
                (Set)context.getAttribute(EXCEPTIONS_KEY);
    }

    /**
     * For a block whose parent is a try statement, builds the handled set for that block from the
     * caught types of every catch clause plus the outer handled set. The outer set is parked under
     * EXCEPTIONS_KEY and restored by exit for the same block.
     */
    public void enter(AuditContext context, SourceBlockStatement statement) {
        SourceElement parent = statement.getParent();
        // 44: try statement
        if (parent.getSymbolKind() == 44) {
            /*
             * Add exceptions caught by all catch blocks, preserving the list in context.
             */
            context.setAttribute(EXCEPTIONS_KEY, handledExceptions);
            // Catch types are collected in clause order, so each clause is compared only with the
            // clauses before it.
            Set exceptions = new JavaHasNameSet();
            List catches =
                ((SourceTryStatement)parent).getCatchClauses();

            for (Iterator i = catches.iterator(); i.hasNext(); ) {
                SourceCatchClause catchClause =
                    (SourceCatchClause)i.next();
                SourceVariable variable =
                        catchClause.getCatchVariable();

                /*
                 * Shouldn't ever be null, but check anyway.
                 */
                if (variable != null) {
                    // An unresolved catch type is neither checked nor added, so it cannot make
                    // later clauses unreachable.
                    JavaType exception = variable.getResolvedType();

                    if (exception != null) {
                        /*
                         * Look for an earlier catch of this type or one of its superclasses.
                         */
                        JavaType type = exception;

                        // Walks the caught type and then its superclasses. Example: catch
                        // (IOException) followed by catch (FileNotFoundException) reaches
                        // IOException one step up the chain and reports the second clause; in the
                        // reverse order no earlier type lies on the chain and nothing is reported.
                        while (type != null) {
                            /*
                             * If an earlier catch already handles this type, this catch is unreachable.
                             */
                            if (exceptions.contains(type)) {
                                ViolationReport report =
                                    context.report(CATCH_UNREACHABLE,
                                                   catchClause);
                                String exceptionName =
                                        exception.getQualifiedName();
                                report.addParameter("name", exceptionName);
                                report.setFocus(variable);

                                LOG.trace("Audit error catch {0} unreachable reported",
                                          exceptionName);
                                break;
                            }
                            type = type.getSuperclass();
                        }

                        /*
                         * Regardless, add the type.
                         */
                        exceptions.add(exception);
                    }
                }
            }

            // handledExceptions is null before any class or method has been entered; then only the
            // catch types count as handled.
            if (handledExceptions != null) {
                exceptions.addAll(handledExceptions);
            }
            // The combined set stays current only while this block is being visited.
            handledExceptions = exceptions;
            LOG.trace("handled exceptions {0} in {1}", handledExceptions, statement);
        }
    }

    /**
     * Restores only for blocks whose parent is a try, matching the push in enter; other blocks
     * never changed the set.
     */
    public void exit(AuditContext context, SourceBlockStatement statement) {
        SourceElement parent = statement.getParent();

        if (parent.getSymbolKind() == 44) {
            /*
             * Restore handled exceptions at the outer scope of the statement.
             */
            handledExceptions =
                    (Set)context.getAttribute(EXCEPTIONS_KEY);
        }
    }

    /**
     * Checks a variable's initializer against its declared type. Nothing is reported without a
     * declared type, a resolved type or an initializer, since verifyExpressionType returns early
     * on null.
     */
    public void enter(AuditContext context, SourceVariable variable) {
        JavaType expectedType = null;
        SourceTypeReference expectedSourceType = variable.getSourceType();

        if (expectedSourceType != null) {
            expectedType = expectedSourceType.getResolvedType();
        }
        verifyExpressionType(context, expectedType,
                             variable.getInitializer());
    }

    /**
     * Checks a case label's expression against the resolved type of the switch's control
     * expression; a label with no owning switch is skipped.
     */
    public void enter(AuditContext context, SourceSwitchLabel label) {
        SourceSwitchStatement statement = label.getOwningSwitch();

        if (statement != null) {
            JavaType expectedType = null;
            SourceExpression control =
                    statement.getControlExpression();

            if (control != null) {
                expectedType = control.getResolvedType();
            }
            verifyExpressionType(context, expectedType,
                                 label.getExpression());
        }
    }

    /**
     * Checks a returned value against the enclosing method's return type; a bare return, a return
     * outside any method, or a method with no source return type is skipped.
     */
    public void enter(AuditContext context,
                      SourceReturnStatement returnStatement) {
        SourceExpression expression = returnStatement.getExpression();

        if (expression != null && enclosingMethod != null &&
            enclosingMethod.getSourceReturnType() != null) {
            verifyExpressionType(context, enclosingMethod.getReturnType(),
                                 expression);
        }
    }

    /**
     * Runs two separate checks on a cast: first whether the operand can be converted to the cast
     * type at all, then, from the type the cast's context expects, whether the cast is unnecessary
     * or unchecked. Any unresolved part ends the check without a report.
     */
    public void enter(AuditContext context,
                      SourceTypecastExpression cast) {
        JavaType castType = cast.getResolvedType();

        if (castType == null) {
            return;
        }

        // The second operand is the expression being cast; the first operand, the written type, is
        // where every report below places its focus.
        SourceExpression expression = cast.getSecondOperand();

        if (expression == null) {
            return;
        }

        JavaType actualType = expression.getResolvedType();

        if (actualType == null) {
            return;
        }

        /*
         * Report an incompatible cast; the cast transform is hidden where it cannot help.
         */
        int conversion =
            JavaHelper.analyzeAssignmentConversion(castType, actualType,
                                                   expression, cast.getOwningSourceFile().getProvider());
        // Result 1 reports an incompatible cast with the add-cast fix hidden, and result 3 reports
        // it with the fix shown; other results report nothing in this step.
        ViolationReport report;
        switch (conversion) {
        case 1:
            LOG.trace("reporting {0} incompatible cast", cast);
            report = context.report(CAST_INCOMPATIBLE);
            report.addParameter("expectedType", castType.getQualifiedName());
            report.addParameter("actualType", actualType.getQualifiedName());
            report.setFocus(cast.getFirstOperand());
            report.hideTransform(ADD_CAST_TRANSFORM);
            break;
        case 3:
            LOG.trace("reporting {0} incompatible cast", expression);
            report = context.report(CAST_INCOMPATIBLE);
            report.addParameter("expectedType", castType.getQualifiedName());
            report.addParameter("actualType", actualType.getQualifiedName());
            report.setFocus(cast.getFirstOperand());
            break;
        default:
            break;
        }

        /*
         * Only check for an unnecessary or unchecked cast when exactly one expected type is known.
         */
        Collection<JavaType> expectedTypes =
            JavaHelper.getExpectedType(cast, handledExceptions);
        if (expectedTypes.size() == 1) {
            JavaType expectedType = expectedTypes.iterator().next();

            // This second analysis asks whether the operand, without the cast, already converts to
            // the type the context expects. Results 4 and 12, and result 2 when the cast's parent
            // is a conditional expression, fall through to the unnecessary-cast report; 20 reports
            // an unchecked cast and returns; anything else returns silently.
            conversion =
                    JavaHelper.analyzeAssignmentConversion(expectedType, actualType,
                                                           expression, cast.getOwningSourceFile().getProvider());
            switch (conversion) {
            case 2:
                // 59: conditional expression
                if (cast.getParent().getSymbolKind() != 59) {
                    return;
                }
                break;
            case 4:
            case 12:
                break;
            case 20:
                LOG.trace("reporting {0} unchecked cast", cast);
                report = context.report(UNCHECKED_CAST);
                report.addParameter("name",
                                    JavaHelper.getSimplifiedName(castType));
                report.addParameter("qualifiedName", castType.getQualifiedName());
                report.addParameter("rawName",
                                    JavaHelper.getSimplifiedName(actualType));
                report.addParameter("rawQualifiedName", actualType.getQualifiedName());
                report.setFocus(cast.getFirstOperand());
                return;
            default:
                return;
            }

            // Reached only through the breaks above; the cast type's simple and qualified names go
            // into the report.
            LOG.trace("reporting {0} unused cast", cast);
            report = context.report(UNNECESSARY_CAST);
            report.addParameter("name", castType.getName());
            report.addParameter("qualifiedName", castType.getQualifiedName());
            report.setFocus(cast.getFirstOperand());
        }
    }

    /**
     * For an array initializer, finds the declared array type from the nearest ancestor that is
     * not a list, then checks each element against the component type at this nesting level.
     */
    public void enter(AuditContext context, SourceListExpression list) {
        // 5: array initializer
        if (list.getOperatorCode() == 5) {
            /*
             * Determine the array depth of the declaration.
             */
            SourceElement parent = list.getParent();
            // depth counts enclosing list expressions. Example: in int[][] a = {{1, 2}} the inner
            // list has depth 1 and its ancestor is the variable of type int[][]; the loop below
            // strips depth + 1 = 2 levels, so 1 and 2 are checked against int.
            int depth = 0;

            while (parent instanceof SourceListExpression) {
                ++depth;
                parent = parent.getParent();
            }

            JavaType type;
            // The array type comes from a variable's declared type, an enclosing expression's
            // resolved type, an annotation method's own type, or an annotation's value() element;
            // any other parent is logged and leaves the type null.
            if (parent instanceof SourceVariable) {
                type =
                        ((SourceVariable)parent).getSourceType().getResolvedType();
            } else if (parent instanceof SourceExpression) {
                type =
                        ((SourceExpression)parent).getResolvedType();
            } else if (parent instanceof SourceMethod) {
                JavaMethod annotationMethod = (SourceMethod)parent;
                if (annotationMethod != null) {
                    type = annotationMethod.getResolvedType();
                } else {
                    type = null;
                }
            } else if (parent instanceof SourceAnnotation) {
                JavaType annotationType = ((SourceAnnotation)parent).getAnnotationType();
                if (annotationType != null) {
                    JavaMethod annotationMethod =
                        annotationType.getMethod("value", null);
                    if (annotationMethod != null) {
                        type = annotationMethod.getResolvedType();
                    } else {
                        type = null;
                    }
                } else {
                    type = null;
                }
            } else {
                Log.error("unexpected list expression parent:", parent);
                type = null;
            }

            LOG.trace("declaration array initializer, depth {0}, array type {1}",
                      depth, type);

            /*
             * Strip one component level per nesting depth, plus one for this initializer.
             */
            while (depth-- >= 0 && type != null) {
                // A null type stops the stripping early and makes every element check below return
                // at once.
                type = type.getComponentType();
            }

            // Elements are checked from last to first, one verifyExpressionType call each.
            int i = list.getOperandCount();

            while (i-- > 0) {
                verifyExpressionType(context, type, list.getOperandAt(i));
            }
        }
    }

    public void enter(AuditContext context, SourceAssignmentExpression assignment) {
        // 6: plain assignment
        if (assignment.getOperatorCode() == 6) {
            // Only operator code 6 is checked: the right side against the left side's resolved
            // type; other operator codes are not checked here.
            verifyExpressionType(context,
                                 assignment.getFirstOperand().getResolvedType(),
                                 assignment.getSecondOperand());
        }
    }

    /**
     * Converts the file's parse errors and compile errors into violations. Parse errors map to a
     * rule by severity. Compile errors are dispatched on error code: some are only logged, the
     * method-not-found and missing-name codes get dedicated handling, and the rest map by severity
     * through processGenericError.
     */
    private void processErrors(AuditContext context, SourceFile file) {
        /*
         * Process syntax errors.
         */
        Collection errors = file.getParseErrors();

        LOG.trace("{0} syntax error(s) for {1}", errors.size(), file);

        for (Iterator syntaxErrors = errors.iterator();
             syntaxErrors.hasNext();) {
            SourceError error = (SourceError)syntaxErrors.next();
            SourceElement symbol = error.getErrorSymbol();
            LOG.trace("syntax {0}; construct {1}", error, symbol);
            Rule rule;

            // Severity 1 selects the advisory rule, 2 the warning rule, and any other value the
            // error rule, so an unknown severity is treated as an error.
            switch (error.getErrorSeverity()) {
            case 1:
                rule = SYNTAX_ADVISORY;
                break;
            case 2:
                rule = SYNTAX_WARNING;
                break;
            default:
                rule = SYNTAX_ERROR;
                break;
            }
            ViolationReport report =
                context.report(rule, getLocation(context, error));

            report.addParameter("message", error.getErrorMessage());
        }

        /*
         * Process semantic errors.
         */
        errors = file.getCompileErrors();
        LOG.trace("{0} semantic error(s) for {1}", errors.size(),
                  file);

        // Collects missing names across the whole file, keyed by dotted name, so several errors
        // about one name share one descriptor and take part in one class scan.
        Map undefinedTypes = new HashMap();

        for (Iterator semanticErrors = errors.iterator();
             semanticErrors.hasNext();) {
            SourceError error = (SourceError)semanticErrors.next();
            int code = error.getErrorCode();

            switch (code) {
            // Codes 43, 42 and 71 are logged but never turned into a violation here.
            case 43:
                LOG.trace("semantic {0}, check exception; construct {1}",
                          error, error.getErrorSymbol());
                break;
            case 42:
                LOG.trace("semantic {0}, cant typecast; construct {1}", error,
                          error.getErrorSymbol());
                break;
            case 54:
                LOG.trace("semantic {0}, method not found; construct {1}",
                          error, error.getErrorSymbol());
                processMethodNotFound(context, error);
                break;
            case 56:
                LOG.trace("semantic {0}, name not found; construct {1}", error,
                          error.getErrorSymbol());
                processTypeNotFound(error, undefinedTypes);
                break;
            // Code 72 always becomes a semantic warning, whatever severity the error carries.
            case 72:
                LOG.trace("semantic {0}, doc reference not found; construct {1}",
                          error, error.getErrorSymbol());
                ViolationReport report =
                        context.report(SEMANTIC_WARNING, getLocation(context, error));
                report.addParameter("message", error.getErrorMessage());
                break;
            case 71:
                LOG.trace("semantic {0}, import unused; construct {1}", error,
                          error.getErrorSymbol());
                break;
            case 69:
                LOG.trace("semantic {0}, type not found; construct {1}", error,
                          error.getErrorSymbol());
                processTypeNotFound(error, undefinedTypes);
                break;
            default:
                LOG.trace("semantic {0}; construct {1}", error,
                          error.getErrorSymbol());
                processGenericError(context, error);
                break;
            }
        }

        /*
         * Now process missing types.
         */
        processMissingTypes(context, undefinedTypes);

        LOG.trace("completed errors for {0}",
                  file);
    }

    /**
     * Maps a compile error's severity to a semantic rule the same way syntax errors are mapped,
     * and reports the compiler's message at the error's location.
     */
    private void processGenericError(AuditContext context, SourceError error) {
        Rule rule;

        switch (error.getErrorSeverity()) {
        case 1:
            rule = SEMANTIC_ADVISORY;
            break;
        case 2:
            rule = SEMANTIC_WARNING;
            break;
        default:
            rule = SEMANTIC_ERROR;
            break;
        }
        ViolationReport report =
            context.report(rule, getLocation(context, error));

        report.addParameter("message", error.getErrorMessage());
    }

    /**
     * Builds a location from the error's own offsets, falling back to its symbol's offsets when
     * the start is negative; the result never starts before 0 and is at least one character long.
     * Example: start -1 with a symbol spanning 12 to 20 gives offset 12, length 8; a symbol
     * spanning -1 to -1 gives offset 0, length 1.
     */
    private Location getLocation(AuditContext context, SourceError error) {
        int offset = error.getStartOffset();
        int endOffset;
        if (offset >= 0) {
            endOffset = error.getEndOffset();
        } else {
            // Precondition: an error with a negative start must carry an error symbol.
            SourceElement element = error.getErrorSymbol();
            offset = element.getStartOffset();
            endOffset = element.getEndOffset();
        }

        if (offset < 0) {
            offset = 0;
        }
        if (endOffset <= offset) {
            endOffset = offset + 1;
        }

        return context.getModelAdapter().getLocation(offset, endOffset - offset);
    }

    /**
     * Normalizes the name in the error's first reference datum by turning slashes into dots, so
     * a/b/C becomes a.b.C, and files the error under that name, creating the descriptor the first
     * time the name is seen.
     */
    private void processTypeNotFound(SourceError error, Map undefinedTypes) {
        String name = ((String)error.getErrorRefData0()).replace('/', '.');
        MissingNameDescriptor descriptor = (MissingNameDescriptor)undefinedTypes.get(name);
        if (descriptor == null)
            undefinedTypes.put(name, descriptor = new MissingNameDescriptor(name));
        descriptor.addError(error);
    }

    /**
     * Reports an unresolved method or constructor call together with its most likely intended
     * target. Every candidate with the called name is sorted into lists by argument count,
     * convertibility and access, one list is picked by a fixed preference, and the report's
     * parameters and fixes come from the first method in it.
     */
    private void processMethodNotFound(AuditContext context, SourceError error) {
        SourceElement symbol = error.getErrorSymbol();
        SourceElement parent = symbol.getParent();
        SourceInvokeExpression invocation;

        // The error's symbol may be the invocation itself or a direct child of it; anything else
        // gets a plain semantic report instead.
        if (symbol instanceof SourceInvokeExpression) {
            invocation = (SourceInvokeExpression)symbol;
        } else if (parent instanceof SourceInvokeExpression) {
            invocation = (SourceInvokeExpression)parent;
        } else {
            processGenericError(context, error);
            return;
        }

        assert invocation != null;

        JavaType[] argumentTypes =
            JavaHelper.getArgumentTypes(invocation);

        /*
         * If any argument type is undefined, don't check the call.
         */
        for (int i = 0; i < argumentTypes.length; ++i) {
            // A null entry means an argument did not resolve; the whole error then produces no
            // violation from this method.
            if (argumentTypes[i] == null) {
                return;
            }
        }

        Rule rule;
        boolean constructor;
        boolean staticCallingContext;
        JavaType searchType;
        String methodName;
        Collection methods;
        SetMethodVisibilityTransform publicTransform;
        SetMethodVisibilityTransform protectedTransform;
        SetMethodVisibilityTransform packagePrivateTransform;
        SourceElement focus;

        // 55: new class expression
        if (invocation.getSymbolKind() == 55) {
            // For a new expression the candidates are the created type's declared constructors,
            // the reported name is the type's simple name, and the call never counts as a static
            // calling context.
            rule = CONSTRUCTOR_NOT_FOUND;
            constructor = true;
            staticCallingContext = false;
            searchType = invocation.getResolvedType();
            methodName = searchType.getName();
            methods = searchType.getDeclaredConstructors();
            publicTransform = SET_METHOD_PUBLIC_TRANSFORM;
            protectedTransform = SET_METHOD_PROTECTED_TRANSFORM;
            packagePrivateTransform = SET_METHOD_PACKAGE_PRIVATE_TRANSFORM;
            focus = ((SourceNewClassExpression)invocation).getSourceType();
        } else {
            // For a method call the candidates are all methods of that name in the type the call
            // searches; when that type cannot be found there are no candidates.
            rule = METHOD_NOT_FOUND;
            constructor = false;

            SourceMethodCallExpression methodCall =
                (SourceMethodCallExpression)invocation;
            SourceMember enclosingMember =
                JavaHelper.getEnclosingMember(methodCall);
            if (enclosingMember != null) {
                // An enclosing member of kind 9 or 10 always counts as a static context; otherwise
                // JavaHelper decides from the call and the member.
                switch (enclosingMember.getSymbolKind()) {
                case 9:
                case 10:
                    staticCallingContext = true;
                    break;

                default:
                    staticCallingContext =
                            JavaHelper.isStatic(methodCall, enclosingMember);
                    break;
                }
            } else {
                staticCallingContext =
                        JavaHelper.isStatic(methodCall, enclosingMember);
            }
            methodName = methodCall.getName();
            searchType = JavaHelper.getSearchType(methodCall);
            if (searchType != null) {
                methods = searchType.getMethods(methodName);
            } else {
                methods = null;
            }
            publicTransform = SET_METHOD_PUBLIC_TRANSFORM;
            protectedTransform = SET_METHOD_PROTECTED_TRANSFORM;
            packagePrivateTransform =
                    SET_METHOD_PACKAGE_PRIVATE_TRANSFORM;
            focus = methodCall.getNameElement();
        }

        /*
         * Keep lists of matches, classified by:
         *     invocable;          not invocable
         *     accessible;         not accessible
         *     static;             nonstatic
         *     castable;           not castable
         *     correct arg count;  not correct arg count
         */
        List EMPTY = Collections.EMPTY_LIST;
        // Each list starts as the shared immutable empty list and is replaced by an ArrayList on
        // its first add. Emptiness is tested by identity against EMPTY, so a list must never be
        // assigned any other empty list.
        List invocableAccessibleMatches = EMPTY;
        List nonstaticAccessibleMatches = EMPTY;
        List castableAccessibleMatches = EMPTY;
        List congruentAccessibleMatches = EMPTY;
        List incongruentAccessibleMatches = EMPTY;
        List invocableInaccessibleMatches = EMPTY;
        List castableInaccessibleMatches = EMPTY;
        List congruentInaccessibleMatches = EMPTY;
        List incongruentInaccessibleMatches = EMPTY;

        if (methods != null) {
            JavaProvider provider = invocation.getOwningSourceFile().getProvider();
            
            for (Iterator i = methods.iterator(); i.hasNext();) {
                JavaMethod method = (JavaMethod)i.next();
                JavaType[] parameterTypes =
                    JavaHelper.getNonsyntheticParameterTypes(method);
                /*
                 * Note whether the method has correct visibility.
                 */
                int accessibility =
                    JavaHelper.analyzeMemberAccess(method, invocation);
                // Bit 1 of the access analysis alone decides accessibility; the other bits are
                // used later to choose the visibility fixes.
                boolean accessible =
                    (accessibility & 1) != 0;
                /*
                 * If there is the correct number of arguments, then examine arguments to see if they are assignable.
                 */
                boolean congruent =
                    (argumentTypes.length == parameterTypes.length);
                // Only candidates with exactly as many nonsynthetic parameters as arguments are
                // examined argument by argument; the rest are sorted only by access.
                if (congruent) {
                    boolean invocable = true;
                    boolean castable = true;

                nextArgument:
                    for (int j = 0; j < argumentTypes.length; ++j) {
                        JavaType from = argumentTypes[j];
                        JavaType to = parameterTypes[j];
                        int analysis =
                            JavaHelper.analyzeMethodInvocationConversion(to, from, provider);
                        // Per argument, results 4 and 20 keep the method invocable, 2 and 18
                        // demote it to castable, and anything else rules out both and stops the
                        // loop. Example: if the first argument gives 2 and the second gives 4, the
                        // method ends in a castable list.
                        switch (analysis) {
                        case 4:
                        case 20:
                            break;
                        case 2:
                        case 18:
                            /*
                             * Castable conversions make the method not directly invocable.
                             */
                            invocable = false;
                            break;
                        default:
                            invocable = false;
                            castable = false;
                            break nextArgument;
                        }
                    }

                    // Invocable candidates split three ways: inaccessible, accessible but
                    // instance-only from a static context, or accessible and usable.
                    if (invocable) {
                        if (accessible) {
                            if (staticCallingContext &&
                                !method.isStatic()) {
                                if (nonstaticAccessibleMatches == EMPTY) {
                                    nonstaticAccessibleMatches =
                                            new ArrayList();
                                }
                                nonstaticAccessibleMatches.add(method);
                            } else {
                                if (invocableAccessibleMatches == EMPTY) {
                                    invocableAccessibleMatches =
                                            new ArrayList();
                                }
                                invocableAccessibleMatches.add(method);
                            }
                        } else {
                            if (invocableInaccessibleMatches == EMPTY) {
                                invocableInaccessibleMatches =
                                        new ArrayList();
                            }
                            invocableInaccessibleMatches.add(method);
                        }
                    } else if (castable) {
                        if (accessible) {
                            if (castableAccessibleMatches == EMPTY) {
                                castableAccessibleMatches = new ArrayList();
                            }
                            castableAccessibleMatches.add(method);
                        } else {
                            if (castableInaccessibleMatches == EMPTY) {
                                castableInaccessibleMatches =
                                        new ArrayList();
                            }
                            castableInaccessibleMatches.add(method);
                        }
                    } else {
                        // Right argument count, but at least one argument that neither converts
                        // nor casts.
                        if (accessible) {
                            if (congruentAccessibleMatches == EMPTY) {
                                congruentAccessibleMatches =
                                        new ArrayList();
                            }
                            congruentAccessibleMatches.add(method);
                        } else {
                            if (congruentInaccessibleMatches == EMPTY) {
                                congruentInaccessibleMatches =
                                        new ArrayList();
                            }
                            congruentInaccessibleMatches.add(method);
                        }
                    }
                } else {
                    // Wrong argument count; these are sorted only by access.
                    if (accessible) {
                        if (incongruentAccessibleMatches == EMPTY) {
                            incongruentAccessibleMatches = new ArrayList();
                        }
                        incongruentAccessibleMatches.add(method);
                    } else {
                        if (incongruentInaccessibleMatches == EMPTY) {
                            incongruentInaccessibleMatches =
                                    new ArrayList();
                        }
                        incongruentInaccessibleMatches.add(method);
                    }
                }
            }
        }

        // Every fix is hidden up front; only the fixes that apply are shown again below.
        ViolationReport report = context.report(rule, invocation);
        report.setFocus(focus);
        report.hideAllTransforms();

        report.addParameter("invokeName", methodName);
        // The name is added again under typeName for constructors or methodName for methods.
        report.addParameter(constructor ? "typeName" : "methodName", methodName);
        String[] argumentTypeNames =
            JavaHelper.getQualifiedNames(argumentTypes);
        report.addParameter("argumentTypes", argumentTypeNames);
        report.addParameter("argumentTypeNames",
                            JavaHelper.getNames(argumentTypes));
        // Return types are whatever the call's context expects, computed with the current
        // handled-exception set.
        String[] returnTypeNames =
            JavaHelper.getQualifiedNames(JavaHelper.getExpectedType(invocation, handledExceptions));
        report.addParameter("returnTypes", returnTypeNames);
        // An argument that is a plain name contributes that name as a suggested parameter name;
        // every other entry stays null.
        String[] argumentSuggestedNames =
            new String[invocation.getArgumentCount()];
        for (int i = 0; i < invocation.getArgumentCount(); ++i) {
            SourceExpression argument =
                invocation.getArgumentAt(i);
            switch (argument.getSymbolKind()) {
            // 57: simple name
            case 57:
                argumentSuggestedNames[i] =
                        ((SourceSimpleNameExpression)argument).getName();
                break;
            default:
                break;
            }
        }
        report.addParameter("argumentNames", argumentSuggestedNames);
        LOG.trace("reporting method not found {0}({1}):{2}", methodName,
                  argumentTypeNames, returnTypeNames);
        /*
         * Enable Create Method when the search type is a source class without a method of this signature.
         */
        if (searchType != null &&
            searchType.getMethod(methodName, argumentTypes) == null) {
            // Create Method is offered only when the searched type is declared in source, has no
            // method with these exact argument types, and a model adapter exists for its file.
            SourceElement element = searchType.getSourceElement();
            if (element instanceof SourceClass) {
                SourceClass searchClass = (SourceClass)element;
                ModelAdapter searchModel =
                    context.getModelAdapter(JavaSourceModelAdapter.class,
                                            searchClass.getURL());
                if (searchModel != null) {
                    int accessibility =
                        JavaHelper.analyzeMemberAccess(searchType, invocation);
                    int modifiers;
                    // The new method's modifiers come from the first set access bit in the order
                    // 2, 4, 8, falling back to 1, and a static calling context adds 8 for methods
                    // but not constructors. Example: with bits 4 and 8 set but not 2 the value is
                    // 0, or 8 when called from a static context.
                    if ((accessibility & 2) != 0) {
                        modifiers = 2;
                    } else if ((accessibility & 4) != 0) {
                        modifiers = 0;
                    } else if ((accessibility & 8) != 0) {
                        modifiers = 4;
                    } else {
                        modifiers = 1;
                    }
                    if (!constructor && staticCallingContext) {
                        modifiers |= 8;
                    }
                    report.addConstructParameter("searchType", searchModel,
                                                 searchClass);
                    report.addParameter("modifiers", new Integer(modifiers));
                    report.showTransform(CREATE_METHOD_TRANSFORM);

                    LOG.trace("enabling create method in type {1}, modifiers {0}",
                        modifiers, searchClass);
                }
            }
        }

        /*
         * Parameterize the most likely match using this order of preference:
         *     invocable, inaccessible 			produces an incorrect compiler error (possible language error)
         *     nonstatic, accessible 			do modifiers make this inaccessible?
         *     castable, accessible 			do conversion transforms work?
         *     congruent, accessible 			... with different types
         *     incongruent, accessible 			... with different types
         *     castable, inaccessible 			is there an applicable but inaccessible method?
         *     congruent, inaccessible 				...
         *     incongruent, inaccessible 		...
         */
        List matches;
        // The first non-empty list in the preference order above is chosen; accessible records
        // whether its methods can be reached from the call, which decides whether visibility fixes
        // are offered.
        boolean accessible;
        if (invocableInaccessibleMatches != EMPTY) {
            report.setVariation("invocable");
            matches = invocableInaccessibleMatches;
            accessible = false;
        } else if (nonstaticAccessibleMatches != EMPTY) {
            report.setVariation("nonstatic");
            matches = nonstaticAccessibleMatches;
            accessible = true;
        } else if (castableAccessibleMatches != EMPTY) {
            report.setVariation("castable");
            matches = castableAccessibleMatches;
            accessible = true;
            // Only the castable, accessible case offers adding casts to the arguments.
            report.showTransform(ADD_ARGUMENT_CASTS_TRANSFORM);
        } else if (congruentAccessibleMatches != EMPTY) {
            report.setVariation("uncastable");
            matches = congruentAccessibleMatches;
            accessible = true;
        } else if (incongruentAccessibleMatches != EMPTY) {
            report.setVariation("uncastable");
            matches = incongruentAccessibleMatches;
            accessible = true;
        } else if (castableInaccessibleMatches != EMPTY) {
            report.setVariation("inaccessible");
            matches = castableInaccessibleMatches;
            accessible = false;
        } else if (congruentInaccessibleMatches != EMPTY) {
            report.setVariation("inaccessible");
            matches = congruentInaccessibleMatches;
            accessible = false;
        } else if (incongruentInaccessibleMatches != EMPTY) {
            report.setVariation("inaccessible");
            matches = incongruentInaccessibleMatches;
            accessible = false;
        } else {
            // No candidate at all: no variation is set and no match parameters are added.
            matches = null;
            accessible = false;
        }

        if (matches != null) {
            // Only the first method of the chosen list is described, following the iteration order
            // of the candidate collection.
            JavaMethod method = (JavaMethod)matches.get(0);
            report.addParameter("owningType",
                                method.getOwningClass().getQualifiedName());
            report.addParameter("owningTypeName",
                                method.getOwningClass().getName());
            report.addParameter("parameterTypes",
                                JavaHelper.getQualifiedNames(JavaHelper.getNonsyntheticParameterTypes(method)));
            report.addParameter("parameterTypeNames",
                                JavaHelper.getNames(JavaHelper.getNonsyntheticParameterTypes(method)));
            report.addParameter("visibility",
                                Visibility.valueOf(method.getModifiers()));
            /*
             * Add modify visibility transforms.
             */
            SourceMethod sourceMethod =
                (SourceMethod)method.getSourceElement();
            // Visibility fixes need the candidate's source element and a model adapter for its
            // file; a method without a source element gets none.
            if (sourceMethod != null) {
                ModelAdapter methodModel =
                    context.getModelAdapter(JavaSourceModelAdapter.class,
                                            sourceMethod.getOwningClass().getURL());
                if (methodModel != null) {
                    report.addConstructParameter("method", methodModel,
                                                 sourceMethod);
                    // For an inaccessible match, making it public is always offered; access bit 8
                    // adds protected, and bit 4 adds both protected and package-private.
                    if (!accessible) {
                        int accessibility =
                            JavaHelper.analyzeMemberAccess(sourceMethod,
                                                           invocation);
                        report.showTransform(publicTransform);
                        if ((accessibility & 8) != 0) {
                            report.showTransform(protectedTransform);
                        }
                        if ((accessibility &
                             4) != 0) {
                            report.showTransform(protectedTransform);
                            report.showTransform(packagePrivateTransform);
                        }
                    }
                }
            }
        }
    }

    /**
     * Verifies that the expected and actual types match.
     */
    private void verifyExpressionType(AuditContext context,
                                      JavaType expectedType,
                                      SourceExpression expression) {
        // Compares an expression's resolved type with the type its context expects and reports at
        // most one violation, chosen by the assignment-conversion result; both qualified type
        // names are added to whichever report is made.
        if (expectedType == null || expression == null) {
            /*
             * Don't check the expected type if it isn't specified (must be an error) or there is no expression.
             */
            return;
        }

        JavaType actualType = expression.getResolvedType();

        if (actualType == null) {
            /*
             * Don't check the actual type if it isn't specified (can't determine the type).
             */
            return;
        }

        ViolationReport report;
        switch (JavaHelper.analyzeAssignmentConversion(expectedType, actualType,
                                                       expression, expression.getOwningSourceFile().getProvider())) {
        case 10:
            /*
             * A constant whose value may not fit the expected type.
             */
            report = context.report(CONSTANT_UNASSIGNABLE, expression);
            // For result 10 the reported value is the constant's evaluated value, or the
            // expression's source text when it cannot be evaluated.
            Object value = ConstantExpressionEvaluator.evaluate(expression);
            if (value == null) {
                value = expression.getText();
            }
            report.addParameter("value", value);

            LOG.trace("Audit error expected {0} actual {1} at {2}",
                      expectedType.getQualifiedName(), value, expression);
            break;

        case 20:
            // Result 20 reports an unchecked conversion, naming both types in simplified form as
            // well as qualified.
            report = context.report(UNCHECKED_CONVERSION, expression);
            LOG.trace("Audit warning expected {0} actual {1} (unchecked) at {2}",
                      expectedType.getQualifiedName(),
                      actualType.getQualifiedName(),
                      expression);
            report.addParameter("name",
                                JavaHelper.getSimplifiedName(expectedType));
            report.addParameter("rawName",
                                JavaHelper.getSimplifiedName(actualType));
            break;
        // Results 2, 3 and 18 all report that the value is not assignable; the rule's fix adds a
        // cast.
        case 2:
        case 3:
        case 18:
            report = context.report(TYPE_UNASSIGNABLE, expression);
            LOG.trace("Audit error expected {0} actual {1} (castable) at {2}",
                      expectedType.getQualifiedName(),
                      actualType.getQualifiedName(),
                      expression);
            break;

        case 1:
            report = context.report(TYPE_INCOMPATIBLE, expression);
            LOG.trace("Audit error expected {0} actual {1} (incompatible) at {2}",
                      expectedType.getQualifiedName(),
                      actualType.getQualifiedName(),
                      expression);
            break;
        // Any other result reports nothing and skips the type parameters below.
        default:
            return;
        }

        report.addParameter("expectedType", expectedType.getQualifiedName());
        report.addParameter("actualType", actualType.getQualifiedName());
    }

    /**
     * At exit of a throw statement, the thrown expression's resolved type is checked against the
     * current handled set as a one-element list; an unresolved or missing expression is skipped.
     */
    public void exit(AuditContext context,
                     SourceThrowStatement throwStatement) {
        SourceExpression expression = throwStatement.getExpression();

        if (expression != null) {
            JavaType exception = expression.getResolvedType();

            if (exception != null) {
                verifyExceptions(context,
                                 Collections.singletonList(exception));
            }
        }
    }

    /**
     * Checking method invocation exception types requires checking after traversing the method parameters.
     */
    public void exit(AuditContext context, SourceInvokeExpression invocation) {
        // Checks the resolved target's declared exceptions, then pairs arguments with nonsynthetic
        // parameters and reports an unchecked conversion at the first argument whose analysis has
        // bit 0x10 set; an unresolved target is skipped.
        JavaMethod method = invocation.getResolvedMethod();

        if (method != null) {
            verifyExceptions(context, method.getExceptions());

            JavaType[] parameterTypes =
                JavaHelper.getNonsyntheticParameterTypes(method);
            JavaType[] argumentTypes =
                JavaHelper.getArgumentTypes(invocation);
            JavaProvider provider = invocation.getOwningSourceFile().getProvider();

            // Taking the minimum keeps the index inside both arrays when the argument and
            // parameter counts differ.
            int count = Math.min(parameterTypes.length, argumentTypes.length);
            for (int i = 0; i < count; ++i) {
                JavaType from = argumentTypes[i];
                JavaType to = parameterTypes[i];
                int analysis =
                    JavaHelper.analyzeMethodInvocationConversion(to, from, provider);
                // 0x10: unchecked flag
                if ((analysis & 0x10) != 0) {
                    ViolationReport report =
                        context.report(UNCHECKED_CONVERSION,
                                       invocation.getArgumentAt(i));
                    LOG.trace("Audit warning expected {0} actual {1} (unchecked) at {2}",
                              to.getQualifiedName(), from.getQualifiedName(),
                              invocation);
                    report.addParameter("name",
                                        JavaHelper.getSimplifiedName(to));
                    report.addParameter("rawName",
                                        JavaHelper.getSimplifiedName(from));
                    // Only the first unchecked argument of a call is reported; later arguments are
                    // not examined.
                    break;
                }
            }
        }
    }

    /**
     * Returns whether an exception type is unhandled.
     *
     * A checked exception type is unhandled if none of its superclass chain is among the handled exceptions.
     */
    private boolean isUnhandled(JavaType exception, Set handledExceptions) {
        /*
         * Check the complete superclass chain.
         */
        JavaType type = exception;
        // Precondition: handledExceptions is not null here. Example: FileNotFoundException inside
        // a method declared to throw IOException reaches IOException one step up and is handled;
        // IllegalStateException reaches RuntimeException and is exempt. Only a chain that ends at
        // null with no match is unhandled.
        while (type != null) {
            /*
             * Throwing a subclass of an error or runtime exception does not need to be caught.
             */
            if (type.equals(JAVA_LANG_ERROR)) {
                return false;
            } else if (type.equals(JAVA_LANG_RUNTIME_EXCEPTION)) {
                return false;
            }
            if (handledExceptions.contains(type)) {
                return false;
            }
            type = type.getSuperclass();
        }
        return true;
    }

    /**
     * Verify exceptions are handled.
     * @param exceptions Collection of JavaClass of exception classes.
     */
    private void verifyExceptions(AuditContext context, Collection exceptions) {
        // Collects the qualified names of the unhandled types and files one report for all of
        // them. The fixes kept depend on the enclosing member: an initializer keeps only
        // try/catch, a method keeps both, and anything else, such as a member variable, gets none.
        List unhandled = new ArrayList();
        for (Iterator i = exceptions.iterator(); i.hasNext();) {
            JavaClass exception = (JavaClass)i.next();
            if (isUnhandled(exception, handledExceptions)) {
                unhandled.add(exception.getQualifiedName());
            }
        }

        if (!unhandled.isEmpty()) {
            ViolationReport report =
                context.report(EXCEPTIONS_UNHANDLED);
            report.addParameter("types",
                                unhandled.toArray(new String[unhandled.size()]));
            if (enclosingMember instanceof SourceClassInitializer) {
                /*
                 * Initializers: don't allow adding throws since there is no method for which to add throws.
                 */
                report.hideTransform(ADD_THROWS_TRANSFORM);
            } else if (enclosingMember instanceof SourceMethod) {
                /*
                 * For methods, show both; for other cases, hide both.
                 */
            } else {
                report.hideAllTransforms();
            }
            LOG.trace("Audit error exceptions {0} unhandled",
                      unhandled);
        }
    }

    /**
     * Fills each descriptor's import candidates by scanning every class the project's locator
     * knows, then reports each descriptor; an empty map skips the scan entirely.
     */
    private void processMissingTypes(AuditContext context, Map undefinedTypes) {
        if (undefinedTypes.isEmpty())
            return;
        manager.getJavaClassLocator()
              .getAllClasses(new ClassNameFilter() {
                public boolean acceptClassName(String className,
                                               String qualifier) {
                    // A class matches only when its name equals a descriptor key exactly; a
                    // non-empty qualifier is joined with a dot to form the import name, otherwise
                    // the bare name is used.
                    if (undefinedTypes.containsKey(className)) {
                        MissingNameDescriptor descriptor =
                            (MissingNameDescriptor)undefinedTypes.get(className);
                        if (qualifier == null || qualifier.length() == 0)
                            descriptor.addImportType(className);
                        else
                            descriptor.addImportType(qualifier + '.' + className);
                    }
                    // Always false; the scan's only effect is the import candidates recorded
                    // above.
                    return false;
                }
                public void setMatchName(String matchName) {
                }
            });
        // Reports run only after the full scan, so every descriptor sees its complete candidate
        // list.
        for (Iterator i = undefinedTypes.values().iterator(); i.hasNext();) {
            MissingNameDescriptor descriptor =
                (MissingNameDescriptor)i.next();
            descriptor.report(context);
        }
    }
    
    /*
     * Transforms.
     */
    private CreateMethodTransform CREATE_METHOD_TRANSFORM;
    /**
     * Reports hide and show these same instances that initialize attached to the rules.
     */
    private AddCastTransform ADD_CAST_TRANSFORM;
    private AddArgumentCastsTransform ADD_ARGUMENT_CASTS_TRANSFORM;
    private SetMethodVisibilityTransform SET_METHOD_PUBLIC_TRANSFORM;
    private SetMethodVisibilityTransform SET_METHOD_PROTECTED_TRANSFORM;
    private SetMethodVisibilityTransform SET_METHOD_PACKAGE_PRIVATE_TRANSFORM;
    private SetMethodVisibilityTransform SET_CONSTRUCTOR_PUBLIC_TRANSFORM;
    private SetMethodVisibilityTransform SET_CONSTRUCTOR_PROTECTED_TRANSFORM;
    private SetMethodVisibilityTransform SET_CONSTRUCTOR_PACKAGE_PRIVATE_TRANSFORM;
    private CreateTypeTransform CREATE_CLASS_TRANSFORM;
    private CreateTypeTransform CREATE_INTERFACE_TRANSFORM;
    private CreateInnerClassTransform CREATE_INNER_CLASS_TRANSFORM;
    private MoveTypeToFileTransform MOVE_TYPE_TO_FILE_TRANSFORM;
    private RenameMismatchedTypeTransform RENAME_MISMATCHED_TYPE_TRANSFORM;
    private MoveTypeIntoTypeTransform MOVE_TYPE_INTO_TYPE_TRANSFORM;
    private AddThrowsTransform ADD_THROWS_TRANSFORM;
    private AddTryCatchTransform ADD_TRY_CATCH_TRANSFORM;

    /*
     * Rules.
     */
    private Rule SYNTAX_ERROR, SYNTAX_WARNING, SYNTAX_ADVISORY, SEMANTIC_ERROR,
            SEMANTIC_WARNING, SEMANTIC_ADVISORY, TYPE_NOT_FOUND,
            NAME_NOT_FOUND, METHOD_NOT_FOUND, CONSTRUCTOR_NOT_FOUND,
            CONSTANT_UNASSIGNABLE, TYPE_UNASSIGNABLE, METHODS_UNIMPLEMENTED,
            TYPE_INCOMPATIBLE, CAST_INCOMPATIBLE, EXCEPTIONS_UNHANDLED,
            CATCH_UNREACHABLE, PUBLIC_TYPE_NAME_CONFLICT, SECONDARY_TYPE,
            UNNECESSARY_CAST, INVALID_MODIFIER, INTERFACE_DUPLICATED,
            INTERFACE_CONFLICTED, WILDCARD_INVALID, UNCHECKED_CONVERSION,
            UNCHECKED_CAST;

    /*
     * Categories.
     */
    private Category SOURCE_ERRORS;
    /**
     * Supplies localized rule and category text from JavaAnalyzerBundle; initialize sets it first
     * because every Category and Rule constructor takes it.
     */
    private Localizer LOCALIZER;

    /**
     * All rules and transforms exist once construction finishes, before any enter callback can
     * run.
     */
    public JavaAnalyzer() {
        initialize();
    }

    /**
     * Gathers every missing-name error for one name in a file, together with clues from the code
     * around each error: whether the name must be a class, interface or annotation, whether it
     * must be top-level, which supertypes it must have, and the argument types passed to its
     * constructor. Those clues prune the import candidates and hide create fixes that cannot fit;
     * as an inner class it reads the analyzer's rules, transforms, core classes and manager
     * directly.
     */
    private class MissingNameDescriptor {
        private String name;

        private List errors;

        private boolean knownType;
        /**
         * These flags are only ever set from false to true by addError.
         */
        private boolean knownInterface;
        private boolean knownClass;
        private boolean knownAnnotation;
        private boolean knownTopLevel;
        /**
         * Qualified names every import candidate must be assignable to; the same name can appear
         * more than once when several errors add it.
         */
        private ArrayList knownSuperTypes;
        /**
         * Argument types of the last new-expression site seen; an entry stays null when its
         * argument did not resolve, and the array is null when no such site occurred.
         */
        private String[] constructorTypes;
        /**
         * Qualified names found by the class scan; stays null until the first match.
         */
        private List importTypes;

        /**
         * Creates the two lists addError and report need; importTypes is left null until a scan
         * match.
         */
        private void initialize() {
            errors = new ArrayList();
            knownSuperTypes = new ArrayList();
        }

        /**
         * Created by processTypeNotFound the first time a name is seen in a file.
         */
        public MissingNameDescriptor(String name) {
            initialize();
            this.name = name;
        }

        /**
         * Every error is kept for reporting, but only code 69 errors are inspected for clues, and
         * of those only symbol kinds 1 and 27 add any.
         */
        public void addError(SourceError error) {
            errors.add(error);
            // 69: type not found
            if (error.getErrorCode() == 69) {
                knownType = true;
                SourceElement construct = error.getErrorSymbol();
                if (construct == null)
                    return;
                switch (construct.getSymbolKind()) {
                // Kind 1 marks the name as a top-level annotation whose required supertype is
                // java.lang.annotation.Annotation, when that class resolved.
                case 1:
                    knownAnnotation = true;
                    knownTopLevel = true;
                    if (JAVA_LANG_ANNOTATION_ANNOTATION != null)
                        knownSuperTypes.add(JAVA_LANG_ANNOTATION_ANNOTATION.getQualifiedName());
                    break;

                // For kind 27 the parent's kind decides: 22 and 15 mark a top-level class or
                // interface, 24 a class that must extend Throwable, 13 the same only when the
                // parent's grandparent is of kind 31, and 55 a class created with new.
                case 27:
                    SourceElement parent = construct.getParent();
                    switch (parent.getSymbolKind()) {
                    case 13:
                        if (parent.getParent().getParent().getSymbolKind() == 31) {
                            knownClass = true;
                            if (JAVA_LANG_THROWABLE != null)
                                knownSuperTypes.add(JAVA_LANG_THROWABLE.getQualifiedName());
                        }
                        break;
                        
                    case 22:
                        knownClass = true;
                        knownTopLevel = true;
                        break;
                        
                    case 15:
                        knownInterface = true;
                        knownTopLevel = true;
                        break;

                    case 24:
                        knownClass = true;
                        if (JAVA_LANG_THROWABLE != null)
                            knownSuperTypes.add(JAVA_LANG_THROWABLE.getQualifiedName());
                        break;
                        
                    // The new expression's argument types become constructorTypes; when the
                    // creation is the second operand of a kind-48 expression, or sits in a kind-59
                    // expression, that expression's resolved type becomes a required supertype.
                    case 55:
                        knownClass = true;
                        SourceNewClassExpression creator =
                            (SourceNewClassExpression)parent;
                        SourceListExpression arguments = creator.getArgumentList();
                        int count = creator.getArgumentCount();
                        constructorTypes = new String[count];
                        for (int i = 0; i < count; i++) {
                            SourceExpression argument =
                                arguments.getOperandAt(i);
                            if (argument != null) {
                                JavaType type = argument.getResolvedType();
                                if (type != null)
                                    constructorTypes[i] = type.getQualifiedName();
                            }
                        }
                        SourceElement grandparent = creator.getParent();
                        switch (grandparent.getSymbolKind()) {
                        case 48:
                            SourceExpression assignment = (SourceExpression)grandparent;
                            if (creator.equals(assignment.getSecondOperand())) {
                                JavaType superType = assignment.getResolvedType();
                                if (superType != null)
                                    knownSuperTypes.add(superType.getQualifiedName());
                            }
                            break;
                        
                        case 59:
                            JavaType superType = ((SourceExpression)grandparent).getResolvedType();
                            if (superType != null)
                                knownSuperTypes.add(superType.getQualifiedName());
                            break;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Files one violation per stored error, all carrying the same name, supertypes,
         * constructor types and pruned import list; code 69 errors use TYPE_NOT_FOUND and the rest
         * NAME_NOT_FOUND.
         */
        private void report(AuditContext context) {
            for (Iterator j = getErrors().iterator(); j.hasNext();) {
                final String name = getName();
                final SourceError error = (SourceError)j.next();
                SourceElement element = error.getErrorSymbol();
                Rule rule =
                    error.getErrorCode() == 69 ?
                    TYPE_NOT_FOUND :
                    NAME_NOT_FOUND;
                ViolationReport report =
                context.report(rule, getLocation(context, error));
                report.addParameter("name", name);
                String[] superTypes =
                    (String[])knownSuperTypes.toArray(new String[knownSuperTypes.size()]);
                report.addParameter("superTypes", superTypes);
                report.addParameter("constructorTypes", constructorTypes);
                Collection importTypes = importTypes();

                /*
                 * Fill the list of import types and possible types dynamically.
                 */
                Transform[] transforms = rule.getTransforms();
                // The rule's last three transforms are the create fixes, so length minus three is
                // the number of import slots. Example: 15 transforms and 5 candidates give limit
                // 5, parameters type0 to type4 and slots 5 to 11 hidden; with 20 candidates only
                // the first 12 are offered.
                int limit =
                    Math.min(importTypes.size(), transforms.length - 3);
                Iterator iterator = importTypes.iterator();
                for (int i = 0; i < limit; i++) {
                    report.addParameter("type" + i, iterator.next());
                }
                for (int i = limit; i < transforms.length - 3; i++) {
                    report.hideTransform(transforms[i]);
                }

                /*
                 * Hide 'Create' transforms based on whether the possible types should exclude classes or interfaces.
                 */
                if (knownClass || knownAnnotation) {
                    // A known class or annotation rules out creating an interface, and a known
                    // interface or annotation rules out creating a class.
                    report.hideTransform(CREATE_INTERFACE_TRANSFORM);
                }
                if (knownInterface || knownAnnotation) {
                    report.hideTransform(CREATE_CLASS_TRANSFORM);
                }
                // An inner class is offered only for a name with no dot after its first character,
                // from sites that did not require an interface, annotation or top-level type.
                if (knownInterface || knownAnnotation || knownTopLevel ||
                    name.indexOf('.') > 0) {
                    report.hideTransform(CREATE_INNER_CLASS_TRANSFORM);
                }

                LOG.trace("reporting type {0} not found at {1}",
                          name, element, importTypes, constructorTypes);
            }
        }
        
        /**
         * Called from the class scan in processMissingTypes; the list is created with room for
         * four on first use.
         */
        private void addImportType(String type) {
            if (importTypes == null)
                importTypes = new ArrayList(4);
            importTypes.add(type);
        }
        
        /**
         * Prune the list according to known implements/extends.
         */
        private List importTypes() {
            // With no scan results the shared empty list is returned, and with no clues every
            // candidate is kept. Otherwise a candidate survives only if it resolves, has the
            // required kind (knownInterface wins when both flags are set), and is assignable to
            // every known supertype. Example: knownClass with supertype Throwable drops interfaces
            // and any class not assignable to Throwable.
            if (importTypes == null)
                return Collections.EMPTY_LIST;
            if (!(knownClass || knownInterface || !knownSuperTypes.isEmpty()))
                return importTypes;
            List filteredTypes = new ArrayList(importTypes.size());
            for (Iterator i = importTypes.iterator(); i.hasNext();) {
                String typeName = (String)i.next();
                JavaType type = manager.getClass(typeName);
                if (type == null ||
                    (knownInterface ? !type.isInterface() : knownClass && type.isInterface()))
                    continue;
                int j = 0;
                int n = knownSuperTypes.size();
                for ( ; j < n; j++) {
                    JavaType superType = manager.getClass((String)knownSuperTypes.get(j));
                    if (!superType.isAssignableFrom(type))
                        break;
                }
                // j reaches n only when no supertype rejected the candidate, which includes an
                // empty supertype list.
                if (j == n)
                      filteredTypes.add(typeName);
            }
            return filteredTypes;
        }
        
        public String getName() {
            return name;
        }

        public List getErrors() {
            return errors;
        }
    }
}
