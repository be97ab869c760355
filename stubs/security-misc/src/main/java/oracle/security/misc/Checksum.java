// Stand-in for the Oracle security utility library (oracle.security.misc): the pair of calls the
// web browser extension uses to keep a password in the settings and get it back.
package oracle.security.misc;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * MD5 turns data into its protected form and SHA turns the protected form back into the data,
 * both under the same key (a built-in key when null): SHA(MD5(data, k), k) gives data.
 */
public final class Checksum
{
  private static final String DEFAULT_KEY = "oracle.security.misc.Checksum";

  private Checksum()
  {
  }

  public static byte[] MD5(byte[] data, byte[] key) throws GeneralSecurityException
  {
    return run(Cipher.ENCRYPT_MODE, data, key);
  }

  public static byte[] SHA(byte[] data, byte[] key) throws GeneralSecurityException
  {
    return run(Cipher.DECRYPT_MODE, data, key);
  }

  private static byte[] run(int mode, byte[] data, byte[] key) throws GeneralSecurityException
  {
    byte[] seed = (key != null) ? key : DEFAULT_KEY.getBytes(StandardCharsets.UTF_8);
    byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed);
    byte[] aesKey = new byte[16];
    byte[] iv = new byte[16];
    System.arraycopy(digest, 0, aesKey, 0, 16);
    System.arraycopy(digest, 16, iv, 0, 16);
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
    return cipher.doFinal(data);
  }
}
