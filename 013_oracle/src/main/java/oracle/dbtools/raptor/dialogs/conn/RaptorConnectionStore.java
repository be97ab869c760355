package oracle.dbtools.raptor.dialogs.conn;

import java.io.IOException;

import java.util.List;

import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.WritableConnectionStore;

/**
 * The connection store the database extensions install in the connection manager. It keeps the
 * definitions in the store it is given (the IDE's connections file, or an older one being
 * migrated).
 */
public class RaptorConnectionStore implements WritableConnectionStore {
    private WritableConnectionStore m_store;

    public RaptorConnectionStore(WritableConnectionStore store) {
        m_store = store;
    }

    public List<ConnectionDescriptor> read() throws IOException {
        return m_store.read();
    }

    public void write(String fileName, List descriptors, boolean includePasswords) throws IOException {
        m_store.write(fileName, descriptors, includePasswords);
    }
}
