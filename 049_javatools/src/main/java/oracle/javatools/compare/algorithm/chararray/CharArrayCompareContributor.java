/*
 * Compares char arrays one character at a time for the sequence difference algorithm. Labels and
 * type are all null.
 */
package oracle.javatools.compare.algorithm.chararray;

import oracle.javatools.compare.algorithm.sequence.SequenceCompareContributor;

/**
 * A contributor whose elements are the characters of an array.
 */
public class CharArrayCompareContributor implements SequenceCompareContributor {
    private final char[] _chars;

    public CharArrayCompareContributor(char[] chars) {
        _chars = chars;
    }

    public int getLength() {
        return _chars.length;
    }

    public boolean equal(int index, SequenceCompareContributor other, int otherIndex) {
        // other must also be a CharArrayCompareContributor, or the cast throws ClassCastException;
        // both indexes must be within their arrays.
        return _chars[index] == ((CharArrayCompareContributor)other)._chars[otherIndex];
    }

    public String getShortLabel() {
        return null;
    }

    public String getLongLabel() {
        return null;
    }

    public String getType() {
        return null;
    }
}
