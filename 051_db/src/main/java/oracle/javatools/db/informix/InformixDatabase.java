package oracle.javatools.db.informix;

import oracle.javatools.db.Database;

/**
 * An Informix database provider.
 */
public interface InformixDatabase extends Database
{
}
