/*
 * Top-level object whose three String-keyed maps are decoded and encoded through the nested
 * Serializer. Each map goes through a LinkedHashMapSerializer built lazily in the static
 * serializers array. Index 0 uses RgApp.Serializer for its values, and indices 1 and 2 use
 * GameSummary.GameSummarySerializer. Decoding records which keys arrived in a bit mask, and the
 * marker constructor keeps a map only when its bit is set. Every key is optional, so an empty
 * input object yields all three maps null.
 */
package app.model;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

/**
 * Top-level decoded object holding three optional maps with String keys. rgApps holds RgApp
 * values, and rgPackages and rgBundles hold GameSummary values.
 */
public final class Welcome {
    public static final Companion Companion = new Companion(null);
    /**
     * Descriptor index 0 is rgApps, 1 is rgPackages and 2 is rgBundles. The fields here are
     * declared in a different order, so index order comes from the descriptor, not from this list.
     */
    private final Map<String, RgApp> rgApps;
    private final Map<String, GameSummary> rgBundles;
    private final Map<String, GameSummary> rgPackages;
    // Lazily created map serializers for rgApps, rgPackages and rgBundles, in that order.
    private static final Lazy[] serializers;

    static {
        // With PUBLICATION, concurrent first calls may each build a serializer, but only one
        // result is kept and returned to all callers.
        final LazyThreadSafetyMode mode = LazyThreadSafetyMode.PUBLICATION;
        serializers = new Lazy[]{LazyKt.lazy(mode, () -> rgAppsSerializer()),
                LazyKt.lazy(mode, () -> rgPackagesSerializer()),
                LazyKt.lazy(mode, () -> rgBundlesSerializer())};
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(final DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<Welcome> serializer() {
            return Serializer.INSTANCE;
        }
    }

    public static final class Serializer implements GeneratedSerializer<Welcome> {
        public static final Serializer INSTANCE = new Serializer();
        private static final SerialDescriptor descriptor;

        private Serializer() {
        }

        @Override
        public final Welcome deserialize(final Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            final SerialDescriptor descriptor = Serializer.descriptor;
            final CompositeDecoder composite = decoder.beginStructure(descriptor);
            // Reading a value from these Lazy slots builds the map serializer on first use; later
            // calls reuse it.
            final Lazy[] lazies = Welcome.getSerializers();
            Map rgApps;
            Map rgPackages;
            Map rgBundles;
            int seen;
            // Sequential formats supply all three elements in order, so the mask is set straight
            // to 7 (bits 0, 1 and 2).
            if (composite.decodeSequentially()) {
                // The lazy value is cast to DeserializationStrategy. The previous value is null
                // because nothing has been read yet.
                rgApps = (Map) composite.decodeNullableSerializableElement(descriptor, 0, (DeserializationStrategy) lazies[0].getValue(), null);
                rgPackages = (Map) composite.decodeNullableSerializableElement(descriptor, 1, (DeserializationStrategy) lazies[1].getValue(), null);
                rgBundles = (Map) composite.decodeNullableSerializableElement(descriptor, 2, (DeserializationStrategy) lazies[2].getValue(), null);
                seen = 7;
            } else {
                boolean reading = true;
                rgApps = null;
                rgPackages = null;
                rgBundles = null;
                seen = 0;
                while (reading) {
                    // Each index read sets bit 1 << index; -1 means the object has no more keys.
                    final int index = composite.decodeElementIndex(descriptor);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            // The map read so far, null the first time, is passed as the previous
                            // value when rgApps repeats, and the decoded result replaces it.
                            rgApps = (Map) composite.decodeNullableSerializableElement(descriptor, 0, (DeserializationStrategy) lazies[0].getValue(), rgApps);
                            seen |= 1;
                            break;
                        case 1:
                            rgPackages = (Map) composite.decodeNullableSerializableElement(descriptor, 1, (DeserializationStrategy) lazies[1].getValue(), rgPackages);
                            seen |= 2;
                            break;
                        case 2:
                            rgBundles = (Map) composite.decodeNullableSerializableElement(descriptor, 2, (DeserializationStrategy) lazies[2].getValue(), rgBundles);
                            seen |= 4;
                            break;
                        // Indices other than -1, 0, 1 and 2 abort with UnknownFieldException.
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }
            composite.endStructure(descriptor);
            // A JSON null still sets the bit, so a field ends up null either from an explicit null
            // or from its key being absent.
            return new Welcome(seen, rgApps, rgPackages, rgBundles, null);
        }

        @Override
        public final void serialize(final Encoder encoder, final Welcome value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            final SerialDescriptor descriptor = Serializer.descriptor;
            final CompositeEncoder output = encoder.beginStructure(descriptor);
            // This order must match the descriptor indices, which is why rgPackages comes before
            // rgBundles.
            final Object[] values = {value.rgApps, value.rgPackages, value.rgBundles};
            final KSerializer[] children = childSerializers();
            // An absent map is left out unless the format asks for defaults.
            for (int index = 0; index < values.length; index++) {
                if (values[index] != null || output.shouldEncodeElementDefault(descriptor, index)) {
                    output.encodeSerializableElement(descriptor, index, children[index], values[index]);
                }
            }
            output.endStructure(descriptor);
        }

        static {
            // Three elements, all registered as optional. Unlike RgApp, the keys keep the fields'
            // camelCase names.
            final PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("com.valtaria.salesforsteam.model.Welcome", INSTANCE, 3);
            serialDesc.addElement("rgApps", true);
            serialDesc.addElement("rgPackages", true);
            serialDesc.addElement("rgBundles", true);
            descriptor = serialDesc;
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public final KSerializer<?>[] childSerializers() {
            final Lazy[] lazies = Welcome.getSerializers();
            // Wraps each map serializer in BuiltinSerializersKt.getNullable, the same wrapping RgApp uses for its optional
            // fields, in index order.
            return new KSerializer<?>[]{BuiltinSerializersKt.getNullable((KSerializer) lazies[0].getValue()), BuiltinSerializersKt.getNullable((KSerializer) lazies[1].getValue()),
                    BuiltinSerializersKt.getNullable((KSerializer) lazies[2].getValue())};
        }
    }

    private static final KSerializer rgAppsSerializer() {
        // LinkedHashMapSerializer decodes into a LinkedHashMap, so entries keep the order their
        // keys had in the input.
        return new LinkedHashMapSerializer(StringSerializer.INSTANCE, RgApp.Serializer.INSTANCE);
    }

    private static final KSerializer rgPackagesSerializer() {
        // rgPackages and rgBundles use identical serializers, built separately, one per Lazy slot.
        return new LinkedHashMapSerializer(StringSerializer.INSTANCE, GameSummary.GameSummarySerializer.INSTANCE);
    }

    private static final KSerializer rgBundlesSerializer() {
        return new LinkedHashMapSerializer(StringSerializer.INSTANCE, GameSummary.GameSummarySerializer.INSTANCE);
    }

    public static final Lazy[] getSerializers() {
        // Returns the shared static array itself, which both deserialize and childSerializers use.
        return serializers;
    }

    // Bit k of n is set when the field at index k was present in the input.
    public Welcome(final int n, final Map<String, RgApp> rgApps, final Map<String, GameSummary> rgPackages, final Map<String, GameSummary> rgBundles, final SerializationConstructorMarker marker) {
        super();
        // Bit 1 keeps rgApps, bit 2 keeps rgPackages and bit 4 keeps rgBundles. For n = 5,
        // rgPackages is null even if a map was passed.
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

    public final Map<String, RgApp> getRgApps() {
        return rgApps;
    }

    public final Map<String, GameSummary> getRgPackages() {
        return rgPackages;
    }

    public final Map<String, GameSummary> getRgBundles() {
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
        // Null-safe comparison of all three maps. Map equality compares entries, so insertion
        // order does not affect the result.
        return Intrinsics.areEqual(rgApps, welcome.rgApps) && Intrinsics.areEqual(rgPackages, welcome.rgPackages) && Intrinsics.areEqual(rgBundles, welcome.rgBundles);
    }

    @Override
    public int hashCode() {
        // Folds the three map hashes in index order with multiplier 31, counting null as 0. Map
        // hashes 1, 2 and 3 give (1*31 + 2)*31 + 3 = 1026.
        final int hashCode = rgApps == null ? 0 : rgApps.hashCode();
        int i = rgPackages == null ? 0 : rgPackages.hashCode();
        int i2 = rgBundles == null ? 0 : rgBundles.hashCode();
        return (hashCode * 31 + i) * 31 + i2;
    }
}
