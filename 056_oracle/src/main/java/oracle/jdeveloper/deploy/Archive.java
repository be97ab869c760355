package oracle.jdeveloper.deploy;

import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.jar.Manifest;

/**
 * An archive to be written: its entries, with an optional manifest, stored
 * compressed or not.
 */
public interface Archive
{
  Manifest getManifest();

  boolean isIncludeManifest();

  void setIncludeManifest(boolean includeManifest);

  void setCompressed(boolean compressed);

  /**
   * Sets the Main-Class attribute of the manifest.
   */
  void setMainClass(String mainClass);

  /**
   * Reads the manifest at <code>manifestURL</code> into this archive's
   * manifest.
   */
  void mergeManifest(URL manifestURL) throws IOException;

  /**
   * @return true if at least one entry has contents to write.
   */
  boolean hasContents();

  /**
   * @return an iterator over the {@link ArchiveEntry} objects of this archive.
   */
  Iterator getArchiveEntries();
}
