package oracle.jdevimpl.help;

import oracle.ide.controller.Command;
import oracle.ide.help.HelpSystem;

/**
 * The context help command (F1): shows the help of the view the command runs in, or the
 * default topic when the view names none.
 */
public final class ContextHelpCommand extends Command
{
  public ContextHelpCommand()
  {
    super(HelpSystemConstants.CHELP_TOPICS_ID);
  }

  public int doit() throws Exception
  {
    HelpSystem.getHelpSystem().showHelp(getContext());
    return OK;
  }
}
