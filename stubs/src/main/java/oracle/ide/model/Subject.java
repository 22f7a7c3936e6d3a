// Stand-in for the IDE host's API: an object that tells its observers of changes.
package oracle.ide.model;

public interface Subject {
  void attach(Observer observer);

  void detach(Observer observer);

  void notifyObservers(Object observed, UpdateMessage change);
}
