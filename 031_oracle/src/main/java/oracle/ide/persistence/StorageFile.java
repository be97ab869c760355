/*
 * Keeps namespaced key/value blobs in one file of 1024-byte pages, locked with a channel lock so
 * only one process can hold it open. Page 0 holds a header that points to a root index; that index
 * is a tree mapping each namespace name to the address of a descriptor record. A descriptor holds
 * a clean flag, list links, the namespace's own tree root and its name. Bits for free pages live
 * in bitset pages listed on page 1. Key operations go through a BPageCache transaction under a
 * per-group monitor. Each group is marked dirty on disk before it changes and clean afterwards, so
 * open() can find groups whose pages a crash left half written and rebuild them.
 */
package oracle.ide.persistence;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.Iterator;

import oracle.ide.util.Assert;
import oracle.ide.util.IdeProfile;
import oracle.ide.util.IntHashMap;

final class StorageFile
{
    /**
     * Written into the header by saveHeader; initDataStructures reads the version bytes back but
     * nothing shown acts on them.
     */
    private static final int MAJORVERSION = 0;
    private static final int MINORVERSION = 1;
    /**
     * Every page offset in this class is pageIndex * BLKSIZE, so page 3 starts at byte 3072.
     */
    static final int BLKSIZE = 1024;
    private static final byte PAGE_TYPE_FREEPAGEMAP = 1;
    private static final byte PAGE_TYPE_FREEBITSET = 2;
    static final byte PAGE_TYPE_DATAPAGE = 3;
    /**
     * 8 magic bytes + 2 version bytes + four big-endian ints (block size, free-map page, root
     * index address, first namespace) = 26.
     */
    private static final int FILEHEADERSIZE = 26;

    private static final byte[] MAGIC = new byte[]
                { 'K', 'R', '6', '4', 'M', 'R', '6', '5' };
    private String _fname;
    private RandomAccessFile _file;
    private FileLock _fileLock;
    private byte _majorVersion, _minorVersion;
    /**
     * Count of pages in the file; getFreePage grows it by one when the free map has no free page
     * to hand out.
     */
    private int _endPage;
    private FreePageMap _freeMap;
    /**
     * Page numbers of the bitset pages, one slot per bitset, with 0 meaning no page has been given
     * yet; 255 slots, so the index page (tag + 255 * 4 = 1021 bytes) fits in one block.
     */
    private int[] _freeMapStorage;
    private int _blkSize;
    private BPageCache _pc;
    /**
     * Address of the root index's descriptor record, and the root page of its tree.
     */
    private int _nsBIndex, _nsBpindex;
    /**
     * Head of the doubly linked list of namespace descriptors; 0 means the list is empty.
     */
    private int _firstNS;
    /**
     * Per-group nesting depth of open writes, kept by incDirty and decDirty.
     */
    private IntHashMap _openTrans;
    /**
     * Per-group monitor objects, created lazily by getGroupLock.
     */
    private IntHashMap _groupLocks;

    //----------------------------------------------------------------------------

    static final Integer[] INT_CST_LIST = new Integer[10];


    //----------------------------------------------------------------------------
    // Constructors
    //----------------------------------------------------------------------------

    StorageFile(String fname)
    {
        _fname = fname;
    }

    //----------------------------------------------------------------------------

    long getmsize()
    {
        // A page count, not a byte size.
        return _endPage;
    }


    /**
     * Debug listing to standard output. It skips page 0 (the header) and every free page, and
     * switches on each page's tag byte. Data pages print nothing.
     */
    void dumpFile()
    {
        byte[] cbuff = new byte[BLKSIZE];
        for(int cp=1; cp<_endPage; cp++)
        {
            readBytesFromOffset(cbuff, 0, 1, cp*BLKSIZE);
            if (_freeMap.isFree(cp)) {
                continue;
            }
            switch(cbuff[0])
            {
                case PAGE_TYPE_FREEPAGEMAP:
                {
                    System.out.print("Page " + cp + " ");
                    System.out.println("Free Pages Map Indexes");
                    // Reads the 255 stored page numbers that follow the tag; printing breaks the
                    // line after every 20 values, because ccp grows by 4 per value.
                    readBytesFromOffset(cbuff, 0, 4*_freeMapStorage.length, 1+cp*BLKSIZE);
                    int ccp = 0;
                    for(int i=0; i<_freeMapStorage.length; i++)
                    {
                        System.out.print(intFromArray(cbuff, ccp) + ",");
                        ccp += 4;
                        if(ccp%80 == 0) {
                            System.out.println();
                        }
                    }
                    System.out.println();
                    break;
                }

                case PAGE_TYPE_FREEBITSET:
                {
                    System.out.print("Page " + cp + " ");
                    System.out.println("Freepage Bitset");
                    readBytesFromOffset(cbuff, 0, BLKSIZE-1, 1+cp*BLKSIZE);
                    for(int i=0; i<BLKSIZE-1; i++)
                    {
                        // Turns the signed byte into 0..255; adding 256 before toHexString and
                        // dropping the first digit pads to two digits, e.g. 5 -> "105" -> "05".
                        int v = (cbuff[i]+256)&0xff;
                        System.out.print(Integer.toHexString(v + 256).
                                           substring(1).toUpperCase());
                        if(i%64 == 63) {
                            System.out.println();
                        }
                    }
                    System.out.println();
                    break;
                }

                case PAGE_TYPE_DATAPAGE:
                {
                    break;
                }

                default:
                {
                    System.out.println("UNKNOW TYPE " + cbuff[0]);
                }
            }
        }
    }

    /**
     * Returns true only when this call opened the file, got the lock and loaded or created the
     * structures. It returns false if the file is already open, if another holder has the lock, or
     * if any exception occurs. On those failure paths _file is left null.
     */
    boolean open()
    {
        if (_file == null)
            try
            {
                File file = new File(_fname + ".stf");
                file = file.getParentFile();
                if (file != null)
                    file.mkdirs();
                _file = new RandomAccessFile(_fname + ".stf", "rw");
                // tryLock returns null when another process holds the lock. Within the same JVM it
                // throws OverlappingFileLockException, which the catch turns into a closed file
                // and false.
                _fileLock = _file.getChannel().tryLock();
                if (_fileLock == null)
                {
                    // _file is cleared before closing so a failed open leaves no half-open handle
                    // behind.
                    RandomAccessFile unlocked = _file;
                    _file = null;
                    unlocked.close();
                    return false;
                }
                initDataStructures();
                return true;
            }
            catch (Exception ex)
            {
                if (_file != null)
                {
                    try
                    {
                        _file.close();
                    }
                    catch (Exception e)
                    {
                    }
                    _file = null;
                }
            }
        return false;
    }


    /**
     * Fills the whole buffer from the absolute byte offset. It returns false on any exception,
     * including EOFException when the file is shorter than offset + buff.length.
     * initDataStructures uses that to spot a new empty file.
     */
    boolean readBytesFromOffset(byte[] buff, int offset)
    {
        int eHandle = -1;
        if(ProfileConstants.OK_LLREAD)
            eHandle = IdeProfile.startEvent(
                              3801, 
                              "Ofs " + offset + " Bytes " + buff.length);
        try
        {
            // The seek and the read must not interleave with another thread's seek on the shared
            // file, so both run under the file's monitor.
            synchronized (_file)
            {
                _file.seek(offset);
                _file.readFully(buff);
            }
            if(ProfileConstants.OK_LLREAD) {
                IdeProfile.endEvent(eHandle);
            }
            return true;
        }
        catch (Exception ex)
        {
            if(ProfileConstants.OK_LLREAD) {
                IdeProfile.endEvent(eHandle, " FAILED");
            }
            return false;
        }
    }

    /**
     * Same as above but reads only len bytes into buff starting at pos.
     */
    boolean readBytesFromOffset(byte[] buff, int pos, int len, int offset)
    {
        int eHandle = -1;
        if(ProfileConstants.OK_LLREAD)
            eHandle = IdeProfile.startEvent(
                              3801, 
                              "Ofs " + offset + " Bytes " + len);
        try
        {
            synchronized (_file)
            {
                _file.seek(offset);
                _file.readFully(buff, pos, len);
            }
            if(ProfileConstants.OK_LLREAD) {
                IdeProfile.endEvent(eHandle);
            }
            return true;
        }
        catch (Exception ex)
        {
            if(ProfileConstants.OK_LLREAD) {
                IdeProfile.endEvent(eHandle, " FAILED");
            }
            return false;
        }
    }

    /**
     * Writes the whole buffer at the absolute offset; writing past the end extends the file. It
     * returns false on any exception.
     */
    boolean writeBytesFromOffset(byte[] buff, int offset)
    {
        int eHandle = -1;
        if(ProfileConstants.OK_LLWRITE)
            eHandle = IdeProfile.startEvent(3802, "Ofs " + offset + " Bytes " + buff.length);
        try
        {
            synchronized (_file)
            {
                _file.seek(offset);
                _file.write(buff);
            }
            if(ProfileConstants.OK_LLWRITE) {
                IdeProfile.endEvent(eHandle);
            }
            return true;
        }
        catch (Exception ex)
        {
            if(ProfileConstants.OK_LLWRITE) {
                IdeProfile.endEvent(eHandle, "FAILED");
            }
            return false;
        }
    }

    /**
     * Partial-buffer form of the write above, under the same file monitor.
     */
    boolean writeBytesFromOffset(byte[] buff, int pos, int len, int offset)
    {
        int eHandle = -1;
        if(ProfileConstants.OK_LLWRITE)
            eHandle = IdeProfile.startEvent(3802, "Ofs " + offset + " Bytes " + len);
        try
        {
            synchronized (_file)
            {
                _file.seek(offset);
                _file.write(buff, pos, len);
            }
            if(ProfileConstants.OK_LLWRITE) {
                IdeProfile.endEvent(eHandle);
            }
            return true;
        }
        catch (Exception ex)
        {
            if(ProfileConstants.OK_LLWRITE) {
                IdeProfile.endEvent(eHandle, " FAILED");
            }
            return false;
        }
    }

    /**
     * Big-endian decode of four bytes; bytes 00 00 01 02 give 258.
     */
    static int intFromArray(byte[] buff, int off)
    {
        return ((buff[off++] & 0xff) << 24) +
             ((buff[off++] & 0xff) << 16) +
             ((buff[off++] & 0xff) << 8) +
             ((buff[off] & 0xff));
    }

    /**
     * The low half is masked so its sign bit does not spread: a low word of FF FF FF FF adds
     * 4294967295, not -1.
     */
    static long longFromArray(byte[] buff, int off)
    {
        return (((long) intFromArray(buff, off)) << 32) +
            ((long) intFromArray(buff, off + 4) & 0xffffffffL);
    }

    /**
     * Big-endian encode, the inverse of intFromArray; it writes buff[off] through buff[off + 3].
     */
    static void intToArray(int v, byte[] buff, int off)
    {
        buff[off++] = (byte) ((v >>> 24) & 0xff);
        buff[off++] = (byte) ((v >>> 16) & 0xff);
        buff[off++] = (byte) ((v >>> 8) & 0xff);
        buff[off++] = (byte) (v & 0xff);
    }

    /**
     * Big-endian encode of eight bytes, the inverse of longFromArray.
     */
    static void longToArray(long v, byte[] buff, int off)
    {
        buff[off++] = (byte) ((v >>> 56) & 0xffL);
        buff[off++] = (byte) ((v >>> 48) & 0xffL);
        buff[off++] = (byte) ((v >>> 40) & 0xffL);
        buff[off++] = (byte) ((v >>> 32) & 0xffL);
        buff[off++] = (byte) ((v >>> 24) & 0xffL);
        buff[off++] = (byte) ((v >>> 16) & 0xffL);
        buff[off++] = (byte) ((v >>> 8) & 0xffL);
        buff[off++] = (byte) (v & 0xffL);
    }


    /**
     * Writes every dirty bitset page with its tag in front. It then rewrites the index on page 1
     * if asked to, or if a bitset first needed a page of its own. The loop runs until the free map
     * reports no dirty index.
     */
    void flushFreePages(boolean force)
    {
        boolean needsIndexFlush = force;
        byte[] tag = new byte[1];
        tag[0] = PAGE_TYPE_FREEBITSET;
        int pts = _freeMap.getDirtyIndex();
        while (pts != -1)
        {
            int fsindex = _freeMapStorage[pts];
            if (fsindex==0)
            {
                // Taking a page here can itself change the free map. The bitset stays dirty, so a
                // later pass of the loop writes it to the page just given.
                _freeMapStorage[pts] = getFreePage();
                needsIndexFlush = true;
            }
            else
            {
                writeBytesFromOffset(tag, fsindex * BLKSIZE);
                writeBytesFromOffset(_freeMap.getPageDatas(pts),
                    1 + fsindex * BLKSIZE);
                _freeMap.clearDirty(pts);
            }
            pts = _freeMap.getDirtyIndex();
        }

        if (needsIndexFlush)
        {
            // A full zeroed block, so slots after the last used one read back as 0, which ends
            // loadFreePages' scan.
            tag = new byte[BLKSIZE];
            tag[0] = PAGE_TYPE_FREEPAGEMAP;
            int p = 1;
            for (int i = 0; i < _freeMapStorage.length; i++)
            {
                intToArray(_freeMapStorage[i], tag, p);
                p += 4;
            }
            // The index always goes to page 1; this matches saveHeader, which writes 1 as the
            // free-map page.
            writeBytesFromOffset(tag, BLKSIZE);
        }
    }

    /**
     * Rebuilds the in-memory free map from the index page at startpage. A wrong tag is only
     * reported to stderr and loading goes on.
     */
    void loadFreePages(int startpage)
    {
        _freeMap = new FreePageMap();
        _freeMapStorage = new int[(BLKSIZE/4)-1];
        byte[] mbuff = new byte[BLKSIZE];
        byte[] bmap = new byte[BLKSIZE]; // page index -> free bits set
        int cp = 0;
        readBytesFromOffset(mbuff, startpage * BLKSIZE);
        if(mbuff[0] != PAGE_TYPE_FREEPAGEMAP) {
            System.err.println("OOPS wrong FreePageMap page tag");
        }
        int pos = 1;
        int fpindex = intFromArray(mbuff, pos);
        pos += 4;
        // A zero page number ends the list; slots are read in order, so a gap would hide later
        // bitsets.
        while (fpindex != 0)
        {
            _freeMapStorage[cp] = fpindex;
            readBytesFromOffset(bmap, fpindex * BLKSIZE);
            if(bmap[0] != PAGE_TYPE_FREEBITSET) {
                System.err.println("OOPS wrong FreePage BitSet page tag");
            }
            // Skips the tag byte and loads the remaining 1023 bitset bytes for slot cp.
            _freeMap.setPageDatas(cp, bmap, 1, BLKSIZE-1);
            cp++;
            fpindex = intFromArray(mbuff, pos);
            pos += 4;
        }
    }


    /**
     * Opens an existing file or lays out a new one. If the header can't be read (a new or too
     * short file) or the magic doesn't match, the else path builds fresh structures and rewrites
     * the file.
     */
    void initDataStructures()
    {
        boolean isOK = true;
        _pc = new BPageCache(this);
        _openTrans = new IntHashMap();
        _groupLocks = new IntHashMap();
        byte[] header = new byte[FILEHEADERSIZE];
        if (readBytesFromOffset(header, 0))
        {
            int i = 0, j = 0;
            while (j < MAGIC.length)
            {
                if (header[i++] != MAGIC[j]) {
                    isOK = false;
                }
                j++;
            }
            if(isOK)
            {
                _majorVersion = header[i++];
                _minorVersion = header[i++];
                // Kept in _blkSize, but all page arithmetic uses the BLKSIZE constant.
                _blkSize = intFromArray(header, i);
                i += 4;
                int firstFreePage = intFromArray(header, i);
                i += 4;
                _nsBIndex = intFromArray(header, i);
                i += 4;
                _firstNS = intFromArray(header, i);
                i += 4;
                loadFreePages(firstFreePage);
                try
                {
                    // Rounds the length up to a whole page, then counts pages: length 2500 -> 2500
                    // + 1023 = 3523, masked to 3072, /1024 = 3. The int mask widens with sign
                    // extension, so it clears only the low ten bits.
                    _endPage = (int) (((_file.length() + (BLKSIZE - 1)) & (0xffffffff - (BLKSIZE - 1))) / BLKSIZE);
                }
                catch (Exception ex)
                {
                }
                // Must run after the free map is loaded, because recovery frees and takes pages.
                checkNameSpaces();
            }
        }
        else {
            isOK = false;
        }
        if (!isOK)
        {
            // create new file data structures for a new file
            _endPage = 2;
            _blkSize = BLKSIZE;
            _freeMap = new FreePageMap();
            _freeMapStorage = new int[(BLKSIZE/4)-1];
            _firstNS = 0;
            // Forced so page 1 gets a free-map index block even though no bitset is dirty yet.
            flushFreePages(true);
            // Also sets _nsBpindex as a side effect; the header is saved after this so it records
            // the new index address.
            _nsBIndex = createTreeIndex("$$root$$");
            saveHeader();
        }
    }

    /**
     * Returns one monitor per group, creating it on first use while _groupLocks is locked, so two
     * threads asking for the same group get the same object.
     */
    private Object getGroupLock(int group)
    {
        synchronized (_groupLocks)
        {
            Object res = _groupLocks.get(group);
            if (res == null)
            {
                res = new Object();
                _groupLocks.put(group, res);
            }
            return res;
        }
    }

    /**
     * Frees every page of one group. It drops the group's cached pages and its monitor, then scans
     * pages 1 to _endPage - 1 and releases each data page whose group tag, stored as an int at
     * byte 2, matches. The final flush makes the updated free map durable.
     */
    private void cleanGroup(int group)
    {
        // clean all datapages
        int cp = 1;
        _pc.cleanGroup(group);
        synchronized (_groupLocks)
        {
            _groupLocks.remove(group);
        }
        byte[] cbuff = new byte[BLKSIZE];
        while(cp<_endPage)
        {
            // Only the tag byte is read first; the full page is read only for data pages.
            readBytesFromOffset(cbuff, 0, 1, cp*BLKSIZE);
            if (_freeMap.isFree(cp)) {
                cp++;
                continue;
            }
            switch(cbuff[0])
            {
                case PAGE_TYPE_DATAPAGE: // datapages and root
                {
                    readBytesFromOffset(cbuff, cp*BLKSIZE);
                    int ntag = intFromArray(cbuff, 2);
                    if (group == ntag) {
                        releasePage(cp);
                    }
                    break;
                }

                default:
            }
            cp++;
        }
        flush();
    }

    /**
     * Does nothing if the descriptor is marked clean. Otherwise it frees the group's pages and
     * gives the namespace a new empty root page. The clean flag is never set here, so after a
     * rebuild it returns false.
     */
    private boolean checkNameSpace(int nsIndex)
    {
        NsPageDesc pd = new NsPageDesc(nsIndex);
        if (pd._clean) {
            return true;
        }
        Assert.println("Namespace " + pd._name + " dirty -> clean");
        // Descriptor records are written with group 0, so freeing the namespace's group leaves its
        // own descriptor in place.
        cleanGroup(nsIndex);
        //page free done, need to recreate root
        _pc.startTrans();
        // The group id of a namespace is its descriptor address, so the new root is tagged with
        // nsIndex.
        pd._rootpage = _pc.getNewPage(nsIndex);
        _pc.flush(nsIndex);
        _pc.endTrans();
        pd.save(false);
        flush();
        return pd._clean;
    }

    /**
     * Checks the root index first. If it was rebuilt, its entries are added again by walking the
     * descriptor list from _firstNS. Then each namespace in the list is checked in turn.
     */
    private void checkNameSpaces()
    {
        if (checkNameSpace(_nsBIndex))
        {
            NsPageDesc rpd = new NsPageDesc(_nsBIndex);
            _nsBpindex = rpd._rootpage;
        }
        else
        {
            // nsB was corrupted, rebuild it
            NsPageDesc rpd = new NsPageDesc(_nsBIndex);
            // Rereads the descriptor to get the new empty root page that checkNameSpace just
            // saved.
            _nsBpindex = rpd._rootpage;
            int curNS = _firstNS;
            _pc.startTrans();
            while (curNS != 0)
            {
                NsPageDesc pd = new NsPageDesc(curNS);
                // Each list node gives its name and its own address, which becomes the index
                // entry's value.
                Page.addEntry(_pc, _nsBIndex, rpd._rootpage, pd._name, pd._addr);
                curNS = pd._next;
            }
            _pc.flush(_nsBIndex);
            _pc.endTrans();
            flush();
            // The index is marked clean only after its entries have been added and flushed.
            rpd._clean = true;
            rpd.save(false);
            flush();
        }
        // check all namespaces
        int curNS = _firstNS;
        // pd is read before checkNameSpace, but checkNameSpace writes only the root page and flag,
        // so _next is still valid.
        while (curNS != 0)
        {
            NsPageDesc pd = new NsPageDesc(curNS);
            checkNameSpace(curNS);
            curNS = pd._next;
        }
    }


    /**
     * Marks the namespace and the root index dirty, frees the namespace's pages, and removes its
     * index entry. It unlinks the descriptor from the list and deletes the descriptor blob. The
     * root index is marked clean again last, so a crash before that makes the next open rebuild
     * it.
     */
    synchronized void deleteNameSpace(NameSpace ns)
    {
        // cleanup namespace
        NsPageDesc pd = new NsPageDesc(ns._pindex);
        pd._clean = false;
        pd.save(false);
        cleanGroup(ns._pindex);
        // cleanup index of namespace
        NsPageDesc pdi = new NsPageDesc(_nsBIndex);
        pdi._clean = false;
        pdi.save(false);
        // Both dirty marks reach the disk before the index is changed.
        flush();
        _pc.startTrans();
        Page.removeString(_pc, _nsBIndex, _nsBpindex, pd._name);
        _pc.flush(_nsBIndex);
        _pc.endTrans();
        // delete in linked list
        if (pd._next != 0)
        {
            // The doubly linked list is patched on both sides; a node with no predecessor is the
            // head, so _firstNS moves to its successor.
            NsPageDesc np = new NsPageDesc(pd._next);
            np._prev = pd._prev;
            np.save(false);
        }
        if (pd._prev != 0)
        {
            NsPageDesc np = new NsPageDesc(pd._prev);
            np._next = pd._next;
            np.save(false);
        }
        else
        {
            _firstNS = pd._next;
        }
        saveHeader();
        // The header is saved before the descriptor is freed so it never points at a released
        // page.
        deleteBlob(pd._addr);
        // mark namespace index as clean
        pdi._clean = true;
        pdi.save(false);
        flush();
    }

    /**
     * Prefix iteration over namespace names in the root index; the key variants below walk any
     * group's tree from root.
     */
    Iterator getNameSpaceIterator(String name, boolean ignorecase) {
        return new nsIterator(name, _nsBIndex, _nsBpindex, ignorecase);
    }

    Iterator getKeyIterator(int group, int root, String keyStart, boolean ignorecase) {
        return new nsIterator(keyStart, group, root, ignorecase);
    }

    Iterator getReverseNameSpaceIterator(String name, boolean ignorecase) {
        return new nsReverseIterator(name, _nsBIndex, _nsBpindex, ignorecase);
    }

    Iterator getReverseKeyIterator(int group, int root, String keyStart, boolean ignorecase) {
        return new nsReverseIterator(keyStart, group, root, ignorecase);
    }

    /**
     * Looks up a namespace by name and creates it if missing. Type 0 gives a NameSpace, type 1 a
     * PackedNameSpace; any other type returns null, although a missing namespace is still created
     * first.
     */
    synchronized NameSpace getNameSpace(String name, int type)
    {
        int ref;
        // get reference in index
        _pc.startTrans();
        ref = Page.getEntry(_pc, _nsBIndex, _nsBpindex, name);
        _pc.endTrans();
        // -1 means the name is absent from the index.
        if (ref == -1)
        {
            // namespace didn't exist, create in index
            NsPageDesc pd = new NsPageDesc();
            // The descriptor's page address doubles as the namespace's group id and as the value
            // stored in the root index.
            pd._addr = getFreePage();
            ref = pd._addr;
            pd._name = name;
            pd._clean = true;
            // set status to dirty
            NsPageDesc pdi = new NsPageDesc(_nsBIndex);
            // The root index is marked dirty and flushed before the insert, so a crash in between
            // triggers the rebuild in checkNameSpaces.
            pdi._clean = false;
            pdi.save(false);
            flush();
            // insert entry in _nsBIndex
            _pc.startTrans();
            // The new namespace's root page is tagged with its own group id, pd._addr.
            pd._rootpage = _pc.getNewPage(pd._addr);
            Page.addEntry(_pc, _nsBIndex, _nsBpindex, name, pd._addr);
            _pc.flush(_nsBIndex);
            _pc.endTrans();
            // link in list
            if (_firstNS != 0)
            {
                // The new descriptor goes in at the head: the old head's _prev points back to it.
                NsPageDesc oldp = new NsPageDesc(_firstNS);
                oldp._prev = pd._addr;
                oldp.save(false);
            }
            pd._next = _firstNS;
            _firstNS = pd._addr;
            saveHeader();
            // isNew is true because the descriptor's page was just taken and holds no record yet.
            pd.save(true);
            // set status to clean
            pdi._clean = true;
            pdi.save(false);
            flush();
        }
        NsPageDesc p = new NsPageDesc(ref);

        // ref is the descriptor address, either found in the index or just created.
        switch (type)
        {
        case 0:
            return new NameSpace(p._addr, p._rootpage);
        case 1:
            return new PackedNameSpace(p._addr, p._rootpage);
        default:
            break;
        }
        return null;
    }

    /**
     * Writes a descriptor record for a new tree index with clean set and empty list links. It then
     * creates its root page in the group named by the record's address and returns that address.
     */
    private int createTreeIndex(String name)
    {
        int res = getFreePage();
        // The descriptor record itself is group 0; only its tree pages carry the group res.
        DataOutputStream os = new DataOutputStream(getNewOSFromRec(res, 0));
        _pc.startTrans();
        int rootpage = _pc.getNewPage(res);
        try
        {
            os.writeBoolean(true); // clean flag
            os.writeInt(0); // next rec in list
            os.writeInt(0); // prev rec in list
            os.writeInt(rootpage);
            // This is only called for the root index, so the new root is kept in _nsBpindex.
            _nsBpindex = rootpage;
            os.writeUTF(name);
            os.close();
        }
        catch (Exception ex)
        {
        }
        _pc.flush(res);
        _pc.endTrans();
        flush();
        return res;
    }

    /**
     * The layout must match what initDataStructures reads. The free-map page is always written as
     * 1, where flushFreePages stores the index.
     */
    private boolean saveHeader()
    {
        byte[] header = new byte[FILEHEADERSIZE];
        int i = 0;
        System.arraycopy(MAGIC, 0, header, 0, MAGIC.length);
        i += MAGIC.length;
        header[i++] = MAJORVERSION;
        header[i++] = MINORVERSION;
        intToArray(BLKSIZE, header, i);
        i += 4;
        intToArray(1, header, i);
        i += 4;
        intToArray(_nsBIndex, header, i);
        i += 4;
        intToArray(_firstNS, header, i);
        i += 4;
        return writeBytesFromOffset(header, 0);
    }

    /**
     * Returns false if the file is not open or if closing fails. Closing the file closes its
     * channel, which releases the FileLock.
     */
    boolean close()
    {
        if (_file != null)
            try
            {
                flushFreePages(false);
                _file.close();
                _file = null;
                return true;
            }
            catch (Exception ex)
            {
            }
        return false;
    }

    //----------------------------------------------------------------------------

    byte[] getFullPage(int idx)
    {
        // If the read fails the caller gets a zeroed page.
        byte[] datas = new byte[BLKSIZE];
        readBytesFromOffset(datas, idx * BLKSIZE);
        return datas;
    }

    //----------------------------------------------------------------------------

    // call this method when we need a new page
    int getFreePage()
    {
        // Takes a free page from the bitsets; when none is free, the next page past the end is
        // used and _endPage grows by one.
        synchronized (_freeMap)
        {
            int res = _freeMap.getFreePos();
            if (res == -1)
                res = _endPage++;
            return res;
        }
    }

    //----------------------------------------------------------------------------

    // returns a page to the list of free pages

    void releasePage(int index)
    {
        // The page is only marked in memory; flushFreePages writes the change.
        synchronized (_freeMap)
        {
            _freeMap.setFree(index);
        }
    }

    //----------------------------------------------------------------------------

    // get an output stream from an address
    OutputStream getOSFromRec(int addr, int group)
    {
        // Gives a stream that overwrites the record already stored at addr, tagging its pages with
        // group.
        return DataPage.updatePageGroup(this, group, addr);
    }

    /**
     * Gives a stream for a new record at a page just taken with getFreePage.
     */
    OutputStream getNewOSFromRec(int addr, int group)
    {
        return DataPage.newPageGroup(this, group, addr);
    }

    InputStream getISFromRec(int addr)
    {
        return DataPage.readPageGroup(this, addr);
    }

    /**
     * Values 0 to 9 come from the shared cache; larger values get a new Integer each time.
     */
    private Integer getSmallInteger(int i) {
        if(i<INT_CST_LIST.length)
        {
            if(INT_CST_LIST[i] == null) {
                INT_CST_LIST[i] = new Integer(i);
            }
            return INT_CST_LIST[i];
        }
        return new Integer(i);
    }

    /**
     * Tracks nested writes to a group. The first writer marks the descriptor dirty and flushes
     * before it changes anything; later writers only raise the count.
     */
    synchronized void incDirty(int group)
    {
        Integer dirtlevel = (Integer) _openTrans.get(group);
        if (dirtlevel == null)
        {
            NsPageDesc pd = new NsPageDesc(group);
            pd._clean = false;
            pd.save(false);
            flush();
            _openTrans.put(group, getSmallInteger(1));
        }
        else
        {
            _openTrans.put(group, getSmallInteger(dirtlevel.intValue()+1));
        }
    }

    /**
     * Undoes one incDirty. When the count falls to 1 or below, the group's cached pages are
     * flushed before the descriptor is marked clean, so a clean flag never reaches the disk ahead
     * of the data. A group with no count is ignored.
     */
    synchronized void decDirty(int group)
    {
        synchronized (getGroupLock(group))
        {
            Integer dirtlevel = (Integer) _openTrans.get(group);
            if (dirtlevel == null) {
                return;
            }
            if (dirtlevel.intValue() <= 1)
            {
                NsPageDesc pd = new NsPageDesc(group);
                pd._clean = true;
                _pc.flush(group);
                pd.save(false);
                flush();
                _openTrans.remove(group);
            }
            else
            {
                _openTrans.put(group, getSmallInteger(dirtlevel.intValue()-1));
            }
        }
    }

    //----------------------------------------------------------------------------

    // Get an input stream from a key in a certain namespace

    InputStream getISFromKey(int group, int root, String key)
    {
        // Returns null when the key is missing; an empty value (ref 0) is passed to getISFromRec
        // as address 0.
        synchronized (getGroupLock(group))
        {
            int ref;
            // get reference
            _pc.startTrans();
            ref = Page.getEntry(_pc, group, root, key);
            _pc.endTrans();
            if (ref == -1) {
                return null;
            }

            return getISFromRec(ref);
        }
    }

    //----------------------------------------------------------------------------

    // Delete a key in a certain namespace

    void deleteFromKey(int group, int root, String key)
    {
        // The entry is removed first; a blob is deleted only when the entry pointed to one (ref !=
        // 0).
        synchronized (getGroupLock(group))
        {
            int ref;
            // get reference
            _pc.startTrans();
            ref = Page.getEntry(_pc, group, root, key);
            _pc.endTrans();
            if (ref == -1) {
                return;
            }

            _pc.startTrans();
            Page.removeString(_pc, group, root, key);
            _pc.endTrans();

            if (ref != 0) {
                deleteBlob(ref);
            }
        }
    }

    //----------------------------------------------------------------------------

    // Get the bytes stored for a key in a certain namespace

    private static byte[] NULL_BYTES = new byte[0];

    byte[] getISBytesFromKey(int group, int root, String key)
    {
        synchronized (getGroupLock(group))
        {
            int ref;
            // get reference
            _pc.startTrans();
            ref = Page.getEntry(_pc, group, root, key);
            _pc.endTrans();
            // Entry values: -1 missing, 0 empty value, anything else the address of the blob
            // holding the data. An empty value returns the shared zero-length array.
            if (ref == 0) {
                return NULL_BYTES;
            }
            if (ref == -1) {
                return null;
            }

            return DataPage.readFullPageGroup(this, ref);
        }
    }

    //----------------------------------------------------------------------------

    // get the next key in a certain namespace

    String getNextKey(int group, int root, String key)
    {
        synchronized (getGroupLock(group))
        {
            _pc.startTrans();
            // Returns whatever Page.getNextEntry gives for key, under the group's monitor.
            String res = Page.getNextEntry(_pc, group, root, key);
            _pc.endTrans();
            return res;
        }
    }

    //----------------------------------------------------------------------------

    // check integrity of a certain namespace

    void checkTree(String mess, int group, int root)
    {
        // Unlike the other tree calls, this runs without the group monitor.
        _pc.startTrans();
        Page.checkPage(mess, _pc, group, root, null, true);
        _pc.endTrans();
    }

    //----------------------------------------------------------------------------

    // Get an output stream from a key in a certain namespace

    OutputStream getOSFromKey(int group, int root, String key)
    {
        // Returns a stream that writes the key's value. The index entry is added or updated inside
        // the transaction before the caller writes any bytes. A missing or empty value gets a new
        // page; an existing blob is overwritten in place.
        synchronized (getGroupLock(group))
        {
            int ref;
            OutputStream res;
            // get reference
            _pc.startTrans();
            ref = Page.getEntry(_pc, group, root, key);
            if (ref == -1)
            {
                // creation
                ref = getFreePage();
                // The page is taken before the entry points at it, so the entry never holds -1 or
                // 0 once a stream exists.
                res = getNewOSFromRec(ref, group);
                Page.addEntry(_pc, group, root, key, ref);
            }
            else if (ref == 0)
            {
                // existing blob of size0
                ref = getFreePage();
                res = getNewOSFromRec(ref, group);
                Page.updateEntry(_pc, group, root, key, ref);
            }
            else
            {
                res = getOSFromRec(ref, group);
            }
            _pc.endTrans();
            return res;
        }
    }

    //----------------------------------------------------------------------------

    // Set a key in a certain namespace to an empty value

    void updateEmptyKey(int group, int root, String key)
    {
        // Stores 0 as the entry value, which getISBytesFromKey turns into an empty array. Any old
        // blob is deleted before the entry changes.
        synchronized (getGroupLock(group))
        {
            // create blob of size0
            int ref;
            // get reference
            _pc.startTrans();
            ref = Page.getEntry(_pc, group, root, key);
            if (ref == -1)
            {
                // creation
                Page.addEntry(_pc, group, root, key, 0);
            }
            else if (ref != 0)
            {
                deleteBlob(ref);
                Page.updateEntry(_pc, group, root, key, 0);
            }
            _pc.endTrans();
        }
    }

    //----------------------------------------------------------------------------

    // Check whether a key exists in a certain namespace

    boolean checkKey(int group, int root, String key)
    {
        synchronized (getGroupLock(group))
        {
            int ref;
            // get reference
            _pc.startTrans();
            ref = Page.getEntry(_pc, group, root, key);
            _pc.endTrans();
            // An empty value (ref 0) still counts as present.
            return (ref != -1);
        }
    }

    //----------------------------------------------------------------------------

    // explicitly add a blob for a namespace
    int addBlob(byte[] data, int group)
    {
        // Writes data to a newly taken page and returns its address; write errors are swallowed
        // and the address is returned anyway.
        int res = getFreePage();
        OutputStream blob = DataPage.newPageGroup(this, group, res);
        try
        {
            blob.write(data);
            blob.close();
        }
        catch (Exception ex)
        {
        }
        return res;
    }


    void updateBlob(byte[] data, int addr, int group)
    {
        // Overwrites the blob at addr; errors are swallowed.
        OutputStream blob = DataPage.updatePageGroup(this, group, addr);
        try
        {
            blob.write(data);
            blob.close();
        }
        catch (Exception ex)
        {
        }
    }

    void deleteBlob(int addr)
    {
        DataPage.deletePageGroup(this, addr);
    }

    void flush()
    {
        // The free map is written first so that force makes it durable together with the pages.
        // force(false) syncs file content but not metadata.
        flushFreePages(false);
        int eHandle = -1;
        if(ProfileConstants.OK_LLFLUSH)
            eHandle =
                IdeProfile.startEvent(3803);
        try
        {
            synchronized (_file)
            {
                _file.getChannel().force(false);
            }
        }
        catch (Exception ex)
        {
        }
        if(ProfileConstants.OK_LLFLUSH)
            IdeProfile.endEvent(eHandle);

    }

    void printTreePages(int group, int root)
    {
        synchronized (getGroupLock(group))
        {
            // Passes the group's tree to Page.printAllPages inside one transaction, under the
            // group's monitor.
            _pc.startTrans();
            Page.printAllPages(_pc, group, root);
            _pc.endTrans();
        }
    }

    //----------------------------------------------------------------------------

    static class SingleWrite implements Comparable {

        int _offset;
        byte[] _buff;

        public SingleWrite(int off, byte[] buff) {
            _offset = off;
            _buff = buff;
        }

        /**
         * Subtracts this offset from the other, so sorting puts larger offsets first.
         */
        public int compareTo(Object o) {
            SingleWrite sr = (SingleWrite) o;
            return sr._offset - _offset;
        }
    }

    /**
     * In-memory copy of a namespace descriptor record, stored as: clean flag, next, prev, root
     * page, UTF name.
     */
    class NsPageDesc {

        int _addr;
        boolean _clean;
        int _next;
        int _prev;
        int _rootpage;
        String _name;

        NsPageDesc(int addr)
        {
            _addr = addr;
            // If reading fails, the fields read so far keep their values and the rest stay at
            // their defaults.
            DataInputStream is = new DataInputStream(getISFromRec(_addr));
            try {
                _clean = is.readBoolean();
                _next = is.readInt();
                _prev = is.readInt();
                _rootpage = is.readInt();
                _name = is.readUTF();
                is.close();
            } catch (Exception ex)
            {
            }
        }

        NsPageDesc()
        {
        }

        /**
         * The field order must match the reading constructor. Records are always written with
         * group 0 so that cleanGroup never frees them.
         */
        void save(boolean isNew) 
        {
            DataOutputStream os;
            if (isNew) {
                os = new DataOutputStream(getNewOSFromRec(_addr, 0));
            }
            else {
                os = new DataOutputStream(getOSFromRec(_addr, 0));
            }
            try {
                os.writeBoolean(_clean);
                os.writeInt(_next);
                os.writeInt(_prev);
                os.writeInt(_rootpage);
                os.writeUTF(_name);
                os.close();
            } catch (Exception ex)
            {
            }
        }
    }

    /**
     * Walks keys that start with a prefix, one lookup per step. hasNext fetches the following key
     * into _last and next uses it, so hasNext may be called any number of times between calls to
     * next.
     */
    class nsIterator implements Iterator {

        private String _prefix;
        private String _curkey, _last;
        private int _group, _root;
        private boolean _ignoreCase;

        nsIterator(String start, int group, int root, boolean ignoreCase)
        {
            this(start, start, group, root, ignoreCase);
        }

        nsIterator(String start, String curk, int group, int root,
                          boolean ignoreCase)
        {
            _prefix = start;
            _curkey = curk;
            _group = group;
            _root = root;
            _ignoreCase = ignoreCase;
            // With ignoreCase, only this first step uses the case-insensitive lookup; hasNext and
            // next use getNext.
            if (ignoreCase)
            {
                _pc.startTrans();
                _last =
                        getNextIgnoreCase(_pc, _group, _root, _curkey);
                _pc.endTrans();
                if (keyBad(_last)) {
                    _last = null;
                }
            }
        }

        protected String getNext(BPageCache pc, int group, int pindex,
                                        String k)
        {
            return Page.getNextEntry(pc, group, pindex, k);
        }

        protected String getNextIgnoreCase(BPageCache pc, int group, int pindex, String k)
        {
            return Page.getNextEntryIgnoreCase(pc, group, pindex, k);
        }

        /**
         * True for a non-null key outside the prefix; null is not "bad", it just ends the walk.
         */
        private boolean keyBad(String key)
        {
            if (_ignoreCase)
            {
                // The length test comes first so substring can't throw on keys shorter than the
                // prefix.
                return key != null && (_prefix.length() > key.length() || _prefix.compareToIgnoreCase(key.substring(0, _prefix.length())) != 0);
            }
            else
            {
                return key != null && !key.startsWith(_prefix);
            }
        }

        /**
         * Once _curkey is null the iterator stays exhausted.
         */
        public boolean hasNext()
        {
            if (_curkey == null) {
                return false;
            }
            if (_last != null) {
                return true;
            }
            _pc.startTrans();
            _last = getNext(_pc, _group, _root, _curkey);
            _pc.endTrans();
            if (keyBad(_last)) {
                _last = null;
            }
            return _last != null;
        }

        /**
         * Returns null instead of throwing when there are no more keys; a key outside the prefix
         * also ends the walk for good.
         */
        public Object next()
        {
            if (_curkey == null) {
                return null;
            }
            if (_last != null) {
                // already called hasNext !!!
                _curkey = _last;
            }
            else {
                
                _pc.startTrans();
                _curkey = getNext(_pc, _group, _root, _curkey);
                _pc.endTrans();
            }
            _last = null;
            if (keyBad(_curkey)) {
                _curkey = null;
            }
            return _curkey;
        }

        /**
         * Does nothing; keys can't be removed through the iterator.
         */
        public void remove()
        {
        }
    }

    /**
     * Same prefix walk in descending key order; only the step methods differ.
     */
    class nsReverseIterator extends nsIterator {

        nsReverseIterator(String start, int group, int root,
                                 boolean ignoreCase)
        {
            // begin above the prefix so that earlier keys starting with it are returned
            super(start, start+"\u20000", group, root, ignoreCase);
        }

        /**
         * Each step moves to the entry before k, so hasNext and next walk backwards through the
         * tree.
         */
        protected String getNext(BPageCache pc, int group, int pindex,
                                        String k)
        {
            return Page.getPreviousEntry(pc, group, pindex, k);
        }

        protected String getNextIgnoreCase(BPageCache pc, int group, int pindex, String k)
        {
            return Page.getPreviousEntryIgnoreCase(pc, group, pindex, k);
        }
    }
}
