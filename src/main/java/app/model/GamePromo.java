/*
 * Carries one store listing: code, texts, a price list, platform and VR flags, a discount flag, a
 * numeric comparison price and an item category. Equality, hashing and the text form cover all
 * fifteen fields. The no-argument constructor defaults everything through the mask constructor,
 * and the setters then fill the fields. getUrl builds the store page address from the category and
 * the code, and several getters are second names for the same fields.
 */
package app.model;

import app.common.FeatureFlags;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class GamePromo {
    private String code;
    private String image;
    private String discountBlock;
    private String name;
    private boolean isOsLinux;
    private boolean isOsMacos;
    private boolean isOsWindows;
    private ArrayList<String> prices;
    /**
     * The only way to set this is a constructor, yet it still takes part in equals, hashCode and
     * toString.
     */
    private String statusString;
    private boolean isDiscount;
    /**
     * A double used for comparing prices. It is compared with Double.compare in equals and hashed
     * with Double.hashCode, so NaN equals NaN and 0.0 differs from -0.0.
     */
    private double priceCompare;
    /**
     * Selects the path segment in getUrl; null behaves the same as APPS there.
     */
    private FeatureFlags.ItemCategory type;
    private boolean isVrHtcVive;
    private String mainImage;
    private boolean isVirtualReality;

    public GamePromo(String code, String image, String name, String discountBlock, ArrayList<String> prices, boolean isOsWindows, boolean isOsMacos, boolean isOsLinux, boolean isVrHtcVive, boolean isVirtualReality, String statusString, boolean isDiscount, double priceCompare, FeatureFlags.ItemCategory type, String mainImage) {
        this.code = code;
        this.image = image;
        this.name = name;
        this.discountBlock = discountBlock;
        this.prices = prices;
        this.isOsWindows = isOsWindows;
        this.isOsMacos = isOsMacos;
        this.isOsLinux = isOsLinux;
        this.isVrHtcVive = isVrHtcVive;
        this.isVirtualReality = isVirtualReality;
        this.statusString = statusString;
        this.isDiscount = isDiscount;
        this.priceCompare = priceCompare;
        this.type = type;
        this.mainImage = mainImage;
    }

    public GamePromo() {
        // 32767 is 2^15 - 1, which sets all fifteen mask bits. Strings, the list and the type
        // become null, the flags become false and priceCompare becomes 0.0.
        this(null, null, null, null, null, false, false, false, false, false, null, false, 0.0D, null, null, 32767, (DefaultConstructorMarker)null);
    }

    public final void setType(FeatureFlags.ItemCategory type) {
        this.type = type;
    }

    public final void setVirtualReality(boolean virtualReality) {
        this.isVirtualReality = virtualReality;
    }

    public final void setVrHtcVive(boolean vrHtcVive) {
        this.isVrHtcVive = vrHtcVive;
    }

    /**
     * Chooses the sub, bundle or app base by type, then appends "/code/". For example, type BUNDLE
     * with code "42" yields the bundle base followed by "/42/". A null code is formatted as the
     * text "null".
     */
    public final String getUrl() {
        if (this.type == FeatureFlags.ItemCategory.SUBS) {
            return String.format("%s/%s/", "https://store.steampowered.com/sub", this.code);
        }
        if (this.type == FeatureFlags.ItemCategory.BUNDLE) {
            return String.format("%s/%s/", "https://store.steampowered.com/bundle", this.code);
        }

        return String.format("%s/%s/", "https://store.steampowered.com/app", this.code);
    }

    public final double getPriceCompare() {
        return this.priceCompare;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this instance and its hash.
     */
    public final ArrayList<String> getPrices() {
        return this.prices;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getDiscountBlock() {
        return this.discountBlock;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getMainImage() {
        return this.mainImage;
    }

    /**
     * Returns the same field as getName.
     */
    public final String getDisplayName() {
        return this.name;
    }

    /**
     * Returns the same value as getPriceCompare.
     */
    public final double getPriceCompareAmount() {
        return this.priceCompare;
    }

    /**
     * Returns the same list object as getPrices.
     */
    public final ArrayList<String> getPriceList() {
        return this.prices;
    }

    public final FeatureFlags.ItemCategory getType() {
        return this.type;
    }

    public final boolean isOsLinux() {
        return this.isOsLinux;
    }

    public final boolean isOsMacos() {
        return this.isOsMacos;
    }

    public final boolean isOsWindows() {
        return this.isOsWindows;
    }

    public final boolean isDiscount() {
        return this.isDiscount;
    }

    public final boolean isVrHtcVive() {
        return this.isVrHtcVive;
    }

    public final boolean isVirtualReality() {
        return this.isVirtualReality;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setDiscount(boolean isDiscount) {
        this.isDiscount = isDiscount;
    }

    public final void setDiscountBlock(String discountBlock) {
        this.discountBlock = discountBlock;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setOsLinux(boolean osLinux) {
        this.isOsLinux = osLinux;
    }

    public final void setOsMacos(boolean osMacos) {
        this.isOsMacos = osMacos;
    }

    public final void setOsWindows(boolean osWindows) {
        this.isOsWindows = osWindows;
    }

    public final void setPriceCompare(double priceCompare) {
        this.priceCompare = priceCompare;
    }

    public final void setPrices(ArrayList<String> prices) {
        this.prices = prices;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof GamePromo)) {
            return false;
        } else {
            GamePromo that = (GamePromo)other;
            if (!Intrinsics.areEqual(this.code, that.code)) {
                return false;
            } else if (!Intrinsics.areEqual(this.image, that.image)) {
                return false;
            } else if (!Intrinsics.areEqual(this.name, that.name)) {
                return false;
            } else if (!Intrinsics.areEqual(this.discountBlock, that.discountBlock)) {
                return false;
            } else if (!Intrinsics.areEqual(this.prices, that.prices)) {
                return false;
            } else if (this.isOsWindows != that.isOsWindows) {
                return false;
            } else if (this.isOsMacos != that.isOsMacos) {
                return false;
            } else if (this.isOsLinux != that.isOsLinux) {
                return false;
            } else if (this.isVrHtcVive != that.isVrHtcVive) {
                return false;
            } else if (this.isVirtualReality != that.isVirtualReality) {
                return false;
            } else if (!Intrinsics.areEqual(this.statusString, that.statusString)) {
                return false;
            } else if (this.isDiscount != that.isDiscount) {
                return false;
            } else if (Double.compare(this.priceCompare, that.priceCompare) != 0) {
                return false;
            } else if (this.type != that.type) {
                return false;
            } else {
                return Intrinsics.areEqual(this.mainImage, that.mainImage);
            }
        }
    }

    @Override
    public int hashCode() {
        int result = 0;
        String value = this.code;
        // Accumulates fields in the same order as equals, multiplying by 31 after each and
        // counting a null reference as 0. The boolean and double fields use their boxed types'
        // hash functions, which keeps this consistent with equals.
        int hash = (value == null ? 0 : value.hashCode()) * 31;
        value = this.image;
        hash = (hash + (value == null ? 0 : value.hashCode())) * 31;
        value = this.name;
        hash = (hash + (value == null ? 0 : value.hashCode())) * 31;
        value = this.discountBlock;
        hash = (hash + (value == null ? 0 : value.hashCode())) * 31;
        ArrayList<String> prices = this.prices;
        hash = (hash + (prices == null ? 0 : prices.hashCode())) * 31;
        hash = (hash + Boolean.hashCode(this.isOsWindows)) * 31;
        hash = (hash + Boolean.hashCode(this.isOsMacos)) * 31;
        hash = (hash + Boolean.hashCode(this.isOsLinux)) * 31;
        hash = (hash + Boolean.hashCode(this.isVrHtcVive)) * 31;
        hash = (hash + Boolean.hashCode(this.isVirtualReality)) * 31;
        value = this.statusString;
        hash = (hash + (value == null ? 0 : value.hashCode())) * 31;
        hash = (hash + Boolean.hashCode(this.isDiscount)) * 31;
        hash = (hash + Double.hashCode(this.priceCompare)) * 31;
        FeatureFlags.ItemCategory type = this.type;
        hash = (hash + (type == null ? 0 : type.hashCode())) * 31;
        value = this.mainImage;
        // mainImage comes last and is added without a trailing multiply.
        if (value != null) {
            result = value.hashCode();
        }

        return hash + result;
    }

    @Override
    public String toString() {
        // Labels use underscored forms, such as discount_block and isOs_windows, rather than the
        // field names.
        return "GamePromo(code=" + this.code + ", image=" + this.image + ", name=" + this.name + ", discount_block=" + this.discountBlock + ", prices=" + this.prices + ", isOs_windows=" + this.isOsWindows + ", isOs_macos=" + this.isOsMacos + ", isOs_linux=" + this.isOsLinux + ", isVr_htcvive=" + this.isVrHtcVive + ", isVirtual_reality=" + this.isVirtualReality + ", status_string=" + this.statusString + ", isDiscount=" + this.isDiscount + ", priceCompare=" + this.priceCompare + ", type=" + this.type + ", mainImage=" + this.mainImage + ')';
    }

    // Every field whose bit is set in mask takes its default value.
public GamePromo(String code, String image, String name, String discountBlock, ArrayList<String> prices, boolean isOsWindows, boolean isOsMacos, boolean isOsLinux, boolean isVrHtcVive, boolean isVirtualReality, String statusString, boolean isDiscount, double priceCompare, FeatureFlags.ItemCategory type, String mainImage, int mask, DefaultConstructorMarker marker) {
    // Bits run 1 to 16384 in parameter order. For example, mask 12288 (4096 + 8192) resets
    // priceCompare to 0.0 and type to null and keeps every other argument.
    this((mask & 1) != 0 ? null : code, (mask & 2) != 0 ? null : image,
			(mask & 4) != 0 ? null : name, (mask & 8) != 0 ? null : discountBlock,
			(mask & 16) != 0 ? null : prices, (mask & 32) != 0 ? false : isOsWindows,
			(mask & 64) != 0 ? false : isOsMacos, (mask & 128) != 0 ? false : isOsLinux,
			(mask & 256) != 0 ? false : isVrHtcVive, (mask & 512) != 0 ? false : isVirtualReality,
			(mask & 1024) != 0 ? null : statusString, (mask & 2048) != 0 ? false : isDiscount,
			(mask & 4096) != 0 ? 0.0D : priceCompare, (mask & 8192) != 0 ? null : type, (mask & 16384) != 0 ? null : mainImage);
}
}
