/*
 * A connection page that edits the URL, TARGET_NODE and OC4J_HOME properties of the wizard's
 * ConnectionDescriptor. onEntry fills the three controls from the descriptor and supplies a
 * default wherever a property is missing. onExit writes the values back, sets the JNDI initial
 * context factory every time, and stores OC4J_HOME only when it differs from getDefaultOc4jHome().
 * The Browse button opens a chooser, and a chosen file is reduced to its parent directory, the
 * same rule onExit applies to a typed path.
 */
package oracle.jdevimpl.cm.dt.cnpanels;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.ide.Ide;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.dt.ConnectionArb;

/**
 * OC4J connection panel.
 * <p>Allows the user to enter an
 * iAS remote context object as the URL, location of j2ee obj, and sets the
 * context factory for obtaining jndi names.
 *
 */
public class Oc4jPanel extends ConnectionPanel implements ActionListener
{
    /**
     * Class name written to JNDI_INITIAL_CONTEXT_FACTORY on every exit, whatever the fields hold;
     * it is package-private so other code in the package can read it.
     */
    static final String OC4J_INITIAL_FACTORY =
        "com.evermind.server.rmi.RMIInitialContextFactory";

    private JTextField fldUrl;
    private JComboBox cmbTargetWebSite;
    private JTextField fldHome;
    private JButton btnBrowse;

    /**
     * The only entry in the combo's list, and the value shown when the descriptor has no
     * TARGET_NODE.
     */
    private static final String DEFAULT_WEB_SITE_NAME = "http-web-site";

    /**
     * Must run before anything else in the constructor, because the label, listener and layout
     * calls all refer to these fields.
     */
    private void initFields()
    {
        fldUrl = new JTextField();
        cmbTargetWebSite = new JComboBox(new String[] { DEFAULT_WEB_SITE_NAME });
        fldHome = new JTextField();
        btnBrowse = new JButton();
    }

    // Construction
    Oc4jPanel()
    {
        initFields();

        MultiLineLabel hintText = new MultiLineLabel();
        hintText.setTextWrapper(WordWrapper.getTextWrapper());
        hintText.setText(ConnectionArb.getString(ConnectionArb.OC4J_HINT_TEXT));

        JLabel lblUrl = new JLabel();
        ResourceUtils.resLabel(lblUrl, fldUrl, ConnectionArb.getString(ConnectionArb.OC4J_URL));
        JLabel lblTargetWebSite = new JLabel();
        ResourceUtils.resLabel(lblTargetWebSite, cmbTargetWebSite,
                               ConnectionArb.getString(ConnectionArb.OC4J_TARGET_WEB_SITE));
        // Editable so a site name that is not in the one-item list can be typed; onEntry and
        // onExit read and write the editor item rather than the selection.
        cmbTargetWebSite.setEditable(true);

        JLabel lblHome = new JLabel();
        ResourceUtils.resLabel(lblHome, fldHome, ConnectionArb.getString(ConnectionArb.OC4J_HOME));
        ResourceUtils.resButton(this.btnBrowse,
                                ConnectionArb.getString(ConnectionArb.OC4J_BROWSE_BUTTON));
        this.btnBrowse.addActionListener(this);

        // don't let a pathological length of text prevent this page from
        // fitting within the dialog
        shrinkPreferredWidth(fldUrl);
        shrinkPreferredWidth(fldHome);

        // One grid column with each label above its control in rows 0 to 6; only the home row has
        // weights of 1, so it takes up the extra space and keeps the other rows at the top.
        setLayout(new GridBagLayout());
        Insets insetsAll5 = new Insets(5, 5, 5, 5);
        Insets insetsNoTop5 = new Insets(0, 5, 5, 5);
        add(hintText,          gbc(0, 0, 1, 1, 0f, 0f,
                                          GridBagConstraints.NORTHWEST,
                                          GridBagConstraints.HORIZONTAL,
                                          insetsAll5));
        add(lblUrl,            gbc(0, 1, 1, 1, 0f, 0f,
                                          GridBagConstraints.NORTHWEST,
                                          GridBagConstraints.NONE,
                                          insetsAll5));
        add(fldUrl,            gbc(0, 2, 1, 1, 0f, 0f,
                                          GridBagConstraints.NORTHWEST,
                                          GridBagConstraints.HORIZONTAL,
                                          insetsNoTop5));
        add(lblTargetWebSite,  gbc(0, 3, 1, 1, 0f, 0f,
                                          GridBagConstraints.NORTHWEST,
                                          GridBagConstraints.NONE,
                                          insetsAll5));
        add(cmbTargetWebSite,  gbc(0, 4, 1, 1, 0f, 0f,
                                          GridBagConstraints.NORTHWEST,
                                          GridBagConstraints.NONE,
                                          insetsNoTop5,
                                          75, 0));
        add(lblHome,           gbc(0, 5, 1, 1, 0f, 0f,
                                          GridBagConstraints.NORTHWEST,
                                          GridBagConstraints.NONE,
                                          insetsAll5));
        // The text field stretches in the centre while the Browse button keeps its own width at
        // the east edge, with a 5 pixel gap.
        JPanel panelHome = new JPanel(new BorderLayout(5, 5));
        panelHome.add(this.fldHome, BorderLayout.CENTER);
        panelHome.add(this.btnBrowse, BorderLayout.EAST);
        add(panelHome,         gbc(0, 6, 1, 1, 1f, 1f,
                                          GridBagConstraints.NORTHWEST,
                                          GridBagConstraints.HORIZONTAL,
                                          insetsNoTop5));
        setHelpID("f1_idewcxnoc4j_html");
    }

    /**
     * Resolves j2ee/home under the directory Ide reports as its home. The canonical form removes
     * "." and ".." segments and links; if that throws IOException, the plain absolute path is used
     * instead. onExit normalizes the user's path the same way, so the two strings can be compared.
     */
    public static String getDefaultOc4jHome() {
        File j2eeHome = new File(Ide.getOracleHomeDirectory(), "j2ee/home");
        File homeFile;
        try {
            homeFile = j2eeHome.getCanonicalFile();
        } catch (IOException e) {
            homeFile = j2eeHome.getAbsoluteFile();
        }
        return homeFile.getPath();
    }

    @Override
    public void onEntry(TraversableContext tc)
    {
        entryInit(tc, Boolean.TRUE, fldUrl);

        ConnectionDescriptor desc = getConnectionDescriptor(tc);
        String url = desc.getProperty("URL");
        // Only a missing property triggers the default; an empty stored URL is shown as it is.
        if (url == null)
        {
            String defHost;
            try
            {
                defHost = InetAddress.getLocalHost().getHostName();
            } catch (UnknownHostException uhEx)
            {
                defHost = "localhost";
            }
            url = "ormi://" + defHost + "/";
        }
        fldUrl.setText(url);

        String targetWebSite =
            desc.getProperty("TARGET_NODE");
        if (targetWebSite == null)
        {
            targetWebSite = DEFAULT_WEB_SITE_NAME;
        }
        // Setting the editor item rather than the selection lets a stored name that is not in the
        // list appear.
        cmbTargetWebSite.getEditor().setItem(targetWebSite);

        String oc4jHome = desc.getProperty("OC4J_HOME");
        if (oc4jHome == null)
        {
            oc4jHome = getDefaultOc4jHome();
        }
        fldHome.setText(oc4jHome);
    }

    @Override
    public void onExit(TraversableContext tc) throws ConnectionPanelException
    {
        ConnectionDescriptor desc = getConnectionDescriptor(tc);

        // use the OC4J RMI initial context factory
        desc.put("JNDI_INITIAL_CONTEXT_FACTORY",
                 OC4J_INITIAL_FACTORY);

        String url = fldUrl.getText();
        // Unlike the other two fields, this one has no length check, so an empty field stores an
        // empty URL.
        if (url != null) {

            desc.put("URL", url);
        }

        String targetWebSite = (String) cmbTargetWebSite.getEditor().getItem();
        // A blank site name leaves any earlier TARGET_NODE in the descriptor untouched.
        if (ModelUtil.hasLength(targetWebSite))
        {
            desc.put("TARGET_NODE", targetWebSite);
        }

        String oc4jHomeStr = fldHome.getText();
        if (ModelUtil.hasLength(oc4jHomeStr))
        {
            // Normalized like getDefaultOc4jHome(); a path that names an existing file is replaced
            // by its parent, so ".../j2ee/home/x.jar" becomes ".../j2ee/home".
            File oc4jHomeFile = new File(oc4jHomeStr);
            File homeFile;
            try {
                homeFile = oc4jHomeFile.getCanonicalFile();
            } catch (IOException e) {
                homeFile = oc4jHomeFile.getAbsoluteFile();
            }

            if (homeFile != null && homeFile.isFile()) {
                homeFile = homeFile.getParentFile();
            }
            oc4jHomeStr = homeFile.toString();
        }
        // When the normalized path matches the default, the property is removed rather than
        // stored, so the descriptor holds no explicit copy of the default location.
        if (ModelUtil.areDifferent(oc4jHomeStr, getDefaultOc4jHome()))
        {
            desc.put("OC4J_HOME", oc4jHomeStr);
        }
        else
        {
            desc.remove("OC4J_HOME");
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == this.btnBrowse)
        {
            // The current text sets the chooser's starting directory; any exception while building
            // the URL just leaves the start as null.
            String oldDirPath = this.fldHome.getText();
            URL    oldDirURL  = null;
            try
            {
                if (ModelUtil.hasLength(oldDirPath))
                {
                    File oldDirFile = new File(oldDirPath);
                    if (oldDirFile != null)
                    {
                        oldDirURL = URLFactory.newDirURL(oldDirFile);
                    }
                }
            } catch (Exception ex)
            {
                // ignore errors here and just proceed
                // without an old value
            }
            URLChooser urlc = DialogUtil.newURLChooser(oldDirURL);
            urlc.setSelectionScope(1);
            int result = urlc.showOpenDialog(this);
            if (result == URLChooser.APPROVE_OPTION)
            {
                URL dirURL = urlc.getSelectedURL();
                // The chosen URL is turned into a platform path, and a selected file is replaced
                // by its parent directory, matching the rule in onExit.
                String dirPath = URLFileSystem.getPlatformPathName(dirURL);
                File homeFile = new File(dirPath);
                if (homeFile != null && homeFile.isFile()) {
                    homeFile = homeFile.getParentFile();
                    dirPath = homeFile.getPath();
                }
                this.fldHome.setText(dirPath);
            }
        }
    }
}
