/*
 * Holds the database UI settings as a lazily created, process-wide singleton backed by a
 * HashStructure, which is loaded from and written to preferences.xml under the extension's system
 * directory. getPreferences builds the instance once under a class lock and calls open, which
 * reads the file into the hash only if it exists. save writes back only when the hash is dirty and
 * then clears the flag. Callers read and change values through getProperties.
 */
package oracle.ideimpl.db;

import java.io.IOException;
import java.net.URL;

import oracle.ide.ExtensionRegistry;
import oracle.ide.marshal.xml.HashStructureIO;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;

public class DatabaseIdePreferences extends HashStructureAdapter implements PropertyStorage {
    
    /**
     * Location of the XML file, set once in the constructor; open and save throw
     * IllegalStateException if it is null.
     */
    private URL m_url;
    
    private DatabaseIdePreferences( URL url, HashStructure hash) {
        super(hash);
        m_url = url;
    }
    
    private HashStructureIO getIO() {
        // A new reader/writer is built on each open or save with the same namespace and root
        // element, so a file written by save is read back by open.
        return new HashStructureIO("http://xmlns.oracle.com/ide/hash","db-ui:settings");
    }
    
    private void open() throws IOException {
        if (m_url == null) {
            throw new IllegalStateException("Database UI Settings has no URL.");
        }
        HashStructureIO io = getIO();
        // A missing file, as on first start, is not an error; the hash simply stays empty.
        if (URLFileSystem.exists(m_url)) { 
            io.open(m_url,_hash);
        }
    }
    void save() throws IOException {
        if (m_url == null) {
            throw new IllegalStateException("Database UI Settings has no URL.");
        }
        // Skipping the write when nothing changed avoids rewriting the file on every shutdown; the
        // flag is cleared only after io.save returns without throwing.
        if (_hash.isDirty()) {
            HashStructureIO io = getIO();
            io.save(m_url, _hash);
            _hash.markDirty(false);
        }
    }
    
    public HashStructure getProperties() {
        return _hash;
    }
    
    private static DatabaseIdePreferences s_settings;
    public static final DatabaseIdePreferences getPreferences() {
        // The lock makes concurrent first calls create a single instance; later calls just return
        // it.
        synchronized(DatabaseIdePreferences.class) {
            if (s_settings == null) {
                ExtensionRegistry reg = ExtensionRegistry.getOracleRegistry();
                URL dir = reg.getSystemDirectory(DatabaseIdeAddin.EXTENSION_ID);
                URL url = URLFactory.newURL(dir,"preferences.xml");//nochkey
                HashStructure prefsHash = HashStructure.newInstance();
                s_settings = new DatabaseIdePreferences(url,prefsHash);
                // A failed read is only printed, and the instance is still kept and returned with
                // whatever the hash holds, so callers never see the IOException.
                try {
                    s_settings.open();
                }
                catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        return s_settings;
    }
    
}
