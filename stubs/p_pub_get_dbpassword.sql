-- Stand-in for the password database's side (the real one is an Oracle server, which cannot run here).
-- MariaDB loads it with: mariadb -uroot test < stubs/p_pub_get_dbpassword.sql
-- One table of encrypted passwords keyed by service, user and flag, and the procedure DbTool calls.
-- No rows: each run puts in its own.
CREATE TABLE IF NOT EXISTS pub_dbpassword (
  serv_addr VARCHAR(64) NOT NULL,
  user_name VARCHAR(64) NOT NULL,
  flag INT NOT NULL,
  passwd VARCHAR(512) NOT NULL,
  PRIMARY KEY (serv_addr, user_name, flag)
);
DROP PROCEDURE IF EXISTS p_pub_get_dbpassword;
CREATE PROCEDURE p_pub_get_dbpassword(IN p_serv VARCHAR(64), IN p_user VARCHAR(64), IN p_flag INT, OUT p_passwd VARCHAR(512))
  SET p_passwd = (SELECT passwd FROM pub_dbpassword
                  WHERE serv_addr = p_serv AND user_name = p_user AND flag = p_flag);
