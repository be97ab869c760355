/*
 * A preferences page with a text field for the search plugin directory and a Browse button.
 * onEntry looks up the SearchPluginOptions in the traversal context and shows its directory.
 * onExit writes the field text back into the options found there. Browse opens a directory chooser
 * starting at the typed path and copies the chosen path into the field.
 */
package oracle.searchbar.addin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.ide.Ide;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public final class SearchPluginOptionsPanel extends DefaultTraversablePanel {
    
    /**
     * Set by onEntry; onExit looks the options up again instead of using this field.
     */
    private SearchPluginOptions _options;
    private JTextField tfDir = new JTextField();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JButton btnBrowse = new JButton();
    private JLabel lblSpacer = new JLabel();
    private JLabel lblFieldTitle = new JLabel();
    
    public SearchPluginOptionsPanel() {
        super();
        // Exceptions from building the layout are only printed, so construction still completes.
        try {
            jbInit();
            _postInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEntry(TraversableContext tc) {
        SearchPluginOptions options = 
            (SearchPluginOptions)tc.find(SearchPluginOptions.KEY_SETTINGS);
        _options = options;
        load(_options);
    }
  
    public void onExit(TraversableContext tc) 
        throws TraversalException {
        SearchPluginOptions options = 
            (SearchPluginOptions)tc.find(SearchPluginOptions.KEY_SETTINGS);
        // An empty field is stored as an empty string, which SearchPlugin treats like no
        // directory, falling back to searchengines beside the bin directory.
        commit(options);
    }
  
    /**
     * Grid: row 0 holds the title. Row 1 holds the field, which takes all extra width, and the
     * Browse button. Row 2 is a spacer across both columns that takes the leftover height and
     * keeps the rows at the top.
     */
    private void jbInit() throws Exception {
        this.setLayout(gridBagLayout1);
        btnBrowse.setText("Browse");
        btnBrowse.setMnemonic('B');
        btnBrowse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnBrowse_actionPerformed(e);
            }
        });
        lblSpacer.setText(" ");
        lblFieldTitle.setDisplayedMnemonic('S');
        lblFieldTitle.setText("Search Plugins Directory:");
        // Pressing the S mnemonic moves focus to the directory field.
        lblFieldTitle.setLabelFor(tfDir);
        this.add(tfDir, 
                 new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 
                                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                                        new Insets(5, 5, 5, 5), 0, 0));
        this.add(btnBrowse, 
                 new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, 
                                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                                        new Insets(5, 5, 5, 5), 0, 0));
        this.add(lblSpacer, 
                 new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, 
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
                                        new Insets(0, 0, 0, 0), 0, 0));
        this.add(lblFieldTitle, 
                 new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                                        new Insets(5, 5, 5, 5), 0, 0));
    }
    
    private void _postInit() 
        throws Exception {
        
    }
  
    private void load(SearchPluginOptions options) {
        tfDir.setText(options.getDir());
    }
    
    private void commit(SearchPluginOptions options) {
        options.setDir(tfDir.getText());
    }    


    private void btnBrowse_actionPerformed(ActionEvent e) {
        URL url = null;
        
        try {
            String dirName = tfDir.getText();
            // The chooser starts at the typed path; if building a URL from it throws, it starts at
            // the IDE system directory instead.
            url = URLFactory.newDirURL(dirName);
            
        } catch (Exception ex) {
            url = URLFactory.newDirURL(Ide.getSystemDirectory());
        }
        
        URLChooser chooser = DialogUtil.newURLChooser(url);
        chooser.setSelectionScope(1);      
        chooser.setSelectionMode(0);
        int ret = chooser.showOpenDialog(Ide.getMainWindow(),
                                         "Select Search Plugins Directory");
        // Only an approved choice changes the field, written as a platform path rather than a URL.
        if (ret == URLChooser.APPROVE_OPTION) {
            URL selectedURL = chooser.getSelectedURL();
            tfDir.setText(URLFileSystem.getPlatformPathName(selectedURL));
        }
    }
}
