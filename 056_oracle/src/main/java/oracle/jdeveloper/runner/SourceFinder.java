package oracle.jdeveloper.runner;

import java.net.URL;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;

/**
 * Finds the source of a class outside the project, for example in a
 * database; registered with Source.addSourceFinder.
 */
public interface SourceFinder
{
  /**
   * The source file filename of package pkg, or null.
   */
  public URL findSourceFile(Workspace workspace, Project project, String pkg, String filename);
}
