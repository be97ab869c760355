package oracle.javatools.db.informix;


/**
 * An Informix Dynamic Server provider.
 */
public interface InformixDynamicServer extends InformixDatabase
{
}
