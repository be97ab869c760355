package oracle.jdevimpl.cm.dt;

import java.net.URL;

import oracle.ide.model.Node;
import oracle.ide.model.Recognizer;
import oracle.ide.model.RecognizerException;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.ConnectionNode;
import oracle.jdeveloper.cm.dt.ConnectionsProvider;
import oracle.jdeveloper.cm.dt.browser.ConnectionBrowser;
import oracle.jdeveloper.cm.dt.browser.jdbc.JdbcNodeFactory;

/**
 * Maps connection-manager URLs and .pls file URLs to node classes and nodes.
 */
public final class ConnectionRecognizer extends Recognizer {

    ConnectionRecognizer() {
    }

    /**
     * @see oracle.ide.model.Recognizer#recognize(URL)
     **/
    public Class recognize(URL url) {
        Class cls = null;
        // First, see if this URL is a connection URL.
        if (CmUtil.isCMUrl(url)) {

            // Java classes, resources and sources get no node class here.
            String type = CmUtil.getDbObjectType(url);
            if (!"JAVA CLASS".equals(type)
                && !"JAVA RESOURCE".equals(type)
                && !"JAVA SOURCE".equals(type)) {
                cls = JdbcNodeFactory.getNodeClass(url);
            }
        }
        /* 
         * Now see if this URL denotes a .pls file, which maps to the
         * default node type.
         */
        else if (_isPlsFileURL(url)) {
            cls = Recognizer.getDefaultNodeType();
        }
        return cls;
    }

    /**
     * @see oracle.ide.model.Recognizer#create(URL, Class)
     **/
    @Override
    public Node create(URL url, Class type)
        throws IllegalAccessException, InstantiationException {
        /* Allow recognizer to create the node for a .pls file URL when
         * the requested type is the default node type.
         */
        if (_isPlsFileURL(url) && type == Recognizer.getDefaultNodeType())
            return super.create(url, type);
        
        // Any other non-connection URL, including a .pls URL with a non-default type, gets no
        // node.
        if (!CmUtil.isCMUrl(url)) {
            return null;
        }
        String connName = CmUtil.getConnName(url);

        // ensures connection is active and retrieves its browser, if any
        ConnectionsProvider connections = ConnectionsProvider.getInstance();
        ConnectionNode connNode = connections.getConnectionNode(connName);
        connNode.ensureOpen();
        ConnectionBrowser browser = connNode.getConnectionBrowser();
        // Connections without a browser give null.
        if (browser == null) {
            return null;
        } else {
            return browser.create(url);
        }
    }

    /**
     * @see Recognizer#validate(URL, URL)
     */
    public URL validate(URL newURL, URL oldURL) throws RecognizerException {

        // rejects URL if not a CM connection URL and not a PLS File
        if (!CmUtil.isCMUrl(oldURL) && !_isPlsFileURL(oldURL)) {
            throw new RecognizerException();
        }

        return newURL;
    }

    public boolean canConvert(URL oldURL, URL newURL) {
        /*
        ** Can only convert:
        ** From CmUrl to FileUrl
        **
        ** Return code of false indicates overall failure
        */

        if (oldURL == null || newURL == null) {
            return false;
        }
        /*
        ** Check to see if input is in CmUrl format
        */
        if (!CmUtil.isCMUrl(oldURL)) {
            return false;
        }
        
        // Only file-protocol targets are accepted.
        return _isFileURL(newURL);
    }
    
    private static boolean _isFileURL(URL url) {
      if(url == null)
        return false;
        String  protocol = url.getProtocol();
  
        // The protocol is compared ignoring case, so FILE matches too.
        if(protocol.equalsIgnoreCase("file"))
          return true;
        else
          return false;
  }

  /**
   * Check to see if the given URL specifies a PLS file
   */
  private static boolean _isPlsFileURL(URL url) {
    if (_isFileURL(url)) {
        // The suffix is compared with its leading dot, ignoring case, so pkg.PLS matches.
        String ext = oracle.ide.net.URLFileSystem.getSuffix(url);
        if (ext != null && ext.equalsIgnoreCase(".pls"))
            return true;
    }

    return false;
  }
    
}
