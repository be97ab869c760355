package oracle.ojc.storage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Storage for files in jar files
 */
final class JarFileStorage extends AbstractStorage {
    JarStorage jarStorage;
    DirectoryStorage dir;
    String name;
    /**
     * offset points at the local header, not at the data. size and csize are the uncompressed and
     * stored sizes.
     */
    int offset;
    int size;
    int csize;

    /**
     * Input stream for prereading compressed entry data
     */
    private class ZippedFileInputStream extends InputStream {
        private byte[] cbuf;
        private int bytesRead;
        private int bytesLeft;

        ZippedFileInputStream(byte[] buf) throws IOException {
            cbuf=buf;
            bytesRead=0;
            bytesLeft=buf.length;
        }

        public int available() {
            return bytesLeft;
        }

        /**
         * Copies at most the remaining bytes. A negative len reads nothing, and -1 comes back only
         * once the buffer is used up.
         */
        public int read(byte b[], int off, int len) throws IOException {
            if(bytesLeft<=0){
                return -1;
            }
            if(len<0){
                len=0;
            }
            if(len>bytesLeft){
                len=bytesLeft;
            }
            System.arraycopy(cbuf,bytesRead,b,off,len);
            bytesRead+=len;
            bytesLeft-=len;
            return len;
        }

        public int read() throws IOException{
            if(bytesLeft<=0){
               return -1;
            }
            // Masked to 0..255 so that a byte such as 0xFF is not returned as -1, the end marker.
            int n=cbuf[bytesRead] & 0xff;
            bytesRead++;
            bytesLeft--;
            return n;
        }

        public long skip(long n)
        {
            if(n<0){
                n=0;
            }
            if(n>bytesLeft){
                n=bytesLeft;
            }
            bytesRead+=n;
            bytesLeft-=n;
            return(n);
        }
    }

    /**
     * Constructor
     *
     * @param jarStorage parent storage
     * @param dir        parent directory
     * @param name       name of entry
     * @param offset     offset of file header (LOC) in jarfile
     * @param size       uncompressed size
     * @param csize      compressed size
     */
    JarFileStorage(JarStorage jarStorage, DirectoryStorage dir, String name, int offset, int size,
            int csize) {
        // No parent is passed, so path queries go through dir instead.
        super(null, name);

        this.jarStorage = jarStorage;

        this.dir = dir;
        this.name = name;

        this.offset = offset;
        this.size = size;
        this.csize = csize;
    }


    /**
     * Read and check file header
     *
     * @return file header (LOC)
     */
    private byte[] header() throws IOException {

        jarStorage.r.seek(offset);

        // The fixed part of a ZIP local header is 30 bytes; the name and extra fields follow it.
        byte[] header = new byte[30];
        jarStorage.r.readFully(header);

        if (JarStorage.get4LE(header, 0) != 0x04034b50) { //LOCSIG
            throw new IOException("zip file is corrupted");
        }

        // Bit 0 of the general purpose flags marks an encrypted entry.
        if ((JarStorage.get2LE(header, 6) & 1) != 0) { //FLG
            throw new IOException("zip file is encrypted");
        }
        return header;
    }

    /**
     * Inflate data
     *
     * @param dest target array
     * @param src  source array
     * @return true if the whole target array was filled
     */
    private boolean inflateFully(byte[] dest, byte[] src) {
        int readLength;
        InputStream bufIn;
        Inflater inflater = new Inflater(true);
        try {
            bufIn = new ZippedFileInputStream(src);
            // nowrap mode, because ZIP entries hold raw deflate data with no zlib header.
            InflaterInputStream in = new InflaterInputStream(bufIn, inflater, src.length);
            // A single read; unless this one call fills dest, the result is false.
            readLength = in.read(dest, 0, dest.length);
        }  catch (IOException e) {
            return false;
        } finally {
            inflater.end();
        }
        return (readLength == dest.length);
    }

    /**
     * Read all contants.
     *
     * @see Storage#read()
     */
    public byte[] read() throws IOException{
        byte[] header = header();
        byte[] cbuf=new byte[csize];
        int fn=JarStorage.get2LE(header, 26); //FNL
        int en=JarStorage.get2LE(header, 28); //ENL
        // Data starts after the name and extra fields, whose lengths are taken from this local
        // header.
        jarStorage.r.skipBytes(fn + en);
        jarStorage.r.readFully(cbuf, 0, csize);
        // Method 0 means stored, so the bytes read are the entry itself.
        if (0==JarStorage.get2LE(header, 8)) { //CM
            // NOT deflated, no compression
            return cbuf;
        }
        byte[] buf = new byte[size];
        if(!inflateFully(buf,cbuf)){
            throw new IOException("zip file is corrupted");
        }
        return buf;
    }

    /**
     * Read contants.
     *
     * @see Storage#read(byte[])
     */
    public int read(byte[] buf) throws IOException {
        byte[] header = header();
        boolean deflated = JarStorage.get2LE(header, 8)!=0; //CM
        int fn=JarStorage.get2LE(header, 26); //FNL
        int en=JarStorage.get2LE(header, 28); //ENL
        jarStorage.r.skipBytes(fn + en);
        if( false==deflated){
            // NOT deflated, no compression
            int nbytes=(csize<buf.length?csize:buf.length);
            jarStorage.r.readFully(buf, 0, nbytes);
            // Returns the stored size even when buf was shorter and only part was copied. A result
            // above buf.length means the buffer was too small.
            return csize;
        }
        // For too small a buffer, nothing is read and the needed size is returned.
        if( size>buf.length ){
            return size;
        }
        byte[] cbuf=new byte[csize];
        jarStorage.r.readFully(cbuf, 0, csize);
        byte[] ucbuf=new byte[size];
        if(!inflateFully(ucbuf,cbuf)){
            throw new IOException("zip file is corrupted");
        }
        System.arraycopy(ucbuf,0,buf,0,size);
        return size;
    }

    /* (non-Javadoc)
     * @see oracle.ojc.storage.AbstractStorage#getName()
     */
    public String getName() {
        return name;
    }

    /* (non-Javadoc)
     * @see oracle.ojc.storage.AbstractStorage#getPath()
     */
    public String getPath() {
        return dir.getPath() + File.separatorChar + name;
    }

    /* (non-Javadoc)
     * @see oracle.ojc.storage.AbstractStorage#getCanonicalPath()
     */
    public String getCanonicalPath() {
        return dir.getCanonicalPath() + File.separatorChar + name;
    }

    /* (non-Javadoc)
     * @see oracle.ojc.storage.AbstractStorage#isInJar()
     */
    public boolean isInJar() {
        return true;
    }

}
