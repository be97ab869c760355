/*
 * Builds the form for a user account as a two-column GridBagLayout grid. Labels sit in column 0
 * and their inputs in column 1, while checkboxes and separators span the columns. Rows run in
 * order: name, separator, the two password fields, the two checkboxes, a second separator, then
 * the two tablespace combo boxes. The panel only lays the widgets out and reads or writes no
 * values itself, so the owner fills and reads the public component fields directly.
 */
package oracle.dbtools.raptor.dialogs.user;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import oracle.ide.help.HelpSystem;

public class UserPanel extends JPanel {

    public UserPanel() {
        super();
        // Registers this panel with the IDE help system under a topic id, so context help invoked
        // on the panel resolves to that topic.
        HelpSystem.getHelpSystem().registerTopic(this, "f1_userdialoguser_html");
        setLayout(new GridBagLayout());

        JLabel lblName = new JLabel();
        lblName.setText("User Name");
        GridBagConstraints cstName = new GridBagConstraints();
        // The 10-pixel top and left insets form the outer margin of the whole form.
        cstName.insets = new Insets(10, 10, 0, 0);
        cstName.fill = GridBagConstraints.HORIZONTAL;
        cstName.anchor = GridBagConstraints.WEST;
        // ipadx adds 15 pixels to the label's minimum width, which keeps the text from touching
        // the field in column 1; the other labels in column 0 repeat this.
        cstName.ipadx = 15;
        cstName.gridy = 0;
        cstName.gridx = 0;
        super.add(lblName, cstName);

        // The field is assigned before it is added, so the public field refers to the very
        // component on screen; every input field below follows the same order.
        userName = new JTextField();
        GridBagConstraints cstNameTxt = new GridBagConstraints();
        cstNameTxt.insets = new Insets(10, 0, 0, 0);
        cstNameTxt.fill = GridBagConstraints.HORIZONTAL;
        cstNameTxt.anchor = GridBagConstraints.NORTHWEST;
        cstNameTxt.gridy = 0;
        cstNameTxt.gridx = 1;
        add(userName, cstNameTxt);

        JSeparator sep = new JSeparator();
        GridBagConstraints cstSep = new GridBagConstraints();

        cstSep.weightx = 0.0;
        cstSep.insets = new Insets(5, 0, 5, 0);
        cstSep.anchor = GridBagConstraints.SOUTH;
        cstSep.fill = GridBagConstraints.HORIZONTAL;
        cstSep.gridwidth = 3;
        // No component uses row 1, and GridBagLayout gives an empty row no height, so this
        // separator sits directly under the name row; spanning three columns lets it run under
        // both labels and fields.
        cstSep.gridy = 2;
        cstSep.gridx = 0;
        add(sep, cstSep);


        JLabel lblNewPass = new JLabel();
        GridBagConstraints cstNewPass = new GridBagConstraints();
        cstNewPass.insets = new Insets(0, 10, 0, 0);
        cstNewPass.fill = GridBagConstraints.HORIZONTAL;
        cstNewPass.anchor = GridBagConstraints.WEST;
        cstNewPass.ipadx = 15;
        cstNewPass.gridy = 3;
        cstNewPass.gridx = 0;
        add(lblNewPass, cstNewPass);
        lblNewPass.setText("New Password");

        // userPass1 and userPass2 are separate fields, and nothing in the panel compares them, so
        // any check that they match falls to the code that reads them.
        userPass1 = new JPasswordField();
        GridBagConstraints cstPass1 = new GridBagConstraints();
        cstPass1.insets = new Insets(0, 0, 2, 0);
        cstPass1.fill = GridBagConstraints.HORIZONTAL;
        cstPass1.anchor = GridBagConstraints.NORTHWEST;
        cstPass1.gridy = 3;
        cstPass1.gridx = 1;
        add(userPass1, cstPass1);


        JLabel lblConfirmPass = new JLabel();
        lblConfirmPass.setText("Confirm Password");
        GridBagConstraints cstConfPass = new GridBagConstraints();
        cstConfPass.insets = new Insets(0, 10, 0, 0);
        cstConfPass.fill = GridBagConstraints.HORIZONTAL;
        cstConfPass.anchor = GridBagConstraints.WEST;
        cstConfPass.ipadx = 15;
        cstConfPass.gridy = 4;
        cstConfPass.gridx = 0;
        add(lblConfirmPass, cstConfPass);

        userPass2 = new JPasswordField();
        GridBagConstraints cstPass2 = new GridBagConstraints();
        cstPass2.fill = GridBagConstraints.HORIZONTAL;
        cstPass2.anchor = GridBagConstraints.NORTHWEST;
        cstPass2.gridy = 4;
        cstPass2.gridx = 1;
        add(userPass2, cstPass2);

        passExpired = new JCheckBox();
        passExpired.setText("Password expired (user must change next login)");
        GridBagConstraints cstPassExpired = new GridBagConstraints();
        // The 105-pixel right inset reserves space beside the checkbox, adding to the width that
        // its two spanned columns must provide.
        cstPassExpired.insets = new Insets(0, 10, 0, 105);
        cstPassExpired.anchor = GridBagConstraints.SOUTHWEST;
        cstPassExpired.gridwidth = 2;
        cstPassExpired.gridy = 5;
        cstPassExpired.gridx = 0;
        add(passExpired, cstPassExpired);

        accountLocked = new JCheckBox();
        accountLocked.setText("Account is Locked");
        GridBagConstraints cstAccountLocked = new GridBagConstraints();
        cstAccountLocked.insets = new Insets(0, 10, 0, 0);
        cstAccountLocked.anchor = GridBagConstraints.NORTHWEST;
        cstAccountLocked.gridwidth = 2;
        cstAccountLocked.gridy = 6;
        cstAccountLocked.gridx = 0;
        add(accountLocked, cstAccountLocked);

        JSeparator sep2 = new JSeparator();
        GridBagConstraints cstSep2 = new GridBagConstraints();


        // This is the only constraint in the panel with a nonzero weightx, so it is what lets the
        // grid take extra horizontal space when the panel is wider than its preferred size.
        cstSep2.weightx = 1.0;
        cstSep2.weighty = 0.0;
        cstSep2.insets = new Insets(5, 0, 5, 0);
        cstSep2.fill = GridBagConstraints.HORIZONTAL;
        cstSep2.anchor = GridBagConstraints.WEST;
        cstSep2.gridwidth = 3;
        cstSep2.gridy = 7;
        cstSep2.gridx = 0;
        add(sep2, cstSep2);

        JLabel lblDefTs = new JLabel();
        lblDefTs.setText("Default Tablespace");
        GridBagConstraints cstDefTs = new GridBagConstraints();
        cstDefTs.insets = new Insets(0, 10, 0, 0);
        cstDefTs.anchor = GridBagConstraints.WEST;
        cstDefTs.gridy = 8;
        cstDefTs.gridx = 0;
        add(lblDefTs, cstDefTs);

        defTablespace = new JComboBox();
        GridBagConstraints cstTs = new GridBagConstraints();
        cstTs.insets = new Insets(0, 0, 2, 0);
        cstTs.fill = GridBagConstraints.HORIZONTAL;
        cstTs.anchor = GridBagConstraints.NORTHWEST;
        cstTs.gridy = 8;
        cstTs.gridx = 1;
        add(defTablespace, cstTs);

        JLabel lblTmpTs = new JLabel();
        lblTmpTs.setText("Temporary Tablespace");
        GridBagConstraints cstTmpTs = new GridBagConstraints();
        cstTmpTs.anchor = GridBagConstraints.NORTH;
        cstTmpTs.insets = new Insets(3, 10, 0, 10);
        cstTmpTs.gridy = 9;
        cstTmpTs.gridx = 0;
        add(lblTmpTs, cstTmpTs);

        tempTablespace = new JComboBox();
        GridBagConstraints cstTmpCombo = new GridBagConstraints();
        // weighty 1.0 on the last row gives all extra vertical space to row 9, and the NORTHWEST
        // anchor keeps the combo box at the top of that row, so the form stays packed at the top.
        cstTmpCombo.weighty = 1.0;
        cstTmpCombo.weightx = 0.0;
        cstTmpCombo.fill = GridBagConstraints.HORIZONTAL;
        cstTmpCombo.anchor = GridBagConstraints.NORTHWEST;
        cstTmpCombo.gridy = 9;
        cstTmpCombo.gridx = 1;
        add(tempTablespace, cstTmpCombo);

    }

    /**
     * Both combo boxes are created without items, so their tablespace entries must be supplied
     * through these public fields.
     */
    public JComboBox tempTablespace;
    public JComboBox defTablespace;
    public JPasswordField userPass2;
    public JPasswordField userPass1;
    public JTextField userName;
    public JCheckBox accountLocked;
    public JCheckBox passExpired;
    private static final long serialVersionUID = 1L;

}
