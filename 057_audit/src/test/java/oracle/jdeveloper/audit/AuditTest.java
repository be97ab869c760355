/*
 * Exercises the audit service through LineAudit over a four-line sample whose second line is 90
 * characters long and whose third holds a tab. The tests cover profiles built from the registered
 * providers or from one analyzer, saving and reloading a profile's settings, localized messages
 * with variations and missing keys, the nesting and ordering of locations, and the ranking and old
 * names of severities. Each test starts from a fresh manager installed as the static AuditManager
 * and a fresh model in a temporary folder.
 */
package oracle.jdeveloper.audit;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.jdeveloper.audit.analyzer.Analyzer;
import oracle.jdeveloper.audit.analyzer.Severity;
import oracle.jdeveloper.audit.analyzer.StyleCategory;
import oracle.jdeveloper.audit.model.ModelType;
import oracle.jdeveloper.audit.model.ModelTypeFactory;
import oracle.jdeveloper.audit.service.AuditModel;
import oracle.jdeveloper.audit.service.Auditor;
import oracle.jdeveloper.audit.service.DefaultProfile;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.service.Profile;
import oracle.jdeveloper.audit.service.Transformer;
import oracle.jdeveloper.audit.service.TypeSafeEnumerationFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AuditTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Built anew by setUp for each test; the messages test swaps in its own model.
   */
  private LineAudit.LinesModel model;

  /** The manager's part the profiles use: the registered providers. */
  private static class Manager extends AuditManager {
    private final List providers = new ArrayList();
    public void register(AuditProvider provider) { providers.add(provider); }
    public List getProviders() { return providers; }
    /**
     * Only register and getProviders keep state; the other members return null, an empty map or a
     * new DefaultProfile.
     */
    public ModelType[] getModelTypes() { return null; }
    public Map getBeanCustomizers() { return Collections.EMPTY_MAP; }
    public AuditPreferences getPreferences() { return null; }
    public ModelTypeFactory getDefaultModelTypeFactory() { return null; }
    public Auditor createAuditor(ModelTypeFactory factory) { return null; }
    public Transformer createTransformer(AuditModel model) { return null; }
    public Profile createProfile(String key, String name, URL url) { return new DefaultProfile(key, name, url); }
    public Profile createProfile(String name, Analyzer analyzer) { return new DefaultProfile(name, analyzer); }
  }

  @Before
  public void setUp() throws Exception {
    Manager manager = new Manager();
    manager.register(new AuditProvider() {
      public Class[] getAnalyzers() {
        return new Class[] { LineAudit.LineAnalyzer.class };
      }
    });
    // Installed statically so the profiles find the provider; tearDown resets it to null so no
    // test sees another test's manager.
    AuditManager.setAuditManager(manager);
    // "int x = 1;" is 10 characters and each " // more" adds 8, so the loop stops after ten
    // appends at exactly 90, above the default limit of 80.
    StringBuilder longLine = new StringBuilder("int x = 1;");
    while (longLine.length() < 90)
      longLine.append(" // more");
    // Gives four lines: "class Sample {" at offset 0, the long line at offset 15, "\tint y = 2;"
    // and "}".
    model = new LineAudit.LinesModel(folder.newFile("Sample.java"),
                                     "class Sample {\n" + longLine + "\n\tint y = 2;\n}");
  }

  @After
  public void tearDown() {
    AuditManager.setAuditManager(null);
  }

  private static LineAudit.LongLine longLine(Profile profile) {
    // The bean is looked up by analyzer class and rule name; the cast holds because long-line is a
    // LongLine.
    return (LineAudit.LongLine) profile.getBean(LineAudit.LineAnalyzer.class, "long-line");
  }

  @Test
  public void analyzerReportsItsRulesWithTheSeveritiesAndSettingsOfTheProfile() throws Exception {
    // The "All" profile takes its analyzers from the provider registered in setUp.
    Profile all = new DefaultProfile("All");
    LineAudit.Result result = LineAudit.audit(all, model);

    assertEquals(2, result.violations.size());
    LineAudit.Found tooLong = result.violations.get(0);
    assertEquals("long-line", tooLong.getRule().name());
    assertSame(Severity.WARNING, tooLong.getSeverity());
    assertEquals("Line 2 is 90 characters long, more than 80.", tooLong.getMessage());
    // 15 is the 14 characters of "class Sample {" plus its newline.
    assertEquals(15, tooLong.getLocation().getOffset());
    LineAudit.Found tab = result.violations.get(1);
    assertSame(Severity.ERROR, tab.getSeverity());
    assertEquals("Line 3 contains a tab.", tab.getMessage());
    // The "All" profile measures the line count, which the one-analyzer profile below does not.
    assertEquals(4, result.measurements.get("line-count"));

    // The user's settings: a shorter limit reported as an error, and no tab rule.
    longLine(all).setMaxLength(40);
    longLine(all).setSeverity(Severity.ERROR);
    ((oracle.jdeveloper.audit.analyzer.Rule) all.getBean(LineAudit.LineAnalyzer.class, "tab-character")).setEnabled(false);
    all.setModified(true);
    URL url = new File(folder.getRoot(), "mine.xml").toURI().toURL();
    all.save(url);

    // The profile is read back from the saved file even though it is constructed under another
    // name.
    Profile saved = new DefaultProfile("Mine", url);
    result = LineAudit.audit(saved, model);
    // Loading the file gives the profile the name it was saved under.
    assertEquals("All", saved.getName());
    // With the tab rule disabled only long-line remains, and 90 is still above the new limit of
    // 40.
    assertEquals(1, result.violations.size());
    tooLong = result.violations.get(0);
    assertSame(Severity.ERROR, tooLong.getSeverity());
    assertEquals("Line 2 is 90 characters long, more than 40.", tooLong.getMessage());
  }

  @Test
  public void profileOfOneAnalyzerKeepsDefaultsAndScansByNameAndKey() throws Exception {
    // A profile of one analyzer keeps that analyzer's own defaults: a limit of 80 and both rules
    // enabled.
    Profile profile = new DefaultProfile("Lines", new LineAudit.LineAnalyzer());
    LineAudit.Result result = LineAudit.audit(profile, model);
    assertEquals(2, result.violations.size());
    // Metrics start disabled, so nothing is measured.
    assertTrue(result.measurements.isEmpty());

    // The copy gets a new key and name; NameScanner then reads both back from the saved file.
    Profile copy = profile.createCopyAndRevert("line-rules", "Line Rules");
    URL url = new File(folder.getRoot(), "lines.xml").toURI().toURL();
    copy.save(url);
    DefaultProfile.NameScanner scanner = new DefaultProfile.NameScanner(url);
    assertTrue(scanner.isValid());
    assertEquals("Line Rules", scanner.getName());
    assertEquals("line-rules", scanner.getKey());
  }

  @Test
  public void messagesFillParametersAndFallBack() throws Exception {
    Profile profile = new DefaultProfile("Lines", new LineAudit.LineAnalyzer());
    longLine(profile).setMaxLength(20);
    // The single line is "int x;" followed by blanks, so it is longer than 20 but trims to 6
    // characters, which makes enter choose the "trailing" variation.
    model = new LineAudit.LinesModel(folder.newFile("Blank.java"), "int x;                        ");
    LineAudit.Found found = LineAudit.audit(profile, model).violations.get(0);
    // The variation's own message wins over the rule's.
    assertEquals("trailing", found.getVariation());
    assertEquals("Line 1 ends in blanks past column 20.", found.getMessage());

    Localizer localizer = Localizer.instance(LineAnalyzerBundle.class);
    // Both lookups key the cache by the class name, so they return the same localizer.
    assertSame(localizer, Localizer.instance(LineAnalyzerBundle.class.getName()));
    // A missing key returns "?" plus the key before any filling, so a null target is harmless
    // here.
    assertEquals("?rule.nothing.label", localizer.localize("rule.nothing.label", null));
    // The empty map has no "line" entry, so the placeholder is left as it is.
    assertEquals("Line {line} contains a tab.", localizer.localize("rule.tab-character.message", Collections.EMPTY_MAP));
  }

  @Test
  public void locationsNestAndSortEnclosingFirst() {
    // Both locations start at offset 5; the first spans 20 characters and the second 3.
    oracle.jdeveloper.audit.model.Location whole = model.getLocation(5, 20);
    oracle.jdeveloper.audit.model.Location part = model.getLocation(5, 3);
    assertTrue(whole.contains(part));
    assertFalse(part.contains(whole));
    assertTrue(model.getLocation().contains(whole));
    // With equal starts the longer, enclosing location sorts first.
    assertTrue(whole.compareTo(part) < 0);
    // The end location sorts after a zero-length location placed at the end of the text.
    assertTrue(model.getEndLocation().compareTo(model.getLocation(model.getInitialLength(), 0)) > 0);
    assertEquals(part.getEndOffset(), part.getEnd().getOffset());
  }

  @Test
  public void severitiesRankAndOldNamesResolve() {
    assertTrue(Severity.ERROR.isWorseThan(Severity.WARNING));
    assertFalse(Severity.ADVISORY.isWorseThan(Severity.INCOMPLETE));
    // Any severity counts as worse than null.
    assertTrue(Severity.ASSIST.isWorseThan(null));
    // "suggestion" is an old name that the factory resolves per type, while valueOf does not know
    // it.
    assertSame(Severity.ADVISORY, TypeSafeEnumerationFactory.value(Severity.class, "suggestion"));
    assertSame(StyleCategory.ASSIST, TypeSafeEnumerationFactory.value(StyleCategory.class, "suggestion"));
    assertNull(Severity.valueOf("suggestion"));
    // A rule built with the WARNING severity takes the WARNING style.
    assertSame(StyleCategory.WARNING, new oracle.jdeveloper.audit.analyzer.Rule("r", null, Severity.WARNING, null).getStyle());
  }
}
