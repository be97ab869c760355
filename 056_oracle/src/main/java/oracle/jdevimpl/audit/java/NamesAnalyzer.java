/*
 * Checks Java identifiers against naming rules in exit methods for classes, methods, fields,
 * formal parameters and local variables. Each exit method picks the NameRule for its kind of
 * construct and calls verify, which decides whether there is a violation and reports it. Methods
 * also get a separate check for sharing their owning class's name. The constructor calls
 * initialize to build the category and the eight rules, and getRules returns them in a fixed
 * order.
 */
package oracle.jdevimpl.audit.java;

import java.lang.reflect.Modifier;

import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceFormalParameter;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.jdeveloper.audit.analyzer.Analyzer;
import oracle.jdeveloper.audit.analyzer.AuditContext;
import oracle.jdeveloper.audit.analyzer.Category;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.analyzer.Severity;
import oracle.jdeveloper.audit.analyzer.ViolationReport;
import oracle.jdeveloper.audit.service.Localizer;

/** Java names analyzer.
 */
public class NamesAnalyzer
extends Analyzer
{
  private void initialize()
  {
    LOCALIZER = Localizer.instance(NamesAnalyzerBundle.class);
    NAMES = new Category("names", LOCALIZER);
    // This check is a plain Rule at WARNING severity, while each NameRule below gets ADVISORY from
    // its own constructor.
    CONSTRUCTOR_METHOD_NAME =
        new Rule("constructor-method-name", NAMES, Severity.WARNING, LOCALIZER);
    // Constants must be all uppercase, classes and interfaces must start uppercase, and fields,
    // methods, parameters and variables must start lowercase.
    CONSTANT_NAME =
        new NameRule("unconventional-constant-name", NAMES, NameRule.UPPERCASED, LOCALIZER);
    CLASS_NAME =
        new NameRule("unconventional-class-name", NAMES, NameRule.CAPITALIZED, LOCALIZER);
    INTERFACE_NAME =
        new NameRule("unconventional-interface-name", NAMES, NameRule.CAPITALIZED, LOCALIZER);
    FIELD_NAME =
        new NameRule("unconventional-field-name", NAMES, NameRule.UNCAPITALIZED, LOCALIZER);
    METHOD_NAME =
        new NameRule("unconventional-method-name", NAMES, NameRule.UNCAPITALIZED, LOCALIZER);
    PARAMETER_NAME =
        new NameRule("unconventional-parameter-name", NAMES, NameRule.UNCAPITALIZED, LOCALIZER);
    VARIABLE_NAME =
        new NameRule("unconventional-variable-name", NAMES, NameRule.UNCAPITALIZED, LOCALIZER);
  }

  public Rule[] getRules()
  {
    return new Rule[]
      {
        CONSTRUCTOR_METHOD_NAME,
        CONSTANT_NAME,
        CLASS_NAME,
        INTERFACE_NAME,
        FIELD_NAME,
        METHOD_NAME,
        PARAMETER_NAME,
        VARIABLE_NAME
      };
  }

  public void exit(final AuditContext context, final SourceClass construct)
  {
    String className = construct.getName();
    if(construct.isInterface())
      INTERFACE_NAME.verify(context, className);
    else
    {
      // Anonymous classes are not checked at all.
      if(!construct.isAnonymous())
        CLASS_NAME.verify(context, className);
    }
  }

  public void exit(final AuditContext context, final SourceMethod construct)
  {
    // Constructors carry the class name, so they skip both method checks.
    if(construct.isConstructor())
      return;

    String methodName = construct.getName();

    String className = construct.getOwningClass().getName();
    // E.g. method Foo in class Foo is reported here, and METHOD_NAME below reports it too, because
    // under the standard convention its leading uppercase F fails UNCAPITALIZED.
    if(className.equals(methodName))
    {
      ViolationReport report = context.report(CONSTRUCTOR_METHOD_NAME);
      report.addParameter("name", methodName);
    }

    METHOD_NAME.verify(context, methodName);
  }

  public void exit(final AuditContext context, final SourceFieldVariable construct)
  {
    String fieldName = construct.getName();
    // Any final field, static or not, is checked as a constant, e.g. "final int count" fails
    // UPPERCASED; serialVersionUID is exempt.
    if(Modifier.isFinal(construct.getModifiers()))
    {
      if(!"serialVersionUID".equals(fieldName))
        CONSTANT_NAME.verify(context, fieldName);
    }
    else
      FIELD_NAME.verify(context, fieldName);
  }

  public void exit(final AuditContext context, final SourceFormalParameter construct)
  {
    String parameterName = construct.getName();
    PARAMETER_NAME.verify(context, parameterName);
  }

  public void exit(final AuditContext context, final SourceLocalVariable construct)
  {
    String variableName = construct.getName();
    VARIABLE_NAME.verify(context, variableName);
  }

  public NamesAnalyzer()
  {
    initialize();
  }

  /**
   * Despite their constant-style names these are instance fields, so each analyzer builds its own
   * rule objects.
   */
  private Localizer LOCALIZER;

  private Category NAMES;

  private Rule CONSTRUCTOR_METHOD_NAME;

  private NameRule CONSTANT_NAME;
  private NameRule CLASS_NAME; 
  private NameRule INTERFACE_NAME; 
  private NameRule FIELD_NAME;
  private NameRule METHOD_NAME;
  private NameRule PARAMETER_NAME;
  private NameRule VARIABLE_NAME;
}
