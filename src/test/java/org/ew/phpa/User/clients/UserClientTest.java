/*
 * Tests UserClient against an embedded OpenEJB container started once for the whole class. The
 * container listens for remote ejbd calls, and one shared client is pointed at it. Tests run in
 * name order because each one builds on the users stored by the tests before it: test1 creates
 * user 1, test2 renames that user, test3 reads it back and test4 adds user 2. Packets are built
 * and checked as plain WDDX text.
 */
package org.ew.phpa.User.clients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.ew.phpa.User.ejb.UserHome;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// One container for the class: UserClient keeps its context and home in static fields.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UserClientTest {

  /**
   * The remote factory dials the ejbd listener, so the port in URL must match the ejbd.port set in
   * startContainer.
   */
  private static final String FACTORY = "org.apache.openejb.client.RemoteInitialContextFactory";
  private static final String URL = "ejbd://127.0.0.1:4211";
  /**
   * Every packet starts with this prefix, so replies are checked with startsWith against it.
   */
  private static final String DATA = "<wddxPacket version='1.0'><header/><data>";
  /**
   * A single client is shared by all tests and initialised only in startContainer.
   */
  private static UserClient uc = new UserClient();

  @BeforeClass
  public static void startContainer() throws Exception {
    Properties p = new Properties();
    // Creating a context with the local factory boots the embedded container, and remotable opens
    // the ejbd port. The context object itself is thrown away.
    p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
    p.put("openejb.embedded.remotable", "true");
    p.put("ejbd.port", "4211");
    new InitialContext(p);
    // This must come after the container starts, or the JNDI lookup has nothing to reach.
    uc.init(FACTORY, URL, UserHome.JNDI_NAME);
  }

  /**
   * The lastname holds an escaped ampersand, so test3 can check that escaping survives a save and
   * a load. For example, packet("0", "ann") gives user_id as the string 0.
   */
  private static String packet(String user_id, String username) {
    String vars = "<var name='username'><string>" + username + "</string></var>"
      + "<var name='password'><string>secret</string></var>"
      + "<var name='email'><string>" + username + "@example.org</string></var>"
      + "<var name='firstname'><string>Ann</string></var>"
      + "<var name='lastname'><string>Lee &amp; Co</string></var>";
    // With a null id the user_id var is left out entirely, which test6 uses to make the bean fail.
    if (user_id != null) {
      vars += "<var name='user_id'><string>" + user_id + "</string></var>";
    }
    return DATA + "<struct>" + vars + "</struct></data></wddxPacket>";
  }

  @Test
  public void test1SaveUserWithIdZeroAddsUserOne() throws Exception {
    // An id of 0 means a new user, and on an empty store that user is numbered 1.
    assertEquals("User: ann was added to the database!", uc.saveUser(packet("0", "ann")));
    assertTrue(uc.getUser("1").contains("<var name='username'><string>ann</string></var>"));
  }

  @Test
  public void test2SaveUserWithIdUpdatesThatUser() throws Exception {
    // A nonzero existing id updates that user instead of adding one.
    assertEquals("User: anne has been updated!", uc.saveUser(packet("1", "anne")));
    assertTrue(uc.getUser("1").contains("<var name='username'><string>anne</string></var>"));
    // a loaded user comes back with user_id as a number
    assertEquals("User: anna has been updated!", uc.saveUser(uc.getUser("1").replace("anne", "anna")));
  }

  @Test
  public void test3GetUserGivesStructAndUnknownIdEmptyStruct() throws Exception {
    String user = uc.getUser("1");
    assertTrue(user.startsWith(DATA + "<struct>"));
    assertTrue(user.contains("<var name='user_id'><number>1</number></var>"));
    assertTrue(user.contains("<var name='lastname'><string>Lee &amp; Co</string></var>"));
    // An unknown id gives an empty struct, not an exception.
    assertEquals(DATA + "<struct></struct></data></wddxPacket>", uc.getUser("99"));
  }

  @Test
  public void test4GetUsersAndMainListEveryUser() throws Exception {
    uc.saveUser(packet("0", "bob"));
    String users = uc.getUsers();
    // A length of 2 holds only because tests 1 to 3 left exactly one user.
    assertTrue(users.startsWith(DATA + "<array length='2'><struct>"));
    assertTrue(users.contains("<var name='user_id'><number>2</number></var>"));
    // The listing leaves out passwords.
    assertFalse(users.contains("password"));
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Autoflush is on so that everything main prints reaches the buffer.
    System.setOut(new PrintStream(printed, true));
    try {
      UserClient.main(new String[0]);
    } finally {
      // stdout is restored in finally, so a failing main cannot leave it redirected for later
      // tests.
      System.setOut(out);
    }
    String nl = System.lineSeparator();
    assertEquals("Users; " + nl + users + nl, printed.toString());
  }

  @Test
  public void test5InitWithRmiIiopNarrowsHome() throws Exception {
    Field home = UserClient.class.getDeclaredField("home");
    home.setAccessible(true);
    // The static home is cleared so that only the four-argument init can fill it again, and
    // assertNotNull then proves that it did.
    home.set(null, null);
    UserClient narrowed = new UserClient();
    narrowed.init(FACTORY, URL, UserHome.JNDI_NAME, true);
    assertNotNull(home.get(null));
    // Both clients read the same static home, so their listings must agree.
    assertEquals(uc.getUsers(), narrowed.getUsers());
  }

  @Test
  public void test6BadInputThrows() {
    // A non-numeric id fails inside the client, before the bean is called.
    Exception ex = assertThrows(Exception.class, () -> uc.getUser("abc"));
    assertTrue(ex.getMessage().startsWith("UserClient.getUser >> exception"));
    ex = assertThrows(Exception.class, () -> uc.saveUser(packet(null, "carl")));
    // A packet with no user_id fails in the bean, and the client passes that message through.
    assertTrue(ex.getMessage().contains("UserBean.saveUser >> exception"));
    ex = assertThrows(Exception.class, () -> uc.saveUser("not xml"));
    // Text that is not XML fails while the client parses it.
    assertTrue(ex.getMessage().startsWith("UserClient.saveUser >> exception"));
  }
}
