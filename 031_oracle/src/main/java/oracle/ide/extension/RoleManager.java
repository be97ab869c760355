package oracle.ide.extension;

/**
 * Knows the role the user chose.
 */
public abstract class RoleManager
{
  /**
   * The role of a user who chose none: every extension is loaded.
   */
  public static final Role NO_ROLE = new Role("", "", "");

  public abstract Role getActiveRole();
}
