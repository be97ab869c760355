package oracle.jdevimpl.runner.profile;

/**
 * A profiler view that lets the user change the profiler settings from its
 * context menu.
 */
public interface UpdatableSettings
{
    /**
     * Shows the settings so the user can change them.
     */
    public void changeSettings();
}
