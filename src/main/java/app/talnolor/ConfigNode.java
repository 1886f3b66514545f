/*
 * Holds one named node of a configuration tree: string attributes by key, child nodes and a parent
 * link.
 */
package app.talnolor;

import java.util.ArrayList;
import java.util.HashMap;

public final class ConfigNode {

  public String name;
  public HashMap attributes;
  public ArrayList children;
  public ConfigNode parent;

  public ConfigNode(String name) {
    this.name = name;
    this.attributes = new HashMap();
    this.children = new ArrayList();
  }
  public final String getAttribute(String key) {
    return (String) this.attributes.get(key);
  }

  
}
