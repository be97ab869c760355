package oracle.ideimpl.webupdate.task;

import java.io.File;

import oracle.ideimpl.webupdate.UpdateArb;

/**
 * This AtomicTask unzips an extension into a particular location. If this
 * is a replacement, the task takes care of backing up the original files,
 * so that they may be restored if the installation fails. This task works
 * very much like the UnzipTask, except that it also takes care of deleting
 * the original zip file, with backup.
 */
public class InstallExtensionTask extends AtomicTask
{
    /**
    * Constructor for an empty InstallExtensionTask. This is typically called
    * from Properties.getTaskInstance().
    */
    public InstallExtensionTask() {}
    
    /**
     * Puts the supplied parameters into the properties.
     * @param zipFile The extension zip that needs to be installed.
     * @param destinationDir The destination directory for the unzipped
     * content.
     * @param deleteZip If true, the zip file will be deleted from the file
     * system once it has been extracted.
     */
    public InstallExtensionTask(
        String zipFile, String destinationDir, boolean deleteZip)
    {
        // perform reads these same keys back, so a task built with the no-argument constructor
        // only works once the same keys are filled in.
        getProperties().putString(KEY_ZIP, zipFile);
        getProperties().putString(KEY_DESTINATION, destinationDir);
        getProperties().putBoolean(KEY_DELETE_ZIP, deleteZip);
    }
    
    /**
     * The steps run in a fixed order through _tasks: destination directory, then unzip, then zip
     * deletion. The zip is removed last, so it is still present if an earlier step fails. rollback
     * and commit act only on the steps recorded in _tasks.
     */
    public void perform(TaskContext tc) throws TaskFailedException
    {
        // In order to keep track of multiple tasks, and to rollback any errors
        // in the installation process, we will use a TaskStack to perform, 
        // rollback, and commit each of the individual tasks.
        _tasks = new TaskStack();

        // Retrieve the properties needed to perform this task.
        String zip = getProperties().getString(KEY_ZIP);
        String destination = getProperties().getString(KEY_DESTINATION);
        boolean deleteZip = getProperties().getBoolean(KEY_DELETE_ZIP);

        // Check that the zip file is a legitimate zip file on the file system.
        File zipFile = new File(zip);

        // This check runs before anything on disk changes, so a missing or unreadable zip fails
        // with nothing to undo.
        if (!zipFile.exists() || !zipFile.canRead())
        {
            throw new TaskFailedException(
                UpdateArb.format(148, 
                    zipFile.getPath()));
        }

        // Make sure the destination directory exists.
        File destinationFile = new File(destination);
        _tasks.performTask(new CreateDirectory(destinationFile), tc);

        // Create an unzip task that will perform the necessary steps of
        // extracting the contents of the installation file. It will also take 
        // care of backing up the files so that they can be restored if need be.
        // We will skip all of the contents of the META-INF directory.
        UnzipTask unzipTask = new UnzipTask(zipFile, destinationFile);
        unzipTask.addSkipPattern(META_INF_PATTERN);
        _tasks.performTask(unzipTask, tc);
        
        // Finally, the zip file needs to be deleted, if necessary.
        if (deleteZip)
            _tasks.performTask(new DeleteFile(zipFile), tc);
    }
    
    public void rollback(TaskContext tc) throws TaskFailedException
    {
        // _tasks is set only by perform, so rollback before perform is refused.
        if (_tasks == null)
            throw new IllegalStateException("Cannot rollback");
            
        _tasks.rollbackTasks(tc);
    }
    
    public void commit(TaskContext tc) throws TaskFailedException
    {
        // Like rollback, this depends on perform having set _tasks.
        _tasks.commitTasks(tc);
    }
    
    
    private static final String KEY_ZIP = "extensionZip";
    private static final String KEY_DESTINATION = "destinationDir";
    private static final String KEY_DELETE_ZIP = "deleteZip";
    
    /**
     * UnzipTask lowercases and slash-normalizes entry names before matching, so this skips
     * "META-INF/..." in any case.
     */
    private static final String META_INF_PATTERN = "^meta-inf.*";
    
    private TaskStack _tasks;
}
