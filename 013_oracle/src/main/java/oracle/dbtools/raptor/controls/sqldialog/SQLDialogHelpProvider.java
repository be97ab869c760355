/*
 * Shows an action's help text in a dialog when help is requested, turning newlines into HTML line
 * breaks. One panel and one label are created per provider and reused on every request.
 */
package oracle.dbtools.raptor.controls.sqldialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import oracle.bali.ewt.help.HelpProvider;
import oracle.bali.ewt.help.HelpUnavailableException;
import oracle.dbtools.raptor.utils.UIUtils;

public class SQLDialogHelpProvider implements HelpProvider
{
    private JPanel _helpPanel;
    private JLabel _helpText;
    private String _help;
    
    public SQLDialogHelpProvider(String help)
    {
        _helpPanel = new JPanel(new BorderLayout());
        _helpText = new JLabel();
        _helpPanel.add(_helpText,BorderLayout.CENTER);
        _help = help;
        _helpText.setBackground(Color.GRAY);
        _helpText.setBorder(null);
    }
     
    
    @Override
    public void showHelp(Component component) throws HelpUnavailableException
    {
        _helpText.setBackground(UIManager.getColor("EWTDialog.background"));
        _helpText.setBorder(null);
        // The "<HTML>" prefix makes the label render the <br> breaks, so help text "a\nb" appears
        // on two lines.
        _helpText.setText("<HTML>"+_help.replaceAll("\n", "<br>"));
       if (_helpText.getText().length() > 0)
       {
           showDialog();
       }
        
    }
    
    public void showDialog()
    {
        UIUtils.showPanelAsDialog(_helpPanel,"Help",null,1);
    }

}
