package oracle.dbtools.sqlworksheet.sqlview;

import oracle.ide.Context;
import oracle.ide.print.DocumentPrintFactory;
import oracle.ide.print.PrintManager;

/**
 * Prints the SQL text of the worksheet.
 */
public class SqlEditorPrintFactory extends DocumentPrintFactory {

    /**
     * Create (or re-create) the Pageable object for the worksheet and give it to the PrintManager.
     */
    public void create(Context context) {
        SqlEditor view = (SqlEditor)context.getView();
        _pageable = _printManager.createPageableForObject(view.getText());
        PrintManager.getPrintManager().setPageable(_pageable);
    }
}
