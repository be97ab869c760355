package oracle.ide.cmd;

import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;

/**
 * Undoes the last change made to the node of the context (Edit > Undo), through the command
 * processor that ran it.
 */
public class UndoCommand extends Command
{
    public UndoCommand()
    {
        super(5, NO_UNDO);
    }

    /**
     * @return CANCEL when the node has nothing to undo.
     */
    public int doit() throws Exception
    {
        return CommandProcessor.getInstance().undo(getContext()) ? OK : CANCEL;
    }
}
