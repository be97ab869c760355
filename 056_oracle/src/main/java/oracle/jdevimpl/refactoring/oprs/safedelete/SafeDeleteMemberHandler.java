package oracle.jdevimpl.refactoring.oprs.safedelete;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.SearchOperation;
import oracle.jdeveloper.refactoring.model.URLRefactoringHandler;
import oracle.jdeveloper.refactoring.model.UsageEntry;
import oracle.jdeveloper.refactoring.model.UsageModel;
import oracle.jdeveloper.refactoring.util.RefactoringCommandSupport;
import oracle.jdeveloper.refactoring.util.SourceElementEntry;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdevimpl.refactoring.handlers.JavaURLHelper;
import oracle.jdevimpl.refactoring.search.Scope;

/**
 * Safe delete of a method or field: its usages other than its declaration;
 * with none, the declaration is removed from its source.
 */
abstract class SafeDeleteMemberHandler extends URLRefactoringHandler
{
  /**
   * @return the member to delete, or null when the search is not this
   * handler's.
   */
  protected abstract SourceElement getMember(SearchOperation searchOperation);

  protected abstract String getMemberName(SearchOperation searchOperation);

  /**
   * The usages of the member in the files, its declaration included.
   */
  protected abstract UsageModel searchUsages(SearchOperation searchOperation, Project project,
                                             URL[] urls, ProgressIndicator progressIndicator);

  /**
   * @return whether the entry is the member's declaration.
   */
  protected abstract boolean isDeclaration(UsageEntry entry, SourceElement member);

  /** The projects of the workspace that may use the member's class. */
  public Project[] getIncludedProjects(SearchOperation searchOperation,
                                       ProgressIndicator progressIndicator)
  {
    SourceElement member = getMember(searchOperation);
    return (member != null)
           ? getIncludedProjects(searchOperation, ((SourceMember)member).getEnclosingClass().getQualifiedName())
           : null;
  }

  public HashSet chooseURLs(SearchOperation searchOperation, Project project,
                            ProgressIndicator progressIndicator)
  {
    SourceElement member = getMember(searchOperation);
    if (member == null)
      return null;
    HashSet urls = JavaURLHelper.getJavaURLsContaining(searchOperation, project,
                                                       new String[] { getMemberName(searchOperation) },
                                                       false, false, Scope.createDummyScope(),
                                                       progressIndicator);
    // The declaring file of this project is handled here too, so the member is
    // removed even when nothing uses it.
    URL declaring = member.getOwningSourceFile().getURL();
    if (Util.getDefiningProject(searchOperation.getContext(), declaring) == project)
      urls.add(declaring);
    return urls;
  }

  public UsageModel findUsages(SearchOperation searchOperation, Project project, URL[] urls,
                               ProgressIndicator progressIndicator)
  {
    SourceElement member = getMember(searchOperation);
    if (member == null)
      return null;
    UsageModel found = searchUsages(searchOperation, project, urls, progressIndicator);
    UsageModel usageModel = new UsageModel();
    List entries = new ArrayList(found.getUsageEntries());
    for (int i = 0; i < entries.size(); i++)
    {
      UsageEntry entry = (UsageEntry)entries.get(i);
      if (!isDeclaration(entry, member))
        usageModel.addUsageEntry(entry);
    }
    return usageModel;
  }

  public boolean doChanges(SearchOperation searchOperation, UsageModel usageModel,
                           Project project)
  {
    SourceElement member = getMember(searchOperation);
    SourceFile file = member.getOwningSourceFile();
    if (Util.getDefiningProject(searchOperation.getContext(), file.getURL()) != project)
      return true;
    RefactoringCommandSupport support = new RefactoringCommandSupport();
    support.setSearchOperation(searchOperation);
    try
    {
      support.beginTransaction(member);
      member.removeSelf();
      return support.commit(searchOperation.getContext(),
                            searchOperation.getCriteria().getShortTitle());
    }
    catch (Exception e)
    {
      e.printStackTrace();
      support.abort();
      return false;
    }
  }

  /**
   * @return whether the entry stands on the element (or inside it).
   */
  static boolean isOn(UsageEntry entry, SourceElement element)
  {
    if (entry instanceof SourceElementEntry)
    {
      SourceElement e = ((SourceElementEntry)entry).getSourceElementOrThrow();
      for (; e != null; e = e.getParent())
      {
        if (e == element)
          return true;
      }
    }
    return false;
  }
}
