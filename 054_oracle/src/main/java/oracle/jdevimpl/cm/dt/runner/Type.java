package oracle.jdevimpl.cm.dt.runner;

/**
 * The PL/SQL type of a parameter, and whether its value can be shown as an
 * output (a BOOLEAN or a record can't be printed as it is).
 */
class Type
{
  private final String _typeName;
  private final boolean _outputSupported;

  Type(String typeName, boolean outputSupported)
  {
    _typeName = typeName;
    _outputSupported = outputSupported;
  }

  String getTypeName()
  {
    return _typeName;
  }

  boolean isOutputSupported()
  {
    return _outputSupported;
  }
}
