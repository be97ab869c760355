package oracle.ide.refactoring;

import java.net.URL;

import oracle.ide.Context;

/**
 * Renames, moves and deletes files with the references to them updated. The refactoring
 * extension installs the real manager in {@link #INSTANCE}; until it does, no refactoring is
 * offered, so the IDE falls back to plain file operations.
 */
public abstract class RefactorManager
{
  /** Answer of canSafeRename: the refactoring does the whole rename. */
  public static final int RENAME_REFACTOR = 0;
  /** Answer of canSafeRename: do a plain file rename. */
  public static final int RENAME_PLAIN = 1;

  public static RefactorManager INSTANCE;

  public static RefactorManager getRefactorManager()
  {
    if (INSTANCE == null)
      INSTANCE = new None();
    return INSTANCE;
  }

  public static RefactorManager getRefactoringManager()
  {
    return getRefactorManager();
  }

  /** RENAME_REFACTOR when doSafeRename can rename the file at the URL, else RENAME_PLAIN. */
  public abstract int canSafeRename(Context context, URL url);

  public abstract boolean doSafeRename(Context context, URL url);

  /** Whether references to the renamed file can be updated. */
  public abstract boolean canUpdateReferences(Context context, URL oldURL);

  public abstract boolean doUpdateReferences(Context context, URL oldURL, URL newURL);

  public abstract boolean canSafeDelete(Context context, URL[] urls);

  /** Deletes the files if nothing refers to them; true when deleted. */
  public abstract boolean safeDeleteFiles(Context context, URL[] urls);

  /** The manager in force while no refactoring extension is installed. */
  private static final class None extends RefactorManager
  {
    public int canSafeRename(Context context, URL url)
    {
      return RENAME_PLAIN;
    }

    public boolean doSafeRename(Context context, URL url)
    {
      return false;
    }

    public boolean canUpdateReferences(Context context, URL oldURL)
    {
      return false;
    }

    public boolean doUpdateReferences(Context context, URL oldURL, URL newURL)
    {
      return false;
    }

    public boolean canSafeDelete(Context context, URL[] urls)
    {
      return false;
    }

    public boolean safeDeleteFiles(Context context, URL[] urls)
    {
      return false;
    }
  }
}
