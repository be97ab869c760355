package oracle.jdevimpl.audit.java;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/** MetricsAnalyzer resource bundle.
 *
 * @see ResourceBundle
 */
public class MetricsAnalyzerBundle extends ListResourceBundle
{
  /** Get the one and only instance of this bundle. */
  public static final MetricsAnalyzerBundle getBundle()
  {
    // The bundle is looked up once and cached, so later calls return the same instance. Whatever
    // bundle is resolved for the default locale must be this class or a subclass, or the cast
    // fails.
    if(instance == null)
    {
      // The base name must match this class's fully qualified name, because ResourceBundle
      // resolves it to this class.
      instance = (MetricsAnalyzerBundle) ResourceBundle.getBundle(
          "oracle.jdevimpl.audit.java.MetricsAnalyzerBundle");
    }
    return instance;
  }

  /** Get a string from the bundle given a key. */
  public static String get(final String key)
  {
    // An unknown key throws MissingResourceException. The constants below list every key the
    // contents define.
    return getBundle().getString(key);
  }

  /** Get the list of resources. */
  public Object[][] getContents()
  {
    // Returns the shared static array itself rather than a copy. ListResourceBundle reads it to
    // build its key lookup, so the order of entries does not matter.
    return contents;
  }

  // The cached bundle instance.
  private static MetricsAnalyzerBundle instance;

  // The resources list.
  static final Object[][] contents =
  {
      { "metric.dit.tip", "Depth of Inheritance Tree" },
      { "category.complexity.tip", "Complexity metrics" },
      { "category.size.tip", "Size Metrics" },
      { "metric.nos.description", "Number of Statements (NOS) measures the size of methods, classes, compilation units, projects, and workspaces." },
      { "category.size.label", "Size" },
      { "metric.nos.tip", "Number of Statements" },
      { "category.size.description", "Metrics which characterize the size of the measured constructs." },
      { "metric.nos.label", "NOS" },
      { "category.complexity.description", "Metrics which characterize the complexity of the measured constructs." },
      { "metric.vg.label", "V(G)" },
      { "metric.dit.description", "Depth of Inheritance Tree (DIT) DIT measures the distance down the inheritance tree of a class. By convention, java.lang.Object has DIT of 1, a class which directly extends java.lang.Object has DIT 2, etcetera." },
      { "metric.dit.label", "DIT" },
      { "metric.vg.tip", "Cyclomatic Complexity (V(G))" },
      { "metric.vg.description", "Cyclomatic complexity (V(G)) measures the branching complexity of a method. Constructs which enclose methods (e.g., classes, projects) are assigned the maximum complexity measured for an enclosed method. Values above 10 are generally considered problematic." },
      { "category.complexity.label", "Complexity" },
  };

  /** Bundle uses for accessing metric.dit.tip. */
  public static final String METRIC_DIT_TIP = "metric.dit.tip";

  /** Bundle uses for accessing category.complexity.tip. */
  public static final String CATEGORY_COMPLEXITY_TIP = "category.complexity.tip";

  /** Bundle uses for accessing category.size.tip. */
  public static final String CATEGORY_SIZE_TIP = "category.size.tip";

  /** Bundle uses for accessing metric.nos.description. */
  public static final String METRIC_NOS_DESCRIPTION = "metric.nos.description";

  /** Bundle uses for accessing category.size.label. */
  public static final String CATEGORY_SIZE_LABEL = "category.size.label";

  /** Bundle uses for accessing metric.nos.tip. */
  public static final String METRIC_NOS_TIP = "metric.nos.tip";

  /** Bundle uses for accessing category.size.description. */
  public static final String CATEGORY_SIZE_DESCRIPTION = "category.size.description";

  /** Bundle uses for accessing metric.nos.label. */
  public static final String METRIC_NOS_LABEL = "metric.nos.label";

  /** Bundle uses for accessing category.complexity.description. */
  public static final String CATEGORY_COMPLEXITY_DESCRIPTION = "category.complexity.description";

  /** Bundle uses for accessing metric.vg.label. */
  public static final String METRIC_VG_LABEL = "metric.vg.label";

  /** Bundle uses for accessing metric.dit.description. */
  public static final String METRIC_DIT_DESCRIPTION = "metric.dit.description";

  /** Bundle uses for accessing metric.dit.label. */
  public static final String METRIC_DIT_LABEL = "metric.dit.label";

  /** Bundle uses for accessing metric.vg.tip. */
  public static final String METRIC_VG_TIP = "metric.vg.tip";

  /** Bundle uses for accessing metric.vg.description. */
  public static final String METRIC_VG_DESCRIPTION = "metric.vg.description";

  /** Bundle uses for accessing category.complexity.label. */
  public static final String CATEGORY_COMPLEXITY_LABEL = "category.complexity.label";


}
