package oracle.ide.boot;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.Arrays;

/**
 * Reads a jar's ZIP central directory directly and records a hash of each entry's parent directory
 * path. getHashes yields them sorted and without duplicates.
 */
final class JarDirs {

    private static final int BUFFER_SIZE = 1024;

    /**
     * Stays null when the default encoding is Cp1252 or cannot be looked up; names are then
     * widened byte by byte to chars.
     */
    private static final CharsetDecoder _decoder;
    static {
        CharsetDecoder decoder = null;
        try {
            InputStreamReader isr =
            new InputStreamReader(new ByteArrayInputStream(new byte[0]));
            String defaultEncoding = isr.getEncoding();
            // check and see if we'd be able to use our Charset decoder
            // if not, we'll use a much slower path to read filenames
            if (!"Cp1252".equals(defaultEncoding)) {
                Charset charset = Charset.forName(defaultEncoding);
                if (charset != null) {
                    decoder = charset.newDecoder();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        _decoder = decoder;
    }

    private int _numEntries; // number of zipfile entries
    private int _centralDirSize; // zipfile central dir size
    private long _centralDirOffset; // offset of central dir

    private int[] _dirHashes;
    private int _numHashes;

    JarDirs(File jarFile) {
        getDirsImpl(jarFile);
    }


    //
    // Returns the hashcodes of all dirs in the jarFile
    //
    int[] getHashes() {
        return _dirHashes;
    }


    private void getDirsImpl(File jarFile) {

        RandomAccessFile jar = null;
        try {
            jar = new RandomAccessFile(jarFile, "r");
            // Always zero for a new instance, so the trailer is always searched. When it is not
            // found, _dirHashes stays null and getHashes returns null.
            if (_centralDirSize == 0) {
                if (!findCDIR(jar, jarFile))
                    return;
            }
            byte[] cdir = new byte[_centralDirSize];

            // Read in the entire central directory

            jar.seek(_centralDirOffset);
            jar.readFully(cdir);

            int j;
            int numLoops = 0;

            char[] chars = new char[BUFFER_SIZE];
            _dirHashes = new int[_numEntries];
            _numHashes = 0;

            if (_decoder == null) {
                // Now scan the central directory entries
                for (j = 0; j < _centralDirSize && numLoops < _numEntries; numLoops++) {
                    // The fixed header is 46 bytes, with name, extra and comment lengths at
                    // offsets 28, 30 and 32. The variable fields follow in that order.
                    int filenameLen = get2LE(cdir, j + 28);
                    int extraFieldLen = get2LE(cdir, j + 30);
                    int commentLen = get2LE(cdir, j + 32);

                    int entryNameOffset = j + 46;

                    // we'll copy the filename to a char array for later
                    // when we hash it
                    for (int k = filenameLen-1; k >= 0; --k) {
                        chars[k] = (char)(cdir[entryNameOffset + k] & 0xFF);
                    }

                    // record the parent directory and move on to the
                    // next entry
                    recordDir(chars, filenameLen);
                    j += (46 + filenameLen + extraFieldLen + commentLen);
                }
            } else {
                ByteBuffer byteBuffer = ByteBuffer.allocate(BUFFER_SIZE);
                CharBuffer charBuffer = CharBuffer.wrap(chars);

                // Now scan the central directory entries
                for (j = 0; j < _centralDirSize && numLoops < _numEntries; numLoops++) {
                    int filenameLen = get2LE(cdir, j + 28);
                    int extraFieldLen = get2LE(cdir, j + 30);
                    int commentLen = get2LE(cdir, j + 32);

                    int entryNameOffset = j + 46;

                    // decode the filename and record the parent directory
                    byteBuffer.put(cdir, entryNameOffset, filenameLen);
                    byteBuffer.flip();
                    // Both buffers are reset after each entry, so every decoded name starts at
                    // chars[0].
                    _decoder.decode(byteBuffer, charBuffer, true);
                    byteBuffer.clear();
                    charBuffer.flip();
                    recordDir(chars, charBuffer.limit());
                    charBuffer.clear();

                    // move on to the next entry
                    j += (46 + filenameLen + extraFieldLen + commentLen);
                }
            }
            _dirHashes = sortAndTrim(_numHashes, _dirHashes);
            return;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (jar != null) {
                try {
                    jar.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sorts the first numHashes slots of dirHashes in place and compacts the unique values to its
     * front. For example, {5,3,5,3} with 4 gives {3,5}, and 0 yields an empty array.
     */
    static int[] sortAndTrim(int numHashes, int[] dirHashes) {
        // we need to unique the hashes:
        // sort the array and eliminate duplicates
        int numUniqueHashes = 0;
        if (numHashes > 0) {
            Arrays.sort(dirHashes, 0, numHashes);
            // the first hash is always unique
            int lastHash = dirHashes[0];

            numUniqueHashes++;

            // now go through the rest
            for (int i=1; i < numHashes; ++i) {
                int curHash = dirHashes[i];
                if (curHash != lastHash) {
                    // this is a unique hash, so keep it
                    dirHashes[numUniqueHashes++] = curHash;
                    lastHash = curHash;
                }
            }
        }

        // create an array big enough to hold the unique hashes
        int[] trimmedHashes = new int[numUniqueHashes];
        // copy the values
        System.arraycopy(dirHashes, 0, trimmedHashes, 0, numUniqueHashes);

        return trimmedHashes;
    }

    private static final int get2LE(byte[] b, int i) {
        return (b[i] & 0xFF) + ((b[i + 1] & 0xFF) << 8);
    }

    private static final int get4LE(byte[] b, int i) {
        // The top byte is shifted unmasked, so values of 2^31 and above come out negative.
        return
        (b[i] & 0xFF) +
        (((b[i + 1] & 0xFF) << 8) +
         ((b[i + 2] & 0xFF) << 16) +
         (b[i + 3] << 24));
    }


    private boolean findCDIR(RandomAccessFile jar, File jarFile) throws IOException {
        long length = jar.length();

        // 22 bytes is the end-of-central-directory record with no comment. The scan moves back one
        // byte at a time through a possible comment of up to 0xFFFF bytes.
        long seek = length - 22; // Minimum size of
            // ZipFile trailer
        byte[] bytes = new byte[22];

        /*
         * Find rest of ZipFile trailer.
         */

        int remainingZipCommentLength = 0xFFFF; // 64k, max ZipFile comment field
            // length

        boolean centralDirectoryFound = false;

        while ((seek >= 0) && (remainingZipCommentLength > 0)) {
            jar.seek(seek);
            jar.readFully(bytes);

                /** Look for the PK in the PK-05-06 **/
            if ((bytes[0] == 'P' && bytes[0x01] == 'K') &&
                (bytes[0x02] == 0x05 && bytes[0x03] == 0x06)) {
                // Trailer fields: total entries at 0x0a, directory size at 0x0c, directory offset
                // at 0x10 and comment length at 0x14.
                _numEntries = get2LE(bytes, 0x0a /*(2 bytes)*/);

                _centralDirSize = get4LE(bytes, 0x0c /*(4 bytes)*/);
                _centralDirOffset = get4LE(bytes, 0x10 /*(4 bytes)*/);

                // The number of bytes stepped back equals the comment length that a real trailer
                // must declare. A mismatch means the signature was found inside comment data, and
                // the jar is reported as not found.
                int actualCommentLength = (0xFFFF - remainingZipCommentLength);

                if (actualCommentLength > 0) {
                    int commentLength = get2LE(bytes, 0x14 /*(2 bytes)*/);

                    if (commentLength == actualCommentLength) {
                        centralDirectoryFound = true;
                    }
                } else {
                    centralDirectoryFound = true;
                }
                break;
            }

            remainingZipCommentLength--;
            seek--;
        }

        if (!centralDirectoryFound) {
            System.err.println("****  WARNING -- Unable to find central directory for " +
                jarFile.getAbsolutePath());
        } else if (_centralDirSize <= 0 || _centralDirSize >= length) {
            System.err.println("****  WARNING -- Bad central directory size (" + _centralDirSize +
                ") for " + jarFile.getAbsolutePath());
        }

        return centralDirectoryFound;
    }

    // hash and record the parent directory for the given filename
    private void recordDir(char[] chars, int len) {
        // ignore the filename
        while (len >0) {
            --len;
            if (chars[len] == '/') {
                break;
            }
        }
        // hash the dir name and copy it
        int hash = 0;
        // This uses the same formula as String.hashCode, so "a/b/C.class" records
        // "a/b".hashCode(): 31*(31*97+47)+98 = 94772.
        for (int i = 0; i < len; ++i) {
            hash = 31 * hash + chars[i];
        };
        _dirHashes[_numHashes++] = hash;
    }
}
