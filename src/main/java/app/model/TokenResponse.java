package app.model;

import kotlin.jvm.internal.Intrinsics;

public final class TokenResponse {
	private final String language;
	private final String code;

	/**
	 * The language is the name sent to the store (for example "english"); the code names its icon.
	 */
	public TokenResponse(String language, String code) {
		Intrinsics.checkNotNullParameter(language, "language");
		Intrinsics.checkNotNullParameter(code, "code");
		this.language = language;
		this.code = code;
	}

	public final String getCode() {
		return this.code;
	}

	public final String getLanguage() {
		return this.language;
	}

	/**
	 * The language name, sent to the store as l=.
	 */
	public final String getToken() {
		return this.language;
	}

}
