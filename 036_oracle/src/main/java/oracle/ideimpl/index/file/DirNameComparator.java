package oracle.ideimpl.index.file;

import java.util.Comparator;

/**
 * Sorts file entries by directory. Within a directory, sorts by file name.
 */
final class DirNameComparator implements Comparator<FileEntry> {
    public int compare(FileEntry file1, FileEntry file2) {
        int res = compareChars(file1.directory, file2.directory);
        if (res == 0) {
            res = compareChars(file1.name, file2.name);
        }
        return res;
    }

    /**
     * Compares raw char values, so the order is case-sensitive and a prefix
     * sorts first.
     */
    static int compareChars(char[] ca1, char[] ca2) {
        int len1 = ca1.length;
        int len2 = ca2.length;
        int minlen = Math.min(len1, len2);
        for (int pos = 0; pos < minlen; pos++) {
            char c1 = ca1[pos];
            char c2 = ca2[pos];
            if (c1 != c2) {
                return c1 - c2;
            }
        }
        return len1 - len2;
    }
}
