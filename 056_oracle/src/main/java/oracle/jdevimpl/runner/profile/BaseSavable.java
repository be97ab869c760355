package oracle.jdevimpl.runner.profile;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A profiler record (such as an event) that writes itself to a saved
 * profile.
 */
public interface BaseSavable
{
    public void saveToFile(DataOutputStream stream) throws IOException;
}
