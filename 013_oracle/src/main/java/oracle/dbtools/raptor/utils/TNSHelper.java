/*
 * Finds the directory that holds tnsnames.ora or .tnsnames, parses each such file, including files
 * pulled in through ifile, into TCPTNSEntry items, and keeps the sorted list in a static cache.
 * getTNSEntries asks getTNSFileContent for the directory, checking candidate locations in a fixed
 * order. If no matching file's modification time has changed since the last parse, that method
 * throws NotDirtyException and the cached list is returned instead. Each parse records file
 * timestamps in lastModified through updateTimeStamps, which is how later calls know to skip
 * reparsing. getEntry looks names up in the same list.
 */
package oracle.dbtools.raptor.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Logger;

import oracle.ide.natives.NativeHandler;
import oracle.ide.natives.registry.RegistryException;
import oracle.ide.natives.registry.RegistryKey;
import oracle.ide.natives.registry.RegistryNotAvailableException;
import oracle.ide.performance.PerformanceLogger;
import oracle.javatools.util.EnvironmentVariables;
import oracle.javatools.util.PlatformUtils;

/**
 * Locates and parses tnsnames files into TCPTNSEntry items.
 */
public class TNSHelper {
    public static final String ENV_OH = "ORACLE_HOME";
    public static final String ENV_TA = "TNS_ADMIN";
    private static final String ITEM_END = ")))";

    /**
     * Maps a file's path string to its modification time, in milliseconds, at the last parse. A
     * missing key or a different time marks the directory dirty.
     */
    private static HashMap<String, Long> lastModified = new HashMap<String, Long>();

    /**
     * A suffix to append to a home directory, such as "/network/admin/tnsnames.ora" on Unix.
     */
    public static final String FILE_TNS =
        System.getProperty("file.separator") + "network" +
        System.getProperty("file.separator") + "admin" +
        System.getProperty("file.separator") + "tnsnames.ora";
    /**
     * The cached parse result. It is null until the first getTNSEntries call and is replaced
     * whenever a reparse happens.
     */
    private static ArrayList<TCPTNSEntry> entries = null;
    private static Logger logger =
        Logger.getLogger("oracle.dbtools.raptor.utils");
    private static boolean decision = true;
    private static boolean remember = false;

    /**
     * Thrown only to tell getTNSEntries that the files are unchanged, so that it keeps its cache.
     */
    private static class NotDirtyException extends Exception {
    }

    private static FilenameFilter filter = new FilenameFilter() {
        // accept only .tnsnames and tnsnames.ora files
        @Override
        public boolean accept(File dir, String name) {
            // The names are compared without regard to case, so TNSNAMES.ORA is matched as well.
            return (name.equalsIgnoreCase(".tnsnames") ||
                    name.equalsIgnoreCase("tnsnames.ora"));
        }
    };

    /**
     * Returns true only when the directory exists and lists at least one file the filter accepts.
     */
    private static boolean checkForTns(String dir) {
        logger.info("Checking for tnsnames.* in :" + dir);
        boolean ret = false;
        File d = new File(dir);
        String fName = null;
        if (d.exists() && d.listFiles(filter).length > 0) {
            ret = true;
        }
        return ret;
    }

    private static final String NETWORK_ADMIN_PATH = File.separator + "network" + File.separator + "admin";

    /**
     * Candidates are checked in this order, and the first one that has a tnsnames file wins: user
     * home, then /etc on non-Windows systems, then TNS_ADMIN, then jdbc.driver.home/network/admin,
     * then ORACLE_HOME/network/admin, then the Windows registry. Returns null when nothing is
     * found.
     */
    private static File getTNSFileContent(boolean forceReload) throws IOException,
                                                                      NotDirtyException {
        logger.finest("getTNSFileContent - START");
        String oh = EnvironmentVariables.getVariable(ENV_OH);
        String ta = EnvironmentVariables.getVariable(ENV_TA);
        String driverHome = System.getProperty("jdbc.driver.home");
        String user = System.getProperty("user.home");
        String dir = null;
        if (checkForTns(user)) {
            dir = user;
        }
        boolean isWindows = PlatformUtils.isWindows();
        if (!isWindows && dir == null && checkForTns("/etc")) {
            dir = "/etc";
        }
        if (ta != null) {
            if (dir == null && checkForTns(ta)) {
                dir = ta;
            }            
        }
        if (driverHome != null) {
            if (dir == null && checkForTns(driverHome + NETWORK_ADMIN_PATH)) {
                dir = driverHome + NETWORK_ADMIN_PATH;
            }                    
        }
        if (oh != null) {
            if (dir == null && checkForTns(oh + NETWORK_ADMIN_PATH)) {
                dir = oh + NETWORK_ADMIN_PATH;
            }                    
        }

        // Used only on Windows, and only when every earlier candidate failed. oh is cleared so
        // that only the value read from the registry can decide.
        if (dir == null && isWindows) {
            oh = null;
            try {
                logger.info("Checking Registry for ORACLE_HOME");
                String key = "SOFTWARE\\ORACLE";
                String homeKey = null;
                NativeHandler handler = new NativeHandler();
                handler.initialize();
                RegistryKey rk2;
                RegistryKey rk =
                    NativeHandler.getRegistry().getLocalMachineKey().openKey(key,
                                                                            131097L);
                // homeKey is overwritten by each subkey of SOFTWARE\ORACLE whose ORACLE_HOME_KEY
                // read does not raise RegistryException, so the last such subkey decides.
                Iterator iter = rk.iterateSubKeys();
                while (iter.hasNext()) {
                    Object o = iter.next();
                    String keyName = o.toString();
                    try {
                        String temp = key + "\\" + o.toString();
                        rk2 =
                                NativeHandler.getRegistry().getLocalMachineKey().openKey(temp,
                                                                                         131097L);
                        homeKey = rk2.getStringValue("ORACLE_HOME_KEY");
                        logger.info("Checking found key for ORACLE_HOME:" + homeKey);
                    } catch (RegistryException e) {
                        logger.fine("Error:" + e.getMessage());
                    }
                }
                if (homeKey != null) {
                    rk2 =
                            NativeHandler.getRegistry().getLocalMachineKey().openKey(homeKey,
                                                                                     131097L);
                    oh = rk2.getStringValue("ORACLE_HOME");
                    logger.info("Checking found ORACLE_HOME:" + oh);
                }

            } catch (RegistryNotAvailableException e) {
                e.printStackTrace();
            } catch (RegistryException e) {
                System.out.println("Error:" + e.getMessage());
            }
            // Unlike the earlier candidates, the directory taken from the registry is used without
            // checkForTns.
            if (oh != null) {
                dir = oh + NETWORK_ADMIN_PATH;   
            }
        }
        if (dir == null) {
            return null;
        }
        // The directory is still returned as a File, but only when isDirty reports a change.
        if (!isDirty(dir)) {
            throw new NotDirtyException();
        }
        logger.finest("getTNSFileContent - END");
        return new File(dir);
    }

    /**
     * Returns true if any matching file is new to lastModified or has a different modification
     * time. For example, editing tnsnames.ora changes its time and causes a reparse. A file
     * deleted since the last parse is not noticed.
     */
    public static boolean isDirty(String dir) {
        boolean ret = false;
        File d = new File(dir);
        File[] files = d.listFiles(filter);
        for (File f : files) {
            if (lastModified.get(f.toString()) == null ||
                lastModified.get(f.toString()).longValue() !=
                f.lastModified()) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Called after parsing, so that the next isDirty on the same directory returns false until a
     * file changes.
     */
    public static void updateTimeStamps(String dir) {
        File d = new File(dir);
        File[] files = d.listFiles(filter);
        for (File f : files) {
            lastModified.put(f.toString(), new Long(f.lastModified()));
        }
    }

    /**
     * Matches names without regard to case, against the sorted list from getTNSEntries, which may
     * reparse. Returns the first match, or null when none matches.
     */
    public static TCPTNSEntry getEntry(String name) {
        ArrayList<TCPTNSEntry> entries = getTNSEntries();
        for (TCPTNSEntry entry : entries) {
            if (entry.getName().equalsIgnoreCase(name)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * A directory is handled by parsing every matching file in it, and a single file is handled by
     * the line parser below. Both branches then record timestamps for the directory involved.
     */
    private static ArrayList<TCPTNSEntry> getTNSEntries(File fileContent) throws IOException {
        logger.finest("getTNSItems - START");
        ArrayList<TCPTNSEntry> lstItems = new ArrayList<TCPTNSEntry>();
        if (fileContent != null && fileContent.exists() &&
            fileContent.isDirectory()) {
            for (File f : fileContent.listFiles(filter)) {
                lstItems.addAll(getTNSEntries(f));
            }
            updateTimeStamps(fileContent.toString());
        } else {
            if (fileContent != null && fileContent.exists()) {
                int startOfItem = 0;
                BufferedReader in =
                    new BufferedReader(new InputStreamReader(new FileInputStream(fileContent)));
                int bracketCount = 0;
                String buffer = null;
                StringBuilder currentEntry = new StringBuilder();
                TCPTNSEntry entry = null;
                String name = null;
                String desc = null;
                while ((buffer = in.readLine()) != null) {
                    // must handle comments(#) and ifile
                    if (buffer.trim().indexOf('#') != 0) {
                        for (int i = 0; i < buffer.length(); i++) {

                            // Parentheses are counted across lines, so a multi-line entry is
                            // collected until the count returns to 0.
                            if (buffer.charAt(i) == '(') {
                                bracketCount++;
                            } else if (buffer.charAt(i) == ')') {
                                bracketCount--;
                            }
                        }
                        currentEntry.append(buffer);

                        // At count 0 the collected text is split at its first "=". For "ORCL =
                        // (DESCRIPTION=(ADDRESS=(HOST=h)(PORT=1521)))", the name is "ORCL" and the
                        // description is everything after it.
                        if (bracketCount == 0) {
                            try {
                                name =
                                        currentEntry.substring(0, currentEntry.indexOf("=")).trim();
                                if (name.indexOf('(')>-1){
                                    String s = "1";
                                    s= "2";
                                }
                                desc =
                                        currentEntry.substring(currentEntry.indexOf("=") +
                                                               1);
                                // dont add the ifile to the list
                                if (name.trim().toLowerCase().equals("ifile")) {
                                    try {
                                        // this ifile may contain a
                                        // relative path
                                        String cwd =
                                            fileContent.getParent() + File.separator;
                                        File iFile =
                                            new File(cwd + desc.trim());
                                        if (iFile.exists()) {
                                        } else {
                                            iFile = new File(desc.trim());
                                        }
                                        if (iFile.exists()) {
                                            lstItems.addAll(getTNSEntries(iFile));
                                        } else {
                                            logger.severe("ifile not found" +
                                                          desc);
                                        }
                                    } catch (Exception e) {

                                    }
                                    // The buffer is emptied after an ifile line whether or not the
                                    // file was found.
                                    currentEntry.setLength(0);
                                } else if (name.indexOf('(') == -1 && name.length()>0 && desc.trim().length()>0) {
                                
                                    entry = new TCPTNSEntry(name,desc);
                                    lstItems.add(entry);
                                    currentEntry.setLength(0);
                                    logger.fine("Adding:"+name);
                                }
                            } catch (Exception e) {
                                // exception while parsing
                                // tnsnames
                            }
                        }
                    }
                    
                }
                in.close();
                // The timestamps for the parsed file's directory are recorded, which covers files
                // reached through ifile in other directories too.
                updateTimeStamps(fileContent.getParent());
                logger.finest("getTNSItems - END");
                
            }
        }
        return lstItems;
    }

    /**
     * Returns the sorted TNS entries, reparsing the tnsnames files when they
     * have changed.
     * 
     * @return the TNS entries
     */
    public static ArrayList<TCPTNSEntry> getTNSEntries() {
        logger.finest("getTNSEntries - START");

        PerformanceLogger.get().startTiming(TNSHelper.class.toString() +
                                            ".getTNSEntries");
        File contents;
        // The cache starts empty, so callers never get null even when no tnsnames file is found.
        if (entries == null) entries = new ArrayList<TCPTNSEntry>(); 
        ArrayList<TCPTNSEntry> ret = entries;
        try {
            contents = getTNSFileContent(false);
            logger.info("Using TNS info from :"+contents);
            // When no directory is found, ret stays as the cached list, and that list is sorted
            // and returned.
            if (contents != null)
                ret = getTNSEntries(contents);
        } catch (Exception nd) {
            // files unchanged or unreadable; keep the cached entries
        }

        // Entries are ordered by their toString values using the default locale's collation.
        // Because the cached list itself is sorted in place, callers receive that same list
        // object.
        Comparator comp = new Comparator() {
            public int compare(Object o1, Object o2) {
                TCPTNSEntry a = (TCPTNSEntry)o1;
                TCPTNSEntry b = (TCPTNSEntry)o2;
                return Collator.getInstance().compare(a.toString(), b.toString());
            }
        };
        // sort entries
        Collections.sort(ret, comp);
        PerformanceLogger.get().stopTiming(TNSHelper.class.toString() +
                                           ".getTNSEntries",
                                           "Finished Parsing TNS");
        logger.finest("getTNSEntries - END");
        // A fresh parse replaces the cached list, and the fresh list is what is returned.
        if (entries != ret){
            entries = ret;
        }
        return ret;
    }

    /**
     * for testing
     */
    public static void main(String[] args) throws Exception {
        SimpleIdeCore.initIde();
        System.out.println("OH=" + EnvironmentVariables.getVariable(ENV_OH));
        System.out.println("TA=" + EnvironmentVariables.getVariable(ENV_TA));
        ArrayList<TCPTNSEntry> entries = getTNSEntries();
        for (TCPTNSEntry entry : entries) {
            System.out.println(entry);
        }
        System.exit(0);
    }
}
