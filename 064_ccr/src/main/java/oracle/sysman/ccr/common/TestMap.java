package oracle.sysman.ccr.common;

/**
 * Switches for sub-tests of a class: the sub-test NAME of class C is under
 * test when the system property "C.NAME" is "true".
 */
public class TestMap
{
  private String m_prefix = null;

  public TestMap(Class cls)
  {
    m_prefix = cls.getName() + ".";
  }

  public boolean isUnderTest(String subtest)
  {
    return Boolean.getBoolean(m_prefix + subtest);
  }
}
