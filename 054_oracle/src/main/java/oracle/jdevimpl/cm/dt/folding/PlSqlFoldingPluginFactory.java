/*
 * Gives an editor a PL/SQL folding plug-in only when the context's node is a DatabaseNode, and an
 * empty list for any other node.
 */
package oracle.jdevimpl.cm.dt.folding;

import java.util.Collections;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.ceditor.EditorPluginsFactory;
import oracle.jdeveloper.cm.dt.browser.jdbc.DatabaseNode;

public class PlSqlFoldingPluginFactory implements EditorPluginsFactory {    
    public List createPlugins (Context ideContext) {
        List ret;
        
        if (ideContext.getNode() instanceof DatabaseNode)
          ret = Collections.singletonList ((Object) new PlsqlFoldingPlugin ());
        else
          ret = Collections.EMPTY_LIST;
          
        return ret;
    }
}
