// Stand-in for the IDE host's API: the IDE's own property model columns.
package oracle.ide.inspector;

import oracle.bali.inspector.PropertyModel;

public abstract class IdePropertyModel extends PropertyModel {
  public static final String COLUMN_HELP = "help";
}
