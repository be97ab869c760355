package oracle.jdeveloper.builder.file;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.component.NewFileArb;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.editor.EditorManager;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Node;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.IdeArb;
import oracle.ide.wizard.Wizard;
import oracle.jdeveloper.builder.AbstractBuilderModel;
import oracle.jdeveloper.builder.SourceModel;

/**
 * A gallery wizard that creates one new file: a dialog asks for the file name and directory
 * (starting from the builder model's defaults; asked again while the file exists), the model
 * creates the file in the project and the file is opened in its default editor.
 */
public abstract class FileBuilder extends Wizard
{
  /**
   * The icon shown for the builder in the gallery.
   */
  protected Icon largeIcon;

  public Icon getIcon()
  {
    return largeIcon;
  }

  /**
   * Available when the context has a project to add the file to.
   */
  public boolean isAvailable(Context context)
  {
    return context != null && context.getProject() != null;
  }

  public boolean invoke(Context context)
  {
    final AbstractBuilderModel model = _buildModel(context);
    if (!(model instanceof FileBuilderModel))
    {
      return false;
    }
    final SourceModel source = ((FileBuilderModel) model).getSourceModel();
    final JTextField nameField = new JTextField(source.getFileName(), 30);
    final JTextField dirField = new JTextField(
      source.getDirectory() != null ? URLFileSystem.getPlatformPathName(source.getDirectory()) : "", 30);

    final JPanel panel = new JPanel(new GridBagLayout());
    addRow(panel, 0, IdeArb.getString(IdeArb.NEW_WSP_FILE_LABEL), nameField);
    addRow(panel, 1, IdeArb.getString(IdeArb.NEW_WSP_DIRECTORY_LABEL), dirField);
    HelpSystem.getHelpSystem().registerTopic(panel, getHelpID());

    Node node = null;
    while (node == null)
    {
      if (!OnePageWizardDialogFactory.runDialog(Ide.getMainWindow(), panel, nameField,
                                                _getTitleString()))
      {
        return false;
      }
      source.setFileName(nameField.getText().trim());
      source.setDirectory(URLFactory.newDirURL(dirField.getText().trim()));
      node = model.build();
      // no node for a file of the name that exists (left as it is): another name is asked for
      if (node == null && source.getURL() != null && URLFileSystem.exists(source.getURL()))
      {
        MessageDialog.error(Ide.getMainWindow(),
                            NewFileArb.format(NewFileArb.FILE_EXISTS, URLFileSystem.getPlatformPathName(source.getURL())),
                            NewFileArb.getString(NewFileArb.INVALID_TITLE), null);
      }
      else if (node == null)
      {
        return false;
      }
    }
    final EditorManager editors = EditorManager.getEditorManager();
    if (editors != null)
    {
      editors.openDefaultEditorInFrame(node.getURL());
    }
    return true;
  }

  private static void addRow(JPanel panel, int row, String label, JTextField field)
  {
    final JLabel l = new JLabel(StringUtils.stripMnemonic(label));
    l.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(label));
    l.setLabelFor(field);
    panel.add(l, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                        GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    panel.add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(5, 5, 5, 5), 0, 0));
  }

  /**
   * The help topic of the dialog.
   */
  protected abstract String getHelpID();

  /**
   * A new model of the file to create, started from the context.
   */
  protected abstract AbstractBuilderModel _buildModel(Context context);

  /**
   * The title of the dialog.
   */
  protected abstract String _getTitleString();
}
