/*
 * Offers a choice when a field cannot simply be made static because some of its usages sit in a
 * non-static context. The title names the object, the OK button is relabeled to view those usages,
 * and an extra button lets the user ignore them. After the dialog returns, the caller reads
 * isIgnorePressed to tell the two choices apart.
 */
package oracle.jdevimpl.refactoring.oprs.makestatic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JButton;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.text.MultiLineLabel;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.resource.RefactoringArb;

public class MakeFieldStaticFailedDialog extends JEWTDialog implements ActionListener
{
  public MakeFieldStaticFailedDialog(String objectName)
  {
    super(Ide.getMainWindow());

    String title = MessageFormat.format(RefactoringArb.getString(RefactoringArb.MAKE_0_STATIC_FAILED), objectName);
    setTitle(title);

    setButtonMask(3);

    MultiLineLabel label = new MultiLineLabel(RefactoringArb.getString(RefactoringArb.USAGES_WERE_FOUND_IN_A_NON_STATIC_CONTEXT));
    setContent(label);

    setOKButtonText(RefactoringArb.getString(RefactoringArb.VIEW_USAGES));

    JButton ignoreButton = new JButton();
    ResourceUtils.resButton(ignoreButton, RefactoringArb.getString(RefactoringArb.IGNORE_USAGES));
    ignoreButton.addActionListener(this);
    addCustomButton(ignoreButton);

  }

  public void actionPerformed(ActionEvent e)
  {
    // The flag is set before the dialog is dismissed, so it is already true when the caller checks
    // it.
    setIgnorePressed(true);
    dismissDialog(false);
  }

  public boolean isIgnorePressed()
  {
    return _ignorePressed;
  }

  private void setIgnorePressed(boolean ignorePressed)
  {
    _ignorePressed = ignorePressed;
  }

  /**
   * Starts false and is only ever set to true, by the ignore button.
   */
  private boolean _ignorePressed;
}
