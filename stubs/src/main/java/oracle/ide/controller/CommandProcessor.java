// Stand-in for the IDE host's API: runs commands and groups them in named transactions; an aborted
// transaction undoes its commands.
package oracle.ide.controller;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ide.util.MetaClass;

import oracle.ide.Context;

public class CommandProcessor {
  private static final CommandProcessor instance = new CommandProcessor();

  private static final class Transaction {
    final String name;
    final List<Command> done = new ArrayList<Command>();

    Transaction(String name) {
      this.name = name;
    }
  }

  private final Deque<Transaction> transactions = new ArrayDeque<Transaction>();

  public static CommandProcessor getInstance() {
    return instance;
  }

  /** Creates the command of the meta class with the context. */
  public static Command createCommandFromMeta(MetaClass meta, Context context) {
    try {
      Command command = (Command)meta.toClass().getDeclaredConstructor().newInstance();
      command.setContext(context);
      return command;
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create command " + meta, e);
    }
  }

  public int invoke(Command command) throws Exception {
    int result = command.doit();
    synchronized (this) {
      if (!transactions.isEmpty()) {
        transactions.peek().done.add(command);
      }
    }
    return result;
  }

  public synchronized void beginTrans(String name) {
    transactions.push(new Transaction(name));
  }

  public synchronized void endTrans() {
    Transaction t = transactions.poll();
    if (t != null && !transactions.isEmpty()) {
      transactions.peek().done.addAll(t.done);
    }
  }

  public void abortTrans() {
    Transaction t;
    synchronized (this) {
      t = transactions.poll();
    }
    if (t == null) {
      return;
    }
    for (int i = t.done.size() - 1; i >= 0; i--) {
      try {
        t.done.get(i).undo();
      } catch (Exception e) {
        Logger.getLogger(CommandProcessor.class.getName()).log(Level.WARNING, "Undo failed in " + t.name, e);
      }
    }
  }

  public synchronized boolean isTransactionActive() {
    return !transactions.isEmpty();
  }

  /** Drops the undo history kept for the object; the stand-in keeps none outside transactions. */
  public void flush(Object owner) {
  }
}
