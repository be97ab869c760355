package oracle.jdeveloper.cm.dt.browser.j2ee;

/**
 * An application (J2EEApplication) deployed to an application server; its
 * children are its modules.
 */
public class ApplicationNode extends DeployedObjectNode {
    public ApplicationNode() {
        super();
    }
}
