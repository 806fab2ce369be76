/*
 * Home for the User bean: create returns a remote, registered under JNDI_NAME globally or
 * COMP_NAME locally.
 */
package org.ew.phpa.User.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface UserHome extends EJBHome {
  public static String COMP_NAME = "java:comp/env/ejb/User";
  public static String JNDI_NAME = "ew/phpa/User";
  public User create() throws CreateException,java.rmi.RemoteException;
}
