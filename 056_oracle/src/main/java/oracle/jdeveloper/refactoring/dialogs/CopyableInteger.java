package oracle.jdeveloper.refactoring.dialogs;

import oracle.ide.config.ClientSetting;
import oracle.ide.util.Copyable;

/**
 * An int kept in the IDE settings, used by the refactoring dialogs as a
 * set of bit flags (one bit per check box or radio choice).
 */
public class CopyableInteger implements Copyable
{
  private int _value;

  public CopyableInteger()
  {
  }

  public CopyableInteger(int value)
  {
    _value = value;
  }

  /**
   * Finds the value stored under the key in the "oracle.jdeveloper" client
   * setting, creating and storing one holding defaultValue on first use.
   */
  public static CopyableInteger loadCopyableInteger(String key, int defaultValue)
  {
    ClientSetting setting = ClientSetting.findOrCreate("oracle.jdeveloper");
    CopyableInteger ret = (CopyableInteger) setting.getData(key);
    if (ret == null)
    {
      ret = new CopyableInteger(defaultValue);
      setting.putData(key, ret);
    }
    return ret;
  }

  public int getValue()
  {
    return _value;
  }

  public void setValue(int value)
  {
    _value = value;
  }

  public boolean isBitSet(int bit)
  {
    return (_value & bit) != 0;
  }

  public void setBit(int bit, boolean set)
  {
    if (set)
    {
      _value |= bit;
    }
    else
    {
      _value &= ~bit;
    }
  }

  public Object copyTo(Object target)
  {
    CopyableInteger copy = target != null ? (CopyableInteger) target : new CopyableInteger();
    copy._value = _value;
    return copy;
  }
}
