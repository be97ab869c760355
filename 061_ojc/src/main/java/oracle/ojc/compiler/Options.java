/*
 * Holds the compiler's command-line settings and turns its class and source search paths into
 * Storage lists that package and class lookups read. parseOption consumes one argument at a time,
 * or two when the option takes a value. It records path strings, flags and limits in fields and
 * switches warnings on or off in Warning's shared state. isSupportedOption answers statically
 * which options exist and whether they take a value. makeClassPath turns a separator-joined path
 * string into Storage entries, expanding jar manifest Class-Path entries and dropping duplicate
 * and missing items. Each PackageSymbol's storage lists are built from the root path arrays for
 * top-level packages, or from the outer package's lists for nested ones, and class and source
 * lookups open the simple file name in those lists, where the first hit wins.
 */
package oracle.ojc.compiler;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import oracle.ojc.interfaces.IdeEnv;
import oracle.ojc.interfaces.Log;
import oracle.ojc.interfaces.Storage;
import oracle.ojc.storage.DirectoryStorage;
import oracle.ojc.storage.FileStorage;
import oracle.ojc.storage.JarStorage;

/**
 * Mutable settings object: one instance is filled by repeated parseOption calls, and its Storage
 * arrays are then read by the package and class lookup methods below.
 */
public class Options {

    /**
     * Versions are encoded as major*100 + minor*10, so 1.5 is 150; the numeric order lets
     * checkSourceTargetVersions and findClassStorageForPackage compare versions with < and >=.
     */
    public final static int JDK_1_1_0 = 110;
    public final static int JDK_1_2_0 = 120;
    public final static int JDK_1_3_0 = 130;
    public final static int JDK_1_4_0 = 140;
    public final static int JDK_1_5_0 = 150;
    public final static int JDK_1_6_0 = 160;

    /**
     * Receives every error, warning and informational line this class prints; -Xstdout redirects
     * it.
     */
    public Log log;
    public IdeEnv ideEnv;

    /**
     * Starts at 1.5; any recognized -source of 1.4 or later also overwrites targetJDKVersion, so a
     * -target given before it is lost.
     */
    public int sourceJDKVersion;    // -source option
    public int targetJDKVersion;    // -target option
    /**
     * Starts true and is cleared once a valid -source or -target has been parsed.
     */
    boolean sourceTargetJDKDefault;
    int javaLangObjectJDKVersion;

    /**
     * Both come from system properties in the constructor; fileSeparator terminates the -d
     * directory and pathSeparator splits path strings and joins printed paths.
     */
    String fileSeparator;
    String pathSeparator;

    String prependBootClasspathStr; // from -Xbootclasspath/p option
    public String bootClasspathStr;        // from -bootclasspath || -sysclasspath ||
                                    //      -Xbootclasspath option
    String appendBootClasspathStr;  // from -Xbootclasspath/a option
    String endorseddirsStr;         // from -Djava.endorsed.dirs option
    String extdirsStr;              // from -Djava.ext.dirs option
    public String classpathStr;            // from -classpath option
    public Storage[] classpathStorage;
    public String sourcepathStr;           // from -sourcepath option
    public Storage[] sourcepathStorage;

    /**
     * Root lists that findClassStorageForPackage searches for top-level packages; print joins them
     * in the order endorsed, boot, ext, classpath.
     */
    Storage[] bootClasspath;
    Storage[] endorseddirs;
    Storage[] extdirs;
    /**
     * Also the fallback roots for classes and sources of the unnamed package in findStorageOfClass
     * and findStorageOfSource.
     */
    Storage[] classpath;
    Storage[] sourcepath;

    /**
     * Split from the -deploy value on pathSeparator; a later -deploy replaces the earlier list.
     */
    String[] deployExtensions;      // -deploy option

    /**
     * Null until the first -exclude; each -exclude appends its entries, so repeated options
     * accumulate.
     */
    public ArrayList/*<String>*/ excludeClasses; // -exclude option

    public Storage makeFile;                    // -make option
    public String destinationDir;
    Storage destinationFile;
    public String encoding;

    /**
     * One char array per comma-separated tag; a later -warningtag replaces the earlier list.
     */
    char[][] tagNameList;               // -warningtag option

    /**
     * Integer.MAX_VALUE means unlimited; on the command line -1 maps to it and values below -1 are
     * rejected.
     */
    int messageLimit;                   // -msglimit option
    int errorLimit;                     // -Xmaxerrors option
    int warningLimit;                   // -Xmaxwarns option

    // Flags
    boolean noCodeGeneration;
    /**
     * Set by -version, -help, --help, -X and -Xhelp, even when -Xhelp lacks its argument.
     */
    boolean helpPrinted;
    public boolean verbose;
    /**
     * When set, addClassPathItemToList logs each new path entry; -verbose also sets it.
     */
    boolean verbosepath;
    public boolean noquiet;
    /**
     * lineNumbers and sourceFile start true and are cleared by -g:none; localVariables starts
     * false and is set by plain -g.
     */
    public boolean lineNumbers;
    public boolean sourceFile;
    public boolean localVariables;
    public boolean codecoach;
    public boolean omitAssertions;
    public boolean selfDeprecation;
    boolean strictfpmethods;
    /**
     * Set by any argument that starts with -et.
     */
    boolean elapsedTime;
    boolean noWarnings;
    /**
     * Gates the missing-path warning in addClassPathItemToList; -nowarn, -Xlint:none and
     * -Xlint:-path clear it, and -warn, -Xlint and -Xlint:path set it.
     */
    boolean warnNonExistingPath;
    boolean warningsAreErrors;
    public boolean rebuild;
    public boolean generateClassesDespiteErrors;
    public boolean lineColumnInfo;   // add in column.

    public boolean addNameReferences;  // produce method name references
                                // for Codecoach and OCCS

    private static Map supportedOptionsTable; // Map<String, Integer> options

    /**
     * Defaults amount to -source 1.5 -target 1.5 with line numbers and source file on, local
     * variables off, a 1000-message cap and missing-path warnings on; the path strings and arrays
     * stay null until options or other code set them.
     */
    public Options(Log _log) {
        log = _log;

        sourceTargetJDKDefault = true;
        targetJDKVersion = JDK_1_5_0;
        sourceJDKVersion = JDK_1_5_0;

        fileSeparator = System.getProperty("file.separator");
        pathSeparator = System.getProperty("path.separator");
        // getDefaultEncoding can return null, and encoding then holds null until -encoding changes
        // it.
        encoding = getDefaultEncoding();
        lineNumbers = true;
        sourceFile = true;
        messageLimit = 1000;
        warningLimit = Integer.MAX_VALUE;
        errorLimit = Integer.MAX_VALUE;

        warnNonExistingPath = true;
    }

    /**
     * Appends to al either the matching Storage entries themselves or, when returnStorage is
     * false, the Identifier made from each name up to its first '.'; e.g. "Foo.class" gives Foo
     * and "Foo$Bar.class" gives Foo$Bar. A null fileExtension matches every entry, and a null
     * listing adds nothing.
     */
    private void listFiles(ArrayList al, Storage storage, String fileExtension,
                           boolean returnStorage) {
        ArrayList files = storage.listStorage();
        if (files != null) {
            // Walks the listing from last to first, so entries land in al in reverse listing
            // order.
            for (int i = files.size(); --i >= 0; ) {
                Storage file = (Storage) files.get(i);
                String name = file.getName();
                if (fileExtension == null || name.endsWith(fileExtension)) {
                    if (returnStorage) {
                        al.add(file);
                    }
                    else {
                        // add package member identifier
                        name = name.substring(0, name.indexOf('.'));
                        al.add(Identifier.getIdentifier(name));
                    }
                }
            }
        }
    }

    /**
     * Returns the identifiers of the files with the given extension
     * (e.g. ".java" or ".class") found in the given storages, or null
     * if there are no storages.
     */
    private ArrayList findInPackage(Storage[] sources, String fileExtension) {

        if (sources == null) {
            return null;
        }

        ArrayList al = new ArrayList(20);

        for (int i=0; i < sources.length; i++) {
            listFiles(al, sources[i], fileExtension, false);
        }

        // Unlike the Parser overload of findSourcesInPackage, an empty result comes back as an
        // empty list, not null.
        return al;
    }

    /**
     * Identifiers of the compiled classes in the package's class directories; null when
     * findClassStorageForPackage left classStorage unset.
     */
    ArrayList findClassesInPackage(PackageSymbol packageSymbol) {
        return findInPackage(packageSymbol.classStorage, ".class");
    }

    /**
     * Identifiers of the .java files in the package's source directories; null when
     * findSourceStorageForPackage left sourceStorage unset.
     */
    ArrayList findSourcesInPackage(PackageSymbol packageSymbol) {
        return findInPackage(packageSymbol.sourceStorage, ".java");
    }

    /**
     * Resolves the package by name through PackageSymbol.getPackageSymbol and returns the Storage
     * of every entry in its source directories with no extension filter, so non-.java entries are
     * included; returns null both when the package has no source storage and when its directories
     * are empty.
     */
    ArrayList findSourcesInPackage(Parser parser,
                                   String packageName) {

        PackageSymbol packageSymbol;
        packageSymbol = PackageSymbol.getPackageSymbol(parser, packageName);
        Storage[] sources = packageSymbol.sourceStorage;
        if (sources == null) {
            return null;
        }
        ArrayList al = new ArrayList(20);
        for (int i=0; i < sources.length; i++) {
            listFiles(al, sources[i], null, true);
        }

        return (al.size() == 0) ? null : al;
    }

    /**
     * Lookup by class name is not supported; always returns null.
     * @param name name of the class
     * @return null
     */
    Storage findStorageOfClass(String name) {
        //TODO: fix me
        return null;
    }

    /**
     * Returns the storage of the class file of the given class,
     * or returns null if the class is not in the class path
     * @param classSymbol the class
     * @return storage of the class file
     */
    Storage findStorageOfClass(RawClassSymbol classSymbol) {
        // Only the part after the last '/' of the internal name is opened, because the package's
        // own storage entries are already its directories; e.g. java/util/Map$Entry opens
        // Map$Entry.class in each java/util directory.
        String name = new String(classSymbol.getInternalName());
        int idx = name.lastIndexOf('/');
        // A name with no '/' belongs to the unnamed package and is used whole.
        if (idx < 0) {
            name += ".class";
        }
        else {
            name = name.substring(idx + 1);
            name += ".class";
        }

        PackageSymbol packageSymbol;
        packageSymbol = ((PackageScope)classSymbol.getPackageScope()).packageSymbol;
        Storage[] classStorage;
        // With no package symbol the class is looked up directly in the classpath roots.
        classStorage = (packageSymbol == null) ? classpath : packageSymbol.classStorage;
        if (classStorage == null) {
            return null;
        }

        // Try the names in the class path
        for (int i=0; i < classStorage.length; i++) {
            Storage f = classStorage[i].open(name);
            if (f != null) {
                return f;
            }
        }

        return null;
    }

    /**
     * Returns the storage of the source file of the given class,
     * or returns null if the class source is not in the source path
     * @param classSymbol the class
     * @return storage of the source
     */
    Storage findStorageOfSource(RawClassSymbol classSymbol) {
        // Same lookup as findStorageOfClass but with the .java suffix, the sourcepath roots for
        // the unnamed package, and the package's source storage otherwise.
        String name = new String(classSymbol.getInternalName());
        int idx = name.lastIndexOf('/');
        if (idx < 0) {
            name += ".java";
        }
        else {
            name = name.substring(idx + 1);
            name += ".java";
        }

        PackageSymbol packageSymbol;
        packageSymbol = ((PackageScope)classSymbol.getPackageScope()).packageSymbol;
        Storage[] sourceStorage;
        sourceStorage = (packageSymbol == null) ? sourcepath : packageSymbol.sourceStorage;
        if (sourceStorage == null) {
            return null;
        }

        // Try the names in the source path
        for (int i = 0; i < sourceStorage.length; i++) {
            Storage f = sourceStorage[i].open(name);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /**
     * Sets the sourceStorage array for the package symbol, computed from the
     * source path option.
     */
    void findSourceStorageForPackage(PackageSymbol packageSymbol) {

        ArrayList al = new ArrayList();
        String packageName = packageSymbol.identifier.toString();

        PackageSymbol outerPackageSymbol;
        outerPackageSymbol = packageSymbol.getOuterPackage();
        Storage[] sourceStorage;
        sourceStorage = (outerPackageSymbol == null) ? sourcepath :
                                                       outerPackageSymbol.sourceStorage;
        if (sourceStorage != null) {
            for (int i = 0; i < sourceStorage.length; i++) {
                Storage f = sourceStorage[i].open(packageName);
                if (f != null && f.isDirectory()) {
                    al.add(f);
                }
            }
        }
        int n = al.size();
        // When nothing matched, sourceStorage is left as it was (null unless set earlier) instead
        // of being set to an empty array.
        if (n > 0) {
            packageSymbol.sourceStorage = (Storage[])al.toArray(new Storage[n]);
        }
    }

    /**
     * Sets the classStorage array for the package symbol, computed from the
     * class path options, boot classpath options ...
     */
    void findClassStorageForPackage(PackageSymbol packageSymbol) {

        ArrayList al = new ArrayList();
        // A '/' is appended here, unlike in the source lookup, before the name is opened in each
        // storage.
        String packageName = packageSymbol.identifier.toString() + '/';

        PackageSymbol outerPackageSymbol;
        outerPackageSymbol = packageSymbol.getOuterPackage();
        if (outerPackageSymbol == null) {
            // For targets 1.2 and later, endorsed dirs and then the boot class path come first, so
            // their packages come before same-named ones in extension dirs and the user class
            // path.
            if (targetJDKVersion >= JDK_1_2_0) {
                if (endorseddirs != null) {
                    for (int i=0; i < endorseddirs.length; i++) {
                        Storage f = endorseddirs[i].open(packageName);
                        if (f != null && f.isDirectory()) {
                            al.add(f);
                        }
                    }
                }
                if (bootClasspath != null) {
                    for (int i=0; i < bootClasspath.length; i++) {
                        Storage f = bootClasspath[i].open(packageName);
                        if (f != null && f.isDirectory()) {
                            al.add(f);
                        }
                    }
                }
            }

            if (extdirs != null) {
                for (int i=0; i < extdirs.length; i++) {
                    Storage f = extdirs[i].open(packageName);
                    if (f != null && f.isDirectory()) {
                        al.add(f);
                    }
                }
            }

            if (classpath != null) {
                for (int i=0; i < classpath.length; i++) {
                    Storage f = classpath[i].open(packageName);
                    if (f != null && f.isDirectory()) {
                        al.add(f);
                    }
                }
            }

            // For a 1.1 target the boot class path is searched last, after extension dirs and the
            // class path, and endorsed dirs are not searched at all.
            if (targetJDKVersion == JDK_1_1_0 && bootClasspath != null) {
                for (int i=0; i < bootClasspath.length; i++) {
                    Storage f = bootClasspath[i].open(packageName);
                    if (f != null && f.isDirectory()) {
                        al.add(f);
                    }
                }
            }
        }
        else if (outerPackageSymbol.classStorage != null) {
            Storage[] classStorage = outerPackageSymbol.classStorage;
            for (int i = 0; i < classStorage.length; i++) {
                Storage f = classStorage[i].open(packageName);
                if (f != null && f.isDirectory()) {
                    al.add(f);
                }
            }
        }
        int n = al.size();
        // As in the source variant, an empty result leaves classStorage unchanged instead of
        // storing an empty array.
        if (n > 0) {
            packageSymbol.classStorage = (Storage[]) al.toArray(new Storage[n]);
        }
    }

    /**
     * Splits the string at each separator, or returns <i>null</i> if the
     * string is null.
     */
    public static String[] stringToArray(String paths, String separator) {

        if (paths == null) {
            return null;
        }

        int len = 0;
        int i = 0;
        do {
            len++;
            i = paths.indexOf(separator, i);
            if (i >= 0) {
                i++;
            }
            else {
                break;
            }
        } while (true);

        if (len == 0) {
            return null;
        }

        int m = 0;
        int n = 0;
        i = 0;
        String[] result = new String[len];
        // Each piece runs from m up to the next separator, m then moves past that separator, and
        // the text after the last separator fills the final slot.
        do {
            n = paths.indexOf(separator, m);
            if (n >= 0) {
                result[i++] = paths.substring(m, n);
                m = n + 1;
            }
            else {
                result[i] = paths.substring(m);
                break;
            }
        } while (true);

        return result;
    }

    /**
     * Returns the storage path, or <i>null</i> if there was no path.
     *
     *  Turn the strings into Storage arrays.
     */
    protected Storage[] makeClassPath(String pathStr,
                                      String pathProperty,
                                      boolean verifyExistence,
                                      boolean expandJars) {

        // pathProperty only names the path in missing-entry warnings; the result is null only for
        // a null pathStr, and otherwise an array that may be empty when every entry is empty,
        // duplicate or missing.
        String[] classPathStrings = stringToArray(pathStr, pathSeparator);
        if (classPathStrings == null) {
            return null;
        }

        int size = classPathStrings.length;
        ArrayList storageResult = new ArrayList(size + 10);
        // One HashSet serves the whole call, including manifest and directory recursion, so an
        // entry reached twice is added once and Class-Path cycles between jars end.
        HashSet pathItems = new HashSet(size + 10);
        for (int i = 0; i < size; i++) {
            String currentPath = classPathStrings[i];
            // Empty pieces from doubled or trailing separators are skipped.
            if ((currentPath != null) && (currentPath.length() > 0)) {
                // The path item could be a directory, a jar or a zip
                File pathToCheck = new File(currentPath);
                addClassPathItemToList(pathProperty, verifyExistence,
                    expandJars, storageResult,
                    pathItems, currentPath, pathToCheck);
            }
        }
        return (Storage[])(storageResult.toArray(new Storage[storageResult.size()]));
    }

    /**
     * Adds at most one Storage for the given item and may then recurse: a .zip or .jar gets a
     * JarStorage followed by its manifest Class-Path entries, and a directory gets a
     * DirectoryStorage or, with expandJars, the archives inside it instead of itself.
     */
    private void addClassPathItemToList(String pathProperty,
                boolean verifyExistence, boolean expandJars,
                ArrayList storageResult, HashSet pathItems,
                String currentPathStr, File pathToCheckIn) {

        String currentPath = currentPathStr;
        // Squash out duplicates
        if (currentPath.indexOf("..") >= 0) {
            try {
                currentPath = pathToCheckIn.getCanonicalPath();
            } catch (Exception e) {
                // If there is a problem map it into the simple path
            }
        }
        if (pathItems.contains(currentPath)) {
            return; // Skip. Already seen.
        }
        if (verbosepath) {
            log.println("Dynamically adding entry to classpath: " + currentPath);
        }
        // Remember this path for next time
        pathItems.add(currentPath);

        // Check existence of path and warn if appropriate
        File pathToCheck = pathToCheckIn;
        if (!pathToCheck.exists()) {
            // A missing entry is always dropped, but the warning is printed only when the caller
            // asked for verification and path warnings are on.
            if(verifyExistence & warnNonExistingPath){
                Warning warningMessage;
                warningMessage = new Warning(null,
                    Message.warningDirectoryDoesntExist, 0, currentPath, pathProperty);
                log.println(Message.warningColonString + warningMessage.message.getMessage());
            }
            return;
        }
        // The JarStorage is added before the manifest is read, so the jar comes before the entries
        // its Class-Path names, and it stays in the list even if opening it as a JarFile below
        // fails.
        if (currentPath.endsWith(".zip") || currentPath.endsWith(".jar")) {
            storageResult.add(new JarStorage(pathToCheck));
            JarFile j = null;
            try {
                j = new JarFile(pathToCheck);
                if(j != null) {
                    Manifest m = j.getManifest();
                    if(m != null) {
                        Attributes mainAttrs = m.getMainAttributes();
                        if (mainAttrs != null) {
                            String cp = mainAttrs.getValue(Attributes.Name.CLASS_PATH);
                            if (cp != null) {
                                // Class-Path entries are space-separated and resolved against the
                                // jar's parent directory; e.g. lib/a.jar naming "b.jar c"
                                // recursively adds the absolute forms of lib/b.jar and lib/c, each
                                // going through the same duplicate and existence checks.
                                File dir = pathToCheck.getParentFile();
                                StringTokenizer st = new StringTokenizer(cp);
                                while (st.hasMoreTokens()) {
                                    String cpItemStr = st.nextToken();
                                    // Manifest entries are relative to the jar's directory
                                    File cpItem = new File(dir, cpItemStr);
                                    addClassPathItemToList(pathProperty, verifyExistence,
                                        expandJars, storageResult, pathItems,
                                        cpItem.getAbsolutePath(), cpItem);
                                }
                            }
                        }
                    }
                }
            } catch (IOException ioex) {
                // An unreadable archive only logs the exception's message; the remaining path
                // entries are still processed.
                log.println(ioex.getLocalizedMessage());
            }
            finally {
                if(j != null) {
                    try {
                        j.close();
                    } catch (IOException ex) {
                            // Nothing
                    }
                }
            }
        }
        else {
            // With expandJars a directory contributes only the .zip and .jar files directly inside
            // it, each handled recursively, and is never added itself; other files in it are
            // ignored.
            if (expandJars) {
                // Blow out what you find in this path element and add the jars
                if (pathToCheck.isDirectory()) {
                    Storage s = new DirectoryStorage(pathToCheck);
                    ArrayList ds = s.listStorage();
                    int len = ds.size();
                    for (int j=0; j<len; j++) {
                        String name = ((Storage)ds.get(j)).getPath();
                        if (name.endsWith(".zip") || name.endsWith(".jar")) {
                            File item = new File(name);
                            addClassPathItemToList(pathProperty, verifyExistence,
                                expandJars, storageResult, pathItems, name, item);
                        }
                    }
                    return;
                }
            } else {
                // Without expandJars an existing directory is added as is; an existing file that
                // is neither an archive nor a directory adds nothing in either mode.
                if (pathToCheck.isDirectory()) {
                    storageResult.add(new DirectoryStorage(pathToCheck));
                }
            }
        }
    }

    /**
     * Gets the default encoding. <p>
     */
    public static String getDefaultEncoding() {
        // Same as getEncoding("default"), so the result may be null.
        return getEncoding("default");
    }

    /**
     * Gets the specified encoding, mapping the case-insensitive
     * string "default" onto the platform-specific default encoding. <p>
     */
    public static String getEncoding(String enc) {

        // Returns null for a null argument, the literal "null", or a default that resolves to
        // "ISO8859_1"; for "default" in any case it returns the file.encoding property, falling
        // back to "8859_1" when unset, and any other name is returned unchanged, e.g. "UTF-8"
        // stays "UTF-8".
        if (enc == null || enc.equals("null")) {
            return null;
        }

        if (enc.equalsIgnoreCase("default")) {
            String encoding = System.getProperty("file.encoding", "8859_1");

            if (encoding != null && encoding.equals("ISO8859_1")) {
                return null;
            }

            return encoding;
        }
        else {
            return enc;
        }
    }

    /**
     * Unknown codes trip the assertion when assertions are enabled and otherwise fall through to
     * "1.1".
     */
    static String JDKVersionToString(int version) {
        switch (version) {
        case JDK_1_1_0:  return "1.1";
        case JDK_1_2_0:  return "1.2";
        case JDK_1_3_0:  return "1.3";
        case JDK_1_4_0:  return "1.4";
        case JDK_1_5_0:  return "1.5";
        case JDK_1_6_0:  return "1.6";
        default:
            assert false;
        }
        return "1.1";
    }

    /**
     * Only sources 1.4, 1.5 and 1.6 are checked, where a lower target logs an error and gives
     * false; e.g. -source 1.5 followed by -target 1.4 gives 140 < 150. Sources 1.1 to 1.3 accept
     * any target.
     */
    boolean checkSourceTargetVersions() {
        boolean result = true;
        switch (sourceJDKVersion) {
        case Options.JDK_1_6_0:
        case Options.JDK_1_5_0:
        case Options.JDK_1_4_0:
            if (targetJDKVersion < sourceJDKVersion) {
                Error error = new Error(null, Message.errorIncompatibleSourceTargetVersion, 0,
                    JDKVersionToString(targetJDKVersion),
                    JDKVersionToString(sourceJDKVersion));
                log.println(new StringBuffer().append(Message.errorColonString).append(
                        error.message.getMessage()).toString());
                result = false;
            }
            break;
        default:
            break;
        }
        return result;
    }

    /**
     * Standard J2SE1.6 options.
     *
     * @return the number of strings used for the argument, possibly 0.
     */
    public int parseOption(String[] args, int i) {
        // Options are tried in turn and the first match wins; a recognized option returns 1, or 2
        // when its value is taken from args[i+1], and an error is logged and 0 returned for a
        // missing or bad value or an unknown option. Warning-related options act on Warning's
        // shared state as they are met, so the order of those arguments matters.
        String arg = args[i];
        Error error;

        /*** support for standard java tool options ***/

        if (arg.startsWith("-g")) {
            // Examples: -g:none  -g:none,source,lines,vars  -g
            if (arg.equals("-g")) {
                codecoach = true;
                localVariables = true;
            }
            else if (arg.equals("-g:none")) {
                sourceFile = false;
                lineNumbers = false;
            }
            else {
                // Any other -g form resets all four flags from a keyword search; indexOf > 0
                // suffices because no keyword can sit at index 0 of an argument starting "-g",
                // e.g. -g:source,lines sets lines and source and clears vars and codecoach.
                lineNumbers = arg.indexOf("lines") > 0;
                sourceFile = arg.indexOf("source") > 0;
                localVariables = arg.indexOf("vars") > 0;
                codecoach = arg.indexOf("codecoach") > 0;
            }
            return 1; // consumed 1 directive
        }

        if (arg.equals("-nowarn")) {
            // Besides suppressing warnings, this also turns off the missing-path warning used when
            // path entries are resolved.
            noWarnings = true;
            warnNonExistingPath = false;
            Warning.disableAllWarnings();
            return 1; // consumed 1 directive
        }

        if (arg.equals("-verbose")) {
            verbose = true;
            verbosepath = true;
            return 1; // consumed 1 directive
        }

        if (arg.startsWith("-deprecation")) {
            // startsWith also accepts -deprecation:self, and only that suffix additionally sets
            // selfDeprecation; both forms enable the deprecation warning.
            if (arg.endsWith(":self")) {
                selfDeprecation = true;
            }
            Warning.enableWarning(Message.warningIsDeprecated.getNumber());
            return 1; // consumed 1 directive
        }

        if (arg.equals("-classpath") || arg.equals("-cp")) {
            // A missing value logs the error and consumes nothing; a repeated -classpath or -cp
            // replaces the earlier string, and only the raw string is stored here.
            if ((i + 1)>= args.length) {
                // argument required
                error = new Error(null,
                    Message.errorMissingPathnameList, 0, arg);
                log.println(new StringBuffer().append(Message.errorColonString).append(
                            error.message.getMessage()).toString());
                return 0;
            }
            classpathStr = args[i + 1];
            return 2; // consumed 2 directives
        }

        if (arg.equals("-sourcepath")) {
            if ((i + 1)>= args.length) {
                // argument required
                error = new Error(null,
                    Message.errorMissingPathnameList, 0, arg);
                log.println(new StringBuffer().append(Message.errorColonString).append(
                            error.message.getMessage()).toString());
                return 0;
            }
            sourcepathStr = args[i + 1];
            return 2; // consumed 2 directives
        }

        if (arg.equals("-bootclasspath") || arg.equals("-sysclasspath")) {
            if ((i + 1) >= args.length) {
                // argument required
                error = new Error(null,
                    Message.errorMissingPathnameList, 0, arg);
                log.println(new StringBuffer().append(Message.errorColonString).append(
                            error.message.getMessage()).toString());
                return 0;
            }
            bootClasspathStr = args[i + 1];
            return 2; // consumed 2 directives
        }

        /*** support for extensions ***/
        if (arg.equals("-extdirs")) {
            if ((i + 1) >= args.length) { // argument required
                error = new Error(null,
                    Message.errorMissingPathnameList, 0, arg);
                log.println(new StringBuffer().append(Message.errorColonString).append(
                            error.message.getMessage()).toString());
                return 0;
            }
            extdirsStr = args[i + 1];
            return 2; // consumed 2 directives
        }

        if (arg.equals("-endorseddirs")) {
            if ((i + 1) >= args.length) { // argument required
                error = new Error(null,
                    Message.errorMissingPathnameList, 0, arg);
                log.println(new StringBuffer().append(Message.errorColonString).append(
                            error.message.getMessage()).toString());
                return 0;
            }
            endorseddirsStr = args[i + 1];
            return 2; // consumed 2 directives
        }

        if (arg.equals("-d")) {
            if (i + 1 >= args.length) { // argument required
                error = new Error(null,
                    Message.errorMissingDirectoryName, 0, arg);
                log.println(new StringBuffer().append(Message.errorColonString).append(
                            error.message.getMessage()).toString());
                return 0;
            }
            destinationDir = args[i + 1];
            // The directory always ends in the file separator, e.g. "out" becomes "out/" where the
            // separator is "/"; a value that already ends in it is kept as is.
            if (!destinationDir.endsWith(fileSeparator)) {
                destinationDir = destinationDir + fileSeparator;
            }
            return 2; // consumed 2 directives
        }

        if (arg.equals("-encoding")) {
            if (i + 1 >= args.length) { // argument required
                error = new Error(null,
                    Message.errorMissingEncoding, 0, arg);
                log.println(new StringBuffer().append(Message.errorColonString).append(
                            error.message.getMessage()).toString());
                return 0;
            }
            // Goes through getEncoding, so "default" maps to the platform encoding and "null"
            // stores null.
            encoding = getEncoding(args[i + 1]);
            return 2; // consumed 2 directives
        }

        if (arg.equals("-source")) {
            if (i + 1 >= args.length) { // argument required
                error = new Error(null, Message.errorMissingVersionNumber, 0, arg);
                log.println(new StringBuffer().append(Message.errorColonString).append(
                            error.message.getMessage()).toString());
                return 0;
            }

            // The value is matched by prefix and "5" and "6" are accepted as short forms; sources
            // 1.4 to 1.6 also set the target to the same version, while 1.1 to 1.3 leave the
            // target alone.
            arg = args[i + 1];
            if (arg.startsWith("1.1")) {
                sourceJDKVersion = JDK_1_1_0;
            }
            else if (arg.startsWith("1.2")) {
                sourceJDKVersion = JDK_1_2_0;
            }
            else if (arg.startsWith("1.3")) {
                sourceJDKVersion = JDK_1_3_0;
            }
            else if (arg.startsWith("1.4")) {
                sourceJDKVersion = JDK_1_4_0;
                targetJDKVersion = JDK_1_4_0;
            }
            else if (arg.startsWith("1.5") || arg.startsWith("5")) {
                sourceJDKVersion = JDK_1_5_0;
                targetJDKVersion = JDK_1_5_0;
            }
            else if (arg.startsWith("1.6") || arg.startsWith("6")) {
                sourceJDKVersion = JDK_1_6_0;
                targetJDKVersion = JDK_1_6_0;
            }
            else {
                error = new Error(null, Message.errorUnsupportedVersionNumber, 0, arg);
                log.println(new StringBuffer().append(Message.errorColonString).append(
                            error.message.getMessage()).toString());
                return 0;
            }

            sourceTargetJDKDefault = false;
            return 2; // consumed 2 directives
        }

        if (arg.equals("-target")) {
            if (i + 1 >= args.length) { // argument required
                error = new Error(null, Message.errorMissingVersionNumber, 0, arg);
                log.println(new StringBuffer().append(Message.errorColonString).append(
                            error.message.getMessage()).toString());
                return 0;
            }
            // Only the target changes here; whether it suits the source is left to
            // checkSourceTargetVersions.
            arg = args[i + 1];
            if (arg.startsWith("1.1")) {
                targetJDKVersion = JDK_1_1_0;
            }
            else if (arg.startsWith("1.2")) {
                targetJDKVersion = JDK_1_2_0;
            }
            else if (arg.startsWith("1.3")) {
                targetJDKVersion = JDK_1_3_0;
            }
            else if (arg.startsWith("1.4")) {
                targetJDKVersion = JDK_1_4_0;
            }
            else if (arg.startsWith("1.5") || arg.startsWith("5")) {
                targetJDKVersion = JDK_1_5_0;
            }
            else if (arg.startsWith("1.6") || arg.startsWith("6")) {
                targetJDKVersion = JDK_1_6_0;
            }
            else {
                error = new Error(null, Message.errorUnsupportedVersionNumber, 0, arg);
                log.println(new StringBuffer().append(Message.errorColonString).append(
                            error.message.getMessage()).toString());
                return 0;
            }

            sourceTargetJDKDefault = false;
            return 2; // consumed 2 directives
        }

        if (arg.equals("-version")) {
            // Print version.
            helpPrinted = true;
            // Sets helpPrinted like the other informational options and prints a fixed version
            // line.
            log.println(new StringBuffer().append("ojc ").append(11).append(".").
                append(1).append(".").append(1).append(" build ").append(4261).toString());
            return 1; // consumed 1 directives
        }


        if (arg.equals("-help") || arg.equals("--help")) {
            // Print out a standard usage message.
            helpPrinted = true;
            Compiler.standardUsage(log);
            return 1; // consumed 1 directive
        }

        // Any argument with this prefix is consumed and otherwise ignored.
        if (arg.startsWith("-J-")) {
            // Ignored
            return 1; // consumed 1 directive
        }

        /*** support for non-standard java tool options ***/
        if (arg.equals("-X")) {
            // Print out a non-standard usage message.
            helpPrinted = true;
            Compiler.nonstandardUsage(log);
            return 1; // consumed 1 directive
        }

        if (arg.startsWith("-et")) {
            elapsedTime = true;
            return 1; // consumed 1 directive
        }

        /*** non-standard javac options ***/
        if (arg.equals("-exclude")) {
            if (i + 1 >= args.length) { // argument required
                error = new Error(null, Message.errorMissingClassnameList, 0, arg);
                log.println(new StringBuffer().append(Message.errorColonString).append(
                            error.message.getMessage()).toString());
                return 0;
            }

            if (excludeClasses == null) {
                excludeClasses = new ArrayList();
            }

            // Splits on File.pathSeparator and appends, so repeated -exclude options accumulate.
            String[] strList = stringToArray(args[i + 1], File.pathSeparator);
            for (int j = 0; j < strList.length; j++) {
                excludeClasses.add(strList[j]);
            }
            return 2; // consumed 2 directives
        }

        if (arg.equals("-make")) {
            if (i + 1 >= args.length) { // argument required
                error = new Error(null, Message.errorMissingFilename, 0, arg);
                log.println(new StringBuffer().append(Message.errorColonString).append(
                            error.message.getMessage()).toString());
                return 0;
            }

            // Wraps the value in a FileStorage without checking that the file exists.
            makeFile = new FileStorage(new File(args[i + 1]));
            return 2; // consumed 2 directives
        }

        if (arg.equals("-rebuild")) {
            rebuild = true;
            return 1; // consumed 1 directive
        }

        if (arg.equals("-obfuscate") || arg.startsWith("-updateimports")) {
            // These options only log a warning and are consumed.
            error = new Error(null, Message.warningObsoleteCompilerOption, 0, arg);
            log.println(new StringBuffer().append(Message.warningColonString).append(
                        error.message.getMessage()).toString());
            return 1; // consumed 1 directive
        }

        if (arg.startsWith("-msglimit:")) {
            // -msglimit:-1 means unlimited (Integer.MAX_VALUE), -msglimit:0 stores 0, and
            // -msglimit:-2 or a non-number logs an invalid-limit error and returns 0.
            String limit = arg.substring(arg.indexOf(':') + 1);
            try {
                int newLimit = Integer.parseInt(limit);
                if (newLimit < -1) {
                    throw new NumberFormatException();
                }
                if (newLimit == -1) {
                    newLimit = Integer.MAX_VALUE;
                }
                messageLimit = newLimit;
                return 1; // consumed 1 directive
            }
            catch (NumberFormatException exc) {
                error = new Error(null, Message.errorInvalidMessageLimit, 0, limit);
                log.println(new StringBuffer().append(Message.errorColonString).append(
                            error.message.getMessage()).toString());
                return 0;
            }
        }

        if (arg.startsWith("-nowarn:")) {
            // The exact -nowarn was handled above, so only the -nowarn:N form reaches here and
            // disables warning number N.
            String warningNumber = arg.substring(arg.indexOf(':') + 1);
            try {
                Warning.disableWarning(Integer.parseInt(warningNumber));
                return 1; // consumed 1 directive
            }
            catch (NumberFormatException exc) {
                error = new Error(null, Message.errorWarningNumberExpected, 0, arg);
                log.println(new StringBuffer().append(Message.errorColonString).append(
                            error.message.getMessage()).toString());
                return 0;
            }
        }

        // Accepted and consumed with no effect.
        if (arg.equals("-O")) {
            return 1; // consumed 1 directive
        }

        if (arg.equals("-noquiet")) {
            noquiet = true;
            return 1; // consumed 1 directive
        }

        if (arg.equals("-nowrite")) {
            noCodeGeneration = true;
            return 1; // consumed 1 directive
        }

        if (arg.equals("-strictfp")) {
            strictfpmethods = true;
            return 1; // consumed 1 directive
        }

        if (arg.equals("-verbosepath")) {
            verbosepath = true;
            return 1; // consumed 1 directive
        }

        if (arg.equals("-warn")) {
            // Exact -warn enables every warning and path warnings, undoing an earlier -nowarn.
            noWarnings = false;
            warnNonExistingPath = true;
            Warning.enableAllWarnings();
            return 1; // consumed 1 directive
        }

        if (arg.startsWith("-warn:")) {
            // noWarnings is cleared before parsing, so it stays cleared even when N is not a
            // number.
            noWarnings = false;
            String warningName = arg.substring(arg.indexOf(':') + 1);
            try {
                Warning.enableWarning(Integer.parseInt(warningName));
                return 1; // consumed 1 directive
            }
            catch (NumberFormatException exc) {
                error = new Error(null, Message.errorWarningNumberExpected, 0, arg);
                log.println(new StringBuffer().append(Message.errorColonString).append(
                            error.message.getMessage()).toString());
                return 0;
            }
        }

        if (arg.equals("-warningtag")) {
            if (i + 1 >= args.length) { // argument required
                error = new Error(null, Message.errorMissingTagList, 0, arg);
                log.println(new StringBuffer().append(Message.errorColonString).append(
                            error.message.getMessage()).toString());
                return 0;
            }
            // Tags are split on commas, and a later -warningtag replaces the earlier list.
            String[] strList = stringToArray(args[i + 1], ",");
            tagNameList = new char[strList.length][];
            for (int j=0; j < strList.length; j++) {
                tagNameList[j] = strList[j].toCharArray();
            }
            return 2; // consumed 2 directives
        }

        if (arg.equals("-deploy")) {
            if (i + 1 >= args.length) { // argument required
                error = new Error(null, Message.errorDeployExtensionsExpected, 0, arg);
                log.println(new StringBuffer().append(Message.errorColonString).append(
                            error.message.getMessage()).toString());
                return 0;
            }

            deployExtensions = stringToArray(args[i + 1], pathSeparator);
            return 2; // consumed 2 directives
        }

        if (arg.equals("-Xomitasserts")) {
            omitAssertions = true;
            return 1; // consumed 1 directive
        }

        if (arg.equals("-Xwarnerror")) {
            warningsAreErrors = true;
            return 1; // consumed 1 directive
        }

        if (arg.equals("-Xhelp")) {
            // helpPrinted is set before the argument check, so it stays set even when the topic is
            // missing.
            helpPrinted = true;
            if (i + 1 >= args.length) { // argument required
                error = new Error(null, Message.errorOptionExpected, 0, arg);
                log.println(new StringBuffer().append(Message.errorColonString).append(
                            error.message.getMessage()).toString());
                return 0;
            }
            Compiler.help(log, args[i + 1]);
            return 2; // consumed 2 directives
        }

        // Prescient handling of 1.2 SDK options.
        // java.endorsed.dirs option
        if (arg.startsWith("-Djava.endorsed.dirs=")) {
            // Chop into a storage path
            endorseddirsStr = arg.substring("-Djava.endorsed.dirs=".length());
            return 1; // consumed 1 directive
        }

        // java.ext.dirs option
        if (arg.startsWith("-Djava.ext.dirs=")) {
            // Chop into a storage path
            extdirsStr = arg.substring("-Djava.ext.dirs=".length());
            return 1; // consumed 1 directive
        }

        // -Xbootclasspath option
        if (arg.startsWith("-Xbootclasspath/:")) {
            // Chop into a storage path
            bootClasspathStr = args[i].substring("-Xbootclasspath/:".length());
            return 1; // consumed 1 directive
        }

        // -Xbootclasspath/a option
        if (arg.startsWith("-Xbootclasspath/a:")) {
            // The append and prepend forms are kept in their own strings and do not touch
            // bootClasspathStr.
            appendBootClasspathStr = args[i].substring("-Xbootclasspath/a:".length());
            return 1; // consumed 1 directive
        }

        // -Xbootclasspath/p option
        if (arg.startsWith("-Xbootclasspath/p:")) {
            prependBootClasspathStr = args[i].substring("-Xbootclasspath/p:".length());
            return 1; // consumed 1 directive
        }

        // ----------------------------------------------------------------------
        // Some non-standard xlints.
        if (arg.startsWith("-Xlint")) {

            // Plain -Xlint enables path warnings and four specific warnings; each -Xlint:name and
            // -Xlint:-name pair below enables or disables one of them.
            if (arg.equals("-Xlint")) {
                warnNonExistingPath = true;
                // xlint:fallthrough and xlint:finally translation to supported warnings
                Warning.enableWarning(Message.warningFallThrough.getNumber());
                Warning.enableWarning(Message.warningUnterminatedFinally.getNumber());
                // xlint:serial translation to supported warnings.
                Warning.enableWarning(Message.warningNoSerialVersionUID.getNumber());
                // xlint:unchecked translation to supported warnings.
                Warning.enableWarning(Message.warningUncheckedConversion.getNumber());
            }
            else if (arg.equals("-Xlint:none")) {
                // Disables every warning, including the missing-path warning.
                warnNonExistingPath = false;
                Warning.disableAllWarnings();
            }
            else if (arg.equals("-Xlint:fallthrough")) {
                Warning.enableWarning(Message.warningFallThrough.getNumber());
            }
            else if (arg.equals("-Xlint:-fallthrough")) {
                Warning.disableWarning(Message.warningFallThrough.getNumber());
            }
            else if (arg.equals("-Xlint:finally")) {
                Warning.enableWarning(Message.warningUnterminatedFinally.getNumber());
            }
            else if (arg.equals("-Xlint:-finally")) {
                Warning.disableWarning(Message.warningUnterminatedFinally.getNumber());
            }
            else if (arg.equals("-Xlint:path")) {
                warnNonExistingPath = true;
            }
            else if (arg.equals("-Xlint:-path")) {
                warnNonExistingPath = false;
            }
            else if (arg.equals("-Xlint:serial")) {
                Warning.enableWarning(Message.warningNoSerialVersionUID.getNumber());
            }
            else if (arg.equals("-Xlint:-serial")) {
                Warning.disableWarning(Message.warningNoSerialVersionUID.getNumber());
            }
            else if (arg.equals("-Xlint:unchecked")) {
                Warning.enableWarning(Message.warningUncheckedConversion.getNumber());
            }
            else if (arg.equals("-Xlint:-unchecked")) {
                Warning.disableWarning(Message.warningUncheckedConversion.getNumber());
            }

            // Every argument starting with -Xlint is consumed here.
            return 1; // consumed 1 directive
        }

        if (arg.equals("-Xmaxerrors")) {
            if (i + 1 >= args.length) { // argument required
                error = new Error(null, Message.errorMissingNumber, 0, arg);
                log.println(new StringBuffer().append(Message.errorColonString).append(
                            error.message.getMessage()).toString());
                return 0;
            }
            // Unlike -msglimit:N the count is a separate argument; -1 maps to unlimited and values
            // below -1 are rejected with the message-limit error.
            arg = args[i + 1];
            try {
                int newLimit = Integer.parseInt(arg);
                if (newLimit < -1) {
                    throw new NumberFormatException();
                }
                if (newLimit == -1) {
                    newLimit = Integer.MAX_VALUE;
                }
                errorLimit = newLimit;
                return 2; // consumed 2 directives
            }
            catch (NumberFormatException exc) {
                error = new Error(null, Message.errorInvalidMessageLimit, 0, arg);
                log.println(new StringBuffer().append(Message.errorColonString).append(
                            error.message.getMessage()).toString());
                return 0;
            }
        }

        if (arg.equals("-Xmaxwarns")) {
            if (i + 1 >= args.length) { // argument required
                error = new Error(null, Message.errorMissingNumber, 0, arg);
                log.println(new StringBuffer().append(Message.errorColonString).append(
                            error.message.getMessage()).toString());
                return 0;
            }
            // Same rules as -Xmaxerrors, stored in warningLimit.
            arg = args[i + 1];
            try {
                int newLimit = Integer.parseInt(arg);
                if (newLimit < -1) {
                    throw new NumberFormatException();
                }
                if (newLimit == -1) {
                    newLimit = Integer.MAX_VALUE;
                }
                warningLimit = newLimit;
                return 2; // consumed 2 directive
            }
            catch (NumberFormatException exc) {
                error = new Error(null, Message.errorInvalidMessageLimit, 0, arg);
                log.println(new StringBuffer().append(Message.errorColonString).append(
                            error.message.getMessage()).toString());
                return 0;
            }
        }

        if (arg.equals("-Xstdout")) {
            if (i + 1 >= args.length) { // argument required
                error = new Error(null, Message.errorMissingFilename, 0, arg);
                log.println(new StringBuffer().append(Message.errorColonString).append(
                        error.message.getMessage()).toString());
                return 0;
            }

            // Messages logged before this point have already gone to the earlier destination.
            log.redirect(args[i + 1]);
            return 2; // consumed 2 directives
        }
        // end non-standard xlints

        if (arg.equals("-forcecodegen")) {
            // Sets the flag only; nothing else in this class reads it.
            generateClassesDespiteErrors = true;
            return 1; // consumed 1 directive
        }

        if (arg.equals("-namereferences")) {
            addNameReferences = true;
            return 1;
        }

        // unrecognized option
        error = new Error(null, Message.errorUnknownCompilerOption, 0, arg);
        log.println(new StringBuffer().append(Message.errorColonString).append(
                    error.message.getMessage()).toString());
        return 0;
    }

    // Returns
    //    -1 if not supported
    //     0 if is supported
    //     1 if supported, but needs an argument (eg, -bootclasspath)
    public static int isSupportedOption(String arg) {

        // Options that have the following form: opt:value. This forces some trickery
        // to make sure we do all the right checks
        if (arg.startsWith("-msglimit:") || arg.startsWith("-nowarn:") ||
            arg.startsWith("-warn:")) {

            // Value-carrying forms are validated here instead of looked up: -msglimit:N accepts N
            // of -1 or more, while -nowarn:N and -warn:N need N of 1 or more, e.g. -warn:0 gives
            // -1; a non-numeric N also gives -1.
            String limit = arg.substring(arg.indexOf(':') + 1);
            try {
                int newLimit = Integer.parseInt(limit);

                if (arg.startsWith("-msglimit:")) {
                    return (newLimit < -1) ? -1 : 0; // check special "-1" value
                }
                else {
                    return (newLimit < 1) ? -1 : 0;
                }
            }
            catch (NumberFormatException e) {
                return -1;
            }
        }

        // Path options whose value follows ':' or '=' are accepted by prefix alone, with no check
        // of the value.
        if (arg.startsWith("-Djava.endorsed.dirs=") ||
            arg.startsWith("-Xbootclasspath/:") ||
            arg.startsWith("-Xbootclasspath/a:") ||
            arg.startsWith("-Xbootclasspath/p:") ||
            arg.startsWith("-Djava.ext.dirs=") ) {
            return 0;
        }

        // Built lazily on first use
        if(supportedOptionsTable == null) {
            // Built on the first call that reaches this point and reused afterwards; a value of 1
            // means the option takes the next argument as its value, as parseOption does.
            supportedOptionsTable = new Hashtable();

            supportedOptionsTable.put("-bootclasspath", new Integer(1));
            supportedOptionsTable.put("-classpath", new Integer(1));
            supportedOptionsTable.put("-cp", new Integer(1));
            supportedOptionsTable.put("-d", new Integer(1));
            supportedOptionsTable.put("-deploy", new Integer(1));
            supportedOptionsTable.put("-deprecation", new Integer(0));
            supportedOptionsTable.put("-deprecation:self", new Integer(0));
            supportedOptionsTable.put("-encoding", new Integer(1));
            supportedOptionsTable.put("-endorseddirs", new Integer(1));
            supportedOptionsTable.put("-et", new Integer(0));
            supportedOptionsTable.put("-exclude", new Integer(1));
            supportedOptionsTable.put("-extdirs", new Integer(1));
            supportedOptionsTable.put("-forcecodegen", new Integer(0));
            supportedOptionsTable.put("-g", new Integer(0));
            supportedOptionsTable.put("-g:codecoach", new Integer(0));
            supportedOptionsTable.put("-g:lines", new Integer(0));
            supportedOptionsTable.put("-g:none", new Integer(0));
            supportedOptionsTable.put("-g:source", new Integer(0));
            supportedOptionsTable.put("-g:vars", new Integer(0));
            supportedOptionsTable.put("-help", new Integer(0));
            supportedOptionsTable.put("-make", new Integer(1));
            supportedOptionsTable.put("-namereferences", new Integer(0));
            supportedOptionsTable.put("-noquiet", new Integer(0));
            supportedOptionsTable.put("-nowarn", new Integer(0));
            supportedOptionsTable.put("-nowrite", new Integer(0));
            supportedOptionsTable.put("-O", new Integer(0));
            supportedOptionsTable.put("-rebuild", new Integer(0));
            supportedOptionsTable.put("-source", new Integer(1));
            supportedOptionsTable.put("-sourcepath", new Integer(1));
            supportedOptionsTable.put("-strictfp", new Integer(0));
            supportedOptionsTable.put("-sysclasspath", new Integer(1));
            supportedOptionsTable.put("-target", new Integer(1));
            supportedOptionsTable.put("-verbose", new Integer(0));
            supportedOptionsTable.put("-verbosepath", new Integer(0));
            supportedOptionsTable.put("-version", new Integer(0));
            supportedOptionsTable.put("-warn", new Integer(0));
            supportedOptionsTable.put("-warningtag", new Integer(1));
            supportedOptionsTable.put("-X", new Integer(0));
            supportedOptionsTable.put("-Xhelp", new Integer(1));
            supportedOptionsTable.put("-Xlint", new Integer(0));
            supportedOptionsTable.put("-Xlint:fallthrough", new Integer(0));
            supportedOptionsTable.put("-Xlint:-fallthrough", new Integer(0));
            supportedOptionsTable.put("-Xlint:finally", new Integer(0));
            supportedOptionsTable.put("-Xlint:-finally", new Integer(0));
            supportedOptionsTable.put("-Xlint:none", new Integer(0));
            supportedOptionsTable.put("-Xmaxerrors", new Integer(1));
            supportedOptionsTable.put("-Xmaxwarns", new Integer(1));
            supportedOptionsTable.put("-Xomitasserts", new Integer(0));
            supportedOptionsTable.put("-Xpath", new Integer(0));
            supportedOptionsTable.put("-X-path", new Integer(0));
            supportedOptionsTable.put("-Xserial", new Integer(0));
            supportedOptionsTable.put("-X-serial", new Integer(0));
            supportedOptionsTable.put("-Xstdout", new Integer(1));
            supportedOptionsTable.put("-Xunchecked", new Integer(0));
            supportedOptionsTable.put("-X-unchecked", new Integer(0));
            supportedOptionsTable.put("-Xwarnerror", new Integer(0));
        }

        // The lookup is by exact string, so only names listed verbatim are recognized and anything
        // else gives -1.
        Integer numArgs = (Integer)supportedOptionsTable.get(arg);

        return (numArgs == null) ? -1 : numArgs.intValue();
    }

    // Returns whether a separator is required before the next printed item.
    private static boolean printStoragePath(PrintStream out,
                                            Storage[] storagePath,
                                            String separator,
                                            boolean separatorRequired) {
        // Writes the separator before every entry except the first one printed overall; passing
        // the flag through successive calls joins several arrays into one list, e.g. [a] then [b,
        // c] prints a:b:c. An empty array prints nothing and returns the flag unchanged.
        int size = storagePath.length;
        for (int i = 0; i < size; i++) {
            if (separatorRequired == false) {
                separatorRequired = true;
            }
            else {
                out.print(separator);
            }
            out.print(storagePath[i].getPath());
        }
        return separatorRequired;
    }
    /**
     * Prints the current settings; the class path line joins endorsed, boot, ext and user entries
     * in that order, skipping null arrays.
     */
    void print(PrintStream out) {
        // Versions print as their numeric codes, e.g. 150 rather than 1.5.
        out.println("\tsource:         " + sourceJDKVersion);
        out.println("\ttarget:         " + targetJDKVersion);
        out.println();
        out.print("\tclasspath:        ");
        boolean separatorRequired = false;
        if (endorseddirs != null) {
            separatorRequired = printStoragePath(out, endorseddirs, pathSeparator,
                                                 separatorRequired);
        }
        if (bootClasspath != null) {
            separatorRequired = printStoragePath(out, bootClasspath, pathSeparator,
                                                 separatorRequired);
        }
        if (extdirs != null) {
            separatorRequired = printStoragePath(out, extdirs, pathSeparator,
                                                 separatorRequired);
        }
        if (classpath != null) {
            // The returned flag is not needed because nothing else is printed on this line.
            printStoragePath(out, classpath, pathSeparator,
                             separatorRequired);
        }
        out.println();
        out.println();

        out.print("\tsourcepath:       ");
        if (sourcepath != null) {
            // The source path starts its own line, so no leading separator is needed.
            printStoragePath(out, sourcepath, pathSeparator,
                             false);
        }
        out.println();
        out.println();
        out.println("\tencoding:       " + encoding);
        out.println();
        out.print("\texcluded cls:  ");
        // Each excluded class is printed on its own line after a tab; nothing follows the label
        // when there are none.
        if (excludeClasses != null) {
            int size = excludeClasses.size();
            for (int i = 0; i < size; i++) {
                out.println("\t" + (String)excludeClasses.get(i));
            }
        }

        out.println();
        out.println("\trebuild:        " + rebuild);
        out.println("\tnoCodeGen:      " + noCodeGeneration);
        out.println("\tlineNumbers:    " + lineNumbers);
        out.println("\tsourceFile:     " + sourceFile);
        out.println("\tlocalVars:      " + localVariables);
        out.println("\tcodecoach:      " + codecoach);
        out.println("\tomitAsserts:    " + omitAssertions);

    }
}
