// Stand-in for the IDE host's API: a unit of work run by the CommandProcessor.
package oracle.ide.controller;

import oracle.ide.Context;

public abstract class Command {
  public static final int OK = 0;
  public static final int CANCEL = 1;
  public static final int NORMAL = 0;
  public static final int NO_CHANGE = 1;

  private final int id;
  private final int type;
  private final String name;
  private Context context;

  protected Command(int id) {
    this(id, NORMAL, null);
  }

  protected Command(int id, int type) {
    this(id, type, null);
  }

  protected Command(int id, int type, String name) {
    this.id = id;
    this.type = type;
    this.name = name;
  }

  public int getId() {
    return id;
  }

  public int getType() {
    return type;
  }

  public String getName() {
    return name;
  }

  public Context getContext() {
    return context;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  public abstract int doit() throws Exception;

  public int undo() throws Exception {
    return OK;
  }
}
