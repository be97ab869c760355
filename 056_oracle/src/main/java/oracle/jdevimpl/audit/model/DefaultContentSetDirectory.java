/*
 * Represents a directory in the audit content tree, seen through one or more content set roots
 * that share a single root URL. The first constructor makes a top-level or arbitrary directory
 * from a relative path and checks that all roots share a URL. The second makes a child from its
 * parent and inherits roots, filters, project and workspace. getChildren lists the file system
 * directory and keeps subdirectories and files that the combined filters admit. Labels are
 * computed on first use and cached.
 */
package oracle.jdevimpl.audit.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;

import oracle.ide.model.Attributes;
import oracle.ide.model.Element;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.IdeIcons;
import oracle.ide.util.ArraySortedSet;
import oracle.ide.util.IntersectedFilters;
import oracle.ide.util.TriStateBoolean;
import oracle.jdeveloper.audit.model.ContentSetDirectory;
import oracle.jdeveloper.audit.model.ContentSetRoot;
import oracle.jdevimpl.audit.util.Strings;

/**
 * Default ContentSetDirectory implementation
 */
public class DefaultContentSetDirectory implements ContentSetDirectory {

    private URL url;
    private String relativePath;
    /**
     * Number of path segments below the root URL, 0 for the root itself.
     */
    private int depth;
    private Collection<ContentSetRoot> roots;
    private IntersectedFilters defaultFilters;
    private Project project;
    private Workspace workspace;
    private String shortLabel;
    /**
     * Both labels are filled on first request and never recomputed afterwards.
     */
    private String longLabel;

    public DefaultContentSetDirectory(URL url,
                           String relativePath,
                           Collection<ContentSetRoot> roots,
                           IntersectedFilters defaultFilters,
                           Project project,
                           Workspace workspace) {
        // Leading and trailing slashes are removed so depth and labels work on the bare path.
        relativePath = Strings.trim(relativePath, '/');
        this.url = url;
        this.relativePath = relativePath;
        this.depth = depth(relativePath);
        this.roots = roots;
        this.defaultFilters = defaultFilters;
        this.project = project;
        this.workspace = workspace;
        // The fields are already set when these checks throw IllegalArgumentException.
        if (roots.isEmpty()) {
            throw new IllegalArgumentException("no roots"); // NOT I18N
        }
        URL rootUrl = null;
        // All roots must have the same URL, because getChildren resolves child paths against the
        // first root alone.
        for (ContentSetRoot root : roots) {
            if (rootUrl == null) {
                rootUrl = root.getUrl();
            } else if (!URLFileSystem.equals(rootUrl, root.getUrl())) {
                throw new IllegalArgumentException("unequal roots: " +
                                                   rootUrl + " != " + root.getUrl()); // NOT I18N
            }
        }
    }

    /**
     * Counts one segment per slash plus one: "a/b/c" gives 3, and the empty path gives 0.
     */
    private int depth(String relativePath) {
        int count = 0;
        if (! relativePath.equals("")) {
            int index = 0;
            while (true) {
                ++count;
                index = relativePath.indexOf('/', index);
                if (index < 0) break;
                ++index;
            }
        }
        return count;
    }

    /**
     * This is a child of parent. Here relativePath is only the child's own name, and it is appended
     * to the parent's relative path. Depth is one more than the parent's, and roots and filters are
     * shared with the parent without further checks.
     */
    public DefaultContentSetDirectory(ContentSetDirectory parent, String relativePath) {
        relativePath = Strings.trim(relativePath, '/');
        this.url = URLFactory.newDirURL(parent.getURL(), relativePath);
        this.relativePath = parent.getRelativePath().equals("") ?
                relativePath : parent.getRelativePath() + "/" + relativePath;
        this.depth = parent.getDepth() + 1;
        this.roots = parent.getRoots();
        this.defaultFilters = parent.getDefaultFilters();
        this.project = parent.getProject();
        this.workspace = parent.getWorkspace();
    }

    public String getRelativePath() {
        return relativePath;
    }

    public int getDepth() {
        return depth;
    }

    public String getName() {
        return URLFileSystem.getName(url);
    }

    public URL getURL() {
        return url;
    }

    public Collection<ContentSetRoot> getRoots() {
        return roots;
    }

    public Collection<String> getContentSetKeys() {
        // Collected into a sorted set, so keys repeated across roots appear once and in order.
        Collection<String> keys = new ArraySortedSet();
        for (ContentSetRoot root : roots) {
            keys.add(root.getKey());
        }
        return keys;
    }

    public boolean canContainJavaSources() {
        for (ContentSetRoot root : roots) {
            if (root.canContainJavaSources()) {
                return true;
            }
        }
        return false;
    }

    public IntersectedFilters getDefaultFilters() {
        return defaultFilters;
    }

    public Project getProject() {
        return project;
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public void setURL(URL url) {
        this.url = url;
    }

    public boolean mayHaveChildren() {
        return true;
    }

    public Iterator<? extends Element> getChildren() {
        // One filter per root, each being the default filters intersected with that root's own
        // patterns.
        Collection<IntersectedFilters> allFilters = new ArrayList(roots.size());
        for (ContentSetRoot root : roots) {
            allFilters.add(defaultFilters.intersectWith(root.getFilters()));
        }
        Collection<Element> elements = new ArrayList<Element>();
        // A null listing, where the URL cannot be listed, yields no children.
        URLFileSystem.FileInfo[] files = URLFileSystem.ls(url);
        if (files != null) {
            for (URLFileSystem.FileInfo file : files) {
                URL child = file.getURL();
                // A null result means the child is not under the root, and it is skipped.
                String childPath = URLFileSystem.toRelativeSpec(child, roots.iterator().next().getUrl(), true);
                if (childPath == null) continue;
                // A child is added by the first filter that admits it and the loop then breaks, so
                // it never appears twice.
                for (IntersectedFilters filter : allFilters) {
                    if (childPath.endsWith("/")) {
                        // A subdirectory is kept unless the filter definitely rules it out, and
                        // becomes a child directory one level deeper.
                        if (filter.inferFromFilters(childPath) != TriStateBoolean.FALSE) {
                            elements.add(new DefaultContentSetDirectory(this,
                                                                        URLFileSystem.getFileName(child)));
                            break;
                        }
                    } else if (filter.isIncluded(childPath)) {
                        try {
                            elements.add(NodeFactory.findOrCreate(child));
                            break;
                        } catch (Exception e) {
                            // ignored, try the next filter
                        }
                    }
                }
            }
        }
        return elements.iterator();
    }

    public Attributes getAttributes() {
        return null;
    }

    public Object getData() {
        return this;
    }

    public String getShortLabel() {
        if (shortLabel == null) {
            // The top-level directory is labelled with its roots' labels joined by ", ", such as
            // "<src>, <res>".
            if (relativePath.equals("")) {
                StringBuilder buffer = new StringBuilder();
                String separator = "";
                for (ContentSetRoot root : roots) {
                    buffer.append(separator);
                    buffer.append(root.getLabel());
                    separator = ", ";
                }
                shortLabel = buffer.toString();
            } else {
                // Java-capable directories show a package-style name, so "com/x/y" becomes
                // "com.x.y".
                shortLabel = canContainJavaSources() ?
                        getRelativePath().replace('/', '.') :
                        getRelativePath();
            }
        }
        return shortLabel;
    }

    public String getLongLabel() {
        if (longLabel == null) {
            String label = getShortLabel();
            // Falls back to the file name and platform path when the short label is empty.
            if ("".equals(label)) {
                label = URLFileSystem.getFileName(url) + " (" + URLFileSystem.getPlatformPathName(url) + ")";
            }
            longLabel = label;
        }
        return longLabel;
    }

    public Icon getIcon() {
        // The icon depends only on whether any root can hold Java sources.
        if (canContainJavaSources()) {
            return IdeIcons.getIcon(28);
        } else {
            return IdeIcons.getIcon(4);
        }
    }

    public String getToolTipText() {
        return URLFileSystem.getPlatformPathName(url);
    }

    @Override
    public String toString() {
        return "directory [" + relativePath + ", " + url + ", " + roots + "]"; // NOT I18N
    }
}
