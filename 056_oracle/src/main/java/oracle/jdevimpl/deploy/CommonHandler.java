package oracle.jdevimpl.deploy;

import java.net.URL;

import oracle.ide.model.Project;
import oracle.ide.net.URLPath;
import oracle.jdeveloper.deploy.common.CdaSettings;
import oracle.jdeveloper.model.JavaProject;

/**
 * What the deployment handlers share about a project.
 */
public final class CommonHandler
{
  private CommonHandler()
  {
  }

  /**
   * A class dependency analyzer over the project's compiled classes (its
   * output directory); the archives the settings include are packaged apart
   * from the analysis.
   */
  public static ClassDependencyAnalyzer newCDA(Project project, CdaSettings cdaSettings)
  {
    URLPath roots = new URLPath();
    URL output = JavaProject.getInstance(project).getOutputDirectory();
    if (output != null)
      roots.add(output);
    return new ClassDependencyAnalyzer(roots);
  }
}
