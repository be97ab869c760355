/*
 * Holds static boolean flags that decide which storage operations are timed; every flag copies the
 * one switch ON, so they turn on or off together.
 */
package oracle.ide.persistence;

/**
 * Which operations of the storage are timed through IdeProfile: all of them when the
 * <code>ide.profile.persistence</code> property is true.
 */
final class ProfileConstants
{
  private ProfileConstants()
  {
  }

  /**
   * Boolean.getBoolean reads the system property once, at class initialization; only the text
   * true, in any case, turns it on, and later changes go unseen.
   */
  private static final boolean ON = Boolean.getBoolean("ide.profile.persistence");

  static final boolean OK_PCGET = ON;
  static final boolean OK_PCLOAD = ON;
  static final boolean OK_PCSAVE = ON;
  static final boolean OK_PCDELETE = ON;
  static final boolean OK_PCNEW = ON;
  static final boolean OK_PCCLEAN = ON;
  static final boolean OK_PCCLEANUP = ON;
  static final boolean OK_PCFLUSH = ON;
  static final boolean OK_LLREAD = ON;
  static final boolean OK_LLWRITE = ON;
  static final boolean OK_LLFLUSH = ON;
  static final boolean OK_NSGETS = ON;
  static final boolean OK_NSPUTS = ON;
  static final boolean OK_NSPUTB = ON;
  static final boolean OK_NSDEL = ON;
  static final boolean OK_NSDIRTY = ON;
  static final boolean OK_NSFLUSH = ON;
}
