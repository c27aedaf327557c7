/*
 * Resolves two configuration strings, the default connection string and the encryption key, by
 * walking a fixed chain of sources and returning the first value found. Each public method checks
 * an environment variable, then a system property, then files named by an environment variable and
 * by a property, then fixed relative paths and a WORK_HOME path. All file sources go through the
 * same one-line reader. Nothing is cached, so every call repeats the search, and when every source
 * misses the result is an empty string, not null.
 */
package com.ralsarex.pwdmgr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * 配置 取得工具
 * 查找优先级如下：
 *  1、数值从环境变量中取得。key加前缀BUDE_DEFAULTCONN 、 BUDE_ENCRYPTKEY
 *  2、数值从jvm参数中取得。key加前缀com.ralsarex.pwdmgr
 *  3、数值为文件路径时,从环境变量中取得。key加前缀BUDE_DEFAULTCONN_FILE_JAVA 、 BUDE_ENCRYPTKEY_FILE
 *  4、数值为文件路径时,从jvm参数中取得。key加前缀.defaultconn.defaultconnfile  encryptkey.encryptkeyfile
 *  5、默认文件路径取得,其取得为
 *   ./default.conn取得   / ./key.key
 *   $WORK_HOME/default.conn  /  $WORK_HOME/key.key
 *   ./etc/default.conn   /              ./etc/key.key
 *   ../etc/default.conn  /              ../etc/key.key
 */
public class ConfigTool {

  private static String getEnv(String key) {
    return  System.getenv(key);
  }

  private static String getProperties(String key) {
    return  System.getProperty(key);
  }

  /**
   * Returns only the first line, without its terminator. A missing, non-regular or unreadable path
   * yields null, and so does an empty file because readLine returns null there, so callers fall
   * through to the next source.
   */
  private static String getFileContent(String ffile){
    File f = new File(ffile);
    if(!f.exists() || !f.isFile() || !f.canRead() ){
      return null;
    }
    // Try-with-resources closes the reader on both the return path and the exception path; read
    // errors are printed and turned into null.
    try (BufferedReader reader = new BufferedReader(new FileReader(f))) {
      return reader.readLine() ;
    }
    catch(Exception ex){
      ex.printStackTrace();
      return null;
    }
  }
  /**
   * 从配置中获得default.conn内容
   * 查找优先级如下：
   *  1、数值从环境变量中取得。key加前缀BUDE_DEFAULTCONN
   *  2、数值从jvm参数中取得。key加前缀com.ralsarex.pwdmgr.defaultconn
   *  3、数值为文件路径时,从环境变量中取得。key加前缀BUDE_DEFAULTCONN_FILE_JAVA
   *  4、数值为文件路径时,从jvm参数中取得。key加前缀com.ralsarex.pwdmgr.defaultconnfile
   *  5、默认文件路径取得,其取得为
   *   ./default.conn
   *   $WORK_HOME/default.conn
   *   ./etc/default.conn
   *   ../etc/default.conn
   * @return String 默认的default.conn的值
   */
  public static String  getDefaultDbConn(){

    // Only null moves the search on, so a variable that is set but empty stops here and returns
    // "".
    String connstr = getEnv("BUDE_DEFAULTCONN");
    if(connstr != null ) return connstr ;
    connstr = getProperties("com.ralsarex.pwdmgr.defaultconn");
    if(connstr != null ) return connstr ;

    // A named file that is missing or empty does not end the search; control continues with the
    // next source.
    String connfile = getEnv("BUDE_DEFAULTCONN_FILE_JAVA") ;
    if(connfile  != null ){
      connstr = getFileContent(connfile);
      if(connstr != null) return connstr;
    }
    connfile = getProperties("com.ralsarex.pwdmgr.defaultconnfile") ;
    if(connfile  != null ){
      connstr = getFileContent(connfile);
      if(connstr != null) return connstr;
    }

    // Relative paths resolve against the JVM working directory.
    connstr  = getFileContent("./default.conn");
    if(connstr != null) return connstr;

    String wk = getEnv("WORK_HOME");
    if(wk != null){
      // For example, with WORK_HOME=/srv/w on Unix this reads /srv/w/default.conn.
      connstr  = getFileContent(wk+File.separator+"default.conn");
      if(connstr != null) return connstr;
    }

    connstr  = getFileContent("./etc/default.conn");
    if(connstr != null) return connstr;

    connstr  = getFileContent("../etc/default.conn");
    if(connstr != null) return connstr;

    return "";
  }

   /**
   * 从配置中获得key内容
   * 查找优先级如下：
   *  1、数值从环境变量中取得。key加前缀BUDE_ENCRYPTKEY
   *  2、数值从jvm参数中取得。key加前缀com.ralsarex.pwdmgr.encryptkey
   *  3、数值为文件路径时,从环境变量中取得。key加前缀BUDE_ENCRYPTKEY_FILE
   *  4、数值为文件路径时,从jvm参数中取得。key加前缀com.ralsarex.pwdmgr.encryptkeyfile
   *  5、默认文件路径取得,其取得为
   *   ./key.key
   *   $WORK_HOME/key.key
   *   ./etc/key.key
   *   ../etc/key.key
   * @return String
   */
  public static String  getKey(){

    // Same chain as getDefaultDbConn, but the file variable here is BUDE_ENCRYPTKEY_FILE, without
    // the _JAVA suffix.
    String key  = getEnv("BUDE_ENCRYPTKEY");
    if(key != null ){return key;}

    key  = getProperties("com.ralsarex.pwdmgr.encryptkey");
    if(key != null ){return key;}

    String  keyfile  = getEnv("BUDE_ENCRYPTKEY_FILE");
    if(keyfile != null ){
      key =getFileContent(keyfile);
      if(key  != null){ return key;}
    }
    keyfile  = getProperties("com.ralsarex.pwdmgr.encryptkeyfile");
    if(keyfile != null ) {
      key =getFileContent(keyfile);
      if(key  != null){ return key;}
    }
   key =getFileContent("./key.key");
   if(key  != null){ return key;}

   String wk = getEnv("WORK_HOME");
   if(wk  != null){
     key = getFileContent(wk+File.separator+"key.key");
     if(key  != null){ return key;}
   }
   key = getFileContent("./etc/key.key");
   if(key  != null){ return key;}


   key = getFileContent("../etc/key.key");
   if(key  != null){ return key;}

   return "";
 }

}
