/*
 * Audits Java source for a handful of common library misuses and reports them as warnings, or as
 * an advisory for a missing toString. The enter and exit overloads are callbacks for workspaces,
 * projects, classes, methods, constructor calls, method calls and simple statements.
 * enter(Workspaces) must run first, since it creates the context keys every later callback reads
 * or writes. enter(Project) resolves the library types the checks compare against, and disables
 * the analyzer when any of them cannot be found. Method entries record equals, hashCode, toString
 * and finalize declarations for exit(SourceClass) to judge, while constructor, forName and
 * null-return checks report at once on exit.
 */
package oracle.jdevimpl.audit.java;

import java.util.HashMap;
import java.util.Map;

import oracle.ide.model.Project;
import oracle.ide.model.Workspaces;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceNewClassExpression;
import oracle.javatools.parser.java.v2.model.statement.SourceSimpleStatement;
import oracle.jdeveloper.audit.analyzer.Analyzer;
import oracle.jdeveloper.audit.analyzer.AuditContext;
import oracle.jdeveloper.audit.analyzer.Category;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.analyzer.Severity;
import oracle.jdeveloper.audit.analyzer.ViolationReport;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.java.JavaManager;

/**
 * Analyzer for common Java APIs usage.
 *
 */
public class APIAnalyzer extends Analyzer {
  
  /**
   * Looks up category and rule texts in APIAnalyzerBundle; set once by initRules.
   */
  private Localizer LOCALIZER;
  
  private Category API;
  
  /**
   * Each rule id, such as equals-without-hashcode, matches the rule.<id>.* keys in
   * APIAnalyzerBundle.
   */
  private Rule EQUALS_WITHOUT_HASHCODE;
  private Rule HASHCODE_WITHOUT_EQUALS;
  private Rule BOOLEAN_CONSTRUCTOR;
  private Rule STRING_CONSTRUCTOR;
  private Rule CLASSIC_FORNAME;
  private Rule NO_TOSTRING;
  private Rule FINALIZER;
  private Rule NULL_ARRAY_RETURN;
  private Rule NULL_COLLECTION_RETURN;
  private Rule NULL_MAP_RETURN;
  
  /**
   * Context keys, null until enter(Workspaces) runs; every later callback depends on them.
   */
  private AuditContext.Key ENCLOSING_METHOD_KEY;
  private AuditContext.Key EQUALS_KEY;
  private AuditContext.Key HASHCODE_KEY;
  private AuditContext.Key TOSTRING_KEY;
  private AuditContext.Key FINALIZE_KEY;
  
  /**
   * Resolved per project in enter(Project); the exit checks use these without null checks.
   */
  private JavaType JAVA_LANG_CLASS;
  private JavaType JAVA_LANG_BOOLEAN;
  private JavaType JAVA_LANG_STRING;
  private JavaType JAVA_UTIL_COLLECTION;
  private JavaType JAVA_UTIL_MAP;
  
  /**
   * Maps a method name plus its JVM descriptor to the context key that records that method; built
   * on the first method entered, by which time the keys exist.
   */
  private Map objectMethods;

  /**
   * Runs from the constructor, so getRules has its rules before any enter call; every rule is a
   * warning except NO_TOSTRING, which is an advisory.
   */
  private void initRules() {
  LOCALIZER = Localizer.instance(APIAnalyzerBundle.class);


      API = new Category("api", LOCALIZER);
      
      EQUALS_WITHOUT_HASHCODE = new Rule("equals-without-hashcode",
                                         API,
                                         Severity.WARNING,
                                         LOCALIZER);
      
      HASHCODE_WITHOUT_EQUALS = new Rule("hashcode-without-equals",
                                         API,
                                         Severity.WARNING,
                                         LOCALIZER);
      
      BOOLEAN_CONSTRUCTOR = new Rule("boolean-constructor",
                                     API,
                                     Severity.WARNING,
                                     LOCALIZER);
      
      STRING_CONSTRUCTOR = new Rule("string-constructor",
                                     API,
                                     Severity.WARNING,
                                     LOCALIZER);

      CLASSIC_FORNAME = new Rule("classic-forname",
                                 API,
                                 Severity.WARNING,
                                 LOCALIZER);
      
      NO_TOSTRING = new Rule("no-tostring",
                             API,
                             Severity.ADVISORY,
                             LOCALIZER);
      
      FINALIZER = new Rule("finalizer",
                           API,
                           Severity.WARNING,
                           LOCALIZER);
      
      NULL_ARRAY_RETURN = new Rule("null-array-return",
                                   API,
                                   Severity.WARNING,
                                   LOCALIZER);
      
      NULL_COLLECTION_RETURN = new Rule("null-collection-return",
                                        API,
                                        Severity.WARNING,
                                        LOCALIZER);
      
      NULL_MAP_RETURN = new Rule("null-map-return",
                                 API,
                                 Severity.WARNING,
                                 LOCALIZER);
  }

  /**
   * Lists all ten rules in a new array on each call.
   */
  public Rule[] getRules() {
    return new Rule[] {
      EQUALS_WITHOUT_HASHCODE,
      HASHCODE_WITHOUT_EQUALS,
      BOOLEAN_CONSTRUCTOR,
      STRING_CONSTRUCTOR,
      CLASSIC_FORNAME,
      NO_TOSTRING,
      FINALIZER,
      NULL_ARRAY_RETURN,
      NULL_COLLECTION_RETURN,
      NULL_MAP_RETURN
    };
  }
  
  public void enter(AuditContext ctx, Workspaces workspaces) {
    ENCLOSING_METHOD_KEY = ctx.key("enclosing-method");
    EQUALS_KEY = ctx.key("equals");
    HASHCODE_KEY = ctx.key("hashcode");
    TOSTRING_KEY = ctx.key("tostring");
    FINALIZE_KEY = ctx.key("finalize");
  }
  
  /**
   * The exit checks call equals and isAssignableFrom on these types unguarded, so a project
   * lacking any of them turns the analyzer off instead.
   */
  public void enter(AuditContext ctx, Project project) {
    JavaManager mgr = JavaManager.getJavaManager(project);
    JAVA_LANG_CLASS = mgr.getClass("java.lang.Class");
    JAVA_LANG_BOOLEAN = mgr.getClass("java.lang.Boolean");
    JAVA_LANG_STRING = mgr.getClass("java.lang.String");
    JAVA_UTIL_COLLECTION = mgr.getClass("java.util.Collection");
    JAVA_UTIL_MAP = mgr.getClass("java.util.Map");
    if (JAVA_LANG_CLASS == null ||
        JAVA_LANG_BOOLEAN == null ||
        JAVA_LANG_STRING == null ||
        JAVA_UTIL_COLLECTION == null ||
        JAVA_UTIL_MAP == null) {
      setEnabled(false);
    }
  }
  
  /**
   * Clears the four method flags so exit(SourceClass) only sees methods found while this class was
   * entered.
   */
  public void enter(AuditContext ctx, SourceClass cls) {
    ctx.setAttribute(EQUALS_KEY, null);
    ctx.setAttribute(HASHCODE_KEY, null);
    ctx.setAttribute(TOSTRING_KEY, null);
    ctx.setAttribute(FINALIZE_KEY, null);
  }
  
  public void enter(AuditContext ctx, SourceMethod method) {
    // Return-statement checks read this to get the return type of the method they sit in.
    ctx.setAttribute(ENCLOSING_METHOD_KEY, method);
    if (objectMethods == null) {
      objectMethods = new HashMap();
      objectMethods.put("equals(Ljava/lang/Object;)Z", EQUALS_KEY);
      objectMethods.put("hashCode()I", HASHCODE_KEY);
      objectMethods.put("toString()Ljava/lang/String;", TOSTRING_KEY);
      objectMethods.put("finalize()V", FINALIZE_KEY);
    }
    // For example, equals(Object) gives equals(Ljava/lang/Object;)Z and is recorded, while an
    // overload equals(String) gives equals(Ljava/lang/String;)Z and is ignored.
    String sig = method.getName() + method.getDescriptor();
    AuditContext.Key key = (AuditContext.Key) objectMethods.get(sig);
    if (key != null) {
      // The flag goes two context levels above the method's own, so exit(SourceClass) finds it
      // only if that level is the class's context; the method itself is stored so a report can
      // point at it.
      ctx.getEnclosingContext().getEnclosingContext().setAttribute(key, method);
    }
  }
  
  public void exit(AuditContext ctx, SourceClass cls) {
    SourceMethod equals = (SourceMethod) ctx.getAttribute(EQUALS_KEY);
    SourceMethod hashcode = (SourceMethod) ctx.getAttribute(HASHCODE_KEY);
    // A lone equals is reported at equals, and a lone hashCode at hashCode, each focused on the
    // method name; both or neither report nothing.
    if (equals == null && hashcode != null) {
      ViolationReport report =ctx.report(HASHCODE_WITHOUT_EQUALS, hashcode); 
      report.setFocus(hashcode.getNameElement());
    } else if (equals != null && hashcode == null) {
      ViolationReport report = ctx.report(EQUALS_WITHOUT_HASHCODE, equals); 
      report.setFocus(equals.getNameElement());
    }
    // Only exported classes that are not interfaces and declare no toString() are flagged; an
    // inherited toString does not count.
    if (ctx.getAttribute(TOSTRING_KEY) == null &&
      !cls.isInterface() &&
      cls.isExported()) {
      ViolationReport report = ctx.report(NO_TOSTRING);
      report.addParameter("name", cls.getName());
      report.setFocus(cls.getNameElement());
    }
  }
  
  public void exit(AuditContext ctx, SourceNewClassExpression expr) {
    JavaMethod method = expr.getResolvedMethod();
    if (method != null) {
      JavaClass owner = method.getOwningClass();
      // Only Boolean(boolean), descriptor (Z)V, is flagged; Boolean(String) is not.
      if (JAVA_LANG_BOOLEAN.equals(owner)) {
        if ("(Z)V".equals(method.getDescriptor())) {
          ctx.report(BOOLEAN_CONSTRUCTOR);
        }
      } else if (JAVA_LANG_STRING.equals(owner)) { 
        // new String() and new String(String) are flagged; other String constructors, such as
        // String(char[]), are not.
        String desc = method.getDescriptor();
        if ("()V".equals(desc)) {
          ctx.report(STRING_CONSTRUCTOR);             
        } else if ("(Ljava/lang/String;)V".equals(desc)) {
          ctx.report(STRING_CONSTRUCTOR);             
        }
      }
    }
  }
  
  public void exit(AuditContext ctx, SourceMethodCallExpression expr) {
    // Checking the name first avoids resolving every call; only the one-argument Class.forName
    // matches this descriptor, so the three-argument form with a class loader passes.
    if ("forName".equals(expr.getName())) {
      JavaMethod method = expr.getResolvedMethod();
      if (method != null &&
          JAVA_LANG_CLASS.equals(method.getOwningClass()) &&
          "(Ljava/lang/String;)Ljava/lang/Class;".equals(method.getDescriptor())) {
        ctx.report(CLASSIC_FORNAME);
      }
    }
  }
  
  public void exit(AuditContext ctx, SourceSimpleStatement stmt) {
    // only return statements are checked
    if (stmt.getStatementToken() != 129) return;
    SourceExpression expr = stmt.getExpression();
    SourceMethod enclosingMethod = (SourceMethod)
      ctx.getAttribute(ENCLOSING_METHOD_KEY);
    // The expression's text must be exactly null, so returning a variable that holds null is not
    // caught.
    if (expr != null &&
        enclosingMethod != null && 
        expr.getSymbolKind() == 52 &&
        "null".equals(ctx.getText(expr))) {
      JavaType type = enclosingMethod.getResolvedType();
      if (type != null) {
        // Tested in order: arrays first, then anything assignable to Collection such as List, then
        // to Map such as HashMap; other return types report nothing.
        if (type.isArray()) {
          ViolationReport report =ctx.report(NULL_ARRAY_RETURN); 
          report.addParameter(null, enclosingMethod.getName());
        } else if (JAVA_UTIL_COLLECTION.isAssignableFrom(type)) {
          ViolationReport report =ctx.report(NULL_COLLECTION_RETURN); 
          report.addParameter(null, enclosingMethod.getName());
        } else if (JAVA_UTIL_MAP.isAssignableFrom(type)) {
          ViolationReport report =ctx.report(NULL_MAP_RETURN); 
          report.addParameter(null, enclosingMethod.getName());
        }
      }
    }
  }


  /**
   * Rules exist from construction, but the keys and types exist only after the enter calls.
   */
  public APIAnalyzer() {
    super();
    initRules();
  }
}
