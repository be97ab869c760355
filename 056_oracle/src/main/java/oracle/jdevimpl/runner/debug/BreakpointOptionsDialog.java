/*
 * Builds and runs a modal breakpoint editor: a three-tab panel (definition, conditions, actions)
 * that either creates or edits one breakpoint, or applies shared settings to several separate
 * breakpoints or to the members of a breakpoint group. The static show methods build the panel,
 * wrap it in a JEWTDialog and attach a vetoable close listener. Document events and item events
 * call enableOk, which reruns the three anythingInvalid checks to enable or disable OK. On close,
 * veto() may ask the user to confirm names that cannot be resolved, then doOk writes the controls
 * back through doOkForDefinition, doOkForConditions and doOkForActions. The mode comes from
 * whether group, breakpoints or neither is set, and in single mode the definition card shown
 * follows currentType through the private CardPanel layout.
 */
package oracle.jdevimpl.runner.debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.spinBox.NumericSpinBox;
import oracle.bali.ewt.spinBox.SpinBuddy;
import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.ide.Ide;
import oracle.ide.controls.NonNullableComboBoxModel;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLTextField;
import oracle.ide.util.FastStringBuffer;
import oracle.ide.util.HistoryList;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.ResourceUtils;
import oracle.ideri.util.Product;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.jdeveloper.dialogs.ClassPackageBrowserFilterV2;
import oracle.jdeveloper.dialogs.ClassPackageBrowserV2;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.runner.RunConfiguration;
import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScript;
import oracle.jdevimpl.runner.xslt.XSLTRunnerAddin;

/**
 * The panel is the listener for its own controls, so the listener methods below dispatch on the
 * event source. Both constructors are private, so instances come only from the two static show
 * methods, which also attach the dialog that enableOk and the confirmation messages need.
 */
final class BreakpointOptionsDialog
  extends JPanel
  implements ChangeListener, DocumentListener, ItemListener, ActionListener
{
  /**
   * Prompt user for breakpoint definition.
   *
   * @param ownerURL URL of profile to which the breakpoint belongs
   * @param bp breakpoint to edit, or null to add a breakpoint
   * @param groupNames list of breakpoint group names in profile
   * @return the dialog panel holding the result, or null if the user cancelled
   */
  static BreakpointOptionsDialog showBreakpointOptionsDialog(URL ownerURL, Breakpoint bp, String[] groupNames)
  {
    // Building the panel builds every definition card and prefills the controls from bp, so the
    // initial focus and OK state can be read right after.
    BreakpointOptionsDialog panel = new BreakpointOptionsDialog(ownerURL, bp, groupNames);
    String title = bp == null? DbgArb.getString(DbgArb.NEW_BREAKPOINT_TITLE) :
                               DbgArb.getString(DbgArb.EDIT_BREAKPOINT_TITLE);
    // getInitialFocus picks the editor of the preselected type, for example the exception editor
    // when a new breakpoint starts as an exception breakpoint.
    JEWTDialog dlg = OnePageWizardDialogFactory.createJEWTDialog(panel, panel.getInitialFocus(), title);
    // let the panel validate and apply its changes when the dialog closes
    panel.setJEWTDialog(dlg);
    // No listener has fired yet, so the OK state is set once by hand. For a new exception
    // breakpoint with a blank name OK starts enabled, because anythingInvalidInDefinition has no
    // exception case and doOkForDefinition later fills in java.lang.Throwable.
    dlg.setOKButtonEnabled(panel.canOk());
    // This topic belongs to the definition tab; stateChanged registers another topic whenever the
    // user switches tabs.
    HelpSystem.getHelpSystem().registerTopic(panel, "f1_deb_new_edit_breakptdialog_html");
    // When the dialog is confirmed, the vetoable listener has already run doOk, so the returned
    // panel's getBreakpoint gives the created or edited breakpoint.
    if (WizardLauncher.runDialog(dlg)) {
      return panel;
    }
    return null;
  }

  /**
   * Prompt user for breakpoint definition.
   *
   * @param breakpoints array of breakpoints to edit
   * @param group true if breakpoints is a group, false if they are separate breakpoints
   * @param groupNames list of breakpoint group names in profile
   * @return the dialog panel holding the result, or null if the user cancelled
   */
  static BreakpointOptionsDialog showBreakpointOptionsDialog(Breakpoint[] breakpoints, boolean group,
                                                             String[] groupNames)
  {
    // The panel for several breakpoints has no type selector or cards; its definition tab only
    // shows the breakpoint descriptions and a group name control.
    BreakpointOptionsDialog panel = new BreakpointOptionsDialog(breakpoints, group, groupNames);
    String title = group? DbgArb.getString(DbgArb.EDIT_BREAKPOINT_GROUP_TITLE) :
                          DbgArb.getString(DbgArb.EDIT_BREAKPOINTS_TITLE);
    // getInitialFocus returns groupNameTextField in group mode and groupNameCheckBox when editing
    // separate breakpoints.
    JEWTDialog dlg = OnePageWizardDialogFactory.createJEWTDialog(panel, panel.getInitialFocus(), title);
    // let the panel validate and apply its changes when the dialog closes
    panel.setJEWTDialog(dlg);
    // This path registers no help topic before the dialog runs; one is registered only when
    // stateChanged fires on a tab change.
    dlg.setOKButtonEnabled(panel.canOk());
    // As in the single-breakpoint case, true means doOk has already written the settings into
    // every breakpoint in the array.
    if (WizardLauncher.runDialog(dlg)) {
      return panel;
    }
    return null;
  }

  /**
   * Constructor for adding or editing a single breakpoint.
   *
   * @param ownerURL URL of profile to which the breakpoint belongs
   * @param bp breakpoint to edit, or null to add a breakpoint
   * @param groupNames list of breakpoint group names in profile
   */
  private BreakpointOptionsDialog(URL ownerURL, Breakpoint bp, String[] groupNames)
  {
    // The fields must be set before the type list is built, because each BreakpointTypeItem builds
    // its card at once and the card makers read bp and currentType to prefill their controls.
    super(new BorderLayout());
    this.ownerURL = ownerURL;
    this.bp = bp;
    this.groupNames = groupNames;
    // An edited breakpoint keeps its own type; a new one starts with the static lastType, which
    // doOkForDefinition updates each time a breakpoint is created, so the type used last is
    // preselected next time.
    if (bp != null) {
      this.currentType = bp.getType();
    } else {
      this.currentType = lastType;
    }

    // order determines the order shown in the type combo box
    List types = new ArrayList();
    // Each entry's constructor creates that type's controls and assigns the matching fields, for
    // example makeMethodCard sets methodComboBox and methodEditor that addListeners registers
    // later.
    types.add(new BreakpointTypeItem(Breakpoint.BREAKPOINT_TYPE_BY_PACKAGE_FILE_LINE));
    types.add(new BreakpointTypeItem(Breakpoint.BREAKPOINT_TYPE_EXCEPTION));
    types.add(new BreakpointTypeItem(Breakpoint.BREAKPOINT_TYPE_METHOD));
    types.add(new BreakpointTypeItem(Breakpoint.BREAKPOINT_TYPE_CLASS));
    types.add(new BreakpointTypeItem(Breakpoint.BREAKPOINT_TYPE_URL_LINE));
    types.add(new BreakpointTypeItem(Breakpoint.BREAKPOINT_TYPE_WATCHPOINT));
    // special-purpose types are only shown when editing such a breakpoint
    if (bp != null && this.currentType == Breakpoint.BREAKPOINT_TYPE_DEADLOCK) {
      types.add(new BreakpointTypeItem(Breakpoint.BREAKPOINT_TYPE_DEADLOCK));
    }
    if (bp != null && this.currentType == Breakpoint.BREAKPOINT_TYPE_METHOD_OFFSET) {
      types.add(new BreakpointTypeItem(Breakpoint.BREAKPOINT_TYPE_METHOD_OFFSET));
    }
    // The array order is both the combo order and the order in which makeCardPanel adds the cards.
    this.types = (BreakpointTypeItem[]) types.toArray(new BreakpointTypeItem[types.size()]);
    // init has to follow the array assignment because makeDefinitionPane reaches makeTypePanel and
    // makeCardPanel, which both read types.
    init();
  }

  /**
   * Constructor for editing multiple breakpoint.
   *
   * @param breakpoints array of breakpoints to edit
   * @param group true if breakpoints is a group, false if they are separate breakpoints
   * @param groupNames list of breakpoint group names in profile
   */
  private BreakpointOptionsDialog(Breakpoint[] breakpoints, boolean group,
                                  String[] groupNames)
  {
    // In this mode types stays null and currentType keeps its default, since makeDefinitionPane
    // returns before it builds any type controls.
    super(new BorderLayout());
    // The first breakpoint supplies the initial values for the shared settings: group name,
    // condition, thread filter, pass count and actions. The array must therefore hold at least one
    // element.
    this.bp = breakpoints[0];
    // Exactly one of group and breakpoints is set here; every later mode test checks group first,
    // then breakpoints, then falls back to single mode.
    if (group) {
      this.group = breakpoints;
    } else {
      this.breakpoints = breakpoints;
    }
    this.groupNames = groupNames;

    init();
  }

  private void init()
  {
    // The active project is captured once; the class, method and field lookups and the class
    // browsers use it, and with no active project every lookup reports not found.
    jproject = Ide.getActiveProject();
    tabbedPane = new JTabbedPane();
    // The definition pane has to exist before addListeners runs, because the listeners are added
    // to controls that the panes create.
    definitionPane = makeDefinitionPane();
    conditionsPane = makeConditionsPane();
    actionsPane = makeActionsPane(groupNames);
    tabbedPane.addTab(DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_DEFINITION_TAB), definitionPane);
    tabbedPane.addTab(DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_CONDITIONS_TAB), conditionsPane);
    tabbedPane.addTab(DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_ACTIONS_TAB), actionsPane);
    this.add(tabbedPane, BorderLayout.CENTER);
    // Listeners are added last, after every control has its initial value, so the prefilling does
    // not trigger enableOk or the combo copy handlers.
    addListeners();
  }

  private void addListeners()
  {
    // Tab switches only change the registered help topic in stateChanged.
    tabbedPane.addChangeListener(this);

    // The three branches follow the three layouts built by makeDefinitionPane; controls from the
    // other layouts are null, so registering them here would fail.
    if (group != null) {
      groupNameTextField.getDocument().addDocumentListener(this);
    }
    else if (breakpoints != null) {
      // The checkbox item event turns the group name controls on or off in itemStateChanged and
      // rechecks OK, since a checked box with a blank name is invalid.
      groupNameCheckBox.addItemListener(this);
      groupNameComboBox.addActionListener(this);
      IdeUtil.addComboBoxDocumentListener(groupNameComboBox, this);
    }
    else {
      // Type changes arrive as item events, which swap the visible card, adjust the log action and
      // recheck OK.
      typeComboBox.addItemListener(this);

      packageComboBox.addActionListener(this);
      fileComboBox.addActionListener(this);
      IdeUtil.addComboBoxDocumentListener(fileComboBox, this);
      lineTextField.getDocument().addDocumentListener(this);

      methodComboBox.addActionListener(this);
      IdeUtil.addComboBoxDocumentListener(methodComboBox, this);

      exceptionComboBox.addActionListener(this);
      IdeUtil.addComboBoxDocumentListener(exceptionComboBox, this);
      exceptionBrowseButton.addActionListener(this);

      classComboBox.addActionListener(this);
      IdeUtil.addComboBoxDocumentListener(classComboBox, this);
      classBrowseButton.addActionListener(this);

      urlTextField.getDocument().addDocumentListener(this);
      // The URL browse button is wired straight to the URL field, not to this panel, so
      // actionPerformed has no branch for it; the resulting text change reaches enableOk through
      // the field's document listener.
      urlBrowseButton.addActionListener(urlTextField);
      lineTextField2.getDocument().addDocumentListener(this);

      watchpointClassComboBox.addActionListener(this);
      IdeUtil.addComboBoxDocumentListener(watchpointClassComboBox, this);
      watchpointClassBrowseButton.addActionListener(this);
      watchpointFieldComboBox.addActionListener(this);
      IdeUtil.addComboBoxDocumentListener(watchpointFieldComboBox, this);

      // In single mode the group name is not checked by anythingInvalidInDefinition, so only the
      // selection copy in actionPerformed is wired, with no document listener.
      groupNameComboBox.addActionListener(this);

    }

    // The conditions tab is built in every mode, so its listeners are added unconditionally.
    conditionComboBox.addActionListener(this);
    IdeUtil.addComboBoxDocumentListener(conditionComboBox, this);
    // Each radio gets an action listener, which enables the matching combo, and an item listener,
    // which rechecks OK because the blank-thread checks depend on which radio is selected.
    radioAllThreads.addActionListener(this);
    radioAllThreads.addItemListener(this);
    radioOneThread.addActionListener(this);
    radioOneThread.addItemListener(this);
    radioNotThread.addActionListener(this);
    radioNotThread.addItemListener(this);
    threadComboBox.addActionListener(this);
    IdeUtil.addComboBoxDocumentListener(threadComboBox, this);
    notThreadComboBox.addActionListener(this);
    IdeUtil.addComboBoxDocumentListener(notThreadComboBox, this);
  }

  private void setJEWTDialog(JEWTDialog dlg)
  {
    // Until this runs dlg is null, so enableOk does nothing and the confirmation messages, which
    // read dlg.getTitle(), cannot be shown.
    this.dlg = dlg;
    dlg.addVetoableChangeListener(
      new VetoableChangeListener() {
        public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException
        {
          // On a closing event the confirmation checks run first; a veto throws to keep the dialog
          // open, otherwise doOk applies the controls before the dialog closes.
          if (JEWTDialog.isDialogClosingEvent(evt)) {
            if (veto()) {
              throw new PropertyVetoException("no", evt);
            }
            doOk();
          }
        }
      }
    );
  }

  private boolean showXSLTMessage(int bpType)
  {
    // The type's display name goes into the message; this lookup only returns null for a type
    // missing from types, which does not happen in the single mode that calls it.
    BreakpointTypeItem bpTypeItem = getBreakpointTypeItem(bpType);
    String[] messages = new String[2];
    messages[0] = DbgArb.format(DbgArb.BP_NOT_SUPPORTED_FOR_XSLT_MESSAGE_0, bpTypeItem.toString());
    messages[1] = DbgArb.getString(DbgArb.BP_NOT_SUPPORTED_FOR_XSLT_MESSAGE_1);
    int answer = JOptionPane.showConfirmDialog(this, messages,
                                           DbgArb.format(DbgArb.BP_NOT_SUPPORTED_FOR_XSLT_TITLE, dlg.getTitle()),
                                           JOptionPane.YES_NO_OPTION);
    // JOptionPane.OK_OPTION and YES_OPTION share the value 0, so a Yes answer returns true; No or
    // closing the message box returns false. veto negates the result, so Yes lets the close go on.
    if (answer == JOptionPane.OK_OPTION) {
      return true;
    }
    return false;
  }

  private boolean findClass(String className)
  {
    // A class counts as found only if the project's JavaManager resolves the fully qualified name;
    // with no active project the result is false and the user is asked to confirm.
    if (jproject != null) {
      JavaManager javaManager = JavaManager.getJavaManager(jproject);
      if (javaManager.getClass(className) != null) {
        return true;
      }
    }
    return false;
  }

  private boolean showClassNotFoundMessage(String className)
  {
    String[] messages = new String[2];
    // The first message line is formatted with the name that could not be resolved; the second
    // line is a fixed string.
    messages[0] = DbgArb.format(DbgArb.BP_CLASS_NOT_FOUND_MESSAGE_0, className);
    messages[1] = DbgArb.getString(DbgArb.BP_CLASS_NOT_FOUND_MESSAGE_1);
    int answer = JOptionPane.showConfirmDialog(this, messages,
                                               DbgArb.format(DbgArb.BP_CLASS_NOT_FOUND_TITLE, dlg.getTitle()),
                                               JOptionPane.YES_NO_OPTION);
    // As in showXSLTMessage, Yes gives true and keeps the breakpoint; any other answer gives
    // false.
    if (answer == JOptionPane.OK_OPTION) {
      return true;
    }
    return false;
  }

  private boolean findMethod(String bpMethodName)
  {
    boolean found = false;

    if (jproject != null) {
      // The text is split at its last dot into class and member, so "pkg.Foo.bar" gives class
      // "pkg.Foo" and method "bar". Text with no dot is reported as not found.
      int lastDot = bpMethodName.lastIndexOf('.');
      if (lastDot != -1) {
        String className = bpMethodName.substring(0, lastDot);
        String methodName = bpMethodName.substring(lastDot + 1);
        JavaManager javaManager = JavaManager.getJavaManager(jproject);
        JavaClass javaClass = javaManager.getClass(className);
        if (javaClass != null) {
          // The special names "<clinit>" and "<init>" are matched against initializer and
          // constructor data rather than against method names.
          if (methodName.equals("<clinit>")) {
            if (javaClass.getClinitMethod() != null) {
              found = true;
            } else {
              /*
               * There can still be a static member variable initialization
               * if a member variable is initialized in the declaration code,
               * even if there is no java static block.
               */
              SourceClass sourceClass = (SourceClass) javaClass.getSourceElement();
              if (sourceClass != null) {
                List l = sourceClass.getSourceInitializers();
                if (l != null && l.size() > 0) {
                  found = true;
                }
              }
            }
          } else if (methodName.equals("<init>")) {
            // Any declared constructor satisfies "<init>"; parameter types are not compared.
            Collection c = javaClass.getDeclaredConstructors();
            if (c != null && c.size() > 0) {
              found = true;
            }
          }
          
          // This search also runs when the special-name checks fail. Only the simple name is
          // compared, so "pkg.Foo.bar" matches any overload of bar, and only methods declared in
          // the class itself are searched, not inherited ones.
          if (!found) {
            Collection c = javaClass.getDeclaredMethods();
            if (c != null && c.size() > 0) {
              Iterator it = c.iterator();
              while (it.hasNext()) {
                JavaMethod method = (JavaMethod) it.next();
                if (method.getName().equals(methodName)) {
                  found = true;
                  break;
                }
              }
            }
          }
        }
      }
    }

    return found;
  }

  private boolean showMethodNotFoundMessage(String bpMethodName)
  {
    String[] messages = new String[2];
    // The message names the method exactly as the user typed it, including the class part.
    messages[0] = DbgArb.format(DbgArb.BP_METHOD_NOT_FOUND_MESSAGE_0, bpMethodName);
    messages[1] = DbgArb.getString(DbgArb.BP_METHOD_NOT_FOUND_MESSAGE_1);
    int answer = JOptionPane.showConfirmDialog(this, messages,
                                               DbgArb.format(DbgArb.BP_METHOD_NOT_FOUND_TITLE, dlg.getTitle()),
                                               JOptionPane.YES_NO_OPTION);
    if (answer == JOptionPane.OK_OPTION) {
      return true;
    }
    return false;
  }

  private boolean findField(String className, String fieldName)
  {
    if (jproject != null) {
      JavaManager javaManager = JavaManager.getJavaManager(jproject);
      JavaClass javaClass = javaManager.getClass(className);
      // Only fields declared in the named class itself are searched; a field inherited from a
      // superclass is reported as not found.
      if (javaClass != null && javaClass.getDeclaredField(fieldName) != null) {
        return true;
      }
    }
    return false;
  }

  private boolean showFieldNotFoundMessage(String className, String fieldName)
  {
    String[] messages = new String[2];
    // The field name and class name are both passed to the message format, field first.
    messages[0] = DbgArb.format(DbgArb.BP_FIELD_NOT_FOUND_MESSAGE_0, fieldName, className);
    messages[1] = DbgArb.getString(DbgArb.BP_FIELD_NOT_FOUND_MESSAGE_1);
    int answer = JOptionPane.showConfirmDialog(this, messages,
                                               DbgArb.format(DbgArb.BP_FIELD_NOT_FOUND_TITLE, dlg.getTitle()),
                                               JOptionPane.YES_NO_OPTION);
    if (answer == JOptionPane.OK_OPTION) {
      return true;
    }
    return false;
  }

  private Component getInitialFocus()
  {
    // The mode tests follow the same order as addListeners, so the returned component is one that
    // exists in the current layout.
    if (group != null) {
      return groupNameTextField;
    }
    if (breakpoints != null) {
      return groupNameCheckBox;
    }
    // In single mode the focus goes to the editor of the card being shown. The deadlock and
    // method-offset cards have no editable field, so their focus goes to the group name editor.
    switch (currentType) {
    case Breakpoint.BREAKPOINT_TYPE_EXCEPTION:
      return exceptionEditor;
    case Breakpoint.BREAKPOINT_TYPE_METHOD:
      return methodEditor;
    case Breakpoint.BREAKPOINT_TYPE_DEADLOCK:
      return groupNameEditor;
    case Breakpoint.BREAKPOINT_TYPE_CLASS:
      return classEditor;
    case Breakpoint.BREAKPOINT_TYPE_URL_LINE:
      return urlTextField;
    case Breakpoint.BREAKPOINT_TYPE_WATCHPOINT:
      return watchpointClassEditor;
    case Breakpoint.BREAKPOINT_TYPE_METHOD_OFFSET:
      return groupNameEditor;
    default:
      // The default covers the package, file and line type, whose first editable field is the
      // package editor.
      return packageEditor;
    }
  }

  private JPanel makeDefinitionPane()
  {
    JPanel panel = new JPanel(new GridBagLayout());
    // y counts grid rows. A gridwidth of 0 is GridBagConstraints.REMAINDER, so each of those
    // components ends its row.
    int y = 0;

    if (group != null) {
      JLabel groupLabel = new JLabel(DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_GROUP));
      groupNameLabel = new JLabel();
      groupNameTextField = new JTextField();
      // In group mode bp is the first group member, so its group name is the group's current name
      // and the starting text.
      groupNameTextField.setText(bp.getGroupName());
      ResourceUtils.resLabel(groupNameLabel, groupNameTextField, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_GROUPNAME_LABEL));

      panel.add(groupLabel,
                new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0,
                                       GridBagConstraints.WEST,
                                       GridBagConstraints.NONE,
                                       new Insets(5, 5, 0, 5), 0, 0));
      // Each member's description goes on its own line in a scrolling label; weighty 1.0 lets the
      // list take any extra height in the dialog.
      FastStringBuffer fsb = new FastStringBuffer();
      for (int i = 0; i < group.length; i++) {
        fsb.append(group[i].getDescription());
        fsb.append("\n");
      }
      MultiLineLabel label = new MultiLineLabel(fsb.toString());
      JScrollPane scrollPane = new JScrollPane(label);
      panel.add(scrollPane,
                new GridBagConstraints(0, y++, 0, 1, 1.0, 1.0,
                                       GridBagConstraints.WEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(0, 25, 0, 5), 0, 0));
      panel.add(groupNameLabel,
                new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0,
                                       GridBagConstraints.WEST,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(5, 5, 0, 5), 0, 0));
      panel.add(groupNameTextField,
                new GridBagConstraints(0, y++, 0, 1, 1.0, 0.0,
                                       GridBagConstraints.WEST,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(0, 5, 5, 5), 0, 0));

      // Group mode returns early with no type selector, cards or group name combo, so those fields
      // stay null and later code must stay on the group branch.
      return panel;
    }

    if (breakpoints != null) {
      JLabel groupLabel = new JLabel(DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_MULTIPLE));
      groupNameCheckBox = new JCheckBox();
      ResourceUtils.resButton(groupNameCheckBox, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_GROUP_CHECKBOX));

      groupNameLabel = new JLabel();
      // The group name combo offers the names stored in a shared history list, not the groupNames
      // passed to the dialog.
      groupNameHistoryList = Ide.loadHistoryList(groupNameHistoryName);
      groupNameComboBox = new JComboBox(groupNameHistoryList.getHistory());
      groupNameEditor = (JTextField) groupNameComboBox.getEditor().getEditorComponent();
      ResourceUtils.resLabel(groupNameLabel, groupNameEditor, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_GROUPNAME_LABEL));
      groupNameComboBox.setEditable(true);
      String groupName = bp.getGroupName();
      // The combo is preselected with the first breakpoint's group name, which is applied only if
      // the user ticks the checkbox.
      IdeUtil.comboBoxSelectItem(groupNameComboBox, groupName);

      // Changing the group of several breakpoints is opt-in: the controls start disabled,
      // itemStateChanged enables them, and doOkForDefinition sets group names only when the box is
      // checked.
      groupNameCheckBox.setSelected(false);
      groupNameLabel.setEnabled(false);
      groupNameComboBox.setEnabled(false);

      panel.add(groupLabel,
                new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0,
                                       GridBagConstraints.WEST,
                                       GridBagConstraints.NONE,
                                       new Insets(5, 5, 0, 5), 0, 0));
      FastStringBuffer fsb = new FastStringBuffer();
      for (int i = 0; i < breakpoints.length; i++) {
        fsb.append(breakpoints[i].getDescription());
        fsb.append("\n");
      }
      MultiLineLabel label = new MultiLineLabel(fsb.toString());
      JScrollPane scrollPane = new JScrollPane(label);
      panel.add(scrollPane,
                new GridBagConstraints(0, y++, 0, 1, 1.0, 1.0,
                                       GridBagConstraints.WEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(0, 25, 0, 5), 0, 0));
      panel.add(groupNameCheckBox,
                new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0,
                                       GridBagConstraints.WEST,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(5, 5, 0, 5), 0, 0));
      panel.add(groupNameLabel,
                new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0,
                                       GridBagConstraints.WEST,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(5, 5, 0, 5), 0, 0));
      panel.add(groupNameComboBox,
                new GridBagConstraints(0, y++, 0, 1, 1.0, 0.0,
                                       GridBagConstraints.WEST,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(0, 5, 5, 5), 0, 0));

      return panel;
    }

    // In single mode the group name combo is created before the type panel and cards but added to
    // the panel below them.
    groupNameLabel = new JLabel();
    groupNameHistoryList = Ide.loadHistoryList(groupNameHistoryName);
    groupNameComboBox = new JComboBox(groupNameHistoryList.getHistory());
    groupNameEditor = (JTextField) groupNameComboBox.getEditor().getEditorComponent();
    ResourceUtils.resLabel(groupNameLabel, groupNameEditor, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_GROUPNAME_LABEL));
    groupNameComboBox.setEditable(true);
    // A new breakpoint starts with an empty group name.
    String groupName = this.bp == null? "" : this.bp.getGroupName();
    IdeUtil.comboBoxSelectItem(groupNameComboBox, groupName);

    panel.add(makeTypePanel(),
              new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets(5, 5, 0, 5), 0, 0));

    panel.add(makeCardPanel(),
              new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets(5, 5, 0, 5), 0, 0));

    // This empty label has weighty 1.0, which pushes the group name controls to the bottom of the
    // tab.
    panel.add(new JLabel(),
              new GridBagConstraints(0, y++, 0, 1, 0.0, 1.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 0, 0, 0), 0, 0));

    panel.add(groupNameLabel,
              new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets(5, 5, 0, 5), 0, 0));

    // The last row uses y without incrementing it, since no row follows.
    panel.add(groupNameComboBox,
              new GridBagConstraints(0, y, 0, 1, 1.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets(0, 5, 5, 5), 0, 0));

    return panel;
  }

  private BreakpointTypeItem getBreakpointTypeItem(int bpType)
  {
    // A linear search over a short array. Null means the type is not offered, for example the
    // deadlock type when adding a new breakpoint.
    for (int i = types.length - 1; i >= 0; i--) {
      if (types[i].breakpointType == bpType) {
        return types[i];
      }
    }
    return null;
  }

  private JPanel makeTypePanel()
  {
    JLabel typeLabel = new JLabel();
    typeComboBox = new JComboBox();
    ResourceUtils.resLabel(typeLabel, typeComboBox, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_TYPE));
    // The model is built over the types array, so the combo shows each item's toString, the
    // localized type name.
    typeComboBox.setModel(new NonNullableComboBoxModel(types));
    BreakpointTypeItem item = getBreakpointTypeItem(currentType);
    // When the current type is not in the list nothing is preselected; otherwise the preselection
    // happens before addListeners, so it fires no itemStateChanged and typeChanged is not called
    // for the first selection.
    if (item != null) {
      typeComboBox.setSelectedItem(item);
    }

    // Editing locks the type, so the card shown, the fields validated and the setter chosen in
    // doOkForDefinition all match the breakpoint's real type.
    if (bp != null) {
      typeComboBox.setEnabled(false);
    }

    JPanel panel = new JPanel(new GridBagLayout());
    panel.add(typeLabel,
              new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 0, 0, 0), 0, 0));
    panel.add(typeComboBox,
              new GridBagConstraints(1, 0, 0, 1, 1.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets(0, 5, 0, 0), 0, 0));

    return panel;
  }

  private CardPanel makeCardPanel()
  {
    definitionCardPanel = new CardPanel();

    int typesLength = types.length;
    for (int i = 0; i < typesLength; i++) {
      // Each card is named with the decimal string of its type constant, and showCard finds cards
      // by that name. CardPanel makes only the first card added visible, so showCard then switches
      // to currentType.
      definitionCardPanel.add(types[i].panel, Integer.toString(types[i].breakpointType));
    }

    definitionCardPanel.showCard(Integer.toString(currentType));
    return definitionCardPanel;
  }

  private JPanel makePackageFileLineCard()
  {
    String pkg;
    String file;
    String line;
    // Every card is built whatever the type, so only the card that matches an edited breakpoint's
    // type is prefilled and the others start blank.
    if (bp == null || currentType != Breakpoint.BREAKPOINT_TYPE_BY_PACKAGE_FILE_LINE) {
      line = "";
      file = "";
      pkg = "";
    } else {
      pkg = bp.getPackage();
      file = bp.getFile();
      // The line number is shown as text; validation and doOkForDefinition parse it back with
      // Integer.parseInt.
      line = Integer.toString(bp.getLine());
    }

    JLabel packageLabel = new JLabel();
    // The history list is loaded under a fixed name, so each dialog instance offers the entries
    // stored under that name; the combo starts with those entries.
    packageHistoryList = Ide.loadHistoryList(packageHistoryName);
    packageComboBox = new JComboBox(packageHistoryList.getHistory());
    packageComboBox.setEditable(true);
    packageEditor = (JTextField) packageComboBox.getEditor().getEditorComponent();
    ResourceUtils.resLabel(packageLabel, packageEditor,
                           DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_PACKAGE_LABEL));
    IdeUtil.comboBoxSelectItem(packageComboBox, pkg);

    JLabel fileLabel = new JLabel();
    fileHistoryList = Ide.loadHistoryList(fileHistoryName);
    fileComboBox = new JComboBox(fileHistoryList.getHistory());
    fileComboBox.setEditable(true);
    fileEditor = (JTextField) fileComboBox.getEditor().getEditorComponent();
    ResourceUtils.resLabel(fileLabel, fileEditor, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_FILE_LABEL));
    IdeUtil.comboBoxSelectItem(fileComboBox, file);

    JLabel lineLabel = new JLabel();
    // The field is six columns wide and right-aligned for numbers.
    lineTextField = new JTextField(line, 6);
    lineTextField.setHorizontalAlignment(JTextField.RIGHT);
    ResourceUtils.resLabel(lineLabel, lineTextField, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_LINE_LABEL));

    JPanel panel = new JPanel(new GridBagLayout());

    JLabel titleLabel = new JLabel(DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_TYPE_PACKAGEFILELINE_TITLE));
    int y = 0;
    panel.add(titleLabel,
              new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 0, 0, 0), 0, 0));
    panel.add(packageLabel,
              new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(5, 15, 0, 0), 0, 0));
    panel.add(packageComboBox,
              new GridBagConstraints(0, y++, 0, 1, 1.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets(0, 15, 0, 0), 0, 0));
    // The file and line labels share a row: the file label spans one column and the line label
    // takes the rest of the row.
    panel.add(fileLabel,
              new GridBagConstraints(0, y, 1, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(5, 15, 0, 0), 0, 0));
    panel.add(lineLabel,
              new GridBagConstraints(1, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(5, 5, 0, 0), 0, 0));
    // The file combo has weightx 1.0 and the line field 0.0, so extra width goes to the file name.
    panel.add(fileComboBox,
              new GridBagConstraints(0, y, 1, 1, 1.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets(0, 15, 5, 0), 0, 0));
    panel.add(lineTextField,
              new GridBagConstraints(1, y, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets(0, 5, 5, 0), 0, 0));

    return panel;
  }

  private JPanel makeMethodCard()
  {
    String method;
    // The method is prefilled only when editing a method breakpoint; a new one starts blank and
    // fails validation until a name is typed.
    if (bp == null || currentType != Breakpoint.BREAKPOINT_TYPE_METHOD) {
      method = "";
    } else {
      method = bp.getMethod();
    }

    JLabel methodLabel = new JLabel();
    methodHistoryList = Ide.loadHistoryList(methodHistoryName);
    methodComboBox = new JComboBox(methodHistoryList.getHistory());
    methodComboBox.setEditable(true);
    methodEditor = (JTextField) methodComboBox.getEditor().getEditorComponent();
    ResourceUtils.resLabel(methodLabel, methodEditor, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_METHOD_LABEL));

    // Three labels show examples; the first sits beside the constructor example and the method
    // example is placed on the next row in the same column.
    JLabel example1 = new JLabel(DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_EXAMPLES));
    JLabel example2 = new JLabel(DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_METHOD_EXAMPLE_CONSTRUCTOR));
    JLabel example3 = new JLabel(DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_METHOD_EXAMPLE_METHOD));
    IdeUtil.comboBoxSelectItem(methodComboBox, method);

    JPanel panel = new JPanel(new GridBagLayout());

    JLabel titleLabel = new JLabel(DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_TYPE_METHOD_TITLE));
    int y = 0;
    panel.add(titleLabel,
              new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 0, 0, 0), 0, 0));
    panel.add(methodLabel,
              new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(5, 15, 0, 0), 0, 0));
    panel.add(methodComboBox,
              new GridBagConstraints(0, y++, 0, 1, 1.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets(0, 15, 0, 0), 0, 0));
    panel.add(example1,
              new GridBagConstraints(0, y, 1, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 15, 0, 0), 0, 0));
    panel.add(example2,
              new GridBagConstraints(1, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 5, 0, 0), 0, 0));
    panel.add(example3,
              new GridBagConstraints(1, y, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 5, 5, 0), 0, 0));

    return panel;
  }

  private JPanel makeMethodOffsetCard()
  {
    JLabel fqMethodLabel = new JLabel();
    // This card is built only when editing a method-offset breakpoint, so bp is not null here.
    // Both fields are read-only, and doOkForDefinition has no case for this type, so they are
    // never written back.
    JTextField fqMethodTextField = new JTextField(bp.getMethod());
    fqMethodTextField.setEditable(false);
    ResourceUtils.resLabel(fqMethodLabel, fqMethodTextField, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_FULL_METHOD_LABEL));

    JLabel offsetLabel = new JLabel();
    // The offset is formatted with Integer.toString and right-aligned like the line fields.
    JTextField offsetTextField = new JTextField(Integer.toString(bp.getOffset()), 6);
    offsetTextField.setEditable(false);
    offsetTextField.setHorizontalAlignment(JTextField.RIGHT);
    ResourceUtils.resLabel(offsetLabel, offsetTextField, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_OFFSET_LABEL));

    JPanel panel = new JPanel(new GridBagLayout());

    JLabel titleLabel = new JLabel(DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_TYPE_METHOD_OFFSET_TITLE));
    int y = 0;
    panel.add(titleLabel,
              new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 0, 0, 0), 0, 0));
    panel.add(fqMethodLabel,
              new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(5, 15, 0, 0), 0, 0));
    panel.add(fqMethodTextField,
              new GridBagConstraints(0, y++, 0, 1, 1.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets(0, 15, 0, 0), 0, 0));
    panel.add(offsetLabel,
              new GridBagConstraints(0, y, 1, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(5, 15, 0, 0), 0, 0));
    panel.add(offsetTextField,
              new GridBagConstraints(1, y, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets(5, 5, 0, 0), 0, 0));

    return panel;
  }

  private JPanel makeExceptionCard()
  {
    String exception;
    boolean caught;
    boolean uncaught;
    // A new exception breakpoint defaults to both caught and uncaught exceptions.
    if (bp == null || currentType != Breakpoint.BREAKPOINT_TYPE_EXCEPTION) {
      exception = "";
      caught = true;
      uncaught = true;
    } else {
      exception = bp.getException();
      caught = bp.isCaught();
      uncaught = bp.isUncaught();
    }

    JLabel exceptionLabel = new JLabel();
    exceptionHistoryList = Ide.loadHistoryList(exceptionHistoryName);
    // An empty history is seeded with a fixed list of exception names so the combo has choices the
    // first time; a history that already has entries is left as it is.
    if (exceptionHistoryList.getSize() == 0) {
      String[] x = {
        "java.lang.NullPointerException",
        "java.lang.ArrayIndexOutOfBoundsException",
        "java.lang.ArrayStoreException",
        "java.lang.ClassCastException",
        "java.lang.Exception",
        "java.lang.IllegalAccessException",
        "java.lang.IllegalArgumentException",
        "java.lang.IllegalStateException",
        "java.lang.IndexOutOfBoundsException",
        "java.lang.NumberFormatException",
        "java.lang.RuntimeException",
        "java.lang.SecurityException",
        "java.lang.StringIndexOutOfBoundsException",
        "java.lang.UnsupportedOperationException",
        "java.lang.Error",
        "java.lang.Throwable",
        "oracle.jbo.JboException",
        "$Oracle.EXCEPTION_ORA_6502"
      };
      exceptionHistoryList.fill(x);
    }
    exceptionComboBox = new JComboBox(exceptionHistoryList.getHistory());
    exceptionComboBox.setEditable(true);
    exceptionEditor = (JTextField)
      exceptionComboBox.getEditor().getEditorComponent();
    ResourceUtils.resLabel(exceptionLabel, exceptionEditor, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_EXCEPTION_LABEL));

    JLabel example1 = new JLabel(DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_EXAMPLE));
    JLabel example2 = new JLabel(DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_EXCEPTION_EXAMPLE));
    // The editor is set after the combo is built, so an edited breakpoint's exception shows even
    // when it is not in the history.
    IdeUtil.comboBoxSelectItem(exceptionComboBox, exception);
    exceptionBrowseButton = new JButton();
    ResourceUtils.resButton(exceptionBrowseButton, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_EXCEPTION_BROWSE_BUTTON));
    caughtCheckBox = new JCheckBox();
    ResourceUtils.resButton(caughtCheckBox, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_EXCEPTION_CHECKBOX_CAUGHT));
    caughtCheckBox.setSelected(caught);
    uncaughtCheckBox = new JCheckBox();
    ResourceUtils.resButton(uncaughtCheckBox, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_EXCEPTION_CHECKBOX_UNCAUGHT));
    uncaughtCheckBox.setSelected(uncaught);

    JPanel panel = new JPanel(new GridBagLayout());

    JLabel titleLabel = new JLabel(DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_TYPE_EXCEPTION_TITLE));
    int y = 0;
    panel.add(titleLabel,
              new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 0, 0, 0), 0, 0));
    panel.add(exceptionLabel,
              new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(5, 15, 0, 0), 0, 0));
    panel.add(exceptionComboBox,
              new GridBagConstraints(0, y, 2, 1, 1.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets(0, 15, 0, 0), 0, 0));
    // The browse button is added, and y advanced, only when Product.isRaptor() returns false; its
    // listener in addListeners is added either way.
    if (!Product.isRaptor()) {
      panel.add(exceptionBrowseButton,
                new GridBagConstraints(2, y++, 0, 1, 0.0, 0.0,
                                       GridBagConstraints.WEST,
                                       GridBagConstraints.NONE,
                                       new Insets(0, 5, 0, 0), 0, 0));
    }
    panel.add(example1,
              new GridBagConstraints(0, y, 1, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 15, 0, 0), 0, 0));
    panel.add(example2,
              new GridBagConstraints(1, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 5, 0, 0), 0, 0));
    // The caught and uncaught checkboxes go on separate rows below the examples, each indented 15
    // pixels like the other fields.
    panel.add(caughtCheckBox,
              new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(5, 15, 0, 0), 0, 0));
    panel.add(uncaughtCheckBox,
              new GridBagConstraints(0, y, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 15, 0, 0), 0, 0));

    return panel;
  }

  private JPanel makeDeadlockCard()
  {
    // Deadlock breakpoints have no definition settings, so their card is an empty panel.
    return new JPanel();
  }

  private JPanel makeClassCard()
  {
    String className;
    // Only an edited class breakpoint prefills the class name; other types leave it blank.
    if (bp == null || currentType != Breakpoint.BREAKPOINT_TYPE_CLASS) {
      className = "";
    } else {
      className = bp.getClassName();
    }

    JLabel classLabel = new JLabel();
    classHistoryList = Ide.loadHistoryList(classHistoryName);
    classComboBox = new JComboBox(classHistoryList.getHistory());
    classComboBox.setEditable(true);
    classEditor = (JTextField) classComboBox.getEditor().getEditorComponent();
    ResourceUtils.resLabel(classLabel, classEditor, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_CLASS_LABEL));

    JLabel example1 = new JLabel(DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_EXAMPLE));
    JLabel example2 = new JLabel(DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_CLASS_EXAMPLE));
    // The class name is selected into the combo even if it is not in the history, so the editor
    // shows it.
    IdeUtil.comboBoxSelectItem(classComboBox, className);
    classBrowseButton = new JButton();
    ResourceUtils.resButton(classBrowseButton, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_CLASS_BROWSE_BUTTON));

    JPanel panel = new JPanel(new GridBagLayout());

    JLabel titleLabel = new JLabel(DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_TYPE_CLASS_TITLE));
    int y = 0;
    panel.add(titleLabel,
              new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 0, 0, 0), 0, 0));
    panel.add(classLabel,
              new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(5, 15, 0, 0), 0, 0));
    panel.add(classComboBox,
              new GridBagConstraints(0, y, 2, 1, 1.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets(0, 15, 0, 0), 0, 0));
    // The browse button sits at column 2 beside the combo, which spans two columns, so the example
    // row below lines up under the combo.
    panel.add(classBrowseButton,
              new GridBagConstraints(2, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 5, 0, 0), 0, 0));
    panel.add(example1,
              new GridBagConstraints(0, y, 1, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 15, 0, 0), 0, 0));
    panel.add(example2,
              new GridBagConstraints(1, y, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 5, 0, 0), 0, 0));

    return panel;
  }

  private JPanel makeURLLineCard()
  {
    URL url;
    String line;
    if (bp == null || currentType != Breakpoint.BREAKPOINT_TYPE_URL_LINE) {
      // A null URL gives an empty URL field, and anythingInvalidInDefinition keeps OK disabled
      // while getURL returns null.
      url = null;
      line = "";
    } else {
      url = bp.getURL();
      line = Integer.toString(bp.getLine());
    }

    JLabel urlLabel = new JLabel();
    // The URL field listens to urlBrowseButton directly (see addListeners), so browsing updates
    // the field without passing through this panel.
    urlTextField = new URLTextField(url, false, false);
    ResourceUtils.resLabel(urlLabel, urlTextField, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_URL_LABEL));
    urlBrowseButton = new JButton();
    ResourceUtils.resButton(urlBrowseButton, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_URL_BROWSE_BUTTON));

    JLabel lineLabel = new JLabel();
    lineTextField2 = new JTextField(line, 6);
    lineTextField2.setHorizontalAlignment(JTextField.RIGHT);
    ResourceUtils.resLabel(lineLabel, lineTextField2, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_LINE_LABEL));

    JPanel panel = new JPanel(new GridBagLayout());

    JLabel titleLabel = new JLabel(DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_TYPE_URLLINE_TITLE));
    int y = 0;
    panel.add(titleLabel,
              new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 0, 0, 0), 0, 0));
    panel.add(urlLabel,
              new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(5, 15, 0, 0), 0, 0));
    panel.add(urlTextField,
              new GridBagConstraints(0, y, 2, 1, 1.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets(0, 15, 0, 0), 0, 0));
    panel.add(urlBrowseButton,
              new GridBagConstraints(2, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 5, 0, 0), 0, 0));
    panel.add(lineLabel,
              new GridBagConstraints(0, y, 1, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(5, 15, 0, 0), 0, 0));
    panel.add(lineTextField2,
              new GridBagConstraints(1, y, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets(5, 5, 0, 0), 0, 0));

    return panel;
  }

  private JPanel makeWatchpointCard()
  {
    String className;
    String fieldName;
    boolean access;
    boolean modify;
    // A new watchpoint defaults to breaking on modification only, not on access.
    if (bp == null || currentType != Breakpoint.BREAKPOINT_TYPE_WATCHPOINT) {
      className = "";
      fieldName = "";
      access = false;
      modify = true;
    } else {
      className = bp.getClassName();
      fieldName = bp.getFieldName();
      access = bp.isAccess();
      modify = bp.isModify();
    }

    JLabel watchpointClassLabel = new JLabel();
    watchpointClassHistoryList = Ide.loadHistoryList(watchpointClassHistoryName);
    watchpointClassComboBox = new JComboBox(watchpointClassHistoryList.getHistory());
    watchpointClassComboBox.setEditable(true);
    watchpointClassEditor = (JTextField) watchpointClassComboBox.getEditor().getEditorComponent();
    ResourceUtils.resLabel(watchpointClassLabel, watchpointClassEditor,
                           DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_WATCHPOINT_CLASS_LABEL));

    JLabel example1 = new JLabel(DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_EXAMPLE));
    JLabel example2 = new JLabel(DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_WATCHPOINT_CLASS_EXAMPLE));
    // Class and field are held in separate history lists, so the two combos remember their entries
    // apart.
    IdeUtil.comboBoxSelectItem(watchpointClassComboBox, className);
    watchpointClassBrowseButton = new JButton();
    ResourceUtils.resButton(watchpointClassBrowseButton,
                            DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_WATCHPOINT_CLASS_BROWSE_BUTTON));

    JLabel watchpointFieldLabel = new JLabel();
    watchpointFieldHistoryList = Ide.loadHistoryList(watchpointFieldHistoryName);
    watchpointFieldComboBox = new JComboBox(watchpointFieldHistoryList.getHistory());
    watchpointFieldComboBox.setEditable(true);
    watchpointFieldEditor = (JTextField) watchpointFieldComboBox.getEditor().getEditorComponent();
    ResourceUtils.resLabel(watchpointFieldLabel, watchpointFieldEditor,
                           DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_WATCHPOINT_FIELD_LABEL));
    // The field name is prefilled independently of the class; veto checks the field only after the
    // class has been found or left blank.
    IdeUtil.comboBoxSelectItem(watchpointFieldComboBox, fieldName);

    accessCheckBox = new JCheckBox();
    ResourceUtils.resButton(accessCheckBox, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_WATCHPOINT_CHECKBOX_ACCESS));
    // The access and modify flags are passed straight to setWatchpoint or the Breakpoint
    // constructor in doOkForDefinition.
    accessCheckBox.setSelected(access);
    modifyCheckBox = new JCheckBox();
    ResourceUtils.resButton(modifyCheckBox, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_WATCHPOINT_CHECKBOX_MODIFY));
    modifyCheckBox.setSelected(modify);

    JPanel panel = new JPanel(new GridBagLayout());

    JLabel titleLabel = new JLabel(DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_TYPE_WATCHPOINT_TITLE));
    int y = 0;
    panel.add(titleLabel,
              new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 0, 0, 0), 0, 0));
    panel.add(watchpointClassLabel,
              new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(5, 15, 0, 0), 0, 0));
    panel.add(watchpointClassComboBox,
              new GridBagConstraints(0, y, 2, 1, 1.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets(0, 15, 0, 0), 0, 0));
    panel.add(watchpointClassBrowseButton,
              new GridBagConstraints(2, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 5, 0, 0), 0, 0));
    panel.add(example1,
              new GridBagConstraints(0, y, 1, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 15, 0, 0), 0, 0));
    panel.add(example2,
              new GridBagConstraints(1, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 5, 0, 0), 0, 0));
    panel.add(watchpointFieldLabel,
              new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(5, 15, 0, 0), 0, 0));
    panel.add(watchpointFieldComboBox,
              new GridBagConstraints(0, y++, 0, 1, 1.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets(0, 15, 0, 0), 0, 0));
    panel.add(accessCheckBox,
              new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(5, 15, 0, 0), 0, 0));
    panel.add(modifyCheckBox,
              new GridBagConstraints(0, y, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 15, 0, 0), 0, 0));

    return panel;
  }

  private JPanel makeConditionsPane()
  {
    String condition;
    int passCount;
    // In every mode bp is not null except for a new breakpoint, which starts with no condition and
    // a pass count of 1.
    if (bp != null) {
      condition = bp.getCondition();
      passCount = bp.getPassCount();
    } else {
      condition = "";
      passCount = 1;
    }

    JLabel conditionLabel = new JLabel();
    conditionHistoryList = Ide.loadHistoryList(conditionHistoryName);
    conditionComboBox = new JComboBox(conditionHistoryList.getHistory());
    conditionComboBox.setEditable(true);
    conditionEditor = (JTextField)
      conditionComboBox.getEditor().getEditorComponent();
    ResourceUtils.resLabel(conditionLabel, conditionEditor, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_CONDITION_LABEL));
    IdeUtil.comboBoxSelectItem(conditionComboBox, condition);

    JPanel threadPanel = makeThreadPanel();

    JLabel passCountLabel = new JLabel();
    // The spin box accepts 0 through Integer.MAX_VALUE, and getIntValue gives the value to
    // doOkForConditions.
    passCountBox = new NumericSpinBox(0, Integer.MAX_VALUE);
    passCountBox.setIntValue(passCount);
    SpinBuddy buddy = passCountBox.getSpinBuddy();
    // The buddy is right-aligned only when it is a text field; other buddy types are left as they
    // are.
    if (buddy instanceof JTextField) {
      ((JTextField) buddy).setHorizontalAlignment(JTextField.RIGHT);
    }
    ResourceUtils.resLabel(passCountLabel, passCountBox, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_PASSCOUNT_LABEL));

    JPanel panel = new JPanel(new GridBagLayout());
    int y = 0;
    panel.add(conditionLabel,
              new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(5, 5, 0, 5), 0, 0));
    panel.add(conditionComboBox,
              new GridBagConstraints(0, y++, 0, 1, 1.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets(0, 5, 0, 5), 0, 0));

    panel.add(threadPanel,
              new GridBagConstraints(0, y++, 0, 1, 1.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets(10, 5, 0, 5), 0, 0));

    panel.add(passCountLabel,
              new GridBagConstraints(0, y, 1, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(10, 5, 0, 5), 0, 0));
    panel.add(passCountBox,
              new GridBagConstraints(1, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(10, 5, 5, 5), 0, 0));

    // This filler row has weighty 1.0 and keeps the conditions controls at the top of the tab.
    panel.add(new JLabel(),
              new GridBagConstraints(0, y, 0, 1, 0.0, 1.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 0, 0, 0), 0, 0));

    return panel;
  }

  private JPanel makeThreadPanel()
  {
    String threadName;
    String notThreadName;

    if (bp != null) {
      threadName = bp.getThreadName();
      notThreadName = bp.getThreadNameNot();
    } else {
      threadName = "";
      notThreadName = "";
    }

    radioAllThreads = new JRadioButton();
    radioOneThread = new JRadioButton();
    radioNotThread = new JRadioButton();
    ResourceUtils.resButton(radioAllThreads, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_THREADOPTIONS_ALL));
    ResourceUtils.resButton(radioOneThread, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_THREADOPTIONS_ONE));
    ResourceUtils.resButton(radioNotThread, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_THREADOPTIONS_NOT));
    ButtonGroup buttonGroup = new ButtonGroup();
    buttonGroup.add(radioAllThreads);
    buttonGroup.add(radioOneThread);
    buttonGroup.add(radioNotThread);

    threadHistoryList = Ide.loadHistoryList(threadHistoryName);
    threadComboBox = new JComboBox(threadHistoryList.getHistory());
    threadComboBox.setEditable(true);
    threadEditor = (JTextField) threadComboBox.getEditor().getEditorComponent();
    // The thread combos have no label, so each editor is given the text of its radio button as its
    // accessible name.
    threadEditor.getAccessibleContext().setAccessibleName(radioOneThread.getText());
    IdeUtil.comboBoxSelectItem(threadComboBox, threadName);

    notThreadHistoryList = Ide.loadHistoryList(notThreadHistoryName);
    notThreadComboBox = new JComboBox(notThreadHistoryList.getHistory());
    notThreadComboBox.setEditable(true);
    notThreadEditor = (JTextField) notThreadComboBox.getEditor().getEditorComponent();
    notThreadEditor.getAccessibleContext().setAccessibleName(radioNotThread.getText());
    IdeUtil.comboBoxSelectItem(notThreadComboBox, notThreadName);

    // The stored names decide which radio starts selected, and a thread name wins over an excluded
    // thread name. For example, threadName "main" with notThreadName "" selects the one-thread
    // radio.
    if (threadName.length() > 0) {
      radioOneThread.setSelected(true);
    } else if (notThreadName.length() > 0) {
      radioNotThread.setSelected(true);
    } else {
      radioAllThreads.setSelected(true);
    }
    // Each combo starts enabled only with its own radio; actionPerformed keeps this true as the
    // user clicks the radios.
    threadComboBox.setEnabled(radioOneThread.isSelected());
    notThreadComboBox.setEnabled(radioNotThread.isSelected());

    JPanel panel = new JPanel(new GridBagLayout());

    JLabel titleLabel = new JLabel(DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_THREADOPTIONS_TITLE));
    int y = 0;
    panel.add(titleLabel,
              new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 0, 0, 0), 0, 0));
    panel.add(radioAllThreads,
              new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 15, 0, 0), 0, 0));
    panel.add(radioOneThread,
              new GridBagConstraints(0, y, 1, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 15, 0, 0), 0, 0));
    panel.add(threadComboBox,
              new GridBagConstraints(1, y++, 0, 1, 1.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets(0, 0, 0, 0), 0, 0));
    panel.add(radioNotThread,
              new GridBagConstraints(0, y, 1, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 15, 0, 0), 0, 0));
    panel.add(notThreadComboBox,
              new GridBagConstraints(1, y, 0, 1, 1.0, 0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets(0, 0, 0, 0), 0, 0));

    // Retrieve the source and see which node type it is.
    boolean enableThreadOptions = true;
    // Thread options are turned off only when the breakpoint has a URL and
    // DebugMozillaFireFoxJavaScript.supportsThreadBreakpoints returns false for the node found for
    // it. If no node can be created the options stay enabled.
    if (this.bp != null && this.bp.getURL() != null) {
      Node node = null;
      try {
        node = NodeFactory.findOrCreate(this.bp.getURL());
      } catch (IllegalAccessException e) {
        node = null;
      } catch (InstantiationException e) {
        node = null;
      }
      if (node != null) {
        enableThreadOptions =  DebugMozillaFireFoxJavaScript.supportsThreadBreakpoints(node);
      }
    }
    
    // When the options are off, all threads is selected, so doOkForConditions clears both thread
    // names on OK.
    if (enableThreadOptions == false) {
      panel.setEnabled(false);
      titleLabel.setEnabled(false);
      radioAllThreads.setEnabled(false);
      radioOneThread.setEnabled(false);
      radioNotThread.setEnabled(false);
      // Only "all threads" applies.
      radioAllThreads.setSelected(true);
    } else {
      panel.setEnabled(true);
      titleLabel.setEnabled(true);
      radioAllThreads.setEnabled(true);
      radioOneThread.setEnabled(true);
      radioNotThread.setEnabled(true);
    }
    
    return panel;
  }

  private JPanel makeActionsPane(String[] groupNames)
  {
    // The actions panel is given this panel and is filled from bp, which is null for a new
    // breakpoint, together with the shared BreakpointsWindowSettings; doOkForActions later commits
    // it back with the same settings.
    bpActionsPanel = new BreakpointActionsPanel(groupNames, true, this);
    bpActionsPanel.loadFrom(bp, BreakpointsWindowSettings.getInstance());
    return bpActionsPanel;
  }

  void typeChanged()
  {
    // Called from itemStateChanged after a type change. Line-based types switch the log action off
    // and the method, exception, class and watchpoint types switch it on; other types leave it as
    // it is.
    switch (currentType) {
    case Breakpoint.BREAKPOINT_TYPE_BY_PACKAGE_FILE_LINE:
    case Breakpoint.BREAKPOINT_TYPE_URL_LINE:
      bpActionsPanel.setLog(false);
      break;
    case Breakpoint.BREAKPOINT_TYPE_METHOD:
    case Breakpoint.BREAKPOINT_TYPE_EXCEPTION:
    case Breakpoint.BREAKPOINT_TYPE_CLASS:
    case Breakpoint.BREAKPOINT_TYPE_WATCHPOINT:
      bpActionsPanel.setLog(true);
      break;
    }
  }

  void enableOk()
  {
    // dlg is null until setJEWTDialog, so calls made while the panel is being built do nothing.
    if (dlg != null) {
      dlg.setOKButtonEnabled(canOk());
    }
  }

  private boolean canOk()
  {
    // Only whether a message comes back matters; the text is thrown away, and the checks stop at
    // the first tab that reports a problem.
    String msg;

    // OK is allowed only when every tab is valid
    msg = anythingInvalidInDefinition();
    if (msg != null) {
      return false;
    }
    msg = anythingInvalidInConditions();
    if (msg != null) {
      return false;
    }
    msg = anythingInvalidInActions();
    if (msg != null) {
      return false;
    }
    return true;
  }

  private String anythingInvalidInDefinition()
  {
    // A renamed group must not be blank and must not match another group name. Keeping the current
    // name is allowed even though it is in groupNames; for example renaming "A" to "B" fails when
    // "B" is already a group name.
    if (group != null) {
      String s = groupNameTextField.getText();
      if (s.length() == 0) {
        return DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_ERROR_GROUP_BLANK);
      }
      if (!s.equals(bp.getGroupName())) {
        int length = groupNames.length;
        for (int i = 0; i < length; i++) {
          if (s.equals(groupNames[i])) {
            return DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_ERROR_GROUP_MATCH);
          }
        }
      }
    }

    else if (breakpoints != null) {
      // For several breakpoints a blank group name is an error only while the checkbox is ticked.
      if (groupNameCheckBox.isSelected() &&
          groupNameEditor.getText().length() == 0) {
        return DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_ERROR_GROUP_BLANK);
      }
    }

    else {
      // The exception, deadlock and method-offset types have no case here; a blank exception name
      // passes and becomes java.lang.Throwable in doOkForDefinition.
      switch (currentType) {
      case Breakpoint.BREAKPOINT_TYPE_BY_PACKAGE_FILE_LINE:
        if (fileEditor.getText().length() == 0) {
          return DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_ERROR_FILE_BLANK);
        }
        try {
          // The line must parse as an integer of at least 1: "12" passes, while "0", "-3", "" and
          // "abc" give the invalid-line message, the last two through the caught
          // NumberFormatException.
          int line = Integer.parseInt(lineTextField.getText());
          if (line < 1) {
            return DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_ERROR_LINE_INVALID);
          }
        } catch (Exception e) {
          return DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_ERROR_LINE_INVALID);
        }
        break;
      case Breakpoint.BREAKPOINT_TYPE_METHOD:
        if (methodEditor.getText().length() == 0) {
          return DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_ERROR_METHOD_BLANK);
        }
        break;
      case Breakpoint.BREAKPOINT_TYPE_CLASS:
        if (classEditor.getText().length() == 0) {
          return DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_ERROR_CLASS_BLANK);
        }
        break;
      case Breakpoint.BREAKPOINT_TYPE_URL_LINE:
        // URLTextField.getURL returning null keeps OK disabled until the field yields a URL.
        if (urlTextField.getURL() == null) {
          return DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_ERROR_URL_BLANK);
        }
        try {
          // Same rule as the package, file and line card, applied to the URL card's own line
          // field.
          int line = Integer.parseInt(lineTextField2.getText());
          if (line < 1) {
            return DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_ERROR_LINE_INVALID);
          }
        } catch (Exception e) {
          return DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_ERROR_LINE_INVALID);
        }
        break;
      case Breakpoint.BREAKPOINT_TYPE_WATCHPOINT:
        // The class is checked first, so a blank class reports the class message even when the
        // field name is blank too.
        if (watchpointClassEditor.getText().length() == 0) {
          return DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_ERROR_CLASS_BLANK);
        }
        if (watchpointFieldEditor.getText().length() == 0) {
          return DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_ERROR_FIELD_BLANK);
        }
        break;
      }
    }
    return null;
  }

  private String anythingInvalidInConditions()
  {
    String condition = conditionEditor.getText();
    // An empty condition is allowed and skips Evaluator.validate; any other text must pass it.
    if (condition.length() > 0 && !Evaluator.validate(condition)) {
      return DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_ERROR_CONDITION_INVALID);
    }
    // A blank thread name is an error only for the radio that uses it; with all threads selected
    // the combo contents are ignored.
    if (radioOneThread.isSelected()) {
      if (threadEditor.getText().length() == 0) {
        return DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_ERROR_THREAD_BLANK);
      }
    }
    if (radioNotThread.isSelected()) {
      if (notThreadEditor.getText().length() == 0) {
        return DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_ERROR_NOTTHREAD_BLANK);
      }
    }

    return null;
  }

  private String anythingInvalidInActions()
  {
    // The actions tab does its own checking; a non-null message from it disables OK as well.
    return bpActionsPanel.anythingInvalid();
  }

  Breakpoint getBreakpoint()
  {
    // After OK on a new breakpoint this returns the breakpoint that doOk created; in the group and
    // multiple modes it returns the first breakpoint.
    return bp;
  }

  private void doOk()
  {
    // In the group and multiple modes each breakpoint gets the same definition, condition and
    // action settings, and its shallow flag is set to true around the three writes and back to
    // false after them.
    if (group != null) {
      int length = group.length;
      for (int i = 0; i < length; i++) {
        Breakpoint bpInGroup = group[i];
        bpInGroup.setShallow(true);
        this.doOkForDefinition(bpInGroup);
        this.doOkForConditions(bpInGroup);
        this.doOkForActions(bpInGroup);
        bpInGroup.setShallow(false);
      }
    }

    else if (breakpoints != null) {
      int length = breakpoints.length;
      for (int i = 0; i < length; i++) {
        Breakpoint bpInMulti = breakpoints[i];
        bpInMulti.setShallow(true);
        this.doOkForDefinition(bpInMulti);
        this.doOkForConditions(bpInMulti);
        this.doOkForActions(bpInMulti);
        bpInMulti.setShallow(false);
      }
    }

    else {
      // In single mode doOkForDefinition may create the breakpoint, so its result replaces bp
      // before conditions and actions are written to it; it has already set the shallow flag to
      // true, and it is cleared here at the end.
      bp = this.doOkForDefinition(bp);
      this.doOkForConditions(bp);
      this.doOkForActions(bp);
      bp.setShallow(false);
    }
  }
  
  /**
   * Returns true to keep the dialog open. Each check only warns: answering Yes to the message lets
   * the close go on with the entered values.
   */
  private boolean veto()
  {
    
    // Warn when adding a non-URL breakpoint while the run target is an XSLT file.
    if ((XSLTRunnerAddin.isXSLTDebuggingSupported()) && bp == null && currentType != Breakpoint.BREAKPOINT_TYPE_URL_LINE && this.jproject != null) 
    {
      // The XSLT warning applies only to new, non-URL breakpoints when the project's run target
      // resolves to an XSLT source node. Errors while resolving the node are ignored, and after
      // this prompt the type-specific checks below are skipped.
      URL target = null;
      RunConfiguration rc = RunConfiguration.getInstance(this.jproject);
      if (rc != null) {
        target = rc.getTargetURL();
      }
      
      if (target != null) {
        try {
          Node node = NodeFactory.findOrCreate(target);
          if (node instanceof XMLSourceNode &&
              XSLTRunnerAddin.isXSLT((XMLSourceNode) node)) {
            // then warn user
            return !showXSLTMessage(currentType);
          }
        } catch (Exception ux) {
        }
      }
    }

    String bpMethodName = null;
    switch (currentType) {
      case Breakpoint.BREAKPOINT_TYPE_METHOD:
      bpMethodName = methodEditor.getText();
      // Blank names are left alone here, because canOk already keeps OK disabled for a blank
      // method.
      if (bpMethodName.length() > 0 && !findMethod(bpMethodName)) {
        return !showMethodNotFoundMessage(bpMethodName);
      }
      break;
    case Breakpoint.BREAKPOINT_TYPE_EXCEPTION:
      String exception =  exceptionEditor.getText();
      // Names starting with "$Oracle." skip the class lookup. For "NullPointerException", which
      // has no dot and is not found, the code tries "java.lang.NullPointerException"; if that
      // resolves, the editor is rewritten and the close goes on, so doOk stores the qualified
      // name.
      if (exception.length() > 0 && !exception.startsWith("$Oracle.") && !findClass(exception)) {
        // java.lang is imported implicitly, so try the unqualified
        // name there and use it if such a class exists
        if (exception.indexOf('.') == -1) {
          String jlException = "java.lang." + exception;
          if (findClass(jlException)) {
            exceptionEditor.setText(jlException);
            return false;
          }
        }
        return !showClassNotFoundMessage(exception);
      }
      break;
    case Breakpoint.BREAKPOINT_TYPE_CLASS:
      String className = classEditor.getText();
      // A class breakpoint with an unknown class asks for confirmation the same way as an
      // exception breakpoint, but without the java.lang retry.
      if (className.length() > 0 && !findClass(className)) {
        return !showClassNotFoundMessage(className);
      }
      break;
    case Breakpoint.BREAKPOINT_TYPE_WATCHPOINT:
      className = watchpointClassEditor.getText();
      // If the class is missing, the result of that prompt is returned at once and the field is
      // not checked.
      if (className.length() > 0 && !findClass(className)) {
        return !showClassNotFoundMessage(className);
      }

      String fieldName = watchpointFieldEditor.getText();
      // The field is looked up only in the named class's declared fields, so an inherited field
      // triggers this confirmation.
      if (fieldName.length() > 0 && !findField(className, fieldName)) {
        return !showFieldNotFoundMessage(className, fieldName);
      }
      break;
    }
    return false;
  }

  /**
   * The parameter bp hides the field of the same name; this.bp tells editing, when it is set, from
   * adding, when it is null. In the group and multiple modes only the group name is written.
   */
  private Breakpoint doOkForDefinition(Breakpoint bp)
  {
    if (group != null) {
      bp.setGroupName(groupNameTextField.getText());
    }

    else if (breakpoints != null) {
      if (groupNameCheckBox.isSelected()) {
        // When the checkbox is unticked each breakpoint keeps its own group name.
        bp.setGroupName(groupNameHistoryList.comboBoxGetSelectedItem(groupNameEditor));
      }
    }
    else {
      if (this.bp != null) {
        bp.setShallow(true);
        // Editing updates the existing breakpoint in place. The deadlock and method-offset types
        // have no case, so their definitions stay unchanged and only the group name below is
        // written.
        switch (currentType) {
        case Breakpoint.BREAKPOINT_TYPE_BY_PACKAGE_FILE_LINE:
          bp.setPackageFileLine(
              packageHistoryList.comboBoxGetSelectedItem(packageEditor),
              fileHistoryList.comboBoxGetSelectedItem(fileEditor),
              Integer.parseInt(lineTextField.getText()));
          break;
        case Breakpoint.BREAKPOINT_TYPE_METHOD:
          bp.setMethod(
              methodHistoryList.comboBoxGetSelectedItem(methodEditor));
          break;
        case Breakpoint.BREAKPOINT_TYPE_EXCEPTION:
          // A blank exception name is written into the editor as java.lang.Throwable before the
          // value is read, so the breakpoint and the history both get that name.
          if (exceptionEditor.getText().length() == 0) {
            exceptionEditor.setText("java.lang.Throwable");
          }
          bp.setException(
              exceptionHistoryList.comboBoxGetSelectedItem(exceptionEditor),
              caughtCheckBox.isSelected(),
              uncaughtCheckBox.isSelected());
          break;
        case Breakpoint.BREAKPOINT_TYPE_CLASS:
          bp.setClassName(
              classHistoryList.comboBoxGetSelectedItem(classEditor));
          break;
        case Breakpoint.BREAKPOINT_TYPE_URL_LINE:
          bp.setURLLine(
              urlTextField.getURL(),
              Integer.parseInt(lineTextField2.getText()));
          break;
        case Breakpoint.BREAKPOINT_TYPE_WATCHPOINT:
          bp.setWatchpoint(
              watchpointClassHistoryList.comboBoxGetSelectedItem(watchpointClassEditor),
              watchpointFieldHistoryList.comboBoxGetSelectedItem(watchpointFieldEditor),
              accessCheckBox.isSelected(), modifyCheckBox.isSelected());
          break;
        }
      } else {
        // The type is remembered in the static lastType so the next new breakpoint starts with it.
        lastType = this.currentType;
        switch (currentType) {
        case Breakpoint.BREAKPOINT_TYPE_BY_PACKAGE_FILE_LINE:
          bp = new Breakpoint(
              ownerURL, currentType,
              packageHistoryList.comboBoxGetSelectedItem(packageEditor),
              fileHistoryList.comboBoxGetSelectedItem(fileEditor),
              Integer.parseInt(lineTextField.getText()));
          break;
        case Breakpoint.BREAKPOINT_TYPE_METHOD:
          bp = new Breakpoint(
              ownerURL, currentType,
              methodHistoryList.comboBoxGetSelectedItem(methodEditor));
          break;
        case Breakpoint.BREAKPOINT_TYPE_EXCEPTION:
          if (exceptionEditor.getText().length() == 0) {
            exceptionEditor.setText("java.lang.Throwable");
          }
          bp = new Breakpoint(
              ownerURL, currentType,
              exceptionHistoryList.comboBoxGetSelectedItem(exceptionEditor),
              caughtCheckBox.isSelected(),
              uncaughtCheckBox.isSelected());
          break;
        case Breakpoint.BREAKPOINT_TYPE_CLASS:
          bp = new Breakpoint(
              ownerURL, currentType,
              classHistoryList.comboBoxGetSelectedItem(classEditor));
          break;
        case Breakpoint.BREAKPOINT_TYPE_URL_LINE:
          bp = new Breakpoint(
              ownerURL, currentType,
              urlTextField.getURL(),
              Integer.parseInt(lineTextField2.getText()));
          break;
        case Breakpoint.BREAKPOINT_TYPE_WATCHPOINT:
          bp = new Breakpoint(
              ownerURL, currentType,
              watchpointClassHistoryList.comboBoxGetSelectedItem(watchpointClassEditor),
              watchpointFieldHistoryList.comboBoxGetSelectedItem(watchpointFieldEditor),
              accessCheckBox.isSelected(), modifyCheckBox.isSelected());
          break;
        }
        // Every type offered for a new breakpoint has a case above, so bp is assigned before these
        // calls.
        bp.setShallow(true);
      }
      // In single mode the group name is written for both new and edited breakpoints, and an empty
      // text is passed on unchanged.
      bp.setGroupName(groupNameHistoryList.comboBoxGetSelectedItem(groupNameEditor));
    }
    return bp;
  }

  private void doOkForConditions(Breakpoint bp)
  {
    // The condition is always written, so an empty editor replaces any earlier condition.
    bp.setCondition(conditionHistoryList.comboBoxGetSelectedItem(conditionEditor));
    // Names that do not apply are set to null, clearing stale values; moving a breakpoint from one
    // thread to all threads drops its stored thread name.
    if (radioOneThread.isSelected()) {
      bp.setThreadName(threadHistoryList.comboBoxGetSelectedItem(threadEditor));
    } else {
      bp.setThreadName(null);
    }
    if (radioNotThread.isSelected()) {
      bp.setThreadNameNot(notThreadHistoryList.comboBoxGetSelectedItem(notThreadEditor));
    } else {
      bp.setThreadNameNot(null);
    }
    // The pass count comes from the spin box, which is limited to 0 through Integer.MAX_VALUE.
    bp.setPassCount(passCountBox.getIntValue());
  }

  private void doOkForActions(Breakpoint bp)
  {
    // Commits the actions tab to the given breakpoint; in the group and multiple modes this runs
    // once for each breakpoint.
    bpActionsPanel.commitTo(bp, BreakpointsWindowSettings.getInstance());
  }

  public void cancel()
  {
    // Only hides this panel; nothing is written to any breakpoint.
    this.setVisible(false);
  }

  public void stateChanged(ChangeEvent e)
  {
    Component comp = tabbedPane.getSelectedComponent();
    String topic;
    // Each tab has its own help topic; any other component falls back to the definition topic.
    if (comp == definitionPane) {
      topic =  "f1_deb_new_edit_breakptdialog_html";
    } else if (comp == conditionsPane) {
      topic = "f1_deb_new_edit_breakpt_conditions_html";
    } else if (comp == actionsPane) {
      topic = "f1_deb_new_edit_breakpt_actions_html";
    } else {
      topic = "f1_deb_new_edit_breakptdialog_html";
    }
    HelpSystem.getHelpSystem().registerTopic(this, topic);
  }

  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();
    // The radio handlers keep only the selected radio's combo enabled; text in a disabled combo
    // stays but doOkForConditions ignores it.
    if (source == radioAllThreads) {
      threadComboBox.setEnabled(false);
      notThreadComboBox.setEnabled(false);
    } else if (source == radioOneThread) {
      threadComboBox.setEnabled(true);
      notThreadComboBox.setEnabled(false);
    } else if (source == radioNotThread) {
      threadComboBox.setEnabled(false);
      notThreadComboBox.setEnabled(true);
    } else if (source == exceptionBrowseButton) {
      JavaManager javaManager = JavaManager.getJavaManager(jproject);
      // The exception browser accepts only classes assignable to java.lang.Throwable, and accepts
      // every class if Throwable itself cannot be resolved in the project. A cancelled browse
      // returns null and leaves the editor unchanged.
      final JavaClass throwableClass = javaManager.getClass("java.lang.Throwable");
      ClassPackageBrowserFilterV2 filter = new ClassPackageBrowserFilterV2() {
        public boolean acceptPackage(String pkg)
        {
          return true;
        }
        public boolean acceptClass(JavaClass cls)
        {
          if (throwableClass != null) {
            return throwableClass.isAssignableFrom(cls);
          }
          return true;
        }
      };
      String s =
        ClassPackageBrowserV2.browseClassOrPackage(this, jproject,
        2,
          filter);
      if (s != null) {
        exceptionEditor.setText(s);
      }
    } else if (source == classBrowseButton) {
      // The class browsers use no filter; the chosen name goes into the class editor and reaches
      // enableOk through its document listener.
      String s = ClassPackageBrowserV2.browseClassOrPackage(
        this, jproject, 2);
      if (s != null) {
        classEditor.setText(s);
      }
    } else if (source == watchpointClassBrowseButton) {
      String s = ClassPackageBrowserV2.browseClassOrPackage(
        this, jproject, 2);
      if (s != null) {
        watchpointClassEditor.setText(s);
      }
    } else if (source == groupNameComboBox) {
      // Choosing an entry from a combo's list copies it into the combo's editor; the resulting
      // document change then reruns the OK check.
      groupNameEditor.setText((String) groupNameComboBox.getSelectedItem());
    } else if (source == packageComboBox) {
      packageEditor.setText((String) packageComboBox.getSelectedItem());
    } else if (source == fileComboBox) {
      fileEditor.setText((String) fileComboBox.getSelectedItem());
    } else if (source == methodComboBox) {
      methodEditor.setText((String) methodComboBox.getSelectedItem());
    } else if (source == exceptionComboBox) {
      exceptionEditor.setText((String) exceptionComboBox.getSelectedItem());
    } else if (source == classComboBox) {
      classEditor.setText((String) classComboBox.getSelectedItem());
    } else if (source == groupNameComboBox) {
      groupNameEditor.setText((String) groupNameComboBox.getSelectedItem());
    } else if (source == conditionComboBox) {
      conditionEditor.setText((String) conditionComboBox.getSelectedItem());
    } else if (source == threadComboBox) {
      threadEditor.setText((String) threadComboBox.getSelectedItem());
    } else if (source == notThreadComboBox) {
      notThreadEditor.setText((String) notThreadComboBox.getSelectedItem());
    }
  }

  public void changedUpdate(DocumentEvent e)
  {
    // All three document callbacks rerun the full validation through enableOk, whatever text field
    // changed.
    enableOk();
  }

  public void insertUpdate(DocumentEvent e)
  {
    enableOk();
  }

  public void removeUpdate(DocumentEvent e)
  {
    enableOk();
  }

  public void itemStateChanged(ItemEvent e)
  {
    Object source = e.getSource();
    // Reads the combo's current selection rather than the event's item, so the deselect and select
    // events of one change leave the same state. For example, switching from Exception to Method
    // shows the method card and turns the log action on.
    if (source == typeComboBox) {
      BreakpointTypeItem item =
          (BreakpointTypeItem) typeComboBox.getSelectedItem();
      this.currentType = item.breakpointType;
      definitionCardPanel.showCard(Integer.toString(currentType));
      typeChanged();
      this.enableOk();
    } else if (source == groupNameCheckBox) {
      // The checkbox enables both the label and the combo, and rechecks OK because a ticked box
      // with a blank name is invalid.
      boolean enabled = groupNameCheckBox.isSelected();
      groupNameLabel.setEnabled(enabled);
      groupNameComboBox.setEnabled(enabled);
      this.enableOk();
    } else if (source == radioAllThreads || source == radioOneThread || source == radioNotThread) {
      this.enableOk();
    }
  }

  /**
   * Ties a type constant to its localized name and its definition card. The class is an inner
   * class because the card makers read the dialog's bp and currentType and assign its control
   * fields, so creating an item also creates that type's controls.
   */
  private class BreakpointTypeItem
  {
    final int breakpointType;
    final String name;
    final JPanel panel;

    BreakpointTypeItem(int breakpointType)
    {
      this.breakpointType = breakpointType;
      switch (breakpointType) {
      case Breakpoint.BREAKPOINT_TYPE_METHOD:
        name = DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_TYPE_METHOD);
        panel = makeMethodCard();
        break;
      case Breakpoint.BREAKPOINT_TYPE_EXCEPTION:
        name = DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_TYPE_EXCEPTION);
        panel = makeExceptionCard();
        break;
      case Breakpoint.BREAKPOINT_TYPE_DEADLOCK:
        name = DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_TYPE_DEADLOCK);
        panel = makeDeadlockCard();
        break;
      case Breakpoint.BREAKPOINT_TYPE_CLASS:
        name = DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_TYPE_CLASS);
        panel = makeClassCard();
        break;
      case Breakpoint.BREAKPOINT_TYPE_URL_LINE:
        name = DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_TYPE_URLLINE);
        panel = makeURLLineCard();
        break;
      case Breakpoint.BREAKPOINT_TYPE_WATCHPOINT:
        name = DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_TYPE_WATCHPOINT);
        panel = makeWatchpointCard();
        break;
      case Breakpoint.BREAKPOINT_TYPE_METHOD_OFFSET:
        name = DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_TYPE_METHOD_OFFSET);
        panel = makeMethodOffsetCard();
        break;
      // Unknown type values fall through to the package, file and line card together with the
      // explicit case.
      default:
      case Breakpoint.BREAKPOINT_TYPE_BY_PACKAGE_FILE_LINE:
        name = DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_TYPE_PACKAGEFILELINE);
        panel = makePackageFileLineCard();
        break;
      }
    }

    /**
     * The type combo uses this string as the displayed label.
     */
    public String toString()
    {
      return name;
    }
  }

  /**
   * A panel that is its own layout manager and shows one child at a time; children are found by
   * name in showCard.
   */
  private final class CardPanel
    extends JPanel
    implements LayoutManager
  {
    public CardPanel()
    {
      setLayout(this);
    }
    /**
     * Container.add has already put the child in the list when this is called, so the count is 1
     * only for the first card; that card starts visible and later cards start hidden. The string
     * constraint becomes the component's name.
     */
    public void addLayoutComponent(String name, Component child)
    {
      if (name != null) {
        child.setName(name);
      }
      child.setVisible(child.getParent().getComponentCount() == 1);
    }
    /**
     * When the removed card was the visible one, the first card left in the list is made visible.
     */
    public void removeLayoutComponent(Component child)
    {
      // if the visible card goes away, show the first one instead
      if (child.isVisible()) {
        Container parent = child.getParent();
        if (parent.getComponentCount() > 0) {
          parent.getComponent(0).setVisible(true);
        }
      }
    }
    /**
     * The preferred size is the largest preferred width and height among all cards, visible or
     * not, plus the insets, so switching cards does not resize the panel. With no insets, cards of
     * 300x80 and 250x120 give 300x120.
     */
    public Dimension preferredLayoutSize(Container parent)
    {
      int nChildren = parent.getComponentCount();

      Insets insets = parent.getInsets();
      int width = insets.left + insets.right;
      int height = insets.top + insets.bottom;
      for (int i = 0; i < nChildren; i++) {
        Dimension d = parent.getComponent(i).getPreferredSize();
        if (d.width + insets.left + insets.right > width)
          width = d.width + insets.left + insets.right;
        if (d.height + insets.top + insets.bottom > height)
          height = d.height + insets.top + insets.bottom;
      }
      return new Dimension(width, height);
    }
    /**
     * Built the same way as the preferred size, from each card's minimum size.
     */
    public Dimension minimumLayoutSize(Container parent)
    {
      int nChildren = parent.getComponentCount();

      Insets insets = parent.getInsets();
      int width = insets.left + insets.right;
      int height = insets.top + insets.bottom;
      for (int i = 0; i < nChildren; i++) {
        Dimension d = parent.getComponent(i).getMinimumSize();
        if (d.width + insets.left + insets.right > width)
          width = d.width + insets.left + insets.right;
        if (d.height + insets.top + insets.bottom > height)
          height = d.height + insets.top + insets.bottom;
      }
      return new Dimension(width, height);
    }
    /**
     * Lays out only the first visible child, at the inset origin, with its height capped at its
     * preferred height so a short card stays at the top.
     */
    public void layoutContainer(Container parent)
    {
      int nChildren = parent.getComponentCount();
      Insets insets = parent.getInsets();
      for (int i = 0; i < nChildren; i++) {
        Component child = parent.getComponent(i);
        if (!child.isVisible())
          continue;
        Rectangle r = parent.getBounds();
        int width = r.width - insets.left + insets.right;
        int height = r.height - insets.top + insets.bottom;
        Dimension d = child.getPreferredSize();
        if (d.height < height)
          height = d.height;
        child.setBounds(insets.left, insets.top, width, height);
        break;
      }
    }

    /**
     * Show the Component with the specified name, and hide all others.
     */
    public void showCard(String name)
    {
      // Every card added by makeCardPanel has a name, so getName is not null here. A name that
      // matches no card leaves all cards hidden.
      int nChildren = getComponentCount();
      for (int i = 0; i < nChildren; i++) {
        Component child = getComponent(i);
        if (child.getName().equals(name))
          child.setVisible(true);
        else if (child.isVisible())
          child.setVisible(false);
      }
      // Visibility changes alone do not move components, so revalidate and repaint are needed to
      // lay out and draw the new card.
      revalidate();
      repaint();
    }
  }

  /**
   * Shared by all instances; starts as the exception type and is updated by each new breakpoint
   * created through this dialog.
   */
  private static int lastType = Breakpoint.BREAKPOINT_TYPE_EXCEPTION;

  /**
   * The project active when the panel was built, or null, in which case lookups report not found.
   */
  private Project              jproject;
  /**
   * Set once by setJEWTDialog; null before that call.
   */
  private JEWTDialog           dlg;

  /**
   * URL of the profile that owns a new breakpoint; passed to each Breakpoint constructor and null
   * in the group and multiple modes.
   */
  private URL                  ownerURL;
  /**
   * The breakpoint being edited or just created; null for a new breakpoint until doOk; the first
   * array element in the group and multiple modes.
   */
  private Breakpoint           bp;
  /**
   * Non-null only in group mode; these breakpoints get the group name, condition and actions.
   */
  private Breakpoint[]         group;
  /**
   * Non-null only when several separate breakpoints are edited together; the group name is applied
   * only when groupNameCheckBox is ticked.
   */
  private Breakpoint[]         breakpoints;
  /**
   * All group names in the profile, used by the rename check and passed to the actions panel.
   */
  private String[]             groupNames;

  private JTabbedPane          tabbedPane;
  private JPanel               definitionPane;
  private JPanel               conditionsPane;
  private JPanel               actionsPane;

  /**
   * The type whose card is shown and whose fields are validated and written; it changes only
   * through the type combo.
   */
  private int                  currentType;
  /**
   * The offered types in combo order; null in the group and multiple modes.
   */
  private BreakpointTypeItem[] types;

  private JComboBox            typeComboBox;
  private CardPanel            definitionCardPanel;

  private HistoryList          packageHistoryList;
  private JComboBox            packageComboBox;
  private JTextField           packageEditor;

  private HistoryList          fileHistoryList;
  private JComboBox            fileComboBox;
  private JTextField           fileEditor;
  /**
   * Line field of the package, file and line card; lineTextField2 is the URL card's own line
   * field.
   */
  private JTextField           lineTextField;

  private HistoryList          methodHistoryList;
  private JComboBox            methodComboBox;
  private JTextField           methodEditor;

  private HistoryList          exceptionHistoryList;
  private JComboBox            exceptionComboBox;
  private JTextField           exceptionEditor;
  private JButton              exceptionBrowseButton;
  private JCheckBox            caughtCheckBox;
  private JCheckBox            uncaughtCheckBox;

  private HistoryList          classHistoryList;
  private JComboBox            classComboBox;
  private JTextField           classEditor;
  private JButton              classBrowseButton;

  private URLTextField         urlTextField;
  private JButton              urlBrowseButton;
  private JTextField           lineTextField2;

  private HistoryList          watchpointClassHistoryList;
  private JComboBox            watchpointClassComboBox;
  private JTextField           watchpointClassEditor;
  private JButton              watchpointClassBrowseButton;
  private HistoryList          watchpointFieldHistoryList;
  private JComboBox            watchpointFieldComboBox;
  private JTextField           watchpointFieldEditor;
  private JCheckBox            accessCheckBox;
  private JCheckBox            modifyCheckBox;

  /**
   * Which of these group name controls exist depends on the mode: the text field for groups, the
   * checkbox and combo for several breakpoints, the combo alone in single mode.
   */
  private JLabel               groupNameLabel;
  private HistoryList          groupNameHistoryList;
  private JComboBox            groupNameComboBox;
  private JTextField           groupNameEditor;
  private JCheckBox            groupNameCheckBox;
  private JTextField           groupNameTextField;

  private HistoryList          conditionHistoryList;

  private JComboBox            conditionComboBox;
  private JTextField           conditionEditor;

  /**
   * The three thread radios share one ButtonGroup, so exactly one is selected once makeThreadPanel
   * has run.
   */
  private JRadioButton         radioAllThreads;
  private JRadioButton         radioOneThread;

  private HistoryList          threadHistoryList;
  private JComboBox            threadComboBox;
  private JTextField           threadEditor;

  private JRadioButton         radioNotThread;

  private HistoryList          notThreadHistoryList;
  private JComboBox            notThreadComboBox;
  private JTextField           notThreadEditor;

  /**
   * Pass count control, filled from the breakpoint or 1 and read by doOkForConditions.
   */
  private NumericSpinBox       passCountBox;

  private BreakpointActionsPanel bpActionsPanel;

  /**
   * Keys passed to Ide.loadHistoryList for each combo's entries; a different key reads a different
   * list.
   */
  private static final String packageHistoryName =
    "DebugBreakpointPackage";
  private static final String fileHistoryName =
    "DebugBreakpointFile";
  private static final String methodHistoryName =
    "DebugBreakpointMethod";
  private static final String exceptionHistoryName =
    "DebugBreakpointException";
  private static final String classHistoryName =
    "DebugBreakpointClass";
  private static final String watchpointClassHistoryName =
    "DebugBreakpointWatchpointClass";
  private static final String watchpointFieldHistoryName =
    "DebugBreakpointWatchpointField";
  private static final String groupNameHistoryName =
    "DebugBreakpointGroupName";
  private static final String conditionHistoryName =
    "DebugBreakpointCondition";
  private static final String threadHistoryName =
    "DebugBreakpointThread";
  private static final String notThreadHistoryName =
    "DebugBreakpointThreadNot";
}
