/*
 * Supplies the field-specific parts of SafeDeleteMemberHandler: the field from the criteria, its
 * name for choosing files, its accesses found by RenameFieldURLHandler.findUsages, and which entry
 * is the declaration so it is not counted as a usage.
 */
package oracle.jdevimpl.refactoring.oprs.safedelete;

import java.net.URL;

import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.jdeveloper.refactoring.criteria.SafeDeleteFieldCriteria;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.refactoring.model.SearchOperation;
import oracle.jdeveloper.refactoring.model.UsageEntry;
import oracle.jdeveloper.refactoring.model.UsageModel;
import oracle.jdevimpl.refactoring.oprs.rename.member.RenameFieldURLHandler;

/**
 * Safe delete of a field: its accesses; with none, the field is removed.
 */
public class SafeDeleteFieldHandler extends SafeDeleteMemberHandler
{
  protected SourceElement getMember(SearchOperation searchOperation)
  {
    SafeDeleteFieldCriteria criteria = getCriteria(searchOperation);
    // Null criteria means the search is not a field deletion, and the base handler then stops.
    return (criteria != null) ? criteria.getFieldDescription().getJavaField().getSourceElement()
                              : null;
  }

  protected String getMemberName(SearchOperation searchOperation)
  {
    // No null check: the base handler calls this only after getMember returned a field.
    return getCriteria(searchOperation).getFieldName();
  }

  protected UsageModel searchUsages(SearchOperation searchOperation, Project project, URL[] urls,
                                    ProgressIndicator progressIndicator)
  {
    return RenameFieldURLHandler.findUsages(project, urls, progressIndicator,
                                            getCriteria(searchOperation).getFieldDescription(),
                                            false);
  }

  protected boolean isDeclaration(UsageEntry entry, SourceElement member)
  {
    // The member argument is not consulted; only the definition usage type marks the declaration.
    return entry.getUsageType() == RenameFieldURLHandler.USAGE_DEF;
  }

  private static SafeDeleteFieldCriteria getCriteria(SearchOperation searchOperation)
  {
    SearchCriteria criteria = searchOperation.getCriteria();
    return (criteria instanceof SafeDeleteFieldCriteria) ? (SafeDeleteFieldCriteria)criteria : null;
  }
}
