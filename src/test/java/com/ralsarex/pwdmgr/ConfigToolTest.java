/*
 * Checks how ConfigTool resolves the default connection and the encryption key from system
 * properties. A value property wins over a file property, and a file contributes only its first
 * line. With nothing usable, both getters return an empty string.
 */
package com.ralsarex.pwdmgr;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigToolTest {

  @TempDir
  Path dir;

  /**
   * System properties are JVM-wide, so each test clears all four here; otherwise a value set in
   * one test would carry into the next.
   */
  @AfterEach
  void clear() {
    System.clearProperty("com.ralsarex.pwdmgr.defaultconn");
    System.clearProperty("com.ralsarex.pwdmgr.encryptkey");
    System.clearProperty("com.ralsarex.pwdmgr.defaultconnfile");
    System.clearProperty("com.ralsarex.pwdmgr.encryptkeyfile");
  }

  private void setFileProperties(Path file) {
    System.setProperty("com.ralsarex.pwdmgr.defaultconnfile", file.toString());
    System.setProperty("com.ralsarex.pwdmgr.encryptkeyfile", file.toString());
  }

  @Test
  void valuePropertyBeatsFileProperty() throws Exception {
    // Files.writeString returns the path it wrote, so one file backs both file properties.
    setFileProperties(Files.writeString(dir.resolve("f"), "from-file"));
    System.setProperty("com.ralsarex.pwdmgr.defaultconn", "conn-value");
    System.setProperty("com.ralsarex.pwdmgr.encryptkey", "key-value");
    assertEquals("conn-value", ConfigTool.getDefaultDbConn());
    assertEquals("key-value", ConfigTool.getKey());
  }

  @Test
  void onlyTheFirstLineOfAFileCounts() throws Exception {
    setFileProperties(Files.writeString(dir.resolve("f"), "first\nsecond\n"));
    assertEquals("first", ConfigTool.getDefaultDbConn());
    assertEquals("first", ConfigTool.getKey());
  }

  @Test
  void missingFileFallsThroughAndNothingConfiguredGivesEmpty() {
    assertEquals("", ConfigTool.getDefaultDbConn());
    assertEquals("", ConfigTool.getKey());
    // Pointing at a file that does not exist must fall through to the same empty result as setting
    // nothing.
    setFileProperties(dir.resolve("missing"));
    assertEquals("", ConfigTool.getDefaultDbConn());
    assertEquals("", ConfigTool.getKey());
  }
}
