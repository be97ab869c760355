package oracle.jdevimpl.deploy.common;

import java.net.URL;

import oracle.ide.model.DataContainer;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.JarUtil;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.jdeveloper.model.J2eeSettings;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.jdevimpl.deploy.CdaPacket;

/**
 * Turns a URL into the entry path it gets inside a CDA packet.
 */
public class ProjectCdaPackets {
    /**
     * Only a Project seeds the resolver, with its source path, run class path and HTML root. For
     * any other container the path stays empty, and every URL falls back to the JAR-entry or
     * raw-path rules.
     */
    public ProjectCdaPackets(DataContainer dataContainer) {
        init();

        // Create a local path from which entry paths can be computed.
        if ((dataContainer instanceof Project) && (dataContainer != null)) {
            Project project = (Project) dataContainer;

            // Configure the local CDA File resolver
            _path.add(PathsConfiguration.getInstance(project).getProjectSourcePath());
            _path.add(PathsConfiguration.getInstance(project).getRunClassPath());
            _path.add(J2eeSettings.getInstance(project).getHtmlRootDirectory());
        } else if ((dataContainer instanceof Workspace) &&
                   (dataContainer != null)) { /* not implemented yet */
        }
    }

    /**
     * Resolution order is: relative to the project path, then the JAR entry, then the URL's own
     * path with the leading slash and any drive prefix removed. For example,
     * "/D:/Windows/turtle.gif" becomes "Windows/turtle.gif". The packet carries the URL only if it
     * exists.
     */
    public CdaPacket createCdaPacket(URL url) {
        // Attempt to resolve the URL against the File path

        String entryPath = _path.toRelativePath(url);
        
        /* Try to get the jar-x entry path */
        if (entryPath == null)
          entryPath = JarUtil.getJarEntry(url);

        // Figure out the path
        if (entryPath == null) {
            // "file:/Net/server/1/Projectx/HTML/foo.gif"
            entryPath = url.getPath();

            // "/Net/server/1/Projectx/HTML/foo.gif"
            if (entryPath.startsWith("/"))
                entryPath = entryPath.substring(1);

            // "D:/Windows/turtle.gif"
            if ((entryPath.length() > 2) &&
                (entryPath.charAt(1) == ':') &&
                (entryPath.charAt(2) == '/')) {
                char ch = entryPath.charAt(0);
                // Only an ASCII letter before ":/" counts as a drive.
                if ((ch >= 'a') && (ch <= 'z') ||
                    (ch >= 'A') && (ch <= 'Z')) {
                    entryPath = entryPath.substring(3);
                }
            }
        }

        // Create the CdaPacket
        return URLFileSystem.exists(url) ?
               new CdaPacket(entryPath, url) :
               new CdaPacket(entryPath, null);
    }

    // convert file URLs to relative paths for display (unqualified names for
    // entry URLs)
    private URLPath _path;

    private void init() {
        _path = new URLPath();
    }

}
