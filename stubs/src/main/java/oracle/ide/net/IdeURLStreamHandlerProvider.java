// Stand-in for the IDE host's API: lets java.net.URL parse the URLs of protocols the IDE made
// (registered in META-INF/services).
package oracle.ide.net;

import java.net.URLStreamHandler;
import java.net.spi.URLStreamHandlerProvider;

public class IdeURLStreamHandlerProvider extends URLStreamHandlerProvider {
  public URLStreamHandler createURLStreamHandler(String protocol) {
    return URLFactory.isKnown(protocol) ? URLFactory.HANDLER : null;
  }
}
