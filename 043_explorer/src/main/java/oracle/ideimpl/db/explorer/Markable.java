package oracle.ideimpl.db.explorer;

/**
 * An element that carries a mark: its position among the elements found by the last pass
 * (-1 when not found, i.e. to be swept). Elements order by their marks; the owner is told
 * whenever a mark changes.
 */
public interface Markable extends Comparable {

    public void setOwner(MarkAndSweeper markAndSweeper);

    public void unsetOwner();

    public void clearMark();

    public void mark(int mark);

    public int getMark();
}
