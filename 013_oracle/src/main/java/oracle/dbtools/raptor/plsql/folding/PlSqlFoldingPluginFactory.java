/*
 * Supplies exactly one folding plugin when the editor's node is a PlSqlNode, and an empty list
 * otherwise. Unlike the editor plugin factory, a plain SqlNode gets no folding. The empty case
 * returns the shared immutable Collections.EMPTY_LIST, so callers cannot add to the result.
 */
package oracle.dbtools.raptor.plsql.folding;

import java.util.Collections;
import java.util.List;

import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.ide.Context;
import oracle.ide.ceditor.EditorPluginsFactory;

public class PlSqlFoldingPluginFactory implements EditorPluginsFactory {
    public PlSqlFoldingPluginFactory() {
        super();
    }

    public List createPlugins(Context ideContext) {

        List ret = Collections.EMPTY_LIST;

        // Check if it is PL/SQL.
        if (ideContext.getNode() instanceof PlSqlNode){
            ret = Collections.singletonList(new PlSqlFoldingPlugin());
        } 
 
        return ret;
    }
}
