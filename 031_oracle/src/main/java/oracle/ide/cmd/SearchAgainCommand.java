package oracle.ide.cmd;

import oracle.ide.controller.Command;

/**
 * The command of Search > Find Next. The search is repeated by the find controller of the editor
 * that has the focus; with no such editor there is no search to repeat, so it changes nothing.
 */
public class SearchAgainCommand extends Command
{
    public SearchAgainCommand()
    {
        super(25, NO_UNDO);
    }

    public int doit()
    {
        return CANCEL;
    }
}
