package oracle.jdevimpl.audit.java;

import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceImport;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.expression.SourceAssignmentExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceNewClassExpression;
import oracle.javatools.parser.java.v2.model.statement.SourceConditionalStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceElseClause;
import oracle.javatools.parser.java.v2.model.statement.SourceForStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceIfStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceStatement;
import oracle.jdeveloper.audit.analyzer.Analyzer;
import oracle.jdeveloper.audit.analyzer.Assist;
import oracle.jdeveloper.audit.analyzer.AuditContext;
import oracle.jdeveloper.audit.analyzer.Category;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.analyzer.StyleCategory;
import oracle.jdeveloper.audit.analyzer.ViolationReport;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;

/**
 * Analyzer to find refactorings, corrections, etc. for java.
 */
public class AssistAnalyzer extends Analyzer
{
  private Localizer LOCALIZER;
  
  /**
   * The root category for all assists.
   */
  public Category ASSISTS;

  /**
   * Rule to identify local variable declarations that have an initializer.
   */
  public Rule LOCAL_VARIABLE_ASSIST;
  
  /**
   * Rule to identify if-then-else statements that can be inverted.
   */
  public Rule IF_ASSIST;

  /**
   * Rule to identify for statements that can be converted to a
   * "for(x : y)" in Java 5+.
   */
  public Rule FOR_ASSIST;

  /**
   * Rule to identify constructor expressions that can be converted
   * to autoboxed primitives (Java 5+).
   */
  public Rule CTOR_EXPRESSION_ASSIST;

  /**
   * Rule to identify expressions that have constant values.
   */
  public Rule CONSTANT_EXPRESSION_ASSIST;

  /**
   * Rule to find expressions that can be toggled between true and false.
   */
  public Rule BOOLEAN_EXPRESSION_ASSIST;

  /**
   * Rule whose transform organizes the imports.
   */
  public Rule IMPORT_ASSIST;

  /**
   * Initializes the rule settings.  Called from the constructor.
   */
  private void initializeRules() {
    LOCALIZER = Localizer.instance(AssistAnalyzerBundle.class);
    // The category must exist before the assists below, because each one is created under it.
    ASSISTS = new Category("assists", LOCALIZER);
    LOCAL_VARIABLE_ASSIST = new Assist("local-variable-assist",
                                       ASSISTS, LOCALIZER,
                                       new Transform[] {new ExtractInitializerTransform()});
    IF_ASSIST = new Assist("if-assist",
                           ASSISTS, LOCALIZER,
                           new Transform[] {new InvertIfTransform()});
    FOR_ASSIST = new Assist("for-assist",
                            ASSISTS, LOCALIZER,
                            new Transform[] {new ConvertForTransform()});
    CTOR_EXPRESSION_ASSIST =
      new Assist("ctor-assist",
                 ASSISTS, LOCALIZER,
                 new Transform[] {new AutoboxTransform()});
    // This assist has no transforms; it only reports the computed value.
    CONSTANT_EXPRESSION_ASSIST =
      new Assist("constant-expression-assist",
                 ASSISTS, LOCALIZER,
                 null);
    BOOLEAN_EXPRESSION_ASSIST =
    new Assist("boolean-expression-assist",
               ASSISTS, LOCALIZER,
               new Transform[] {new NegateBooleanExpressionTransform()});
    IMPORT_ASSIST =
    new Assist("import-assist",
               ASSISTS, LOCALIZER,
               new Transform[] {new OrganizeImportsTransform()});
  }


  /**
   * Returns the rules for this analyzer.  The for and constructor assists
   * are enabled and the constant expression assist gets the constant style.
   */
  @Override
  public Rule[] getRules() {
    // This runs on every call, so each call enables these two rules again and resets the constant
    // style.
    this.FOR_ASSIST.setEnabled(true);
    this.CTOR_EXPRESSION_ASSIST.setEnabled(true);
    this.CONSTANT_EXPRESSION_ASSIST.setStyle(StyleCategory.CONSTANT);
    return new Rule[] {IMPORT_ASSIST, LOCAL_VARIABLE_ASSIST, IF_ASSIST, FOR_ASSIST,
                       CTOR_EXPRESSION_ASSIST, BOOLEAN_EXPRESSION_ASSIST,
                       CONSTANT_EXPRESSION_ASSIST};
  }


  /**
   * Handles the import statement.
   * @param context
   * @param construct The import statement
   */
  public void exit(AuditContext context, SourceImport construct) {
    // Every import statement is reported, with no further checks.
    context.report(IMPORT_ASSIST);
  }


  /**
   * Method invoked upon exiting a local variable declaration in
   * a block.  Reports an assist if the variable has an initializer.
   * @param context The current test context
   * @param construct The statement that declares the variable.
   */
  public void exit(AuditContext context, SourceLocalVariable construct) {
    SourceExpression init = construct.getInitializer();
    // Only declarations whose grandparent element is a block are reported. A declaration with no
    // initializer is never reported.
    if (init != null && construct.getParent().getParent() instanceof SourceBlock) {
      ViolationReport report = context.report(LOCAL_VARIABLE_ASSIST);

      report.addParameter("name", construct.getName());

      report.setFocus(construct.getNameElement());
    }
  }

  /**
   * Handler for if statement.  If there is no else clause, or if the
   * else clause does not contain an if statement, a violation is reported.
   * @param context
   * @param construct The statement.
   */
  public void exit(AuditContext context, SourceIfStatement construct) {
    ModelAdapter model;
    int start;

    // Together with the early return at the else-if check below, this means an if...else if chain
    // produces no report on any of its if statements.
    if (construct.getParent() instanceof SourceElseClause) {
      // the current if statement's parent is an else clause, which
      // means this construct is an if statement attached to a corresponding else clause
      // back up a level.
      return;
    }

    // The cast assumes that an if statement's end clause is either an else clause or null.
    SourceElseClause elseClause = (SourceElseClause) construct.getEndClause();

    if (elseClause == null) {
      // no else clause
      // Report a violation on the 'if' keyword
      ViolationReport report = context.report(IF_ASSIST);
      Location endLoc = context.getLocation();
      report.setFocus(endLoc.getModel().getLocation(endLoc.getOffset(), 2));
    }
    else {
      SourceStatement primary = elseClause.getPrimaryClause();
      if (primary instanceof SourceIfStatement) {
        // pattern is if... else if... which is ok
        return;
      }
      // In this branch two reports are made: one focused on the 'if' keyword and one, reported
      // against the else clause, focused on the 'else' keyword.
      Location endLoc = context.getLocation();
      model = endLoc.getModel();
      ViolationReport report = context.report(IF_ASSIST);
      report.setFocus(model.getLocation(endLoc.getOffset(), 2));

      // do else clause; if clause is not an if
      report = context.report(IF_ASSIST, elseClause);
      // look for the literal 'else'
      start = elseClause.getStartOffset();
      // Scans forward from the start of the else clause to the first 'e', which is taken to begin
      // the 'else' keyword. A '\0' character also ends the scan, so the loop stops even if no 'e'
      // is found.
      while (true) {
        char ch = model.getCharacter(start);
        if (ch == '\0' || ch == 'e') {
          break;
        }
        start++;
      }

      // Four characters cover the word "else" starting at the position found above.
      report.setFocus(model.getLocation(start, 4));
    }
  }


  /**
   * A standard for is checked if that for is a Java 5 (or later) Java file.
   * @param context
   * @param forStatement
   */
  public void exit(AuditContext context, SourceForStatement forStatement) {
    
    // For statements in files below the required JDK version are never analyzed or reported.
    if (!isJava5(forStatement)) {
      return;
    }

    ConvertForHelper helper = new ConvertForHelper();

    boolean replace;
    replace = helper.analyze(forStatement);

    if (replace) {
      context.report(FOR_ASSIST);
    }    
  }

    /**
     * Checks for a SourceFieldVariable to see if it is a constant.
     * @param context
     * @param construct
     */
    public void exit(AuditContext context, SourceFieldVariable construct) {
      // check for a constant and report a violation if it is
      Object constantValue;
      
      // The constant value is computed only while the rule is enabled.
      if (CONSTANT_EXPRESSION_ASSIST.isEnabled()) {
        constantValue = ConstantExpressionEvaluator.evaluate(construct);
        if (constantValue != null) {
          ViolationReport report = context.report(CONSTANT_EXPRESSION_ASSIST);
          // Same conversion as for name expressions: a Character value is reported as its integer
          // code.
          if (constantValue instanceof Character) {
            constantValue = new Integer((int)((Character)constantValue).charValue());
          }

          report.addParameter("value", constantValue);
          report.setFocus(construct.getNameElement());
        }
      }
    }
  
  
  public void exit(AuditContext context,
                   SourceExpression construct) {

    // find constants and boolean expressions
    
    SourceElement parent;
    SourceExpression first;

    if (CONSTANT_EXPRESSION_ASSIST.isEnabled()) {
      Object value;

      switch (construct.getSymbolKind()) {
      case 49:
      case 57:
        // name expressions that resolve to a variable
        JavaHasType object = construct.getResolvedObject();

        // Only names that resolve to a variable with a value the evaluator can compute are
        // reported. This report sets no focus.
        if (object instanceof JavaVariable) {
          value = ConstantExpressionEvaluator.evaluate((JavaVariable) object);

          if (value != null) {
            ViolationReport nt = context.report(CONSTANT_EXPRESSION_ASSIST);
            // A char constant is reported as its numeric code, for example 'A' becomes 65.
            if (value instanceof Character) {
              value = new Integer((int)((Character)value).charValue());
            }
            nt.addParameter("value", value);
          }
        }
      }
    }

    // skip control expressions of conditional statements, expressions
    // under parent kind 36 and the assigned-to operand of assignments
    parent = construct.getParent();

    // These checks run only after the constant check above, so a skipped expression can still get
    // a constant assist. Kinds 33, 39 and 45 are cast to SourceConditionalStatement, so only
    // conditional-statement kinds may be listed there. Case 48 is the last case, so it needs no
    // break.
    switch (parent.getSymbolKind()) {
    case 33:
    case 39:
    case 45:
      if (construct == ((SourceConditionalStatement)parent).getControlExpression()) {
        // this is the control expression.  skip it
        return;
      }
      break;
    case 36:
      return;
    case 48:
      first = ((SourceAssignmentExpression)parent).getFirstOperand();
      if (construct == first) {
        // this is the expression being assigned
        // skip it
        return;
      }
    }

    JavaType expressionType = construct.getResolvedType();

    // Matching the qualified name "boolean" selects only the primitive type; an expression of type
    // java.lang.Boolean has a different qualified name and is not reported.
    if (expressionType != null && "boolean".equals(expressionType.getQualifiedName())) {
      context.report(BOOLEAN_EXPRESSION_ASSIST);
    }
  }


  /**
   * Reports constructor expressions that can be replaced by autoboxing.
   * @param context
   * @param sourceClassCreatorExpression
   */
  public void exit(AuditContext context,
                   SourceNewClassExpression sourceClassCreatorExpression)
  {
    if (AutoboxTransform.isValid(sourceClassCreatorExpression)) {
      context.report(CTOR_EXPRESSION_ASSIST);
    }
  }

  /**
   * Returns true if the JDK version of the file containing the construct
   * is at least JDK 5.
   * @param construct
   */
  static boolean isJava5(SourceElement construct) {
    SourceFile sourceFile = construct.getOwningSourceFile();
    JavaProvider provider = sourceFile.getProvider();
    int version = CommonUtilities.provider2jdkVersion(provider);

    return (version >= 3);
  }

  

  /**
   * Creates an instance of AssistAnalyzer.
   */
  public AssistAnalyzer() {
    // The rule fields are instance fields, so each analyzer creates its own category and rules.
    initializeRules();
  }

}
