/*
 * Holds one local history state as a date plus three integer ids: the node, the stored state URL
 * and its data URL. The URL getters and the description resolve those ids through static lookups
 * on HistoryManagerImpl, so this object stores no URLs itself. toString and decode form a text
 * round trip of the form nodeId|time|stateUrlId|dataUrlId.
 */
package oracle.ideimpl.history;

import java.net.URL;
import java.util.Date;
import java.util.StringTokenizer;

import oracle.ide.history.LocalState;

final  class LocalStateImpl extends LocalState {
    public static final String FIELD_SEPARATOR = "|";

    private Date date;
    private Integer nodeId;
    private Integer nodeUrlId;
    private Integer dataUrlId;

    LocalStateImpl(final Date date,
                   final Integer nodeId,
                   final Integer nodeUrlId,
                   final Integer dataUrlId) {
        this.date     = date;
        this.nodeId   = nodeId;
        this.nodeUrlId = nodeUrlId;
        this.dataUrlId = dataUrlId;
    }

    public Date getDate() {
        return date;
    }
    public URL getNodeURL() {
        return HistoryManagerImpl.getCurrentUrl(nodeId);
    }
    public URL getStateURL() {
        return HistoryManagerImpl.getUrl(nodeUrlId);
    }

    public URL getDataURL()
    {
        return HistoryManagerImpl.getUrl(dataUrlId);
    }

    public String getDescription() {
        return HistoryManagerImpl.getDescription(this);
    }

    public Object getNodeId() {
        return nodeId;
    }

    Object getStateUrlId() {
        return nodeUrlId;
    }

    Object getDataUrlId() {
        return dataUrlId;
    }

    /**
     * Fields are read in the order toString writes them, which differs from the constructor's
     * argument order. For example, "3|1000|5|6" gives node 3, a date 1000 ms after the epoch,
     * state URL id 5 and data URL id 6. Fewer than four fields throw NoSuchElementException, and
     * any extra fields are ignored.
     */
    public static LocalStateImpl decode(final String data)
    throws NumberFormatException {
        final StringTokenizer tokenizer = new StringTokenizer(data,
                                                              FIELD_SEPARATOR);
        final Integer nodeId    = Integer.decode(tokenizer.nextToken());
        final Date    date      =
            new Date(Long.decode(tokenizer.nextToken()).longValue());
        final Integer nodeUrlId = Integer.decode(tokenizer.nextToken());
        final Integer dataUrlId = Integer.decode(tokenizer.nextToken());

        return new LocalStateImpl(date, nodeId,
                                  nodeUrlId, dataUrlId);
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();

        buffer.append(nodeId.intValue());
        buffer.append(FIELD_SEPARATOR);
        buffer.append(date.getTime());
        buffer.append(FIELD_SEPARATOR);
        buffer.append(nodeUrlId.intValue());
        buffer.append(FIELD_SEPARATOR);
        buffer.append(dataUrlId.intValue());

        return buffer.toString();
    }

    /**
     * Matches on all four fields; a null field in either object throws NullPointerException.
     */
    public boolean equals(final Object obj) {
        if (obj instanceof LocalStateImpl) {
            final LocalStateImpl other = (LocalStateImpl)obj;

            return other.date.equals(date) &&
                   other.nodeId.equals(nodeId) &&
                   other.nodeUrlId.equals(nodeUrlId) &&
                   other.dataUrlId.equals(dataUrlId);
        }

        return false;
    }
}
