/*
 * Builds a two-column form of prompts for an object action and reads the entered answers back as
 * strings. The constructor calls init, which turns each prompt into one input component, keeps it
 * in _textValues at the prompt's index, lays it out with addRow and then fills defaults through
 * evalDefaults. getValues and the default and reload logic all rely on that index alignment
 * between prompts and components. Focus and item listeners call processReloadablePrompts whenever
 * an answer changes, so dependent list prompts and SQL defaults are re-queried with the current
 * answers.
 */
package oracle.dbtools.raptor.controls.sqldialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.controls.RadioGroupPanel;
import oracle.dbtools.raptor.models.SQLComboxModel;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.plugins.LineHighlightPlugin;

public class SQLPromptPanel extends JPanel {
	/**
	 * Client property key under which each check box keeps its prompt value, read back by
	 * getValues.
	 */
	private static final String CHECKBOX_VALUE = "CHECKBOX_VALUE";
	private Map<String, Object> _dict = new HashMap();
	private ArrayList<JComponent> _textValues = new ArrayList();
	private ObjectAction _action;
	private String _conn;
	/**
	 * Next free GridBag row, advanced by addRow and by confirm labels so rows stack in creation
	 * order.
	 */
	private int row = 0;

	public SQLPromptPanel(final ObjectAction action, final String conn, final Map<String, Object> dictionary) {
		setLayout(new GridBagLayout());
		_action = action;
		_conn = conn;
		// The passed map replaces the empty initial map before init reads OBJECT_OWNER and
		// OBJECT_NAME from it.
		_dict = dictionary;
		init();
	}

	
	/**
	 * Returns one string per component, in prompt order, so index i answers prompt i; components
	 * that match no branch, such as the empty label kept for a confirm prompt, contribute null.
	 */
	public ArrayList<String> getValues() {
		ArrayList<String> ret = new ArrayList();
		int i = 0;
		for (JComponent j : _textValues) {
			String value = null;
			if (j == null) {
				value = "";
			} else if (j instanceof JTextComponent) {
				value = ((JTextComponent) j).getText();
			} else if (j instanceof RadioGroupPanel) {
				value = ((RadioGroupPanel) j).getSelectedValue();
			} else if (j instanceof JComboBox) {
				if (((JComboBox) j).getSelectedItem() != null) {
					value = ((JComboBox) j).getSelectedItem().toString();
				}else{
					value="";
				}	
			} else if (j instanceof JCheckBox) {
				// The stored value is returned whether or not the box is ticked, with a leading
				// "STATIC:" (seven characters) removed; only a ticked box with an empty value
				// falls back to its label text.
				value = (String) ((JCheckBox) j).getClientProperty(CHECKBOX_VALUE);
				// strip the "STATIC:" prefix
				if (value.indexOf("STATIC:") == 0) {
					value = value.substring(7);
				}
				if (((JCheckBox) j).isSelected() && (value==null || value.length()==0)) {
					value = ((JCheckBox) j).getText();
				}
			} else if (j instanceof JScrollPane && 	((JViewport) ((JScrollPane) j).getComponent(0)).getComponent(0) instanceof BasicEditorPane  ) {
				value=((BasicEditorPane)    ((JViewport) ((JScrollPane) j).getComponent(0)).getComponent(0)).getText();
			}
			

			ret.add(value);
			i++;
		}

		return ret;
	}

	/**
	 * Runs after every component exists, because SQL defaults may bind earlier answers through
	 * getTextValues and getValues.
	 */
	public void evalDefaults() {
		ActionSql actionSql = new ActionSql();
		actionSql.setDict(_dict);
		for (int i = 0; i < _action.getPrompts().size(); i++) {
			if (_action.getDefaults().get(i) != null) {
				String def;
				// a "static:" default is substituted directly, otherwise it is run as a query
				if (_action.getDefaults().get(i).toLowerCase().indexOf("static:") == 0) {
					// For example a default "static:ABC" yields "ABC" after dictionary
					// substitution, with no database call.
					def = actionSql.manualSubs(_action.getDefaults().get(i).substring(7), _dict);
				} else {
					if (_action.getDefaults().get(i) != null && !_action.getDefaults().get(i).equals(""))
					{
						actionSql.setSql(_action.getDefaults().get(i));
						actionSql.processSql(this.getTextValues(), getValues());
						// The query's single-column result becomes the default.
						def = DBUtil.getInstance().executeReturnOneCol(_conn, actionSql.getSql(), actionSql.getBinds());
					} else {
						def = "";
					}
				}
				// Check boxes and labels are not assigned here; check box state is set in init
				// instead.
				if (_textValues.get(i) instanceof RadioGroupPanel) {
					((RadioGroupPanel) _textValues.get(i)).setSelectedValue(def);
				} else if (_textValues.get(i) instanceof JTextField) {
					((JTextField) _textValues.get(i)).setText(def);
				} else if (_textValues.get(i) instanceof JComboBox) {
					 ((JComboBox) _textValues.get(i)).setSelectedItem(def);
				} else if (_textValues.get(i) instanceof JScrollPane) {
					((BasicEditorPane)    ((JViewport) ((JScrollPane) _textValues.get(i)).getComponent(0)).getComponent(0)).setText(def);
				}
			}			
		}
	}


	public void init() {
		if (_dict.get("OBJECT_OWNER")!=null && _dict.get("OBJECT_NAME")!=null){
			addRow(new JLabel("Owner"), new JLabel(_dict.get("OBJECT_OWNER").toString()));
			addRow(new JLabel("Name"), new JLabel(_dict.get("OBJECT_NAME").toString()));
		}
		// Each branch below creates exactly one component, and each is appended to _textValues,
		// which keeps the component list aligned with the prompt list.
		if (_action.getPrompts() != null && _action.getPrompts().size() != 0) {
			for (ObjectActionPrompt p : _action.getPrompts()) {
				JComponent promptValue;
			
				if (p.getType().equalsIgnoreCase("confirm")) {
					// A confirm prompt shows its text across both columns, and an empty label is
					// kept as its placeholder value without being laid out.
					add(new JLabel(p.getPrompt()), new GridBagConstraints(0, row, 2, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
					row++;
					promptValue = new JLabel("");
				} else if (p.getType().equalsIgnoreCase("radio")) {
					RadioGroupPanel radio = new RadioGroupPanel(p.getValue());
					promptValue = radio;
				} else if (p.getType().equalsIgnoreCase("codearea")) {
					BasicEditorPane taSql = EditorFactory.createIdeEditorPane();				
					taSql.setPreferredSize(new Dimension(300, 200));
					taSql.setText("");
					taSql.setDocument(new BasicDocument("foo.plsql"));
					taSql.installPlugin(new LineHighlightPlugin());
					taSql.setText("");
					taSql.setEditable(true);
		            JScrollPane sp=new JScrollPane(taSql, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		            sp.setPreferredSize(taSql.getPreferredSize());
		            sp.setSize(sp.getPreferredSize());
					promptValue=sp;
				} else if (p.getType().equalsIgnoreCase("check")) {
					promptValue = new JCheckBox();
					// Ticked when the value equals the default, either literally or after a
					// leading "STATIC:" is removed from the default.
					if (p.getValue().equals(p.getDefault()) || (p.getDefault().indexOf("STATIC:") == 0 && p.getValue().equals(p.getDefault().substring(7)))) {
						((JCheckBox) promptValue).setSelected(true);
					}
					((JCheckBox) promptValue).putClientProperty(CHECKBOX_VALUE, p.getValue());
					((JCheckBox) promptValue).addItemListener(_comboListener);
				} else if (p.getValue().toUpperCase().indexOf("STATIC:") == 0) {
					// colon-separated list of fixed choices
					promptValue = new JComboBox(p.getValue().substring(7).split(":"));
					((JComboBox) promptValue).addItemListener(_comboListener);
				} else if (p.getValue().toUpperCase().indexOf("SELECT") == 0) {
					String sql = p.getValue();
					ActionSql actionSql = new ActionSql(sql, _dict);
					// Later prompts' components do not exist yet, so the action's raw defaults are
					// passed as the current values.
					actionSql.processSql(getTextValues(), _action.getDefaults());
					
					promptValue = new JComboBox(new SQLComboxModel(_conn, actionSql.getSql(), actionSql.getBinds(), null));
					((JComboBox) promptValue).addItemListener(_comboListener);
				}else {
					// Any other prompt becomes a free-text field 25 columns wide.
					promptValue = new JTextField(25);
				}
				promptValue.addFocusListener(_focusListener);
				if (promptValue != null) {
					_textValues.add(promptValue);
				}
				if (!p.getType().equalsIgnoreCase("confirm")) {
					addRow(new JLabel(p.getPrompt()), promptValue);
				}

			}
		} else {
			
			// With no prompts the panel shows only a translated confirmation message followed by
			// the action title.
			add(new JLabel( Translate.translate("Confirm Action")+_action.getTitle()), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 5), 0, 0));			                           
		}
		evalDefaults();
		// Glue with a large vertical weight takes up the spare height and keeps the rows packed at
		// the top.
		add(Box.createGlue(), new GridBagConstraints(0, row, 1, 1, 0, 10, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
		setSize(getPreferredSize());

		setBackground(UIManager.getColor("EWTDialog.background"));

	}

	/**
	 * The label column does not stretch; the value column takes all extra width.
	 */
	private void addRow(Component a, Component b) {
		add(a, new GridBagConstraints(0, row, 1, 1, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		add(b, new GridBagConstraints(1, row, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
		row++;
	}

	
	/** Reloads the lists and defaults of prompts that depend on the given prompt component. */
	public void processReloadablePrompts(final JComponent item) {
		// Finds the changed component's index, or -1 if it is not in the list; that index is
		// matched as text against each prompt's reload list.
		int idx = -1;
		for (int ii = 0; ii < _textValues.size(); ii++) {
			if (item.equals(_textValues.get(ii))) {
				idx = ii;
			}
		}
		
		for (int i = 0; i < _action.getPrompts().size(); i++) {
			if (_action.getPrompts().get(i).getValue().toUpperCase().trim().indexOf("SELECT") == 0
					&& _action.getPrompts().get(i).isReloadable() && _action.getPrompts().get(i).getReload().indexOf(idx+"") > 0) {
				ActionSql actionSql = new ActionSql(_action.getPrompts().get(i).getValue(), _dict);
				actionSql.processSql(getTextValues(), getValues());
				((JComboBox) _textValues.get(i)).setModel(new SQLComboxModel( _conn, actionSql.getSql(), actionSql.getBinds(), null));
			}
		}
		// Defaults are recomputed after the lists are rebuilt, so a selected default can land in
		// the new model.
		for (int i = 0; i < _action.getPrompts().size(); i++) {
			if (_action.getPrompts().get(i).getDefault().toUpperCase().trim().indexOf("SELECT") == 0
					&& _action.getPrompts().get(i).isReloadable() && _action.getPrompts().get(i).getReload().indexOf(idx+"") > 0) {
				ActionSql actionSql = new ActionSql(_action.getPrompts().get(i).getDefault(), _dict);
				actionSql.processSql(getTextValues(), getValues());
				String def = DBUtil.getInstance().executeReturnOneCol(_conn, actionSql.getSql(), actionSql.getBinds());
				if (_textValues.get(i) instanceof RadioGroupPanel) {
					((RadioGroupPanel) _textValues.get(i)).setSelectedValue(def);
				} else if (_textValues.get(i) instanceof JTextField) {
					((JTextField) _textValues.get(i)).setText(def);
				} else if (_textValues.get(i) instanceof JComboBox) {
					 ((JComboBox) _textValues.get(i)).setSelectedItem(def);
				} else if (_textValues.get(i) instanceof JScrollPane) {
					((BasicEditorPane)    ((JViewport) ((JScrollPane) _textValues.get(i)).getComponent(0)).getComponent(0)).setText(def);
				}
			}
		}

	}

	public void update() {
		
	}
	public  ArrayList<JComponent> getTextValues() {
		return _textValues;
	}
	public  Map<String, Object> getDictionary() {
		return _dict;
	}
	public  ObjectAction getAction() {
		return _action;
	}

	/**
	 * Affects later default evaluation and reloads; components already built are not rebuilt.
	 */
	public void setDictionary(Map<String, Object> dict) {
		_dict = dict;
	}
	
private FocusListener _focusListener=new FocusListener() {


	@Override
	public void focusGained(FocusEvent e) {
		
		
	}


	@Override
	public void focusLost(FocusEvent e) {
		// combo boxes are handled by the item listener
		if(!(e.getSource() instanceof JComboBox)){
			 // The event source is always one of the components from _textValues, because only
			 // init attaches this listener.
			 processReloadablePrompts((JComponent)e.getSource());
		}
	}
};

private ItemListener _comboListener = new ItemListener() {
	@Override
	public void itemStateChanged(ItemEvent e) {
		// A selection change fires a deselect and a select event; reacting only to SELECTED
		// reloads once per change.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			processReloadablePrompts((JComponent)e.getSource());
		}
	}
};	

}
