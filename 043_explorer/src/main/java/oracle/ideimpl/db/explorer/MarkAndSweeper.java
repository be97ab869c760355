package oracle.ideimpl.db.explorer;

/**
 * Owner of Markable elements: told when the mark of one of its elements changes, so that it
 * can reorder its elements or sweep the unmarked ones.
 */
public interface MarkAndSweeper {

    public void markChanged();
}
