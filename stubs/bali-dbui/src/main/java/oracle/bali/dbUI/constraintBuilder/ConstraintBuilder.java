// Stand-in for the database UI library (oracle.bali.dbUI.constraintBuilder): builds a data constraint from condition rows that
// are all to hold (AND) or any is to hold (OR). Changes fire the "dataConstraint" property.
package oracle.bali.dbUI.constraintBuilder;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.bali.dbUI.constraint.DCBooleanExpression;
import oracle.bali.dbUI.constraint.DataConstraint;
import oracle.bali.dbUI.db.DataDescriptorProvider;

public class ConstraintBuilder extends JPanel
{
  private final ConstraintComponentFactory _factory = new ConstraintComponentFactory();
  private final List<ConstraintComponent> _rows = new ArrayList<ConstraintComponent>();
  private final JPanel _rowPanel = new JPanel();
  private final JComboBox _match = new JComboBox(new String[] { "Match All (AND)", "Match Any (OR)" });
  private final JButton _add = new JButton("Add Condition");
  private DataDescriptorProvider _provider;
  private DataConstraint _last;

  public ConstraintBuilder()
  {
    super(new BorderLayout());
    _rowPanel.setLayout(new BoxLayout(_rowPanel, BoxLayout.Y_AXIS));
    JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
    top.add(new JLabel("Conditions:"));
    top.add(_match);
    top.add(_add);
    _match.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        _fire();
      }
    });
    _add.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        addConstraintComponent(_factory.createConstraintComponent(_provider, null, null));
      }
    });
    JPanel holder = new JPanel(new BorderLayout());
    holder.add(_rowPanel, BorderLayout.NORTH);
    add(top, BorderLayout.NORTH);
    add(new JScrollPane(holder), BorderLayout.CENTER);
  }

  public ConstraintComponentFactory getConstraintCompFactory()
  {
    return _factory;
  }

  public void setDataDescriptorProvider(DataDescriptorProvider provider)
  {
    _provider = provider;
  }

  public DataDescriptorProvider getDataDescriptorProvider()
  {
    return _provider;
  }

  public void addConstraintComponent(final ConstraintComponent row)
  {
    _rows.add(row);
    _rowPanel.add(row);
    row.addPropertyChangeListener("dataConstraint", new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent e)
      {
        _fire();
      }
    });
    row.getRemoveButton().addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        _rows.remove(row);
        _rowPanel.remove(row);
        _changed();
      }
    });
    _changed();
  }

  /** The number of condition rows. */
  public int getLeafCount()
  {
    return _rows.size();
  }

  /** Removes every condition row. */
  public void clear()
  {
    _rows.clear();
    _rowPanel.removeAll();
    _changed();
  }

  /** The complete rows joined by AND or OR; one row alone is itself; none gives null. */
  public DataConstraint getDataConstraint()
  {
    List<DataConstraint> parts = new ArrayList<DataConstraint>();
    for (ConstraintComponent row : _rows)
    {
      DataConstraint dc = row.getDataConstraint();
      if (dc != null)
        parts.add(dc);
    }
    if (parts.isEmpty())
      return null;
    if (parts.size() == 1)
      return parts.get(0);
    return new DCBooleanExpression(_match.getSelectedIndex() == 0 ? DCBooleanExpression.AND : DCBooleanExpression.OR,
                                   parts.toArray(new DataConstraint[0]));
  }

  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    _match.setEnabled(enabled);
    _add.setEnabled(enabled);
    for (ConstraintComponent row : _rows)
      row.setEnabled(enabled);
  }

  private void _changed()
  {
    _rowPanel.revalidate();
    _rowPanel.repaint();
    _fire();
  }

  private void _fire()
  {
    DataConstraint old = _last;
    _last = getDataConstraint();
    firePropertyChange("dataConstraint", old, _last);
  }
}
