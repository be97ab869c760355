/*
 * Builds a two-list filter picker for export. The left DBObjectSearch lists database objects for
 * the connection, and the right JList holds the chosen object URLs. Buttons and double clicks move
 * entries between the lists, and every change is mirrored into the shared ExpPanel through
 * addToAdvList, remFromAdvList and resetAdvList. When the type combo changes, the search type is
 * reset and the right list is refilled from ExpPanel. setConn and setExpPanel must be called
 * before initialize, which reads both.
 */
package oracle.dbtools.raptor.export;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.controls.DBObjectSearch;
import oracle.dbtools.raptor.controls.URLListRenderer;
import oracle.dbtools.raptor.images.RaptorImage;

public class AdvFilterPanel extends JPanel implements ActionListener {
    private static final long serialVersionUID = 1L;
    private JScrollPane jScrollPane = new JScrollPane();
    private JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * Search component over _conn; its inner list supplies the candidate URLs for the add actions.
     */
    private DBObjectSearch jList;
    private ExpPanel ePanel;
    private String _conn;
    private JButton addOne = new JButton();
    private JButton remOne = new JButton();
    private JButton addAll = new JButton();
    private JButton remAll = new JButton();

    /**
     * Chosen filter entries; every add path checks indexOf first, so a URL appears at most once.
     */
    private JList _tableList;

    /**
     * Same model as _tableList; the rest of the code reaches it by casting getModel() instead.
     */
    private DefaultListModel _model;

    /**
     * Holds "All" first, then the types from ExpPanel; "All" selects no type-specific filtering.
     */
    private JComboBox typeSelect = new JComboBox();
    private JLabel typeLabel = new JLabel();


    /**
     * Must run before initialize, because the DBObjectSearch is constructed there with _conn.
     */
    public void setConn(String conn) {
        _conn = conn;
    }

    JLabel lab = new JLabel();

    public void setExpPanel(ExpPanel panel) {
        this.ePanel = panel;
    }
    

    /**
     * Clears the right list and refills it, skipping duplicates; for example, [a, b, a] yields [a,
     * b].
     */
    private void loadFilterList(ArrayList<URL> list) {
        ((DefaultListModel) _tableList.getModel()).clear();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            URL u = (URL)it.next();
            
            if (((DefaultListModel) _tableList.getModel()).indexOf(u) == -1) {
                ((DefaultListModel) _tableList.getModel()).addElement(u);
            }   
        }
    }
    


    /**
     * This method initializes typeSelect	
     * 	
     */
    public void setTypeList() {
        // The finally block repopulates the combo even if removeAllItems throws; adding "All" to
        // the empty model selects it, so an installed type listener reloads the full filter list.
        try {
        this.typeSelect.removeAllItems();
        } finally {
        this.typeSelect.addItem("All");
        // Needs ePanel set beforehand, since the type names come from its getistTypes.
        for (String s : this.ePanel.getistTypes()) {
        this.typeSelect.addItem(s);
        }
        }
    }
    
    /**
     * Builds the lists, buttons and layout of the panel
     * 
     */
    public void initialize() {

        _model = new DefaultListModel();

        _tableList = new JList(_model);
        this._tableList.setCellRenderer(new URLListRenderer());
        this._tableList.setDragEnabled(true);
        // A double click removes every selected entry from both this list and ExpPanel, like the
        // "<" button.
        _tableList.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
                int click = e.getClickCount();
                if (click == 2) {
                    Object[] ret = _tableList.getSelectedValues();
                    for (int i = 0; i < ret.length; i++) {
                        URL u = (URL) ret[i];
                        ((DefaultListModel) _tableList.getModel()).removeElement(u);
                        ePanel.remFromAdvList(u);
                    }
                }
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }
        });

        // Both _conn and ePanel must already be set here, or the search and its types cannot be
        // configured.
        jList = new DBObjectSearch(_conn);
        // Starts with all types to match the initial "All" state of the combo.
        jList.setType(ePanel.getAllTypes());
        // A double click adds selected URLs not already present, then passes the whole right list
        // to addToAdvList, not only the new entries.
        jList.getList().addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
                int click = e.getClickCount();
                if (click == 2) {
                    Object[] ret = jList.getList().getSelectedValues();
                    for (int i = 0; i < ret.length; i++) {
                        URL u = (URL) ret[i];
                        if (((DefaultListModel) _tableList.getModel()).indexOf(u) == -1) {
                            ((DefaultListModel) _tableList.getModel()).addElement(u);
                        }
                    }
                    ePanel.addToAdvList(getList());
                }
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }
        });
        // Seeds the right list with the selections ExpPanel already holds across all types.
        ArrayList<URL> oList = ePanel.getAdvList();
        loadFilterList(oList);
        typeSelect.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Reacts only to selection changes; edit events carry a different command and are
                // ignored.
                if(e.getActionCommand().equals("comboBoxChanged"))
                {
                    String type = (String) typeSelect.getSelectedItem();
                    // Underscores become spaces for the search type (A_B becomes A B), while
                    // ExpPanel is queried with the unchanged name.
                    if(type!=null && (!type.equals("All"))) {
                        jList.setType(type.replace("_"," "));
                        ArrayList<URL> list = ePanel.getAdvListType(type);
                        loadFilterList(list);
                    } 
                    else {
                        jList.setType(ePanel.getAllTypes());
                        ArrayList<URL> list = ePanel.getAdvList();
                        loadFilterList(list);
                    }
                    jList.clear();
                }
                
            }
        });
        typeLabel.setText("Object Type:");
        
        // add buttons
        addAll.setActionCommand(">>");
        // These action commands select the branches in actionPerformed below.
        addAll.setIcon(RaptorImage.getIcon("last_ena.png"));
        addAll.addActionListener(this);
        addOne.setActionCommand(">");
        addOne.setIcon(RaptorImage.getIcon("next_ena.png"));
        addOne.addActionListener(this);
        remAll.setActionCommand("<<");
        remAll.setIcon(RaptorImage.getIcon("first_ena.png"));
        remAll.addActionListener(this);
        remOne.setActionCommand("<");
        remOne.setIcon(RaptorImage.getIcon("prev_ena.png"));
        remOne.addActionListener(this);

        jScrollPane.setPreferredSize(new Dimension(300, 350));
        jScrollPane.setViewportView(jList);
        jScrollPane1.setPreferredSize(new Dimension(300, 320));
        jScrollPane1.setViewportView(_tableList);

        lab.setText("If no filter is applied for an object type then " + "all objects or that type will be exported.");
        // Layout: the search list sits in column 1 over six rows, the label and four buttons in
        // column 2, the combo above the filter list in column 3, and the note in row 9 across four
        // columns.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridheight = 6;
        gridBagConstraints1.insets = new Insets(10, 10, 10, 0);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        
        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
        gridBagConstraints21.gridx = 2;
        gridBagConstraints21.gridy = 1;
        gridBagConstraints21.anchor = GridBagConstraints.EAST;
        gridBagConstraints21.insets = new Insets(0, 20, 0, 0);
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 2;
        gridBagConstraints11.gridy = 2;
        gridBagConstraints11.insets = new Insets(50, 10, 0, 10);

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.insets = new Insets(0, 10, 0, 10);
        
        GridBagConstraints gridBagConstraintsRo = new GridBagConstraints();
        gridBagConstraintsRo.gridx = 2;
        gridBagConstraintsRo.gridy = 4;
        gridBagConstraintsRo.insets = new Insets(0, 10, 0, 10);
        
        GridBagConstraints gridBagConstraintsRa = new GridBagConstraints();
        gridBagConstraintsRa.gridx = 2;
        gridBagConstraintsRa.gridy = 5;
        gridBagConstraintsRa.insets = new Insets(0, 10, 0, 10);
        
        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints12.gridx = 3;
        gridBagConstraints12.gridy = 1;
        gridBagConstraints12.anchor = GridBagConstraints.WEST;
        gridBagConstraints12.insets = new Insets(10, 10, 10, 10);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 6;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 10);

        GridBagConstraints gridConLab = new GridBagConstraints();
        gridConLab.gridx =0;
        gridConLab.gridy = 9;
        gridConLab.gridwidth = 4;
        gridConLab.anchor = GridBagConstraints.CENTER;

        this.setSize(650, 400);
        this.setLayout(new GridBagLayout());
        this.add(jScrollPane, gridBagConstraints1);
        this.add(lab,gridConLab);
        this.add(addOne, gridBagConstraints11);
        this.add(addAll, gridBagConstraints2);
        this.add(remOne, gridBagConstraintsRo);
        this.add(remAll, gridBagConstraintsRa);
        this.add(jScrollPane1, gridBagConstraints);
        this.add(typeSelect, gridBagConstraints12);
        this.add(typeLabel, gridBagConstraints21);
    }

    /**
     * Copies the model into a new list in display order, so callers can change the result without
     * touching the JList.
     */
    public ArrayList<URL> getList() {
        ArrayList<URL> list = new ArrayList<URL>();
        DefaultListModel model = (DefaultListModel) _tableList.getModel();
        if (model != null) {
            for (int i = 0; i < model.size(); i++) {
                URL u = (URL) model.get(i);
                list.add(u);
            }
        }
        return list;
    }



    /**
     * The "apply" branch casts the source to JEWTDialog, so it only fits events sent by that
     * dialog; the arrow commands come from the four buttons.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("apply")) {
            JEWTDialog dlg = (JEWTDialog) e.getSource();
            dlg.closeDialog(true);
        }  else if (e.getActionCommand().equals(">")) {
            // Same effect as a double click in the search list: adds only URLs not already shown,
            // then resends the full list.
            Object[] ret = jList.getList().getSelectedValues();
            for (int i = 0; i < ret.length; i++) {
                URL u = (URL) ret[i];
                if (((DefaultListModel) _tableList.getModel()).indexOf(u) == -1) {
                    ((DefaultListModel) _tableList.getModel()).addElement(u);
                }
            }
            ePanel.addToAdvList(getList());
        } else if (e.getActionCommand().equals("<")) {
            // Removes each selected URL from the view and from ExpPanel one by one.
            Object[] ret = _tableList.getSelectedValues();
            for (int i = 0; i < ret.length; i++) {
                URL u = (URL) ret[i];
                ((DefaultListModel) _tableList.getModel()).removeElement(u);
                ePanel.remFromAdvList(u);
            }
        } else if (e.getActionCommand().equals(">>")) {
            // Copies the full search model, so every listed object, selected or not, is added.
            DefaultListModel mod = (DefaultListModel )jList.getList().getModel();
            Object[] ret  = new Object[mod.size()];
            mod.copyInto(ret);
            for (int i = 0; i < ret.length; i++) {
                URL u = (URL) ret[i];
                if (((DefaultListModel) _tableList.getModel()).indexOf(u) == -1) {
                    ((DefaultListModel) _tableList.getModel()).addElement(u);
                }
            }
            ePanel.addToAdvList(getList());
        } else if (e.getActionCommand().equals("<<")) {
            // With "All", resetAdvList clears ExpPanel entirely; with a specific type, only the
            // URLs shown, which loadFilterList filled for that type, are removed, so other types'
            // filters stay.
            String type = (String) typeSelect.getSelectedItem();
            if (type == null || type.equals("All")) {
                ((DefaultListModel) _tableList.getModel()).clear();
                ePanel.resetAdvList();
            } else {
                for (URL u : getList()) {
                    ePanel.remFromAdvList(u);
                }
                ((DefaultListModel) _tableList.getModel()).clear();
            }
        }
    }
}
