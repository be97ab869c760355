/*
 * Keeps an audit profile: which analyzers run and how their rules, metrics and categories differ
 * from the defaults, stored as setters keyed by analyzer class and bean name. Analyzer and bean
 * instances are built lazily by createInstances, which first calls load to read setters from the
 * profile's URL, then creates one analyzer per class listed by the audit providers and replays the
 * setters onto name-sorted bean lists. deduceSetters goes the other way, comparing current beans
 * with fresh analyzers to recompute setters, and save writes a format string, name, key and
 * setters through XMLEncoder. introspectVisitorMethods builds, once per profile, maps from
 * construct type to analyzer enter and exit methods. NameScanner reads only the name and key of a
 * saved profile with a SAX parser.
 */
package oracle.jdeveloper.audit.service;

import java.beans.Encoder;
import java.beans.ExceptionListener;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.event.ChangeListener;

import oracle.ide.net.URLFileSystem;
import oracle.javatools.util.ChangeSupport;
import oracle.javatools.util.Log;
import oracle.javatools.util.WeakCache;
import oracle.jdeveloper.audit.AuditManager;
import oracle.jdeveloper.audit.AuditProvider;
import oracle.jdeveloper.audit.analyzer.Analyzer;
import oracle.jdeveloper.audit.analyzer.Attribute;
import oracle.jdeveloper.audit.analyzer.AuditContext;
import oracle.jdeveloper.audit.analyzer.Category;
import oracle.jdeveloper.audit.analyzer.Metric;
import oracle.jdeveloper.audit.analyzer.Profileable;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.bean.DynamicBeanIntrospector;
import oracle.jdeveloper.audit.bean.PropertyAdapter;
import oracle.jdeveloper.audit.bean.StaticPropertyAdapter;
import oracle.xml.parser.v2.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Implementation of {@link Profile}.
 *
 * @see #save
 * @see PersistenceDelegate
 */
public class DefaultProfile extends Profile {

  // ----------------------------------------------------------------------
  // IMPLEMENTATION NOTE
  // ----------------------------------------------------------------------

  // Analyzer, rule and metric instances are created on demand.  Settings
  // that differ from the defaults are kept as "setters", a map of analyzer
  // Class to a map of bean name to a list of Setter.  The setters are
  // applied to freshly created beans, and they are what gets saved.

  // ----------------------------------------------------------------------
  // STATIC FINALS
  // ----------------------------------------------------------------------

  /**
   * Prefix of first string in profile, identifying it as being in the current
   * format.
   */
  public static final String FORMAT_PREFIX = "Audit Profile ";

  /**
   * Version of first string in profile, identifying it as being in the
   * current format.
   */
  public static final String FORMAT_VERSION = "10.1.3-1";

  /**
   * First string in profile, identifying it as being in the current format.
   */
  public static final String FORMAT = FORMAT_PREFIX + FORMAT_VERSION;

  // ----------------------------------------------------------------------
  // INSTANCE FIELDS
  // ----------------------------------------------------------------------

  private String name;
  /**
   * Location the profile loads from and was last saved to; stays null for profiles built from
   * analyzer instances, and load throws IllegalStateException when it is null and no setters are
   * present.
   */
  private URL url;
  /**
   * A non-null key marks a predefined profile (see isDefault); it comes from a constructor, from
   * the saved file, or from inferKeyFromURL for files in the older format.
   */
  private String key;

  /**
   * When true, save calls deduceSetters so the written setters reflect the current bean values;
   * clear and createCopyAndRevert reset it.
   */
  private boolean modified;

  // Map of Class to Map of String to List of Setter.
  private Map setters;

  /**
   * Built once by introspectVisitorMethods: maps the second parameter type of each enter method to
   * a flat list alternating analyzer Class and Method, e.g. an analyzer A with enter(AuditContext,
   * X) contributes X -> [A, enter].
   */
  private Map enterMethodsByConstruct;
  /**
   * Same shape as enterMethodsByConstruct, filled from the exit methods.
   */
  private Map exitMethodsByConstruct;

  // Map of Class to Analyzer.
  private Map analyzers;

  // Map of Class to List of Rule, Metric and Category, sorted by name.
  private Map beans;

  // Map of Profileable to List of clones.
  private Map clonedBeans;

  // ----------------------------------------------------------------------
  // STATIC FIELDS
  // ----------------------------------------------------------------------

  private static final Set badClasses = new HashSet();

  // Map of analyzer Class to List of its "enter" and "exit" Methods.
  private static WeakCache methodsByAnalyzer = new WeakCache();

  /**
   * LOG traces lifecycle steps; LOG_DETAIL traces whole setter maps, which can be large.
   */
  private static final Log LOG = new Log("profile", "profile-detail");
  private static final Log LOG_DETAIL = new Log("profile-detail");

  /**
   * With the system property audit.noanalyzers set, createInstances loads setters but creates no
   * analyzers, so every profile has empty analyzer and bean maps.
   */
  private static final boolean NO_ANALYZERS =
    Boolean.getBoolean("audit.noanalyzers");

  // ----------------------------------------------------------------------
  // INNER CLASS INSTANCE FIELDS
  // ----------------------------------------------------------------------

  private ChangeSupport support;

  // ----------------------------------------------------------------------
  // INNER CLASS STATIC FINALS
  // ----------------------------------------------------------------------

  private static final Comparator BEAN_COMPARATOR =
    new Comparator() {
      // Orders beans by name; the bean lists are sorted with it so getBean can binary-search and
      // the setter joins can walk them in step.
      public int compare(final Object o1, final Object o2) {
        return
          ((Profileable)o1).name().compareTo(((Profileable)o2).name());
      }
    };

  /**
   * Accepts either a String or a Profileable on each side, so a bare name can serve as the search
   * key in getBean and be compared against a bean in createInstances.
   */
  private static final Comparator BEAN_STRING_COMPARATOR =
    new Comparator() {
      public int compare(final Object o1, final Object o2) {
        final String s1 =
          o1 instanceof String ? (String)o1 : ((Profileable)o1).name();
        final String s2 =
          o2 instanceof String ? (String)o2 : ((Profileable)o2).name();
        return s1.compareTo(s2);
      }
    };

  // ----------------------------------------------------------------------
  // CONSTRUCTORS
  // ----------------------------------------------------------------------

  private void init() {
    // Listeners registered here are notified after each successful save.
    support = new ChangeSupport(this);
  }

  /**
   * Constructs a profile, facade to built-in profile given.
   * @param name Name of profile, as found in persistence layer.
   * @param url URL of built-in profile.
   */
  public DefaultProfile(final String name, final URL url) {
    // Built-in profile: analyzers and setters start null, so the first call needing instances goes
    // through createInstances and load, which reads this URL.
    init();

    assert name != null;
    assert url  != null;
    assert URLFileSystem.exists(url) :url;

    this.url  = url;
    this.name = name;

    assert URLFileSystem.exists(url) :url;
  }

  /**
   * Constructs a profile, facade to predefined profile given.
   * @param key Key.
   * @param name Name of profile, as found in persistence layer.
   * @param url URL of built-in profile.
   */
  public DefaultProfile(final String key, final String name, final URL url) {
    // The key marks this built-in profile as predefined (isDefault returns true).
    this(name, url);

    assert key != null;
    this.key = key;
  }

  /**
   * Constructs a new profile including the analyzers and default
   * enablement state given.
   * @param name Name of profile, as found in persistence layer.
   * @param analyzers Array of analyzers, in their default enablement state.
   */
  public DefaultProfile(
    final String name, final Analyzer[] analyzers) {
    // Analyzer maps are filled directly, so createInstances later finds analyzers present and
    // never loads from a URL; setters stay null until deduceSetters runs.
    init();

    this.name      = name;

    // Rejects a null or empty array before any map is created.
    if (analyzers == null || analyzers.length == 0)
      throw new IllegalArgumentException("no analyzers");

    this.analyzers    = new LinkedHashMap();
    beans             = new LinkedHashMap();
    clonedBeans       = new HashMap();

    // Analyzers go in array order, and the LinkedHashMap keeps that order for analyzers() and
    // beans().
    for (int a = 0; a < analyzers.length; ++a)
      this.addAnalyzer(analyzers[a]);
  }

  /**
   * Constructs a new profile including the analyzer given.
   * @param name Name of profile, as found in persistence layer.
   * @param analyzer Analyzer, in the default enablement state.
   */
  public DefaultProfile(final String name, final Analyzer analyzer) {
    init();

    this.name      = name;

    analyzers    = new LinkedHashMap();
    beans        = new LinkedHashMap();
    clonedBeans  = new HashMap();

    this.addAnalyzer(analyzer);
  }

  /**
   * Constructs a new profile with all rules and attributes enabled.
   * @param name Name of profile, as found in persistence layer.
   */
  public DefaultProfile(final String name) {
    // Setters are set to an empty map first so that load, reached through createInstances, returns
    // at once instead of needing a URL, which is null here and would raise IllegalStateException.
    init();

    this.name   = name;
    setters     = new LinkedHashMap();

    // Creates every analyzer the providers list; with no setters, each bean keeps its defaults.
    createInstances();

    // Enable every rule and attribute.
    for (final Iterator i = beans(); i.hasNext();) {
      final Object bean = i.next();

      if (bean instanceof Rule)
        ((Rule)bean).setEnabled(true);
      else if (bean instanceof Attribute)
        ((Attribute)bean).setEnabled(true);
    }

    // Records the enabled flags as setters wherever they differ from a fresh analyzer's defaults,
    // so they are what save writes.
    deduceSetters();
  }

  /**
   * Used by createCopyAndRevert to take over another profile's live instances; the maps are
   * shared, not copied.
   */
  private DefaultProfile(
    final String    key,
    final String    name,
    final Map       analyzers,
    final Map       beans,
    final Map       clonedBeans,
    final Map       setters) {
    init();

    this.key         = key;
    this.name        = name;
    this.setters     = setters;
    this.analyzers   = analyzers;
    this.beans       = beans;
    this.clonedBeans = clonedBeans;

    // Null setters means the source profile was modified, so the setters are recomputed from the
    // shared beans; deduceSetters' own createInstances call returns at once since analyzers is
    // already set.
    if (setters == null)
      deduceSetters();
  }

  // ----------------------------------------------------------------------
  // Profile CLASS METHODS
  // ----------------------------------------------------------------------

  /** {@inheritDoc} */
  public Profile createCopyAndRevert(final String key, final String name) {
    // Ensures the maps handed to the copy are non-null.
    createInstances();

    // The copy takes the current, possibly edited, instances; setters are passed only when
    // unmodified, because then they still describe those beans, otherwise null makes the copy
    // deduce them.
    final DefaultProfile profile =
      new DefaultProfile(
        key,
        name,
        analyzers,
        beans,
        clonedBeans,
        modified ? null : setters);

    modified = false;
    
    // clear drops this profile's instances but keeps its setters, so the next access builds fresh
    // analyzers and replays the previous setters, reverting the edits now owned by the copy.
    clear();

    return profile;
  }

  /** {@inheritDoc} */
  public void addChangeListener(final ChangeListener listener) {
    support.addChangeListener(listener);
  }

  /** {@inheritDoc} */
  public void removeChangeListener(final ChangeListener listener) {
    support.removeChangeListener(listener);
  }

  /** {@inheritDoc} */
  public String getName() {
    return name;
  }

  /** {@inheritDoc} */
  public boolean isModified() {
    return this.modified;
  }

  /** {@inheritDoc} */
  public boolean isDefault() {
    // Any non-null key, whether passed in, loaded, or inferred from the URL, makes the profile a
    // default one.
    return this.key != null;
  }
  
  /** {@inheritDoc} */
  public String getKey() {
    return key;
  }
    
  /** {@inheritDoc} */
  public void setModified(final boolean modified) {
    this.modified = modified;
  }

  /** {@inheritDoc} */
  public URL getURL() {
    return url;
  }

  /** {@inheritDoc} */
  public Analyzer getAnalyzer(final Class analyzerClass) {
    createInstances();

    // Lookup is by exact runtime class; a subclass of a registered analyzer is not found.
    return (Analyzer)analyzers.get(analyzerClass);
  }

  /** {@inheritDoc} */
  public Profileable getBean(
    final Class  analyzerClass,
    final String name) {

    createInstances();

    // A null list means no analyzer of that class is in this profile.
    final List list = (List)beans.get(analyzerClass);

    if (list == null)
      return null;

    // The list holds rules, metrics and categories sorted by BEAN_STRING_COMPARATOR's order, so a
    // category can be found by name as well; a negative index means no bean has that name.
    final int index =
      Collections.binarySearch(list, name, BEAN_STRING_COMPARATOR);

    return index >= 0 ? (Profileable)list.get(index) : null;
  }

  // ----------------------------------------------------------------------
  // AuditProfile CLASS METHODS
  // ----------------------------------------------------------------------

  /** {@inheritDoc} */
  public Iterator analyzers() {
    createInstances();

    // Order is constructor order, or provider order for profiles built by createInstances.
    return analyzers.values().iterator();
  }

  /** {@inheritDoc} */
  public Iterator beans() {
    createInstances();

    // Flattens the per-analyzer lists into one iteration of rules, metrics and categories.
    return new BeansIterator(beans.values().iterator());
  }

  /** {@inheritDoc} */
  public void clear() {
    // Only the instance maps are dropped; setters, name, key, url and the enter/exit method maps
    // stay, so the next access rebuilds instances from the retained setters.
    analyzers  = null;
    beans      = null;
    clonedBeans = null;

    modified = false;
  }

  /** {@inheritDoc} */
  public List getEnterMethods(final Class type) {
    // Returns null for a construct type that no analyzer has an enter method for; lookup is by
    // exact Class, not supertypes.
    introspectVisitorMethods();

    return (List)enterMethodsByConstruct.get(type);
  }

  /** {@inheritDoc} */
  public List getExitMethods(final Class type) {
    introspectVisitorMethods();

    return (List)exitMethodsByConstruct.get(type);
  }

  /**
   * Builds two associations of construct classes to ordered lists of
   * methods.  One associates construct classes with enter methods, the other
   * with exit methods.  Each pair of adjacent objects in a list consists of
   * an analyzer Class and the enter or exit method from that class.
   * <br><i>
   * Note: only the analyzers present at the first call are introspected.</i>
   */
  public synchronized void introspectVisitorMethods() {
    // Checked under the instance lock, so concurrent callers build the maps once; later analyzer
    // changes are not reflected.
    if (enterMethodsByConstruct != null)
      return;

    enterMethodsByConstruct = new HashMap();
    exitMethodsByConstruct  = new HashMap();

    // analyzers() calls createInstances, so this can trigger loading and analyzer creation.
    for (final Iterator i = analyzers(); i.hasNext();)
      this.loadMethods(i.next().getClass());
  }

  // ----------------------------------------------------------------------
  // AuditProfile INTERFACE METHODS
  // ----------------------------------------------------------------------

  /** {@inheritDoc} */
  public void revert() {
    // Leaves setters in place, so the next access rebuilds instances from the last loaded, deduced
    // or saved setters.
    clear();
  }

  /** {@inheritDoc} */
  public void save(final URL url) throws IOException {
    LOG.trace("saving {0} to {1}", this, url);

    // Without modification the setters from load or an earlier deduction are written unchanged.
    if (modified)
      deduceSetters();

    LOG_DETAIL.trace("saving setters {0}", setters);

    createInstances(); // this just ensures reliable behavior

    final OutputStream     stream =
      new BufferedOutputStream(URLFileSystem.openOutputStream(url));

    // AuditEncoder adds provider-supplied delegates and a shared one for TypeSafeEnumeration
    // types.
    final XMLEncoder encoder = new AuditEncoder(stream);

    encoder.setExceptionListener(new EncoderListener(url));
    // Delegates are bound per exact class: Setter is written as a constructor call with its method
    // and value, DynamicPropertySetter with its property name and value.
    encoder.setPersistenceDelegate(
      Setter.class, new SetterPersistenceDelegate());
    encoder.setPersistenceDelegate(
      DynamicPropertySetter.class, new DynamicPropertySetterPersistenceDelegate());

    try {
      // The write order must match load: format string, name, key, then setters; load tells
      // formats apart by FORMAT_PREFIX on the first string.
      encoder.writeObject(FORMAT);
      encoder.writeObject(name);
      encoder.writeObject(this.key);

      encoder.writeObject(setters);

      // XMLEncoder emits its output when flushed or closed, so the url is recorded before the
      // close in the finally block does the writing; encoding errors go to EncoderListener rather
      // than being thrown.
      this.url = url;
    }
    finally {
      encoder.close();
    }

    // Listeners hear about the save only after the stream has been closed.
    support.fireStateChanged();
  }

  // ----------------------------------------------------------------------
  // PRIVATE METHODS
  // ----------------------------------------------------------------------

  // Instantiates collection of analyzers and beans as specified by profile.
  private void createInstances() {
    // A non-null analyzers map marks the instances as built; beans and clonedBeans are always set
    // and cleared together with it.
    if (analyzers != null) // We've already been instantiated.
      return;

    assert beans == null && clonedBeans == null;

    LOG.trace("instantiating {0}", this);

    // Reads setters from the URL unless setters are already held, as after clear, revert or
    // deduceSetters.
    load();

    analyzers   = new LinkedHashMap();
    beans       = new LinkedHashMap();
    clonedBeans = new HashMap();

    if (NO_ANALYZERS)
      return;

    final AuditManager          manager  = AuditManager.getAuditManager();
    final List                  providers = manager.getProviders();

    // A class listed by more than one provider is created once, because containsKey skips it after
    // the first.
    for (int p = 0; p < providers.size(); ++p) {
      final AuditProvider provider = (AuditProvider)providers.get(p);
      final Class[]     classes    = provider.getAnalyzers();

      if (classes != null) {
        for (int c = 0; c < classes.length; ++c) {
          final Class analyzerClass = classes[c];

          if (analyzerClass != null) {
            try {
              if (!analyzers.containsKey(analyzerClass)) {
                // createAnalyzer needs an accessible no-argument constructor; any Throwable skips
                // just that class, and the static badClasses set limits the error to one log line
                // per class across all profiles.
                final Analyzer analyzer = createAnalyzer(analyzerClass);

                this.addAnalyzer(analyzer);
              }
            }
            catch (final Throwable notJobberForJoeJava) {
              // Avoid endless barrage by only logging class once per session.
              if (badClasses.add(analyzerClass))
                Log.error(
                  "Analyzer {0} ignored because it could not be created: {1}",
                  analyzerClass,
                  notJobberForJoeJava);
            }
          }
        }
      }
    }

    // Joins each analyzer's setters onto its bean list; the walk only moves forward, so it relies
    // on each setter map's keys being in ascending name order, which addSetters produces by
    // walking name-sorted beans into a LinkedHashMap.
    for (final Iterator i = analyzers.keySet().iterator(); i.hasNext();) {
      final Class analyzerClass = (Class)i.next();
      final Map   setterMap       = (Map)setters.get(analyzerClass);

      // No entry means every bean of this analyzer keeps its defaults.
      if (setterMap == null)
        continue;

      final List beansForClass = (List)beans.get(analyzerClass);
      int beanIndex = 0;

      // This simulates a join between the beans and setters.
      for (final Iterator j = setterMap.entrySet().iterator(); j.hasNext();) {
        final Map.Entry           entry       = (Map.Entry)j.next();
        final String              beanName    = (String)entry.getKey();
        final List                settersForBean = (List)entry.getValue();

        while (beanIndex < beansForClass.size()) {
          final Object bean = beansForClass.get(beanIndex);

          final int comparison = BEAN_STRING_COMPARATOR.compare(bean, beanName);

          // Bean name sorts before the setter name: move on to the next bean.
          if (comparison < 0) {
            ++beanIndex;

            continue;
          }

          // Bean name sorts after: no bean has this name, so go to the next setter entry while
          // keeping beanIndex.
          if (comparison != 0)
            break;

          for (final Iterator k = settersForBean.iterator(); k.hasNext();) {
            final Setter setter = (Setter)k.next();

            // Setters are replayed in saved order onto the bean, then onto every object
            // clonedBeans lists for that bean.
            setter.invoke(bean);

            final List clones = (List)clonedBeans.get(bean);

            if (clones != null)
              for (final Iterator l = clones.iterator(); l.hasNext();)
                setter.invoke(l.next());
          }

          // The while loop continues with the same name, so consecutive beans sharing that name
          // all receive the setters until a larger name ends it.
          ++beanIndex;
        }
      }
    }
  }

  private void load() {

    LOG.trace("loading {0}", this);

    // Setters already present means they were loaded or deduced before; the file is not read
    // again.
    if (setters != null)
      return;
    
    final URL url = getURL();
    // A profile that has no URL and has dropped its setters has nothing to rebuild from.
    if (url == null) {
      throw new IllegalStateException("profile not reusable");
    }

    // Set before reading, so a missing file, or an IOException before the final assignment, leaves
    // an empty map and the profile comes up with defaults.
    setters = new LinkedHashMap();

    if (!URLFileSystem.exists(url))
      return;

    try {
      final InputStream stream  = URLFileSystem.openInputStream(url);
      final XMLDecoder  decoder = new XMLDecoder(stream);

      decoder.setExceptionListener(new DecoderListener(url));

      try {
        // New format starts with FORMAT_PREFIX and continues with name and key; older files start
        // with the name, then a predefined Boolean and one more value that is read and discarded.
        final String formatOrName = (String)decoder.readObject();

        if (formatOrName.startsWith(FORMAT_PREFIX)) {
          // Profile is in new format.

          name   = (String)decoder.readObject();
          key    = (String)decoder.readObject();
          
          LOG.trace("loaded format {0}, name {1}, key {2}", formatOrName, name, key);
        }
        else { // assume old format has been detected
          name   = formatOrName;
          
          final Boolean predefined = (Boolean)decoder.readObject();
          // Skip the unused start-enabled flag.
          decoder.readObject();

          // Only an explicit TRUE yields a key, inferred from the file name; FALSE or null leaves
          // the profile non-default.
          if (Boolean.TRUE.equals(predefined))
            key = inferKeyFromURL(url);
          else
            key = null;
        }

        // In both formats the setters map is the last object written.
        setters = (Map)decoder.readObject();

        LOG_DETAIL.trace("loaded setters {0}", setters);
      }
      finally {
        decoder.close();
      }
    }
    catch (final IOException e) {
      // The error is logged, not thrown, so callers still get a profile with whatever setters were
      // set.
      Log.error("Unexpected exception loading profile {0}: {1}", url, e);
    }
  }

  // Creates setters reflecting the difference between this profile's rule
  // and metric instances and the defaults of freshly created analyzers of
  // the same class.  The setters map analyzer Class to a Map of bean name
  // to List of Setter.
  //
  private void deduceSetters() {
    LOG.trace("creating setters for {0}", this);

    // Setters are replaced before createInstances, so if instances still have to be built, load
    // finds setters present, skips the URL, and the beans start from defaults.
    setters = new LinkedHashMap();

    createInstances();

    for (final Iterator i = beans.entrySet().iterator(); i.hasNext();) {
      final Map.Entry entry            = (Map.Entry)i.next();
      final Class     analyzerClass    = (Class)entry.getKey();
      final List      beansForAnalyzer = (List)entry.getValue();

      try {
        // A fresh analyzer of the same class supplies the default values; categories are not added
        // to its list, so only rules and metrics are matched by name.
        final Analyzer analyzer = createAnalyzer(analyzerClass);

        // A fresh analyzer supplies the default rules and metrics.
        //
        final List defaultBeans = new ArrayList();
        final Rule[]  rules = analyzer.getRules();

        if (rules != null)
          defaultBeans.addAll(Arrays.asList(rules));

        final Metric[] metrics = analyzer.getMetrics();

        if (metrics != null)
          defaultBeans.addAll(Arrays.asList(metrics));

        // Sorted with the same comparator as the profile's bean lists so addSetters can walk both
        // in step.
        Collections.sort(defaultBeans, BEAN_COMPARATOR);

        // Record any value that differs from the defaults.
        this.addSetters(analyzerClass, defaultBeans, beansForAnalyzer);
      }
      catch (final Throwable notJobberForJoeJava) {
        // Avoid endless barrage by only logging class once per session.
        if (badClasses.add(analyzerClass))
          Log.error(
            "Analyzer {0} ignored because it could not be created: {1}",
            analyzerClass,
            notJobberForJoeJava);
      }
    }

    LOG_DETAIL.trace("created setters {0}", setters);
  }

  // Adds the analyzer given to this profile, along with its rules, metrics
  // and their categories.
  //
  private void addAnalyzer(final Analyzer analyzer) {
    // Keyed by runtime class, so adding a second analyzer of the same class replaces the first
    // one's entry and bean list.
    final Class analyzerClass = analyzer.getClass();

    analyzers.put(analyzerClass, analyzer);

    // Categories are added once per analyzer even when shared by several rules and metrics;
    // duplicates are detected with the Category's equals and hashCode.
    final Set  categorySet = new LinkedHashSet();
    final List list     = new ArrayList();
    final Rule[]  rules    = analyzer.getRules();

    if (rules != null) {
      for (int j = 0; j < rules.length; ++j) {
        final Rule rule = rules[j];

        // addBean claims unowned beans for this analyzer; beans owned by another analyzer are kept
        // out of this list.
        addBean(analyzerClass, rule, list);

        final Category category = rule.getCategory();

        if (categorySet.add(category))
          addBean(analyzerClass, category, list);
      }
    }

    final Metric[] metrics = analyzer.getMetrics();

    if (metrics != null) {
      for (int m = 0; m < metrics.length; ++m) {
        final Metric metric = metrics[m];

        addBean(analyzerClass, metric, list);

        final Category category = metric.getCategory();

        if (categorySet.add(category))
          addBean(analyzerClass, category, list);
      }
    }

    // Sort by name so beans can be found by binary search.
    //
    Collections.sort(list, BEAN_COMPARATOR);

    beans.put(analyzerClass, list);
  }

  private void addBean(
    final Class     analyzerClass,
    final Profileable bean,
    final List      list) {

    // The context records which analyzer class owns the bean; null means it is unclaimed.
    final Class context = bean.context();

    if (context == null) {
      bean.context(analyzerClass);

      list.add(bean);
    }
    else if (context.equals(analyzerClass))
      list.add(bean);
    else { // snag it if we need to know about it for setter application.
      // A bean owned by a different analyzer is not listed here; it is recorded in clonedBeans so
      // setters matched to that bean in createInstances also reach the objects listed for it.
      List clones = (List)clonedBeans.get(bean);

      if (clones == null)
        clonedBeans.put(bean, clones = new ArrayList());

      clones.add(bean);
    }
  }

  /**
   * Merge join of two name-sorted lists; names in only one list are skipped. Example: defaults [a,
   * b, c] and altered [b, c, e] compare b and c, skip a, and stop when the default list runs out,
   * so e is never visited.
   */
  private void addSetters(
    final Class                analyzerClass,
    final List                 defaultBeans,
    final List                 alteredBeans) {

    final Map analyzerSetters = new LinkedHashMap();
    for (int a = 0, b = 0;
        a < defaultBeans.size() && b < alteredBeans.size(); ) {
      final Profileable defaultBean = (Profileable)defaultBeans.get(a);
      final Profileable alteredBean = (Profileable)alteredBeans.get(b);

      final int comparison = BEAN_COMPARATOR.compare(defaultBean, alteredBean);

      if (comparison < 0) {
        ++a;

        continue;
      }

      if (comparison > 0) {
        ++b;

        continue;
      }

      addSetters(analyzerSetters, defaultBean, alteredBean);

      ++a;
      ++b;
    }

    // Only analyzers with at least one differing property get an entry, so a missing class later
    // means all defaults.
    if (!analyzerSetters.isEmpty())
      setters.put(analyzerClass, analyzerSetters);
  }

  private void addSetters(
    final Map    analyzerSetters,
    final Profileable defaultBean,
    final Profileable alteredBean) {

    // The property list comes from the altered bean and is read on the default bean too, which
    // relies on both being the same class.
    assert alteredBean.getClass() == defaultBean.getClass();

    // Declared outside the try so the error log can name the property being read when the failure
    // happened; it is null if introspection itself failed.
    PropertyAdapter fieldData = null;

    // Introspection may fail; log the failure and carry on.
    try {
      final Collection fieldsData =
        DynamicBeanIntrospector.getProperties(alteredBean, Profileable.class);

      final List settersForBean = new ArrayList();

      for (final Iterator i = fieldsData.iterator(); i.hasNext();) {
        fieldData = (PropertyAdapter)i.next();

        final Object defaultValue = fieldData.getValue(defaultBean);
        final Object alteredValue = fieldData.getValue(alteredBean);

        // If the value of a property differs from its default, record a
        // setter so the value can be restored later.
        //
        addSetter(settersForBean, alteredValue, defaultValue, fieldData);
      }

      // Stored under the bean's name, the key createInstances joins on when replaying setters.
      if (!settersForBean.isEmpty())
        analyzerSetters.put(defaultBean.name(), settersForBean);
    }
    catch (final Exception e) {
      Log.error("introspection of {0} of {1} failed: {2}", fieldData, alteredBean, e);
    }
  }

  private static void addSetter(
    final List             setters,
    final Object           value,
    final Object           defaultValue,
    final PropertyAdapter fieldData) {

    assert     value        == null
            || defaultValue == null
            || value.getClass() == defaultValue.getClass();

    // Unchanged properties produce no setter; object arrays compare element by element through
    // equal.
    if (equal(value, defaultValue))
      return;

    final Setter setter;

    // A static adapter supplies a Method to invoke directly; other properties are set by name
    // through DynamicPropertySetter. Each kind has its own persistence delegate in save.
    if (fieldData instanceof StaticPropertyAdapter)
      setter = new Setter(((StaticPropertyAdapter)fieldData).getSetter(), value);
    else
      setter = new DynamicPropertySetter(fieldData.getName(), value);
    setters.add(setter);
  }

  /**
   * Null-safe equality that recurses into object arrays: {"a", null} equals {"a", null}, arrays of
   * different length are unequal, and an object array never equals a non-array. Primitive arrays
   * fall to Object.equals, which compares references.
   */
  private static boolean equal(final Object o1, final Object o2) {
    if (o1 == null)
      return o2 == null;
    else if (o2 == null)
      return false;
    else if (!(o1 instanceof Object[]))
      return o1.equals(o2);
    else if (!(o2 instanceof Object[]))
      return false;
    else {
      final Object[] a1 = (Object[])o1, a2 = (Object[])o2;

      if (a1.length != a2.length)
        return false;

      for (int i = 0; i < a2.length; ++i)
        if (!equal(a1[i], a2[i]))
          return false;

      return true;
    }
  }

  private Analyzer createAnalyzer(final Class analyzerClass)
    throws Exception {

    // Class.newInstance needs an accessible no-argument constructor and rethrows any exception the
    // constructor throws; both callers catch Throwable.
    return (Analyzer)analyzerClass.newInstance();
  }

  // Loads a collection of methods, for a single Analyzer class, which are
  // either named "enter" or "exit".
  //
  private void loadMethods(final Class analyzerClass) {
    LOG.trace("binding methods for {0}", analyzerClass);

    // Classes that do not extend Analyzer are logged and contribute no methods.
    if (!Analyzer.class.isAssignableFrom(analyzerClass)) {
      Log.error(
        "Analyzer {0} ignored because it does not extend Analyzer",
        analyzerClass);

      return;
    }

    // The cache is static, so the filtered method list for a class is shared by all profiles.
    List methods = (List)methodsByAnalyzer.get(analyzerClass);

    if (methods == null) {
      // Not cached yet, so collect the methods of this class.
      methods = new ArrayList();

      // getMethods returns public methods, inherited ones included.
      final Method[] methods2 = analyzerClass.getMethods();

      for (int i = 0; i < methods2.length; ++i) {
        final Method method = methods2[i];
        final String name   = method.getName();

        // Only methods named enter or exit with exactly two parameters, the first exactly
        // AuditContext, are kept; others are logged and skipped.
        if (name.equals("enter") || name.equals("exit")) {
          final Class[] signature = method.getParameterTypes();

          if (signature.length != 2) {
            Log.error(
              "Method {0} ignored because it does not have exactly 2 parameters",
              method);

            continue;
          }
          else if (!AuditContext.class.equals(signature[0])) {
            Log.error(
              "Method {0} ignored because type of first parameter is not AuditContext",
              method);

            continue;
          }

          methods.add(method);
        }
      }

      // Cached only once filled, so another thread never sees a partial list.
      methodsByAnalyzer.put(analyzerClass, methods);
    }

    // Each kept method adds an (analyzer class, method) pair to the list for its second parameter
    // type, in analyzer order, e.g. X -> [A1, enter, A2, enter].
    for (int i = 0; i < methods.size(); ++i) {
      final Method method = (Method)methods.get(i);
      final String name   = method.getName();
      final Map    map    = name.equals("enter") ?
                              enterMethodsByConstruct : exitMethodsByConstruct;
      final Class  second = method.getParameterTypes()[1];

      List tuple = (List)map.get(second);

      if (tuple == null)
        map.put(second, tuple = new ArrayList());

      tuple.add(analyzerClass);
      tuple.add(method);
    }
  }

  /**
   * Maps the file name of an older-format predefined profile to a key read reflectively from a
   * public static field; an unknown name or a failed lookup gives null, leaving the profile
   * non-default.
   */
  private static String inferKeyFromURL(final URL url) {
    String key;

    final String name = URLFileSystem.getName(url);

    if ("all-metrics".equals(name))
      key = key("oracle.jdeveloper.audit.service.ProfileRepository", "ALL_METRICS");
    else if ("all-rules".equals(name))
      key = key("oracle.jdeveloper.audit.service.ProfileRepository", "ALL_RULES");
    else if ("audit-rules".equals(name))
      key = key("oracle.jdeveloper.audit.service.ProfileRepository", "AUDIT_RULES");
    else if ("code-assist-rules".equals(name))
      key = key("oracle.jdeveloper.audit.service.ProfileRepository", "CODE_ASSIST_RULES");
    else if ("javadoc-rules".equals(name))
      key = key("oracle.jdevimpl.javadoc.audit.DocCommenter", "JAVADOC_RULES");
    else if ("audit-metrics-profile".equals(name))
      key = key("oracle.jdeveloper.audit.service.ProfileRepository", "ALL_METRICS");
    else if ("audit-all-profile".equals(name))
      key = key("oracle.jdeveloper.audit.service.ProfileRepository", "ALL_RULES");
    else if ("audit-default-profile".equals(name))
      key = key("oracle.jdeveloper.audit.service.ProfileRepository", "AUDIT_RULES");
    else if ("audit-assist-profile".equals(name))
      key = key("oracle.jdeveloper.audit.service.ProfileRepository", "CODE_ASSIST_RULES");
    else if ("Javadoc".equals(name))
      key = key("oracle.jdevimpl.javadoc.audit.DocCommenter", "JAVADOC_RULES");
    else
      key = null;
    
    return key;
  }

  /**
   * Class.forName plus getField needs a public field; the static field is read with a null target,
   * and any Throwable, such as a missing class or field or a non-String value, yields null.
   */
  private static String key(final String className, final String fieldName) {
    try {
      final Class<?> clas             = Class.forName(className);
      final Field    keyField = clas.getField(fieldName);

      return (String)keyField.get(null);
    }
    catch (final Throwable e) {
      return null;
    }
  }
  
  // ----------------------------------------------------------------------
  // Object CLASS METHODS
  // ----------------------------------------------------------------------

  /**
   * Indicates whether some other object is "equal to" this one, based on name.
   * @param object A <code>Profile</code> is the only object that can return
   * <code>true</code>.
   * @return <code>true</code> if <code>object</code> is a profile with the
   * same name as this profile.
   */
  public boolean equals(final Object object) {
    // Any Profile with the same name ignoring case is equal, whatever its key, URL or contents.
    if (!(object instanceof Profile))
      return false;
    
    return this.getName().equalsIgnoreCase(((Profile)object).getName());
  }
  
  /**
   * Returns the hash code value for this profile.
   * @return Hash code based on name.
   */
  public int hashCode() {
    // Lower-cases the name to go with the case-insensitive equals.
    return this.getName().toLowerCase().hashCode();
  }

  /**
   * Returns a debug string.
   */
  public String toString() {
    // Example: name Foo, null key, modified, no URL gives "profile Foo(key null,modified,new)".
    final StringBuffer     buffer = new StringBuffer("profile ");

    buffer.append(name);
    buffer.append("(key " + this.key);

    if (isModified())
      buffer.append(",modified");

    if (url == null)
      buffer.append(",new");

    buffer.append(')');

    return buffer.toString();
  }

  // ----------------------------------------------------------------------
  // INNER CLASSES
  // ----------------------------------------------------------------------

  private static class SetterPersistenceDelegate
    extends PersistenceDelegate {
    /**
     * Encodes a Setter as a constructor call with its method and value, so XMLDecoder rebuilds it
     * through that same constructor on load.
     */
    protected Expression instantiate(
      final Object  oldInstance,
      final Encoder out) {

      // DynamicPropertySetter is a Setter subtype with its own delegate, registered separately in
      // save.
      assert !(oldInstance instanceof DynamicPropertySetter);

      final Setter setter = (Setter)oldInstance;

      return new Expression(
        oldInstance,
        Setter.class,
        "new",
        new Object[] {setter.getMethod(), setter.getValue()});
    }
  }

  /**
   * Encodes a DynamicPropertySetter as a constructor call with its property name and value.
   */
  private static class DynamicPropertySetterPersistenceDelegate
    extends PersistenceDelegate {
    protected Expression instantiate(
      final Object  oldInstance,
      final Encoder out) {

      final DynamicPropertySetter setter =
        (DynamicPropertySetter)oldInstance;

      return new Expression(
        oldInstance,
        DynamicPropertySetter.class,
        "new",
        new Object[] {setter.getPropertyName(), setter.getValue()});
    }
  }

  // An iterator of iterators of beans behaves as a single linear iterator
  // over the elements of the iterators of beans.
  //
  private static class BeansIterator implements Iterator {

    // ------------------------------------------------------------------------
    // CONSTRUCTOR
    // ------------------------------------------------------------------------

    public BeansIterator(final Iterator lists) {
      // Skips leading empty lists so hasNext is accurate from the start; with no lists at all, an
      // empty iterator stands in.
      this.lists = lists;

      while (lists.hasNext()) {
        list = ((List)lists.next()).iterator();

        if (list.hasNext())
          break;
      }

      if (list == null)
        list = Collections.EMPTY_LIST.iterator();
    }

    // ------------------------------------------------------------------------
    // INTERFACE METHODS
    // ------------------------------------------------------------------------

    public boolean hasNext() {
      return list.hasNext();
    }

    public Object next() {
      // After taking an element, advances past empty lists so hasNext stays accurate. Example:
      // lists [[a], [], [b]] yield a, then skip the empty list, so hasNext is true for b.
      final Object next = list.next();

      while (!list.hasNext() && lists.hasNext())
        list = ((List)lists.next()).iterator();

      return next;
    }

    public void remove() {
      // Beans cannot be removed through this view.
      throw new UnsupportedOperationException();
    }

    // ------------------------------------------------------------------------
    // INSTANCE FIELDS
    // ------------------------------------------------------------------------

    private final Iterator lists;
    private Iterator       list;
  }

  private static class EncoderListener implements ExceptionListener {

    // ------------------------------------------------------------------------
    // CONSTRUCTOR
    // ------------------------------------------------------------------------

    public EncoderListener(final URL url) {
      this.url = url;
    }

    // ------------------------------------------------------------------------
    // ExceptionListener METHODS
    // ------------------------------------------------------------------------

    public void exceptionThrown(final Exception e) {
      // Encoding exceptions are only traced; save does not see them.
      LOG.trace("profile", "exception encoding {0}: {1}", url, e);
    }

    // ------------------------------------------------------------------------
    // INSTANCE FIELDS
    // ------------------------------------------------------------------------

    private URL url;
  }

  private static class DecoderListener implements ExceptionListener {

    // ------------------------------------------------------------------------
    // CONSTRUCTOR
    // ------------------------------------------------------------------------

    public DecoderListener(final URL url) {
      this.url = url;
    }

    // ------------------------------------------------------------------------
    // ExceptionListener METHODS
    // ------------------------------------------------------------------------

    public void exceptionThrown(final Exception e) {
      // Decoding exceptions are only traced, so load continues with whatever the decoder returns.
      LOG.trace("profile", "exception decoding {0}: {1}", url, e);
    }

    // ------------------------------------------------------------------------
    // INSTANCE FIELDS
    // ------------------------------------------------------------------------

    private URL url;
  }

  // Scans the profile pointed to by a URL for its name and key, without
  // loading the profile or its analyzers.
  public static class NameScanner extends DefaultHandler {

    // ------------------------------------------------------------------------
    // CONSTRUCTORS
    // ------------------------------------------------------------------------

    public NameScanner() {
      // The parser is configured once and reports to this handler, so one scanner can scan several
      // URLs in turn.
      parser.setPreserveWhitespace(false);
      parser.setAttribute(
        "oracle.xml.parser.XMLParser.Standalone", Boolean.TRUE);
      parser.setPreserveWhitespace(false);
      parser.setContentHandler(this);
    }

    public NameScanner(final URL url) {
      this();

      // Scans at once; results are read through isValid, getName and getKey.
      this.scan(url);
    }

    // ------------------------------------------------------------------------
    // PUBLIC METHODS
    // ------------------------------------------------------------------------

    public void scan(final URL url) {
      LOG.trace("scanning {0} for name", url);

      this.url = url;

      // All results are reset so that a failed scan never reports values from an earlier one.
      valid  = false;
      name   = null;
      key    = null;
      buffer = null;
      state  = FORMAT_OR_NAME;

      InputStream stream = null;
      try {
        stream = URLFileSystem.openInputStream(url);

        // Handlers stop the parse early by throwing SAXException with message "valid" or "invalid"
        // once the name and key are known or the layout is unexpected.
        parser.parse(stream);

        LOG.trace("scanning completed");
      }
      catch (final SAXException sae) {
        final String message = sae.getMessage();

        // The handler's own stop signals are logged by message; any other SAXException is a real
        // parse error.
        if (!"valid".equals(message) && !"invalid".equals(message))
          LOG.trace("scanning completed with SAXException {0}", sae);
        else
          LOG.trace("scanning completed with SAXException {0}", message);
      }
      catch (final Exception e) {
        // I/O and other failures leave valid false and the name and key as far as they got.
        LOG.trace("scanning completed with exception {0}", e);
      }
      finally {
        try {
          // Closed here because the early stop by exception skips normal completion.
          if (stream != null)
            stream.close();
        }
        catch (final IOException e) {
          // Ignore
        }
      }
    }

    public boolean isValid() {
      // True only once a key was read, as a string or null in the current format or inferred from
      // a boolean in the older one.
      return valid;
    }

    public String getName() {
      return name;
    }

    public String getKey() {
      return key;
    }

    // ------------------------------------------------------------------------
    // SAX ContentHandler INTERFACE METHODS
    // ------------------------------------------------------------------------

    public void startElement(
      final String     namespaceURI,    // "",
      final String     localName,     // "void", "string", "object", "char"
      final String     qualifiedName, // void, string, object, char
      final Attributes attributes) // index, class, method, property, name
      throws SAXException {

      LOG.trace(
        "starting element {0}, {1}, {2}",
        localName,
        qualifiedName,
        attributes);

      // State machine over the top-level values: string elements are accepted while expecting the
      // format or name, the name, or the key; a boolean only after an older-format name. Example:
      // current format goes FORMAT_OR_NAME, NAME, KEY, then stops valid at the key string.
      if ("string".equals(qualifiedName)) {
        switch (state) {
          case PREDEFINED:

            throw new SAXException("invalid");

          case FORMAT_OR_NAME:
          case NAME:
          case KEY:

            // A fresh buffer per value, so characters collect only the text of this element.
            buffer = new StringBuffer();

            break;

          default:

            throw new SAXException("invalid");
        }
      }
      else if ("boolean".equals(qualifiedName)) {
        switch (state) {
          case PREDEFINED:

            buffer = new StringBuffer();

            break;

          case FORMAT_OR_NAME:
          case NAME:
          case KEY:

            throw new SAXException("invalid");

          default:

            throw new SAXException("invalid");
        }
      }
      else if ("null".equals(qualifiedName) && state == KEY) {
        // A null element in the key position means no key, which is still a complete, valid
        // profile header.
        key   = null;
        valid = true;

        throw new SAXException("valid");
      }
      else {
        // Enclosing elements are allowed only before the first string; after it, any other element
        // makes the file invalid.
        switch (state) {
          case FORMAT_OR_NAME:
            break;

          case PREDEFINED:
          case NAME:
          case KEY:

            throw new SAXException("invalid");

          default:

            throw new SAXException("invalid");
        }
      }
    }

    public void characters(
      final char[] characters,
      final int offset,
      final int length) {
      // Text outside string and boolean values is ignored while no buffer has been started.
      if (this.buffer != null)
        buffer.append(characters, offset, length);
    }

    public void endElement(
      final String namespaceURI,    // "",
      final String localName,     // "void", "string", "object", "char"
      final String qualifiedName) // void, string, object, char
      throws SAXException {
      LOG.trace(
        "starting element {0}, {1}, buffer {2}",
        localName,
        qualifiedName,
        buffer);

      if ("string".equals(qualifiedName)) {
        // A closing value without collected text cannot be read and makes the file invalid.
        if (buffer == null)
          throw new SAXException("invalid");

        switch (state) {
          case FORMAT_OR_NAME:
            // The same prefix test as load decides between the current and older formats.
            final String formatOrName = buffer.toString();

            if (formatOrName.startsWith(FORMAT_PREFIX))
              state = NAME;
            else {
              name  = formatOrName;
              state = PREDEFINED;
            }

            break;

          case NAME:

            name  = buffer.toString();
            state = KEY;

            break;

          case KEY:

            // The key is the last needed value, so parsing stops here.
            key = buffer.toString();
            
            valid = true;

            throw new SAXException("valid");

          default:

            throw new SAXException("invalid");
        }
      }
      else if ("boolean".equals(qualifiedName)) {
        if (buffer == null)
          throw new SAXException("invalid");

        switch (state) {
          case PREDEFINED:

            // Boolean.valueOf treats anything but "true", ignoring case, as false; true infers the
            // key from the scanned URL, as load does.
            final boolean b = Boolean.valueOf(buffer.toString()).booleanValue();

            if (b)
              key = inferKeyFromURL(url);
            else
              key = null;

            valid = true;

            throw new SAXException("valid");

          case FORMAT_OR_NAME:
            throw new SAXException("invalid");

          default:

            throw new SAXException("invalid");
        }
      }
      else {
        // Closing enclosing elements is allowed only before the first string.
        switch (state) {
          case FORMAT_OR_NAME:
            break;

          case PREDEFINED:
          case NAME:
          case KEY:

            throw new SAXException("invalid");

          default:

            throw new SAXException("invalid");
        }
      }
    }

    // ------------------------------------------------------------------------
    // INSTANCE FIELDS
    // ------------------------------------------------------------------------

    private SAXParser           parser = new SAXParser();
    private URL             url;
    private boolean         valid;
    private String          key;
    private String          name;
    private StringBuffer    buffer;
    /**
     * One of the four constants below, advanced by endElement.
     */
    private int                 state;

    private static final int FORMAT_OR_NAME = 0,
                             PREDEFINED     = 1,
                             NAME           = 2,
                             KEY            = 3;
  }
  
  // Serializes a profile to XML.
  private static class AuditEncoder extends XMLEncoder {

    // ----------------------------------------------------------------------
    // CONSTRUCTORS
    // ----------------------------------------------------------------------

    public AuditEncoder(final OutputStream stream) {
      // The TypeSafeEnumeration delegate is created lazily and then shared by all encoders; each
      // provider's bindings register a delegate per type on this encoder.
      super(stream);

      if (typeSafeEnumerationPersistenceDelegate == null)
        typeSafeEnumerationPersistenceDelegate =
          new TypeSafeEnumerationPersistenceDelegate();

      final AuditManager manager =
        AuditManager.getAuditManager();

      for (final Iterator i = manager.getProviders().iterator(); i.hasNext();) {
        final AuditProvider             provider = (AuditProvider)i.next();
        final AuditProvider.PersistenceDelegateBinding[] bindings = provider.getPersistenceDelegates();

        if (bindings == null)
          continue;

        for (int d = 0; d < bindings.length; ++d) {
          final AuditProvider.PersistenceDelegateBinding binding = bindings[d];

          this.setPersistenceDelegate(binding.getType(), binding.getDelegate());
        }
      }
    }

    // ----------------------------------------------------------------------
    // CLASS METHODS
    // ----------------------------------------------------------------------

    public PersistenceDelegate getPersistenceDelegate(final Class type) {
      // Every TypeSafeEnumeration subtype gets the shared delegate, overriding any delegate
      // registered for that type, provider bindings included.
      if (type != null && TypeSafeEnumeration.class.isAssignableFrom(type))
        return typeSafeEnumerationPersistenceDelegate;
      else
        return super.getPersistenceDelegate(type);
    }

    // ----------------------------------------------------------------------
    // STATIC FIELDS
    // ----------------------------------------------------------------------

    private static PersistenceDelegate typeSafeEnumerationPersistenceDelegate;

    // ----------------------------------------------------------------------
    // INNERCLASSES
    // ----------------------------------------------------------------------

    public static class TypeSafeEnumerationPersistenceDelegate
      extends PersistenceDelegate {
      /**
       * Writes the constant as a static call TypeSafeEnumerationFactory.value(class, string form),
       * so decoding rebuilds it from its class and toString value.
       */
      protected Expression instantiate(
        final Object  oldInstance,
        final Encoder out) {

        final TypeSafeEnumeration tse = (TypeSafeEnumeration)oldInstance;

        return new Expression(
          tse,
          TypeSafeEnumerationFactory.class,
          "value",
          new Object[] {tse.getClass(), tse.toString()});
      }
    }
  }
}
