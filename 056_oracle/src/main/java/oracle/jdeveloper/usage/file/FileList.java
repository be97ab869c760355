package oracle.jdeveloper.usage.file;

import java.net.URL;

/**
 * A read-only snapshot of the files under one root URL. Each file has a fileid that stays the
 * same from one snapshot of the root to the next, and the version of the snapshot in which it
 * last changed.
 */
public interface FileList {

  public URL getRootURL();

  /**
   * Returns null for an unknown fileid.
   */
  public URL getFileURL(int fileid);

  public boolean isFileExist(int fileid);

  public long getVersionId();

  /**
   * Returns the fileids of the files added or changed after the given version.
   */
  public int[] getFilesSince(long versionid);

  public int[] getAllFiles();

  public URL[] getAllURLs();
}
