/*
 * Finds or creates the DescriptorNode for one descriptor file in a project. The file's URL is a
 * fixed URL when one was given. Otherwise it is a relative path resolved against the project's
 * HTML root directory or the first entry of its source path. findOrCreateIn gets the node for that
 * URL. It builds a new descriptor when the node's buffer is empty, or asks autoUpdateDescriptor
 * otherwise. It commits and saves whenever that result is non-null, and can add the node to the
 * project and open its editor. Subclasses can change creation, updating and the content set key.
 */
package oracle.jdevimpl.xml;

import java.io.IOException;
import java.net.URL;

import oracle.ide.editor.EditorUtil;
import oracle.ide.model.Dirtyable;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLPath;
import oracle.jdeveloper.deploy.DeployException;
import oracle.jdeveloper.model.J2eeSettings;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.jdeveloper.xml.BindingIO;
import oracle.jdevimpl.deploy.res.DtArb;

public class DescriptorNodeFactory {
    /**
     * Designated constructor.
     */
    private DescriptorNodeFactory(boolean isForWebInf, String relativePath, URL descriptorURL, Class nodeClass) {
        _isForWebInf = isForWebInf;
        _relativePath = relativePath;
        _descriptorURL = descriptorURL;
        _nodeClass = nodeClass;
    }

    public DescriptorNodeFactory(String relativePath, Class nodeClass) {
        this(false, relativePath, null, nodeClass);
    }

    public DescriptorNodeFactory(boolean isForWebInf, String relativePath, Class nodeClass) {
        this(isForWebInf, relativePath, null, nodeClass);
    }

    public DescriptorNodeFactory(URL descriptorURL, Class nodeClass) {
        this(false, null, descriptorURL, nodeClass);
    }

    /**
     * Returns null when no URL can be derived; a DeployException passes through unchanged, and any
     * other exception is wrapped in exactly one DeployException.
     */
    public final DescriptorNode findOrCreateIn(Project project, String descriptorVersion, boolean addToProject, boolean openEditor, boolean useProxy) throws DeployException {
        try {
            URL url = getDescriptorURL(project);
            if (url != null) {
                // If the node class does not yield a DescriptorNode, the cast throws and the error
                // surfaces wrapped in a DeployException.
                DescriptorNode node = (DescriptorNode) NodeFactory.findOrCreate(_nodeClass, url);
                // When the text buffer is empty, it's definitely a new descriptor.
                Object descriptor =
                    (node.hasEmptyTextBuffer() ? newDescriptorImpl(node, descriptorVersion) : autoUpdateDescriptor(node));
                // Save the new descriptor immediately.
                if (descriptor != null) {
                    // With the default autoUpdateDescriptor returning null, an existing non-empty
                    // file is neither committed nor saved here.
                    flushAndSave(node);
                }
                if (addToProject) {
                    // The node goes into the content set named by getContentSetKey, the Java
                    // content set unless overridden.
                    project.add(node, getContentSetKey());
                }
                if (openEditor) {
                    EditorUtil.openExplicitDefaultEditorInFrame(node);
                }
                return node;
            }
        } catch (DeployException e) {
            throw e; // Don't wrap two times.
        } catch (Exception e) {
            throw new DeployException(e);
        }
        // No url => no project, etc.
        return null;
    }

    /**
     * Delegates creation of the requested descriptor version to the node's BindingIO, passing the
     * node's DomIO.
     */
    protected Object newDescriptor(DescriptorNode node, String descriptorVersion) throws IOException {
        BindingIO io = node.getBindingIO();
        return io.create(descriptorVersion, node.getDomIO());
    }

    /**
     * Called from findOrCreateIn() when the text buffer is not empty.
     */
    protected Object autoUpdateDescriptor(DescriptorNode node) throws IOException {
        // Default returns null, which leaves an existing descriptor unchanged and unsaved.
        return null;
    }

    protected String getContentSetKey() {
        return PathsConfiguration.JAVA_CONTENT_SET_KEY;
    }

    private URL getDescriptorURL(Project project) {
        // A fixed URL wins even when the project is null; otherwise the relative path is resolved
        // against the HTML root when _isForWebInf is set, or else against the source directory.
        if (_descriptorURL != null) {
            return _descriptorURL;
        } else if (project != null) {
            URL dirURL =
                (_isForWebInf ? J2eeSettings.getInstance(project).getHtmlRootDirectory() : getSourceDir(project));
            if (dirURL != null) {
                return URLFactory.newURL(dirURL, _relativePath);
            }
        }
        return null;
    }
    
    /**
     * Returns null when the project has no source path, which makes findOrCreateIn return null.
     */
    private static URL getSourceDir(Project project) {
        URLPath sourcePath = PathsConfiguration.getInstance(project).getProjectSourcePath();
        if (sourcePath != null) {
          return sourcePath.getFirstEntry();
        } else {
          return null;
        }
    }

    private Object newDescriptorImpl(DescriptorNode node, String descriptorVersion) throws IOException {
        Object desc = newDescriptor(node, descriptorVersion);
        // Only Dirtyable descriptors are marked dirty; others are returned as they are.
        if (desc instanceof Dirtyable) {
            ((Dirtyable) desc).markDirty(true);
        }
        return desc;
    }

    private void flushAndSave(DescriptorNode node) throws DeployException {
        try {
            // Commit comes before save; an IOException from either becomes a DeployException whose
            // message names the fixed URL or, if there is none, the relative path.
            node.commit();
            node.save();
        } catch (IOException e) {
            throw new DeployException(DtArb.format(DtArb.CANT_WRITE_OUT_MODIFIED_DD, _descriptorURL !=
                                                       null ? _descriptorURL.toExternalForm() :
                                                       _relativePath,
                                                   e.getLocalizedMessage()));
        }
    }

    private final boolean _isForWebInf;
    private final String _relativePath;
    private final URL _descriptorURL;
    private final Class _nodeClass;
}
