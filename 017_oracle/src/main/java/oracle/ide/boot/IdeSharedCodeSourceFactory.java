package oracle.ide.boot;

import java.io.File;
import java.net.URL;

import oracle.classloader.SharedCodeSource;
import oracle.classloader.SharedCodeSourceFactory;

/**
 * Makes the IDE's jar code sources SharedJarByPackage, which answers lookups in directories the
 * jar does not hold without reading the jar. Directories are left to the default.
 */
final class IdeSharedCodeSourceFactory
  extends SharedCodeSourceFactory
{
  protected SharedCodeSource create(File existingCanonicalFile, URL location)
  {
    if (existingCanonicalFile.isFile())
      return new SharedJarByPackage(existingCanonicalFile, location);
    return null;
  }
}
