package oracle.ideimpl.jsr198.prefs;

import java.net.URL;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.ide.editor.Editor;

import oracle.ide.ExtensionRegistry;
import oracle.ide.config.ClientSetting;
import oracle.ide.net.URLFactory;
import oracle.ide.util.Namespace;
import oracle.javatools.data.PropertyStorage;

public final class JavaxIdePreferences {
  /**
   * Created on first use and then shared by every editor preferences node.
   */
  private static HashStructurePreferencesRoot _root = null;

  // The top-level node path for managing a set of JSR198 Editor
  // Preference instances.
  private static final String EDITOR_PATH = "editorprefs";
  /**
   * The ClientSetting key for storing JSR198Preferences.
   */
  public static final String JSR198_KEY = "jsr198";

  private JavaxIdePreferences() { }

  private static Preferences getRootPreferences() throws BackingStoreException {
    if(_root == null) {
      // The root is backed by jsr198prefs.xml in the oracle.ide system directory; sync() loads
      // whatever is already stored there.
      URL url = 
        URLFactory.newURL
        (ExtensionRegistry.getOracleRegistry().getSystemDirectory
         ("oracle.ide"),
         "jsr198prefs.xml" );
      _root = new HashStructurePreferencesRoot(url);
      _root.sync();
    }
    return _root;
  }

  public static Preferences getEditorPreferences(Editor editor)
    throws BackingStoreException {
    // One node per editor class, e.g. editorprefs/a.b.MyEditor, so all editors of the same class
    // share their values.
    return getRootPreferences().node(EDITOR_PATH + "/" + 
                                     editor.getClass().getName());
  }

    /**
     * Returns a Preferences instance that reflects values stored in <code>ns</code>.
     *
     * These Preferences instances are not memoized.
     */
    public static Preferences getPreferences(Namespace ns) {
        final JSR198Preferences preferencesA
            = (JSR198Preferences) ns.find(JSR198_KEY);
        return toPreferences(preferencesA);
    }

    /**
     * Returns a Preferences instance backed by the JSR198Preferences stored
     * in the IDE's client settings, creating and registering them if absent.
     */
  public static Preferences getPreferences() {
      // Registering a newly created instance means later calls and saved settings use that same
      // object.
      final ClientSetting ideSettings = ClientSetting.findOrCreate( "oracle.ide" );
      JSR198Preferences preferencesA
          = (JSR198Preferences) ideSettings.getData( JSR198_KEY );
      if( preferencesA == null ) {
          preferencesA = new JSR198Preferences();
          ideSettings.putData(JSR198_KEY, preferencesA);
      }
      return toPreferences(preferencesA);
  }

    public static Preferences getPreferences( final PropertyStorage ps ) {
        // A null parent with an empty name makes this a root node over the storage's properties.
        return new HashStructurePreferences( null, "", ps.getProperties() );
    }

    private static Preferences toPreferences(JSR198Preferences preferencesA) {
        // Each call makes a new wrapper, but all wrappers for one JSR198Preferences read and write
        // the same HashStructure.
        return new HashStructurePreferences(null, "", preferencesA.getHashStructure());
    }
}
