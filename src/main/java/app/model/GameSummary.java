/*
 * Holds one record of sixteen values and converts it to and from kotlinx.serialization formats.
 * The values are three required strings and thirteen nullable strings and Booleans.
 * GameSummarySerializer builds a descriptor that fixes each element's key and index. deserialize
 * reads values into locals, tracks which indices it saw in a bitmask, and passes both to the
 * marker constructor; that constructor rejects a missing required element and stores null for any
 * optional element whose bit is clear. serialize reads the fields back out in the same index
 * order. The companion's serializer() and every other use share the one serializer instance.
 */
package app.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Instances are immutable: every field is final and is set once in the serialization constructor,
 * which is the only constructor of this class that the code provides.
 */
public final class GameSummary {
    /**
     * name, urlName and discountBlock are descriptor elements 0 to 2 and are the required ones;
     * they carry bits 0x1, 0x2 and 0x4 of the seen mask.
     */
    private final String name;
    private final String urlName;
    private final String discountBlock;
    /**
     * From header on, each field is optional element 3 to 15 in declaration order, with bit 1 <<
     * index in the seen mask; it holds null when its bit was clear or when the input held null.
     */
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
         * The marker argument is ignored and only gives outside code a way into the private
         * constructor; the Companion field below passes null for it.
         */
        public GameSummaryCompanion(DefaultConstructorMarker marker) {
            this();
        }

        private GameSummaryCompanion() {}

        /**
         * Returns GameSummarySerializer.INSTANCE, which is built in that class's static
         * initializer, so every call hands back the same object.
         */
        public final KSerializer<GameSummary> serializer() {
            return GameSummarySerializer.INSTANCE;
        }
    }

    /**
     * Created once when the class loads; it is the static entry point that hands out the
     * serializer.
     */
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
            SerializationConstructorMarker serializationConstructorMarker
    ) {
        // Bits 0 to 2 (mask 7) stand for name, urlName and discountBlock. If any of them is clear,
        // the mask, the required mask 7 and the descriptor are handed to PluginExceptionsKt.throwMissingFieldException before any field
        // is set.
        if ((7 & seen1) != 7) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 7, GameSummarySerializer.INSTANCE.getDescriptor());
        }

        // These three assignments are reached only after the mask check passes, because
        // throwMissingFieldException throws instead of returning.
        this.name = name;
        this.urlName = urlName;
        this.discountBlock = discountBlock;

        // Each optional field tests its own bit, from 8 for header up to 32768 for vrWindowsmr.
        // With a clear bit the argument is discarded and null is stored, so a leftover value for
        // an absent element is not kept. Example: seen1 = 0x0F keeps header, because bit 8 is set,
        // and nulls osWindows and every later field.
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

        // 32768 is bit 15, the last descriptor index; the value 65535 from sequential decoding
        // sets it together with every lower bit.
        if ((seen1 & 32768) == 0) {
            this.vrWindowsmr = null;
        } else {
            this.vrWindowsmr = vrWindowsmr;
        }
    }

    /**
     * Getters return the stored field as it is, so for the optional fields a null means the
     * element was absent from the input or was null there.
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
    public static final class GameSummarySerializer implements GeneratedSerializer<GameSummary> {
        /**
         * One shared instance; the serializer keeps no per-call state, since deserialize and
         * serialize work only on locals and their arguments.
         */
        public static final GameSummarySerializer INSTANCE;

        /**
         * Read by getDescriptor, deserialize, serialize and the constructor's missing-field
         * report, so all of them see the same element names and indices.
         */
        private static final SerialDescriptor descriptor;

        static {
            // INSTANCE must be assigned before the descriptor is built, because it is passed into
            // the PluginGeneratedSerialDescriptor constructor; swapping the two steps would pass
            // null there.
            INSTANCE = new GameSummarySerializer();

            // Element order here fixes the indices used by childSerializers(), by the switch in deserialize() and by the
            // bits in the constructor, so inserting or moving an entry shifts all three. The 16 is
            // the element count and has to match the number of addElement calls below.
            PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("com.example.salesforsteam.model.Rg", INSTANCE, 16);
            // The second argument marks the element as optional: false for the three required
            // keys, true for the rest, which agrees with mask 7 in the constructor. The snake_case
            // strings are the keys that formats read and write, not the Java field names.
            serialDesc.addElement("name", false);
            serialDesc.addElement("url_name", false);
            serialDesc.addElement("discount_block", false);
            serialDesc.addElement("header", true);
            serialDesc.addElement("os_windows", true);
            serialDesc.addElement("early_access", true);
            serialDesc.addElement("discount", true);
            serialDesc.addElement("os_macos", true);
            serialDesc.addElement("main_capsule", true);
            serialDesc.addElement("os_linux", true);
            serialDesc.addElement("status_string", true);
            serialDesc.addElement("dlc", true);
            serialDesc.addElement("dlc_for_app", true);
            serialDesc.addElement("vr_htcvive", true);
            serialDesc.addElement("vr_oculusrift", true);
            serialDesc.addElement("vr_windowsmr", true);

            // Assigned only after all sixteen elements are added, so getDescriptor hands out the
            // complete descriptor.
            descriptor = serialDesc;
        }

        /**
         * Private, so the static block's INSTANCE is the only instance this code creates.
         */
        private GameSummarySerializer() {}

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // Delegates to the interface's default implementation; GameSummary itself declares no
            // type parameters.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public final KSerializer<?>[] childSerializers() {
            // Both are library singletons, fetched once and reused across the array; the nullable
            // wrappers are built fresh on each call.
            StringSerializer stringSerial = StringSerializer.INSTANCE;
            BooleanSerializer booleanSerial = BooleanSerializer.INSTANCE;

            // There is one entry per descriptor index, in the same order. The first three are used
            // as they are; the other thirteen go through BuiltinSerializersKt.getNullable, matching the fields that may be
            // null.
            return new KSerializer<?>[] {
                stringSerial,
                stringSerial,
                stringSerial,
                BuiltinSerializersKt.getNullable(stringSerial),
                BuiltinSerializersKt.getNullable(booleanSerial),
                BuiltinSerializersKt.getNullable(booleanSerial),
                BuiltinSerializersKt.getNullable(booleanSerial),
                BuiltinSerializersKt.getNullable(booleanSerial),
                BuiltinSerializersKt.getNullable(stringSerial),
                BuiltinSerializersKt.getNullable(booleanSerial),
                BuiltinSerializersKt.getNullable(stringSerial),
                BuiltinSerializersKt.getNullable(booleanSerial),
                BuiltinSerializersKt.getNullable(stringSerial),
                BuiltinSerializersKt.getNullable(booleanSerial),
                BuiltinSerializersKt.getNullable(booleanSerial),
                BuiltinSerializersKt.getNullable(booleanSerial)
            };
        }

        @Override
        public final GameSummary deserialize(Decoder decoder) {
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
            // Throws on a null decoder before any structure is opened.
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = descriptor;
            // Opens the composite for this descriptor; both branches below fall through to the
            // single endStructure call, so the structure is closed on every normal path.
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            // When input.decodeSequentially() is true, all sixteen elements are read in index order and seen is set
            // to 65535 (0xFFFF, bits 0 to 15), so no field counts as absent.
            if (input.decodeSequentially()) {
                // Required elements use decodeStringElement, a plain non-null string read, while
                // optional ones go through decodeNullableSerializableElement, whose result may be
                // null.
                name = input.decodeStringElement(serialDesc, 0);
                urlName = input.decodeStringElement(serialDesc, 1);
                discountBlock = input.decodeStringElement(serialDesc, 2);
                StringSerializer stringSerial = StringSerializer.INSTANCE;
                // The null passed as the previous value reflects that nothing has been decoded yet
                // in this branch.
                header = (String) input.decodeNullableSerializableElement(serialDesc, 3, stringSerial, null);
                BooleanSerializer booleanSerial = BooleanSerializer.INSTANCE;
                osWindows = (Boolean) input.decodeNullableSerializableElement(serialDesc, 4, booleanSerial, null);
                earlyAccess = (Boolean) input.decodeNullableSerializableElement(serialDesc, 5, booleanSerial, null);
                discount = (Boolean) input.decodeNullableSerializableElement(serialDesc, 6, booleanSerial, null);
                osMacos = (Boolean) input.decodeNullableSerializableElement(serialDesc, 7, booleanSerial, null);
                mainCapsule = (String) input.decodeNullableSerializableElement(serialDesc, 8, stringSerial, null);
                osLinux = (Boolean) input.decodeNullableSerializableElement(serialDesc, 9, booleanSerial, null);
                statusString = (String) input.decodeNullableSerializableElement(serialDesc, 10, stringSerial, null);
                dlc = (Boolean) input.decodeNullableSerializableElement(serialDesc, 11, booleanSerial, null);
                dlcForApp = (String) input.decodeNullableSerializableElement(serialDesc, 12, stringSerial, null);
                vrHtcvive = (Boolean) input.decodeNullableSerializableElement(serialDesc, 13, booleanSerial, null);
                vrOculusrift = (Boolean) input.decodeNullableSerializableElement(serialDesc, 14, booleanSerial, null);
                vrWindowsmr = (Boolean) input.decodeNullableSerializableElement(serialDesc, 15, booleanSerial, null);
                seen = 65535;
            } else {
                // Otherwise elements arrive in whatever order decodeElementIndex returns them. Every variable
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
                    // Returns the descriptor index of the next element present in the input, or -1
                    // once the structure has no more elements.
                    int next = input.decodeElementIndex(serialDesc);

                    switch (next) {
                        // -1 ends the loop. Any index outside 0 to 15 throws UnknownFieldException carrying that
                        // index, so input.endStructure is not reached.
                        case -1:
                            // Clearing the flag instead of returning lets this branch reach the
                            // shared endStructure and constructor call below.
                            reading = false;
                            break;
                        case 0:
                            // A required element that appears again is simply overwritten, because
                            // decodeStringElement takes no earlier value.
                            name = input.decodeStringElement(serialDesc, 0);
                            // Bits are 1 << index: 0x1, 0x2 and 0x4 for indices 0 to 2, which
                            // together make the required mask 7.
                            seen |= 0x1;
                            break;
                        case 1:
                            urlName = input.decodeStringElement(serialDesc, 1);
                            seen |= 0x2;
                            break;
                        case 2:
                            discountBlock = input.decodeStringElement(serialDesc, 2);
                            seen |= 0x4;
                            break;
                        case 3:
                            // The current value is passed back into input.decodeNullableSerializableElement, so if an index
                            // appears twice, the second read is given the first value and its
                            // result replaces it; the bit is simply set again.
                            header = (String) input.decodeNullableSerializableElement(serialDesc, 3, StringSerializer.INSTANCE, header);
                            seen |= 0x8;
                            break;
                        case 4:
                            osWindows = (Boolean) input.decodeNullableSerializableElement(serialDesc, 4, BooleanSerializer.INSTANCE, osWindows);
                            seen |= 0x10;
                            break;
                        case 5:
                            earlyAccess = (Boolean) input.decodeNullableSerializableElement(serialDesc, 5, BooleanSerializer.INSTANCE, earlyAccess);
                            seen |= 0x20;
                            break;
                        case 6:
                            discount = (Boolean) input.decodeNullableSerializableElement(serialDesc, 6, BooleanSerializer.INSTANCE, discount);
                            seen |= 0x40;
                            break;
                        case 7:
                            osMacos = (Boolean) input.decodeNullableSerializableElement(serialDesc, 7, BooleanSerializer.INSTANCE, osMacos);
                            seen |= 0x80;
                            break;
                        case 8:
                            mainCapsule = (String) input.decodeNullableSerializableElement(serialDesc, 8, StringSerializer.INSTANCE, mainCapsule);
                            seen |= 0x100;
                            break;
                        case 9:
                            osLinux = (Boolean) input.decodeNullableSerializableElement(serialDesc, 9, BooleanSerializer.INSTANCE, osLinux);
                            seen |= 0x200;
                            break;
                        case 10:
                            statusString = (String) input.decodeNullableSerializableElement(serialDesc, 10, StringSerializer.INSTANCE, statusString);
                            seen |= 0x400;
                            break;
                        case 11:
                            dlc = (Boolean) input.decodeNullableSerializableElement(serialDesc, 11, BooleanSerializer.INSTANCE, dlc);
                            seen |= 0x800;
                            break;
                        case 12:
                            dlcForApp = (String) input.decodeNullableSerializableElement(serialDesc, 12, StringSerializer.INSTANCE, dlcForApp);
                            seen |= 0x1000;
                            break;
                        case 13:
                            vrHtcvive = (Boolean) input.decodeNullableSerializableElement(serialDesc, 13, BooleanSerializer.INSTANCE, vrHtcvive);
                            seen |= 0x2000;
                            break;
                        case 14:
                            vrOculusrift = (Boolean) input.decodeNullableSerializableElement(serialDesc, 14, BooleanSerializer.INSTANCE, vrOculusrift);
                            seen |= 0x4000;
                            break;
                        case 15:
                            // Index 15 sets 0x8000, the highest bit used; once all sixteen indices
                            // have been seen, the mask is 0xFFFF, the same value the sequential
                            // branch assigns.
                            vrWindowsmr = (Boolean) input.decodeNullableSerializableElement(serialDesc, 15, BooleanSerializer.INSTANCE, vrWindowsmr);
                            seen |= 0x8000;
                            break;
                        default:
                            throw new UnknownFieldException(next);
                    }
                }
            }

            // endStructure runs before the constructor, so a missing required element is reported
            // only after the structure has already been closed.
            input.endStructure(serialDesc);

            // The trailing null is the marker that selects this constructor. Example: input
            // holding only name, url_name, discount_block and dlc gives seen = 0x7 | 0x800 =
            // 0x807, so dlc is kept and every other optional field becomes null.
            return new GameSummary(seen, name, urlName, discountBlock, header, osWindows, earlyAccess, discount,
                    osMacos, mainCapsule, osLinux, statusString, dlc, dlcForApp, vrHtcvive, vrOculusrift,
                    vrWindowsmr, null);
        }

        @Override
        public final void serialize(final Encoder encoder, final GameSummary value) {
            // Both checks throw before beginStructure, so nothing is written for a null argument.
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            final SerialDescriptor descriptor = getDescriptor();
            final CompositeEncoder output = encoder.beginStructure(descriptor);
            // Fields are read directly in descriptor index order so that values[i] lines up with
            // children[i] and with the element keys; reordering this array alone would write
            // values under the wrong keys.
            final Object[] values = {value.name, value.urlName, value.discountBlock, value.header,
                    value.osWindows, value.earlyAccess, value.discount, value.osMacos,
                    value.mainCapsule, value.osLinux, value.statusString, value.dlc,
                    value.dlcForApp, value.vrHtcvive, value.vrOculusrift, value.vrWindowsmr};
            // childSerializers builds a fresh array on each call; indices 0 to 2 hold the plain
            // string serializer and the rest hold nullable wrappers that can write null.
            final KSerializer[] children = childSerializers();
            // The three required keys are always written; an absent optional one is left out
            // unless the format asks for defaults.
            for (int index = 0; index < values.length; index++) {
                // Example: with osWindows null at index 4 and shouldEncodeElementDefault false,
                // the condition fails and os_windows is left out; decoding that output leaves bit
                // 0x10 clear and stores null again, so the value comes back the same. When the
                // format asks for defaults, the null is written through the nullable serializer
                // instead.
                if (index < 3 || values[index] != null || output.shouldEncodeElementDefault(descriptor, index)) {
                    output.encodeSerializableElement(descriptor, index, children[index], values[index]);
                }
            }
            // Closes the composite only after all sixteen indices have been checked, in ascending
            // order.
            output.endStructure(descriptor);
        }
    }

    /**
     * All sixteen fields are compared with Intrinsics.areEqual in descriptor order. Any field added here has to
     * be added to hashCode too, and the reverse.
     */
    @Override
    public boolean equals(Object other) {
        // Same reference returns true at once, without comparing any fields.
        if (this == other) {
            return true;
        } else {
            // instanceof is false for a null argument, so equals(null) returns false.
            if (other instanceof GameSummary) {
                GameSummary that = (GameSummary)other;
                if (!Intrinsics.areEqual(this.name, that.name)) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.urlName, that.urlName)) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.discountBlock, that.discountBlock)) {
                    return false;
                }

                // For the optional fields, two nulls compare equal, so two records that both
                // lacked an element still match on it.
                if (!Intrinsics.areEqual(this.header, that.header)) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.osWindows, that.osWindows)) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.earlyAccess, that.earlyAccess)) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.discount, that.discount)) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.osMacos, that.osMacos)) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.mainCapsule, that.mainCapsule)) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.osLinux, that.osLinux)) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.statusString, that.statusString)) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.dlc, that.dlc)) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.dlcForApp, that.dlcForApp)) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.vrHtcvive, that.vrHtcvive)) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.vrOculusrift, that.vrOculusrift)) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.vrWindowsmr, that.vrWindowsmr)) {
                    return false;
                }

                // Reached only when all sixteen comparisons above have matched.
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        // Each step adds one field's hash and multiplies by 31, and int overflow wraps. Example:
        // with the required hashes a, b and c and every optional field null, the result is
        // ((a*31+b)*31+c)*31^13 modulo 2^32, since the multiply here plus the twelve that follow
        // make thirteen.
        int result = ((this.name.hashCode() * 31 + this.urlName.hashCode()) * 31
                + this.discountBlock.hashCode()) * 31;
        // A null optional field adds 0 before the multiply, which keeps hashCode consistent with
        // equals treating two nulls as equal.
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
        // The last field is added without a trailing multiply by 31.
        return result + (this.vrWindowsmr == null ? 0 : this.vrWindowsmr.hashCode());
    }

    @Override
    public String toString() {
        // Labels each field by its Java name, not by its serial key, behind the prefix string as
        // it stands; a null field prints as the text null through string concatenation.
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
