package oracle.jdevimpl.audit.core;

import oracle.ide.Addin;
import oracle.ide.AddinManager;
import oracle.jdeveloper.audit.AuditManager;

/**
 * The addin extension responsible for installing the default audit manager,
 * registering the converters and initializing the audit addin loadset.
 *
 */
public class AuditExtension
  implements Addin
  {
  /**
   * Creates a new generic audit extension.
   */
  public AuditExtension()
    {
    super();
    }

  /**
   * Installs the default audit manager that provides the default auditor
   * and registrations for converters and models.
   */
  public void initialize()
    {
    // This replaces the current audit manager. Later AuditManager.getAuditManager() calls,
    // including those made during converter registration, return this one.
    AuditManager.setAuditManager(new DefaultAuditManager());
    Converters.register();
    // request on-demand load of addins from this extension:
    AddinManager.getAddinManager().initAddinLoadset("Audit");
    }

  public void shutdown()
    {
    // ignore
    }

  /**
   * Always true.
   */
  public boolean canShutdown()
    {
    // no reason to stay around - so go away
    return true;
    }
  }
