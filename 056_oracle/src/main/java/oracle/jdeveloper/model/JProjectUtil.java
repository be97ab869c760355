package oracle.jdeveloper.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oracle.ide.Ide;
import oracle.ide.config.GlobalIgnoreList;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFilter;
import oracle.ide.net.URLPath;
import oracle.ide.util.Assert;
import oracle.ide.util.ModelUtil;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.resource.JProjectArb;

/**
 * Utility methods for projects and source root discovery.
 */
public final class JProjectUtil
{
    /**
     * Helper nodes are keyed by helper class name. This key contains '-', so it can never equal a
     * Java class name.
     */
    private static final String JAVA_NODE_KEY = "java-node-key";

    /**
     * Only static members, so no instances.
     */
    private JProjectUtil()
    {
    }

    /**
     * Return the base path for an URL. Typically this is the first
     * source path of a project.
     *
     * @param project a project
     *
     * @return the base path for an URL
     */
    public static URL getProjectBasePath(Project project)
    {
        Assert.check(project != null);
        URLPath srcPath = PathsConfiguration.getInstance(project).getProjectSourcePath();

        URL result = srcPath.getFirstEntry();
        // With no source path entry, the folder holding the project file is used.
        if (result == null)
        {
            result = URLFileSystem.getParent(project.getURL());
        }

        return result;
    }

    /* Changes to the project structure. */
    public static void addLibraries(Project proj, Object[] libraries)
    {
        _updateLibraries(proj, libraries, true/*add*/);
    }
    
    public static void removeLibraries(Project proj, Object[] libraries)
    {
        _updateLibraries(proj, libraries, false/*remove*/);
    }

    public static void setOutputDirectory(final Project project, 
                                          URL outputDirectory) 
    {
        JavaProject.getInstance(project).setOutputDirectory(outputDirectory);
    }

    public static void execturePathChange(Project project, Runnable runnable) 
    {
        project.applyBatchChanges(runnable);
    }

    @SuppressWarnings("deprecation")
    private static void _updateLibraries(final Project project, 
                                         final Object[] libraries, 
                                         final boolean add)
    {
        // Null or empty input changes nothing and starts no batch. Null entries are skipped inside
        // the batch.
        if (libraries != null && libraries.length > 0)
        {
            // All additions or removals run as one batch change of the project.
            project.applyBatchChanges(new Runnable() {
                    public void run()
                    {
                        for (int i = 0; i < libraries.length; i++)
                        {
                            if (libraries[i] != null)
                            {
                                if (add)
                                {
                                    JProjectLibraries.getInstance(project).addLibrary(libraries[i]);
                                }
                                else
                                {
                                    JProjectLibraries.getInstance(project).removeLibrary(libraries[i]);
                                }
                            }
                        }
                    }
                });
        }
    }


    /////////////////
    ///           ///
    ///   SOURCE  ///
    ///   ROOT    ///
    ///   LOGIC   ///
    ///           ///
    ///           ///
    /////////////////

    private static boolean canceled;

    /**
     * Only the entry points reset the flag. The recursion keeps it, so a cancel stops every level.
     */
    private static void resetCancelState()
    {
        canceled = false;
    }


    static void notifyCanceled()
    {
        canceled = true;
    }


    /**
     * Convenience for the add-to-project-wizard that converts
     * an array of User selected source folders (user input)
     * to an array of source roots
     */
    static URL[] getSourceRoots(URL[] urls, SourceRootHelper[] helpers)
    {
        /**
         * Strategy:  For each user input folder:
         * 1. Determine if source roots exist
         * 2. If none exist, default to user-input folder
         * 3. Always ensure that content is included. For ex:
         *    If the user chose a directory A and that directory
         *    has a source root  A/B and B has no source roots of
         *    its own, make sure that A/B is also returned
         */

        resetCancelState();

        List found = new ArrayList();

        for (int i = 0; i < urls.length; ++i)
        {
            // The flag is static and set through notifyCanceled. A cancel makes the whole call
            // return an empty array, not the roots found so far.
            if (canceled) return new URL[0];

            URL url = urls[i];

            final List roots = findSourceRootsFromURL(url, helpers);

            if (roots.size() > 0)
            {
                found.addAll(roots);
            }
            else
            {
                found.add(url);
            }

            /**
             * Roots may be discovered deeper in the tree of the
             * user's input folder. If so, the input folder itself
             * is also included when it directly contains sources.
             *
             * For ex:   User input = c:/home
             * We discover c:/home/some/place
             * we should also include c:/home if it contains sources itself.
             */
            ensureRootContentIsIncluded(url, found, helpers);
        }

        final URL[] urlArray = new URL[found.size()];
        found.toArray(urlArray);

        return urlArray;
    }

    /**
     * If a root was found below the given folder and the folder itself
     * directly contains source files, the folder is added at the front
     * of the found list.
     */
    private static void ensureRootContentIsIncluded(URL rootFolderURL, List found, SourceRootHelper[] helpers)
    {
        // early Check
        if (found.contains(rootFolderURL))
        {
            // This already holds when the input folder itself was used as the fallback root.
            return;
        }

        /**
         * Only continue when one of the found roots lies below rootFolderURL.
         */

        {
            // found also holds roots from earlier input folders, so a root found under this folder
            // for any earlier input counts too.
            boolean shouldAddURL = false;
            final Iterator iter = found.iterator();
            while (iter.hasNext())
            {
                URL u = (URL)iter.next();
                if (URLFileSystem.isBaseURLFor(rootFolderURL, u))
                {
                    shouldAddURL = true;
                    break;
                }
            }

            if (! shouldAddURL)
            {
                return;
            }
        }

        // This occurs only when we discover a recursive root,
        // and we have to fill in the gaps.
        final URLFilter filter = GlobalIgnoreList.getURLFilter();
        // Only direct children are checked, not subfolders. One .java file, or one file with a
        // helper's extension, is enough to add the folder.
        final URL[] children = URLFileSystem.list(rootFolderURL, filter);
        if (children == null)
        {
            return;
        }

        boolean addRoot = false;

        for (int i = 0; i < children.length; ++i)
        {
            if (URLFileSystem.hasSuffix(children[i], ".java"))
            {
                addRoot = true;
                break;
            }

            for (int x = 0; x < helpers.length; ++x)
            {
                if (URLFileSystem.hasSuffix(children[i], helpers[x].getFileExtension()))
                {
                    addRoot = true;
                    break;
                }

                if (addRoot)
                {
                    break;
                }
            }
        }

        if (addRoot)
        {
            // Inserted at the front, so the input folder comes before the deeper roots found under
            // it.
            found.add(0, rootFolderURL);
        }
    }

    /**
     * This does a search on the file system.
     * Given a folder, and a set of helpers,
     * this can search the folder recursively for all
     * source root candidates from that folder.
     */
    static ArrayList getSourceRootsFromFolder(URL folder, SourceRootHelper[] helpers)
    {
        resetCancelState();
        return findSourceRootsFromURL(folder, helpers);
    }

    /**
     * This is the recursive method used for making the source root
     * discovery.  It will scan forward into deeper levels of the
     * file system.
     */
    private static ArrayList findSourceRootsFromURL(URL folder, SourceRootHelper[] helpers)
    {
        final ArrayList results = new ArrayList();

        URLFilter filter = GlobalIgnoreList.getURLFilter();
        URL[] children = URLFileSystem.list(folder, filter);  // returns null for file or missing node
        if (children != null)
        {
            HashMap nodeMap = buildNodeMap(children, helpers);

            /**
             * Step 1: Try java source candidates
             */
            Node[] javaSourceNodes = getNodesForKey(nodeMap, JAVA_NODE_KEY);
            for (int i = 0; i < javaSourceNodes.length; ++i)
            {
                if (canceled) return new ArrayList(0);
                JavaSourceNode javaSourceNode = (JavaSourceNode)javaSourceNodes[i];

                boolean[] errorStatus = new boolean[]{ false };
                // results is still empty here, so the first Java file whose location matches its
                // package decides the root. Later files and all subfolders are not scanned.
                final URL root = determineSourceRoot(javaSourceNode, false/*throw no errors*/, errorStatus);

                if (!errorStatus[0])
                {
                    if (! results.contains(root))
                    {
                        results.add(root);
                        // Return at the first root found
                        return results;
                    }
                }
            }

            /**
             * Step 2: Try candidates of the source root helpers
             */

            for (int i = 0; i < helpers.length; ++i)
            {
                // Step 2 runs only when no Java file gave a usable root, so results is still empty
                // and again the first matching helper node wins.
                if (canceled) return new ArrayList(0);

                String key = helpers[i].getClass().getName();
                Node[] otherNodes = getNodesForKey(nodeMap, key);

                for (int x = 0; x < otherNodes.length; ++x)
                {
                    final Node node = otherNodes[x];

                    boolean[] errorStatus = new boolean[]{ false };
                    final URL root = helpers[i].determineSourceRoot(node, errorStatus);

                    if (!errorStatus[0])
                    {
                        if (! results.contains(root))
                        {
                            results.add(root);
                            // Return at the first root found
                            return results;
                        }
                    }
                }
            }

            /**
             * Step 3: Recurse on every subfolder, because every folder
             * can in itself be a containment folder that is also
             * a source path
             */
            final URL[] directories = getDirectories(children);

            for (int i = 0; i < directories.length; ++i)
            {
                if (canceled) return new ArrayList(0);

                final URL url = directories[i];

                final List list = findSourceRootsFromURL(url, helpers);

                // A single root can lie above the subfolder, when a package path reaches up past
                // it. Once it covers this folder, sibling folders are not searched further.
                if (list.size() == 1)
                {
                    final URL root = (URL)list.get(0);
                    {
                        if (! results.contains(root))
                        {
                            results.add(root);
                        }

                        /**
                         * If the found root is the given folder or one of its
                         * parents, no further subfolders need to be searched.
                         */
                        if (URLFileSystem.isBaseURLFor(root, folder))
                        {
                            return results;
                        }
                    }
                }
                else if (list.size() > 0)
                {
                    final Iterator iter = list.iterator();

                    while (iter.hasNext())
                    {
                        final URL u = (URL)iter.next();

                        if (! results.contains(u))
                        {
                            results.add(u);
                        }
                    }
                }
            }
        }
        else if (URLFileSystem.isDirectoryPath(folder))
        {
            // The listing is null for files and missing nodes. A missing path that still has
            // directory form is taken as a root by itself.
            results.add(folder);
        }

        // A cancel raised during the last recursion throws away the partial results, so callers
        // see an empty list.
        if (canceled) return new ArrayList(0);
        return results;
    }

    /**
     * Gets the source root for a file, or null if none can be determined.
     */
    static URL getSourceRootForFile(URL fileURL,
                                          boolean showErrors,
                                          SourceRootHelper[] helpers)
    {
        URL[] oneFile = new URL[]{ fileURL };

        final HashMap map = buildNodeMap(oneFile, helpers);

        final Node[] javaNodes = getNodesForKey(map, JAVA_NODE_KEY);

        // Holds only for a .java input. The error flag is not checked, so a mismatched file gives
        // its own folder. With showErrors true the user also sees a dialog.
        if (javaNodes.length == 1)
        {
            boolean[] errorStatus = new boolean[]{false};
            URL root = determineSourceRoot((JavaSourceNode)javaNodes[0], showErrors, errorStatus);
            return root;
        }

        for (int i = 0; i < helpers.length; ++i)
        {
            final String key = helpers[i].getClass().getName();
            final Node[] otherNodes = getNodesForKey(map, key);

            for (int x = 0; x < otherNodes.length; ++x)
            {
                final Node node = otherNodes[x];

                boolean[] errorStatus = new boolean[]{false};
                final URL root = helpers[i].determineSourceRoot(node, errorStatus);
                if (!errorStatus[0])
                {
                    return root;
                }
            }
        }

        // Null when no helper could decide a root for the file.
        return null;
    }

    private static Node[] getNodesForKey(HashMap map, String key)
    {
        if (map.containsKey(key))
        {
            final List nodes = (List)map.get(key);
            final Node[] nodeArray = new Node[nodes.size()];
            nodes.toArray(nodeArray);
            return nodeArray;
        }

        // An unknown key gives an empty array, so callers loop without a null check.
        return new Node[0];
    }

    private static HashMap buildNodeMap(URL[] fileList, SourceRootHelper[] helpers)
    {
        // One list per helper plus one for Java files. Helpers of the same class share a key and a
        // list.
        HashMap map = new HashMap(helpers.length + 1);

        for (int i = 0; i < fileList.length; i++)
        {
            URL url = fileList[i];

            // Check if this file matches the suffix for any of our helpers
            if (! URLFileSystem.hasSuffix(url, ".java"))
            {
                // A file that matches several helper extensions is stored once under each of those
                // helpers.
                for (int j = 0; j < helpers.length; j++)
                {
                    // Matches a helper's suffix
                    if (URLFileSystem.hasSuffix(url, helpers[j].getFileExtension()))
                    {
                        try
                        {
                            final Node node = NodeFactory.findOrCreate(helpers[j].getNodeClass(), url);
                            store(node, map, helpers[j].getClass().getName());
                        }
                        catch (Exception e)
                        {
                            // Failed to get a Node. Do nothing for now.
                        }
                    }
                }
            }
            else
            {
                // Assume a JavaSourceNode
                try
                {
                    final Node node = NodeFactory.findOrCreate(url);
                    store(node, map, JAVA_NODE_KEY);
                }
                catch (Exception e)
                {
                    // Failed to get a JavaSourceNode. Do nothing for now.
                }
            }
        }

        return map;
    }

    private static void store(Node node, HashMap map, String key)
    {
        List nodeList;

        if (map.containsKey(key))
        {
            nodeList = (List)map.get(key);
        }
        else
        {
            nodeList = new ArrayList();
            map.put(key, nodeList);
        }

        nodeList.add(node);
    }

    private static URL[] getDirectories(URL[] directoryList)
    {
        List dirs = new ArrayList(Arrays.asList(directoryList));

        Iterator directoryIterator = dirs.iterator();
        while (directoryIterator.hasNext())
        {
            final URL url = (URL)directoryIterator.next();
            if (! URLFileSystem.isDirectory(url))
            {
                directoryIterator.remove();
            }
        }

        URL[] urls = new URL[dirs.size()];
        dirs.toArray(urls);

        return urls;
    }

    /**
     * Determines the source root of a java source node from its package.
     * Sets errorStatus[0] when the file's location does not match its package,
     * and shows an error dialog if showError is true.
     *
     * @return the source root of that file
     */

    static URL determineSourceRoot(JavaSourceNode node, boolean showError, boolean[] errorStatus)
    {
        URL nodeURL = node.getURL();
        URL parentURL = URLFileSystem.getParent(nodeURL);
        String pack = node.getPackage();

        // A file in the default package has no pack, so its own folder is the root and no error is
        // set.
        if (ModelUtil.hasLength(pack))
        {
            pack = pack.replace('.', '/');
            pack = pack.concat("/"); // URL path separator
        }

        URL srcPathURL = parentURL;

        if (ModelUtil.hasLength(pack))
        {
            // Worked example: for a file at /src/a/b/Foo.java declaring package a.b, pack is
            // "a/b/" and the parent is /src/a/b/, so the root becomes /src/. If the folder does
            // not end in the package path, the result equals the parent and is treated as a
            // mismatch.
            srcPathURL = URLFileSystem.getBaseParent(parentURL, pack);

            if (srcPathURL.equals(parentURL))
            {
                errorStatus[0] = true;
                if (showError)
                {
                    String msg = JProjectArb.format(109,
                                                    URLFileSystem.getPlatformPathName(node.getURL()));
                    MessageDialog.error(Ide.getMainWindow(), msg, JProjectArb.getString(108), null);
                }
            }
        }

        return srcPathURL;
    }
}
