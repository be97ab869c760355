package oracle.ojc.compiler;

/**
 * Source positions. A position holds a line (from 1) and a column (from 0) in one int: the
 * column in the low 12 bits, the line above them.
 */
public final class Scanner {

    private static final int COLUMN_BITS = 12;
    private static final int COLUMN_MASK = (1 << COLUMN_BITS) - 1;

    private Scanner() {
    }

    /**
     * A column past the 12 bits is kept at the largest column.
     */
    public static int lineColumnToPosition(int line, int column) {
        return (line << COLUMN_BITS) | Math.min(column, COLUMN_MASK);
    }

    public static int positionToLine(int pos) {
        return pos >>> COLUMN_BITS;
    }

    public static int positionToColumn(int pos) {
        return pos & COLUMN_MASK;
    }
}
