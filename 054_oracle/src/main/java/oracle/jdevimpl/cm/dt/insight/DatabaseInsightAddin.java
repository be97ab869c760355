/*
 * Gives the editor one completion insight plugin for PL/SQL nodes and no plugins for any other
 * context.
 */
package oracle.jdevimpl.cm.dt.insight;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.ceditor.EditorPluginsFactory;
import oracle.ide.model.Node;
import oracle.jdeveloper.cm.dt.browser.jdbc.PlSqlBaseNode;

/**
 * This class implements an EditorPluginsFactory
 * for DatabaseInsight.
 */
public final class DatabaseInsightAddin  implements EditorPluginsFactory
{
    public List createPlugins(Context ctx)
    {   
        // The list is returned empty, never null, when ctx is null or its node is not a
        // PlSqlBaseNode.
        List plugins = new ArrayList();
     
        // enable for PL/SQL programs only
        if (ctx != null) {
            Node node = ctx.getNode();

            if (node instanceof PlSqlBaseNode) {
                plugins.add(new CompletionInsight(ctx));
            }
        }
     
        return plugins;
    }
}
