/*
 * Wraps a SharedJar so that each resource lookup first checks the resource's directory against the
 * int hashes that JarDirs derives from the jar when it is constructed. A lookup whose directory
 * hash is absent is answered at once, without the superclass reading the jar. Each override
 * delegates only when isPotentiallySelected passes; otherwise it returns false or null, or, for
 * streams, throws.
 */
package oracle.ide.boot;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import oracle.classloader.RecoverableByteBuffer;
import oracle.classloader.SharedJar;

final class SharedJarByPackage
  extends SharedJar
{
  SharedJarByPackage(File existingCanonicalFile, URL location)
  {
    super(existingCanonicalFile, location);
    JarDirs jarDirs = new JarDirs(existingCanonicalFile);
    this._hashes = jarDirs.getHashes();
  }

  protected boolean doContainsResource(String relPath)
    throws IOException
  {
    if (isPotentiallySelected(relPath))
      return super.doContainsResource(relPath);
    return false;
  }

  protected File doGetFile(String relPath)
  {
    if (isPotentiallySelected(relPath))
      return super.doGetFile(relPath);
    return null;
  }

  protected URL doGetResource(String relPath)
    throws IOException
  {
    if (isPotentiallySelected(relPath))
      return super.doGetResource(relPath);
    return null;
  }

  protected RecoverableByteBuffer doGetResourceBytes(int currentMaintenanceTick, String relPath, RecoverableByteBuffer buffer)
    throws IOException
  {
    if (isPotentiallySelected(relPath)) {
      return super.doGetResourceBytes(currentMaintenanceTick, relPath, buffer);
    }
    return null;
  }

  protected InputStream doGetStream(String relPath)
    throws IOException
  {
    if (isPotentiallySelected(relPath))
      return super.doGetStream(relPath);
    // Unlike the other lookups, which return false or null, a stream request for an excluded path
    // fails with FileNotFoundException.
    throw new FileNotFoundException(relPath);
  }

  /**
   * Returns false only if the resource's directory hash is known not to be
   * in this jar.
   */
  private boolean isPotentiallySelected(String relPath)
  {
    // With no hash table or a null path, the filter cannot decide, so every lookup falls through
    // to the superclass.
    if ((this._hashes == null) || (relPath == null))
      return true;

    int lastSlash = relPath.lastIndexOf('/');
    int hash = 0;
    // A path with no slash, or only a leading one (lastSlash is 0 or -1), keeps hash 0. For
    // example, "oracle/ide/Foo.class" hashes "oracle/ide".
    if (lastSlash > 0)
      hash = relPath.substring(0, lastSlash).hashCode();
    // binarySearch assumes _hashes is sorted ascending. A hash collision can only let a lookup
    // through, never wrongly reject one.
    return Arrays.binarySearch(this._hashes, hash) >= 0;
  }

  private final int[] _hashes;
}
