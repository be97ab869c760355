package oracle.ideimpl.webupdate.task;

import java.io.File;
import java.util.Properties;

/**
 * This atomic task schedules a hook. The registry file is opened, its
 * properties read and then written with the new hook added. The file is created
 * if necessary.
 */
public class ScheduleHookTask extends AtomicTask
{
    /**
     * Constructor, called by Properties.getTaskInstance().
     */
    public ScheduleHookTask() {}

    public ScheduleHookTask(String hookClass, String hookRegistryFile)
    {
        getProperties().putString(KEY_HOOK_CLASS, hookClass);
        getProperties().putString(KEY_HOOK_REGISTRY_FILE, hookRegistryFile);
    }

    public void perform(TaskContext tc) throws TaskFailedException
    {
        _tasks = new TaskStack();

        // Retrieve the properties needed to perform this task.
        String hookClass = getProperties().getString(KEY_HOOK_CLASS);
        String hookRegistryFile = getProperties().getString(
                                KEY_HOOK_REGISTRY_FILE);

        // Make sure the hook registry file exists.
        File regFile = new File(hookRegistryFile);
        // The file is created only when missing, so only then does the stack hold a step that can
        // undo its creation.
        if (!regFile.exists())
            _tasks.performTask(new CreateFile(regFile), tc);

        // Read the properties in and write them out again with the hook
        // registered.
        ReadPropertiesFile readProperties = new ReadPropertiesFile(regFile);
        _tasks.performTask(readProperties, tc);

        Properties originalProperties = readProperties.getLoadedProperties();
        // A separate copy is built so the loaded original stays unchanged and can be handed to
        // WritePropertiesFile next to the new contents.
        Properties newProperties = new Properties();
        newProperties.putAll(originalProperties);

        // The hook isn't given a value, we just include the key.
        newProperties.put(hookClass, "");
        _tasks.performTask(new WritePropertiesFile(regFile, 
                originalProperties, newProperties), tc);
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
        _tasks.commitTasks(tc);
    }


    private static final String KEY_HOOK_CLASS = "hookClass";
    private static final String KEY_HOOK_REGISTRY_FILE = "hookRegistry";

    private TaskStack _tasks;
}
