// Stand-in for the password obfuscation library (oracle.sysman.util.crypt) used by the collector.
package oracle.sysman.util.crypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a text with a key derived from a seed, so a password can be kept in
 * a file next to its seed; the result is Base64 text.
 */
public class Crypt
{
  public String encrypt(String plain, String seed)
  {
    return Base64.getEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, seed,
                                                  plain.getBytes(StandardCharsets.UTF_8)));
  }

  /**
   * @throws IllegalArgumentException if the text was not made with this seed
   */
  public String decrypt(String encrypted, String seed)
  {
    return new String(run(Cipher.DECRYPT_MODE, seed, Base64.getDecoder().decode(encrypted)),
                      StandardCharsets.UTF_8);
  }

  private static byte[] run(int mode, String seed, byte[] data)
  {
    try
    {
      byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
      byte[] key = new byte[16];
      byte[] iv = new byte[16];
      System.arraycopy(digest, 0, key, 0, 16);
      System.arraycopy(digest, 16, iv, 0, 16);
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
      return cipher.doFinal(data);
    }
    catch (GeneralSecurityException e)
    {
      throw new IllegalArgumentException("Unable to " + (mode == Cipher.ENCRYPT_MODE ? "encrypt" : "decrypt")
                                         + " with the given seed", e);
    }
  }
}
