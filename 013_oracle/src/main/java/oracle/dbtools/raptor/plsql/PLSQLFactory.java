/*
 * Supplies the editor plugins for a PL/SQL or SQL node: the toolbar, the name mapper and a drop
 * handler, in that order. Any other node gets an empty list. A SqlNode gets the toolbar too, but
 * that toolbar adds controls only for database URLs or PlSqlNodes.
 */
package oracle.dbtools.raptor.plsql;

import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.ceditor.RaptorDropHandler;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.ide.Context;
import oracle.ide.ceditor.EditorPluginsFactory;
import oracle.ide.db.model.SqlNode;

public class PLSQLFactory implements EditorPluginsFactory {
    public PLSQLFactory() {
    }

    public List createPlugins(Context context) {
        ArrayList ret = new ArrayList();
        if (context.getNode() instanceof PlSqlNode || context.getNode() instanceof SqlNode) {
            ret.add(new PLSQLEditorToolbar());
            ret.add(new PLSQLNameMapper());
            ret.add(new RaptorDropHandler());
        }
        return ret;
    }
}
