/*
 * Wires background auditing while editing into the IDE: a static factory builds one instance,
 * which registers the code-assist action and watches the auditWhileEditing preference. When that
 * preference is on, start() subscribes to editor, context-menu and dynamic-menu events. It builds
 * a shared executor and TransformFilter, queues a setup task, and installs an AuditEditorPlugin
 * into each open code editor whose node some model type reports as auditable; stop() undoes the
 * subscriptions and removes the plugins. The handlers later find each editor's plugin through the
 * pane property KEY to enable the action, show the code-assist popup or add per-line fix items
 * from the gutter.
 */
package oracle.jdevimpl.audit.editor;

import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeEvent;
import oracle.ide.IdeListener;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.CodeEditorGutter;
import oracle.ide.ceditor.CodeMenuConstants;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.DynamicMenuListener;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorListener;
import oracle.ide.editor.EditorManager;
import oracle.ide.keyboard.KeyStrokeContextRegistry;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.view.View;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.gutter.GutterMark;
import oracle.javatools.util.FormatBundle;
import oracle.javatools.util.Log;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdeveloper.audit.AuditManager;
import oracle.jdeveloper.audit.AuditPreferences;
import oracle.jdeveloper.audit.model.ModelType;
import oracle.jdeveloper.audit.model.ModelTypeFactory;
import oracle.jdeveloper.audit.service.Profile;
import oracle.jdeveloper.audit.service.ProfileRepository;
import oracle.jdevimpl.audit.AuditBundle;
import oracle.jdevimpl.audit.resource.AuditARB;
import oracle.jdevimpl.audit.util.SwingExecutor;
import oracle.jdevimpl.audit.util.Task;

/**
 * Plugin class that provides entry points for the audit editor plugin.
 *<p>
 * It is a shadow controller that installs one audit editor plugin into
 * each code editor that is opened.
 * </p>
 * <p>The addition of smart light bulb actions to the {@link
 * CodeEditorGutter gutter} also require that this class implement {@link
 * #gatherDynamicActions} in order to contribute the
 * <em>Audit Code Assist</em> action to the context menu.
 * </p>
 *
 * @hidden for internal use only
 */
public class AuditEditorManager implements 
  PropertyChangeListener, 
  IdeListener, 
  EditorListener, 
  DynamicMenuListener, 
  Controller,
  ContextMenuListener {
  /**
   * The new instance is not kept here; it acts only through the action controller and listeners
   * its constructor registers.
   */
  public static void createAuditEditorManager(ModelTypeFactory factory) {
    new AuditEditorManager(factory);
  }

  private AuditEditorManager(ModelTypeFactory factory) {
    // Runs before anything else so noActions is non-null before gatherDynamicActions can return
    // it.
    init();

    this.factory = factory;

    int cid = Ide.findOrCreateCmdID("audit-assist");
    String category = CodeMenuConstants.CATEGORY_CODE_MENU;
    final String name = BUNDLE.get("editor.menu.label");
    // The mnemonic is the first character of the localized mnemonic string, boxed as its char
    // code; an empty string would throw StringIndexOutOfBoundsException.
    final Integer mnemonic = 
      new Integer(BUNDLE.get("editor.menu.mnemonic").charAt(0));
    final IdeAction action = 
      IdeAction.get(cid, null, name, category, mnemonic, AuditARB.getInstance(), 
          19, null, true);

    KeyStrokeContextRegistry registry = Ide.getKeyStrokeContextRegistry();
    registry.addAcceleratorDefinitionFile(AuditEditorPlugin.class.getClassLoader(), 
                                          "oracle/jdevimpl/audit/editor/accelerators.xml");
    this.codeAssistAction = action;
    // Registering as controller routes update and handleEvent calls for this action to this
    // object.
    this.codeAssistAction.addController(this);

    preferences = AuditManager.getAuditManager().getPreferences();
    // Only auditWhileEditing is watched, so propertyChange can start or stop background auditing
    // whenever the user toggles it.
    preferences.addPropertyChangeListener("auditWhileEditing", this);
    if (preferences.isAuditWhileEditing()) {
      // During IDE startup, start is deferred to mainWindowOpened, which unregisters this listener
      // so start runs once from that event.
      if (Ide.isStarting()) {
        Ide.addIdeListener(this);
      } else {
        start();
      }
    }
    // Styles are ensured whether or not auditing while editing is on.
    AuditEditorPlugin.ensureStylesCreated();
  }

  private void start() {
    LOG.trace("starting background audit");

    final EditorManager manager = EditorManager.getEditorManager();
    manager.addEditorListener(this);
    manager.getContextMenu().addContextMenuListener(this);
    CodeEditorGutter.getGutterContextMenu().addContextMenuListener(this);
    Ide.getMainWindow().addDynamicMenuListener(this);

    // Each start builds a fresh executor; the setup task is scheduled before the executor starts,
    // so it is queued ahead of any plugin work.
    executor = new SwingExecutor();
    // Re-read because stop() sets preferences to null.
    preferences = AuditManager.getAuditManager().getPreferences();
    transformFilter = new TransformFilter();
    executor.schedule(new AuditSetupTask(preferences), null);
    executor.start();

    // Editors already open before start never raise editorOpened, so plugins are installed into
    // them here.
    final List editors = EditorManager.getEditorManager().getAllEditors();
    for (Iterator i = editors.iterator(); i.hasNext();) {
      Object editor = i.next();
      if (editor instanceof CodeEditor) installPlugin((CodeEditor)editor);
    }
  }

  private void stop() {
    LOG.trace("stopping background audit");

    // The executor is stopped before listeners and plugins are removed.
    executor.stop();

    KeyStrokeContextRegistry registry = Ide.getKeyStrokeContextRegistry();
    registry.removeAcceleratorDefinitionFile(getClass().getClassLoader(), 
                                             "oracle/jdevimpl/audit/core/accelerators.xml");

    final EditorManager manager = EditorManager.getEditorManager();
    manager.removeEditorListener(this);
    manager.getContextMenu().removeContextMenuListener(this);
    CodeEditorGutter.getGutterContextMenu().removeContextMenuListener(this);
    Ide.getMainWindow().removeDynamicMenuListener(this);

    // Mirrors start: every open code editor loses its plugin.
    final List editors = EditorManager.getEditorManager().getAllEditors();
    for (Iterator i = editors.iterator(); i.hasNext();) {
      Object editor = i.next();
      if (editor instanceof CodeEditor) deinstallPlugin((CodeEditor)editor);
    }
    // Cleared here; the next start reloads it.
    preferences = null;
  }

  /**
   * Installs an audit editor plugin into the specified code editor.
   *
   * @param codeEditor the code editor to install the audit editor
   *                   plugin into
   */
  private void installPlugin(final CodeEditor codeEditor) {
    final Context context = codeEditor.getContext();
    LOG.trace("installing audit editor plugin into {0}", context);

    final Node node = context.getNode();
    final Project project = context.getProject();
    final Workspace workspace = context.getWorkspace();

    // The same model types are later handed to the plugin, so the auditability check and the
    // plugin agree on them.
    Collection<ModelType> types = factory.getModelTypes(node, project, workspace);

    // The loop stops at the first type that reports the node auditable; with an empty collection
    // auditable stays false and no plugin is installed.
    boolean auditable = false;
    for (ModelType type : types) {
      auditable = type.isAuditable(node, node, project, workspace);
      if (auditable) break;
    }

    if (auditable) {
      AuditEditorPlugin plugin = 
        new AuditEditorPlugin(codeEditor, factory, executor, preferences, transformFilter, types);
      // The plugin goes into the focused pane only; every later lookup reads that pane through
      // KEY.
      final BasicEditorPane component = codeEditor.getFocusedEditorPane();
      component.installPlugin(plugin);
    }
  }

  /**
   * Removes an audit editor plugin from the specified code editor.
   *
   * @param codeEditor the code editor to remove the audit editor
   *                   plugin from
   */
  private void deinstallPlugin(CodeEditor codeEditor) {
    LOG.trace("deinstalling audit editor plugin from {0}", codeEditor.getContext());

    final BasicEditorPane component = codeEditor.getFocusedEditorPane();
    // Looked up through the same KEY property that update, handleEvent and menuWillShow read.
    final AuditEditorPlugin plugin = 
      (AuditEditorPlugin)component.getProperty(KEY);
    component.deinstallPlugin(plugin);
  }

  public void propertyChange(PropertyChangeEvent event) {
    final String name = event.getPropertyName();
    final Object value = event.getNewValue();

    LOG.trace("property {0} changed to {1}", name, value);
    if (name.equals("auditWhileEditing")) {
      // Boolean.TRUE.equals treats a null or non-Boolean new value as false, so such a change
      // stops auditing.
      if (Boolean.TRUE.equals(value)) start(); else stop();
    }
  }

  public void addinsLoaded(IdeEvent e) {}
  public void mainWindowClosing(IdeEvent e) {}

  /**
   * Adds an audit editor plugin to code editors after the
   * application has finished loading.
   *
   * @param e an event that indicates that the IDE has finished
   *          loading
   */
  public void mainWindowOpened(IdeEvent e) {
    Ide.removeIdeListener(this);
    start();
  }

  public void editorOpened(Editor editor) {
    if (editor instanceof CodeEditor) {
      installPlugin((CodeEditor)editor);
    }
  }
  public void editorActivated(Editor editor) {
  }
  public void editorDeactivated(Editor editor) {
  }
  public void editorClosed(Editor editor) {
    if (editor instanceof CodeEditor) {
      deinstallPlugin((CodeEditor)editor);
    }
  }

  public boolean update(IdeAction action, Context context) {
    // Other actions get false, so this controller makes no claim on them.
    if (action != codeAssistAction) return false;

    final View view = context.getView();
    if (view instanceof CodeEditor) {
      final BasicEditorPane editor = 
        ((CodeEditor)view).getFocusedEditorPane();
      final AuditEditorPlugin plugin = 
        (AuditEditorPlugin)editor.getProperty(KEY);
      // With no plugin in the pane, the action's enabled state is left as it was.
      if (plugin != null) {
        codeAssistAction.setEnabled(plugin.isCodeAssistPopupEnabled());
      }
    } else if (view instanceof CodeEditorGutter.GutterView) {
      final BasicEditorPane editor = 
        ((CodeEditor)view.owner()).getFocusedEditorPane();
      final AuditEditorPlugin plugin = 
        (AuditEditorPlugin)editor.getProperty(KEY);
      if (plugin != null) {
        codeAssistAction.setEnabled(plugin.isCodeAssistPopupEnabled());
      }
    }
    // Returns true for this action even when the view is neither a code editor nor its gutter.
    return true;
  }

  public boolean handleEvent(IdeAction action, Context context) {
    final View view = context.getView();
    if (view instanceof CodeEditor) {
      if (action == codeAssistAction) {
        final BasicEditorPane editor = 
          ((CodeEditor)view).getFocusedEditorPane();
        final AuditEditorPlugin plugin = 
          (AuditEditorPlugin)editor.getProperty(KEY);
        // A missing plugin or disabled popup gives a beep, yet the event still counts as handled.
        if (plugin != null && plugin.isCodeAssistPopupEnabled()) {
          plugin.showCodeAssistPopup(context);
        } else {
          editor.getToolkit().beep();
        }
        return true;
      }
    }
    return false;
  }

  public boolean handleDefaultAction(Context context) {
    return false;
  }

  public void menuWillShow(ContextMenu menu) {
    final Context context = menu.getContext();
    final EventObject event = context.getEvent();

    // Only menus opened by a mouse event get audit items; keyboard-opened menus get none.
    if (!(event instanceof MouseEvent)) return;

    final View view = context.getView();
    if (view instanceof CodeEditor) {
      // The item is created before the plugin check; when no plugin exists it is dropped without
      // being added.
      JMenuItem menuItem = menu.createMenuItem(codeAssistAction);
      final BasicEditorPane editor = 
        ((CodeEditor)view).getFocusedEditorPane();
      final AuditEditorPlugin plugin = 
        (AuditEditorPlugin)editor.getProperty(KEY);
      if (plugin == null) return;
      menuItem.setEnabled(plugin.isCodeAssistPopupEnabled());
      menu.add(menuItem, JDeveloperMenuConstants.SECTION_DYNAMIC_CTXT_MENU);
    } else if (view instanceof CodeEditorGutter.GutterView) {
      final BasicEditorPane editor = 
        ((CodeEditor)view.owner()).getFocusedEditorPane();
      final AuditEditorPlugin plugin = 
        (AuditEditorPlugin)editor.getProperty(KEY);
      if (plugin == null) return;
      // When the menu drops down from a gutter mark, only marks in the lightbulb column go on to
      // add fixes.
      if (CodeEditorGutter.isMarkDroppingDown(context)) {
        final GutterMark mark = CodeEditorGutter.getMarkForContext(context);
        String columnName = mark.getGutterColumn().getColumnName();
        if (!"lightbulb".equals(columnName)) return;
      }
      final int line = CodeEditorGutter.getLineForContext(context) - 1;
      LOG.trace("popping up code editor context menu at line {0}", line);
      List actions = plugin.getActionsForLine(line);
      // Fix items are added to menu section 1.0.
      final float FIX_SECTION = 1.0F;
      final JMenuItem[] items = plugin.getMenuItems(actions);
      for (int i = 0; i < items.length; i++) {
        menu.add(items[i], FIX_SECTION);
      }
    }
  }

  public void menuWillHide(ContextMenu menu) {
  }

  private void init() {
    noActions = new JComponent[0];
  }

  public JComponent[] gatherDynamicActions(final Context context) {
    final View view = context.getView();
    if (view instanceof CodeEditor) {
      final BasicEditorPane editor = ((CodeEditor)view).getFocusedEditorPane();
      if (editor != null) {
        final AuditEditorPlugin plugin = 
          (AuditEditorPlugin)editor.getProperty(KEY);
        if (plugin != null) {
          // Built lazily once and then reused, so every later call returns the same array and
          // item.
          if (dynamicActions == null) {
            final float CODE_ASSIST_SECTION = 135.0F;
            final JMenuItem menuItem = 
              Ide.getMenubar().createMenuItem(codeAssistAction, CODE_ASSIST_SECTION);
            // The item is created in section 135.0 but tagged with menu-section-id 1.0.
            menuItem.putClientProperty("menu-section-id", 
                                       new Float(1.0F));
            dynamicActions = new JComponent[] { menuItem };
          }
          return dynamicActions;
        }
      }
    }
    // Returns a shared empty array rather than null when no plugin applies.
    return noActions;
  }

  /**
   * Setup job run on the executor: looks up the assist profile in the code-assist-rules category
   * and introspects its visitor methods; it returns null and commits nothing.
   */
  private static class AuditSetupTask extends Task {
    public AuditSetupTask(AuditPreferences preferences) {
      this.preferences = preferences;
    }
    public Object execute(Object input) {
      LOG.trace("running setup");
      final ProfileRepository repository = ProfileRepository.getRepository();
      final String profileName = preferences.getAssistProfile();
      final Profile profile = 
        repository.getProfile(profileName, 
                              AuditEditorManager.CODE_ASSIST_CATEGORY);
      profile.introspectVisitorMethods();
      return null;
    }
    public void commit(Object output) {}
    public String getName() {return "setup";}
    private AuditPreferences preferences;
  }

  // Data structures
  private ModelTypeFactory factory;
  /**
   * Shared by all plugins created between a start and stop; null until the first start.
   */
  private SwingExecutor executor;
  /**
   * Null after stop until the next start.
   */
  private AuditPreferences preferences;
  private IdeAction codeAssistAction;
  private TransformFilter transformFilter;
  private static final Log LOG = new Log("editor");
  private static final FormatBundle BUNDLE = 
    new FormatBundle(AuditBundle.class);
  private static final String KEY = AuditEditorPlugin.AUDIT_EDITOR_PLUGIN_KEY;
  /**
   * Built on first use by gatherDynamicActions and kept across start and stop.
   */
  private JComponent[] dynamicActions;
  private JComponent[] noActions;
  private static final String CODE_ASSIST_CATEGORY = "code-assist-rules";
}
