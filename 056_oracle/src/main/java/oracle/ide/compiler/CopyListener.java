package oracle.ide.compiler;

import java.net.URL;

import oracle.ide.model.Project;

/**
 * Told about each resource the build copies into a project's output.
 */
public interface CopyListener
{
  /**
   * Called before the copying of the project's resources starts.
   */
  void initialize(Project project);

  /**
   * Called for each file to copy. A listener that copies the file itself returns true; it may
   * also put the destination in <code>outURL[0]</code> without claiming the file.
   */
  boolean handleCopy(URL url, URL[] outURL);

  /**
   * Called when the copying has finished.
   */
  void terminate();
}
