/*
 * Looks up the User home under its component-environment name and narrows it, closing the naming
 * context even when the lookup fails.
 */
package org.ew.phpa.User.ejb;

import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class UserUtil {

  public static UserHome getHome() throws NamingException {
    InitialContext ic = new InitialContext();
    try {
      Object objRef = ic.lookup(UserHome.COMP_NAME);
      return (UserHome)PortableRemoteObject.narrow(objRef,UserHome.class);
    }
    finally {
      ic.close();
    }
  }

  /**
   * The same lookup, using caller-supplied naming properties such as the context factory and
   * provider URL.
   */
  public static UserHome getHome(Hashtable environment) throws NamingException {
    InitialContext ic = new InitialContext(environment);
    try {
      Object objRef = ic.lookup(UserHome.COMP_NAME);
      return (UserHome)PortableRemoteObject.narrow(objRef,UserHome.class);
    }
    finally {
      ic.close();
    }
  }
}
