/*
 * Holds one daily store promotion as seven nullable strings, with equality, hashing and a text
 * form that all cover every field. The no-argument constructor goes through the mask constructor
 * with all bits set, so every field starts null and the setters fill them in later. getStoreType
 * works out the item category from the link's path alone.
 */
package app.model;

import app.common.FeatureFlags.ItemCategory;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DailyPromo {
    private String link;
    private String image;
    private String discount;
    private String original;
    private String promo;
    private String title;
    private String gameCode;

    public DailyPromo(String link, String image, String discount, String original, String promo, String title, String gameCode) {
        this.link = link;
        this.image = image;
        this.discount = discount;
        this.original = original;
        this.promo = promo;
        this.title = title;
        this.gameCode = gameCode;
    }

    public DailyPromo() {
        // 127 is binary 1111111, which sets the seven mask bits 1 through 64, one per field. So
        // every argument is replaced with null.
        this(null, null, null, null, null, null, null, 127, (DefaultConstructorMarker)null);
    }

    public final String getLink() {
        return link;
    }

    public final String getGameCode() {
        return gameCode;
    }

    public final String getImage() {
        return image;
    }

    public final String getDiscount() {
        return discount;
    }

    public final String getOriginal() {
        return original;
    }

    public final String getPromo() {
        return promo;
    }

    public final String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof DailyPromo)) {
            return false;
        } else {
            DailyPromo that = (DailyPromo)other;
            // Compares fields in declaration order and stops at the first mismatch.
            // Intrinsics.areEqual treats two nulls as equal, so two freshly defaulted instances
            // are equal.
            if (!Intrinsics.areEqual(this.link, that.link)) {
                return false;
            } else if (!Intrinsics.areEqual(this.image, that.image)) {
                return false;
            } else if (!Intrinsics.areEqual(this.discount, that.discount)) {
                return false;
            } else if (!Intrinsics.areEqual(this.original, that.original)) {
                return false;
            } else if (!Intrinsics.areEqual(this.promo, that.promo)) {
                return false;
            } else if (!Intrinsics.areEqual(this.title, that.title)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.gameCode, that.gameCode);
            }
        }
    }

    /**
     * Tests "/sub/" before "/bundle/", so a link that contains both maps to SUBS. A null link, or
     * one with neither segment, maps to APPS. For example, a link containing "/bundle/77/" gives
     * BUNDLE.
     */
    public final ItemCategory getStoreType() {
        String link = this.link;
        if(link==null){
            return ItemCategory.APPS;
        }else {
            return link.contains("/sub/") ? ItemCategory.SUBS : (link.contains("/bundle/") ? ItemCategory.BUNDLE : ItemCategory.APPS);
        }
    }

    @Override
    public int hashCode() {
        int result = 0;
        String link = this.link;
        // Folds the fields in the same order as equals, using multiplier 31 and counting null as
        // 0. Equal instances therefore hash equally.
        int hash = (link == null ? 0 : link.hashCode()) * 31;
        String image = this.image;
        hash = (hash + (image == null ? 0 : image.hashCode())) * 31;
        String discount = this.discount;
        hash = (hash + (discount == null ? 0 : discount.hashCode())) * 31;
        String original = this.original;
        hash = (hash + (original == null ? 0 : original.hashCode())) * 31;
        String promo = this.promo;
        hash = (hash + (promo == null ? 0 : promo.hashCode())) * 31;
        String title = this.title;
        hash = (hash + (title == null ? 0 : title.hashCode())) * 31;
        String gameCode = this.gameCode;
        // gameCode is added last with no multiply after it; when gameCode is null, result stays 0.
        if (gameCode != null) {
            result = gameCode.hashCode();
        }

        return hash + result;
    }

    public final void setDiscount(String discount) {
        this.discount = discount;
    }

    public final void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final void setOriginal(String original) {
        this.original = original;
    }

    public final void setPromo(String promo) {
        this.promo = promo;
    }

    public final void setTitle(String title) {
        this.title = title;
    }


    @Override
    public String toString() {
        // The image field is printed under the label imagem.
        return "DailyPromo(link=" + this.link + ", imagem=" + this.image + ", discount=" + this.discount + ", original=" + this.original + ", promo=" + this.promo + ", title=" + this.title + ", gameCode=" + this.gameCode + ')';
    }

    // Every field whose bit is set in mask is left null.
    public DailyPromo(String link, String image, String discount, String original, String promo, String title, String gameCode, int mask, DefaultConstructorMarker marker) {
    	// Each mask bit picks one argument in parameter order. For example, mask 3 (bits 1 and 2)
    	// nulls link and image and keeps the other five as passed.
    	this(
			(mask & 1) != 0 ? null : link,
			(mask & 2) != 0 ? null : image,
			(mask & 4) != 0 ? null : discount,
			(mask & 8) != 0 ? null : original,
			(mask & 16) != 0 ? null : promo,
			(mask & 32) != 0 ? null : title,
			(mask & 64) != 0 ? null : gameCode
			);
    }
    
}
