package oracle.jdevimpl.refactoring.util;

/**
 * Which steps of a refactoring search are timed through IdeProfile: all of
 * them when the <code>ide.profile.refactoring</code> property is true.
 */
public final class ProfileConstants
{
  private ProfileConstants()
  {
  }

  private static final boolean ON = Boolean.getBoolean("ide.profile.refactoring");

  public static final boolean OK_SRCHLURL = ON;
  public static final boolean OK_SRCHSURL = ON;
  public static final boolean OK_FNDUSGL = ON;
  public static final boolean OK_FNDUSGS = ON;
  public static final boolean OK_KWLHITS = ON;
}
