/*
 * Runs a self-contained audit for the tests. LinesModel splits a text into Line constructs under a
 * root, and audit walks that two-level tree depth first. For each construct it calls the profile's
 * enter methods, visits the children, then calls the exit methods, looking up methods for the
 * construct's class and each of its superclasses. A new Context for each construct turns reports
 * into Found violations and measurements, which it adds to one shared Result. LineAnalyzer reports
 * long lines and tabs when it enters a Line, and counts the lines when it exits the model.
 */
package oracle.jdeveloper.audit;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import oracle.ide.model.Element;
import oracle.ide.model.Project;
import oracle.jdeveloper.audit.analyzer.Analyzer;
import oracle.jdeveloper.audit.analyzer.AuditContext;
import oracle.jdeveloper.audit.analyzer.Category;
import oracle.jdeveloper.audit.analyzer.Metric;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.analyzer.Severity;
import oracle.jdeveloper.audit.analyzer.ViolationReport;
import oracle.jdeveloper.audit.model.FileModelAdapter;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.service.Profile;
import oracle.jdeveloper.audit.service.Violation;
import oracle.jdeveloper.audit.transform.Transform;

/**
 * A small audited model (a text file seen as lines), an analyzer with two rules over it, and
 * the visit the auditor makes: for each construct the profile's enter methods, the contained
 * constructs, then the exit methods, with a context that reports violations of enabled rules.
 */
public class LineAudit {

  /** A line of the text, the construct the analyzer visits. */
  public static class Line {
    /**
     * The number is 1-based, offset is where the line starts in the whole text, and text excludes
     * the newline.
     */
    final int number;
    final int offset;
    final String text;

    Line(int number, int offset, String text) {
      this.number = number;
      this.offset = offset;
      this.text = text;
    }
  }

  /** A text file model whose root holds its lines. */
  public static class LinesModel extends FileModelAdapter {
    private final String text;
    private final List<Line> lines = new ArrayList<Line>();

    public LinesModel(File file, String text) throws Exception {
      // Only the file's URL is given to the adapter; every other argument is null.
      super(null, null, null, null, null, null, file.toURI().toURL());
      this.text = text;
      int offset = 0;
      int number = 1;
      // A limit of -1 keeps trailing empty strings, so a text ending in "\n" gets a final empty
      // line. Adding length plus 1 counts the newline that split removed; for example, "class
      // Sample {" starts at 0 and the next line at 15.
      for (String line : text.split("\n", -1)) {
        lines.add(new Line(number++, offset, line));
        offset += line.length() + 1;
      }
    }

    /**
     * The root is the model itself, and only the root has children, so the tree is the root over
     * its lines.
     */
    public Object getRoot() {
      return this;
    }

    public Iterator getContainedConstructs(Object construct) {
      return construct == this ? lines.iterator() : Collections.emptyIterator();
    }

    public Location getLocation(Object construct) {
      if (construct == this)
        return getLocation();
      Line line = (Line) construct;
      return getLocation(line.offset, line.text.length());
    }

    public int getInitialLength() {
      return text.length();
    }

    /**
     * Throws if the range runs past the text.
     */
    public String getText(int offset, int length) {
      return text.substring(offset, offset + length);
    }

    /**
     * Every element maps to the whole file.
     */
    public Location[] getElementLocations(Element element) {
      return new Location[] { getLocation() };
    }

    public Object label(Object construct) {
      return String.valueOf(construct);
    }

    public Object summary(Object construct) {
      return label(construct);
    }

    public Icon icon(Object construct) {
      return null;
    }
  }

  /** Reports lines longer than a maximum length, and lines holding tabs. */
  public static class LineAnalyzer extends Analyzer {
    /**
     * One localizer is shared per bundle, because instance caches by bundle name.
     */
    private final Localizer LOCALIZER = Localizer.instance(LineAnalyzerBundle.class);
    private final Category LAYOUT = new Category("layout", LOCALIZER);
    private final LongLine LONG_LINE = new LongLine(LAYOUT, LOCALIZER);
    private final Rule TAB_CHARACTER = new Rule("tab-character", LAYOUT, Severity.ERROR, LOCALIZER);
    private final Metric LINE_COUNT = new Metric("line-count", LAYOUT, Integer.class, LOCALIZER);

    /**
     * Both rules start enabled here; the metric keeps its state as constructed.
     */
    public LineAnalyzer() {
      LONG_LINE.setEnabled(true);
      TAB_CHARACTER.setEnabled(true);
    }

    public Rule[] getRules() {
      return new Rule[] { LONG_LINE, TAB_CHARACTER };
    }

    public Metric[] getMetrics() {
      return new Metric[] { LINE_COUNT };
    }

    /**
     * Found through the list of enter methods the profile keeps for Line. The check is strict, so
     * a line of exactly maxLength passes. The trailing variation is chosen when the trimmed text
     * fits; trim also drops leading blanks. Parameters are added as line, length, maxLength, so
     * {0}, {1} and {2} would give them in that order.
     */
    public void enter(AuditContext context, Line line) {
      String text = line.text;
      if (text.length() > LONG_LINE.getMaxLength()) {
        ViolationReport report = context.report(LONG_LINE, line);
        if (text.trim().length() <= LONG_LINE.getMaxLength())
          report.setVariation("trailing");
        report.addParameter("line", line.number);
        report.addParameter("length", text.length());
        report.addParameter("maxLength", LONG_LINE.getMaxLength());
      }
      // One report per line however many tabs it holds, placed at the location of the context's
      // construct, the whole line.
      if (text.indexOf('\t') >= 0)
        context.report(TAB_CHARACTER).addParameter("line", line.number);
    }

    /**
     * Runs after all the lines are visited. The loop advances with i.next() in its update clause,
     * counting one per line (4 for the sample), and the count is dropped if the metric is
     * disabled.
     */
    public void exit(AuditContext context, LinesModel model) {
      int count = 0;
      for (Iterator i = model.getContainedConstructs(model); i.hasNext(); i.next())
        count++;
      context.report(LINE_COUNT, count);
    }
  }

  /** A rule with a setting, the longest line allowed. */
  public static class LongLine extends Rule {
    private int maxLength = 80;

    public LongLine(Category category, Localizer localizer) {
      super("long-line", category, Severity.WARNING, localizer);
    }

    public int getMaxLength() {
      return maxLength;
    }

    /**
     * Listeners of the rule receive the old and new values as boxed Integers.
     */
    public void setMaxLength(int maxLength) {
      int old = this.maxLength;
      this.maxLength = maxLength;
      firePropertyChange("maxLength", Integer.valueOf(old), Integer.valueOf(maxLength));
    }
  }

  /** The violations and the measurements reported by one audit. */
  public static class Result {
    public final List<Found> violations = new ArrayList<Found>();
    /**
     * Keyed by metric name; a later report of the same metric replaces the earlier value.
     */
    public final Map<String,Object> measurements = new HashMap<String,Object>();
  }

  /** Audits the model with the analyzers of the profile. */
  public static Result audit(Profile profile, ModelAdapter model) throws Exception {
    // Must run before invoke asks the profile for enter and exit methods.
    profile.introspectVisitorMethods();
    Result result = new Result();
    visit(profile, model, model.getRoot(), result);
    return result;
  }

  /**
   * Each construct gets its own Context; enter runs before the children and exit after them, so
   * violations come out in text order.
   */
  private static void visit(Profile profile, ModelAdapter model, Object construct, Result result) throws Exception {
    Context context = new Context(model, construct, result);
    invoke(profile, true, context, construct);
    for (Iterator i = model.getContainedConstructs(construct); i.hasNext();)
      visit(profile, model, i.next(), result);
    invoke(profile, false, context, construct);
  }

  /**
   * Walks from the construct's class up to Object, so methods registered for a superclass also
   * run, after those of the subclass. Each list alternates an analyzer class and a Method, so
   * entries are read in pairs. Disabled analyzers are skipped, and reflection exceptions propagate
   * to the caller.
   */
  private static void invoke(Profile profile, boolean enter, Context context, Object construct) throws Exception {
    for (Class type = construct.getClass(); type != null; type = type.getSuperclass()) {
      List methods = enter ? profile.getEnterMethods(type) : profile.getExitMethods(type);
      if (methods == null)
        continue;
      for (Iterator i = methods.iterator(); i.hasNext();) {
        Analyzer analyzer = profile.getAnalyzer((Class) i.next());
        Method method = (Method) i.next();
        if (analyzer.isEnabled())
          method.invoke(analyzer, context, construct);
      }
    }
  }

  /** A violation as reported through the context. */
  public static class Found implements Violation, ViolationReport {
    private final Rule rule;
    private final Location location;
    private String variation;
    /**
     * Parallel lists in the order parameters were added; duplicate names are kept.
     */
    private final List<String> names = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    Found(Rule rule, Location location) {
      this.rule = rule;
      this.location = location;
    }

    public Rule getRule() { return rule; }
    public String getVariation() { return variation; }
    public Location getLocation() { return location; }
    public Location getFocusLocation() { return location; }
    public int getParameterCount() { return names.size(); }
    public String getParameterName(int index) { return names.get(index); }
    public Object getParameterValue(int index) { return values.get(index); }
    /**
     * By name, the first match wins; an unknown name gives null.
     */
    public Object getParameterValue(String name) {
      int index = names.indexOf(name);
      return index >= 0 ? values.get(index) : null;
    }
    /**
     * Offers no transforms, and every report-side transform and focus setter below is a no-op.
     */
    public int getTransformCount() { return 0; }
    public Transform getTransform(int index) { return null; }
    public Transform getDefaultTransform() { return null; }
    public int getSerialNumber() { return 0; }

    public void addParameter(String name, Object value) {
      names.add(name);
      values.add(value);
    }
    public void addConstructParameter(String name, Object construct) {}
    public void addConstructParameter(String name, ModelAdapter adapter, Object construct) {}
    public void setFocus(Object construct) {}
    public void setFocus(Location location) {}
    public void setVariation(String variation) { this.variation = variation; }
    public void hideAllTransforms() {}
    public void showTransform(Transform transform) {}
    public void hideTransform(Transform transform) {}
    public void setDefaultTransform(Transform transform) {}
    public void setRecommendedFix(Transform transform) {}

    /**
     * Read from the rule on each call, so changing the rule's severity after the report changes
     * this result.
     */
    public Severity getSeverity() {
      return rule.getSeverity();
    }

    /**
     * Built on each call from this violation, so it reflects parameters and a variation added
     * after report returned.
     */
    public String getMessage() {
      return rule.message(this);
    }
  }

  /** The context of one construct: reports of disabled rules and metrics are dropped. */
  private static class Context implements AuditContext {
    private final ModelAdapter model;
    private final Object construct;
    private final Result result;
    /**
     * Attributes live only as long as this one construct's context.
     */
    private final Map<Key,Object> attributes = new HashMap<Key,Object>();

    Context(ModelAdapter model, Object construct, Result result) {
      this.model = model;
      this.construct = construct;
      this.result = result;
    }

    public AuditContext getEnclosingContext() { return null; }
    public Project getProject() { return null; }
    public ModelAdapter getModelAdapter() { return model; }
    public <T extends ModelAdapter> ModelAdapter getModelAdapter(Class<T> modelClass, URL modelURL) { return null; }
    public Location getLocation() { return model.getLocation(construct); }
    public Location getLocation(Object construct) { return model.getLocation(construct); }
    public String getText(Object construct) {
      Location location = model.getLocation(construct);
      return model.getText(location.getOffset(), location.getLength());
    }
    /**
     * Each call makes a new Key, so two calls with the same name give keys that do not match in
     * attributes.
     */
    public Key key(Object name) { return new Key() {}; }
    public void setAttribute(Key key, Object value) { attributes.put(key, value); }
    public void setAttribute(Key key, int value) { attributes.put(key, value); }
    public Object getAttribute(Key key) { return attributes.get(key); }
    public int getAttribute(Key key, int defaultValue) {
      Object value = attributes.get(key);
      return value != null ? ((Number) value).intValue() : defaultValue;
    }

    public ViolationReport report(Rule rule) {
      return report(rule, getLocation());
    }

    public ViolationReport report(Rule rule, Object construct) {
      return report(rule, model.getLocation(construct));
    }

    /**
     * The Found is returned even when the rule is disabled, so analyzers can add parameters
     * without checking; only an enabled rule's report is kept, and later additions still show
     * because the list holds the same object.
     */
    public ViolationReport report(Rule rule, Location location) {
      Found found = new Found(rule, location);
      if (rule.isEnabled())
        result.violations.add(found);
      return found;
    }

    public void report(Metric metric, int measurement) {
      if (metric.isEnabled())
        result.measurements.put(metric.name(), measurement);
    }
  }
}
