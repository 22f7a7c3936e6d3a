// Stand-in for the IDE host's API: MessagePage.
package oracle.ide.log;

public class MessagePage {
}
