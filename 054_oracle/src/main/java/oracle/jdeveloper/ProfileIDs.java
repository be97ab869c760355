package oracle.jdeveloper;

/**
 * Which of the connection manager's events are profiled, each switched on by
 * a system property (for example -Djdev.profile.doconnect=true).
 */
public final class ProfileIDs
{
  public static final boolean PROFILE_INITCONMGR = Boolean.getBoolean("jdev.profile.initconmgr");
  public static final boolean PROFILE_REGISTERCMOBJECTS =
    Boolean.getBoolean("jdev.profile.registercmobjects");
  public static final boolean PROFILE_MISCMEVENT = Boolean.getBoolean("jdev.profile.miscmevent");
  public static final boolean PROFILE_DOCONNECT = Boolean.getBoolean("jdev.profile.doconnect");
  public static final boolean PROFILE_OPENCONNNODE = Boolean.getBoolean("jdev.profile.openconnnode");

  private ProfileIDs()
  {
  }
}
