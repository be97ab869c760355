/*
 * Turns an incoming value into a java.sql.Date and edits it with a DateEditor. The editor uses the
 * calendar and locale of the connection's NLS date format. The constructor normalizes the value
 * and then calls getDateTimeEditPanel, which builds the editor and lays it out above a button row.
 * getDate returns the edited value as a new java.sql.Date.
 */
package oracle.dbtools.raptor.controls.celleditor;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.Date;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JPanel;

import oracle.bali.ewt.dateEditor.DateEditor;
import oracle.dbtools.raptor.nls.OraDATEFormat;
import oracle.dbtools.raptor.utils.NLSUtils;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.util.ResourceUtils;
import oracle.sql.DATE;

/**
 *
 * Panel for editing a date and time value with a DateEditor.
 *
 */
public class DateTimeEditPanel extends JPanel {

    protected DateEditor dateEditor = null;
    protected JButton setTodayButton = new JButton();
    protected JButton setNullButton = new JButton();
    protected JButton setSysdateButton = new JButton();
    protected JPanel buttonPanel = new JPanel(new GridBagLayout());

    /**
     * Read when the Today button is built; calling set_canChange later does not change that
     * button's enabled state.
     */
    protected boolean _canChange = false;

    public DateTimeEditPanel(Object date, boolean changeable, Connection conn) {
        super();
        _canChange = changeable;
        // Null or an empty string becomes the current time; an Oracle DATE converts directly;
        // anything else is parsed from its string form starting at position 0 with the
        // connection's date format, and any parse failure also falls back to now.
        if (date == null || date.toString().equals("")) {
            date = new java.sql.Date(new java.util.Date().getTime());
        } else if (date instanceof DATE) {
            date = ((DATE)date).dateValue();
        } else {
            OraDATEFormat format = null;
            try {
                format = NLSUtils.getOraDATEFormat(conn);
                date =
                        format.parseDATE(date.toString(), new ParsePosition(0)).dateValue();
            } catch (Exception e) {date = new java.sql.Date(new java.util.Date().getTime());}
        }
        getDateTimeEditPanel((Date)date, changeable, conn);
    }

    public void getDateTimeEditPanel(Date date, boolean changeable, Connection conn) {

        OraDATEFormat format = null;
        try {
            format = NLSUtils.getOraDATEFormat(conn);
        } catch (Exception e) {e.printStackTrace();}
        // With no format available the panel is left empty and dateEditor stays null, so
        // getDefaultComponent returns null.
        if (format == null) {
            return;
        }

        // The editor displays the value with FULL date and time styles in the format's locale.
        dateEditor =
                new DateEditor(date, format.getCalendar(),
                               SimpleDateFormat.getDateTimeInstance(java.text.DateFormat.FULL,
                                             java.text.DateFormat.FULL,
                                             format.getLocale()));

        this.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridheight = 1;
        // The editor spans two columns and stretches horizontally; the buttons go on row 1 below
        // it, unstretched, with a 5-pixel top gap.
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        this.add(dateEditor, gbc);
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = 1;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.insets = new Insets(5, 0, 0, 0);
        this.add(getButtonPanel(), gbc);
    }

    protected Component getDefaultComponent() {
        return dateEditor;
    }
  
    protected JPanel getButtonPanel() {
        // Only the Today button is placed, at cell 0,0 with a 5-pixel gap above and to the right.
        buttonPanel.add(getSetTodayButton(),
                        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.NONE,
                                new Insets(5, 0, 0, 5), 0, 0));

        return buttonPanel;
    }

    protected JButton getSetTodayButton() {
        ResourceUtils.resButton(setTodayButton, Translate.translate("Set To&day"));
        setTodayButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        dateEditor.setDate(new java.sql.Date(new java.util.Date().getTime()));
                    }
        });

        setTodayButton.setEnabled(_canChange);
        return setTodayButton;
    }

    protected JButton getSetNullButton() {
        ResourceUtils.resButton(setNullButton, Translate.translate("Set &Null"));
        setNullButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        dateEditor.setDate(null);
                    }
        });
        return setNullButton;
    }

    /**
     * Copies the editor's milliseconds into a new java.sql.Date, whatever Date subtype the editor
     * returns.
     */
    public Date getDate() {
        return new Date(dateEditor.getDate().getTime());
    }

    public boolean is_canChange() {
        return _canChange;
    }

    public void set_canChange(boolean change) {
        _canChange = change;
    }
}
