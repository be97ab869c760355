package oracle.ide.cmd;

import oracle.ide.Ide;
import oracle.ide.controller.Command;

/**
 * Shows the preferences dialog (Tools > Preferences) with every page registered with
 * IdeSettings.
 */
public class IdeSettingsCommand extends Command
{
    public IdeSettingsCommand()
    {
        super(38, NO_UNDO);
    }

    /**
     * @return OK when the user confirmed the dialog, CANCEL when he cancelled it.
     */
    public int doit()
    {
        return Ide.getSettings().showDialog(Ide.getMainWindow(), null) ? OK : CANCEL;
    }
}
