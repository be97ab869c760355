package oracle.ide.cmd;

import oracle.ide.Ide;
import oracle.ide.controller.Command;

/**
 * The command of the IDE actions that only their controllers carry out (cut, copy, find and
 * the like, handled by the view that has them): when no controller took the action there is
 * nothing to do for it where the user is, so it changes nothing.
 */
public class NotImplementedCommand extends Command
{
    public NotImplementedCommand()
    {
        super(Ide.findOrCreateCmdID(NotImplementedCommand.class.getName()), NO_UNDO);
    }

    public int doit()
    {
        return CANCEL;
    }
}
