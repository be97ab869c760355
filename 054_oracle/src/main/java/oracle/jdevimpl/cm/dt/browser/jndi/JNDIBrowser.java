/*
 * Browses a JNDI connection. openConnectionBrowser looks up the named connection, takes its JNDI
 * Context presentation and exposes a single applications folder built on it as the only child. It
 * then lists the root context to confirm the context can be used. closeConnectionBrowser clears
 * that state, and refresh reopens with the saved parent. Input streams are always empty, output
 * streams always fail and create returns null.
 */
package oracle.jdevimpl.cm.dt.browser.jndi;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

import oracle.ide.model.Node;
import oracle.ide.util.Assert;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.ConnectionWrapper;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.ConnectionBrowsable;
import oracle.jdeveloper.cm.dt.browser.CBBaseFolder;
import oracle.jdeveloper.cm.dt.browser.ConnectionBrowser;
import oracle.jdeveloper.cm.dt.browser.jndi.JndiApplicationsFolder;

public final class JNDIBrowser
  implements ConnectionBrowser {

  private List _childList;
  private ConnectionBrowsable _parentNode;

  private void initFields() {
    _childList = null;
    _parentNode = null;
  }

  /**
   * The folder is added before the context test, so a failed test leaves the child list filled.
   * CMException is rethrown, but any other exception is only printed, leaving the browser in
   * whatever state it reached.
   */
  public void openConnectionBrowser(ConnectionBrowsable parentNode) throws CMException {
    try {
      String connName = parentNode.getConnectionName();
      _parentNode = parentNode;
      _childList = new ArrayList(1);
      ConnectionManager cm = ConnectionManager.getInstance();
      ConnectionWrapper wrapper = cm.getConnection(connName);
      Context c = (Context)wrapper.getPresentation("JNDI");
      _childList.add(getAppRoot(connName, c));
      _testContext(c);
    } catch (CMException cmEx) {
      throw cmEx;
    } catch (Exception ex) {
      Assert.printStackTrace(ex);
    }
  }

  /**
   * Requires a prior successful open, because it clears _childList without a null check.
   */
  public void closeConnectionBrowser() {
    _childList.clear();
    _childList = null;
    _parentNode = null;
  }

  public void refresh() {
    try {
      // The parent is saved first because closeConnectionBrowser nulls it.
      ConnectionBrowsable oldParent = _parentNode;
      closeConnectionBrowser();
      openConnectionBrowser(oldParent);
    } catch (CMException cmEx) {
      Assert.printStackTrace(cmEx);
    }
  }

  public ConnectionDescriptor getConnectionDescriptor() {
    ConnectionDescriptor desc = null;
    String connName = _parentNode.getConnectionName();
    try {
      ConnectionManager cm = ConnectionManager.getInstance();
      desc = cm.getConnectionDescriptor(connName);
    } catch (IOException ioEx) {
      Assert.printStackTrace(ioEx);
    }
    return desc;
  }

  /**
   * Returns null rather than an empty iterator before open or after close.
   */
  public Iterator getChildren() {
    if (_childList != null) {
      return _childList.iterator();
    }
    return null;
  }

  public Collection getChildrenList() {
    return _childList;
  }

  public InputStream getInputStream(URL url) throws IOException {
    return new ByteArrayInputStream(new byte[0]);
  }

  public OutputStream getOutputStream(URL url) throws IOException {
    throw new IOException("Outputstream not supported");
  }

  public Node create(URL url) {
    return null;
  }

  private static CBBaseFolder getAppRoot(String connName, Context ctx) {
    JndiApplicationsFolder folder = new JndiApplicationsFolder(connName, ctx);
    folder.setURL(CmUtil.getFolderURL(connName, null, null, "JSERVER OBJECTS"));
    return folder;
  }

  /**
   * Lists the root and closes the result at once, only to make an unreachable naming service fail
   * here with a CMException.
   */
  private void _testContext(Context c) throws CMException {
    try {
      NamingEnumeration ne = c.list("");
      ne.close();
    } catch (NamingException namEx) {
      throw new CMException(namEx);
    } catch (Exception ex) {
      throw new CMException(ex);
    }
  }

  public JNDIBrowser() {
    initFields();
  }
}
