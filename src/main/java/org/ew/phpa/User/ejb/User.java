/*
 * Remote view of the User bean: save one user from a Hashtable, fetch one by id, or fetch all as a
 * Vector.
 */
package org.ew.phpa.User.ejb;

import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.ejb.EJBObject;

public interface User extends EJBObject {

  public String saveUser(Hashtable userHash) throws EJBException,java.rmi.RemoteException;
  public Hashtable getUser(int user_id) throws EJBException,java.rmi.RemoteException;
  public Vector getUsers() throws EJBException,java.rmi.RemoteException;
}
