package oracle.jdeveloper.wizard.common;

import java.awt.Frame;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.Icon;
import javax.swing.JPanel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.model.Project;
import oracle.ide.util.Assert;
import oracle.ide.util.IdeUtil;
import oracle.ide.wizard.Wizard;
import oracle.jdeveloper.dialogs.JDevDialogHeader;

/**
 *
 * BaliWizard is an abstract base class for wizards that use Bali to build their dialogs.
 * 
 */
public abstract class BaliWizard extends Wizard {
  private void initFields() {
    wizName = "Unnamed Wizard";
  }

  public BaliWizard() {
    super();
    initFields();
  }

  /**
   * buildState() creates the BaliWizardState for this wizard.  Subclasses must override this
   * method to provide concrete classes for the wizard's BaliWizardState.
   */
  protected BaliWizardState buildState(Context ctx) {
    // The default returns null, so invoke logs the failure and returns false without showing a
    // dialog or calling cancel().
    return null;
  }

  /**
   * buildDialog() creates the JEWTDialog for this wizard.  Subclasses may override this 
   * method to provide concrete classes for the wizard's dialog.
   */
  protected JEWTDialog buildDialog(Context ctx, BaliWizardState state) {
    // create the dialog
    JPanel content = (JPanel) buildPanel(ctx, state);
    // The dialog is parented to the IDE main window. wizName is only its initial title; setTitle
    // below replaces it with getDialogTitle().
    Frame f = Ide.getMainWindow();
    int btnMask = 7;
    JEWTDialog dlg = new JEWTDialog(f, wizName, btnMask);

    // The content must be the BaliWizardPanel from buildPanel(), because invoke() and
    // commitAndFinish() cast getContent() back to BaliWizardPanel. An override must keep it that
    // way.
    dlg.setContent(content);
    dlg.setTitle(getDialogTitle());
    
    // add the header
    JDevDialogHeader header = new JDevDialogHeader();
    header.setHeaderImage(getHeaderImage());
    header.setHeaderTitle(getHeaderTitle());
    header.setHeaderDescription(getHeaderDescription());
    dlg.setDialogHeader(header);
    
    return dlg;
  }

  /**
   * buildPanel() creates the panel for this wizard.  Subclasses must override this
   * method to provide concrete classes for the wizard's panel.
   */
  protected abstract BaliWizardPanel buildPanel(Context ctx, BaliWizardState state);

  /**
   * Runs the wizard.
   * Builds the panel and runs a dialog; when the dialog is closed, the panel
   * is validated and written to the state before the wizard finishes.
   * @param ctx  The context
   * @return true if the user presses OK, and false otherwise
   */
  public boolean invoke(Context ctx) {
    Project context = ctx.getProject();
    boolean OKed = false;

    // Without a project no state or dialog is built, cancel() is not called and the result is
    // false.
    if (context != null) {
      state = buildState(ctx);
      
      if (state != null) {
        try {
          JEWTDialog dlg = buildDialog(ctx, state);
          final BaliWizardPanel panel = (BaliWizardPanel) dlg.getContent();
          
          // When the dialog tries to close, the panel is validated and written to the state. On
          // failure the close is vetoed so the dialog stays open. On success finish() runs before
          // runDialog returns. Only a close through the OK button is handled; a cancelled dialog
          // closes without validation or finish().
          dlg.addVetoableChangeListener(new VetoableChangeListener() {
            public void vetoableChange(PropertyChangeEvent ev) 
              throws PropertyVetoException {
              final String propName = ev.getPropertyName();
              final Object newValue = ev.getNewValue();
              if (propName.equals("closed") && 
                  (Boolean.TRUE.equals(newValue)) &&
                  JEWTDialog.isDialogClosingEvent(ev)) {
                if (!panel.validateAndWriteToState(state)) {
                  throw new PropertyVetoException("panel", ev);
                }
                finish();
              }
            }
          });
          
          // The dialog is kept in a field so commitAndFinish() and dispose() can reach it while it
          // is showing.
          _dlg = dlg;
          if (_dlg != null) {
            // The panel is filled from the state before the dialog is shown, so it opens with the
            // state's values.
            panel.initializeFromState(state);
            OKed = WizardLauncher.runDialog(_dlg);
          }
        } catch(Exception e) {
          // Exceptions are printed and swallowed. OKed then keeps its last value, which is false
          // unless runDialog had already returned true.
          Assert.printStackTrace(e);
        } finally {
          // The dialog is always disposed. cancel() runs whenever OKed is false, including after
          // an exception.
          dispose();
          
          if (OKed == false) {
            cancel();
          }
        }
      }
      else {
        Assert.println("Failed to create a valid BaliWizardState for wizard " + this);
      }
    }

    // The state is cleared on every path. A commit queued by finish() still works because it holds
    // its own reference.
    state = null;    // Release our reference to the BaliWizardState
    return OKed;
  }

  
  /**
   * getIcon() returns the wizard's icon.
   */
  public Icon getIcon() {
    return largeIcon;
  }

  /**
   * getShortLabel() returns the wizard's name.
   */
  public String getShortLabel() {
    return wizName;
  }

  /**
   * isAvailable() returns whether the context has a project.
   */
  public boolean isAvailable(Context ctx) { 
    return( ctx!= null && ctx.getProject() != null );
  }

  
  /**
   * commitAndFinish() validates the current panel and calls the defered
   * finish() method and disposes the main dialog.
   */
  public void commitAndFinish() {
    // Only valid while the dialog from invoke() is open; _dlg is null before invoke() and after
    // dispose().
    final BaliWizardPanel pnl = (BaliWizardPanel) _dlg.getContent();
    
    // If validation fails nothing is committed and the dialog stays open.
    if( pnl != null && pnl.validateAndWriteToState(state)){
      finish();
      dispose();
    }
  }

  
  /**
   * dispose() disposes the main dialog 
   */
  private void dispose() {
    if (_dlg != null) {
      _dlg.dispose();
      // Clearing the field makes a second dispose() a no-op.
      _dlg = null;
    }
  }
  
  
  /**
   * finish() commits the changes made for the current wizard
   * to all aspects of the project by employing the commitWizardState 
   * method of the BaliWizardState object used for this instance of the 
   * wizard.  
   */
  protected void finish() {
    // Does nothing when no state exists, for example after invoke() has returned.
    if (state != null) {
      final BaliWizardState wizardState = state;
      
      // The commit is deferred until after a repaint. It therefore runs after the dialog is gone
      // and after invoke() has cleared the state field, which is why the state is captured in a
      // local first.
      IdeUtil.invokeAfterRepaint(new Runnable() {
        public void run() {
          wizardState.commitWizardState();
        }
      }); 
    } 
  }


  /**
   * cancel() is called when the user presses cancel.
   * The default implementation does nothing.
   */
  protected void cancel() {
  }


  /**
   * This method gets the icon for the header pane.  The default method returns null.
   */
  protected Image getHeaderImage() {
    return null;
  }


  /**
   * This method gets the title for the header pane.  The default 
   * implementation uses the Wizard's short label.
   */
  protected String getHeaderTitle() {
    return getShortLabel();
  }


  /**
   * This method gets the description for the header pane.  The default 
   * implementation returns null resulting in no description being added.
   */
  protected String getHeaderDescription() {
    return null;
  }


  /**
   * This method gets the title for the dialog window.  The default 
   * implementation uses the Wizard's name stripped of its mnemonic.
   */
  protected String getDialogTitle() {
    return StringUtils.stripMnemonic(wizName);
  }


  /**
   * This method takes values that are to be used for a message that will be presented
   * to the user as the result of an error.  It then passes these values along to 
   * MessageDialog.error(...)
   *
   * @param title  - the title for the dialog
   * @param msg    - the message to be presented
   * @param helpId - the help id
   */
  protected final void displayErrorMessage(String title, 
                                            String msg, 
                                            String helpId) {
    MessageDialog.error(Ide.getMainWindow(), msg, title, helpId);
  }

  protected BaliWizardState state;
  protected JEWTDialog _dlg;
  protected Icon largeIcon;         // The wizard's large icon
  protected String wizName;
}
