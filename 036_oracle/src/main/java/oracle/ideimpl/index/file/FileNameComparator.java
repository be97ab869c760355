package oracle.ideimpl.index.file;

import java.util.Comparator;

/**
 * Sorts the file entries of one directory by file name.
 */
final class FileNameComparator implements Comparator<FileEntry> {
    public int compare(FileEntry file1, FileEntry file2) {
        return DirNameComparator.compareChars(file1.name, file2.name);
    }
}
