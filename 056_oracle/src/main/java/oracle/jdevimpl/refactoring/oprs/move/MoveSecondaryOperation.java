/*
 * Moves one top-level class out of its file into a new file named after the given class name, in
 * the same directory and package. The constructor fixes the target URL. doRefactoring refuses when
 * that file exists. Otherwise, inside one command transaction, it creates the file, copies the
 * package name and every import, clones the class in (renaming it when the name differs), removes
 * the original and commits. An exception, a null new file or a failed commit all end in abort.
 */
package oracle.jdevimpl.refactoring.oprs.move;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceImport;
import oracle.jdeveloper.refactoring.util.RefactoringCommandSupport;
import oracle.jdeveloper.resource.RefactoringArb;

/**
 * Moves a secondary top-level class of a file into a new file of its own, next to the old one
 * and in the same package. The new file gets the old file's imports; the class keeps its name, so
 * no usage changes. Both files change in one undoable command.
 */
public class MoveSecondaryOperation
{
  private final Context _context;
  private final SourceClass _sourceClass;
  private final String _className;
  private final URL _newURL;

  public MoveSecondaryOperation(Context context, SourceClass sourceClass, String className)
  {
    _context = context;
    _sourceClass = sourceClass;
    _className = className;
    URL oldURL = sourceClass.getOwningSourceFile().getURL();
    // The new file sits beside the old one: for .../pkg/A.java and class name B, _newURL is
    // .../pkg/B.java.
    _newURL = URLFactory.newURL(URLFileSystem.getParent(oldURL), className + ".java"); // NOI18N
  }

  public Context getContext()
  {
    return _context;
  }

  /**
   * @return true when the class was moved
   */
  public boolean doRefactoring()
  {
    String title = RefactoringArb.getString(RefactoringArb.MOVE_SECONDARY_CLASS);
    // An existing file is never overwritten; the error is shown before any transaction begins, so
    // there is nothing to abort.
    if (URLFileSystem.exists(_newURL))
    {
      JOptionPane.showMessageDialog(Ide.getMainWindow(),
                                    java.text.MessageFormat.format(RefactoringArb.getString(RefactoringArb.CANNOT_MOVE_0),
                                                                   _sourceClass.getName()),
                                    title, JOptionPane.ERROR_MESSAGE);
      return false;
    }
    boolean ret = false;
    RefactoringCommandSupport support = new RefactoringCommandSupport();
    try
    {
      support.setOpenCreatedFiles(true);
      SourceFile oldFile = _sourceClass.getOwningSourceFile();
      // Begun on the old file before the new file is created or anything is edited, so the later
      // commit or abort spans every edit below.
      support.beginTransaction(oldFile);
      SourceFile newFile = support.createSourceFile(_context.getProject(), _newURL);
      if (newFile != null)
      {
        newFile.setPackageName(oldFile.getPackageName());
        // Copied into a new list first, so the loop walks a snapshot of the old file's imports
        // while clones are added to the new file.
        List imports = new ArrayList(oldFile.getSourceImports());
        for (int i = 0; i < imports.size(); i++)
        {
          SourceElement copy = ((SourceImport) imports.get(i)).cloneSelf(newFile);
          copy.addSelf(newFile);
        }
        SourceClass newClass = (SourceClass) _sourceClass.cloneSelf(newFile);
        newClass.addSelf(newFile);
        if (!_className.equals(_sourceClass.getName()))
        {
          newClass.setName(_className);
        }
        // Removal comes after the clone, so the copy is taken from the intact class.
        _sourceClass.removeSelf();
        ret = support.commit(_context, title);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      ret = false;
    }
    finally
    {
      // ret is still false after an exception, a null new file or a commit that returned false;
      // each of these cases aborts the transaction.
      if (!ret)
      {
        support.abort();
      }
    }
    return ret;
  }
}
