package oracle.report.addin;

import oracle.ide.Context;
import oracle.ide.print.DocumentPrintFactory;
import oracle.ide.print.PrintManager;

/**
 * Entire Report gets printed, needs seperate print factory.
 *
 */
public class ReportPrintFactory extends DocumentPrintFactory {

    /**
     * Create (or re-create) the Pageable object for the Document and 
     * give it to the PrintManager.
     */
    public void create(Context context) {
        // Assumes the context view is a ReportEditor. The whole DisplayPanel from getPrintable
        // becomes the pageable that is handed to the print manager.
        ReportEditor view = (ReportEditor) context.getView();
        Object printable = view.getPrintable();
        _pageable = _printManager.createPageableForObject(printable);
        PrintManager.getPrintManager().setPageable(_pageable);
    }
}
