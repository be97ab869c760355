/*
 * Builds a panel with one checkbox per file type, shows it in a one-page dialog and, when the
 * dialog returns true, writes each checkbox state back through FileAssociations. All work happens
 * in the constructor, in a fixed order. jbInit first creates and lays out the checkboxes from
 * labels. loadData then clears every box and ticks those FileAssociations reports as associated.
 * saveData runs only after a confirmed dialog. fileTypes and labels are matched by index, so
 * labels needs at least as many entries as fileTypes, or an index exception is caught and printed.
 */
package oracle.ideimpl.shell;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.ide.config.FileAssociations;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.resource.ShellArb;

/**
 * Configure the File types to allow association with the IDE
 */
public final class ConfigureFileAssociationsDialog extends JPanel
{
  private JLabel lblTitle;
  private JCheckBox[] chkArray;
  private JLabel lblHelp;
  private GridBagLayout mainLayout;

  /**
   * Stays false when input is rejected, when the dialog does not return true, or when an exception
   * is caught, so callers can read it once the constructor returns.
   */
  public boolean ok;

  private void initFields()
    {
      lblTitle = new JLabel();
      chkArray = null;
      lblHelp = new JLabel();
      mainLayout = new GridBagLayout();
      ok = false;
    }
    
  public ConfigureFileAssociationsDialog(String productName, ArrayList<String> fileTypes, ArrayList<String> labels)
  {
    initFields();

    try
    {
      // A null name or an empty type list leaves the panel unbuilt and ok false. labels is not
      // checked here; a null labels list throws inside jbInit, and the catch below handles it.
      if (productName == null || fileTypes == null || fileTypes.size() == 0)
        return;

      jbInit(productName, labels);
      loadData(fileTypes);

      HelpUtils.setHelpID(this, "f1_idedconfigurefiletypeassociations_html");
      JEWTDialog dlg = null;
      
      dlg = OnePageWizardDialogFactory.createJEWTDialog(this, chkArray[0],
          ShellArb.format(ShellArb.CFTA_TITLE, productName),
          7);
    
      dlg.setResizable(true);
      
      // Caps the preferred width at 600 and keeps the height: a 750-wide layout becomes 600, and a
      // 400-wide one is unchanged.
      Dimension dim = this.getPreferredSize();
      dim.width = Math.min(600, dim.width);
      this.setPreferredSize(dim);

      ok = WizardLauncher.runDialog(dlg);
      // Checked types are associated, and unchecked ones lose an association of this product.
      if (ok)
        saveData(fileTypes);
      
      dlg = null;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void readAssociations(ArrayList<String> fileTypes)
  {
    for (int i = 0; i < fileTypes.size(); i++)
      if (FileAssociations.isAssociated(fileTypes.get(i)))
        chkArray[i].setSelected(true);
  }

  private void loadData(ArrayList<String> fileTypes)
  {
    // Clearing every box first means readAssociations only needs to tick the associated types.
    for (int i = 0; i < fileTypes.size(); i++)
      chkArray[i].setSelected(false);

    readAssociations(fileTypes);
  }

  private void saveData(ArrayList<String> fileTypes)
  {
    // Type i pairs with checkbox i, the same pairing readAssociations uses when reading.
    for (int i = 0; i < fileTypes.size(); i++)
      FileAssociations.setAssociated(fileTypes.get(i), chkArray[i].isSelected());
  }

  private void jbInit(String productName, ArrayList<String> labels) throws Exception
  {
    ResourceUtils.resLabel(lblTitle, null, ShellArb.format(ShellArb.CFTA_DLG_LINE, productName));
    ResourceUtils.resLabel(lblHelp, null, ShellArb.getString(ShellArb.CFTA_DLG_HELP));
    
    // The checkbox count follows labels, not fileTypes, while loadData and saveData loop up to
    // fileTypes.size().
    chkArray = new JCheckBox[labels.size()];
    for (int i = 0; i < labels.size(); i++)
    {
      chkArray[i] = new JCheckBox();
      ResourceUtils.resButton(chkArray[i], labels.get(i));
    }
    
    this.setLayout(mainLayout);

    // Add the title and the checkboxes
    add(lblTitle, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
    for (int i = 0; i < chkArray.length; i++)
    {
      // Only the last checkbox gets weight 1.0; with three boxes, indexes 0 and 1 get 0.0 and
      // index 2 gets 1.0. This gives the single column a nonzero weight to absorb extra width,
      // while the WEST anchor keeps each box at the left.
      double weight = ((i + 1) >= chkArray.length) ? 1.0 : 0.0;
      add(chkArray[i], new GridBagConstraints(0, i + 2, 1, 1, weight, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }
    // The title sits in row 1 and the checkboxes in rows 2 to n+1, so with four boxes the help
    // label lands in row 6.
    add(lblHelp, new GridBagConstraints(0, chkArray.length + 2, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
  }
}
