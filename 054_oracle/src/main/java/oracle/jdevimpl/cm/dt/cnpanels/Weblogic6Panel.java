/*
 * Builds the connection-wizard page for a WebLogic server and maps its four fields to and from a
 * ConnectionDescriptor. onEntry fills the host, port, target node and home fields from the
 * descriptor, and uses a default for any value the descriptor lacks. onExit writes the fields
 * back, sets the JNDI factory and builds a t3 URL from the host and port. The browse button,
 * handled in actionPerformed, lets the user pick the home path with a URL chooser.
 */
package oracle.jdevimpl.cm.dt.cnpanels;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.dt.ConnectionArb;

class Weblogic6Panel extends ConnectionPanel
                     implements ActionListener
  {
      /**
       * Written as JNDI_INITIAL_CONTEXT_FACTORY on every exit, whatever the user entered.
       */
      private final static String WEBLOGIC_INITIAL_FACTORY =
        "weblogic.jndi.WLInitialContextFactory";

      /**
       * Creates the shared widgets. The constructor, the traversal callbacks and actionPerformed
       * all expect them to be non-null, so the constructor calls this before anything else.
       */
      private void initFields()
        {
            fldHostname = new JTextField();
            fldPort     = new JTextField();
            fldTargetNode = new JTextField();
            fldHome     = new JTextField();
            btnBrowse   = new JButton();
        }

  Weblogic6Panel()
    {
        initFields();

        // Word-wrapped hint shown above the form. Its empty border leaves 15 pixels below it
        // before the first label.
        MultiLineLabel hintText = new MultiLineLabel(
                                       WordWrapper.getTextWrapper(),
                                       ConnectionArb.getString(ConnectionArb.WEBLOGIC_HINT_TEXT));
        hintText.setPreferredAspectRatio(0.0f);
        hintText.setBorder(BorderFactory
                           .createEmptyBorder(5, 5, 15, 5));
        JLabel lblHostname = new JLabel();
        ResourceUtils.resLabel(lblHostname, fldHostname,
                               ConnectionArb.getString(ConnectionArb.WEBLOGIC_HOST_NAME));
        JLabel lblPort     = new JLabel();
        ResourceUtils.resLabel(lblPort, fldPort,
                               ConnectionArb.getString(ConnectionArb.WEBLOGIC_PORT));
        JLabel lblTargetNode     = new JLabel();
        ResourceUtils.resLabel(lblTargetNode, fldTargetNode,
                               ConnectionArb.getString(ConnectionArb.WEBLOGIC_TARGET_NODE));

        JLabel lblHome = new JLabel();
        ResourceUtils.resLabel(lblHome, fldHome,
                               ConnectionArb.getString(ConnectionArb.WEBLOGIC_HOME));

        ResourceUtils.resButton(btnBrowse,
                               ConnectionArb.getString(ConnectionArb.WEBLOGIC_BROWSE_BUTTON));
        // The panel itself handles the click, and actionPerformed checks that the source is this
        // button.
        btnBrowse.addActionListener(this);

        setLayout(new BorderLayout());
        JPanel panelMain = new JPanel(new GridBagLayout());

        // Labels get 2 pixels of space below them and fields get 5, so each label sits close to
        // the field it names.
        Insets insetsLabel = new Insets(0,5,2,5);
        Insets insetsField = new Insets(0,5,5,5);

        add(hintText, BorderLayout.NORTH);
        panelMain.add(lblHostname, gbc(0,0,2,1,0,0,
                                     GridBagConstraints.NORTHWEST,
                                     GridBagConstraints.NONE,
                                      insetsLabel));
        panelMain.add(fldHostname, gbc(0,1,2,1,0,0,
                                     GridBagConstraints.NORTHWEST,
                                     GridBagConstraints.HORIZONTAL,
                                      insetsField));
        panelMain.add(lblPort,     gbc(0,2,2,1,0,0,
                                     GridBagConstraints.NORTHWEST,
                                     GridBagConstraints.NONE,
                                      insetsLabel));
        panelMain.add(fldPort,     gbc(0,3,2,1,0,0,
                                     GridBagConstraints.NORTHWEST,
                                     GridBagConstraints.HORIZONTAL,
                                      insetsField));

        panelMain.add(lblTargetNode,    gbc(0,4,2,1,0,0,
                                     GridBagConstraints.NORTHWEST,
                                     GridBagConstraints.NONE,
                                      insetsLabel));
        panelMain.add(fldTargetNode,    gbc(0,5,2,1,0,0,
                                     GridBagConstraints.NORTHWEST,
                                     GridBagConstraints.HORIZONTAL,
                                      insetsField));

        panelMain.add(lblHome,     gbc(0,6,2,1,0,0,
                                     GridBagConstraints.NORTHWEST,
                                     GridBagConstraints.NONE,
                                      insetsLabel));
        panelMain.add(fldHome,     gbc(0,7,1,1,1,0,
                                     GridBagConstraints.CENTER,
                                     GridBagConstraints.HORIZONTAL,
                                      insetsField));
        panelMain.add(btnBrowse,   gbc(1,7,1,1,0,0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                      insetsField));
        panelMain.add(Box.createHorizontalGlue(),
                                   gbc(0,8,2,1,1,1,
                                     GridBagConstraints.NORTHWEST,
                                     GridBagConstraints.NONE,
                                      insetsField));

        add(panelMain, BorderLayout.CENTER);

        setHelpID("f1_idewcxnweblogic_html");
    }

  @Override
  public void onEntry(TraversableContext tc)
    {
        entryInit(tc, Boolean.TRUE, fldHostname);

        ConnectionDescriptor desc = getConnectionDescriptor(tc);

        //------ TARGET HOST

        String hostname = desc.getHostname();
        // A missing hostname defaults to this machine's name. If that lookup throws
        // UnknownHostException, the literal "localhost" is used instead.
        if (hostname == null)
          {
              try
                {
                    hostname = InetAddress
                               .getLocalHost().getHostName();
                }
              catch(UnknownHostException e)
                {
                    hostname = "localhost";
                }
          }
        fldHostname.setText(hostname);

        //------ TARGET PORT

        String port = desc.getPort();

        // 7001 is shown when the descriptor has no port. onExit stores this field under IIOP_PORT.
        if ( port == null )
        {
            port="7001";
        }

        fldPort.setText(port);

        //------ TARGET NODE

        String targetNode = desc.getProperty("TARGET_NODE");


        // TARGET_NODE is read as a plain property, and "myserver" is shown when it is absent.
        if ( targetNode == null )
        {
            targetNode = "myserver";
        }

        fldTargetNode.setText(targetNode);


        //------ TARGET HOME

        String oc4jHome = desc.getProperty("OC4J_HOME");

        // The home path is kept under the OC4J_HOME property. Without one, the path from
        // getDefaultWeblogicJarPath is shown, passed through getAbsolutePath.
        if ( oc4jHome == null)
          {
            oc4jHome = getAbsolutePath(getDefaultWeblogicJarPath());
          }

        fldHome.setText(oc4jHome);
    }

  @Override
  public void onExit(TraversableContext tc)
    {
        ConnectionDescriptor desc = getConnectionDescriptor(tc);

        desc.put("JNDI_INITIAL_CONTEXT_FACTORY", WEBLOGIC_INITIAL_FACTORY);

        StringBuffer url = new StringBuffer("t3://");

        //------ TARGET HOST

        String hostname = fldHostname.getText();
        if (hostname != null)
          {
              desc.put("HOSTNAME", hostname);
              url.append(hostname);
          }
        else
          {
              url.append("localhost");
          }

        //------ TARGET PORT

        String port = fldPort.getText();
        // With a null port, IIOP_PORT is not touched and the URL has no ":port" suffix.
        if (port != null)
          {
              desc.put("IIOP_PORT", port);
              url.append(':').append(port);
          }

        // Stored once host and port are appended. The target node and home read below do not
        // affect it.
        desc.put("URL", url.toString());

        //------ TARGET NODE

        String targetNode = fldTargetNode.getText();
        if (targetNode != null)
          {
              desc.put("TARGET_NODE", targetNode);
          }

        //------ OC4J HOME

        String oc4jHomeStr = fldHome.getText();
        // An empty home field removes OC4J_HOME instead of storing an empty string. A non-empty
        // one is stored after getAbsolutePath.
        if (ModelUtil.hasLength(oc4jHomeStr))
          {
              oc4jHomeStr = getAbsolutePath(oc4jHomeStr);
              desc.put("OC4J_HOME", oc4jHomeStr);
          }
        else
          {
              desc.remove("OC4J_HOME");
          }
    }

  public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == btnBrowse)
          {
              URLChooser urlc = DialogUtil.newURLChooser();
              urlc.setSelectionScope(1);

              int result = urlc.showOpenDialog( this );
              // Only APPROVE_OPTION updates the field. Any other result leaves it unchanged.
              if ( result == URLChooser.APPROVE_OPTION )
              {
                // The chosen URL becomes a platform path and then goes through java.io.File.
                // getPath returns the pathname as the File constructor normalized it.
                String dirPath = URLFileSystem.getPlatformPathName(
                           urlc.getSelectedURL() );
                File homeFile = new File( dirPath );
                if ( homeFile != null )
                  dirPath = homeFile.getPath();
                fldHome.setText( dirPath );
              }
          }
    }

    /**
     * Default home path shown when the descriptor has no OC4J_HOME. It is protected, so a subclass
     * can return another location.
     */
    protected String getDefaultWeblogicJarPath()
    {
        return "/BEA/wlserver6.1/lib/weblogic.jar";
    }

    // Private Members

    private JTextField fldHostname;
    private JTextField fldPort;
    private JTextField fldTargetNode;
    private JTextField fldHome;
    private JButton    btnBrowse;
  }
