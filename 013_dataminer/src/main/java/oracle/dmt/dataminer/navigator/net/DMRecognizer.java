package oracle.dmt.dataminer.navigator.net;

import java.net.URL;

import oracle.ide.model.Node;
import oracle.ide.model.Recognizer;

/**
 * Recognizes the extension's URLs (dm://connection/project/workflow) and gives the class of the
 * navigator node that opens them.
 */
public class DMRecognizer extends Recognizer {
  private final DMURLFileSystemHelper _helper = new DMURLFileSystemHelper();

  public DMRecognizer() {
  }

  public Class<? extends Node> recognize(URL url) {
    return _helper.getDmURLClass(url);
  }
}
