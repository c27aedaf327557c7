/*
 * Public entry point that forwards each request unchanged to DbTool.getPasswdFromDb. The lookup
 * order described below is carried out by ConfigTool.
 */
package com.ralsarex.pwdmgr;

/**
 * 查找方法
 * 1、先从环境变量BUDE_DEFAULTCONN中取得数据库的默认连接，若无值则从jvm参数
 *   com.ralsarex.pwdmgr.defaultconn中取得，若仍无值则进行第2步.
 * 2、从环境变量BUDE_DEFAULTCONN_FILE_JAVA所标示的文件中取连接样式，读不到则从jvm参数
 *   com.ralsarex.pwdmgr.defaultconnfile所标示的文件中取，若读不到配置则进行第3步
 * 3、./default.conn取得连接样式，依旧读不到,读取$WORK_HOME/default.conn,读不到是读取
 *   ./etc/default.conn最后读不到则读取../etc/default.conn 若依旧没有那么默认连接为空串，取不到密码
 *
 * 另加密的key也是要查找的
 * 1、先从环境变量BUDE_ENCRYPTKEY中取得，若无则从jvm参数com.ralsarex.pwdmgr.encryptkey中取得
 * 2、若无则从环境变量BUDE_ENCRYPTKEY_FILE所标示的文件中取得key值，再无则从jvm参数
 *    com.ralsarex.pwdmgr.encryptkeyfile所标示的文件中取得，若无则进行第3步
 * 3、./key.key中取得key值，文件没有读取$WORK_HOME/key.key中若没有木有则
 *    ./etc/key.key 若还没有那么则 ../etc/key.key 若依旧没有那么key默认为空串
 */
public class PasswordMgr {

  public static String getPassword(String servAddr ,String userName,int flag){
    return DbTool.getPasswdFromDb(servAddr,userName,flag) ;
  }
  /**
   * The two-argument form sends flag 0, so it returns the same as getPassword(servAddr, userName,
   * 0).
   */
  public static String getPassword(String servAddr  ,String userName){
    return DbTool.getPasswdFromDb(servAddr,userName,0) ;
  }

}
