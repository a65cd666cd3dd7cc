/*
 * Holds a response made of a URI string and an image byte buffer, and reads it from and writes it
 * to a protocol stream through pluggable schemes. The static block at the end registers a standard
 * and a tuple scheme factory, keyed by scheme class. read and write look up only the standard one,
 * which handles fields by numeric ids 1 and 2. Both fields are required: validate runs after each
 * standard read and before each standard write. Java serialization goes through the same read and
 * write path.
 */
package com.amazon.storm.lightning.services.v2;

import W6.l_2;

import f7.a_2;

import h7.b_2;
import h7.e_2;
import h7.f_2;

import i7.c_2;
import i7.d_2;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class LImageResponse implements a_2, Serializable, Cloneable {

    private static final f_2 STRUCT_DESC = new f_2();
    /**
     * Each descriptor pairs a field name with type code 11 and its id; the ids match _Fields and
     * the case labels in the standard read loop.
     */
    private static final b_2 URI_FIELD_DESC = new b_2("URI", (byte) 11, (short) 1);
    private static final b_2 IMAGE_FIELD_DESC = new b_2("image", (byte) 11, (short) 2);
    /**
     * Keyed by scheme class and filled once in the static block; read and write here look up only
     * c_2.class.
     */
    private static final Map<Class<? extends i7.a_2>, i7.b_2> schemes = new HashMap<>();
    /**
     * Read-only per-field metadata, built in the static block and handed to g7.a_2.a together with
     * this class.
     */
    public static final Map<_Fields, g7.a_2> metaDataMap;

    /**
     * Required: validate rejects a null URI. Null is also the only "unset" state, since there is
     * no separate flag.
     */
    public String URI;

    /**
     * Required like URI; null means unset and fails validate.
     */
    public ByteBuffer image;

    /**
     * Maps each field to its numeric id and its name, so generic callers such as setFieldValue,
     * getFieldValue and isSet can address a field by either one.
     */
    public enum _Fields implements f7.d_2 {
        URI((short) 1, "URI"),
        IMAGE((short) 2, "image");

        private static final Map<String, _Fields> byName;

        private final short _thriftId;
        private final String _fieldName;

        static {
            byName = new HashMap<>();
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        public static _Fields findByName(String name) {
            return byName.get(name);
        }

        /**
         * Any id other than 1 or 2 yields null, and fieldForId passes that null on unchanged.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return URI;
                case 2:
                    return IMAGE;
                default:
                    return null;
            }
        }

        /**
         * Turns the null from findByThriftId into an IllegalArgumentException whose message
         * includes the id.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException(x0.a_2.f(fieldId, "Field ", " doesn't exist!"));
            }
            return fields;
        }

        private _Fields(short _thriftId, String _fieldName) {
            this._thriftId = _thriftId;
            this._fieldName = _fieldName;
        }

        public String getFieldName() {
            return _fieldName;
        }

        public short getThriftFieldId() {
            return _thriftId;
        }
    }

    /**
     * Hands out a new standard scheme on every lookup, because read and write call getScheme on
     * each use.
     */
    public static class LImageResponseStandardSchemeFactory implements i7.b_2 {
        private LImageResponseStandardSchemeFactory() {
        }

        @Override
        public LImageResponseStandardScheme getScheme() {
            return new LImageResponseStandardScheme();
        }
    }

    public static class LImageResponseStandardScheme extends c_2 {

        private LImageResponseStandardScheme() {
        }

        /**
         * Loops until a field with type code 0 arrives. A field with id 1 or 2 and type code 11 is
         * stored and marked set. A mismatched type code or an unknown id goes to l_2.B instead,
         * and the loop continues.
         */
        public void read(h7.d_2 iprot, LImageResponse struct) throws f7.c_2 {
            b_2 schemeField;
            iprot.j();
            while (true) {
                schemeField = iprot.e();
                if (schemeField.b == 0) {
                    break;
                }
                switch (schemeField.c) {
                    case 1:
                        if (schemeField.b == 11) {
                            struct.URI = iprot.i();
                            struct.setURIIsSet(true);
                        } else {
                            l_2.B(iprot, schemeField.b);
                        }
                        break;
                    case 2:
                        if (schemeField.b == 11) {
                            struct.image = iprot.a();
                            struct.setImageIsSet(true);
                        } else {
                            l_2.B(iprot, schemeField.b);
                        }
                        break;
                    default:
                        l_2.B(iprot, schemeField.b);
                }
            }
            // validate runs only after the closing call, so a stream lacking either field is read
            // through to the end and then fails with e_2.
            iprot.k();
            struct.validate();
        }

        @Override
        public void read(h7.d_2 iprot, a_2 struct) throws f7.c_2 {
            read(iprot, (LImageResponse) struct);
        }

        /**
         * Validates first, so a struct missing either field writes nothing and throws; past that
         * point both null checks are true, and URI is emitted before image.
         */
        public void write(h7.d_2 oprot, LImageResponse struct) throws f7.c_2 {
            struct.validate();

            oprot.s();
            if (struct.URI != null) {
                oprot.o(URI_FIELD_DESC);
                oprot.r(struct.URI);
            }
            if (struct.image != null) {
                oprot.o(IMAGE_FIELD_DESC);
                oprot.l(struct.image);
            }
            ((h7.a_2) oprot).x((byte) 0);
            oprot.t();
        }

        @Override
        public void write(h7.d_2 oprot, a_2 struct) throws f7.c_2 {
            write(oprot, (LImageResponse) struct);
        }

    }

    /**
     * Registered under d_2.class in the static block; read and write in this class look up only
     * the standard scheme.
     */
    public static class LImageResponseTupleSchemeFactory implements i7.b_2 {
        private LImageResponseTupleSchemeFactory() {
        }

        @Override
        public LImageResponseTupleScheme getScheme() {
            return new LImageResponseTupleScheme();
        }
    }

    public static class LImageResponseTupleScheme extends d_2 {

        private LImageResponseTupleScheme() {
        }

        @Override
        public void read(h7.d_2 prot, a_2 struct) throws f7.c_2 {
            read(prot, (LImageResponse) struct);
        }

        @Override
        public void write(h7.d_2 prot, a_2 struct) throws f7.c_2 {
            write(prot, (LImageResponse) struct);
        }

        public void read(h7.d_2 prot, LImageResponse struct) throws f7.c_2 {
            com.amazon.whisperlink.filetransfer.a_2.p(prot);
            throw null;
        }

        public void write(h7.d_2 prot, LImageResponse struct) throws f7.c_2 {
            com.amazon.whisperlink.filetransfer.a_2.p(prot);
            String struct12 = struct.URI;
            throw null;
        }
    }

    public LImageResponse() {
    }

    /**
     * Stores both references as given; nothing is checked until read or write calls validate.
     */
    public LImageResponse(String URI, ByteBuffer image) {
        this();
        this.URI = URI;
        this.image = image;
    }

    /**
     * Copies only fields that are set. The String is shared, which is fine because it is
     * immutable, and the image goes through f7.b_2.f.
     */
    public LImageResponse(LImageResponse other) {
        if (other.isSetURI()) {
            this.URI = other.URI;
        }
        if (other.isSetImage()) {
            this.image = f7.b_2.f(other.image);
        }
    }

    /**
     * Uses the copy constructor, so fields unset here stay null in the copy.
     */
    public LImageResponse deepCopy() {
        return new LImageResponse(this);
    }

    public a_2 deepCopy_2() {
        return deepCopy();
    }

    public void clear() {
        this.URI = null;
        this.image = null;
    }

    public String getURI() {
        return this.URI;
    }

    public LImageResponse setURI(String URI) {
        this.URI = URI;
        return this;
    }

    public void unsetURI() {
        this.URI = null;
    }

    public boolean isSetURI() {
        return this.URI != null;
    }

    /**
     * Passing true does nothing, because "set" just means non-null; only false clears the field.
     * The read loop's call with true after assigning therefore leaves the value intact.
     */
    public void setURIIsSet(boolean set) {
        if (!set) {
            this.URI = null;
        }
    }

    public ByteBuffer bufferForImage() {
        return this.image;
    }

    /**
     * Replaces the stored buffer with the result of f7.b_2.g before returning that buffer's
     * backing array. Later bufferForImage calls therefore see the replaced buffer.
     */
    public byte[] getImage() {
        setImage(f7.b_2.g(this.image));
        return this.image == null ? null : this.image.array();
    }

    /**
     * ByteBuffer.wrap does not copy, so later changes to the caller's array show through the
     * stored buffer; null clears the field.
     */
    public LImageResponse setImage(byte[] image) {
        setImage(image == null ? (ByteBuffer) null : ByteBuffer.wrap(image));
        return this;
    }

    public LImageResponse setImage(ByteBuffer image) {
        this.image = image;
        return this;
    }

    public void unsetImage() {
        this.image = null;
    }

    public boolean isSetImage() {
        return this.image != null;
    }

    public void setImageIsSet(boolean set) {
        if (!set) {
            this.image = null;
        }
    }

    /**
     * A null value unsets the field; otherwise the value is cast. IMAGE takes a ByteBuffer here,
     * while getFieldValue returns a byte array for the same field.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case URI:
                if (value == null) {
                    unsetURI();
                } else {
                    setURI((String) value);
                }
                return;
            case IMAGE:
                if (value == null) {
                    unsetImage();
                } else {
                    setImage((ByteBuffer) value);
                }
                return;
        }
    }

    public void setFieldValue(f7.d_2 field, Object value) {
        setFieldValue((_Fields) field, value);
    }

    public Object getFieldValue(f7.d_2 field) {
        return getFieldValue((_Fields) field);
    }

    /**
     * A null field throws NullPointerException at the switch itself.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case URI:
                return getURI();

            case IMAGE:
                return getImage();
        }
        throw new IllegalStateException();
    }

    /**
     * Unlike getFieldValue, a null field is rejected with IllegalArgumentException before the
     * switch.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
            case URI:
                return isSetURI();
            case IMAGE:
                return isSetImage();
        }
        throw new IllegalStateException();
    }

    public boolean isSet(f7.d_2 field) {
        return isSet((_Fields) field);
    }

    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof LImageResponse)
            return this.equals((LImageResponse) that);
        return false;
    }

    /**
     * Two structs match when each field is either unset in both or set and equal in both. Images
     * compare with ByteBuffer.equals, which looks at the remaining bytes only, so buffer positions
     * affect the result.
     */
    public boolean equals(LImageResponse that) {
        if (that == null)
            return false;

        boolean this_present_URI = true && this.isSetURI();
        boolean that_present_URI = true && that.isSetURI();
        if (this_present_URI || that_present_URI) {
            if (!(this_present_URI && that_present_URI))
                return false;
            if (!this.URI.equals(that.URI))
                return false;
        }

        boolean this_present_image = true && this.isSetImage();
        boolean that_present_image = true && that.isSetImage();
        if (this_present_image || that_present_image) {
            if (!(this_present_image && that_present_image))
                return false;
            if (!this.image.equals(that.image))
                return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Orders by class name across classes, then field by field in id order. Unset sorts before
     * set, because false is less than true. Set values compare with String.compareTo and
     * ByteBuffer.compareTo. For example, a struct with no URI sorts before one with any URI,
     * whatever their images.
     */
    public int compareTo(LImageResponse other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;

        lastComparison = Boolean.valueOf(isSetURI()).compareTo(other.isSetURI());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetURI()) {
            lastComparison = this.URI.compareTo(other.URI);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetImage()).compareTo(other.isSetImage());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetImage()) {
            lastComparison = this.image.compareTo(other.image);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    @Override
    public int compareTo(Object obj) {
        return compareTo((LImageResponse) obj);
    }

    /**
     * Returns null for ids other than 1 and 2.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public f7.d_2 fieldForId_2(int fieldId) {
        return fieldForId(fieldId);
    }

    /**
     * Looks up the standard scheme factory and gets a fresh scheme for this single read.
     */
    public void read(h7.d_2 iprot) throws f7.c_2 {
        schemes.get(c_2.class).getScheme().read(iprot, this);
    }

    public void write(h7.d_2 oprot) throws f7.c_2 {
        schemes.get(c_2.class).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Writes "null" for a missing field and passes a present image to f7.b_2.j to append.
        // first is set false before it is tested, so the ", " separator is appended every time.
        StringBuilder sb = new StringBuilder("LImageResponse(");
        boolean first = true;

        sb.append("URI:");
        if (this.URI == null) {
            sb.append("null");
        } else {
            sb.append(this.URI);
        }
        first = false;
        if (!first)
            sb.append(", ");
        sb.append("image:");
        if (this.image == null) {
            sb.append("null");
        } else {
            f7.b_2.j(this.image, sb);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks URI before image and throws e_2 on the first missing one. The message embeds
     * toString, so the other field's state shows too.
     */
    public void validate() throws f7.c_2 {
        if (this.URI == null) {
            throw new e_2(
                    "Required field 'URI' was not present! Struct: " + toString());
        }
        if (this.image == null) {
            throw new e_2(
                    "Required field 'image' was not present! Struct: " + toString());
        }
    }

    /**
     * Java serialization writes through the standard scheme over the object stream and wraps
     * protocol errors in IOException. Because validate runs first, an incomplete struct cannot be
     * serialized.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new h7.a_2(new j7.a_2(out)));
        } catch (f7.c_2 te) {
            throw new IOException(te);
        }
    }

    /**
     * Deserialization skips the constructors and fills the fields through the same read path, so a
     * stream missing either field ends in IOException.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            read(new h7.a_2(new j7.a_2(in)));
        } catch (f7.c_2 te) {
            throw new IOException(te);
        }
    }

    static {
        schemes.put(c_2.class, new LImageResponseStandardSchemeFactory());
        schemes.put(d_2.class, new LImageResponseTupleSchemeFactory());
        Map<_Fields, g7.a_2> tmpMap = new EnumMap<>(_Fields.class);
        tmpMap.put(_Fields.URI, new g7.a_2());
        tmpMap.put(_Fields.IMAGE, new g7.a_2());
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        g7.a_2.a(LImageResponse.class, metaDataMap);
    }
}
