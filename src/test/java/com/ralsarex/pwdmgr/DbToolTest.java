package com.ralsarex.pwdmgr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs against the MariaDB stand-in at 127.0.0.1:3306 with stubs/p_pub_get_dbpassword.sql loaded. */
class DbToolTest {

  private static final String URL = "jdbc:mariadb://127.0.0.1:3306/test";
  private static final String KEY = "testkey1";

  @BeforeAll
  static void loadStub() throws Exception {
    String sql = Files.readString(Path.of("stubs/p_pub_get_dbpassword.sql"));
    try (Connection con = DriverManager.getConnection(URL, "root", "");
         Statement st = con.createStatement()) {
      // The script runs one statement at a time by splitting on semicolons; the blank piece after
      // the last semicolon is skipped.
      for (String s : sql.split(";")) {
        if (!s.trim().isEmpty()) {
          st.execute(s);
        }
      }
    }
  }

  private static void store(String serv, String user, int flag, String passwd) throws Exception {
    try (Connection con = DriverManager.getConnection(URL, "root", "");
         PreparedStatement ps = con.prepareStatement("REPLACE INTO pub_dbpassword VALUES (?,?,?,?)")) {
      ps.setString(1, serv);
      ps.setString(2, user);
      ps.setInt(3, flag);
      ps.setString(4, CryptTool.encrypt(KEY, passwd));
      ps.executeUpdate();
    }
  }

  @BeforeEach
  void configure() {
    System.setProperty("com.ralsarex.pwdmgr.encryptkey", CryptTool.encrypt("", KEY));
    // "root/@" + URL names user root with an empty password before the @.
    System.setProperty("com.ralsarex.pwdmgr.defaultconn", CryptTool.encrypt(KEY, "root/@" + URL));
  }

  @AfterEach
  void clear() {
    System.clearProperty("com.ralsarex.pwdmgr.encryptkey");
    System.clearProperty("com.ralsarex.pwdmgr.defaultconn");
  }

  @Test
  void getPasswordReturnsThePasswordStoredUnderEachFlag() throws Exception {
    store("testserv", "testuser", 0, "pw-flag0");
    store("testserv", "testuser", 1, "pw-flag1");
    assertEquals("pw-flag1", PasswordMgr.getPassword("testserv", "testuser", 1));
    // The two-argument form returns the row stored under flag 0.
    assertEquals("pw-flag0", PasswordMgr.getPassword("testserv", "testuser"));
  }

  @Test
  void mainPrintsTheCen1CaldataPassword() throws Exception {
    store("cen1", "caldata", 0, "caldata-secret");
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Captures standard output. The finally block restores it even if main throws, and trim drops
    // the trailing line break.
    System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
    try {
      DbTool.main(new String[0]);
    } finally {
      System.setOut(old);
    }
    assertEquals("caldata-secret", out.toString(StandardCharsets.UTF_8).trim());
  }

  @Test
  void errorsGiveNull() throws Exception {
    store("testserv", "testuser", 0, "pw-flag0");
    assertNull(PasswordMgr.getPassword("testserv", "nobody"));
    // A key property that decrypts to a different key makes the stored values decrypt to other
    // text, so the lookup gives null.
    System.setProperty("com.ralsarex.pwdmgr.encryptkey", CryptTool.encrypt("", "otherkey"));
    assertNull(PasswordMgr.getPassword("testserv", "testuser"));
    System.clearProperty("com.ralsarex.pwdmgr.encryptkey");
    assertNull(PasswordMgr.getPassword("testserv", "testuser"));
    // configure() restores both properties, so only the missing connection property is tested
    // next.
    configure();
    System.clearProperty("com.ralsarex.pwdmgr.defaultconn");
    assertNull(PasswordMgr.getPassword("testserv", "testuser"));
  }
}
