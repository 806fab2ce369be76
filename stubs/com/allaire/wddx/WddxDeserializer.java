// Stand-in for Allaire's WDDX SDK, which no registry serves: reads a WDDX 1.0 packet,
// with the SAX parser class it is given, back into Hashtable, Vector, String, Double, Boolean.
package com.allaire.wddx;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class WddxDeserializer extends DefaultHandler {

  private String parserClassName;
  private Stack containers = new Stack();
  private Stack names = new Stack();
  private StringBuffer text = new StringBuffer();
  private Boolean bool;
  private Object data;

  public WddxDeserializer(String parserClassName) {
    this.parserClassName = parserClassName;
  }

  public Object deserialize(InputSource source) throws IOException, SAXException {
    containers.clear();
    names.clear();
    data = null;
    XMLReader reader = XMLReaderFactory.createXMLReader(parserClassName);
    reader.setContentHandler(this);
    reader.parse(source);
    return data;
  }

  public void startElement(String uri, String local, String qName, Attributes attrs) {
    text.setLength(0);
    if (qName.equals("struct")) {
      containers.push(new Hashtable());
    } else if (qName.equals("array")) {
      containers.push(new Vector());
    } else if (qName.equals("var")) {
      names.push(attrs.getValue("name"));
    } else if (qName.equals("boolean")) {
      bool = Boolean.valueOf(attrs.getValue("value"));
    }
  }

  public void characters(char[] ch, int start, int length) {
    text.append(ch, start, length);
  }

  public void endElement(String uri, String local, String qName) {
    Object value;
    if (qName.equals("string")) {
      value = text.toString();
    } else if (qName.equals("number")) {
      value = Double.valueOf(text.toString().trim());
    } else if (qName.equals("boolean")) {
      value = bool;
    } else if (qName.equals("struct") || qName.equals("array")) {
      value = containers.pop();
    } else {
      // In this stub, any WDDX element other than string, number, boolean, struct and array (for
      // example dateTime, null or recordset) adds no value, whereas the WDDX SDK turns these types
      // into values too.
      return;
    }
    if (containers.isEmpty()) {
      data = value;
    } else if (containers.peek() instanceof Hashtable) {
      ((Hashtable) containers.peek()).put(names.pop(), value);
    } else {
      ((Vector) containers.peek()).addElement(value);
    }
  }
}
