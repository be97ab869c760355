/*
 * Drives a compile from command-line arguments to finished output. parseCommandLine turns
 * arguments (options, @argument files, wildcard patterns and -s/-p lists) into SourcePackageRecord
 * entries while Options collects the settings. main_internal then resolves the class and source
 * paths from options and system properties, and builds a Compiler whose Parser does the parsing.
 * It also splits the records into .java compilables and deployables, drops duplicate paths, copies
 * deployables into the destination directory and prints messages and timing. The identifier,
 * symbol and expression tables are initialized inside the try and released in its finally block.
 * Failures map to numeric return codes, and unexpected throwables write a report to the temp
 * directory before being rethrown as an Exception.
 */
package oracle.ojc.compiler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

import oracle.ojc.interfaces.Log;
import oracle.ojc.interfaces.Storage;
import oracle.ojc.storage.DirectoryStorage;
import oracle.ojc.storage.FileStorage;

/**
 * The Java compiler.
 *
 *  @see Parser
 */
public final class Compiler {

    /**
     * Set once by the constructor; deployFiles reports directory failures through it and sets its
     * errorFound flag when a copy fails, and main_internal reads it right after construction.
     */
    private Parser parser;

    /**
     * Contructor of a new Compiler object.  Once created, the compiler
     * object can be used to parse source files.
     *
     * @param     options  The compiler options.
     */
    Compiler(Options options) {
        // The Parser receives the same Options that main_internal has already filled with resolved
        // paths, so path resolution must happen before a Compiler is built.
        parser = new Parser(options);
    }

    /**
     * Prints the current stack trace and terminates the whole JVM with status -1, so nothing after
     * a call to this runs.
     */
    static void notImplemented() {
        Thread.dumpStack();
        System.exit(-1);
    }

    /**
     * Reads the contents of a file into the static loadBuffer and
     * returns the number of bytes read, or 0 if the file can't be read.
     *
     * To save memory, this routine uses a large static loadBuffer.
     * All callers must be finished with the buffer before calling
     * this again.
     */
    static byte[] loadBuffer;

    /**
     * Grows the shared buffer only when it is too small, allocating size + 1024 bytes so slightly
     * larger later files reuse it; a first 5000-byte file allocates 6024. The buffer is usually
     * longer than the data, so callers must use the returned count, not buffer.length. On any
     * exception the parser gets a cannot-read error and 0 is returned, and loadBuffer is left
     * non-null, empty if it was never allocated.
     */
    static int loadFile(Parser parser, Storage sourceFile) {
        try {
            sourceFile.open();
            int size = sourceFile.size();

            byte[] buffer = loadBuffer;
            if (buffer == null || buffer.length < size) {
                buffer = loadBuffer = new byte[size + 1024];
            }
            sourceFile.read(buffer);
            sourceFile.close();
            return size;
        }
        catch (Exception ie) {
            Error error = new Error(null, Error.errorCannotReadSource, 0,
                                    sourceFile.getPath());
            parser.error(error);
            if (loadBuffer == null)
                loadBuffer = new byte[0];
        }
        return 0;
    }

    /**
     * Copies a source file to a target directory; false if it failed.
     */
    private static boolean copyFile(Storage sourceFile,
                                    Storage targetDir,
                                    Log log) {
        // Reads the whole source into memory, then creates a file of the same name in targetDir.
        // Any exception logs a cannot-copy message naming both paths and returns false;
        // deployFiles then marks the compile as failed.
        try {
            sourceFile.open();
            byte [] buffer = sourceFile.read();
            sourceFile.close();

            Storage targetFile = targetDir.create(sourceFile.getName());
            // The try/finally closes the target even when the write throws, before the outer catch
            // reports the failure.
            try {
                targetFile.write(buffer, 0, buffer.length);
            }
            finally {
                targetFile.close();
            }

            /*
             * Optionally give the copied file the time stamp of the
             * source file.
             */
            if (System.getProperty("resetClassTimestampToSource") != null &&
                targetFile instanceof FileStorage) {

                // The source time stamp is copied only when the system property is set, whatever
                // its value, and the target is a FileStorage.
                FileStorage fs = (FileStorage)targetFile;

                long modDate = sourceFile.modDate();
                fs.setLastModified(modDate);
            }
            return true;
        }
        catch (Exception ie) {
            Error error = new Error(null, Error.errorCannotCopy, 0,
                                    sourceFile.getPath(), targetDir.getPath());
            log.println(Message.errorColonString +
                        error.message.getMessage());
            return false;
        }
    }

    /**
     * Change '/' to '\' on Windows platforms.
     */
    private static String changeForwardSlashesToBackwardSlashes(
        String path) {
        // Only platforms whose separator is '\' are affected; elsewhere, and for null, the path
        // comes back unchanged.
        if ((path != null) && File.separator.charAt(0) == '\\') {
            path = path.replace('/', '\\');
        }
        return path;
    }

    /**
     * Expands compiler arguments stored in a file into a string array.
     *
     * Arguments in the file are separated by whitespace.  Double quotes
     * enclose arguments with embedded spaces, a line beginning with '#'
     * is a comment, and a backquote at the end of a line joins it with
     * the next line.
     */
    private static String[] expandFile(String[] argv, int curIndex, Log log) {
        // argv[curIndex] is '@' followed by a file name, so the first character is stripped. A
        // missing file logs a message and returns null, which makes parseCommandLine return null.
        try {
            byte[] buf;
            int i;
            String fname = argv[curIndex].substring(1);

            if (!new File(fname).exists()) {
                Error error = new Error(null, Error.errorCannotReadSource, 0,
                                        fname);
                log.println(Message.errorColonString +
                            error.message.getMessage());
                return null;
            }

            // The size comes from available() and the file is read with a single read call into a
            // buffer of that size.
            FileInputStream input = new FileInputStream(fname);
            int fileSize = input.available();
            buf = new byte[fileSize];
            input.read(buf, 0, fileSize);
            input.close();

            /* Convert whitespace to nulls, to make finding tokens
             * easier, and copy quoted sections un-quoted.
             */
            boolean firstChar = false;
            // firstChar is true while inside a token. inString flips at each double quote, so
            // whitespace between quotes is kept as part of the argument.
            boolean inString = false;
            int argCnt = 0;
            // First pass rewrites buf in place: 0 ends a token, 1 marks bytes to drop, and argCnt
            // counts token starts. For -g "a b", "-g" is token one, the space becomes 0, the
            // opening quote starts token two and is zeroed, "a b" keeps its space, and the closing
            // quote is zeroed.
            for (i = 0; i < fileSize; i++) {
                /* A backquote followed by a line end continues the
                 * line; the backquote and line end are marked with 1
                 * and dropped when the arguments are built.
                 */
                if (buf[i] == '`') {
                    // Both bytes are marked and i is left on the newline, which the continue
                    // skips. firstChar is untouched, so the token runs on across the join:
                    // -class`, newline, path yields the single argument -classpath.
                    if (i + 1 < fileSize && buf[i + 1] == '\n') {
                        buf[i++] = 1;
                        buf[i] = 1;
                        continue;
                    }
                    else
                    if (i + 2 < fileSize && buf[i + 1] == '\r' &&
                        buf[i + 2] == '\n') {
                        // Same join for a CR LF line end, marking all three bytes.
                        buf[i++] = 1;
                        buf[i++] = 1;
                        buf[i] = 1;
                        continue;
                    }
                }

                // The byte is widened to char before the whitespace test; outside quotes,
                // whitespace ends the current token.
                if (!inString && Character.isWhitespace((char)buf[i])) {
                    buf[i] = 0;
                    firstChar = false;
                }
                else {
                    // Only at the start of a token can '#' begin a comment, so a '#' inside a
                    // token is kept.
                    if (!firstChar) {
                        // Ignore comments beginning with a crosshatch
                        if (buf[i] == '#') {
                            // Zeroes everything up to and including the newline; the outer loop
                            // then moves past it with firstChar still false.
                            for (; i < fileSize; i++) {
                                byte b = buf[i];
                                buf[i] = 0;
                                if (b == '\n')
                                    break;
                            }
                            continue;
                        }

                        firstChar = true;
                        argCnt++;
                    }

                    // Quotes are zeroed so they never appear in the built arguments.
                    if (buf[i] == '\"') {
                        buf[i] = 0;
                        inString = !inString;
                    }
                }
            }

            /* If no arguments, just return the command line. */
            if (argCnt == 0)
                return argv;

            /* Insert expanded arguments into the argument list. */
            String[] newArgv = new String[argCnt + argv.length - 1];

            // newArgv replaces the single @file slot with argCnt entries. With 3 arguments, the
            // @file at index 1 and 4 expanded arguments there are 6 slots: index 0 is copied,
            // slots 1 to 4 are filled below, and old index 2 moves to 5.
            if (curIndex > 0)
                System.arraycopy(argv, 0, newArgv, 0, curIndex);

            // Arguments after the @file move right to start at curIndex + argCnt, leaving room for
            // the expanded ones.
            if (curIndex + 1 < argv.length)
                System.arraycopy(argv, curIndex + 1, newArgv, curIndex + argCnt,
                                 argv.length - (curIndex + 1));

            // Second pass: each run of non-zero bytes becomes one argument, written from curIndex
            // on, so the expanded arguments keep file order in the @file's place.
            for (i = 0; i < fileSize; i++) {
                if (buf[i] != 0) {
                    /* Count the characters of the argument up to the
                     * null delimiter, skipping marked bytes, and then
                     * make the new string.
                     */
                    int len = 0;
                    // The length skips bytes marked 1, so tmpbuf is exactly the argument's size.
                    for (int j = i; j < fileSize; ++j) {
                        if (buf[j] != 0) {
                            if (buf[j] != 1)
                                ++len;
                        } else {
                            break;
                        }
                    }

                    byte[] tmpbuf = new byte[len];
                    len = 0;
                    // Leaves i on the terminating zero, or at fileSize, and the outer i++ moves
                    // past it.
                    for (; i < fileSize && buf[i] != 0; i++)
                        if (buf[i] != 1)
                            tmpbuf[len++] = buf[i];

                    // The bytes are decoded with the platform default charset, and every expanded
                    // argument, options included, gets slash conversion on Windows.
                    newArgv[curIndex++] =
                        changeForwardSlashesToBackwardSlashes(new String(tmpbuf));
                }
            }

            // Expanded arguments are not rescanned here. parseCommandLine keeps its index on the
            // first inserted argument, so a nested @file among them is expanded in turn.
            return newArgv;
        }
        catch (Throwable ee) {
            // Any failure after the existence check returns the original array, so the caller
            // treats this argument as an empty argument file and skips it.
            return(argv);
        }
    }

    /**
     * Prints the two fixed header lines used before usage and help text.
     */
    private static void banner(Log log) {
        log.println("Acme Java Compiler 11.1.1");
        log.println("Copyright (c) 1997-2006 Acme Corporation. All Rights Reserved.");
    }

    /**
     * Builds the syntax line from localized Message strings, then prints the standard usage
     * screen. It is shown for an empty command line, when no sources were found, and when nothing
     * was compiled.
     */
    static void standardUsage(Log log) {
        banner(log);
        log.println(Message.usageString + ": ojc <" +
                    Message.optionsString + "> <" +
                    Message.sourceFilesString + "> <@" +
                    Message.argumentFilesString + ">");
        log.println(Message.standardUsageScreen);
    }

    /**
     * Same banner, followed by the nonstandard options screen.
     */
    static void nonstandardUsage(Log log) {
        banner(log);
        log.println(Message.nonStandardUsageScreen);
    }

    /**
     * Prints out a help screen, given a command line argument.
     */
    static void help(Log log, String option) {
        // Allow -X or X.
        if (option.startsWith("-"))
            option = option.substring(1);

        // Set once the bundle loads, so the shared catch can tell a missing resource file from a
        // missing option key.
        boolean loaded = false;

        try {
            Locale locale = Locale.getDefault();
            ResourceBundle rb =
                ResourceBundle.getBundle("oracle.ojc.ojchelp", locale);
            loaded = true;
            // getString throws when the key is absent. An empty value also lands in the catch
            // through charAt(0), and both are reported as an option not found.
            String value = rb.getString(option);

            // Handle indirect case like: source = -source
            if (value.charAt(0) == '-')
                value = rb.getString(value.substring(1));

            // Replace %% symbols with the path separator character.
            int index = value.indexOf("%%");
            if (index >= 0)
                value = value.replaceAll("%%", File.pathSeparator);

            // The banner prints only after the help text was found.
            banner(log);
            log.println(value);
        }
        catch (Exception ie) {
            if (!loaded)
                log.println("Error: can't " +
                            "load OJC resource file");
            else
                log.println("Error: option not found " +
                            "in OJC resource file");
        }
    }

    /**
     * Arguments holding '*' or '?' go to expandSourceFiles instead of being taken as literal file
     * names.
     */
    private static boolean containsWildcardCharacters(String text) {
        assert(text != null);
        return (text.indexOf('*') >= 0 || text.indexOf('?') >= 0);
    }

    /**
     * Recursive glob match of source from sourceOffset against pattern from patternOffset. '*'
     * first tries matching nothing, then consumes one source character and retries; '?' matches
     * any single character; letters compare case-insensitively; '/' and '\' match each other. For
     * source Foo.java and pattern *.JAVA, the star absorbs Foo and .java matches .JAVA, so the
     * result is true.
     */
    static boolean matches(String source, int sourceOffset,
                           String pattern, int patternOffset) {
        // An exhausted pattern matches only an exhausted source.
        if (patternOffset >= pattern.length())
            return sourceOffset >= source.length();

        char pc = pattern.charAt(patternOffset);
        if (pc == '*')
            return matches(source, sourceOffset, pattern, patternOffset + 1) ||
                (sourceOffset < source.length() &&
                 matches(source, sourceOffset + 1, pattern, patternOffset));

        // Every non-star pattern character needs a source character to match.
        if (sourceOffset >= source.length())
            return false;

        char sc = source.charAt(sourceOffset);

        return (pc == '?' ||
                Character.toUpperCase(sc) == Character.toUpperCase(pc) ||
                (sc == '/' && pc == '\\') ||
                (sc == '\\' && pc == '/')) &&
            matches(source, sourceOffset + 1, pattern, patternOffset + 1);
    }

    /**
     * Each -rx entry gets a leading '*', so it matches as a suffix of the full directory path:
     * build ignores ./src/build but not ./build/src. A null list ignores nothing.
     */
    private static boolean ignoreDirectory(String[] ignoreDirs,
                                           String name) {
        if (ignoreDirs != null) {
            for (int i = 0; i < ignoreDirs.length; ++i)
                if (matches(name, 0, "*" + ignoreDirs[i], 0))
                    return true;
            return false;
        } else
            return false;
    }

    /**
     * Only the last path component is treated as a pattern; the directory part is taken literally
     * and listed. A subdirectory below maxRecurseLevel that is not ignored is searched with the
     * same file pattern, and entries whose names match the pattern are added as non-package
     * records.
     */
    private static void expandSourceFiles(ArrayList sourceFiles,
                                          int curRecurseLevel,
                                          int maxRecurseLevel,
                                          String[] ignoreDirs,
                                          String str) {
        File file = new File(str);
        String pathName = file.getParent();
        String fileName = file.getName();
        // A pattern with no directory part, such as *.java, is searched in the current directory.
        if (pathName == null) {
            pathName = str.indexOf(File.separator) == 0 ? "" : ".";
        }

        File dir = new File(pathName + File.separator);
        if (dir == null) {
            sourceFiles.add(new SourcePackageRecord(str, false));
            return;
        }

        // list() gives null when the directory is missing or unreadable; the pattern then adds
        // nothing and reports nothing.
        String[] files = dir.list();
        if (files == null)
            return;

        for (int i = 0; i < files.length; i++) {
            String fullName = pathName+File.separator+files[i];
            if (new File(fullName).isDirectory() &&
                curRecurseLevel < maxRecurseLevel) {
                if (!ignoreDirectory(ignoreDirs, fullName))
                    expandSourceFiles(sourceFiles, curRecurseLevel + 1,
                                      maxRecurseLevel, ignoreDirs,
                                      fullName + File.separator +
                                      fileName);
            }
            else if (matches(files[i], 0, fileName, 0))
                sourceFiles.add(new SourcePackageRecord(fullName, false));
        }
    }

    /**
     * Returns the list of SourcePackageRecord entries, or null on any command-line failure, which
     * main maps to 1. The index is advanced by each branch because options consume a variable
     * number of arguments.
     */
    public static ArrayList parseCommandLine(Log log, String[] args,
                                             Options options) {
        if (args.length == 0) {
            standardUsage(log);
            return null;
        }

        Warning.defaultAllWarnings();

        ArrayList sourceFiles = new ArrayList();
        String[] ignoreDirs = null;
        int recurseLevel = 0;

        // No increment in the loop header. After an @file expands, i stays put so the inserted
        // arguments are parsed from their first one.
        for (int i = 0; i < args.length; ) {
            if (args[i] == null) {
                i++;
                continue;
            }

            if (args[i].startsWith("-")) {
                // A negative level is clamped to 0. A non-number means unlimited depth and does
                // not consume the next argument, so -recurse Foo.java both sets unlimited depth
                // and keeps Foo.java as a source. With no following argument the level is
                // unchanged.
                if (args[i].equals("-recurse")) {
                    if (i + 1 < args.length) {
                        try {
                            recurseLevel = Integer.parseInt(args[i + 1]);
                            if (recurseLevel < 0)
                                recurseLevel = 0;
                            i++;
                        } catch (NumberFormatException e) {
                            recurseLevel = Integer.MAX_VALUE;
                        }
                    }
                    i++;
                }
                else if (args[i].equals("-rx")) {
                    // The next argument is split on commas into directory suffixes to skip; with
                    // nothing following, -rx is ignored.
                    if (i + 1 < args.length) {
                        i++;
                        ignoreDirs =
                            Options.stringToArray(args[i], ",");
                    }
                    i++;
                }
                else if (args[i].equals("-s")) {
                    // Takes each following argument up to the next one starting with '-' as a
                    // plain source file. These are not expanded as @files or wildcards.
                    for (i++;
                         i < args.length && !args[i].startsWith("-");) {
                        sourceFiles.add(new SourcePackageRecord(args[i++],
                                                                false));
                    }
                }
                else if (args[i].equals("-p")) {
                    // Like -s, but the names are packages, resolved to files later through
                    // findSourcesInPackage.
                    for (i++;
                         i < args.length && !args[i].startsWith("-");) {
                        sourceFiles.add(new SourcePackageRecord(args[i++],
                                                                true));
                    }
                }
                else {
                    // parseOption returns how many arguments it consumed; 0 signals a bad option
                    // and aborts parsing.
                    int result = options.parseOption(args, i);
                    if (result == 0)
                        return null;

                    i += result;
                }
            }
            else if (args[i].startsWith("@")) {
                // When expandFile returns the same array, the file held nothing and is skipped.
                // Otherwise args is replaced and i stays on the first inserted argument.
                String[] expanded = expandFile(args, i, log);
                if (expanded == null)
                    return null;
                // Skip an argument file that yielded no arguments.
                if (expanded == args)
                    i++;
                args = expanded;
            }
            else if (containsWildcardCharacters(args[i])) {
                // Uses recurseLevel and ignoreDirs as set so far, so -recurse and -rx must come
                // before the pattern they should affect.
                expandSourceFiles(sourceFiles, 0, recurseLevel,
                                  ignoreDirs, args[i++]);
            } else {
                // This is a normal file name.
                sourceFiles.add(new SourcePackageRecord(args[i++], false));
            }
        }

        // Don't add name references on the Makefile if there's no Makefile.
        if (options.makeFile == null)
            options.addNameReferences = false;

        // A failed source/target version check aborts with null.
        if (!options.checkSourceTargetVersions())
            return null;

        // Usage is printed, but the empty list is still returned, so main returns 0.
        if (sourceFiles.isEmpty() && !options.helpPrinted)
            standardUsage(log);

        return sourceFiles;
    }

    /**
     * Prints the paths with the separator before each one except the very first across all calls.
     * The returned flag is passed into the next call, so several lists join as one: a first call
     * prints a:b and returns true, and the next prints :c.
     */
    private static boolean printStoragePath(Log log, Storage[] storagePath,
                                            String separator,
                                            boolean separatorRequired) {
        for (int i = 0, size = storagePath.length; i < size; i++) {
            if (!separatorRequired) {
                separatorRequired = true;
            } else {
                log.print(separator);
            }
            log.print(storagePath[i].getPath());
        }
        return separatorRequired;
    }

    /**
     * Pairs a non-Java file with the package name that picks its subdirectory under the
     * destination.
     */
    static class DeployRecord {
        String packageName;
        Storage file;
        DeployRecord(String packageName, Storage file) {
            this.packageName = packageName;
            this.file = file;
        }
    }

    /**
     * One command-line source entry; isPackage is true for names given after -p.
     */
    static class SourcePackageRecord {
        String source;
        boolean isPackage;
        SourcePackageRecord(String source, boolean isPackage) {
            this.source = source;
            this.isPackage = isPackage;
        }
    }

    /**
     * Deploys non-Java files (properties files, images, etc.) to the
     * outputDirectory.
     *
     * @return   the number deployed
     */
    private int deployFiles(Options options, ArrayList deployables) {
        // Start time for the deployment timing message.
        long ms = System.currentTimeMillis();

        int deployCnt = 0;
        // With no destination directory nothing is deployed.
        if (options.destinationDir == null)
            return deployCnt;

        // Creates the destination storage lazily. If mkdirs fails, an error is reported through
        // the parser, but the directory is still wrapped and used.
        if (options.destinationFile == null) {
            File destFile;
            destFile = new File(options.destinationDir);
            if (!destFile.exists() && !destFile.mkdirs())
                parser.error(Message.errorUnableToCreateOutputDir,
                             0, false, options.destinationDir);
            options.destinationFile = new DirectoryStorage(destFile);
        }
        Storage targetBaseDir = options.destinationFile;

        for (int i = 0; i < deployables.size(); i++) {
            DeployRecord dr = (DeployRecord)deployables.get(i);
            // A file is deployed only when its name ends with one of deployExtensions. The break
            // after the first match stops further extension checks for that file.
            for (int j = 0; j < options.deployExtensions.length; j++) {
                if (!dr.file.getName().endsWith(options.deployExtensions[j]))
                    continue;

                // Logically concatenate the output directory with the file name.
                String packageDir = dr.packageName.replace('.', File.separatorChar);
                // Package a.b under base /out gives /out/a/b on Unix.
                packageDir = targetBaseDir.getPath()+File.separator+packageDir;

                File destFile = new File(packageDir);

                if (!destFile.exists() && !destFile.mkdirs())
                    options.log.println("Error: unable to create output directory "+packageDir);

                Storage targetDir = new DirectoryStorage(destFile);

                // targetFile is assigned only inside the condition. Because of short-circuit ||,
                // its modDate is read only when open returned a file.
                Storage targetFile;
                // rebuild forces deployment regardless of the
                // timestamps.  Otherwise, only if the source is newer
                // timestamp is the file deployed.
                if (options.rebuild ||
                    (targetFile = targetDir.open(dr.file.getName())) == null ||
                    dr.file.modDate() > targetFile.modDate()) {
                    if (options.verbose || options.noquiet)
                        options.log.println("[" + Message.deployingString + " " +
                                            dr.file.getName() + " " +
                                            Message.toString + " " +
                                            targetDir + "]");

                    // A failed copy sets errorFound, so the compile returns 1 even if parsing
                    // succeeded.
                    if (copyFile(dr.file, targetDir, options.log))
                        deployCnt++;
                    else
                        parser.errorFound = true;
                }
                break;
            }
        }

        // Timing is reported only when at least one file was deployed.
        if (deployCnt > 0 && (options.verbose || options.elapsedTime))
            options.log.println("[" + Message.deploymentTimeString + " " +
                                (System.currentTimeMillis() - ms) + "ms]");

        return deployCnt;
    }

    /**
     * Logs the internal-error message and writes a report to ojcInternalError.log. It returns the
     * report text without the stack trace, which becomes the message of the Exception
     * main_internal rethrows. If writing fails, it prints its own trace and returns a fixed
     * fallback string.
     */
    private static String internalError(Log log, Throwable e,
                                        ArrayList sourceFiles,
                                        Options      options,
                                        Parser       parser) {
        Error error = new Error(null, Error.errorInternalError, 0);
        log.println(Message.errorColonString +
                    error.message.getMessage());
        try {
            String fileName = "ojcInternalError.log";

            // Get just the temp directory name.
            String tmpDirName = System.getProperty("java.io.tmpdir");
            File tmpDir = new File(tmpDirName);

            // Without a java.io.tmpdir property, the bare file name is used, placing the report in
            // the current directory.
            if (tmpDirName != null) {
                // If it doesn't end with a slash, add one.
                if (!tmpDirName.endsWith(options.fileSeparator))
                    tmpDirName += options.fileSeparator;

                fileName = tmpDirName + fileName;
            }

            File logFile = new File(fileName);
            FileOutputStream fileOut = new FileOutputStream(logFile);
            // The report is built in memory first so the text before the stack trace can be
            // captured separately.
            ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
            PrintStream out = new PrintStream(bytesOut);
                
            /*
             * Dump the source files and compiler options used to aid
             * debugging.
             */
            out.println("OJC internal error log:");
            out.print("----------------------------------------------------");
            out.println("----------------------------");
            out.println("Compiler version: 11.1.1");
            out.println("Build number:     4261");
            out.println("Source files:");

            if ((sourceFiles == null) || (sourceFiles.size() == 0)) {
                out.println
                    ("\t" + ((sourceFiles == null) ? "<null>!" : "None!"));
            }
            else {
                for (int i = 0, size = sourceFiles.size(); i < size; i++) {
                    // Callers pass the compilables list, whose entries are Storage objects.
                    Storage storage = (Storage)sourceFiles.get(i);
                    out.println("\t" + storage.getPath());
                }
            }
            out.println();

            out.println("Options:");
            if (options == null)
                out.println("<null>");
            else
                options.print(out);
            out.println();

            out.println("Parser:");
            if (parser == null)
                out.println("<null>");
            else
                parser.print(out);
            out.println();

            bytesOut.flush();
            // The snapshot is taken before printStackTrace, which is why the returned string lacks
            // the trace.
            String detailsWithoutStacktrace = bytesOut.toString();

            e.printStackTrace(out);
            out.close();

            // The file receives the full report, stack trace included.
            fileOut.write(bytesOut.toByteArray());
            fileOut.flush();
            fileOut.close();

            log.println(Message.substitePercentArgument
                        (Message.internalErrorLogString, logFile.getPath(),
                         1));

            // Return the details without the stack trace.
            return detailsWithoutStacktrace;
        }
        catch (Exception ee) {
            ee.printStackTrace();
            return "Unknown compiler state";
        }
    }

    /**
     * Prints the localized out-of-memory message; no report file is written.
     */
    private static void outOfMemoryError(Log log) {
        Error error = new Error(null, Error.errorOutOfMemoryError, 0);
        log.println(Message.errorColonString +
                    error.message.getMessage());
    }

    /**
     * Compile a list of source files using the given compiler options.
     * This interface throws an exception when there is an unexpected
     * compiler exception.
     *
     * @param      sourceFiles          the list of source files.
     * @param      options              the compiler options.
     * @return 0 on success, non-zero on errors
     */
    public static int main_throws_exceptions(ArrayList sourceFiles,
                                             Options options)
        throws Exception {
        // Exceptions, including those rethrown by main_internal after an internal error, propagate
        // to the caller. An empty list returns 0 without doing any work.
        Message.initializeMessages(options.log);
        options.sourceTargetJDKDefault = false;
        if (sourceFiles.size() > 0)
            return main_internal(sourceFiles, options, options.log);
        return 0;
    }

    /**
     * Compile a list of source files using the given compiler options.
     *
     * @param      sourceFiles          the list of source files.
     * @param      options              the compiler options.
     * @return 0 on success, non-zero on errors
     */
    public static int main(ArrayList sourceFiles, Options options) {
        // Any exception is reported as 2.
        try {
            return main_throws_exceptions(sourceFiles, options);
        } catch (Exception ee) {
            return 2; // internal compiler error
        }
    }

    /**
     * Compiles a list of source files using the given compiler options.
     * All exceptions result a non-zero return result.
     *
     * @param      args             the array of command line arguments
     * @param      log              the output stream
     * @return 0 on success
     *              1 compilation or command line errors
     *              2 internal compiler errors
     *              3 user aborted
     *              4 out of memory errors
     */

    public static int main(String[] args, Log log) {

        try {
            // Runs before any Message text is printed; parseCommandLine may print usage.
            Message.initializeMessages(log);
            Options options = new Options(log);
            ArrayList sourceFiles = parseCommandLine(log, args, options);
            // A null list means command-line errors. An empty one means usage or help was already
            // printed, so 0 is returned.
            if (sourceFiles == null)
                return 1; // compiler command line errors
            if (sourceFiles.size() > 0)
                return main_internal(sourceFiles, options, log);
            return 0;
        } catch (Exception ee) {
            return 2; // internal compiler error
        }
    }

    /**
     * The command line start (java -jar ojc.jar): compiles as main(args, log) does, printing to
     * standard output, and exits with its result.
     */
    public static void main(String[] args) {
        // The process exit status is the 0 to 4 code documented on main(args, log).
        System.exit(main(args, new SystemLog()));
    }

    private static int main_internal(ArrayList sourceFiles,
                                     Options options,
                                     Log log) throws Exception {

        // Holds the wrapped exception so it is thrown only after the finally block has released
        // the tables.
        Exception finalException = null;
        Parser parser = null;
        ArrayList compilables = null;
        int compileResult = 0;

        try {
            // The tables are set up fresh for each compile, identifiers for the target JDK
            // version, and are released in the finally below.
            Identifier.initializeIdentifiers(options.targetJDKVersion);
            Symbol.initializeSymbols();
            Expression.initializeExpressions();

            // The flag records whether the value came from the command line (true) or the system
            // property (false). It is passed as the third argument of makeClassPath below.
            boolean warnEndorsedDir = true;
            if (options.endorseddirsStr == null) {
                options.endorseddirsStr =
                    System.getProperty("java.endorsed.dirs");
                warnEndorsedDir = false;
            }

            // Fallback order for the boot class path: the option, then sun.boot.class.path, then
            // java.class.path.
            if (options.bootClasspathStr == null) {
                options.bootClasspathStr =
                    System.getProperty("sun.boot.class.path");
                if (options.bootClasspathStr == null)
                    options.bootClasspathStr =
                        System.getProperty("java.class.path");
                if (options.bootClasspathStr == null &&
                    options.warnNonExistingPath)
                    options.makeClassPath(options.bootClasspathStr,
                                          Message.bootclasspathString,
                                          false, false);
            } else if (options.warnNonExistingPath) {
                options.makeClassPath(options.bootClasspathStr,
                                      Message.bootclasspathString,
                                      true, false);
            }


            // Prepend and append values are joined to the boot class path by plain string
            // concatenation; no separator is inserted here.
            if (options.prependBootClasspathStr != null) {
                if (options.warnNonExistingPath)
                    options.makeClassPath(options.prependBootClasspathStr,
                                          Message.bootclasspathString,
                                          true, false);

                if (options.bootClasspathStr == null) {
                    options.bootClasspathStr =
                        options.prependBootClasspathStr;
                } else {
                    options.bootClasspathStr =
                        options.prependBootClasspathStr +
                        options.bootClasspathStr;
                }
            }

            if (options.appendBootClasspathStr != null) {
                if (options.warnNonExistingPath)
                    options.makeClassPath(options.appendBootClasspathStr,
                                          Message.bootclasspathString,
                                          true, false);

                if (options.bootClasspathStr == null) {
                    options.bootClasspathStr =
                        options.appendBootClasspathStr;
                } else {
                    options.bootClasspathStr =
                        options.bootClasspathStr +
                        options.appendBootClasspathStr;
                }
            }

            boolean warnExtDir = true;

            // The ext dirs fall back to java.ext.dirs, with warnExtDir false in that case.
            if (options.extdirsStr == null) {
                options.extdirsStr = System.getProperty("java.ext.dirs");
                warnExtDir = false;
            }

            // env.class.path is used only when neither a class path string nor a preset storage
            // array was given.
            if (options.classpathStr == null &&
                options.classpathStorage == null)
                options.classpathStr =
                    System.getProperty("env.class.path");

            boolean warnSourcepath = true;

            // The source path falls back to env.source.path, then to the class path string. In
            // that last case warnSourcepath is false.
            if (options.sourcepathStr == null &&
                options.sourcepathStorage == null) {
                options.sourcepathStr =
                    System.getProperty("env.source.path");

                if (options.sourcepathStr == null &&
                    options.classpathStr != null) {
                    options.sourcepathStr =
                        options.classpathStr;
                    warnSourcepath = false;
                }
            }

            // Each path string becomes a Storage array. A string always wins over a preset storage
            // array for class path and source path.
            if (options.endorseddirsStr != null)
                options.endorseddirs =
                    options.makeClassPath(options.endorseddirsStr,
                                          Message.endorsedDirectoryListString,
                                          warnEndorsedDir, true);
            if (options.bootClasspathStr != null)
                options.bootClasspath =
                    options.makeClassPath(options.bootClasspathStr,
                                          Message.bootclasspathString,
                                          false, false);

            if (options.extdirsStr != null)
                options.extdirs =
                    options.makeClassPath(options.extdirsStr,
                                          Message.extensionDirectoryListString,
                                          warnExtDir, true);
            if (options.classpathStr != null)
                options.classpath =
                    options.makeClassPath(options.classpathStr,
                                          Message.classpathString,
                                          true, false);
            else if (options.classpathStorage != null)
                options.classpath = options.classpathStorage;

            if (options.sourcepathStr != null)
                options.sourcepath =
                    options.makeClassPath(options.sourcepathStr,
                                          Message.sourcepathString,
                                          warnSourcepath, false);
            else if (options.sourcepathStorage != null)
                options.sourcepath = options.sourcepathStorage;

            // Prints endorsed, boot, ext and class paths as one joined line, threading
            // separatorRequired through each call. The source path is printed with an empty
            // separator.
            if (options.verbosepath) {
                log.print("[classpath: ");
                boolean separatorRequired = false;
                if (options.endorseddirs != null)
                    separatorRequired =
                        printStoragePath(log, options.endorseddirs,
                                         options.pathSeparator,
                                         separatorRequired);
                if (options.bootClasspath != null)
                    separatorRequired =
                        printStoragePath(log, options.bootClasspath,
                                         options.pathSeparator,
                                         separatorRequired);
                if (options.extdirs != null)
                    separatorRequired =
                        printStoragePath(log, options.extdirs,
                                         options.pathSeparator,
                                         separatorRequired);
                if (options.classpath != null)
                    separatorRequired =
                        printStoragePath(log, options.classpath,
                                         options.pathSeparator,
                                         separatorRequired);
                log.println(" ]");

                log.print("[sourcepath: ");
                if (options.sourcepath != null)
                    printStoragePath(log, options.sourcepath, "", false);
                log.println(" ]");
            }

            if (options.verbose)
                log.println("[encoding: " + options.encoding + "]");

            // Built only after every path above is resolved, since the Parser takes these options.
            Compiler compiler = new Compiler(options);
            parser = compiler.parser;

            // Stop if setting up the parser reported errors.
            if (parser.errorFound)
                return 1;

            /*
             * Sort the source files into Java compilables, and package
             * files that are deployed.
             */
            ArrayList deployables = new ArrayList();
            // Assigned before the loop so the catch blocks can pass it to internalError.
            compilables = new ArrayList();

            // Entries are either Storage objects, which are compiled as given, or
            // SourcePackageRecords from the command line.
            for (int i = 0; i < sourceFiles.size(); i++) {
                Object obj = sourceFiles.get(i);
                if (obj instanceof Storage)
                    // Already a storage object; compile it as is.
                    compilables.add(obj);
                else {
                    SourcePackageRecord spr = (SourcePackageRecord)obj;
                    Storage sourceFile;
                    if (spr.isPackage) {
                        // Files of a package ending in .java are compiled; the rest are deployed
                        // under the package name given on the command line.
                        ArrayList sourceFilesInPackage =
                            options.findSourcesInPackage(parser, spr.source);

                        if (sourceFilesInPackage != null) {
                            for (int j = 0; j < sourceFilesInPackage.size(); j++) {
                                sourceFile = (Storage)sourceFilesInPackage.get(j);
                                if (sourceFile.getName().endsWith(".java")) {
                                    compilables.add(sourceFile);
                                } else {
                                    deployables.add(new DeployRecord(spr.source,
                                                                     sourceFile));
                                }
                            }
                        }
                    } else {
                        sourceFile = new FileStorage(new File(spr.source));
                        if (spr.source.endsWith(".java")) {
                            compilables.add(sourceFile);
                        } else {
                            String packageName;
                            // The package name is the path up to the last separator, and a bare
                            // file name gets the empty name.
                            int index = spr.source.lastIndexOf(File.separatorChar);
                            if (index < 0)
                                packageName = "";
                            else {
                                packageName = spr.source.substring(0, index);
                                packageName.replace(File.separatorChar, '.');
                            }
                            deployables.add(new DeployRecord(packageName,
                                                             sourceFile));
                        }
                    }
                }
            }

            // Recorded before make-file analysis and duplicate removal can change the list; it
            // decides whether usage is shown later.
            boolean usage = compilables.size() == 0;

            // With a make file, the dependency analysis returns the list to compile, and
            // name-reference writing starts.
            if (options.makeFile != null) {
                compilables = parser.depInfo.analyzeSources(compilables,
                                                            options);
                parser.depInfo.startWritingNameRefFile(options.makeFile);
            }

            // Duplicates are removed here, after any make-file analysis.
            compilables = trimDuplicates(compilables);

            long startTime = System.currentTimeMillis();

            // The parse work goes here.
            parser.parse(compilables);

            long endTime = System.currentTimeMillis();

            // Process deployment after the compilation.
            int deployCnt = 0;
            // Deployment runs only with no errors, or when classes are generated despite errors.
            // It also needs deploy extensions and a destination directory.
            if (!parser.errorFound || options.generateClassesDespiteErrors) {
                if (deployables.size() > 0 && options.deployExtensions != null &&
                    options.destinationDir != null) {
                    deployCnt = compiler.deployFiles(options, deployables);
                }
            }

            compileResult = parser.errorFound ? 1 : 0;

            // When no sources were parsed, nothing was deployed and verbose is off, the method
            // returns without printing messages. If there were no compilables at all, it shows
            // usage and returns 1.
            if (parser.sourceFileList.size() == 0 && deployCnt == 0 &&
                !options.verbose) {
                if (!usage)
                    return compileResult;
                else {
                    standardUsage(log);
                    return 1;
                }
            }

            // Display errors and warnings.
            parser.printMessages(log);

            // A count of exactly 1 picks the singular string, any other count the plural.
            if (options.verbose || options.elapsedTime) {
                String lineString = ((parser.sourceLineCount == 1) ?
                                     Message.lineString : Message.linesString);
                String sfileString = ((parser.sourceFileList.size() == 1) ?
                                      Message.fileString : Message.filesString);
                String cfileString = ((parser.classFileCount == 1) ?
                                      Message.classString : Message.classesString);
                String dfileString = ((deployCnt == 1) ?
                                      Message.fileString : Message.filesString);
                log.print("[" + parser.sourceLineCount + " " + lineString + " " +
                          Message.compiledString + " " + Message.inString +
                          " " + (endTime - startTime) + "ms " + Message.fromString +
                          " " + parser.sourceFileList.size() + " " + sfileString +
                          ", " + Message.generatingString + " " + parser.classFileCount +
                          " " + cfileString);

                if (deployCnt > 0)
                    log.print(", " + Message.deployingString + " " + deployCnt +
                              " " + dfileString);

                log.println("]");
            }
            return parser.errorFound ? 1 : 0;
        }
        catch (OutOfMemoryError oomCaught) {
            // Out of memory returns 4 without writing an error report.
            outOfMemoryError(options.log);
            return 4;
        }
        catch (RuntimeException rteCaught) {
            // A RuntimeException whose message is exactly "user aborted" returns 3 with no report.
            // Every other one is logged, reported and wrapped for rethrow.
            String msg = rteCaught.getMessage();

            if (msg != null && msg.equals("user aborted"))
                return 3;
            rteCaught.printStackTrace();
            String message = internalError(options.log, rteCaught, compilables, options, parser);
            finalException =
                new Exception(message, rteCaught);
        }
        catch (AssertionError assertionCaught) {
            // The remaining handlers do the same: print the trace, write the report, and wrap the
            // throwable so it is rethrown after cleanup.
            assertionCaught.printStackTrace();
            String message = internalError(options.log, assertionCaught, compilables, options, parser);
            finalException =
                new Exception(message, assertionCaught);
        }
        catch (StackOverflowError overflowCaught) {
            overflowCaught.printStackTrace();
            String message = internalError(options.log, overflowCaught, compilables, options, parser);
            finalException =
                new Exception(message, overflowCaught);
        }
        catch (Exception exCaught) {
            exCaught.printStackTrace();
            String message = internalError(options.log, exCaught, compilables, options, parser);
            finalException = new Exception(message, exCaught);
        }
        catch (java.lang.Error errCaught) {
            errCaught.printStackTrace();
            String message = internalError(options.log, errCaught, compilables, options, parser);
            finalException = new Exception(message, errCaught);
        }
        finally {
            // Runs on every exit, including the early returns, so the tables never stay set up
            // between compiles.
            Identifier.releaseIdentifiers();
            Symbol.releaseSymbols();
            Expression.releaseExpressions();

            // The parser is null when the failure came before the Compiler was built.
            if (parser != null) {
                parser.depInfo.clear();
                parser.depInfo = null;
            }
        }

        // Thrown only after cleanup; the callers turn it into return code 2.
        if (finalException != null)
            throw finalException;
        return compileResult;
    }

    /*
     * Make sure that there are no duplicates in the list of sources
     * to compile.
     */
    private static ArrayList trimDuplicates(ArrayList compilables) {
        // Walks from the end, keeping the last occurrence of each path and removing earlier ones:
        // [A, B, A] becomes [B, A]. Paths compare as exact strings, so ./A.java and A.java are
        // both kept. The list is changed in place and returned.
        Set pathNames = new HashSet(compilables.size());

        for (int i = compilables.size() - 1; i >= 0; i--) {
            Storage storage = (Storage)compilables.get(i);
            String pathName = storage.getPath();
            if (pathNames.contains(pathName)) {
                compilables.remove(i);
            } else {
                pathNames.add(pathName);
            }
        }
        return compilables;
    }
}
