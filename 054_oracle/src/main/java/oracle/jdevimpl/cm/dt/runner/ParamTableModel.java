package oracle.jdevimpl.cm.dt.runner;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The parameters of the program run (name, data type, mode), the return value
 * first; shown read only in the Run PL/SQL dialog.
 */
class ParamTableModel extends AbstractTableModel
{
  private final List<Parameter> _params;

  /**
   * No parameters.
   */
  ParamTableModel()
  {
    this(new ArrayList<Parameter>());
  }

  ParamTableModel(List<Parameter> params)
  {
    _params = params;
  }

  List<Parameter> getParameters()
  {
    return _params;
  }

  public int getRowCount()
  {
    return _params.size();
  }

  public int getColumnCount()
  {
    return 3;
  }

  public Object getValueAt(int row, int column)
  {
    Parameter p = _params.get(row);
    switch (column)
    {
      case 0:
        return p.getParamName();
      case 1:
        return p.getType().getTypeName();
      default:
        return p.getMode();
    }
  }
}
