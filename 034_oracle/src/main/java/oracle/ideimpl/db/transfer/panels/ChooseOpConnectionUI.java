/*
 * Connection picker for the full operation page, overriding getShowControlsOnly to return true.
 */
package oracle.ideimpl.db.transfer.panels;

import oracle.jdeveloper.cm.dt.wizard.ConnectionPanelUI;

public class ChooseOpConnectionUI extends ConnectionPanelUI
{
    ChooseOpConnectionUI()
    {
        super(null, true, false);
    }


    // Override
    //
    protected boolean getShowControlsOnly()
    {
        return true;
    }


}
