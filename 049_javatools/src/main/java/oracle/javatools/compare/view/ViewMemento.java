package oracle.javatools.compare.view;

import oracle.javatools.compare.CompareDifference;
import oracle.javatools.compare.algorithm.BaseCompareDifference;

/**
 * A saved state of a compare view: copies of its differences, to put back on undo or redo.
 */
public class ViewMemento {
    private final CompareDifference[] _differences;

    public ViewMemento(CompareDifference[] differences) {
        _differences = new CompareDifference[differences.length];
        for (int i = 0; i < differences.length; i++) {
            _differences[i] = differences[i] instanceof BaseCompareDifference
                ? (CompareDifference)((BaseCompareDifference)differences[i]).clone() : differences[i];
        }
    }

    public CompareDifference[] getDifferences() {
        return _differences;
    }
}
