/*
 * Stores byte records in a B-tree name space under the caller's key followed by a separator. When
 * the key plus data is at most 16384 long, the data is encoded as 7-bit chars and appended to that
 * key, so the data lives in the key itself and the record body is null. Larger records keep the
 * separator-terminated key and store the bytes as ordinary record data. Reads first try the
 * unpacked form and then decode a packed key whose start matches; output streams buffer in memory
 * and store on close; key iterators cut every entry back at its first separator.
 */
package oracle.ide.persistence;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

/**
 * A subclass of NameSpace that will pack the data in the record
 * with the key in the BTree. Records whose key and data exceed
 * the size threshold are stored unpacked.
 *<p>
 * The iterators return the keys with the packed data stripped off.
 */

public class PackedNameSpace
  extends NameSpace
{
  private static final char DEFAULT_DATA_SEPARATOR = '|';
  /**
   * Upper limit on ckey length plus data length for a record to be packed into its key.
   */
  private static final int SIZE_THREESHOLD = 16384;
  
  private char _dataSeparator;

  public PackedNameSpace(int pindex, int rindex, char dataSeparator)
  { 
    super(pindex, rindex);
    
    _dataSeparator = dataSeparator;
  }
  
  public PackedNameSpace(int pindex, int rindex)
  {
    this(pindex, rindex, DEFAULT_DATA_SEPARATOR);
  }
  
  public byte[] getRecord(String key)
  {   
    // Ending the key with the separator keeps a lookup for "ab" from matching a packed entry for
    // "abc", since only entries beginning with "ab|" qualify under the default separator.
    String ckey = key + _dataSeparator;
    byte[] res = super.getRecord(ckey);
    
    if (res != null)
    {
      return res;
    }

    // No unpacked record was found, so the key getNextKey returns counts only if it starts with
    // ckey, and the text after its first separator is decoded as the data.
    String rec = getStore().getNextKey(_pindex, _btreeindex, ckey);    
   
    if ((rec != null) && rec.startsWith(ckey))
    {      
      res = dataFrom(rec);
      return res;
    }
    
    return null;
  }
  
  public void putRecord(String key, byte[] data)
  {    
    putRecordNoCache(key, data);
  }
  
  class watchedByteArrayOutputStream extends ByteArrayOutputStream
  {
    String _key;
    
    public watchedByteArrayOutputStream(String key)
    {
      _key = key;
    }
    
    /**
     * Data reaches the name space only here, so bytes written to a stream that is never closed are
     * never stored.
     */
    public void close()
    {
      PackedNameSpace.this.putRecord(_key, toByteArray());
    }
  }
  
  public OutputStream putRecordStream(String key)
  {
    return new watchedByteArrayOutputStream(key);
  }
  
  public InputStream getRecordStream(String key)
  {
    byte[] res = getRecord(key);
    
    if (res != null)
    {
      return new ByteArrayInputStream(res);
    }
    
    return null;
  }
  
  private void putRecordNoCache(String key, byte[] data)
  {
    String ckey = key + _dataSeparator;
    
    String rec = getStore().getNextKey(_pindex, _btreeindex, ckey);

    // A packed key contains its data, so new data gives a different B-tree key and the old entry
    // would otherwise stay beside it.
    if ((rec != null) && rec.startsWith(ckey)) /* Kill the old record first */
    {
      super.delRecord(rec); 
    }

    // Example: key "abc" gives a 4-char ckey, so data of up to 16380 bytes is packed and 16381
    // bytes is stored unpacked.
    if ((ckey.length() + data.length) > SIZE_THREESHOLD)
    {
      super.putRecord(ckey, data);
    }
    else
    {  
      super.putRecord(ckey + encode(data), null);
    }
  }

  public void delRecord(String key)
  {   
    String ckey = key + _dataSeparator;
    String rec = getStore().getNextKey(_pindex, _btreeindex, ckey);
    
    if ((rec != null) && rec.startsWith(ckey))
    {    
      super.delRecord(rec);
    }
  }
  
  public synchronized void flush()
  {
    super.flush();
  }
  
  public Iterator getKeyIterator(String prefix, boolean ignorecase)
  {
    return new filterIterator(getStore().getKeyIterator(_pindex, _btreeindex, prefix, ignorecase));
  }

  public Iterator getReverseKeyIterator(String prefix, boolean ignorecase)
  {
    return new filterIterator(getStore().getReverseKeyIterator(_pindex, _btreeindex, prefix, ignorecase));
  }
  
  class filterIterator
    implements Iterator
  {
    Iterator basit;
    
    filterIterator(Iterator baseiterator)
    {
      basit = baseiterator;
    }
    
    public Object next()
    {
      String rec = (String) basit.next();   
      // Packed and unpacked entries both contain the separator, so keyFrom returns the caller's
      // original key for either.
      return PackedNameSpace.this.keyFrom(rec);
    }
    
    public boolean hasNext()
    {
      return basit.hasNext();
    }
    
    public void remove()
    {
      basit.remove();
    }
  } 
  
  String keyFrom(String record)
  {
    return new String(record.substring(0, record.indexOf(_dataSeparator)));
  }
  
  byte[] dataFrom(String record)
  {    
    return decode(record.substring(record.indexOf(_dataSeparator) + 1));    
  }
  
  /**
   * Encodes 7 bytes of src into 8 chars of dst, 7 bits per char, each offset by one.
   */
  static void encelem(char[] dst, int dstOfs, byte[] src, int srcOfs)
  {
    // Each output char takes 7 bits, most significant first, crossing byte boundaries, and adds
    // one so every value falls in 1 to 128 and none is zero.
    dst[dstOfs++] = (char) ((((src[srcOfs] >> 1) & 0x7f) + 1));
    dst[dstOfs++] = (char) ((0x7f & (((src[srcOfs] << 6) & 0x40) | ((src[++srcOfs] >> 2) & 0x3f))) + 1);
    dst[dstOfs++] = (char) ((0x7f & (((src[srcOfs] << 5) & 0x60) | ((src[++srcOfs] >> 3) & 0x1f))) + 1);
    dst[dstOfs++] = (char) ((0x7f & (((src[srcOfs] << 4) & 0x70) | ((src[++srcOfs] >> 4) & 0x0f))) + 1);
    dst[dstOfs++] = (char) ((0x7f & (((src[srcOfs] << 3) & 0x78) | ((src[++srcOfs] >> 5) & 0x07))) + 1);
    dst[dstOfs++] = (char) ((0x7f & (((src[srcOfs] << 2) & 0x7c) | ((src[++srcOfs] >> 6) & 0x03))) + 1);
    dst[dstOfs++] = (char) ((0x7f & (((src[srcOfs] << 1) & 0x7e) | ((src[++srcOfs] >> 7) & 0x01))) + 1);
    dst[dstOfs++] = (char) ((0x7f & (src[srcOfs]) & 0x7F) + 1);
  }
  
  /**
   * Decodes 8 seven-bit values of src into 7 bytes of dest.
   */
  static void decelem(byte[] dest, int destOfs, byte[] src, int srcOfs)
  {
    // Reverses encelem on values that decode has already reduced by one: each byte joins the low
    // bits of one value with the high bits of the next.
    dest[destOfs++] = (byte) (((src[srcOfs++]) << 1) | (0x1 & ((src[srcOfs]) >> 6)));
    dest[destOfs++] = (byte) (((src[srcOfs++]) << 2) | (0x3 & ((src[srcOfs]) >> 5)));
    dest[destOfs++] = (byte) (((src[srcOfs++]) << 3) | (0x7 & ((src[srcOfs]) >> 4)));
    dest[destOfs++] = (byte) (((src[srcOfs++]) << 4) | (0xf & ((src[srcOfs]) >> 3)));
    dest[destOfs++] = (byte) (((src[srcOfs++]) << 5) | (0x1f & ((src[srcOfs]) >> 2)));
    dest[destOfs++] = (byte) (((src[srcOfs++]) << 6) | (0x3f & ((src[srcOfs]) >> 1))); 
    dest[destOfs++] = (byte) (((src[srcOfs++]) << 7) | (0x7f & ((src[srcOfs]))));
  }
  
  /**
   * Output is one char holding 0x41 plus the pad count, then 8 chars per 7-byte group, with the
   * input padded by bytes of value 1. Example: 10 bytes pad to 14, giving first char 0x45 and 17
   * chars in all; an empty array gives just 0x41.
   */
  public static String encode(byte[] b)
  {
    int lp = b.length;
    byte pad = 0x40;
    
    while (lp % 7 != 0)
    {
      lp++;
      pad++;
    }
    
    char[] res  = new char[1 + 8*(lp / 7)];
    res[0] = (char) (pad + 1);
    int ofd = 1;
    int ofs = 0;
    // The loop runs only over groups that lie wholly inside the input; a length that is a multiple
    // of 7 leaves nothing for the tail step.
    int lim = b.length - 6;

    while(ofs < lim)
    {
      encelem(res, ofd, b, ofs);
      ofs += 7;
      ofd += 8;
    }
    
    int lm = b.length - ofs;
    
    if (lm != 0)
    {
      byte[] p = new byte[7];
      int i = 0;

      while (--lm >= 0) 
      {
        p[i++] = b[ofs++];
      }
      
      while (i < 7)
      {  
        p[i++] = (byte) 1;
      }
      
      encelem(res, ofd, p, 0);
    }
    
    return new String(res);    
  }
  
  public static byte[] decode(String code)
  {
    byte[] b = new byte[code.length()];
    
    for (int i=0; i < code.length(); i++)
    {
      b[i] = (byte) (code.charAt(i) - 1);
    }
    
    // Pad count comes from the first value minus 64, and lres removes it from 7 bytes per group:
    // 17 chars with pad 4 give 7*2-4 = 10.
    int pad  = (b[0] - 64);
    int lres = 7*((b.length-1)/8) - pad;
    byte[] res = new byte[lres];
    byte[] rres = res;
    
    // decelem always writes 7 bytes, so a result shorter than that needs a separate scratch
    // buffer.
    if (lres < 7)
    {
      rres = new byte[7];
    }
    
    int lim = b.length;

    // The last group is decoded first into the start of rres and its real bytes are moved to the
    // end of res; when rres is res, the full groups decoded next overwrite that scratch area. For
    // 10 bytes, the tail's 3 bytes go to positions 7 to 9 and the first group then fills 0 to 6.
    if (pad != 0)
    {
      decelem(rres, 0, b, lim - 8);
      int i = 0;
      pad = 7 - pad;
      
      while (pad > 0)
      {
        res[lres - pad--] = rres[i++];
      }
      
      // Excludes the already-decoded last group from the main loop.
      lim -= 8;
    }
    
    int ofd = 0;
    int ofs = 1;
    
    while(ofs < lim)
    {
      decelem(res, ofd, b, ofs);
      ofs += 8;
      ofd += 7;
    }
    
    return res;
  }
}
