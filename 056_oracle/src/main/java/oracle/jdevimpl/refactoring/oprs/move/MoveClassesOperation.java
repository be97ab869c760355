package oracle.jdevimpl.refactoring.oprs.move;

import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.model.Node;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.refactoring.criteria.MoveClassesCriteria;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.model.SearchOperationImpl;

/**
 * The operation that performs the Move Classes/Interfaces refactoring
 * This implements the SearchOperation contract because we need the results of the search, which
 * is: 
 * 	o A list of replacements for the affected files (which includes the java sources and only those files which
 *	  would be moved)
	o A list of failed sites (which are read only files and would not be moved)
 */
public class MoveClassesOperation extends SearchOperationImpl {

  /**
   * F'torr.
   * @param context the IDE context
   * @param criteria the new name to move
   */
  public MoveClassesOperation(Context context, MoveClassesCriteria criteria) {
    super(context, criteria);
  }

  /**
   * Perform the operation.
   * @return if the operation should be run.
   */
  public boolean runRefactoring(boolean preview) {
    boolean ret = false; // default - don't run the super's perform because there's an error
    // When the move would overwrite an existing file, the search never runs and false is returned.
    if (!urlsAlreadyExist()) {
      ret = super.runRefactoring(preview);
    }
    return ret;
  }

  // If any file will be overwritten, then we don't allow the search to be run.
  // It gives the user a chance to do something about this.
  private boolean urlsAlreadyExist() {
    // True means a conflict was found and the refactoring must stop.
    boolean ret = false; // default - no conflicts were found.

    MoveClassesCriteria moveClassesCriteria =
      (MoveClassesCriteria)getCriteria();
    // The criteria holds only one URL. We don't need to worry, yet, about
    // multiple replacements.
    URL overwrittenUrl = moveClassesCriteria.getOverwrittenUrl();

    // If the overwritten url exists, we must stop and inform the user.
    // We can't do the perform because the apply should not be run.
    if (overwrittenUrl != null) {
      String overwriteError =
        MessageFormat.format(RefactoringArb.getString(RefactoringArb.EEXIST),
                             URLFileSystem.getPlatformPathName(overwrittenUrl));
      MessageDialog.error(Ide.getMainWindow(), overwriteError, moveClassesCriteria.getShortTitle(),
                          null);
      // The error has already been shown to the user, so the caller only needs to abandon the run.
      ret = true;
    }

    return ret;
  }

  // We're going to do the file moves in the apply. Now, it's possible that
  // there aren't any replacements. Indeed, it's a very common thing for this
  // to be the case.
  // It's important to remember to do the same thing in the undo of the move
  // files command.
  /**
   * Apply the results - just a way to do the replacing.
   * @throws java.lang.Exception during replacement
   */
  protected void applyResults() throws Exception {
    // Text replacements are applied before any file moves. The move runs as a Command so that
    // cancelling can reverse it through undo().
    super.applyResults();

    MoveClassesCriteria moveClassesCriteria =
      (MoveClassesCriteria)getCriteria();

    // Do the move!
    MoveFilesCommand moveFilesCommand =
      new MoveFilesCommand(getContext(),moveClassesCriteria);
    CommandProcessor commandProcessor = CommandProcessor.getInstance();
    commandProcessor.invoke(moveFilesCommand);
  }

  /**
   * A command to move files.
   * We don't finish the file moves until the apply is called. We then run the
   * command. Once we do that, presumably the user will cancel the move to
   * cleanly cancel the renaming part (not the replacement part). Pressing
   * cancel invokes the undo.
   */
  private static class MoveFilesCommand extends Command {

    /**
     * F'torr.
     */
    public MoveFilesCommand(Context context, MoveClassesCriteria moveClassesCriteria) {
      super(-1, 3, "noname");
      this.context = context;
      _moveClassesCriteria = moveClassesCriteria;
      _movedDirectories = _moveClassesCriteria.getMovedDirectories();
      _oldUrls = _moveClassesCriteria.getOldUrls();
      // _newUrls[i] is the destination of _oldUrls[i]. Destinations are computed once here, and
      // doit() and undo() both rely on the shared index.
      _newUrls = new URL[_oldUrls.length];
      for (int i = 0; i < _oldUrls.length; i++) {
        URL oldUrl = _oldUrls[i];
        _newUrls[i] = _moveClassesCriteria.getNewUrlFor(oldUrl);
      }
    }

    /**
     * Perform the move.
     */
    public int doit() throws Exception {
      try {
        // Both lists are reset on every doit(), so undo() reverses only the latest run.
        _createDirectories = new ArrayList();
        _deletedDirectories = new ArrayList();
        
        // Create the new directories that don't exist yet.
        _movedDirectories = _moveClassesCriteria.getMovedDirectories();
        for (int i = 0; i < _movedDirectories.length; i++) {
          URL newDirectory = _movedDirectories[i][1];
          // Only directories created here are recorded, so rollback and undo never delete a
          // directory that already existed.
          if (!URLFileSystem.exists(newDirectory)) {
            if (URLFileSystem.mkdir(newDirectory)) {
              _createDirectories.add(newDirectory);
            }
          }
        }

        // Attempt to move the files to their new URLs
        for (int i = 0; i < _oldUrls.length; i++) {
          URL oldUrl = _oldUrls[i];
          // A file already missing from its old URL is skipped instead of failing the move.
          if (URLFileSystem.exists(oldUrl)) {
            URL newUrl = _newUrls[i];
            if (!URLFileSystem.renameTo(oldUrl, newUrl)) {
              // Any failed rename aborts the move. The catch below then moves back the files
              // already moved.
              throw new Exception("Failed to move " +
                                  URLFileSystem.getPlatformPathName(oldUrl) + " to " +
                                  URLFileSystem.getPlatformPathName(newUrl));
            }
          }
        }

        // Delete the old directories in reverse order so that 'children'
        // directories are deleted before their parents.
        for (int i = _movedDirectories.length -1; i >= 0; i--) {
          URL oldDirectory = _movedDirectories[i][0];

          // Only try to delete directories that have no children, that is,
          // none of their files have been moved to other directories while
          // refactoring
          URL[] directoriesOldFiles = URLFileSystem.list(oldDirectory);
          // A null listing or any remaining entry leaves the old directory in place.
          if (directoriesOldFiles != null && directoriesOldFiles.length == 0) {
            // If we can't delete the directory, the not much we can do about it
            if (URLFileSystem.delete(oldDirectory)) {
              _deletedDirectories.add(oldDirectory);
            }          
          }
        }
        
        return 0;
      } catch (Exception ex) {
        String errorMessage = ex.getMessage();
        MessageDialog.error(Ide.getMainWindow(), errorMessage, _moveClassesCriteria.getShortTitle(), null);

        // Undo the good work. Move back the files that worked.
        for (int i = 0; i < _oldUrls.length; i++) {
          URL oldUrl = _oldUrls[i];
          URL newUrl = _newUrls[i];
          // A missing old URL is taken to mean this file was moved. Its parent is recreated
          // because the old directory may already have been deleted.
          if (!URLFileSystem.exists(oldUrl)) {
            // Let's shove the file back in whence it came. We need to recreate
            // the directory we came from.
            URL fileParent = URLFileSystem.getParent(oldUrl);
            URLFileSystem.mkdirs(fileParent);
            URLFileSystem.renameTo(newUrl, oldUrl);
          }
        }
        // Lets remove these nasty directories we created!
        for (int i = _createDirectories.size() -1; i >= 0; i-- ) {
          URL url = (URL)_createDirectories.get(i);
          URLFileSystem.delete(url);
        }
        // Rollback results are not checked. The original exception is rethrown after the attempt.
        throw ex;
      }
    }

    /**
     * Undo the move.
     */
    public int undo() throws Exception {
      try {
        // Let's first recreate the directories we removed. Start
        // from the last to the first, like this we are sure not to recreate
        // a subdir before recreating it's parent
        for (int i = _deletedDirectories.size() -1; i >= 0; i--) {
          URL url = (URL)_deletedDirectories.get(i);
          if (!URLFileSystem.exists(url)) {
            if (!URLFileSystem.mkdir(url)) {
              throw new Exception("Failed to recreate " +                                  
                                  URLFileSystem.getPlatformPathName(url));
            }
          }
        }


        try {
          // Just undo the move of the files.
          for (int i = 0; i < _oldUrls.length; i++) {
            // Swap the urls round so we can undo them.
            URL newUrl = _newUrls[i];
            // Only files still present at their new URL are moved back.
            if (URLFileSystem.exists(newUrl)) {
              URL oldUrl = _oldUrls[i];
              if (!URLFileSystem.renameTo(newUrl, oldUrl)) {
                throw new Exception("Failed to move " +
                                    URLFileSystem.getPlatformPathName(newUrl) + " to " +
                                    URLFileSystem.getPlatformPathName(oldUrl));
              }
            }
          }
          
          // Remove the directories created to host the moved files
          for (int i = _createDirectories.size() -1; i >= 0; i--) {
            URL url = (URL)_createDirectories.get(i);
            URLFileSystem.delete(url);
          }
          
          return 0;
        } catch (Exception ex) {
          // Undo the good work. Move back the files that worked.
          for (int i = 0; i < _oldUrls.length; i++) {
            URL oldUrl = _oldUrls[i];
            URL newUrl = _newUrls[i];
            // In this inner rollback, a missing new URL means the file was already moved back, so
            // it is moved forward again to restore the moved state.
            if (!URLFileSystem.exists(newUrl)) {
              // Let's shove the file back in whence it came. We need to recreate the directory we came from.
              URL fileParent = URLFileSystem.getParent(newUrl);
              URLFileSystem.mkdirs(fileParent);
              URLFileSystem.renameTo(oldUrl, newUrl);
            }
          }
          throw ex;
        }
      } catch (Exception ex) {
        String errorMessage = ex.getMessage();
        MessageDialog.error(Ide.getMainWindow(), errorMessage, _moveClassesCriteria.getShortTitle(), null);
        throw ex;
      }

    }

      /**
       * Returns the affected VFS nodes.
       *
       * @return an empty array
       */
      @Override
      public Node[] getAffectedNodes() {
          return new Node[0];
      }



      /** Move these URLs originals to matching _newUrls. */
    private URL[] _oldUrls;
    /** As _oldUrls is to _newUrls. */
    private URL[] _newUrls;
    /** Directories created during the move. */
    private ArrayList _createDirectories;
    /** Directories deleted during the move. */
    private ArrayList _deletedDirectories;
    /**
     * Each entry pairs an old directory at index 0 with its new directory at index 1.
     */
    private URL[][] _movedDirectories;
    private MoveClassesCriteria _moveClassesCriteria;
  }

}
