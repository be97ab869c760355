/*
 * Lets a navigator package folder accept dropped Java source nodes and hands the drop to the Move
 * refactoring. canDrop admits a drop only when every dragged item is a Java source and at least
 * one is outside the folder's package. drop then passes all the sources, with the package name
 * taken from the folder's relative path, to MoveController.
 */
package oracle.jdevimpl.refactoring.dnd;

import oracle.ide.Context;
import oracle.ide.model.Element;
import oracle.ide.model.RelativeDirectoryContextFolder;
import oracle.ide.util.dnd.DropHelper;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdevimpl.refactoring.oprs.move.MoveController;

/**
 * Dropping Java sources on a package folder of the navigator moves their classes to that package
 * with the Move refactoring (their usages change with them).
 */
public class FolderDropHelper implements DropHelper
{
  public static final Class DROP_TARGET_CLASS = RelativeDirectoryContextFolder.class;

  public boolean canDrop(Context context, Element target, Element[] dragged)
  {
    if (!(target instanceof RelativeDirectoryContextFolder) || dragged == null
        || dragged.length == 0 || context == null || context.getProject() == null)
      return false;
    String packageName = getPackageName((RelativeDirectoryContextFolder) target);
    boolean moves = false;
    for (int i = 0; i < dragged.length; i++)
    {
      if (!(dragged[i] instanceof JavaSourceNode))
        return false;
      // A source already in the target package is allowed but moves nothing, so a drop made only
      // of such sources is refused.
      if (!packageName.equals(((JavaSourceNode) dragged[i]).getPackage()))
        moves = true;
    }
    return moves;
  }

  public boolean drop(Context context, Element target, Element[] dragged)
  {
    JavaSourceNode[] sources = new JavaSourceNode[dragged.length];
    for (int i = 0; i < dragged.length; i++)
      sources[i] = (JavaSourceNode) dragged[i];
    return MoveController.moveSourceNodesToPackage(context, sources,
                                                   getPackageName((RelativeDirectoryContextFolder) target));
  }

  /**
   * Turns the folder's relative path into a package name, e.g. "a/b/" becomes "a.b"; a null path
   * gives "", the default package.
   */
  private static String getPackageName(RelativeDirectoryContextFolder folder)
  {
    String path = folder.getRelativePath();
    if (path == null)
      return "";
    if (path.endsWith("/"))
      path = path.substring(0, path.length() - 1);
    return path.replace('/', '.');
  }
}
