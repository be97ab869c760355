package oracle.jdevimpl.audit.java;

import oracle.jdeveloper.audit.service.TypeSafeEnumeration;

/** Callable constants for name-type enumeration values.
 *
 * Standard naming convention vs. alternate (that is, custom) pattern.
 */
public class NameConvention
implements TypeSafeEnumeration
{
  /**
   * These are the only instances, since the constructor is private, so conventions can be compared
   * with ==.
   */
  public static final NameConvention STANDARD = new NameConvention("standard");
  public static final NameConvention ALTERNATE = new NameConvention("alternate");

  private NameConvention(final String name)
  {
    this.name = name;
  }

  public String toString()
  {
    return name;
  }

  /**
   * The match is case-sensitive. An unknown string returns null, and a null argument throws
   * NullPointerException.
   */
  public static NameConvention valueOf(final String string)
  {
    return string.equals(STANDARD.name) ? STANDARD :
             string.equals(ALTERNATE.name) ? ALTERNATE : null;
  }

  private final String name;
}
