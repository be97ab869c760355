package oracle.ojc.compiler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Locale;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import oracle.ojc.interfaces.Log;
import oracle.ojc.interfaces.Storage;
import oracle.ojc.storage.DirectoryStorage;
import oracle.ojc.storage.FileStorage;

/**
 * Compiles the source files the Compiler hands over. Parsing, checking and writing class files
 * are done by the JDK's compiler (javax.tools), driven by the Options: the class path and source
 * path storages, -d, -g, the warnings switched on, -nowrite and -exclude. Its diagnostics become
 * this parser's Errors and Warnings, printed through the Log with file and line.
 *
 * The fields below the JDK hand-over hold the state the expression, statement and symbol classes
 * read and write while they resolve and generate code for one class.
 */
public final class Parser {

    Options options;

    /** the sources compiled, as SourceFiles */
    ArrayList sourceFileList = new ArrayList();
    int sourceLineCount;
    int estimatedLineCount;
    int classFileCount;
    boolean errorFound;
    DepInfo depInfo = new DepInfo();

    /** errors and warnings in the order they were found */
    private ArrayList messages = new ArrayList();
    private int errorCount;
    private int warningCount;

    // State of the class, method and statement being resolved.
    SourceFile sourceFile;
    PackageScope currentPackageScope;
    RawClassSymbol currentClassSymbol;
    MethodSymbol currentMethodSymbol;
    FieldSymbol currentFieldSymbol;
    ArrayList currentClassesBeingResolved = new ArrayList();
    int currentResolveTypePos;
    int resolutionFailures;
    boolean suspendTypeBoundsChecking;
    boolean suspendDataFlowChecking;
    boolean thisInitialized;
    TypeSymbol assignmentContext;
    Statement innerTrySync;
    TryStatement currentTryStatement;
    /** definite assignment: defined, possibly assigned and used variables, and at the exits */
    BitSet defSet, posSet, useSet, exitDefSet;

    // The classes of java.lang (and java.io.Serializable) the language rules refer to, as raw
    // classes and as their erased parameterized forms.
    RawClassSymbol javaLangObjectSymbol, javaLangClassSymbol, javaLangCloneableSymbol,
        javaIoSerializableSymbol, javaLangNumberSymbol, javaLangExceptionSymbol,
        javaLangRuntimeExceptionSymbol, javaLangBooleanSymbol, javaLangByteSymbol,
        javaLangCharacterSymbol, javaLangShortSymbol, javaLangIntegerSymbol, javaLangLongSymbol,
        javaLangFloatSymbol, javaLangDoubleSymbol;
    ParameterizedClassSymbol javaLangObjectPcs, javaLangBooleanPcs, javaLangBytePcs,
        javaLangCharacterPcs, javaLangShortPcs, javaLangIntegerPcs, javaLangLongPcs,
        javaLangFloatPcs, javaLangDoublePcs;

    Parser(Options options) {
        this.options = options;
        if (options.destinationDir != null && options.destinationFile == null) {
            File destFile = new File(options.destinationDir);
            if (!destFile.exists() && !destFile.mkdirs()) {
                // Printed at once: the Compiler stops before printing the messages.
                Error error = error(Message.errorUnableToCreateOutputDir, 0, false,
                                    options.destinationDir);
                options.log.println(Message.errorColonString + error.message.getMessage());
            }
            else
                options.destinationFile = new DirectoryStorage(destFile);
        }
    }

    /**
     * Records an error (from the compiler's own checks or from the JDK compiler).
     */
    void error(Error error) {
        errorFound = true;
        messages.add(error);
        errorCount++;
    }

    /**
     * Reports message at pos in the current source file. A suppressed error (a follow-on of one
     * already reported) is made but not reported.
     */
    Error error(Message message, int pos, boolean suppress, String... arguments) {
        Error error = new Error(sourceFile, message, pos, arguments);
        if (!suppress)
            error(error);
        return error;
    }

    /**
     * Reports a warning about symbol at pos, if that warning is switched on. With -Xwarnerror
     * it counts as an error.
     */
    Warning warning(Symbol symbol, Message message, int pos, String... arguments) {
        Warning warning = new Warning(sourceFile, message, pos, arguments);
        if (Warning.isEnabled(message.getNumber())) {
            messages.add(warning);
            warningCount++;
            if (options.warningsAreErrors)
                errorFound = true;
        }
        return warning;
    }

    /**
     * The state of the class cache, saved while the methods of a compiled class are looked up.
     */
    Object saveResolutionState(RawClassSymbol classSymbol) {
        return new Object[] { sourceFile, currentClassSymbol, currentPackageScope };
    }

    void restoreResolutionState(Object state) {
        Object[] saved = (Object[])state;
        sourceFile = (SourceFile)saved[0];
        currentClassSymbol = (RawClassSymbol)saved[1];
        currentPackageScope = (PackageScope)saved[2];
    }

    /**
     * Adds a field the compiler needs (e.g. $assertionsDisabled) to classSymbol.
     */
    FieldSymbol addSyntheticField(RawClassSymbol classSymbol, Identifier identifier,
                                  TypeSymbol type, short access) {
        FieldSymbol fieldSymbol = new FieldSymbol(classSymbol.pos, identifier, access,
                                                  classSymbol, type);
        fieldSymbol.flags |= MethodSymbol.MF_SYNTHETIC;
        classSymbol.classScope.enterSymbol(fieldSymbol);
        classSymbol.cd.fieldCount++;
        return fieldSymbol;
    }

    /**
     * A source file given to the JDK compiler: its text, decoded with the -encoding option, and
     * the SourceFile it came from.
     */
    private static final class SourceObject extends SimpleJavaFileObject {
        final SourceFile sourceFile;
        final String text;

        SourceObject(SourceFile sourceFile, String text) {
            super(new File(sourceFile.getPath()).getAbsoluteFile().toURI(), Kind.SOURCE);
            this.sourceFile = sourceFile;
            this.text = text;
        }

        public CharSequence getCharContent(boolean ignoreEncodingErrors) {
            return text;
        }
    }

    /**
     * A class file the JDK compiler writes: kept in memory until it is closed, then written
     * through writeClassFile.
     */
    private final class ClassObject extends SimpleJavaFileObject {
        final String className;
        final SourceFile sourceFile;

        ClassObject(String className, SourceFile sourceFile) {
            super(URI.create("mem:///" + className.replace('.', '/') + ".class"), Kind.CLASS);
            this.className = className;
            this.sourceFile = sourceFile;
        }

        public OutputStream openOutputStream() {
            return new ByteArrayOutputStream() {
                public void close() throws IOException {
                    super.close();
                    writeClassFile(className, sourceFile, toByteArray());
                }
            };
        }
    }

    /**
     * Writes a class file to the -d directory, or next to its source without -d. Nothing is
     * written with -nowrite, for an excluded class, or when the environment takes the class
     * itself.
     */
    private void writeClassFile(String className, SourceFile sourceFile, byte[] bytes)
        throws IOException {
        if (options.noCodeGeneration)
            return;
        if (options.excludeClasses != null && options.excludeClasses.contains(className))
            return;
        if (options.ideEnv != null &&
            !options.ideEnv.authorizeWriting(sourceFile == null ? null : sourceFile.storage,
                                             className, bytes, 0, bytes.length))
            return;

        int dot = className.lastIndexOf('.');
        String simpleName = className.substring(dot + 1) + ".class";
        Storage dir;
        if (options.destinationFile != null) {
            dir = options.destinationFile;
            if (dot > 0) {
                String[] packageNames = Options.stringToArray(className.substring(0, dot), ".");
                for (int i = 0; i < packageNames.length; i++) {
                    Storage sub = dir.open(packageNames[i]);
                    dir = (sub != null && sub.isDirectory()) ? sub : dir.createDir(packageNames[i]);
                }
            }
        } else {
            File parent = (sourceFile == null) ? null :
                new File(sourceFile.getPath()).getAbsoluteFile().getParentFile();
            dir = new DirectoryStorage(parent == null ? new File(".") : parent);
        }
        Storage classFile = dir.create(simpleName);
        try {
            classFile.write(bytes, 0, bytes.length);
        }
        finally {
            classFile.close();
        }
        if (options.verbose)
            options.log.println("[wrote " + classFile.getPath() + "]");
        classFileCount++;
    }

    private static String pathString(Storage[] storages, String pathSeparator) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; storages != null && i < storages.length; i++) {
            if (sb.length() > 0)
                sb.append(pathSeparator);
            sb.append(storages[i].getPath());
        }
        return sb.toString();
    }

    /**
     * The JDK compiler's options for these Options. The platform classes are the JDK's own, so
     * the boot, endorsed and extension paths are searched as part of the class path, in ojc's
     * order. The source and target releases are the JDK's: the releases ojc knows (1.1 to 1.6)
     * are older than any it still compiles for.
     */
    private ArrayList javacOptions() {
        ArrayList args = new ArrayList();
        StringBuffer classpath = new StringBuffer();
        Storage[][] paths = { options.endorseddirs, options.bootClasspath, options.extdirs,
                              options.classpath };
        for (int i = 0; i < paths.length; i++) {
            String path = pathString(paths[i], options.pathSeparator);
            if (path.length() > 0) {
                if (classpath.length() > 0)
                    classpath.append(options.pathSeparator);
                classpath.append(path);
            }
        }
        args.add("-classpath");
        args.add(classpath.toString());
        if (options.sourcepath != null) {
            args.add("-sourcepath");
            args.add(pathString(options.sourcepath, options.pathSeparator));
        }
        StringBuffer g = new StringBuffer();
        if (options.lineNumbers)
            g.append("lines");
        if (options.sourceFile)
            g.append(g.length() > 0 ? "," : "").append("source");
        if (options.localVariables)
            g.append(g.length() > 0 ? "," : "").append("vars");
        args.add(g.length() > 0 ? "-g:" + g : "-g:none");
        if (Warning.isEmpty())
            args.add("-nowarn");
        else {
            if (Warning.isEnabled(Message.warningIsDeprecated.getNumber()))
                args.add("-Xlint:deprecation");
            if (Warning.isEnabled(Message.warningUncheckedConversion.getNumber()))
                args.add("-Xlint:unchecked");
            if (Warning.isEnabled(Message.warningFallThrough.getNumber()))
                args.add("-Xlint:fallthrough");
            if (Warning.isEnabled(Message.warningUnterminatedFinally.getNumber()))
                args.add("-Xlint:finally");
            if (Warning.isEnabled(Message.warningNoSerialVersionUID.getNumber()))
                args.add("-Xlint:serial");
        }
        if (options.warningsAreErrors)
            args.add("-Werror");
        args.add("-proc:none");
        return args;
    }

    /**
     * Compiles the given source Storages. Each is read, decoded and counted here; the JDK
     * compiler then compiles them together, so sources that use each other compile in one run.
     */
    void parse(ArrayList compilables) {
        ArrayList sources = new ArrayList();
        final HashMap sourceByUri = new HashMap();
        for (int i = 0; i < compilables.size(); i++) {
            Storage storage = (Storage)compilables.get(i);
            if (options.ideEnv != null &&
                (!options.ideEnv.authorizeParsing(storage, "parse") ||
                 !options.ideEnv.authorizeChecking(storage, "check")))
                throw new RuntimeException("user aborted");
            if (options.verbose || options.noquiet)
                options.log.println("[compiling " + storage.getPath() + "]");
            sourceFile = new SourceFile(storage);
            sourceFileList.add(sourceFile);
            int errorsBefore = errorCount;
            int size = Compiler.loadFile(this, storage);
            if (errorCount > errorsBefore)
                continue;
            String text;
            try {
                text = new String(Compiler.loadBuffer, 0, size,
                                  options.encoding == null ? "ISO-8859-1" : options.encoding);
            }
            catch (UnsupportedEncodingException e) {
                error(Message.errorCompilation, 0, false,
                      "unsupported encoding: " + options.encoding);
                continue;
            }
            for (int j = 0; j < text.length(); j++)
                if (text.charAt(j) == '\n')
                    sourceFile.lineCount++;
            if (text.length() > 0 && text.charAt(text.length() - 1) != '\n')
                sourceFile.lineCount++;
            sourceLineCount += sourceFile.lineCount;
            SourceObject source = new SourceObject(sourceFile, text);
            sources.add(source);
            sourceByUri.put(source.toUri(), sourceFile);
        }
        sourceFile = null;
        if (sources.isEmpty())
            return;

        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        if (javac == null) {
            error(Message.errorCompilation, 0, false, "no Java compiler in this runtime");
            return;
        }
        DiagnosticCollector diagnostics = new DiagnosticCollector();
        StandardJavaFileManager standard =
            javac.getStandardFileManager(diagnostics, Locale.getDefault(), null);
        ForwardingJavaFileManager fileManager = new ForwardingJavaFileManager(standard) {
            public JavaFileObject getJavaFileForOutput(Location location, String className,
                                                       JavaFileObject.Kind kind,
                                                       FileObject sibling) throws IOException {
                if (kind != JavaFileObject.Kind.CLASS)
                    return super.getJavaFileForOutput(location, className, kind, sibling);
                SourceFile from = (sibling == null) ? null :
                    (SourceFile)sourceByUri.get(sibling.toUri());
                return new ClassObject(className, from);
            }
        };
        try {
            javac.getTask(null, fileManager, diagnostics, javacOptions(), null, sources).call();
        }
        catch (IllegalArgumentException e) {
            error(Message.errorCompilation, 0, false, e.getMessage());
        }
        finally {
            try {
                fileManager.close();
            }
            catch (IOException e) {
                // nothing was left open for writing
            }
        }

        for (Object o : diagnostics.getDiagnostics()) {
            Diagnostic d = (Diagnostic)o;
            SourceFile from = null;
            if (d.getSource() instanceof FileObject)
                from = (SourceFile)sourceByUri.get(((FileObject)d.getSource()).toUri());
            int pos = (d.getLineNumber() == Diagnostic.NOPOS) ? 0 :
                Scanner.lineColumnToPosition((int)d.getLineNumber(),
                                             (int)Math.max(d.getColumnNumber() - 1, 0));
            String text = d.getMessage(Locale.getDefault());
            sourceFile = from;
            if (d.getKind() == Diagnostic.Kind.ERROR)
                error(Message.errorCompilation, pos, false, text);
            else if (d.getKind() == Diagnostic.Kind.WARNING ||
                     d.getKind() == Diagnostic.Kind.MANDATORY_WARNING)
                warning(null, Message.warningCompilation, pos, text);
        }
        sourceFile = null;
    }

    /**
     * Prints the errors and warnings through log, within the -msglimit, -Xmaxerrors and
     * -Xmaxwarns limits.
     */
    void printMessages(Log log) {
        int printed = 0, errors = 0, warnings = 0;
        for (int i = 0; i < messages.size(); i++) {
            if (printed >= options.messageLimit)
                break;
            Error message = (Error)messages.get(i);
            Storage storage = (message.sourceFile == null) ? null : message.sourceFile.storage;
            if (message instanceof Warning) {
                if (warnings++ >= options.warningLimit)
                    continue;
                if (options.warningsAreErrors)
                    log.printError(storage, message.pos, message.message);
                else
                    log.printWarning(storage, message.pos, message.message);
            } else {
                if (errors++ >= options.errorLimit)
                    continue;
                log.printError(storage, message.pos, message.message);
            }
            printed++;
        }
    }

    /**
     * The parser's state, for the internal error log.
     */
    void print(PrintStream out) {
        out.println("\tsource file:    " + (sourceFile == null ? "<none>" : sourceFile.getPath()));
        out.println("\tfiles:          " + sourceFileList.size());
        out.println("\tlines:          " + sourceLineCount);
        out.println("\tclass files:    " + classFileCount);
        out.println("\terrors:         " + errorCount);
        out.println("\twarnings:       " + warningCount);
    }
}
