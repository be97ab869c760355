package oracle.javatools.compare.algorithm.sequence;

/**
 * A run of elements taken from a contributor, e.g. the characters of some lines of text, for
 * copying into another contributor.
 */
public class SequenceCompareElement {
    private final Object _data;

    public SequenceCompareElement(Object data) {
        _data = data;
    }

    /**
     * @return the element data; for text contributors a {@code char[]}.
     */
    public Object getData() {
        return _data;
    }
}
