// Stand-in for the IDE host's API: BalloonTemplate.
package oracle.javatools.ui.infotip.templates;

public class BalloonTemplate {
}
