package oracle.ideimpl.migration;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import javax.ide.extension.Extension;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.IdeArb;
import oracle.ide.util.Assert;
import oracle.ide.util.ResourceUtils;

/**
 * This dialog asks for the location of the existing Oracle JDeveloper
 * system directory from which the extensions are migrated, and collects
 * the extensions to be migrated.<p>
 * 
 * The prompt differs depending on whether the migration is automated or
 * manual. For an automated migration only newly installed extensions
 * are migrated; for a manual migration all installed extensions are.
 */
public final class MigrationDialog extends JEWTDialog
  implements VetoableChangeListener
{
  private static final String HELP_TOPIC_BROWSE_DLG = "f1_migbrowse_html";
  private static final String EXTENSION = "Migrator";

  /** A List of extensions to migrate. Defaults to all newly-installed ones. */
  private ArrayList<Extension> result;

  /** Whether this is a manual migration. */
  private boolean isManual;

  /** Layout the dialog content. */
  private JPanel mainPanel;
  private JMultiLineLabel prompt;
  private JPanel centerPanel;
  private JLabel versionLabel;
  private JTextField versionField;
  private JButton browseButton;
  private BorderLayout dialogBorderLayout;
  private GridBagLayout centerPanelLayout;

  /** The former JDeveloper system directory. */
  private URL selection;
  private boolean vetoed;

  /**
   * Both the typed field and the chosen directory start at the IDE system directory, so a dialog
   * dismissed untouched points at that directory.
   */
  private void initFields()
  {
    result = new ArrayList<Extension>();

    mainPanel = new JPanel();
    prompt = new JMultiLineLabel();
    centerPanel = new JPanel();
    versionLabel = new JLabel();
    versionField = new JTextField();
    browseButton = new JButton();
    dialogBorderLayout = new BorderLayout(0, 8);
    centerPanelLayout = new GridBagLayout();
    selection = URLFactory.newDirURL(Ide.getSystemDirectory());
  }

  public MigrationDialog(Frame parent)
  {
    // IdeArb numbers are resource keys for localized strings; MIGRATION_TITLE supplies the title.
    super(parent, IdeArb.getString(IdeArb.MIGRATION_TITLE), 3);
    initFields();

    // setContent runs only if the layout built fully; on failure the trace is printed and the
    // dialog shows no content.
    try
    {
      jbInit();
      setContent(mainPanel);
    }
    catch (Exception exception)
    {
      Assert.printStackTrace(exception);
    }
  }

  private void jbInit() throws java.lang.Exception
  {
    addVetoableChangeListener(this);
    mainPanel.setLayout(dialogBorderLayout);

    // This text is a placeholder until setManualMigration replaces the prompt with the automated
    // or manual wording.
    prompt.setText(IdeArb.format(IdeArb.MIGRATION_PROMPT,
                          new String[] { IdeArb.getString(IdeArb.MIGRATION_NONE) } ));
    prompt.setPreferredColumns(60);

    ResourceUtils.resLabel(versionLabel, versionField,
                                    IdeArb.getString(IdeArb.MIGRATION_VERSION));
    versionField.setText(Ide.getSystemDirectory());

    ResourceUtils.resButton(browseButton, IdeArb.getString(IdeArb.BROWSE_BUTTON));
    browseButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        browse(ae);
      }
    });

    centerPanel.setLayout(centerPanelLayout);
    centerPanel.add(versionLabel,
                     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                       GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                       new Insets(0, 0, 0, 0), 0, 0));
    // The field spans columns 0 and 1 and alone takes extra width, so it stretches while the
    // button in column 2 keeps its natural size.
    centerPanel.add(versionField,
                     new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
                       GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                       new Insets(5, 0, 0, 0), 0, 0));
    centerPanel.add(browseButton,
                     new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                       GridBagConstraints.NORTH, GridBagConstraints.NONE,
                       new Insets(5, 8, 0, 0), 0, 0));
    mainPanel.add(prompt, BorderLayout.NORTH);
    mainPanel.add(centerPanel, BorderLayout.CENTER);
  }

  /**
   * Sets the dialog context, as it is or isn't an automatic migration.
   */
  public void setManualMigration(boolean manual)
  {
    this.isManual = manual;
    // Call before showing the dialog so the prompt matches the mode that dismissDialog later
    // applies.
    prompt.setText(manual ? IdeArb.format(IdeArb.MIGRATION_PROMPT,
                              new String[] { IdeArb.getString(IdeArb.MIGRATION_NONE) } ) :
                            IdeArb.getString(IdeArb.MIGRATION_AUTO_PROMPT));
  }

  /**
   * Returns the directory of the former Oracle JDeveloper installation.
   */
  public File getSource()
  {
    // Only the URL path is used, so the result relies on selection being a directory URL.
    return new File(selection.getPath());
  }

  /**
   * Veto changes until the user selects a valid <b>Old
   * JDeveloper Directory</b>.
   */
  public void vetoableChange(PropertyChangeEvent e)
    throws PropertyVetoException
  {
    // A change following a veto is let through once.
    if (vetoed)
    {
      // Clearing the flag here lets the change right after a warning pass without showing the
      // warning a second time.
      vetoed = false;
      return;
    }
    // The directory must exist, be a directory, and have a name beginning with "system"; the check
    // reads the directory typed in the text field, which dismissDialog later takes.
    URL typed = URLFactory.newDirURL(versionField.getText());
    if (   typed == null
        || !URLFileSystem.exists(    typed )
        || !URLFileSystem.isDirectory(typed)
        || !URLFileSystem.getFileName(typed).startsWith("system"))
    {
      String msg = IdeArb.format(IdeArb.BAD_USER_SETTINGS_DIR, typed != null ?
                                 URLFileSystem.getPlatformPathName(typed) :
                                 versionField.getText());
      JOptionPane.showMessageDialog(this, msg,
        IdeArb.getString(IdeArb.WARNING), JOptionPane.WARNING_MESSAGE);
      vetoed = true;
      throw new PropertyVetoException(msg, e);
    }
  }

  /**
   * If the Cancel button was hit, does nothing. Else
   * updates the selected extensions to migrate.<p>
   *
   * If this is a manual migration then all of the installed extensions
   * will be returned.
   *
   * Otherwise - if this is an automatic migration - only newly-installed
   * extensions will be reported.
   */
  protected void dismissDialog(boolean cancelled)
  {
    if (!cancelled)
    {
      // In manual mode every registered extension is added; otherwise only those the registry
      // reports as newly installed.
      ExtensionRegistry reg = ExtensionRegistry.getOracleRegistry();
      Collection<Extension> extensions = reg.getExtensions();

      // Iterate over all the extensions.
      for (Iterator i = extensions.iterator(); i.hasNext(); )
      {
        Extension extension = (Extension) i.next();

        // Add the extension in the following two circumstances:
        // * If this is a manual migration, add every extension.
        // * If this is not performing a manual migration then
        //   only add newly installed extensions.
        if (   isManual
            || reg.isNewlyInstalled(extension.getID()))
        {
          // Extensions are added to result, which is not cleared first.
          result.add(extension);
        }
      }
      // Take the directory as typed in the text field.
      selection = URLFactory.newDirURL(versionField.getText());
    }
    super.dismissDialog(cancelled);
  }

  /**
   * Returns the Collection of extensions to be migrated.
   */
  public Collection getSelectedExtensions()
  {
    // This is a read-only view of result, so later additions to result appear in it.
    return Collections.unmodifiableCollection(result);
  }

  private void browse(ActionEvent ae)
  {
    // A typed path that yields no valid URL falls back to the last selection as the chooser's
    // start.
    URL location = selection;
    URL suggested = URLFactory.newDirURL(versionField.getText());

    if (suggested != null && URLFileSystem.isValid(suggested) )
    {
      location = suggested;
    }
    URLChooser fileChooser = DialogUtil.newURLChooser(location);
    fileChooser.setShowJarsAsDirs(false);
    fileChooser.setSelectionScope(JFileChooser.DIRECTORIES_ONLY);
    fileChooser.setHelpID(null);

    if (     fileChooser.showOpenDialog(this, IdeArb.getString(IdeArb.BROWSE_USER_SETTINGS_TITLE))
          == JFileChooser.APPROVE_OPTION)
    {
      // Keep the selection current as the chooser's next start.
      selection = fileChooser.getSelectedURL();
      // Show the selected directory as a platform path.
      versionField.setText(URLFileSystem.getPlatformPathName(selection));
    }
  }
}
