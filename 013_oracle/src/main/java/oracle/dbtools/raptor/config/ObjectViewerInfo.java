/*
 * Preference panel that maps eight checkboxes to boolean DBConfig keys. onEntry reads each key
 * with getBoolean into its box, and onExit writes isSelected back under the same key. The
 * constructor runs jbInit, which applies PreferencesArb resource strings to the boxes and stacks
 * them in a single column. The column has a heading label in row 1 and glue below the last box.
 */
package oracle.dbtools.raptor.config;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;

public class ObjectViewerInfo extends DefaultTraversablePanel {

	private static final long serialVersionUID = 1L;
	
	public ObjectViewerInfo() {
		
		setHelpID("f1_objectviewerinfo_html");
		
	    // A failure in jbInit is only printed. The panel is then left with whatever components
	    // were added before the exception.
	    try {
	      jbInit();
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	}

	  /**
	   * Field initialisers run before the constructor body, so every checkbox already exists when
	   * jbInit configures and adds it.
	   */
	  private JCheckBox autoPin          = new JCheckBox();
	  private JCheckBox ddlSegment       = new JCheckBox();
	  private JCheckBox ddlTerm          = new JCheckBox();
	  private JCheckBox ddlPretty        = new JCheckBox();
	  private JCheckBox ddlByte          = new JCheckBox();
	  private JCheckBox ddlForce        = new JCheckBox();
	  private JCheckBox ddlAlter         = new JCheckBox();
	  private JCheckBox ddlSchema        = new JCheckBox();
	  
	  /**
	   * There are no defaults here: each box shows exactly what getBoolean returns for its key.
	   */
	  public void onEntry(TraversableContext tc)
	  {
	 	  DBConfig options = (DBConfig) tc.find("DBConfig");
	
		    autoPin.setSelected(options.getBoolean("AUTOPIN"));
		    ddlSegment.setSelected(options.getBoolean("DDL_SEGMENTS"));
		    ddlTerm.setSelected(options.getBoolean("DDL_TERMINATOR"));
		    ddlPretty.setSelected(options.getBoolean("DDL_PRETTY"));
		    ddlByte.setSelected(options.getBoolean("DDL_BYTE"));
		    ddlForce.setSelected(options.getBoolean("DDL_FORCE"));
		    ddlAlter.setSelected(options.getBoolean("DDL_ALTER"));
		    ddlSchema.setSelected(options.getBoolean("DDL_SCHEMA"));
	  }
	  
	  /**
	   * Every box is written back, changed or not, so leaving the panel always stores all eight
	   * values.
	   */
	  public void onExit(TraversableContext tc) throws TraversalException
	  {
	    DBConfig options = (DBConfig) tc.find("DBConfig");
	    
	    options.setParameter("AUTOPIN", autoPin.isSelected());
	    options.setParameter("DDL_SEGMENTS", ddlSegment.isSelected());
	    options.setParameter("DDL_TERMINATOR", ddlTerm.isSelected());
	    options.setParameter("DDL_PRETTY", ddlPretty.isSelected());
	    options.setParameter("DDL_BYTE", ddlByte.isSelected());
	    options.setParameter("DDL_FORCE", ddlForce.isSelected());
	    options.setParameter("DDL_ALTER", ddlAlter.isSelected());
	    options.setParameter("DDL_SCHEMA", ddlSchema.isSelected());
	  }

	  private void jbInit() throws Exception
	  {

	    this.setLayout(new GridBagLayout());

	    // Each box takes its text from a PreferencesArb string. Reordering or renaming keys there
	    // changes the labels without touching this layout code.
	    ResourceUtils.resButton(autoPin, PreferencesArb.getString(PreferencesArb.AUTO_PIN));
	    
	    ResourceUtils.resButton(ddlSegment, PreferencesArb.getString(PreferencesArb.DDL_SEGMENTS));
	    ResourceUtils.resButton(ddlTerm, PreferencesArb.getString(PreferencesArb.DDL_TERMINATOR));
	    ResourceUtils.resButton(ddlPretty, PreferencesArb.getString(PreferencesArb.DDL_PRETTY));
	    ResourceUtils.resButton(ddlByte, PreferencesArb.getString(PreferencesArb.DDL_BYTE));
	    ResourceUtils.resButton(ddlForce, PreferencesArb.getString(PreferencesArb.DDL_FORCE));
	    ResourceUtils.resButton(ddlAlter, PreferencesArb.getString(PreferencesArb.DDL_ALTER));
	    ResourceUtils.resButton(ddlSchema, PreferencesArb.getString(PreferencesArb.DDL_SCHEMA));
	    
	    // Each row gets a fresh GridBagConstraints, so settings such as fill or a wider inset
	    // cannot carry over from the previous row.
	    GridBagConstraints gbc = new GridBagConstraints();
	    gbc.weightx = 0.0;
	    gbc.weighty = 0.0;
	    gbc.gridx = 0;
	    gbc.gridy = 0;
	    gbc.gridwidth = 2;
	    gbc.anchor = GridBagConstraints.WEST;
	    gbc.insets = new Insets(5, 5, 0, 0);
	    add(autoPin, gbc);
	  
	    // The DDL heading sits in row 1 with a top inset of 10, which separates it from the
	    // auto-pin box above. The DDL boxes follow in rows 2 to 8.
	    gbc = new GridBagConstraints();
	    gbc.weightx = 1.0;
	    gbc.weighty = 0.0;
	    gbc.gridx = 0;
	    gbc.gridy = 1;
	    gbc.anchor = GridBagConstraints.WEST;
	    gbc.insets = new Insets(10, 5, 0, 0);
	    add(new JLabel(PreferencesArb.getString(PreferencesArb.DDL_LABEL)), gbc);
	    
	    gbc = new GridBagConstraints();
	    gbc.weightx = 0.0;
	    gbc.weighty = 0.0;
	    gbc.gridx = 0;
	    gbc.gridy = 2;
	    gbc.gridwidth = 2;
	    gbc.anchor = GridBagConstraints.WEST;
	    gbc.insets = new Insets(5, 5, 0, 0);
	    add(ddlSegment, gbc);
	    
	    gbc = new GridBagConstraints();
	    gbc.weightx = 0.0;
	    gbc.weighty = 0.0;
	    gbc.gridx = 0;
	    gbc.gridy = 3;
	    gbc.gridwidth = 2;
	    gbc.anchor = GridBagConstraints.WEST;
	    gbc.insets = new Insets(5, 5, 0, 0);
	    add(ddlTerm, gbc);
	    
	    gbc = new GridBagConstraints();
	    gbc.weightx = 0.0;
	    gbc.weighty = 0.0;
	    gbc.gridx = 0;
	    gbc.gridy = 4;
	    gbc.gridwidth = 2;
	    gbc.anchor = GridBagConstraints.WEST;
	    gbc.insets = new Insets(5, 5, 0, 0);
	    add(ddlPretty, gbc);
	    
	    // From row 5 on, the boxes use a top inset of 10 instead of 5 and stretch horizontally.
	    // This sets them a little further apart than rows 2 to 4.
	    gbc = new GridBagConstraints();
	    gbc.weightx = 1.0;
	    gbc.weighty = 0.0;
	    gbc.gridx = 0;
	    gbc.gridy = 5;
	    gbc.gridwidth = 2;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.anchor = GridBagConstraints.WEST;
	    gbc.insets = new Insets(10, 5, 0, 0);
	    add(ddlByte, gbc);
	    
	    gbc = new GridBagConstraints();
	    gbc.weightx = 1.0;
	    gbc.weighty = 0.0;
	    gbc.gridx = 0;
	    gbc.gridy = 6;
	    gbc.gridwidth = 2;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.anchor = GridBagConstraints.WEST;
	    gbc.insets = new Insets(10, 5, 0, 0);
	    add(ddlForce, gbc);
	    
	    gbc = new GridBagConstraints();
	    gbc.weightx = 1.0;
	    gbc.weighty = 0.0;
	    gbc.gridx = 0;
	    gbc.gridy = 7;
	    gbc.gridwidth = 2;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.anchor = GridBagConstraints.WEST;
	    gbc.insets = new Insets(10, 5, 0, 0);
	    add(ddlAlter, gbc);
	    
	    gbc = new GridBagConstraints();
	    gbc.weightx = 1.0;
	    gbc.weighty = 0.0;
	    gbc.gridx = 0;
	    gbc.gridy = 8;
	    gbc.gridwidth = 2;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.anchor = GridBagConstraints.WEST;
	    gbc.insets = new Insets(10, 5, 0, 0);
	    add(ddlSchema, gbc);
	    
	    // The glue in row 9 spans both columns with weights of 1, so it takes all spare space and
	    // keeps the boxes at the top instead of centred.
	    add(Box.createGlue(), new GridBagConstraints(0,9,2,1,1,1,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
  }

}
