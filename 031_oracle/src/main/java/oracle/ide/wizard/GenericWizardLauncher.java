package oracle.ide.wizard;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.event.EventListenerList;

import oracle.bali.ewt.wizard.WizardDialog;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.panels.CommitListener;
import oracle.ide.panels.CommitNotifier;
import oracle.ide.resource.WizardArb;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.Namespace;

/**
 * A class that creates and runs a wizard.  This class provides simple,
 * high-level methods for using most of the features in the FSMWizard
 * class.  This allows developers with less wizard-development experience to
 * add custom wizards to the IDE.
 */
public class GenericWizardLauncher implements CommitNotifier {
  /**
   * Steps run in list order: welcome steps are inserted at the front, while finish steps and
   * ordinary pages are appended.
   */
  private ArrayList _stepList = new ArrayList();
  private boolean _showStepNumber = false;
  private String _wizardTitle = null;
  private boolean _welcomePageAdded = false;
  private boolean _finishPageAdded = false;
  private Image _wizardImage = null;
  // listeners registered for CommitListener events.
  private EventListenerList _listeners = null;  // Lazy init
  private Namespace _namespace = new Namespace();

  /**
   * The namespace key used to save a reference to the IDE Context object for
   * this wizard.
   */
  public static final String CONTEXT_KEY = "Context";
  /**
   * The namespace key used to save the label for the Wizard as a String.
   */
  public static final String WIZARD_NAME_KEY = "WizardName";

  /**
   * Instantiate a GenericWizardLauncher
   *
   * @param initContext The IDE Context object used to store information about
   * the state of the IDE at the time this wizard was launched.  For example,
   * it can include such information as the project selected in the Navigator.
   */
  public GenericWizardLauncher(Context initContext) {
    // Pages read the launching context from the shared namespace under this key.
    _namespace.put(GenericWizardLauncher.CONTEXT_KEY, initContext);
  }


  /**
   * Instantiate a GenericWizardLauncher with a title.
   *
   * @param initContext The IDE Context object used to store information about
   * the state of the IDE at the time this wizard was launched.  For example,
   * it can include such information as the project selected in the Navigator.
   */
  public GenericWizardLauncher(Context initContext, String wizardTitle) {
    this(initContext);
    _wizardTitle = wizardTitle;
  }


  /**
   * Gets the namespace of this wizard, which lets other classes running this
   * wizard share data.
   * @return The active Namespace
   */
  public final Namespace getNamespace() {
    return _namespace;
  }

  /**
   * Set the title of the wizard.
   * @param title The wizard's title
   */
  public void setWizardTitle(String title) {
    _wizardTitle = title;
  }


 /**
  * Get the current wizard title.
  * @return The wizard's name or title.
  */
  public String getWizardTitle() {
      return _wizardTitle;
  }

  /**
   * Set the title bar image of the wizard.
   * @param image The wizard's image
   */
  public void setWizardImage(Image image) {
    _wizardImage = image;
  }

  /**
   * Gets the current wizard title image.
   */
  public Image getWizardImage() {
      return _wizardImage;
  }

  /**
   * Adds a welcome step to the start of this wizard.
   *
   * @param welcomePageClassStr The name of a class (which generally extends
   * DefaultTraversablePanel).
   * @param helpID The string ID in help set's map file for the IDE's online
   * help (F1) for this page.
   * @param title The title for this page.
   */
  public boolean addWelcomePage(String welcomePageClassStr, String helpID,
                             String title) {
    Class clazz = null;

    try {
      // A class name that cannot be loaded makes this return false and leaves the step list
      // unchanged.
      clazz = Class.forName(welcomePageClassStr);
    } catch (Exception e) {
      return false;
    }
    Step step = new Step(clazz);
    if (ModelUtil.hasLength(title)) {
      step.setPageTitle(title);
    }
    _addWelcomeStep(step, helpID);
    return true;
  }

  /**
   * Create a default wizard welcome page, with the given strings.
   *
   * @param welcomeText The text to be displayed on the default <code>addWelcomePanel()</code> panel.
   * @param descriptiveText An optional string which, if specified and non-null and non-empty, is
   * used as the main descriptive text for this panel.
   * @param saveKey The preference key which is set when the user selects "Don't show this screen
   * again."  May not be specified as null or empty.
   * @param helpId The string ID in help set's map file for the IDE's online
   * help (F1) for this page.
   */
  public void addWelcomePage(String welcomeText, String descriptiveText, String saveKey, String helpId) {
    // Checked here as well as in WelcomePanel, so a missing key fails when the page is added
    // rather than when the wizard builds the panel.
    if (null == saveKey || 0 == saveKey.length()) {
      throw new IllegalArgumentException(
      "The specified saveKey must not be null or empty.  " +
      "Please pass a non-null key that uniquely identifies your wizard " +
      "for preferences purposes, such as the fully-qualified name of your " +
      "wizard class.");
    } else {
      int size = 4;
      Class [] argTypeArray = new Class[size];
      for (int i = 0; i < size; i++) {
        argTypeArray[i] = String.class;
      }

      Object [] argValueArray = new Object[size];
      // The title is read now; a later setWizardTitle call does not change the name this welcome
      // page was given.
      argValueArray[0] = _wizardTitle;
      argValueArray[1] = welcomeText;
      argValueArray[2] = descriptiveText;
      argValueArray[3] = saveKey;
      // The four String types and this value order must match the WelcomePanel(String, String,
      // String, String) constructor.
      _addWelcomeStep(new Step(WelcomePanel.class, argTypeArray,
                               argValueArray),
                      helpId);
    }
  }


  /**
   * Add a finish page that looks like the default page from
   * the IDE.
   *
   * @param helpId The string ID in help set's map file for the IDE's online
   * help (F1) for this page.
   */
  public void addFinishPage(String helpId) {
    // Passes an empty summary text, so the default finish page shows only its title text with an
    // empty description.
    addFinishPage(WizardArb.getString(WizardArb.FINISH_PAGE_TEXT), "",
                  WizardArb.getString(WizardArb.FINISH_PAGE_LABEL),
                  helpId);
  }

  /**
   * Add  default finish page.
   *
   * @param finishText The string to be displayed on the finish panel of the
   * wizard.
   * @param summaryText The optional summary text string which is used if non-null and non-empty.
   * @param title The title for this page.
   * @param helpId The string ID in help set's map file for the IDE's online
   * help (F1) for this page.
   */
  public void addFinishPage(String finishText, String summaryText, String title, String helpId) {
      Class strClass = String.class;
      Class[] argTypes = { strClass, strClass};
      Object[] args = { finishText, summaryText };

      // The argument list must match the FinishPanel(String, String) constructor.
      Step step = new Step(FinishPanel.class, argTypes, args);

      // A null or empty title falls back to the default resource title, so this finish page always
      // has a title set, unlike the class-name overload.
      if (!ModelUtil.hasLength(title)) {
          title = title = WizardArb.getString(WizardArb.FINISH_PAGE_LABEL);
      }
      step.setPageTitle(title);

      _addFinishStep(step, helpId);
  }

  /**
   * Add a finish step to the end of this wizard.
   *
   * @param finishPageClassStr The name of a class (which generally extends
   * DefaultTraversablePanel).
   * @param helpID The string ID in help set's map file for the IDE's online
   * help (F1) for this page.
   * @param title The title for this finish page.
   */
  public boolean addFinishPage(String finishPageClassStr, String helpID,
                            String title) {
    Class clazz = null;

    try {
      // With three String arguments, this class-name overload is chosen rather than the
      // four-argument one. A null or empty title keeps the page's own title.
      clazz = Class.forName(finishPageClassStr);
    } catch (Exception e) {
      return false;
    }
    Step step = new Step(clazz);
    if (ModelUtil.hasLength(title)) {
      step.setPageTitle(title);
    }
    _addFinishStep(step, helpID);
    return true;
  }

  /**
   * Add a page to the end of this wizard.
   *
   * @param pageClassStr The name of a class (which generally extends
   * DefaultTraversablePanel).
   * This method delegates to the addPage(String, String, String) method, in which the 2nd and 3rd parameters are <code>null</code>.
   */
  public boolean addPage(String pageClassStr) {
    return addPage(pageClassStr, null, null);
  }

  /**
   * Add a page to the end of this wizard.
   *
   * @param pageClassStr The name of a class (which generally extends
   * DefaultTraversablePanel).
   * @param helpID The string ID in help set's map file for the IDE's online
   * help (F1) for this page.
   */
  public boolean addPage(String pageClassStr, String helpID) {
    return addPage(pageClassStr, helpID, null);
  }

  /**
   * Add a page to the end of this wizard.
   *
   * @param pageClassStr The name of a class (which generally extends
   * DefaultTraversablePanel).
   * @param helpID The string ID in help set's map file for the IDE's online
   * help (F1) for this page.
   * @param title The title for this page.
   */
  public boolean addPage(String pageClassStr, String helpID, String title) {
    Class clazz = null;

    try {
      clazz = Class.forName(pageClassStr);
    } catch (Exception e) {
      return false;
    }
    Step step = new Step(clazz);
    // A null or empty help ID or title leaves the step's own values in place.
    if (ModelUtil.hasLength(helpID)) {
      step.setHelpID(helpID);
    }
    if (ModelUtil.hasLength(title)) {
      step.setPageTitle(title);
    }
    addPage(step);
    return true;
  }

  /**
   * Add a page to the end of this wizard.
   *
   * @param step The particular step to add to this wizard.  See Step.
   */
  public void addPage(Step step) {
    // Appends after any finish page already in the list, so ordinary pages belong before the
    // finish page is added.
    _stepList.add(step);
  }

  /**
   * Add pages to the end of this wizard.
   * @param steps A list of steps to add to this wizard.  See Step.
   */
  public void addPages(Step [] steps) {
    _stepList.addAll(Arrays.asList(steps));
  }

  /**
   * Run the generic wizard.
   * @return <code>true</code> if the user clicked <em>Finish</em>; <code>false</code> if the user clicked <em>Cancel</em>.
   */
  public boolean runGenericWizard() {
    // _getTraversableSteps may append a default finish page and set _finishPageAdded, so a second
    // run reuses that page instead of adding another.
    FSMWizard fsmWiz = new FSMWizard(_getTraversableSteps(), _namespace);

    fsmWiz.setWizardTitle(_wizardTitle);
    fsmWiz.setShowStepNumber(_showStepNumber);
    fsmWiz.setWelcomePageAdded(_welcomePageAdded);
    fsmWiz.setFinishPageAdded(_finishPageAdded);

    if (_wizardImage != null) {
      fsmWiz.updateImage(_wizardImage);
    }

    // Anybody who calls runGenericWizard() can get these values from the namespace now.
    if (ModelUtil.hasLength(getWizardTitle())) {
      // Only a non-empty title is stored; otherwise any name already in the namespace stays as it
      // was.
      _namespace.put(WIZARD_NAME_KEY, getWizardTitle());
    }

    // Listeners are copied into this wizard instance when it runs, so adding or removing one later
    // affects only later runs.
    if (_listeners != null) {
      CommitListener [] cListeners =
        _listeners.getListeners(CommitListener.class);

      for (int i = 0; i < cListeners.length; i++) {
        fsmWiz.addCommitListener(cListeners[i]);
      }
    }

    WizardDialog wd = fsmWiz.getDialog(Ide.getMainWindow());
    return WizardLauncher.runDialog(wd);
  }

  /**
   * Flag whether to show which step the user is on, such as <em>Page 3 of 4</em>.  The default is <code>false</code>.
   *
   * @return <code>true</code> if the steps will be numbered (such as "Step 1 of 4" above the title of each page); <code>false</code> otherwise.
   * @see #setShowStepNumber(boolean)
   */
  public boolean getShowStepNumber() {
    return _showStepNumber;
  }

  /**
   * Set flag whether to show which step the user is on, such as <em>Step 3 of 4</em>.  The default is <code>false</code>.
   *
   * @see #getShowStepNumber()
   */
  public void setShowStepNumber(boolean showStepNumber) {
    _showStepNumber = showStepNumber;
  }


  /**
   * Add a commit listener to the list. These listeners are cumulative,
   * i.e., they are in addition to the listeners included in <code>Step</code>.
   */
  public void addCommitListener(CommitListener commitListener) {
    // If the listener member is null, create it.
    if (_listeners == null) {
        _listeners = new EventListenerList();
    }

    // The same listener added twice is registered twice and handed to the wizard twice.
    _listeners.add(CommitListener.class, commitListener);
  }


  /**
   * Remove a commit listener to the list.
   */
  public void removeCommitListener(CommitListener commitListener) {

    // If the listener member is not yet created, then there are no listeners registered.
    if (_listeners != null) {
        _listeners.remove(CommitListener.class, commitListener);
    }
  }


  /**
   * Internal method used to add a welcome step.
   */
  private void _addWelcomeStep(Step step, String helpId) {
    // Each welcome step goes to the front, so with several welcome pages the one added last is
    // shown first.
    if (ModelUtil.hasLength(helpId)) {
      step.setHelpID(helpId);
    }
    // 0 means that this is the first step of the wizard.
    _stepList.add(0, step);
    _welcomePageAdded = true;
  }

  /**
   * Internal method for adding a finish page.
   */
  private void _addFinishStep(Step step, String helpId) {
    if (ModelUtil.hasLength(helpId)) {
      step.setHelpID(helpId);
    }
    // Finish steps are appended, so pages added afterwards follow the finish page.
    _stepList.add(step);
    _finishPageAdded = true;
  }

  /**
   * It's possible that no finish page has been added, so make sure
   * that one is added before returning the stepList.
   */
  private Step [] _getTraversableSteps() {
    // Make sure that there's a finish step.
    if (!_finishPageAdded) {
        addFinishPage(null);  // The null means that there's no helpID
    }

    // The array is a copy in list order; later changes to the list do not alter it.
    return (Step[])_stepList.toArray(new Step[_stepList.size()]);
  }
}
