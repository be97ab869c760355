package oracle.jdevimpl.audit.java;

import java.util.Iterator;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.statement.SourceConditionalStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceForStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceSwitchLabel;
import oracle.jdeveloper.audit.analyzer.Analyzer;
import oracle.jdeveloper.audit.analyzer.AuditContext;
import oracle.jdeveloper.audit.analyzer.Category;
import oracle.jdeveloper.audit.analyzer.Metric;
import oracle.jdeveloper.audit.model.ContentSetDirectory;
import oracle.jdeveloper.audit.service.Localizer;

/** This class walks Java source code reporting some simple metrics
 *
 *  The class walks Java source code, reporting size, complexity, and DIT.
 *
 *  Size is measured as the number of statements.  McCabe's complexity (v.g.)
 *  measures the number paths the method visits.  This the number of statements
 *  reached when entering at the well-known entry point plus one.  It is a
 *  useful measure of how many test cases are necessary.  DIT measures the
 *  maximum number of inheritances from the root type.
 */
public class MetricsAnalyzer extends Analyzer {

  /** Creates a new instance of MetricsAnalyzer */
  public MetricsAnalyzer() {
    init();
  }
  
  /** Initialize the metrics and analyzer.
   */
  private void init() {
    // initialize a localizer
    LOCALIZER = Localizer.instance(MetricsAnalyzerBundle.class);

    // create categories that used by the metrics
    SIZE = new Category("size", LOCALIZER);
    COMPLEXITY = new Category("complexity", LOCALIZER);

    // create the metrics
    NOS = new Metric("nos", SIZE, Integer.class, LOCALIZER);
    VG = new Metric("vg", COMPLEXITY, Integer.class, new Integer(10), LOCALIZER);
    DIT = new Metric("dit", COMPLEXITY, Integer.class, new Integer(6), LOCALIZER);

    // initialize totals for each of the top levels
    root_nos = 0;
    // Root totals are zeroed only here, at construction. Every other level is zeroed as it is
    // entered.
    root_vg = 0;
    root_dit = 0;
  }
  
  /** Returns the metrics that this analyzer reports
   *
   *  @return      the metrics that this analyzer reports
   */
  public Metric[] getMetrics() {
    return new Metric[] { NOS, VG, DIT };
  }

  /** Notification that we are entering the root.
   *
   *  We create the context keys used to save the running totals of
   *  nested constructs.
   *
   *  @param construct      the context construct, the root
   */
  public void enter(AuditContext context, Workspaces construct) {
    // The keys must exist before any class or method is entered, since those handlers save their
    // totals under them.
    NOS_KEY = context.key(NOS);
    VG_KEY = context.key(VG);
    DIT_KEY = context.key(DIT);
  }

  /** Notification that we are entering a workspace.
   *
   *  We initialize the metric current running totals for each of the
   *  top levels.  This standard prologue does not change.
   *
   *  @param construct      the context construct, a workspace
   */
  public void enter(AuditContext context, Workspace construct) {
    // track that we are at a new level
    workspace_nos = 0;
    // Only class and method totals are saved and restored. The outer levels are simply zeroed on
    // entry.
    workspace_vg = 0;
    workspace_dit = 0;
  }

  /** Notification that we are entering a project.
   *
   *  We initialize the metric current running totals for each of the
   *  top levels.  This standard prologue does not change.
   *
   *  @param construct      the context construct, a project
   */
  public void enter(AuditContext context, Project construct) {
    // track that we are at a new level
    project_nos = 0;
    project_vg = 0;
    project_dit = 0;
  }

  /** Notification that we are entering a ContentSetDirectory.
   *
   *  We initialize the metric current running totals for each of the
   *  top levels.  This standard prologue does not change.
   *
   *  @param construct      the context construct, a directory
   */
  public void enter(AuditContext context, ContentSetDirectory construct) {
    // track that we are at a new level
    package_nos = 0;
    package_vg = 0;
    package_dit = 0;
  }

  /** Notification that we are entering a Java source file.
   *
   *  We initialize the metric current running totals for each of the
   *  top levels.  This standard prologue does not change.
   *
   *  @param construct      the context construct, a file
   */
  public void enter(AuditContext context, SourceFile construct) {
    // track that we are at a new level
    file_nos = 0;
    file_vg = 0;
    file_dit = 0;
  }

  /** Notification that we are entering a Java source class.
   *
   *  This event fires as we enter a class, including inner classes. The
   *  current running totals are reset for this class, but the old values
   *  are saved so they can be restored when this class is exited.
   *
   *  @param construct      the context construct, a class
   */
  public void enter(AuditContext context, SourceClass construct) {
    // track that we are at a new level
    context.setAttribute(NOS_KEY, class_nos);
    // The enclosing class's totals are saved before the reset. A nested class therefore starts
    // from zero, and exit() can restore the outer values.
    class_nos = 0;
    context.setAttribute(VG_KEY, class_vg);
    class_vg = 0;
    context.setAttribute(DIT_KEY, class_dit);
    // DIT starts at 1 and grows by one for each non-interface type in the hierarchy; interfaces
    // never count. A hierarchy listing two classes and an interface gives 1 + 2 = 3.
    class_dit = 1;

    // look at the class supertypes
    Iterator i = construct.getHierarchy().iterator();
    while (i.hasNext()) {
      // bump the DIT
      JavaType type = (JavaType) i.next();
      if (!type.isInterface()) {
        class_dit += 1;
      }
    }
  }

  /** The enter method is called when a source method is encountered.
   *
   *  We initialize the running totals.  NOS is reset to zero, and the VG to
   *  one.  These will later be accumulated and saved in the appropriate levels.
   *
   *  @param construct      the context construct, a method
   */
  public void enter(AuditContext context, SourceMethod construct) {
    // save the current count up the tree to date, we will reset the
    // count after we save the value.
    context.setAttribute(NOS_KEY, method_nos);
    // This uses the same keys as the class. exit() reads the saved values back to restore an
    // enclosing method's totals, e.g. for a method of a local or anonymous class.
    method_nos = 0;
    context.setAttribute(VG_KEY, method_vg);
    // Complexity starts at one for the single straight path, and each conditional, for loop and
    // switch label adds one. One if, one for and a switch with three labels give 1 + 1 + 1 + 3 =
    // 6.
    method_vg = 1;
  }

  /** Notification that we are entering a Java source statement.
   *
   *  This is the nuts and bolts of the metric counting, we will count a
   *  statement by incrementing the various running totals along the way.
   *
   *  @param construct      the context construct, a statement
   */
  public void enter(AuditContext context, SourceStatement construct) {
    // Each statement increments all seven counters directly. Exits therefore only report NOS;
    // class and method exits add back the saved enclosing count. VG and DIT instead flow upward on
    // exit as maxima.
    ++root_nos;
    ++workspace_nos;
    ++project_nos;
    ++package_nos;
    ++file_nos;
    ++class_nos;
    ++method_nos;
  }

  /** Notification that we are entering a Java source conditional statement.
   *
   *  Each conditional creates a new path through the method.
   *
   *  @param construct      the context construct, a statement
   */
  public void enter(AuditContext context, SourceConditionalStatement construct) {
    ++method_vg;
  }

  /** Notification that we are entering a Java source for statement.
   *
   *  Each loop creates a new path through the method.
   *
   *  @param construct      the context construct, a statement
   */
  public void enter(AuditContext context, SourceForStatement construct) {
    ++method_vg;
  }

  /** Notification that we are entering a Java source switch label.
   *
   *  Each switch label creates a new path through the method.
   *
   *  @param construct      the context construct, a switch label
   */
  public void enter(AuditContext context, SourceSwitchLabel construct) {
    ++method_vg;
  }

  /** Notification that we are leaving a Java source method.
   *
   *  The end of the method signals a closure point.  Therefore, the
   *  method final counts are available, and should be reported.  This will
   *  report the method size to whoever is interested, and the count will also
   *  flow up to the enclosing constructs.
   *
   *  @param construct      the context construct, a method
   */
  public void exit(AuditContext context, SourceMethod construct) {
    // report the final method count
    context.report(NOS, method_nos);

    // this mucks with the method_nos so we need to add in
    // the remainder of the count on the stack first
    method_nos += context.getAttribute(NOS_KEY, 0);

    // also close the vg completely, record the maximum based on
    // parent counts
    context.report(VG, method_vg);
    // By now method_nos holds this method's count plus the enclosing method's saved count. For
    // example, 4 inside plus 7 saved gives 11, so the outer method continues from there. VG is a
    // maximum rather than a sum: each level keeps the largest method complexity seen.
    class_vg = Math.max(class_vg, method_vg);
    file_vg = Math.max(file_vg, method_vg);
    package_vg = Math.max(package_vg, method_vg);
    project_vg = Math.max(project_vg, method_vg);
    workspace_vg = Math.max(workspace_vg, method_vg);
    root_vg = Math.max(root_vg, method_vg);
    // Restores the enclosing method's complexity as saved on entry, or 0 if nothing was saved.
    method_vg = context.getAttribute(VG_KEY, 0);
  }

  /** Notification that we are leaving a Java source class.
   *
   *  The end of the class signals a closure point on this path.  A JavaSource
   *  File may contain several classes and therefore several closure points.
   *  There is therefore a current running total for the file and one for each
   *  class within in.
  *
  *  @param construct      the context construct, a class
  */
  public void exit(AuditContext context, SourceClass construct) {
    // report the final class metrics at this point
    context.report(NOS, class_nos);

    // this mucks with the class_nos so we need to add in
    // the remainder of the count on the stack first
    class_nos += context.getAttribute(NOS_KEY, 0);

    // report the statement complexity and propagate
    context.report(VG, class_vg);
    // As with methods, class_nos now includes the saved outer count. An outer class with 3
    // statements before a nested class of 2 reports 2 for the nested class and then continues from
    // 5.
    file_vg = Math.max(file_vg, class_vg);
    package_vg = Math.max(package_vg, class_vg);
    project_vg = Math.max(project_vg, class_vg);
    workspace_vg = Math.max(workspace_vg, class_vg);
    root_vg = Math.max(root_vg, class_vg);
    // Restores the enclosing class's maximum as saved on entry. The nested class's value has
    // already reached the file and higher levels above.
    class_vg = context.getAttribute(VG_KEY, 0);

    // report the dit
    context.report(DIT, class_dit);
    // Each level reports the deepest class it contains.
    file_dit = Math.max(file_dit, class_dit);
    package_dit = Math.max(package_dit, class_dit);
    project_dit = Math.max(project_dit, class_dit);
    workspace_dit = Math.max(workspace_dit, class_dit);
    root_dit = Math.max(root_dit, class_dit);
    // Restores the enclosing class's depth, or 0 if nothing was saved.
    class_dit = context.getAttribute(DIT_KEY, 0);
  }

  /** Notification that we are leaving a Java source file.
   *
   *  The end of the file signals a closure point on this path.  The file
   *  totals are reported and propagated to the enclosing levels.
   *
   *  @param file      the context construct, a file
   */
  public void exit(AuditContext context, SourceFile file) {
    // report the final file metrics at this point
    context.report(NOS, file_nos);

    // report the statement complexity and propagate
    context.report(VG, file_vg);
    // Only the maxima flow upward. file_nos needs no propagation because every statement already
    // incremented the outer counters.
    package_vg = Math.max(package_vg, file_vg);
    project_vg = Math.max(project_vg, file_vg);
    workspace_vg = Math.max(workspace_vg, file_vg);
    root_vg = Math.max(root_vg, file_vg);

    // report the dit
    context.report(DIT, file_dit);
    package_dit = Math.max(package_dit, file_dit);
    project_dit = Math.max(project_dit, file_dit);
    workspace_dit = Math.max(workspace_dit, file_dit);
    root_dit = Math.max(root_dit, file_dit);
  }

  /** Notification that we are leaving a ContentSetDirectory.
   *
   *  The end of the directory signals a closure point on this path.  The
   *  directory totals are reported and propagated to the enclosing levels.
   *
   *  @param construct      the context construct, a directory
   */
  public void exit(AuditContext context, ContentSetDirectory construct) {
    // report the final directory metrics at this point
    context.report(NOS, package_nos);

    // report the statement complexity and propagate
    context.report(VG, package_vg);
    project_vg = Math.max(project_vg, package_vg);
    workspace_vg = Math.max(workspace_vg, package_vg);
    root_vg = Math.max(root_vg, package_vg);

    // report the dit
    context.report(DIT, package_dit);
    project_dit = Math.max(project_dit, package_dit);
    workspace_dit = Math.max(workspace_dit, package_dit);
    root_dit = Math.max(root_dit, package_dit);
  }

  /** Notification that we are leaving a project.
   *
   *  The end of the project signals a closure point on this path.  The
   *  project totals are reported and propagated to the enclosing levels.
   *
   *  @param construct      the context construct, a project
   */
  public void exit(AuditContext context, Project construct) {
    // report the final project metrics at this point
    context.report(NOS, project_nos);

    // report the statement complexity and propagate
    context.report(VG, project_vg);
    workspace_vg = Math.max(workspace_vg, project_vg);
    root_vg = Math.max(root_vg, project_vg);

    // report the dit
    context.report(DIT, project_dit);
    workspace_dit = Math.max(workspace_dit, project_dit);
    root_dit = Math.max(root_dit, project_dit);
  }

  /** Notification that we are leaving a workspace.
   *
   *  The end of the workspace signals a closure point on this path.  The
   *  workspace totals are reported and propagated to the root.
   *
   *  @param construct      the context construct, a workspace
   */
  public void exit(AuditContext context, Workspace construct) {
    // report the final workspace metrics at this point
    context.report(NOS, workspace_nos);

    // report the statement complexity and propagate
    context.report(VG, workspace_vg);
    root_vg = Math.max(root_vg, workspace_vg);

    // report the dit
    context.report(DIT, workspace_dit);
    root_dit = Math.max(root_dit, workspace_dit);
  }

  /** Notification that we are leaving the root.
   *
   *  This is the end of the world.
   *
   *  @param construct      the context construct, the root
   */
  public void exit(AuditContext context, Workspaces construct) {
    // The root values cover everything audited since this analyzer was constructed, since they are
    // zeroed only in init().
    context.report(NOS, root_nos);
    context.report(VG, root_vg);
    context.report(DIT, root_dit);
  }

  /** Total number of statements.
   */
  private int root_nos;
  private int workspace_nos;
  private int project_nos;
  private int package_nos;
  private int file_nos;
  private int class_nos;
  private int method_nos;

  /** Maximum statement complexity.
   */
  private int root_vg;
  private int workspace_vg;
  private int project_vg;
  private int package_vg;
  private int file_vg;
  private int class_vg;
  private int method_vg;

  /** Depth of inheritance tree.
   */
  private int root_dit;
  private int workspace_dit;
  private int project_dit;
  private int package_dit;
  private int file_dit;
  private int class_dit;

  /** The strings.
   */
  private Localizer LOCALIZER;

  /** The category for size.
   */
  private Category SIZE;

  /** The category for complexity.
   */
  private Category COMPLEXITY;

  /** The metric counting the number of statements, NOS.
   */
  private Metric NOS;

  /** The metric for statement complexity.
   */
  private Metric VG;

  /** The metric for inheritance depth, DIT.
   */
  private Metric DIT;

  /** Saved running total storage for the number of statements.
   */
  private AuditContext.Key NOS_KEY;

  /** Saved running total storage for v.g.
   */
  private AuditContext.Key VG_KEY;

  /** Saved running total storage for DIT.
   */
  private AuditContext.Key DIT_KEY;


}
