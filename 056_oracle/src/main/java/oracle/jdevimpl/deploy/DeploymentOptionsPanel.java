/*
 * Builds an options page that edits a DeploymentOptions object taken from the traversal context
 * under the key "deployment-options". The page holds four check boxes, a default heap size and two
 * output-directory choices, one for the application and one for the project; each choice is either
 * a relative folder or an absolute URL. onEntry copies option values into the widgets and onExit
 * writes them back. One OutputDirectorySettings helper handles each directory choice, and each
 * helper reads and writes its own pair of option properties through a DirectorySettingsMarshaller.
 * The panel's listener forwards every radio and browse click to both helpers, and each helper
 * ignores sources that are not its own widgets.
 */
package oracle.jdevimpl.deploy;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import oracle.ide.net.URLTextField;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.deploy.dt.DeploymentOptions;
import oracle.jdevimpl.deploy.common.MaxHeapSizeComboBox;
import oracle.jdevimpl.deploy.res.DtArb;

public class DeploymentOptionsPanel extends DefaultTraversablePanel
    implements ActionListener
{
    /**
     * Instance field initializers run before this body, so every widget handed to resLabel, the
     * button groups and the two helpers already exists here. Widgets are stacked in grid column 0,
     * and the two browse buttons sit in column 1.
     */
    public DeploymentOptionsPanel()
    {
        JLabel lblAppDeployOutputDirectory = new JLabel();
        JLabel lblDeployOutputDirectory = new JLabel();


        // Each output-directory label passes itself as the second argument, while the heap size
        // label below passes the combo box.
        ResourceUtils.resLabel(lblAppDeployOutputDirectory, lblAppDeployOutputDirectory, DtArb.getString(DtArb.DEPLOY_OUTPUT_APP_DIRECTORY_LABEL));
        ResourceUtils.resLabel(lblDeployOutputDirectory, lblDeployOutputDirectory, DtArb.getString(DtArb.DEPLOY_OUTPUT_DIRECTORY_LABEL));

        ResourceUtils.resButton(cbCompileBeforeDeploy, DtArb.getString(DtArb.CB_COMPILE_BEFORE_DEPLOYING));

        ResourceUtils.resButton(cbAutoFillEjbRefElems, DtArb.getString(DtArb.CB_AUTO_FILL_EJB_REF_ELEMS));


        ResourceUtils.resButton(rbAppDeployOutputRelative, DtArb.getString(DtArb.DEPLOY_OUTPUT_APP_RELATIVE_FOLDER_LABEL));
        ResourceUtils.resButton(rbAppDeployOutputAbsolute, DtArb.getString(DtArb.DEPLOY_OUTPUT_APP_ABSOLUTE_FOLDER_LABEL));
        ResourceUtils.resButton(rbDeployOutputFolder, DtArb.getString(DtArb.DEPLOY_OUTPUT_RELATIVE_FOLDER_LABEL));
        ResourceUtils.resButton(rbDeployAbsoluteOutputFolder, DtArb.getString(DtArb.DEPLOY_OUTPUT_ABSOLUTE_FOLDER_LABEL));

        ResourceUtils.resButton(browseAppAbsolute, DtArb.getString(DtArb.DEPLOY_OUTPUT_APP_BROWSE_BUTTON_LABEL));
        ResourceUtils.resButton(jbBrowse,DtArb.getString(DtArb.DEPLOY_OUTPUT_BROWSE_BUTTON_LABEL));
        
        ResourceUtils.resButton(cbForceJarRewrite, DtArb.getString(DtArb.FORCE_REWRITE_OF_ARCHIVES));
        
        ResourceUtils.resButton(cbIncludeDataSources, DtArb.getString(DtArb.BUNDLE_DATA_SOURCES));

        // Default deploy heap size combo box
        JLabel  lblDefaultDeployHeapSize = new JLabel();
        ResourceUtils.resLabel(lblDefaultDeployHeapSize,
                               cbMaxHeapSize,
                               DtArb.getString(DtArb.DEFAULT_DEPLOY_CLIENT_MAX_HEAP_SIZE));

        // setup button groups
        appGroup.add(rbAppDeployOutputRelative);
        // Putting each radio pair in a ButtonGroup keeps exactly one of the two selected once
        // either is set. handleSetState depends on this, because it reads only the relative button
        // and treats "not relative" as absolute.
        appGroup.add(rbAppDeployOutputAbsolute);
        group.add(rbDeployOutputFolder);
        group.add(rbDeployAbsoluteOutputFolder);

        // The project helper goes through ProjectDirectorySettings, so it reads and writes the
        // deploy output folder and URL properties. The application helper below goes through
        // ApplicationDirectorySettings and uses the application properties.
        this._projectOutputSettings = new OutputDirectorySettings(new ProjectDirectorySettings(),
                                                                         rbDeployOutputFolder,
                                                                         tfDeployOutputFolder,
                                                                         rbDeployAbsoluteOutputFolder,
                                                                         tfDeployAbsoluteOutputFolder,
                                                                         jbBrowse);

     this._applicationOutputSettings = new OutputDirectorySettings(new ApplicationDirectorySettings(),
                                                                         rbAppDeployOutputRelative,
                                                                         tfAppDeployOutputRelative,
                                                                         rbAppDeployOutputAbsolute,
                                                                         tfAppDeployOutputAbsolute,
                                                                         browseAppAbsolute);
        
                // These insets are shared by the section labels and the first check box. Radio
                // rows use a left inset of 15 and text-field rows use 25, which indents each field
                // under its button.
                Insets insets = new Insets(5, 5, 5, 5);
        setLayout(new GridBagLayout());
        // y is pre-incremented before each row is added, so the first component lands in row 1 and
        // grid row 0 stays empty.
        int y = 0;
        add(lblAppDeployOutputDirectory,
            gbc(0, ++y, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, insets));
        add(rbAppDeployOutputRelative,
            gbc(0, ++y, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 15, 5, 5)));
        add(tfAppDeployOutputRelative,
            gbc(0, ++y, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 25, 5, 5)));
        add(rbAppDeployOutputAbsolute,
            gbc(0, ++y, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 15, 5, 5)));
        add(tfAppDeployOutputAbsolute,
            gbc(0, ++y, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 25, 5, 5)));
        // No ++ here, so the browse button shares the absolute text field's row and sits beside it
        // in column 1. jbBrowse does the same for the project section.
        add(browseAppAbsolute,
            gbc(1, y, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 5, 5, 5)));
        add(lblDeployOutputDirectory,
            gbc(0, ++y, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, insets));
        add(rbDeployOutputFolder,
            gbc(0, ++y, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 15, 5, 5)));
        // A weightx of 1.0 lets column 0 take the extra width. Because the application fields sit
        // in the same column with HORIZONTAL fill, they widen too.
        add(tfDeployOutputFolder,
            gbc(0, ++y, 1, 1, 1.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 25, 5, 5)));
        add(rbDeployAbsoluteOutputFolder,
            gbc(0, ++y, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 15, 5, 5)));
        add(tfDeployAbsoluteOutputFolder,
            gbc(0, ++y, 1, 1, 1.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 25, 5, 5)));
        add(jbBrowse,
            gbc(1, y, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 5, 5, 5)));
        // The check boxes span both columns but use fill NONE, so they keep their preferred width
        // and stay anchored to the left.
        add(cbCompileBeforeDeploy,
            gbc(0, ++y, 2, 1, 1.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, insets));
        add(cbAutoFillEjbRefElems,
            gbc(0, ++y, 2, 1, 1.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 5, 5, 5)));
        add(cbForceJarRewrite,
            gbc(0, ++y, 2, 1, 1.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 5, 5, 5)));
        add(cbIncludeDataSources,
            gbc(0, ++y, 2, 1, 1.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 5, 5, 5)));

        // Default deploy heap size combo box
        add(lblDefaultDeployHeapSize,
            gbc(0, ++y, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, insets));
        add(cbMaxHeapSize,
            gbc(0, ++y, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 15, 5, 5)));
        // This empty label has a weighty of 1.0, so it takes all spare vertical space and keeps
        // the real rows packed at the top.
        add(new JLabel(),
            gbc(0, ++y, 1, 1, 0.0d, 1.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, insets));
        setHelpID("f1_depideoptdep_html");

        
        // Only the radio and browse buttons are listened to. The check boxes and the combo box are
        // read once, in onExit.
        rbDeployOutputFolder.addActionListener(this);
        rbDeployAbsoluteOutputFolder.addActionListener(this);
        rbAppDeployOutputAbsolute.addActionListener(this);
        rbAppDeployOutputRelative.addActionListener(this);
        jbBrowse.addActionListener(this);
        browseAppAbsolute.addActionListener(this);
    }


    /**
     * handleOnEntry selects a radio in each pair and fills the text fields. setState must run
     * afterwards, because otherwise the fields would keep the enabled state left from the previous
     * visit rather than match the new selection.
     */
    public void onEntry(TraversableContext tc)
    {
        // If find returns no object for this key, the first getter call below throws a
        // NullPointerException.
        DeploymentOptions options = (DeploymentOptions)tc.find("deployment-options");
        cbCompileBeforeDeploy.setSelected(options.isCompileBeforeDeploy());
        cbAutoFillEjbRefElems.setSelected(options.isAutoUpdateWebXmlEjbRefs());
        cbForceJarRewrite.setSelected(options.isForceJarRewrite());
        cbIncludeDataSources.setSelected(options.isIncludeDataSources());
        
        _applicationOutputSettings.handleOnEntry(options);
        _projectOutputSettings.handleOnEntry(options);

        cbMaxHeapSize.setMaxHeapSize(options.getDefaultDeployHeapSize());
        
        setState();
    }

    /**
     * Writes every widget value back into the same DeploymentOptions instance that onEntry read.
     * The directory helpers store only the option that matches the selected radio.
     */
    public void onExit(TraversableContext tc)
        throws TraversalException
    {
        DeploymentOptions options = (DeploymentOptions)tc.find("deployment-options");
        options.setCompileBeforeDeploy(cbCompileBeforeDeploy.isSelected());
        options.setAutoUpdateWebXmlEjbRefs(cbAutoFillEjbRefElems.isSelected());
        options.setForceJarRewrite(cbForceJarRewrite.isSelected());
        options.setIncludeDataSources(cbIncludeDataSources.isSelected());

        _applicationOutputSettings.handleOnExit(options);
        _projectOutputSettings.handleOnExit(options);
        options.setDefaultDeployHeapSize(cbMaxHeapSize.getMaxHeapSize());
    }
    
    /**
     * Refreshes the enabled state of both directory pairs. Each helper decides from its own
     * relative radio.
     */
    private void setState() 
    {
        this._applicationOutputSettings.handleSetState();
        this._projectOutputSettings.handleSetState();
    }      
    
    /**
     * Both helpers receive every event. Each compares the source by reference against its own
     * buttons, so only the helper that owns the clicked widget reacts.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();        
        this._applicationOutputSettings.handleActionPerformed(source);
        this._projectOutputSettings.handleActionPerformed(source);
    }

    private ButtonGroup appGroup = new ButtonGroup();
    private ButtonGroup group = new ButtonGroup();
    private JRadioButton rbAppDeployOutputRelative = new JRadioButton();
    private JTextField tfAppDeployOutputRelative = new JTextField();
    private JRadioButton rbAppDeployOutputAbsolute = new JRadioButton();
    private URLTextField tfAppDeployOutputAbsolute = new URLTextField(null, true, false);
    private JRadioButton rbDeployOutputFolder = new JRadioButton();
    private JTextField tfDeployOutputFolder = new JTextField();
    private JRadioButton rbDeployAbsoluteOutputFolder = new JRadioButton();
    private URLTextField tfDeployAbsoluteOutputFolder = new URLTextField(null, true, false);
    private JButton browseAppAbsolute = new JButton();
    private JButton jbBrowse = new JButton(); 
    private JCheckBox cbCompileBeforeDeploy = new JCheckBox();
    private JCheckBox cbAutoFillEjbRefElems = new JCheckBox();
    private JCheckBox cbForceJarRewrite = new JCheckBox();
    private JCheckBox cbIncludeDataSources = new JCheckBox();
    private MaxHeapSizeComboBox cbMaxHeapSize = new MaxHeapSizeComboBox();
    /**
     * Both helpers are final and are assigned once, in the constructor.
     */
    private final OutputDirectorySettings _projectOutputSettings;

    private final  OutputDirectorySettings _applicationOutputSettings;
    

    /* This interface provides an abstraction that lets the OutputDirectorySettings
     * class do it's thing regardless of whether it is setting up the settings
     * for a project or an application.
     */
    private interface DirectorySettingsMarshaller
    {
        public void setRelativeFolder(DeploymentOptions opt, String relativeFolder);
        public void setAbsoluteURL(DeploymentOptions opt, URL absoluteURL);
    
        public String getRelativeFolder(DeploymentOptions opt);
        public URL getAbsoluteURL(DeploymentOptions opt);
    }
    
    /**
     * Maps the generic relative/absolute calls onto the project's deploy output folder and deploy
     * output URL.
     */
    private class ProjectDirectorySettings implements DirectorySettingsMarshaller
    {
    
      public void setAbsoluteURL(DeploymentOptions opt, URL absoluteURL)
      {
        opt.setDeployOutputURL(absoluteURL);
      }
      public void setRelativeFolder(DeploymentOptions opt, String relativeFolder)
      {
        opt.setDeployOutputFolder(relativeFolder);
      }
      public String getRelativeFolder(DeploymentOptions opt)
      {
         return opt.getDeployOutputFolder();
      }
      public URL getAbsoluteURL(DeploymentOptions opt)
      {
         return opt.getDeployOutputURL();
      }
    }

    /**
     * Maps the same calls onto the application's relative output folder and absolute output URL.
     */
    private class ApplicationDirectorySettings implements DirectorySettingsMarshaller
    {
    
      public void setAbsoluteURL(DeploymentOptions opt, URL absoluteURL)
      {
        opt.setApplicationAbsoluteOutputURL(absoluteURL);
      }
      public void setRelativeFolder(DeploymentOptions opt, String relativeFolder)
      {
        opt.setApplicationRelativeOutputFolder(relativeFolder);
      }
      public String getRelativeFolder(DeploymentOptions opt)
      {
         return opt.getApplicationRelativeOutputFolder();
      }
      public URL getAbsoluteURL(DeploymentOptions opt)
      {
         return opt.getApplicationAbsoluteOutputURL();
      }
    }
    
    /**
     * Drives one relative/absolute radio pair along with its relative text field, absolute URL
     * field and browse button. The widgets belong to the panel; this class only reads and sets
     * their state.
     */
    private class OutputDirectorySettings 
    {
        OutputDirectorySettings(DirectorySettingsMarshaller dsm, 
                            JRadioButton rbRelative, JTextField tfRelativeFolder, 
                            JRadioButton rbAbsolute, URLTextField tfAbsoluteURL, 
                            JButton browseAbsolute)
        {
            this._dsm = dsm;
            this._rbRelative = rbRelative;
            this._tfRelativeFolder = tfRelativeFolder;
            this._rbAbsolute = rbAbsolute;
            this._tfAbsoluteURL = tfAbsoluteURL;
            this._browseAbsolute = browseAbsolute;
        } 
        
        
      /**
       * A non-null absolute URL takes priority and selects the absolute radio. Otherwise the
       * relative radio is selected, and the field shows the stored folder or "deploy" when none is
       * stored; for example, no URL and no folder gives relative selected with the text "deploy".
       * The text field of the choice that was not picked is left untouched, so it keeps whatever
       * it held from an earlier visit.
       */
      void handleOnEntry(DeploymentOptions options)
      {
        URL url = _dsm.getAbsoluteURL(options);
        if (url != null) 
        {
          this._rbAbsolute.setSelected(true);
          this._tfAbsoluteURL.setURL(url);
        }
        else
        {
          this._rbRelative.setSelected(true);
          String folder = _dsm.getRelativeFolder(options);
          if (folder != null) 
          {
            this._tfRelativeFolder.setText(folder);
          }
          else 
          {
            this._tfRelativeFolder.setText("deploy");
          }
        }        
        
      }  

      /**
       * If neither radio is selected, nothing is written. After handleOnEntry, one radio always is
       * selected.
       */
      void handleOnExit(DeploymentOptions options)
      {
        String folder = null;        
        if (_rbRelative.isSelected())
        {
          folder = _tfRelativeFolder.getText();
          // An empty or null relative folder is stored as "deploy".
          if (!ModelUtil.hasLength(folder))
          {
            folder = "deploy";
          }
          else if (File.separatorChar != '/')
          {
            // Converts the platform separator to '/'; on Windows, "out\web" is stored as
            // "out/web".
            folder = folder.replace(File.separatorChar,'/');
          }
          this._dsm.setRelativeFolder(options,folder);
        }
        else if (this._rbAbsolute.isSelected())
        {
          URL url = _tfAbsoluteURL.getURL();
          // If the URL field yields no URL, the relative default "deploy" is stored instead of an
          // absolute URL.
          if (url != null)
          {
            _dsm.setAbsoluteURL(options,url);
           }
          else 
          {            
            _dsm.setRelativeFolder(options,"deploy");
          }
        }        
      }
      
      /**
       * Enables the relative text field only when the relative radio is selected, and enables the
       * URL field and browse button otherwise. If the relative field is active and empty, it is
       * refilled with "deploy".
       */
      void handleSetState()
      {
        boolean isRelative = this._rbRelative.isSelected();       
        this._tfRelativeFolder.setEnabled(isRelative);
        this._tfAbsoluteURL.setEnabled(!isRelative);  
        this._browseAbsolute.setEnabled(!isRelative);
        
        if (isRelative && !ModelUtil.hasLength(this._tfRelativeFolder.getText()))      
          this._tfRelativeFolder.setText("deploy");
      }
      
      /**
       * A radio click refreshes enabled states. A browse click lets the URL field choose a
       * location. Any other source is ignored.
       */
      void handleActionPerformed(Object source) 
      {
        if (source == this._rbRelative || source == this._rbAbsolute) 
          handleSetState();
        else if (source == this._browseAbsolute)
          this._tfAbsoluteURL.browseForURL();
      }
      
      /**
       * Selects which pair of DeploymentOptions properties this helper reads and writes.
       */
      private DirectorySettingsMarshaller _dsm;
      private JRadioButton _rbRelative;
      private JTextField _tfRelativeFolder;
      private JRadioButton _rbAbsolute;
      private URLTextField _tfAbsoluteURL;
      private JButton _browseAbsolute;
    }
}
