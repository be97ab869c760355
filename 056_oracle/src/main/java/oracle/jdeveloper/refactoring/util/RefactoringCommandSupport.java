package oracle.jdeveloper.refactoring.util;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.undo.UndoableEdit;

import oracle.ide.Context;
import oracle.ide.editor.EditorManager;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.OffsetMark;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.write.SourceTransaction;
import oracle.jdeveloper.audit.transform.UndoableEditCommand;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.java.locator.ProjectClassLocator;
import oracle.jdeveloper.refactoring.model.SearchOperation;

/**
 * Collects the source changes of one refactoring over any number of files
 * and applies them as one undoable step. A transaction is begun on the
 * file of each element before it is changed; commit writes all files, abort
 * drops every change.
 */
public class RefactoringCommandSupport
{
  /** SourceFile -> its open transaction, in the order the files were first changed. */
  private final Map _transactions = new LinkedHashMap();
  private final List _createdFiles = new ArrayList();
  private final List _toDos = new ArrayList();
  private boolean _openCreatedFiles;
  private SearchOperation _searchOperation;
  private CodeEditor _caretEditor;
  private SourceElement _caretElement;
  private boolean _caretAtStart;

  public RefactoringCommandSupport()
  {
  }

  /**
   * Begins a transaction on the element's file, unless one is already open
   * for it in this refactoring.
   */
  public void beginTransaction(SourceElement element)
  {
    SourceFile file = element instanceof SourceFile ? (SourceFile) element
                                                    : element.getOwningSourceFile();
    if (!_transactions.containsKey(file))
    {
      _transactions.put(file, file.beginTransaction());
    }
  }

  /**
   * Creates the source file for the class in the first source root of the
   * context's project, with a transaction open on it.
   */
  public SourceFile createSourceFile(Context context, String packageName, String className)
    throws IOException
  {
    Project project = context.getProject();
    URLPath sourcePath = ProjectClassLocator.getSourcePathFor(project);
    URL[] roots = sourcePath.getEntries();
    if (roots.length == 0)
    {
      throw new IOException("No source path in project " + project.getShortLabel());
    }
    URL dir = packageName == null || packageName.length() == 0
              ? roots[0] : URLFactory.newDirURL(roots[0], packageName.replace('.', '/'));
    URL url = URLFactory.newURL(dir, className + ".java");
    SourceFile file = JavaManager.getJavaManager(project).createSourceFile(url);
    if (file == null)
    {
      throw new IOException("File already exists: " + url);
    }
    _createdFiles.add(file);
    beginTransaction(file);
    return file;
  }

  /**
   * Creates the source file at the URL, with a transaction open on it; null when the file exists
   * already or cannot be made.
   */
  public SourceFile createSourceFile(Project project, URL url)
  {
    SourceFile file;
    try
    {
      file = JavaManager.getJavaManager(project).createSourceFile(url);
    }
    catch (IOException e)
    {
      return null;
    }
    if (file == null)
    {
      return null;
    }
    _createdFiles.add(file);
    beginTransaction(file);
    return file;
  }

  /** Whether the files this refactoring creates are opened in editors after commit. */
  public void setOpenCreatedFiles(boolean openCreatedFiles)
  {
    _openCreatedFiles = openCreatedFiles;
  }

  /** The search whose usages are changed; a cancelled search commits nothing. */
  public void setSearchOperation(SearchOperation searchOperation)
  {
    _searchOperation = searchOperation;
  }

  /**
   * Puts a "TODO" comment line above the element once the changes are
   * committed.
   */
  public void addToDo(SourceElement element, String message)
  {
    SourceFile file = element.getOwningSourceFile();
    TextBuffer buffer = file.getTextBuffer();
    OffsetMark mark = buffer.addOffsetMark(element.getStartOffset(), false);
    _toDos.add(new Object[] { buffer, mark, message });
  }

  /**
   * Moves the editor's caret to the element (its start, or its end) once the
   * changes are committed.
   */
  public void repositionCaret(CodeEditor editor, SourceElement element, boolean atStart)
  {
    _caretEditor = editor;
    _caretElement = element;
    _caretAtStart = atStart;
  }

  /**
   * Commits every file's changes as one undoable command with the title.
   * Returns false, with all changes dropped, when the search was cancelled.
   */
  public boolean commit(Context context, String title) throws Exception
  {
    if (_searchOperation != null && _searchOperation.isUserCancelled())
    {
      abort();
      return false;
    }
    UndoableEditCommand command = new UndoableEditCommand(title, context);
    for (Iterator it = _transactions.entrySet().iterator(); it.hasNext();)
    {
      Map.Entry entry = (Map.Entry) it.next();
      SourceFile file = (SourceFile) entry.getKey();
      SourceTransaction transaction = (SourceTransaction) entry.getValue();
      TextBuffer buffer = file.getTextBuffer();
      buffer.beginEdit();
      try
      {
        transaction.commit();
      }
      finally
      {
        UndoableEdit edit = buffer.endEdit();
        if (edit != null)
        {
          command.addEdit(edit);
        }
      }
      it.remove();
    }
    insertToDos(command);
    if (command.hasEdits())
    {
      CommandProcessor.getInstance().invoke(command);
    }
    if (_caretEditor != null && _caretElement != null)
    {
      int offset = _caretAtStart ? _caretElement.getStartOffset() : _caretElement.getEndOffset();
      _caretEditor.getFocusedEditorPane().setCaretPosition(offset);
    }
    // (an IDE without a UI has no editors)
    if (_openCreatedFiles && EditorManager.getEditorManager() != null)
    {
      for (int i = 0; i < _createdFiles.size(); i++)
      {
        EditorManager.getEditorManager().openDefaultEditorInFrame(((SourceFile) _createdFiles.get(i)).getURL());
      }
    }
    _createdFiles.clear();
    return true;
  }

  /**
   * Drops every change not yet committed; the files this refactoring created
   * (empty until the commit) are deleted.
   */
  public void abort()
  {
    for (int i = 0; i < _createdFiles.size(); i++)
    {
      URLFileSystem.delete(((SourceFile) _createdFiles.get(i)).getURL());
    }
    for (Iterator it = _transactions.values().iterator(); it.hasNext();)
    {
      ((SourceTransaction) it.next()).abort();
    }
    _transactions.clear();
    for (int i = 0; i < _toDos.size(); i++)
    {
      Object[] toDo = (Object[]) _toDos.get(i);
      ((TextBuffer) toDo[0]).removeOffsetMark((OffsetMark) toDo[1]);
    }
    _toDos.clear();
    _createdFiles.clear();
  }

  private void insertToDos(UndoableEditCommand command)
  {
    // Last first, so earlier marks in the same buffer keep their place.
    for (int i = _toDos.size() - 1; i >= 0; i--)
    {
      Object[] toDo = (Object[]) _toDos.get(i);
      TextBuffer buffer = (TextBuffer) toDo[0];
      OffsetMark mark = (OffsetMark) toDo[1];
      LineMap lineMap = buffer.getLineMap();
      int lineStart = lineMap.getLineStartOffset(lineMap.getLineFromOffset(mark.getOffset()));
      String text = buffer.getText();
      int indentEnd = lineStart;
      while (indentEnd < text.length() && (text.charAt(indentEnd) == ' ' || text.charAt(indentEnd) == '\t'))
      {
        indentEnd++;
      }
      String indent = text.substring(lineStart, indentEnd);
      String line = indent + "// TODO: " + toDo[2] + "\n";
      buffer.writeLock();
      try
      {
        buffer.beginEdit();
        buffer.insert(lineStart, line.toCharArray());
        UndoableEdit edit = buffer.endEdit();
        if (edit != null)
        {
          command.addEdit(edit);
        }
      }
      finally
      {
        buffer.writeUnlock();
      }
      buffer.removeOffsetMark(mark);
    }
    _toDos.clear();
  }
}
