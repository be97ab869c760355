/*
 * Builds, once per project, a list of every root URL of the project's content sets, and answers
 * which roots and directories cover a given URL. The constructor walks each top-level content set
 * and its nested sets breadth-first, makes one root per URL path entry, and keeps the list sorted
 * by path string so lookups can use binary search. getRoots(URL) finds the roots whose path is a
 * prefix of the URL and whose combined filters admit it. The directory methods group roots by root
 * URL and wrap each group in a DefaultContentSetDirectory that shares this cache's filters,
 * project and workspace.
 */
package oracle.jdevimpl.audit.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import oracle.ide.model.ContentSet;
import oracle.ide.model.ContentSetProvider;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.IntersectedFilters;
import oracle.ide.util.PatternFilters;
import oracle.ide.util.TriStateBoolean;
import oracle.javatools.data.ListStructure;
import oracle.javatools.util.Log;
import oracle.javatools.util.MultiMap;
import oracle.jdeveloper.audit.model.ContentSetCache;
import oracle.jdeveloper.audit.model.ContentSetDirectory;
import oracle.jdeveloper.audit.model.ContentSetRoot;

/**
 * Default {@link oracle.jdeveloper.audit.model.ContentSetCache} implementation
 */
public class DefaultContentSetCache implements ContentSetCache {

    private IntersectedFilters projectFilters;
    private Project project;
    private Workspace workspace;
    /**
     * Sorted by DefaultContentSetRoot.compareTo, which compares path strings only; several roots
     * can share a path when their key or filters differ.
     */
    private List<ContentSetRoot> roots;

    private void initRoots() {
        roots = new ArrayList<ContentSetRoot>();
    }

    private static final Log LOG = new Log("model"); // NOT I18N

    public DefaultContentSetCache(IntersectedFilters projectFilters,
                                  Project project,
                                  Workspace workspace) {
        initRoots();
        this.projectFilters = projectFilters;
        this.project = project;
        this.workspace = workspace;
        // Provider labels and the Java-capable flag are indexed by content set key so each root
        // can be tagged by its top-level key.
        Map<String, String> labels = new HashMap<String, String>();
        Set<String> javaContentSets = new HashSet<String>();
        ContentSetProvider[] contentSetProviders = ProjectContent.getContentSetProviders();
        for (int n = 0; n < contentSetProviders.length; ++n) {
            ContentSetProvider provider = contentSetProviders[n];
            labels.put(provider.getKey(), provider.getLabel());
            if (provider.canContainJavaSources()) {
                javaContentSets.add(provider.getKey());
            }
        }
        ProjectContent content = ProjectContent.getInstance(project);
        ListStructure contents = content.getContentSetList();
        for (Iterator iterator = contents.iterator(); iterator.hasNext(); ) {
            Object keyOrNull = iterator.next();
            // Null entries in the project's content set list are skipped.
            if (keyOrNull == null) continue;
            String key = keyOrNull.toString();
            ContentSet contentSet = content.getContentSet(key);
            // Nested sets are queued breadth-first, and their roots are still tagged with the
            // top-level key, label and Java flag, though each uses its own pattern filters.
            Queue<ContentSet> queue = new LinkedList<ContentSet>();
            queue.add(contentSet);
            while (!queue.isEmpty()) {
                ContentSet set = queue.remove();
                PatternFilters rootFilters = set.getPatternFilters();
                URL[] entries = set.getURLPath().getEntries();
                for (int entryIndex = 0; entryIndex < entries.length; entryIndex++) {
                    URL url = entries[entryIndex];
                    String label = labels.get(key);
                    // With no provider label, the last key segment is bracketed: "a/b/c" gives
                    // "<c>", and a key ending in a slash such as "foo/" gives "<foo>".
                    if (label == null) { // Not I18N
                        int slash = key.lastIndexOf('/');
                        if (slash + 1 < key.length()) {
                            label = '<' + key.substring(slash + 1) + '>'; // NOT I18N
                        } else {
                            label = '<' + key.substring(0, slash) + '>'; // NOT I18N
                        }
                    }
                    ContentSetRoot root = new DefaultContentSetRoot(url,
                                                                    key,
                                                                    label,
                                                                    javaContentSets.contains(key),
                                                                    rootFilters);
                    if (roots.isEmpty()) {
                        roots.add(root);
                    } else {
                        // Sorted insert: a miss inserts at the insertion point, a path match that
                        // differs in key or filters goes beside it, and an equal root is not added
                        // again.
                        int index = Collections.binarySearch(roots, root);
                        if (index < 0) {
                            roots.add(-index-1, root);
                        } else if (!root.equals(roots.get(index))) {
                            roots.add(index, root);
                        }
                    }
                }
                // Children are queued only after this set's own entries, so all roots of one level
                // are added before those of the next.
                int count = set.countContentSets();
                for (int n = 0; n < count; ++n) {
                    queue.add(set.getContentSet(n));
                }
            }
        }
        LOG.trace("created content set cache {0} for {1}", roots, project);
    }

    public Project getProject() {
        return project;
    }

    public IntersectedFilters getProjectFilters() {
        return projectFilters;
    }

    public Collection<ContentSetRoot> getRoots() {
        return roots;
    }

    /**
     * Collects every root that covers the URL, meaning its path is a prefix of the URL string and
     * its filters admit the URL relative to it.
     */
    public Collection<ContentSetRoot> getRoots(URL url) {
        Collection<ContentSetRoot> result = new ArrayList<ContentSetRoot>();
        // URL-only probe that serves just for binarySearch, compareTo and contains.
        ContentSetRoot key = new DefaultContentSetRoot(url);
        int index = Collections.binarySearch(roots, key);
        // Exact path matches at and above the found entry are checked here, and the downward scan
        // then starts below it.
        if (index >= 0) {
            ContentSetRoot root = roots.get(index);
            if (acceptsUrl(root, url)) {
                result.add(root);
            }
            for (int up = index + 1; up < roots.size() && roots.get(up).compareTo(key) == 0; up++) {
                if (acceptsUrl(roots.get(up), url)) {
                    result.add(roots.get(up));
                }
            }
        } else {
            // Converts the negative search result to the insertion point, so the downward scan
            // starts with the greatest root path below the URL.
            index = -index-1;
        }
        // Prefix roots sort before the URL string, so they are found walking down; with roots
        // "file:/a/" and "file:/a/src/" and URL "file:/a/src/X.java", the insertion point is 2 and
        // both roots are tested.
        while (--index >= 0) {
            ContentSetRoot root = roots.get(index);
            if (root.compareTo(key) > 0) {
                break;
            }
            if (root.contains(key) && acceptsUrl(root, url)) {
                result.add(root);
            }
        }
        return result;
    }

    /**
     * Combines the project filters with the root's own pattern filters and tests the URL path
     * relative to the root.
     */
    public boolean acceptsUrl(ContentSetRoot root, URL url) {
        IntersectedFilters filter = projectFilters.intersectWith(root.getFilters());
        String path = URLFileSystem.toRelativeSpec(url, root.getUrl(), true);
        // A null relative spec means the URL does not lie under this root.
        if (path == null) { // check early
            return false;
        }
        // Directories pass unless the filters infer a definite FALSE, so a directory that may hold
        // included files is kept; files must be included outright.
        if (isDirectory(path)) {
            return filter.inferFromFilters(path) != TriStateBoolean.FALSE;
        } else {
            return filter.isIncluded(path);
        }
    }

    private boolean isDirectory(String path) {
        int length = path.length();
        // An empty path means the URL is the root itself, which counts as a directory.
        return length == 0 || path.charAt(length-1) == '/';
    }

    /**
     * One directory per distinct root URL that exists on disk, with an empty relative path and
     * every root sharing that URL.
     */
    public Collection<ContentSetDirectory> getRootContentSetDirectories() {
        Collection<ContentSetDirectory> directories = new ArrayList<ContentSetDirectory>();
        MultiMap<URL, ContentSetRoot> rootsByUrl = new MultiMap();
        for (ContentSetRoot root : getRoots()) {
            URL rootsUrl = root.getUrl();
            // Roots whose URL does not exist are left out of the grouping.
            if (URLFileSystem.exists(rootsUrl)) {
                rootsByUrl.add(rootsUrl, root);
            }
        }
        for (Map.Entry<URL, Collection<ContentSetRoot>> entry : rootsByUrl.entrySet()) {
            URL rootsUrl = entry.getKey();
            Collection<ContentSetRoot>  roots = entry.getValue();
            DefaultContentSetDirectory directory = new DefaultContentSetDirectory(rootsUrl,
                                                                                  "",
                                                                                  roots,
                                                                                  projectFilters,
                                                                                  project,
                                                                                  workspace);
            directories.add(directory);
        }
        LOG.trace("got root content set directories {0}", directories);
        return directories;
    }

    public Collection<ContentSetDirectory> getContentSetDirectories(URL url) {
        Collection<ContentSetDirectory> directories = new ArrayList<ContentSetDirectory>();
        MultiMap<URL, ContentSetRoot> rootsByUrl = new MultiMap();
        // Only roots that cover the URL are grouped, so each directory is made at the given URL
        // with its path relative to that group's root URL.
        for (ContentSetRoot root : getRoots(url)) {
            rootsByUrl.add(root.getUrl(), root);
        }
        for (Map.Entry<URL, Collection<ContentSetRoot>> entry : rootsByUrl.entrySet()) {
            URL rootsUrl = entry.getKey();
            Collection<ContentSetRoot>  roots = entry.getValue();
            String path = URLFileSystem.toRelativeSpec(url, rootsUrl, true);
            // Groups whose root URL the URL cannot be made relative to are skipped.
            if (path == null) continue;
            DefaultContentSetDirectory directory = new DefaultContentSetDirectory(url,
                                                                                  path,
                                                                                  roots,
                                                                                  projectFilters,
                                                                                  project,
                                                                                  workspace);
            directories.add(directory);
        }
        return directories;
    }
}
