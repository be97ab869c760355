package oracle.jdevimpl.refactoring.handlers;

import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;

import oracle.ide.model.ContentSet;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.SearchOperation;
import oracle.jdevimpl.refactoring.search.Scope;

/**
 * Picks the files a search has to parse: the files under the project's
 * Java source roots whose text holds one of the keywords (as the content
 * index of the search operation tells), within the scope.
 */
public final class JavaURLHelper
{
  private JavaURLHelper()
  {
  }

  /**
   * @param includeLibraries whether library sources are searched too; the
   * project's libraries are searched through their class files elsewhere,
   * so this adds nothing here
   * @param includeNonJavaFiles whether files other than .java files are kept
   * @return the URLs, never null
   */
  public static HashSet getJavaURLsContaining(SearchOperation searchOperation,
                                              Project project, String[] keywords,
                                              boolean includeLibraries,
                                              boolean includeNonJavaFiles,
                                              Scope scope,
                                              ProgressIndicator progressIndicator)
  {
    HashSet urls = new HashSet();
    if (project == null || scope == null || !scope.isValidProject(project))
      return urls;
    ProjectContent content = ProjectContent.getInstance(project);
    HashSet hits = searchOperation.getKeywordHits(content.getJavaRootDirs(), keywords,
                                                  progressIndicator);
    ContentSet all = content.getAllContents();
    for (Iterator i = hits.iterator(); i.hasNext(); )
    {
      URL url = (URL)i.next();
      if (!includeNonJavaFiles && !URLFileSystem.hasSuffix(url, ".java")) // NOI18N
        continue;
      if (scope.isValidPath(all, url))
        urls.add(url);
    }
    return urls;
  }
}
