/*
 * Writes the compile side of a generated Ant buildfile. generate runs two steps in a fixed order.
 * createClassPath first emits a top-level path of classpath entries and library references, and
 * records in hasClasspath whether that path was added. createCompileTarget then walks the tree of
 * Java content sets and builds one javac task per set that has an existing source root.
 * setJavacOptions reads hasClasspath for each task, so swapping the two calls in generate would
 * drop the classpathref. Compiler settings become javac attributes, compilerarg children and
 * global properties.
 */
package oracle.jdevimpl.ant.generator;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

import oracle.ide.model.ContentSet;
import oracle.ide.model.Dependable;
import oracle.ide.model.DependencyConfiguration;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.util.PatternFilter;
import oracle.jdeveloper.ant.AntBuildfile;
import oracle.jdeveloper.ant.AntGenerator;
import oracle.jdeveloper.compiler.OjcConfiguration;
import oracle.jdeveloper.library.JLibrary;
import oracle.jdeveloper.library.Library;
import oracle.jdeveloper.model.JProjectLibraries;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.jdevimpl.config.JProjectPaths;
import oracle.ojc.ant.taskdefs.OjcAdapter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class JavaCompilationGenerator implements AntGenerator {

    /**
     * Public id of the path element; each javac task refers to it through classpathref.
     */
    public static final String CLASSPATH = "classpath"; // NOI18N

    private static final String COMPILE_TARGET = "compile"; //  NOI18N

    //value must be "on" or "off"
    private static final String DEBUG_PROPERTY = "javac.debug";  //  NOI18N

    //value must be "on" or "off"
    private static final String NOWARN_PROPERTY = "javac.nowarn";  //  NOI18N;

    //value must be "on" or "off"
    private static final String DEPRECATION_PROPERTY = "javac.deprecation";  //  NOI18N;;

    /**
     * Set only by createClassPath and read by setJavacOptions, so it is valid only after
     * createClassPath has run within the same generate call.
     */
    private boolean hasClasspath;
    private boolean hasSrcPath;
    private boolean hasSrcPatterns;

    public void generate(Project project, AntBuildfile buildfile) {
        // Reset on every call so a true left over from an earlier project cannot add a
        // classpathref to a path this buildfile never defined.
        hasClasspath = false;
        hasSrcPath = false;
        hasSrcPatterns = false;
        createClassPath(project, buildfile);
        createCompileTarget(project, buildfile);
    }

    private void createClassPath(Project project, AntBuildfile buildfile) {
        Document document = buildfile.getDocument();
        Element classpath = document.createElementNS("antlib:org.apache.tools.ant", "path"); //NOI18N
        classpath.setAttributeNS(null, "id", CLASSPATH);  //  NOI18N
        URLPath urlPath = new URLPath();
        JProjectPaths paths = JProjectPaths.getInstance(project);
        urlPath.add(paths.getAdditionalClassPath().getEntries());

        DependencyConfiguration config = DependencyConfiguration.getInstance(project);
        for (Iterator it = config.getDependencies(); it.hasNext();) {
           Dependable dependency = (Dependable)it.next();
           // Only dependencies that are libraries add class path entries; other Dependable kinds
           // are skipped.
           if (dependency instanceof Library) {
               Library lib = (Library)dependency;
               urlPath.add(lib.getClassPath());
           }
        }

        URL[] urls = urlPath.getEntries();
        for (int i = 0; i < urls.length; i++) {
            Element pathElement = document.createElementNS("antlib:org.apache.tools.ant", "pathelement"); //NOI18N
            pathElement.setAttributeNS(null, "location", buildfile.getRelativePath(urls[i]));  //  NOI18N
            classpath.appendChild(pathElement);
        }
        // Project libraries are not expanded into jars here; each is referenced by the path id
        // that LibraryGenerator.getPathName builds from its name.
        JProjectLibraries settings = JProjectLibraries.getInstance(project);
        JLibrary[] libs = settings.getLibraries();
        for (int i = 0; i < libs.length; i++) {
            Element path = document.createElementNS("antlib:org.apache.tools.ant", "path"); //NOI18N
            path.setAttributeNS(null, "refid", LibraryGenerator.getPathName(libs[i].getName()));  //  NOI18N;
            classpath.appendChild(path);
        }
        // An empty path is never written, so hasClasspath stays false and no javac task points at
        // a missing id.
        if (classpath.hasChildNodes()) {
            hasClasspath = true;
            buildfile.appendBeforeTargets(classpath);
        }
    }

    private void createCompileTarget(Project project, AntBuildfile buildfile) {
        ArrayList tasks = new ArrayList();
        // Depth-first walk with an explicit stack. Children are pushed in index order and so are
        // popped last-first: a root with children A and B yields tasks for root, then B and its
        // subtree, then A.
        Stack stack = new Stack();
        PathsConfiguration config = PathsConfiguration.getInstance(project);
        stack.push(config.getJavaContentSet());
        while (!stack.isEmpty()) {
            ContentSet cs = (ContentSet)stack.pop();
            Element task = getCompileTask(cs, project, buildfile);
            if (task != null) {
                tasks.add(task);
            }
            for (int i = 0, size = cs.countContentSets(); i < size; i++) {
                stack.push(cs.getContentSet(i));
            }
        }
        // If no content set had an existing source root, no compile target is created and all gets
        // no dependency on compile.
        if (!tasks.isEmpty()) {
            Element target = buildfile.createTarget(COMPILE_TARGET, "Compile Java source files"); // NOI18N
            for (Iterator it = tasks.iterator(); it.hasNext();) {
                Element task = (Element)it.next();
                target.appendChild(task);
            }
            buildfile.addDependency("all", COMPILE_TARGET); // NOI18N
            buildfile.addDependency(COMPILE_TARGET, "init"); // NOI18N
        }
    }

    private Element getCompileTask(ContentSet cs, Project project, AntBuildfile buildfile) {
        Document document = buildfile.getDocument();
        Element javac = document.createElementNS("antlib:org.apache.tools.ant", "javac"); //NOI18N
        javac.setAttributeNS(null, "destdir", buildfile.createPropertyReference("output.dir"));  //  NOI18N;
        // Options are set before the sources are checked, so a javac that is later discarded has
        // still called setJavacOptions, including its addGlobalProperty calls.
        setJavacOptions(project, buildfile, javac);

        URLPath path = cs.getURLPath();
        if (path.size() > 0) {
            boolean hasContent = false;
            for (Iterator it = path.iterator(); it.hasNext();) {
                URL url = (URL)it.next();
                if (URLFileSystem.exists(url)) {
                    Element src = document.createElementNS("antlib:org.apache.tools.ant", "src"); //NOI18N
                    src.setAttributeNS(null, "path", buildfile.getRelativePath(url));  //  NOI18N;
                    javac.appendChild(src);
                    hasContent = true;
                }
            }
            // A set whose path entries all do not exist on disk produces no task, the same as a
            // set with an empty path.
            if (!hasContent) {
                return null;
            }
            // Filters are added only after at least one src has been found, so they always belong
            // to a javac task that is kept.
            PatternFilter[] filters = cs.getPatternFilters().getFilters();
            if (filters != null) {
                for (int i = 0; i < filters.length; i++) {
                    Element pattern = getPattern(filters[i], document);
                    if (pattern != null) {
                        javac.appendChild(pattern);
                    }
                }
            }
        } else {
            return null;
        }
        return javac;
    }

    private Element getPattern(PatternFilter filter, Document document) {
        String pattern = fixPattern(filter.getPattern());
        if (filter.isInclude()) {
            // An include of "**" matches everything, so it is left out. Exclude patterns are
            // always written.
            if (!pattern.equals("**")) {  // NOI18N
                Element include = document.createElementNS("antlib:org.apache.tools.ant", "include"); //NOI18N
                include.setAttributeNS(null, "name", pattern);  //  NOI18N;
                return include;
            }
        } else {
            Element exclude = document.createElementNS("antlib:org.apache.tools.ant", "exclude"); //NOI18N
            exclude.setAttributeNS(null, "name", pattern);  //  NOI18N;
            return exclude;
        }
        return null;
    }

    /**
     * Appends "/" unless the pattern already ends in "/" or "*". For example "com/foo" becomes
     * "com/foo/", which Ant reads as everything under com/foo, while "*.java" and "**" stay
     * unchanged.
     */
    private String fixPattern(String pattern) {
        if (!pattern.endsWith("/") &&  // NOI18N
            !pattern.endsWith("*")) // NOI18N
        {
            pattern = pattern + "/"; // NOI18N
        }
        return pattern;
    }

    private void setJavacOptions(Project project, AntBuildfile buildfile, Element javac) {
        if (hasClasspath) {
            javac.setAttributeNS(null, "classpathref", CLASSPATH);  //  NOI18N;
        }
        OjcConfiguration config = OjcConfiguration.getInstance(project);
        // When the project does not use javac, build.compiler is set to the OjcAdapter class. Each
        // extra argument carries compiler=adapter, so Ant passes it only when that compiler runs.
        if (!config.isUseJavac()) {
            String adapter = OjcAdapter.class.getName();
            buildfile.addGlobalProperty("build.compiler", adapter); // NOI18N
            if (config.isShowUnusedImportWarnings()) {
                addCompilerArg(buildfile, javac, adapter, "-warn:486");  // NOI18N
            }
            if (config.isShowPartialImportWarnings()) {
                addCompilerArg(buildfile, javac, adapter, "-warn:487"); // NOI18N
            }
            if (config.isShowObjectDotStaticWarnings()) {
                addCompilerArg(buildfile, javac, adapter, "-warn:320");  // NOI18N
            }
            if (config.isShowSelfDeprecations()) {
                addCompilerArg(buildfile, javac, adapter, "-deprecation:self"); // NOI18N
            }
            String[] excludes = config.getExcludedClasses();
            // Joins the excluded class names with ";". For example {"a.B","c.D"} becomes
            // "a.B;c.D", then "-exclude a.B;c.D" once the prefix is inserted. Nothing is emitted
            // when the array is null or empty.
            StringBuffer exclude = new StringBuffer();
            if (excludes !=null) {
                for (int i = 0; i < excludes.length; i++) {
                    exclude.append(excludes[i]);
                    if (i < excludes.length -1) {
                        exclude.append(";"); // NOI18N
                    }
                }
            }
            if (exclude.length() > 0) {
                exclude.insert(0, "-exclude "); // NOI18N
                Document document = buildfile.getDocument();
                Element arg = document.createElementNS("antlib:org.apache.tools.ant", "compilerarg"); //NOI18N
                arg.setAttributeNS(null, "compiler", adapter);  //  NOI18N;
                // Uses line rather than value, so Ant splits on the space and passes "-exclude"
                // and the joined list as two arguments.
                arg.setAttributeNS(null, "line", exclude.toString());  //  NOI18N;
                javac.appendChild(arg);
            }
        }
        // The javac attributes refer to these properties rather than holding literal values.
        // nowarn is inverted: when warnings are shown, nowarn is "off".
        buildfile.addGlobalProperty(DEBUG_PROPERTY, config.isDebugInformation() ? "on" : "off");
        javac.setAttributeNS(null, "debug", buildfile.createPropertyReference(DEBUG_PROPERTY));  //  NOI18N;
        buildfile.addGlobalProperty(NOWARN_PROPERTY, config.isShowWarnings() ? "off" : "on");
        javac.setAttributeNS(null, "nowarn", buildfile.createPropertyReference(NOWARN_PROPERTY));  //  NOI18N;

        buildfile.addGlobalProperty(DEPRECATION_PROPERTY, config.isShowDeprecations() ? "on" : "off");
        javac.setAttributeNS(null, "deprecation", buildfile.createPropertyReference(DEPRECATION_PROPERTY));  //  NOI18N;
        String encoding = config.getCurrentEncoding();
        // "Default" means no attribute is written, so Ant's own default applies. The same rule
        // holds for source and target below.
        if (!"Default".equals(encoding)) {
            javac.setAttributeNS(null, "encoding", encoding);  //  NOI18N;
        }
        String source = config.getSource();
        if (!source.equals("Default")) {
            javac.setAttributeNS(null, "source", source);  //  NOI18N;
        }
        String target = config.getTarget();
        if (!target.equals("Default")) {
            javac.setAttributeNS(null, "target", target);  //  NOI18N;
        }
    }

    /**
     * Uses value, so the whole string is passed as one argument, unlike the line form used for the
     * exclude list.
     */
    private void addCompilerArg(AntBuildfile buildfile, Element javac, String adapter, String value) {
        Document document = buildfile.getDocument();
        Element arg = document.createElementNS("antlib:org.apache.tools.ant", "compilerarg"); //NOI18N
        arg.setAttributeNS(null, "compiler", adapter);  //  NOI18N;
        arg.setAttributeNS(null, "value", value);  //  NOI18N;
        javac.appendChild(arg);
    }
}
