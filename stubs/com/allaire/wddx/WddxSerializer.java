// Stand-in for Allaire's WDDX SDK, which no registry serves: writes a WDDX 1.0 packet
// for the types this project trades (Hashtable, Vector, String, Number, Boolean).
package com.allaire.wddx;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class WddxSerializer {

  public void serialize(Object obj, Writer out) throws IOException {
    out.write("<wddxPacket version='1.0'><header/><data>");
    write(obj, out);
    out.write("</data></wddxPacket>");
    out.flush();
  }

  private void write(Object obj, Writer out) throws IOException {
    if (obj instanceof Hashtable) {
      Hashtable hash = (Hashtable) obj;
      out.write("<struct>");
      for (Enumeration keys = hash.keys(); keys.hasMoreElements();) {
        Object key = keys.nextElement();
        out.write("<var name='" + escape(key.toString()) + "'>");
        write(hash.get(key), out);
        out.write("</var>");
      }
      out.write("</struct>");
    } else if (obj instanceof Vector) {
      Vector vector = (Vector) obj;
      out.write("<array length='" + vector.size() + "'>");
      for (int i = 0; i < vector.size(); i++) {
        write(vector.elementAt(i), out);
      }
      out.write("</array>");
    } else if (obj instanceof String) {
      out.write("<string>" + escape((String) obj) + "</string>");
    } else if (obj instanceof Number) {
      out.write("<number>" + obj + "</number>");
    } else if (obj instanceof Boolean) {
      out.write("<boolean value='" + obj + "'/>");
    } else {
      // In this stub, a java.util.Date ends in this IOException. The WDDX SDK writes a Date as a
      // WDDX dateTime element.
      throw new IOException("WddxSerializer cannot serialize " + obj);
    }
  }

  private static String escape(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
      .replace("'", "&apos;").replace("\"", "&quot;");
  }
}
