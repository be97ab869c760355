package oracle.ideimpl.webupdate.task;

import java.io.File;

import oracle.ideimpl.webupdate.UpdateArb;

/**
 * Deletes a file from the file system.
 */
public class DeleteFile extends AtomicTask
{
    public DeleteFile(File file)
    {
        _fileToDelete = file;
    }

    public void perform(TaskContext tc) throws TaskFailedException
    {
        // Create a backup of this file, to be used if the task stack needs
        // to rollback. Keep incrementing the index on the backup until it is
        // unique.
        String suffix = ".DeleteFile";
        // The backup name is the path plus ".DeleteFile", then ".DeleteFile.1", ".DeleteFile.2"
        // and so on, until a name is unused.
        File backupFile = new File(_fileToDelete.getPath() + suffix);
        int i = 0;

        while (backupFile.exists())
            backupFile = new File(_fileToDelete.getPath() + suffix + "." + (++i));

        // Move the file to the backup file.
        if (!_fileToDelete.renameTo(backupFile))
        {
            throw new TaskFailedException(
                UpdateArb.format(147,
                    _fileToDelete.getPath(),
                    backupFile.getPath()));
        }

        // If the move succeeds, then store the backupFile.
        _backupFile = backupFile;
    }

    /**
     * Relies on perform having set _backupFile. The original path must still be free, because the
     * backup is renamed back onto it.
     */
    public void rollback(TaskContext tc) throws TaskFailedException
    {
        // Move the backup file back to the file location, if necessary.
        if (_fileToDelete.exists())
        {
            // We cannot rollback if a file now exists where we used to be.
            throw new TaskFailedException(
                "Unable to restore original file " + _fileToDelete + " " +
                "because a new file exists in its place.");
        }
        else if (!_backupFile.renameTo(_fileToDelete))
        {
            throw new TaskFailedException(
                "Failed to restore deleted file " + _fileToDelete + ": " +
                "a backup is in " + _backupFile);
        }
    }

    /**
     * The file is only gone for good here. Until commit, it survives under the backup name.
     */
    public void commit(TaskContext tc) throws TaskFailedException
    {
        if (!_backupFile.delete())
        {
            throw new TaskFailedException(
                "Backup file " + _backupFile + " could not be deleted.");
        }
    }


    private final File _fileToDelete;
    private File _backupFile;
}
