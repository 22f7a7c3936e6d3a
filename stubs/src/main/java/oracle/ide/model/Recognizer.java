// Stand-in for the IDE host's API: maps a URL to the node class that opens it.
package oracle.ide.model;

import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Recognizer {
  private static final List<Recognizer> recognizers = new CopyOnWriteArrayList<Recognizer>();
  private static final List<Recognizer> lowPriority = new CopyOnWriteArrayList<Recognizer>();

  /** The node class for the URL, or null when this recognizer does not know it. */
  public abstract Class<? extends Node> recognize(URL url);

  public static void registerRecognizer(Recognizer recognizer) {
    recognizers.add(recognizer);
  }

  public static void registerLowPriorityRecognizer(Recognizer recognizer) {
    lowPriority.add(recognizer);
  }

  public static Class<? extends Node> findNodeClass(URL url) {
    for (List<Recognizer> list : List.of(recognizers, lowPriority)) {
      for (Recognizer r : list) {
        Class<? extends Node> cls = r.recognize(url);
        if (cls != null) {
          return cls;
        }
      }
    }
    return null;
  }
}
