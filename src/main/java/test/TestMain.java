/*
 * Manual checks: one method fetches a password and opens and closes a JDBC connection with it. The
 * other derives the key as DbTool does and prints encrypt and decrypt results.
 */
package test;

import com.ralsarex.pwdmgr.ConfigTool;
import com.ralsarex.pwdmgr.CryptTool;
import com.ralsarex.pwdmgr.PasswordMgr;

import java.sql.DriverManager;

public class TestMain {


  /**
   * A connection is tried only when a password came back, and any connection error is printed
   * rather than thrown.
   */
  public static void mai2n(String args[]){
      String passwd = PasswordMgr.getPassword("ngcrmdb1","uop_crm1");
      if(passwd != null){
       try{
         Class.forName("oracle.jdbc.driver.OracleDriver");
         DriverManager.getConnection("jdbc:oracle:thin:@127.0.0.1:1521:ADB2","uop_crm1",passwd).close();
       }catch(Exception e){
       e.printStackTrace();
       }
      }
  }


  public static void main(String args[]){
    String enkey  = ConfigTool.getKey();
    // Same two-step key derivation as DbTool.getPasswdFromDb, so results here match that method's
    // decryption.
    String key  = CryptTool.decrypt("",enkey);
    System.out.println(CryptTool.encrypt(key,"12"));


    System.out.println(CryptTool.decrypt(key,"187F41F4C833A4A0"));
    System.out.println(CryptTool.decrypt(key,"6BA6F90D98E8BF62"));
    System.out.println(CryptTool.decrypt(key,"444858B5C0AA23B3"));
    System.out.println(CryptTool.decrypt(key,"9A516F31E775D1A3"));

  }

}
