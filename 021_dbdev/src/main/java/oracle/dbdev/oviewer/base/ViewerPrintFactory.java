package oracle.dbdev.oviewer.base;

import oracle.ide.Context;
import oracle.ide.print.DocumentPrintFactory;
import oracle.ide.print.PrintManager;

/**
 * Prints what the object viewer shows on its current tab.
 */
public class ViewerPrintFactory extends DocumentPrintFactory {

    /**
     * Create (or re-create) the Pageable object for the viewer and give it to the PrintManager.
     */
    public void create(Context context) {
        ViewerEditor view = (ViewerEditor)context.getView();
        _pageable = _printManager.createPageableForObject(view.getPrintable());
        PrintManager.getPrintManager().setPageable(_pageable);
    }
}
