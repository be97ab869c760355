/*
 * Builds the options dialog for finding usages of one Java class or interface, with two check
 * boxes: one for the type itself and one for its members. The boxes start from saved settings bits
 * and are written back to them in updateSettings. Each box toggle re-checks whether OK may be
 * enabled, which needs at least one box ticked.
 */
package oracle.jdevimpl.refactoring.search;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.jdeveloper.refactoring.dialogs.CopyableInteger;
import oracle.jdeveloper.resource.RefactoringArb;

public class FindClassDialog extends FindDialog implements ActionListener
{
  /**
   * Preference key handed to the superclass, under which this dialog's saved settings are kept.
   */
  public static final String PREFERENCE_KEY = "FIND_CLASS_DLG_DEFAULTS";
  /**
   * Bit positions in the CopyableInteger settings: PREF_CLASS for the class box and PREF_MEMBERS
   * for the members box.
   */
  private static int PREF_CLASS = 1;
  private static int PREF_MEMBERS = 2;

  private JavaClass _javaClass;

  private JCheckBox _findClass;
  private JCheckBox _findMembers;

  public FindClassDialog(Context context, JavaClass javaClass)
  {
    super(PREFERENCE_KEY, context);
    // Assigned before init() is called, because createWhatPanel and getTitle both dereference
    // _javaClass.
    _javaClass = javaClass;
    init();
  }

  protected JPanel createWhatPanel()
  {
    CopyableInteger settings = getSettings();
    Insets insets = new Insets(2, 2, 2, 2);

    // check box for searching class
    _findClass = new JCheckBox();
    _findClass.setSelected(settings.isBitSet(PREF_CLASS));
    // The label resource is chosen by whether the type is an interface, so interfaces and classes
    // get different captions.
    int key = _javaClass.isInterface() ? 55
                                  : 54;
    ResourceUtils.resButton(_findClass, RefactoringArb.getString(key));
    // Both boxes report to this dialog, so every toggle runs updateOKButton.
    _findClass.addActionListener(this);

    _findMembers = new JCheckBox();
    _findMembers.setSelected(settings.isBitSet(PREF_MEMBERS));
    ResourceUtils.resButton(_findMembers,RefactoringArb.getString(RefactoringArb.FCDLG_MEMBERS));
    _findMembers.addActionListener(this);

    JPanel what = new JPanel(new GridBagLayout());
    what.setBorder(BorderFactory.createTitledBorder(
      RefactoringArb.getString(RefactoringArb.FCUDLG_FIND)));
    what.add(_findClass,new GridBagConstraints(0,0,1,1,1,0,
      GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,insets,2,0));
    // The members row gets vertical weight 1, so it takes up any spare height and both boxes stay
    // at the top-left.
    what.add(_findMembers,new GridBagConstraints(0,1,1,1,1,1,
      GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,insets,2,0));
    return what;
  }


  protected String getTitle()
  {
    String className = _javaClass.getName();
    String title = MessageFormat.format(RefactoringArb.getString(RefactoringArb.USAGES_OF),
      className);
    return title;
  }

  protected int getDefaultPreferences()
  {
    // Returns the same value as PREF_CLASS, for use when no saved settings exist.
    return PREF_CLASS;
  }

  protected void updateOKButton()
  {
    // Does nothing until isInitialized() is true. After that, OK is disabled when both boxes are
    // cleared, so a search with nothing to find cannot start.
    if (isInitialized())
    {
      setOKButtonEnabled(hasFindClass() || hasFindMembers());
    }
  }
  
  protected void updateSettings(CopyableInteger settings)
  {
    // The superclass stores its own settings first; the two check box states are then written into
    // their bits so the next dialog starts from them.
    super.updateSettings(settings);
    settings.setBit(PREF_CLASS , hasFindClass());
    settings.setBit(PREF_MEMBERS, hasFindMembers());
  }

  protected JComponent getDefaultFocusedComponent()
  {
    return _findClass;
  }
  
  protected String getHelpTopicID()
  {
    return "f1_jed_usages_of_type_dlg_html";
  }
  
  public boolean hasFindClass()
  {
    return _findClass.isSelected();
  }
  
  public boolean hasFindMembers()
  {
    return _findMembers.isSelected();
  }

  public void actionPerformed(ActionEvent e)
  {
    updateOKButton();
  }
}
