package oracle.ide.vcs;

import java.net.URL;

import oracle.ide.controller.CommandProcessor;
import oracle.ide.model.Node;

/**
 * The IDE's access to version control. No version control system is part of this IDE, so no
 * file is under version control and nothing can be checked out: editors treat read-only files
 * as plainly read-only.
 */
public final class VCSManager
{
  private static final VCSManager INSTANCE = new VCSManager();

  private VCSManager()
  {
  }

  public static VCSManager getVCSManager()
  {
    return INSTANCE;
  }

  /**
   * @return whether a version control system keeps the file.
   */
  public boolean isVersioned(URL url)
  {
    return false;
  }

  /**
   * @return whether editing a file checks it out without asking.
   */
  public boolean isAutoCheckOutEnabled()
  {
    return false;
  }

  public boolean canCheckOut(URL url)
  {
    return isVersioned(url);
  }

  /**
   * Checks the node's file out so it can be edited.
   * @return whether the node can now be edited.
   */
  public boolean checkOutNode(Node node)
  {
    return canCheckOut(node.getURL());
  }

  /**
   * Checks the node's file out, running the check out through the command processor.
   * @return whether the node can now be edited.
   */
  public boolean checkOutNode(Node node, CommandProcessor processor)
  {
    return checkOutNode(node);
  }
}
