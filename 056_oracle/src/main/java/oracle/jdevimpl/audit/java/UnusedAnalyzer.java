/*
 * Audits one Java source file at a time for private declarations that are never referenced, for
 * references to deprecated elements, and for syntax-highlighting categories. The audit framework
 * calls the enter and exit overloads as it walks the tree. Declaration visitors put private
 * classes, methods, constructors, fields, parameters and local variables into per-file lists and
 * give each a Uses binding set to not used. Reference visitors resolve their target and set that
 * binding to used when the target lies in the same file. When the file is exited, each list is
 * checked against its bindings and unused entries are reported, apart from a few fixed exemptions.
 */
package oracle.jdevimpl.audit.java;

import java.lang.reflect.Modifier;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.ide.model.Project;
import oracle.ide.model.Workspaces;
import oracle.javatools.parser.java.v2.BindingRegistry;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMember;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.NodeBinding;
import oracle.javatools.parser.java.v2.model.SourceAnnotation;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceFormalParameter;
import oracle.javatools.parser.java.v2.model.SourceHasName;
import oracle.javatools.parser.java.v2.model.SourceHasType;
import oracle.javatools.parser.java.v2.model.SourceImport;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.javatools.parser.java.v2.model.doc.SourceDocComment;
import oracle.javatools.parser.java.v2.model.doc.SourceDocTag;
import oracle.javatools.parser.java.v2.model.expression.SourceArrayAccessExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceAssignmentExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceDotExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceNewClassExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceSimpleNameExpression;
import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.analyzer.Analyzer;
import oracle.jdeveloper.audit.analyzer.AuditContext;
import oracle.jdeveloper.audit.analyzer.Category;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.analyzer.Severity;
import oracle.jdeveloper.audit.analyzer.StyleCategory;
import oracle.jdeveloper.audit.analyzer.ViolationReport;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdeveloper.java.JavaManager;

public class UnusedAnalyzer
  extends Analyzer {
  /**
   * Registered once when the class loads; the same id is used to read and clear the usage flag on
   * tree nodes, and to store it through Uses.getBindingType.
   */
  private static final int BINDING_USAGE =
      BindingRegistry.register("audit-unused");
  /**
   * Method currently being walked; a reference whose target is this method is not counted as a
   * use, so a method that only calls itself stays unused.
   */
  private SourceMethod enclosingMethod;
  /**
   * Created in the workspace-level enter, so it must be set before any method is entered.
   */
  private AuditContext.Key METHOD_KEY;
  private static final Log LOG = new Log("unused");
  private Localizer LOCALIZER;
  private Category UNUSED;
  private Category HIGHLIGHTING;
  /**
   * Resolved once per project and may be null; the serialization exemption in report checks for
   * that before using it.
   */
  private JavaType JAVA_IO_SERIALIZABLE;
  private static final String MAIN_METHOD_SIGNATURE =
      "([Ljava/lang/String;)V";

  /**
   * Built lazily on the first report of a private method and shared by all instances; each entry
   * is a method name followed directly by its descriptor.
   */
  private static Set<String> SERIALIZABLE_METHOD_SIGNATURES;
  private Rule UNUSED_IMPORT;
  private Rule UNUSED_CLASS;
  private Rule UNUSED_INTERFACE;
  private Rule UNUSED_METHOD;
  private Rule UNUSED_CONSTRUCTOR;
  private Rule UNUSED_FIELD;
  private Rule UNUSED_VARIABLE;
  private Rule UNUSED_PARAMETER;
  private Rule METHOD_DEPRECATED;
  private Rule CONSTRUCTOR_DEPRECATED;
  private Rule FIELD_DEPRECATED;
  private Rule TYPE_DEPRECATED;
  private Rule INTERFACE;
  private Rule ABSTRACT_CLASS;
  private Rule CLASS;
  private Rule ANNOTATION;
  private Rule ANNOTATION_ELEMENT;
  private Rule INSTANCE_METHOD;
  private Rule STATIC_METHOD;
  private Rule INSTANCE_FIELD;
  private Rule STATIC_FIELD;
  private Rule CONSTRUCTOR;
  private Rule PARAMETER;
  private Rule VARIABLE;

  /**
   * Set on entering a source file and cleared on exit; processUsage compares targets against it,
   * so only uses inside the current file mark declarations.
   */
  private SourceFile file;
  /**
   * Per-file lists of tracked declarations, one for each unused rule; they exist only between
   * entering and exiting a file, so declaration visitors must run inside that span.
   */
  private List<SourceHasName> classes;
  private List<SourceHasName> interfaces;
  private List<SourceHasName> methods;
  private List<SourceHasName> constructors;
  private List<SourceHasName> fields;
  private List<SourceHasName> parameters;
  private List<SourceHasName> variables;

  /**
   * The inner rule classes read LOCALIZER and the categories in their constructors, so those three
   * are assigned before any rule is built.
   */
  private void initRules() {
    LOCALIZER = Localizer.instance(UnusedAnalyzerBundle.class);
    UNUSED = new Category("unused", LOCALIZER);
    HIGHLIGHTING = new Category("highlighting", LOCALIZER);

    UNUSED_IMPORT = new UnusedRule("unused-import",
                                   new RemoveUnusedImportTransform());
    UNUSED_CLASS =
        new UnusedRule("unused-class",
                       new RemoveUnusedTypeTransform(ReferenceTypeType.CLASS));
    UNUSED_INTERFACE =
        new UnusedRule("unused-interface",
                       new RemoveUnusedTypeTransform(ReferenceTypeType.INTERFACE));
    UNUSED_METHOD =
        new UnusedRule("unused-method", new RemoveUnusedMethodTransform());
    UNUSED_CONSTRUCTOR =
        new UnusedRule("unused-constructor",
                       new RemoveUnusedConstructorTransform());
    UNUSED_FIELD =
        new UnusedRule("unused-field",
                       new RemoveUnusedVariableTransform("remove-unused-field"));
    UNUSED_VARIABLE =
        new UnusedRule("unused-variable",
                       new RemoveUnusedVariableTransform("remove-unused-variable"));
    UNUSED_PARAMETER =
        new UnusedRule("unused-parameter", new RemoveUnusedParameterTransform());
    METHOD_DEPRECATED = new DeprecatedRule("method-deprecated");
    CONSTRUCTOR_DEPRECATED = new DeprecatedRule("constructor-deprecated");
    FIELD_DEPRECATED = new DeprecatedRule("field-deprecated");
    TYPE_DEPRECATED = new DeprecatedRule("type-deprecated");

    INTERFACE = new HighlightingRule(StyleCategory.INTERFACE);
    ABSTRACT_CLASS = new HighlightingRule(StyleCategory.ABSTRACT_CLASS);
    CLASS = new HighlightingRule(StyleCategory.CLASS);
    ANNOTATION = new HighlightingRule(StyleCategory.ANNOTATION);
    ANNOTATION_ELEMENT = new HighlightingRule(StyleCategory.ANNOTATION_ELEMENT);
    INSTANCE_METHOD = new HighlightingRule(StyleCategory.INSTANCE_METHOD);
    STATIC_METHOD = new HighlightingRule(StyleCategory.STATIC_METHOD);
    INSTANCE_FIELD = new HighlightingRule(StyleCategory.INSTANCE_FIELD);
    STATIC_FIELD = new HighlightingRule(StyleCategory.STATIC_FIELD);
    CONSTRUCTOR = new HighlightingRule(StyleCategory.CONSTRUCTOR);
    PARAMETER = new HighlightingRule(StyleCategory.PARAMETER);
    VARIABLE = new HighlightingRule(StyleCategory.VARIABLE);
  }

  /**
   * Each entry must already be built by initRules, which the constructor calls.
   */
  public Rule[] getRules() {
    return new Rule[] { UNUSED_IMPORT, UNUSED_CLASS, UNUSED_INTERFACE,
                        UNUSED_METHOD, UNUSED_CONSTRUCTOR, UNUSED_FIELD,
                        UNUSED_VARIABLE, UNUSED_PARAMETER, TYPE_DEPRECATED,
                        CONSTRUCTOR_DEPRECATED, METHOD_DEPRECATED,
                        FIELD_DEPRECATED, INTERFACE, ABSTRACT_CLASS, CLASS,
                        ANNOTATION, ANNOTATION_ELEMENT, INSTANCE_METHOD,
                        STATIC_METHOD, INSTANCE_FIELD, STATIC_FIELD,
                        CONSTRUCTOR, PARAMETER, VARIABLE };
  }

  /**
   * Runs at workspace level before any project or file, which is where the per-method attribute
   * key is obtained.
   */
  public void enter(AuditContext context, Workspaces construct) {
    METHOD_KEY = context.key("method");
  }

  public void enter(AuditContext context, Project project) {
    JavaManager javaManager = JavaManager.getJavaManager(project);
    JAVA_IO_SERIALIZABLE = javaManager.getClass("java.io.Serializable");
  }

  /**
   * Fresh lists for each file mean that tracked declarations and their reports never carry over
   * between files.
   */
  public void enter(AuditContext context, SourceFile construct) {
    file = construct;
    classes = new ArrayList<SourceHasName>();
    interfaces = new ArrayList<SourceHasName>();
    methods = new ArrayList<SourceHasName>();
    constructors = new ArrayList<SourceHasName>();
    fields = new ArrayList<SourceHasName>();
    parameters = new ArrayList<SourceHasName>();
    variables = new ArrayList<SourceHasName>();
  }

  /**
   * Reporting waits until the whole file is walked because a reference may come after the
   * declaration it uses. The fields are then nulled so nothing from this file is held.
   */
  public void exit(AuditContext context, SourceFile construct) {
    report(context, UNUSED_CLASS, classes);
    report(context, UNUSED_INTERFACE, interfaces);
    report(context, UNUSED_METHOD, methods);
    report(context, UNUSED_CONSTRUCTOR, constructors);
    report(context, UNUSED_FIELD, fields);
    report(context, UNUSED_VARIABLE, variables);
    report(context, UNUSED_PARAMETER, parameters);
    file = null;
    classes = null;
    interfaces = null;
    methods = null;
    constructors = null;
    fields = null;
    variables = null;
    parameters = null;
  }

  public void enter(AuditContext context, SourceImport construct) {
    if (isUnused(context, construct)) {
      ViolationReport report = context.report(UNUSED_IMPORT);
      report.addParameter("name", construct.getName());
    }
  }

  /**
   * An import the parser marks unused is unused at once, and any used static import is kept.
   * Otherwise the package part is taken: "java.util.*" and "java.util.List" both give "java.util",
   * and a name with no dot gives an empty string.
   */
  private boolean isUnused(AuditContext context, SourceImport construct) {
    if (!construct.isUsed())
      return true;
    if (construct.isStatic())
      return false;
    SourceFile file = construct.getOwningSourceFile();
    String name = construct.getName();
    if (name.endsWith(".*"))
      name = name.substring(0, name.length() - 2);
    else {
      int dot = name.lastIndexOf('.');
      if (dot < 0)
        name = "";
      else
        name = name.substring(0, dot);
    }
    // An import from the file's own package adds nothing, so it is reported even when it is used.
    String packageName = file.getPackageName();
    if (name.equals(packageName))
      return true;
    // A used import from any package other than java.lang is needed.
    if (!name.equals("java.lang"))
      return false;
    // A java.lang import is kept only when a same-named class resolves in the file's own package.
    // For example, in package p, importing java.lang.String is kept if p.String resolves. Imported
    // types that do not resolve are skipped.
    JavaManager manager =
      JavaManager.getJavaManager(context.getProject());
    Iterator i = construct.getImportedElements().iterator();
    String shadowName;
    while (i.hasNext()) {
      JavaType type = ((JavaHasType)i.next()).getResolvedType();
      if (type == null)
        continue;
      // In the default package the type name is looked up on its own.
      if (packageName.length() == 0)
        shadowName = type.getName();
      else
        shadowName = packageName + '.' + type.getName();
      if (manager.getClass(shadowName) != null) {
        return false;
      }
    }
    // No imported type has a same-named class in the file's package, so the java.lang import is
    // redundant.
    return true;
  }


  public void enter(AuditContext context, SourceAnnotation construct) {
    processHighlight(context, construct, construct.getNameElement());
  }

  public void enter(AuditContext context,
                    SourceAssignmentExpression construct) {
    // When the grandparent has symbol kind 1, the left-hand operand of the assignment is
    // highlighted with the annotation-element rule.
    if (construct.getParent().getParent().getSymbolKind() == 1)
      context.report(ANNOTATION_ELEMENT, construct.getFirstOperand());
  }

  @Food(value = 2)
  public void enter(AuditContext context, SourceClass construct) {
    // Only private, non-anonymous types that are exported or are member classes become candidates;
    // every type still gets a highlight.
    if (construct.isPrivate() && !construct.isAnonymous() &&
        (construct.isExported() || construct.isMemberClass())) {
      if (construct.isInterface())
        processDeclaration(construct, interfaces);
      else
        processDeclaration(construct, classes);
    }
    processClassHighlight(context, construct, construct.getNameElement());
  }

  public void enter(AuditContext context, SourceMethod construct) {
    // The previous enclosing method is stored in the context before it is replaced, so that exit
    // can restore it when a nested method, such as one in a local or anonymous class, finishes.
    context.setAttribute(METHOD_KEY, enclosingMethod);
    enclosingMethod = construct;
    // Only private methods and constructors are tracked as candidates; every method is
    // highlighted.
    if (construct.isPrivate()) {
      if (construct.isConstructor()) {
        processDeclaration(construct, constructors);
      } else
        processDeclaration(construct, methods);
    }
    processMethodHighlight(context, construct, construct.getNameElement());
  }

  public void exit(AuditContext context, SourceMethod construct) {
    enclosingMethod = (SourceMethod)context.getAttribute(METHOD_KEY);
  }

  public void enter(AuditContext context, SourceFieldVariable construct) {
    // Only private fields are tracked, but all fields are highlighted.
    if (construct.isPrivate())
      processDeclaration(construct, fields);
    processHighlight(context, construct, construct.getNameElement());
  }

  public void enter(AuditContext context, SourceFormalParameter construct) {
    SourceElement parent = construct.getParent();
    // A parameter is tracked only when its parent has kind 12 and its grandparent has kind 6 or
    // 19; under kind 19 the grandparent is cast to SourceMethod. All other parameters fall through
    // to the highlight at the end.
    switch (parent.getSymbolKind()) {
    case 12:
      parent = parent.getParent();
      switch ((parent).getSymbolKind()) {
      case 6:
        processDeclaration(construct, parameters);
        processHighlight(context, construct, construct.getNameElement());
        return;
      case 19:
        // Only methods with a body are tracked.
        if (((SourceMethod)parent).getBlock() != null) {
          processDeclaration(construct, parameters);
        }
        processHighlight(context, construct, construct.getNameElement());
        return;
      }
    }
    processHighlight(context, construct, construct.getNameElement());
  }

  public void enter(AuditContext context, SourceLocalVariable construct) {
    SourceElement parent = construct.getParent();
    // Only local variables whose parent has kind 18 are tracked; every local variable is
    // highlighted.
    switch (parent.getSymbolKind()) {
    case 18:
      processDeclaration(construct, variables);
      break;
    }
    processHighlight(context, construct, construct.getNameElement());
  }

  /**
   * Each reference visitor resolves its target, records the use and applies the highlight; a
   * target that does not resolve is null and both calls ignore it.
   */
  public void enter(AuditContext context, SourceTypeReference construct) {
    JavaType type = construct.getResolvedType();
    processUsage(context, type, construct);
    processClassHighlight(context, type, construct.getNameElement());
  }

  public void enter(AuditContext context, SourceMethodCallExpression expression) {
    JavaMethod method = expression.getResolvedMethod();
    processUsage(context, method, expression);
    processMethodHighlight(context, method, expression.getNameElement());
  }

  public void enter(AuditContext context, SourceNewClassExpression expression) {
    JavaMethod constructor = expression.getResolvedMethod();
    processUsage(context, constructor, expression);
    // The highlight goes on the name of the instantiated type but uses the rule chosen for the
    // constructor.
    processMethodHighlight(context, constructor,
                           expression.getSourceType().getNameElement());
  }

  public void enter(AuditContext context, SourceSimpleNameExpression expression) {
    JavaHasType declaration = expression.getResolvedObject();
    processUsage(context, declaration, expression);
    processHighlight(context, declaration, expression.getNameElement());
  }

  public void enter(AuditContext context,
                    SourceDotExpression expression) {
    JavaHasType declaration = expression.getResolvedObject();
    processUsage(context, declaration, expression);
    processHighlight(context, declaration, expression.getNameElement());
  }

  /**
   * Picks the highlighting rule from the declaration's classification. Classes and methods go
   * through the more specific helpers, and fields are split by their static modifier. A
   * classification with no case produces no report.
   */
  private void processHighlight(AuditContext context, JavaHasType declaration,
                                SourceName name) {
    if (declaration == null || name == null)
      return;
    switch (JavaHelper.getClassification(declaration)) {
    case ANNOTATION:
      context.report(ANNOTATION, name);
      break;
    case CLASS:
      processClassHighlight(context, (JavaType)declaration, name);
      break;
    case METHOD:
      processMethodHighlight(context, (JavaMethod)declaration, name);
      break;
    case FIELD:
      JavaMember variable = (JavaMember)declaration;
      if (variable.isStatic())
        context.report(STATIC_FIELD, name);
      else
        context.report(INSTANCE_FIELD, name);
      break;
    case PARAMETER:
      context.report(PARAMETER, name);
      break;
    case VARIABLE:
      context.report(VARIABLE, name);
      break;
    }
  }

  private void processClassHighlight(AuditContext context, JavaType type,
                                     SourceName name) {
    if (type == null || name == null)
      return;
    Rule rule;
    if (type.isAnnotation())
      rule = ANNOTATION;
    else if (type.isInterface())
      rule = INTERFACE;
    else if (type.isAbstract())
      rule = ABSTRACT_CLASS;
    else
      rule = CLASS;
    // For a qualified name only the last segment is highlighted. Example: "java.util.List"
    // spanning offsets 100 to 114 has its last dot at 9, so the range starts at 100 + 9 + 1 = 110
    // and has length 114 - 110 = 4.
    int dot = name.getText().lastIndexOf('.');
    if (dot < 0)
      context.report(rule, name);
    else {
      int offset = name.getStartOffset() + dot + 1;
      int length = name.getEndOffset() - offset;
      ModelAdapter model = context.getModelAdapter();
      Location location = model.getLocation(offset, length);
      context.report(rule, location);
    }
  }

  private void processMethodHighlight(AuditContext context, JavaMethod method,
                                      SourceName name) {
    if (method == null || name == null)
      return;
    // Constructors are tested before the static check, so a constructor always gets the
    // constructor rule.
    if (method.isConstructor())
      context.report(CONSTRUCTOR, name);
    else if (method.isStatic())
      context.report(STATIC_METHOD, name);
    else
      context.report(INSTANCE_METHOD, name);
  }

  public void enter(AuditContext context,
                    SourceArrayAccessExpression expression) {
    // Array access only records a use; it adds no highlight.
    JavaHasType declaration = expression.getResolvedObject();
    processUsage(context, declaration, expression);
  }

  /**
   * Gives the declaration a not-used binding unless it already has one, then tracks it. An
   * existing binding is kept because a reference met earlier in the walk, such as a call to a
   * method declared further down, has already marked it used.
   */
  private void processDeclaration(SourceHasName construct,
                                  List<SourceHasName> list) {
    LOG.trace("tracking {0}", construct);
    Uses uses = (Uses)construct.getBinding(BINDING_USAGE);
    LOG.trace("tracking {0}, {1}", construct, uses);
    if (uses == null) {
      // setBinding stores the object under its own binding type, which Uses reports as
      // BINDING_USAGE.
      construct.setBinding(new Uses(false));
    }
    list.add(construct);
  }

  private void processUsage(AuditContext context, JavaHasType declaration,
                            SourceElement reference) {
    if (declaration == null)
      return;
    // Only targets declared in the current file, other than the enclosing method, are marked; the
    // new binding replaces any not-used one set at declaration.
    if (declaration.isSourceElement()) {
      SourceElement element = declaration.getSourceElement();
      if (element.getOwningSourceFile() == file &&
          element != enclosingMethod) {
        LOG.trace("found usage of {0}", declaration);
        element.setBinding(new Uses(true));
      }
    }
    // Deprecation is reported wherever the target is declared. The reference's symbol kind picks
    // the rule and the name's source. Kind 55 reads the reference's source type, while kinds 53,
    // 27, 49 and 57 read its own name element. For any other kind, report stays null and nothing
    // more is done.
    if (declaration.isDeprecated()) {
      ViolationReport report = null;
      switch (reference.getSymbolKind()) {
      case 55:
        report = context.report(CONSTRUCTOR_DEPRECATED);
        report.addParameter("name",
                            ((SourceHasType)reference).getSourceType().getName());
        report.setFocus(((SourceHasType)reference).getSourceType());
        break;
      case 53:
        report = context.report(METHOD_DEPRECATED);
        report.addParameter("name", ((SourceHasName)reference).getName());
        report.setFocus(((SourceHasName)reference).getNameElement());
        break;
      case 27:
        report = context.report(TYPE_DEPRECATED);
        report.addParameter("name", ((SourceHasName)reference).getName());
        report.setFocus(((SourceHasName)reference).getNameElement());
        break;
      case 49:
      case 57:
        report = context.report(FIELD_DEPRECATED);
        report.addParameter("name", ((SourceHasName)reference).getName());
        report.setFocus(((SourceHasName)reference).getNameElement());
        break;
      }
      // If the deprecated target has a doc comment with an @deprecated tag, the first sentence of
      // that tag's text becomes the description, and the report switches to its description
      // variation.
      if (report != null) {
        SourceElement element = declaration.getSourceElement();
        if (element != null && element instanceof SourceMember) {
          SourceDocComment comment =
              ((SourceMember)element).getDocComment();
          if (comment != null) {
            Collection tags = comment.findTags("@deprecated");
            if (!tags.isEmpty()) {
              SourceDocTag tag = (SourceDocTag)tags.iterator().next();
              String description = tag.getArgumentText().trim();
              if (description.length() > 0) {
                report.setVariation("description");
                // Example: "Use bar instead. Will be removed." gives begin 0 and an end at the
                // start of "Will", so the parameter is "Use bar instead. ". If no boundary
                // follows, the whole text is used.
                BreakIterator iterator =
                  BreakIterator.getSentenceInstance();
                iterator.setText(description);
                int begin = iterator.first();
                int end = iterator.next();
                if (end == BreakIterator.DONE) {
                  end = description.length();
                }
                report.addParameter("description",
                                    description.substring(begin, end));
              }
            }
          }
        }
      }
    }
  }

  /**
   * Every binding is read and then cleared, so the nodes carry no usage flag into a later audit.
   * An entry marked used is skipped; an unused one is reported unless one of the exemptions for
   * its list applies.
   */
  private void report(AuditContext context, Rule rule, List list) {
    for (int i = 0; i < list.size(); i++) {
      SourceHasName declaration = (SourceHasName)list.get(i);
      Uses uses = (Uses)declaration.getBinding(BINDING_USAGE);
      declaration.clearBinding(BINDING_USAGE);
      LOG.trace("{0} {1}", declaration, uses);
      if (!uses.isUsed()) {
        // A lone private no-argument constructor is exempt when every other member of its class is
        // static, which includes a class with no other members.
        if (list == constructors) {
          SourceMethod constructor = (SourceMethod)declaration;
          SourceClass type = constructor.getEnclosingClass();
          if (type.getSourceConstructors().size() == 1 &&
              constructor.getSourceParameters().isEmpty()) {
            boolean allStatic = true;
            Iterator j = type.getSourceMembers().iterator();
            while (j.hasNext()) {
              SourceMember member = (SourceMember)j.next();
              if (member == constructor)
                continue;
              // The flag follows the last member checked, and the loop stops at the first
              // non-static member.
              allStatic = Modifier.isStatic(member.getModifiers());
              if (!allStatic)
                break;
            }
            if (allStatic)
              continue;
          }
        } else if (list == methods) {
          if (SERIALIZABLE_METHOD_SIGNATURES == null) {
            SERIALIZABLE_METHOD_SIGNATURES = new HashSet<String>();
            SERIALIZABLE_METHOD_SIGNATURES.add("readResolve()Ljava/lang/Object;");
            SERIALIZABLE_METHOD_SIGNATURES.add("writeReplace()Ljava/lang/Object;");
            SERIALIZABLE_METHOD_SIGNATURES.add("readObject(Ljava/io/ObjectInputStream;)V");
            SERIALIZABLE_METHOD_SIGNATURES.add("writeObject(Ljava/io/ObjectOutputStream;)V");
          }
          SourceMethod method = (SourceMethod)declaration;
          // The key is the name joined to the descriptor, for example "readObject" +
          // "(Ljava/io/ObjectInputStream;)V".
          if (SERIALIZABLE_METHOD_SIGNATURES.contains(method.getName() +
                                                      method.getSignature())) {
            SourceClass type = method.getEnclosingClass();
            // An unused serialization method of a class assignable to java.io.Serializable is
            // never reported. When the type could not be resolved for the project, nothing is
            // skipped here.
            if (JAVA_IO_SERIALIZABLE != null &&
                JAVA_IO_SERIALIZABLE.isAssignableFrom(type)) {
              continue;
            }
          }
        } else if (list == fields) {
          SourceFieldVariable field = (SourceFieldVariable)declaration;
          int modifiers = field.getModifiers();
          SourceTypeReference type = field.getSourceType();
          // A field named serialVersionUID that is static, final and declared as long is exempt.
          if ("serialVersionUID".equals(field.getName()) &&
              Modifier.isStatic(modifiers) & Modifier.isFinal(modifiers) &&
              type != null && "long".equals(type.getName())) {
            continue;
          }
        } else if (list == parameters) {
          // The parameter's grandparent is treated as its method. Parameters are exempt when that
          // method's descriptor takes one String array and returns void, or when
          // getOverriddenMethods returns a non-empty collection.
          SourceVariable parameter = (SourceVariable)declaration;
          SourceMethod method =
              (SourceMethod)parameter.getParent().getParent();
          String signature = method.getSignature();
          if (MAIN_METHOD_SIGNATURE.equals(signature))
            continue;
          Collection overriddenMethods = method.getOverriddenMethods();
          LOG.trace("overridden methods {0}", overriddenMethods);
          boolean overridden = !overriddenMethods.isEmpty();
          LOG.trace("{1} overridden {0}", overridden, declaration);
          if (overridden)
            continue;
        }
        LOG.trace("reporting {0} unused", declaration);
        // The location covers the whole declaration, while the focus is set to its name.
        ModelAdapter model = context.getModelAdapter();
        Location location = model.getLocation(declaration);
        ViolationReport report = context.report(rule, location);
        report.addParameter("name", declaration.getName());
        report.setFocus(declaration.getNameElement());
      }
    }
  }

  /**
   * Every unused rule is a warning in the unused category, carries exactly one removal transform
   * and uses the unused style.
   */
  private class UnusedRule
    extends Rule {
    public UnusedRule(String name, Transform transform) {
      super(name, UNUSED, Severity.WARNING, LOCALIZER,
            new Transform[] { transform }, null);
      setStyle(StyleCategory.UNUSED);
    }
  }

  /**
   * Deprecation rules take a description parameter and are warnings in the unused category with no
   * transform; they are switched on explicitly.
   */
  private class DeprecatedRule
    extends Rule {
    public DeprecatedRule(String name) {
      super(name, new String[] { "description" }, UNUSED, Severity.WARNING,
            LOCALIZER, null, null);
      setStyle(StyleCategory.DEPRECATED);
      setEnabled(true);
    }
  }

  /**
   * Highlighting rules are named after their style and have assist severity in the highlighting
   * category.
   */
  private class HighlightingRule
    extends Rule {
    public HighlightingRule(StyleCategory style) {
      super(style.toString(), HIGHLIGHTING, Severity.ASSIST, LOCALIZER, null,
            null);
      setStyle(style);
    }
  }

  /**
   * Rules are built here so that getRules can return them before any audit begins.
   */
  public UnusedAnalyzer() {
    initRules();
  }

  public @interface Food {
    public int value() default 1;
  }

  /**
   * Usage flag stored on tree nodes; because getBindingType returns BINDING_USAGE, setBinding
   * stores it where getBinding(BINDING_USAGE) finds it.
   */
  public class Uses
    implements NodeBinding {

    private boolean used;

    public Uses(boolean used) {
      this.used = used;
    }

    public void setUsed(boolean used) {
      this.used = used;
    }

    public boolean isUsed() {
      return used;
    }

    public int getBindingType() {
      return BINDING_USAGE;
    }

    /**
     * Shown in the trace messages that print a declaration together with its binding.
     */
    public String toString() {
      return used ? "used" : "not used";
    }
  }
}
