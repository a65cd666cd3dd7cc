/*
 * Holds one key event (input type, key code, key action and a character flag) and converts it to
 * and from a field-tagged stream, both directly and through Java serialization. Presence follows
 * two rules: the two enum fields count as set when non-null, while keyCode and isKeyCodeChar each
 * keep a bit in __isset_bitfield that their setters turn on. The read and write methods fetch the
 * standard scheme from the schemes map. That scheme loops over field headers, keeps the fields
 * whose id and type code it knows, then requires keyCode and inputType. The _Fields enum lets
 * callers get, set and test fields by id or name instead of through the named accessors.
 */
package com.amazon.storm.lightning.services.v2;

import W6.l_2;

import f7.a_2;

import h7.b_2;
import h7.e_2;
import h7.f_2;

import i7.c_2;
import i7.d_2;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Key event fields.
 */
public class LKeyEvent implements a_2, Serializable, Cloneable {
    private static final f_2 STRUCT_DESC = new f_2();
    /**
     * Each descriptor pairs a field name with a type code and a wire id, and the writer emits it
     * before that field's value. Code 8 on the three int-valued fields and 2 on the boolean match
     * the I32 and BOOL codes the reader checks, and the ids skip 4 just as _Fields does.
     */
    private static final b_2 INPUT_TYPE_FIELD_DESC = new b_2("inputType", (byte)8, (short)1);
    private static final b_2 KEY_CODE_FIELD_DESC = new b_2("keyCode", (byte)8, (short)2);
    private static final b_2 KEY_ACTION_FIELD_DESC = new b_2("keyAction", (byte)8, (short)3);
    private static final b_2 IS_KEY_CODE_CHAR_FIELD_DESC = new b_2("isKeyCodeChar", (byte)2, (short)5);

    /**
     * Scheme factories are keyed by scheme class, but read and write in this class only ever look
     * up the c_2 entry.
     */
    private static final Map<Class<? extends i7.a_2>, i7.b_2> schemes = new HashMap<>();
    static {
        schemes.put(c_2.class, new LKeyEventStandardSchemeFactory());
        schemes.put(d_2.class, new LKeyEventTupleSchemeFactory());
    }

    /**
     * Input type, such as a button.
     */
    public com.amazon.storm.lightning.services.v2.LInputType inputType;
    /**
     * Key code of the event.
     */
    public int keyCode;
    /**
     * Key event type.
     */
    public KeyAction keyAction;
    /**
     * Set to true if keyCode is a character.
     */
    public boolean isKeyCodeChar;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public static enum _Fields implements f7.d_2 {
        INPUT_TYPE((short)1, "inputType"),
        KEY_CODE((short)2, "keyCode"),
        KEY_ACTION((short)3, "keyAction"),
        IS_KEY_CODE_CHAR((short)5, "isKeyCodeChar");

        /**
         * Filled once from every constant in the static block below, so findByName returns null
         * for any unknown name, including null.
         */
        private static final Map<String, _Fields> byName = new HashMap<>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Find the _Fields constant that matches fieldId, or null if its not found.
         */
        public static _Fields findByThriftId(int fieldId) {
            // The cases follow the wire ids, so id 4, like any other unlisted id, falls to default
            // and returns null.
            switch(fieldId) {
                case 1: // INPUT_TYPE
                    return INPUT_TYPE;
                case 2: // KEY_CODE
                    return KEY_CODE;
                case 3: // KEY_ACTION
                    return KEY_ACTION;
                case 5: // IS_KEY_CODE_CHAR
                    return IS_KEY_CODE_CHAR;
                default:
                    return null;
            }
        }

        /**
         * Find the _Fields constant that matches fieldId, throwing an exception
         * if it is not found.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            // For example, findByThriftIdOrThrow(4) throws IllegalArgumentException with the
            // message "Field 4 doesn't exist!".
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Find the _Fields constant that matches name, or null if its not found.
         */
        public static _Fields findByName(String name) {
            return byName.get(name);
        }

        private final short _thriftId;
        private final String _fieldName;

        _Fields(short thriftId, String fieldName) {
            _thriftId = thriftId;
            _fieldName = fieldName;
        }

        public short getThriftFieldId() {
            return _thriftId;
        }

        public String getFieldName() {
            return _fieldName;
        }
    }

    // isset id assignments
    private static final int __KEYCODE_ISSET_ID = 0;
    /**
     * These are bit indexes into __isset_bitfield. Only the two primitive fields need one, because
     * they can't use null to mean absent.
     */
    private static final int __ISKEYCODECHAR_ISSET_ID = 1;
    /**
     * Starts at 0, so a new instance reports both keyCode and isKeyCodeChar as unset until a
     * setter or the reader marks them.
     */
    private byte __isset_bitfield = 0;
    /**
     * Names the two fields the standard writer may leave out of the output when they are not
     * present.
     */
    private _Fields optionals[] = {_Fields.KEY_ACTION,_Fields.IS_KEY_CODE_CHAR};
    public static final Map<_Fields, g7.a_2> metaDataMap;
    static {
        // The EnumMap keeps entries in _Fields declaration order. The finished map is wrapped as
        // unmodifiable before it is passed with the class to g7.a_2.a.
        Map<_Fields, g7.a_2> tmpMap = new EnumMap(_Fields.class);
        tmpMap.put(_Fields.INPUT_TYPE, new g7.a_2());
        tmpMap.put(_Fields.KEY_CODE, new g7.a_2());
        tmpMap.put(_Fields.KEY_ACTION, new g7.a_2());
        tmpMap.put(_Fields.IS_KEY_CODE_CHAR, new g7.a_2());
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        g7.a_2.a(LKeyEvent.class, metaDataMap);
    }

    /**
     * The enum fields get defaults, so they count as set at once. keyCode is 0 but its bit stays
     * clear, so isSetKeyCode() is false until it is assigned.
     */
    public LKeyEvent() {
        this.inputType = com.amazon.storm.lightning.services.v2.LInputType.EV_BTN;

        this.keyAction = com.amazon.storm.lightning.services.v2.KeyAction.ACTION_DOWN_UP;

    }

    public LKeyEvent(
            com.amazon.storm.lightning.services.v2.LInputType inputType, 
            int keyCode)
    {
        // Calling this() first gives keyAction its ACTION_DOWN_UP default. Then inputType is
        // overwritten, with null allowed, and keyCode is marked set.
        this();
        this.inputType = inputType;
        this.keyCode = keyCode;
        setKeyCodeIsSet(true);
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public LKeyEvent(LKeyEvent other) {
        // Copying the whole byte carries both presence bits at once. Because this constructor
        // doesn't call this(), an enum field that is null in other stays null here instead of
        // taking a default.
        __isset_bitfield = other.__isset_bitfield;
        if (other.isSetInputType()) {
            this.inputType = other.inputType;
        }
        this.keyCode = other.keyCode;
        if (other.isSetKeyAction()) {
            this.keyAction = other.keyAction;
        }
        this.isKeyCodeChar = other.isKeyCodeChar;
    }

    public LKeyEvent deepCopy() {
        return new LKeyEvent(this);
    }

    /**
     * Returns the same copy as deepCopy(), typed as the a_2 interface.
     */
    public a_2 deepCopy_2() {
        return this.deepCopy();
    }

    /**
     * Puts the instance back into the state of new LKeyEvent(): enum defaults, keyCode 0 and
     * false, with both presence bits cleared.
     */
    public void clear() {
        this.inputType = com.amazon.storm.lightning.services.v2.LInputType.EV_BTN;

        setKeyCodeIsSet(false);
        this.keyCode = 0;
        this.keyAction = com.amazon.storm.lightning.services.v2.KeyAction.ACTION_DOWN_UP;

        setIsKeyCodeCharIsSet(false);
        this.isKeyCodeChar = false;
    }

    public LInputType getInputType()
    {
        return this.inputType;
    }

    /**
     * Since presence is nullness for this field, passing null here has the same effect as
     * unsetInputType().
     */
    public LKeyEvent setInputType(com.amazon.storm.lightning.services.v2.LInputType inputType) {
        this.inputType = inputType;
        return this;
    }

    public void unsetInputType() {
        this.inputType = null;
    }

    /** Returns true if field inputType is set (has been assigned a value) and false otherwise */
    public boolean isSetInputType() {
        return this.inputType != null;
    }

    /**
     * An argument of true does nothing, so a caller must assign the value first. The reader
     * assigns before it calls this with true.
     */
    public void setInputTypeIsSet(boolean value) {
        if (!value) {
            this.inputType = null;
        }
    }

    public int getKeyCode()
    {
        return this.keyCode;
    }

    /**
     * Only this setter raises the presence bit. Assigning the public keyCode field directly leaves
     * isSetKeyCode() unchanged.
     */
    public LKeyEvent setKeyCode(int keyCode) {
        this.keyCode = keyCode;
        setKeyCodeIsSet(true);
        return this;
    }

    public void unsetKeyCode() {
        // Only __isset_bitfield changes here and keyCode keeps its value. The standard writer
        // still emits keyCode because it does not consult this bit.
        __isset_bitfield = (byte) f7.b_2.a(__isset_bitfield, __KEYCODE_ISSET_ID);
    }

    /** Returns true if field keyCode is set (has been assigned a value) and false otherwise */
    public boolean isSetKeyCode() {
        return f7.b_2.i(__isset_bitfield, __KEYCODE_ISSET_ID);
    }

    public void setKeyCodeIsSet(boolean value) {
        __isset_bitfield = (byte) f7.b_2.h(__isset_bitfield, __KEYCODE_ISSET_ID, value);
    }

    public KeyAction getKeyAction()
    {
        return this.keyAction;
    }

    public LKeyEvent setKeyAction(KeyAction keyAction) {
        this.keyAction = keyAction;
        return this;
    }

    public void unsetKeyAction() {
        this.keyAction = null;
    }

    /** Returns true if field keyAction is set (has been assigned a value) and false otherwise */
    public boolean isSetKeyAction() {
        return this.keyAction != null;
    }

    public void setKeyActionIsSet(boolean value) {
        if (!value) {
            this.keyAction = null;
        }
    }

    public boolean isIsKeyCodeChar()
    {
        return this.isKeyCodeChar;
    }

    public LKeyEvent setIsKeyCodeChar(boolean isKeyCodeChar) {
        this.isKeyCodeChar = isKeyCodeChar;
        setIsKeyCodeCharIsSet(true);
        return this;
    }

    /**
     * Leaves isKeyCodeChar's value in place, but the writer checks this bit, so after unsetting
     * the field is left out of the output.
     */
    public void unsetIsKeyCodeChar() {
        __isset_bitfield = (byte) f7.b_2.a(__isset_bitfield, __ISKEYCODECHAR_ISSET_ID);
    }

    /** Returns true if field isKeyCodeChar is set (has been assigned a value) and false otherwise */
    public boolean isSetIsKeyCodeChar() {
        return f7.b_2.i(__isset_bitfield, __ISKEYCODECHAR_ISSET_ID);
    }

    public void setIsKeyCodeCharIsSet(boolean value) {
        __isset_bitfield = (byte) f7.b_2.h(__isset_bitfield, __ISKEYCODECHAR_ISSET_ID, value);
    }

    /**
     * A null value unsets the field, and any other value is cast to the field's type, so a value
     * of the wrong type throws ClassCastException. A null field makes the enum switch throw
     * NullPointerException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case INPUT_TYPE:
                if (value == null) {
                    unsetInputType();
                } else {
                    setInputType((com.amazon.storm.lightning.services.v2.LInputType)value);
                }
                break;

            case KEY_CODE:
                if (value == null) {
                    unsetKeyCode();
                } else {
                    setKeyCode((int)value);
                }
                break;

            case KEY_ACTION:
                if (value == null) {
                    unsetKeyAction();
                } else {
                    setKeyAction((com.amazon.storm.lightning.services.v2.KeyAction)value);
                }
                break;

            case IS_KEY_CODE_CHAR:
                if (value == null) {
                    unsetIsKeyCodeChar();
                } else {
                    setIsKeyCodeChar((boolean)value);
                }
                break;

        }
    }

    public void setFieldValue(f7.d_2 field, Object value) {
        setFieldValue((_Fields)field, value);
    }

    /**
     * Primitives come back boxed. KEY_CODE and IS_KEY_CODE_CHAR return their current values even
     * when their presence bits are clear.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case INPUT_TYPE:
                return getInputType();

            case KEY_CODE:
                return getKeyCode();

            case KEY_ACTION:
                return getKeyAction();

            case IS_KEY_CODE_CHAR:
                return isIsKeyCodeChar();

            default:
                throw new IllegalStateException();
        }
    }

    public Object getFieldValue(f7.d_2 field) {
        return getFieldValue((_Fields)field);
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
        // Unlike getFieldValue and setFieldValue, a null field is rejected here with
        // IllegalArgumentException before the switch.
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
            case INPUT_TYPE:
                return isSetInputType();
            case KEY_CODE:
                return isSetKeyCode();
            case KEY_ACTION:
                return isSetKeyAction();
            case IS_KEY_CODE_CHAR:
                return isSetIsKeyCodeChar();
        }
        // Reached only if a constant is added to _Fields without a matching case above.
        throw new IllegalStateException();
    }

    public boolean isSet(f7.d_2 field) {
        return this.isSet((_Fields)field);
    }

    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof LKeyEvent)
            return this.equals((LKeyEvent)that);
        return false;
    }

    /**
     * Fields are compared in order, and a field present on only one side makes the result false.
     * keyCode is treated as always present, so only its values are compared. isKeyCodeChar
     * compares its bits too: two events with isKeyCodeChar false, one set and one unset, are
     * unequal.
     */
    public boolean equals(LKeyEvent that) {
        if (that == null)
            return false;

        boolean this_present_inputType = true && this.isSetInputType();
        boolean that_present_inputType = true && that.isSetInputType();
        if (this_present_inputType || that_present_inputType) {
            if (!(this_present_inputType && that_present_inputType))
                return false;
            if (!this.inputType.equals(that.inputType))
                return false;
        }

        boolean this_present_keyCode = true;
        boolean that_present_keyCode = true;
        if (this_present_keyCode || that_present_keyCode) {
            if (!(this_present_keyCode && that_present_keyCode))
                return false;
            if (this.keyCode != that.keyCode)
                return false;
        }

        boolean this_present_keyAction = true && this.isSetKeyAction();
        boolean that_present_keyAction = true && that.isSetKeyAction();
        if (this_present_keyAction || that_present_keyAction) {
            if (!(this_present_keyAction && that_present_keyAction))
                return false;
            if (!this.keyAction.equals(that.keyAction))
                return false;
        }

        boolean this_present_isKeyCodeChar = true && this.isSetIsKeyCodeChar();
        boolean that_present_isKeyCodeChar = true && that.isSetIsKeyCodeChar();
        if (this_present_isKeyCodeChar || that_present_isKeyCodeChar) {
            if (!(this_present_isKeyCodeChar && that_present_isKeyCodeChar))
                return false;
            if (this.isKeyCodeChar != that.isKeyCodeChar)
                return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Every instance returns 0, which keeps hashCode consistent with equals whatever the field
        // values are.
        return 0;
    }

    /**
     * Instances of different classes order by class name. Otherwise each field is compared first
     * on presence, where Boolean ordering puts unset before set, then on value. Unlike equals,
     * this uses keyCode's presence bit, and the enums compare by declaration order. A null other
     * throws NullPointerException.
     */
    public int compareTo(LKeyEvent other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;

        lastComparison = Boolean.valueOf(isSetInputType()).compareTo(other.isSetInputType());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetInputType()) {
            lastComparison = ((Comparable) this.inputType).compareTo(other.inputType);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetKeyCode()).compareTo(other.isSetKeyCode());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetKeyCode()) {
            lastComparison = f7.b_2.b(this.keyCode, other.keyCode);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetKeyAction()).compareTo(other.isSetKeyAction());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetKeyAction()) {
            lastComparison = ((Comparable) this.keyAction).compareTo(other.keyAction);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetIsKeyCodeChar()).compareTo(other.isSetIsKeyCodeChar());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetIsKeyCodeChar()) {
            lastComparison = f7.b_2.e(this.isKeyCodeChar, other.isKeyCodeChar);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    @Override
    public int compareTo(Object other) {
        // A non-LKeyEvent argument throws ClassCastException from the cast.
        return compareTo((LKeyEvent) other);
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Fills this instance in place without clearing it first. Fields missing from the stream keep
     * their earlier values, and a keyCode bit that was already set also satisfies the reader's
     * keyCode check.
     */
    public void read(h7.d_2 iprot) throws f7.c_2 {

        schemes.get(c_2.class).getScheme().read(iprot, this);
    }

    public void write(h7.d_2 oprot) throws f7.c_2 {

        schemes.get(c_2.class).getScheme().write(oprot, this);
    }

    public f7.d_2 fieldForId_2(int fieldId) {
        return fieldForId(fieldId);
    }

    @Override
    public String toString() {
        // inputType and keyCode always appear, printed as null or an unset 0 if need be, while
        // keyAction and isKeyCodeChar appear only when set. Because first is false after
        // inputType, each later entry is preceded by ", ".
        StringBuilder sb = new StringBuilder("LKeyEvent(");
        boolean first = true;

        sb.append("inputType:");
        if (this.inputType == null) {
            sb.append("null");
        } else {
            sb.append(this.inputType);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("keyCode:");
        sb.append(this.keyCode);
        first = false;
        if (isSetKeyAction()) {
            if (!first) sb.append(", ");
            sb.append("keyAction:");
            if (this.keyAction == null) {
                sb.append("null");
            } else {
                sb.append(this.keyAction);
            }
            first = false;
        }
        if (isSetIsKeyCodeChar()) {
            if (!first) sb.append(", ");
            sb.append("isKeyCodeChar:");
            sb.append(this.isKeyCodeChar);
            first = false;
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Only inputType is checked here. The reader checks keyCode, because a primitive can't be
     * null.
     */
    public void validate() throws f7.c_2 {
        if (this.inputType == null) {
            throw new e_2("Required field 'inputType' was not present! Struct: " + toString());
        }
    }

    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
        try {
            // Java serialization sends the same encoding as write(), by passing the output stream
            // through the same protocol path.
            write(new h7.a_2(new j7.a_2(out)));
        } catch (f7.c_2 te) {
            // Encoding failures surface as IOException, the only checked exception that
            // serialization callers expect here.
            throw new java.io.IOException(te);
        }
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        try {
            // Java serialization doesn't call the default constructor, so the isset flags are reset here.
            __isset_bitfield = 0;
            // Because the bitfield was reset just before, the reader's keyCode check depends only
            // on what this stream contains.
            read(new h7.a_2(new j7.a_2(in)));
        } catch (f7.c_2 te) {
            throw new java.io.IOException(te);
        }
    }

    /**
     * The private constructor means the only instance is the one made in the static block that
     * fills schemes.
     */
    public static class LKeyEventStandardSchemeFactory implements i7.b_2 {
        private LKeyEventStandardSchemeFactory() {}

        @Override
        public LKeyEventStandardScheme getScheme() {
            return new LKeyEventStandardScheme();
        }
    }

    public static class LKeyEventStandardScheme extends c_2 {
        private LKeyEventStandardScheme() {}

        /**
         * The loop reads field headers until one has type code 0. A known id is taken only when
         * its type code matches the expected one, otherwise the id and code go to l_2.B, as every
         * unknown id such as 4 does.
         */
        public void read(h7.d_2 iprot, LKeyEvent struct) throws f7.c_2 {
            b_2 schemeField;
            // struct begin
            iprot.j();
            while (true)
            {
                // next field header
                schemeField = iprot.e();
                if (schemeField.b == 0) { // STOP
                    break;
                }
                switch (schemeField.c) {
                    case 1: // INPUT_TYPE
                        if (schemeField.b == 8) { // I32
                            // setInputTypeIsSet(true) changes nothing, so whether inputType counts
                            // as present depends only on findByValue returning non-null. The same
                            // holds for keyAction below.
                            struct.inputType = com.amazon.storm.lightning.services.v2.LInputType.findByValue(iprot.f());
                            struct.setInputTypeIsSet(true);
                        } else { 
                            l_2.B(iprot, schemeField.b);
                        }
                        break;
                    case 2: // KEY_CODE
                        if (schemeField.b == 8) { // I32
                            struct.keyCode = iprot.f();
                            struct.setKeyCodeIsSet(true);
                        } else { 
                            l_2.B(iprot, schemeField.b);
                        }
                        break;
                    case 3: // KEY_ACTION
                        if (schemeField.b == 8) { // I32
                            struct.keyAction = KeyAction.findByValue(iprot.f());
                            struct.setKeyActionIsSet(true);
                        } else { 
                            l_2.B(iprot, schemeField.b);
                        }
                        break;
                    case 5: // IS_KEY_CODE_CHAR
                        if (schemeField.b == 2) { // BOOL
                            struct.isKeyCodeChar = iprot.b();
                            struct.setIsKeyCodeCharIsSet(true);
                        } else { 
                            l_2.B(iprot, schemeField.b);
                        }
                        break;
                    default:
                        l_2.B(iprot, schemeField.b);
                }
            }
            // struct end
            iprot.k();

            // check for required fields of primitive type, which can't be checked in the validate method
            if (!struct.isSetKeyCode()) {
                // This check runs after the loop because the bit is the only sign that keyCode
                // arrived. validate() then requires inputType, so the reader rejects a stream that
                // lacks either field.
                throw new e_2("Required field 'keyCode' was not found in serialized data! Struct: " + struct.toString());
            }
            struct.validate();
        }

        @Override
        public void read(h7.d_2 iprot, a_2 struct) throws f7.c_2 {
            read(iprot, (LKeyEvent) struct);
        }

        public void write(h7.d_2 oprot, LKeyEvent struct) throws f7.c_2 {
            // validate() runs before any output, so a null inputType throws e_2 before anything is
            // written and the null test below always passes when reached.
            struct.validate();

            oprot.s();
            if (struct.inputType != null) {
                oprot.o(INPUT_TYPE_FIELD_DESC);
                oprot.p(struct.inputType.getValue());
            }
            // keyCode is written even when its bit is clear. For example, new LKeyEvent() writes
            // keyCode 0, and a reader of that output marks keyCode as set.
            oprot.o(KEY_CODE_FIELD_DESC);
            oprot.p(struct.keyCode);
            // The inner test is the same non-null condition again, so keyAction is written exactly
            // when it is non-null.
            if (struct.keyAction != null) {
                if (struct.isSetKeyAction()) {
                    oprot.o(KEY_ACTION_FIELD_DESC);
                    oprot.p(struct.keyAction.getValue());
                }
            }
            // Only the presence bit decides this, so an isKeyCodeChar left unset is omitted even
            // though the field holds false.
            if (struct.isSetIsKeyCodeChar()) {
                oprot.o(IS_KEY_CODE_CHAR_FIELD_DESC);
                oprot.m(struct.isKeyCodeChar);
            }
            // field stop marker
            ((h7.a_2)oprot).x((byte)0);
            oprot.t();
        }

        @Override
        public void write(h7.d_2 oprot, a_2 struct) throws f7.c_2 {
            write(oprot, (LKeyEvent) struct);
        }

    }

    /**
     * This factory is registered in schemes under d_2, while the read and write methods in this
     * class use only the c_2 entry.
     */
    public static class LKeyEventTupleSchemeFactory implements i7.b_2 {
        private LKeyEventTupleSchemeFactory() {}

        @Override
        public LKeyEventTupleScheme getScheme() {
            return new LKeyEventTupleScheme();
        }
    }

    public static class LKeyEventTupleScheme extends d_2 {
        private LKeyEventTupleScheme() {}

        // The tuple scheme always fails.
        public void write(h7.d_2 prot, LKeyEvent struct) throws f7.c_2 {
            com.amazon.whisperlink.filetransfer.a_2.p(prot);
            struct.inputType.getValue();
            throw null;
        }

        @Override
        public void write(h7.d_2 prot, a_2 struct) throws f7.c_2 {
            write(prot, (LKeyEvent) struct);
        }

        public void read(h7.d_2 prot, LKeyEvent struct) throws f7.c_2 {
            com.amazon.whisperlink.filetransfer.a_2.p(prot);
            throw null;
        }

        @Override
        public void read(h7.d_2 prot, a_2 struct) throws f7.c_2 {
            read(prot, (LKeyEvent) struct);
        }
    }

}
