package oracle.javatools.db.sybase;

import oracle.javatools.db.Database;

/**
 * A Sybase Adaptive Server provider, Anywhere or Enterprise.
 */
public interface AdaptiveServerDatabase extends Database
{
}
