package oracle.sysman.ccr.util;

import java.io.UnsupportedEncodingException;
import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests and identifiers.
 */
public class Utils
{
  private static final char[] HEX = "0123456789ABCDEF".toCharArray();

  /**
   * @return the MD5 digest of the text (UTF-8), as 32 upper-case hex digits
   */
  public static String getDigest(String text) throws NoSuchAlgorithmException, DigestException
  {
    try
    {
      return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
    }
    catch (UnsupportedEncodingException uee)
    {
      throw new DigestException(uee.getMessage());
    }
  }

  /**
   * @return a GUID made from the given data: the MD5 digest of the values,
   *         as 32 upper-case hex digits
   */
  public static String generateGUID(String[] data) throws NoSuchAlgorithmException, DigestException
  {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < data.length; i++)
    {
      if (i > 0)
        buf.append('\0');
      buf.append(data[i]);
    }
    return getDigest(buf.toString());
  }

  private static String toHex(byte[] bytes)
  {
    char[] out = new char[bytes.length * 2];
    for (int i = 0; i < bytes.length; i++)
    {
      out[2 * i] = HEX[(bytes[i] >> 4) & 0xF];
      out[2 * i + 1] = HEX[bytes[i] & 0xF];
    }
    return new String(out);
  }
}
