/*
 * Finds and rewrites, for a UseSupertypeCriteria, the declarations whose type can become the
 * chosen supertype. chooseURLs narrows the project's Java files to those that contain the class's
 * simple name. findUsages runs a class-usage query over those files and keeps each unqualified
 * reference that starts a declaration. It then checks, by text, that every "name.member" in the
 * file names a field or method of the supertype. Each kept reference becomes a usage entry that
 * carries the replacement type name, and doChanges applies the entries through TextURLHandler.
 */
package oracle.jdevimpl.refactoring.oprs.usersupertype;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.refactoring.criteria.UseSupertypeCriteria;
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
 * Use Supertype: where a variable, field, parameter or method result is
 * declared with a type and the file uses nothing of it but what the
 * supertype has, the declaration gets the supertype.
 */
public class UseSupertypeURLHandler extends URLRefactoringHandler
{
  private static final int CLASS_REFERENCE = 105;
  private static final int USAGE_DECLARED_TYPE = 301;
  /**
   * \G pins the match to the position where find starts, that is, just after the type reference.
   * Then come optional [] pairs, whitespace, the declared name (group 2) and one delimiter (group
   * 3). Example: after "ArrayList" in "ArrayList list = new ..." group 2 is "list" and group 3 is
   * "="; in "ArrayList items() {" group 3 is "(".
   */
  private static final Pattern DECLARED =
    Pattern.compile("\\G((?:\\s*\\[\\s*\\])*)\\s+([A-Za-z_$][\\w$]*)\\s*([=;,)(:])"); // NOI18N

  /** The projects of the workspace that may use the class. */
  public Project[] getIncludedProjects(SearchOperation searchOperation,
                                       ProgressIndicator progressIndicator)
  {
    UseSupertypeCriteria criteria = getCriteria(searchOperation);
    return (criteria != null) ? getIncludedProjects(searchOperation, criteria.getFqTypeName()) : null;
  }

  public HashSet chooseURLs(SearchOperation searchOperation, Project project,
                            ProgressIndicator progressIndicator)
  {
    UseSupertypeCriteria criteria = getCriteria(searchOperation);
    if (criteria == null)
      return null;
    String name = criteria.getFqTypeName();
    // The simple name is the text after the last dot: "a.b.Foo" gives "Foo". With no dot,
    // lastIndexOf gives -1 and the whole name is used.
    return JavaURLHelper.getJavaURLsContaining(searchOperation, project,
                                               new String[] { name.substring(name.lastIndexOf('.') + 1) },
                                               false, false, Scope.createDummyScope(),
                                               progressIndicator);
  }

  public UsageModel findUsages(SearchOperation searchOperation, Project project, URL[] urls,
                               ProgressIndicator progressIndicator)
  {
    UseSupertypeCriteria criteria = getCriteria(searchOperation);
    if (criteria == null)
      return null;
    JavaManager javaManager = JavaManager.getJavaManager(project);
    // When the supertype cannot be resolved in this project, an empty model is returned rather
    // than null, so the project adds no usages.
    JavaClass supertype = javaManager.getClass(criteria.getFqSupertypeName());
    UsageModel usageModel = new UsageModel();
    if (supertype == null)
      return usageModel;

    // Only events with the CLASS_REFERENCE usage code are kept. Additions are synchronized on the
    // list because the query task calls the listener.
    final List events = new ArrayList();
    ClassUsageListener listener = new ClassUsageListener()
    {
      public void notifyClassUsage(ClassUsageEvent event)
      {
        if (event.getUsageCode() == CLASS_REFERENCE)
        {
          synchronized (events)
          {
            events.add(event);
          }
        }
      }

      public void notifySkipped(UsageEvent event)
      {
      }

      public void notifyFinished(UsageEvent event)
      {
      }
    };
    UsageQueryTask task = new UsageManager(project).findClassUsages(criteria.getFqTypeName(),
                                                                     listener, urls);
    // The loop below reads the events only after the task has finished, so it sees the complete
    // list.
    Util.waitUntilFinished(task, progressIndicator);

    String superName = criteria.getFqSupertypeName();
    for (int i = 0; i < events.size(); i++)
    {
      ClassUsageEvent event = (ClassUsageEvent)events.get(i);
      // The whole file text is read again for each event. A file that cannot be read is skipped.
      String text = TextURLHandler.readText(event.getURL());
      if (text == null)
        continue;
      // a qualified reference is left as it is
      if (event.getStartOffset() > 0 && text.charAt(event.getStartOffset() - 1) == '.')
        continue;
      // find(offset) resets the matcher and searches from the end of the reference. The start
      // check insists that the declaration pattern begins right there.
      Matcher declared = DECLARED.matcher(text);
      if (!declared.find(event.getEndOffset()) || declared.start() != event.getEndOffset())
        continue;
      String variable = declared.group(2);
      // a method result type (name followed by "(") is replaced like a variable's
      if (!"(".equals(declared.group(3)) && !usesOnlySupertype(text, variable, supertype))
        continue;
      // For a method result, the file's uses take the form "name().member", for example
      // "items().size()". Only calls written as name() with no arguments are matched.
      if ("(".equals(declared.group(3)) && !usesOnlySupertype(text, variable + "()", supertype))
        continue;
      // The entry spans just the type reference, from its start to its end offset, so only the
      // type name is replaced.
      UsageEntry entry = UsageEntry.createEntry(project, event.getURL(), event.getStartOffset(),
                                                event.getEndOffset() - event.getStartOffset(),
                                                USAGE_DECLARED_TYPE);
      if (entry != null)
      {
        // The entry carries the supertype name as this file must write it.
        entry.setUserObject(typeName(text, superName));
        usageModel.addUsageEntry(entry);
      }
    }
    return usageModel;
  }

  public boolean doChanges(SearchOperation searchOperation, UsageModel usageModel,
                           Project project)
  {
    // Applies every entry in the model as a text replacement.
    return TextURLHandler.replaceEntries(searchOperation, usageModel, false);
  }

  /**
   * Whether every "name.member" in the text names a member the supertype
   * has.
   */
  private static boolean usesOnlySupertype(String text, String name, JavaClass supertype)
  {
    // The lookbehind rejects a name that is preceded by a word character, $ or a dot. So "list"
    // does not match inside "mylist.add" or "a.list.add". Pattern.quote makes the "()" of a method
    // name literal.
    Matcher uses = Pattern.compile("(?<![\\w$.])" + Pattern.quote(name) // NOI18N
                                   + "\\s*\\.\\s*([A-Za-z_$][\\w$]*)").matcher(text); // NOI18N
    while (uses.find())
    {
      String member = uses.group(1);
      // A member passes when the supertype has a field of that name or at least one method of that
      // name; parameters are not compared. A text with no "name.member" at all passes.
      if (supertype.getField(member) == null
          && (supertype.getMethods(member) == null || supertype.getMethods(member).isEmpty()))
        return false;
    }
    return true;
  }

  /**
   * The supertype's simple name where the file imports it or shares its
   * package, else its qualified name.
   */
  private static String typeName(String text, String fqName)
  {
    // Example: "java.util.List" gives dot 9, simple "List" and package "java.util". With no dot
    // the package is "".
    int dot = fqName.lastIndexOf('.');
    String simple = fqName.substring(dot + 1);
    String pkg = (dot > 0) ? fqName.substring(0, dot) : ""; // NOI18N
    // With MULTILINE, ^ matches at the start of any line. The first package clause wins, and a
    // file without one counts as the default package "".
    Matcher packageClause = Pattern.compile("^\\s*package\\s+([\\w.]+)\\s*;", Pattern.MULTILINE) // NOI18N
                                   .matcher(text);
    String filePackage = packageClause.find() ? packageClause.group(1) : ""; // NOI18N
    // The simple name is used for the same package, for java.lang, and for an exact single-type or
    // wildcard import. For example, a file with "import java.util.*;" gets "List".
    if (filePackage.equals(pkg) || "java.lang".equals(pkg) // NOI18N
        || text.indexOf("import " + fqName + ";") >= 0 // NOI18N
        || text.indexOf("import " + pkg + ".*;") >= 0) // NOI18N
      return simple;
    return fqName;
  }

  private UseSupertypeCriteria getCriteria(SearchOperation searchOperation)
  {
    SearchCriteria criteria = searchOperation.getCriteria();
    // Criteria that accepts refuses are treated like criteria of another kind, so every step above
    // returns null for them.
    return (criteria instanceof UseSupertypeCriteria && accepts((UseSupertypeCriteria)criteria))
           ? (UseSupertypeCriteria)criteria : null;
  }

  /**
   * Whether this handler replaces the usages for the criteria: plain Use
   * Supertype criteria here; refactorings that replace usages as one of
   * their steps have handlers of their own.
   */
  protected boolean accepts(UseSupertypeCriteria criteria)
  {
    // The exact class is compared, so instances of UseSupertypeCriteria subclasses are refused.
    return criteria.getClass() == UseSupertypeCriteria.class;
  }
}
