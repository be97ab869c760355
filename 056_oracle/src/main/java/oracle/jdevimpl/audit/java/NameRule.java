/*
 * Checks one identifier against either a standard capitalization (all uppercase, leading uppercase
 * or leading lowercase, fixed at construction) or a custom regular expression. setConvention and
 * setPattern fire property-change events. When no pattern is set, the pattern comes from the
 * localizer's bundle under "rule.<name>-pattern.default". verify reports standard-convention
 * violations against this rule, and pattern violations against a separate "<name>-pattern" rule
 * that is built on first use and cached.
 */
package oracle.jdevimpl.audit.java;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.analyzer.AuditContext;
import oracle.jdeveloper.audit.analyzer.Category;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.analyzer.Severity;
import oracle.jdeveloper.audit.analyzer.ViolationReport;
import oracle.jdeveloper.audit.service.Localizer;

/** Rule for analyzing names.
 */
public class NameRule
extends Rule
{
  private void initialize()
  {
    // Every rule starts with the standard convention.
    convention = NameConvention.STANDARD;
  }

  public NameRule(final String name, final Category category, final int capitalization, final Localizer localizer)
  {
    super(name, category, Severity.ADVISORY, localizer);

    initialize();

    this.capitalization = capitalization;
    // The bundle default is compiled here once and cached in defaultPattern, so later fallbacks
    // reuse it.
    pattern = defaultPattern();
  }

  public NameConvention getConvention()
  {
    return convention;
  }
  public void setConvention(final NameConvention newValue)
  {
    NameConvention oldValue = convention;
    // A null value resets to STANDARD, and the event fires even when the value is unchanged.
    convention = newValue != null ? newValue : NameConvention.STANDARD;
    firePropertyChange("type", oldValue, convention);
  }

  public Pattern getPattern()
  {
    if(pattern == null)
      defaultPattern();
    return this.pattern;
  }

  public void setPattern(final Pattern newValue)
  {
    Pattern oldValue = pattern;
    // An event fires only when the pattern text differs. Two patterns with the same source but
    // different flags count as equal. A null pattern falls back to the default.
    if(oldValue == null ? newValue != null :
                          newValue == null || !oldValue.pattern().equals(newValue.pattern()))
    {
      pattern = newValue != null ? newValue : defaultPattern();
      firePropertyChange("pattern", oldValue, pattern);
    }
  }

  // Get the default pattern for the rule.
  private Pattern defaultPattern()
  {
    // Compiled at most once per rule; later calls return the cached Pattern.
    if(defaultPattern != null)
      return defaultPattern;

    String patternString = localizer().getBundle().getString
      ("rule." + name() + "-pattern.default");
    // A null string falls back to ".*", which accepts any name.
    if(patternString == null)
      patternString = ".*";
    try
    {
      defaultPattern = Pattern.compile(patternString);
    }
    catch(PatternSyntaxException exception)
    {
      // On a syntax error the failure is logged and defaultPattern stays null, so null is
      // returned.
      Log.error("exception compiling default pattern {0} for rule {1}: {2}",
        patternString, this, exception);
    }
    return defaultPattern;
  }

  void verify(final AuditContext context, final String name)
  {
    // Null and empty names are skipped, so the charAt calls below always have a first character.
    if(name == null || name.length() == 0)
      return;

    if(convention == NameConvention.STANDARD)
    {
      int index = 0;
      boolean ok = true;
      switch(capitalization)
      {
        // Fails on any lowercase letter, so digits and underscores pass: MAX_SIZE_2 passes, Max
        // fails.
        case UPPERCASED:
          for(int i = index, size = name.length(); i < size; i++)
          {
            if(Character.isLowerCase(name.charAt(i)))
            {
              ok = false;
              break;
            }
          }
          break;
        case CAPITALIZED:
          // Only the first character is checked, e.g. "myClass" fails CAPITALIZED. Any
          // capitalization value outside the three constants leaves ok true.
          ok = Character.isUpperCase(name.charAt(index));
          break;
        case UNCAPITALIZED:
          ok = Character.isLowerCase(name.charAt(index));
          break;
      }
      if(!ok)
      {
        ViolationReport report = context.report(this);
        report.addParameter("name", name);
      }
    }
    else // ALTERNATE
    {
      assert(pattern != null);
      // The matcher is reused across calls and rebuilt only when the pattern object differs by
      // identity.
      if(matcher == null || matcher.pattern() != pattern)
        matcher = pattern.matcher(name);
      else
        matcher.reset(name);
      if(!matcher.matches())
      {
        // Pattern violations go to the derived rule so that the report can carry the pattern text.
        ViolationReport report = context.report(patternVariation());
        report.addParameter("name", name);
        report.addParameter("pattern", getPattern().pattern());
      }
    }
  }

  // Get the "pattern" variation of the rule for reporting violations
  private Rule patternVariation()
  {
    if(patternRule == null)
    {
      // The derived rule copies enabled state, severity and style only when it is created, so
      // later changes to this rule do not reach it.
      patternRule = new Rule(name() + "-pattern", getCategory(),
        getSeverity(), localizer());
      patternRule.context(context());
      patternRule.setEnabled(isEnabled());
      patternRule.setSeverity(getSeverity());
      patternRule.setStyle(getStyle());
    }
    return patternRule;
  }

  /** The naming convention in use by this name type. */
  private NameConvention convention;

  /** Constant for uppercased capital letter names. */
  public static final int UPPERCASED = 0;

  /** Constant for capitalized names. */
  public static final int CAPITALIZED = 1;

  /** Constant for uncapitalized names. */
  public static final int UNCAPITALIZED = 2;

  /**
   * One of UPPERCASED, CAPITALIZED or UNCAPITALIZED, as passed to the constructor.
   */
  private int capitalization;
  private Pattern pattern, defaultPattern;
  private Matcher matcher;
  private Rule patternRule;
}
