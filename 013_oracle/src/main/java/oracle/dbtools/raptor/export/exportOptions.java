/*
 * Holds a titled panel of export option checkboxes and exposes each box's state through a boolean
 * getter and setter pair. The boxes are built once in the constructor, given initial states, and
 * stacked in a one-column SpringLayout grid. The getters read the live selection, so they reflect
 * what the user has ticked, and setDefault puts back the same states the constructor chose.
 */
package oracle.dbtools.raptor.export;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import oracle.dbtools.raptor.utils.SpringUtilities;
import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.raptor.utils.UIUtils;

public class exportOptions extends JPanel {

    private static final long serialVersionUID = 1L;
    private JCheckBox _schema;
    private JCheckBox _segments;
    private JCheckBox _terminiator;
    private JCheckBox _pretty;
    private JCheckBox _byte;
    private JCheckBox _force;
    private JCheckBox _alter;
    private JCheckBox _drop;
    
    public exportOptions() {
        super();
        setLayout(new BorderLayout());
        this.add(createCheckBoxes(), BorderLayout.CENTER);
    }

    /**
     * Must run before any getter or setter, because the checkbox fields stay null until it assigns
     * them; the constructor calls it exactly once.
     */
    private JPanel createCheckBoxes() {
        JPanel panel = new JPanel(new SpringLayout());
        
        _schema = new JCheckBox(Translate.translate("Show Schema"));
        // Integer.valueOf('S') unboxes to the int 83, which equals the key code for S, so that key
        // becomes the box's mnemonic.
        _schema.setMnemonic(Integer.valueOf('S'));
        
        _segments = new JCheckBox(Translate.translate("Storage"));
        _segments.setMnemonic(Integer.valueOf('G'));
        
        _terminiator = new JCheckBox(Translate.translate("Terminator"));
        _terminiator.setMnemonic(Integer.valueOf('T'));
        
        _pretty = new JCheckBox(Translate.translate("Pretty Print"));
        _pretty.setMnemonic(Integer.valueOf('P'));
        
        _byte = new JCheckBox(Translate.translate("Include BYTE keyword"));
        _byte.setMnemonic(Integer.valueOf('I'));
        
        _force = new JCheckBox(Translate.translate("Add Force to Views"));
        _force.setMnemonic(Integer.valueOf('F'));
        
        _alter = new JCheckBox(Translate.translate("Constraints as alters ")); 
        _alter.setMnemonic(Integer.valueOf('C'));
        
         _drop = new JCheckBox(Translate.translate("Include Drop Statement"));
        _drop.setMnemonic(Integer.valueOf('D'));
        
        
        // These initial states are repeated in setDefault, so the two must be changed together.
        _schema.setSelected(true);
        _segments.setSelected(false);
        _terminiator.setSelected(true);
        _pretty.setSelected(true);
        _byte.setSelected(false);
        _force.setSelected(false);
        _alter.setSelected(false);
        _drop.setSelected(false);
        
        
        // The order of these add calls sets the top-to-bottom order of the boxes in the grid.
        panel.add(_schema);
        panel.add(_segments);
        panel.add(_terminiator);
        panel.add(_pretty);
        panel.add(_byte);
        panel.add(_force);
        panel.add(_drop);
        
  
        UIUtils.makeTitledBorder(panel, "Options");
                
        // The 7 rows by 1 column must match the seven components added above; adding or removing a
        // box here means changing the row count too.
        SpringUtilities.makeCompactGrid(panel, 7, 1, 0, 0, 0, 5);
        return panel;

    }
    
    /**
     * Each getter returns the box's current selection, including any change the user has made
     * since construction.
     */
    public boolean getSchema() {
        return _schema.isSelected();
    }
    
    public boolean getSegments() {
        return _segments.isSelected();
    }
    
    public boolean getPretty() {
        return _pretty.isSelected();
    }
    
    public boolean getTerminator() {
        return _terminiator.isSelected();
    }
    
    public boolean getByte() {
        return _byte.isSelected();
    }
    
    public boolean getForce() {
        return _force.isSelected();
    }
    
    public boolean getAlter() {
        return _alter.isSelected();
    }
    
    public boolean getDrop() {
        return _drop.isSelected();
    }
    
    /**
     * Each setter changes only the box's checked state; its label and mnemonic stay as they were.
     */
    public void setSchema(boolean value) {
        _schema.setSelected(value);
    }
    
    public void setSegments(boolean value) {
        _segments.setSelected(value);
    }
    
    public void setPretty(boolean value) {
        _pretty.setSelected(value);
    }
    
    public void setTerminator(boolean value) {
        _terminiator.setSelected(value);
    }
    
    public void setByte(boolean value) {
        _byte.setSelected(value);
    }
    
    public void setForce(boolean value) {
        _force.setSelected(value);
    }
    
    public void setAlter(boolean value) {
        _alter.setSelected(value);
    }
    
    public void setDrop(boolean value) {
        _drop.setSelected(value);
    }
    
    /**
     * Restores the constructor's initial states: schema, terminator and pretty print checked, and
     * all the other boxes cleared.
     */
    public void setDefault() {
        _schema.setSelected(true);
        _segments.setSelected(false);
        _terminiator.setSelected(true);
        _pretty.setSelected(true);
        _byte.setSelected(false);
        _force.setSelected(false);
        _alter.setSelected(false);
        _drop.setSelected(false);
    }

}
