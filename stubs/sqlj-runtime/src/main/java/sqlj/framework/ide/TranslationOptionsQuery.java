// Stand-in for the SQLJ translator runtime (sqlj.framework.ide): asks the host for options the
// translator does not have (null when unknown).
package sqlj.framework.ide;

public interface TranslationOptionsQuery
{
  String getPassword(String user, String url);

  String getURL(String db);
}
