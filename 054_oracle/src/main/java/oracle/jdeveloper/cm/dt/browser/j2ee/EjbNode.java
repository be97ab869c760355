package oracle.jdeveloper.cm.dt.browser.j2ee;

/**
 * An enterprise bean of an EJB module on an application server; it has no
 * children in the navigator.
 */
public abstract class EjbNode extends ManagedObjectNode {
    protected EjbNode() {
        super();
    }

    public boolean mayHaveChildren() {
        return false;
    }
}
