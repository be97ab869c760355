/*
 * Builds and drives the Swing UI for choosing and editing audit profiles held in a ProfileModel,
 * used either as a traversable preferences page or as a modal dialog through show. A selector sits
 * above a three-tab pane; the selector is an editable combo box when management is allowed and a
 * read-only combo-box label otherwise, and each tab's subpanel is created lazily on first view.
 * Model list events, tab switches and subpanel edits all feed getSelectedSubpanel and
 * resetButtons, and a subpanel edit marks the selected profile modified in the model. Committing
 * or cancelling flushes the current subpanel, detaches the panel from the model and calls the
 * model's apply or cancel. Static fields carry the last profile, tab and subpanel state across
 * instances, and the management flag must be set before the component is first built.
 */
package oracle.jdevimpl.audit.profile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import oracle.ide.dialogs.DialogUtil;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFilter;
import oracle.ide.panels.ApplyEvent;
import oracle.ide.panels.ApplyListener;
import oracle.ide.panels.Traversable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.resource.IdeArb;
import oracle.javatools.util.FormatBundle;
import oracle.javatools.util.Log;
import oracle.javatools.util.UnexpectedExceptionError;
import oracle.jdeveloper.audit.analyzer.Assist;
import oracle.jdeveloper.audit.analyzer.Attribute;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.service.DefaultProfile;
import oracle.jdeveloper.audit.service.Profile;
import oracle.jdeveloper.audit.service.ProfileRepository;
import oracle.jdevimpl.audit.AuditBundle;
import oracle.jdevimpl.audit.swing.ComboBoxLabel;
import oracle.jdevimpl.audit.swing.DelegatingLayout;
import oracle.jdevimpl.audit.swing.DialogFactory;
import oracle.jdevimpl.audit.swing.MessageDialog;
import oracle.jdevimpl.audit.util.Cache;
import oracle.jdevimpl.audit.util.Strings;

/**
 * The panel registers itself as listener on the model, the tab pane, the subpanels and the
 * buttons, so each callback below tells its cases apart by event source or event content.
 */
public class AuditProfilePanel implements Traversable, ListDataListener, ChangeListener,
                                          ApplyListener, ActionListener {
  /**
   * No component is built here, so the management flag can still be changed until getComponent is
   * first called.
   */
  public AuditProfilePanel(ProfileModel model) {
    super();
    initialize();
    
    this.model = model;
  }

  public boolean isAllowsManagement() {
    return this.allowsManagement;
  }

  /**
   * Throws IllegalStateException once getComponent has built the UI, because createComponent reads
   * this flag to choose the selector and the buttons and never rebuilds them.
   */
  public void setAllowsManagement(boolean allowsManagement) {
    if (this.component != null) {
      throw new IllegalStateException("component != null");
    }
    this.allowsManagement = allowsManagement;
  }

  /**
   * Shows the panel in a modal dialog with management off, so only the selector and Save As are
   * offered; it must run before anything calls getComponent on this instance, or
   * setAllowsManagement throws. Returns the selected profile after applying when OK closed the
   * dialog, otherwise cancels the changes and returns null.
   */
  public Profile show(Component parent) {
    setAllowsManagement(false);

    JComponent component = (JComponent)getComponent();
    
    DialogFactory dialog = new DialogFactory();
    dialog.setTitle(bundle.get("profile.audit.title"));
    dialog.setContent(component);
    dialog.setHelpTopic(bundle.get("profile.audit.help"));
    // The current tab's subpanel already exists here, because getComponent ran restoreSelection,
    // which builds it.
    dialog.setInitialFocus(getSelectedSubpanel(null).getFocusComponent());

    JButton okButton = dialog.addOkAction(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          // The dialog stays open when the subpanel's flush returns false, so a subpanel can hold
          // OK back until its pending input is accepted.
          if (getSelectedSubpanel(null).flush()) {
            dialog.hide();
          }
        }
      });
    dialog.addCancelButton(null);
    dialog.setDefaultButton(okButton);

    // show blocks until the dialog closes and returns the closing button; any result other than
    // the OK button is handled as cancel.
    JButton command = dialog.show(parent);

    Profile profile = null;
    if (okButton == command) {
      apply();
      
      profile = model.getSelectedProfile();
    }
    else {
      cancel();
    }

    return profile;
  }

  public Profile show() {
    return show(null);
  }

  /**
   * Returns the subpanel of the selected tab, creating it on first use for the tab's element type
   * from PROFILEABLE_TYPES, with the reserved mnemonics and the computed width, registered for
   * change events and added to the tab's placeholder panel. A non-null profile is loaded into it
   * on creation and on later calls; null leaves its profile as is. Tab index i maps to
   * subpanels[i] and PROFILEABLE_TYPES[i], so both arrays must stay in step with the tabs.
   */
  private AuditProfileSubpanel getSelectedSubpanel(Profile profile) {
    int index = this.tabbedPane.getSelectedIndex();
    AuditProfileSubpanel subpanel = this.subpanels[index];

    if (subpanel == null) {
      // The first creation happens from restoreSelection after createComponent has appended every
      // mnemonic, so the string passed here is complete.
      subpanel = new AuditProfileSubpanel(PROFILEABLE_TYPES[index], this.reservedMnemonics.toString(), this.subpanelWidth);
      this.subpanels[index] = subpanel;
      // This registration routes subpanel edits to stateChanged, which marks the profile modified.
      subpanel.addChangeListener(this);

      JPanel panel = (JPanel)tabbedPane.getSelectedComponent();

      if (profile != null) {
        subpanel.setProfile(profile);
      }
      
      panel.add(subpanel.getComponent());
    }

    if (profile != null) {
      subpanel.setProfile(profile);
    }

    return subpanel;
  }

  /* implementation of Traversable interface */
  public void onEntry(TraversableContext context) {
    LOG.trace("handling traversable context entry, last profile {0}", lastSelectedProfile);
  }

  /**
   * Vetoes leaving the page by throwing TraversalException when the current subpanel cannot flush
   * its pending edits.
   */
  public void onExit(TraversableContext context) throws TraversalException {
    LOG.trace("handling traversable context exit");
    if (!getSelectedSubpanel(null).flush()) {
      throw new TraversalException(null);
    }
  }

  /* implementation of ApplyListener interface */
  public void apply(ApplyEvent event) {
    // The selection is saved first, so a panel built later restores the same profile, tab and
    // subpanel state.
    saveSelection();
    
    LOG.trace("handling apply event");
    apply();
  }

  public void cancel(ApplyEvent event) {
    // Saved on cancel too, so reopening shows what the user last looked at even when nothing was
    // kept.
    saveSelection();
    
    LOG.trace("handling cancel event");
    cancel();
  }

  public Object getExitTransition() {
    LOG.trace("handling exit transition");
    return null;
  }

  /**
   * The listener is removed before model.apply, so list events fired while applying do not reach
   * resetButtons or the subpanels; afterwards the panel no longer tracks the model. An IOException
   * is logged and shown in an error dialog but not rethrown, so callers carry on normally.
   */
  private void apply() {
    LOG.trace("applying changes");
    
    // flush through document event listeners
    getSelectedSubpanel(null).flush();

    this.model.removeListDataListener(this);
    
    try {
      this.model.apply();
    }
    catch (IOException exception) {
      Log.error("exception applying profile changes: {0}", exception);

      MessageDialog dialog = new MessageDialog(MessageDialog.ERROR);
      dialog.setTitle(bundle.get("profile.apply.ioexception.title"));
      dialog.setContent(bundle.get("profile.apply.ioexception.message", new Object[]{exception}));
      dialog.show();
    }
  }

  /**
   * Detaches from the model before cancelling, for the same reason as apply, then lets the model
   * discard pending changes.
   */
  private void cancel() {
    LOG.trace("cancelling changes");
    
    this.model.removeListDataListener(this);
    this.model.cancel();
  }

  /**
   * Lays out a selector row, an optional management row and a spacer above the tab pane. Every
   * mnemonic is appended to reservedMnemonics, including those of buttons not created in read-only
   * mode, so later subpanels avoid them in both modes. The model listener is added and the saved
   * selection restored only at the end, once every field used by resetButtons and
   * getSelectedSubpanel is set.
   */
  protected Component createComponent() {
    JPanel buttons = new JPanel(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();

    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.VERTICAL;
    
    JLabel label = new JLabel(bundle.get("profile.selector.label"));
    // The first character of each bundle entry is the mnemonic; an empty entry would make charAt
    // throw StringIndexOutOfBoundsException.
    char selectorMnemonic = bundle.get("profile.selector.mnemonic").charAt(0);
    this.reservedMnemonics.append(selectorMnemonic);

    buttons.add(label, constraints);
    
    if (isAllowsManagement()) {
      JComboBox comboBox = new JComboBox(model);
      comboBox.setRenderer(new ProfileRenderer());
      // The 32-character prototype fixes the selector's preferred width regardless of profile
      // names, and that width later sets subpanelWidth.
      comboBox.setPrototypeDisplayValue("01234567890123456789012345678901");

      selector = comboBox;
      // Only the editable selector shows the mnemonic on its label; in read-only mode it is
      // reserved but not displayed.
      label.setDisplayedMnemonic(selectorMnemonic);
    }
    else {
      ComboBoxLabel comboBoxLabel = new ComboBoxLabel(model);
      comboBoxLabel.setFocusable(true);
      comboBoxLabel.setRenderer(new ProfileRenderer());
      comboBoxLabel.setPrototypeDisplayValue("01234567890123456789012345678901");
      
      selector = comboBoxLabel;
    }

    label.setLabelFor(selector);
    
    // Only the selector column gets weightx 1, so it takes the horizontal slack; fill and weight
    // are reset just after so the buttons keep their own width.
    constraints.gridx++;
    constraints.insets.left = 12;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1.0;

    buttons.add(selector, constraints);
    
    constraints.fill = GridBagConstraints.VERTICAL;
    constraints.weightx = 0.0;

    this.saveButton = new JButton(bundle.get("profile.saveas.label"));
    char saveMnemonic = bundle.get("profile.saveas.mnemonic").charAt(0);
    this.reservedMnemonics.append(saveMnemonic);
    this.saveButton.setMnemonic(saveMnemonic);

    constraints.gridx++;
    constraints.anchor = GridBagConstraints.EAST;

    buttons.add(this.saveButton, constraints);

    // These four mnemonics are reserved even when their buttons are never created.
    char deleteMnemonic = bundle.get("profile.delete.mnemonic").charAt(0);
    this.reservedMnemonics.append(deleteMnemonic);
    char resetMnemonic = bundle.get("profile.reset.mnemonic").charAt(0);
    this.reservedMnemonics.append(resetMnemonic);
    char importMnemonic = bundle.get("profile.import.mnemonic").charAt(0);
    this.reservedMnemonics.append(importMnemonic);
    char exportMnemonic = bundle.get("profile.export.mnemonic").charAt(0);
    this.reservedMnemonics.append(exportMnemonic);

    if (isAllowsManagement()) {
      this.deleteButton = new JButton(bundle.get("profile.delete.label"));
      this.deleteButton.setMnemonic(deleteMnemonic);

      constraints.gridx++;
      constraints.insets.left = 10;

      buttons.add(this.deleteButton, constraints);

      this.resetButton = new JButton(bundle.get("profile.reset.label"));
      this.resetButton.setMnemonic(resetMnemonic);

      // Reset starts row 1 in the selector's column, so the rows line up: reset under the
      // selector, import under Save As, export under delete.
      constraints.gridy++;
      constraints.gridx = 1;
      constraints.insets.left = 12;
      constraints.insets.top = 10;
      constraints.weightx = 1.0;

      buttons.add(this.resetButton, constraints);

      constraints.weightx = 0.0;

      this.importButton = new JButton(bundle.get("profile.import.label"));
      this.importButton.setMnemonic(importMnemonic);

      constraints.gridx++;
      constraints.insets.left = 10;

      buttons.add(this.importButton, constraints);

      this.exportButton = new JButton(bundle.get("profile.export.label"));
      this.exportButton.setMnemonic(exportMnemonic);

      constraints.gridx++;

      buttons.add(this.exportButton, constraints);

      // maximize all buttons to the maximum preferred dimensions
      Dimension buttonSize = saveButton.getPreferredSize();
      // Height is the tallest of Save As, label, selector and reset, and width starts from Save
      // As; maximize then widens it over delete, import and export. Example: Save As 80x24, label
      // 16 high, selector 26 high, reset 25 high, delete 70x24, import 90x24, export 85x24 gives
      // 90x26 for the four fixed buttons.
      buttonSize.height = Math.max(buttonSize.height, label.getPreferredSize().height);
      buttonSize.height = Math.max(buttonSize.height, selector.getPreferredSize().height);
      buttonSize.height = Math.max(buttonSize.height, this.resetButton.getPreferredSize().height);

      maximize(buttonSize, this.deleteButton.getPreferredSize());
      maximize(buttonSize, this.importButton.getPreferredSize());
      maximize(buttonSize, this.exportButton.getPreferredSize());

      // Setting preferred, minimum and maximum to the same size keeps the four buttons equal and
      // stops GridBagLayout from shrinking them; reset is left free so it fills its stretched
      // cell.
      this.saveButton.setPreferredSize(buttonSize);
      this.deleteButton.setPreferredSize(buttonSize);
      this.importButton.setPreferredSize(buttonSize);
      this.exportButton.setPreferredSize(buttonSize);

      this.saveButton.setMinimumSize(buttonSize);
      this.deleteButton.setMinimumSize(buttonSize);
      this.importButton.setMinimumSize(buttonSize);
      this.exportButton.setMinimumSize(buttonSize);

      this.saveButton.setMaximumSize(buttonSize);
      this.deleteButton.setMaximumSize(buttonSize);
      this.importButton.setMaximumSize(buttonSize);
      this.exportButton.setMaximumSize(buttonSize);
    }

    // The strut goes in the next free row, row 1 in read-only mode and row 2 with management,
    // adding 15 pixels above the tabs.
    constraints.gridy++;
    constraints.gridx = 0;
    constraints.insets.top = 0;

    final Component spacer = Box.createVerticalStrut(15);
    buttons.add(spacer, constraints);

    // Sets the initial enabled state from the current selection before any model event can arrive.
    resetButtons();

    // Subpanels get three times the selector's preferred width, so the selector must be built
    // before this line.
    this.subpanelWidth = 3*this.selector.getPreferredSize().width;

    this.tabbedPane = new JTabbedPane();

    // Each tab starts with an empty placeholder panel that getSelectedSubpanel fills on first
    // selection; tabs must be added in the order of PROFILEABLE_TYPES.
    this.tabbedPane.addTab(bundle.get("profile.rules.label"), new JPanel(new DelegatingLayout()));
    char rulesMnemonic = bundle.get("profile.rules.mnemonic").charAt(0);
    this.reservedMnemonics.append(rulesMnemonic);
    this.tabbedPane.setMnemonicAt(0, rulesMnemonic);
    
    this.tabbedPane.addTab(bundle.get("profile.assists.label"), new JPanel(new DelegatingLayout()));
    char assistsMnemonic = bundle.get("profile.assists.mnemonic").charAt(0);
    this.reservedMnemonics.append(assistsMnemonic);
    this.tabbedPane.setMnemonicAt(1, assistsMnemonic);
    
    this.tabbedPane.addTab(bundle.get("profile.metrics.label"), new JPanel(new DelegatingLayout()));
    char metricsMnemonic = bundle.get("profile.metrics.mnemonic").charAt(0);
    this.reservedMnemonics.append(metricsMnemonic);
    this.tabbedPane.setMnemonicAt(2, metricsMnemonic);

    // Added after all three tabs, so the selection change made by adding the first tab never
    // reaches stateChanged.
    this.tabbedPane.addChangeListener(this);

    // Also reserves a mnemonic taken from the IDE's shared resources, so subpanels do not reuse
    // it.
    this.reservedMnemonics.append(IdeArb.getMnemonic(415));

    JPanel panel = new JPanel(new BorderLayout());
    panel.add(buttons, BorderLayout.NORTH);
    panel.add(this.tabbedPane, BorderLayout.CENTER);

    this.saveButton.addActionListener(this);

    if (isAllowsManagement()) {
      this.deleteButton.addActionListener(this);
      this.resetButton.addActionListener(this);
      this.importButton.addActionListener(this);
      this.exportButton.addActionListener(this);
    }

    // Attached only now; apply and cancel detach it again.
    this.model.addListDataListener(this);
    
    // The selection change made here reaches contentsChanged, which builds the current subpanel
    // with the selected profile.
    restoreSelection();

    return panel;
  }

  /**
   * Grows size in place to cover otherSize in both dimensions; otherSize is not changed.
   */
  private void maximize(Dimension size, Dimension otherSize) {
    size.height = Math.max(size.height, otherSize.height);
    size.width = Math.max(size.width, otherSize.width);
  }

  /**
   * Does nothing in read-only mode, where these buttons are null. Delete needs a selected
   * non-default profile and at least two profiles, so the last profile cannot be deleted; reset
   * needs a default profile; export needs any selection. Save As is not touched here.
   */
  private void resetButtons() {
    if (isAllowsManagement()) {
      Profile profile = (Profile)this.model.getSelectedItem();
      boolean isDefault = profile != null && profile.isDefault();

      LOG.trace("resetting buttons on profile {1}, default {0}", isDefault, profile);

      this.deleteButton.setEnabled(profile != null && !isDefault && this.model.getSize() > 1);
      this.exportButton.setEnabled(profile != null);
      this.resetButton.setEnabled(profile != null && profile.isDefault());
    }
  }

  /**
   * Builds the UI once and caches it; from then on the management flag can no longer change.
   */
  public Component getComponent() {
    if (this.component == null) {
      this.component = (JComponent)createComponent();
    }

    return this.component;
  }

  public String getHelpID() {
    return bundle.get("preferences.audit.profiles.help");
  }

  /* implementation of ListDataListener interface */
  public void intervalAdded(ListDataEvent event) {
    resetButtons();
  }

  public void intervalRemoved(ListDataEvent event) {
    resetButtons();
  }

  public void contentsChanged(ListDataEvent event) {
    // Swing combo box models report a change of selected item with index -1; range edits with real
    // indices are ignored here. The newly selected profile is loaded into the current tab's
    // subpanel, creating it if needed.
    if (event.getIndex0() == -1 || event.getIndex1() == -1) {
      Profile profile = model.getSelectedProfile();

      LOG.trace("selected profile changed to {0}", profile);

      if (profile != null) {
        getSelectedSubpanel(profile);
      }

      resetButtons();
    }
  }

  /* implementation of ChangeListener interface */
  public void stateChanged(ChangeEvent event) {
    // Two kinds of source arrive here: a tab switch loads the selected profile into that tab's
    // subpanel, building it on first visit, and anything else is a subpanel reporting an edit,
    // which marks the profile modified so the renderer shows it as changed.
    Profile profile = model.getSelectedProfile();

    if (event.getSource() instanceof JTabbedPane) {
      LOG.trace("tab changed {0}", event);
      
      getSelectedSubpanel(profile);
    }
    else {
      LOG.trace("bean changed {0}", event);

      model.setModified(profile);
    }

    resetButtons();
  }

  /* implementation of ActionListener interface */
  public void actionPerformed(ActionEvent event) {
    // Dispatches on the identity of the source button; in read-only mode only saveButton is
    // registered.
    Object source = event.getSource();

    if (source == this.saveButton) {
      saveAs();
    }
    else if (source == this.deleteButton) {
      delete();
    }
    else if (source == this.resetButton) {
      reset();
    }
    else if (source == this.importButton) {
      impor();
    }
    else if (source == this.exportButton) {
      export();
    }
    else {
      Log.error("unexpected action source in event {0}", event);
    }
  }

  private void saveAs() {
    saveAs(model.getSelectedProfile(), "saveas");
  }

  /**
   * Asks for a name in a dialog prefilled with the current one, trims it, and passes profile, key
   * and name to model.saveAs. When a profile of that name exists, its key is reused; confirmation
   * is asked only when that profile is not new and the name differs from the old one by more than
   * case. Example: old name "Mine" typed as "MINE" skips the prompt, while "Other" over an
   * existing saved "Other" asks first.
   */
  private void saveAs(Profile profile, String command) {
    String oldName = profile.getName();

    JTextField nameField = new JTextField(oldName, 32);
    nameField.selectAll();

    JLabel label = new JLabel(bundle.get("profile.saveas.dialog.name.label"));
    label.setDisplayedMnemonic(bundle.get("profile.saveas.dialog.name.mnemonic").charAt(0));
    label.setLabelFor(nameField);

    JPanel content = new JPanel(new GridBagLayout());
    content.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.insets.right = 10;
    constraints.anchor = GridBagConstraints.WEST;

    content.add(label, constraints);

    constraints.gridx = 1;
    constraints.insets.right = 0;

    content.add(nameField, constraints);

    DialogFactory dialog = new DialogFactory();
    dialog.setTitle(bundle.get("profile.saveas.dialog.title"));
    dialog.setContent(content);
    dialog.setResizable(false);

    JButton ok = dialog.addOkButton(new JButton(bundle.get("profile.saveas.dialog.ok.label")));
    dialog.setDefaultButton(ok);
    dialog.addCancelButton(null);

    // Not stored: it registers itself on the document, and its constructor sets the initial
    // enabled state of OK.
    new SaveAsListener(nameField.getDocument(), ok);
    
    dialog.setHelpTopic(bundle.get("profile.saveas.dialog.help"));

    JButton result = dialog.show(this.component);
    
    // Any close other than the OK button abandons the save without changing the model.
    if (result != ok) return;

    String name = nameField.getText().trim();
    
    String overwrittenName = null;
    String key = null;

    Profile overwrittenProfile = this.model.getProfile(name);
    if (overwrittenProfile != null) {
      // reuse the key of the overwritten profile
      key = overwrittenProfile.getKey();

      // unless the profile is new or the new name only differs from the old
      // name in case, confirm overwriting the colliding profile
      if (!this.model.isNew(overwrittenProfile) && !name.equalsIgnoreCase(oldName)) {
        overwrittenName = overwrittenProfile.getName();

        MessageDialog confirmDialog = new MessageDialog(MessageDialog.WARNING);
        confirmDialog.setTitle(bundle.get("profile.saveas.confirm.dialog.title"));

        String message;

        // When the found profile's name is not exactly the typed name, the case-specific message
        // names both.
        if (name.equals(overwrittenName)) {
          message = bundle.get("profile.saveas.confirm.dialog.message", new Object[]{name});
        }
        else {
          message = bundle.get("profile.saveas.case.confirm.dialog.message", new Object[]{overwrittenName, name});
        }

        confirmDialog.setContent(message);

        String okLabel = bundle.get("profile.saveas.confirm.dialog.ok.label");
        String cancelLabel = bundle.get("profile.saveas.confirm.dialog.cancel.label");

        confirmDialog.setCommands(okLabel, cancelLabel);

        Object selection = confirmDialog.show(content);
        
        // The result is compared by reference with the okLabel string given to setCommands; any
        // other result stops the save.
        if (selection != okLabel) return;
      }
    }

    // An IOException is logged and shown to the user, and the method then returns normally.
    try {
      model.saveAs(profile, key, name);
    }
    catch (IOException exception) {
      Log.error("exception saving profile {0}: {1}", name, exception);
      
      MessageDialog d = new MessageDialog(MessageDialog.ERROR);
      d.setTitle(bundle.get("profile.saveas.ioexception.title"));
      d.setContent(bundle.get("profile.saveas.ioexception.message", new Object[]{name, exception}));
      d.show();
    }
  }

  private void delete() {
    // Uses the model's current item; the null check covers an empty selection.
    Profile profile = (Profile)model.getSelectedItem();

    LOG.trace("deleting profile {0}", profile);
    
    if (profile != null) {
      model.remove(profile);
    }
  }

  private void reset() {
    // Resets the selected profile through the model; resetButtons enables this only for default
    // profiles.
    Profile profile = (Profile)model.getSelectedItem();
    
    LOG.trace("resetting profile {0}", profile);
    
    if (profile != null) {
      model.reset(profile);
    }
  }

  /**
   * Lets the user pick an XML file, starting in the remembered directory, and remembers its parent
   * directory. The initial name comes from DefaultProfile.NameScanner on the file, and the profile
   * built from that URL then goes through the same Save As dialog, so it can be renamed and name
   * clashes are confirmed as for Save As.
   */
  private void impor() {
    LOG.trace("importing profile");

    URL directory = getDefaultImportExportDirectory();

    URLChooser chooser = DialogUtil.newURLChooser(directory);
    // The XML filter is both offered and preselected, with an all-files filter as the alternative.
    URLFilter filter = new DefaultURLFilter(bundle.get("results.export.chooser.filter.xml.label"), ".xml");
    chooser.clearChooseableURLFilters();
    chooser.addChooseableURLFilter(filter);
    chooser.addChooseableURLFilter(new DefaultURLFilter(bundle.get("results.export.chooser.filter.all.label")));
    chooser.setURLFilter(filter);
    chooser.setSelectionMode(0);
    chooser.setSelectionScope(JFileChooser.FILES_ONLY);

    int response = chooser.showOpenDialog(getComponent(), bundle.get("profile.import.dialog.title"));
    
    if (response == URLChooser.APPROVE_OPTION) {
      URL url = chooser.getSelectedURL();

      // remember the last-selected directory
      Cache.put("audit.profile.importexport.directory", URLFileSystem.getParent(url));

      DefaultProfile.NameScanner scanner = new DefaultProfile.NameScanner(url);

      String name = scanner.getName();

      saveAs(new DefaultProfile(name, url), "import");
    }
  }
  
  private void export() {
    // Proposes a file named from the sanitized profile name in the remembered directory, remembers
    // the chosen directory and writes the profile there. Example: choosing "rules" saves
    // rules.xml, while "rules.txt" is kept as chosen.
    Profile profile = (Profile)model.getSelectedItem();
    
    LOG.trace("exporting profile {0}", profile);
    
    if (profile == null) return;

    URL directory = getDefaultImportExportDirectory();

    String name = ProfileRepository.sanitizeFileName(profile.getName());
    URL url = URLFactory.newURL(directory, name);

    URLChooser chooser = DialogUtil.newURLChooser(url);
    URLFilter filter = new DefaultURLFilter(bundle.get("results.export.chooser.filter.xml.label"), ".xml");
    chooser.clearChooseableURLFilters();
    chooser.addChooseableURLFilter(filter);
    chooser.addChooseableURLFilter(new DefaultURLFilter(bundle.get("results.export.chooser.filter.all.label")));
    chooser.setURLFilter(filter);
    chooser.setSelectionMode(0);
    chooser.setSelectionScope(JFileChooser.FILES_ONLY);

    int response = chooser.showSaveDialog(getComponent(), bundle.get("profile.export.dialog.title"));
    
    if (response == URLChooser.APPROVE_OPTION) {
      url = chooser.getSelectedURL();

      // Only an empty suffix is replaced with .xml.
      if ("".equals(URLFileSystem.getSuffix(url))) {
        url = URLFileSystem.convertSuffix(url, "", ".xml");
      }

      // remember the last-selected directory
      Cache.put("audit.profile.importexport.directory", URLFileSystem.getParent(url));
      
      try {
        profile.save(url);
      }
      catch (IOException exception) {
        Log.error("exception exporting \"{0}\": {1}", name, exception);

        MessageDialog message = new MessageDialog(MessageDialog.ERROR);
        message.setTitle(bundle.get("profile.export.ioexception.title"));
        // The error shows the platform path of the target file together with the exception.
        String content = Strings.toString(bundle.get("profile.export.ioexception.message"), new Object[]{URLFileSystem.getPlatformPathName(url), exception});
        message.setContent(content);
        message.show();
      }
    }
  }
  
  /**
   * Returns the cached directory when it still exists, otherwise the user's home directory; import
   * and export update the cache under the same key.
   */
  private URL getDefaultImportExportDirectory() {
    String key = "audit.profile.importexport.directory";
    URL directory = (URL)Cache.get(key);

    if (directory == null || !URLFileSystem.exists(directory)) {
      directory = URLFactory.newDirURL(System.getProperty("user.home"));
    }

    return directory;
  }

  /**
   * Stores the selection in static fields for the next panel built in this JVM; it needs a
   * selected profile and a built component, since it dereferences both.
   */
  private void saveSelection() {
    lastSelectedProfile = this.model.getSelectedProfile().getName();
    lastSelectedSubpanel = this.tabbedPane.getSelectedIndex();
    lastSelectedSubpanelState = getSelectedSubpanel(null).getSelectionState();
  }

  /**
   * With no model selection, it looks up the remembered name through the model together with the
   * literal name given. With a selection, it clears and sets it again, so the reselection is a
   * real change of selected item, which reaches contentsChanged. Then the remembered tab and
   * subpanel state are applied; before any save these statics are tab 0 and null.
   */
  private void restoreSelection() {
    Profile selection = this.model.getSelectedProfile();

    if (selection == null) {
      selection = this.model.getProfile(lastSelectedProfile, "code-assist-rules");
    }
    else {
      this.model.setSelectedItem(null);
    }

    this.model.setSelectedItem(selection);
    this.tabbedPane.setSelectedIndex(lastSelectedSubpanel);
    getSelectedSubpanel(null).setSelectionState(lastSelectedSubpanelState);
  }

  /**
   * A JComboBox in management mode and a ComboBoxLabel otherwise; both display the same model.
   */
  private JComponent selector;
  private JComponent component;
  private JButton saveButton;
  /**
   * The delete, export, import and reset buttons stay null when management was off at build time;
   * only saveButton always exists.
   */
  private JButton deleteButton;
  private JButton exportButton;
  private JButton importButton;
  private JButton resetButton;
  private JTabbedPane tabbedPane;
  /**
   * One slot per tab, filled lazily by getSelectedSubpanel.
   */
  private AuditProfileSubpanel[] subpanels;
  private int subpanelWidth;
  private boolean allowsManagement;
  private ProfileModel model;
  /**
   * Collects every mnemonic the panel itself uses and is handed to subpanels so they avoid
   * clashes.
   */
  private StringBuffer reservedMnemonics;

  private void initialize() {
    this.allowsManagement = true;
    this.subpanels = new AuditProfileSubpanel[3];
    this.reservedMnemonics = new StringBuffer();
  }

  /**
   * Formats a profile through one of two bundle patterns, chosen by whether the model marks it
   * modified; other values, such as the sizing prototype string, render unchanged. It casts the
   * list's model to ProfileModel, so it only suits lists backed by one.
   */
  private static class ProfileRenderer extends DefaultListCellRenderer {
    public Component getListCellRendererComponent(JList list, Object value,
                                                  int index, boolean isSelected,
                                                  boolean cellHasFocus) {
      ProfileModel model = (ProfileModel)list.getModel();

      if (value instanceof Profile) {
        Profile profile = (Profile)value;

        String key = "profile.selector.renderer.unmodified.label";
        if (model.isModified(profile)) {
          key = "profile.selector.renderer.modified.label";
        }

        value = bundle.get(key, new Object[]{profile.getName()});
      }

      return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
  }

  /**
   * Keeps the OK button enabled only while the trimmed name is non-empty; insert, remove and
   * change events all run the same check.
   */
  private class SaveAsListener implements DocumentListener {
    private Document document;
    private JButton button;

    // strongly reference the document
    public SaveAsListener(Document document, JButton ok) {
      this.document = document;
      this.button = ok;

      document.addDocumentListener(this);
      update();
    }

    /* implementation of DocumentListener interface */
    public void changedUpdate(DocumentEvent event) {
      update();
    }

    public void insertUpdate(DocumentEvent event) {
      update();
    }

    public void removeUpdate(DocumentEvent event) {
      update();
    }

    /**
     * Reading from 0 to getLength stays in range, so BadLocationException is wrapped as an error
     * rather than handled. Example: a name of three spaces trims to empty and disables OK.
     */
    private void update() {
      String text;

      try {
        text = this.document.getText(0, this.document.getLength()).trim();
      }
      catch (BadLocationException exception) {
        throw new UnexpectedExceptionError(exception);
      }
      this.button.setEnabled(text.length() != 0);
    }
  }

  private static final Log LOG = new Log("profilepanel");
  /**
   * Static because the static ProfileRenderer also formats its labels with it.
   */
  private static final FormatBundle bundle = new FormatBundle(AuditBundle.class);
  private static final String IMPORT_EXPORT_DIRECTORY_KEY = "audit.profile.importexport.directory";

  /**
   * Static, so the last selection is shared by all panel instances and outlives any one of them.
   */
  private static String lastSelectedProfile;
  private static int lastSelectedSubpanel;
  private static Object lastSelectedSubpanelState;

  /**
   * Must match the tab order in createComponent: index 0 for rules, 1 for assists, 2 for
   * attributes shown on the metrics tab.
   */
  private static Class[] PROFILEABLE_TYPES = {Rule.class,
                                              Assist.class,
                                              Attribute.class};
}
