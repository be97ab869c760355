package oracle.jdeveloper.audit;

import java.net.URL;

import oracle.ide.Addin;
import oracle.ide.Ide;

/**
 * An addin that provides audit analyzers, models and profiles: on initialization it registers
 * itself with the audit manager, then does its own setup, and its user interface setup when the
 * IDE has one.
 */
public abstract class AbstractAuditAddin extends AuditProvider implements Addin {
    public void initialize() {
        AuditManager.getAuditManager().register(this);
        initializeAlways();
        if (Ide.getIdeArgs() == null || Ide.getIdeArgs().getCreateUI()) {
            initializeUI();
        }
    }

    /**
     * Setup done with or without a user interface, e.g. when auditing from the command line.
     */
    public void initializeAlways() {
    }

    /**
     * Setup of menus, actions and listeners, done only when the IDE has a user interface.
     */
    public void initializeUI() {
    }

    /**
     * The report style sheets this addin installs; null if none.
     */
    public URL[] getStyleSheets() {
        return null;
    }
}
