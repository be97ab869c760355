/*
 * Adds JavaBeans to the IDE palette through a modal dialog that hosts a JavaBeanWizardPanel.
 * Calling initialize registers a fresh instance as the "java" palette wizard. Each invoke builds a
 * new panel and dialog and stores them in fields, and vetoableChange reads those fields when the
 * dialog closes, so invoke must run first. On close, vetoableChange asks the user to confirm and
 * then calls addItem for each selected class, which writes items into the palette's edit page.
 */
package oracle.jdevimpl.wizard.javabean;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.help.HelpSystem;
import oracle.ide.palette.Invokable;
import oracle.ide.palette.Palette;
import oracle.ide.palette.PaletteItem;
import oracle.ide.palette.PaletteManager;
import oracle.ide.palette.PalettePage;
import oracle.jdevimpl.resource.WizardsArb;

public class JavaBeanWizard implements Addin, VetoableChangeListener, Invokable
{
  /**
   * Set on each invoke and read later by vetoableChange; null until the first invoke.
   */
  private JEWTDialog _dlg;
  private JavaBeanWizardPanel _panel;
  /**
   * Resolved once by the constructor through initFields; addItem uses palette to reach the page
   * being edited.
   */
  private PaletteManager pm;
  private Palette       palette;
  

  private void initFields()
  {
    pm = PaletteManager.getPaletteManager();
    palette = pm.getPalette();
  }


  // implementation of oracle.ide.Invokable interface
  public boolean invoke(Context ctx, String[] params)
  {
    // A new panel per invocation, so selections from an earlier run do not carry over.
    _panel = new JavaBeanWizardPanel(ctx);
    _dlg = new JEWTDialog(Ide.getMainWindow(), _panel.getTitle(),
                         7);
    _dlg.setContent(_panel);
    HelpSystem.getHelpSystem().registerTopic((JComponent)_dlg.getContent(),
                           "f1_idedaddjavabeans_html");
    

    // Registered before runDialog so that close attempts pass through vetoableChange, where
    // throwing PropertyVetoException keeps the dialog open.
    _dlg.addVetoableChangeListener(this);
    return _dlg.runDialog();
  }


  /**
   * Acts only on dialog-closing events. With no selection it shows an error and vetoes the close.
   * With one class it confirms by class name, and with several it asks one confirmation for all.
   * Declining a confirmation does not veto, so the dialog closes and nothing is added.
   */
  public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException
  {
    if (JEWTDialog.isDialogClosingEvent(evt) )
    {
      String[] selection = _panel.getSelection();
      // The panel sets the selection to null when a non-leaf tree node is chosen, so null counts
      // the same as an empty array.
      int no = selection != null? selection.length : 0;
      if (no <= 0)
      {
        MessageDialog.error(_dlg, WizardsArb.getString(WizardsArb.JAVABEAN_NO_SELECTION),
                                   WizardsArb.getString(WizardsArb.JAVABEAN_NO_SELECTION_TITLE),"");
        throw new PropertyVetoException("no", evt);
      }
      else if (no == 1)
      {
        String sel = selection[0];
        boolean install = MessageDialog.confirm(_dlg,
                              WizardsArb.format(WizardsArb.CONFIRM_INSTALL, new String[]{sel}),
                              WizardsArb.getString(WizardsArb.CONFIRM_INSTALL_TITLE),
                              "f1_idedinstalljavabeanconfirm_html");
          if (install)
          {
            // Library and image are read from the panel at closing time, so they reflect the last
            // choices made in the dialog.
            addItem(_panel.getSelectedLibrary(), sel, _panel.getImageName());
            JOptionPane.showMessageDialog(_dlg,
                                          WizardsArb.format(WizardsArb.JAVABEAN_INSTALLED,
                                          new String[]{sel}),
                                          WizardsArb.getString(WizardsArb.JAVABEAN_JAVABEAN_INSTALLED),
                                          JOptionPane.INFORMATION_MESSAGE);
          }
      }
      else
      {
        boolean install = MessageDialog.confirm(_dlg,
                        WizardsArb.getString(WizardsArb.CONFIRM_ALL),
                        WizardsArb.getString(WizardsArb.CONFIRM_INSTALL_TITLE),
                                             "f1_idedinstalljavabeanconfirm_html");
        if (install)
        {
          for(int i = 0; i < no; i++)
          {
            String sel = selection[i];
            // Every selected class gets the same library name and the same image.
            addItem(_panel.getSelectedLibrary(), sel, _panel.getImageName());
          }
          JOptionPane.showMessageDialog(_dlg,
                                        WizardsArb.getString(WizardsArb.JAVABEAN_INSTALLED_ALL),
                                        WizardsArb.getString(WizardsArb.JAVABEAN_JAVABEAN_INSTALLED),
                                        JOptionPane.INFORMATION_MESSAGE);
        }
        return;
      }
    }
  }


  /**
   * "Use BeanInfo Image" is the marker that the panel's setImage writes into the icon field; it
   * sets the bean-info flag to "1" and falls back to the default palette icon path, while any
   * other text is used as the icon path itself.
   */
  private void addItem(String libraryName, String selection, String image)
  {
    PalettePage page = palette.getEditPage();
    String beanInfo = "";
    String icon;
    if (image.equals("Use BeanInfo Image"))
    {
      beanInfo = "1";
      icon = "/oracle/ideimpl/icons/images/palette/appwr.gif";
    }
    else
    {
      icon = image;
    }
    String info = "";
    String longLabel = selection;
    String library = "";
    // The "Swing and AWT" entry is a panel-added pseudo-library, so it is stored as an empty
    // library name.
    if (!libraryName.equalsIgnoreCase("Swing and AWT"))
    {
      library = libraryName;
    }
     
    // Short label is the text after the last period, e.g. "javax.swing.JButton" gives "JButton";
    // with no period (or one at index 0) the whole name is used.
    int period = selection.lastIndexOf(".");
    String shortLabel;
    if (period > 0)
    {
      shortLabel = selection.substring(period + 1);
    }
    else
    {
      shortLabel = selection;
    }
    String type = "JavaBean";
    page.addPaletteItem(icon, info, true, longLabel, shortLabel, 
                             type, "", library);
    // The new item is fetched back by its short label so the bean-info flag can be set on it.
    PaletteItem pi = page.getPaletteItem(shortLabel);
    pi.setItemBeanInfo(beanInfo);
  }
    
  /**
   * Adds a new PaletteWizard to the PaletteManager
   */
  public void initialize()
  {
    // Registers a new instance rather than this one, under "java", the same type the panel's
    // getType reports.
    PaletteManager.getPaletteManager().registerPaletteWizard("java", new JavaBeanWizard());
  }

  public JavaBeanWizard()
  {
    initFields();
  }
}
