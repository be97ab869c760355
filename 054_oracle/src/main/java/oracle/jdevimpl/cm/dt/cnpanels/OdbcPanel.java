/*
 * A connection page that edits the DSN and EXTRA_PARAMS properties of a ConnectionDescriptor
 * through two text fields. onEntry copies both properties into the fields without defaults. onExit
 * writes them back, removes any URL property and sets JdbcDriver to the JDBC-ODBC bridge driver
 * class.
 */
package oracle.jdevimpl.cm.dt.cnpanels;

import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.ide.controls.VerticalFlowLayout;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.dt.ConnectionArb;

/**
 * OdbcPanel is a panel that lets users enter the name of the local DataSource,
 * as well as any extra connection parameters.
 */
class OdbcPanel extends ConnectionPanel
{
    private JTextField fldDsn;
    private JTextField fldExtra;

    private void initFields()
    {
        fldDsn = new JTextField();
        fldExtra = new JTextField();
    }

    // Construction
    OdbcPanel()
    {
        initFields();

        JLabel lblDSN = new JLabel();
        ResourceUtils.resLabel(lblDSN, fldDsn, ConnectionArb.getString(ConnectionArb.ODBC_DSN));
        JLabel lblExtra = new JLabel();
        ResourceUtils.resLabel(lblExtra, fldExtra, ConnectionArb.getString(ConnectionArb.ODBC_EXTRA));
        MultiLineLabel hintText = new MultiLineLabel();
        hintText.setTextWrapper(WordWrapper.getTextWrapper());
        hintText.setText(ConnectionArb.getString(ConnectionArb.ODBC_HINT_TEXT));

        // Stacks the hint, the DSN label and field, a one-space label used as a spacer, and then
        // the extra-parameters label and field.
        setLayout(new VerticalFlowLayout());
        add(hintText, null);
        add(lblDSN, null);
        add(fldDsn, null);
        add(new JLabel(" "), null);
        add(lblExtra, null);
        add(fldExtra, null);

        setHelpID("f1_idewcxnconnection_html");
    }

    @Override
    public void onEntry(TraversableContext tc)
    {
        entryInit(tc, Boolean.TRUE, fldDsn);

        //read values from conn desc, and update ui
        ConnectionDescriptor desc = getConnectionDescriptor(tc);

        // A missing property comes back as null, which the text field shows as empty.
        String dsn = desc.getProperty("DSN");
        fldDsn.setText(dsn);

        String xtra = desc.getProperty("EXTRA_PARAMS");
        fldExtra.setText(xtra);
    }


    @Override
    public void onExit(TraversableContext tc)
    {
        //read values from ui, and update conn desc
        ConnectionDescriptor desc = getConnectionDescriptor(tc);

        String dsn = fldDsn.getText();
        // Empty fields are still stored, as empty strings.
        if (dsn != null)
            desc.put("DSN", dsn);

        String xtra = fldExtra.getText();
        if (xtra != null)
            desc.put("EXTRA_PARAMS", xtra);

        // Removed so that a URL stored earlier in the descriptor does not remain alongside the DSN
        // settings.
        desc.remove("URL");

        desc.put("JdbcDriver",
                 "sun.jdbc.odbc.JdbcOdbcDriver");
    }
}
