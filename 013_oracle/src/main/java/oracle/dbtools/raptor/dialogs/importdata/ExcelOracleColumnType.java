package oracle.dbtools.raptor.dialogs.importdata;

/**
 * How one spreadsheet column is imported: its heading, its index on the sheet, and the database
 * column, data type and format mask it goes to. A column with no database name ("") is left out
 * of the import.
 */
public class ExcelOracleColumnType
{
  private String m_name = "";
  private int m_excelSheetPostion;
  private String m_oracleColName = "";
  private String m_dataType = "";
  private int m_dataTypeModelPostion;
  private String m_format = "";

  public String getName()
  {
    return m_name;
  }

  public void setName(String name)
  {
    m_name = name;
  }

  public int getExcelSheetPostion()
  {
    return m_excelSheetPostion;
  }

  public void setExcelSheetPostion(int excelSheetPostion)
  {
    m_excelSheetPostion = excelSheetPostion;
  }

  public String getOracleColName()
  {
    return m_oracleColName;
  }

  public void setOracleColName(String oracleColName)
  {
    m_oracleColName = oracleColName;
  }

  public String getDataType()
  {
    return m_dataType;
  }

  public void setDataType(String dataType)
  {
    m_dataType = dataType;
  }

  public int getDataTypeModelPostion()
  {
    return m_dataTypeModelPostion;
  }

  public void setDataTypeModelPostion(int dataTypeModelPostion)
  {
    m_dataTypeModelPostion = dataTypeModelPostion;
  }

  public String getFormat()
  {
    return m_format;
  }

  public void setFormat(String format)
  {
    m_format = format;
  }
}
