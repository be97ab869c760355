package oracle.ide.wizard;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;

import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.resource.PanelsArb;
import oracle.ide.util.ResourceUtils;

/**
 * A class that displays onscreen a default welcome step, with the given
 * strings.
 */
public class WelcomePanel extends DefaultTraversablePanel {
  private String _wizardName = null;
  private String _saveKey = null;
  private MultiLineLabel _welcomeText = new MultiLineLabel();
  private MultiLineLabel _descriptiveText = new MultiLineLabel();
  private JCheckBox _stateCheckBox = new JCheckBox();
  private transient WizardCallbacks _callbacks;

  /**
   * Instantiate a WelcomePanel with the given strings.
   *
   * @param wizardName The name of the wizard being run.
   * @param welcomeText The text to be displayed on this panel.
   * @param descriptiveText An optional string which, if specified and non-null and non-empty, is used as the main descriptive text for this panel.
   * @param saveKey The preference key which is set when the user selects "Don't show this screen again."  May not be passed as null or empty.
   */
  public WelcomePanel(String wizardName, String welcomeText, String descriptiveText, String saveKey) {
    // The key is required because the show or hide preference is read and written under it.
    if (null == saveKey || 0 == saveKey.length()) {
      throw new IllegalArgumentException(
      "The specified saveKey must not be null or empty.  " +
      "Please pass a non-null key that uniquely identifies your wizard " +
      "for preferences purposes, such as the fully-qualified name of your " +
      "wizard class.");
    } else {
      _wizardName = wizardName;
      setDefaultTitle(PanelsArb.getString(PanelsArb.WELCOMEPANEL_TITLE));
      _saveKey = saveKey;
      setLayout(new BorderLayout());
      _welcomeText.setFont(getTitleFont(_welcomeText.getFont()));
      _welcomeText.setTextWrapper(WordWrapper.getTextWrapper());
      _welcomeText.setPreferredAspectRatio(0.0f);
      _welcomeText.setBorder(BorderFactory.createEmptyBorder(0, 0, 15, 0));
      _welcomeText.setText(welcomeText);
      add(_welcomeText, BorderLayout.NORTH);
      _descriptiveText.setTextWrapper(WordWrapper.getTextWrapper());
      _descriptiveText.setText(descriptiveText);
      add(_descriptiveText, BorderLayout.CENTER);
      ResourceUtils.resButton(_stateCheckBox,
                              PanelsArb.getString(PanelsArb.WELCOMEPANEL_SHOW_AGAIN_LABEL));
      Box stateBox = new Box(BoxLayout.X_AXIS);
      stateBox.add(_stateCheckBox);
      add(stateBox, BorderLayout.SOUTH);
    }
  }

  /**
   * Argument order matches the four-String constructor. A null or empty saveKey is not checked
   * here; it throws only when the panel is constructed.
   */
  public static Step newStep(String wizardName,
                             String welcomeText,
                             String descriptiveText,
                             String saveKey,
                             String id) {
      Class strClass = String.class;
      Class[] argTypes = {strClass, strClass, strClass, strClass};
      Object[] args = {wizardName, welcomeText, descriptiveText, saveKey };

      Step step = new Step(WelcomePanel.class, argTypes, args);
      step.setHelpID(id);
      return step;
  }

  /**
   * When this panel is entered, skip it if the user chose not to show it,
   * and set the keyboard focus on the check box.
   */
  public void onEntry(TraversableContext tc) {
    // The callbacks are kept from the current entry. The field is transient, so it is not
    // serialized with the panel.
    _callbacks = tc.getWizardCallbacks();

    boolean showing = _isPageShown();
    // The box means "don't show again", so its state is the inverse of the stored preference.
    _stateCheckBox.setSelected(!showing);

    // If the page should not be shown and this isn't a Back()
    // traversal (direction 2), skip it.
    if (!showing &&
        tc.getDirection() != 2) {
      _callbacks.wizardSkipCurrentStep();
    }

    // The check box always gets the initial focus.
    _callbacks.wizardSetInitialFocus(_stateCheckBox);
  }

  public void onExit(TraversableContext tc) {
    // Saved on every exit, whatever the direction, so the preference always follows the box's last
    // state.
    _setPageShown(!_stateCheckBox.isSelected());
  }

  /**
   * Returns a font whose size is one and a half times the size of
   * <code>font</code>.
   */
  public static Font getTitleFont(Font font) {
    final float fScale = 3/2.0f;
    // Truncation to int drops the fraction: size 12 gives 18, and size 13 gives 19.5, which
    // becomes 19.
    int fSize = (int)(font.getSize()*fScale);
    return font.deriveFont((float)fSize);
  }

  /**
   * Returns <code>true</code> if the welcome screen should be shown.
   */
  private boolean _isPageShown() {
    return WizardWelcomePage.isWelcomeShown(_saveKey);
  }

  /**
   * Sets the show value for _saveKey.  If <code>true</code>, the page
   * will be shown.
   */
  private void _setPageShown( boolean shown) {
    WizardWelcomePage.setWelcomeShown(shown, _saveKey);
  }
}
