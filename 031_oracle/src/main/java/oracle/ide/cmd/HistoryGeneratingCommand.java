package oracle.ide.cmd;

/**
 * Marks a command whose changes to files come from the local history, so the history does not
 * record them as new states.
 */
public interface HistoryGeneratingCommand
{
}
