/*
 * A Swing panel for entering one snippet: an editable category list filled from SnippetAddin's
 * PLSQL categories, name and tooltip fields, and an IDE editor for the code. initDialog must run
 * before the setters that use the fields; the getters read the live components when they exist and
 * fall back to the stored values otherwise. saveSnippet shows the panel as its own action
 * listener, which passes the fields to SnippetController.saveSnippet and closes the dialog.
 * editSnippet instead returns a new Snippet, or null when the dialog is not applied.
 * SnippetController also builds two disabled instances to compare an existing snippet with a new
 * one.
 */
package oracle.dbtools.raptor.snippet;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.ide.AddinManager;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.help.HelpSystem;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.plugins.LineHighlightPlugin;

/*
 * This class uses an IDE editor to display sql statements
 * 
 * Only file method is to provide the name of the xml file to create/update
 */
public class SnippetDialog extends JPanel  implements ActionListener {
	
	private JTextField _nameField;
	private JTextField _tipField;
	private File _xmlFile;
	private String _snippet;
	private JComboBox _catField;
	private BasicEditorPane _snippetEditor;
	private String _name;
	private String _cat;
	private String _tip;
	/**
	 * Starts true, so editSnippet returns null unless its listener sees the apply command.
	 */
	private boolean _cancel = true;
	
	/**
	 * The panel is its own listener, so the dialog's action runs actionPerformed, which saves to
	 * xmlFile with eraseFirst false, adding the snippet or replacing it by name.
	 */
	public static void saveSnippet(String snippet, File xmlFile) {
	    SnippetDialog d = new SnippetDialog();
	    d.initDialog();
	    d.setXmlFile(xmlFile);
	    d.setSnippet(snippet);
	    HelpSystem.getHelpSystem().registerTopic(d, "f1_savesnippet_html");
	    UIUtils.showPanelAsDialog(d, "Save Snippet",d);   
	}
	
	/**
	 * Prefills the dialog from the snippet and returns the edited values as a new Snippet without
	 * writing any file.
	 */
	public static Snippet editSnippet(Snippet snippet)
	{
	    final SnippetDialog d = new SnippetDialog();
	    d.initDialog();
	    d.setName(snippet.getName());
	    d.setCat(snippet.getCategory());
	    d.setTip(snippet.getDescription());
	    d.setSnippet(snippet.getCode());
	    HelpSystem.getHelpSystem().registerTopic(d, "f1_savesnippet_html");
	    UIUtils.showPanelAsDialog(d, "Save Snippet",
	    				new ActionListener() {
							public void actionPerformed(ActionEvent ae) {
								if (ae.getActionCommand() == "apply") {
							    	d._cancel = false;
							    	if (ae.getSource() instanceof JEWTDialog) {
							    		((JEWTDialog)ae.getSource()).closeDialog(true);
							    	}
								}
							}
	    				}
	    				);
	  
	    if (d.isCanceled())
	      return null;

	    return new Snippet(d.getName(), d.getSnippet(), d.getTip(), d.getCat());
	}
  
	public boolean isCanceled()
	{
		return _cancel;
	}

	/**
	 * Lays out the components on a GridBagLayout. Rows 0 to 2 each hold a label and a field, row 3
	 * holds the Snippet label, and row 4 holds the editor, which spans both columns with weight 1
	 * in both directions so that it takes the extra space. The categories are sorted, and the
	 * combo is editable so that a new category can be typed.
	 */
	public void initDialog()
	{
	    setLayout(new GridBagLayout());

	    String[] cats = ((SnippetAddin) AddinManager.getAddinManager()  .getAddin(SnippetAddin.class)).getCategories("PLSQL");
	    Arrays.sort(cats);
	    _catField = new JComboBox<String>(cats);
	    _catField.setEditable(true);
	    
	    add(new JLabel("Category"), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
	    add(_catField, new GridBagConstraints(1,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(10,5,0,0), 0, 0 ));

	    add(new JLabel("Name"), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
	    _nameField = new JTextField(20);
	    add(_nameField, new GridBagConstraints(1,1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(10,5,0,0), 0, 0 ));

	    add(new JLabel("ToolTip"), new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
	    _tipField = new JTextField(20);
	    add(_tipField, new GridBagConstraints(1,2,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(10,5,0,0), 0, 0 ));
	    
	    add(new JLabel("Snippet"), new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));

	    // activate plsql default syntax highlighting
	    _snippetEditor = EditorFactory.createIdeEditorPane();
	    JScrollPane spSql =  new JScrollPane(_snippetEditor,
									 ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
									 ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	    add(spSql, new GridBagConstraints(0, 4, 2, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 5, 0, 0), 0, 0));
	    _snippetEditor.setMinimumSize(new Dimension(100,100));
	    _snippetEditor.setPreferredSize(_snippetEditor.getMinimumSize());
	    _snippetEditor.setText("");
	    _snippetEditor.setDocument(new BasicDocument("foo.plsql"));
	    _snippetEditor.installPlugin(new LineHighlightPlugin());

	}

	
	public void cancel()
	{
		_cancel = true;
	}
	
	/**
	 * For an editable combo, the selected item is the typed category text. The target file is the
	 * _xmlFile set by saveSnippet.
	 */
	public void actionPerformed(ActionEvent e)
	{
	    SnippetController.getInstance()
	                     .saveSnippet(_snippetEditor.getText(),
	                    		 	  _nameField.getText(),
	                    		 	  _tipField.getText(),
	                    		 	  _catField.getModel().getSelectedItem().toString(),
	                    		 	  _xmlFile,
	                    		 	  false);
	    ((JEWTDialog) e.getSource()).closeDialog(false);
	}
	
	public void setXmlFile(File file)
	
	{
		_xmlFile = file;
	}
	
	/**
	 * The value is stored as well as shown, so getSnippet still works before initDialog has
	 * created the editor.
	 */
	public void setSnippet(String snippet)
	{
		_snippet = snippet;
		if (_snippetEditor != null)
		{
			_snippetEditor.setText(_snippet);
		}
	}
  
	public String getSnippet()
	{
		if (_snippetEditor != null)
		{
			return _snippetEditor.getText();
		} else {
		    return _snippet;
		}
	}
  
	/**
	 * Overrides Component's setName and getName, so both act on the Name field. _nameField is used
	 * without a null check, so initDialog must run first; the same holds for setCat and setTip.
	 */
	public void setName(String name)
	{
		_name = name;
		_nameField.setText(_name);
	}
	
	public String getName()
	{
		if (_nameField != null)
		{
			return _nameField.getText();
		} else {
			return _name;
		}
	}
	
	public void setCat(String cat)
	{
		_cat = cat;
		_catField.setSelectedItem(_cat);
	}
	
	public String getCat()
	{
		if (_catField != null)
		{
			return (String) _catField.getSelectedItem();
		} else {
			return _cat;
		}
	}
	
	public void setTip(String tip)
	{
		_tip = tip;
		_tipField.setText(_tip);
	}
	
	public String getTip()
	{
		if (_tipField != null)
		{
			return _tipField.getText();
		} else {
			return _tip;
		}
	}  

	/**
	 * Each loop runs once, saving one snippet named "0.0" in category "Custom0" to a fixed file.
	 * The code text contains < and &, which the CDATA section holds as they are.
	 */
	public static void main(String[] args) {
		new SnippetDialog();
		for (int i = 0; i < 1; i++)
		{
			for (int ii = 0; ii < 1; ii++)
			{
				SnippetController.getInstance().saveSnippet(
						"select '<&xx>z" + i + "." + ii + "' num from dual",
						i + "." + ii, "Tip:"  + i + "." + ii, "Custom" + i, new File("C:\\test.xml"), false);
			}
		}
	}

	/**
	 * Overrides setEnabled to switch the four inputs rather than the panel itself, and needs
	 * initDialog to have run first.
	 */
	public void setEnabled(boolean enabled)
	{
		_nameField.setEnabled(enabled);
		_tipField.setEnabled(enabled);
		_catField.setEnabled(enabled);
		_snippetEditor.setEnabled(enabled);

	}
}
