/*
 * Holds the stored header of one index (a format number, the version of the indexed data and a
 * last-cleanup value) and converts it to and from bytes. The nested factory writes an int format
 * number followed by two longs, and when reading it rejects any record whose format number differs
 * from the current one.
 */
package oracle.ideimpl.index;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import oracle.javatools.assembly.AssemblyException;
import oracle.javatools.assembly.AssemblyFactory;
import oracle.javatools.assembly.ObjectFactory;

public class IndexInfo {
    public static final AssemblyFactory INDEX_INFO_FACTORY = new IndexInfoFactory();

    private static final int INDEX_INFO_VERSION = 1;

    /**
     * Object code that the factory reports for records of this kind.
     */
    private static final byte STORAGE_CODE = (byte) 0xea;

    private int indexInfoVersion;
    protected long version;
    protected long lastCleanup;

    public IndexInfo (long version, long lastCleanup) {
        this(INDEX_INFO_VERSION, version, lastCleanup);
    }

    public IndexInfo (int indexInfoVersion, long version, long lastCleanup) {
        this.indexInfoVersion = indexInfoVersion;
        this.version = version;
        this.lastCleanup = lastCleanup;
    }

    static final class IndexInfoFactory extends ObjectFactory {
        @Override
        public byte getObjectCode () {
            return STORAGE_CODE;
        }

        @Override
        public Object assembleImpl (DataInput input)
                throws IOException, AssemblyException {
            int indexInfoVersion = input.readInt();
            // A mismatch raises AssemblyException. IndexRoot.loadIndexInfo responds by deleting
            // the whole namespace, so an old header is dropped rather than misread.
            if (indexInfoVersion != INDEX_INFO_VERSION) {
                throw new AssemblyException("Obsolete index info.  IndexInfo version: " +
                    indexInfoVersion + "  Current version: " + INDEX_INFO_VERSION, this);
            }
            long version = input.readLong();
            long lastCleanup = input.readLong();
            return new IndexInfo(indexInfoVersion, version, lastCleanup);
        }

        @Override
        public void disassembleImpl (Object object, DataOutput output)
                throws IOException, ClassCastException, AssemblyException {
            // Fields are written in the order that assembleImpl reads them back: the int first,
            // then version, then lastCleanup.
            IndexInfo indexInfo = (IndexInfo)object;
            output.writeInt(indexInfo.indexInfoVersion);
            output.writeLong(indexInfo.version);
            output.writeLong(indexInfo.lastCleanup);
        }
    }
}
