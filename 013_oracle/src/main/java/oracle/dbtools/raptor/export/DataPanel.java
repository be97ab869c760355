/*
 * Builds a two-list chooser for picking the tables whose data is exported: a search list of tables
 * from the connection on the left, the chosen table URLs on the right, and arrow buttons between
 * them. Every add or remove is mirrored into the data list map held by the ExpPanel, where each
 * chosen URL maps to a filter string that stays null until one is applied. Selecting a chosen
 * entry loads its stored filter into the text area, and Apply Filter writes the edited text back
 * for that entry. Callers must set the connection and the ExpPanel, then call initialize, before
 * setList or any user event.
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
import java.util.HashMap;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.controls.DBObjectSearch;
import oracle.dbtools.raptor.controls.URLListRenderer;
import oracle.dbtools.raptor.images.RaptorImage;

public class DataPanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	private JScrollPane jScrollPane = new JScrollPane();
	private JScrollPane jScrollPane1 = new JScrollPane();
	private DBObjectSearch jList;
	private JLabel filterLabel = new JLabel();
	private JTextArea tFilter = new JTextArea();

	private ExpPanel ePanel;
	/**
	 * Connection name passed to DBObjectSearch; it is read only in initialize, so setConn must be
	 * called before it.
	 */
	private String _conn;
	private JButton addAll = new JButton();
	private JButton addOne = new JButton();
	private JButton remAll = new JButton();
	private JButton remOne = new JButton();
	/**
	 * Right-hand list of chosen table URLs; it stays null until initialize runs.
	 */
	private JList _tableList;
	/**
	 * Backing model of _tableList; the rest of the code reaches the same object by casting
	 * _tableList.getModel().
	 */
	private DefaultListModel _model;

    private JButton appFilter = new JButton();
    /**
     * Builds no child components; initialize does all of that work.
     */
    public DataPanel()
    {
        super();
    }

		public void setConn(String conn) {
		this._conn = conn;
	}
	public void setExpPanel( ExpPanel panel)
	{
		this.ePanel = panel;
	}
	/**
	 * Appends each key of the map to the chosen list without checking for duplicates, ignores the
	 * map's string values, and then clears the filter box. It needs initialize to have run first,
	 * since _tableList is created there.
	 */
	public void setList(HashMap<URL, String > list)
	{
		for (URL key : list.keySet()) { 
			((DefaultListModel)_tableList.getModel()).addElement(key);
		}
		tFilter.setText("");
	}

    public void initialize() 
	{
      _model = new DefaultListModel<>();
      _tableList = new JList(_model);
      // With single selection, the loops over getSelectedValues below handle at most one entry
      // from this list.
      _tableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	  _tableList.setCellRenderer(new URLListRenderer());
	  
	  _tableList.setDragEnabled(true);
      _tableList.addListSelectionListener(new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent e) {
              // Looks up the filter saved for the newly selected URL in the ExpPanel's map; a
              // table added without a filter maps to null.
              String txt = ePanel.getDataList().get((URL)_tableList.getSelectedValue());
              tFilter .setText(txt);
          }
      });
      _tableList.addMouseListener(new MouseListener() {

          public void mouseReleased(MouseEvent e) {
        	 
          }
          public void mousePressed(MouseEvent e) {
          }
          public void mouseExited(MouseEvent e) {
          }
          public void mouseEntered(MouseEvent e) {
          }
          public void mouseClicked(MouseEvent e) {

              int click = e.getClickCount();
              // A double click removes the selected entry from both the list model and the
              // ExpPanel's map, the same as the < button.
              if (click == 2) {

                  Object[] ret = _tableList.getSelectedValues();
                  for (int i = 0; i < ret.length; i++) {                      
                      URL u = (URL)ret[i];
                      ((DefaultListModel)_tableList.getModel()).removeElement(u);
                      ePanel.getDataList().remove(u);
                  }

              }

          }
      });
	  
      // Created here rather than as a field initializer because it needs _conn, which setConn
      // supplies after construction.
      jList = new DBObjectSearch(_conn);
	  
      jList.setType("TABLE");
      jList.getList().addMouseListener(new MouseListener() {

          public void mouseReleased(MouseEvent e) {

          }

          public void mousePressed(MouseEvent e) {

          }

          public void mouseExited(MouseEvent e) {

          }

          public void mouseEntered(MouseEvent e) {

          }

          public void mouseClicked(MouseEvent e) {

              int click = e.getClickCount();
              // A double click in the search list adds each selected URL that is not already
              // chosen, with a null filter, the same as the > button.
              if (click == 2) {

                  Object[] ret = jList.getList().getSelectedValues();
                  for (int i = 0; i < ret.length; i++) {
                      
                      URL u = (URL)ret[i];
                      // The indexOf check keeps both the list and the map free of duplicate URLs.
                      if (((DefaultListModel)_tableList.getModel()).indexOf(u) == -1) {
                          ((DefaultListModel)_tableList.getModel()).addElement(u);
						  ePanel.getDataList().put(u,null);
                      }

                  }

              }

          }
      });
	  
      // Each action command is the string that actionPerformed switches on, so renaming one means
      // changing its matching branch as well.
      addAll.setActionCommand(">>");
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

       
          this.tFilter.setLineWrap(true);
          this.tFilter.setRows(4);
          this.tFilter.setColumns(60);
		  
		 			
          // The search list sits in column 1, the arrow buttons in column 2 on rows 0 to 3, and
          // the chosen list in column 3. Both lists span 5 rows, so the buttons stack between
          // them.
          jScrollPane.setPreferredSize(new Dimension(230, 350));
		  jScrollPane.setViewportView(jList);

        
          filterLabel.setText("Highlight added table enter filter then apply change.");
       
          jScrollPane1.setViewportView(_tableList);
          jScrollPane1.setPreferredSize(new Dimension(300, 350));
		  
        
          appFilter.setText("Apply Filter");
          appFilter.setActionCommand("appFilter");
          appFilter.addActionListener(this);
       
          
          GridBagConstraints jScrollPaneConstraints = new GridBagConstraints();
          jScrollPaneConstraints.fill = GridBagConstraints.BOTH;
          jScrollPaneConstraints.gridy = 0;
          jScrollPaneConstraints.gridx = 1;
          jScrollPaneConstraints.weightx = 1.0;
          jScrollPaneConstraints.gridheight = 5;
		  jScrollPaneConstraints.anchor = GridBagConstraints.WEST;
		  jScrollPaneConstraints.insets = new Insets(0, 20, 0, 0);
        
          GridBagConstraints jScrollPane1Constraints = new GridBagConstraints();
          jScrollPane1Constraints.fill = GridBagConstraints.BOTH;
          jScrollPane1Constraints.gridy = 0;
          jScrollPane1Constraints.gridx = 3;
          jScrollPane1Constraints.gridheight = 5;
          jScrollPane1Constraints.insets = new Insets(0, 0, 0, 20);

          
          GridBagConstraints addOneConstraints = new GridBagConstraints();          
          addOneConstraints.gridy = 0;
          addOneConstraints.gridx = 2;
          addOneConstraints.insets = new Insets(50, 10, 0, 10);
                      
          GridBagConstraints addAllConstraints = new GridBagConstraints();
          addAllConstraints.gridy = 1;          
          addAllConstraints.gridx = 2;
          addAllConstraints.insets = new Insets(0, 10, 0, 10);
                      
          GridBagConstraints remOneConstraints = new GridBagConstraints();
          remOneConstraints.gridy = 2;                    
          remOneConstraints.gridx = 2;
          remOneConstraints.anchor = GridBagConstraints.NORTH;
          remOneConstraints.insets = new Insets(0, 10, 0, 10);
             
          GridBagConstraints remAllConstraints = new GridBagConstraints();
          remAllConstraints.gridy = 3;                    
          remAllConstraints.gridx = 2;
          remAllConstraints.anchor = GridBagConstraints.NORTH;
          remAllConstraints.insets = new Insets(0, 10, 0, 10);
     
          // The filter text, the Apply Filter button and the hint label take rows 6, 7 and 8, and
          // each spans the three columns.
          GridBagConstraints tFilterConstraints = new GridBagConstraints();
          tFilterConstraints.fill = GridBagConstraints.VERTICAL;
          tFilterConstraints.gridy = 6;
          tFilterConstraints.gridx = 1;
          tFilterConstraints.gridwidth = 3;
          tFilterConstraints.anchor = GridBagConstraints.NORTH;
          tFilterConstraints.insets = new Insets(20, 0, 0, 0);
       
          GridBagConstraints appFilterConstraints = new GridBagConstraints();
          appFilterConstraints.gridy = 7;
		  appFilterConstraints.gridx = 1;
		  appFilterConstraints.gridwidth = 3;
		  appFilterConstraints.insets = new Insets(5, 0, 5, 0);
		 
          GridBagConstraints filterLabelConstraints = new GridBagConstraints();
          filterLabelConstraints.gridy = 8;
          filterLabelConstraints.gridx = 1;
          filterLabelConstraints.gridwidth = 3;
          filterLabelConstraints.anchor = GridBagConstraints.NORTH;
          filterLabelConstraints.insets = new Insets(0, 0, 0, 0);
                   
          setSize(587, 339);
          setLayout(new GridBagLayout());
      
          add(jScrollPane, jScrollPaneConstraints);
          add(filterLabel, filterLabelConstraints);
          add(tFilter, tFilterConstraints);
      
          add(addOne, addOneConstraints);
          add(addAll, addAllConstraints);
          add(remOne, remOneConstraints);
          add(remAll, remAllConstraints);        
          add(jScrollPane1, jScrollPane1Constraints);
          add(appFilter, appFilterConstraints);
  
	  
		
    }

    /**
     * Dispatches on the command strings set in initialize; an unknown command does nothing.
     */
    public void actionPerformed(ActionEvent e) {
        // No button here uses "apply"; when such an event arrives, its source must be a
        // JEWTDialog, which is closed with true.
        if (e.getActionCommand().equals("apply")) {
			JEWTDialog dlg = (JEWTDialog)e.getSource();
			dlg.closeDialog(true);
        } else if (e.getActionCommand().equals(">")) {
            Object[] ret = jList.getList().getSelectedValues();
            for (int i = 0; i < ret.length; i++) {      
                URL u = (URL)ret[i];
                if (((DefaultListModel)_tableList.getModel()).indexOf(u) == -1) {
                    ((DefaultListModel)_tableList.getModel()).addElement(u);
                    ePanel.getDataList().put(u, null);
                }                
            }
        } else if (e.getActionCommand().equals("<")) {
            Object[] ret = _tableList.getSelectedValues();
            for (int i = 0; i < ret.length; i++) {                
                URL u = (URL)ret[i];
                       ((DefaultListModel)_tableList.getModel()).removeElement(u);
                       ePanel.getDataList().remove(u);
            }            
        } else if (e.getActionCommand().equals(">>")) {
        
            // Takes every entry of the search list's model, not just the selection, so that model
            // must be a DefaultListModel; entries already chosen are skipped.
            DefaultListModel mod = (DefaultListModel)jList.getList().getModel();
			Object[] ret = new Object[mod.size()];
			mod.copyInto(ret);
			for (int i = 0; i < ret.length; i++) {                
                URL u = (URL)ret[i];
                if (((DefaultListModel)_tableList.getModel()).indexOf(u) == -1) {
                    ((DefaultListModel)_tableList.getModel()).addElement(u);
                    ePanel.getDataList().put(u, null);
                }
            }           
        } else if (e.getActionCommand().equals("<<")) {
          
            ((DefaultListModel)_tableList.getModel()).clear();
			// The map reset is delegated to the ExpPanel, so any saved filters are dropped along
			// with the list entries.
			ePanel.resetDataList();
        }
		else if (e.getActionCommand().equals("appFilter")) {			
                // Stores the text as the filter for the selected URL; put replaces any earlier
                // filter for that key. For example, selecting a table, typing some text and
                // clicking Apply Filter makes that same text reappear whenever the table is
                // selected again.
                URL u = (URL)_tableList.getSelectedValue();
                ePanel.getDataList().put(u, tFilter.getText());       
        }

    }
}
