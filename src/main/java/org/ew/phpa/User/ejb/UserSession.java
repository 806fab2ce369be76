/*
 * Makes UserBean usable as a session bean class by adding the EJB lifecycle callbacks, each of
 * which does nothing.
 */
package org.ew.phpa.User.ejb;

import javax.ejb.EJBException;
import javax.ejb.SessionContext;

public class UserSession extends UserBean {

  public void ejbActivate() throws EJBException {
  }

  public void ejbPassivate() throws EJBException {
  }

  public void ejbRemove() throws EJBException {
  }

  public void setSessionContext(SessionContext sessionContext) throws EJBException {
  }
}
