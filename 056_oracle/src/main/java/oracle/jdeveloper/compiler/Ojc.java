/*
 * Compiles a project's Java sources into class files, and registers itself as a translator with
 * the compiler when the IDE initializes it. translate picks one of three back ends: an external
 * javac process, an external ojc2 process when the useOjc2 system property is set, or the
 * in-process compiler. Every back end sends its diagnostics through logMessage into the Log given
 * by setLog. Written classes go to a RedefineMap, and afterwards addSMAPs patches source maps into
 * the class files. The two inner log pages parse the external processes' output line by line and
 * turn it into the same log calls and class notifications.
 */
package oracle.jdeveloper.compiler;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.feedback.FeedbackManager;
import oracle.ide.layout.ViewId;
import oracle.ide.log.AbstractLogPage;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.runner.SimpleProcess;
import oracle.ide.util.Assert;
import oracle.javatools.util.PlatformUtils;
import oracle.jdeveloper.model.J2eeSettings;
import oracle.jdeveloper.model.JProjectLibraries;
import oracle.jdeveloper.model.JavaProject;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.ojc.compiler.Message;
import oracle.ojc.compiler.Options;
import oracle.ojc.compiler.Scanner;
import oracle.ojc.compiler.Warning;
import oracle.ojc.interfaces.ErrorInfo;
import oracle.ojc.interfaces.IdeEnv;
import oracle.ojc.interfaces.Storage;
import oracle.ojc.storage.FileStorage;

/**
 * Build translator for .java inputs and .class outputs. setLog must be called before translate,
 * because translate reads the log counters on every path.
 */
public class Ojc implements Addin, Translator {
	/**
	 * Diagnostics sink for translate and for every log callback it creates; null until setLog is
	 * called.
	 */
	private Log _log;

	private void initFields() {
		_log = null;
	}

	public Ojc() {
		initFields();
	}

	public String getName() {
		return "Ojc";
	}

	public ArrayList getInputTypes() {
		ArrayList types = new ArrayList(1);
		types.add(".java");

		return types;
	}

	public ArrayList getOutputTypes() {
		ArrayList types = new ArrayList(1);
		types.add(".class");

		return types;
	}

	public boolean canBuild(Storage store) {
		// Decides by file name suffix only, so a storage named X.java qualifies whatever its
		// contents.
		return store.getName().endsWith(".java");
	}

	public boolean needToBuild(Storage store) {
		// Always reports no need to build; what gets recompiled is decided inside translate by the
		// dependency data or by the compiler's make file.
		return false;
	}

	public void setLog(Log log) {
		_log = log;
	}

	public void setParameter(String name, String value) {
		// This translator accepts no named parameters, so any call fails with an Error.
		throw new Error();
	}

	public void setProject(Project project) {
		/* nothing to do */
	}

	public void updateProject(Project project) {
		/* nothing to do */
	}

	/**
	 * Swaps the extension of the last path segment. For example "/w/app.jpr" with ".cdi" gives
	 * "/w/app.cdi". A dot that sits in a directory name is not treated as an extension, so
	 * "/w/a.b/app" gives "/w/a.b/app.cdi".
	 */
	private static String replaceExt(String name, String newExt) {
		int lastDot = name.lastIndexOf('.');

		if (lastDot < 0) {
			lastDot = name.length();
		}

		// A separator after the last dot means the dot belongs to a directory, so nothing is
		// stripped and the extension is only appended.
		if (name.indexOf(File.separatorChar, lastDot) < 0) {
			name = name.substring(0, lastDot);
		}

		return name + newExt;
	}

	/**
	 * Places the dependency file in the output directory when one is configured, otherwise next to
	 * the project file. The javac path uses ".cdi_javac" so that its data never mixes with the
	 * compiler's own ".cdi" make file.
	 */
	private static File getCdiFile(Project prj, boolean javacDepInfo) {
		String ext = javacDepInfo ? ".cdi_javac" : ".cdi";
		URL prjURL = prj.getURL();
		URL outURL = JavaProject.getInstance(prj).getOutputDirectory();
		if (outURL != null) {
			String outPathName = new File(outURL.getPath()).getPath();
			String prjPathName = URLFileSystem.getFileName(prjURL);

			// Only the project file's name is kept here, so the file sits directly in the output
			// root.
			return new File(outPathName, replaceExt(prjPathName, ext));
		} else {
			String prjPathName = URLFileSystem.getPlatformPathName(prjURL);
			return new File(replaceExt(prjPathName, ext));
		}
	}

	// the file is the destination root
	private static File processOutputDirectory(Project prj, ArrayList cmd) {
		URL outUrl = JavaProject.getInstance(prj).getOutputDirectory();
		// With no output directory configured, the project file's parent directory becomes the
		// destination root.
		File outFile =
				outUrl != null ? new File(outUrl.getPath()) : new File(prj
						.getURL().getPath()).getParentFile();
		// A null cmd lets the in-process path reuse this method only for resolving and creating
		// the directory.
		if (cmd != null) {
			cmd.add("-d");
			cmd.add(stringize(outFile.getPath()));
		}
		// The directory is created up front so that compilers writing into it do not fail on a
		// missing root.
		if (!outFile.exists()) {
			outFile.mkdirs();
		}
		return outFile;
	}

	/**
	 * Quotes a path only if it contains a space or tab, so "C:\\Program Files\\x" becomes
	 * "\"C:\\Program Files\\x\"" while "/usr/lib" is returned unchanged.
	 */
	private static String stringize(String text) {
		if (text.indexOf(' ') < 0 && text.indexOf('\t') < 0) {
			return text;
		} else {
			return "\"" + text + "\"";
		}
	}

	/**
	 * Renders storages in one of two ways. With opt null, each path is quoted on its own and the
	 * paths are joined by spaces, which suits a list of source files. Otherwise the paths are
	 * joined by the path separator and quoted as one option value, which suits -classpath or
	 * -sourcepath. Returns "" when nothing is left to add.
	 */
	private String buildString(String opt, Storage[] path, ArrayList sources) {
		StringBuffer pathstr = new StringBuffer();
		if (path != null) {
			for (int i = 0; i < path.length; i++) {
				// Entries flagged with the exact Boolean.TRUE object for "isFromManifestFile" are
				// left out of the rendered path.
				if (path[i].getProperty("isFromManifestFile") != Boolean.TRUE) {
					pathstr.append((opt == null) ? stringize(path[i].getPath())
							: path[i].getPath());
					pathstr.append((opt == null) ? " " : File.pathSeparator);
				}
			}
		}

		if (sources != null) {
			ArrayList srcList = new ArrayList();
			for (int i = 0; i < sources.size(); i++) {
				srcList.add(sources.get(i));
			}
			// Class path roots that the given sources depend on are appended after the configured
			// path, with duplicates removed by the helper.
			ArrayList cpElements =
					Helpers.listOfUniqueClassPathElement(srcList);
			if (cpElements != null)
				for (int i = 0; i < cpElements.size(); i++) {
					URL url = (URL) cpElements.get(i);
					String p = new File(url.getPath()).getPath();
					pathstr.append((opt == null) ? stringize(p) : p);
					pathstr.append((opt == null) ? " " : File.pathSeparator);
				}
		}

		if (pathstr != null && pathstr.length() > 0) {
			if (opt != null) {
				// Drops the trailing path separator. The whole joined list is then quoted as one
				// token, followed by a space so that the next option can be appended directly.
				pathstr.setLength(pathstr.length() - 1);
				return opt + " " + stringize(pathstr.toString()) + " ";
			} else {
				// The trailing character is already a space, so this keeps the result ending in a
				// single separator for the next append.
				pathstr.setCharAt(pathstr.length() - 1, ' ');
				return pathstr.toString();
			}
		} else {
			return "";
		}
	}

	/**
	 * For each source that carries a "sourceMap" property, this finds the class file that was
	 * written for it. For example the qualified name "p.q.C" becomes outPath/p/q/C.class. The SMAP
	 * data is embedded into that file when it exists. The file is then moved when the source asks
	 * for a different output directory. An I/O or class format failure is printed and the loop
	 * moves on to the next source.
	 */
	private void addSMAPs(ArrayList sources, String outPath) {
		for (int i = 0; i < sources.size(); i++) {
			Storage stor = (Storage) sources.get(i);
			SourceMap sourceMap =
					(SourceMap) stor.getProperty("sourceMap");
			if (sourceMap != null) {
				try {
					String qualifiedClassName =
							sourceMap.getQualifiedClassName().replace(
									'.',
									File.separatorChar)
									+ ".class";
					File classFile =
							new File(outPath + File.separatorChar
									+ qualifiedClassName);
					if (classFile.exists()) {
						PatchClassFile.addSMAP(classFile, sourceMap.getSMAP());
					}
					// move class file if "outputDirectory" property is defined
					String destOutPath =
							(String) stor
									.getProperty("outputDirectory");
					// The move replaces any existing class file at the destination, since an
					// existing file there is deleted first.
					if (destOutPath != null && !destOutPath.equals(outPath)) {
						File dest =
								new File(destOutPath + File.separatorChar
										+ qualifiedClassName);
						if (dest.exists()) {
							dest.delete();
						}
						classFile.renameTo(dest);
					}
				} catch (IOException e) {
					Assert.printStackTrace(e);
				} catch (java.lang.ClassFormatError e) {
					Assert.printStackTrace(e);
				}
			}
		}
	}

	/**
	 * Reports a diagnostic to log. The compiler position is converted to a line and column, and
	 * positions in generated sources are mapped back to their originating file. Warnings about
	 * unused imports and partly used star imports are dropped for compilable JSP sources.
	 */
	private void logMessage(
			Log log,
			Storage source,
			int pos,
			int errCode,
			String errMsg,
			boolean error) {
		int line = Scanner.positionToLine(pos);
		int col = Scanner.positionToColumn(pos);

		if (source != null) {
			SourceMap sourceMap =
					(SourceMap) source.getProperty("sourceMap");
			if (sourceMap != null) {
				// translateLocation returns its results through these one-element arrays: the
				// mapped line and column in data, and the originating storage in stor.
				int[] data = {line, col};
				Storage[] stor = {null};
				sourceMap.translateLocation(data, stor);
				line = data[0];
				col = data[1];
				source = stor[0];

				// The mapped source may be null; in that case the JSP rules are skipped and the
				// message is logged against null.
				if (source != null
						&& J2eeSettings.isCompilableJsp(source.getName())
						&& (log instanceof IdeLog)) {
					// filter out unused or partially used star import messages
					if (errCode == IdeLog.getUnusedImportCode()
							|| errCode == IdeLog.getPartialUsedStarImportCode()) {
						return;
					}

					Project project = ((IdeLog) log).getProject();
					if (project != null) {
						URL htmlRootDirURL =
								J2eeSettings.getInstance(project)
										.getHtmlRootDirectory();
						// The JSP path is resolved against the project's HTML root. It is replaced
						// by a file storage only when that file exists on disk; otherwise the
						// mapped storage is kept.
						String path = source.getPath(); //get jsp path
						URL newPathURL = URLFactory.newURL(htmlRootDirURL, path); //normalize/convert
																				 // url
						String newPath = URLFileSystem.getPlatformPathName(newPathURL);
						File f = new File(newPath);
						if (f.exists())
							source = Helpers.createFileStorage(f);
					}
				}
			}
		}
		if (error)
			log.error(source, line, col, errCode, errMsg);
		else
			log.warning(source, line, col, errCode, errMsg);
	}

	/**
	 * Builds a display string of the command line that would run the in-process compiler with the
	 * same options. translate uses it only to echo the command when compile progress is shown, so
	 * it does not need to be exact.
	 */
	private String buildOjcCmdLine(
			Project jprj,
			Options opt,
			ArrayList toBuild,
			boolean rebuild) {
		StringBuffer ojcCmd = new StringBuffer();

		String javaPath =
				(new File(JProjectLibraries
						.getInstance(jprj)
						.getJDK()
						.getJavaExecutable()
						.getPath())).getPath();
		// Placeholders keep the echoed line complete even when the executable or the jar cannot be
		// located.
		if (javaPath == null)
			javaPath = "<path to java executable>";
		ojcCmd.append(javaPath);

		ojcCmd.append(" -jar ");
		// ojc.jar is looked up in the IDE lib directory first, then in lib beside the bin
		// directory.
		File file = new File(Ide.getLibDirectory(), "ojc.jar");
		if (file.exists()) {
			ojcCmd.append(file.getPath());
		} else {
			file = new File(Ide.getBinDirectory() + "/../lib/ojc.jar");
			if (file.exists()) {
				ojcCmd.append(file.getPath());
			} else {
				ojcCmd.append("<ojc.jar location>");
			}
		}
		ojcCmd.append(" ");

		// Version codes 110 to 160 stand for 1.1 to 1.6, the same encoding translate uses when it
		// fills Options. Any other code adds no -source flag.
		switch (opt.sourceJDKVersion) {
		case 110:
			ojcCmd.append("-source 1.1 ");
			break;
		case 120:
			ojcCmd.append("-source 1.2 ");
			break;
		case 130:
			ojcCmd.append("-source 1.3 ");
			break;
		case 140:
			ojcCmd.append("-source 1.4 ");
			break;
		case 150:
			ojcCmd.append("-source 1.5 ");
			break;
		case 160:
			ojcCmd.append("-source 1.6 ");
			break;
		}

		switch (opt.targetJDKVersion) {
		case 110:
			ojcCmd.append("-target 1.1 ");
			break;
		case 120:
			ojcCmd.append("-target 1.2 ");
			break;
		case 130:
			ojcCmd.append("-target 1.3 ");
			break;
		case 140:
			ojcCmd.append("-target 1.4 ");
			break;
		case 150:
			ojcCmd.append("-target 1.5 ");
			break;
		case 160:
			ojcCmd.append("-target 1.6 ");
			break;
		}

		ojcCmd.append((opt.noquiet) ? "-noquiet " : "");

		// Mirrors the warning set configured in translate: the global switch, the four optional
		// warnings, and the fixed list of warnings that translate always disables.
		if (Warning.isEmpty())
			ojcCmd.append("-nowarn ");
		else {
			ojcCmd.append("-warn ");

			if (!Warning.isEnabled(Message.warningStaticAccessWithObject
					.getNumber()))
				ojcCmd.append("-nowarn:"
						+ Message.warningStaticAccessWithObject.getNumber()
						+ " ");

			if (!Warning.isEnabled(Message.warningUnusedImport.getNumber()))
				ojcCmd.append("-nowarn:"
						+ Message.warningUnusedImport.getNumber() + " ");

			if (!Warning.isEnabled(Message.warningPartialUsedStarImport
					.getNumber()))
				ojcCmd.append("-nowarn:"
						+ Message.warningPartialUsedStarImport.getNumber()
						+ " ");

			if (!Warning.isEnabled(Message.warningIsDeprecated.getNumber())) {
				ojcCmd.append("-nowarn:"
						+ Message.warningIsDeprecated.getNumber() + " ");
			} else {
				ojcCmd.append("-deprecation");
				// Self deprecation is reported as "-deprecation:self", otherwise as plain
				// "-deprecation".
				if (opt.selfDeprecation)
					ojcCmd.append(":self ");
				else
					ojcCmd.append(" ");
			}

			ojcCmd.append("-nowarn:"
					+ Message.warningCatchVarNeverUsed.getNumber() + " ");
			ojcCmd.append("-nowarn:"
					+ Message.warningDirectoryDoesntExist.getNumber() + " ");
			ojcCmd.append("-nowarn:"
					+ Message.warningDuplicateImport.getNumber() + " ");
			ojcCmd.append("-nowarn:"
					+ Message.warningEmptyCatchStatement.getNumber() + " ");
			ojcCmd.append("-nowarn:" + Message.warningEmptySource.getNumber()
					+ " ");
			ojcCmd.append("-nowarn:"
					+ Message.warningEmptyStatement.getNumber() + " ");
			ojcCmd.append("-nowarn:" + Message.warningFallThrough.getNumber()
					+ " ");
			ojcCmd.append("-nowarn:"
					+ Message.warningMethodNeverCalled.getNumber() + " ");
			ojcCmd.append("-nowarn:"
					+ Message.warningNoSerialVersionUID.getNumber() + " ");
			ojcCmd.append("-nowarn:"
					+ Message.warningOverridesDeprecated.getNumber() + " ");
			ojcCmd.append("-nowarn:"
					+ Message.warningParameterNeverUsed.getNumber() + " ");
			ojcCmd.append("-nowarn:" + Message.warningSelfAssignment.getNumber()
					+ " ");
			ojcCmd.append("-nowarn:"
					+ Message.warningSwitchWithoutCase.getNumber() + " ");
			ojcCmd.append("-nowarn:"
					+ Message.warningUncheckedConversion.getNumber() + " ");
			ojcCmd.append("-nowarn:"
					+ Message.warningUnnecessaryCast.getNumber() + " ");
			ojcCmd.append("-nowarn:"
					+ Message.warningUnterminatedFinally.getNumber() + " ");
			ojcCmd.append("-nowarn:"
					+ Message.warningVarAssignmentNeverUsed.getNumber() + " ");
			ojcCmd.append("-nowarn:" + Message.warningVariableNeverUsed.getNumber()
					+ " ");
		}

		// Excluded classes are joined by the path separator, and the final separator is turned
		// into the space that ends the option.
		if (opt.excludeClasses != null && opt.excludeClasses.size() > 0) {
			StringBuffer exclStr = new StringBuffer("-exclude ");
			for (int i = 0; i < opt.excludeClasses.size(); i++) {
				exclStr.append((String) opt.excludeClasses.get(i));
				exclStr.append(File.pathSeparator);
			}
			exclStr.setCharAt(exclStr.length() - 1, ' ');
			ojcCmd.append(exclStr.toString());
		}

		ojcCmd.append("-encoding ");
		ojcCmd.append((opt.encoding == null) ? "null" : opt.encoding);
		ojcCmd.append(" ");

		ojcCmd.append((opt.localVariables) ? "-g " : "");

		if (opt.destinationDir != null) {
			ojcCmd.append("-d ");
			ojcCmd.append(stringize(opt.destinationDir));
			ojcCmd.append(" ");
		}

		// The make file options appear only when translate has set a make file, which the
		// in-process path always does.
		if (opt.makeFile != null) {
			ojcCmd.append("-namereferences ");
			ojcCmd.append("-make ");
			ojcCmd.append(stringize(opt.makeFile.getPath()));
			ojcCmd.append(" ");

			if (rebuild)
				ojcCmd.append("-rebuild ");
		}

		ojcCmd.append(buildString("-classpath ", opt.classpathStorage, toBuild));
		ojcCmd.append(buildString("-sourcepath ", opt.sourcepathStorage, null));

		// The source files come last, each quoted on its own and separated by spaces.
		Storage[] filesToBuild = new Storage[toBuild.size()];
		toBuild.toArray(filesToBuild);

		ojcCmd.append(buildString(null, filesToBuild, null));

		return ojcCmd.toString();
	}

	/**
	 * Runs javac as a child process for the given sources and waits for it to finish. Returns 1
	 * when javac or its argument file cannot be set up, which makes translate fall back to the
	 * other compilers. Returns 0 once the process has run, whatever the compile result, because
	 * errors reach log through JavacLogInfo.
	 */
	private int runJavacProcess(
			Project jprj,
			OjcConfiguration ojcConfig,
			boolean rebuild,
			ArrayList sources,
			ArrayList results,
			Log log) {
		// Collects the classes that JavacLogInfo sees being written; the map is applied to the
		// project after the process ends.
		RedefineMap rm = new RedefineMap();
		HashMap sourceMapFiles = new HashMap(); // key = source file name,
											   // value = storage
		ArrayList cmd = new ArrayList(15 + sources.size());
		try {
			// derive the javac path from the project JDK's java executable
			// the path of the JDK can take the following format:
			// ------------------------------------------------------------
			// path1: xxxxxx/something/jre/bin/java.exe
			// path2: xxxxxx/something/java.exe
			// path3: xxxxxx/something/jre/bin/java
			// convert path1 to: xxxxxx/something/bin/javac
			//                   xxxxxx/something/bin/javac.exe
			// convert path2 to: xxxxxx/something/javac
			//                   xxxxxx/something/javac.exe
			// convert path3 to: xxxxxx/something/bin/javac
			//                   xxxxxx/something/bin/javac.exe
			String javacString =
					JProjectLibraries
							.getInstance(jprj)
							.getJDK()
							.getJavaExecutable()
							.getPath();
			// Traces: "/jdk/jre/bin/java" loses 12 characters and becomes "/jdk/bin/javac" when
			// the separator is '/'. "C:/jdk/bin/java.exe" loses 4 characters and becomes
			// "C:/jdk/bin/javac.exe". Any other ending, or a javac file that does not exist,
			// reaches the catch block and returns 1.
			if (javacString.endsWith("jre/bin/java.exe"))
				javacString =
						javacString.substring(0, javacString.length() - 16)
								+ (new String('/' == File.separatorChar ? "bin/javac"
										: "bin/javac.exe"));
			else if (javacString.endsWith("java.exe"))
				javacString =
						javacString.substring(0, javacString.length() - 4)
								+ (new String('/' == File.separatorChar ? "c"
										: "c.exe"));
			else if (javacString.endsWith("jre/bin/java"))
				javacString =
						javacString.substring(0, javacString.length() - 12)
								+ (new String('/' == File.separatorChar ? "bin/javac"
										: "bin/javac.exe"));
			else if (javacString.endsWith("java"))
				javacString =
						javacString
								+ (new String('/' == File.separatorChar ? "c"
										: "c.exe"));
			else
				throw new Throwable();
			File javacFile = new File(javacString);
			if (!javacFile.exists())
				throw new Throwable();
			javacString = javacFile.getPath();
			cmd.add(stringize(javacString));
		} catch (Throwable t) {
			System.out.println("error: unable to determine javac path");
			return 1;
		}
		StringTokenizer vmArgs =
				new StringTokenizer(System.getProperty("compiler.vmargs", ""),
						" ");
		// Each space-separated token of compiler.vmargs gets the -J prefix, which hands the option
		// to the JVM that runs javac rather than to javac itself.
		while (vmArgs.hasMoreTokens())
			cmd.add("-J" + vmArgs.nextToken());

		// Source Option
		String source = ojcConfig.getSource();
		// "Default" means the flag is left out and javac uses its own default.
		if (!source.equals("Default")) {
			cmd.add("-source");
			cmd.add(source);
		}

		String target = ojcConfig.getTarget();

		if (!target.equals("Default")) {
			cmd.add("-target");
			cmd.add(target);
		}

		if (UnifiedBuildSystem.showCompileProgress)
			cmd.add("-verbose");

		if (ojcConfig.isShowWarnings() && ojcConfig.isShowDeprecations())
			cmd.add("-deprecation");

		cmd.add("-encoding");
		cmd.add(ojcConfig.getCurrentEncoding());

		if (ojcConfig.isDebugInformation())
			cmd.add("-g");

		// Setting the javac.xlint property to an empty value asks for "-Xlint:all"; a non-empty
		// value is passed through as given.
		if (System.getProperties().containsKey("javac.xlint")) {
			String xlint = System.getProperty("javac.xlint");
			if (xlint == null || xlint.equals(""))
				xlint = "all";
			cmd.add("-Xlint:" + xlint);
		}

		cmd.add("-classpath");
		cmd.add(stringize(Helpers.urlPathAndDependantPathToString(PathsConfiguration
				.getInstance(jprj)
				.getClassPath(), sources, File.pathSeparator)));

		cmd.add("-sourcepath");
		cmd.add(stringize(Helpers.urlPathToString(PathsConfiguration
				.getInstance(jprj)
				.getSourcePath(), File.pathSeparator)));

		String outPath = processOutputDirectory(jprj, cmd).getPath();

		// Source paths go into an argument file, one per line, passed as "@file", which keeps the
		// command line short for large builds. The temp file is shared across calls and rewritten
		// each time.
		try {
			if (tmpJavacFile == null) {
				tmpJavacFile = File.createTempFile("javac", null, null);
				tmpJavacFile.deleteOnExit();
			}
			BufferedWriter bw =
					new BufferedWriter(new FileWriter(tmpJavacFile), 16384);
			//support javac bug in jdk 1.5 on windows platform
			boolean isBuggedJavac = PlatformUtils.isWindows()
					&& ojcConfig.isJDK15();

			for (int i = 0; i < sources.size(); i++) {
				Storage stor = (Storage) sources.get(i);
				String storPath = stor.getPath();
				//handle to support bug in javac 1.5 in windows platform
				if (isBuggedJavac
						&& stor.getName().equals("package-info.java")) {
					bw.write(stringize(storPath).replace('/', '\\'));
				} else {
					bw.write(stringize(storPath).replace('\\', '/'));
				}
				bw.write("\n");
				// The key uses forward slashes because JavacLogInfo.getSourceFile normalizes
				// reported paths the same way before the lookup.
				if (stor.getProperty("sourceMap") != null) {
					sourceMapFiles.put(storPath.replace('\\', '/'), stor);
				}
			}
			bw.close();
			cmd.add(stringize("@" + tmpJavacFile.getPath()));
		} catch (Throwable t) {
			System.out.println("error: unable to run javac as an external process: "
					+ t);
			return 1;
		}

		SimpleProcess jProcess = new SimpleProcess((String[]) cmd.toArray(new String[cmd
				.size()]));
		jProcess.setAddToProcessesFolder(false);
		jProcess.setAddToTerminateMenu(false);
		jProcess.setLogPage(new JavacLogInfo(outPath,
				jProcess,
				sourceMapFiles,
				log,
				rm));
		// Blocks until javac exits while its output streams into JavacLogInfo.log. A negative code
		// is reported as an abort by the user.
		int resCode = jProcess.execAndWait();
		synchronized (jProcess) {
			jProcess = null;
		}
		if (resCode < 0) {
			log.error(null, 0, 0, 0, CompArb.getString(CompArb.JAVAC_COMPILATION_ABORTED_BY_USER));
		}
		// Classes are redefined and SMAPs patched even after a failed compile, covering whatever
		// class files were written.
		rm.redefineClassMap(jprj);
		addSMAPs(sources, outPath);
		return 0;
	}

	/**
	 * Runs the compiler as a separate JVM under the running IDE's java executable, using
	 * ojc2Property as the path to its jar. Sources are passed on the command line, and a make file
	 * keeps the dependency data. Returns 1 when setup fails, so translate continues with the
	 * in-process compiler, and 0 once the process has run.
	 */
	private int runOjc2Process(
			String ojc2Property,
			Project jprj,
			OjcConfiguration ojcConfig,
			boolean rebuild,
			ArrayList sources,
			ArrayList results,
			Log log) {
		RedefineMap rm = new RedefineMap();
		HashMap sourceMapFiles = new HashMap(); // key = source file name,
											   // value = storage
		ArrayList cmd = new ArrayList(15 + sources.size());
		try {
			// use the java executable of the running JVM
			String javaString = System.getProperty("java.home");
			if (javaString != null) {
				// use slashes instead of back-slashes
				javaString = javaString.replace('\\', '/');
				if (!javaString.endsWith("/"))
					javaString += '/';
				// java.exe is tried before java, so the Windows executable wins when both exist.
				if ((new File(javaString + "bin/java.exe")).exists())
					javaString += "bin/java.exe";
				else if ((new File(javaString + "bin/java")).exists())
					javaString += "bin/java";
				else
					javaString = null;
			}
			if (javaString == null)
				throw new Throwable("error: unable to determine java path");
			cmd.add(stringize(javaString.replace('/', File.separatorChar)));
			StringTokenizer vmArgs =
					new StringTokenizer(System.getProperty("compiler.vmargs",
							""), " ");
			// Unlike the javac path, these tokens go to the java launcher directly and need no -J
			// prefix.
			while (vmArgs.hasMoreTokens())
				cmd.add(vmArgs.nextToken());

			cmd.add("-classpath");
			if (!((new File(ojc2Property)).exists()))
				throw new Throwable("error: " + ojc2Property
						+ " is not a jar file, or the file is not found");
			cmd.add(stringize(ojc2Property));
			cmd.add("oracle.ojc.compiler.IdeMain");
		} catch (Throwable t) {
			System.out.println(t.getMessage());
			return 1;
		}

		if (UnifiedBuildSystem.showCompileProgress)
			cmd.add("-verbose");

		// Source Option
		String source = ojcConfig.getSource();
		if (!source.equals("Default")) {
			cmd.add("-source");
			cmd.add(source);
		}

		String target = ojcConfig.getTarget();

		if (!target.equals("Default")) {
			cmd.add("-target");
			cmd.add(target);
		}

		cmd.add("-encoding");
		cmd.add(ojcConfig.getCurrentEncoding());

		if (ojcConfig.isDebugInformation())
			cmd.add("-g");

		cmd.add("-classpath");
		cmd.add(stringize(Helpers.urlPathAndDependantPathToString(PathsConfiguration
				.getInstance(jprj)
				.getClassPath(), sources, File.pathSeparator)));
		cmd.add("-sourcepath");
		cmd.add(stringize(Helpers.urlPathToString(PathsConfiguration
				.getInstance(jprj)
				.getSourcePath(), File.pathSeparator)));
		String outPath = processOutputDirectory(jprj, cmd).getPath();
		// Shares the ".cdi" make file with the in-process compiler, so both keep the same
		// dependency data.
		File mdfFile = getCdiFile(jprj, false);
		cmd.add("-namereferences");
		cmd.add("-make");
		cmd.add(mdfFile.getPath());
		if (rebuild)
			cmd.add("-rebuild");
		cmd.add("-et");

		try {
			if (tmpOjcFile == null) {
				tmpOjcFile = File.createTempFile("ojc2", null, null);
				tmpOjcFile.deleteOnExit();
			}
			BufferedWriter bw =
					new BufferedWriter(new FileWriter(tmpOjcFile), 16384);
			for (int i = 0; i < sources.size(); i++) {
				Storage stor = (Storage) sources.get(i);
				String storPath = stor.getPath();
				bw.write(stringize(storPath));
				bw.write("\n");
				if (stor.getProperty("sourceMap") != null) {
					// Keyed by the path exactly as stored, since Ojc2LogInfo.getSourceFile looks
					// up reported names without normalizing them.
					sourceMapFiles.put(storPath, stor);
				}
				cmd.add(stringize(storPath));
			}
			bw.close();
		} catch (Throwable t) {
			System.out.println("error: unable to run ojc2 as an external process: "
					+ t);
			return 1;
		}

		SimpleProcess jProcess = new SimpleProcess((String[]) cmd.toArray(new String[cmd
				.size()]));
		jProcess.setAddToProcessesFolder(false);
		jProcess.setAddToTerminateMenu(false);
		jProcess.setLogPage(new Ojc2LogInfo(outPath,
				jProcess,
				sourceMapFiles,
				log,
				rm));
		int resCode = jProcess.execAndWait();
		synchronized (jProcess) {
			jProcess = null;
		}
		if (resCode < 0) {
			System.out.println("runOjc2Process: return code --> " + resCode);
			log.error(null, 0, 0, 0, CompArb.getString(CompArb.JAVAC_COMPILATION_ABORTED_BY_USER));
		}
		rm.redefineClassMap(jprj);
		addSMAPs(sources, outPath);
		return 0;
	}

	/**
	 * Narrows sources to the files that must be recompiled, using the javac dependency file. Loads
	 * the saved data, registers every .java node of the project plus unregistered
	 * preprocessor-generated sources, and lets the provider update itself. Without a rebuild, only
	 * the dependants of the changed files are kept. Clears and refills the list passed in, and
	 * returns that same list.
	 */
	private ArrayList checkDependencies(
			DependencyProvider dp,
			File depFile,
			Project jprj,
			ArrayList sources,
			boolean rebuild) {
		if (depFile.exists()) {
			try {
				FileInputStream is = new FileInputStream(depFile);
				dp.load(is, false);
			} catch (IOException e) { // bad dependencies file => cancel it
				dp.reinit();
			}
		}

		//Create URL list.
		ArrayList urlList = new ArrayList();
		Iterator it = jprj.findChildren(JavaSourceNode.class);
		Node n;
		URL url;
		while (it.hasNext()) {
			n = (Node) it.next();
			url = n.getURL();
			if (url.getPath().endsWith(".java"))
				urlList.add(url);
		}

		HashMap sourceMap = new HashMap(sources.size());
		for (int i = 0; i < sources.size(); i++) {
			Storage s = (Storage) sources.get(i);
			String p = s.getPath();
			url = URLFactory.newFileURL(p);
			sourceMap.put(url, s);
			// add generated files that are not registered in the project
			if (p.endsWith(".java")) {
				// Only the exact Boolean.TRUE object marks a generated file, and a URL already in
				// the list is not added twice.
				if (s.getProperty("preprocessor_generated_file") == Boolean.TRUE) {
					if (!urlList.contains(url)) {
						urlList.add(url);
					}
				}
			}
		}

		try {
			urlList = dp.updateData(urlList, rebuild, true, sourceMap);
		} catch (IOException e) {
			(new Exception("dependency provider error", e)).printStackTrace();
			// When the provider fails, falling back to a full rebuild keeps any stale class file
			// from being missed.
			rebuild = true;
		}

		sources.clear();
		Collection c = rebuild ? urlList : dp.getDependants(urlList, true);
		for (Iterator i = c.iterator(); i.hasNext();) {
			url = (URL) i.next();
			// Storages from the caller are reused where the URL matches, so properties such as
			// "sourceMap" survive. Other files get a plain FileStorage.
			Storage stor = (Storage) sourceMap.get(url);
			if (stor != null)
				sources.add(stor);
			else {
				sources.add(new FileStorage(new File(url.getPath())));
			}
		}
		return sources;
	}

	/**
	 * Entry point of the translator. With javac configured, it filters sources by dependency data
	 * and runs javac. Otherwise, or when javac cannot be started, it tries ojc2 if the useOjc2
	 * property is set, then runs the in-process compiler in chunks. Always returns 0; compile
	 * failures are reported only through the log.
	 */
	public int translate(
			Project prj,
			boolean rebuild,
			ArrayList sources,
			ArrayList results) {
		// Remember the latest marking method.
		UnifiedBuildSystem.getInstance().beginMarking(this);

		final Log log = _log;
		Project jprj = prj;
		OjcConfiguration ojcConfig = OjcConfiguration.getInstance(jprj);

		final RedefineMap rm = new RedefineMap();
		if (ojcConfig.isUseJavac()) {
			File depFile = getCdiFile(prj, true);
			DependencyProvider dp = new DependencyProvider();

			Assert.println("**** rebuild value is " + rebuild);

			sources =
					checkDependencies(dp, depFile, jprj, sources, rebuild);
			// An empty change set means everything is up to date, so javac is not started at all.
			if (sources.size() <= 0) {
				return 0;
			}
			int errCnt = log.nerrors();

			if (runJavacProcess(jprj, ojcConfig, rebuild, sources, results, log) == 0) {
				// Dependency data is saved only if javac added no errors, so files that failed
				// stay marked for the next build.
				if (errCnt == log.nerrors()) {
					try {
						File dir = depFile.getParentFile();
						if (!dir.exists())
							dir.mkdirs();
						dp.save(new FileOutputStream(depFile), false);
					} catch (IOException e)
					{
						(new Exception("Dependency provider error, "
								+ depFile.getPath() + " may be readonly"))
								.printStackTrace();
					}
				}
				// After javac has run, the other back ends are skipped even if it reported errors.
				return 0;
			}
		}

		// "-DuseOjc2" property to run with ojc2
		String ojc2Property;
		if ((ojc2Property = System.getProperty("useOjc2")) != null) {
			if (runOjc2Process(ojc2Property,
					jprj,
					ojcConfig,
					rebuild,
					sources,
					results,
					log) == 0)
				return 0;
		}

		// From here on the in-process compiler is configured through Options, with callbacks for
		// parsing, writing and logging.
		final Options options = new Options(null);

		options.ideEnv = new IdeEnv() {
			// Called before each source is parsed. Clears that source's earlier messages and marks
			// it translated, or refuses once the build thread is interrupted.
			public boolean authorizeParsing(Storage source, String reason) {
				log.clear(source);

				if (Thread.currentThread().isInterrupted()) {
					Assert.println("authorizeParsing: Thread interrupted");
					return false;
				} else {
					UnifiedBuildSystem.getInstance().markTranslated(this, source);
					return true;
				}
			}

			public boolean authorizeChecking(Storage source, String reason) {
				if (Thread.currentThread().isInterrupted()) {
					Assert.println("authorizeChecking: Thread interrupted");
					return false;
				} else
					return true;
			}

			// Each class image the compiler is about to write is handed to rm together with its
			// source, unless the build thread is interrupted.
			public boolean authorizeWriting(
					Storage source,
					String qualifiedClassName,
					byte[] buffer,
					int offset,
					int len) {
				if (Thread.currentThread().isInterrupted()) {
					Assert.println("authorizeWriting: Thread interrupted");
					return false;
				} else {
					rm.redefineClass(source,
							qualifiedClassName,
							buffer,
							len,
							_log);
					return true;
				}
			}
		};

		oracle.ojc.interfaces.Log ojcLog =
				new oracle.ojc.interfaces.Log() {
					public void redirect(String filename) {
						assert (false);
					}

					public void print(String word) {
						// Output text is forwarded only while noquiet is set. That flag is
						// assigned later in this method, before compilation starts.
						if (options.noquiet)
							oracle.ide.compiler.Compiler.getCompiler().logOutMsg(word);
					}

					public void println(String line) {
						if (options.noquiet) {
							// Rewrites "[compiling X]" as "  compiling X" to match the progress
							// lines printed by the external back ends.
							if (line.startsWith("[compiling ")
									&& line.endsWith("]"))
								line =
										"  "
												+ line.substring(
														1,
														line.length() - 1);

							oracle.ide.compiler.Compiler.getCompiler().logOutMsg(line + "\n");
						}
					}

					public void printError(
							Storage source,
							int pos,
							ErrorInfo info) {
						// Positions from the compiler are shifted by one before logMessage
						// converts them to a line and column.
						logMessage(log,
								source,
								pos + 1,
								info.getNumber(),
								info.getMessage(),
								true);
					}

					public void printWarning(
							Storage source,
							int pos,
							ErrorInfo info) {
						logMessage(log,
								source,
								pos + 1,
								info.getNumber(),
								info.getMessage(),
								false);
					}

					public int nerrors() {
						return log.nerrors();
					}

					public int nwarnings() {
						return log.nwarnings();
					}
				};

		options.log = ojcLog;
		Message.initializeMessages(options.log);

		// An interrupt that arrives before any compiling ends the build quietly with 0.
		if (Thread.currentThread().isInterrupted())
			return 0;

		options.noquiet = UnifiedBuildSystem.showCompileProgress;

		// warnings stay disabled unless enabled in the configuration
		Warning.disableAllWarnings();
		// defaultAllWarnings restores the compiler's defaults. The four optional warnings follow
		// the configuration, and a fixed list is then always turned off.
		if (ojcConfig.isShowWarnings()) {
			Warning.defaultAllWarnings();
			if (ojcConfig.isShowObjectDotStaticWarnings()) {
				Warning.enableWarning(Message.warningStaticAccessWithObject
						.getNumber());
			}
			if (ojcConfig.isShowUnusedImportWarnings()) {
				Warning.enableWarning(Message.warningUnusedImport.getNumber());
			}
			if (ojcConfig.isShowPartialImportWarnings()) {
				Warning.enableWarning(Message.warningPartialUsedStarImport
						.getNumber());
			}
			if (ojcConfig.isShowDeprecations()) {
				Warning.enableWarning(Message.warningIsDeprecated.getNumber());
				if (ojcConfig.isShowSelfDeprecations()) {
					options.selfDeprecation = true;
				}
			}

			// disable following warnings
			Warning.disableWarning(Message.warningCatchVarNeverUsed.getNumber());
			Warning.disableWarning(Message
					.warningDirectoryDoesntExist
					.getNumber());
			Warning.disableWarning(Message.warningDuplicateImport.getNumber());
			Warning.disableWarning(Message
					.warningEmptyCatchStatement
					.getNumber());
			Warning.disableWarning(Message.warningEmptySource.getNumber());
			Warning.disableWarning(Message.warningEmptyStatement.getNumber());
			Warning.disableWarning(Message.warningFallThrough.getNumber());
			Warning.disableWarning(Message.warningMethodNeverCalled.getNumber());
			Warning.disableWarning(Message
					.warningNoSerialVersionUID
					.getNumber());
			Warning.disableWarning(Message
					.warningOverridesDeprecated
					.getNumber());
			Warning.disableWarning(Message
					.warningParameterNeverUsed
					.getNumber());
			Warning.disableWarning(Message.warningSelfAssignment.getNumber());
			Warning.disableWarning(Message
					.warningSwitchWithoutCase
					.getNumber());
			Warning
					.disableWarning(Message.warningUncheckedConversion
							.getNumber());
			Warning
					.disableWarning(Message.warningUnnecessaryCast.getNumber());
			Warning.disableWarning(Message
					.warningUnterminatedFinally
					.getNumber());
			Warning.disableWarning(Message
					.warningVarAssignmentNeverUsed
					.getNumber());
			Warning.disableWarning(Message
					.warningVariableNeverUsed
					.getNumber());
		}

		String target = ojcConfig.getTarget();

		// Maps "1.1" to "1.6" onto codes 110 to 160. Anything else, such as "Default", gives 150.
		if (target.equals("1.1")) {
			options.targetJDKVersion = 110;
		} else if (target.equals("1.2")) {
			options.targetJDKVersion = 120;
		} else if (target.equals("1.3")) {
			options.targetJDKVersion = 130;
		} else if (target.equals("1.4")) {
			options.targetJDKVersion = 140;
		} else if (target.equals("1.5")) {
			options.targetJDKVersion = 150;
		} else if (target.equals("1.6")) {
			options.targetJDKVersion = 160;
		} else {
			options.targetJDKVersion = 150;
		}

		String source = ojcConfig.getSource();

		if (source.equals("1.1")) {
			options.sourceJDKVersion = 110;
		} else if (source.equals("1.2")) {
			options.sourceJDKVersion = 120;
		} else if (source.equals("1.3")) {
			options.sourceJDKVersion = 130;
		} else if (source.equals("1.4")) {
			options.sourceJDKVersion = 140;
		} else if (source.equals("1.5")) {
			options.sourceJDKVersion = 150;
		} else if (source.equals("1.6")) {
			options.sourceJDKVersion = 160;
		} else {
			options.sourceJDKVersion = 150;
		}

		String[] ecArray = ojcConfig.getExcludedClasses();
		if (ecArray != null && ecArray.length > 0) {
			options.excludeClasses = new ArrayList(ecArray.length);
			for (int j = 0; j < ecArray.length; j++) {
				options.excludeClasses.add(ecArray[j]);
			}
		}

		// the field may be missing in some compiler versions,
		// so it is set by reflection
		if (ojcConfig.isAlwaysGenClasses()) {
			try {
				Field f =
						oracle.ojc.compiler.Options.class
								.getField("generateClassesDespiteErrors");
				f.setBoolean(options, true);
			} catch (Exception e) {
			}
		}

		options.encoding = ojcConfig.getCurrentEncoding();

		if (ojcConfig.isDebugInformation()) {
			options.localVariables = true;
			options.codecoach = true;
		}

		options.classpathStorage =
				Helpers.urlPathAndDependantPathToStorageArray(
						PathsConfiguration.getInstance(jprj)
								.getClassPath(),
						sources);

		URLPath urlSrcPath =
				PathsConfiguration.getInstance(jprj).getSourcePath();

		Storage[] srcPath = Helpers.urlPathToStorageArray(urlSrcPath);
		IdeStorageMap storageMap = IdeStorageMap.create(urlSrcPath);
		// wrap file based source path entries with the IDE storage map
		for (int i = 0; i < srcPath.length; i++) {
			// Only file-based source path entries are wrapped, so that lookups go through the IDE
			// storage map; the map is destroyed after all chunks have been built.
			if (srcPath[i] instanceof FileStorage) {
				srcPath[i] = new IdeStorageWrapper(srcPath[i], storageMap);
			}

		}
		options.sourcepathStorage = srcPath;
		options.bootClasspathStr = "";

		File outputDirectory = processOutputDirectory(jprj, null);
		options.destinationDir = outputDirectory.getPath();

		File mdf = getCdiFile(prj, false);
		options.rebuild = rebuild;
		// The old make file is deleted only when the project's transient "rebuild" property is
		// Boolean true. A rebuild without that property keeps the file and relies on
		// options.rebuild.
		if (rebuild) {
			Boolean val =
					(Boolean) prj.getTransientProperties().get("rebuild");
			if (val != null && val.booleanValue() && mdf.exists()) {
				mdf.delete();
			}
		}
		options.makeFile = new FileStorage(mdf);
		options.addNameReferences = true;

		int fileCount = sources.size();
		int batchSize;
		// The IDE property OJC.BuildFragmentSize limits the files per compiler call. Values
		// outside 1 to fileCount, or text that does not parse, mean one call for all files. For
		// example, 250 files with a value of 100 give chunks of 100, 100 and 50.
		try {
			String fileCountStr = Integer.toString(fileCount);
			String splitProperty =
					Ide.getProperty("OJC.BuildFragmentSize", fileCountStr);
			int split = Integer.parseInt(splitProperty);
			batchSize = (split > 0 && split <= fileCount) ? split : fileCount;
		} catch (Throwable t) {
			batchSize = fileCount;
		}

		int fileIndex = 0;
		int retry = 0;
		if (batchSize != fileCount)
			Assert.println("OJC: Building " + fileCount
					+ " by chunks of " + batchSize + " files");
		// Zero sources means the loop does not run, and only the SMAP and redefinition steps
		// follow.
		while (fileCount > 0) {
			int fileToBuild = (fileCount < batchSize) ? fileCount : batchSize;
			ArrayList toBuild = new ArrayList(fileToBuild);
			for (int i = 0; i < fileToBuild; i++) {
				toBuild.add((Storage) sources.get(fileIndex + i));
			}
			fileIndex += fileToBuild;
			fileCount -= fileToBuild;

			int res;
			if (options.noquiet) {
				String cmdLine = buildOjcCmdLine(jprj, options, toBuild, rebuild);
				oracle.ide.compiler.Compiler.getCompiler().logOutMsg(cmdLine + "\n");
			}
			try {
				// main_throws_exceptions is preferred. If the compiler does not have it, the
				// NoSuchMethodError falls back to main.
				try {
					res =
							oracle.ojc.compiler.Compiler
									.main_throws_exceptions(toBuild, options);
				} catch (NoSuchMethodError e) {
					res = oracle.ojc.compiler.Compiler.main(toBuild, options);
				}
			} catch (Exception e) {
				// An exception escaping the compiler counts as code 2, a fatal error; its cause is
				// reported to feedback when present.
				res = 2;
				Throwable t = e.getCause();
				if (t != null) {
					FeedbackManager.reportException(e.getMessage(), t);
				}
			}

			// if exit-code is 4, then retry the same files with a split
			// size that is only half the current size.
			if (res == 4) {
				// Code 4 rewinds the indices and halves the chunk size, for example 100 to 50 to
				// 25. The new size is stored in the IDE property, so later builds start with it.
				// retry counts across the whole build, so at most four halvings happen. After that
				// the out-of-memory message is logged and the loop moves on to the next chunk.
				if (retry <= 3 && batchSize >= 2) {
					// allow more retries
					fileIndex -= fileToBuild;
					fileCount += fileToBuild;
					batchSize /= 2;
					Ide.setProperty("OJC.BuildFragmentSize", Integer
							.toString(batchSize));
					retry++;
					continue;
				}
				log.error(null,
						0,
						0,
						0,
						CompArb.getString(CompArb.COMPILER_RAN_OUT_OF_MEMORY));
			} else if (res >= 2) {
				// Code 3 is reported as an abort by the user and any other code of 2 or more as a
				// fatal compile error. Codes 0 and 1 add no message here.
				log
						.error(null,
								0,
								0,
								0,
								(res == 3) ? CompArb.getString(CompArb.JAVAC_COMPILATION_ABORTED_BY_USER)
										: CompArb.getString(CompArb.COMPILE_FATAL_EXCEPTION));
			}
		}

		if (storageMap != null) {
			storageMap.destroy();
		}

		rm.redefineClassMap(prj);

		addSMAPs(sources, outputDirectory.getPath());
		return 0;
	}

	// temporary argument files, created once per IDE session
	private static File tmpJavacFile = null;
	private static File tmpOjcFile = null;

	public void initialize() {
		// Makes this translator known to the compiler, which then routes .java inputs to
		// translate.
		JCompiler.getInstance().registerTranslator(this);
	}

	static Context currentContext = null;

	/**
	 * Log page given to the javac process. It receives raw output chunks, reassembles whole lines,
	 * and turns diagnostics, written classes and parse progress into log calls, RedefineMap
	 * updates and build marks.
	 */
	class JavacLogInfo extends AbstractLogPage {
		final StringBuffer sb;
		final String outPath;
		final SimpleProcess javacProcess;
		/**
		 * Counts complete lines seen; only the first line is handled specially.
		 */
		int logLine;

		private Pattern javacErrorPattern;

		private Pattern javacOutFilePattern;

		private Pattern javacParsingFilePattern;

		/**
		 * Keys use forward slashes, matching how runJavacProcess fills the map.
		 */
		private final HashMap sourceMapFiles; // key = source file name with
											   // forward slashes, value = storage

		private final Log translatorLog;

		private final RedefineMap redefineMap;

		JavacLogInfo(
				String outp,
				SimpleProcess prc,
				HashMap map,
				Log log,
				RedefineMap map1) {
			super(new ViewId("BuildSystemJavacBufferPage",
					"BuildSystemJavacBufferPage"),
					null,
					false);
			redefineMap = map1;
			translatorLog = log;
			sourceMapFiles = map;

			initPatterns();
			sb = new StringBuffer(1024);
			logLine = 0;
			outPath = outp;
			javacProcess = prc;
		}

		private void initPatterns() {
			// snippet example: xxx.java:yy: <some error text>
			javacErrorPattern =
					Pattern.compile("^(.*):([0-9]+):(.*)$");

			// snippet output: [wrote pkg/Sample.class]
			javacOutFilePattern =
					Pattern.compile("^\\[wrote (.*\\.class)\\]$");

			// snippet output: [parsing started pkg/Sample.java]
			javacParsingFilePattern =
					Pattern.compile("^\\[parsing started (.*\\.java)\\]$");

		}

		/**
		 * Reported names are normalized to forward slashes before the lookup. Unknown files get a
		 * fresh FileStorage, so messages can still be attached to them.
		 */
		private Storage getSourceFile(String sourceFile) {
			Storage source =
					(Storage) sourceMapFiles.get(sourceFile.replace('\\',
							'/'));
			return (source != null) ? source : new FileStorage(
					new File(sourceFile));
		}

		@Override
		public void log(Object msg) {
			// A chunk may end in mid-line. Text after the last newline stays in sb until a later
			// chunk completes it.
			sb.append(msg.toString());
			for (String line; (line = getLine(sb)) != null;) {
				checkForTermination();

				// The first line is never parsed as a diagnostic. It only triggers a warning when
				// save-before-compile is off, and is echoed when progress is shown.
				if (++logLine == 1) {
					if (!Ide.getEnvironOptions().getSaveBeforeCompile()) {
						translatorLog.error(null,
								0,
								0,
								0,
								CompArb.getString(CompArb.JAVAC_SAVEBEFORECOMPILING_DISABLE));
					}
					if (UnifiedBuildSystem.showCompileProgress) {
						JCompiler.getInstance().getOutputLog().log(line
								+ "\n");
					}
					continue;
				}

				// add second line of symbol error message to first line
				if (line.endsWith(" cannot find symbol")) {
					// javac writes the symbol detail on the next line. For example "A.java:5:
					// cannot find symbol" followed by "symbol  : variable x" becomes "A.java:5:
					// cannot find variable x". The prefix "symbol  : " is 10 characters.
					String newLine = getLine(sb);
					if (newLine != null && newLine.startsWith("symbol  : ")) {
						line =
								line.substring(0, line.lastIndexOf("symbol"))
										+ newLine.substring(10);
					}
				}

				Matcher matcher = javacErrorPattern.matcher(line);
				// The greedy first group takes the last ":digits:" in the line, so a drive letter
				// colon stays in the path. "src/A.java:12: warning: x" gives a warning with the
				// text " x", because the 9-character " warning:" prefix is cut off.
				if (matcher.matches()) {
					int lineno;
					try {
						lineno = Integer.parseInt(matcher.group(2));
					} catch (NumberFormatException e) {
						lineno = 0;
					}

					String errmsg = matcher.group(3);

					boolean isError = !errmsg.startsWith(" warning:");

					logMessage(translatorLog,
							getSourceFile(matcher.group(1)),
							Scanner.lineColumnToPosition(lineno, 0),
							0, // javac output carries no error code
							isError ? errmsg : errmsg.substring(9),
							isError);
					continue;
				}

				matcher = javacOutFilePattern.matcher(line);
				if (matcher.matches()) {
					String classFile = matcher.group(1);
					// The reported class path is relative to outPath, which redefineClass receives
					// to locate the file.
					redefineMap.redefineClass(classFile, outPath, translatorLog);

					if (UnifiedBuildSystem.showCompileProgress)
						JCompiler.getInstance().getOutputLog().log("  writing "
								+ classFile
								+ "\n");

					continue;
				}

				matcher = javacParsingFilePattern.matcher(line);
				if (matcher.matches()) {
					String fname = matcher.group(1);
					Storage source = getSourceFile(fname);
					// The same build mark and log clearing that authorizeParsing does for the
					// in-process compiler.
					UnifiedBuildSystem.getInstance().markTranslated(this, source);
					translatorLog.clear(source);

					if (UnifiedBuildSystem.showCompileProgress) {
						if (fname != null)
							fname =
									fname.replace('/', File.separatorChar);
						JCompiler.getInstance().getOutputLog().log("  compiling "
								+ fname + "\n");
					}

					continue;
				}

				// javac: file xxx.java not found
				if (line.startsWith("javac:")) {
					translatorLog.error(null,
							0,
							0,
							0,
							line);
					continue;
				}

			}
			checkForTermination();
		}

		/**
		 * Removes the first line from sb, through its newline, and returns the line without
		 * trailing CR or LF characters; returns null when sb holds no newline yet. For example
		 * "abc\r\ndef" returns "abc" and leaves "def"; a lone "\n" returns "".
		 */
		private String getLine(StringBuffer sb) {
			int i, j;
			if ((i = sb.indexOf("\n")) >= 0) {
				j = i;
				char c = sb.charAt(i);
				while (j >= 0 && (c == '\r' || c == '\n')) {
					if (--j >= 0)
						c = sb.charAt(j);
				}
				String result = sb.substring(0, j + 1);
				sb.delete(0, i + 1);
				return result;
			} else {
				return null;
			}
		}

		/**
		 * When the thread feeding output is interrupted, the process is terminated from a new
		 * thread, so this call returns at once.
		 */
		private void checkForTermination() {
			if (Thread.currentThread().isInterrupted()) {
				(new Thread() {
					@Override
					public void run() {
						synchronized (javacProcess) {
							if (javacProcess != null)
								javacProcess.getRunProcess().terminate();
						}
					}
				}).start();
			}
		}

		@Override
		public Component getGUI() {
			// The page has no visible component; the show requests are ignored and it always
			// reports itself as visible.
			return null;
		}

		@Override
		protected void requestShow() {
		}

		@Override
		public void show() {
		}

		@Override
		public boolean isVisible() {
			return true;
		}

	}

	/**
	 * Log page for the ojc2 process. It works like JavacLogInfo, but matches ojc2's "[writing …]"
	 * and "[parsing …]" lines and its tagged error and warning text.
	 */
	class Ojc2LogInfo extends AbstractLogPage {
		final StringBuffer sb;

		final String outPath;

		final SimpleProcess ojc2Process;

		private Pattern ojc2ErrorPattern;

		private Pattern ojc2ErrorTagPattern;

		private Pattern ojc2OutFilePattern;

		private Pattern ojc2ParsingFilePattern;

		int logLine;

		private final HashMap sourceMapFiles; // key = source file name,
											   // value = storage

		private final Log translatorLog;

		private final RedefineMap redefineMap;

		Ojc2LogInfo(
				String outp,
				SimpleProcess prc,
				HashMap map,
				Log log,
				RedefineMap map1) {
			super(new ViewId("BuildSystemOjc2BufferPage",
					"BuildSystemOjc2BufferPage"),
					null,
					false);
			redefineMap = map1;
			translatorLog = log;
			sourceMapFiles = map;

			initPatterns();
			sb = new StringBuffer(1024);
			logLine = 0;
			outPath = outp;
			ojc2Process = prc;
		}

		private void initPatterns() {
			// snippet example: xxx.java:yy: <some error text>
			ojc2ErrorPattern =
					Pattern.compile("^(.*):([0-9]+):(.*)$");

			// snippet example:  error #188: return type missing
			ojc2ErrorTagPattern =
					Pattern.compile("^ (\\Qerror\\E|\\Qwarning\\E) #[0-9]+:(.*)$");

			// snippet output: [writing pkg/Sample.class 35ms ]
			ojc2OutFilePattern =
					Pattern.compile("^\\[writing (.*\\.class) [0-9]+ms \\]$");

			// snippet output: [parsing pkg/Sample.java 13ms ]
			ojc2ParsingFilePattern =
					Pattern.compile("^\\[parsing (.*\\.java) [0-9]+ms \\]$");

		}

		private Storage getSourceFile(String sourceFile) {
			// No slash normalization here, because runOjc2Process stores paths exactly as it
			// passes them.
			Storage source = (Storage) sourceMapFiles.get(sourceFile);
			return (source != null) ? source : new FileStorage(
					new File(sourceFile));
		}

		@Override
		public void log(Object msg) {
			sb.append(msg.toString());
			for (String line; (line = getLine(sb)) != null;) {
				checkForTermination();

				// Same first-line handling as JavacLogInfo.
				if (++logLine == 1) {
					if (!Ide.getEnvironOptions().getSaveBeforeCompile()) {
						translatorLog.error(null,
								0,
								0,
								0,
								CompArb.getString(CompArb.JAVAC_SAVEBEFORECOMPILING_DISABLE));
					}
					if (UnifiedBuildSystem.showCompileProgress) {
						JCompiler.getInstance().getOutputLog().log(line
								+ "\n");
					}
					continue;
				}

				Matcher matcher = ojc2ErrorPattern.matcher(line);
				if (matcher.matches()) {
					Storage source = getSourceFile(matcher.group(1));
					int lineno;
					try {
						lineno = Integer.parseInt(matcher.group(2));
					} catch (NumberFormatException e) {
						lineno = 0;
					}

					String errmsg = matcher.group(3);

					String errorMsg;

					matcher = ojc2ErrorTagPattern.matcher(errmsg);
					boolean isError = false;
					if (matcher.matches()) {
						errorMsg = matcher.group(2);
						// Only a "warning" tag starts with 'w'. Text that does not match the tag
						// pattern is logged as a warning wrapped in an "unrecognized" note.
						isError = (matcher.group(1).charAt(0) != 'w');
					} else {
						errorMsg =
								"unrecognized ojc2 error/warning message <"
										+ errmsg + ">";
					}

					logMessage(translatorLog,
							source,
							Scanner.lineColumnToPosition(lineno, 0),
							0,
							errorMsg,
							isError);
					continue;
				}

				matcher = ojc2OutFilePattern.matcher(line);
				if (matcher.matches()) {
					String classFile = matcher.group(1);
					redefineMap.redefineClass(classFile, outPath, translatorLog);

					if (UnifiedBuildSystem.showCompileProgress)
						JCompiler.getInstance().getOutputLog().log("  writing "
								+ classFile
								+ "\n");

					continue;
				}

				matcher = ojc2ParsingFilePattern.matcher(line);
				if (matcher.matches()) {
					Storage source = getSourceFile(matcher.group(1));
					UnifiedBuildSystem.getInstance().markTranslated(this, source);
					translatorLog.clear(source);

					if (UnifiedBuildSystem.showCompileProgress)
						JCompiler.getInstance().getOutputLog().log("  compiling "
								+ matcher.group(1) + "\n");

					continue;
				}

				// Lines that match no pattern go to standard output, not to the build log.
				System.out.println("ojc2 output: " + line);
			}
			checkForTermination();
		}

		/**
		 * Same line splitting as JavacLogInfo.getLine: returns the first complete line without its
		 * line ending, or null when no newline has arrived yet.
		 */
		private String getLine(StringBuffer sb) {
			int i, j;
			if ((i = sb.indexOf("\n")) >= 0) {
				j = i;
				char c = sb.charAt(i);
				while (j >= 0 && (c == '\r' || c == '\n')) {
					if (--j >= 0)
						c = sb.charAt(j);
				}
				String result = sb.substring(0, j + 1);
				sb.delete(0, i + 1);
				return result;
			} else {
				return null;
			}
		}

		/**
		 * Same interrupt handling as in JavacLogInfo, applied to the ojc2 process.
		 */
		private void checkForTermination() {
			if (Thread.currentThread().isInterrupted()) {
				(new Thread() {
					@Override
					public void run() {
						synchronized (ojc2Process) {
							if (ojc2Process != null)
								ojc2Process.getRunProcess().terminate();
						}
					}
				}).start();
			}
		}

		@Override
		public Component getGUI() {
			// Like the javac page, this page has no component, ignores show requests and always
			// reports itself as visible.
			return null;
		}

		@Override
		protected void requestShow() {
		}

		@Override
		public void show() {
		}

		@Override
		public boolean isVisible() {
			return true;
		}

	}
}
