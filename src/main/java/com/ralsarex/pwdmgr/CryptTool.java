package com.ralsarex.pwdmgr;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HexFormat;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具
 * DES in ECB mode. Cipher text is upper-case hex; the plain text is UTF-8 filled with zero bytes to
 * a whole block, and trailing zero bytes are dropped after decrypting, so a wrong key gives garbled
 * text rather than an error. The first 8 bytes of the key are the DES key, zero bytes filling a
 * shorter one; an empty key means the default key, which opens the configured (encrypted) key.
 */
public class CryptTool {

  private static final String DEFAULT_KEY = "r@1s4rEx";

  private static byte[] crypt(int mode, String key, byte[] data) throws Exception {
    byte[] k = Arrays.copyOf((key.equals("") ? DEFAULT_KEY : key).getBytes(StandardCharsets.UTF_8), 8);
    Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
    cipher.init(mode, new SecretKeySpec(k, "DES"));
    return cipher.doFinal(data);
  }

  /**
   * @return String 加密后的十六进制串, 出错时为null
   */
  public static String encrypt(String key, String data) {
    try {
      byte[] b = data.getBytes(StandardCharsets.UTF_8);
      b = Arrays.copyOf(b, (b.length + 7) / 8 * 8);
      return HexFormat.of().withUpperCase().formatHex(crypt(Cipher.ENCRYPT_MODE, key, b));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * @return String 解密后的明文, 出错时(如密文不是十六进制整块)为null
   */
  public static String decrypt(String key, String data) {
    try {
      byte[] b = crypt(Cipher.DECRYPT_MODE, key, HexFormat.of().parseHex(data));
      int len = b.length;
      while (len > 0 && b[len - 1] == 0) {
        len--;
      }
      return new String(b, 0, len, StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
