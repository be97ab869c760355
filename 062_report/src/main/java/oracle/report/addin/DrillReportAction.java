package oracle.report.addin;

import java.util.HashMap;

import oracle.dbtools.raptor.controls.display.DisplayModel;
import oracle.dbtools.raptor.controls.display.DisplayModelCache;
import oracle.dbtools.raptor.controls.display.DisplayResultTable;
import oracle.dbtools.raptor.controls.display.IDisplay;
import oracle.dbtools.raptor.dialogs.actions.AbstractMenuAction;
import oracle.report.navigatorV2.ReportNavigatorContextMenu;

/**
 * An action which will drill from a popup menu to another
 * report and open the report using the bind variables selected
 * in the results table.
 */
public class DrillReportAction extends AbstractMenuAction {
    private String _args = null;

    /**
     * Copies the bind values of the display the menu was opened on into the report named by _args,
     * then opens that report on the connection taken from the action context.
     */
    public void launch() {
        IDisplay display = (IDisplay) getContext().getProperty("ObjectAction.TARGET.KEY");
        HashMap<String, Object> binds = null;
        // Result tables hand out their binds through getBinds; every other display uses
        // getBindMap.
        if (display instanceof DisplayResultTable) {
            binds = ((DisplayResultTable) display).getBinds();
        } else {
            binds = display.getBindMap();
        }

        // setArgs must have run before launch; otherwise _args is still null here.
        DisplayModel model = DisplayModelCache.getDisplayModel(_args);
        model.setQueriesBindMap(binds);
        ReportNavigatorContextMenu.getInstance().openReport(model, true, (String) getContext().getProperty("ObjectAction.CONN_NAME"));
    }

    public void setArgs(String args) {
        _args = args;
    }
}
