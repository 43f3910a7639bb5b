/*
 * Holds one decoded app entry of nineteen fields and converts it to and from a
 * kotlinx.serialization structure through the nested Serializer singleton, which
 * Companion.serializer() returns. Decoding collects the field values plus a bit mask of which keys
 * arrived, then hands both to the marker constructor. That constructor rejects a mask lacking any
 * of the three required keys and nulls every optional field whose bit is unset. Encoding walks the
 * fields in index order and pairs each with the matching entry of childSerializers(). The
 * descriptor is built once in Serializer's static initializer, right after INSTANCE exists,
 * because the descriptor takes INSTANCE as its owner.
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
 * Immutable record that Welcome uses as the value type of its rgApps map. Each field has a fixed
 * index from 0 (name) to 18 (url), matching declaration order. That index drives four places: the
 * descriptor keys, the serializer array in childSerializers(), the decode switch and the presence bit 1 << index.
 * All four must change together.
 */
public final class RgApp {
    public static final Companion Companion = new Companion(null);
    /**
     * Indices 0 to 2 are required keys. An object produced by deserialize holds decoded strings in
     * name, urlName and discountBlock, since the constructor throws on a mask missing any of them.
     */
    private final String name;
    private final String urlName;
    private final String discountBlock;
    /**
     * Indices 3 to 18 are optional. Each stays null when its key was absent from the input,
     * because the constructor discards the argument unless its presence bit is set.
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
    private final Boolean virtualReality;
    private final Boolean comingSoon;
    private final String url;

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker parameter is ignored and only routes to the private constructor; the static
         * Companion field above is created this way with null.
         */
        public Companion(final DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<RgApp> serializer() {
            return Serializer.INSTANCE;
        }
    }

    /**
     * Getters return the stored field as is, so a null means the key was either absent or
     * explicitly null in the input.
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

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RgApp)) {
            return false;
        }
        final RgApp rgApp = (RgApp) obj;
        // Compares all nineteen fields in index order with the null-safe Intrinsics.areEqual, so
        // two nulls count as equal and the first mismatch returns false.
        if (!Intrinsics.areEqual(name, rgApp.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(urlName, rgApp.urlName)) {
            return false;
        }
        if (!Intrinsics.areEqual(discountBlock, rgApp.discountBlock)) {
            return false;
        }
        if (!Intrinsics.areEqual(header, rgApp.header)) {
            return false;
        }
        if (!Intrinsics.areEqual(osWindows, rgApp.osWindows)) {
            return false;
        }
        if (!Intrinsics.areEqual(earlyAccess, rgApp.earlyAccess)) {
            return false;
        }
        if (!Intrinsics.areEqual(discount, rgApp.discount)) {
            return false;
        }
        if (!Intrinsics.areEqual(osMacos, rgApp.osMacos)) {
            return false;
        }
        if (!Intrinsics.areEqual(mainCapsule, rgApp.mainCapsule)) {
            return false;
        }
        if (!Intrinsics.areEqual(osLinux, rgApp.osLinux)) {
            return false;
        }
        if (!Intrinsics.areEqual(statusString, rgApp.statusString)) {
            return false;
        }
        if (!Intrinsics.areEqual(dlc, rgApp.dlc)) {
            return false;
        }
        if (!Intrinsics.areEqual(dlcForApp, rgApp.dlcForApp)) {
            return false;
        }
        if (!Intrinsics.areEqual(vrHtcvive, rgApp.vrHtcvive)) {
            return false;
        }
        if (!Intrinsics.areEqual(vrOculusrift, rgApp.vrOculusrift)) {
            return false;
        }
        if (!Intrinsics.areEqual(vrWindowsmr, rgApp.vrWindowsmr)) {
            return false;
        }
        if (!Intrinsics.areEqual(virtualReality, rgApp.virtualReality)) {
            return false;
        }
        if (!Intrinsics.areEqual(comingSoon, rgApp.comingSoon)) {
            return false;
        }
        if (!Intrinsics.areEqual(url, rgApp.url)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Calls hashCode directly on the three required strings, then folds each optional field in
        // index order with multiplier 31, counting null as 0. For name, urlName and discountBlock
        // hashing to 1, 2 and 3, this line gives ((1*31 + 2)*31 + 3)*31 = 31806 before header is
        // added.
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
        // Prints every field as key=value in index order; a null field prints as null.
        return "RgApp(name=" + name + ", urlName=" + urlName + ", discountBlock=" + discountBlock + ", header=" + header + ", osWindows=" + osWindows + ", earlyAccess=" + earlyAccess + ", discount=" + this.discount + ", osMacos=" + osMacos + ", mainCapsule=" + mainCapsule + ", osLinux=" + osLinux + ", statusString=" + statusString + ", dlc=" + this.dlc + ", dlcForApp=" + dlcForApp + ", vrHtcvive=" + vrHtcvive + ", vrOculusrift=" + vrOculusrift + ", vrWindowsmr=" + this.vrWindowsmr + ", virtualReality=" + virtualReality + ", comingSoon=" + this.comingSoon + ", url=" + url + ")";
    }

    /**
     * Stateless serializer shared through INSTANCE. The descriptor lives in a static field, so
     * every call sees the same element names and optional flags.
     */
    public static final class Serializer implements GeneratedSerializer<RgApp> {
        public static final Serializer INSTANCE = new Serializer();
        private static final SerialDescriptor descriptor;

        private Serializer() {
            super();
        }

        /**
         * Both paths collect a presence mask and call composite.endStructure before constructing. The
         * constructor then checks the required bits, so a missing required key is only detected
         * after the whole object has been read.
         */
        @Override
        public final RgApp deserialize(final Decoder decoder) {
            // Throws when decoder is null, before any input is consumed.
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            final SerialDescriptor descriptor = Serializer.descriptor;
            // Opens the object scope that endStructure closes after the last field is read.
            final CompositeDecoder composite = decoder.beginStructure(descriptor);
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
            // When the format supplies every element in index order, fields are read straight by
            // index without asking for keys. The mask is then set to 524287, which is 2^19 - 1
            // with bits 0 to 18 all set.
            if (composite.decodeSequentially()) {
                name = composite.decodeStringElement(descriptor, 0);
                urlName = composite.decodeStringElement(descriptor, 1);
                discountBlock = composite.decodeStringElement(descriptor, 2);
                // Indices 0 to 2 are read with composite.decodeStringElement. The rest go through composite.decodeNullableSerializableElement, with
                // StringSerializer.INSTANCE for String fields and BooleanSerializer.INSTANCE for Boolean fields, and this pairing has to
                // match childSerializers().
                final StringSerializer stringSerializer = StringSerializer.INSTANCE;
                // The null argument is the previous value, and no earlier value exists on this
                // path.
                header = (String) composite.decodeNullableSerializableElement(descriptor, 3, stringSerializer, null);
                final BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
                osWindows = (Boolean) composite.decodeNullableSerializableElement(descriptor, 4, booleanSerializer, null);
                earlyAccess = (Boolean) composite.decodeNullableSerializableElement(descriptor, 5, booleanSerializer, null);
                discount = (Boolean) composite.decodeNullableSerializableElement(descriptor, 6, booleanSerializer, null);
                osMacos = (Boolean) composite.decodeNullableSerializableElement(descriptor, 7, booleanSerializer, null);
                mainCapsule = (String) composite.decodeNullableSerializableElement(descriptor, 8, stringSerializer, null);
                osLinux = (Boolean) composite.decodeNullableSerializableElement(descriptor, 9, booleanSerializer, null);
                statusString = (String) composite.decodeNullableSerializableElement(descriptor, 10, stringSerializer, null);
                dlc = (Boolean) composite.decodeNullableSerializableElement(descriptor, 11, booleanSerializer, null);
                dlcForApp = (String) composite.decodeNullableSerializableElement(descriptor, 12, stringSerializer, null);
                vrHtcvive = (Boolean) composite.decodeNullableSerializableElement(descriptor, 13, booleanSerializer, null);
                vrOculusrift = (Boolean) composite.decodeNullableSerializableElement(descriptor, 14, booleanSerializer, null);
                vrWindowsmr = (Boolean) composite.decodeNullableSerializableElement(descriptor, 15, booleanSerializer, null);
                virtualReality = (Boolean) composite.decodeNullableSerializableElement(descriptor, 16, booleanSerializer, null);
                comingSoon = (Boolean) composite.decodeNullableSerializableElement(descriptor, 17, booleanSerializer, null);
                url = (String) composite.decodeNullableSerializableElement(descriptor, 18, stringSerializer, null);
                // Sequential decoding: all 19 fields are present
                seen = 524287;
            } else {
                // On the indexed path keys may arrive in any order or not at all. Each variable
                // therefore starts null and seen starts at 0, gaining bit k only when index k is
                // read.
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
                    // decodeElementIndex returns the descriptor index of the next key, or -1 once
                    // the object has no more keys.
                    final int index = composite.decodeElementIndex(descriptor);
                    switch (index) {
                        // Ends the loop; the mask now holds exactly the keys that were seen.
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            name = composite.decodeStringElement(descriptor, 0);
                            // Bit values follow 1 << index: 1, 2 and 4 for the three required
                            // keys. A repeated key is decoded again, the later value replaces the
                            // earlier one, and the bit stays set.
                            seen |= 1;
                            break;
                        case 1:
                            urlName = composite.decodeStringElement(descriptor, 1);
                            seen |= 2;
                            break;
                        case 2:
                            discountBlock = composite.decodeStringElement(descriptor, 2);
                            seen |= 4;
                            break;
                        case 3:
                            // Optional keys pass the current variable as the previous value, which
                            // is null unless the key already appeared. A JSON null here stores
                            // null but still sets bit 0x8.
                            header = (String) composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, header);
                            seen |= 0x8;
                            break;
                        case 4:
                            osWindows = (Boolean) composite.decodeNullableSerializableElement(descriptor, 4, BooleanSerializer.INSTANCE, osWindows);
                            seen |= 0x10;
                            break;
                        case 5:
                            earlyAccess = (Boolean) composite.decodeNullableSerializableElement(descriptor, 5, BooleanSerializer.INSTANCE, earlyAccess);
                            seen |= 0x20;
                            break;
                        case 6:
                            discount = (Boolean) composite.decodeNullableSerializableElement(descriptor, 6, BooleanSerializer.INSTANCE, discount);
                            seen |= 0x40;
                            break;
                        case 7:
                            osMacos = (Boolean) composite.decodeNullableSerializableElement(descriptor, 7, BooleanSerializer.INSTANCE, osMacos);
                            seen |= 0x80;
                            break;
                        case 8:
                            mainCapsule = (String) composite.decodeNullableSerializableElement(descriptor, 8, StringSerializer.INSTANCE, mainCapsule);
                            seen |= 0x100;
                            break;
                        case 9:
                            osLinux = (Boolean) composite.decodeNullableSerializableElement(descriptor, 9, BooleanSerializer.INSTANCE, osLinux);
                            seen |= 0x200;
                            break;
                        case 10:
                            statusString = (String) composite.decodeNullableSerializableElement(descriptor, 10, StringSerializer.INSTANCE, statusString);
                            seen |= 0x400;
                            break;
                        case 11:
                            dlc = (Boolean) composite.decodeNullableSerializableElement(descriptor, 11, BooleanSerializer.INSTANCE, dlc);
                            seen |= 0x800;
                            break;
                        case 12:
                            dlcForApp = (String) composite.decodeNullableSerializableElement(descriptor, 12, StringSerializer.INSTANCE, dlcForApp);
                            seen |= 0x1000;
                            break;
                        case 13:
                            vrHtcvive = (Boolean) composite.decodeNullableSerializableElement(descriptor, 13, BooleanSerializer.INSTANCE, vrHtcvive);
                            seen |= 0x2000;
                            break;
                        case 14:
                            vrOculusrift = (Boolean) composite.decodeNullableSerializableElement(descriptor, 14, BooleanSerializer.INSTANCE, vrOculusrift);
                            seen |= 0x4000;
                            break;
                        case 15:
                            vrWindowsmr = (Boolean) composite.decodeNullableSerializableElement(descriptor, 15, BooleanSerializer.INSTANCE, vrWindowsmr);
                            // 32768 is 0x8000, that is 1 << 15 for vrWindowsmr. Decimal and hex
                            // masks are mixed in this switch, but each one is still 1 << index.
                            seen |= 32768;
                            break;
                        case 16:
                            virtualReality = (Boolean) composite.decodeNullableSerializableElement(descriptor, 16, BooleanSerializer.INSTANCE, virtualReality);
                            seen |= 65536;
                            break;
                        case 17:
                            comingSoon = (Boolean) composite.decodeNullableSerializableElement(descriptor, 17, BooleanSerializer.INSTANCE, comingSoon);
                            seen |= 131072;
                            break;
                        case 18:
                            url = (String) composite.decodeNullableSerializableElement(descriptor, 18, StringSerializer.INSTANCE, url);
                            // 262144 is 1 << 18, the highest bit, which belongs to url.
                            seen |= 262144;
                            break;
                        // Any other index, such as 19, is not in the descriptor and aborts
                        // decoding with UnknownFieldException.
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }
            composite.endStructure(descriptor);
            // The trailing null fills the SerializationConstructorMarker slot that selects this
            // mask-taking constructor. For example, input holding only the three required keys
            // gives seen = 7, and every optional field comes out null.
            return new RgApp(seen, name, urlName, discountBlock, header, osWindows, earlyAccess, discount, osMacos, mainCapsule, osLinux, statusString, dlc, dlcForApp, vrHtcvive, vrOculusrift, vrWindowsmr, virtualReality, comingSoon, url, null);
        }

        @Override
        public final void serialize(final Encoder encoder, final RgApp value) {
            // Both arguments are checked for null before anything is written.
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            // getDescriptor() returns the same static descriptor that deserialize reads directly.
            final SerialDescriptor descriptor = getDescriptor();
            final CompositeEncoder output = encoder.beginStructure(descriptor);
            // Field values in descriptor index order. Position k must hold the field registered at
            // index k, because the loop pairs it with children[k].
            final Object[] values = {value.name, value.urlName, value.discountBlock, value.header,
                    value.osWindows, value.earlyAccess, value.discount, value.osMacos,
                    value.mainCapsule, value.osLinux, value.statusString, value.dlc,
                    value.dlcForApp, value.vrHtcvive, value.vrOculusrift, value.vrWindowsmr,
                    value.virtualReality, value.comingSoon, value.url};
            // Rebuilt on every call, so each serialize allocates a fresh array of serializers.
            final KSerializer[] children = childSerializers();
            // The three required keys are always written; an absent optional one is left out
            // unless the format asks for defaults.
            for (int index = 0; index < values.length; index++) {
                if (index < 3 || values[index] != null || output.shouldEncodeElementDefault(descriptor, index)) {
                    // Required keys go through plain StringSerializer and optional ones through
                    // the nullable wrapper, which lets a null be written when the format asks for
                    // defaults.
                    output.encodeSerializableElement(descriptor, index, children[index], values[index]);
                }
            }
            // Closes the object opened above once all chosen fields are written.
            output.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // RgApp declares no type parameters, so this falls back to the interface's default
            // implementation.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        /**
         * Returns one serializer per index from 0 to 18, in descriptor order. Indices 0 to 2 use
         * StringSerializer.INSTANCE directly, like the composite.decodeStringElement reads in deserialize(). Indices 3 to 18 wrap theirs in
         * BuiltinSerializersKt.getNullable, which is exactly the set registered as optional.
         */
        @Override
        public final KSerializer<?>[] childSerializers() {
            // stringSerializer serves the three required keys directly. nullableString is reused
            // only at index 3, and the later optional strings wrap stringSerializer again.
            final StringSerializer stringSerializer = StringSerializer.INSTANCE;
            final KSerializer nullableString = BuiltinSerializersKt.getNullable(stringSerializer);
            final BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
            // Past index 3, strings sit at 8, 10, 12 and 18 and booleans at every other index from
            // 4 to 17, mirroring the casts in deserialize.
            return new KSerializer<?>[]{stringSerializer, stringSerializer, stringSerializer, nullableString,
                    BuiltinSerializersKt.getNullable(booleanSerializer), BuiltinSerializersKt.getNullable(booleanSerializer), BuiltinSerializersKt.getNullable(booleanSerializer),
                    BuiltinSerializersKt.getNullable(booleanSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(booleanSerializer),
                    BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(booleanSerializer), BuiltinSerializersKt.getNullable(stringSerializer),
                    BuiltinSerializersKt.getNullable(booleanSerializer), BuiltinSerializersKt.getNullable(booleanSerializer), BuiltinSerializersKt.getNullable(booleanSerializer),
                    BuiltinSerializersKt.getNullable(booleanSerializer), BuiltinSerializersKt.getNullable(booleanSerializer), BuiltinSerializersKt.getNullable(stringSerializer)};
        }

        static {
            // The count 19 must equal the number of addElement calls. Each call takes the next index, so
            // registration order fixes the index of every key.
            final PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("com.valtaria.salesforsteam.model.RgApp", INSTANCE, 19);
            // The second argument marks the element optional. false here makes name required, and
            // the three false entries are where the constructor's mask 7 comes from.
            serialDesc.addElement("name", false);
            // Serialized keys are snake_case, so an input key url_name lands in urlName at index
            // 1. Renaming a key here changes the wire format without touching the field.
            serialDesc.addElement("url_name", false);
            serialDesc.addElement("discount_block", false);
            // Every element from header onward is optional, which matches bits 3 to 18 that the
            // constructor allows to be absent.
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
            serialDesc.addElement("virtual_reality", true);
            serialDesc.addElement("coming_soon", true);
            // url is index 18, the last of the nineteen elements.
            serialDesc.addElement("url", true);
            // Published only after every element is registered, since deserialize and serialize
            // look up names by index.
            descriptor = serialDesc;
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }
    }

    // Bit k of n is set when the field at index k was present in the input.
    public RgApp(final int n, final String name, final String urlName, final String discountBlock, final String header, final Boolean osWindows, final Boolean earlyAccess, final Boolean discount, final Boolean osMacos, final String mainCapsule, final Boolean osLinux, final String statusString, final Boolean dlc, final String dlcForApp, final Boolean vrHtcvive, final Boolean vrOculusrift, final Boolean vrWindowsmr, final Boolean virtualReality, final Boolean comingSoon, final String url, final SerializationConstructorMarker marker) {
        super();
        // Mask 7 covers bits 0, 1 and 2, which are name, urlName and discountBlock. For example, n
        // = 5 (binary 101) lacks urlName, so PluginExceptionsKt.throwMissingFieldException receives 5, 7 and the descriptor.
        if (0x7 != (n & 7)) {
            PluginExceptionsKt.throwMissingFieldException(n, 7, Serializer.INSTANCE.getDescriptor());
        }
        this.name = name;
        this.urlName = urlName;
        this.discountBlock = discountBlock;
        // Each optional field keeps its argument only when its bit is set and is null otherwise.
        // For n = 15 (bits 0 to 3), header keeps its value while osWindows and every later field
        // become null.
        if (((n & 8) == 0)) {
            this.header = null;
        } else {
            this.header = header;
        }
        if ((n & 16) == 0) {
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
        // 128 is 1 << 7, index 7 for osMacos. The masks below keep doubling up to 262144 for index
        // 18.
        if ((n & 128) == 0) {
            this.osMacos = null;
        } else {
            this.osMacos = osMacos;
        }
        if ((n & 256) == 0) {
            this.mainCapsule = null;
        } else {
            this.mainCapsule = mainCapsule;
        }
        if ((n & 512) == 0) {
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
        // 4096 is 1 << 12, the bit that case 12 in deserialize sets for dlcForApp.
        if ((n & 4096) == 0) {
            this.dlcForApp = null;
        } else {
            this.dlcForApp = dlcForApp;
        }
        if ((n & 8192) == 0) {
            this.vrHtcvive = null;
        } else {
            this.vrHtcvive = vrHtcvive;
        }
        if (((n & 16384) == 0)) {
            this.vrOculusrift = null;
        } else {
            this.vrOculusrift = vrOculusrift;
        }
        // 32768 here must be the same bit that case 15 ORs in, or vrWindowsmr would be dropped
        // even after it was decoded.
        if (((n & 32768) == 0)) {
            this.vrWindowsmr = null;
        } else {
            this.vrWindowsmr = vrWindowsmr;
        }
        if ((n & 65536) == 0) {
            this.virtualReality = null;
        } else {
            this.virtualReality = virtualReality;
        }
        if (((n & 131072) == 0)) {
            this.comingSoon = null;
        } else {
            this.comingSoon = comingSoon;
        }
        // The url bit 262144 is checked last. With the full sequential mask 524287, every branch
        // keeps its argument.
        if ((n & 262144) == 0) {
            this.url = null;
        } else {
            this.url = url;
        }
    }
}
