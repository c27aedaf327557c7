/*
 * Exercises CryptTool round trips, the default key used for an empty key, and the results for a
 * wrong key and for malformed cipher text.
 */
package com.ralsarex.pwdmgr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CryptToolTest {

  @Test
  void roundTripsAValueLongerThanOneBlockAsHex() {
    String value = "root/secret@jdbc:mariadb://127.0.0.1:3306/test 密码";
    String hex = CryptTool.encrypt("key12345", value);
    // The value is 53 UTF-8 bytes, because each Chinese character takes 3, and it is filled to 56.
    // The hex is therefore 7 blocks of 16 upper-case digits; the pattern asks for at least 4.
    assertTrue(hex.matches("([0-9A-F]{16}){4,}"), hex);
    assertEquals(value, CryptTool.decrypt("key12345", hex));
  }

  @Test
  void emptyKeyRoundTripsUnderTheDefaultKey() {
    String hex = CryptTool.encrypt("", "demokey1");
    assertEquals("demokey1", CryptTool.decrypt("", hex));
    assertNotEquals(hex, CryptTool.encrypt("key12345", "demokey1"));
  }

  @Test
  void wrongKeyGivesOtherTextAndNoError() {
    // Decrypting with another key still yields a string, since stripping zero bytes and UTF-8
    // decoding do not throw.
    String other = CryptTool.decrypt("otherkey", CryptTool.encrypt("key12345", "caldata-secret"));
    assertNotNull(other);
    assertNotEquals("caldata-secret", other);
  }

  @Test
  void malformedCipherTextGivesNull() {
    assertNull(CryptTool.decrypt("key12345", "not hex!"));
    // "0A1B2C" is valid hex but only 3 bytes, not a whole 8-byte DES block, so NoPadding
    // decryption fails and null comes back.
    assertNull(CryptTool.decrypt("key12345", "0A1B2C"));
  }
}
