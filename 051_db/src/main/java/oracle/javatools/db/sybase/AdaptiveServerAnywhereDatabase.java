package oracle.javatools.db.sybase;


/**
 * A Sybase Adaptive Server Anywhere provider.
 */
public interface AdaptiveServerAnywhereDatabase extends AdaptiveServerDatabase
{
}
