/*
 * Preference page that edits the date/time validation flag and embeds the SQL*Plus options and
 * export-directory panels. onEntry loads the checkbox from the ConnectionOptions in the traversal
 * context, falling back to GlobalSettings, and onExit writes it back to both; each then hands the
 * same context to the two child panels so they load and save their own settings.
 */
package oracle.dbtools.raptor.config;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JCheckBox;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.GlobalSettings;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdevimpl.cm.dt.config.ConnectionOptions;
import oracle.jdevimpl.db.sqlplus.SqlPlusOptionsPanel;

public class DatabaseInfo extends DefaultTraversablePanel
{
  private static final long serialVersionUID = 1L;
  private JCheckBox m_chkDateTime = new JCheckBox();
  private SqlPlusOptionsPanel m_sqlPlusOptions = new SqlPlusOptionsPanel();
  private ExportFileChooser m_exportDir = new ExportFileChooser();

  public DatabaseInfo()
  {
    super();
    setHelpID("f1_cdbdprefdatabaseconnections_html");

    try
    {
      // A failure here is printed and leaves the panel partly built instead of failing
      // construction.
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onEntry(TraversableContext tc)
  {
    ConnectionOptions options = (ConnectionOptions)tc.find("ConnectionOptions");
    if (options != null) {
      this.m_chkDateTime.setSelected(options.isValidateDateTime());
    } else if (GlobalSettings.getInstance() != null) {
      this.m_chkDateTime.setSelected(GlobalSettings.getInstance().isValidateDateTime());
    }

    this.m_sqlPlusOptions.onEntry(tc);

    this.m_exportDir.onEntry(tc);
  }

  @Override
  public void onExit(TraversableContext tc)
    throws TraversalException
  {
    ConnectionOptions options = (ConnectionOptions)tc.find("ConnectionOptions");

    boolean dt = this.m_chkDateTime.isSelected();

    if (options != null) {
      options.setValidateDateTime(dt);
    }

    // Unlike onEntry, the global setting is written even when ConnectionOptions was found, so both
    // end up with the same value.
    if (GlobalSettings.getInstance() != null) {
      GlobalSettings.getInstance().setValidateDateTime(dt);
    }

    this.m_sqlPlusOptions.onExit(tc);

    this.m_exportDir.onExit(tc);
  }

  private void jbInit()
    throws Exception
  {
    setLayout(new GridBagLayout());

    ResourceUtils.resButton(this.m_chkDateTime, ConnectionArb.getString(ConnectionArb.CONFIG_PANEL_VALIDATE_DATE_TIME));

    add(this.m_chkDateTime, new GridBagConstraints(0, 2, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

    add(this.m_sqlPlusOptions, new GridBagConstraints(0, 4, 2, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));

    add(this.m_exportDir, new GridBagConstraints(0, 5, 2, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));

    // Glue in row 7 takes all spare height through weighty 1, keeping rows 2, 4 and 5 packed at
    // the top.
    add(Box.createGlue(), new GridBagConstraints(0, 7, 2, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }
}
