package oracle.jdevimpl.runner.profile;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A profiler view whose results can be saved to a file, so they can be
 * loaded again later.
 */
public interface FileSavable
{
    /**
     * Asks the user for a file and writes the view's contents to it.
     */
    public void saveToFile();

    /**
     * Writes the view's contents to the given stream.
     */
    public void saveToFile(DataOutputStream stream) throws IOException;
}
