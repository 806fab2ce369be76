/*
 * Turns each business call into one UserDAO call on a fresh connection from the data source looked
 * up in ejbCreate. Lifecycle callbacks are left abstract for a subclass to implement.
 */
package org.ew.phpa.User.ejb;

import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.ew.phpa.User.DataAccessObjects.UserDAO;

public abstract class UserBean implements SessionBean {

  /**
   * Set only by ejbCreate; before that, every business method fails and the failure is rethrown as
   * an EJBException.
   */
  private DataSource ds = null;

  public String saveUser(Hashtable userHash) throws EJBException {
    try {
      UserDAO userdao = new UserDAO();
      Object id = userHash.get("user_id");
      // Accepts a Number or a numeric String, so 0 or "0" inserts and 7 or "7" updates user 7; a
      // missing user_id throws and becomes an EJBException.
      int user_id = (id instanceof Number) ? ((Number)id).intValue() : Integer.parseInt((String)id);
      // a user_id of 0 marks a new user
      if(user_id == 0) {
        // The DAO closes this connection itself once the statement has run.
        return userdao.insert(ds.getConnection(),userHash);
      }
      else {
        return userdao.update(ds.getConnection(),userHash);
      }
    }
    catch(Exception ex){
      throw new EJBException("UserBean.saveUser >> exception: "+ex.toString());
    }
  }

  public Hashtable getUser(int user_id) throws EJBException {
    try {
      UserDAO userdao = new UserDAO();
      return userdao.findUserById(ds.getConnection(),user_id);
    }
    catch(Exception ex){
      throw new EJBException("UserBean.getUser >> exception: "+ex.toString());
    }
  }
  
  public Vector getUsers() throws EJBException {
    try {
      UserDAO userdao = new UserDAO();
      return userdao.findUsers(ds.getConnection());
    }
    catch(Exception ex){
      throw new EJBException("UserBean.getUsers >> exception: "+ex.toString());
    }
  }

  public void ejbCreate() throws CreateException {
    try {
      InitialContext ic = new InitialContext();
      ds = (DataSource)ic.lookup("java:/jdbc/phpa/Users");
      ic.close();
    }
    catch(Exception ex) {
      throw new CreateException("UserBean.ejbCreate >> exception: "+ex.toString());
    }
  }
  
  public abstract void ejbActivate() throws EJBException,java.rmi.RemoteException;
  public abstract void ejbPassivate() throws EJBException,java.rmi.RemoteException;
  public abstract void ejbRemove() throws EJBException,java.rmi.RemoteException;
  public abstract void setSessionContext(SessionContext sessionContext) throws EJBException,java.rmi.RemoteException;
}
