package oracle.ideimpl;

/**
 * Which of the IDE's own events are profiled, each switched on by a system property
 * (for example -Dide.profile.paint=true).
 */
final class ProfileIDs {
  static final boolean PROFILE_ADDDIRTYREGION = Boolean.getBoolean("ide.profile.adddirtyregion");
  static final boolean PROFILE_PAINT = Boolean.getBoolean("ide.profile.paint");

  private ProfileIDs() {
  }
}
