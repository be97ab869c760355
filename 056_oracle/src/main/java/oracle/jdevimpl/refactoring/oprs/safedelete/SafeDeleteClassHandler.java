/*
 * Plays the search framework's handler roles for deleting whole class files. getIncludedProjects
 * picks the projects and chooseURLs picks candidate files in each. findUsages searches those
 * candidates, minus the deleted files, for the classes, and doChanges deletes the files that the
 * current project defines. Every method reads the criteria anew through getCriteria, which yields
 * null when the search is of another kind.
 */
package oracle.jdevimpl.refactoring.oprs.safedelete;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.jdeveloper.refactoring.criteria.SafeDeleteClassesCriteria;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.refactoring.model.SearchOperation;
import oracle.jdeveloper.refactoring.model.URLRefactoringHandler;
import oracle.jdeveloper.refactoring.model.UsageModel;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdevimpl.refactoring.handlers.JavaURLHelper;
import oracle.jdevimpl.refactoring.search.FindClassURLHandler;
import oracle.jdevimpl.refactoring.search.Scope;

/**
 * Safe delete of classes (whole files): the usages of the classes outside
 * the files deleted; with none, the files are deleted.
 */
public class SafeDeleteClassHandler extends URLRefactoringHandler
{
  /** The projects of the workspace that may use the classes. */
  public Project[] getIncludedProjects(SearchOperation searchOperation,
                                       ProgressIndicator progressIndicator)
  {
    SafeDeleteClassesCriteria criteria = getCriteria(searchOperation);
    // Null criteria means the search is not a class deletion, and no projects are offered.
    return (criteria != null) ? getIncludedProjects(searchOperation, criteria.getFqClassNames()) : null;
  }

  public HashSet chooseURLs(SearchOperation searchOperation, Project project,
                            ProgressIndicator progressIndicator)
  {
    SafeDeleteClassesCriteria criteria = getCriteria(searchOperation);
    if (criteria == null)
      return null;
    // The simple name follows the last dot: "a.b.C" gives "C", and a name without a dot is kept
    // whole because lastIndexOf returns -1.
    String[] names = criteria.getFqClassNames();
    String[] simple = new String[names.length];
    for (int i = 0; i < names.length; i++)
      simple[i] = names[i].substring(names[i].lastIndexOf('.') + 1);
    HashSet urls = JavaURLHelper.getJavaURLsContaining(searchOperation, project, simple, false,
                                                       false, Scope.createDummyScope(),
                                                       progressIndicator);
    // The deleted files of this project are handled here too, so the deletion
    // runs even when nothing uses the classes.
    URL[] deleted = criteria.getUrls();
    for (int i = 0; i < deleted.length; i++)
    {
      // Only deleted files defined by this project are added, so each reaches the one project
      // whose doChanges deletes it.
      if (Util.getDefiningProject(searchOperation.getContext(), deleted[i]) == project)
        urls.add(deleted[i]);
    }
    return urls;
  }

  public UsageModel findUsages(SearchOperation searchOperation, Project project, URL[] urls,
                               ProgressIndicator progressIndicator)
  {
    SafeDeleteClassesCriteria criteria = getCriteria(searchOperation);
    if (criteria == null)
      return null;
    UsageModel usageModel = new UsageModel();
    // Every deleted file is removed from the searched list, so references inside the files being
    // deleted do not count as usages.
    List others = new ArrayList(Arrays.asList(urls));
    others.removeAll(Arrays.asList(criteria.getUrls()));
    URL[] searched = (URL[])others.toArray(new URL[others.size()]);
    String[] names = criteria.getFqClassNames();
    // Stops early when the user cancels; usages of all the classes are merged into one model.
    for (int i = 0; i < names.length && !progressIndicator.isUserCancelled(); i++)
    {
      usageModel.transferAll(FindClassURLHandler.searchClass(progressIndicator, project, searched,
                                                             names[i], true, true, true, false,
                                                             true, false, false));
    }
    return usageModel;
  }

  /**
   * Deletes the files of the classes that belong to the project.
   */
  public boolean doChanges(SearchOperation searchOperation, UsageModel usageModel,
                           Project project)
  {
    SafeDeleteClassesCriteria criteria = getCriteria(searchOperation);
    // No null check here: the criteria must be SafeDeleteClassesCriteria when doChanges runs.
    URL[] urls = criteria.getUrls();
    List nodes = new ArrayList();
    try
    {
      for (int i = 0; i < urls.length; i++)
      {
        // Files of other projects are left to those projects' own doChanges calls.
        if (Util.getDefiningProject(searchOperation.getContext(), urls[i]) != project)
          continue;
        // All nodes are resolved before any is deleted, so a lookup failure deletes nothing; an
        // exception during deletion can leave earlier files deleted, and false is returned.
        Node node = NodeFactory.findOrCreate(urls[i]);
        if (node != null)
          nodes.add(node);
      }
      for (int i = 0; i < nodes.size(); i++)
        ((Node)nodes.get(i)).delete();
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
  }

  private static SafeDeleteClassesCriteria getCriteria(SearchOperation searchOperation)
  {
    SearchCriteria criteria = searchOperation.getCriteria();
    return (criteria instanceof SafeDeleteClassesCriteria) ? (SafeDeleteClassesCriteria)criteria : null;
  }
}
