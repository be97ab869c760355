/*
 * Answers class, source, package and resource lookups for one IDE project by delegating to seven
 * locators that the constructor builds once. They cover the JDK, the project's libraries, its
 * output directory, its added class path and its source path, plus two that cover libraries and
 * paths contributed by dependent projects. The constructor walks the project dependency graph
 * recursively, then strips out whatever the project's own locators already cover. Index building
 * and enumeration fan out to every locator in a fixed order, appending into the caller's
 * collection. Single-name lookups try the locators in turn and stop at the first non-null URL, and
 * getURL also compares timestamps to choose between a compiled class and its source.
 */
package oracle.jdeveloper.java.locator;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.ide.model.DependencyConfiguration;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.javatools.parser.java.v2.classfile.ClassFile;
import oracle.jdeveloper.java.JavaModelFactory;
import oracle.jdeveloper.java.filter.ClassNameFilter;
import oracle.jdeveloper.java.filter.PackageNameFilter;
import oracle.jdeveloper.java.util.ClassFileCache;
import oracle.jdeveloper.library.Library;
import oracle.jdeveloper.library.ProjectLibrary;
import oracle.jdeveloper.model.JProjectLibraries;
import oracle.jdeveloper.model.JavaProject;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.jdevimpl.config.JProjectPaths;

public class ProjectClassLocator extends BaseClassLocator {
    /**
     * Passed as the exportsOnly argument of getLibrariesFor and processDependenciesRecurse: true
     * asks a project for its exported libraries only, false for all of its libraries.
     */
    protected static final boolean EXPORTED_LIBRARIES = true;
    protected static final boolean ALL_LIBRARIES = false;

    private Project _project;

    private BaseClassLocator _jdkLocator;
    private BaseClassLocator _libraryLocator;   // libraries in project

    /**
     * Holds libraries reached through dependent projects, minus those already in the project's own
     * library list.
     */
    private BaseClassLocator _dependentLibraryLocator; // dependent libs.
    private BaseClassLocator _dependentPathLocator;    // dependent sources, output, and added class path

    private BaseClassLocator _outputLocator;
    private BaseClassLocator _addedClassLocator;

    private BaseClassLocator _sourceLocator;

    protected ProjectClassLocator(Project project) {
        _project = project;

        // Need libraries, output, added class path, etc.

        // ---- JDK and libraries
        Library jdkLibrary = getJDKFor(project);
        // The JDK gets a locator separate from the other libraries so that getClassURL and
        // getResourceURL can consult it before anything in the project.
        _jdkLocator = ensureValid(JdevClassLocatorFactory.getLibraryLocator(jdkLibrary));

        Library[] libraries = getLibrariesFor(project, ALL_LIBRARIES);
        
        _libraryLocator = ensureValid(JdevClassLocatorFactory.getLibraryLocator(libraries));

        ClassLocatorFactory factory =
                JavaModelFactory.getInstance().getLocatorFactory();

        // ---- Output
        URL outputURL = getOutputURLFor(project);
        _outputLocator = ensureValid(factory.getClassLocator(outputURL));

        // ---- Added class path
        URLPath additionalPath = getAddedClassPathFor(project);
        _addedClassLocator = ensureValid(factory.getClassLocator(additionalPath));

        // ---- Source path
        URLPath sourcePath = getSourcePathFor(project);
        _sourceLocator = ensureValid(factory.getSourceLocator(sourcePath));

        // ---- Recursively read dependent projects
        // Prepare parameters
        List dependentLibraryList = new ArrayList(25); // List<Library>
        URLPath dependentSourcePath = new URLPath(50);
        URLPath dependentClassPath = new URLPath(50);
        // The walk starts at this project itself with ALL_LIBRARIES, so the project's own
        // libraries, source path, output URL and added path also land in the collected lists; the
        // removals below take them out again. A fresh traversed list means each project is visited
        // at most once.
        processDependenciesRecurse(project,
                                   new ArrayList(),
                                   dependentLibraryList,
                                   dependentSourcePath,
                                   dependentClassPath,
                                   ALL_LIBRARIES);

        // Filter out project libraries because they'll be indexed
        Collection libraryCollection =
            (libraries==null ? EMPTY_COLLECTION:  Arrays.asList(libraries));
        // When the project has no libraries, the empty collection leaves the dependent list
        // unchanged.
        dependentLibraryList.removeAll(libraryCollection);

        // Create dependent library locator
        int dependentLibraryCount = dependentLibraryList.size();
        // The array is sized exactly to the list, so toArray fills it in place.
        Library[] dependentLibraries =
            (Library[])dependentLibraryList.toArray(new Library[dependentLibraryCount]);
        _dependentLibraryLocator = ensureValid(JdevClassLocatorFactory.getLibraryLocator(dependentLibraries));

        // Filter out project paths because they'll be indexed
        dependentSourcePath.remove(sourcePath);
        // Only the top project's own output and added path are removed here; the output and added
        // paths of dependent projects stay for the path locator.
        dependentClassPath.remove(additionalPath);
        dependentClassPath.remove(outputURL);

        // Create dependent path locator
        _dependentPathLocator = ensureValid(factory.getPathLocator(dependentSourcePath,dependentClassPath));
    }

    /**
     * Recursive method for finding dependencies and adding class path and source path from
     * them.
     */
    protected void processDependenciesRecurse(Project       project,
                                              List          traversedList,
                                              List          libraryList,
                                              URLPath       sourcePath,
                                              URLPath       classPath,
                                              boolean       exportsOnly) {
        // Guards against cycles and shared dependencies. For example, if A depends on B and B
        // depends on A, the second visit to A returns at once, and a project that several
        // dependents share is read only once.
        if (traversedList.contains(project)) return;
        traversedList.add(project);

        // Extracted dependencies
        Library[] libraries = getLibrariesFor(project,exportsOnly);
        // A null library array is treated as zero libraries.
        int libraryCount = (libraries==null? 0 : libraries.length);
        for (int i=0; i < libraryCount; i++) {
            Library library = libraries[i];
            // Duplicates are skipped, so the list keeps first-seen order with each library once.
            if (!libraryList.contains(library)) {
                libraryList.add(library);
            }
        }

        // Source path
        URLPath currentSourcePath = getSourcePathFor(project);
        sourcePath.add(currentSourcePath);

        // Class path (output)
        URL currentOutURL = getOutputURLFor(project);
        URLPath currentAddedPath = getAddedClassPathFor(project);
        classPath.add(currentOutURL);
        classPath.add(currentAddedPath);

        // Handle dependents: Libraries and Projects
        Collection dependents = getDependentsFor(project);
        Iterator iterator = dependents.iterator();

        while (iterator.hasNext()) {
            Object dependent = iterator.next();

            // Null entries in the dependency list are ignored.
            if (dependent == null) continue;
            
            if (dependent instanceof ProjectLibrary) {      // Project dependent
                // Read the dependent project and all its dependents.
                Project dependentProject =
                    (Project)((ProjectLibrary)dependent).getSource();

                // A dependent project contributes only its exported libraries, but it contributes
                // all of its source, output and added paths, and its own dependents are followed
                // in turn with the same shared accumulators.
                processDependenciesRecurse(dependentProject,
                                           traversedList,
                                           libraryList,
                                           sourcePath,
                                           classPath,
                                           EXPORTED_LIBRARIES);
            } else
            if (dependent instanceof Library) {             // Library dependent
                // A plain library dependency is added directly, with the same duplicate check as
                // the project's library array.
                if (!libraryList.contains(dependent)) {
                    libraryList.add(dependent);
                }
            }
        }
    }

    public static Collection getDependentsFor(Project project) {
        DependencyConfiguration dependencyConfiguration =
            DependencyConfiguration.getInstance(project);
        List dependList = dependencyConfiguration.getDependencyList();
        // A missing dependency list becomes the shared empty collection, so callers can iterate
        // without a null check.
        return (dependList==null ? EMPTY_COLLECTION : dependList);
    }
    
    protected URLPath getAddedClassPathFor(Project project) {
        JProjectPaths projectPaths = JProjectPaths.getInstance(project);
        return projectPaths.getAdditionalClassPath();
    }

    protected URL getOutputURLFor(Project project) {
        JavaProject javaProject = JavaProject.getInstance(project);
        return javaProject.getOutputDirectory();
    }

    public static URLPath getSourcePathFor(Project project) {
        PathsConfiguration pathsConfiguration = PathsConfiguration.getInstance(project);
        return pathsConfiguration.getProjectSourcePath();
    }

    /**
     * Get the JDK for the project.
     */
    protected Library getJDKFor(Project project) {
        JProjectLibraries projectLibraries =
            JProjectLibraries.getInstance(project);
        return projectLibraries.getJDK();
    }

    /**
     * Retrieve the exported or all libraries for the project.
     */
    protected Library[] getLibrariesFor(Project project,
                                        boolean exportsOnly) {
        JProjectLibraries projectLibraries =
            JProjectLibraries.getInstance(project);
        // The recursion asks dependent projects for exports only, while the top-level project is
        // asked for all of its libraries.
        if (exportsOnly)
            return projectLibraries.getExports();
        else
            return projectLibraries.getLibraries();
    }

    @Override
    public void buildIndex() {
        // Each delegate builds its own index; the dependent locators are built last.
        _sourceLocator.buildIndex();
        _outputLocator.buildIndex();
        _addedClassLocator.buildIndex();
        _libraryLocator.buildIndex();
        _jdkLocator.buildIndex();

        _dependentLibraryLocator.buildIndex();
        _dependentPathLocator.buildIndex();
    }

    @Override
    protected void getPackages(String packagePrefix, Collection out) {
        // Results are appended to out in priority order: the project's own source, output and
        // added path first, then dependents, then project libraries and the JDK. Whether a package
        // found by several locators appears once depends on the kind of collection the caller
        // passes.
        _sourceLocator.getPackages(packagePrefix, out);
        _outputLocator.getPackages(packagePrefix, out);
        _addedClassLocator.getPackages(packagePrefix, out);
        
        // --- Dependent
        _dependentPathLocator.getPackages(packagePrefix, out);
        _dependentLibraryLocator.getPackages(packagePrefix, out);

        // ---
        _libraryLocator.getPackages(packagePrefix, out);
        _jdkLocator.getPackages(packagePrefix, out);
    }

    @Override
    protected void getClassesInPackage(String packagePrefix, Collection out) {
        // Uses the same locator order as getPackages.
        _sourceLocator.getClassesInPackage(packagePrefix, out);
        _outputLocator.getClassesInPackage(packagePrefix, out);
        _addedClassLocator.getClassesInPackage(packagePrefix, out);

        // --- Dependent
        _dependentPathLocator.getClassesInPackage(packagePrefix, out);
        _dependentLibraryLocator.getClassesInPackage(packagePrefix, out);

        _libraryLocator.getClassesInPackage(packagePrefix, out);
        _jdkLocator.getClassesInPackage(packagePrefix, out);
    }
    
    @Override
    protected void getAllClasses(Collection out, ClassNameFilter filter) {
        // Passes the filter unchanged to every locator; each one appends its own matches.
        _sourceLocator.getAllClasses(out, filter);
        _outputLocator.getAllClasses(out, filter);
        _addedClassLocator.getAllClasses(out, filter);

        // --- Dependent
        _dependentPathLocator.getAllClasses(out, filter);
        _dependentLibraryLocator.getAllClasses(out, filter);

        _libraryLocator.getAllClasses(out, filter);
        _jdkLocator.getAllClasses(out, filter);
    }
    
    @Override
    protected void getAllPackages(Collection out, PackageNameFilter filter) {
        // Uses the same order and filter passing as getAllClasses.
        _sourceLocator.getAllPackages(out, filter);
        _outputLocator.getAllPackages(out, filter);
        _addedClassLocator.getAllPackages(out, filter);

        // --- Dependent
        _dependentPathLocator.getAllPackages(out, filter);
        _dependentLibraryLocator.getAllPackages(out, filter);

        _libraryLocator.getAllPackages(out, filter);
        _jdkLocator.getAllPackages(out, filter);
    }

    @Override
    public URL getURL(String fqClassName) {
        // The project's own output and source are checked first, because they decide whether a
        // timestamp comparison is needed.
        URL classURL = _outputLocator.getClassURL(fqClassName);
        URL sourceURL = _sourceLocator.getSourceURL(fqClassName);

        if (classURL == null && sourceURL == null) {
            // Lookup order: JDK, added class path, dependents, libraries
            classURL = _jdkLocator.getURL(fqClassName);

            if (classURL == null)
                classURL = _addedClassLocator.getClassURL(fqClassName);

            if (classURL == null)
                classURL = _dependentPathLocator.getURL(fqClassName);

            if (classURL == null)
                classURL = _dependentLibraryLocator.getURL(fqClassName);

            if (classURL == null)
                classURL = _libraryLocator.getURL(fqClassName);

            return classURL;

        } else {
            // Pick most recent version if both classURL and
            // sourceURL are not null
            if (classURL == null)
                return sourceURL;
            else if (sourceURL == null) {
                // N.B. Try to find source from classURL and source path
                sourceURL = getSourceURLfromClassFile(classURL, fqClassName);
                // If the class exists but no source can be found even through the class file's
                // recorded source name, the class URL is returned without any timestamp
                // comparison.
                if (sourceURL == null)  return classURL;
            }
            long classTime = URLFileSystem.lastModified(classURL);

            // Check if source node is opened and use the timestamp on the node
            // to determine if it's been modified
            Node node = NodeFactory.find(sourceURL);
            long sourceTime;
            // An open node's timestamp is used instead of the file's timestamp, so the editor's
            // copy is what gets compared.
            if (node != null && node.isOpen())
                sourceTime = node.getTimestamp();
            else
                sourceTime = URLFileSystem.lastModified(sourceURL);
            // Ties go to the class file. For example, a class at 1000 and a source at 1500 gives
            // the source, while both at 1500 gives the class.
            return classTime >= sourceTime ? classURL : sourceURL;
        }
    }

    public URL getProjectSourceURL(String fqClassName, boolean includeDependencies) {
        URL sourceURL = _sourceLocator.getSourceURL(fqClassName);
        // Source paths from dependent projects are searched only when the caller asks for them and
        // the project's own source path has no match.
        if (sourceURL == null && includeDependencies) {
            sourceURL = _dependentPathLocator.getSourceURL(fqClassName);
        }
        return sourceURL;
    }

    public URL getNonProjectSourceURL(String fqClassName) {
        URL sourceURL;
        // Searches the JDK first, then dependent libraries, then the project's own libraries.
        sourceURL = _jdkLocator.getSourceURL(fqClassName);
        if (sourceURL == null) {
            sourceURL = _dependentLibraryLocator.getSourceURL(fqClassName);
        }
        if (sourceURL == null) {
            sourceURL = _libraryLocator.getSourceURL(fqClassName);
        }
        return sourceURL;
    }

    @Override
    public URL getSourceURL(String fqClassName) {
        // Project and dependent-project sources take precedence over JDK and library sources.
        URL sourceURL = getProjectSourceURL(fqClassName, true);
        if (sourceURL == null) {
            sourceURL = getNonProjectSourceURL(fqClassName);
        }
        return sourceURL;
    }

    @Override
    public URL getClassURL(String fqClassName) {
        // Try the JDK first so we pick a JDK class instead of a class in the project
        URL classURL = _jdkLocator.getClassURL(fqClassName);
        // After the JDK, the order is project output, added path, dependent paths, dependent
        // libraries, then project libraries; the source locator is never consulted for class URLs.
        if (classURL == null) classURL =_outputLocator.getClassURL(fqClassName);
        if (classURL == null) classURL = _addedClassLocator.getClassURL(fqClassName);
        if (classURL == null) classURL = _dependentPathLocator.getClassURL(fqClassName);
        if (classURL == null) classURL = _dependentLibraryLocator.getClassURL(fqClassName);
        if (classURL == null) classURL = _libraryLocator.getClassURL(fqClassName);
        return classURL;
    }

    @Override
    public URL getResourceURL(String resourceName) {
        // Resources are searched in the same order as getClassURL, starting with the JDK.
        URL resourceURL = _jdkLocator.getResourceURL(resourceName);
        if (resourceURL == null)
             resourceURL = _outputLocator.getResourceURL(resourceName);
        if (resourceURL == null) resourceURL = _addedClassLocator.getResourceURL(resourceName);
        if (resourceURL == null) resourceURL = _dependentPathLocator.getResourceURL(resourceName);
        if (resourceURL == null) resourceURL = _dependentLibraryLocator.getResourceURL(resourceName);
        if (resourceURL == null) resourceURL = _libraryLocator.getResourceURL(resourceName);
        return resourceURL;
    }

    /**
     * Maps a class to its source through the source file name recorded in the class file. This
     * covers classes whose source file is named differently from the class, as with inner or
     * secondary top-level classes.
     */
    private URL getSourceURLfromClassFile(URL classURL, String fqClassName) {
        int dot = fqClassName.lastIndexOf('.');
        // Requires a package prefix. A name without a dot, or one that starts with a dot, returns
        // null without reading the class file.
        if (dot > 0) {
            // Try to get the classFile
            ClassFile classFile = ClassFileCache.getClassFile(classURL);
            if (classFile != null) {
                String sourceFileName = classFile.getSourceFilename();
                if (sourceFileName != null) {
                    StringBuffer buf = new StringBuffer();
                    // Keeps the package prefix including its trailing dot. For example, a class
                    // named a.b.Helper that was compiled from Main.java yields the prefix a.b.,
                    // which the next steps turn into a.b.Main.
                    buf.append(fqClassName.substring(0, dot + 1));
                    // The extension is stripped at the last dot. A source name with no dot, or
                    // with only a leading dot, is appended whole.
                    dot = sourceFileName.lastIndexOf('.');
                    if (dot > 0)
                        buf.append(sourceFileName.substring(0, dot));
                    else
                        buf.append(sourceFileName);
                    // Only the project's own source locator is searched for the rebuilt name;
                    // sources from dependent projects and libraries are not consulted.
                    return _sourceLocator.getSourceURL(buf.toString());
                }
            }
        }
        return null;
    }
}
