// Stand-in for the IDE host's API: gives the palette pages for a context.
package oracle.ide.palette2;

import oracle.ide.Context;

public abstract class PalettePageProvider {
  /** The pages for the context, or null when the provider offers none there. */
  public abstract PalettePages createPalettePages(Context context);
}
