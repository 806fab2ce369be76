/*
 * Maps rows of the users table to and from Hashtables keyed by column name, using prepared
 * statements built from the fixed SQL strings below. Every method takes a Connection from its
 * caller and closes it in its finally block, so each call needs its own connection and the caller
 * must not use it afterwards. Any failure inside a method, including a ClassCastException from a
 * non-String field value, is rethrown as an SQLException carrying the original exception text.
 */
package org.ew.phpa.User.DataAccessObjects;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

public class UserDAO {


  private String insertStmt =
  "insert into users "+
  "(username,password,email,firstname,lastname) "+
  "values(?,?,?,?,?)";

  private String updateStmt =
  "update users set username = ?, password = ?, email = ?, "+
  "firstname = ?, lastname = ? where user_id = ?";


  /**
   * The trailing space lets byIdWhere be appended directly; used alone the query returns every
   * user.
   */
  private String selectStmt =
  "select user_id, username,password,email,firstname,lastname from users ";
  private String byIdWhere = "where user_id = ?";

  public UserDAO() {

  }

  /**
   * Binds the five string fields in column order, and an absent key binds SQL NULL. It returns a
   * status message rather than the new key, and an update count of 1 means the row went in.
   */
  public String insert(Connection conn,Hashtable userHash) throws SQLException
  {
    PreparedStatement pStmt = null;
    try {
      pStmt = conn.prepareStatement(insertStmt);
      pStmt.setString(1,(String)userHash.get("username"));
      pStmt.setString(2,(String)userHash.get("password"));
      pStmt.setString(3,(String)userHash.get("email"));
      pStmt.setString(4,(String)userHash.get("firstname"));
      pStmt.setString(5,(String)userHash.get("lastname"));
      int status = pStmt.executeUpdate();
      if(status == 1) {
        return "User: "+userHash.get("username")+" was added to the database!";
      }
      else {
        return "User: "+userHash.get("username")+" was NOT added to the database for some reason";
      }
    }
    catch(Exception ex){
      throw new SQLException("UserDAO.insert >> exception: "+ex.toString());
    }
    finally {
      try {
        if(conn != null){conn.close();conn = null;}
        if(pStmt != null){pStmt.close();pStmt = null;}
      }catch(Exception ex){}
    }
  }

  public String update(Connection conn,Hashtable userHash) throws SQLException
  {
    PreparedStatement pStmt = null;
    try {
      pStmt = conn.prepareStatement(updateStmt);
      pStmt.setString(1,(String)userHash.get("username"));
      pStmt.setString(2,(String)userHash.get("password"));
      pStmt.setString(3,(String)userHash.get("email"));
      pStmt.setString(4,(String)userHash.get("firstname"));
      pStmt.setString(5,(String)userHash.get("lastname"));
      // user_id may arrive as a Number, as findUserById stores it, or as a numeric String, so "42"
      // becomes 42; a missing id makes parseInt throw, which surfaces as an SQLException.
      Object id = userHash.get("user_id");
      pStmt.setInt(6, (id instanceof Number) ? ((Number)id).intValue() : Integer.parseInt((String)id));
      int status = pStmt.executeUpdate();
      // Any other count, such as 0 when no row has that user_id, yields the not-updated message.
      if(status == 1) {
        return "User: "+userHash.get("username")+" has been updated!";
      }
      else {
        return "User: "+userHash.get("username")+" has NOT been updated for some reason!";
      }
    }
    catch(Exception ex) {
      throw new SQLException("UserDAO.update >> exception: "+ex.toString());
    }
    finally {
      try {
        if(conn != null){conn.close();conn = null;}
        if(pStmt != null){pStmt.close();pStmt = null;}
      }catch(Exception ex){}
    }

  }

  /**
   * Returns an empty Hashtable when no row matches, and a later row would overwrite an earlier
   * one; user_id is taken from the argument, not the row.
   */
  public Hashtable findUserById(Connection conn,int user_id) throws SQLException
  {
    PreparedStatement pStmt = null;
    ResultSet rs = null;
    Hashtable userHash = new Hashtable();
    try {
      pStmt = conn.prepareStatement(selectStmt + byIdWhere);
      pStmt.setInt(1, user_id);
      rs = pStmt.executeQuery();
      while(rs.next()) {
        userHash.put("user_id",new Integer(user_id));
        userHash.put("username",rs.getString("username"));
        userHash.put("password",rs.getString("password"));
        userHash.put("email",rs.getString("email"));
        userHash.put("firstname",rs.getString("firstname"));
        userHash.put("lastname",rs.getString("lastname"));
      }
      return userHash;
    }
    catch(Exception ex){
      throw new SQLException("UserDAO.findUserById >> exception: "+ex.toString());
    }
    finally {
      try{
        // Close failures are ignored, so they cannot replace the result or an exception already
        // being thrown.
        if(conn != null){conn.close();conn = null;}
        if(pStmt != null){pStmt.close();pStmt = null;}
        if(rs != null) {
          rs.close();
        }
      }
      catch(Exception ex){}
    }

  }

  /**
   * Each row becomes its own Hashtable, added in the order the query returns rows, and an empty
   * table gives an empty Vector; unlike findUserById, password is not copied.
   */
  public Vector findUsers(Connection conn) throws SQLException
  {
    PreparedStatement pStmt = null;
    ResultSet rs = null;
    Vector users = new Vector();
    try{
      pStmt = conn.prepareStatement(selectStmt);
      rs = pStmt.executeQuery();
      while(rs.next()) {
        Hashtable userHash = new Hashtable();
        userHash.put("user_id",new Integer(rs.getInt("user_id")));
        userHash.put("username",rs.getString("username"));
        userHash.put("email",rs.getString("email"));
        userHash.put("firstname",rs.getString("firstname"));
        userHash.put("lastname",rs.getString("lastname"));
        users.addElement(userHash);
      }
      return users;
    }
    catch(Exception ex){
      throw new SQLException("UserDAO.findUsers >> exception: "+ex.toString());
    }
    finally{
      try{
        if(conn != null){conn.close();conn = null;}
        if(pStmt != null){pStmt.close();pStmt = null;}
        if(rs != null) {rs.close();}
      }
      catch(Exception ex){}
    }
  }

}
