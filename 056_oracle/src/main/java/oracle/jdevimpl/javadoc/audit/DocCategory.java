package oracle.jdevimpl.javadoc.audit;

import oracle.jdeveloper.audit.analyzer.Category;
import oracle.jdeveloper.audit.service.Localizer;

/**
 * The audit category of the Javadoc rules.
 */
public class DocCategory extends Category
{
  public DocCategory(Localizer localizer)
  {
    super("javadoc", localizer);
  }
}
