/*
 * Connects a code editor to a background audit: an asynchronous task audits the edited node
 * against a code-assist profile, and its violations become text highlights, overview-margin marks,
 * gutter icons, tooltips and a popup of fix actions. Text edits and stale models cancel the task,
 * and modelCurrent from the editor adapters schedules a new run. When a run commits, its sorted
 * violation list and model replace a shared snapshot, and redecorate rebuilds the decorations from
 * that snapshot. Choosing a fix builds a Transformer and applies it under the same write lock that
 * an audit run holds, then asks the adapters to bring the model current again. install must run
 * before the other callbacks, and deinstall undoes its registrations.
 */
package oracle.jdevimpl.audit.editor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.BadLocationException;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CEToolTipProvider;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.CodeEditorGutter;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.MenuItem;
import oracle.ide.model.Node;
import oracle.ide.model.Observer;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.buffer.ReadWriteLock;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditorProperties;
import oracle.javatools.editor.FileOverviewMargin;
import oracle.javatools.editor.FileOverviewMark;
import oracle.javatools.editor.gutter.Gutter;
import oracle.javatools.editor.gutter.GutterColumn;
import oracle.javatools.editor.gutter.GutterColumnListener;
import oracle.javatools.editor.gutter.GutterMark;
import oracle.javatools.editor.highlight.HighlightLayer;
import oracle.javatools.editor.highlight.HighlightRegistry;
import oracle.javatools.editor.highlight.HighlightStyle;
import oracle.javatools.editor.plugins.EditorPlugin;
import oracle.javatools.util.FormatBundle;
import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.AuditManager;
import oracle.jdeveloper.audit.AuditPreferences;
import oracle.jdeveloper.audit.analyzer.Attribute;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.analyzer.Severity;
import oracle.jdeveloper.audit.analyzer.StyleCategory;
import oracle.jdeveloper.audit.model.AuditEditorAdapter;
import oracle.jdeveloper.audit.model.AuditEditorListener;
import oracle.jdeveloper.audit.model.FileModelAdapter;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.model.ModelType;
import oracle.jdeveloper.audit.model.ModelTypeFactory;
import oracle.jdeveloper.audit.service.AuditListener;
import oracle.jdeveloper.audit.service.Auditor;
import oracle.jdeveloper.audit.service.Profile;
import oracle.jdeveloper.audit.service.ProfileRepository;
import oracle.jdeveloper.audit.service.Transformer;
import oracle.jdeveloper.audit.service.TransformerListener;
import oracle.jdeveloper.audit.service.Violation;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdevimpl.audit.AuditBundle;
import oracle.jdevimpl.audit.resource.AuditARB;
import oracle.jdevimpl.audit.swing.MessageDialog;
import oracle.jdevimpl.audit.util.Strings;
import oracle.jdevimpl.audit.util.SwingExecutor;
import oracle.jdevimpl.audit.util.Task;

/**
  * Creates and manages audit decorations and code assist actions for a
  * CodeEditor text editor.
  */
public class AuditEditorPlugin implements TransformerListener, PropertyChangeListener, PopupMenuListener,
                                          Observer,GutterColumnListener,DocumentListener, ChangeListener, CaretListener, Controller,
                                          CEToolTipProvider, AuditEditorListener, EditorPlugin {
  /**
   * Public names shared with other code: the command name, the pane property key under which
   * install publishes this plugin, and the two overview-margin mark categories that redecorate
   * fills and clearOverviewMarks empties.
   */
  public static final String CODE_ASSIST_COMMAND_NAME = "audit-assist";
  public static final String AUDIT_EDITOR_PLUGIN_KEY = AuditEditorPlugin.class.getName();
  public static final String ERRORS_CATEGORY_NAME = "audit-errors";
  public static final String WARNINGS_CATEGORY_NAME = "audit-warnings";

  /**
   * Counts the plugins created since class load. The constructor appends the count to the node
   * label so that each instance has a distinct log name. For example, the third plugin made on a
   * node labelled Foo.java is named Foo.java.2.
   */
  private static int instanceCount = 0;
  private ModelTypeFactory factory;
  private SwingExecutor executor;
  private AuditPreferences preferences;
  private CodeEditor codeEditor;
  private String name;
  /**
   * Records suppressed transforms by name. A suppressed transform sorts last in action menus and
   * never makes a violation markable in the gutter.
   */
  private TransformFilter transformFilter;
  /**
   * The editor adapters for these model types are attached by install. Each adapter reports back
   * through the AuditEditorListener callbacks of this plugin.
   */
  private Collection<ModelType> types;
  private BasicEditorPane editor;
  /**
   * The single audit task of this plugin. install creates it and deinstall sets it to null, and
   * most callbacks assert that it exists.
   */
  private AuditTask task;
  private Collection<AuditEditorAdapter> adapters;
  /**
   * This plugin's own highlight layer. install creates it, redecorate empties and refills it, and
   * deinstall destroys it.
   */
  private HighlightLayer highlights;
  /**
   * Gutter column that holds the fix and assist icons. It is null while the gutter preference is
   * off, and redecorate skips gutter work in that case.
   */
  private GutterColumn column;
  private Icon fixIcon;
  private Icon assistIcon;
  /**
   * The model and the violation list form one snapshot, written together by setViolations when a
   * task commits. Both are null until the first commit, so every query method checks violations
   * for null first.
   */
  private ModelAdapter model;
  private ViolationList violations;
  /**
   * Gutter marks of the current decoration, kept in line order so that caretUpdate can find the
   * mark for a line by binary search.
   */
  private MarkList marks;
  /**
   * The popup is created lazily on first use and then reused. Later calls only replace its items.
   */
  private JPopupMenu popup;
  /**
   * Both an audit run and a transform hold this lock for writing, so the two never work on the
   * buffer at the same time.
   */
  private ReadWriteLock exclusionLock;

  private static final Log LOG =
    new Log("editor",
            "editor-details");
  private static final Log LOG_DETAILS =
    new Log("editor-details");
  private static final FormatBundle BUNDLE =
    new FormatBundle(AuditBundle.class);
  
  /**
   * Keys under which getActions stores the transform and its violation on each IdeAction. update,
   * handleEvent, getMenuItems and showCodeAssistPopup read them back.
   */
  private static final String TRANSFORM_ACTION_KEY = "transform";
  private static final String VIOLATION_ACTION_KEY = "violation";
  
  private static final int MARK_OPTIONS = 65537;

  /**
   * Orders violations by the natural order of their rule's Severity. getActions and getToolTipText
   * use it to sort copies of query results.
   */
  private static final Comparator<Violation> SEVERITY_COMPARATOR =
    new Comparator<Violation>() {
      public int compare(Violation v1, Violation v2) {
        Severity s1 = v1.getRule().getSeverity();
        Severity s2 = v2.getRule().getSeverity();
        return s1.compareTo(s2);
      }
    };
  /**
   * Puts actions with an unsuppressed transform before actions with a suppressed one. It is an
   * instance field because it reads transformFilter.
   */
  private Comparator<IdeAction> SUPPRESSED_COMPARATOR;

  /**
   * The assist mark currently shown on the caret line, or null. Fix marks stay visible at all
   * times and are never held here.
   */
  private GutterMark caretMark;
  /**
   * The last menu item highlighted in the popup, and the time the popup last closed.
   * showCodeAssistPopup uses both to apply that item instead of reopening the popup.
   */
  private IdeAction lastSelectedAction;
  private long deselectionTime;
    
  static {
    // Runs once, when the class is loaded, and registers the audit highlight styles in the
    // registry of the global editor properties. The labels come from the audit resource bundle.
    EditorProperties properties = EditorProperties.getProperties();
    HighlightRegistry mainRegistry = properties.getHighlightRegistry();
    mainRegistry.createStyle("audit-error",
                             BUNDLE.get("editor.style.error.label"),
                             true,
                             60,
                             4,
                             Color.red);
    mainRegistry.createStyle("audit-warning",
                             BUNDLE.get("editor.style.warning.label"),
                             true,
                             55,
                             4,
                             new Color(247,181,0));
    mainRegistry.createStyle("audit-incomplete",
                             BUNDLE.get("editor.style.incomplete.label"),
                             false,
                             50,
                             0,
                             Color.gray);
    mainRegistry.createStyle("audit-advisory",
                             BUNDLE.get("editor.style.advisory.label"),
                             false,
                             50,
                             0,
                             Color.gray);
    mainRegistry.createStyle("audit-deprecated",
                             BUNDLE.get("editor.style.deprecated.label"),
                             true,
                             54,
                             10,
                             Color.gray);
    mainRegistry.createStyle("audit-unused",
                             BUNDLE.get("editor.style.unused.label"),
                             true,
                             52,
                             Color.gray,
                             null);
    mainRegistry.createStyle("audit-constant",
                             BUNDLE.get("editor.style.constant.label"),
                             true,
                             49,
                             new Color(75,45,255),
                             null,
                             1,
                             -1,
                             null);
    mainRegistry.createStyle("audit-interface",
                             BUNDLE.get("editor.style.interface.label"),
                             false,
                             60,
                             null,
                             null);
    mainRegistry.createStyle("audit-abstract-class",
                             BUNDLE.get("editor.style.abstract-class.label"),
                             false,
                             60,
                             null,
                             null);
    mainRegistry.createStyle("audit-class",
                             BUNDLE.get("editor.style.class.label"),
                             false,
                             60,
                             null,
                             null);
    mainRegistry.createStyle("audit-annotation",
                             BUNDLE.get("editor.style.annotation.label"),
                             false,
                             60,
                             null,
                             null);
    mainRegistry.createStyle("audit-annotation-element",
                             BUNDLE.get("editor.style.annotation-element.label"),
                             false,
                             60,
                             null,
                             null);
    mainRegistry.createStyle("audit-instance-method",
                             BUNDLE.get("editor.style.instance-method.label"),
                             false,
                             60,
                             null,
                             null);
    mainRegistry.createStyle("audit-static-method",
                             BUNDLE.get("editor.style.static-method.label"),
                             true,
                             60,
                             null,
                             null,
                             2,
                             -1,
                             null);
    mainRegistry.createStyle("audit-instance-field",
                             BUNDLE.get("editor.style.instance-field.label"),
                             true,
                             60,
                             null,
                             null,
                             1,
                             -1,
                             null);
    mainRegistry.createStyle("audit-static-field",
                             BUNDLE.get("editor.style.static-field.label"),
                             true,
                             60,
                             null,
                             null,
                             3,
                             -1,
                             null);
    mainRegistry.createStyle("audit-constructor",
                             BUNDLE.get("editor.style.constructor.label"),
                             false,
                             60,
                             null,
                             null);
    mainRegistry.createStyle("audit-parameter",
                             BUNDLE.get("editor.style.parameter.label"),
                             false,
                             60,
                             null,
                             null);
    mainRegistry.createStyle("audit-variable",
                             BUNDLE.get("editor.style.variable.label"),
                             false,
                             60,
                             null,
                             null);
  }

  /**
   * Initializes all fields. All constructors must call this method in order to
   * guarantee proper field initialization.
   */
  private void init() {
    // init runs first in the constructor, so these fields exist before anything else is assigned.
    marks = new MarkList();
    exclusionLock = new ReadWriteLock();
    // The comparator is built before transformFilter is assigned. This works because compare reads
    // the field only when sorting happens, long after construction.
    SUPPRESSED_COMPARATOR =
      new Comparator<IdeAction>() {
        public int compare(IdeAction a1, IdeAction a2) {
          Transform t1 = (Transform)a1.getValue(TRANSFORM_ACTION_KEY);
          // Suppressed maps to 1 and unsuppressed to 0. For example, an unsuppressed a1 against a
          // suppressed a2 gives 0 - 1 = -1, so a1 sorts first.
          int i1 = transformFilter.isSuppressed(t1.name()) ? 1 : 0;
          Transform t2 = (Transform)a2.getValue(TRANSFORM_ACTION_KEY);
          int i2 = transformFilter.isSuppressed(t2.name()) ? 1 : 0;
          return i1 - i2;
        }
      };
  }
  

  /**
   * Creates a new plugin instance.
   *
   * @param editor software text editor information
   * @param factory creates special models
   * @param executor asynchronously executes audit operations
   * @param preferences auditing / code assist preferences
   * @param filter transform filter
   * @param types model types
   */
  public AuditEditorPlugin(CodeEditor editor,
                           ModelTypeFactory factory,
                           SwingExecutor executor,
                           AuditPreferences preferences,
                           TransformFilter filter,
                           Collection<ModelType> types) {
    // init must come before the assignments. The remaining fields are stored as given, and install
    // uses them later.
    init();
    this.factory = factory;
    this.executor = executor;
    this.preferences = preferences;
    codeEditor = editor;
    // The short label of the context's node plus the running counter names this instance. toString
    // returns that name for the log traces.
    name = codeEditor.getContext().getNode().getShortLabel() + "." +
           instanceCount++;
    transformFilter = filter;
    this.types = types;
  }

  /**
   * Installs plugin on the target editor so that timed audit actions will
   * occur.
   */
  public void install(BasicEditorPane editor) {
    LOG.trace("installing audit plugin for {0}",
              this);
    this.editor = editor;
    // Publishes this plugin on the pane under AUDIT_EDITOR_PLUGIN_KEY. deinstall removes it by
    // storing null.
    editor.putProperty(AUDIT_EDITOR_PLUGIN_KEY,
                       this);
    preferences.addPropertyChangeListener(this);
    editor.getHighlightRegistry().addPropertyChangeListener(this);
    // install expects audit-while-editing to be on and expects no task to be left over from an
    // earlier install.
    assert preferences.isAuditWhileEditing() &&
           task == null;
    ProfileRepository repository = ProfileRepository.getRepository();
    String profileName = preferences.getAssistProfile();
    // Looks up the code-assist profile named in the preferences. propertyChange swaps it when the
    // assistProfile preference changes.
    Profile profile =
      repository.getProfile(profileName,
                            "code-assist-rules");
    assert profile != null;
    Context context = codeEditor.getContext();
    // The task holds the context and the profile, and builds its auditor lazily on its first
    // execute.
    task = new AuditTask(context, profile); 
    // Observes the node so that a rename reaches update and invalidates the task's auditor.
    context.getNode().attach(this);
    adapters = new ArrayList<AuditEditorAdapter>();
    // Attaches one adapter per model type, with this plugin as the listener. deinstall detaches
    // the same list.
    for (ModelType type : types) {
      AuditEditorAdapter adapter = type.createEditorAdapter();
      adapter.attach(codeEditor,
                     this);
      adapters.add(adapter);
    }
    // Edits to the profile reach stateChanged, which invalidates the auditor and brings the model
    // current again.
    profile.addChangeListener(this);
    // The highlight layer must exist before any commit calls redecorate.
    highlights = this.editor.createHighlightLayer();
    LOG.trace("starting audit plugin for {0}",
              this);
    // Insertions and removals of text cancel the pending task through insertUpdate and
    // removeUpdate.
    editor.getDocument().addDocumentListener(this);
    if (preferences.isShowCodeAssistanceInGutter()) {
      installGutter();
    }
    codeEditor.addCEToolTipProvider(this);
    // Only a visible editor asks its adapters for a current model at install time. A hidden editor
    // waits for a later ancestor or context change.
    if (editor.isShowing()) {
      ensureCurrent();
    }
    // The executor is started last, once the task and every listener are in place.
    executor.start();
  }

  /**
   * Deinstalls plugin from target editor to prevent further timed audit
   * actions.
   */
  public void deinstall(BasicEditorPane editor) {
    LOG.trace("deinstalling audit plugin for {0}",
              this);
    // deinstall requires a prior install. It must run before the task field is cleared further
    // down.
    assert task != null;
    LOG.trace("stopping audit plugin for {0}",
              this);
    // The task is handed to the executor's close before the listeners and layers it decorates
    // through are removed.
    executor.close(task);
    // Whether the gutter is removed depends on the current preference, which matches how install
    // and propertyChange add it.
    if (preferences.isShowCodeAssistanceInGutter()) {
      deinstallGutter();
    }
    editor.getDocument().removeDocumentListener(this);
    codeEditor.removeCEToolTipProvider(this);
    editor.destroyHighlightLayer(highlights);
    // Overview marks and analysis are cleared while the editor field is still set, because both
    // helpers look up the margin through that field. The field is nulled at the end.
    clearOverviewMarks();
    clearOverviewAnalysis();
    for (AuditEditorAdapter adapter : adapters) {
      adapter.detach(codeEditor,
                     this);
    }
    // Undoes the node, profile, registry and preference registrations made by install. The profile
    // is taken from the task because propertyChange may have swapped it since install.
    codeEditor.getContext().getNode().detach(this);
    task.getProfile().removeChangeListener(this);
    editor.getHighlightRegistry().
      removePropertyChangeListener(this);
    preferences.removePropertyChangeListener(this);
    // Setting the task to null lets a later install pass its assertion.
    task = null;
    editor.putProperty(AUDIT_EDITOR_PLUGIN_KEY,
                       null);
    this.editor = null;
  }

  /**
   * Clears overview analysis progress rectangles.
   */
  private void clearOverviewAnalysis() {
    // The margin may be absent, in which case nothing is cleared.
    FileOverviewMargin overview =
      FileOverviewMargin.getFileOverviewMargin(editor);
    if (overview != null) {
      overview.clearAnalysis();
    }
  }

  /**
   * Starts an overview analysis that can be stopped using an opaque
   * identifier.
   */
  private void startOverviewAnalysis(final Object id) {
    // The task object serves as the id, so a later stopOverviewAnalysis with the same task ends
    // this analysis. Any earlier analysis is cleared first.
    Runnable r =
      new Runnable() {
        public void run() {
          FileOverviewMargin overview =
            FileOverviewMargin.getFileOverviewMargin(editor);
          if (overview != null) {
            overview.clearAnalysis();
            overview.startAnalysis(id,
                                   BUNDLE.get("editor.start-analysis.label"));
          }
        }
      };
    // Margin work runs on the Swing event thread. It runs at once when the caller is already on
    // that thread, and is queued with invokeLater otherwise.
    if (SwingUtilities.isEventDispatchThread()) {
      r.run();
    } else {
      SwingUtilities.invokeLater(r);
    }
  }

  /**
   * Stops an overview analysis previously started by the given identifier.
   */
  private void stopOverviewAnalysis(final Object id) {
    // Follows the same event-thread rule as startOverviewAnalysis. Because invokeLater runs tasks
    // in order, a queued stop runs after any start queued before it.
    Runnable r =
      new Runnable() {
        public void run() {
          FileOverviewMargin overview =
            FileOverviewMargin.getFileOverviewMargin(editor);
          if (overview != null) {
            overview.stopAnalysis(id);
          }
        }
      };
    if (SwingUtilities.isEventDispatchThread()) {
      r.run();
    } else {
      SwingUtilities.invokeLater(r);
    }
  }

  /**
   * Clears overview marks for this instance.
   */
  private void clearOverviewMarks() {
    FileOverviewMargin overview =
      FileOverviewMargin.getFileOverviewMargin(editor);
    if (overview != null) {
      // Clears only the two categories this plugin fills, and leaves the marks of other categories
      // in the margin.
      overview.clearMarks(ERRORS_CATEGORY_NAME);
      overview.clearMarks(WARNINGS_CATEGORY_NAME);
    }
  }

  /**
   * Installs a gutter column for decorations.
   */
  private void installGutter() {
    CodeEditorGutter gutter = codeEditor.getGutter();
    // Creates a column named lightbulb with this plugin as its listener, which provides the mark
    // tooltip.
    column = gutter.createGutterColumn("lightbulb",
                                       this);
    // Reserves the width of the wider icon, so the column does not change width when a line
    // switches between the fix and assist icons.
    int width =
      Math.max(getFixIcon().getIconWidth(),
               getAssistIcon().getIconWidth());
    column.setReservedWidth(width);
    // Caret tracking is only needed while the gutter exists, because its only job is to show and
    // hide assist marks.
    editor.addCaretListener(this);
  }
  
  /**
   * Removes a gutter column for decorations.
   */
  private void deinstallGutter() {
    // Reverses installGutter. The gutter may already be gone, and column and caretMark are nulled
    // so that redecorate skips gutter work.
    editor.removeCaretListener(this);
    CodeEditorGutter gutter = codeEditor.getGutter();
    if (gutter != null) {
      gutter.removeGutterColumn(column);
    }
    column = null;
    caretMark = null;
  }
  
  /**
   * Consumes new violations. Since the violations and their model are not
   * extracted from an Auditor instance but instead consumed asynchronously
   * over time, this method maintains a coherent snapshot of the state that
   * the editor can access.
   */
  private void setViolations(ViolationList violations,
                             ModelAdapter model) {
    // Both fields are written together from commit, so that queries pair a violation list with the
    // model of the same run.
    this.violations = violations;
    this.model = model;    
  }
  
  /**
   * Clears current text editor state and re-analyzes violations producing
   * current editor decorations if the audit is currently active.
   *
   * @param redecorateGutter redecorate gutter
   * @param redecorateTextArea redecorate text area
   */
  private void redecorate(boolean redecorateGutter,
                          boolean redecorateTextArea) {
    LOG.trace("redecorating, gutter {0}, text area {1}",
              redecorateGutter,
              redecorateTextArea);
    // Without a gutter column there is nothing to redraw in the gutter, whatever the caller asked
    // for.
    if (column == null) {
      redecorateGutter = false;
    }
    // The finally pairs beginBlockUpdate with endBlockUpdate, even on the early return when no
    // snapshot exists yet.
    try {
      FileOverviewMargin overview =
        FileOverviewMargin.getFileOverviewMargin(editor);
      if (redecorateTextArea) {
        LOG.trace("clearing text area");
        highlights.beginBlockUpdate();
        // Clearing happens before the null check, so a plugin that has no snapshot ends up with
        // empty decorations.
        highlights.removeAllHighlights();
        clearOverviewMarks();
        LOG.trace("completed clearing text area");
      }
      if (redecorateGutter) {
        LOG.trace("clearing gutter");
        marks.clear();
        column.removeAllGutterMarks();
        // caretMark pointed at a removed mark, so it is dropped. addMark sets it again for the
        // caret line.
        caretMark = null;
        LOG.trace("completed clearing gutter");
      }
      if (violations == null) {
        return;
      }
      // The caret line is made 1-based to match the line numbers that the gutter marks use below.
      int caretLine =
        editor.getLineFromOffset(editor.getCaretPosition()) + 1;
      int lastLine = -1;
      boolean lastLineError = false;
      // The overview colors follow the current error and warning styles. When a style is disabled
      // or shows nothing, the color of its category is removed.
      HighlightStyle errorStyle =
        lookupHighlightStyle(StyleCategory.ERROR);
      if (errorStyle != null) {
        FileOverviewMargin.setMarkColor(ERRORS_CATEGORY_NAME,
                                        1,
                                        errorStyle);
      } else {
        FileOverviewMargin.removeMarkColor(ERRORS_CATEGORY_NAME);
      }
      HighlightStyle warningStyle =
        lookupHighlightStyle(StyleCategory.WARNING);
      if (warningStyle != null) {
        FileOverviewMargin.setMarkColor(WARNINGS_CATEGORY_NAME,
                                        2,
                                        warningStyle);
      } else {
        FileOverviewMargin.removeMarkColor(WARNINGS_CATEGORY_NAME);
      }
      int bufferLength = editor.getDocument().getLength();
      // Violations arrive in focus-location order, so violations on the same line come next to
      // each other. The per-line grouping below relies on this.
      for (int i = 0; i < violations.size(); i++) {
        EditorViolation violation = violations.getViolation(i);
        Location location = violation.getFocusLocation();
        int offset = location.getOffset();
        // Clamps offsets into the buffer and gives every range at least one character. An offset
        // of 120 in a 100-character buffer moves to 99, and an empty range at 40 becomes 40 to 41.
        if (offset < 0) {
          offset = 0;
        } else if (offset >= bufferLength) {
          offset = bufferLength - 1;
        }
        int endOffset = location.getEndOffset();
        if (endOffset <= offset) {
          endOffset = offset + 1;
        }
        // The 1-based line of the clamped start offset. It is used both for overview marks and for
        // gutter marks.
        int line = editor.getLineFromOffset(offset) + 1;
        Rule rule = violation.getRule();
        StyleCategory category = rule.getStyle();
        Severity severity = rule.getSeverity();
        boolean error = Severity.ERROR.equals(severity);
        // A violation is highlighted, and marked in the overview, only when its style is visible.
        // Errors go to the error category; warnings and incomplete violations go to the warning
        // category; other severities get only a highlight.
        if (redecorateTextArea) {
          HighlightStyle style = lookupHighlightStyle(category);
          if (style != null) {
            highlights.addHighlight(style,
                                    offset,
                                    endOffset);
            if (error && overview != null) {
              overview.addMark(ERRORS_CATEGORY_NAME,
                               line,
                               violation);
            } else if (overview != null &&
                       (Severity.WARNING.equals(severity) ||
                        Severity.INCOMPLETE.equals(severity))) {
              overview.addMark(WARNINGS_CATEGORY_NAME,
                               line,
                               violation);
            }
          }
        }
        if (redecorateGutter &&
            isMarkable(violation)) {
          if (line != lastLine) {
            if (lastLine >= 0) {
              addMark(lastLine,
                      lastLineError,
                      caretLine);
            }
            lastLine = line;
            lastLineError = error;
          } else {
            lastLineError |= error;
          }
        }
      }
      // Flushes the last pending line, which the loop never gets to flush itself.
      if (redecorateGutter) {
        if (lastLine >= 0) {
          addMark(lastLine,
                  lastLineError,
                  caretLine);
        }
      }
    } finally {
      if (redecorateTextArea) {
        highlights.endBlockUpdate();
      }
    }
    LOG.trace("completed redecorating");
  }

  /**
   * Indicates whether the violation provided results in a gutter marking.
   * Violations are not marked if there are no transforms or if all of
   * their transforms are suppressed.
   *
   * @param violation violation in question
   * @return true if the violation can be marked for transformation
   */
  private boolean isMarkable(Violation violation) {
    // One unsuppressed transform is enough to make the violation markable. A violation with no
    // transforms returns false at once.
    int count = violation.getTransformCount();
    for (int i = 0; i < count; i++) {
      Transform transform = violation.getTransform(i);
      if (!transformFilter.isSuppressed(transform.name())) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Adds a gutter mark for the given line.
   *
   * @param lastLine line at which to place gutter mark
   * @param isError true for error mark
   * @param caretLine line on which caret is located
   */
  private void addMark(int lastLine,
                       boolean isError,
                       int caretLine) {
    if (lastLine >= 0) {
      // Error lines get the fix icon and always stay visible. Other lines get the assist icon,
      // which is visible only while the caret is on that line.
      Icon icon = isError ? getFixIcon() : getAssistIcon();
      GutterMark mark =
        column.addGutterMark(lastLine,
                             icon,
                             (String)null,
                             6000,
                             MARK_OPTIONS);
      // marks.addMark asserts that line numbers increase. redecorate meets this by flushing each
      // line once, in the order its sorted violations give.
      marks.addMark(mark);
      if (icon == assistIcon) {
        if (lastLine == caretLine) {
          // Keep the mark on the caret line visible.
          caretMark = mark;
        } else {
          // Only the caret line shows a code assist mark.
          mark.setVisible(false);
        }
      }
    }
  }

  /**
   * Consumes a point and returns all actions that are applicable to that
   * location.
   */
  public List<IdeAction> getActionsForPoint(Point point) {
    // Nothing has been committed yet, so no actions can be offered.
    if (violations == null) {
      return Collections.emptyList();
    }
    // Maps the point to a buffer offset and first tries violations whose focus contains that
    // zero-length location. If none of them yields an action, it falls back to every violation
    // whose focus starts on that line.
    int offset = pointToOffset(point);
    List<EditorViolation> list =
      violations.getViolationsOn(model.getLocation(offset,
                                                   0));
    LOG.trace("offset {0} violations {1}",
              offset,
              list);
    List<IdeAction> actions = getActions(list);
    if (actions.isEmpty()) {
      return getActionsForLine(offsetToLine(offset));
    }
    return actions;
  }

  /**
   * Consumes a line number and returns all actions that are applicable to that
   * line.
   */
  public List<IdeAction> getActionsForLine(int line) {
    if (violations == null) {
      return Collections.emptyList();
    }
    // The start and end offsets of the line define the range searched. Violations whose focus
    // starts inside that range are collected.
    int offset = editor.getLineStartOffset(line);
    int length = editor.getLineEndOffset(line) - offset;
    List<EditorViolation> list =
      violations.getViolationsIn(model.getLocation(offset,
                                                   length));
    LOG.trace("line {0} violations {1}",
              line,
              list);
    return getActions(list);
  }

  /**
   * Converts a set of violations to a set of actions.
   */
  public List<IdeAction> getActions(List<EditorViolation> violations) {
    // Sort violations by severity.

    violations = new ArrayList<EditorViolation>(violations);
    // The input is copied before sorting because it may be a subList view of the live
    // ViolationList, and an in-place sort would reorder the snapshot itself.
    Collections.sort(violations, SEVERITY_COMPARATOR);
    List<IdeAction> actions = new ArrayList<IdeAction>();
    // Tracks the labels already offered. A label is claimed before the feasibility check, so when
    // several transforms share a label only the first one is considered.
    Set<String> labelSet = new HashSet<String>();
    for (int i = 0; i < violations.size(); i++) {
      Violation violation = violations.get(i);
      Icon icon = violation.getRule().getSeverity().getIcon();
      // A fresh transformer is made for each violation and then reused for each of its transforms,
      // to compute the label and the feasibility.
      Transformer transformer =
        AuditManager.getAuditManager().createTransformer(null);
      for (int j = 0; j < violation.getTransformCount(); j++) {
        Transform transform = violation.getTransform(j);
        transformer.setTransform(transform,
                                 violation);
        String label = transformer.getLabel();
        if (labelSet.add(label) && transformer.isFeasible()) {
          // Command ids are numbered by position in the list, so the third action gets
          // audit.transform-2, and each call reuses the same ids.
          int cid =
            Ide.findOrCreateCmdID("audit.transform-" +
                                  actions.size());
          IdeAction action =
            IdeAction.get(cid,
                          null,
                          label,
                          null,
                          null,
                          null,
                          null,
                          false);
          // The action carries a name, the severity icon, the transform and the violation, and
          // this plugin is its controller. handleEvent and showCodeAssistPopup read these values
          // back to apply the fix.
          action.putValue(Action.NAME,
                          label);
          action.putValue(Action.SMALL_ICON,
                          icon);
          action.putValue(TRANSFORM_ACTION_KEY,
                          transform);
          action.putValue(VIOLATION_ACTION_KEY,
                          violation);
          action.setEnabled(true);
          action.addController(this);
          actions.add(action);
        }
      }
    }
    // Collections.sort is stable, so severity order is kept within the unsuppressed group and
    // within the suppressed group that follows it.
    Collections.sort(actions,
                     SUPPRESSED_COMPARATOR);
    return actions;
  }

  /**
   * Applies a single transform to the current editor.
   *
   * @param label pattern-formatted name of the transform for display
   * @param fix transform to be applied
   */
  private void apply(String label,
                     Transform fix,
                     Violation violation) {
    LOG.trace("applying transform {0}",
              fix);
    Transformer transformer =
      AuditManager.getAuditManager().createTransformer(null);
    transformer.setTransform(fix,
                             violation);
    // Holding the write lock keeps an audit run from executing while the transform edits the
    // buffer.
    exclusionLock.writeLock();
    try {
      BasicEditorPane editor =
        codeEditor.getFocusedEditorPane();
      if (editor != null) {
        // Before any text changes, the focused pane, if there is one, runs its cancel action.
        editor.invokeAction("cancel");
      }
      // This plugin is the transformer's listener, so an exception during the transform arrives in
      // transformFailed.
      transformer.apply(label,
                        this);
    } finally {
      exclusionLock.writeUnlock();
    }
    // Checked after the lock is released. A successful transform asks the adapters to bring the
    // model current; otherwise the editor beeps.
    boolean applied = transformer.getAppliedTransformCount() > 0;
    if (applied) {
      ensureCurrent();
    } else {
      editor.getToolkit().beep();
      LOG.trace("transform {0} not applied",
                fix);
    }
  }

  private void ensureCurrent() {
    // Each adapter brings its model up to date. Adapters report the outcome through the
    // AuditEditorListener callbacks of this plugin.
    for (AuditEditorAdapter adapter : adapters) {
      adapter.ensureCurrent();
    }
  }

  /**
   * Notifies of a failure of a transform to be applied.
   *
   * @param exception the exception that occurred
   * @param violation violation being transformed
   * @param transform transform being applied when exception occurred
   * @param label pattern-formatted name of the transform for display
   * @return true if failure is to be tolerated, false otherwise
   */
  public boolean transformFailed(Throwable exception,
                                 Violation violation,
                                 Transform transform,
                                 String label) {
    // The source line and the platform path of the current model are logged with the exception.
    // The user then sees the label and the exception in an error dialog.
    String line = model.getLine(violation.getLocation().getOffset());
    String url =
      URLFileSystem.getPlatformPathName(model.getUrl());
    Log.error("exception applying {0} to {1} at {2}: {3}",
              label,
              url,
              line,
              exception);
    MessageDialog dialog = new MessageDialog(MessageDialog.ERROR);
    dialog.setTitle(BUNDLE.get("results.fix.exception.title"));
    dialog.setContent(
              Strings.toString(BUNDLE.get("results.fix.exception.message"),
              new Object[] { label,
                             exception }));
    dialog.show();
    // Returning false reports the failure as not tolerated.
    return false;
  }

  public boolean saveFailed(Throwable exception,
                            ModelAdapter model,
                            String label) {
     // Save failures are not tolerated, and nothing is shown for them.
     return false;
  }

  public void modelSaved(ModelAdapter model) {
  }
  
  /**
   * Discards existing task and requires new context be created to restart the
   * audit process.
   */
  public void modelStale() {
    LOG.trace("model stale in {0}",
              this);
    assert task != null;
    // A stale model cancels the pending or running task. Nothing is rescheduled here.
    executor.cancel(task);
  }

  /**
   * Schedules a new task in the asynchronous execution queue.
   */
  public void modelCurrent(Map attributes) {
    boolean showing = editor.isShowing();
    LOG.trace("model current in {1}, showing {0}",
              showing,
              this);
    assert task != null;
    // Hidden editors are not audited. The attribute map becomes the task's input, and execute
    // copies it into the auditor.
    if (showing) {
      executor.schedule(task,
                        attributes);
    }
  }
  

  /**
   * Notifies plugin that a gutter mark has been clicked. This implementation
   * does nothing.
   *
   * Implements GutterColumnListener.markClicked().
   */
  public void markClicked(GutterMark gutterMark,
                          int clickedLine,
                          MouseEvent event) {
  }

  /**
   * Notifies plugin that a gutter mark has been moved. This implementation
   * does nothing.
   *
   * Implements GutterColumnListener.markMoved().
   */
  public void markMoved(GutterMark gutterMark,
                        int oldLine,
                        int newLine) {
  }

  /**
   * Notifies plugin that a mark has been removed. This implementation does
   * nothing.
   *
   * Implements GutterColumnListener.markRemoved().
   */
  public void markRemoved(GutterMark gutterMark,
                          int deletedLine) {
  }

  /**
   * Retrieves a tooltip for the specified gutter mark that indicates the code
   * assist mechanism.
   *
   * Implements GutterColumnListener.getMarkToolTip().
   */
  public String getMarkToolTip(GutterMark mark,
                               MouseEvent event) {
    // Every mark shows the same tooltip text, whatever its line or icon.
    return BUNDLE.get("editor.mark.tip");
  }
  
  /**
   * Retrieves all hints that cover the source code area that is provided.
   */
  public String getToolTipText(CodeEditor editor,
                               MouseEvent event,
                               int offset) {
    if (violations != null) {
      // The query result is copied into a new list so that sorting it leaves the snapshot
      // untouched.
      List<EditorViolation> list =
        new ArrayList<EditorViolation>(violations.getViolationsOn(model.getLocation(offset,
                                                                                     0)));
      if (!list.isEmpty()) {
        Collections.sort(list,
                         SEVERITY_COMPARATOR);
        // Deduplicates messages and joins them with <br>, using only violations whose style is
        // currently visible. Three violations with messages A, A and B give A<br>B.
        Set<String> set = new HashSet<String>();
        StringBuffer buffer = new StringBuffer("<html><body>\n");
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
          Violation violation = list.get(i);
          StyleCategory category = violation.getRule().getStyle();
          HighlightStyle style =
            lookupHighlightStyle(category);
          if (style != null) {
            String message =
              violation.getRule().
                message(violation).trim();
            if (!"".equals(message) &&
                set.add(message)) {
              if (count++ > 0) {
                buffer.append("<br>");
              }
              // Messages that already start with html are kept as they are, and plain messages are
              // escaped before they are joined.
              if (!message.startsWith("<html>")) {
                message = Strings.htmlEscaped(message);
              }
              buffer.append(message);
            }
          }
        }
        // When no message remains, null means no tooltip is shown.
        if (count > 0) {
          buffer.append("\n</body></html>");
          return buffer.toString();
        }
      }
    }
    return null;
  }

  /**
   * Shows a gutter mark whenever the caret is positioned in a line that has
   * at least one audit violation with a transform to apply.
   */
  public void caretUpdate(CaretEvent event) {
    // The dot gives a 0-based line, while gutter marks use 1-based lines, hence the -1 below.
    int line = editor.getLineFromOffset(event.getDot());

    if (caretMark != null) {
      // Hide the mark for the former caret line
      int oldLine = caretMark.getLine() - 1;

      // Staying on the same line keeps the mark shown. Moving to another line hides it.
      if (line == oldLine) {
        // nothing to do
        return;
      }

      caretMark.setVisible(false);
      caretMark = null;
    }

    // MarkList converts the line back to 1-based. Only an assist mark needs to be shown, because
    // fix marks are always visible.
    GutterMark mark = marks.getMark(line);
    if (mark != null && mark.getIcon() == getAssistIcon()) {
      mark.setVisible(true);
      caretMark = mark;
    }
  }

  /**
   * Instantiates the popup menu for suggesting transforms.
   */
  private void preparePopup(List actions) {
    // The menu is built once, registers for visibility and selection changes, and has lightweight
    // popups turned off. Later calls only replace its items.
    if (popup == null) {
      popup = new JPopupMenu(BUNDLE.get("editor.menu.label"));
      popup.addPopupMenuListener(this);
      popup.getSelectionModel().addChangeListener(this);
      popup.setLightWeightPopupEnabled(false);
    } else {
      popup.removeAll();
    }
    JMenuItem[] items = getMenuItems(actions);
    for (int i = 0; i < items.length; i++) {
      popup.add(items[i]);
    }
  }

  /**
   * Creates a menu item for each of the given actions.
   */
  public JMenuItem[] getMenuItems(List actions) {
    JMenuItem[] items = new JMenuItem[actions.size()];
    
    for (int i = 0; i < actions.size(); i++) {
      IdeAction action = (IdeAction)actions.get(i);
      // Each item takes the transform stored on its action, which drives the item's suppress and
      // restore button.
      items[i] = new FixMenuItem(action,
                            (Transform)action.getValue(TRANSFORM_ACTION_KEY));
    }
    return items;
  }

  /**
   * Updates current action to indicate whether or not it is enabled.
   */
  public boolean update(IdeAction action,
                        Context context) {
    // Enabled exactly for actions that carry a transform, which are the actions built by
    // getActions.
    if (action.getValue(TRANSFORM_ACTION_KEY) != null) {
      return true;
    }
    return false;
  }

  /**
   * Handles action delivery from popup menu item selections.
   */
  public boolean handleEvent(IdeAction action,
                             Context context) {
    Transform transform =
      (Transform)action.getValue(TRANSFORM_ACTION_KEY);
    // Actions without a transform are left to other controllers by returning false.
    if (transform != null) {
      String label = (String)action.getValue(Action.NAME);
      Violation violation = (Violation)action.getValue(VIOLATION_ACTION_KEY);
      apply(label,
            transform,
            violation);
      return true;
    }
    return false;
  }

  /**
   * Gets whether the code assist popup can be shown.
   */
  public boolean isCodeAssistPopupEnabled() {
    // True when some violation whose focus starts on the caret line has at least one transform,
    // whether that transform is suppressed or not.
    if (violations == null) {
      return false;
    }
    int line = offsetToLine(editor.getCaretPosition());
    int offset = editor.getLineStartOffset(line);
    int length = editor.getLineEndOffset(line) - offset;
    List list =
      violations.getViolationsIn(model.getLocation(offset,
                                                   length));
    for (int i = 0; i < list.size(); i++) {
      if (((Violation)list.get(i)).getTransformCount() > 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Shows the code assist popup, if applicable.
   */
  public void showCodeAssistPopup(Context context) {
    if (popup != null) {
      // Invoking this again while the popup is showing acts as a toggle and hides the popup.
      if (popup.isVisible()) {
        popup.setVisible(false);
        return;
      }
      // If FixMenuButton is clicked, the popup disappears but then
      // sequentially this method is called too (so that the popup reappears
      // ); we simply patch the problem by not showing the popup if it has just
      // been deselected (the check is about timestamps so that if the user
      // chooses another transform, users sees the popup again immediately).
      if (context.getEvent() instanceof ActionEvent) {
        ActionEvent event = (ActionEvent)context.getEvent();
        long when = event.getWhen();
        // A when of 0 skips the check. An event no later than the last close, such as when 1000
        // against a close at 1005, is treated as the click that closed the popup.
        if (when != 0 &&
            when <= deselectionTime) {
          // If an item is selected, apply it 
          if (lastSelectedAction != null) {
            Transform transform =
              (Transform)lastSelectedAction.getValue(TRANSFORM_ACTION_KEY);
            Violation violation =
              (Violation)lastSelectedAction.getValue(VIOLATION_ACTION_KEY);
            String label =
              (String)lastSelectedAction.getValue(Action.NAME);
            apply(label,
                  transform,
                  violation);
          }
          lastSelectedAction = null;
          popup.setVisible(false);
          return;
        }
      }
    }

    // The popup is placed just below the box of the caret's character. When no actions apply,
    // nothing is shown.
    int offset = editor.getCaretPosition();
    Rectangle rectangle = offsetToRectangle(offset);
    List actions = getActionsForPoint(rectangle.getLocation());
    if (actions.isEmpty()) {
      return;
    }
    preparePopup(actions);
    popup.show(editor,
               rectangle.x,
               rectangle.y + rectangle.height);
  }

  public void popupMenuCanceled(PopupMenuEvent e) {
  }

  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    // Records the close time that showCodeAssistPopup compares event times against.
    deselectionTime = System.currentTimeMillis();
  }

  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
  }
  

  /**
   * Consumes document change notifications as no action is required.
   */
  public void changedUpdate(DocumentEvent e) {
    LOG.trace("text changed in {0}",
              this);
    // An attribute change does not alter the text, so the task keeps running.
    assert task != null;
  }

  /**
   * Cancels the pending task whenever a change occurs in the document.
   */
  public void insertUpdate(DocumentEvent e) {
    LOG.trace("text inserted in {0}",
              this);
    assert task != null;
    // A text edit makes a run on the old text useless, so the task is cancelled. A new run only
    // starts through modelCurrent.
    executor.cancel(task);
  }
  
  /**
   * Cancels the pending task whenever a change occurs in the document.
   */
  public void removeUpdate(DocumentEvent e) {
    LOG.trace("text removed in {0}",
              this);
    assert task != null;
    executor.cancel(task);
  }

  
  /**
   * Refreshes the profile for the task and re-executes if the task is active.
   */
  public void stateChanged(ChangeEvent event) {
    if (event.getSource() instanceof Profile) {
      if (task != null) {
        // The auditor is rebuilt on the next execute. A hidden editor is not brought current here.
        task.profileChanged();
      }
      if (editor.isShowing()) {
        ensureCurrent();
      }
    } else if (event.getSource() == popup) {
      // Remembers the action of the highlighted item for showCodeAssistPopup. No selection clears
      // it.
      int selection = popup.getSelectionModel().getSelectedIndex();
      if (selection >= 0) {
        JMenuItem item = (JMenuItem)popup.getComponent(selection);
        lastSelectedAction = (IdeAction)item.getAction();
        LOG.trace("setting last selected action to {0}",
                  lastSelectedAction);
      } else {
        lastSelectedAction = null;
        LOG.trace("clearing last selected action");
      }
    } else if (event.getSource() == transformFilter) {
      // Suppression only affects gutter marks, so the text area is left alone.
      redecorate(true,
                 false);
    }
  }

  /**
   * Handles property changes from the preferences (editor delay, assist
   * profile, gutter display) and from the editor (ancestor, context,
   * highlight changes).
   */
  public void propertyChange(PropertyChangeEvent event) {
    String name = event.getPropertyName();
    Object newValue = event.getNewValue();
    Object oldValue = event.getOldValue();
    LOG.trace("property {0} changed to {1} from {2} in {3}",
              name,
              newValue,
              oldValue,
              this);
    if (event.getSource() == preferences) {
      if ("editorDelay".equals(name)) {
        ensureCurrent();
      } else if ("assistProfile".equals(name)) {
        ProfileRepository repository =
          ProfileRepository.getRepository();
        // Listening moves from the old profile to the new one. setProfile also invalidates the
        // task's auditor, so the next run uses the new profile.
        String oldName = (String)event.getOldValue();
        Profile oldProfile =
          repository.getProfile(oldName,
                                "code-assist-rules");
        oldProfile.removeChangeListener(this);
        String newName = (String)newValue;
        Profile profile =
          repository.getProfile(newName,
                                "code-assist-rules");
        task.setProfile(profile);
        profile.addChangeListener(this);
        if (editor.isShowing()) {
          ensureCurrent();
        }
      } else if ("showCodeAssistanceInGutter".equals(name)) {
        // Turning the gutter on also redraws the marks from the current snapshot. Turning it off
        // removes the column.
        if (Boolean.TRUE.equals(newValue)) {
          installGutter();
          redecorate(true,
                     false);
        } else {
          deinstallGutter();
        }
      }
    } else if ("ancestor".equals(name)) {
      // A non-null new value brings the model current. A null value cancels the task.
      if (newValue != null) {
        LOG.trace("showing {0}",
                  this);
        ensureCurrent();
      } else {
        LOG.trace("hiding {0}",
                  this);
        executor.cancel(task);
      }
    } else if ("context".equals(name)) {
      // A new context invalidates the task's auditor.
      task.setContext(codeEditor.getContext());
      if (editor.isShowing()) {
        ensureCurrent();
      }
    } else if ("highlight-changed".equals(name)) {
      // A style change affects only the text area and the overview marks, so the gutter is kept.
      redecorate(false,
                 true);
    }
  }

  /**
   * Invalidates the task's auditor if the observed node has been renamed.
   */
  public void update(Object observed,
                     UpdateMessage message) {
    LOG.trace("handling UpdateMessage {0} for {1}",
              message,
              this);
    // Only renames matter here, and the task may already be gone after deinstall.
    if (message.getMessageID() == UpdateMessage.OBJECT_RENAMED &&
        task != null) {
      task.nodeRenamed();
    }
  }

  public String toString() {
    // The per-instance name from the constructor, used in every log trace.
    return name;
  }

  private Icon getFixIcon() {
    // Each icon is loaded once, on first use. addMark and caretUpdate compare icons by identity,
    // so the same instance must be returned every time.
    if (fixIcon == null) {
      fixIcon = AuditARB.getIcon(19);
    }
    return fixIcon;
  }

  private Icon getAssistIcon() {
    if (assistIcon == null) {
      assistIcon = AuditARB.getIcon(13);
    }
    return assistIcon;
  }
  
  private int offsetToLine(int offset) {
    // Gives the 0-based line of an offset, the same numbering getActionsForLine expects.
    return editor.getLineFromOffset(offset);
  }
  
  private Rectangle offsetToRectangle(int offset) {
    // Falls back to the whole editor's bounds when the offset cannot be mapped to the view.
    try {
      return editor.getUI().modelToView(editor,
                                        offset);
    } catch (BadLocationException e) {
      return editor.getBounds();
    }
  }
  
  private int pointToOffset(Point point) {
    // Maps a view point to the nearest model offset.
    return editor.getUI().viewToModel(editor,
                                      point);
  }
  
  private HighlightStyle lookupHighlightStyle(StyleCategory category) {
    // Returns a style only if it is enabled and shows something: a font style, foreground,
    // background or underline. Otherwise it returns null, and callers skip the highlight, overview
    // mark or tooltip line. It is also null while no editor is installed.
    String highlightName = category.getHighlightStyleName();
    if (highlightName != null &&
        editor != null) {
      HighlightRegistry registry = editor.getHighlightRegistry();
      HighlightStyle style = registry.lookupStyle(highlightName);
      if (style != null &&
          style.getEnabled() &&
          (style.getFontStyle() != 0 ||
           style.getUseForegroundColor() ||
           style.getUseBackgroundColor() ||
           style.getUseUnderline())) {
        return style;
      }
    }
    return null;
  }

  /**
   * Triggers class initialization, which registers the audit highlight
   * styles.
   */
  public static void ensureStylesCreated() {
  }

  /**
   * An audit execution on a given context.
   */
  private class AuditTask
    extends Task
    implements AuditListener {
    private Context context;
    private Profile profile;
    /**
     * Cleared by every setter and notifier below under the task's lock. execute rebuilds the
     * auditor whenever it finds the flag false.
     */
    private boolean auditorValid;
    private Auditor auditor;
    /**
     * The violations and model of the run in progress. auditStarted replaces the list, and commit
     * copies both into the plugin's snapshot.
     */
    private ViolationList violations;
    private ModelAdapter model;

    /**
     * Creates a task.
     *
     * @param context context information
     * @param profile rule profile
     */
    protected AuditTask(Context context, Profile profile) {
      this.context = context; 
      this.profile = profile;
    }
    
    /**
     * Sets the profile to be used for this task.
     */
    public synchronized void setProfile(Profile profile) {
      this.profile = profile;
      auditorValid = false;
    }

    /**
     * Gets the profile used by this task.
     */
    public synchronized Profile getProfile() {
      return profile;
    }
    
    /**
     * Notifies the task that a profile has changed.
     */
    public synchronized void profileChanged() {
      auditorValid = false;
    }

    /**
     * Notifies the task that a node has been renamed.
     */
    public synchronized void nodeRenamed() {
      auditorValid = false;
    }
    
    /**
     * Sets the context to be used for this task.
     */
    public synchronized void setContext(Context context) {
      this.context = context;
      auditorValid = false;
    }
    
    /**
     * Executes the task with a set of input attributes.
     * @return errors to be provided to #commit(Object), or null if no errors.
     */
    @Override
    public Object execute(Object input) {
      LOG.trace("executing task {0} with {1}",
                this,
                input);
      boolean valid;
      // The flag is read under the lock, while the auditor itself is built outside it.
      synchronized (this) {
        valid = auditorValid;
      }
      if (!valid) {
        auditor = createAuditor();
        synchronized (this) {
          // A null auditor, which createAuditor returns when there is no profile, ends the run
          // without auditing.
          if (auditor == null) {
            return null;
          }
          auditorValid = true;
        }
      }
      // Overview progress is started, keyed by this task, before the lock is taken.
      startOverviewAnalysis(this);
      exclusionLock.writeLock();
      try {
        // The input is the attribute map passed to modelCurrent. Each entry becomes an auditor
        // attribute for this run.
        if (input != null) {
          Iterator i = ((Map)input).entrySet().iterator();
          while (i.hasNext()) {
            Map.Entry entry = (Map.Entry)i.next();
            auditor.setAttribute(entry.getKey(),
                                 entry.getValue());
          }
        }
        // The auditor reports back through this task's AuditListener methods, which build the new
        // violation list.
        auditor.run();
      } finally {
        exclusionLock.writeUnlock();
      }
      LOG.trace("completed executing task {0}",
                this);
      // Both exits of execute return null, so commit takes its publishing branch.
      return null;
    }

    /**
     * Cancels the task's execution.
     */
    @Override
    public synchronized void cancelExecute() {
      LOG.trace("cancelling task {0}",
                this);
      // Cancelling reaches the auditor of the current run, if one has been built.
      if (auditor != null) {
        auditor.cancel();
      }
      LOG.trace("completed cancelling task {0}",
                this);
    }

    /**
     * Consumes the results of the task.
     */
    @Override
    public void commit(Object output) {
      LOG.trace("committing task {0}, output {1}",
                this,
                output);
      // Discard errors and commit violations
      if (output == null) {
        synchronized (this) {
          // Synchronizes with the audit thread so its results are visible.
        }
        assert model != null;
        // Publishes the run's list and model as the plugin's snapshot. It then rebuilds gutter and
        // text decorations and ends the overview progress started in execute.
        setViolations(violations,
                      model);
        redecorate(true,
                   true);
        AuditEditorPlugin.this.stopOverviewAnalysis(this);
      } else {
        AuditEditorPlugin.this.stopOverviewAnalysis(this);
      }
      LOG.trace("completed committing task {0}",
                this);
    }
    
    /**
     * Retrieves a descriptive name for the task to be used in
     * logging operations.
     */
    @Override
    public String getName() {
      // The node's short label names the task in logs, the same label the plugin name starts with.
      return context.getNode().getShortLabel();
    }
    
    private Auditor createAuditor() {
      Node node = context.getNode();
      LOG.trace("creating auditor for {0}, node {1}",
                this,
                node);
      if (profile == null) {
        return null;
      }
      Auditor auditor =
        AuditManager.getAuditManager().
          createAuditor(factory);
      // Rules can find this plugin through the auditor attribute keyed by the plugin class.
      auditor.setAttribute(AuditEditorPlugin.class,
                           AuditEditorPlugin.this);
      // The node is audited with the project and workspace from the task's current context.
      auditor.addElement(node,
                         null,
                         context.getProject(),
                         context.getWorkspace());
      auditor.setProfile(profile);
      auditor.addAuditListener(this);
      auditor.setAllowTextBufferChanges(true);
      auditorValid = true;
      return auditor;
    }

    @Override
    public void close() {
      if (auditor != null) {
        // Stops any run and releases the auditor's state.
        auditor.cancel();
        auditor.clear();
      }
    }

    public void auditorCleared(Auditor auditor) {
    }

    public void auditStarted(Auditor auditor,
                             Attribute[] columns) {
      LOG.trace("audit started {0}",
                this);
      // Each run starts with an empty list, so results from earlier runs are not mixed in.
      violations = new ViolationList();
    }

    public void auditStopped(Auditor auditor,
                             boolean cancelled) {
      LOG.trace("audit stopped {1}, cancelled {0}",
                cancelled,
                this);
    }

    public synchronized void modelEntered(Auditor auditor,
                                          ModelAdapter model) {
      // Only a file model is kept, because queries map offsets to locations through it.
      if ((Object)model instanceof FileModelAdapter) {
        this.model = model;
      }
    }
    
    public void modelExited(Auditor auditor,
                            ModelAdapter model) {
    }

    public void locationEntered(Auditor auditor,
                                Object construct,
                                Location location,
                                Class type) {
    }

    public void locationExited(Auditor auditor,
                               Location location) {
    }

    public void valueReported(Auditor auditor,
                              Location location,
                              Attribute attribute,
                              Object newValue) {
    }

    public void violationReported(Auditor auditor,
                                  Violation violation,
                                  int transformMask) {
      // Copies the reported violation into an EditorViolation and inserts it in sorted position.
      EditorViolation editorViolation =
        new EditorViolation(violation);
      LOG_DETAILS.trace("adding violation {0} in task {1}",
                        editorViolation,
                        this);
      violations.addViolation(editorViolation);
    }
    
    public String toString() {
      return getName();
    }
  }

  /**
   * A rule violation that is reported on an editor. It copies the rule,
   * locations, parameters and transforms of the violation it is created
   * from, and is ordered by focus location.
   */
  public static class EditorViolation implements FileOverviewMark, Comparable<EditorViolation>, Violation {
    private final Rule rule;
    private final String variation;
    private final Location location;
    /**
     * Not final because the constructor fills it in from the model when the violation has no focus
     * location.
     */
    private Location focusLocation;
    /**
     * Serial numbers break ties between equal focus locations, so violations at the same place
     * keep the order in which they were reported.
     */
    private final int serialNumber;
    
    /**
     * Shared by all instances; each construction takes the next value.
     */
    private static int lastSerialNumber;

    /*
     * Parameter names and values in consecutive pairs, followed by the
     * transforms. The parameter count is stored in the low byte of counts
     * and the transform count in the bits above it.
     */
    protected Object[] objects;
    protected short counts;

    /**
     * Bit layout of counts, set by init: an 8-bit parameter field starting at bit 0 and a 15-bit
     * transform field starting at bit 8.
     */
    protected int PARAMETER_OFFSET;
    protected int PARAMETER_WIDTH;
    protected int PARAMETER_MASK;
    protected int TRANSFORM_OFFSET;
    protected int TRANSFORM_WIDTH;
    protected int TRANSFORM_MASK;
    
    private void init() {
      PARAMETER_OFFSET = 0;
      PARAMETER_WIDTH = 8;
      PARAMETER_MASK = 0x000000ff;
      TRANSFORM_OFFSET = 8;
      TRANSFORM_WIDTH = 15;
      TRANSFORM_MASK = 0x00007fff;
    }

    /**
     * Creates a new violation copied from the violation provided.
     *
     * @param violation violation that is to be wrapped with
     *        this editor violation instance.
     */
    public EditorViolation(Violation violation) {
      init();
      rule = violation.getRule();
      variation = violation.getVariation();
      location = violation.getLocation();
      focusLocation = violation.getFocusLocation();
      if (focusLocation == null) {
        ModelAdapter model = location.getModel();
        focusLocation = model.getFocusLocation(location);
      }

      serialNumber = ++lastSerialNumber;
      int parameterCount = violation.getParameterCount();
      int transformCount = violation.getTransformCount();
      // Two parameters and three transforms give seven slots: name0, value0, name1, value1, then
      // the transforms at slots 4, 5 and 6. counts is then (3 << 8) | 2 = 770.
      objects = new Object[parameterCount * 2 + transformCount];
      
      counts =
        (short)
          ((transformCount << TRANSFORM_OFFSET) |
           (parameterCount << PARAMETER_OFFSET));
      
      for (int i = 0,
               o = 0;
           i < parameterCount;
           i++) {
        objects[o++] = violation.getParameterName(i);
        Object value = violation.getParameterValue(i);
        objects[o++] = value;
      }
      for (int i = 0,
               o = parameterCount * 2;
           i < transformCount;
           i++,
           o++) {
        Transform transform = violation.getTransform(i);
        objects[o] = transform;
      }
      // Checks that the packed counts read back as given. With 770, 770 & 0xff = 2 and (770 >> 8)
      // & 0x7fff = 3.
      assert parameterCount == getParameterCount();
      assert transformCount == getTransformCount();
    }

    public Location getLocation() {
      return location;
    }

    public Location getFocusLocation() {
      return focusLocation;
    }

    public Rule getRule() {
      return rule;
    }

    public String getVariation() {
      return variation;
    }

    public int getParameterCount() {
      return (counts & PARAMETER_MASK) >> PARAMETER_OFFSET;
    }

    public String getParameterName(int index) {
      // Names sit at even slots, so index 1 reads slot 2.
      index = index << 1;
      return (String)objects[index];
    }

    public Object getParameterValue(int index) {
      // Each value follows its name, so index 1 reads slot 3.
      index = (index << 1) + 1;
      return objects[index];
    }

    public Object getParameterValue(String name) {
      // Scans from the last parameter down, so with a repeated name the last one wins. The result
      // is null when the name is absent.
      int i = this.getParameterCount();
      while (i-- > 0) {
        if (name.equals(this.getParameterName(i))) {
          return this.getParameterValue(i);
        }
      }
      return null;
    }

    /**
     * This method isn't supported (will always throw
     * UnsupportedOperationException)
     */
    public Transform getDefaultTransform() {
      throw new UnsupportedOperationException("default transform not supported");
    }

    public String getMessageText() {
      return rule.message(this);
    }

    public String getToolTipText() {
      return rule.message(this);
    }

    public String getHelpText() {
      return rule.description();
    }
    
    public String toString() {
      // Gives text such as "violation  R[a=1,b=2]", where R is the rule name, followed by the
      // focus location.
      StringBuffer buffer = new StringBuffer();
      buffer.append("violation ");
      buffer.append(" ");
      buffer.append(this.rule.name());
      buffer.append('[');
      int count = this.getParameterCount();
      for (int i = 0; i < count; i++) {
        if (i > 0) {
          buffer.append(',');
        }
        buffer.append(this.getParameterName(i));
        buffer.append('=');
        buffer.append(this.getParameterValue(i));
      }
      buffer.append(']');
      buffer.append(this.getFocusLocation());
      return buffer.toString();
    }

    public int getTransformCount() {
      return (counts >> TRANSFORM_OFFSET) & TRANSFORM_MASK;
    }

    public Transform getTransform(int index) {
      // Transforms follow the name and value pairs, so transform 0 sits at slot two times the
      // parameter count.
      Transform transform =
        (Transform)objects[getParameterCount() * 2 + index];
      return transform;
    }

    public int getSerialNumber() {
      return serialNumber;
    }
    
    public int compareTo(EditorViolation that) {
      // Orders by focus location, then by serial number, so addViolation places a later violation
      // after earlier ones at the same location.
      int comparison =
        this.focusLocation.compareTo(that.focusLocation);
      if (comparison == 0) {
        comparison =
          this.serialNumber - that.serialNumber;
      }
      return comparison;
    }

    /**
     * Implements FileOverviewMark.
     */
    public String getToolTipText(MouseEvent mouseEvent) {
      // Flattens the rule message for the overview margin: line breaks become spaces, and html,
      // italic and bold tags are removed.
      String text = this.getToolTipText();
      text = text.replace("<br>", " ");
      text = text.replace("<html>", "");
      text = text.replace("</html>", "");
      text = text.replace("<i>", "");
      text = text.replace("</i>", "");
      text = text.replace("<b>", "");
      text = text.replace("</b>", "");
      return text;
    }

    /**
     * Implements FileOverviewMark.
     */
    public int getSelectionStart() {
      // -1 here, and a length of 0 below, signal that there is no focus location.
      if (this.focusLocation != null) {
        return this.focusLocation.getOffset();
      } else {
        return -1;
      }
    }

    /**
     * Implements FileOverviewMark.
     */
    public int getSelectionLength() {
      if (this.focusLocation != null) {
        return this.focusLocation.getLength();
      } else {
        return 0;
      }
    }

    public int getSeverity() {
      // Rules in the ERROR style category give 2, and all other rules give 1.
      return this.rule.getStyle().equals(StyleCategory.ERROR)
             ? 2 : 1;
    }
  }
  
  /**
   * Keeps a list of violations sorted by location.
   */
  public static class ViolationList implements Comparator<Comparable> {
    /**
     * Kept sorted by EditorViolation.compareTo, with addViolation as the only way in.
     * getViolationsIn returns views of this list.
     */
    private List<EditorViolation> values;

    private void init() {
      values = new ArrayList<EditorViolation>();
    }

    public ViolationList() {
      init();
    }

    /**
     * Adds a violation to the violations in this file.
     *
     * @param violation violation
     */
    public void addViolation(EditorViolation violation) {
      // The binary search gives the insertion point, coded as -index-1 when the element is not
      // found, so -3 becomes 2. Serial numbers make equal elements unexpected.
      int index = Collections.binarySearch(values,
                                           violation);
      if (index < 0) {
        index = -index - 1;
      }
      values.add(index,
                 violation);
    }

    /**
     * Clears reported violations.
     */
    public void clear() {
      values.clear();
    }
    
    public int size() {
      return values.size();
    }

    public Location getLocation(int i) {
      return values.get(i).getFocusLocation();
    }
    
    public EditorViolation getViolation(int i) {
      return values.get(i);
    }

    public List<EditorViolation> getViolationsOn(Location location) {
      List<EditorViolation> list =
        new ArrayList<EditorViolation>();
      // A bare Location is searched for with this class as the comparator, which compares it with
      // each violation's focus location.
      int start = Collections.binarySearch(values,
                                           location,
                                           this);
      if (start < 0) {
        start = -start - 1;
      }
      // Scanning forward from the insertion point, it collects violations whose focus contains the
      // location and stops at the first that does not.
      int i = start;
      while (i < values.size()) {
        EditorViolation violation = getViolation(i);
        Location violationLocation = violation.getFocusLocation();
        if (!violationLocation.contains(location)) {
          break;
        }
        list.add(violation);
        i++;
      }
      // Scanning backward, it collects earlier violations whose focus contains the location. A
      // non-containing one is passed over only while the violation before it contains it, so the
      // scan can reach an enclosing focus past a nested one.
      for (i = start - 1; i >= 0; i--) {
        Location violationLocation =
          getViolation(i).getFocusLocation();
        if (violationLocation.contains(location)) {
          list.add(getViolation(i));
          continue;
        }
        if (i == 0) {
          break;
        }
        if (!getLocation(i - 1).contains(violationLocation)) {
          break;
        }
      }
      return list;
    }
    
    /**
     * @param location location describing the range to be searched
     * @return list of violations that intersect the offset and line given
     */
    public List<EditorViolation> getViolationsIn(Location location) {
      // Range query for violations whose focus starts at or after offset and before endOffset.
      int offset = location.getOffset();
      int endOffset = location.getEndOffset();
      int start = Collections.binarySearch(values,
                                           location,
                                           this);
      if (start < 0) {
        start = -start - 1;
      }
      // The forward scan stops at the first focus starting at or past endOffset, and the backward
      // scan extends while the preceding focus starts at or after offset. With focus starts 5, 10,
      // 20 and 30, a query of 10 to 25, and the search landing on index 1, i stops at 3 and j
      // stays at 1, giving 10 and 20.
      int i = start;
      while (i < values.size()) {
        Location violationLocation = getLocation(i);
        if (violationLocation.getOffset() >= endOffset) {
          break;
        }
        i++;
      }
      int j = start;
      while (j > 0) {
        Location violationLocation = getLocation(j - 1);
        if (violationLocation.getOffset() >= offset) {
          j--;
          continue;
        } else {
          break;
        }
      }
      // Returns a view backed by values, not a copy.
      return values.subList(j,
                            i);
    }

    /**
     * Compares locations, or the focus locations of violations.
     *
     * Implements the Comparator method.
     */
    public int compare(Comparable c1,
                       Comparable c2) {
      // Either argument may be a Location or a violation, which lets a Location key be searched
      // for among violations.
      Location l1 =
        c1 instanceof Location ?
        (Location)c1 :
        ((Violation)c1).getFocusLocation();
      Location l2 =
        c2 instanceof Location ?
        (Location)c2 :
        ((Violation)c2).getFocusLocation();
      return l1.compareTo(l2);
    }
  }
	 
  /**
   * Keeps a list of gutter marks sorted by line so that the mark on a given
   * line can be found by binary search. Marks must be added in line order.
   */
  private static class MarkList implements Comparator<GutterMark> {
    private List<GutterMark> marks;
    /**
     * Reusable search key whose line is set before each binary search.
     */
    private TransientMark transientMark;

    /**
     * Standard initialization method for constructors.
     */
    private void init() {
      marks = new ArrayList<GutterMark>();
      transientMark = new TransientMark();
    }

    private GutterMark mark(int index) {
      return marks.get(index);
    }
    
    /**
     * Adds a mark for later retrieval. The mark must have a line number
     * greater that the mark added before it (the mark added immediately
     * before it is the previous +size()-1+ element).
     *
     * @param mark reported gutter mark
     */
    public void addMark(GutterMark mark) {
      assert marks.isEmpty() ||
             mark(marks.size() - 1).getLine() < mark.getLine();
      marks.add(mark);
    }
    
    /**
     * Retrieves the mark for the given line, if one exists.
     *
     * @return mark on given line, null if none found
     */
    public GutterMark getMark(int line) {
      transientMark.setLine(line + 1);
      int index = Collections.binarySearch(marks,
                                           transientMark,
                                           this);
      if (index < 0) {
        return null;
      }
      return mark(index);
    }
    
    /**
     * @return true if the line provided contains a mark
     */
    public boolean containsMark(int line) {
      transientMark.setLine(line + 1);
      int index = Collections.binarySearch(marks,
                                           transientMark,
                                           this);
      return index >= 0;
    }
    
    public void clear() {
      marks.clear();
    }
    
    public int size() {
      return marks.size();
    }
    
    public int compare(GutterMark m1,
                       GutterMark m2) {
      // Marks are ordered by line number alone, which is the key for every search in this class.
      return m1.getLine() - m2.getLine();
    }

    private MarkList() {
      init();
    }

    /**
     * A GutterMark that carries only a line and serves as a search key. Its other methods return
     * empty values.
     */
    private static class TransientMark implements GutterMark {
      private int line;

      public void setLine(int line) {
        this.line = line;
      }

      public Gutter getGutter() {
        return null;
      }
    
      public HighlightStyle getHighlightStyle() {
        return null;
      }
    
      public Icon getIcon() {
        return null;
      }

      public void setIcon(Icon usericon) {
      }
    
      public int getLine() {
        return line;
      }

      public void setVisible(boolean isVisible) {
      }

      public boolean isVisible() {
        return true;
      }

      public GutterColumn getGutterColumn() {
        return null;
      }

      public int getOrder() {
        return 0;
      }

      public Object getUserData() {
        return null;
      }

      public void setUserData(Object userData) {
      }
    }
  }

  /**
   * A menu item for a transform action, with a button that suppresses or
   * restores the transform.
   */
  private class FixMenuItem extends MenuItem
                            implements ChangeListener,
                                       ActionListener {
    private String name;
    private FixMenuButton button;
    
    /**
     * Creates a selectable menu item that shows and hides the transform
     * from being generated.
     *
     * @param action associated action
     * @param transform associated transform
     */
    public FixMenuItem(IdeAction action,
                       Transform transform) {
      super(action);
      // With a null layout, doLayout positions the button instead of a layout manager.
      this.setLayout(null);
      // The transform name is the key used to suppress or restore the transform through the
      // filter.
      this.name = transform.name();
      button = new FixMenuButton(transform);
      button.addActionListener(this);
      add(button);
    }
    
    public void addNotify() {
      // The item listens to the filter only while it is on screen, so a change made elsewhere
      // resets the button icon. removeNotify drops the listener again.
      transformFilter.addChangeListener(this);
      super.addNotify();
    }
    
    public void removeNotify() {
      super.removeNotify();
      transformFilter.removeChangeListener(this);
    }

    public Dimension getPreferredSize() {
      Dimension size = super.getPreferredSize();
      // Widens the item by the icon-text gap plus the button width, so the button does not cover
      // the label.
      size.width += getIconTextGap() + button.getPreferredSize().width;
      return size;
    }

    public void doLayout() {
      Insets insets = this.getInsets();
      Dimension size = button.getPreferredSize();
      // Places the button against the right inset and centers it vertically. A 24-pixel item with
      // 2-pixel insets and a 16-pixel button gives y = 2 + (24 - 16 - 4) / 2 = 4.
      int x = this.getWidth() - insets.right - size.width;
      int y = insets.top +
              ((this.getHeight() -
                size.height -
                insets.top -
                insets.bottom) / 2);
      button.setBounds(x,
                       y,
                       size.width,
                       size.height);
    }
    
    public boolean isOptimizedDrawingEnabled() {
      return super.isOptimizedDrawingEnabled();
    }
    
    public boolean isOpaque() {
      return super.isOpaque();
    }
    
    public void paint(Graphics g) {
      super.paint(g);
    }

    public void actionPerformed(ActionEvent event) {
      // Toggles the transform in the filter and updates the icon. Only the gutter is redrawn,
      // because suppression affects marks only.
      if (transformFilter.isSuppressed(name)) {
        transformFilter.restore(name);
      } else {
        transformFilter.suppress(name);
      }
      button.reset();
      redecorate(true,
                 false);
    }
                  
    public void stateChanged(ChangeEvent event) {
      // A filter change made elsewhere, such as from another item, refreshes this button's icon.
      button.reset();
    }
  }
  
  /**
   * Represents a button that can be clicked by the user to change the
   * state of displayable transforms.
   */
  private class FixMenuButton extends JButton implements MouseListener {
    private Transform transform;
    private boolean suppressed;

    private ToolTipManager toolTipManager;
    private boolean defaultLightWeightPopupEnabled;

    /**
     * Creates a new button for the given transform.
     *
     * @param transform transform show and hide
     */
    public FixMenuButton(Transform transform) {
      super();
      // The button is drawn as a bare icon, with no fill, margin, border or background.
      this.setContentAreaFilled(false);
      this.setMargin(NO_INSETS);
      this.setOpaque(false);
      this.setBorder(null);
      this.transform = transform;
      toolTipManager = ToolTipManager.sharedInstance();
      toolTipManager.registerComponent(this);
      // The icon is set from the filter state before mouse events are wired up.
      reset();
      this.addMouseListener(this);
    }
    
    /**
     * Resets the button with respect to the current transform filter.
     */
    public void reset() {
      // A suppressed transform shows the show icon and an active transform the hide icon. The
      // tooltip follows the same flag.
      suppressed = transformFilter.isSuppressed(transform.name());
      setIcon(suppressed ? getShowIcon() : getHideIcon());
    }
    
    public void mouseClicked(MouseEvent event) {
      this.doClick();
    }
    
    public void mouseEntered(MouseEvent event) {
    }
    
    public void mouseExited(MouseEvent event) {
    }
    
    public void mousePressed(MouseEvent event) {
    }
    
    public void mouseReleased(MouseEvent event) {
    }

    public String getToolTipText() {
      String key = suppressed ?
                   "editor.show-transform.tip" :
                   "editor.hide-transform.tip";
      String label = transform.label().trim();
      return BUNDLE.get(key,
                        new Object[] { label });
    }

    public Point getToolTipLocation(MouseEvent event) {
      // The tooltip is placed at the left edge, two button heights down.
      return new Point(0,
                       2 * getHeight());
    }

    private Icon getShowIcon() {
      // The icon is static and loaded once, then shared by all buttons.
      if (showIcon == null) {
        showIcon =
          new ImageIcon(AuditARB.class.getResource("audit-show-transform.gif"));
      }
      return showIcon;
    }

    private Icon getHideIcon() {
      if (hideIcon == null) {
        hideIcon =
          new ImageIcon(AuditARB.class.getResource("audit-hide-transform.gif"));
      }
      return hideIcon;
    }
    
    /**
     * As the button is a child of a popup menu, it is necessary to
     * disable lightweight popups so that tool tips don't appear underneath
     * the popup menu itself.
     *
     * @param listener listener
     */
    public void addMouseMotionListener(MouseMotionListener listener) {
      if (listener == toolTipManager) {
        // The previous setting is saved so that removeMouseMotionListener can restore it.
        defaultLightWeightPopupEnabled =
          toolTipManager.isLightWeightPopupEnabled();
        LOG.trace("tool tip lightweight {0}",
                  defaultLightWeightPopupEnabled);
        toolTipManager.setLightWeightPopupEnabled(false);
      }
      super.addMouseMotionListener(listener);
    }

    /**
     * Resets the lightweight popup setting back to its original value.
     *
     * @param listener listener
     */
    public void removeMouseMotionListener(MouseMotionListener listener) {
      if (listener == toolTipManager) {
        toolTipManager.setLightWeightPopupEnabled(defaultLightWeightPopupEnabled);
      }
      super.removeMouseMotionListener(listener);
    }
  }
  
  
  /**
   * Zero insets, used as the button margin so the icon fills the button.
   */
  private static final Insets NO_INSETS =
    new Insets(0,
               0,
               0,
               0);
  
  private static Icon showIcon;
  private static Icon hideIcon;
}
