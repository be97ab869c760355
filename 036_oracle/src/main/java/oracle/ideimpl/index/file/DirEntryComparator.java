/*
 * Orders directory entries by their path characters, case-sensitively, and a path sorts before any
 * longer path it prefixes.
 */
package oracle.ideimpl.index.file;

import java.util.Comparator;

/**
 * Sorts directory entries by path.
 */
final class DirEntryComparator implements Comparator<DirEntry> {
    public int compare(DirEntry dir1, DirEntry dir2) {
        return DirNameComparator.compareChars(dir1.path, dir2.path);
    }
}
