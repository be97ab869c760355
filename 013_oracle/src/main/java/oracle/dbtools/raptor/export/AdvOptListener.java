/*
 * Closes the JEWTDialog that sends an "apply" action by calling closeDialog(true); other commands
 * and sources are ignored.
 */
package oracle.dbtools.raptor.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.bali.ewt.dialog.JEWTDialog;

public class AdvOptListener  implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("apply") && e.getSource() instanceof JEWTDialog) {
            JEWTDialog dlg = (JEWTDialog) e.getSource();
            dlg.closeDialog(true);
        } 
    
    }
}
