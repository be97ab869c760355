package oracle.jdevimpl.audit.log;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.event.ChangeListener;

import oracle.ide.net.URLFileSystem;
import oracle.javatools.util.ChangeSupport;
import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.model.ContentSetDirectory;
import oracle.jdeveloper.audit.model.FileModelAdapter;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdevimpl.audit.util.Cache;

/**
 * User interface filter selecting {@link ModelAdapter}s by package and file
 * name.
 * <p>
 * Each filter text is a list of patterns delimited by commas, semicolons,
 * colons or spaces. A pattern may begin with an exclamation point (!) to
 * exclude matching names. In a pattern, an asterisk (*) matches an arbitrary
 * number of characters, a question mark (?) matches exactly one character, and
 * a period (.) matches a path delimiter (/). Other characters are used as
 * given.
 * <p>
 * The patterns are applied in order: an including pattern may include a name
 * not yet included, an excluding pattern may exclude a name currently
 * included. A name starts out included if the first pattern excludes, and
 * excluded otherwise. An empty filter accepts every name.
 * 
 * @see oracle.jdeveloper.audit.model.ModelAdapter
 */
public class NameFilter
{
  // **********************   P A C K A G E   F I L T E R   **********************   

  /**
   * Package filter patterns.
   */
  private List packagePatterns;

  /**
   * Package filter matchers.
   */
  private List packageMatchers;

  /**
   * List of package filter conditions: <code>Boolean.TRUE</code> if matching
   * names should be included, <code>Boolean.FALSE</code> if matching names
   * should be excluded.
   */
  private List packageIncludes;

  /**
   * Persistent key for package filter.
   */
  private String packageKey;

  // **********************   F I L E   F I L T E R   **********************   

  /**
   * File filter patterns.
   */
  private List filePatterns;

  /**
   * File filter matchers.
   */
  private List fileMatchers;

  /**
   * List of file filter conditions: <code>Boolean.TRUE</code> if matching file
   * names should be included, <code>Boolean.FALSE</code> if matching file names
   * should be excluded.
   */
  private List fileIncludes;

  /**
   * Persistent key for file filter.
   */
  private String fileKey;

  // **********************   C H A N G E   S U P P O R T   **********************   

  /**
   * <code>ChangeSupport</code> firing change events to
   * <code>ChangeListener</code>s.
   */
  private ChangeSupport support;

  // **********************   I N I T I A L I Z E   **********************   

  /**
   * Initializes this <code>NameFilter</code>.
   */
  @SuppressWarnings("unchecked")
  private void initialize()
  {
    packagePatterns    = new ArrayList();
    packageMatchers    = new ArrayList();
    packageIncludes    = new ArrayList();
    filePatterns       = new ArrayList();
    fileMatchers       = new ArrayList();
    fileIncludes       = new ArrayList();
    support            = new ChangeSupport(this);
  }

  // **********************   E R R O R   L O G G I N G   **********************   

  /**
   * Diagnostic log.
   */
  private static final Log LOG = new Log("filter");

  // **********************   C O N S T R U C T O R S   **********************   

  /**
   * Constructs a <code>NameFilter</code> with the filters read from the cache.
   * 
   * @param cacheKey           prefix of the cache keys of the filters
   */
  public NameFilter(String cacheKey)
  {
    super();

    initialize();

    // Read the cache

    packageKey = cacheKey + ".package";

    String prefix = (String)Cache.get(packageKey);

    // A missing or empty cached text leaves the package filter empty. setPackageText also fires an
    // event, but no listener can be registered yet inside the constructor.
    if ((prefix != null) && ! prefix.equals(""))
      setPackageText(prefix);

    fileKey = cacheKey + ".file";

    String  filter = (String)Cache.get(fileKey);

    if ((filter != null) && ! filter.equals(""))
      setFileText(filter);
  }

  // **********************   P R O P E R T I E S   **********************   

  /**
   * Sets both the package and the file filter, firing one change event.
   * 
   * @param packageFilter      delimited String of package filter conditions
   * @param nameFilter         delimited String of file filter conditions
   */
  public void setText(String packageFilter, String nameFilter)
  {
    LOG.trace("setting package and file filter text to \"{0}\" and \"{1}\"",
      packageFilter, nameFilter);

    // Both arguments must be non-null: a null text fails the equality test and then throws
    // NullPointerException on trim. The test compares against the normalized text getText builds,
    // so "a;b" against the stored "a,b" still counts as a change and fires an event.
    if (getPackageText().equals(packageFilter) && getFileText().equals(nameFilter))
      return;

    // Both filters are replaced before the single event, so listeners never see one updated
    // without the other.
    setText(packageFilter, packagePatterns, packageMatchers, packageIncludes, packageKey);
    setText(nameFilter, filePatterns, fileMatchers, fileIncludes, fileKey);

    support.fireStateChanged();
  }

  /**
   * Sets the package filter dynamically.
   * 
   * @param filter             delimited String of filter conditions
   */
  public void setPackageText(String filter)
  {
    LOG.trace("setting package filter text to {0}", filter);

    if (getPackageText().equals(filter))
      return;

    setText(filter, packagePatterns, packageMatchers, packageIncludes, packageKey);

    support.fireStateChanged();
  }

  /**
   * Gets the package filter of this <code>NameFilter</code>.
   * 
   * @return                   comma-delimited String of the package filter
   *                           conditions, or empty String if no filter was set
   * @see #setPackageText
   */
  public String getPackageText()
  {
    return getText(packagePatterns, packageIncludes);
  }

  /**
   * Sets the file filter dynamically.
   * 
   * @param filter             delimited String of filter conditions
   */
  public void setFileText(String filter)
  {
    LOG.trace("setting name filter text to {0}", filter);

    if (getFileText().equals(filter))
      return;

    setText(filter, filePatterns, fileMatchers, fileIncludes, fileKey);

    // Fire changed event

    support.fireStateChanged();
  }

  /**
   * Gets the file filter of this <code>NameFilter</code>.
   * 
   * @return                   comma-delimited String of the file filter
   *                           conditions, or empty String if no filter was set
   * @see #setFileText
   */
  public String getFileText()
  {
    return getText(filePatterns, fileIncludes);
  }

  /**
   * Builds the comma-delimited filter text from patterns and their
   * conditions.
   * 
   * @param patterns           List of String patterns
   * @param includes           List of Boolean conditions of the patterns
   * @return                   filter text, or empty String if no patterns
   */
  private String getText(List patterns, List includes)
  {
    // Example: patterns "src*" and "test*" with conditions TRUE and FALSE give "src*,!test*".
    StringBuffer  buffer = new StringBuffer();

    for (int i = 0; i < patterns.size(); i++)
    {
      if (i > 0)
        buffer.append(",");

      if (includes.get(i) == Boolean.FALSE)
        buffer.append("!");

      buffer.append(patterns.get(i));
    }

    return buffer.toString();
  }

  /**
   * Replaces a filter by the conditions in <code>filter</code> and stores the
   * filter text in the cache under <code>key</code>.
   * 
   * @param filter             delimited String of filter conditions
   */
  private void setText(String filter, List patterns, List matchers, List includes, String key)
  {
    // Clear the prior filter

    patterns.clear();
    matchers.clear();
    includes.clear();

    // If the specified filter is non-empty, tokenize it

    filter = filter.trim();

    // After trimming, a blank filter leaves all three lists empty, which isVisible treats as
    // accepting every name.
    if (filter.length() > 0)
    {
      // Commas, semicolons, colons and spaces all split patterns, and runs of delimiters produce
      // no empty tokens.
      StringTokenizer tokenizer = new StringTokenizer(filter, ",;: ");

      while (tokenizer.hasMoreTokens())
        add(tokenizer.nextToken(), includes, patterns, matchers);
    }

    // The cache stores the trimmed text as entered, not the normalized form getText returns.
    Cache.put(key, filter);
  }

  /**
   * Adds a filter <code>pattern</code> to the end of a filter.
   * 
   * @param pattern            String pattern, optionally prefixed by "!"
   * @throws NullPointerException thrown if <code>pattern</code> is
   *                              <code>null</code>
   */
  private void add(String pattern, List includes, List patterns, List matchers)
  {
    pattern = pattern.trim();

    if (pattern.length() == 0)
      return;

    boolean exclude = (pattern.charAt(0) == '!');

    // A lone "!" still adds an excluding pattern with empty text, which matches only an empty
    // name.
    if (exclude)
      pattern = pattern.substring(1);

    includes.add(Boolean.valueOf(! exclude));
    patterns.add(pattern);
    // The null placeholder keeps the three lists index-aligned; isVisible compiles the matcher on
    // first use and stores it at the same index.
    matchers.add(null);
  }

  // **********************   C H A N G E   L I S T E N E R   **********************   

  /**
   * Adds <code>listener</code> to this <code>NameFilter</code>'s
   * <code>ChangeListener</code>s.
   * 
   * @param listener <code>ChangeListener</code> to add
   */
  public void addChangeListener(ChangeListener listener)
  {
    support.addChangeListener(listener);
  }

  /**
   * Removes <code>listener</code> from this <code>NameFilter</code>'s
   * <code>ChangeListener</code>s.
   * 
   * @param listener                   <code>ChangeListener</code> to remove
   */
  public void removeChangeListener(ChangeListener listener)
  {
    support.removeChangeListener(listener);
  }

  // **********************   V I S I B I L I T Y   **********************   

  /**
   * Determines whether <code>adapter</code> is visible according to this
   * <code>NameFilter</code>.
   * 
   * @param adapter <code>ModelAdapter</code> to evaluate
   * @return                   <code>true</code> if the package and, for file
   *                           adapters, the file name of <code>adapter</code>
   *                           are visible according to this
   *                           <code>NameFilter</code>
   */
  public boolean isVisible(ModelAdapter adapter)
  {
    // Check if the package containing adapter is visible

    ContentSetDirectory directory = adapter.getDirectory();

    LOG.trace("filtering {0}, package {1}", adapter, directory);

    // Adapters without a directory skip the package test, so only the file filter can hide them.
    if (directory != null)
    {
      String  packageName = directory.getRelativePath();
      boolean visible     = isVisiblePackage(packageName);

      LOG.trace("package name {1} visible {0}", visible, packageName);

      if (! visible)
        return false;
    }

    // Check if the file is visible

    if (adapter instanceof FileModelAdapter)
    {
      String  name    = URLFileSystem.getName(adapter.getURL());
      boolean visible = isVisibleFile(name);

      LOG.trace("name {1} visible {0}", visible, name);

      return visible;
    }

    // Adapters that are not file adapters are visible once their package passes.
    return true;
  }

  protected boolean isVisiblePackage(String packageName)
  {
    return isVisible(packageName, packagePatterns, packageIncludes, packageMatchers);
  }

  protected boolean isVisibleFile(String name)
  {
    return isVisible(name, filePatterns, fileIncludes, fileMatchers);
  }

  protected boolean isVisible(String name, List patterns, List includes, List matchers)
  {
    int   count = patterns.size();

    // If no patterns exist, any name is visible

    if (count == 0)
      return true;

    // The name starts out included if the first pattern excludes. Each
    // pattern in turn may include a name not yet included or exclude a name
    // currently included.

    boolean included = (includes.get(0) != Boolean.TRUE);

    for (int i = 0; i < count; i++)
    {
      // Get the matcher, compiling it from the pattern on first use

      Matcher matcher = (Matcher)matchers.get(i);

      // Example: "oracle.*Test?" becomes "oracle/.*Test.", which matches "oracle/ide/MyTest1".
      // Other characters are quoted, so characters such as + or [ match literally.
      if (matcher == null)
      {
        StringBuffer  buffer = new StringBuffer();
        String        regex  = (String)patterns.get(i);

        for (int j = 0; j < regex.length(); j++)
        {
          char  c = regex.charAt(j);

          if (c == '.')
            buffer.append("/");
          else if (c == '*')
            buffer.append(".*");
          else if (c == '?')
            buffer.append('.');
          else
            buffer.append(Pattern.quote(String.valueOf(c)));
        }

        Pattern pattern = Pattern.compile(buffer.toString());

        matcher = pattern.matcher(name);
        // The matcher is kept and reused with reset(name), so each pattern is compiled once per
        // filter text; setText discards the matchers together with the patterns.
        matchers.set(i, matcher);
      }
      else
        matcher.reset(name);

      // If the filter accepts ...

      if (includes.get(i) == Boolean.TRUE)
      {
        // matches() requires the whole name to match, not a prefix. Example with
        // "oracle*,!oracle.test*": the name starts excluded, "oracle/ide" is included by the first
        // pattern, and "oracle/test/x" is included and then excluded by the second.
        if (! included)
          included = matcher.matches();
      }
      else
      {
        // If the filter rejects ...

        if (included)
          included = ! matcher.matches();
      }
    }

    return included;
  }

  // **********************   O B J E C T   O V E R R I D E   **********************   

  /**
   * Returns a String representation of this <code>NameFilter</code> for
   * diagnostic logging.
   */
  public String toString()
  {
    return getPackageText() + " + " + getFileText();
  }

}
