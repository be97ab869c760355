package oracle.jdeveloper.refactoring.criteria;

/**
 * One parameter of a method whose signature is changed: where it stood
 * before (-1 for an added parameter), its new type and name (null when
 * unchanged) and, for an added parameter, the value passed at call sites.
 */
public class MetParam
{
  private int _oldPosition;
  private String _newType;
  private String _newName;
  private String _defaultValue;

  public MetParam(int oldPosition, String newType, String newName, String defaultValue)
  {
    _oldPosition = oldPosition;
    _newType = newType;
    _newName = newName;
    _defaultValue = defaultValue;
  }

  public int getOldPosition()
  {
    return _oldPosition;
  }

  public String getNewType()
  {
    return _newType;
  }

  public String getNewName()
  {
    return _newName;
  }

  public String getDefaultValue()
  {
    return _defaultValue;
  }

  public boolean isTypeChanged()
  {
    return _newType != null;
  }

  public boolean isNameChanged()
  {
    return _newName != null;
  }
}
