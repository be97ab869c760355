package oracle.jdeveloper.javadoc.gen;

/**
 * Where listeners register to take part in each javadoc generation run.
 */
public interface JDGenOptions
{
  void addJDGenListener(JDGenListener l);

  void removeJDGenListener(JDGenListener l);
}
