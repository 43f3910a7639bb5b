/*
 * Pairs a name with a code; the constructor rejects null for either, and getCurrency maps a few
 * codes to a currency key.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

public final class Exchange {
	private final String name;
	private final String code;

	public Exchange(String name, String code) {
		Intrinsics.checkNotNullParameter(name, "name");
		Intrinsics.checkNotNullParameter(code, "code");
		this.name = name;
		this.code = code;
	}


	public final String getCurrency() {
		String code = this.code;
		// Each case is followed by an equals check because different strings can share a hash
		// code. "en" gives "us", "de_eu" gives "eur", "uk_uk" gives "uk", and any other code falls
		// through and is returned unchanged.
		switch (code.hashCode()) {
			case 3241:
				if (code.equals("en")) {
					return "us";
				}
				break;
			case 95455534:
				if (code.equals("de_eu")) {
					return "eur";
				}
				break;
			case 111334623:
				if (code.equals("uk_uk")) {
					return "uk";
				}
		}
		return this.code;
	}

	public final String getCode() {
		return this.code;
	}

	public final String getName() {
		return this.name;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof Exchange)) {
			return false;
		} else {
			Exchange that = (Exchange) other;
			if (!Intrinsics.areEqual(this.name, that.name)) {
				return false;
			} else {
				return Intrinsics.areEqual(this.code, that.code);
			}
		}
	}

	@Override
	public int hashCode() {
		// There is no null guard here because the constructor already rejects null for both
		// fields.
		return this.name.hashCode() * 31 + this.code.hashCode();
	}

	@Override
	public String toString() {
		return "Exchange(name=" + this.name + ", code=" + this.code + ')';
	}

}
