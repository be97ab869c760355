/*
 * Builds a panel that edits the bind variables of a query. The list shows one entry per bind, in
 * the order of the query's bind list. Selecting an entry loads that bind's prompt, tooltip and
 * value into the fields on the right. Typing a value or toggling NULL writes into the same bind
 * objects and hands the whole list back through query.setBinds. The list index, stored in sel, is
 * the index used for every read and write of binds.
 */
package oracle.dbtools.raptor.controls;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.dbtools.raptor.query.Bind;
import oracle.dbtools.raptor.query.Query;

public class BindInfo extends JPanel {
	
	private static final long serialVersionUID = 1L;
	
	JList list;
	DefaultListModel model;

	List<Bind> binds;
	
	/**
	 * Index of the selected bind. It is valid for both model and binds because entries are added
	 * in bind order.
	 */
	int sel;

	JLabel fName = new JLabel();    
	JTextArea fDesc = new JTextArea();
	JTextField fType = new JTextField();
	JTextArea fValue = new JTextArea();
	JCheckBox fNull = new JCheckBox("NULL");
	Query query;
	public BindInfo(Query lQuery){
		query = lQuery;
		binds = query.getBinds();

	setLayout(new GridBagLayout());
	
	model = new DefaultListModel();
    list = new JList(model);
            
    // add binds to JList model
    JScrollPane pane = new JScrollPane(list);            

    // With no binds the constructor returns early, so no component or listener is added and the
    // panel stays blank.
    if (binds.isEmpty()) {	
    	return;
    }
    for (int i=0; i< binds.size(); i++){
    	// A null or empty prompt makes the entry show the bind's name, and that name is also
    	// stored as the prompt. For example, a bind named X with no prompt is listed as X and gets
    	// prompt X.
    	if (binds.get(i).getPrompt() != null && !binds.get(i).getPrompt().equals("")) {
        	model.addElement (binds.get(i).getPrompt());
    	} else {
    		model.addElement (binds.get(i).getName());
    		binds.get(i).setPrompt(binds.get(i).getName());
    		query.setBinds(binds);
    	}
    }
    
	fName.setBorder(BorderFactory.createLoweredBevelBorder());

	fDesc.setLineWrap(true);
	fDesc.setWrapStyleWord(true);
	fDesc.setBackground(getBackground());

	fValue.setToolTipText("Value");
	fValue.setColumns(20);
	fValue.setRows(1);
	fValue.setBorder(BorderFactory.createEtchedBorder());
    
	// The value is copied on both keyTyped and keyReleased. keyTyped fires before the character is
	// in the text, so the keyReleased copy is the one that holds it.
	fValue.addKeyListener (new KeyListener() {
		public void keyTyped (KeyEvent e) {
	    	binds.get(sel).setValue(fValue.getText());
	    	query.setBinds(binds);
			if (fNull.isSelected()) fNull.doClick();
		}

		public void keyPressed (KeyEvent e) {
			// Tab moves focus on to the next component instead of being inserted into the text
			// area.
			if (e.getKeyChar() == '\t') {
				e.consume();
				fValue.transferFocus();
			}
		}
		public void keyReleased (KeyEvent e) {
	    	binds.get(sel).setValue(fValue.getText());
	    	query.setBinds(binds);
			if (fNull.isSelected()) fNull.doClick();

		}
	});
	
	// Ticking NULL stores the "NULL_VALUE" marker and clears the field. Unticking stores an empty
	// string. The selection listener reads that same marker to decide the box state.
	fNull.addActionListener(new ActionListener() {
		public void actionPerformed (ActionEvent e) {
			if (fNull.isSelected()) {
		    	binds.get(sel).setValue("NULL_VALUE");
				fValue.setText ("");
				query.setBinds(binds);
			} else {
		    	binds.get(sel).setValue("");
		    	query.setBinds(binds);
			}
		}
	});        
            
	// Single selection keeps sel pointing at exactly one bind.
	DefaultListSelectionModel m = new DefaultListSelectionModel();
	m.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	m.setLeadAnchorNotificationEnabled(false);
	list.setSelectionModel (m);
            
	list.addListSelectionListener (new ListSelectionListener() {
		public void valueChanged (ListSelectionEvent e) {
			JList l = (JList)e.getSource();
			// A cleared selection reports -1, so sel keeps its last valid index.
			if (l.getSelectedIndex() < 0) return;
			sel = l.getSelectedIndex();
			if (binds.get(sel) != null && binds.get(sel).getPrompt() != null) {
				fName.setText(binds.get(sel).getPrompt());
			} else {
				fName.setText(binds.get(sel).getName());
			}
			fName.setToolTipText(null);
			fValue.setToolTipText("Value");
			// Removes the description first, then shows the tooltip text only when it differs from
			// the bind's name.
			setDescr(null);
			if (binds.get(sel) != null && binds.get(sel).getTooltip() != null){
				fName.setToolTipText(binds.get(sel).getTooltip().trim());
				fValue.setToolTipText(binds.get(sel).getTooltip().trim());
				setDescr(binds.get(sel).getName().equals(binds.get(sel).getTooltip())?null:binds.get(sel).getTooltip());
			}				
			// A null value or the marker shows an empty field with NULL ticked. So a bind that has
			// never been given a value starts out as NULL.
			if (binds.get(sel).getValue() != null && !binds.get(sel).getValue().equals("NULL_VALUE")) {
				fValue.setText (binds.get(sel).getValue());
				fNull.setSelected(false);
			} else {
				fValue.setText ("");
				fNull.setSelected(true);

			}
		}
	});

	// The list fills column 0 across rows 0 to 4, and the labels and editors sit in columns 1 and
	// 2.
	add (pane, new GridBagConstraints (0, 0, 1, 5, 2.0, 2.0, GridBagConstraints.WEST, 
		    GridBagConstraints.BOTH, new Insets (10, 5, 0, 0), 0, 0));
	    
	add (new JLabel ("Name: "), new GridBagConstraints (1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
		    GridBagConstraints.NONE, new Insets (10, 5, 0, 0), 0, 0));
	    
	add (fName, new GridBagConstraints (2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
		    GridBagConstraints.BOTH, new Insets (10, 5, 0, 0), 0, 0));
	add (new JLabel ("Value: "), new GridBagConstraints (1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
		    GridBagConstraints.NONE, new Insets (10, 5, 0, 0), 0, 0));
	add (fValue, new GridBagConstraints (2, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
		    GridBagConstraints.BOTH, new Insets (10, 5, 0, 0), 0, 0));
	add (fNull, new GridBagConstraints (2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
		    GridBagConstraints.NONE, new Insets (10, 5, 0, 0), 0, 0));
	// Selecting index 0 fires the listener, which fills the fields for the first bind.
	list.setSelectedIndex (0);
	}
	
	/**
	 * Blank or null text removes fDesc. Other text is placed at column 1, row 2, spanning two
	 * columns.
	 */
	public void setDescr (String s) {
		if (s == null || s.trim().length() == 0) {
			this.remove(fDesc);
		} else {
			fDesc.setText(s);
			add (fDesc, new GridBagConstraints (1, 2, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
				    GridBagConstraints.BOTH, new Insets (10, 5, 0, 0), 0, 0));        
		}
	}
}
