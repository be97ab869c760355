package oracle.ideimpl.webupdate.task;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.ideimpl.webupdate.UpdateArb;

/**
 * An atomic task that creates a directory.
 */
final class CreateDirectory extends AtomicTask
{
    public CreateDirectory(File directory)
    {
        _directory = directory;
    }


    public void perform(TaskContext tc) throws TaskFailedException
    {
        // If the directory already exists and is actually directory,
        // then there's nothing left to do.
        // TODO: Is perform supposed to be idempotent? What happens if the
        // directory is created twice in a single stack?
        if (_directory.exists())
        {
            if (!_directory.isDirectory())
                throw new TaskFailedException(
                        UpdateArb.format(145,
                        _directory.getPath()));

            // An existing directory means nothing was created here, so rollback has nothing to
            // delete.
            _createdDirectories = Collections.EMPTY_LIST;
        }
        else
        {
            // Otherwise, create this directory, and, if necessary, the parent
            // directories. Each directory that is created is stored in an
            // array list, so that the task can easily rollback if the StackTask
            // this is a part of fails.
            _createdDirectories = new ArrayList();

            if (!mkdir(_directory))
            {
                throw new TaskFailedException(
                        UpdateArb.format(145,
                        _directory.getPath()));
            }
        }
    }


    /**
     * Missing ancestors are created first, recursively, so the list holds outermost directories
     * before inner ones. Only directories this task actually made are recorded, so rollback never
     * removes one that existed before.
     */
    private boolean mkdir(File directory)
    {
        if (directory.exists() && directory.isDirectory())
            return true;

        File parentDir = directory.getParentFile();

        if (!parentDir.exists() && !mkdir(parentDir))
            return false;

        if (directory.mkdir())
        {
            _createdDirectories.add(directory);
            return true;
        }

        return false;
    }


    public void rollback(TaskContext tc) throws TaskFailedException
    {
        // Deletes in reverse creation order so each child goes before its parent, which must be
        // empty. The copy leaves the recorded order intact. The first failed delete stops the loop
        // and leaves the rest in place.
        ArrayList directoriesToDelete = new ArrayList(_createdDirectories);
        Collections.reverse(directoriesToDelete);

        for (Iterator i = directoriesToDelete.iterator(); i.hasNext(); )
        {
            File thisDirectory = (File)i.next();

            if (!thisDirectory.delete())
            {
                throw new TaskFailedException(
                        UpdateArb.format(146,
                        thisDirectory.getPath()));
            }
        }
    }


    private final File _directory;
    private List _createdDirectories;
}
