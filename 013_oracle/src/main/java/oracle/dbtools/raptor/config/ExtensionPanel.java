/*
 * Preference page that edits a two-column table of extension entries, a type picked from a fixed
 * list and a file location, and stores it in DBConfig as XML under "EXTENSION". init builds the
 * layout, the table, the two buttons and the column editors, and must run before any other method
 * because it creates _table. onEntry parses the stored XML into a fresh model and reinstalls the
 * editors. onExit commits any edit in progress and serializes the model back into the same key. In
 * every model, column 0 holds the type and column 1 the location.
 */
package oracle.dbtools.raptor.config;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import oracle.dbtools.raptor.controls.FilePanel;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.xml.parser.v2.DOMParser;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ExtensionPanel extends DefaultTraversablePanel {

	private JTable _table;
	private DefaultTableModel _model = new DefaultTableModel();
	/**
	 * Owner passed to each FilePanel; init sets it before creating URLCellEditor, whose field
	 * initializer reads it at construction.
	 */
	private Component _comp;

	public ExtensionPanel() {
		super ();
		init();
	}

	public ExtensionPanel(List<ExtColumn> cols) {
		super();
		init();
		
		for (ExtColumn c : cols) {		
			addRow(c.getName(), c.getType());
		}
	}

			
	public void setColumns(List<ExtColumn> cols) {
		
		for (ExtColumn c : cols) {						
			addRow(c.getName(), c.getType());
		}
	}
	
	/**
	 * Each row becomes <row> with two CDATA <item> elements, for example ("REPORT", "/a.xml")
	 * gives <row><item><![CDATA[REPORT]]></item><item><![CDATA[/a.xml]]></item></row>. A null cell
	 * is concatenated as the text "null".
	 */
	public String modelToXml(DefaultTableModel model) {
	    StringBuilder sb = new StringBuilder(); 
		sb.append( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<rows>");
		for (int i=0;i<model.getRowCount();i++) {
			sb.append("<row>");
			sb.append( "<item><![CDATA[" + model.getValueAt(i, 0) + "]]></item>");
		    sb.append( "<item><![CDATA[" + model.getValueAt(i, 1) + "]]></item>");		    
		    sb.append("</row>");
		}
		sb.append("</rows>");
		return sb.toString();
	}
	
	/**
	 * Input of five characters or fewer, or null, skips parsing and returns an empty two-column
	 * model. Otherwise the document's first child is taken as the root, each of its children as a
	 * row, and the text of that row's first two children as type and location. A parse failure is
	 * printed and leaves the model empty.
	 */
	public DefaultTableModel xmlToModel(String xml) {
	      DefaultTableModel model = new DefaultTableModel();
	      model.addColumn("Type");
	      model.addColumn("Location");
	      DOMParser parser = new DOMParser();
	      // Dropping whitespace-only text nodes keeps indentation from being counted as extra rows
	      // or items.
	      parser.setPreserveWhitespace( false );	      
	      	     
	      if (xml!=null && xml.length()>5){
		      try{
			      parser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
			      Document _doc = parser.getDocument();	
			      NodeList rows = _doc.getChildNodes();
			      NodeList rowData = rows.item(0).getChildNodes();
			      for (int r=0;r<rowData.getLength();r++) {
			    	  NodeList cols = rowData.item(r).getChildNodes();
			    	  String type = cols.item(0).getTextContent();
			    	  String loc = cols.item(1).getTextContent();			    	  		    	  
			    	  model.addRow(new Object[]{type,loc});
			      }		      		     
		      }
		      catch (SAXException e){
		    	  e.printStackTrace();		    	  
		      }
		      catch (IOException e) {
		    	  e.printStackTrace();		    	  
		      }
	      }
	      return model;
	}


	@Override
	public void onEntry(TraversableContext tc) {
		DBConfig options = (DBConfig) tc.find("DBConfig");
		DefaultTableModel sModel =  xmlToModel(options.getString("EXTENSION"));
		// setModel rebuilds the table's columns, so the editors attached in init are lost and have
		// to be set again below.
		if (sModel.getColumnName(0).equals("Type")){
			_model = sModel;
			_table.setModel(_model);			
			_table.updateUI();
	        int vColIndex = 0;
		    TableColumn col = _table.getColumnModel().getColumn(vColIndex);
			col.setCellEditor(new TypeCellEditor());

	        vColIndex = 1;
	        col = _table.getColumnModel().getColumn(vColIndex);
			col.setCellEditor(new URLCellEditor());			
		}
	}

	@Override
	public void onExit( TraversableContext tc )throws TraversalException {
		// Committing the active editor first writes its pending value into the model; otherwise
		// the last typed value would be missing from the saved XML.
		if (_table.isEditing()){
			_table.getCellEditor().stopCellEditing();
		}
		DBConfig options = (DBConfig) tc.find("DBConfig");
		String modelXml = modelToXml(_model);	
		options.setParameter("EXTENSION", modelXml );
	}
	
	public void init() {
        setHelpID( "f1_userdefinedextensions_html" );
    
		setLayout(new GridBagLayout());
		
		javax.swing.JLabel mLabel = new JLabel();
		mLabel.setText(PreferencesArb.getString(PreferencesArb.EXT_WARN));    
		add(mLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						0, 0, 0, 0), 0, 0));
		JScrollPane scrollPane = new JScrollPane();
		add(scrollPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(
						10, 5, 0, 0), 0, 0));
		// The table starts with an empty model; adding the columns afterwards lets the table
		// create matching columns, so getColumn(0) and getColumn(1) below succeed.
		_table = new JTable(_model);		
		_model.addColumn("Type");
	    _model.addColumn("Location");
	    scrollPane.setViewportView(_table);
	    
	    JButton addRowButton = new JButton();
	    addRowButton.setText("Add Row");
	    addRowButton.addActionListener(new ActionListener() {

	      public void actionPerformed(ActionEvent e) {
	        addRow(null,null);
	      }
	    });
	    add(addRowButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
	        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
	            10, 5, 0, 0), 0, 0));

	    JButton removeRowButton = new JButton();
	    removeRowButton.setText("Remove Row");
	    removeRowButton.addActionListener(new ActionListener() {

	      public void actionPerformed(ActionEvent e) {
	        // Removes the selected rows one at a time, re-reading the selection after each removal
	        // until it reports -1. Editing is stopped first so the editor does not write into a
	        // row that no longer exists.
	        int row = _table.getSelectedRow();
	        int col = _table.getSelectedColumn();
	          while (row>-1){
	        	  _table.getCellEditor(row, col).stopCellEditing();
	              _model.removeRow(row);
	              row = _table.getSelectedRow();	                    
	          }
	      }
	    });
	    add(removeRowButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
	        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
	            10, 5, 0, 0), 0, 0));
		
	    int vColIndex = 0;
	    TableColumn col = _table.getColumnModel().getColumn(vColIndex);
		col.setCellEditor(new TypeCellEditor());
	    
	    vColIndex = 1;
	    col = _table.getColumnModel().getColumn(vColIndex);
		_comp = this;	    
		col.setCellEditor(new URLCellEditor());
	}
	
	/**
	 * Arguments are stored swapped: type goes to column 0 and name to column 1. The button passes
	 * null for both, giving an empty row.
	 */
	public void addRow(String name, String type) { 
		_model.addRow(new Object[]{ type, name});
		_model.fireTableDataChanged();
	}
	 
	/**
	 * One combo box with four fixed choices is reused for every cell in the column; each edit
	 * preselects the cell's current value, and the selected item becomes the new cell value.
	 */
	public class TypeCellEditor extends AbstractCellEditor implements TableCellEditor {
		
		   JComponent component = new JComboBox(new DefaultComboBoxModel(new String[]{"REPORT","ACTION","EDITOR","NAVIGATOR"}));
		
			public Component getTableCellEditorComponent(JTable table, 
		                                                Object value,
		                                                boolean isSelected,
		                                                int rowIndex, int vColIndex) {
		      ((JComboBox)component).getModel().setSelectedItem((String)value);
		      return component;
		    }

		    public Object getCellEditorValue() {
		      return ((JComboBox)component).getModel().getSelectedItem();
		    }
		  }
	
	/**
	 * One FilePanel is reused for every location cell; each edit loads the cell's text as the file
	 * name and returns the panel's file name when editing stops.
	 */
	public class URLCellEditor extends AbstractCellEditor implements TableCellEditor {
		
		   JComponent component = new FilePanel(_comp);
		    

		    public Component getTableCellEditorComponent(JTable table, 
		                                                Object value,
		                                                boolean isSelected,
		                                                int rowIndex, int vColIndex) {		    	
			 
		      ((FilePanel)component).setFileName((String)value);
		      return component;
		    }

		    public Object getCellEditorValue() {
		      return ((FilePanel)component).getFileName();
		    }
	}
	
	
   /**
    * Reads every row from the table's current model and passes column 0, then column 1, to
    * ExtColumn; empty cells stay null.
    */
   public List<ExtColumn> getColumns(){
	   ExtColumn column = null;
	   List<ExtColumn> columns = new ArrayList<ExtColumn>();
	   for (int i=0;i<_table.getRowCount();i++){
		   column = new ExtColumn((String)_table.getModel().getValueAt(i, 0), 
				   (String)_table.getModel().getValueAt(i, 1));		   
		   columns.add(column);
	   }
	   return columns;
   }
   
   	
}
