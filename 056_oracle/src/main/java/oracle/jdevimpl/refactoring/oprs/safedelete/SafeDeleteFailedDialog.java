package oracle.jdevimpl.refactoring.oprs.safedelete;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.text.MultiLineLabel;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.resource.RefactoringArb;

/**
 * Shown when what is to be deleted is still used: View Usages (OK) lists
 * the usages, Ignore deletes anyway. The caller reads isIgnorePressed once
 * the dialog was accepted.
 */
public class SafeDeleteFailedDialog extends JEWTDialog implements ActionListener
{
  private boolean _ignorePressed;

  public SafeDeleteFailedDialog(String title)
  {
    super(Ide.getMainWindow());
    setTitle(title);
    setButtonMask(3);
    setContent(new MultiLineLabel(RefactoringArb.getString(RefactoringArb.SDFDLG_MESSAGE)));
    setOKButtonText(RefactoringArb.getString(RefactoringArb.SDFDLG_VIEW));

    JButton ignoreButton = new JButton();
    ResourceUtils.resButton(ignoreButton, RefactoringArb.getString(RefactoringArb.SDFDLG_IGNORE));
    ignoreButton.addActionListener(this);
    addCustomButton(ignoreButton);
  }

  /**
   * Only the Ignore button calls this: the dialog is accepted with Ignore.
   */
  public void actionPerformed(ActionEvent e)
  {
    _ignorePressed = true;
    dismissDialog(true);
  }

  public boolean isIgnorePressed()
  {
    return _ignorePressed;
  }
}
