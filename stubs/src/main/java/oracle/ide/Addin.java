// Stand-in for the IDE host's API: an extension part the host creates and initializes at start.
package oracle.ide;

public interface Addin {
  void initialize();
}
