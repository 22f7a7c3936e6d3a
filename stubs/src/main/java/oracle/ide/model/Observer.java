// Stand-in for the IDE host's API: receives the changes of a Subject.
package oracle.ide.model;

public interface Observer {
  void update(Object observed, UpdateMessage change);
}
