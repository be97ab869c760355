package oracle.ideimpl.index.file;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.util.ArraySortedSet;
import oracle.ide.util.PatternFilters;

/**
 * Derived implementations need to implement {@code getDirEntries()}.
 */
public abstract class DifferenceFileTable extends AbstractFileTable {
    public DifferenceFileTable(URL root, PatternFilters filters) {
        super(root, filters);
    }

    public abstract ArraySortedSet<DirEntry> getDirEntries();

    public boolean isModified() {
        return true;
    }

    /**
     * Diffs the stored directories against getDirEntries. Vanished directories are dropped with
     * their files. Changed directories are replaced by their new entry, which keeps the old
     * entries of its unchanged files. Unchanged directories keep their old entries and ids. Any
     * change bumps version once, and every new or modified file gets that version and a fresh id.
     */
    public boolean updateFileTable() {
        // Bail out quickly if the target files haven't changed.
        if (!isModified()) {
            return false;
        }

        // Get all the valid contents from sub-classes
        ArraySortedSet<DirEntry> newDirs = getDirEntries();
        bailIfCancelled();

        boolean hasChanges = false;
        Iterator<DirEntry> oldDirs = directories.iterator();
        ArrayList<DirEntry> changedDirs = new ArrayList<DirEntry>();
        ArrayList<FileEntry> changedFiles = new ArrayList<FileEntry>();

        while (oldDirs.hasNext()) {
            DirEntry oldDir = oldDirs.next();
            DirEntry newDir = newDirs.lookup(oldDir);

            if (newDir == null) {
                oldDirs.remove();
                files.removeAll(oldDir.files);
                hasChanges = true;
            } else {
                if (compareDirs(oldDir, newDir, changedFiles)) {
                    oldDirs.remove();
                    hasChanges = true;
                    // Matched entries are removed from newDirs, so after the loop it holds only
                    // directories that were not there before.
                    newDirs.remove(newDir);
                    changedDirs.add(newDir);
                } else {
                    newDirs.remove(newDir);
                }
            }
        }

        if (hasChanges || !newDirs.isEmpty()) {
            // Version goes up by exactly one per update that changes anything, whatever the number
            // of changes.
            version++;
        }

        for (DirEntry dirEntry : changedDirs) {
            dirEntry.version = version;
            directories.add(dirEntry);
        }

        for (DirEntry dirEntry : newDirs) {
            dirEntry.version = version;
            directories.add(dirEntry);
            changedFiles.addAll(dirEntry.files);
        }

        for (FileEntry fileEntry : changedFiles) {
            fileEntry.version = version;
            fileEntry.id = getNextFileId();
            files.add(fileEntry);
        }

        return hasChanges || !newDirs.isEmpty();
    }

    /**
     * Matches files by name. Returns true when any file vanished, was modified or was added, and
     * appends the modified and added ones to changedFiles.
     */
    private boolean compareDirs(DirEntry oldDir, DirEntry newDir,
                               List<FileEntry> changedFiles) {
        boolean hasChanged = false;
        ArraySortedSet<FileEntry> newFiles =
            new ArraySortedSet(newDir.files, FILE_NAME_COMPARATOR);

        Iterator<FileEntry> oldFiles = oldDir.files.iterator();
        while (oldFiles.hasNext()) {
            FileEntry oldFile = oldFiles.next();
            FileEntry newFile = newFiles.lookup(oldFile);

            if (newFile == null) {
                files.remove(oldFile);
                hasChanged = true;
            } else {
                // Only lastModified is compared, so a change in length with the same timestamp
                // goes unnoticed.
                if (oldFile.lastModified != newFile.lastModified) {
                    files.remove(oldFile);
                    hasChanged = true;
                } else {
                    // Unchanged: the new directory entry keeps the old file entry, with its id
                    // and version
                    newFiles.remove(newFile);
                    newDir.files.remove(newFile);
                    newDir.files.add(oldFile);
                }
            }
        }

        changedFiles.addAll(newFiles);

        return hasChanged || !newFiles.isEmpty();
    }
}
