package oracle.dbtools.rest.resource.modules;

import javax.inject.Inject;

import oracle.dbtools.plugin.api.di.annotations.Provides;

/**
 * The routes of the resource modules, offered to the services that answer requests below them.
 */
@Provides
public class ResourceModulePatterns {
    @Inject
    public ResourceModulePatterns() {
    }
}
