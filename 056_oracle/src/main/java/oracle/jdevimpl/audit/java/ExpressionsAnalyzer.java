/*
 * Flags long literals written with a lowercase l suffix as advisories and attaches
 * UppercaseLongLiteralTransform to the rule. For each literal expression, exit filters by token
 * value, reads the literal's source text from the context, and reports that text as the "text"
 * parameter.
 */
package oracle.jdevimpl.audit.java;

import oracle.javatools.parser.java.v2.model.expression.SourceLiteralExpression;
import oracle.jdeveloper.audit.analyzer.Analyzer;
import oracle.jdeveloper.audit.analyzer.AuditContext;
import oracle.jdeveloper.audit.analyzer.Category;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.analyzer.Severity;
import oracle.jdeveloper.audit.analyzer.ViolationReport;
import oracle.jdeveloper.audit.service.Localizer;

public class ExpressionsAnalyzer
  extends Analyzer
{
  /**
   * Must stay declared before EXPRESSIONS and LOWERCASE_LONG_LITERAL, because instance fields
   * initialize top to bottom and both read it.
   */
  private Localizer LOCALIZER = 
    Localizer.instance(ExpressionsAnalyzerBundle.class);
  
  /**
   * Rules.
   */

  private Category EXPRESSIONS = new Category("expressions", LOCALIZER);

  private Rule LOWERCASE_LONG_LITERAL =
    new Rule("lowercase-long-literal", EXPRESSIONS, Severity.ADVISORY, 
             LOCALIZER, new UppercaseLongLiteralTransform());

  @Override
  public Rule[] getRules()
  {
    return new Rule[] {
      LOWERCASE_LONG_LITERAL};
  }
  
  public void exit(AuditContext context,
                   SourceLiteralExpression construct)
  {
    // Token value 9 marks a long literal.
    if (construct.getTokenValue() == 9) {
      String text = context.getText(construct);
      // The source text is examined rather than the parsed value, which does not record the
      // suffix's case. Only the last character is compared, so 100l is reported and 100L is not.
      if (text.endsWith("l")) {
        ViolationReport report = context.report(LOWERCASE_LONG_LITERAL);
        report.addParameter("text", text);
      }
    }
  }
}
