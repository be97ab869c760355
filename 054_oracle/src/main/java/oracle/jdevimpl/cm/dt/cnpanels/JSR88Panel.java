/*
 * Abstract wizard page for the host, port and path of a deployment connection; subclasses supply
 * the defaults, label texts and URL builders. When a subclass offers group deployment, two radio
 * buttons switch between a single instance and a group. Each switch updates _groupDeployment,
 * relabels the path field and resets the path to its default. onEntry loads the JMX_CONNECTOR_*
 * properties and infers group mode from the stored deployer URL. onExit always writes the fields
 * back but validates only on forward traversal, and only then derives the RMI URL, the JNDI
 * factory and the deployer URL.
 */
package oracle.jdevimpl.cm.dt.cnpanels;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.ide.controls.WholeNumberField;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.dt.ConnectionArb;

/**
 * Base class for panels collecting connection parameters for a JSR88 app server.
 *
 */
abstract class JSR88Panel extends ConnectionPanel
{
  //-------------------class JSR88Panel::initFields------------------------------
  private void initFields()
  {
    // The fields are created before the constructor binds labels to them, so the constructor calls
    // this first.
    fldHost = new JTextField();
    fldPort = new WholeNumberField(4);
    fldPath = new JTextField();

    // Both radio buttons always exist, even when group deployment is not offered, because onEntry
    // and onExit select and read them in every case.
    _btnGroup = new JRadioButton();
    _btnSingleInstance = new JRadioButton();
  }

  //-------------------class JSR88Panel::JSR88Panel------------------------------
  /**
   * Constructs the panel.
   */
  JSR88Panel()
  {
    initFields();
    MultiLineLabel hintText = new MultiLineLabel();
    hintText.setTextWrapper(WordWrapper.getTextWrapper());
    // getHintLabel, getPortLabel, getPathLabel and isGroupDeploymentAvailable run here, inside
    // this constructor and before any subclass constructor body or field initializer. Their
    // results must therefore not rely on subclass instance state.
    hintText.setText(getHintLabel());

    JLabel lblHost = new JLabel();
    ResourceUtils.resLabel(lblHost, fldHost, ConnectionArb.getString(ConnectionArb.JSR88_HOST_LABEL));
    JLabel lblPort = new JLabel();
    ResourceUtils.resLabel(lblPort, fldPort, getPortLabel());
    _lblPath = new JLabel();
    // _groupDeployment is still false at this point, so the first path label is the non-group one.
    // onEntry and setConnectToGroup relabel the field later.
    ResourceUtils.resLabel(_lblPath, fldPath, getPathLabel());

    if (isGroupDeploymentAvailable())
    {
      ResourceUtils.resButton(_btnSingleInstance, ConnectionArb.getString(ConnectionArb.JSR88_SINGLEINSTANCE_LABEL));
      ResourceUtils.resButton(_btnGroup, ConnectionArb.getString(ConnectionArb.JSR88_GROUP_LABEL));
      // The ButtonGroup makes the two choices mutually exclusive, and each listener applies the
      // new mode as soon as its button is chosen.
      ButtonGroup groupDeploymentOptions = new ButtonGroup();
      groupDeploymentOptions.add(_btnSingleInstance);
      groupDeploymentOptions.add(_btnGroup);
      _btnGroup.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          setConnectToGroup(true);
        }
      });
      _btnSingleInstance.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          setConnectToGroup(false);
        }
      });
    }
    setLayout(new GridBagLayout());
    Insets in5555 = new Insets(5, 5, 5, 5);
    Insets in0555 = new Insets(0, 5, 5, 5);
    // gridY counts rows: the hint is at row 0 and the optional connect-to row at 1. Host/port,
    // path, strut and glue each take the next row, so all of them shift down one row when group
    // deployment is offered.
    int gridY = 0;
    add(hintText, gbc(0, gridY, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, in5555));
    if (isGroupDeploymentAvailable())
    {
      JLabel lblConnectTo = new JLabel();
      ResourceUtils.resLabel(lblConnectTo, _btnSingleInstance, ConnectionArb.getString(ConnectionArb.JSR88_CONNECT_TO));
      gridY++;
      add(lblConnectTo, gbc(0, gridY, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, in5555));
      add(_btnSingleInstance, gbc(1, gridY, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, in5555));
      add(_btnGroup, gbc(2, gridY, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, in5555));
    }
    gridY++;
    add(lblHost, gbc(0, gridY, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, in5555));
    // The host field spans columns 1 and 2 and takes all extra width (weightx 1.0). The port label
    // and field follow in columns 3 and 4.
    add(fldHost, gbc(1, gridY, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, in5555));
    add(lblPort, gbc(3, gridY, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, in5555));
    add(fldPort, gbc(4, gridY, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, in5555));
    add(_lblPath, gbc(0, ++gridY, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, in0555));
    add(fldPath, gbc(1, gridY, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, in0555));
    // This 175-pixel strut in column 0 sets a minimum width for the label column.
    Component horizontalStrut = Box.createHorizontalStrut(175);
    add(horizontalStrut, gbc(0, ++gridY, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0)));
    Component verticalGlue = Box.createVerticalGlue();
    // The vertical glue has weighty 1.0, so it absorbs spare height and keeps the rows at the top.
    add(verticalGlue, gbc(0, ++gridY, 1, 4, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0)));
  }

  //------------------class JSR88Panel::setConnectToGroup-------------------------
  /**
   * Toggles group deployment on or off.
   * @param bGroup True if toggle group deployment to true, false otherwise.
   */
  private  void setConnectToGroup(boolean bGroup)
  {
    // The mode is set before the path label and default path are fetched, so a subclass getter
    // that reads isGroupDeploymentConnection sees the new mode. Switching the mode discards any
    // path the user typed.
    _groupDeployment = bGroup;
    ResourceUtils.resLabel(_lblPath, fldPath, getPathLabel());
    fldPath.setText(getDefaultPath());

  }
  //----------------------class JSR88Panel::onEntry-------------------------------
  /**
   * Initializes the panel during onEntry.
   * @param dataContext the dataContext
   */
  @Override
  public final void onEntry(TraversableContext dataContext)
  {
    entryInit(dataContext, Boolean.TRUE, fldHost);
    ConnectionDescriptor desc = getConnectionDescriptor(dataContext);
    String value = desc.getProperty("JMX_CONNECTOR_HOST");
    if (!ModelUtil.hasLength(value))
      value = getDefaultHost(); // default value
    fldHost.setText(value);
    value = desc.getProperty("JMX_CONNECTOR_PORT");
    // The port stays at this default if the property is missing or does not parse, such as "abc",
    // because the parse error is silently swallowed.
    int port = getDefaultPort(); // default value
    if (value != null)
    {
      try
      {
        port = Integer.parseInt(value);
      }
      catch (NumberFormatException ex)
      {}
    }
    fldPort.setNumber(new Integer(port));

    value = desc.getProperty("JMX_CONNECTOR_PATH");
    // Only null triggers the default path; an empty stored path stays empty.
    fldPath.setText((value != null) ? value : getDefaultPath());

    // Set Group Deployment property and update UI accordingly
    value = desc.getProperty("JSR88_DEPLOYMENT_URL");
    // Group mode is inferred from the stored deployer URL. A URL starting with "deployer:cluster:"
    // means a group, while any other URL, or none, means a single instance.
    _groupDeployment = ((value != null) && value.startsWith("deployer:cluster:"));
    if (_groupDeployment)
    {
      _btnGroup.setSelected(true);
    }
    else
    {
      _btnSingleInstance.setSelected(true);
    }
    // The path is relabelled once the mode is known, because the constructor labelled it while the
    // mode was still false.
    ResourceUtils.resLabel(_lblPath, fldPath, getPathLabel());
  }

  //-----------------------class JSR88Panel::onExit-------------------------------
  /**
   * We check to see that the needed fields have valid values, else we throw
   * a TraversalException with the user message.
   */
  @Override
  public final void onExit(TraversableContext dataContext) throws TraversalException
  {
    ConnectionDescriptor desc = getConnectionDescriptor(dataContext);
    // direction 2 is backward traversal
    boolean isForward = (dataContext.getDirection() != 2);

    // Going backward, nothing is validated but every value is still written, so partial input
    // survives a return to an earlier page.
    String host = fldHost.getText();
    if (isForward && !ModelUtil.hasLength(host))
      throw new TraversalException(ConnectionArb.getString(ConnectionArb.JSR88_ERROR_NO_HOST));
    desc.put("JMX_CONNECTOR_HOST", host);

    Number port = fldPort.getNumber();
    if (isForward && (port == null))
      throw new TraversalException(ConnectionArb.getString(ConnectionArb.JSR88_ERROR_NO_PORT));
    if(port != null)
    {
      desc.put("JMX_CONNECTOR_PORT", port.toString());
    }
    else
    {
      // This branch is reached only going backward, since forward traversal already threw for a
      // null port.
      desc.put("JMX_CONNECTOR_PORT","");
    }
    String path = fldPath.getText();
    if(isForward)
    {
      // The path is checked only going forward, through the subclass hook, and it is stored either
      // way.
      validatePath(path);
    }
      desc.put("JMX_CONNECTOR_PATH", path);
    // The mode is refreshed from the button itself, so the saved mode matches the selection even
    // if no listener fired.
    _groupDeployment = _btnGroup.isSelected();

    if (isForward)
    {
      // port is non-null here because forward traversal with a null port threw above. The three
      // derived entries are written only going forward.
      desc.put("URL", getURLforRMI(host, port.intValue(), path));
      desc.put("JNDI_INITIAL_CONTEXT_FACTORY", "com.evermind.server.rmi.RMIInitialContextFactory");
      desc.put("JSR88_DEPLOYMENT_URL", getDeployerURL(host, port.intValue(), path));
    }
  }

  /**
   * Validate connection path. Subclasses may override this method in order to control
   * path validation logic.
   * @param path the connection path
   * @throws TraversalException If path not valid
   */
  protected void validatePath(String path) throws TraversalException
  {}

  /**
   * Returns True if connection is targeted for clusters
   * @return true for a group deployment connection
   */
  protected boolean isGroupDeploymentConnection()
  {
    return _groupDeployment;
  }

  /**
   * These hooks come from each subclass: the defaults used by onEntry, the label texts, whether
   * the group choice is offered, and the two URL builders that onExit calls on forward traversal.
   */
  protected abstract String getDefaultHost();
  protected abstract int getDefaultPort();
  protected abstract String getDefaultPath();
  protected abstract String getHintLabel();
  protected abstract String getPortLabel();
  protected abstract String getPathLabel();
  protected abstract boolean isGroupDeploymentAvailable();
  protected abstract String getURLforRMI(String host, int port, String path);
  protected abstract String getDeployerURL(String host, int port, String path);

  private JTextField fldHost;
  private WholeNumberField fldPort;
  private JTextField fldPath;
  private JLabel _lblPath;
  /**
   * True for a group connection. It is set by onEntry, by the radio button listeners and by
   * onExit.
   */
  private boolean _groupDeployment;
  private JRadioButton _btnGroup;
  private JRadioButton _btnSingleInstance;
}
