package oracle.dbtools.raptor.query;

/**
 * Told of the progress of a query: when its result set opens, each row fetched, and when it
 * closes.
 */
public interface QueryProgressListener {
    void rsOpened();

    void rsRowFetched();

    void rsClosed();
}
