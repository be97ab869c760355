/*
 * Panel where the user types a complete connection URL into a scrollable text area. As a
 * CDComponentView, it writes that text under the URL key of a ConnectionDescriptor, and clear
 * empties it.
 */
package oracle.dbtools.raptor.connections;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;

import oracle.dbtools.raptor.explorer.dt.dialog.ConnectionDialogArb;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.cm.ConnectionDescriptor;

class AdvancedPanel extends JPanel implements CDComponentView
{
  private JLabel jLabel1 = new JLabel();
  private JTextArea tfdUrl = new JTextArea();
  private final OracleConnectionPanel advPanel;

  public AdvancedPanel(OracleConnectionPanel advPanel)
  {
    this.advPanel = advPanel;
    // An exception from building the components is printed and swallowed, so the panel is still
    // created, possibly incomplete.
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void populateComponent(ConnectionDescriptor cd)
  {
    // The text is stored exactly as typed, with no check or trimming.
    cd.put("URL", tfdUrl.getText());

  }

  private void jbInit() throws Exception
  {
    add(jLabel1, null);
    JScrollPane scr = new JScrollPane(tfdUrl);
    add(scr, null);
    // Sets the label text from dialog resource 15 and links the label to the URL area.
    ResourceUtils.resLabel(jLabel1, tfdUrl, ConnectionDialogArb.getString(15));

    SpringLayout springLayout = new SpringLayout();
    this.setLayout(springLayout);
    springLayout.putConstraint(SpringLayout.WEST, jLabel1, 5, SpringLayout.WEST, jLabel1.getParent());
    springLayout.putConstraint(SpringLayout.NORTH, jLabel1, 10, SpringLayout.NORTH, jLabel1.getParent());
    springLayout.putConstraint(SpringLayout.NORTH, scr, 10, SpringLayout.SOUTH, jLabel1);
    springLayout.putConstraint(SpringLayout.WEST, scr, 5, SpringLayout.WEST, scr.getParent());
    // Tying the panel's east and south edges to the scroll pane lets the area stretch with the
    // panel, keeping a 5 pixel right margin and a 10 pixel bottom margin.
    springLayout.putConstraint(SpringLayout.EAST, scr.getParent(), 5, SpringLayout.EAST, scr);
    springLayout.putConstraint(SpringLayout.SOUTH, scr.getParent(), 10, SpringLayout.SOUTH, scr);
  }

  public void clear()
  {
    tfdUrl.setText("");
  }
}
