package oracle.jdevimpl.ant.runner;

import org.apache.tools.ant.Location;

/**
 * The place in a buildfile where a task stands, read in the Ant process.
 */
public class AntLocation
{
  private final String _fileName;
  private final int _lineNumber;

  public AntLocation(Location location)
  {
    _fileName = (location != null) ? location.getFileName() : null;
    _lineNumber = (location != null) ? location.getLineNumber() : 0;
  }

  /**
   * @return the buildfile's path, or null when unknown.
   */
  public String getFileName()
  {
    return _fileName;
  }

  public int getLineNumber()
  {
    return _lineNumber;
  }
}
