package oracle.dbtools.raptor.dialogs.importdata;

/**
 * A column of the import preview and the index of the spreadsheet column it is read from; the
 * column is 0 until one is set.
 */
public class ExcelColumnPosition
{
  private String m_name;
  private int m_column = 0;

  public String getName()
  {
    return m_name;
  }

  public void setName(String name)
  {
    m_name = name;
  }

  public int getColumn()
  {
    return m_column;
  }

  public void setColumn(int column)
  {
    m_column = column;
  }
}
