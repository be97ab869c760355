/*
 * Shows the results of one audit in a tab of the IDE log window, with a toolbar, package and file
 * name filters, and a tree table of violations. A static registry keyed by document label keeps at
 * most one page per label, and instance() reuses an existing page by pointing it at a new auditor
 * and model. Auditor callbacks arrive through the AuditListener methods, which record flags under
 * the page's lock and queue a single run() on the Swing thread that turns them into status bar,
 * message log and button updates. As the Controller for its own local actions, the page dispatches
 * toolbar, context menu and fix commands by command id in handleEvent. Fixes are built per
 * selected violation through a Transformer and applied either singly or as default fixes after a
 * confirmation dialog.
 */
package oracle.jdevimpl.audit.log;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ComponentInputMap;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeConstants;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.MenuToolButton;
import oracle.ide.controls.ToggleAction;
import oracle.ide.controls.ToggleMenuItem;
import oracle.ide.controls.ToggleToolButton;
import oracle.ide.controls.Toolbar;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.ViewId;
import oracle.ide.log.AbstractLogPage;
import oracle.ide.log.LogManager;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.IdeArb;
import oracle.ide.util.ArrayResourceBundle;
import oracle.ideimpl.controls.OneLineBorder;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.util.FormatBundle;
import oracle.javatools.util.Log;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdeveloper.audit.AuditManager;
import oracle.jdeveloper.audit.analyzer.Attribute;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.model.ContainerModelAdapter;
import oracle.jdeveloper.audit.model.FileModelAdapter;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.service.AuditListener;
import oracle.jdeveloper.audit.service.AuditModel;
import oracle.jdeveloper.audit.service.Auditor;
import oracle.jdeveloper.audit.service.Iteration;
import oracle.jdeveloper.audit.service.Transformer;
import oracle.jdeveloper.audit.service.TransformerListener;
import oracle.jdeveloper.audit.service.Violation;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdeveloper.common.OracleTextField;
import oracle.jdevimpl.audit.AuditBundle;
import oracle.jdevimpl.audit.resource.AuditARB;
import oracle.jdevimpl.audit.swing.MessageDialog;
import oracle.jdevimpl.audit.util.Strings;

/**
 * <code>LogPage</code> that is registered with the
 * IDE LogManager to display audit results.
 * 
 */
public class AuditLogPage extends AbstractLogPage implements TransformerListener, Runnable,
   MouseListener, TreeSelectionListener,
   Controller, ContextMenuListener, AuditListener
{
   /**
    * Property keys under which getFixes stores the violation and transform on each per-fix action;
    * handleEvent reads them back to recognise and apply that fix.
    */
   private static final String TRANSFORM_ACTION_KEY = "transform";
   private static final String VIOLATION_ACTION_KEY = "violation";

   private static final Log LOG = new Log("log");
   private static final Log EVENT_LOG = new Log("treetablemodel-event");

   private Auditor auditor;
   private AuditModel model;
   /**
    * Created once, the first time setModel sees an auditor, and pointed at the new model whenever
    * the auditor changes; the table, filters and completion totals all read from it.
    */
   private AuditTreeTableModel treeModel;
   /**
    * Guards install() so that the page is added to the LogManager only once, however many audits
    * start.
    */
   private boolean installed;
   private JComponent component;
   private Toolbar toolbar;
   private AuditTreeTable table;
   private JScrollPane tableScrollPane;
   private JTextField packageFilterField;
   private JTextField fileFilterField;
   private JButton applyFilterButton;
   private JButton clearFilterButton;
   private FixButton fixButton;
   private String label;
   private String toolTip;
   /**
    * Set when the page is torn down in removeMouseListener; run() checks it so that a queued
    * update neither reinstalls nor shows the page.
    */
   private boolean closing;
   private Icon fixIcon;

   /**
    * Command ids shared by every page; update() and handleEvent() dispatch on these values, and
    * action() binds each id to a local action owned by this page.
    */
   public static final int REFRESH_CID = Ide.findOrCreateCmdID("audit.refresh");
   public static final int CANCEL_CID = Ide.findOrCreateCmdID("audit.cancel");
   public static final int EXPORT_CID = Ide.findOrCreateCmdID("audit.export");
   public static final int EXPAND_ALL_CID = Ide.findOrCreateCmdID("audit.expand-all");
   public static final int COLLAPSE_ALL_CID = Ide.findOrCreateCmdID("audit.collapse-all");
   public static final int GROUP_CID = Ide.findOrCreateCmdID("audit.filter");
   public static final int SHOW_OVER_THRESHOLD_CID = Ide.findOrCreateCmdID("audit.show-over-threshold");
   public static final int GOTO_SOURCE_CID = Ide.findOrCreateCmdID("audit.goto-source");
   public static final int ABOUT_CID = Ide.findOrCreateCmdID("audit.about");
   public static final int FIX_CID = Ide.findOrCreateCmdID("audit.fix");
   public static final int DEFAULT_FIX_CID = Ide.findOrCreateCmdID("audit.default-fix");
   public static final int HIDE_VIOLATIONS_CID = Ide.findOrCreateCmdID("audit.hide-violations");
   public static final int UNHIDE_ALL_VIOLATIONS_CID = Ide.findOrCreateCmdID("audit.unhide-all-violations");

   private IdeAction refreshAction;
   private IdeAction cancelAction;
   private IdeAction exportAction;
   private IdeAction expandAllAction;
   private IdeAction collapseAllAction;
   private IdeAction groupAction;
   private IdeAction showOverThresholdAction;
   private IdeAction gotoSourceAction;
   private IdeAction aboutAction;
   private IdeAction fixAction;
   private IdeAction defaultFixAction;
   private IdeAction hideViolationsAction;
   private IdeAction unhideAllViolationsAction;

   /**
    * Registry from document label to its page, shared by instance(), isReady() and release(); a
    * page stays in it until release() removes its label.
    */
   private static Map auditPages = new HashMap();
   private static final FormatBundle bundle = new FormatBundle(AuditBundle.class);

   /**
    * True while a run() is queued on the Swing thread and has not yet taken its snapshot; the
    * listener methods test it so that a burst of events queues only one update.
    */
   private boolean pending;
   /**
    * Models entered and exited since the last run(); run() takes these lists and puts fresh empty
    * ones in their place under the same lock.
    */
   private List modelsStarted;
   private List modelsStopped;
   private ModelAdapter lastModelUpdated;
   private boolean started;
   private boolean stopped;
   private boolean cancelled;
   /**
    * Start time of the current audit in milliseconds; written on the auditor's thread and read by
    * run() on the Swing thread, hence volatile.
    */
   private volatile long start;

   /**
    * Resets the state used by the asynchronous update protocol; the constructor calls it before
    * setModel so that the lists exist before any listener event can arrive.
    */
   private void initFields()
   {
      installed = false;
      modelsStarted = new ArrayList();
      modelsStopped = new ArrayList();
      started = stopped = cancelled = false;
   } // initFields()

   /**
    * The auditor field is still null when setModel runs here, so setModel takes its creation
    * branch, builds the tree model and subscribes this page to the auditor.
    */
   private AuditLogPage(Auditor auditor, AuditModel model, String name, String label, Icon icon)
   {
      super(new ViewId(name, label), icon, false);
      initFields();
      this.label = label;
      toolTip = bundle.get("audit.tab.summary", new Object[]{label});
      setModel(model, auditor);
   } // AuditLogPage(Auditor, AuditModel, String, String, Icon)

   private void setModel(AuditModel newModel, Auditor newAuditor)
   {
      // Compares auditors by identity; when the same auditor is passed again only the model field
      // is replaced and the listener registration is left as it is.
      Auditor oldAuditor = auditor;
      if (oldAuditor != newAuditor)
      {
         if (oldAuditor != null)
         {
            // The outgoing auditor is cleared and unsubscribed before the switch, so it no longer
            // posts events to this page, and the existing tree model is retargeted rather than
            // rebuilt.
            oldAuditor.clear();
            oldAuditor.removeAuditListener(this);
            treeModel.setModel(newModel);
         } // if
         else
         {
            treeModel = new AuditTreeTableModel(newModel);
         } // else
         auditor = newAuditor;
         newAuditor.addAuditListener(this);
      } // if
      // Runs on every call, including when the auditor is unchanged, so later actions such as
      // fixes and export use the newest model.
      model = newModel;
   } // setModel(AuditModel, Auditor)

   /*
    * Returns true if no page exists for the label or its auditor is not auditing.
    */   
   public static boolean isReady(String label)
   {
      AuditLogPage page = (AuditLogPage)auditPages.get(label);
      return page == null || !page.auditor.isAuditing();
   } // isReady(String)
 
   /**
    * Gets the one and only <code>AuditLogPage</code> instance for the
    * specified document label. This is a factory method that ensure that at
    * most one <code>AuditLogPage</code> per document label exists at runtime.
    */
   public static AuditLogPage instance(Auditor auditor, AuditModel model,
      String label)
   {
      LOG.trace("creating log page for {0}", label);
      // A page already registered for this label is reused and rebound, so repeated audits of the
      // same document share one tab.
      AuditLogPage page = (AuditLogPage)auditPages.get(label);
      if (page != null)
      {
         page.setModel(model, auditor);
      } // if
      else
      {
         String name = bundle.get("audit.tab.label");
         // The icon and tab name are only loaded when a new page is created; a reused page keeps
         // the ones it was built with.
         Icon icon = new ImageIcon(AuditARB.class.getResource("audit.png"));
         page = new AuditLogPage(auditor, model, name, label, icon);
         auditPages.put(label, page);
      } // else
      return page;
   } // instance()

   /**
    * Unregisters this page, removes its context menu listener and
    * clears its auditor.
    */
   public void release() 
   {
      LOG.trace("audit log page closing");
      // Removing the label first means a later instance() for the same label builds a fresh page
      // instead of returning this one.
      auditPages.remove(label);
      // uninstall listener
      LogManager.getLogManager().getContextMenu().removeContextMenuListener(this);
      // Unsubscribes before clearing, so the auditor's clear does not reach this page through
      // auditorCleared.
      auditor.removeAuditListener(this);
      auditor.clear();
   } // release()

   /**
    * Installs this <code>AuditLogPage</code> into the IDE <code>LogManager</code> as
    * a registered <code>LogPage</code>.
    */
   public void install()
   {
      // Called from run() at every audit start; the flag makes repeat calls no-ops.
      if (installed)
      {
         return;
      }
      LogManager.getLogManager().addPage(this);
      installed = true;
   } // install()

   /**
    * <strong>!Overridden</strong><br>
    * 
    * @return The one-line summary.
    */
   public String getToolTip()
   {
      return toolTip;
   } // getToolTip()

   /**
    * <strong>!Overridden</strong><br>
    * <br>
    * Gets context-sensitive help information.
    */
   public HelpInfo getHelpInfo()
   {
      return new HelpInfo(bundle.get("audit.tab.help"));
   } // getHelpInfo()

   private void createComponent()
   {
      // Toolbar ...
      // refresh ...
      toolbar = new Toolbar();
      // The trailing number is an icon key passed, with its resource bundle, straight to
      // IdeAction.get inside action().
      refreshAction = action(REFRESH_CID, "refresh", IdeArb.getInstance(), 
         323);
      toolbar.add(refreshAction);
      // cancel ...
      cancelAction = action(CANCEL_CID, "cancel", IdeArb.getInstance(), 
         148);
      toolbar.add(cancelAction);
      // export ...
      exportAction = action(EXPORT_CID, "export", AuditARB.getInstance(), 
         26);
      toolbar.add(exportAction);
      // expand all ...
      expandAllAction = action(EXPAND_ALL_CID, "expand-all", AuditARB.getInstance(), 
         17);
      toolbar.add(expandAllAction);
      // collapse all ...
      collapseAllAction = action(COLLAPSE_ALL_CID, "collapse-all", AuditARB.getInstance(), 
         16);
      toolbar.add(collapseAllAction);
      // group hierarchy ...
      groupAction = action(GROUP_CID, "group", InspectorArb.getInstance(), 
         16);
      toolbar.add(groupAction);
      // filter ...
      showOverThresholdAction = action(SHOW_OVER_THRESHOLD_CID, "show-over-threshold", AuditARB.getInstance(), 
         28);
      // The Check property makes the toolbar create a toggle button, and State holds its pressed
      // state, initialised from the filter's exceptions-only setting so the button matches the
      // model.
      showOverThresholdAction.putValue("Check", Boolean.TRUE);
      Boolean selected = treeModel.getFilter().isExceptionsOnly() ? Boolean.TRUE : Boolean.FALSE;
      showOverThresholdAction.putValue("State", selected);
      ToggleToolButton showOverThresholdButton = toolbar.addToggleButton(showOverThresholdAction);
      showOverThresholdButton.setToolTipText(bundle.get("results.show-over-threshold.label"));
      // fix
      fixAction = action(FIX_CID, "fix", AuditARB.getInstance(), 19);
      fixAction.setEnabled(false); // enabled by table selection, which defaults to none
      // The fix action is wrapped in a FixButton, whose drop-down list is rebuilt from getFixes
      // each time it opens.
      fixButton = new FixButton(fixAction);
      toolbar.add(fixButton);
      // Never added to the toolbar; getFixes offers it in the fix menus when the selection is not
      // a single violation but holds something with a default fix.
      defaultFixAction = action(DEFAULT_FIX_CID, "default-fix", null, 0);
      // package label
      JLabel packageLabel = new JLabel(bundle.get("results.filter.package.label"));
      // Initial field text is read from the tree model's name filter, so the field and the filter
      // start equal and FilterListener.synchronize leaves Apply disabled.
      packageFilterField = new OracleTextField(treeModel.getFilter().getNameFilter().getPackageText(), 32);
      Border border = BorderFactory.createEtchedBorder();
      packageFilterField.setBorder(border);
      // Capping the maximum size at the preferred size stops the toolbar layout from stretching
      // the field across the free space.
      packageFilterField.setMaximumSize(packageFilterField.getPreferredSize());
      packageFilterField.setToolTipText(bundle.get("results.filter.package.tip"));
      // file label
      JLabel nameLabel = new JLabel(bundle.get("results.filter.name.label"));
      fileFilterField = new OracleTextField(treeModel.getFilter().getNameFilter().getFileText(), 16);
      fileFilterField.setBorder(border);
      fileFilterField.setMaximumSize(fileFilterField.getPreferredSize());
      fileFilterField.setToolTipText(bundle.get("results.filter.name.tip"));
      // smaller plain labels
      Font font = packageLabel.getFont();
      // Two points smaller and plain, for example a 12 point label font becomes 10 point.
      font = new Font(font.getFamily(), Font.PLAIN, font.getSize() - 2);
      packageLabel.setFont(font);
      nameLabel.setFont(font);
      // filter button
      applyFilterButton = new JButton(bundle.get("results.filter.apply.label"));
      applyFilterButton.setContentAreaFilled(false);
      applyFilterButton.setBorder(border);
      font = applyFilterButton.getFont();
      font = new Font(font.getName(), Font.PLAIN, font.getSize() - 2);
      applyFilterButton.setFont(font);
      Insets margin = new Insets(0, 0, 0, 0);
      applyFilterButton.setMargin(margin);
      // clear button
      clearFilterButton = new JButton(bundle.get("results.filter.clear.label"));
      clearFilterButton.setContentAreaFilled(false);
      clearFilterButton.setFont(font);
      clearFilterButton.setMargin(margin);
      clearFilterButton.setBorder(border);
      // consistent buttons
      Dimension size = fileFilterField.getPreferredSize(); // natural height...
      // Both buttons share one size: the file field's preferred height and the wider button's
      // width plus 4, for example widths 40 and 52 give 56.
      size.width = Math.max(applyFilterButton.getPreferredSize().width, clearFilterButton.getPreferredSize().width) + 4;
      applyFilterButton.setMaximumSize(size);
      applyFilterButton.setPreferredSize(size);
      clearFilterButton.setMaximumSize(size);
      clearFilterButton.setPreferredSize(size);
      // Glue pushes the filter labels, fields and buttons to the right end of the toolbar, after
      // the command buttons.
      toolbar.add(Box.createHorizontalGlue());
      toolbar.add(packageLabel);
      toolbar.add(packageFilterField);
      toolbar.add(Box.createHorizontalStrut(2));
      toolbar.add(nameLabel);
      toolbar.add(fileFilterField);
      toolbar.add(applyFilterButton);
      toolbar.add(clearFilterButton);
      toolbar.setBorder(IdeConstants.TOOLBAR_EMPTY_BORDER);
      // add goto source action...
      gotoSourceAction = action(GOTO_SOURCE_CID, "goto-source", AuditARB.getInstance(), 20);
      // These three actions are not put on the toolbar; menuWillShow adds them to the context menu
      // and sets their enablement there.
      aboutAction = action(ABOUT_CID, "about", null, 0);
      hideViolationsAction = action(HIDE_VIOLATIONS_CID, "hide-violations", null, 0);
      unhideAllViolationsAction = action(UNHIDE_ALL_VIOLATIONS_CID, "unhide-all-violations", null, 0);
      
      // Table ...
      table = new AuditTreeTable(treeModel);
      tableScrollPane = new JScrollPane(table);
      // no border, viewport background matches the table
      tableScrollPane.setBorder(BorderFactory.createEmptyBorder());
      // With the border removed, matching the viewport background to the table makes the area
      // below the last row blend with the table.
      tableScrollPane.getViewport().setBackground(table.getBackground());
      // draw decorative upper right corner
      JComponent corner = new JPanel();
      corner.setBorder(new OneLineBorder(7, IdeConstants.COLOR_IDE_LINES));
      tableScrollPane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, corner);
      // draw components...
      component = new JPanel(new BorderLayout());
      component.setBorder(null);
      component.add(toolbar, BorderLayout.NORTH);
      component.add(tableScrollPane);

      // plumb event handlers...
      table.addMouseListener(this);
      table.addRowSelectionListener(this);
      LogManager.getLogManager().getContextMenu().addContextMenuListener(this);
      // One listener handles both text edits, which only refresh button enablement, and Enter or
      // button presses, which apply or clear the filter.
      FilterListener listener = new FilterListener();
      fileFilterField.getDocument().addDocumentListener(listener);
      packageFilterField.getDocument().addDocumentListener(listener);
      fileFilterField.addActionListener(listener);
      clearFilterButton.addActionListener(listener);
      packageFilterField.addActionListener(listener);
      applyFilterButton.addActionListener(listener);
      listener.synchronize(); // must happen after listener plumbing, or not en synch!

      auditor.addAuditListener(this);
      // Initial enablement follows the auditor's current state: while an audit runs only cancel is
      // enabled; otherwise refresh and export are enabled and cancel is disabled.
      refreshAction.setEnabled(auditor.isAuditing() == false);
      exportAction.setEnabled(auditor.isAuditing() == false);
      cancelAction.setEnabled(auditor.isAuditing() == true);
   } // createComponent()

   private IdeAction action(int cid, String name, ArrayResourceBundle arb, int iconKey)
   {
      // 3 props to set here: label, mnemonic, arb
      String label = bundle.get("results." + name + ".label");
      if (label == null)
      {
         label = name; // default label to arb name
      } // if
      // The mnemonic is the first character of the results.<name>.mnemonic text.
      Integer mnemonic = new Integer(bundle.get("results." + name + ".mnemonic").charAt(0));
      IdeAction globalAction = IdeAction.get(cid, null, label, null, mnemonic, arb, iconKey, null, true);
      // IdeAction.get yields the shared global action for the id; the local copy bound to this
      // page carries this page's controller and enablement.
      IdeAction localAction = globalAction.newLocalAction(this);
      // A label such as "Hide {0}" holds its placeholder at index 4, so the NoCtxName value
      // becomes "Hide", the label used when there is no context to fill the placeholder.
      if (label.indexOf(" {0}") > 0) // default action context
      {
         localAction.putValue("NoCtxName", Strings.remove(label, " {0}"));
      } // if
      localAction.addController(this);
      return localAction;
   } // action(int, String, ArrayResourceBundle, int);

   /* 
    * <strong>AuditListener interface methods</strong>
    */

   /* (non-Javadoc)
    * @see oracle.jdeveloper.audit.service.AuditListener#auditStarted(oracle.jdeveloper.audit.service.Auditor, oracle.jdeveloper.audit.analyzer.Attribute[])
    */
   public void auditStarted(Auditor auditor, Attribute columns[])
   {
      // Called by the auditor when an audit begins; it records the start time used later for the
      // elapsed seconds.
      LOG.trace("audit started");
      started = true;
      start = System.currentTimeMillis();
      // show first results synchronously
      try
      {
         // invokeAndWait runs run() on the Swing thread and blocks this thread until it returns,
         // so the page is installed and shown before the audit proceeds; any failure is only
         // logged.
         SwingUtilities.invokeAndWait(this);
      }
      catch (Exception exception)
      {
         Log.error("unexpected exception displaying log page: {0}", exception);
      }
   } // auditStarted(Auditor, Attribute[])

   /* (non-Javadoc)
    * @see oracle.jdeveloper.audit.service.AuditListener#auditStopped(oracle.jdeveloper.audit.service.Auditor, boolean)
    */
   public synchronized void auditStopped(Auditor auditor, boolean cancelled)
   {
      LOG.trace("audit stopped, cost {0} ms", new Long(System.currentTimeMillis() - start));
      stopped = true; 
      this.cancelled = cancelled;
      // When a run() is already queued it will see these flags, because run() snapshots them under
      // the same lock, so no second update is queued.
      if (!pending)
      {
         SwingUtilities.invokeLater(this);
         pending = true;
      }
   } // auditStopped(Auditor, boolean)

   /* (non-Javadoc)
    * @see oracle.jdeveloper.audit.service.AuditListener#modelEntered(oracle.jdeveloper.audit.service.Auditor, oracle.jdeveloper.audit.model.ModelAdapter)
    */
   public synchronized void modelEntered(Auditor auditor, ModelAdapter model)
   {
      LOG.trace("model started {0}", model);
      // Only the most recent model is kept for the status line; every model is still added to the
      // list.
      lastModelUpdated = model;
      modelsStarted.add(model);
      if (!pending)
      {
         SwingUtilities.invokeLater(this);
         pending = true;
      }
   } // modelEntered(Auditor, ModelAdapter)

   /* (non-Javadoc)
    * @see oracle.jdeveloper.audit.service.AuditListener#modelExited(oracle.jdeveloper.audit.service.Auditor, oracle.jdeveloper.audit.model.ModelAdapter)
    */
   public synchronized void modelExited(Auditor auditor, ModelAdapter model)
   {
      LOG.trace("model stopped {0}", model);
      lastModelUpdated = model;
      modelsStopped.add(model);
      if (!pending)
      {
         SwingUtilities.invokeLater(this);
         pending = true;
      }
   } // modelExited(Auditor, ModelAdapter)

   /**
    * These listener callbacks do nothing here; counts shown at completion come from the tree
    * model, which keeps its own totals.
    */
   public void locationEntered(Auditor auditor, Object construct, 
                               Location location, Class type) { }
   public void locationExited(Auditor auditor, Location location) { }
   public void violationReported(Auditor auditor, Violation violation,
                                 int transformMask) { }     
   public void valueReported(Auditor auditor, Location location, 
                             Attribute attribute, Object value) { }
   public void auditorCleared(Auditor auditor) { }
    
   /**
    * Runs on the Swing thread and applies all auditor events recorded since the previous run, in
    * order: start, progress, then stop.
    */
   public void run()
   {
      boolean started;
      boolean stopped;
      boolean cancelled;
      List documentsStarted;
      List documentsStopped;
      ModelAdapter lastModelUpdated;
      // Copies the shared flags and lists into locals and resets them under the lock, then does
      // all UI work outside it, so listener calls on the audit thread are never held up by
      // painting.
      synchronized (this)
      {
         started = this.started;
         stopped = this.stopped;
         cancelled = this.cancelled;
         documentsStarted = modelsStarted;
         documentsStopped = modelsStopped;
         lastModelUpdated = this.lastModelUpdated;
         this.cancelled = this.stopped = this.started = false;
         modelsStarted = new ArrayList();
         modelsStopped = new ArrayList();
         this.lastModelUpdated = null;
         // Clearing pending lets the next listener event queue a new run(), even while this one is
         // still updating the UI.
         pending = false;
      } // synchronized
      LOG.trace("updater running, started {0}, stopped {1}, documents started {2}, documents stopped {3}, closing {4}",
         new Boolean(started), new Boolean(stopped), documentsStarted, documentsStopped, new Boolean(closing)); 
      // If started ...
      if (started && !closing)
      {
         install();
         refreshAction.setEnabled(false);
         exportAction.setEnabled(false);
         cancelAction.setEnabled(true);
         // Builds a comma-separated list of the labels of the audited locations, for example
         // "A.java, B.java"; each label is read between beginRead and endRead on the location's
         // model.
         List locations = auditor.getLocations();
         LOG.trace("updater started on {0}", locations);
         Iterator selection = locations.iterator();
         StringBuffer buffer = new StringBuffer();
         Location location = (Location)selection.next();
         ModelAdapter model = location.getModel();
         model.beginRead(false);
         try
         {
            buffer.append(model.label(
               location.getModel().getConstruct(location)));
         }
         finally
         {
            model.endRead(false);
         } // finally
         // The status bar shows the first label at once, with "..." appended when more locations
         // follow; the full list goes to the message log below.
         Ide.getStatusBar().setText(buffer + (selection.hasNext() ? "..." : ""));
         while (selection.hasNext())
         {
            buffer.append(", ");
            location = (Location)selection.next();
            model = location.getModel();
            model.beginRead(false);
            try
            {
               buffer.append(model.label(location.getModel().getConstruct(location)));
            }
            finally
            {
               model.endRead(false);
            } // finally
         } // while
         buffer.append('\n');
         // log message only on start, not on each model
         LogManager.getLogManager().getMsgPage().log(
            bundle.get("audit.status.started", new Object[]{buffer}));
         LogManager.getLogManager().showLog();
         show();
      } // if
      // If in process of running...
      if (lastModelUpdated != null && !closing)
      {
         LOG.trace("updater started document");
         // update status line according to last document parsed
         String text = bundle.get("audit.status.auditing", new Object[]{lastModelUpdated.getShortLabel()});
         Ide.getStatusBar().setText(text);
      } // if
      // If stopped ...
      if (stopped)
      {
         String text; // completion status of any kind
         String message; // description of status
         // A closing page reports its stop as a cancellation, even when the audit itself was not
         // cancelled.
         if (!cancelled && !closing)
         {
            LOG.trace("updater stopped");
            // update log page upon completion 
            text = bundle.get("audit.status.completed");
            String p1 = count("violations", treeModel.getViolationTotal());
            String p2 = count("exceptions", treeModel.getExceptionTotal());
            String p3 = count("documents", treeModel.getDocumentTotal());
            // Elapsed time is truncated to whole seconds, for example 4500 ms gives 4 seconds and
            // its plural message.
            String p4 = count("seconds", (int)((System.currentTimeMillis() - start) / 1000));
            message = bundle.get("status.completed.detail", new Object[]{text, p1, p2, p3, p4});
         } // if
         else
         {
            LOG.trace("updater cancelled");
            text = bundle.get("audit.status.cancelled");
            message = text;
         } // else
         LogManager.getLogManager().getMsgPage().log(message + '\n');
         // update status line for all to see
         Ide.getStatusBar().setText(text);
         if (!closing)
         {
            show();
         } // if
         // Restored after any kind of stop, returning the buttons to the idle state set at
         // creation.
         refreshAction.setEnabled(true);
         exportAction.setEnabled(true);
         cancelAction.setEnabled(false);
      } // if
   } // run()
   
   /**
    * Picks a bundle key by count so each language can phrase zero, one and many:
    * count("violations", 3) uses key violations-n formatted with 3; any count other than 0 or 1,
    * negative too, uses the -n key.
    */
   private String count(String prefix, int count)
   {
      String key;
      switch (count)
      {
         case 0: 
            key = prefix + "-0";
            break;
         case 1: 
            key = prefix + "-1";
            break;
         default: 
            key = prefix + "-n";
            break;
      } // switch
      return bundle.get(key, new Object[]{new Integer(count)});
   } // count(String, int);

   /**
    * Any change in the tree table's row selection can change which fixes exist, so the fix button
    * is re-evaluated.
    */
   public void valueChanged(TreeSelectionEvent event)
   {
      EVENT_LOG.trace("row selection changed", event.getPaths());
      updateFixButton();
   } // valueChanged(TreeSelectionEvent)

   /**
    * Only double clicks act; a click below the last row gives -1 from rowAtPoint and is ignored.
    */
   public void mouseClicked(MouseEvent event)
   {
      if (event.getClickCount() == 2)
      {
         Point point = event.getPoint();
         int row = table.rowAtPoint(point);
         if (row != -1)
         {
            gotoSourceAtRow(row);
         } // if
      } // if
   } // mouseClicked(MouseEvent)

   public void mousePressed(MouseEvent event)
   {
   } // mousePressed(MouseEvent)

   public void mouseReleased(MouseEvent event)
   {
   } // mouseReleased(MouseEvent)

   public void mouseEntered(MouseEvent event)
   {
   } // mouseEntered(MouseEvent)

   public void mouseExited(MouseEvent event)
   {
   } // mouseExited(MouseEvent)

   /**
    * The GUI is built lazily on first request; update and handleEvent return false until then.
    */
   public java.awt.Component getGUI()
   {
      if (component == null)
      {
         createComponent();
      } // if
      return component;
   } // getGUI()

   /**
    * Clears the audit model itself; the tree model is left to follow that change.
    */
   public void clearAll()
   {
      model.clear();
   } // clearAll();

   protected void logMsg(java.lang.Object object)
   {
   } // logMsg(Object)

   public Controller getController()
   {
      return this;
   } // getController()

   public ContextMenu getContextMenu()
   {
      return LogManager.getLogManager().getContextMenu();
   } // getContextMenu()

   /**
    * The listener goes on both the table and the viewport so that clicks in the empty area below
    * the rows are also seen.
    */
   public void addMouseListener(MouseListener l)
   {
      if (l != null)
      {
         table.addMouseListener(l);
         tableScrollPane.getViewport().addMouseListener(l);
      }
   } // addMouseListener(MouseListener)

   /**
    * Used as the page's teardown point: it marks the page closing, cancels any running audit and
    * releases the page before detaching the listener and disposing of the toolbar.
    */
   public void removeMouseListener(MouseListener l)
   {
      // Must precede cancel, because cancelling makes the auditor post a stop that queues run(),
      // and run() checks this flag.
      closing = true; // inform pending asynchronous display updates
      auditor.cancel();
      release();
      if (l != null)
      {
         tableScrollPane.getViewport().removeMouseListener(l);
         table.removeMouseListener(l);
      }
      toolbar.dispose();
   } // removeMouseListener(MouseListener)

   public Component getComponent()
   {
      return component;
   } // getComponent()

   public boolean handleDefaultAction(Context context)
   {
      LOG.trace("handle default action {0}, context {1}", this, context);
      return false;
   } // handleDefaultAction

   public void menuWillHide(ContextMenu menu)
   {
   } // menuWillHide(ContextMenu)

   /**
    * The context menu is shared by the whole log window, so the menu is rebuilt only when its
    * context view is this page; other pages' menus are left alone.
    */
   public void menuWillShow(ContextMenu menu)
   {
      if (menu == null)
      {
         return;
      }
      Context context = menu.getContext();
      if (context != null && context.getView() == this)
      {
         menu.removeAll();
         // Each custom section sits 0.001 above the previous one, which orders fix, filter,
         // refresh/cancel and expand/collapse groups after the dynamic section; export and goto
         // source use the IDE's standard sections.
         final float FIX_SECTION = JDeveloperMenuConstants.SECTION_DYNAMIC_CTXT_MENU + 0.001f;
         final float FILTER_SECTION = FIX_SECTION + 0.001f;
         final float REFRESH_CANCEL_SECTION = FILTER_SECTION + 0.001f;
         final float EXPAND_COLLAPSE_SECTION = REFRESH_CANCEL_SECTION + 0.001f;
         final float EXPORT_SECTION = JDeveloperMenuConstants.SECTION_LOG_WINDOW_CTXT_MENU;
         final float GOTO_SOURCE_SECTION = JDeveloperMenuConstants.SECTION_NAVIGATE_CTXT_MENU;
         final float GOTO_SOURCE_WEIGHT = JDeveloperMenuConstants.WEIGHT_NAVIGATE_GO_TO_CLASS;
         // goto source...
         Object[] selection = table.getSelectedObjects();
         if (selection.length > 0)
         {
            // Go to source depends only on the first selected item: it is enabled when that item
            // has a location whose model is a file model.
            Location location = model.getLocation(selection[0]);
            gotoSourceAction.setEnabled(location != null && location.getModel() instanceof FileModelAdapter);
         } // if
         else
         {
            gotoSourceAction.setEnabled(false);
         } // else
         menu.add(menu.createMenuItem(gotoSourceAction, GOTO_SOURCE_WEIGHT), GOTO_SOURCE_SECTION);
         // Rule-specific about text appears only when exactly one item is selected and that item
         // has a rule; otherwise the generic label is shown disabled.
         Rule rule = null;
         if (selection.length == 1)
         {
            rule = model.getRule(selection[0]);
         }
         String aboutLabel;
         if (rule != null)
         {
            aboutLabel = bundle.get("results.about.selection.label", new Object[]{rule.label()});
            aboutAction.setEnabled(true);
         } // if
         else
         {
            aboutLabel = bundle.get("results.about.label");
            aboutAction.setEnabled(false);
         } // else
         JMenuItem menuItem = menu.createMenuItem(aboutAction); 
         // The text is set on this menu item only, so the about action's own name stays unchanged
         // for the next menu.
         menuItem.setText(aboutLabel); // mutate menu item's text
         menu.add(menuItem, FILTER_SECTION);
         // replace appropriate actions with fix options ...
         IdeAction[] fixes = getFixes();
         if (fixes.length > 0) // if any fix option...
         {
            // ...add menu pick for each item...
            for (int i=0; i<fixes.length; i++)
            {
               menu.add(menu.createMenuItem(fixes[i]), FIX_SECTION);
            } // for
         } // if
         menu.add(menu.createMenuItem(groupAction), EXPAND_COLLAPSE_SECTION);
         if (selection.length == 1)
         {
            Rule rule1 = model.getRule(selection[0]);
            if (rule1 != null)
            {
               JMenuItem menuItem1 = menu.createMenuItem(hideViolationsAction);
               String name = rule1.label();
               // The hide item's label is the action's label with the rule name filled into its
               // placeholder.
               String label = Strings.toString(menuItem1.getText(), new Object[]{name});
               menuItem1.setText(label);
               menu.add(menuItem1, FILTER_SECTION);
            }
         } // if
         // add appropriate actions with enablement...
         unhideAllViolationsAction.setEnabled(
            treeModel.getFilter().getRuleFilter().getDisabledCount() > 0);
         menu.add(menu.createMenuItem(unhideAllViolationsAction), FILTER_SECTION);
         menu.add(new ToggleMenuItem(showOverThresholdAction), FILTER_SECTION);
         menu.add(menu.createMenuItem(cancelAction), REFRESH_CANCEL_SECTION);
         menu.add(menu.createMenuItem(refreshAction), REFRESH_CANCEL_SECTION);
         menu.add(menu.createMenuItem(exportAction), EXPORT_SECTION);
         menu.add(menu.createMenuItem(expandAllAction), EXPAND_COLLAPSE_SECTION);
         menu.add(menu.createMenuItem(collapseAllAction), EXPAND_COLLAPSE_SECTION);
      } // if
   } // menuWillShow(ContextMenu);

   /**
    * Gets a non-null array of fix actions: all fixes of the violation if
    * exactly one violation is selected, otherwise the default fix action
    * if any selected item has a default fix, otherwise none. The actions
    * returned are disabled if they cannot be applied, for example, if
    * their file is read only.
    */
   private IdeAction[] getFixes()
   {
      IdeAction[] actions;
      Object[] selection = table.getSelectedObjects();
      LOG.trace("getting fix actions for selected rows {0}", selection);
      Object firstSelected = selection.length > 0 ? selection[0] : null;
      // A single violation gets one action per transform; any other selection, including a single
      // non-violation row, falls through to the default fix check.
      if (selection.length == 1 && model.isViolation(firstSelected))
      {
         Violation violation = model.getViolation(firstSelected);
         int fixCount = violation.getTransformCount();
         if (fixCount == 0)
         {
            actions = new IdeAction[0];
         } // if
         else
         {
            Transform defaultFix = violation.getDefaultTransform();
            LOG.trace("getting fix actions, default fix {0}", defaultFix);
            actions = new IdeAction[fixCount];
            // One transformer is reused for every transform of the violation, reset by
            // setTransform before its label and applicability are read.
            Transformer transformer = AuditManager.getAuditManager().createTransformer(model);
            for (int i=0; i<fixCount; i++)
            {
               Transform fix = violation.getTransform(i);
               transformer.setTransform(fix, violation);
               String transformLabel = transformer.getLabel();
               boolean applicable = transformer.isApplicable();
               String name = fix.name();
               // Command ids combine the transform name with its index, for example
               // audit.fix-rename-0, so two transforms of the same name still get distinct ids.
               int cid = Ide.findOrCreateCmdID("audit.fix-" + name + "-" + i);
               // The label text is the bundle label with the transformer's own label filled in;
               // the default transform gets the default-fix label instead.
               LOG.trace("creating action for fix {0}");
               String label;
               if (fix == defaultFix)
               {
                  label = bundle.get("results.fix.context.default.label");
               } // if
               else
               {
                  label = bundle.get("results.fix.context.label");
               } // else
               Integer mnemonic = new Integer(bundle.get("results.fix.context.mnemonic").charAt(0));
               IdeAction action = IdeAction.get(cid, null, Strings.toString(label, new Object[]{transformLabel}), 
                  null, mnemonic, null, null, false);
               action.putValue("SmallIcon", getFixIcon());
               action.putValue(VIOLATION_ACTION_KEY, violation);
               action.putValue(TRANSFORM_ACTION_KEY, fix);
               // A fix is enabled only when the violation's model is modifiable and the
               // transformer reports the transform applicable.
               boolean modifiable = violation.getLocation().getModel().isModifiable();
               action.setEnabled(modifiable && applicable);
               action.addController(this);
               actions[i] = action;
            } // for
         } // array of actions
      } // if
      else
      {
         // The shared default fix action is enabled whenever it is offered; the transforms it
         // applies are gathered later by fix().
         if (hasDefaultFix(selection))
         {
            defaultFixAction.setEnabled(true);
            return new IdeAction[]{ defaultFixAction };
         } // if
         else
         {
            return new IdeAction[0];
         } // else
      } // else
                  
      return actions;
   } // getFixes()

   /**
    * The fix icon is loaded once on first use and shared by all per-fix actions.
    */
   private Icon getFixIcon()
   {
      if (fixIcon == null)
      {
         fixIcon = AuditARB.getIcon(19);
      } // if
      return fixIcon;
   } // getFixIcon()

   /**
    * Claims the listed commands once the GUI exists; only the fix command does work here,
    * recomputing the fix button, and the rest keep the enablement this page sets elsewhere.
    */
   public boolean update(IdeAction action, Context context)
   {
      if (component == null)
      {
         return false;
      } // if
      LOG.trace("updating action [{0}] in {1}, context {2}", action, this, context);
      boolean updated;
      int cid = action.getCommandId();
      if (cid == REFRESH_CID)
      {
         updated = true;
      } // if
      else if (cid == CANCEL_CID)
      {
         updated = true;
      } // if
      else if (cid == EXPORT_CID)
      {
         updated = true;
      } // if
      else if (cid == EXPAND_ALL_CID)
      {
         updated = true;
      } // else if
      else if (cid == COLLAPSE_ALL_CID)
      {
         updated = true;
      } // else if
      else if (cid == GROUP_CID)
      {
         updated = true;
      } // else if
      else if (cid == SHOW_OVER_THRESHOLD_CID)
      {
         updated = true;
      } // else if
      else if (cid == FIX_CID)
      {
         updateFixButton();
         updated = true;
      } // else if
      else
      {
         updated = false;
      } // else
      return updated;
   } // update(IdeAction, Context)

   /**
    * Dispatches by command id, except fixes built by getFixes, which are recognised by the
    * Transform stored in them because their ids are made per fix.
    */
   public boolean handleEvent(IdeAction action, Context context)
   {
      if (component == null)
      {
         return false;
      } // if
      LOG.trace("handling action [{0}] in {1}, context {2}", action, this, context);
      boolean handled;
      int cid = action.getCommandId();
      if (cid == REFRESH_CID)
      {
         // Runs a new audit in the background; its start and stop come back through auditStarted
         // and auditStopped.
         auditor.runAsynchronously();
         handled = true;
      } // if
      else if (cid == CANCEL_CID)
      {
         auditor.cancel();
         handled = true;
      } // if
      else if (cid == EXPORT_CID)
      {
         // create and display export dialog
         String tabName = this.getTabName();
         AuditExportDialog dialog = new AuditExportDialog(model, tabName);
         dialog.show();
         handled = true;
      } // if
      else if (cid == EXPAND_ALL_CID)
      {
         table.expandAll();
         handled = true;
      } // else if
      else if (cid == COLLAPSE_ALL_CID)
      {
         table.collapseAll();
         handled = true;
      } // else if
      else if (cid == GROUP_CID)
      {
         AuditGroupByDialog dialog = new AuditGroupByDialog(treeModel);
         dialog.show();
         handled = true;
      } // else if
      else if (cid == SHOW_OVER_THRESHOLD_CID)
      {
         // Reads the toggle's State by identity with Boolean.TRUE, then applies it to the tree
         // model's filter.
         boolean selected = (showOverThresholdAction.getValue("State") == Boolean.TRUE);
         treeModel.getFilter().setExceptionsOnly(selected);
         handled = true;
      } // else if
      else if (cid == GOTO_SOURCE_CID)
      {
         gotoSourceAtRow(table.getSelectedRow());
         handled = true;
      } // else if
      else if (cid == ABOUT_CID)
      {
         about(table.getSelectedRow());
         handled = true;
      } // else if
      else if (action.getValue(TRANSFORM_ACTION_KEY) instanceof Transform) // fix...
      {
         Transform transform = (Transform)action.getValue(TRANSFORM_ACTION_KEY);
         Violation violation = (Violation)action.getValue(VIOLATION_ACTION_KEY);
         // Opens the editor at the violation's focus location before applying, so the change
         // happens in an open document.
         EditorFacade.open(violation.getFocusLocation());
         Transformer transformer = AuditManager.getAuditManager().createTransformer(model);
         transformer.setTransform(transform, violation);
         transformer.apply((String)action.getValue("Name"), this);
         handled = true;
      } // else if
      else if (cid == DEFAULT_FIX_CID)
      {
         // The default fix runs on all selected objects together, through the confirming fix()
         // path.
         Object[] selection = table.getSelectedObjects();
         fix((String)action.getValue("Name"), selection, context);
         handled = true;
      } // else if
      else if (cid == HIDE_VIOLATIONS_CID)
      {
         // Hides the rule of the selected row through the rule filter; with no selected row, or a
         // row without a rule, nothing changes though the command still counts as handled.
         int selectedRow = table.getSelectedRow();
         if (selectedRow >= 0)
         {
            Object rowObject = table.getValueAt(selectedRow, table.convertColumnIndexToView(0));
            Rule rule = model.getRule(rowObject);
            if (rule != null)
            {
               treeModel.getFilter().getRuleFilter().setEnabled(rule, false);
            } // if
         } // if
         handled = true;
      } // else if
      else if (cid == UNHIDE_ALL_VIOLATIONS_CID)
      {
         treeModel.getFilter().getRuleFilter().enableAll();
         handled = true;
      } // else if
      else // not handled
      {
         handled = false;
      } // if
      return handled;
   } // handleEvent(IdeAction, Context)

   /**
    * Reads the row's object from model column 0, converted to its view index so moved columns do
    * not change which object is read.
    */
   private void gotoSourceAtRow(int row)
   {
      Object value = table.getValueAt(row, table.convertColumnIndexToView(0));
      
      // The focus location is preferred over the plain location for navigation; with neither, the
      // user gets a status message and a beep.
      Location location = model.getFocusLocation(value);
      // fall back to the plain location if there is no focus location
      if (location == null) {
          location = model.getLocation(value);
      }
      if (location == null)
      {
         Ide.getStatusBar().setText(bundle.get("results.goto-source.no-file.message"));
         Toolkit.getDefaultToolkit().beep();
      } // if
      else
      {
         ModelAdapter model = location.getModel();
         // Rows for container models are toggled open or closed instead of opening an editor.
         if (model instanceof ContainerModelAdapter)
         {
            table.toggleRow(row);
         } // if
         else
         {
            // A location that EditorFacade cannot open gets a status message naming its file, and
            // a beep.
            if (!EditorFacade.open(location))
            {
               Ide.getStatusBar().setText(bundle.get("results.goto-source.uneditable-file.message", 
                  new Object[] {URLFileSystem.getFileName(model.getURL())}));
               Toolkit.getDefaultToolkit().beep();
            } // if
         } // else
      } // else
   } // gotoSourceAtRow(int)
   
   /**
    * Shows the selected row's rule description as HTML in a modal dialog, or only beeps when the
    * row has no rule.
    */
   private void about(int row)
   {
      Object value = table.getValueAt(row, table.convertColumnIndexToView(0));
      Rule rule = model.getRule(value);
      if (rule == null)
      {
         Toolkit.getDefaultToolkit().beep();
      } // if
      else
      {
         String label = rule.label();
         String help = rule.description();
         final JEditorPane textArea = new JEditorPane("text/html", "");
         textArea.setEditable(false);
         textArea.setText(help);
         // The pane is four times wider than high, both scaled by the font: a 12 point font gives
         // 144 pixels high and 576 wide.
         int height = 12 * textArea.getFont().getSize();
         JScrollPane scrollPane = new JScrollPane(textArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
         scrollPane.setPreferredSize(new Dimension(height*4, height));
         final JDialog dialog = new JDialog(Ide.getMainWindow(), 
            bundle.get("results.about.title", new Object[]{label}), true);
         dialog.getContentPane().add(scrollPane);
         // Escape is bound in WHEN_IN_FOCUSED_WINDOW scope so it closes the dialog wherever focus
         // is inside it; the cancel action hides the dialog.
         InputMap inputMap = new ComponentInputMap(textArea);
         inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
         SwingUtilities.replaceUIInputMap(textArea, JComponent.WHEN_IN_FOCUSED_WINDOW, inputMap);
         ActionMap actionMap = new ActionMap();
         actionMap.put("cancel", new AbstractAction("cancel")
         {
            public void actionPerformed(ActionEvent event)
            {
               dialog.hide();
            } // actionPerformed(ActionEvent)
         });
         SwingUtilities.replaceUIActionMap(textArea, actionMap);
         dialog.pack(); 
         setLocationRelativeTo(dialog, component);
         // The queued runnable executes while the modal dialog's own event loop is running, after
         // the pane has been laid out.
         SwingUtilities.invokeLater(new Runnable() 
         {
            public void run()
            {
               textArea.scrollRectToVisible(new Rectangle(16, 16)); // needed to show top
            } // run()
         });
         // show() blocks until the dialog is hidden, for example by Escape, and the dialog is
         // disposed right after.
         dialog.show(); // modal...
         dialog.dispose(); // discard
      } // else
   } // about(int)
   
/** 
 * Sets the location of the specified window (typically a modal dialog) relative to a given component.
 * If the component is not currently positioned on its screen, that is, one of its ancestors
 * may be hidden or have no peer, or it is null, then the window is placed at the center of the screen.
 * The window is placed so that it overlays the component. 
 */
public void setLocationRelativeTo(JDialog window, Component component)
{
   // root ends as the nearest window or applet ancestor, the component itself if it is one, or
   // null when there is none.
   Container root = null;
   if (component != null)
   {
      // find the ancestor that is a window or applet
      if (!(component instanceof Window) && !(component instanceof Applet))
      {
         Container parent = component.getParent();
         while (parent != null)
         {
            if (parent instanceof Window || parent instanceof Applet)
            {
               break;
            } // if
            parent = parent.getParent();
         } // while
         root = parent;
      } // if
      else
      {
         root = (Container)component;
      } // else
   } // if
          
   // Falls back to screen centering when the component or its root is not showing, or no root was
   // found.
   if ((component != null && !component.isShowing()) || root == null || !root.isShowing())
   {
      Dimension paneSize = window.getSize();
      Dimension screenSize = window.getToolkit().getScreenSize();
      Insets screenInsets = window.getToolkit().getScreenInsets(window.getGraphicsConfiguration());
      // Centers inside the usable screen area: a 1920x1080 screen with a 40 pixel bottom inset and
      // a 400x300 dialog gives (760, 370).
      window.setLocation((screenSize.width - (screenInsets.left + screenInsets.right) - paneSize.width) / 2 + 
                                 screenInsets.left, ((screenSize.height - 
                                 (screenInsets.top + screenInsets.bottom) - paneSize.height) / 2) + screenInsets.top);
   } // if
   else
   {
      Dimension invokerSize = component.getSize();
      Point invokerScreenLocation;

      // Outside applets the screen position is the sum of the component's and each ancestor's
      // locations up to and including the root window, whose location is already in screen
      // coordinates.
      if (!(root instanceof Applet))
      {
         invokerScreenLocation = new Point(0, 0);
         // convert to absolute coordinates
         for (Component tc = component; tc != null; tc = tc.getParent())
         {
            Point tcl = tc.getLocation();
            invokerScreenLocation.x += tcl.x;
            invokerScreenLocation.y += tcl.y;
            if (tc == root)
            {
               break;
            } // if
         } // for
      } // if
      else
      {
         invokerScreenLocation = component.getLocationOnScreen();
      } // else

      // ensure the dialog is not off-screen
      Rectangle windowBounds = window.getBounds();
      // Centers the dialog over the component: a component at (100, 200) of size 400x300 with a
      // 200x100 dialog gives dx 200 and dy 300.
      int dx = invokerScreenLocation.x + ((invokerSize.width - windowBounds.width) >> 1);
      int dy = invokerScreenLocation.y + ((invokerSize.height - windowBounds.height) >> 1);
      Dimension ss  = window.getToolkit().getScreenSize();
      Insets    si  = window.getToolkit().getScreenInsets(window.getGraphicsConfiguration());

      // When the dialog would pass the usable bottom edge it is lifted to sit on that edge and
      // moved beside the component, to its right when the component starts in the left half of the
      // screen, else to its left.
      if ((dy + windowBounds.height) > (ss.height - si.bottom))
      {
         dy = ss.height - si.bottom - windowBounds.height;
         dx = (invokerScreenLocation.x < (ss.width >> 1)) ? invokerScreenLocation.x + invokerSize.width :
                                                            invokerScreenLocation.x - windowBounds.width;
      } // if
      // The horizontal and negative clamps come last, so the bottom edge adjustment cannot leave
      // the dialog off the left, right or top edge.
      if ((dx + windowBounds.width) > ss.width)
      {
         dx = ss.width - windowBounds.width;
      } // if
      if (dx < 0)
      {
         dx = 0;
      } // if
      if (dy < 0)
      {
         dy = 0;
      } // if

      window.setLocation(dx, dy);
   } // else
} // setLocationRelativeTo(JDialog, Component)


   /**
    * Returns the tab's summary tooltip, which names the audited label.
    */
   public String toString()
   {
      return toolTip;
   } // toString()

   /**
    * A single violation makes the button enabled exactly when it has at least one transform; any
    * other selection relies on hasDefaultFix.
    */
   private void updateFixButton()
   {
      Object[] selection = table.getSelectedObjects();
      LOG.trace("table selection {0}", selection);
      boolean fixable;
      if (selection.length == 1 && model.isViolation(selection[0]))
      {
         Violation violation = model.getViolation(selection[0]);
         int count = violation.getTransformCount();
         LOG.trace("updating: single violation has {0} transforms", count);
         fixable = (count > 0);
      } // if
      else
      {
         fixable = hasDefaultFix(selection);
         LOG.trace("updating: multiples or construct {0}", fixable);
      } // else
      fixButton.setEnabled(fixable);
   } // updateFixButton();

   /**
    * Stops at the first selected object for which iterateViolations, given a callback that tests
    * each violation's default transform for null, returns a non-null result; an empty selection
    * yields false.
    */
   private boolean hasDefaultFix(Object[] objects)
   {
      for (int i=0; i<objects.length; i++)
      {
         Object object = objects[i];
         boolean contains = model.iterateViolations(object, new Iteration()
         {
            public boolean iteration(Object object)
            {
               Violation violation = (Violation)object;
               return violation.getDefaultTransform() == null;
            } // iteration(Object)
         }) != null;
         LOG.trace("item {1} contains transforms {0}", contains, object);
         if (contains)
         {
            return true; // short circuit
         } // if
      } // for
      // otherwise...
      return false;
   } // hasDefaultFix(Object[])

   /**
    * Applies all transforms gathered from the objects; returns the number applied, or 0 when the
    * user declines the confirmation.
    */
   public int fix(String label, Object[] objects, Context context)
   {
      Transformer transformer = AuditManager.getAuditManager().createTransformer(model);
      transformer.setTransforms(objects);
      // Confirmation is asked only when some applicable documents are not open: 5 applicable with
      // 3 open gives 2 and the plural message.
      int documentCount = transformer.getApplicableModelCount() - transformer.getOpenApplicableModelCount();
      if (documentCount > 0)
      {
         String key;
         if (documentCount == 1)
         {
            key = "fix.confirm.dialog.top-1.message";
         } // if
         else
         {
            key = "fix.confirm.dialog.top-n.message";
         } // else
         String top = bundle.get(key, new Object[] { new Integer(documentCount) });
         // The file list shows every applicable model by platform path, open ones included, while
         // the headline counts only the unopened ones.
         Object[] fileNames = transformer.getApplicableModels().toArray();
         for (int i=0; i<fileNames.length; i++)
         {
            fileNames[i] = URLFileSystem.getPlatformPathName((
               (ModelAdapter)fileNames[i]).getURL());
         } // for
         JList fileList = new JList(fileNames);
         fileList.setVisibleRowCount(4);
         JScrollPane fileScrollPane = new JScrollPane(fileList, 
            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
         String middle = bundle.get("fix.confirm.dialog.middle.message");
         Object[] fixNames = transformer.getTransformDescriptions().toArray();
         // Fix descriptions are sorted so the list reads in a stable order.
         Arrays.sort(fixNames);
         JList fixList = new JList(fixNames);
         fixList.setVisibleRowCount(4);
         JScrollPane fixScrollPane = new JScrollPane(fixList, 
            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
         MessageDialog dialog = new MessageDialog(MessageDialog.WARNING);
         dialog.setTitle(bundle.get("fix.confirm.dialog.title"));
         dialog.setContent(top);
         dialog.addContent(fileScrollPane);
         dialog.addContent(middle);
         dialog.addContent(fixScrollPane);
         dialog.addContent(" ");
         String okLabel = bundle.get("fix.confirm.dialog.ok.label");
         String cancelLabel = bundle.get("fix.confirm.dialog.cancel.label");
         dialog.setCommands(okLabel, cancelLabel);
         Object command = dialog.show(null);
         // Compared by identity with the same okLabel string passed to setCommands, so only the OK
         // command proceeds.
         boolean ok = command == okLabel;
         if (!ok)
         {
            return 0;
         } // if
      } // if
      // This page is passed as the listener, so failures come back to transformFailed and
      // saveFailed.
      transformer.apply(label, this);
      int count = transformer.getAppliedTransformCount();
      String text;
      // Status text for 0, 1 or many applied fixes; only the many case is formatted with the
      // count.
      switch (count)
      {
         case 0:
            text = bundle.get("results.fixed.0.message");
            break;
         case 1:
            text = bundle.get("results.fixed.1.message");
            break;
         default:
            text = bundle.get("results.fixed.n.message", new Object[]{new Integer(count)});
            break;
      } // switch
      Ide.getStatusBar().setText(text);
      return count;
   } // fix(String, Object[], Context)

   /**
    * Logs the failure with the file path and the line at the violation's offset, shows an error
    * dialog, and returns true.
    */
   public boolean transformFailed(Throwable throwable, Violation violation,
                                  Transform transform, String label)
   {
      Location location = violation.getLocation();
      ModelAdapter model = location.getModel();
      String url = URLFileSystem.getPlatformPathName(model.getURL());
      String line = model.getLine(location.getOffset());
      Log.error("exception applying {0} to {1} at {2}: {3}", label, url, line, throwable);
      MessageDialog dialog = new MessageDialog(MessageDialog.ERROR);
      dialog.setTitle(bundle.get("results.fix.exception.title"));
      dialog.setContent(Strings.toString(
         bundle.get("results.fix.exception.message"), new Object[]{label, throwable}));
      dialog.show();
      return true;
   } // transformFailed(Throwable, Violation, Transform, String)

   public void modelSaved(ModelAdapter model) // ignored at this level
   {
   } // modelSaved(ModelAdapter)

   /**
    * Logs the file that failed to save, shows an error dialog with its path and the exception, and
    * returns true.
    */
   public boolean saveFailed(Throwable throwable, ModelAdapter model, String label)
   {
      String url = URLFileSystem.getPlatformPathName(model.getURL());
      Log.error("exception saving {0}: {1}", url, throwable);
      MessageDialog dialog = new MessageDialog(MessageDialog.ERROR);
      dialog.setTitle(bundle.get("results.fix.save.exception.title"));
      dialog.setContent(Strings.toString(
         bundle.get("results.fix.save.exception.message"), new Object[]{url, throwable}));
      dialog.show();
      return true;
   } // saveFailed(Throwable, ModelAdapter, String)

   public AuditTreeTable getTable()
   {
      return table;
   } // getTable()
   
   /**
    * Keeps the Apply and Clear buttons in step with the filter fields and pushes field text into
    * the tree model's name filter on Enter, Apply or Clear.
    */
   private class FilterListener implements DocumentListener, ActionListener
   {
      private FilterListener()
      {
      } // FilterListener()

      public void actionPerformed(ActionEvent event)
      {
         NameFilter nameFilter = treeModel.getFilter().getNameFilter();
         // Clear empties both fields; when that leaves nothing different from the current filter,
         // Apply is disabled and nothing more is done.
         if (event.getSource() == clearFilterButton)
         {
            packageFilterField.setText("");
            fileFilterField.setText("");
            synchronize();
            if (!applyFilterButton.isEnabled())
            {
               return; // short circuit; nothing to do
            } // if
         } // if
         String packageText = packageFilterField.getText();
         String fileText = fileFilterField.getText();
         LOG.trace("handling action performed from filter, package {0}, name {1}", packageText, fileText);
         // The name filter may normalise the text, so the fields are reloaded from it; their
         // document events rerun synchronize, and the final explicit call leaves Apply disabled
         // because the fields now equal the filter.
         nameFilter.setText(packageText, fileText);
         packageText = nameFilter.getPackageText();
         fileText = nameFilter.getFileText();
         packageFilterField.setText(packageText);
         fileFilterField.setText(fileText);
         synchronize();
      } // actionPerformed(ActionEvent)

      public void changedUpdate(DocumentEvent event)
      {
      } // changedUpdate(DocumentEvent)

      public void insertUpdate(DocumentEvent event)
      {
         synchronize();
      } // insertUpdate(DocumentEvent)

      public void removeUpdate(DocumentEvent event)
      {
         synchronize();
      } // removeUpdate(DocumentEvent)

      /**
       * Apply is enabled only when either field differs from the filter's stored text; Clear is
       * enabled when either field has any text.
       */
      public void synchronize()
      {
         NameFilter nameFilter = treeModel.getFilter().getNameFilter();
         String packageText = packageFilterField.getText();
         String fileText = fileFilterField.getText();
         applyFilterButton.setEnabled(!packageText.equals(nameFilter.getPackageText()) || 
            !fileText.equals(nameFilter.getFileText()));
         clearFilterButton.setEnabled(packageText.length() > 0 || fileText.length() > 0);
      } // synchronize()
   } // FilterListener

   /**
    * A drop-down tool button whose menu holds the current fix actions.
    */
   private class FixButton extends MenuToolButton implements PopupMenuListener
   {
      public FixButton(ToggleAction action)
      {
         super(action);
         addPopupMenuListener(this);
      } // FixButton(ToggleAction)

      public void popupMenuCanceled(PopupMenuEvent event)
      {
         removeAllPopupItems();
      } // popupMenuCanceled(PopupMenuEvent)

      public void popupMenuWillBecomeInvisible(PopupMenuEvent event)
      {
         removeAllPopupItems();
      } // popupMenuWillBecomeInvisible(PopupMenuEvent)

      public void popupMenuWillBecomeVisible(PopupMenuEvent event)
      {
         // The menu is emptied and refilled from getFixes each time it opens, and emptied again
         // when it closes or is cancelled, so it never shows fixes of an older selection.
         removeAllPopupItems(); 
         IdeAction[] fixes = getFixes();
         for (int i=0; i<fixes.length; i++)
         {
            addPopupItem(fixes[i]);
         }
      } // popupMenuWillBecomeVisible(PopupMenuEvent)
   } // FixButton
} // AuditLogPage
