package app.model;

import F4.q_2;
import F4.w_2;
import F4.x_2;

import h4.l_2;

/**
 * Immutable record that Welcome uses as the value type of its rgApps map. Each field has a fixed
 * index from 0 (name) to 18 (url), matching declaration order. That index drives four places: the
 * descriptor keys, the serializer array in d(), the decode switch and the presence bit 1 << index.
 * All four must change together.
 */
public final class RgApp {
    public static final Companion Companion = new Companion(null);
    /**
     * name, urlName and discountBlock (indices 0 to 2) are the only keys registered as not
     * optional. The other sixteen fields end up null whenever their key is absent from the input.
     */
    private final String name;
    private final String urlName;
    private final String discountBlock;
    private final String header;
    private final Boolean osWindows;
    private final Boolean earlyAccess;
    private final Boolean discount;
    private final Boolean osMacos;
    private final String mainCapsule;
    private final Boolean osLinux;
    private final String statusString;
    private final Boolean dlc;
    private final String dlcForApp;
    private final Boolean vrHtcvive;
    private final Boolean vrOculusrift;

    private final Boolean vrWindowsmr;
    private final Boolean virtualReality;
    private final Boolean comingSoon;
    private final String url;

    public static final class Companion {
        private Companion() {
        }

        public Companion(final h4.g_2 marker) {
            this();
        }

        public final B4.b_2 serializer() {
            return Serializer.INSTANCE;
        }
    }

    /**
     * Eleven fields have getters. urlName, header, statusString, dlcForApp, vrOculusrift,
     * vrWindowsmr, comingSoon and url show up only through equals, hashCode and toString. The
     * Boolean getters return null, not false, for a missing key, so check for null before
     * unboxing.
     */
    public final Boolean getDiscount() {
        return discount;
    }

    public final String getDiscountBlock() {
        return discountBlock;
    }

    public final Boolean getDlc() {
        return dlc;
    }

    public final Boolean getEarlyAccess() {
        return earlyAccess;
    }

    public final String getMainCapsule() {
        return mainCapsule;
    }

    public final String getName() {
        return name;
    }

    public final Boolean getOsLinux() {
        return osLinux;
    }

    public final Boolean getOsMacos() {
        return osMacos;
    }

    public final Boolean getOsWindows() {
        return osWindows;
    }

    public final Boolean getVirtualReality() {
        return virtualReality;
    }

    public final Boolean getVrHtcvive() {
        return vrHtcvive;
    }

    /**
     * Compares all nineteen fields, including those without getters, so two entries that differ
     * only in url are unequal. The order of the checks only decides how early a mismatch returns.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RgApp)) {
            return false;
        }
        final RgApp rgApp = (RgApp) obj;
        if (!l_2.a(name, rgApp.name)) {
            return false;
        }
        if (!l_2.a(urlName, rgApp.urlName)) {
            return false;
        }
        if (!l_2.a(discountBlock, rgApp.discountBlock)) {
            return false;
        }
        if (!l_2.a(header, rgApp.header)) {
            return false;
        }
        if (!l_2.a(osWindows, rgApp.osWindows)) {
            return false;
        }
        if (!l_2.a(earlyAccess, rgApp.earlyAccess)) {
            return false;
        }
        if (!l_2.a(discount, rgApp.discount)) {
            return false;
        }
        if (!l_2.a(osMacos, rgApp.osMacos)) {
            return false;
        }
        if (!l_2.a(mainCapsule, rgApp.mainCapsule)) {
            return false;
        }
        if (!l_2.a(osLinux, rgApp.osLinux)) {
            return false;
        }
        if (!l_2.a(statusString, rgApp.statusString)) {
            return false;
        }
        if (!l_2.a(dlc, rgApp.dlc)) {
            return false;
        }
        if (!l_2.a(dlcForApp, rgApp.dlcForApp)) {
            return false;
        }
        if (!l_2.a(vrHtcvive, rgApp.vrHtcvive)) {
            return false;
        }
        if (!l_2.a(vrOculusrift, rgApp.vrOculusrift)) {
            return false;
        }
        if (!l_2.a(vrWindowsmr, rgApp.vrWindowsmr)) {
            return false;
        }
        if (!l_2.a(virtualReality, rgApp.virtualReality)) {
            return false;
        }
        if (!l_2.a(comingSoon, rgApp.comingSoon)) {
            return false;
        }
        if (!l_2.a(url, rgApp.url)) {
            return false;
        }
        return true;
    }

    /**
     * Folds the same nineteen fields as equals, in index order, with multiplier 31, so equal
     * objects get equal hashes. Reordering the lines changes every hash value. name, urlName and
     * discountBlock are dereferenced directly and must be non-null here. The other sixteen add 0
     * when null.
     */
    @Override
    public int hashCode() {
        int hash = ((name.hashCode() * 31 + urlName.hashCode()) * 31 + discountBlock.hashCode()) * 31;
        hash = (hash + (header == null ? 0 : header.hashCode())) * 31;
        hash = (hash + (osWindows == null ? 0 : osWindows.hashCode())) * 31;
        hash = (hash + (earlyAccess == null ? 0 : earlyAccess.hashCode())) * 31;
        hash = (hash + (discount == null ? 0 : discount.hashCode())) * 31;
        hash = (hash + (osMacos == null ? 0 : osMacos.hashCode())) * 31;
        hash = (hash + (mainCapsule == null ? 0 : mainCapsule.hashCode())) * 31;
        hash = (hash + (osLinux == null ? 0 : osLinux.hashCode())) * 31;
        hash = (hash + (statusString == null ? 0 : statusString.hashCode())) * 31;
        hash = (hash + (dlc == null ? 0 : dlc.hashCode())) * 31;
        hash = (hash + (dlcForApp == null ? 0 : dlcForApp.hashCode())) * 31;
        hash = (hash + (vrHtcvive == null ? 0 : vrHtcvive.hashCode())) * 31;
        hash = (hash + (vrOculusrift == null ? 0 : vrOculusrift.hashCode())) * 31;
        hash = (hash + (vrWindowsmr == null ? 0 : vrWindowsmr.hashCode())) * 31;
        hash = (hash + (virtualReality == null ? 0 : virtualReality.hashCode())) * 31;
        hash = (hash + (comingSoon == null ? 0 : comingSoon.hashCode())) * 31;
        return hash + (url == null ? 0 : url.hashCode());
    }

    @Override
    public String toString() {
        // Prints every field in index order, and absent fields print as null.
        return "RgApp(name=" + name + ", urlName=" + urlName + ", discountBlock=" + discountBlock + ", header=" + header + ", osWindows=" + osWindows + ", earlyAccess=" + earlyAccess + ", discount=" + this.discount + ", osMacos=" + osMacos + ", mainCapsule=" + mainCapsule + ", osLinux=" + osLinux + ", statusString=" + statusString + ", dlc=" + this.dlc + ", dlcForApp=" + dlcForApp + ", vrHtcvive=" + vrHtcvive + ", vrOculusrift=" + vrOculusrift + ", vrWindowsmr=" + this.vrWindowsmr + ", virtualReality=" + virtualReality + ", comingSoon=" + this.comingSoon + ", url=" + url + ")";
    }

    /**
     * One shared stateless instance. Its descriptor is built once in the static block below.
     */
    public static final class Serializer implements F4.e_2 {
        public static final Serializer INSTANCE = new Serializer();
        private static final D4.d_2 descriptor;

        private Serializer() {
            super();
        }

        /**
         * Both paths collect a presence mask and call composite.h before constructing. The
         * constructor then checks the required bits, so a missing required key is only detected
         * after the whole object has been read.
         */
        @Override
        public final RgApp c(final E4.c_2 decoder) {
            l_2.e(decoder, "decoder");
            final D4.d_2 descriptor = Serializer.descriptor;
            final E4.b_2 composite = decoder.i(descriptor);
            String name;
            String urlName;
            String discountBlock;
            String header;
            Boolean osWindows;
            Boolean earlyAccess;
            Boolean discount;
            Boolean osMacos;
            String mainCapsule;
            Boolean osLinux;
            String statusString;
            Boolean dlc;
            String dlcForApp;
            Boolean vrHtcvive;
            Boolean vrOculusrift;
            Boolean vrWindowsmr;
            Boolean virtualReality;
            Boolean comingSoon;
            String url;
            int seen;
            // Every index from 0 to 18 is read exactly once, in order, so the mask gets all
            // nineteen bits: 2^19 - 1 = 524287.
            if (composite.l()) {
                name = composite.d(descriptor, 0);
                urlName = composite.d(descriptor, 1);
                discountBlock = composite.d(descriptor, 2);
                // Indices 0 to 2 are read with composite.d. The rest go through composite.a, with
                // x_2.a for String fields and F4.b_2.a for Boolean fields, and this pairing has to
                // match d().
                final x_2 stringSerializer = x_2.a;
                header = (String) composite.a(descriptor, 3, stringSerializer, null);
                final F4.b_2 booleanSerializer = F4.b_2.a;
                osWindows = (Boolean) composite.a(descriptor, 4, booleanSerializer, null);
                earlyAccess = (Boolean) composite.a(descriptor, 5, booleanSerializer, null);
                discount = (Boolean) composite.a(descriptor, 6, booleanSerializer, null);
                osMacos = (Boolean) composite.a(descriptor, 7, booleanSerializer, null);
                mainCapsule = (String) composite.a(descriptor, 8, stringSerializer, null);
                osLinux = (Boolean) composite.a(descriptor, 9, booleanSerializer, null);
                statusString = (String) composite.a(descriptor, 10, stringSerializer, null);
                dlc = (Boolean) composite.a(descriptor, 11, booleanSerializer, null);
                dlcForApp = (String) composite.a(descriptor, 12, stringSerializer, null);
                vrHtcvive = (Boolean) composite.a(descriptor, 13, booleanSerializer, null);
                vrOculusrift = (Boolean) composite.a(descriptor, 14, booleanSerializer, null);
                vrWindowsmr = (Boolean) composite.a(descriptor, 15, booleanSerializer, null);
                virtualReality = (Boolean) composite.a(descriptor, 16, booleanSerializer, null);
                comingSoon = (Boolean) composite.a(descriptor, 17, booleanSerializer, null);
                url = (String) composite.a(descriptor, 18, stringSerializer, null);
                // Sequential decoding: all 19 fields are present
                seen = 524287;
            } else {
                // Every local starts null and the mask starts at 0, so a field whose index never
                // arrives stays null and keeps its bit clear.
                boolean reading = true;
                name = null;
                urlName = null;
                discountBlock = null;
                header = null;
                osWindows = null;
                earlyAccess = null;
                discount = null;
                osMacos = null;
                mainCapsule = null;
                osLinux = null;
                statusString = null;
                dlc = null;
                dlcForApp = null;
                vrHtcvive = null;
                vrOculusrift = null;
                vrWindowsmr = null;
                virtualReality = null;
                comingSoon = null;
                url = null;
                seen = 0;
                while (reading) {
                    // -1 ends the object. Indices 0 to 18 each set bit 1 << index, for example
                    // index 12 (dlcForApp) sets 0x1000 = 4096. Any other value reaches default.
                    final int index = composite.g(descriptor);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            name = composite.d(descriptor, 0);
                            // If an index arrives twice, the later assignment wins. OR-ing the
                            // same bit again leaves the mask unchanged.
                            seen |= 1;
                            break;
                        case 1:
                            urlName = composite.d(descriptor, 1);
                            seen |= 2;
                            break;
                        case 2:
                            discountBlock = composite.d(descriptor, 2);
                            seen |= 4;
                            break;
                        case 3:
                            // This branch passes the value held so far for the index as the last
                            // argument, while the sequential branch passes null.
                            header = (String) composite.a(descriptor, 3, x_2.a, header);
                            seen |= 0x8;
                            break;
                        case 4:
                            osWindows = (Boolean) composite.a(descriptor, 4, F4.b_2.a, osWindows);
                            seen |= 0x10;
                            break;
                        case 5:
                            earlyAccess = (Boolean) composite.a(descriptor, 5, F4.b_2.a, earlyAccess);
                            seen |= 0x20;
                            break;
                        case 6:
                            discount = (Boolean) composite.a(descriptor, 6, F4.b_2.a, discount);
                            seen |= 0x40;
                            break;
                        case 7:
                            osMacos = (Boolean) composite.a(descriptor, 7, F4.b_2.a, osMacos);
                            seen |= 0x80;
                            break;
                        case 8:
                            mainCapsule = (String) composite.a(descriptor, 8, x_2.a, mainCapsule);
                            seen |= 0x100;
                            break;
                        case 9:
                            osLinux = (Boolean) composite.a(descriptor, 9, F4.b_2.a, osLinux);
                            seen |= 0x200;
                            break;
                        case 10:
                            statusString = (String) composite.a(descriptor, 10, x_2.a, statusString);
                            seen |= 0x400;
                            break;
                        case 11:
                            dlc = (Boolean) composite.a(descriptor, 11, F4.b_2.a, dlc);
                            seen |= 0x800;
                            break;
                        case 12:
                            dlcForApp = (String) composite.a(descriptor, 12, x_2.a, dlcForApp);
                            seen |= 0x1000;
                            break;
                        case 13:
                            vrHtcvive = (Boolean) composite.a(descriptor, 13, F4.b_2.a, vrHtcvive);
                            seen |= 0x2000;
                            break;
                        case 14:
                            vrOculusrift = (Boolean) composite.a(descriptor, 14, F4.b_2.a, vrOculusrift);
                            seen |= 0x4000;
                            break;
                        case 15:
                            vrWindowsmr = (Boolean) composite.a(descriptor, 15, F4.b_2.a, vrWindowsmr);
                            seen |= 32768;
                            break;
                        case 16:
                            virtualReality = (Boolean) composite.a(descriptor, 16, F4.b_2.a, virtualReality);
                            seen |= 65536;
                            break;
                        case 17:
                            comingSoon = (Boolean) composite.a(descriptor, 17, F4.b_2.a, comingSoon);
                            seen |= 131072;
                            break;
                        case 18:
                            url = (String) composite.a(descriptor, 18, x_2.a, url);
                            seen |= 262144;
                            break;
                        default:
                            // An index outside 0 to 18 aborts decoding with that index rather than
                            // being skipped.
                            throw new B4.e_2(index);
                    }
                }
            }
            composite.h(descriptor);
            // The presence mask goes first and a null goes into the last constructor parameter.
            return new RgApp(seen, name, urlName, discountBlock, header, osWindows, earlyAccess, discount, osMacos, mainCapsule, osLinux, statusString, dlc, dlcForApp, vrHtcvive, vrOculusrift, vrWindowsmr, virtualReality, comingSoon, url, null);
        }

        @Override
        public B4.b_2[] b() {
            return F4.e_2.super.b();
        }

        /**
         * Returns one serializer per index from 0 to 18, in descriptor order. Indices 0 to 2 use
         * x_2.a directly, like the composite.d reads in c(). Indices 3 to 18 wrap theirs in
         * C4.a_2.a, which is exactly the set registered as optional.
         */
        @Override
        public final B4.b_2[] d() {
            final x_2 stringSerializer = x_2.a;
            final B4.b_2 nullableString = C4.a_2.a(stringSerializer);
            final F4.b_2 booleanSerializer = F4.b_2.a;
            return new B4.b_2[]{stringSerializer, stringSerializer, stringSerializer, nullableString,
                    C4.a_2.a(booleanSerializer), C4.a_2.a(booleanSerializer), C4.a_2.a(booleanSerializer),
                    C4.a_2.a(booleanSerializer), C4.a_2.a(stringSerializer), C4.a_2.a(booleanSerializer),
                    C4.a_2.a(stringSerializer), C4.a_2.a(booleanSerializer), C4.a_2.a(stringSerializer),
                    C4.a_2.a(booleanSerializer), C4.a_2.a(booleanSerializer), C4.a_2.a(booleanSerializer),
                    C4.a_2.a(booleanSerializer), C4.a_2.a(booleanSerializer), C4.a_2.a(stringSerializer)};
        }

        static {
            // The count 19 must equal the number of q calls. Each call takes the next index, so
            // registration order fixes the index of every key.
            final q_2 q_2Var = new q_2("com.valtaria.salesforsteam.model.RgApp", INSTANCE, 19);
            // Keys are the snake_case input names, not the Java field names. The false flag
            // appears only on these first three, the same indices that mask 7 covers in the
            // constructor, so changing one without the other makes them disagree.
            q_2Var.q("name", false);
            q_2Var.q("url_name", false);
            q_2Var.q("discount_block", false);
            q_2Var.q("header", true);
            q_2Var.q("os_windows", true);
            q_2Var.q("early_access", true);
            q_2Var.q("discount", true);
            q_2Var.q("os_macos", true);
            q_2Var.q("main_capsule", true);
            q_2Var.q("os_linux", true);
            q_2Var.q("status_string", true);
            q_2Var.q("dlc", true);
            q_2Var.q("dlc_for_app", true);
            q_2Var.q("vr_htcvive", true);
            q_2Var.q("vr_oculusrift", true);
            q_2Var.q("vr_windowsmr", true);
            q_2Var.q("virtual_reality", true);
            q_2Var.q("coming_soon", true);
            q_2Var.q("url", true);
            descriptor = q_2Var;
        }

        @Override
        public final D4.d_2 a() {
            return descriptor;
        }
    }

    // Bit k of n is set when the field at index k was present in the input.
    public RgApp(final int n, final String name, final String urlName, final String discountBlock, final String header, final Boolean osWindows, final Boolean earlyAccess, final Boolean discount, final Boolean osMacos, final String mainCapsule, final Boolean osLinux, final String statusString, final Boolean dlc, final String dlcForApp, final Boolean vrHtcvive, final Boolean vrOculusrift, final Boolean vrWindowsmr, final Boolean virtualReality, final Boolean comingSoon, final String url, final w_2 marker) {
        super();
        // Mask 7 covers bits 0, 1 and 2, which are name, urlName and discountBlock. For example, n
        // = 5 (binary 101) lacks urlName, so F4.m_2.a receives 5, 7 and the descriptor.
        if (0x7 != (n & 7)) {
            F4.m_2.a(n, 7, Serializer.INSTANCE.a());
        }
        this.name = name;
        this.urlName = urlName;
        this.discountBlock = discountBlock;
        // For indices 3 to 18 the argument is kept only when its bit is set. Otherwise the field
        // is null even if a non-null argument was passed, so n = 7 leaves all sixteen optional
        // fields null.
        if (((n & 8) == 0)) {
            this.header = null;
        } else {
            this.header = header;
        }
        final int n2 = n & 16;
        if (n2 == 0) {
            this.osWindows = null;
        } else {
            this.osWindows = osWindows;
        }
        if (((n & 32) == 0)) {
            this.earlyAccess = null;
        } else {
            this.earlyAccess = earlyAccess;
        }
        if (((n & 64) == 0)) {
            this.discount = null;
        } else {
            this.discount = discount;
        }
        final int n3 = n & 128;
        if (n3 == 0) {
            this.osMacos = null;
        } else {
            this.osMacos = osMacos;
        }
        final int n4 = n & 256;
        if (n4 == 0) {
            this.mainCapsule = null;
        } else {
            this.mainCapsule = mainCapsule;
        }
        final int n5 = n & 512;
        if (n5 == 0) {
            this.osLinux = null;
        } else {
            this.osLinux = osLinux;
        }
        if (((n & 1024) == 0)) {
            this.statusString = null;
        } else {
            this.statusString = statusString;
        }
        if (((n & 2048) == 0)) {
            this.dlc = null;
        } else {
            this.dlc = dlc;
        }
        final int n6 = n & 4096;
        if (n6 == 0) {
            this.dlcForApp = null;
        } else {
            this.dlcForApp = dlcForApp;
        }
        final int n7 = n & 8192;
        if (n7 == 0) {
            this.vrHtcvive = null;
        } else {
            this.vrHtcvive = vrHtcvive;
        }
        if (((n & 16384) == 0)) {
            this.vrOculusrift = null;
        } else {
            this.vrOculusrift = vrOculusrift;
        }
        if (((n & 32768) == 0)) {
            this.vrWindowsmr = null;
        } else {
            this.vrWindowsmr = vrWindowsmr;
        }
        final int n8 = n & 65536;
        if (n8 == 0) {
            this.virtualReality = null;
        } else {
            this.virtualReality = virtualReality;
        }
        if (((n & 131072) == 0)) {
            this.comingSoon = null;
        } else {
            this.comingSoon = comingSoon;
        }
        // url at index 18 uses the highest bit, 262144 = 2^18.
        final int n9 = n & 262144;
        if (n9 == 0) {
            this.url = null;
        } else {
            this.url = url;
        }
    }
}
