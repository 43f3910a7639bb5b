/*
 * Holds one review summary of four nullable strings plus a status that must never be null. The
 * constructor and setStatus enforce that, so hashCode can read status without a guard. The
 * no-argument constructor relies on the mask constructor to swap the null status for Positive
 * before the check runs.
 */
package app.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GameReview {
    private String title;
    private String percentage;
    private String subtitle;
    private String message;
    private ReviewStatus status;

    public GameReview(String title, String percentage, String subtitle, String message, ReviewStatus status) {
        // Throws when status is null, so every instance has a non-null status.
        Intrinsics.checkNotNullParameter(status, "status");
        this.title = title;
        this.percentage = percentage;
        this.subtitle = subtitle;
        this.message = message;
        this.status = status;
    }

    public GameReview() {
        // 31 sets all five bits. Bit 16 replaces the null status with Positive before the main
        // constructor checks it, so this call does not throw.
        this(null, null, null, null, null, 31, (DefaultConstructorMarker)null);
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getPercentage() {
        return this.percentage;
    }

    public final ReviewStatus getStatus() {
        return this.status;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof GameReview)) {
            return false;
        } else {
            GameReview that = (GameReview)other;
            if (!Intrinsics.areEqual(this.title, that.title)) {
                return false;
            } else if (!Intrinsics.areEqual(this.percentage, that.percentage)) {
                return false;
            } else if (!Intrinsics.areEqual(this.subtitle, that.subtitle)) {
                return false;
            } else if (!Intrinsics.areEqual(this.message, that.message)) {
                return false;
            } else {
                return this.status == that.status;
            }
        }
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setStatus(ReviewStatus status) {
        // Keeps the non-null status rule after construction.
        Intrinsics.checkNotNullParameter(status, "<set-?>");
        this.status = status;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int hashCode() {
        int result = 0;
        String value = this.title;
        int hash = (value == null ? 0 : value.hashCode()) * 31;
        value = this.percentage;
        hash = (hash + (value == null ? 0 : value.hashCode())) * 31;
        value = this.subtitle;
        hash = (hash + (value == null ? 0 : value.hashCode())) * 31;
        value = this.message;
        if (value != null) {
            result = value.hashCode();
        }

        // message is folded in before status, and status is hashed directly because it cannot be
        // null.
        return (hash + result) * 31 + this.status.hashCode();
    }

    @Override
    public String toString() {
        return "GameReview(title=" + this.title + ", percentage=" + this.percentage + ", subtitle=" + this.subtitle + ", message=" + this.message + ", status=" + this.status + ')';
    }

    // Every field whose bit is set in mask takes its default value.
    public GameReview(String title,String percentage, String subtitle, String message, ReviewStatus status, int mask, DefaultConstructorMarker marker) {
        // For example, mask 16 keeps all four strings and forces status to Positive whatever was
        // passed.
        this(
			(mask & 1) != 0 ? null : title,
			(mask & 2) != 0 ? null : percentage,
			(mask & 4) != 0 ? null : subtitle,
			(mask & 8) != 0 ? null : message,
			(mask & 16) != 0 ? ReviewStatus.Positive : status);
    }

    public enum ReviewStatus {
        Positive,
        Mixed,
        Negative;

        /**
         * Holds the three constants in declaration order.
         */
        private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    }
}
