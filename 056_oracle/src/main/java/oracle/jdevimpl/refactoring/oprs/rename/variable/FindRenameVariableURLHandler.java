/*
 * Finds and renames one local variable or parameter. chooseURLs limits the search to the single
 * source file named by the criteria. findUsages builds a UsageModel with an entry for the
 * declaration, entries for names that resolve to the same variable, and optionally whole-word
 * matches in doc comment text. doChanges then renames the model's name entries in one committed
 * transaction, and after that rewrites the marked comment entries as text.
 */
package oracle.jdevimpl.refactoring.oprs.rename.variable;

import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.javatools.parser.java.v2.model.doc.SourceDocTextFragment;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.jdeveloper.java.util.SourceElementAsList;
import oracle.jdeveloper.refactoring.criteria.RenameVariableCriteria;
import oracle.jdeveloper.refactoring.criteria.SearchVariableCriteria;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.refactoring.model.SearchOperation;
import oracle.jdeveloper.refactoring.model.URLRefactoringHandler;
import oracle.jdeveloper.refactoring.model.UsageEntry;
import oracle.jdeveloper.refactoring.model.UsageModel;
import oracle.jdeveloper.refactoring.util.RefactoringCommandSupport;
import oracle.jdeveloper.refactoring.util.SourceElementEntry;
import oracle.jdeveloper.resource.RefactoringArb;

/**
 * Finds (search type 6) and renames the uses of a local variable or
 * parameter: its declaration, the names that resolve to it, and, when
 * asked, the word in the comments of its file. A local variable is only
 * used in its own file.
 */
public class FindRenameVariableURLHandler extends URLRefactoringHandler
{
  /**
   * Usage-type codes stored in the entries; doChanges tells comment entries apart by
   * USAGE_COMMENT.
   */
  public static final int USAGE_DEF = 201;
  public static final int USAGE_ACCESS = USAGE_DEF + 1;
  public static final int USAGE_COMMENT = 2000;

  public HashSet chooseURLs(SearchOperation searchOperation, Project project,
                            ProgressIndicator progressIndicator)
  {
    SearchVariableCriteria criteria = getCriteria(searchOperation);
    // Returns null, meaning no file, when the criteria is of another kind or has no file, or when
    // the project is not the search's own.
    if (criteria == null || criteria.getSourceFile() == null)
      return null;
    // The file belongs to the search's own project only.
    if (project != searchOperation.getContext().getProject())
      return null;
    HashSet urls = new HashSet();
    urls.add(criteria.getSourceFile().getURL());
    return urls;
  }

  public UsageModel findUsages(SearchOperation searchOperation, Project project, URL[] urls,
                               ProgressIndicator progressIndicator)
  {
    SearchVariableCriteria criteria = getCriteria(searchOperation);
    if (criteria == null)
      return null;
    UsageModel usageModel = new UsageModel();
    SourceVariable variable = criteria.getVariable();
    String name = variable.getName();
    SourceName declaration = variable.getNameElement();
    if (declaration != null)
      usageModel.addUsageEntry(new SourceElementEntry(project, declaration, USAGE_DEF));

    SourceFile sourceFile = criteria.getSourceFile();
    List elements = SourceElementAsList.asList(sourceFile);
    // \b bounds and Pattern.quote match the name literally as a whole word, so "i" matches in "use
    // i here" but not inside "index".
    Pattern word = Pattern.compile("\\b" + Pattern.quote(name) + "\\b"); // NOI18N
    // A user cancel ends the scan and returns the entries found so far.
    for (int i = 0; i < elements.size() && !progressIndicator.isUserCancelled(); i++)
    {
      SourceElement element = (SourceElement)elements.get(i);
      // A same-named name is kept only when its parent expression resolves to this very variable
      // object, so same-named variables in other scopes are not included.
      if (element instanceof SourceName && element != declaration
          && name.equals(((SourceName)element).getName())
          && element.getParent() instanceof SourceExpression)
      {
        JavaHasType resolved = ((SourceExpression)element.getParent()).getResolvedObject();
        if (resolved == variable)
          usageModel.addUsageEntry(new SourceElementEntry(project, element, USAGE_ACCESS));
      }
      else if (criteria.isSearchInComments() && element instanceof SourceDocTextFragment)
      {
        String text = element.getText();
        Matcher matcher = word.matcher(text);
        while (matcher.find())
        {
          // The offset is the fragment start plus the match start, e.g. 500 + 7 = 507, with the
          // name's length; a null entry is skipped.
          UsageEntry entry = UsageEntry.createEntry(project, sourceFile.getURL(),
                                                    element.getStartOffset() + matcher.start(),
                                                    name.length(), USAGE_COMMENT);
          if (entry != null)
            usageModel.addUsageEntry(entry);
        }
      }
    }
    return usageModel;
  }

  /**
   * Sets the new name on the declaration and the uses; comment words are
   * replaced in the text. All in one undoable change.
   */
  public boolean doChanges(SearchOperation searchOperation, UsageModel usageModel,
                           Project project)
  {
    RenameVariableCriteria criteria = (RenameVariableCriteria)searchOperation.getCriteria();
    String newName = criteria.getNewVariableName();
    RefactoringCommandSupport support = new RefactoringCommandSupport();
    support.setSearchOperation(searchOperation);
    try
    {
      List entries = usageModel.getUsageEntries();
      // Comment words change the text directly, last first; names go through the source model.
      for (int i = entries.size() - 1; i >= 0; i--)
      {
        UsageEntry entry = (UsageEntry)entries.get(i);
        if (entry.isIncluded() && entry.getUsageType() == USAGE_COMMENT)
        {
          entry.setUserObject(newName);
        }
      }
      for (int i = 0; i < entries.size(); i++)
      {
        UsageEntry entry = (UsageEntry)entries.get(i);
        // Each included element entry is cast to SourceName and enlisted in the transaction just
        // before its value is set.
        if (entry.isIncluded() && entry instanceof SourceElementEntry)
        {
          SourceName sourceName = (SourceName)((SourceElementEntry)entry).getSourceElementOrThrow();
          support.beginTransaction(sourceName);
          sourceName.setValue(newName);
        }
      }
      // When the commit of the names fails, the method returns before any comment text is touched.
      if (!support.commit(searchOperation.getContext(), RefactoringArb.getString(RefactoringArb.RENAME_FIELD)))
        return false;
      UsageModel comments = new UsageModel();
      for (int i = 0; i < entries.size(); i++)
      {
        UsageEntry entry = (UsageEntry)entries.get(i);
        // Collects the entries marked above, because only those carry a user object.
        if (!(entry instanceof SourceElementEntry) && entry.getUserObject() != null)
          comments.addUsageEntry(entry);
      }
      return oracle.jdevimpl.refactoring.handlers.TextURLHandler.replaceEntries(searchOperation,
                                                                              comments, false);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      support.abort();
      return false;
    }
  }

  /**
   * Returns null for any criteria that is not a SearchVariableCriteria.
   */
  private static SearchVariableCriteria getCriteria(SearchOperation searchOperation)
  {
    SearchCriteria criteria = searchOperation.getCriteria();
    return (criteria instanceof SearchVariableCriteria) ? (SearchVariableCriteria)criteria : null;
  }
}
