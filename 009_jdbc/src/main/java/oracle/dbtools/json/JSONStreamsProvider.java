/*
 * Provides JSONStreams once per application. Each jsonWriter call wraps the given Writer in a new
 * JSONWriterImpl, so a writer is never shared between calls.
 */
package oracle.dbtools.json;

import java.io.Writer;

import javax.inject.Inject;

import oracle.dbtools.plugin.api.di.annotations.ApplicationScoped;
import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.plugin.api.json.JSONStreams;
import oracle.dbtools.plugin.api.json.JSONWriter;

/**
 * Makes {@link JSONWriterImpl}s.
 */
@Provides
@ApplicationScoped
public class JSONStreamsProvider implements JSONStreams {

    @Inject
    public JSONStreamsProvider() {
    }

    @Override
    public JSONWriter jsonWriter(Writer out) {
        return new JSONWriterImpl(out);
    }
}
