// Stand-in for the IDE host's API: names a help topic.
package oracle.ide.help;

public class HelpInfo {
  private final String topicId;
  private final int kind;

  public HelpInfo(String topicId) {
    this(topicId, 0);
  }

  public HelpInfo(String topicId, int kind) {
    this.topicId = topicId;
    this.kind = kind;
  }

  public String getTopicId() {
    return topicId;
  }

  public int getKind() {
    return kind;
  }

  public String toString() {
    return topicId;
  }
}
