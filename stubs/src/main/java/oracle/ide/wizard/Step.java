// Stand-in for the IDE host's API: a page of a wizard: its title, its page class (with the
// constructor arguments) and help topic.
package oracle.ide.wizard;

public class Step {
  private final String title;
  private final Class<?> pageClass;
  private final Class<?>[] argTypes;
  private final Object[] args;
  private final String helpTopic;

  public Step(String title, Class<?> pageClass, String helpTopic) {
    this(title, pageClass, new Class<?>[0], new Object[0], helpTopic);
  }

  public Step(String title, Class<?> pageClass, Class<?>[] argTypes, Object[] args, String helpTopic) {
    this.title = title;
    this.pageClass = pageClass;
    this.argTypes = argTypes;
    this.args = args;
    this.helpTopic = helpTopic;
  }

  public String getTitle() {
    return title;
  }

  public String getHelpTopic() {
    return helpTopic;
  }

  public Class<?> getPageClass() {
    return pageClass;
  }

  /** A new page, made with the step's constructor arguments. */
  public Object createPage() throws ReflectiveOperationException {
    return pageClass.getDeclaredConstructor(argTypes).newInstance(args);
  }
}
