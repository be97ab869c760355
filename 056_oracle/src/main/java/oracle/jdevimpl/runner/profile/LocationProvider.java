package oracle.jdevimpl.runner.profile;

/**
 * A profiler view whose selection can point at a source position.
 */
public interface LocationProvider
{
    /**
     * Opens the source of the current selection.
     */
    public void findSource();

    /**
     * Whether the current selection has a source position to open.
     */
    public boolean canFindSource();
}
