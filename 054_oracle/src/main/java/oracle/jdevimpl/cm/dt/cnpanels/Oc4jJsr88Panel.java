/*
 * Supplies the OC4J defaults, labels and URL formats for the deployment connection panel in
 * JSR88Panel. It defaults to localhost, port 23791 and an empty path, and it reports that group
 * deployment is not available.
 */
package oracle.jdevimpl.cm.dt.cnpanels;

import oracle.ide.util.FastStringBuffer;
import oracle.ide.util.ModelUtil;
import oracle.jdeveloper.cm.dt.ConnectionArb;

public class Oc4jJsr88Panel extends JSR88Panel
{
  public Oc4jJsr88Panel() {
    super();
    setHelpID("f1_depappsvrconnect_html");
  }
  @Override
  protected String getDefaultHost() {
    return "localhost";
  }
  @Override
  protected String getDefaultPath() {
    return "";
  }
  @Override
  protected int getDefaultPort() {
    return 23791;
  }
  @Override
  protected String getHintLabel() {
    return ConnectionArb.getString(ConnectionArb.JSR88_HINT_LABEL);
  }
  @Override
  protected String getPortLabel() {
    return ConnectionArb.getString(ConnectionArb.JSR88_PORT_LABEL);
  }
  @Override
  protected String getPathLabel() {
    return ConnectionArb.getString(ConnectionArb.JSR88_PATH_LABEL);
  }
  @Override
  protected boolean isGroupDeploymentAvailable() {
    // Group deployment is reported as unavailable, so this panel only works with single-server
    // connections.
    return false;
  }
  @Override
  protected String getURLforRMI(String host, int port, String path) {
    FastStringBuffer buf = new FastStringBuffer();
    buf.append("ormi://").append(host).append(':').append(Integer.toString(port)).append('/');
    if (ModelUtil.hasLength(path)) {
      buf.append(path);
    }
    return buf.toString();
  }
  @Override
  protected String getDeployerURL(String host, int port, String path) {
    FastStringBuffer buf = new FastStringBuffer();
    // With the default empty path, "localhost" and 23791 give "deployer:oc4j:localhost:23791". A
    // non-empty path is appended after a '/' separator.
    buf.append("deployer:oc4j:").append(host).append(':').append(Integer.toString(port));
    if (ModelUtil.hasLength(path)) {
      buf.append('/').append(path);
    }
    return buf.toString();
  }
}
