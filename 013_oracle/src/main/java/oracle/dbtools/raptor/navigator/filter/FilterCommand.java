/*
 * Runs the filter prompt for a selected object folder or other-schemas folder in the navigator
 * tree, and after a successful prompt runs an IDE action looked up by id and re-expands the tree
 * node. doit returns 0 for success and 1 otherwise. The child filter of the first selected tree
 * node supplies the folder instance that shows the prompt.
 */
package oracle.dbtools.raptor.navigator.filter;

import oracle.dbtools.raptor.navigator.AbstractDatabaseFilter;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorController;
import oracle.dbtools.raptor.navigator.DatabaseOverlayClient;
import oracle.dbtools.raptor.navigator.impl.ObjectFolder;
import oracle.dbtools.raptor.navigator.impl.OtherSchemasFolder;
import oracle.dbtools.raptor.navigator.model.DBContainerInstance;
import oracle.ide.Context;
import oracle.ide.controller.Command;
import oracle.ide.controller.IdeAction;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;

public class FilterCommand extends Command {
  public FilterCommand() {
    super(DatabaseNavigatorController.FILTER_CMD_ID, 1);
  }

  public int doit() throws Exception {
    // Starts at 1, so a selection of another element type, a missing tree node or a missing child
    // filter returns 1 without prompting.
    int result = 1;
    Context ctx = getContext();
    Element sel = ctx.getElement();
    if (sel instanceof ObjectFolder || sel instanceof OtherSchemasFolder) {
      TNode node = ExplorerContext.getFirstTNode(ctx);
      if (node != null) {
        // The node's child filter must be an AbstractDatabaseFilter or this cast throws.
        AbstractDatabaseFilter filter = (AbstractDatabaseFilter)node.getChildFilter();
        if (filter != null) {
          DBContainerInstance inst = filter.getFolderInstance();
          // A true answer from the prompt maps to 0, which is the only path into the follow-up
          // block.
          result = inst.promptForFilter() ? 0 : 1;
        }
      }
    }

    if (result == 0) {
      //Refresh the object folder node.
      IdeAction refresh = IdeAction.find(51);
      // The action lookup can give null; then it is skipped, but the node is still expanded below.
      if (refresh != null) {
        refresh.performAction(ctx);
      }

      // Looked up again with getSingleTNode; when that yields null, neither the expand nor the
      // overlay update happens.
      TNode tNode = ExplorerContext.getSingleTNode(ctx);
      if (tNode != null) {
        TreeExplorer tree = tNode.getOwner();
        tree.expand(tNode, false);
        DatabaseOverlayClient.updateOverlay(tNode.getData());
      }
    }
    return result;
  }
}
