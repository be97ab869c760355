package oracle.jdevimpl.audit.preferences;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.ide.controls.WholeNumberField;
import oracle.ide.panels.Traversable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.util.Copyable;
import oracle.javatools.util.FormatBundle;
import oracle.jdeveloper.audit.service.Profile;
import oracle.jdeveloper.audit.service.ProfileRepository;
import oracle.jdevimpl.audit.AuditBundle;
import oracle.jdevimpl.audit.profile.ProfileComboBox;
import oracle.jdevimpl.audit.profile.ProfileModel;

/**
 * Provides the traversable panel for the audit preferences.
 */
public class AuditPreferencesPanel implements Traversable,
  ListSelectionListener, ActionListener {
  // The model with all defined audit profiles.
  private ProfileModel profiles;
  // The panel to house preferences for all audit settings.
  private JComponent component;
  // An instance of audit preferences that holds the copy of settings.
  private AuditPreferences copy;
  // The audit-during-compile checkbox.
  private JCheckBox auditDuringCompile;
  // The label for the compile profile combo box.
  private JLabel compileProfileLabel;
  // The compile profile combo box.
  private JComboBox compileProfile;
  // The audit-while-editing checkbox.
  private JCheckBox auditWhileEditing;
  // The show-code-assistance-in-gutter checkbox.
  private JCheckBox showCodeAssistanceInGutter;
  // The label for the editor delay field.
  private JLabel editorDelayLabel;
  // The editor delay field.
  private WholeNumberField editorDelay;
  // The units label shown after the editor delay field.
  private JLabel editorDelayUnits;
  // The label for the editor profile combo box.
  private JLabel editorProfileLabel;
  // The editor profile combo box.
  private JComboBox editorProfile;
  
  /** A format bundle for NLS strings from this package. */
  private static final FormatBundle bundle = new FormatBundle(AuditBundle.class);
  
  /**
   * Creates an empty settings panel component.
   *
   * @param profiles The model of available profiles.
   */
  public AuditPreferencesPanel(ProfileModel profiles) {
    this.profiles = profiles;
  }
  
  /** @see oracle.ide.panels.Traversable#getComponent() */
  public Component getComponent() {
    // Building is skipped once the component exists; building reads copy, so onEntry must have run
    // first.
    createComponents();
    return component;
  }
  
  /** Creates and initializes all components and control logic. */
  private void createComponents() {
    // Components already created, skip this section.
    if (component != null)
      return;
    
    // Set up the settings panel root component.
    component = new JPanel(new GridBagLayout());
    component.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
    
    // Create the audit-while-editing preference checkbox.
    auditWhileEditing = new JCheckBox(
      bundle.get("preferences.audit-while-editing.label"),
      copy.isAuditWhileEditing());
    auditWhileEditing.setMnemonic(
      bundle.get("preferences.audit-while-editing.mnemonic").charAt(0));
    auditWhileEditing.setToolTipText(
      bundle.get("preferences.audit-while-editing.tip"));
    
    // Create the show-code-assistance-in-gutter checkbox.
    showCodeAssistanceInGutter = new JCheckBox(
      bundle.get("preferences.show-code-assistance-in-gutter.label"),
      copy.isShowCodeAssistanceInGutter());
    showCodeAssistanceInGutter.setMnemonic(
      bundle.get("preferences.show-code-assistance-in-gutter.mnemonic").charAt(0));
    showCodeAssistanceInGutter.setToolTipText(
      bundle.get("preferences.show-code-assistance-in-gutter.tip"));
    
    // Create the editor profile combo box.
    String editorProfileTip = bundle.get("preferences.editor-profile.tip");
    editorProfileLabel = new JLabel(
      bundle.get("preferences.editor-profile.label"));
    editorProfileLabel.setDisplayedMnemonic(
      bundle.get("preferences.editor-profile.mnemonic").charAt(0));
    editorProfileLabel.setToolTipText(editorProfileTip);
    // Each combo box gets its own wrapper, so both list the same profiles but keep separate
    // selections.
    editorProfile = new ProfileComboBox(new DelegatingComboBoxModel(profiles));
    // The lookup may yield null; synchronize later selects the first entry if editing is on.
    Profile profile = profiles.getProfile(copy.getAssistProfile(),
      "code-assist-rules");
    editorProfile.setSelectedItem(profile);
    editorProfile.setToolTipText(editorProfileTip);
    editorProfileLabel.setLabelFor(editorProfile);
    
    // Create the editor delay (in milliseconds) field.
    String editorDelayTip = bundle.get("preferences.editor-delay.tip");
    editorDelayLabel = new JLabel(
      bundle.get("preferences.editor-delay.label"));
    editorDelayLabel.setToolTipText(editorDelayTip);
    editorDelayLabel.setDisplayedMnemonic(
      bundle.get("preferences.editor-delay.mnemonic").charAt(0));
    editorDelay = new WholeNumberField(copy.getEditorDelay(), 6);
    editorDelay.setToolTipText(editorDelayTip);
    editorDelayLabel.setLabelFor(editorDelay);
    editorDelayUnits = new JLabel("ms");
    editorDelayUnits.setToolTipText(editorDelayTip);
    Box editorDelayAndUnits = Box.createHorizontalBox();
    editorDelayAndUnits.add(editorDelay);
    editorDelayAndUnits.add(Box.createHorizontalStrut(2));
    editorDelayAndUnits.add(editorDelayUnits);
    
    // Create the audit-during-compile preference checkbox.
    auditDuringCompile = new JCheckBox(
      bundle.get("preferences.audit-during-compile.label"),
      copy.isAuditDuringCompile());
    auditDuringCompile.setMnemonic(
      bundle.get("preferences.audit-during-compile.mnemonic").charAt(0));
    auditDuringCompile.setToolTipText(
      bundle.get("preferences.audit-during-compile.tip"));
    
    // Create the compile profile combo box.
    String compileProfileTip = bundle.get("preferences.compile-profile.tip");
    compileProfileLabel = new JLabel(
      bundle.get("preferences.compile-profile.label"));
    compileProfileLabel.setDisplayedMnemonic(
      bundle.get("preferences.compile-profile.mnemonic").charAt(0));
    compileProfileLabel.setToolTipText(compileProfileTip);
    compileProfile = new ProfileComboBox(new DelegatingComboBoxModel(profiles));
    // The compile profile is looked up in the repository rather than the panel's model; when
    // nothing is found, the first entry is selected.
    profile = ProfileRepository.getRepository().getProfile(
      copy.getCompileProfile(), "compile-rules");
    if (profile != null)
      compileProfile.setSelectedItem(profile);
    else
      compileProfile.setSelectedIndex(0);
    compileProfile.setToolTipText(compileProfileTip);
    compileProfileLabel.setLabelFor(compileProfile);
    
    // Register action listeners.
    auditDuringCompile.addActionListener(this);
    auditWhileEditing.addActionListener(this);
    showCodeAssistanceInGutter.addActionListener(this);

    // The inset used on checkboxes to align them with checkbox text.
    String text = auditDuringCompile.getText();
    // The text is cleared briefly so the preferred width covers only the check icon and insets.
    // For example, a 21-pixel box with an icon-text gap of 4 and a right inset of 2 gives an
    // indent of 23, where the checkbox text starts.
    auditDuringCompile.setText("");
    int CHECKBOX_TEXT_INSET = auditDuringCompile.getPreferredSize().width
      + auditDuringCompile.getIconTextGap()
      - auditDuringCompile.getInsets().right;
    // The text must be restored before layout, or the checkbox would show no label.
    auditDuringCompile.setText(text);
    // Create and set constraints for the first labels/fields column.
    GridBagConstraints column0 = new GridBagConstraints();
    column0.gridy = 0;
    column0.gridx = 0;
    column0.insets.top = 5;
    column0.insets.left = CHECKBOX_TEXT_INSET;
    column0.anchor = GridBagConstraints.WEST;
    // Create and set constraints for the second labels/fields column.
    GridBagConstraints column1 = new GridBagConstraints();
    column1.gridy = 0;
    column1.gridx = 1;
    column1.insets.top = 5;
    column1.insets.left = 6;
    column1.anchor = GridBagConstraints.WEST;
    // Only the field column takes extra width, which keeps labels and fields packed to the left.
    column1.weightx = 1;
    // Create and set constraints for the spanning labels/fields column.
    GridBagConstraints column01 = new GridBagConstraints();
    column01.gridy = 0;
    column01.gridx = 0;
    column01.gridwidth = 2;
    column01.anchor = GridBagConstraints.WEST;
    column01.insets.top = 10;
    column01.insets.left = 0;
    
    // Add components for editor preferences.
    component.add(auditWhileEditing, column01);
    // All three constraints advance together so every column stays on the same row; GridBagLayout
    // copies the constraints on add, so later changes don't move rows already added.
    column0.gridy++;
    column1.gridy++;
    column01.gridy++;
    // Later spanning rows are indented to the checkbox text so they read as belonging to the
    // checkbox above.
    column01.insets.top = 5;
    column01.insets.left = CHECKBOX_TEXT_INSET;
    component.add(showCodeAssistanceInGutter, column01);
    column0.gridy++;
    column1.gridy++;
    column01.gridy++;
    component.add(editorProfileLabel, column0);
    component.add(editorProfile, column1);
    column0.gridy++;
    column1.gridy++;
    column01.gridy++;
    column1.fill = GridBagConstraints.NONE;
    component.add(editorDelayLabel, column0);
    component.add(editorDelayAndUnits, column1);
    column0.gridy++;
    column1.gridy++;
    column01.gridy++;
    
    // Add components for compilation preferences.
    component.add(auditDuringCompile, column01);
    column0.gridy++;
    column1.gridy++;
    column01.gridy++;
    component.add(compileProfileLabel, column0);
    component.add(compileProfile, column1);
    column0.gridy++;
    column1.gridy++;
    column01.gridy++;
    
    // Add glue to move all components above to upper left corner.
    column01.insets.top = 0;
    column01.insets.left = 0;
    column01.weighty = 1;
    component.add(Box.createHorizontalGlue(), column01);
  }
  
  /** Initializes the settings panel components from the audit preferences. */
  private void loadComponents() {
    // Components are built once but reloaded on every entry, since the working copy is new each
    // time.
    auditDuringCompile.setSelected(copy.isAuditDuringCompile());
    Profile profile = ProfileRepository.getRepository().getProfile(
      copy.getCompileProfile(), "compile-rules");
    if (profile != null)
      compileProfile.setSelectedItem(profile);
    else
      compileProfile.setSelectedIndex(0);
    auditWhileEditing.setSelected(copy.isAuditWhileEditing());
    editorDelay.setValue(copy.getEditorDelay());
    profile = profiles.getProfile(copy.getAssistProfile(),
      "code-assist-rules");
    editorProfile.setSelectedItem(profile);
    showCodeAssistanceInGutter.setSelected(copy.isShowCodeAssistanceInGutter());
    // Runs last so enable states and default selections match the values just loaded.
    synchronize();
  }
  
  /** Synchronizes the enable state of user interface components. */
  private void synchronize() {
    // Enable the compile profile label and combo box if specified.
    boolean compiling = auditDuringCompile.isSelected();
    compileProfileLabel.setEnabled(compiling);
    // Default to the first profile when none is selected.
    if (compiling && compileProfile.getSelectedItem() == null)
      compileProfile.setSelectedIndex(0);
    compileProfile.setEnabled(compiling);
    // Enable the editor components if specified.
    boolean editing = auditWhileEditing.isSelected();
    editorDelayLabel.setEnabled(editing);
    editorDelay.setEnabled(editing);
    editorDelayUnits.setEnabled(editing);
    editorProfileLabel.setEnabled(editing);
    // Default to the first profile when none is selected.
    if (editing && editorProfile.getSelectedItem() == null)
      editorProfile.setSelectedIndex(0);
    editorProfile.setEnabled(editing);
    showCodeAssistanceInGutter.setEnabled(editing);
  }
  
  /** Saves the audit preferences from the settings panel components. */
  private void unloadComponents() {
    // Save off the compilation options for preferences.
    copy.setAuditDuringCompile(auditDuringCompile.isSelected());
    Profile profile = (Profile) compileProfile.getSelectedItem();
    // Choosing the built-in "compile-rules" profile stores null, so the preference keeps following
    // the default profile.
    String profileName = "compile-rules".equals(profile.getKey())?
      null : profile.getName();
    copy.setCompileProfile(profileName);
    // Save off the editor options for preferences.
    copy.setAuditWhileEditing(auditWhileEditing.isSelected());
    copy.setEditorDelay(editorDelay.getValue());
    profile = (Profile) editorProfile.getSelectedItem();
    // Likewise, the built-in "code-assist-rules" profile is stored as null.
    profileName = profile == null ? copy.getAssistProfile()
      : "code-assist-rules".equals(profile.getKey())? null : profile.getName();
    copy.setAssistProfile(profileName);
    copy.setShowCodeAssistanceInGutter(showCodeAssistanceInGutter.isSelected());
  }
  
  /** @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
  public void actionPerformed(ActionEvent e) {
    // When any of the checkboxes change, synchronize states.
    synchronize();
  }
  
  /**
   * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
   */
  public void valueChanged(ListSelectionEvent event) {
    // Intermediate adjusting events are ignored, so the state is synced only once per finished
    // selection.
    if (!event.getValueIsAdjusting())
      synchronize();
  }
  
  /** @see oracle.ide.panels.Traversable#onEntry(oracle.ide.panels.TraversableContext) */
  public void onEntry(TraversableContext context) {
    Copyable preferences = (Copyable) context.find(AuditPreferences.KEY);
    // Edits go to a private copy, so listeners on the stored preferences fire only when onExit
    // copies the values back.
    copy = new AuditPreferences();
    preferences.copyTo(copy);
    
    createComponents();
    loadComponents();
  }
  
  /**
   * @see oracle.ide.panels.Traversable#onExit(oracle.ide.panels.TraversableContext)
   */
  public void onExit(TraversableContext context) throws TraversalException {
    // The widgets must be read into the copy before it is copied back, or the panel's edits would
    // be lost.
    unloadComponents();
    Copyable preferences = (Copyable) context.find(AuditPreferences.KEY);
    // Only properties whose values differ fire change events on the stored preferences.
    copy.copyTo(preferences);
    // Release the working copy of the preferences.
    copy = null;
  }
  
  /** @see oracle.ide.panels.Traversable#getExitTransition() */
  public Object getExitTransition() {
    return null;
  }
  
  /** @see oracle.ide.panels.Traversable#getHelpID() */
  public String getHelpID() { return bundle.get("preferences.audit.help"); }
  
  /**
   * Shares the elements of a profile model while keeping a separate selection
   * for each combo box that uses it.
   */
  private class DelegatingComboBoxModel implements ComboBoxModel {
    // The model holding the elements.
    private ComboBoxModel delegate;
    // The selected item of this model.
    private Object selectedItem;
    
    /**
     * List data listeners go to the shared delegate, so changes to the profile list reach every
     * combo box.
     */
    public DelegatingComboBoxModel(ComboBoxModel delegate) {
      this.delegate = delegate;
    }
    
    public int getSize() { return delegate.getSize(); }
    
    public Object getElementAt(int index) {
      return delegate.getElementAt(index);
    }
    
    public Object getSelectedItem() {
      return selectedItem;
    }
    
    public void setSelectedItem(Object item) {
      // The selection is kept only here, never in the delegate, so one combo box's choice never
      // changes the other's.
      selectedItem = item;
    }
    
    public void addListDataListener(ListDataListener l) {
      delegate.addListDataListener(l);
    }
    
    public void removeListDataListener(ListDataListener l) {
      delegate.removeListDataListener(l);
    }
  }
  
}
