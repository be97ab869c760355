package oracle.jdeveloper.cm;

import java.io.IOException;
import java.util.List;

/**
 * Where a ConnectionManager keeps its connection definitions: it reads them
 * all from the store and writes a list of them to a file.
 */
public interface WritableConnectionStore
{
  /**
   * Every stored descriptor.
   */
  public List<ConnectionDescriptor> read()
    throws IOException;

  /**
   * Writes the descriptors to the file; passwords only when includePasswords.
   */
  public void write(String fileName, List descriptors, boolean includePasswords)
    throws IOException;
}
