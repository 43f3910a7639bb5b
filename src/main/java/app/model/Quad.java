/*
 * Immutable holder of four independently typed values, each read back by its own getter; equality
 * and hashing walk all four slots in order, with null matching only null.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

public final class Quad<A, B, C, D> {

	private final A first;

	private final B second;

	private final C third;
	private final D fourth;

	public Quad(A x, B y, C z, D w) {
		first = x;
		second = y;
		third = z;
		fourth = w;
	}

	@Override
	public boolean equals(Object quad) {
		if (this == quad) {
			return true;
		}
		if (!(quad instanceof Quad)) {
			return false;
		}
		Quad other = (Quad) quad;
		if (!Intrinsics.areEqual(first, other.first)) {
			return false;
		}
		if (!Intrinsics.areEqual(second, other.second)) {
			return false;
		}
		if (!Intrinsics.areEqual(third, other.third)) {
			return false;
		}
		if (!Intrinsics.areEqual(fourth, other.fourth)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Null slots add 0, and the slots are folded as ((h1*31 + h2)*31 + h3)*31 + h4 with int
		// wraparound, so slot hashes 1, 2, 3 and 4 give 31810.
		int i = (first == null ? 0 : first.hashCode()) * 31;
		int i2 = (i + (second == null ? 0 : second.hashCode())) * 31;
		int i3 = (i2 + (third == null ? 0 : third.hashCode())) * 31;
		return i3 + (fourth == null ? 0 : fourth.hashCode());
	}

	public final A getFirst() {
		return first;
	}

	public final B getSecond() {
		return second;
	}

	public final C getThird() {
		return third;
	}

	public final D getFourth() {
		return fourth;
	}

	@Override
	public String toString() {
		// Slots print as x, y, z and w, in that order.
		return "Tuple(x=" + first + ", y=" + second + ", z=" + third + ", w=" + fourth + ")";
	}
}
