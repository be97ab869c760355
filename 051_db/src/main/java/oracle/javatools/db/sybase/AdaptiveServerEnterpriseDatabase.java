package oracle.javatools.db.sybase;


/**
 * A Sybase Adaptive Server Enterprise provider.
 */
public interface AdaptiveServerEnterpriseDatabase extends AdaptiveServerDatabase
{
}
