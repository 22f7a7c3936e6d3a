// Stand-in for the IDE host's API: takes part in committing or cancelling a wizard or dialog.
package oracle.ide.panels;

import java.util.EventListener;

public interface CommitListener extends EventListener {
  void checkCommit(ApplyEvent event) throws TraversalException;

  void commit(ApplyEvent event) throws TraversalException;

  void rollback(ApplyEvent event);

  void cancel(ApplyEvent event);
}
