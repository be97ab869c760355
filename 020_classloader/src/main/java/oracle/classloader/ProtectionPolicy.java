package oracle.classloader;

import java.security.AllPermission;
import java.security.CodeSource;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.ProtectionDomain;

/**
 * The permissions given to the classes a loader defines.
 */
public class ProtectionPolicy
{
  /**
   * The permissions of the main application: all of them.
   */
  public static final ProtectionPolicy MAIN_PERMISSIONS = new ProtectionPolicy(true);

  private boolean allPermissions;

  private ProtectionPolicy(boolean allPermissions)
  {
    this.allPermissions = allPermissions;
  }

  public ProtectionDomain getProtectionDomain(CodeSource codeSource, ClassLoader loader)
  {
    PermissionCollection permissions = new Permissions();
    if (allPermissions)
      permissions.add(new AllPermission());
    return new ProtectionDomain(codeSource, permissions, loader, null);
  }
}
