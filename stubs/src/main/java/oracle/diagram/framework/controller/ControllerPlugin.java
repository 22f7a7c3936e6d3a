// Stand-in for the IDE's diagram framework: the plugin handling the IDE actions on a diagram.
package oracle.diagram.framework.controller;

import oracle.ide.controller.Controller;

public interface ControllerPlugin extends Controller {
}
