package oracle.jdevimpl.audit.profile;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;
import javax.swing.tree.TreePath;

import oracle.ideimpl.controls.dockLayout.DockLayoutConstraint;
import oracle.ideimpl.controls.dockLayout.DockLayoutPanel;
import oracle.javatools.util.ChangeSupport;
import oracle.javatools.util.FormatBundle;
import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.AuditManager;
import oracle.jdeveloper.audit.analyzer.Profileable;
import oracle.jdeveloper.audit.service.Profile;
import oracle.jdevimpl.audit.AuditBundle;
import oracle.jdevimpl.audit.bean.BeanPanel;
import oracle.jdevimpl.audit.swing.FocusBorder;
import oracle.jdevimpl.audit.swing.NullablePanel;

/**
 * The tree panel used to configure profiles.
 */
class AuditProfileSubpanel  implements TreeSelectionListener,
  PropertyChangeListener, ChangeListener {

  /**
   * The reserved fields mnemonics.
   */
  private String reservedMnemonics;

  /**
   * The width of this panel.
   */
  private int width;

  /**
   * The tree of profileable.
   */
  private ProfileTree tree;

  /**
   * The tree scroll pane.
   */
  private JScrollPane treeScrollPane;

  /**
   * The inspector.
   */
  private BeanPanel inspector;

  /**
   * The inspector panel.
   */
  private NullablePanel inspectorPanel;

  /**
   * The text area.
   */
  private JEditorPane textArea;

  /**
   * The text area scroll pane.
   */
  private JScrollPane textAreaScrollPane;

  /**
   * The text area panel.
   */
  private NullablePanel textAreaPanel;

  /**
   * The subcomponent
   */
  private JComponent component;

  /**
   * The profile tree model.
   */
  private ProfileTreeModel model;

  /**
   * The selected object.
   */
  private Object selection;

  /**
   * The support for change notifications.
   */
  private ChangeSupport support;

  /**
   * Log instance.
   */
  private static final Log LOG = new Log("profilepanel");

  /**
   * Rectangle used when scrolling the text area.
   */
  private static final Rectangle RECTANGLE_TOP_LEFT = new Rectangle (16,16);

  /**
   * Resource bundle containing externalized strings.
   */
  private static final FormatBundle bundle = new FormatBundle(AuditBundle.class);

  /**
   * Called first from the constructor. Because selection starts as null, the first
   * processSelection has no listener to remove.
   */
  private void initFields() { this.selection = null;
    this.support = new ChangeSupport(this); }

  // ---------------------------------------------------------------------
  // Constructor(s)
  // ---------------------------------------------------------------------

  /**
   * Creates a profile panel.
   *
   * @param type The type of profile.
   * @param reservedMnemonics The reserved mnemonics.
   * @param width The width of this panel.
   */
  public AuditProfileSubpanel(Class type, String reservedMnemonics, int width) 
  {
    initFields();
    this.width = width;
    this.reservedMnemonics = reservedMnemonics;
    this.model = new ProfileTreeModel(type);
  }

  /**
   * Adds a change listener that is notified when the change in this panel's
   * state.
   *
   * @param listener The listener being added.
   */
  public void addChangeListener(ChangeListener listener) {
    support.addChangeListener(listener);
  }

  /**
   * Remove a change listener.
   *
   * @param listener The listener being removed.
   */
  public void removeChangeListener(ChangeListener listener) {
    support.removeChangeListener(listener);
  }

  /**
   * Sets the profile to edit.
   *
   * @param profile The profile to edit.
   */
  public void setProfile(Profile profile) {
    // The model is updated even before the component exists; the view is only refreshed once
    // createComponent has built the tree.
    model.setProfile(profile);

    if (tree != null) {
      tree.repaint();

      // Re-runs the current tree selection against the new profile so the inspector and
      // description show that profile's node and its listener is attached again.
      TreePath path = tree.getSelectionPath();
      Object selection = (path != null) ? path.getLastPathComponent() : null;
      processSelection(selection);
    }

    return;
  }

  /**
   * Returns the current selection in this panel.
   *
   * @return The current selection in this panel.
   */
  public Object getSelectionState() {
    return null;
  }

  /**
   * Sets the selection in this panel.
   *
   * @param selectionState The object identifying the selection.
   */
  public void setSelectionState(Object selectionState) {
  }

  /**
   * Takes changes made to the inspector and applies them to the model.
   *
   * @return <code>true</code> is returned if the values are compatible.
   *         <code>false</code> is returned otherwise.
   */
  public boolean flush() {
    // Requires getComponent to have been called first, because the inspector is created there.
    return inspector.flush();
  }

  /**
   * Returns the component that should receive the focus.
   *
   * @return The component that should receive the focus.
   */
  public Component getFocusComponent() {
    // Null until getComponent has built the tree.
    return tree;
  }

  /**
   * Returns the profile component.
   *
   * @return The profile component.
   */
  public Component getComponent() {
    if (component == null) {
      component = createComponent();
    }

    return component;
  }

  // from PropertyChangeListener

  /**
   * Receives change notifications from the selected node in order to maintain
   * synchronized views of the profileable.
   *
   * @param event The event sent by the selected node.
   */
  public void propertyChange(PropertyChangeEvent event) {
    // Forwards the selected node's property change to this panel's listeners as a plain state
    // change, without saying which property changed.
    LOG.trace("property changed {0}", event);

    // retranslate bean changes
    support.fireStateChanged();
  }

  // from ChangeListener

  /**
   * Receives change notifications from the bean inspector in order to maintain
   * flushed views of the profileable objects.
   *
   * @param event The event change sent by the bean inspector.
   */
  public void stateChanged(ChangeEvent event) {
    // Inspector edits reach this panel's listeners the same way.
    LOG.trace("state changed {0}", event);

    // retranslate bean changes
    support.fireStateChanged();
  }

  // from TreeSelectionListener

  /**
   * Receives change notifications from the configuration tree in order to
   * maintain synchronized views of the selected profileable.
   *
   * @param event The event sent by the configuration tree.
   */
  public void valueChanged(TreeSelectionEvent event) {
    // The lead path is null when the selection is cleared, which sends processSelection into the
    // branch that hides everything.
    TreePath path = event.getNewLeadSelectionPath();
    Object newSelection = (path != null) ? path.getLastPathComponent() : null;
    LOG.trace("tree selection changed to {0}", newSelection);

    processSelection(newSelection);
  }

  // ---------------------------------------------------------------------
  // Private method(s)
  // ---------------------------------------------------------------------

  /**
   * Changes the selection.
   *
   * @param newSelection The new selection.
   */
  private void processSelection(Object newSelection) {
    // remove old listener

    if (selection != null) {
      // Detaches from the previous node first, so only the current selection forwards property
      // changes.
      model.removePropertyChangeListener(selection, this);
    }

    selection = newSelection;

    LOG.trace("changing tree selection to {0}", selection);
    // update bean panel

    if (selection != null) {
      // The listener is attached for any non-null node, even one that has no profileable.
      model.addPropertyChangeListener(selection, this);

      Profileable profileable = model.getProfileable(selection);

      inspector.setBean(profileable);

      // Nodes without a profileable show the inspector's null label instead of an empty editor.
      if (profileable != null) {
        inspectorPanel.showContent();
      }
      else {
        inspectorPanel.hideContent();
      }

      String text = model.getDescription(selection);

      textArea.setText(text);
      textAreaPanel.showContent();
      // Deferred so the new text is laid out before scrolling back to the top left. Scrolling
      // right away would use the old layout.
      SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                textArea.scrollRectToVisible(RECTANGLE_TOP_LEFT);
              }
          });
    }
    else {
      // With no selection, both the description and the inspector are hidden and the bean is
      // cleared.
      textArea.setText(" ");
      textAreaPanel.hideContent();
      inspector.setBean(null);
      inspectorPanel.hideContent();
    }
  }

  /**
   * Creates the underlying subcoponent.
   *
   * @return The component.
   */
  private JComponent createComponent() {
    // A working copy: the description mnemonic is appended to it, while the field keeps the
    // caller's value.
    StringBuffer reservedMnemonics = new StringBuffer(this.reservedMnemonics);

    // tree

    tree = new ProfileTree(model);
    // There is never a horizontal scrollbar, so wide rows are clipped to the tree's width.
    treeScrollPane = new JScrollPane(tree, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                     JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    NullablePanel treePanel = new NullablePanel(null, null, null,
      treeScrollPane);

    // inspector

    inspector = new BeanPanel(AuditManager.getAuditManager().getBeanCustomizers());
    inspector.setMnemonicAssignmentEnabled(true);

    JScrollPane inspectorScrollPane = new JScrollPane(inspector,
      JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
      JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    inspectorPanel = new NullablePanel(null, null,
      bundle.get("profile.audit.null.inspector.label"), inspectorScrollPane);

    // text area

    textArea = new JEditorPane("text/html", "");
    textArea.setEditable(false);

    // match the font and foreground color of the text area

    Font font = textArea.getFont();
    // An HTML pane renders with stylesheet defaults. This body rule makes it use the component's
    // own font and foreground color instead.
    StyleSheet stylesheet = ((HTMLDocument) textArea.getDocument()).getStyleSheet();
    // For example, a 12-point plain Dialog font with foreground 0x333333 gives "body {font-size:
    // 12pt;font-family: Dialog;font-weight: normal;font-style: normal;color: #333333}". The mask
    // drops the alpha byte.
    stylesheet.addRule(
      new StringBuilder().append("body {font-size: ").append(font.getSize()).append("pt;")
      .append("font-family: ").append(font.getFamily()).append(";")
      .append("font-weight: ").append(font.isBold() ? "bold" : "normal")
      .append(";").append("font-style: ")
      .append(font.isItalic() ? "italic" : "normal").append(";").append("color: #")
      .append(Integer.toHexString(textArea.getForeground().getRGB() & 0xFFFFFF))
      .append("}").toString());

    textArea.addFocusListener(new UneditableTextComponentFocusListener());
    textAreaScrollPane = new JScrollPane(textArea,
      JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
      JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    // The border is tied to textArea, which lets it reflect that component's focus.
    textAreaScrollPane.setViewportBorder(new FocusBorder(1, 1, textArea));
    textAreaScrollPane.setBackground(textArea.getBackground());

    // description mnemonic

    String mnemonicString = bundle.get("profile.audit.description.mnemonic");
    // The first character of the bundle value is the mnemonic, so the value must not be empty.
    char descriptionMnemonic = mnemonicString.charAt(0);
    reservedMnemonics.append(descriptionMnemonic);
    textAreaPanel = new NullablePanel(bundle.get("profile.audit.description.label"), mnemonicString,
      bundle.get("profile.audit.null.description.label"), textAreaScrollPane);

    // Set after the description mnemonic has been appended, so the inspector cannot hand that key
    // to one of its fields.
    inspector.setReservedMnemonics(reservedMnemonics.toString());

    // compute preferred sizes

    int height = width / 8;

    // build layout

    treePanel.setMargin(0, 0, 3, 3);

    DockLayoutPanel compositePanel = new DockLayoutPanel();

    // With width 800, height is 100. The tree gets 266x300, the inspector 533x300 and the
    // description 810x100. Multiplying by 2 before dividing gives 533 instead of 2 * 266 = 532.
    compositePanel.add(treePanel,
      new DockLayoutConstraint(0,
      new Dimension(width / 3, 3 * height)));

    inspectorPanel.setMargin(0, 3, 3, 0);
    compositePanel.add(inspectorPanel,
      new DockLayoutConstraint(treePanel, 1,
      1,
      new Dimension((2 * width) / 3, 3 * height)));

    textAreaPanel.setMargin(3, 0, 0, 0);
    compositePanel.add(textAreaPanel,
      new DockLayoutConstraint(treePanel, 3,
      2,
      new Dimension(width + 10, height)));

    // change listeners

    tree.addTreeSelectionListener(this);
    // Listeners are added last, once every part they touch has been built.
    inspector.addChangeListener(this);

    return compositePanel;
  }

  /**
   * A focus listener that acts as if the fields are editable and a
   * caret is present for highlighting purposes but doesn't actually
   * permit data entry.
   */
  public static class UneditableTextComponentFocusListener implements FocusListener {
    /**
     * The event source must be a JTextComponent or the cast fails. Showing the caret on focus lets
     * the read-only pane still mark where focus is.
     */
    public void focusGained(FocusEvent e) {
      JTextComponent component = (JTextComponent)e.getSource();
      component.getCaret().setVisible(true);
    }

    public void focusLost(FocusEvent e) {
      JTextComponent component = (JTextComponent)e.getSource();
      component.getCaret().setVisible(false);
    }
  }
}
