/*
 * Fetches a stored password for a service and user by calling the database procedure
 * p_pub_get_dbpassword. The configured key is first run through CryptTool.decrypt with an empty
 * key. The result decrypts the configured connection string, which is split into user, password
 * and JDBC URL, and then decrypts the procedure's output. Any failure along the way is printed and
 * yields null.
 */
package com.ralsarex.pwdmgr;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;

/**
 * 数据库存取工具
 */
public class DbTool {
  /**
   * 从字符串中取出指定始末位置之间的字符串。
   * @param s String 查找字符串
   * @param start string 若为空串 则相当于从s的0下标开始，
   *                 若不为空则按照普通相识位置算
   * @param end string 若为空串,则相当于到s的结尾， 若不为空则按照普通结束位置算
   * @return String
   */
  private static String getStringBetween(String s,String start ,String end){
       // The result starts at the first occurrence of start, start included, and stops before end;
       // for "u/p@jdbc:x" with "/" and "@jdbc" it returns "/p". A blank or whitespace-only start
       // means index 0, and a missing start or end gives "".
       int iStart = 0;
       int iEnd =0;
       if(start.trim().equals("") ){
         iStart = 0 ;
       }else{
         iStart = s.indexOf(start);
         if(iStart == -1) return "";
       }
       if( end.trim().equals("")){
         return s.substring(iStart);
       }
       // end is searched from iStart, so an occurrence of end before start is skipped.
       iEnd   = s.indexOf(end,iStart);
       if(iEnd  == -1){
         return "";
       }

       return s.substring(iStart,iEnd);
  }

  /**
   * 取得密码, 取得过程就是调用  p_pub_get_dbpassword
   * @param servAddr String 服务名
   * @param userName String 用户名
   * @return String 密码 解密后的明文密码,解密过程是根据BUDE_ENCRYPTKEY取得的，若key错误或者
   *   其他问题 取得的密码很有可能是乱码
   */
  public static String getPasswdFromDb(String servAddr,String userName,int flag){
      Connection con = null;
      CallableStatement cs = null;
      try{
        String  sEnConnStr=ConfigTool.getDefaultDbConn();

        if(sEnConnStr == null || sEnConnStr.trim().equals("")){
          System.out.println("get default conn error");
          return null;
        }


        String sConnStr = "";
        String enkey  = ConfigTool.getKey();
        // Only this decrypted value is used as the key below, and an empty result aborts.
        String key  = CryptTool.decrypt("",enkey);

        if(sEnConnStr == null || key == null || key.equals("")){
          System.out.println("get Data or Key Error");
          return null;
        }

        sConnStr= CryptTool.decrypt(key,sEnConnStr);

        // For "u/p@jdbc:oracle:thin:@h:1521:s" this gives user "u", password "p" and URL
        // "jdbc:oracle:thin:@h:1521:s", because substring(1) drops the leading "/" and "@".
        // Without a "/", the password part is "" and substring(1) throws, which the catch turns
        // into null.
        String username   = getStringBetween(sConnStr,"","/");
        String password   = getStringBetween(sConnStr,"/","@jdbc").substring(1);
        String url        = getStringBetween(sConnStr,"@jdbc","").substring(1);
        // The Oracle driver is loaded by class name; if the driver is absent, the catch handles it
        // and the method returns null.
        Class.forName("oracle.jdbc.driver.OracleDriver");
        con =DriverManager.getConnection(url,username,password);
        // Parameters 1 to 3 are inputs, with flag sent as decimal text; parameter 4 is a VARCHAR
        // output that is decrypted below.
        cs  = con.prepareCall("call p_pub_get_dbpassword(?,?,?,?)");
        cs.setString(1,servAddr);
        cs.setString(2,userName);
        cs.setString(3,Integer.toString(flag));
        cs.registerOutParameter(4,java.sql.Types.VARCHAR);
        cs.execute();
        String  enStr=cs.getString(4);
        if(enStr == null || key == null || key.equals("")){
          System.out.println("get Data or Key Error");
          return null;
        }
        return CryptTool.decrypt(key,enStr);
      }catch(Exception e){
         e.printStackTrace();
      }finally{
        // The statement is closed before its connection, and close failures are swallowed so they
        // cannot replace the returned value.
        if(cs != null){
          try{
            cs.close();
          }catch(Exception e){ cs=null;}
        }
        if(con !=null){
          try{
            con.close();
          }catch(Exception e){con=null;}
        }
      }
      return null;
  }

  /**
   * 取得密码, 取得过程就是调用  p_pub_get_dbpassword
   * @param servAddr String 服务名
   * @param userName String 用户名
   * @return String 密码 解密后的明文密码,解密过程是根据BUDE_ENCRYPTKEY取得的，若key错误或者
   *   其他问题 取得的密码很有可能是乱码
   */
  public static String getPasswdFromDb(String servAddr,String userName){
    // Sends flag 0, the same default that PasswordMgr uses.
    return getPasswdFromDb(servAddr, userName,0);
  }


  public static void main(String args[] ){
    System.out.println(getPasswdFromDb("cen1","caldata"));
  }
}
