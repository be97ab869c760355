/*
 * Shows a chain of SQLExceptions one at a time inside an error message dialog, with Back and
 * Forward buttons to step through the chain. The static showErrorDialog methods create the panel,
 * set the optional SQL text, error offset, line and column, and then call setError. setError
 * flattens the getNextException links into a list and passes it to setErrors, which builds the
 * components and shows the first error. Each step calls _update, which enables the buttons by
 * position and rebuilds the message: the localized text plus an oerr explanation and, when SQL is
 * known, the line and column of the error.
 */
package oracle.dbtools.raptor.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;

import oracle.dbtools.raptor.CommonArb;
import oracle.dbtools.raptor.utils.oerr.Oerr;
import oracle.dbtools.raptor.utils.oerr.OerrException;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.util.ResourceUtils;

public class SQLErrorDialog extends JPanel implements ActionListener
{
    private BorderLayout layMain = new BorderLayout();
    private JMultiLineLabel lblMsg = new JMultiLineLabel();
    private JButton btnBack = new JButton();
    private JButton btnForward = new JButton();
        
    private JPanel pnlBottom = new JPanel();
    private GridBagLayout layBottom = new GridBagLayout();
    private JPanel pnlButtons = new JPanel();
    private GridLayout layButtons = new GridLayout();
    private Component glue = Box.createGlue();
    private String _sql;
    private int _errOffset;
    /**
     * -1 means not supplied; position adjustments in updateExceptionComponent only apply when
     * these are 0 or more.
     */
    private int _col = -1;
    private int _line = -1;
    /**
     * Holds the Exception objects of the chain in order; the index below selects the one shown.
     */
    protected List _errs;
    /**
     * 0-based position in _errs, or -1 when the list is empty.
     */
    private int _idx;
    
    private static final String BACK_CMD = "BACK";
    private static final String FWD_CMD = "FWD";
    
    protected SQLErrorDialog()
    {
    }
    
    public void setCol(int col) {
        _col = col;
    }
    
    public void setLine(int line) {
        _line = line;
    }
    
    public void setSql(String sql) {
        _sql = sql;
    }
    
    public void setOffset(int offset) {
        _errOffset = offset;
    }
    
    /**
     * Walks the getNextException links; a null error gives an empty list, which shows the generic
     * message with both buttons disabled.
     */
    private void setError(SQLException error) {
        List errs = new ArrayList();
        while(error != null) {
            errs.add(error);
            
            error = error.getNextException();
        }
        
        setErrors(errs);
    }
    
    /**
     * Variant without a base line or column, so the position comes from the offset alone.
     */
    public static void showErrorDialog(Component parent, String title, SQLException error, String sql, int offset) {
        SQLErrorDialog panel = new SQLErrorDialog();
        panel.setSql(sql);
        panel.setOffset(offset);

        panel.setError(error);
        
        panel.runErrorDialog(parent, title, null);
    }
    
    public static void showErrorDialog(Component parent, String title, SQLException error, String sql, int offset, int line, int col) {
        SQLErrorDialog panel = new SQLErrorDialog();
        panel.setSql(sql);
        panel.setOffset(offset);
        panel.setLine(line);
        panel.setCol(col);

        panel.setError(error);
        
        panel.runErrorDialog(parent, title, null);
    }
    
    /**
     * A trailing newline is dropped from the title; title must not be null, because endsWith is
     * called on it.
     */
    public static void showErrorDialog(Component parent, String title, SQLException error) {
        SQLErrorDialog panel = new SQLErrorDialog();
        panel.setError(error);
        
        if (title.endsWith("\n")) {
            title = title.substring(0, title.length() - 1);
        }
        
        panel.runErrorDialog(parent, title, null);
    }
    
    /**
     * Every static show method passes a null help topic.
     */
    protected void runErrorDialog(Component parent, String title, String helpTopic) {
        MessageDialog.error(parent, this, title, helpTopic);
    }

    protected boolean runConfirmDialog(Component parent, String title, String helpTopic) {
        return MessageDialog.confirm(parent, this, title, helpTopic,
                                     false, "OK", "Cancel");
    }
    
    /**
     * Moves one step through the chain; _update keeps the index in range by disabling the button
     * at either end.
     */
    public void actionPerformed(ActionEvent ev) {
        String cmd = ev.getActionCommand();
        
        if (BACK_CMD.equals(cmd)) {
            _idx--;
            _update();
        } else if (FWD_CMD.equals(cmd)) {
            _idx++;
            _update();            
        }
    }
    
    /**
     * jbInit must run before _update so the label and buttons exist; a failure in jbInit is
     * printed and processing continues.
     */
    protected void setErrors(List errs) {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        // The navigation bar is shown only when there are two or more errors.
        _errs = errs;
        // 0-based index. Defaults to first error item
        _idx = _errs.size() > 0 ? 0 : -1;
        
        
        // Update UI
        pnlBottom.setVisible(_errs.size() > 1);
        _update();
    }
    
    private void _update() {
        btnBack.setEnabled(_idx > 0);
        // Example: with 3 errors and _idx 2, Forward is disabled; with an empty list (_idx -1),
        // both are disabled because -1 < -1 is false.
        btnForward.setEnabled(_idx < _errs.size() - 1);
                
        Exception err = _idx != -1 ? (Exception) _errs.get(_idx) : null;
        
        updateExceptionComponent(err);
    }
    
    protected void updateExceptionComponent(Exception e) {
        // Cast assumes every entry in _errs is a SQLException.
        SQLException err = (SQLException) e;
        String errMsg = err != null ? err.getLocalizedMessage() : null;
        // A newline is ensured so the oerr text starts on its own line.
        if(errMsg != null && !errMsg.endsWith("\n")) {
            errMsg += '\n';
        }
        
        if(errMsg != null){
	        Oerr oerr = new Oerr();
	        try{
		        // An OerrException leaves the message without the explanation.
		        errMsg += oerr.oerr(errMsg);
	        }catch(OerrException oerre){
	        	//ignore
	        }
        }
        
        String msg = null;

        if (_sql != null) {
            StringBuilder sb = new StringBuilder();
            // Formatted message and error code, cut to end one character before the text "Vendor",
            // with a newline added.
            sb.append(CommonArb.format(5, errMsg, Integer.toString(err.getErrorCode())));
            sb.setLength(sb.indexOf("Vendor") - 1);
            sb.append("\n");

            if (_errOffset > 0) {
                String[] lines = _sql.substring(0, _errOffset).split("\n", -1);
                int col = lines[lines.length-1].length();
                int line = lines.length;

                // The column is shifted only when the error lies on the first line of the SQL,
                // e.g. col 3 with _col 10 gives 12.
                if (_line >= 0 && _col >=0 && line == 1) {
                    col += _col - 1;
                }

                if (_line >= 0) {
                    line += _line - 1;
                }

                sb.append("Error at Line:" + line + " Column:" + col);
            } else if ( _line >= 0) {
                sb.append("Error at Line:" + _line);
            }

            msg = sb.toString();
        } else {
            // Without SQL text, the full formatted message is shown, or the generic text 6 when
            // there is no error.
            msg = (err != null) ? CommonArb.format(5, errMsg, Integer.toString(err.getErrorCode())) : CommonArb.getString(6);  
        }
        
        lblMsg.setText(msg);
        // Caps the label at 8 visible rows, however long the message.
        lblMsg.setMaximumRows(8);
    }
    
    protected Component getExceptionComponent() {
        // Sets the label's preferred aspect ratio to 5.0 before it is placed in the center of the
        // panel.
        lblMsg.setPreferredAspectRatio(5.0f);
        
        return lblMsg;
    }
    
    /**
     * Message in the center; the bottom row has glue that takes the extra width and pushes the
     * two-button grid to the right.
     */
    private void jbInit() {
        this.setLayout(layMain);
        ResourceUtils.resButton(btnBack, CommonArb.getString(3));
        btnBack.setActionCommand("BACK");
        btnBack.addActionListener(this);
        ResourceUtils.resButton(btnForward, CommonArb.getString(4));
        btnForward.setActionCommand("FWD");
        btnForward.addActionListener(this);
        pnlBottom.setLayout(layBottom);
        pnlBottom.setBorder(BorderFactory.createEmptyBorder(15, 0, 0, 0));
        pnlButtons.setLayout(layButtons);
        layButtons.setColumns(2);
        layButtons.setHgap(5);
        this.add(getExceptionComponent(), BorderLayout.CENTER);
        pnlButtons.add(btnBack, null);
        pnlButtons.add(btnForward, null);
        pnlBottom.add(glue,    new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlBottom.add(pnlButtons,    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(pnlBottom, BorderLayout.SOUTH);
    }
}
