package oracle.ide;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import oracle.ide.cmd.CloseNodeCommand;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.IdeArb;

/**
 * The IDE's own controller, asked last about every action. An action that names a command
 * class is enabled (Erase from Disk only over a navigator's selection, Remove from IDE over a
 * selection), and is left to its command; the IDE itself carries out Reload Changed Files and
 * Close All.
 */
final class IdeController implements Controller
{
  IdeController()
  {
  }

  public boolean handleEvent(IdeAction action, Context context)
  {
    if (action.getCommandId() == 72)
    {
      // File > Reload Changed Files: the reload made when the IDE is activated, asking first. A
      // clean node counts from the file time it was read or saved at, a changed one from the
      // time the IDE was last deactivated.
      Map timestamps = new HashMap();
      Map recorded = Ide.getMainWindow().getTimestampMap();
      if (recorded != null)
      {
        timestamps.putAll(recorded);
      }
      for (Iterator i = NodeFactory.getOpenNodes(); i.hasNext(); )
      {
        Node node = (Node) i.next();
        if (!node.isDirty() && node.getURL() != null)
        {
          timestamps.put(node.getURL(), Long.valueOf(node.getTimestamp()));
        }
      }
      reloadNodes(timestamps, false, false);
      return true;
    }
    if (action.getCommandId() == 39)
    {
      // File > Close All: the node of every editor closed as File > Close closes it, the changed
      // ones saved first if the user says so.
      List nodes = new ArrayList();
      for (Iterator i = EditorManager.getEditorManager().getAllEditors().iterator(); i.hasNext(); )
      {
        Node node = ((Editor) i.next()).getContext().getNode();
        if (node != null && node.isOpen() && !nodes.contains(node))
        {
          nodes.add(node);
        }
      }
      CloseNodeCommand close = new CloseNodeCommand();
      close.setContext(context);
      close.close(nodes, false, true);
      return true;
    }
    return false;
  }

  public boolean update(IdeAction action, Context context)
  {
    if (action.getCommand() != null)
    {
      // Erase from Disk erases a navigator's selection: its command reads the context's TNodes.
      // Remove from IDE removes a selection; an editor selects nothing (its context may keep the
      // TNodes of the navigator it was opened from).
      action.setEnabled((!"oracle.ide.cmd.RemoveFromDiskCommand".equals(action.getCommand()) ||
                         ExplorerContext.getTNodes(context) != null) &&
                        (!"oracle.ide.cmd.RemoveFileCommand".equals(action.getCommand()) ||
                         context.getSelection().length > 0));
      return true;
    }
    return false;
  }

  /**
   * Reloads the open nodes whose files changed since the times recorded in the map. The user
   * is asked first, except for a clean node when the reload is silent.
   * @param timestamps file times by URL, as NodeUtil.storeAllTimestamps records them; nothing
   *        is reloaded when null
   * @param silent reload clean nodes without asking
   * @param reloadDirty reload dirty nodes too without asking
   */
  static void reloadNodes(Map timestamps, boolean silent, boolean reloadDirty)
  {
    if (timestamps == null)
    {
      return;
    }
    for (Iterator i = NodeFactory.getOpenNodes(); i.hasNext(); )
    {
      Node node = (Node) i.next();
      URL url = node.getURL();
      Long recorded = url != null ? (Long) timestamps.get(url) : null;
      if (recorded == null || !URLFileSystem.exists(url) ||
          URLFileSystem.lastModified(url) == recorded.longValue())
      {
        continue;
      }
      if ((node.isDirty() && !reloadDirty) || !silent)
      {
        String msg = IdeArb.format(IdeArb.SELECT_FILES_PANEL_CONFIRM_RELOAD_PROMPT,
                                   URLFileSystem.getPlatformPathName(url));
        int answer = JOptionPane.showConfirmDialog(Ide.getMainWindow(), msg,
                                                   IdeArb.getString(IdeArb.RELOAD_NODES),
                                                   JOptionPane.YES_NO_OPTION);
        if (answer != JOptionPane.YES_OPTION)
        {
          continue;
        }
      }
      try
      {
        node.revert();
      }
      catch (Exception e)
      {
        e.printStackTrace();
        JOptionPane.showMessageDialog(Ide.getMainWindow(),
                                      URLFileSystem.getPlatformPathName(url) + "\n" + e,
                                      IdeArb.getString(IdeArb.RELOAD_NODES),
                                      JOptionPane.ERROR_MESSAGE);
      }
    }
  }
}
