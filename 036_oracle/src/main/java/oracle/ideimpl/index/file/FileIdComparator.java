/*
 * Orders file entries by ascending id, comparing the ids instead of subtracting them, so large ids
 * cannot overflow.
 */
package oracle.ideimpl.index.file;

import java.util.Comparator;

/**
 * Sorts file entries by id.
 */
final class FileIdComparator implements Comparator<FileEntry> {
    public int compare(FileEntry file1, FileEntry file2) {
        return (file1.id < file2.id) ? -1 : ((file1.id == file2.id) ? 0 : 1);
    }
}
