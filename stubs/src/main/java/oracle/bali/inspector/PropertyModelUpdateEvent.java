// Stand-in for the IDE host's API: asks the inspector to renew what it shows.
package oracle.bali.inspector;

public class PropertyModelUpdateEvent {
  private UpdateType type = UpdateType.UPDATE_ALL;

  public PropertyModelUpdateEvent() {
  }

  public void updateType(UpdateType type) {
    this.type = type;
  }

  public UpdateType getUpdateType() {
    return type;
  }
}
