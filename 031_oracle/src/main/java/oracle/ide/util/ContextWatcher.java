package oracle.ide.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.cmd.RenameMessage;
import oracle.ide.model.Node;
import oracle.ide.model.Observer;
import oracle.ide.model.Project;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;

/**
 * Watches the node, project and workspace of a context for renames and
 * removals, and notifies the registered ContextHolders. There is one
 * ContextWatcher per workspace, project and node combination; holders
 * watching the same context share it.
 */
public final class ContextWatcher implements WeakDataHolder, Observer {
  /**
   * Creates a ContextWatcher that observes the node, project and workspace
   * of the given context.
   */
  private ContextWatcher(final Context context) {
    super();

    // Only findOrCreateWatcher calls this, after checking that workspace, project and node are
    // non-null, so the attach calls below do not receive null.
    if (context != null) {
      final Workspaces wsps = Ide.getWorkspaces();

      _node = context.getNode();

      _prj = context.getProject();
      _wsp = context.getWorkspace();

      _node.attach(this);
      _prj.attach(this);
      _wsp.attach(this);

      // Observe the workspace list so the removal of the workspace is noticed.
      wsps.attach(this);
    }
  }

  /**
   * Watchers live in a three-level map, workspace to project to node to watcher, so holders on the
   * same context share one instance. A null context, or one lacking any of the three parts, yields
   * null and the holder is not watched. Missing inner maps are created here and pruned again by
   * release.
   */
  private static ContextWatcher findOrCreateWatcher(final Context context) {
    if (context == null)
    {
      return null;
    }

    final Workspace wsp = context.getWorkspace();
    final Project prj = context.getProject();
    final Node node = context.getNode();

    if ((wsp == null) || (prj == null) || (node == null)) {
      return null;
    }

    HashMap prjMap = (HashMap)_WSP_TO_PRJ_MAP.get(wsp);

    if (prjMap == null) {
      prjMap = new HashMap();
      _WSP_TO_PRJ_MAP.put(wsp, prjMap);
    }

    HashMap nodeMap = (HashMap)prjMap.get(prj);

    if (nodeMap == null) {
      nodeMap = new HashMap();
      prjMap.put(prj, nodeMap);
    }

    ContextWatcher watcher = (ContextWatcher)nodeMap.get(node);

    if (watcher == null) {
      // The watcher will be responsible for removing itself from the map.
      watcher = new ContextWatcher(context);
      nodeMap.put(node, watcher);
    }

    return watcher;
  }

  /**
   * Starts to listen to the context attached to the ContextHolder, and registers that ContextHolder for notification.
   */
  public static void startWatching(final ContextHolder holder) {
    // The holder must be non-null; unlike stopWatching, this reads its context without a check.
    final Context context = holder.getContext();
    final ContextWatcher watcher = findOrCreateWatcher(context);
    if (watcher != null) {
      watcher.addContextHolder(holder);
    }
  }

  /**
   * Stops notification about the context for the ContextHolder passed in.
   */
  public static void stopWatching(final ContextHolder holder) {
    // Only looks up an existing watcher; it never creates maps or watchers.
    final Context context = (holder != null) ? holder.getContext() : null;
    final Workspace wsp = (context != null) ? context.getWorkspace() : null;
    HashMap map = (wsp != null) ? (HashMap)_WSP_TO_PRJ_MAP.get(wsp) : null;

    if (map != null) {
      final Project prj = context.getProject();
      map = (prj != null) ? (HashMap)map.get(prj) : null;
      if (map != null) {
        final Node node = context.getNode();
        ContextWatcher watcher = (node != null) ? (ContextWatcher)map.get(node) : null;
        if (watcher != null) {
          watcher.removeContextHolder(holder);
        }
      }
    }
  }

  /**
   * Part of the implementation of the WeakDataHolder interface.
   */
  public void dataExpired(final WeakDataReference data) {
    _holders.remove(data);

    if (_holders.isEmpty()) {
      release();
    }
  }

  /**
   * This ContextWatcher never expires itself; it relies on the ContextHolders
   * expiring instead.
   */
  public boolean isExpired() {
    return false;
  }

  public void update(final Object observed,
                     final UpdateMessage change) {
    final int msgID = change.getMessageID();

    // For a renamed node the new node comes from the added objects, else from the rename message,
    // else the observed object itself.
    if (msgID == UpdateMessage.OBJECT_RENAMED) {
      if (observed == _node) {
        final Node oldNode = _node;
        final List list = change.getAddObjects();

        if (!list.isEmpty()) {
          _node = (Node)list.get(0);
        }
        else {
          _node = RenameMessage.getRenamedNode(change);

          if (_node == null) {
            _node = (Node)observed;
          }
        }

        if (_node != oldNode) {
          oldNode.detach(this);
          _node.attach(this);
          final HashMap nodeMap = (HashMap)((HashMap)_WSP_TO_PRJ_MAP.get(_wsp)).get(_prj);
          nodeMap.remove(oldNode);
          nodeMap.put(_node, this);
        }

        fireNodeRenamed();
      }
      else if (observed == _prj) {
        fireProjectRenamed();
      }
      else if (observed == _wsp) {
        fireWorkspaceRenamed();
      }
    }
    else if (msgID == UpdateMessage.CHILD_REMOVED) {
      if (observed == _prj) {
        final List list = change.getRemoveObjects();

        if ((list != null) && list.contains(_node)) {
          fireContextRemoved();
        }
      }
      else if (observed == _wsp) {
        final List list = change.getRemoveObjects();

        if (list.contains(_prj)) {
          fireContextRemoved();
        }
      }
      else if (observed == Ide.getWorkspaces()) {
        final List list = change.getRemoveObjects();

        if (list.contains(_wsp)) {
          fireContextRemoved();
        }
      }
    }
  }

  /**
   * Adds the passed-in ContextHolder to the list of those that are notified of changes to the Context.
   */
  private void addContextHolder(final ContextHolder handler) {
    // Holders are compared by identity of the referent, so adding the same holder twice has no
    // effect.
    WeakDataReference ref = null;

    for (int i = _holders.size() - 1; i >= 0; --i) {
      ref = (WeakDataReference)_holders.get(i);

      if (ref.get() == handler) {
        return;
      }
    }

    ref = new WeakDataReference(this, handler);
    _holders.add(ref);
  }

  private void removeContextHolder(final ContextHolder holder) {
    WeakDataReference ref = null;

    for (int i = _holders.size() - 1; i >= 0; --i) {
      ref = (WeakDataReference)_holders.get(i);

      if (ref.get() == holder) {
        _holders.remove(ref);
        ref.clear();
        if (_holders.isEmpty()) {
          release();
        }
        break;
      }
    }
  }

  /**
   * Invoked when the Node has changed.
   */
  private void fireNodeRenamed() {
    // Holders receive a fresh context built from the current node, project and workspace, not the
    // one they registered with.
    final Context context = Context.newIdeContext(_node);

    context.setProject(_prj);
    context.setWorkspace(_wsp);

    // Iterates backwards so removing references whose holder is gone does not skip entries. When
    // none remain the watcher releases itself.
    for (int i = _holders.size() - 1; i >= 0; --i) {
      final WeakDataReference ref = (WeakDataReference)_holders.get(i);
      final ContextHolder holder = (ContextHolder)ref.get();

      if (holder != null) {
        holder.nodeRenamed(context);
      }
      else {
        _holders.remove(ref);
      }
    }

    if (_holders.size() == 0)
      release();
  }

  /**
   * Invoked when the Project has been renamed.
   */
  private void fireProjectRenamed() {
    final Context context = Context.newIdeContext(_node);

    context.setProject(_prj);
    context.setWorkspace(_wsp);

    for (int i = _holders.size() - 1; i >= 0; --i) {
      final WeakDataReference ref = (WeakDataReference)_holders.get(i);
      final ContextHolder holder = (ContextHolder)ref.get();

      if (holder != null) {
        holder.projectRenamed(context);
      }
      else {
        _holders.remove(ref);
      }
    }

    if (_holders.size() == 0)
      release();
  }

  /**
   * Invoked when the Workspace has been renamed.
   */
  private void fireWorkspaceRenamed() {
    final Context context = Context.newIdeContext(_node);

    context.setProject(_prj);
    context.setWorkspace(_wsp);

    for (int i = _holders.size() - 1; i >= 0; --i) {
      final WeakDataReference ref = (WeakDataReference)_holders.get(i);
      final ContextHolder holder = (ContextHolder)ref.get();

      if (holder != null) {
        holder.workspaceRenamed(context);
      }
      else {
        _holders.remove(ref);
      }
    }

    if (_holders.size() == 0)
      release();
  }

  /**
   * Invoked when the node, project or workspace of the context has been removed.
   */
  private void fireContextRemoved() {
    for (int i = _holders.size() - 1; i >= 0; --i) {
      final WeakDataReference ref = (WeakDataReference)_holders.get(i);
      final ContextHolder holder = (ContextHolder)ref.get();

      if (holder != null) {
        holder.contextRemoved();
      }
    }

    // Releases however many holders remain, since the context no longer exists.
    release();
  }

  private void release() {
    // Even though the ContextHolders are just lost references right now,
    // clean them up. It doesn't hurt.
    _node.detach(this);
    _prj.detach(this);
    _wsp.detach(this);
    Ide.getWorkspaces().detach(this);

    for (int i = _holders.size() - 1; i >= 0; --i) {
      final WeakDataReference ref = (WeakDataReference)_holders.get(i);
      ref.clear();
    }

    _holders.clear();

    // Now remove the children from the maps.
    HashMap prjMap = (HashMap)_WSP_TO_PRJ_MAP.get(_wsp);
    // The workspace entry must still be present here, as prjMap is dereferenced without a check.
    HashMap nodeMap = (HashMap)prjMap.get(_prj);

    if (nodeMap != null) // nodeMap shouldn't be null.
    {
      nodeMap.remove(_node);

      // Empty inner maps are removed so the static map does not keep workspaces and projects that
      // no longer have watchers.
      if (nodeMap.isEmpty()) {
        prjMap.remove(_prj);

        if (prjMap.isEmpty())
          _WSP_TO_PRJ_MAP.remove(_wsp);
      }
    }
  }

  /**
   * Each entry is a WeakDataReference created with this watcher as its WeakDataHolder; entries
   * whose get() returns null are dropped during notification.
   */
  private ArrayList _holders = new ArrayList();
  private Node _node;

  // We only need project and workspace in order to recreate the context.
  private Project _prj;
  private Workspace _wsp;

  private static final HashMap _WSP_TO_PRJ_MAP = new HashMap();
}
