/*
 * Supplies the OPMN-specific defaults, labels and URL formats for the deployment connection panel
 * in JSR88Panel. The result depends on isGroupDeploymentConnection(): group mode uses a cluster
 * deployer URL with an empty default path, and single mode uses an OC4J deployer URL with "home"
 * as the instance path.
 */
package oracle.jdevimpl.cm.dt.cnpanels;

import oracle.ide.panels.TraversalException;
import oracle.ide.util.FastStringBuffer;
import oracle.ide.util.ModelUtil;
import oracle.jdeveloper.cm.dt.ConnectionArb;

public class OPMNJsr88Panel extends JSR88Panel
{
  public OPMNJsr88Panel() {
    super();
    setHelpID("f1_depappsvroas1013connect_html");
  }
  @Override
  protected String getDefaultHost() {
    return "localhost";
  }
  @Override
  protected int getDefaultPort() {
    return 6003;
  }
  @Override
  protected String getDefaultPath() {
    // In single mode the default instance path is "home"; in group mode it is "".
    return isGroupDeploymentConnection() ? "" : "home";
  }
  @Override
  protected String getHintLabel() {
    return ConnectionArb.getString(ConnectionArb.OPMN_HINT_LABEL);
  }
  @Override
  protected String getPortLabel() {
    return ConnectionArb.getString(ConnectionArb.OPMN_PORT_LABEL);
  }
  @Override
  protected String getPathLabel() {
    return isGroupDeploymentConnection() ?
      ConnectionArb.getString(ConnectionArb.OPMN_GROUP_LABEL) :
      ConnectionArb.getString(ConnectionArb.OPMN_INSTANCE_LABEL);
  }
  @Override
  protected boolean isGroupDeploymentAvailable() {
    return true;
  }
  @Override
  protected String getDeployerURL(String host, int port, String path) {
    FastStringBuffer buf = new FastStringBuffer();
    if (isGroupDeploymentConnection()) {
      buf.append("deployer:cluster:opmn://");
    } else {
      buf.append("deployer:oc4j:opmn://");
    }
    buf.append(host).append(':').append(Integer.toString(port));
    if (ModelUtil.hasLength(path)) {
      buf.append('/').append(path);
    }
    return buf.toString();
  }
  @Override
  protected String getURLforRMI(String host, int port, String path) {
    FastStringBuffer buf = new FastStringBuffer();
    buf.append("opmn:ormi://").append(host).append(':').append(Integer.toString(port)).append(':').append(path);
    return buf.toString();
  }
  @Override
  protected void validatePath(String path) throws TraversalException {
    // Rejects a null or empty path with the no-instance message.
    if (!ModelUtil.hasLength(path)) {
      throw new TraversalException(ConnectionArb.getString(
        ConnectionArb.OPMN_ERROR_NO_INSTANCE));
    }
  }
}
