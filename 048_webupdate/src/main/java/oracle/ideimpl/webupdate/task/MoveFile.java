/*
 * Renames one file to a new path on perform and renames it back on rollback, turning a failed
 * rename in either direction into a TaskFailedException.
 */
package oracle.ideimpl.webupdate.task;

import java.io.File;

import oracle.ideimpl.webupdate.UpdateArb;

/**
 * Task that renames a file, usually used to move a temporary file into the
 * actual installation location.
 */
final class MoveFile extends AtomicTask
{
    public MoveFile(File originalFile, File newFile)
    {
        _originalFile = originalFile;
        _newFile = newFile;
    }


    public void perform(TaskContext tc) throws TaskFailedException
    {
        // renameTo signals failure only by returning false, so that result is turned into a task
        // failure here.
        if (!_originalFile.renameTo(_newFile))
        {
            throw new TaskFailedException(
                UpdateArb.format(149, 
                    _originalFile.getPath(), _newFile.getPath()));
        }
    }


    public void rollback(TaskContext tc) throws TaskFailedException
    {
        // Undoes perform by renaming in the opposite direction; message 149 is reused with the two
        // paths swapped.
        if (!_newFile.renameTo(_originalFile))
        {
            throw new TaskFailedException(
                UpdateArb.format(149, 
                    _newFile.getPath(), _originalFile.getPath()));
        }
    }


    private final File _originalFile;
    private final File _newFile;
}
