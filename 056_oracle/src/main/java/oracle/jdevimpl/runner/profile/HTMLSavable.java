package oracle.jdevimpl.runner.profile;

/**
 * A profiler view whose results can be saved as an HTML page.
 */
public interface HTMLSavable
{
    /**
     * Saves the view as HTML.
     *
     * @param full  true to write every sample, false for the current one only
     */
    public void saveToHTML(boolean full);
}
