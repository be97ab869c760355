/*
 * Supplies the editor plugins for a context. For a PL/SQL node whose URL is a database URL, it
 * returns a completion plugin and a source-click plugin bound to the connection named in that URL.
 * For a null context or any other node, it returns an empty list.
 */
package oracle.dbtools.raptor.insight;

import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.ceditor.DBSourceClickPlugin;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.ide.Context;
import oracle.ide.ceditor.EditorPluginsFactory;
import oracle.ide.model.Node;

/**
 * Creates editor plugins for PL/SQL nodes that have a Database URL:
 * a CompletionInsight plugin and a DBSourceClickPlugin.
 */
public final class DatabaseInsightAddin implements EditorPluginsFactory
{
    ///////////////////// oracle.ide.ceditor.EditorPluginsFactory /////////////////////

    public List createPlugins(Context ctx)
    {
      List plugins = new ArrayList();

      if (ctx != null)
      {
        Node node = ctx.getNode();
        if (node instanceof PlSqlNode)
        {
          if (DBURLFormatHelper.isDBURL(node.getURL()))
          {
            plugins.add(new CompletionInsight(ctx));
            // The connection name is read from the same URL that passed the check above.
            plugins.add(new DBSourceClickPlugin(DBURLFormatHelper.getConnectionName(node.getURL())));
          }
        }
      }
      return plugins;
    }
}
