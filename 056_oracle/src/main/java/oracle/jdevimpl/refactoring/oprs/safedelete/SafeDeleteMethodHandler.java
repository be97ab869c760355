/*
 * Fills in the method-specific steps of SafeDeleteMemberHandler: it resolves the method to delete,
 * gives its name, searches its usages and tells which usage is the declaration itself. Each step
 * reads the SafeDeleteMethodCriteria from the search operation. The usage search reuses the method
 * search of the rename refactoring.
 */
package oracle.jdevimpl.refactoring.oprs.safedelete;

import java.net.URL;

import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.refactoring.criteria.SafeDeleteMethodCriteria;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.refactoring.model.SearchOperation;
import oracle.jdeveloper.refactoring.model.UsageEntry;
import oracle.jdeveloper.refactoring.model.UsageModel;
import oracle.jdevimpl.refactoring.oprs.rename.member.RenameMethodURLHandler;

/**
 * Safe delete of a method: its invocations; with none, the method is
 * removed.
 */
public class SafeDeleteMethodHandler extends SafeDeleteMemberHandler
{
  protected SourceElement getMember(SearchOperation searchOperation)
  {
    // When the operation carries criteria of another kind, getCriteria gives null and no member is
    // resolved.
    SafeDeleteMethodCriteria criteria = getCriteria(searchOperation);
    if (criteria == null)
      return null;
    JavaManager javaManager = JavaManager.getJavaManager(searchOperation.getContext().getProject());
    // The description is resolved through the project's JavaManager. Only a method with source, a
    // SourceMethod, is returned; any other element gives null.
    Object method = criteria.getMethodDescription().getJavaMethod(javaManager).getSourceElement();
    return (method instanceof SourceMethod) ? (SourceElement)method : null;
  }

  protected String getMemberName(SearchOperation searchOperation)
  {
    return getCriteria(searchOperation).getMethodName();
  }

  protected UsageModel searchUsages(SearchOperation searchOperation, Project project, URL[] urls,
                                    ProgressIndicator progressIndicator)
  {
    // Searches the given URLs for the criteria's method description, using the same search as
    // rename method.
    return RenameMethodURLHandler.searchMethod(project, urls, progressIndicator,
                                               getCriteria(searchOperation).getMethodDescription(),
                                               false);
  }

  protected boolean isDeclaration(UsageEntry entry, SourceElement member)
  {
    // A usage counts as the declaration when it lies on the method's name element. The member is
    // expected to be the SourceMethod that getMember returned.
    return isOn(entry, ((SourceMethod)member).getNameElement());
  }

  private static SafeDeleteMethodCriteria getCriteria(SearchOperation searchOperation)
  {
    SearchCriteria criteria = searchOperation.getCriteria();
    return (criteria instanceof SafeDeleteMethodCriteria) ? (SafeDeleteMethodCriteria)criteria : null;
  }
}
