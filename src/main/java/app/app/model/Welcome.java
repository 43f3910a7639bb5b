package app.model;

import F4.q_2;
import F4.w_2;
import F4.x_2;

import U3.k_2;

import h4.l_2;

import java.util.Map;

/**
 * Top-level decoded object holding three optional maps keyed with x_2.a. rgApps holds RgApp
 * values, and rgPackages and rgBundles hold GameSummary values.
 */
public final class Welcome {
    public static final Companion Companion = new Companion(null);
    /**
     * Declaration order is apps, bundles, packages, but index order is rgApps 0, rgPackages 1,
     * rgBundles 2. Every array and switch in this class follows the index order.
     */
    private final Map rgApps;
    private final Map rgBundles;
    private final Map rgPackages;
    // Lazily created map serializers for rgApps, rgPackages and rgBundles, in that order.
    private static final U3.g_2[] serializers;

    static {
        final k_2 mode = k_2.PUBLICATION;
        // Array positions must match descriptor indices, so position 1 belongs to rgPackages.
        // Packages and bundles each get their own, identically built, serializer.
        serializers = new U3.g_2[]{U3.h_2.a(mode, () -> rgAppsSerializer_delegate$lambda$0()),
                U3.h_2.a(mode, () -> rgPackagesSerializer_delegate$lambda$1()),
                U3.h_2.a(mode, () -> rgBundlesSerializer_delegate$lambda$2())};
    }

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

    public static final class Serializer implements F4.e_2 {
        public static final Serializer INSTANCE = new Serializer();
        private static final D4.d_2 descriptor;

        private Serializer() {
        }

        @Override
        public final Welcome c(final E4.c_2 decoder) {
            l_2.e(decoder, "decoder");
            final D4.d_2 descriptor = Serializer.descriptor;
            final E4.b_2 composite = decoder.i(descriptor);
            final U3.g_2[] lazies = Welcome.getSerializers();
            Map rgApps;
            Map rgPackages;
            Map rgBundles;
            int seen;
            if (composite.l()) {
                rgApps = (Map) composite.a(descriptor, 0, (B4.a_2) lazies[0].getValue(), null);
                rgPackages = (Map) composite.a(descriptor, 1, (B4.a_2) lazies[1].getValue(), null);
                rgBundles = (Map) composite.a(descriptor, 2, (B4.a_2) lazies[2].getValue(), null);
                // With three fields, all present is binary 111 = 7.
                seen = 7;
            } else {
                boolean reading = true;
                rgApps = null;
                rgPackages = null;
                rgBundles = null;
                seen = 0;
                while (reading) {
                    final int index = composite.g(descriptor);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            rgApps = (Map) composite.a(descriptor, 0, (B4.a_2) lazies[0].getValue(), rgApps);
                            seen |= 1;
                            break;
                        case 1:
                            rgPackages = (Map) composite.a(descriptor, 1, (B4.a_2) lazies[1].getValue(), rgPackages);
                            seen |= 2;
                            break;
                        case 2:
                            rgBundles = (Map) composite.a(descriptor, 2, (B4.a_2) lazies[2].getValue(), rgBundles);
                            seen |= 4;
                            break;
                        default:
                            // An index outside 0 to 2 aborts decoding with that index.
                            throw new B4.e_2(index);
                    }
                }
            }
            composite.h(descriptor);
            return new Welcome(seen, rgApps, rgPackages, rgBundles, null);
        }

        static {
            // All three keys are registered as optional, and the constructor checks no required
            // mask, so n = 0 yields a Welcome whose three maps are null.
            final q_2 q_2Var = new q_2("com.valtaria.salesforsteam.model.Welcome", INSTANCE, 3);
            q_2Var.q("rgApps", true);
            q_2Var.q("rgPackages", true);
            q_2Var.q("rgBundles", true);
            descriptor = q_2Var;
        }

        @Override
        public final D4.d_2 a() {
            return descriptor;
        }

        @Override
        public B4.b_2[] b() {
            return F4.e_2.super.b();
        }

        @Override
        public final B4.b_2[] d() {
            final U3.g_2[] lazies = Welcome.getSerializers();
            // Wraps each map serializer in C4.a_2.a, the same wrapping RgApp uses for its optional
            // fields, in index order.
            return new B4.b_2[]{C4.a_2.a((B4.b_2) lazies[0].getValue()), C4.a_2.a((B4.b_2) lazies[1].getValue()),
                    C4.a_2.a((B4.b_2) lazies[2].getValue())};
        }
    }

    private static final B4.b_2 rgAppsSerializer_delegate$lambda$0() {
        return new F4.h_2(x_2.a, RgApp.Serializer.INSTANCE);
    }

    private static final B4.b_2 rgPackagesSerializer_delegate$lambda$1() {
        return new F4.h_2(x_2.a, GameSummary.GameSummarySerializer.INSTANCE);
    }

    private static final B4.b_2 rgBundlesSerializer_delegate$lambda$2() {
        return new F4.h_2(x_2.a, GameSummary.GameSummarySerializer.INSTANCE);
    }

    public static final U3.g_2[] getSerializers() {
        return serializers;
    }

    // Bit k of n is set when the field at index k was present in the input.
    public Welcome(final int n, final Map rgApps, final Map rgPackages, final Map rgBundles, final w_2 marker) {
        super();
        // Bit 0 is rgApps, bit 1 is rgPackages and bit 2 is rgBundles. A clear bit forces null
        // whatever the argument holds.
        if (!((n & 0x1) == 0)) {
            this.rgApps = rgApps;
        } else {
            this.rgApps = null;
        }
        if (!((n & 0x2) == 0)) {
            this.rgPackages = rgPackages;
        } else {
            this.rgPackages = null;
        }
        if (!((n & 0x4) == 0)) {
            this.rgBundles = rgBundles;
        } else {
            this.rgBundles = null;
        }
    }

    public final Map getRgApps() {
        return rgApps;
    }

    public final Map getRgPackages() {
        return rgPackages;
    }

    public final Map getRgBundles() {
        return rgBundles;
    }

    @Override
    public String toString() {
        return "Welcome(rgApps=" + rgApps + ", rgPackages=" + rgPackages + ", rgBundles=" + rgBundles + ")";
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Welcome)) {
            return false;
        }

        final Welcome welcome = (Welcome) obj;
        return l_2.a(rgApps, welcome.rgApps) && l_2.a(rgPackages, welcome.rgPackages) && l_2.a(rgBundles, welcome.rgBundles);
    }

    @Override
    public int hashCode() {
        // A null map counts as 0. With all three null the hash is 0, and with only rgBundles
        // present it equals that map's own hash.
        final int hashCode = rgApps == null ? 0 : rgApps.hashCode();
        int i = rgPackages == null ? 0 : rgPackages.hashCode();
        int i2 = rgBundles == null ? 0 : rgBundles.hashCode();
        return (hashCode * 31 + i) * 31 + i2;
    }
}
