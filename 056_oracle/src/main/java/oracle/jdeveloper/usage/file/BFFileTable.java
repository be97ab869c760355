/*
 * Builds the file records for one root URL by walking every entry under it: the entries of a jar
 * index, or a recursive directory listing. The table hands out a BFFileListQueryTask. Its
 * fetchFileInfo picks the jar or directory walk from the root URL, gathers FileRecord objects into
 * one list and returns them as an array. Hidden entries and dot-prefixed names are dropped.
 */
package oracle.jdeveloper.usage.file;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.JarIndex;
import oracle.ide.net.JarUtil;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.parser.util.AsyncTask;

/**
 * A warehouse of FileRecord objects.  This file table captures the
 * contents of a directory or jar by walking all of its entries.
 *
 */
final class BFFileTable extends FileTable {


  //...........................................................................


  BFFileTable(URL rootURL) {
    super(rootURL);
  }


  //...........................................................................


  protected FileListQueryTask createFileListQueryTask() {
    return new BFFileListQueryTask();
  }


  //...........................................................................

  final private class BFFileListQueryTask extends AbstractFileListQueryTask {

    protected FileRecord[] fetchFileInfo() throws AsyncTask.CancelledException { 
      // The list is sized from the current by-name set plus 100 spare slots, so a similar tree
      // rarely makes it grow.
      int initialSize = _fileSetByName.size() + 100;
      List fileList = new ArrayList(initialSize);
      if (JarUtil.isJarURL(_rootURL)) {
        _fetchJarFileInfo(_rootURL, fileList);
      } else {
        _fetchDirFileInfo(_rootURL, "", fileList);
      }

      int numRecords = fileList.size();
      FileRecord[] records = new FileRecord[numRecords];
      return (FileRecord[])fileList.toArray(records); }


    //.........................................................................


    private void _fetchJarFileInfo(URL jarRootURL, List fileList) 
    throws AsyncTask.CancelledException {
      try {
        bailIfCancelled();

        JarIndex jarIndex = JarUtil.getJarIndex(jarRootURL);
        String[] entryList = jarIndex.getEntries();
        int numEntries = entryList.length;

        bailIfCancelled();

        // A jar root may point at an entry inside the jar. Only entries under that prefix are
        // kept, with the prefix stripped: for root entry com/ and entry com/foo/Bar.class, the
        // kept path is foo/Bar.class.
        String rootPrefix = JarUtil.getJarEntry(jarRootURL);
        int rootLen = (rootPrefix != null) ? rootPrefix.length() : 0;

        bailIfCancelled();

        URL jarFileURL = JarUtil.getJarFileURL(jarRootURL);
        // All records from one jar share the jar file's own modified time.
        long jarModifiedTime = URLFileSystem.lastModified(jarFileURL);

        for (int i = 0; i < numEntries; i++) {
          bailIfCancelled();

          char[] directory;
          char[] filename;
          String entry = entryList[i];

          if (rootLen > 0) {
            if (entry.startsWith(rootPrefix)) {
              entry = entry.substring(rootLen);
            } else {
              continue;
            }
          }

          // Skips the entry that equals the root prefix itself.
          if (entry.length() == 0) {
            continue;
          }

          // Splits at the last slash, so foo/Bar.class gives directory foo/ (slash kept) and
          // filename Bar.class. An entry with no slash gets an empty directory.
          int lastSlash = entry.lastIndexOf('/');

          if (lastSlash == -1) {
            directory = EMPTY_CHARS;
            filename = entry.toCharArray();
          } else {
            directory = _nameDirectoryPool.add(entry.substring(0, lastSlash+1));
            filename = _nameDirectoryPool.add(entry.substring(lastSlash+1));
          }

          // Directory entries end in a slash and so give an empty filename. Those, and
          // dot-prefixed names, are not recorded.
          if (filename.length == 0) { continue; }
          if (filename[0] == '.') { continue; }

          // The scan leaves fileid and versionid at -1.
          FileRecord record = new FileRecord(
            filename, directory, jarModifiedTime, -1, -1
          );
          fileList.add(record);
        }
      } catch (IOException exc) {
        // An I/O failure drops the records gathered so far, so a failed jar yields no records at
        // all.
        fileList.clear();
      }
    }


    //.........................................................................


    private void _fetchDirFileInfo(URL dirRootURL, String currentDir,
    List fileList) throws AsyncTask.CancelledException {
      bailIfCancelled();

      // currentDir is relative to the root and ends with a slash, or is empty at the root. It also
      // becomes the directory of every file record made at this level.
      URL dirURL = URLFactory.newDirURL(dirRootURL, currentDir);
      URLFileSystem.FileInfo[] dirInfo = URLFileSystem.ls(dirURL);
      int numChildren = (dirInfo != null) ? dirInfo.length : 0;
      char[] currentDirArray = currentDir.toCharArray();

      for (int i = 0; i < numChildren; i++) {
        bailIfCancelled();

        URLFileSystem.FileInfo fileInfo = dirInfo[i];
        URL childURL = fileInfo.getURL();
        String filename = URLFileSystem.getFileName(childURL);

        if (fileInfo.isHidden()) { continue; }
        if (filename.startsWith(".")) { continue; }

        if (fileInfo.isDirectory()) {
          // Recurses depth first and extends the relative path: src/ plus child pkg gives
          // src/pkg/.
          String newDir = currentDir + filename + '/';
          _fetchDirFileInfo(dirRootURL, newDir, fileList);
        } else {
          // For a file that is open as a node, the node's timestamp replaces the file system time.
          Node node = NodeFactory.find(childURL);
          long modified = ((node != null) && node.isOpen())
            ? node.getTimestamp()
            : fileInfo.lastModified();
          FileRecord record = new FileRecord(
            filename.toCharArray(), currentDirArray, modified, -1, 
            -1
          );
          fileList.add(record);
        }
      }
    }
  }
}
