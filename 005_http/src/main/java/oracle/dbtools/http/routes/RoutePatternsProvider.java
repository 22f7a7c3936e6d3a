/*
 * Turns pattern text into RoutePattern objects and matches request paths against them.
 * routePattern checks the text and splits it into segments. Matching strips the context path,
 * splits the request path on slashes and compares segment by segment, percent-decoding each piece
 * only after the split. It records parameter values and, for globs, $glob_prefix and $glob in a
 * Params multimap. specificity turns a pattern's segments into an integer used both by compareTo
 * and by dispatch scoring.
 */
package oracle.dbtools.http.routes;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

import oracle.dbtools.plugin.api.collections.MultiMap;
import oracle.dbtools.plugin.api.di.annotations.ApplicationScoped;
import oracle.dbtools.plugin.api.di.annotations.Provides;

/**
 * Parses route patterns and matches them against decoded request paths.
 */
@Provides
@ApplicationScoped
public class RoutePatternsProvider implements RoutePatterns {

    @Inject
    public RoutePatternsProvider() {
    }

    @Override
    public RoutePattern routePattern(CharSequence pattern) {
        if (pattern == null) {
            throw new IllegalArgumentException("null pattern");
        }
        String text = pattern.toString().trim();
        // A lone "*" is the only unrooted pattern; it skips segment parsing and matches any path.
        if (text.equals("*")) {
            return new Pattern(text, Collections.<String>emptyList(), true, false);
        }
        if (!text.startsWith("/")) {
            throw new IllegalArgumentException("A route pattern must start with '/' or be '*': " + text);
        }
        boolean glob = text.endsWith("*");
        String body = glob ? text.substring(0, text.length() - 1) : text;
        if (glob && !body.endsWith("/")) {
            throw new IllegalArgumentException("'*' must follow '/': " + text);
        }
        if (body.indexOf('*') >= 0) {
            throw new IllegalArgumentException("'*' may only end a pattern: " + text);
        }
        List<String> segments = new ArrayList<String>();
        // "/a/:b/" gives a, :b and a final empty segment (the trailing slash must match too)
        String[] parts = body.substring(1).split("/", -1);
        for (String part : parts) {
            // A bare ":" would name a parameter with nothing, so it is rejected; every other part,
            // including empty ones from "//", is kept.
            if (part.startsWith(":") && part.length() == 1) {
                throw new IllegalArgumentException("Unnamed parameter in: " + text);
            }
            segments.add(part);
        }
        if (glob) {
            // the slash before '*' ends the last literal segment
            segments.remove(segments.size() - 1);
        }
        return new Pattern(text, segments, glob, true);
    }

    /**
     * The decoded path of a request below its context path.
     */
    static String path(HttpServletRequest request) {
        // The returned path still holds percent escapes, which matching decodes segment by
        // segment; a null URI counts as the root path.
        String uri = request.getRequestURI();
        String context = request.getContextPath();
        if (uri == null) {
            return "/";
        }
        if (context != null && uri.startsWith(context)) {
            uri = uri.substring(context.length());
        }
        return uri;
    }

    static String decode(String text) {
        if (text.indexOf('%') < 0) {
            return text;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Two characters must follow the '%'; when they are not hex, the '%' falls through and
            // is written as an ordinary character.
            if (c == '%' && i + 2 < text.length()) {
                try {
                    out.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                    i += 2;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape: kept as it is
                }
            }
            // Ordinary characters are written as their UTF-8 bytes, so escaped bytes and literal
            // text form one byte stream and an escaped multi-byte sequence decodes into one
            // character at the end.
            byte[] bytes = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
            out.write(bytes, 0, bytes.length);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static final class Pattern implements RoutePattern {
        private final String text;
        private final List<String> segments;
        private final boolean glob;
        private final boolean rooted;

        Pattern(String text, List<String> segments, boolean glob, boolean rooted) {
            this.text = text;
            this.segments = segments;
            this.glob = glob;
            this.rooted = rooted;
        }

        @Override
        public RoutePatternMatch matches(HttpServletRequest request) {
            return matches(path(request));
        }

        @Override
        public RoutePatternMatch matches(String path) {
            if (path == null) {
                return null;
            }
            Params params = new Params();
            // For the lone "*" pattern, the whole path minus its leading slash becomes $glob and
            // the prefix is "/".
            if (!rooted) {
                params.add("$glob_prefix", "/");
                params.add("$glob", path.startsWith("/") ? decode(path.substring(1)) : decode(path));
                return new Match(this, params);
            }
            if (!path.startsWith("/")) {
                return null;
            }
            // Splitting before decoding means an escaped slash never creates a new segment. Limit
            // -1 keeps trailing empty parts, so "/a/" gives [a, ""].
            String[] parts = path.substring(1).split("/", -1);
            if (glob ? parts.length <= segments.size() : parts.length != segments.size()) {
                return null;
            }
            StringBuilder prefix = new StringBuilder("/");
            for (int i = 0; i < segments.size(); i++) {
                String segment = segments.get(i);
                String part = parts[i];
                if (segment.startsWith(":")) {
                    // An empty part cannot fill a parameter, so "/a//" does not match "/a/:b/".
                    if (part.isEmpty()) {
                        return null;
                    }
                    params.add(segment.substring(1), decode(part));
                } else if (!segment.equals(decode(part))) {
                    return null;
                }
                // The prefix keeps the raw, undecoded parts, each followed by a slash.
                prefix.append(part).append('/');
            }
            if (glob) {
                params.add("$glob_prefix", prefix.toString());
                StringBuilder rest = new StringBuilder();
                for (int i = segments.size(); i < parts.length; i++) {
                    if (rest.length() > 0) {
                        rest.append('/');
                    }
                    rest.append(parts[i]);
                }
                params.add("$glob", decode(rest.toString()));
            }
            return new Match(this, params);
        }

        @Override
        public int specificity() {
            if (!rooted) {
                return 0;
            }
            int literals = 0;
            int parameters = 0;
            for (String segment : segments) {
                if (segment.startsWith(":")) {
                    parameters++;
                } else {
                    literals++;
                }
            }
            return literals * 1000 + parameters * 10 + (glob ? 1 : 5);
        }

        @Override
        public int compareTo(RoutePattern o) {
            // The reversed comparison puts higher specificity first; ties fall back to the pattern
            // text, compared with the other pattern's toString.
            int diff = Integer.compare(o.specificity(), specificity());
            return diff != 0 ? diff : text.compareTo(o.toString());
        }

        @Override
        public boolean equals(Object obj) {
            // Equality and hash use only the source text, which was trimmed at parse time, so "/a"
            // and " /a " give equal patterns.
            return obj instanceof Pattern && text.equals(((Pattern) obj).text);
        }

        @Override
        public int hashCode() {
            return text.hashCode();
        }

        @Override
        public String toString() {
            return text;
        }
    }

    private static final class Match implements RoutePatternMatch {
        private final RoutePattern pattern;
        private final MultiMap<String, String> parameters;

        Match(RoutePattern pattern, MultiMap<String, String> parameters) {
            this.pattern = pattern;
            this.parameters = parameters;
        }

        @Override
        public RoutePattern pattern() {
            return pattern;
        }

        @Override
        public MultiMap<String, String> parameters() {
            return parameters;
        }

        @Override
        public String toString() {
            return pattern + " " + parameters;
        }
    }

    private static final class Params implements MultiMap<String, String> {
        private final Map<String, List<String>> values = new LinkedHashMap<String, List<String>>();

        void add(String key, String value) {
            // Every value of a repeated key is kept in order, so a pattern with ":id" twice gives
            // two values for id.
            values.computeIfAbsent(key, k -> new ArrayList<String>()).add(value);
        }

        @Override
        public String get(String key) {
            List<String> list = values.get(key);
            // Only the first value; getAll returns them all.
            return list == null ? null : list.get(0);
        }

        @Override
        public List<String> getAll(String key) {
            List<String> list = values.get(key);
            return list == null ? Collections.<String>emptyList() : Collections.unmodifiableList(list);
        }

        @Override
        public Set<String> keySet() {
            return Collections.unmodifiableSet(values.keySet());
        }

        @Override
        public boolean isEmpty() {
            return values.isEmpty();
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }
}
