package oracle.jdevimpl.navigator;

import java.util.List;

import oracle.ide.Context;
import oracle.ide.explorer.ChildFilterHelper;
import oracle.ide.model.Project;
import oracle.jdeveloper.library.JDK;
import oracle.jdeveloper.library.JLibrary;
import oracle.jdeveloper.model.JProjectLibraries;

/**
 * Supplies a folder for the project's JDK and for each of its libraries, after the project's
 * content, when the navigator shows libraries (LibrarySupport's "show-libs").
 */
final class LibraryFilter extends ChildFilterHelper
{
  @Override
  public void initChildren(Context context, List children)
  {
    Project project = context.getProject();
    if (project == null || !context.getBoolean(LibrarySupport.SHOW_LIBS))
    {
      return;
    }
    JProjectLibraries projectLibraries = JProjectLibraries.getInstance(project);
    JDK jdk = projectLibraries.getJDK();
    if (jdk != null)
    {
      children.add(new LibraryFolder(context, jdk));
    }
    JLibrary[] libraries = projectLibraries.getLibraries();
    for (int i = 0; libraries != null && i < libraries.length; i++)
    {
      if (libraries[i] != null)
      {
        children.add(new LibraryFolder(context, libraries[i]));
      }
    }
  }
}
