/*
 * Builds a read-only SQL view: a "SQL:" label on grid row 0 and an IDE editor pane in a scroll
 * pane on row 1 that takes all spare space. The editor is reachable only through the public field
 * _sql, which is set once in the constructor. The panel registers the same help topic as
 * ResultPanel.
 */
package oracle.dbtools.raptor.dialogs.user;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.help.HelpSystem;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.plugins.LineHighlightPlugin;

public class SqlPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    public BasicEditorPane _sql;
    
    public SqlPanel()
    {
        super();
        
        HelpSystem.getHelpSystem().registerTopic(this, "f1_userdialogsql_html");
        
        this.setLayout(new GridBagLayout());
        
        
        //---- SQL Label ----
        JLabel sqlLabel = new JLabel();
        sqlLabel.setComponentOrientation(
                ComponentOrientation.RIGHT_TO_LEFT);
        sqlLabel.setText("SQL:");
        add(sqlLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(10,10,5,0), 0, 0));
        
        _sql = EditorFactory.createIdeEditorPane();
        _sql.setPreferredSize(new Dimension(300, 200));
        _sql.setText("");
        _sql.setDocument(new BasicDocument("foo.plsql"));
        _sql.installPlugin(new LineHighlightPlugin());
        _sql.setEditable(false);
        JScrollPane sp = new JScrollPane(_sql,ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        // The scroll pane copies the editor's 300 by 200 preferred size and always shows both
        // scroll bars, whatever the text length.
        sp.setPreferredSize(_sql.getPreferredSize());
        sp.setSize(sp.getPreferredSize());

        
        // Weights of 1 with fill BOTH make this row take all extra space, while the label row
        // keeps its natural height.
        add(sp, new GridBagConstraints(0, 1, 1, 1, 1.0,1.0,
                GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0,10,10,10),
                0,0)
                );

        
        
    }
    


 
    
    
}
