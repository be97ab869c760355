package oracle.jdeveloper.ant;

import oracle.ide.model.Project;

/**
 * Adds the targets for one kind of project content to a buildfile being
 * generated for a project.
 */
public interface AntGenerator
{
  public void generate(Project project, AntBuildfile buildfile);
}
