package oracle.javatools.editor.language;

/**
 * A range of offsets, {@code start} included and {@code end} excluded.
 */
public class NumberRange {
    public int start;
    public int end;

    public NumberRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public String toString() {
        return "[" + start + "," + end + ")";
    }
}
