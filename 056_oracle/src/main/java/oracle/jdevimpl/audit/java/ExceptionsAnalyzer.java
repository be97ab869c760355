/*
 * Audits catch clauses and raises a warning when a clause's block holds no code elements. The
 * category and rule are built from ExceptionsAnalyzerBundle strings, and getRules exposes the
 * rule. The exit callback receives each catch clause, runs the check, and attaches the caught
 * type's qualified name to the report.
 */
package oracle.jdevimpl.audit.java;

import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.javatools.parser.java.v2.model.statement.SourceBlockStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceCatchClause;
import oracle.jdeveloper.audit.analyzer.Analyzer;
import oracle.jdeveloper.audit.analyzer.AuditContext;
import oracle.jdeveloper.audit.analyzer.Category;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.analyzer.Severity;
import oracle.jdeveloper.audit.analyzer.ViolationReport;
import oracle.jdeveloper.audit.service.Localizer;

public class ExceptionsAnalyzer
  extends Analyzer
{
  /**
   * Instance fields initialize in textual order, so this field must stay above EXCEPTIONS and
   * INSUFFICIENT_CATCH_BLOCK, which read it when they are constructed.
   */
  private Localizer LOCALIZER = 
    Localizer.instance(ExceptionsAnalyzerBundle.class);

  /**
   * Rules.
   */
  
  private Category EXCEPTIONS = new Category("exceptions", LOCALIZER);
  
  private Rule INSUFFICIENT_CATCH_BLOCK =
    new Rule("insufficient-catch-block", EXCEPTIONS, Severity.WARNING,
             LOCALIZER);
  
  @Override
  public Rule[] getRules()
  {
    return new Rule[]{INSUFFICIENT_CATCH_BLOCK};
  }

  public void exit(AuditContext context,
                   SourceCatchClause construct)
  {
    // A missing primary clause or missing body means nothing is reported.
    SourceBlockStatement block = 
      (SourceBlockStatement)construct.getPrimaryClause();
    if (block != null) {
      SourceBlock body = block.getBlock();
      if (body!= null && body.getCodeElements().isEmpty()) {
        // The report is created before the caught type is looked at, so an unresolved catch
        // variable still yields a warning, just without the name parameter.
        ViolationReport report = context.report(INSUFFICIENT_CATCH_BLOCK);
        SourceVariable var = construct.getCatchVariable();
        if (var != null) {
          JavaType type = var.getResolvedType();
          if (type != null) {
            report.addParameter("name", type.getQualifiedName());
          }
        }
      }
    }
  }
}
