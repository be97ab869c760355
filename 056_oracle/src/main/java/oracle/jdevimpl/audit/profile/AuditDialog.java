package oracle.jdevimpl.audit.profile;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import oracle.javatools.util.FormatBundle;
import oracle.jdeveloper.audit.service.Profile;
import oracle.jdevimpl.audit.AuditBundle;
import oracle.jdevimpl.audit.swing.DialogFactory;
import oracle.jdevimpl.audit.util.Cache;

/**
 * Audit dialog that allows the selection of the profile used for the
 * scan.
 */
public class AuditDialog implements ListDataListener, ActionListener  {

  /**
   * The purpose of the scan.
   *
   */
  private final String description;

  /**
   * The subcomponent.
   */
  private JComponent component;

  /**
   * The profile model.
   */
  private ProfileModel model;

  /**
   * The edit button.
   */
  private JButton editButton;

  /**
   * Key used to persist selection.
   */
  private String selectionKey;

  /**
   * Resource bundle containing externalized strings.
   */
  private static final FormatBundle bundle =
    new FormatBundle(AuditBundle.class);

  // ---------------------------------------------------------------------
  // Constructor(s)
  // ---------------------------------------------------------------------

  /**
   * Creates an audit dialog.
   *
   * @param description The purpose of the scan.
   */
  public AuditDialog(String description) {
    this.description = description;
    // Every dialog instance shares this key, so each one restores the profile last chosen in any
    // of them.
    this.selectionKey = "audit.profile.dialog.selection";
  }

  // ---------------------------------------------------------------------
  // Public method(s)
  // ---------------------------------------------------------------------

  /**
   * Displays this top level audit dialog that allows the user to choose a
   * profile used for auditing in the IDE.
   *
   * @return The selected profile.  <code>null</code> is returned if the dialog
   *         is canceled.
   */
  public Profile show() {
    // Builds the content on first use. This must run before the resize listener below, because
    // editButton and model are only assigned in createComponent.
    JComponent component = (JComponent) getComponent();
    DialogFactory dialog = new DialogFactory();
    dialog.setTitle(bundle.get("run.audit.title", new Object[] { description }));
    dialog.setContent(component);
    dialog.setHelpTopic(bundle.get("run.audit.help"));
    dialog.setResizable(false);
    dialog.addCancelButton(null);
    final JButton ok = dialog.addOkButton(new JButton(bundle.get("run.ok.label")));

    dialog.setDefaultButton(ok);

    // keep the edit button the same size as the OK button
    ok.addComponentListener(new ComponentAdapter() {
      // Copies the OK button's final size onto the edit button so both match. The revalidate makes
      // the grid layout pick up the new size.
      public void componentResized(ComponentEvent event) {
        Dimension size = ok.getSize();
        editButton.setPreferredSize(size);
        editButton.setMaximumSize(size);
        editButton.setMinimumSize(size);
        component.revalidate();
      }
    });

    JButton command = dialog.show();
    // Cancel and any other way of closing the dialog give null.
    if (ok != command) {
      return null;
    }

    // This is the selection held at the moment the dialog closed, which may have changed through
    // the edit button.
    return (Profile) model.getSelectedItem();
  }

  /**
   * Creates the underlying subcomponent.
   *
   * @return The component that actually is shown.
   */
  protected Component createComponent() {
    model = new ProfileModel();
    JLabel label = new JLabel(bundle.get("run.selector.label"));
    // The first character of the bundle value is the mnemonic, so the value must not be empty.
    label.setDisplayedMnemonic(bundle.get("run.selector.mnemonic").charAt (0));
    JComboBox comboBox = new ProfileComboBox(model);

    label.setLabelFor(comboBox);

    editButton = new JButton(bundle.get("run.edit.label"));
    editButton.setMnemonic(bundle.get("run.edit.mnemonic").charAt(0));

    JPanel component = new JPanel(new GridBagLayout());

    GridBagConstraints constraints = new GridBagConstraints();

    constraints.anchor = GridBagConstraints.WEST;

    // label

    constraints.gridx = 0;
    constraints.gridy = 0;
    // One constraints object is reused for every add. GridBagLayout copies it on add, so the later
    // changes only affect later components, and this top and bottom inset carries over to all
    // three.
    constraints.insets.top = 5;
    constraints.insets.bottom = 5;

    component.add(label, constraints);

    // combo box

    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.gridx = 1;
    constraints.weightx = 1.0;
    // The label has no left inset; each later column is set 12 pixels apart.
    constraints.insets.left = 12;

    component.add(comboBox, constraints);

    // edit button

    constraints.fill = GridBagConstraints.NONE;
    // NONE keeps the button at the preferred size that the resize listener in show copies from OK.
    constraints.gridx = 2;
    constraints.weightx = 0.0;
    constraints.insets.left = 12;

    component.add(editButton, constraints);

    // listeners

    model.addListDataListener(this);
    editButton.addActionListener(this);

    // setting model

    String selectionName = (String) Cache.get(selectionKey);
    // selectionName is null when nothing was cached. The assert expects getProfile to return a
    // profile even then.
    Profile selection = model.getProfile(selectionName, "audit-rules");
    assert selection != null;
    model.setSelectedItem(selection);

    return component;
  }

  /**
   * Returns the underlying subcomponent.
   *
   * @return The component that actually is shown.
   */
  public Component getComponent() {
    // created lazily on first use
    if (component == null) {
      component = (JComponent) createComponent();
    }

    return component;
  }

  // from ListDataListener

  /**
   * Changes are handled by {@link #contentsChanged}.
   */
  public void intervalAdded(ListDataEvent event) {
  }

  /**
   * Changes are handled by {@link #contentsChanged}.
   */
  public void intervalRemoved(ListDataEvent event) {
  }

  /**
   * Remember the selected profile.
   */
  public void contentsChanged(ListDataEvent event) {
    // Both indexes are -1 only when a combo box model reports a selection change. Any other range
    // is a list edit and is ignored.
    if ((event.getIndex0() != -1) || (event.getIndex1() != -1)) {
      return;
    }

    ProfileModel model = (ProfileModel) event.getSource();
    Profile profile = (Profile) model.getSelectedItem();

    // A null selection is not stored, so the last named profile stays in the cache.
    if (profile == null) {
      return;
    }

    Cache.put(selectionKey, profile.getName());
  }

  // ---------------------------------------------------------------------
  // Public method(s) - implementing ActionListener
  // ---------------------------------------------------------------------

  /**
   * Edit button handler.
   */
  public void actionPerformed(ActionEvent event) {
    // Passing the same model lets edits made in the profile panel show up in this combo box.
    Window window = SwingUtilities.getWindowAncestor(component);
    new AuditProfilePanel(model).show(window);
  }
}
