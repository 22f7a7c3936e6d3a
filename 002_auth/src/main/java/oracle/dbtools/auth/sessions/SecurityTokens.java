package oracle.dbtools.auth.sessions;

import javax.inject.Inject;

import oracle.dbtools.plugin.api.conf.Configuration;
import oracle.dbtools.plugin.api.di.annotations.Provides;

/**
 * The lifetimes of session tokens: {@code security.firstPartyTokenDuration} and
 * {@code security.thirdPartyTokenDuration}, in seconds (defaults 8 and 1 hours).
 */
@Provides
public class SecurityTokens {

    private final long firstPartyDuration;

    private final long thirdPartyDuration;

    @Inject
    public SecurityTokens(Configuration conf) {
        this(Long.parseLong(conf.get(FIRST_PARTY_DURATION, "28800")),
                Long.parseLong(conf.get(THIRD_PARTY_DURATION, "3600")));
    }

    public SecurityTokens(long firstPartyDuration, long thirdPartyDuration) {
        this.firstPartyDuration = firstPartyDuration;
        this.thirdPartyDuration = thirdPartyDuration;
    }

    /**
     * Starts tokens created at the current time.
     */
    public HasSecurityTokens tokens() {
        final long now = System.currentTimeMillis();
        return new HasSecurityTokens() {
            @Override
            public SecurityToken firstPartyToken() {
                return new Template(SecurityToken.Kind.FIRST_PARTY, now, firstPartyDuration);
            }

            @Override
            public SecurityToken thirdPartyToken() {
                return new Template(SecurityToken.Kind.THIRD_PARTY, now, thirdPartyDuration);
            }
        };
    }

    /**
     * A validator accepting tokens of the kind that have not expired by now.
     */
    public SecurityTokenValidator validator(SecurityToken.Kind kind) {
        return validator(kind, System.currentTimeMillis());
    }

    /**
     * A validator accepting tokens of the kind that have not expired by the time (milliseconds
     * since the epoch).
     */
    public SecurityTokenValidator validator(SecurityToken.Kind kind, long now) {
        return new TokenDurationValidator(kind, now);
    }

    private static final class Template implements SecurityToken {
        private final Kind kind;
        private final long created;
        private final long duration;

        Template(Kind kind, long created, long duration) {
            this.kind = kind;
            this.created = created;
            this.duration = duration;
        }

        @Override
        public Kind kind() {
            return kind;
        }

        @Override
        public long created() {
            return created;
        }

        @Override
        public long duration() {
            return duration;
        }

        @Override
        public String token() {
            return null;
        }
    }

    private static final String FIRST_PARTY_DURATION = "security.firstPartyTokenDuration";

    private static final String THIRD_PARTY_DURATION = "security.thirdPartyTokenDuration";
}
