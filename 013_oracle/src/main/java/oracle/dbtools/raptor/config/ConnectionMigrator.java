/*
 * Post-startup hook that carries data over from the newest older install. For the
 * "oracle.onlinedb" extension it copies database connections and preferences from that install's
 * system directory; for "oracle.sqldeveloper" it copies preferences only. Older installs are found
 * as sibling directories named after the extension, then one separator character, then a version.
 * Each run of install ends with a message that a restart is needed, followed by a restart or a
 * quit, whether or not an older install was found.
 */
package oracle.dbtools.raptor.config;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URL;

import javax.ide.util.Version;

import oracle.dbtools.raptor.dialogs.conn.RaptorConnectionStore;
import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.ProductInformation;
import oracle.ide.config.ClientSetting;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFilter;
import oracle.ide.webupdate.PostStartupHook;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.DefaultConnectionStore;

public class ConnectionMigrator implements PostStartupHook {
    public ConnectionMigrator() {
        super();
    }

    public void install() {
        URL prev = null;
        // onlinedb is handled first, then sqldeveloper; each pass migrates only when an older
        // directory exists.
        prev = findPrevious("oracle.onlinedb");
        if (prev != null) {
            migrateConnections(prev);
            migrateSettings(prev, "oracle.onlinedb");
        }
        prev = findPrevious("oracle.sqldeveloper");
        if (prev != null) {
            migrateSettings(prev, "oracle.sqldeveloper");
        }
        // The same message is shown either way; Ide.restart is used when the IDE can restart
        // itself, otherwise it quits.
        if (Ide.canRestart())
            {
                MessageDialog.information(null,
                                          ProductInformation.getProductInformation().getShortName() +
                                          " must restart in order to complete the upgrade.",
                                          ProductInformation.getProductInformation().getShortName() +
                                          " must restart.", null);
            Ide.restart();
            }
            else
            {
                MessageDialog.information(null,
                                          ProductInformation.getProductInformation().getShortName() +
                                          " must restart in order to complete the upgrade.",
                                          ProductInformation.getProductInformation().getShortName() +
                                          " must restart.", null);
                Ide.quit();
            }
    }

    /**
     * Scans the parent of this extension's system directory for siblings accepted by ExtFilter and
     * keeps the highest version below the current one. For example, with current
     * oracle.sqldeveloper.1.2 and siblings 1.0, 1.1 and 1.3, the 1.3 entry is rejected as newer
     * and 1.1 wins over 1.0. Returns null when none qualifies.
     */
    private URL findPrevious(String extID) {
        URL prev = null;
        URL extDir = ExtensionRegistry.getOracleRegistry().getSystemDirectory(extID);
        URL sysDir = URLFileSystem.getParent(extDir);
        URL[] allVersions = URLFileSystem.list(sysDir, new ExtFilter(extID));
        if (allVersions != null) {
            Version myVer = getVersion(extDir, extID);
            for (URL dir : allVersions) {
                Version ver = getVersion(dir, extID);
                if (ver != null &&
                    ver.compareTo(myVer) < 0 &&
                    (prev == null || ver.compareTo(getVersion(prev, extID)) > 0)) {
                    prev = dir;
                }
            }
        }
        return prev;
    }

    /**
     * Opens the old IDEConnections.xml through a private ConnectionManager, leaving the main one
     * untouched, and copies each CLASS_DATABASE descriptor into the main instance under its
     * connection name. An IOException ends the loop without a message; descriptors copied before
     * it stay.
     */
    private void migrateConnections(URL prev) {
        URL oldConns = URLFactory.newURL(prev, "IDEConnections.xml");
        ConnectionManager oldMgr = ConnectionManager.getPrivateInstance();
        oldMgr.setConnectionStore(new RaptorConnectionStore(new DefaultConnectionStore(URLFileSystem.getPlatformPathName(oldConns),
                                                                                       true)));

        ConnectionManager newMgr = ConnectionManager.getInstance();
        try {
            String[] dbNames = oldMgr.getConnectionNamesForClass("CLASS_DATABASE");
            for (int i = 0; i < dbNames.length; i++) {
                ConnectionDescriptor cd = oldMgr.getConnectionDescriptor(dbNames[i]);
                newMgr.putConnectionDescriptor(cd.getConnectionName(), cd);
            }
        } catch (IOException e) {}
    }

    private void migrateSettings(URL prev, String extID) {
        URL oldURL = URLFactory.newURL(prev, "preferences.xml");
        try {
            // ClientSetting's URL constructor is called through reflection with
            // setAccessible(true) to load the old preferences.xml; its values are then copied into
            // the current settings for extID.
            Class cls = ClientSetting.class;
            Constructor ctor = cls.getDeclaredConstructor(URL.class);
            ctor.setAccessible(true);
            ClientSetting oldSettings = (ClientSetting)ctor.newInstance(oldURL);
            ClientSetting settings = ClientSetting.findOrCreate(extID);
            oldSettings.copyTo(settings);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the version from a directory name by skipping the extension ID and one separator
     * character, so oracle.onlinedb.1.1 gives 1.1. A name whose remainder does not start with a
     * digit yields null.
     */
    private static Version getVersion(URL dir, String extID) {
        Version ver = null;
        String fName = URLFileSystem.getFileName(dir);
        if (fName != null && fName.startsWith(extID)) {
            String verString = fName.substring(extID.length() + 1);
            if (verString.length() > 0 &&
                Character.isDigit(verString.charAt(0))) {
                ver = new Version(verString);
            }
        }
        return ver;
    }

    /**
     * Accepts names that begin with the extension ID followed by one character and then a digit,
     * the same rule getVersion applies.
     */
    private static class ExtFilter implements URLFilter {
        String _extID;

        private ExtFilter(String extID) {
            _extID = extID;
        }

        public boolean accept(URL url) {
            String fName = URLFileSystem.getFileName(url);
            if (fName != null) {
                String end =
                        fName.startsWith(_extID) ? fName.substring(_extID.length() + 1) : "";
                return end.length() > 0 && Character.isDigit(end.charAt(0));
            }
            return false;
        }

        /**
         * Any two ExtFilter objects compare equal, whatever their _extID.
         */
        public boolean equals(Object o) {
            return o instanceof ExtFilter;
        }
    }
}
