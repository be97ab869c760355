/*
 * Finds the database connection that an IDE context refers to, so macro expanders built on it can
 * read that connection's details. The name comes from the context's node first, then from its
 * view, and getConnectionInfo looks that name up in the shared Connections registry.
 */
package oracle.dbtools.raptor.macros;

import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.dbtools.raptor.navigator.IViewerNode;
import oracle.dbtools.raptor.navigator.impl.ObjectNode;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.externaltools.macro.MacroExpander;
import oracle.jdeveloper.cm.ConnectionDescriptor;

public abstract class AbstractRaptorExpander extends MacroExpander{
  public String getConnectionName(Context ctx){
    String connName = null;
    // The checks run in order: ObjectNode, then the IViewerNode's DB object, then an IDBEditor
    // view. If none of them match, null is returned.
    if(ctx.getNode() instanceof ObjectNode)
      connName = ((ObjectNode)ctx.getNode()).getConnectionName();
    else if(ctx.getNode() instanceof IViewerNode)
      connName = ((IViewerNode)ctx.getNode()).getDBObject().getConnectionName();
    else if(ctx.getView() instanceof IDBEditor)
      connName = ((IDBEditor)ctx.getView()).getConnectionName();

    return connName;
  }
  public ConnectionDescriptor getConnectionInfo(Context ctx){
    return Connections.getInstance().getConnectionInfo(getConnectionName(ctx));
  }

}
