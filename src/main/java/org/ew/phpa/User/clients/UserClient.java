/*
 * Looks up the User session bean through JNDI and converts between WDDX text and the Hashtable and
 * Vector values the bean works with. init must run first, since it creates the remote reference
 * that saveUser, getUser and getUsers call. Each of those wraps exactly one remote call, decoding
 * a WDDX packet before it or encoding the result after it, and rethrows any failure with the
 * method name prefixed.
 */
package org.ew.phpa.User.clients;

import com.allaire.wddx.WddxDeserializer;
import com.allaire.wddx.WddxSerializer;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.ew.phpa.User.ejb.User;
import org.ew.phpa.User.ejb.UserHome;
import org.xml.sax.InputSource;

public class UserClient {

  /**
   * These are static, so every UserClient shares them; the first init's factory, URL and JNDI name
   * stick, and later calls with other values reuse the cached context and home.
   */
  private static InitialContext ic = null;
  private static UserHome home = null;
  public User remote;

  public void init(String factory,
                   String url,
                   String jndiName) throws Exception {

    init(factory, url, jndiName, false);
  }

  public void init(String factory,
                   String url,
                   String jndiName,
                   boolean rmi_iiop) throws Exception {

    try {

      Properties env = new Properties();
      env.put(Context.INITIAL_CONTEXT_FACTORY, factory);
      env.put(Context.PROVIDER_URL, url);
      if (ic == null) {
        ic = new InitialContext(env);
      }

      if (home == null) {
        // Over RMI-IIOP the lookup result is narrowed instead of cast directly.
        if (rmi_iiop) {
          Object objRef = ic.lookup(jndiName);
          home = (UserHome) PortableRemoteObject.narrow(objRef, UserHome.class);
        } else {
          home = (UserHome) ic.lookup(jndiName);
        }
      }
      // Each init creates a new bean reference, even when the home is already cached.
      remote = home.create();
    } catch (Exception ex) {
      throw new Exception("UserClient.init >> exception: " + ex.toString());
    }
  }

  public String saveUser(String wddx) throws Exception {

    try {
      InputSource source = new InputSource(new StringReader(wddx));
      WddxDeserializer deserializer = new WddxDeserializer(
        "org.apache.xerces.parsers.SAXParser");
      // The packet must decode to a Hashtable, for example a structure whose user_id is 0 for a
      // new user, or this cast fails.
      Hashtable hash = (Hashtable) deserializer.deserialize(source);
      return remote.saveUser(hash);
    } catch (Exception ex) {
      throw new Exception("UserClient.saveUser >> exception: " + ex.toString());
    }

  }

  public String getUser(String user_id) throws Exception {

    try {
      // A non-numeric id fails here, before any remote call is made.
      int uid = Integer.parseInt(user_id);
      Hashtable userHash = remote.getUser(uid);
      WddxSerializer ws = new WddxSerializer();
      StringWriter sw = new StringWriter();
      ws.serialize(userHash, sw);
      return sw.toString();
    } catch (Exception ex) {
      throw new Exception("UserClient.getUser >> exception: " + ex.toString());
    }
  }
  
  public String getUsers() throws Exception {

    try {
      Vector users = remote.getUsers();
      WddxSerializer ws = new WddxSerializer();
      StringWriter sw = new StringWriter();
      ws.serialize(users, sw);
      return sw.toString();
    } catch (Exception ex) {
      throw new Exception("UserClient.getUsers >> exception: " + ex.toString());
    }
  }



  public static void main(String[] args) throws Exception {

    UserClient uc = new UserClient();
    uc.init(
      System.getProperty(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory"),
      System.getProperty(Context.PROVIDER_URL, "jnp://192.168.1.1:1099"),UserHome.JNDI_NAME);
    System.out.println("Users; ");
    System.out.println(uc.getUsers());

  }
}
