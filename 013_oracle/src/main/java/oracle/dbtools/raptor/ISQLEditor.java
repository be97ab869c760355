package oracle.dbtools.raptor;

import oracle.ide.db.model.SqlNode;
import oracle.ide.editor.Editor;

/**
 * Opens SQL in a new SQL editor on a connection; the SQL worksheet registers one with
 * RaptorDBAddin.registerSqlOpener.
 */
public interface ISQLEditor {
    Editor openNewEditor(SqlNode node, String conn);

    Editor openNewEditor(String sql, String conn);
}
