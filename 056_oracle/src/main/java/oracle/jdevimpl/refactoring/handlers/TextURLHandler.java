/*
 * Finds fully qualified class names in file text and swaps them for new names in one undoable
 * edit. chooseURLs, findUsages and doChanges act only on a class move that also searches non-Java
 * files. The index narrows files by short names, and findUsages records each whole-name occurrence
 * with its new name as the entry's user object. replaceEntries then groups the entries by file and
 * rewrites each file from its last range back.
 */
package oracle.jdevimpl.refactoring.handlers;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.undo.UndoableEdit;

import oracle.ide.controller.CommandProcessor;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.model.TextNode;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.buffer.TextBuffer;
import oracle.jdeveloper.audit.transform.UndoableEditCommand;
import oracle.jdeveloper.refactoring.criteria.MoveClassesCriteria;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.refactoring.model.SearchOperation;
import oracle.jdeveloper.refactoring.model.URLRefactoringHandler;
import oracle.jdeveloper.refactoring.model.UsageEntry;
import oracle.jdeveloper.refactoring.model.UsageModel;

/**
 * Finds and replaces plain text: the fully qualified names of moved or
 * renamed classes in the project's files that are not Java sources (XML
 * descriptors, properties...), when the refactoring searches non-Java
 * files. It runs after the Java handlers, so it sees only the files they
 * left. Its replacing is used by those handlers too: an entry's user object
 * is the text that replaces the entry's range.
 */
public class TextURLHandler extends URLRefactoringHandler
{
  private static final int USAGE_TEXT = 1;

  public HashSet chooseURLs(SearchOperation searchOperation, Project project,
                            ProgressIndicator progressIndicator)
  {
    MoveClassesCriteria criteria = getMoveCriteria(searchOperation);
    if (criteria == null)
      return null;
    // The index is asked only for the short names, so a file qualifies by holding "Foo"; the full
    // qualified name is matched later in findUsages.
    HashSet hits = searchOperation.getKeywordHits(ProjectContent.getInstance(project).getAllContents(),
                                                  lastSegments(criteria.getOldClsNames()),
                                                  progressIndicator);
    HashSet urls = new HashSet();
    for (Iterator i = hits.iterator(); i.hasNext(); )
    {
      URL url = (URL)i.next();
      if (!URLFileSystem.hasSuffix(url, ".java")) // NOI18N
        urls.add(url);
    }
    return urls;
  }

  public UsageModel findUsages(SearchOperation searchOperation, Project project, URL[] urls,
                               ProgressIndicator progressIndicator)
  {
    MoveClassesCriteria criteria = getMoveCriteria(searchOperation);
    if (criteria == null)
      return null;
    String[] oldNames = criteria.getFqOldClassesNames();
    String[] newNames = criteria.getFqNewClassesNames();
    UsageModel usageModel = new UsageModel();
    // Cancelling stops between files and returns the entries found so far.
    for (int u = 0; u < urls.length && !progressIndicator.isUserCancelled(); u++)
    {
      String text = readText(urls[u]);
      if (text == null)
        continue;
      // oldNames and newNames are parallel, so the entry for oldNames[n] gets newNames[n] as its
      // replacement.
      for (int n = 0; n < oldNames.length; n++)
      {
        // The '$' of a nested class name becomes '.', so "p.Outer$Inner" is searched as
        // "p.Outer.Inner", and its replacement is converted the same way.
        String oldName = oldNames[n].replace('$', '.');
        // Restarting one character after each hit finds every occurrence, overlapping ones
        // included.
        for (int at = text.indexOf(oldName); at >= 0; at = text.indexOf(oldName, at + 1))
        {
          int end = at + oldName.length();
          // A hit counts only as a whole name: with old name "p.Foo", "p.FooBar" fails at its end
          // and "xp.Foo" fails at its start, while "p.Foo.Inner" matches because '.' is not an
          // identifier character.
          boolean wordStart = at == 0 || !Character.isJavaIdentifierPart(text.charAt(at - 1));
          boolean wordEnd = end == text.length() || !Character.isJavaIdentifierPart(text.charAt(end));
          if (wordStart && wordEnd)
          {
            UsageEntry entry = UsageEntry.createEntry(project, urls[u], at, oldName.length(), USAGE_TEXT);
            if (entry != null)
            {
              entry.setUserObject(newNames[n].replace('$', '.'));
              usageModel.addUsageEntry(entry);
            }
          }
        }
      }
    }
    return usageModel;
  }

  public boolean doChanges(SearchOperation searchOperation, UsageModel usageModel, Project project)
  {
    // Files are saved only when the criteria are a class move that searches non-Java files.
    return replaceEntries(searchOperation, usageModel, getMoveCriteria(searchOperation) != null);
  }

  /**
   * Null unless the criteria are a class move that searches non-Java files; that null makes
   * chooseURLs and findUsages return null.
   */
  private static MoveClassesCriteria getMoveCriteria(SearchOperation searchOperation)
  {
    SearchCriteria criteria = searchOperation.getCriteria();
    if (criteria instanceof MoveClassesCriteria
        && ((MoveClassesCriteria)criteria).isSearchInNonJavaFiles())
      return (MoveClassesCriteria)criteria;
    return null;
  }

  /**
   * Keeps the part after the last '.', e.g. "a.b.Foo" gives "Foo"; a name without '.' is kept
   * whole because lastIndexOf gives -1.
   */
  private static String[] lastSegments(String[] names)
  {
    String[] ret = new String[names.length];
    for (int i = 0; i < names.length; i++)
      ret[i] = names[i].substring(names[i].lastIndexOf('.') + 1);
    return ret;
  }

  /**
   * The text of the file, from its buffer; null when it is not a text file.
   */
  public static String readText(URL url)
  {
    try
    {
      Object node = oracle.ide.model.NodeFactory.findOrCreate(url);
      if (!(node instanceof TextNode))
        return null;
      TextNode textNode = (TextNode)node;
      TextBuffer buffer = textNode.acquireTextBuffer();
      // Releasing in finally returns the buffer even when reading its text fails.
      try
      {
        return buffer.getText();
      }
      finally
      {
        textNode.releaseTextBuffer();
      }
    }
    catch (Exception e)
    {
      // Any failure counts as no text, and findUsages skips the file.
      return null;
    }
  }

  /**
   * Replaces the range of every included entry of the model by the entry's
   * user object (a String), file by file, last range first, as one undoable
   * command titled after the search. With <code>save</code>, the changed
   * files are saved, so files moved next keep the changes.
   * @return false when a file could not be changed.
   */
  public static boolean replaceEntries(SearchOperation searchOperation, UsageModel usageModel,
                                       boolean save)
  {
    // The LinkedHashMap keeps files in the order their first entry appears, which is the order in
    // which they are edited and saved.
    Map byNode = new LinkedHashMap();
    List entries = usageModel.getUsageEntries();
    for (int i = 0; i < entries.size(); i++)
    {
      Object o = entries.get(i);
      if (!(o instanceof UsageEntry))
        continue;
      UsageEntry entry = (UsageEntry)o;
      // Only entries that will really be replaced are grouped, so a file whose entries are all
      // skipped is neither edited nor saved.
      if (!entry.isIncluded() || !(entry.getUserObject() instanceof String)
          || entry.getTextBuffer() == null)
        continue;
      List list = (List)byNode.get(entry.getTextNode());
      if (list == null)
      {
        list = new ArrayList();
        byNode.put(entry.getTextNode(), list);
      }
      list.add(entry);
    }
    // Every file is checked before any is edited, so a single read-only file leaves all the files
    // unchanged.
    for (Iterator it = byNode.values().iterator(); it.hasNext(); )
    {
      if (((UsageEntry)((List)it.next()).get(0)).getTextBuffer().isReadOnly())
        return false;
    }
    UndoableEditCommand command =
      new UndoableEditCommand(searchOperation.getCriteria().getShortTitle(),
                              searchOperation.getContext());
    for (Iterator it = byNode.entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry e = (Map.Entry)it.next();
      TextNode node = (TextNode)e.getKey();
      List list = (List)e.getValue();
      // With offsets in descending order, each replacement lands after every earlier range, so
      // earlier offsets stay valid even when the new text is longer or shorter.
      Collections.sort(list, new Comparator()
      {
        public int compare(Object a, Object b)
        {
          return ((UsageEntry)b).getOffset() - ((UsageEntry)a).getOffset();
        }
      });
      TextBuffer buffer = ((UsageEntry)list.get(0)).getTextBuffer();
      buffer.writeLock();
      try
      {
        buffer.beginEdit();
        // Example: entries at offset 12 length 3 and offset 10 length 5. Offset 12 is replaced
        // first and sets lastStart to 12; then 10 + 5 = 15 > 12, so the second entry is skipped.
        int lastStart = Integer.MAX_VALUE;
        for (int i = 0; i < list.size(); i++)
        {
          UsageEntry entry = (UsageEntry)list.get(i);
          int offset = entry.getOffset();
          // Overlapping ranges (a name found twice) are replaced once.
          if (offset + entry.getLength() > lastStart)
            continue;
          buffer.remove(offset, entry.getLength());
          buffer.insert(offset, ((String)entry.getUserObject()).toCharArray());
          lastStart = offset;
        }
        // The edit collected between beginEdit and endEdit is added to the shared command, which
        // gives one undo step for all the files.
        UndoableEdit edit = buffer.endEdit();
        if (edit != null)
          command.addEdit(edit);
      }
      finally
      {
        buffer.writeUnlock();
      }
    }
    try
    {
      if (command.hasEdits())
        CommandProcessor.getInstance().invoke(command);
      // Saving follows running the command; an exception from either is printed and reported as
      // false.
      if (save)
      {
        for (Iterator it = byNode.keySet().iterator(); it.hasNext(); )
          ((TextNode)it.next()).save();
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      return false;
    }
    return true;
  }
}
