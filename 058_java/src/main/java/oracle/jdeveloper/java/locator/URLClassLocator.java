package oracle.jdeveloper.java.locator;

import java.net.URL;

/**
 * Base of the locators over one root URL (a directory or an archive) that
 * hold either source files or class files.
 */
public abstract class URLClassLocator extends BaseClassLocator {

  // file types, as ClassLocatorFactory passes them
  private static final int CLASS_FILE_TYPE = 1;
  private static final int SOURCE_FILE_TYPE = 2;

  protected static final String[] SOURCE_SUFFIXES = { ".java" };
  protected static final String[] CLASS_SUFFIXES = { ".class" };

  private URL _rootURL;
  private int _fileType;

  protected URLClassLocator(URL rootURL, int fileType) {
    _rootURL = rootURL;
    _fileType = fileType;
  }

  public URL getRootURL() {
    return _rootURL;
  }

  protected boolean isSourceTypeLocator() {
    return _fileType == SOURCE_FILE_TYPE;
  }

  protected boolean isClassTypeLocator() {
    return _fileType == CLASS_FILE_TYPE;
  }

  /**
   * True if the file name ends in one of the suffixes of this locator's
   * file type, e.g. "Foo.class" for a class locator.
   */
  protected boolean isMatchingFileType(String filename) {
    String[] suffixes = isSourceTypeLocator() ? SOURCE_SUFFIXES : CLASS_SUFFIXES;
    for (int i = 0; i < suffixes.length; i++) {
      if (filename.endsWith(suffixes[i]) && filename.length() > suffixes[i].length())
        return true;
    }
    return false;
  }

  /**
   * A class locator knows no source files.
   */
  public URL getSourceURL(String fqClassName) {
    return isSourceTypeLocator() ? getURL(fqClassName) : null;
  }

  /**
   * A source locator knows no class files.
   */
  public URL getClassURL(String fqClassName) {
    return isClassTypeLocator() ? getURL(fqClassName) : null;
  }
}
