package app.model;

import F4.q_2;
import F4.w_2;
import F4.x_2;

import h4.l_2;

public final class GameSummary {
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

    /**
     * GameSummary companion object.
     */
    public static final class GameSummaryCompanion {
        /**
         * The marker argument is ignored; this only forwards to the private constructor.
         */
        public GameSummaryCompanion(h4.g_2 marker) {
            this();
        }

        private GameSummaryCompanion() {}

        /**
         * This returns the single GameSummarySerializer instance, so every call gets the same
         * object.
         */
        public final B4.b_2 serializer() {
            return GameSummarySerializer.INSTANCE;
        }
    }

    public static final GameSummaryCompanion Companion = new GameSummaryCompanion(null);

    // seen1 is the bitmask of decoded fields; the first three fields are required.
    public GameSummary(
            int seen1,
            String name,
            String urlName,
            String discountBlock,
            String header,
            Boolean osWindows,
            Boolean earlyAccess,
            Boolean discount,
            Boolean osMacos,
            String mainCapsule,
            Boolean osLinux,
            String statusString,
            Boolean dlc,
            String dlcForApp,
            Boolean vrHtcvive,
            Boolean vrOculusrift,
            Boolean vrWindowsmr,
            w_2 serializationConstructorMarker
    ) {
        // Bits 0 to 2 (mask 7) stand for name, urlName and discountBlock. If any of them is clear,
        // the mask, the required mask 7 and the descriptor are handed to F4.m_2.a before any field
        // is set.
        if ((7 & seen1) != 7) {
            F4.m_2.a(seen1, 7, GameSummarySerializer.INSTANCE.a());
        }

        this.name = name;
        this.urlName = urlName;
        this.discountBlock = discountBlock;

        // Bit k matches descriptor index k, so 8 is index 3 and 32768 is index 15. An optional
        // field whose bit is clear is stored as null, whatever argument came in. For example,
        // seen1 = 2055 (7 + 2048) keeps the three required strings and dlc and leaves the other
        // twelve null.
        if ((seen1 & 8) == 0) {
            this.header = null;
        } else {
            this.header = header;
        }

        if ((seen1 & 16) == 0) {
            this.osWindows = null;
        } else {
            this.osWindows = osWindows;
        }

        if ((seen1 & 32) == 0) {
            this.earlyAccess = null;
        } else {
            this.earlyAccess = earlyAccess;
        }

        if ((seen1 & 64) == 0) {
            this.discount = null;
        } else {
            this.discount = discount;
        }

        if ((seen1 & 128) == 0) {
            this.osMacos = null;
        } else {
            this.osMacos = osMacos;
        }

        if ((seen1 & 256) == 0) {
            this.mainCapsule = null;
        } else {
            this.mainCapsule = mainCapsule;
        }

        if ((seen1 & 512) == 0) {
            this.osLinux = null;
        } else {
            this.osLinux = osLinux;
        }

        if ((seen1 & 1024) == 0) {
            this.statusString = null;
        } else {
            this.statusString = statusString;
        }

        if ((seen1 & 2048) == 0) {
            this.dlc = null;
        } else {
            this.dlc = dlc;
        }

        if ((seen1 & 4096) == 0) {
            this.dlcForApp = null;
        } else {
            this.dlcForApp = dlcForApp;
        }

        if ((seen1 & 8192) == 0) {
            this.vrHtcvive = null;
        } else {
            this.vrHtcvive = vrHtcvive;
        }

        if ((seen1 & 16384) == 0) {
            this.vrOculusrift = null;
        } else {
            this.vrOculusrift = vrOculusrift;
        }

        if ((seen1 & 32768) == 0) {
            this.vrWindowsmr = null;
        } else {
            this.vrWindowsmr = vrWindowsmr;
        }
    }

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

    public final String getHeader() {
        return header;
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

    public final Boolean getVrHtcvive() {
        return vrHtcvive;
    }

    /**
     * GameSummarySerializer object.
     */
    @SuppressWarnings("unused")
    public static final class GameSummarySerializer implements F4.e_2 {
        /**
         * This is created in the static block together with the descriptor, and there is only this
         * one instance.
         */
        public static final GameSummarySerializer INSTANCE;

        private static final D4.d_2 descriptor;

        static {
            INSTANCE = new GameSummarySerializer();

            // Element order here fixes the indices used by d(), by the switch in c() and by the
            // bits in the constructor, so inserting or moving an entry shifts all three. The 16 is
            // the element count and has to match the number of q calls below.
            q_2 serialDesc = new q_2("com.example.salesforsteam.model.Rg", INSTANCE, 16);
            // The second argument is false for exactly the three fields the constructor requires
            // and true for the thirteen it may leave null. The quoted names are the keys read from
            // input, in snake_case, distinct from the Java field names.
            serialDesc.q("name", false);
            serialDesc.q("url_name", false);
            serialDesc.q("discount_block", false);
            serialDesc.q("header", true);
            serialDesc.q("os_windows", true);
            serialDesc.q("early_access", true);
            serialDesc.q("discount", true);
            serialDesc.q("os_macos", true);
            serialDesc.q("main_capsule", true);
            serialDesc.q("os_linux", true);
            serialDesc.q("status_string", true);
            serialDesc.q("dlc", true);
            serialDesc.q("dlc_for_app", true);
            serialDesc.q("vr_htcvive", true);
            serialDesc.q("vr_oculusrift", true);
            serialDesc.q("vr_windowsmr", true);

            descriptor = serialDesc;
        }

        private GameSummarySerializer() {}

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
            x_2 stringSerial = x_2.a;
            F4.b_2 booleanSerial = F4.b_2.a;

            // There is one entry per descriptor index, in the same order. The first three are used
            // as they are; the other thirteen go through C4.a_2.a, matching the fields that may be
            // null.
            return new B4.b_2[] {
                stringSerial,
                stringSerial,
                stringSerial,
                C4.a_2.a(stringSerial),
                C4.a_2.a(booleanSerial),
                C4.a_2.a(booleanSerial),
                C4.a_2.a(booleanSerial),
                C4.a_2.a(booleanSerial),
                C4.a_2.a(stringSerial),
                C4.a_2.a(booleanSerial),
                C4.a_2.a(stringSerial),
                C4.a_2.a(booleanSerial),
                C4.a_2.a(stringSerial),
                C4.a_2.a(booleanSerial),
                C4.a_2.a(booleanSerial),
                C4.a_2.a(booleanSerial)
            };
        }

        @Override
        public final GameSummary c(E4.c_2 decoder) {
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
            int seen;
            l_2.e(decoder, "decoder");
            D4.d_2 serialDesc = descriptor;
            E4.b_2 input = decoder.i(serialDesc);
            // When input.l() is true, all sixteen elements are read in index order and seen is set
            // to 65535 (0xFFFF, bits 0 to 15), so no field counts as absent.
            if (input.l()) {
                name = input.d(serialDesc, 0);
                urlName = input.d(serialDesc, 1);
                discountBlock = input.d(serialDesc, 2);
                x_2 stringSerial = x_2.a;
                header = (String) input.a(serialDesc, 3, stringSerial, null);
                F4.b_2 booleanSerial = F4.b_2.a;
                osWindows = (Boolean) input.a(serialDesc, 4, booleanSerial, null);
                earlyAccess = (Boolean) input.a(serialDesc, 5, booleanSerial, null);
                discount = (Boolean) input.a(serialDesc, 6, booleanSerial, null);
                osMacos = (Boolean) input.a(serialDesc, 7, booleanSerial, null);
                mainCapsule = (String) input.a(serialDesc, 8, stringSerial, null);
                osLinux = (Boolean) input.a(serialDesc, 9, booleanSerial, null);
                statusString = (String) input.a(serialDesc, 10, stringSerial, null);
                dlc = (Boolean) input.a(serialDesc, 11, booleanSerial, null);
                dlcForApp = (String) input.a(serialDesc, 12, stringSerial, null);
                vrHtcvive = (Boolean) input.a(serialDesc, 13, booleanSerial, null);
                vrOculusrift = (Boolean) input.a(serialDesc, 14, booleanSerial, null);
                vrWindowsmr = (Boolean) input.a(serialDesc, 15, booleanSerial, null);
                seen = 65535;
            } else {
                // Otherwise elements arrive in whatever order g returns them. Every variable
                // starts null and seen starts at 0, so an element that is never returned keeps its
                // bit clear and is either stored as null or fails the required check in the
                // constructor.
                boolean reading = true;
                seen = 0;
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
                while (reading) {
                    int next = input.g(serialDesc);

                    switch (next) {
                        // -1 ends the loop. Any index outside 0 to 15 throws B4.e_2 carrying that
                        // index, so input.h is not reached.
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            name = input.d(serialDesc, 0);
                            seen |= 0x1;
                            break;
                        case 1:
                            urlName = input.d(serialDesc, 1);
                            seen |= 0x2;
                            break;
                        case 2:
                            discountBlock = input.d(serialDesc, 2);
                            seen |= 0x4;
                            break;
                        case 3:
                            // The current value is passed back into input.a, so if an index
                            // appears twice, the second read is given the first value and its
                            // result replaces it; the bit is simply set again.
                            header = (String) input.a(serialDesc, 3, x_2.a, header);
                            seen |= 0x8;
                            break;
                        case 4:
                            osWindows = (Boolean) input.a(serialDesc, 4, F4.b_2.a, osWindows);
                            seen |= 0x10;
                            break;
                        case 5:
                            earlyAccess = (Boolean) input.a(serialDesc, 5, F4.b_2.a, earlyAccess);
                            seen |= 0x20;
                            break;
                        case 6:
                            discount = (Boolean) input.a(serialDesc, 6, F4.b_2.a, discount);
                            seen |= 0x40;
                            break;
                        case 7:
                            osMacos = (Boolean) input.a(serialDesc, 7, F4.b_2.a, osMacos);
                            seen |= 0x80;
                            break;
                        case 8:
                            mainCapsule = (String) input.a(serialDesc, 8, x_2.a, mainCapsule);
                            seen |= 0x100;
                            break;
                        case 9:
                            osLinux = (Boolean) input.a(serialDesc, 9, F4.b_2.a, osLinux);
                            seen |= 0x200;
                            break;
                        case 10:
                            statusString = (String) input.a(serialDesc, 10, x_2.a, statusString);
                            seen |= 0x400;
                            break;
                        case 11:
                            dlc = (Boolean) input.a(serialDesc, 11, F4.b_2.a, dlc);
                            seen |= 0x800;
                            break;
                        case 12:
                            dlcForApp = (String) input.a(serialDesc, 12, x_2.a, dlcForApp);
                            seen |= 0x1000;
                            break;
                        case 13:
                            vrHtcvive = (Boolean) input.a(serialDesc, 13, F4.b_2.a, vrHtcvive);
                            seen |= 0x2000;
                            break;
                        case 14:
                            vrOculusrift = (Boolean) input.a(serialDesc, 14, F4.b_2.a, vrOculusrift);
                            seen |= 0x4000;
                            break;
                        case 15:
                            vrWindowsmr = (Boolean) input.a(serialDesc, 15, F4.b_2.a, vrWindowsmr);
                            seen |= 0x8000;
                            break;
                        default:
                            throw new B4.e_2(next);
                    }
                }
            }

            // This runs once on both paths, after the last element and before the object is built.
            input.h(serialDesc);

            // The trailing null fills the marker parameter, which the constructor never reads.
            return new GameSummary(seen, name, urlName, discountBlock, header, osWindows, earlyAccess, discount,
                    osMacos, mainCapsule, osLinux, statusString, dlc, dlcForApp, vrHtcvive, vrOculusrift,
                    vrWindowsmr, null);
        }
    }

    /**
     * All sixteen fields are compared with l_2.a in descriptor order. Any field added here has to
     * be added to hashCode too, and the reverse.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof GameSummary) {
                GameSummary that = (GameSummary)other;
                if (!l_2.a(this.name, that.name)) {
                    return false;
                }

                if (!l_2.a(this.urlName, that.urlName)) {
                    return false;
                }

                if (!l_2.a(this.discountBlock, that.discountBlock)) {
                    return false;
                }

                if (!l_2.a(this.header, that.header)) {
                    return false;
                }

                if (!l_2.a(this.osWindows, that.osWindows)) {
                    return false;
                }

                if (!l_2.a(this.earlyAccess, that.earlyAccess)) {
                    return false;
                }

                if (!l_2.a(this.discount, that.discount)) {
                    return false;
                }

                if (!l_2.a(this.osMacos, that.osMacos)) {
                    return false;
                }

                if (!l_2.a(this.mainCapsule, that.mainCapsule)) {
                    return false;
                }

                if (!l_2.a(this.osLinux, that.osLinux)) {
                    return false;
                }

                if (!l_2.a(this.statusString, that.statusString)) {
                    return false;
                }

                if (!l_2.a(this.dlc, that.dlc)) {
                    return false;
                }

                if (!l_2.a(this.dlcForApp, that.dlcForApp)) {
                    return false;
                }

                if (!l_2.a(this.vrHtcvive, that.vrHtcvive)) {
                    return false;
                }

                if (!l_2.a(this.vrOculusrift, that.vrOculusrift)) {
                    return false;
                }

                if (!l_2.a(this.vrWindowsmr, that.vrWindowsmr)) {
                    return false;
                }

                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        // The three required strings are hashed without null checks, while each of the thirteen
        // optional fields adds 0 when null. Int overflow wraps silently, and each step multiplies
        // by 31 before the next field is added.
        int result = ((this.name.hashCode() * 31 + this.urlName.hashCode()) * 31
                + this.discountBlock.hashCode()) * 31;
        result = (result + (this.header == null ? 0 : this.header.hashCode())) * 31;
        result = (result + (this.osWindows == null ? 0 : this.osWindows.hashCode())) * 31;
        result = (result + (this.earlyAccess == null ? 0 : this.earlyAccess.hashCode())) * 31;
        result = (result + (this.discount == null ? 0 : this.discount.hashCode())) * 31;
        result = (result + (this.osMacos == null ? 0 : this.osMacos.hashCode())) * 31;
        result = (result + (this.mainCapsule == null ? 0 : this.mainCapsule.hashCode())) * 31;
        result = (result + (this.osLinux == null ? 0 : this.osLinux.hashCode())) * 31;
        result = (result + (this.statusString == null ? 0 : this.statusString.hashCode())) * 31;
        result = (result + (this.dlc == null ? 0 : this.dlc.hashCode())) * 31;
        result = (result + (this.dlcForApp == null ? 0 : this.dlcForApp.hashCode())) * 31;
        result = (result + (this.vrHtcvive == null ? 0 : this.vrHtcvive.hashCode())) * 31;
        result = (result + (this.vrOculusrift == null ? 0 : this.vrOculusrift.hashCode())) * 31;
        return result + (this.vrWindowsmr == null ? 0 : this.vrWindowsmr.hashCode());
    }

    @Override
    public String toString() {
        // The printed prefix is Rg, as in the descriptor name, not GameSummary. Unset optional
        // fields print as null.
        return "Rg(name=" +
                this.name +
                ", urlName=" +
                this.urlName +
                ", discountBlock=" +
                this.discountBlock +
                ", header=" +
                this.header +
                ", osWindows=" +
                this.osWindows +
                ", earlyAccess=" +
                this.earlyAccess +
                ", discount=" +
                this.discount +
                ", osMacos=" +
                this.osMacos +
                ", mainCapsule=" +
                this.mainCapsule +
                ", osLinux=" +
                this.osLinux +
                ", statusString=" +
                this.statusString +
                ", dlc=" +
                this.dlc +
                ", dlcForApp=" +
                this.dlcForApp +
                ", vrHtcvive=" +
                this.vrHtcvive +
                ", vrOculusrift=" +
                this.vrOculusrift +
                ", vrWindowsmr=" +
                this.vrWindowsmr +
                ")";
    }
}
