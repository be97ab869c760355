/*
 * A panel with a combo box of the types listed by FormatRegistry, which passes each of its action
 * events on to the listeners added through addActionListener, in the order they were added.
 */
package oracle.dbtools.raptor.controls;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import oracle.dbtools.raptor.format.FormatRegistry;

public class JComboPanel extends JPanel
{
  private static final long serialVersionUID = 1L;
  private JComboBox _types;
  private List<ActionListener> _listeners;

  public JComboPanel()
  {
    super(new BorderLayout());
    process();
  }
  
  /**
   * _listener is a field initializer, so it is already set when the constructor calls this method.
   */
  public void process() {
    List<String> types = FormatRegistry.getTypes();
    _types = new JComboBox();
    for (String t : types)
      _types.addItem(t);
    _types.addActionListener(_listener);
    add(_types);    
  }
  
  public void setSelectedValue(String s)
  {
    _types.setSelectedItem(s);
  }
  
  public String getSelectedValue() 
  {
    return (String) _types.getSelectedItem();
  }

  /**
   * The list is created on first use; the forwarder checks for null, so events before any listener
   * is added are dropped.
   */
  public void addActionListener(ActionListener l)
  {
    if (_listeners == null)
      _listeners = new ArrayList<ActionListener>();
    _listeners.add(l);
  }
  
  // forwards combo box events to the registered listeners
  private ActionListener _listener = new ActionListener() {
    
    public void actionPerformed(ActionEvent e)
    {
      for (int i = 0; _listeners != null && i < _listeners.size(); i++)
        _listeners.get(i).actionPerformed(e);
    }
  };

}
