package oracle.ide.cmd;

import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;

/**
 * Makes again the last change undone on the node of the context (Edit > Redo).
 */
public class RedoCommand extends Command
{
    public RedoCommand()
    {
        super(6, NO_UNDO);
    }

    /**
     * @return CANCEL when the node has nothing to redo.
     */
    public int doit() throws Exception
    {
        return CommandProcessor.getInstance().redo(getContext()) ? OK : CANCEL;
    }
}
