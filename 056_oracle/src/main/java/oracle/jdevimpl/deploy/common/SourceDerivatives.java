package oracle.jdevimpl.deploy.common;

import java.net.URL;
import java.util.Set;

import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.jdeveloper.model.JavaProject;
import oracle.jdeveloper.model.PathsConfiguration;

/**
 * Finds the compiled classes made from a Java source of a project: the
 * class of the file's name and its nested classes, in the same package
 * directory of the output directory.
 */
class SourceDerivatives
{
  private final URLPath _sourcePath;
  private final URL _outputDirectory;

  SourceDerivatives(Project project)
  {
    _sourcePath = PathsConfiguration.getInstance(project).getSourcePath();
    _outputDirectory = JavaProject.getInstance(project).getOutputDirectory();
  }

  /**
   * Adds the class files compiled from the source to the set.
   * @return false when the file is no Java source of the project or has no
   * class file.
   */
  boolean getDerivatives(Project project, URL sourceURL, Set classSet)
  {
    String relative = _sourcePath.toRelativePath(sourceURL);
    if (relative == null || !relative.endsWith(".java") || _outputDirectory == null) // NOI18N
      return false;
    String base = relative.substring(0, relative.length() - ".java".length()); // NOI18N
    int slash = base.lastIndexOf('/');
    String dir = (slash >= 0) ? base.substring(0, slash + 1) : "";
    String name = base.substring(slash + 1);
    URL[] files = URLFileSystem.list(oracle.ide.net.URLFactory.newDirURL(_outputDirectory, dir));
    boolean found = false;
    for (int i = 0; files != null && i < files.length; i++)
    {
      String fileName = URLFileSystem.getFileName(files[i]);
      if (fileName.equals(name + ".class") // NOI18N
          || (fileName.startsWith(name + "$") && fileName.endsWith(".class"))) // NOI18N
      {
        classSet.add(files[i]);
        found = true;
      }
    }
    return found;
  }
}
