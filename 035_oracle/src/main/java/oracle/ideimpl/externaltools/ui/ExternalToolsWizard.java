package oracle.ideimpl.externaltools.ui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import oracle.bali.ewt.event.Cancelable;
import oracle.bali.ewt.wizard.BaseWizard;
import oracle.bali.ewt.wizard.ImageWizardPage;
import oracle.bali.ewt.wizard.ReentrantWizard;
import oracle.bali.ewt.wizard.Wizard;
import oracle.bali.ewt.wizard.WizardDialog;
import oracle.bali.ewt.wizard.WizardEvent;
import oracle.bali.ewt.wizard.WizardListener;
import oracle.bali.ewt.wizard.WizardPage;
import oracle.bali.ewt.wizard.WizardValidateListener;
import oracle.bali.share.nls.StringUtils;
import oracle.ide.Ide;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.externaltools.ExternalTool;
import oracle.ide.externaltools.ExternalToolManager;
import oracle.ide.externaltools.ExternalToolOptionsEnvironment;
import oracle.ide.externaltools.ExternalToolOptionsPage;
import oracle.ide.externaltools.ExternalToolType;
import oracle.ide.externaltools.macro.MacroPicker;
import oracle.ide.externaltools.macro.MacroRegistry;
import oracle.ide.externaltools.macro.MacroTextField;
import oracle.ide.help.HelpSystem;
import oracle.ideimpl.externaltools.ExternalToolsArb;
import oracle.javatools.dialogs.ExceptionDialog;

/*
  Wizard for creating and editing an external tool.
  The tool being worked on is held in m_tool: it is set by setExternalTool()
  when a new tool is created, or to a copy of the edited tool in runEditWizard().
*/
public class ExternalToolsWizard implements ExternalToolOptionsEnvironment {
 
  /**
   * Updates whether the current page can advance whenever the completeness
   * of its ExternalToolOptionsPage changes.
   */
  private class RealtimeValidationHandler implements PropertyChangeListener {
    /**
     * Only the options page of the displayed wizard page has this listener attached (see
     * pageSelected), so the Next state follows that page alone.
     */
    public void propertyChange(PropertyChangeEvent pce) {
      m_currentPage.setCanAdvance(getCurrentOptionsPage().isComplete());
    }
  }

  /**
   * Handles validation of a page in the wizard. Asks the options page to
   * validate its options. If they are valid, we save the contents of the page
   * to the current external tool. Otherwise, cancel advancement.
   */
  private class WizardPageHandler implements WizardValidateListener {
    public void wizardValidatePage(WizardEvent we) {
      try {
        WizardPage page = we.getPage();
        
        // A null page has nothing to validate, so advancement proceeds.
        if (page == null)
          return;
        
        ExternalToolOptionsPage eop = getOptionsPageForWizardPage(page);
        // Options are written into m_tool only after they validate, with createMode true except
        // while runEditWizard runs. Otherwise the event is cancelled, which keeps the wizard on
        // this page.
        if (eop.validateOptions())
          eop.saveOptions(m_tool, !m_editMode);
        else
          ((Cancelable) we).cancel();
      } catch (RuntimeException re) {
        // A runtime failure in validating or saving is shown in a dialog owned by the page,
        // instead of propagating into the wizard, and the wizard stays on this page.
        ExceptionDialog.showExceptionDialog((Component) we.getPage()
                                                      .getContent(),
                                            re);
        ((Cancelable) we).cancel();
      }
    }
  }

  /**
   * Only selection changes are handled. Finish versus cancel is read from runDialog's result.
   */
  private class WizardHandler implements WizardListener {
    public void wizardApplyState(WizardEvent we) {
    }

    public void wizardCanceled(WizardEvent we) {
    }

    public void wizardFinished(WizardEvent we) {
    }

    public void wizardSelectionChanged(WizardEvent we) {
      pageSelected(we.getPage());
    }
  }
  
  private void initFields() {
    m_typePages = new HashMap();
    m_rtValidationHandler = new RealtimeValidationHandler();
    m_pageHandler = new WizardPageHandler();
    m_editMode = false;
    m_pageMap = new HashMap();
    m_reversePageMap = new HashMap();
  }

  public ExternalToolsWizard() {
    initFields();
  }

  // Set the external tool field
   void setExternalTool(ExternalTool tool) 
   {
    m_tool = tool;
   }
   
  /**
   * Takes effect only when m_wizard is a Wizard; otherwise nothing changes.
   */
  public void setUserCanFinishNow(boolean canFinish) {
    if (m_wizard instanceof Wizard)
      ((Wizard) m_wizard).setMustFinish(!canFinish);
  }

  public ExternalToolType getType() {
    return m_type;
  }

  public ExternalTool getTool() {
    return m_tool;
  }

  /**
   * Caches each type's options pages, so repeated calls return the same instances. m_pageMap is
   * keyed by these instances, which lets setType find the wizard pages added earlier.
   */
  private ExternalToolOptionsPage[] getTypePages(ExternalToolType type) {
    ExternalToolOptionsPage[] pages =
        (ExternalToolOptionsPage[]) m_typePages.get(type);
    if (pages == null) {
      pages = type.getOptionsPages();
      m_typePages.put(type, pages);
    }
    return pages;
  }

  /**
   * Changes the current active type and point to it. Also toggles on or off the active state of pages
   * depending on whether they belong to that type.
   *
   * @param newType
   */
  void setType(ExternalToolType newType) {
    m_type = newType;
    // Every registered type's pages must already be in the wizard, as runCreateWizard arranges, so
    // each lookup finds a wizard page.
    Iterator typeIterator = m_manager.getRegisteredTypes();

    while (typeIterator.hasNext()) {
      ExternalToolType type = (ExternalToolType) typeIterator.next();
      ExternalToolOptionsPage[] pages = getTypePages(type);

      for (int i = 0; i < pages.length; i++) {
        if (type != newType)
          getWizardPageForOptionsPage(pages[i]).setEnabled(false);
      }
    }
    
    // The chosen type's pages are enabled after all other types' pages have been disabled.
    ExternalToolOptionsPage[] pages = getTypePages(newType);

    for (int i = 0; i < pages.length; i++)
      getWizardPageForOptionsPage(pages[i]).setEnabled(true);
  }

  /**
   * Maps the wizard's current index back to its options page through m_reversePageMap.
   */
  private ExternalToolOptionsPage getCurrentOptionsPage() {
    return getOptionsPageForWizardPage(m_wizard.getPageAt(m_wizard.getCurrentPageIndex()));
  }

  /**
   * Returns the external tool options page associated with the given
   * WizardPage.
   *
   * @param wp a WizardPage to lookup
   * @return an ExternalToolOptionsPage
   */
  private ExternalToolOptionsPage getOptionsPageForWizardPage(WizardPage wp) {
    return (ExternalToolOptionsPage) m_reversePageMap.get(wp);
  }

  /**
   * Returns the WizardPage associated with the given external tool
   * options page.
   *
   * @param etop an ExternalToolOptionsPage to lookup
   * @return a WizardPage
   */
  private WizardPage getWizardPageForOptionsPage(ExternalToolOptionsPage etop) {
    return (WizardPage) m_pageMap.get(etop);
  }

  /**
   * Runs a wizard for editing an external tool.
   * 
   * Inserts pages in this order:
   * 
   * [Type-specific pages...]
   * 
   * Tool display panel
   * Integration panel
   * Availability panel
   *
   * @param existingTools the List of tools that tool names are checked against
   * @param mgr the manager that knows how to validate the external tool
   * @param parent the parent component (we find the dialog or frame of)
   * @param tool the external tool to edit
   * @return the edited copy of the tool, or null if the user cancelled the wizard
   */
  public ExternalTool runEditWizard(List existingTools,
                                    ExternalToolManager mgr, Component parent,
                                    ExternalTool tool) {
    m_manager = mgr;
    m_editMode = true;
    m_wizard = new ReentrantWizard();
    m_existingTools = existingTools;
    // The copy is what gets edited and returned on finish, so cancelling leaves the caller's tool
    // as it was.
    m_tool = (ExternalTool) tool.copyTo(null);
    m_type = mgr.getType(tool);

    // the options pages are created for the type of the tool the user chose
    ExternalToolOptionsPage[] pages = getTypePages(mgr.getType(tool));
    addOptionsPages(m_wizard, pages, true);
    // With a null or empty page array, no type page is current at the start.
    if (pages != null && pages.length > 0) {
      m_currentPage = (WizardPage) m_pageMap.get(pages[0]);
      // The first type page is loaded directly, from the original tool in edit mode; pageSelected
      // below then attaches its completeness listener before the dialog opens.
      pages[0].loadOptions(tool, false);
    }

    // the general pages are created for all tools
    m_displayPanel = new ToolDisplayPanel();
    ImageWizardPage page = createPage(m_displayPanel);
    m_wizard.addPage(page);

    m_integPanel = new IntegrationPanel();
    page = createPage(m_integPanel);
    m_wizard.addPage(page);

    m_availPanel = new AvailabilityPanel();
    page = createPage(m_availPanel);
    m_wizard.addPage(page);

    // add the wizard listener to control page transitions
    m_wizard.addWizardListener(new WizardHandler());
    // Attaches the completeness listener to the first page and loads it from m_tool before the
    // dialog opens.
    pageSelected(m_wizard.getPageAt(0));

    // run the wizard in a modal dialog
    WizardDialog dlg =
      createWizardDialog(m_wizard, parent, ExternalToolsArb.getString(ExternalToolsArb.EDIT_TITLE));
    try {
      if (dlg.runDialog())
        return m_tool;
      else
        return null;
    } finally {
      // Resetting in finally means a later runCreateWizard on the same instance saves in create
      // mode, even if the dialog threw.
      dlg.dispose();
      m_editMode = false;
    }
  }

  /**
   * Run the wizard for creating a new external tool. If the given type is null
   * and several types are registered, it asks the user what sort of tool he
   * wants to create.
   *
   * If the type is non-null, the tool is created from that type and only the
   * option pages of that type are added.
   *
   * @param existingTools the List of tools that we should validate against
   * @param mgr the ExternalToolManager to coordinate with (serves as a manager
   * and type factory for us)
   * @param parent the parent component (we find the dialog or frame of)
   * @param type the type of external tool to create, or null if the user should
   * be asked
   * @return the new tool, or null if the user cancelled the wizard
   */
  public ExternalTool runCreateWizard(List existingTools,
                                      ExternalToolManager mgr, Component parent,
                                      ExternalToolType type) {
    m_manager = mgr;
    m_wizard = new Wizard();
    m_existingTools = existingTools;

    // first, ask the user for the type when there is more than one choice;
    // the pages of all registered types are added, only those of the first
    // type enabled initially.
    if (type == null && mgr.getRegisteredTypeCount() > 1) {
      // The pages of every registered type are added up front. Only the first type's pages start
      // enabled, and setType switches which ones are enabled.
      m_typePanel = new ToolTypePanel();
      ImageWizardPage page = createPage(m_typePanel);
      // Set to the type page here; pageSelected on page 0 further down then selects this same
      // page.
      m_currentPage = page;

      m_wizard.addPage(page);
      // No tool exists yet in this branch, so the type panel loads with null. m_tool is not
      // assigned here.
      m_typePanel.loadOptions(null, true);

      // allow the user to cycle through and load pages...
      boolean firstType = true;
      Iterator typeIterator = mgr.getRegisteredTypes();
      while (typeIterator.hasNext()) {
        ExternalToolType thisType = (ExternalToolType) typeIterator.next();
        ExternalToolOptionsPage[] pages = getTypePages(thisType);
        addOptionsPages(m_wizard, pages, firstType);
        firstType = false;
      }
    } else {
      // only one choice - load up the available option pages, and let them
      // create a default external tool to use.
      if (type == null && mgr.getRegisteredTypeCount() == 1)
        type = (ExternalToolType) mgr.getRegisteredTypes().next();

      // Reached with a given type, or with none when exactly one type is registered. That type
      // creates the default tool the pages edit.
      setExternalTool(type.createExternalTool());
      m_type = type;
      ExternalToolOptionsPage[] pages = getTypePages(type);
      addOptionsPages(m_wizard, pages, true);
    }

    // the general pages are created for all tools
    m_displayPanel = new ToolDisplayPanel();
    ImageWizardPage page = createPage(m_displayPanel);
    m_wizard.addPage(page);

    m_integPanel = new IntegrationPanel();
    page = createPage(m_integPanel);
    m_wizard.addPage(page);

    m_availPanel = new AvailabilityPanel();
    page = createPage(m_availPanel);
    m_wizard.addPage(page);

    // add the wizard listener to control page transitions
    m_wizard.addWizardListener(new WizardHandler());
    // Attaches the completeness listener to the first page and loads it from m_tool before the
    // dialog opens.
    pageSelected(m_wizard.getPageAt(0));

    // run the wizard in a modal dialog
    WizardDialog dlg =
      createWizardDialog(m_wizard, parent, ExternalToolsArb.getString(ExternalToolsArb.CREATE_TITLE));
    try {
      if (dlg.runDialog())
        return m_tool;
      else
        return null;
    } finally {
      dlg.dispose();
    }
  }

  /**
   * Add all of the given pages to the given wizard, using our standard wrapping
   * technique.
   *
   * @param wizard the wizard to add the pages to
   * @param optionsPages the options pages to add, may be null
   * @param initiallyEnabled whether the added pages are enabled
   */
  private void addOptionsPages(BaseWizard wizard,
                               ExternalToolOptionsPage[] optionsPages,
                               boolean initiallyEnabled) {
    if (optionsPages != null) {
      for (int i = 0; i < optionsPages.length; i++) {
        ExternalToolOptionsPage eop = optionsPages[i];
        ImageWizardPage page = createPage(eop);
        wizard.addPage(page);
        page.setEnabled(initiallyEnabled);
      }
    }
  }

  /**
   * Create a page to page with the given ExternalToolOptionPage, and register
   * the mapping between the page and the ExternalToolOptionsPage.
   *
   * @param optionsPage ExternalToolOptionsPage to make a container for
   * @return an ImageWizardPage to hold this options page in the Wizard dialog
   */
  private ImageWizardPage createPage(ExternalToolOptionsPage optionsPage) {
    ImageWizardPage page =
        new ImageWizardPage(optionsPage.getGUI(),
                            ExternalToolsArb.getImage(ExternalToolsArb.WIZARD_IMAGE),
                            optionsPage.getPageName());
    page.addWizardValidateListener(m_pageHandler);
    page.setInitialFocus(optionsPage.getInitialFocus());
    
    m_pageMap.put(optionsPage, page);
    m_reversePageMap.put(page, optionsPage);
    // Lets the page reach name checks and macro helpers through this object.
    optionsPage.setEnvironment(this);

    // A help topic is registered only when the page names one and a help system exists.
    if (optionsPage.getHelpTopicID() != null &&
        HelpSystem.getHelpSystem() != null) {
      HelpSystem.getHelpSystem().registerTopic((JComponent) page.getContent(),
                                               optionsPage.getHelpTopicID());
    }

    return page;
  }

  private final WizardDialog createWizardDialog(BaseWizard baseWiz,
                                                Component parent, String title) {
    WizardDialog dialog;
    // Owner search order: nearest ancestor dialog, then frame, then the IDE main window. The
    // dialog is modal in every case.
    Dialog d = DialogUtil.getAncestorDialog(parent);
    if (d != null)
      dialog = new WizardDialog(baseWiz, d, true);
    else {
      Frame f = DialogUtil.getAncestorFrame(parent);
      if (f != null)
        dialog = new WizardDialog(baseWiz, f, true);
      else
        dialog = new WizardDialog(baseWiz, Ide.getMainWindow(), true);
    }

    dialog.setWizardTitle(title);

    return dialog;

  }

  /**
   * Validates our list of tools against the new one.
   * @param name The name of the proposed tool
   * @return true if no tool in our list has a caption like the new one
   */
  public boolean isUniqueToolName(String name) {
    // A null list makes every name unique.
    if (m_existingTools != null) {
      for (Iterator i = m_existingTools.iterator(); i.hasNext(); ) {
        ExternalTool tool = (ExternalTool) i.next();
        // Mnemonic markers are stripped from both names, so captions that differ only in their
        // mnemonic count as duplicates. The comparison is case-sensitive.
        String nameNoMnemonic = StringUtils.stripMnemonic(name);
        String toolNameNoMnemonic = StringUtils.stripMnemonic(tool.getCaption());
        if (toolNameNoMnemonic.equals(nameNoMnemonic))
          return false;
      }
    }

    return true;
  }

  private void pageSelected(WizardPage wp) {
    // The listener moves from the old page to the new one, so only the displayed page drives
    // setCanAdvance.
    if (m_currentPage != null) {
      ExternalToolOptionsPage optionsPage =
          getOptionsPageForWizardPage(m_currentPage);
      optionsPage.removePropertyChangeListener("isComplete",
                                               m_rtValidationHandler);
    }

    m_currentPage = wp;
        
    if (m_currentPage != null) {
      ExternalToolOptionsPage optionsPage =
          getOptionsPageForWizardPage(m_currentPage);
      optionsPage.addPropertyChangeListener("isComplete",
                                            m_rtValidationHandler);
      // The Next state is set before loading, and the listener is already attached, so
      // completeness changes fired by loadOptions still update it.
      m_currentPage.setCanAdvance(optionsPage.isComplete());
      optionsPage.loadOptions(m_tool, !m_editMode);
    }
    
  }

  public String makeUniqueName(String name) {
    String newName;
    
    // Tries the suffixes " 1", " 2" and so on, returning the first free one; the bare name is
    // never returned. Example: with "Tool 1" taken, "Tool" becomes "Tool 2".
    for(int i=1; true;) {
      newName = name + " " + i++;
      
      if (isUniqueToolName(newName))
        break;
    }
    
    return newName;
  }

  public MacroRegistry getMacroRegistry() {
    return m_manager.getMacroRegistry();
  }

  public MacroPicker getMacroPicker(boolean directoriesOnly) {
    return getMacroRegistry()
        .getPicker(null, directoriesOnly);
  }

  public MacroTextField getMacroTextField(boolean directoriesOnly) {
    return getMacroRegistry()
        .getTextField(null, directoriesOnly);
  }

  private BaseWizard m_wizard;
  private Map m_typePages;
  private ExternalToolManager m_manager;
  private List m_existingTools;
  private ToolTypePanel m_typePanel;
  private ToolDisplayPanel m_displayPanel;
  private IntegrationPanel m_integPanel;
  private AvailabilityPanel m_availPanel;
  private RealtimeValidationHandler m_rtValidationHandler;
  private WizardPageHandler m_pageHandler;
  private ExternalTool m_tool;
  private ExternalToolType m_type;
  private boolean m_editMode;
  /**
   * createPage fills m_pageMap and m_reversePageMap together, and they hold inverse mappings.
   */
  private Map m_pageMap;
  private Map m_reversePageMap;
  private WizardPage m_currentPage;

}
