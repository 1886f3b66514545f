package de.talnolor.net.hci;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import app.talnolor.ApiValue;
import app.talnolor.ConstantAlias;
import app.talnolor.EnumValue;
import app.talnolor.HciEnumValue;
import app.talnolor.HciField;
import app.talnolor.SerialName;
import app.talnolor.SerialValue;
import app.talnolor.SerializedValue;
import app.talnolor.WireValue;

import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The JSON form of the HCI model (de.talnolor.hci.model), on Gson:
 * <ul>
 * <li>of a model class only the fields marked {@link HciField} are written and read; classes
 * outside the model (e.g. a recorder's file content) keep all their fields;</li>
 * <li>an enum constant of the model is written as its wire name (the value of its ApiValue,
 * WireValue, EnumValue, ... annotation); a wire name the app does not know reads as null;</li>
 * <li>the request of a service request frame and the result of a service result frame are read as
 * HCIServiceRequest_&lt;meth&gt; / HCIServiceResult_&lt;meth&gt;, after the frame's method.</li>
 * </ul>
 */
public final class HciJson {

    static final String MODEL_PACKAGE = "de.talnolor.hci.model";

    private static Gson gson;

    private HciJson() {
    }

    /**
     * The shared converter; Gson instances are thread-safe.
     */
    @NonNull
    public static synchronized Gson getGson() {
        if (gson == null) {
            gson = newBuilder().create();
        }
        return gson;
    }

    /**
     * A builder holding the HCI rules, for callers that add more (e.g. pretty printing).
     */
    @NonNull
    public static GsonBuilder newBuilder() {
        return new GsonBuilder()
                .setExclusionStrategies(new HciFieldsOnly())
                .registerTypeAdapterFactory(new WireEnumFactory())
                .registerTypeAdapterFactory(new FrameFactory());
    }

    static boolean isModelClass(Class<?> cls) {
        return cls.getName().startsWith(MODEL_PACKAGE + ".");
    }

    /**
     * The wire name of an enum constant: the value of its wire-name annotation, else its toString
     * (which the model's enums return as their wire value).
     */
    @NonNull
    public static String wireName(@NonNull Enum<?> constant) {
        try {
            Field field = constant.getDeclaringClass().getField(constant.name());
            for (Annotation a : field.getAnnotations()) {
                String value = annotationValue(a);
                if (value != null) {
                    return value;
                }
            }
        } catch (NoSuchFieldException ignored) {
            // every constant is a public field of its enum
        }
        return constant.toString();
    }

    @Nullable
    private static String annotationValue(Annotation a) {
        if (a instanceof ApiValue) return ((ApiValue) a).value();
        if (a instanceof WireValue) return ((WireValue) a).value();
        if (a instanceof EnumValue) return ((EnumValue) a).value();
        if (a instanceof SerialValue) return ((SerialValue) a).value();
        if (a instanceof SerializedValue) return ((SerializedValue) a).value();
        if (a instanceof HciEnumValue) return ((HciEnumValue) a).value();
        if (a instanceof ConstantAlias) return ((ConstantAlias) a).value();
        if (a instanceof SerialName) return ((SerialName) a).value();
        if (a instanceof SerializedName) return ((SerializedName) a).value();
        return null;
    }

    /**
     * The model class of a service method's request or result: prefix + the method's wire name.
     */
    @Nullable
    static Class<?> classFor(String prefix, @Nullable HCIServiceMethod method) {
        if (method == null) {
            return null;
        }
        try {
            return Class.forName(MODEL_PACKAGE + "." + prefix + wireName(method));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static final class HciFieldsOnly implements ExclusionStrategy {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return isModelClass(f.getDeclaringClass()) && f.getAnnotation(HciField.class) == null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }

    private static final class WireEnumFactory implements TypeAdapterFactory {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<? super T> raw = type.getRawType();
            if (!raw.isEnum() || !isModelClass(raw)) {
                return null;
            }
            return (TypeAdapter<T>) new WireEnumAdapter(raw);
        }
    }

    private static final class WireEnumAdapter<E extends Enum<E>> extends TypeAdapter<E> {
        private final Map<String, E> byWire = new HashMap<>();

        WireEnumAdapter(Class<E> type) {
            for (E constant : type.getEnumConstants()) {
                byWire.put(wireName(constant), constant);
            }
        }

        @Override
        public void write(JsonWriter out, E value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(wireName(value));
            }
        }

        @Override
        public E read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return byWire.get(in.nextString());
        }
    }

    /**
     * Reads the polymorphic member of a frame ("req" or "res") after the frame's "meth".
     */
    private static final class FrameFactory implements TypeAdapterFactory {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<? super T> raw = type.getRawType();
            if (raw == HCIServiceRequestFrame.class) {
                return (TypeAdapter<T>) new FrameAdapter<>(gson, gson.getDelegateAdapter(this, (TypeToken<HCIServiceRequestFrame>) type), "req", "HCIServiceRequest_");
            }
            if (raw == HCIServiceResultFrame.class) {
                return (TypeAdapter<T>) new FrameAdapter<>(gson, gson.getDelegateAdapter(this, (TypeToken<HCIServiceResultFrame>) type), "res", "HCIServiceResult_");
            }
            return null;
        }
    }

    private static final class FrameAdapter<F> extends TypeAdapter<F> {
        private final Gson gson;
        private final TypeAdapter<F> delegate;
        private final String member;
        private final String prefix;

        FrameAdapter(Gson gson, TypeAdapter<F> delegate, String member, String prefix) {
            this.gson = gson;
            this.delegate = delegate;
            this.member = member;
            this.prefix = prefix;
        }

        @Override
        public void write(JsonWriter out, F value) throws IOException {
            // The reflective delegate writes the request/result with the fields of its runtime class.
            delegate.write(out, value);
        }

        @Override
        public F read(JsonReader in) throws IOException {
            JsonElement tree = Streams.parse(in);
            if (tree.isJsonNull()) {
                return null;
            }
            if (!tree.isJsonObject()) {
                throw new JsonParseException("service frame is no JSON object");
            }
            JsonObject obj = tree.getAsJsonObject().deepCopy();
            JsonElement payload = obj.remove(member);
            F frame = delegate.fromJsonTree(obj);
            if (payload != null && !payload.isJsonNull()) {
                if (frame instanceof HCIServiceRequestFrame) {
                    HCIServiceRequestFrame f = (HCIServiceRequestFrame) frame;
                    Class<?> cls = classFor(prefix, f.getMeth());
                    if (cls != null) {
                        f.setReq((HCIServiceRequest) gson.fromJson(payload, cls));
                    }
                } else if (frame instanceof HCIServiceResultFrame) {
                    HCIServiceResultFrame f = (HCIServiceResultFrame) frame;
                    Class<?> cls = classFor(prefix, f.getMeth());
                    if (cls != null && (!cls.isInterface() || cls.isAnnotationPresent(JsonAdapter.class))) {
                        f.setRes((HCIServiceResult) gson.fromJson(payload, cls));
                    }
                }
            }
            return frame;
        }
    }
}
