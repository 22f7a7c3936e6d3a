/*
 * Accepts a token only when its kind matches the configured one and its creation time plus
 * duration lies strictly after the fixed now, e.g. created 1000, duration 60 gives expiry 61000.
 */
package oracle.dbtools.auth.sessions;

class TokenDurationValidator implements SecurityTokenValidator {

	private final long now;

	private final SecurityToken.Kind kind;

	TokenDurationValidator(final SecurityToken.Kind kind, final long now) {
		this.kind = kind;
		this.now = now;
	}

	@Override
	public boolean isValid(SecurityToken token) {
		if (kind == token.kind()) {

			// Convert duration in seconds to milliseconds
			long durationInMilliseconds = token.duration() * 1000L;

			// Calculate token expiry
			long expiry = token.created() + durationInMilliseconds;

			if (expiry > now) {
				return true;
			}

		}
		return false;
	}

}
