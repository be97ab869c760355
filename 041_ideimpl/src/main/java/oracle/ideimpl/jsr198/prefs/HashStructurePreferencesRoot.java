package oracle.ideimpl.jsr198.prefs;

import java.io.IOException;
import java.net.URL;
import java.util.prefs.BackingStoreException;

import oracle.ide.marshal.xml.HashStructureIO;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.data.HashStructure;

/**
 * The root of a preferences tree kept in an XML file: sync reads the file (if it exists) into
 * the tree, flush writes the tree to it.
 */
final class HashStructurePreferencesRoot extends HashStructurePreferences {
  private static final String XMLNS = "http://xmlns.oracle.com/ide/jsr198/preferences";
  private static final String ROOT = "preferences";

  private final URL _url;

  HashStructurePreferencesRoot(URL url) {
    super(null, "", HashStructure.newInstance());
    _url = url;
  }

  protected void syncSpi() throws BackingStoreException {
    if (URLFileSystem.exists(_url)) {
      try {
        new HashStructureIO(XMLNS, ROOT).open(_url, getHash());
      } catch (IOException e) {
        throw new BackingStoreException(e);
      }
    }
  }

  protected void flushSpi() throws BackingStoreException {
    try {
      new HashStructureIO(XMLNS, ROOT).save(_url, getHash());
    } catch (IOException e) {
      throw new BackingStoreException(e);
    }
  }
}
