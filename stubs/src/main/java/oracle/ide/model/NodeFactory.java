// Stand-in for the IDE host's API: the cache of open nodes, one per URL.
package oracle.ide.model;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NodeFactory {
  private static final Map<String, Node> nodes = new ConcurrentHashMap<String, Node>();

  private NodeFactory() {
  }

  private static String key(URL url) {
    return url.toExternalForm();
  }

  public static Node find(URL url) {
    return url == null ? null : nodes.get(key(url));
  }

  /** Finds the node of the URL or creates it with the class the recognizers give for it. */
  public static Node findOrCreate(URL url) {
    Node node = find(url);
    if (node != null) {
      return node;
    }
    Class<? extends Node> cls = Recognizer.findNodeClass(url);
    if (cls == null) {
      throw new IllegalArgumentException("No node type is registered for " + url);
    }
    try {
      return findOrCreate(cls, url);
    } catch (InstantiationException | IllegalAccessException e) {
      throw new IllegalStateException("Cannot create " + cls.getName(), e);
    }
  }

  /** Finds the node of the URL or creates one of the class; the class needs a public no-argument constructor. */
  public static synchronized Node findOrCreate(Class cls, URL url) throws InstantiationException, IllegalAccessException {
    Node node = find(url);
    if (node != null) {
      return node;
    }
    try {
      node = (Node)cls.getDeclaredConstructor().newInstance();
    } catch (NoSuchMethodException | java.lang.reflect.InvocationTargetException e) {
      throw new IllegalStateException("Cannot create " + cls.getName(), e);
    }
    node.setURL(url);
    return node;
  }

  public static void uncache(URL url) {
    if (url != null) {
      nodes.remove(key(url));
    }
  }

  /** Called by Node.setURL: the cache follows the node to its new URL. */
  static void moved(Node node, URL oldURL, URL newURL) {
    if (oldURL != null && nodes.get(key(oldURL)) == node) {
      nodes.remove(key(oldURL));
    }
    if (newURL != null) {
      nodes.put(key(newURL), node);
    }
  }
}
