/*
 * Runs TestMain.main with the key property set to testkey1 encrypted under the default key. It
 * then checks that the first printed line is hex that decrypts under testkey1 to "12".
 */
package test;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralsarex.pwdmgr.CryptTool;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class TestMainTest {

  @Test
  void mainPrintsTwelveEncryptedUnderTheConfiguredKey() {
    System.setProperty("com.ralsarex.pwdmgr.encryptkey", CryptTool.encrypt("", "testkey1"));
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
    try {
      TestMain.main(new String[0]);
    } finally {
      // Restoring output and clearing the property in finally keeps them from leaking into other
      // tests in the same JVM.
      System.setOut(old);
      System.clearProperty("com.ralsarex.pwdmgr.encryptkey");
    }
    String first = out.toString(StandardCharsets.UTF_8).split("\n")[0];
    assertEquals("12", CryptTool.decrypt("testkey1", first));
  }
}
