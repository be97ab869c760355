/*
 * Plans and applies the source-text edits for classes that are moved or renamed. chooseURLs
 * narrows each project to the Java files mentioning an old simple name, plus the moved files that
 * project defines. findUsages then queries class usages of each old qualified name in those files
 * and records UsageEntry replacements in a UsageModel. These cover qualified references,
 * unqualified references, inserted imports and the package clauses of moved files. doChanges hands
 * the model to the text replacer. The query methods return null when the operation's criteria are
 * not MoveClassesCriteria.
 */
package oracle.jdevimpl.refactoring.oprs.moveclasses;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.ide.model.Project;
import oracle.jdeveloper.refactoring.criteria.MoveClassesCriteria;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.refactoring.model.SearchOperation;
import oracle.jdeveloper.refactoring.model.URLRefactoringHandler;
import oracle.jdeveloper.refactoring.model.UsageEntry;
import oracle.jdeveloper.refactoring.model.UsageModel;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.usage.UsageManager;
import oracle.jdeveloper.usage.UsageQueryTask;
import oracle.jdeveloper.usage.event.ClassUsageEvent;
import oracle.jdeveloper.usage.event.ClassUsageListener;
import oracle.jdeveloper.usage.event.UsageEvent;
import oracle.jdevimpl.refactoring.handlers.JavaURLHelper;
import oracle.jdevimpl.refactoring.handlers.TextURLHandler;
import oracle.jdevimpl.refactoring.search.Scope;

/**
 * Updates the Java sources for classes that are renamed or moved to another
 * package (a class rename is a move within its package): every reference
 * to a moved class gets its new name (qualified references and imports the
 * new qualified name), the moved files get their new package, and files
 * that used a class of their own package unqualified import it from its new
 * package. The files themselves are moved by the operation afterwards.
 */
public class MoveClassesURLHandler extends URLRefactoringHandler
{
  private static final int USAGE_IMPORT = 101;
  /**
   * Usage codes for entries this handler makes itself rather than from a usage event.
   */
  private static final int USAGE_PACKAGE = 106;
  private static final int USAGE_ADD_IMPORT = 107;

  /**
   * Matches the first package declaration that starts a line; group 1 spans only the dotted name,
   * so a replacement keeps the keyword and semicolon.
   */
  private static final Pattern PACKAGE_CLAUSE =
    Pattern.compile("^\\s*package\\s+([\\w.]+)\\s*;", Pattern.MULTILINE); // NOI18N

  /** The projects of the workspace that may use the moved classes. */
  public Project[] getIncludedProjects(SearchOperation searchOperation,
                                       ProgressIndicator progressIndicator)
  {
    MoveClassesCriteria criteria = getCriteria(searchOperation);
    return (criteria != null) ? getIncludedProjects(searchOperation, criteria.getFqOldClassesNames())
                              : null;
  }

  public HashSet chooseURLs(SearchOperation searchOperation, Project project,
                            ProgressIndicator progressIndicator)
  {
    MoveClassesCriteria criteria = getCriteria(searchOperation);
    if (criteria == null)
      return null;
    HashSet urls = JavaURLHelper.getJavaURLsContaining(searchOperation, project,
                                                       simpleNames(criteria.getOldClsNames()),
                                                       false, false, Scope.createDummyScope(),
                                                       progressIndicator);
    // Moved .java files defined by this project are added even when no simple name appears in
    // them, because their package clause may still need rewriting.
    URL[] moved = criteria.getOldUrls();
    for (int i = 0; i < moved.length; i++)
    {
      if (oracle.ide.net.URLFileSystem.hasSuffix(moved[i], ".java") // NOI18N
          && Util.getDefiningProject(searchOperation.getContext(), moved[i]) == project)
        urls.add(moved[i]);
    }
    return urls;
  }

  public UsageModel findUsages(SearchOperation searchOperation, Project project, URL[] urls,
                               ProgressIndicator progressIndicator)
  {
    MoveClassesCriteria criteria = getCriteria(searchOperation);
    if (criteria == null)
      return null;
    UsageModel usageModel = new UsageModel();
    String[] fqOld = criteria.getFqOldClassesNames();
    String[] fqNew = criteria.getFqNewClassesNames();
    HashSet movedUrls = new HashSet();
    URL[] oldUrls = criteria.getOldUrls();
    for (int i = 0; i < oldUrls.length; i++)
      movedUrls.add(oldUrls[i]);
    // Deduplication keys: "url newName" for inserted imports and "url package" for package
    // clauses, so each is recorded once per file across all moved classes.
    HashSet importAdded = new HashSet();

    // fqOld and fqNew are parallel arrays, with index m pairing one class's old and new names;
    // cancelling is checked between classes.
    for (int m = 0; m < fqOld.length && !progressIndicator.isUserCancelled(); m++)
    {
      // Nested names use '$' but source text uses dots, so a.b.Outer$Inner is searched and written
      // as a.b.Outer.Inner.
      String oldName = fqOld[m].replace('$', '.');
      String newName = fqNew[m].replace('$', '.');
      String oldPackage = criteria.getOldPackageNameAtIndex(m);
      String newPackage = criteria.getNewPackageNameAtIndex(m);
      String newSimple = simpleName(newName);
      // Everything before the simple name, including the last dot: for a.b.C it is "a.b.", and for
      // a class with no package it is empty.
      String oldQualifier = oldName.substring(0, oldName.length() - simpleName(oldName).length());

      // Adds are synchronized because the usage query task drives the listener; the list is read
      // only after waitUntilFinished returns.
      final List events = new ArrayList();
      ClassUsageListener listener = new ClassUsageListener()
      {
        public void notifyClassUsage(ClassUsageEvent event)
        {
          synchronized (events)
          {
            events.add(event);
          }
        }

        public void notifySkipped(UsageEvent event)
        {
        }

        public void notifyFinished(UsageEvent event)
        {
        }
      };
      UsageQueryTask task = new UsageManager(project).findClassUsages(oldName, listener, urls);
      Util.waitUntilFinished(task, progressIndicator);

      for (int e = 0; e < events.size(); e++)
      {
        ClassUsageEvent event = (ClassUsageEvent)events.get(e);
        URL url = event.getURL();
        // The text around each hit is needed to tell qualified from unqualified uses; a file that
        // cannot be read is skipped.
        String text = TextURLHandler.readText(url);
        if (text == null)
          continue;
        int start = event.getStartOffset();
        int end = event.getEndOffset();
        String filePackage = packageOf(text);
        boolean movedFile = movedUrls.contains(url);
        // Example: for oldName a.b.C and text "x a.b.C y" with the hit at offset 6, the four
        // characters before it are "a.b.". The span from 2 to the end of C is then replaced with
        // the new qualified name. This branch also covers single-type imports. The length check
        // keeps startsWith from reading before offset 0.
        if (oldQualifier.length() > 0 && start >= oldQualifier.length()
            && text.startsWith(oldQualifier, start - oldQualifier.length()))
        {
          // a qualified reference or an import
          add(usageModel, project, url, start - oldQualifier.length(), end, event.getUsageCode(),
              newName);
          continue;
        }
        // An unqualified hit is rewritten only if the file is in the old package, has the exact
        // text "import a.b.*;", is itself moved, or imports the class by name; other hits are left
        // unchanged.
        boolean samePackage = filePackage.equals(oldPackage);
        boolean wildcard = text.indexOf("import " + oldQualifier + "*;") >= 0; // NOI18N
        if (!(samePackage || wildcard || movedFile
              || text.indexOf("import " + oldName + ";") >= 0)) // NOI18N
          continue;
        add(usageModel, project, url, start, end, event.getUsageCode(), newSimple);
        // An import is added only if the class changes package, the file is neither moved nor
        // already in the new package, and the file reached the class through its old package or a
        // wildcard import.
        if (!movedFile && !newPackage.equals(oldPackage) && !filePackage.equals(newPackage)
            && (samePackage || wildcard) && importAdded.add(url + " " + newName))
        {
          addImport(usageModel, project, url, text, newName);
        }
      }

      // the package clause of a file moved to another package
      if (!newPackage.equals(oldPackage))
      {
        for (int i = 0; i < urls.length; i++)
        {
          if (!movedUrls.contains(urls[i]))
            continue;
          String text = TextURLHandler.readText(urls[i]);
          Matcher matcher = (text != null) ? PACKAGE_CLAUSE.matcher(text) : null;
          if (matcher != null && matcher.find() && matcher.group(1).equals(oldPackage)
              && importAdded.add(urls[i] + " package")) // NOI18N
          {
            add(usageModel, project, urls[i], matcher.start(1), matcher.end(1), USAGE_PACKAGE,
                newPackage);
          }
        }
      }
    }
    return usageModel;
  }

  public boolean doChanges(SearchOperation searchOperation, UsageModel usageModel,
                           Project project)
  {
    return TextURLHandler.replaceEntries(searchOperation, usageModel, true);
  }

  private static MoveClassesCriteria getCriteria(SearchOperation searchOperation)
  {
    SearchCriteria criteria = searchOperation.getCriteria();
    return (criteria instanceof MoveClassesCriteria) ? (MoveClassesCriteria)criteria : null;
  }

  private static void add(UsageModel model, Project project, URL url, int start, int end,
                          int usageType, String replacement)
  {
    // Entries are stored as a start and a length; an insertion has start equal to end. A null
    // entry is dropped.
    UsageEntry entry = UsageEntry.createEntry(project, url, start, end - start, usageType);
    if (entry != null)
    {
      entry.setUserObject(replacement);
      model.addUsageEntry(entry);
    }
  }

  /**
   * An import of the new name, inserted after the package clause (or at
   * the start of a file in the unnamed package).
   */
  private static void addImport(UsageModel model, Project project, URL url, String text,
                                String newName)
  {
    Matcher matcher = PACKAGE_CLAUSE.matcher(text);
    // The import goes after the package clause's semicolon, or at offset 0 when there is none. The
    // newline goes before the import in the first case and after it in the second, e.g. "package
    // p;" followed by "\nimport q.C;".
    int at = matcher.find() ? matcher.end() : 0;
    String line = (at > 0 ? "\n" : "") + "import " + newName + ";" + (at > 0 ? "" : "\n"); // NOI18N
    add(model, project, url, at, at, USAGE_ADD_IMPORT, line);
  }

  private static String packageOf(String text)
  {
    Matcher matcher = PACKAGE_CLAUSE.matcher(text);
    // Returns "" when no package clause is found.
    return matcher.find() ? matcher.group(1) : ""; // NOI18N
  }

  private static String simpleName(String name)
  {
    // lastIndexOf returns -1 for an undotted name, so the whole name comes back: "a.b.C" gives "C"
    // and "C" gives "C".
    return name.substring(name.lastIndexOf('.') + 1);
  }

  private static String[] simpleNames(String[] names)
  {
    String[] ret = new String[names.length];
    for (int i = 0; i < names.length; i++)
      ret[i] = simpleName(names[i]);
    return ret;
  }
}
