/*
 * Holds one division record (an integer id, a name, a hospital id and a list of OutpatientInfo)
 * and moves it to and from Apache Thrift protocols. read and write look up the protocol's scheme
 * class in the schemes map. They then hand off to either a field-tagged standard scheme or a
 * compact tuple scheme that prefixes a four-bit presence mask. The two int fields record presence
 * in a shared bit vector, while the name and the list count as present whenever they are non-null.
 * Java serialization goes through the same Thrift path using the compact protocol, and _Fields
 * with metaDataMap lets callers address fields by id or by name.
 */
package com.belvetia.registration.thrift;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Silences Android lint's API-level check for the whole class; it has no effect at runtime.
 */
@SuppressLint("NewApi")
public class DivInfo implements TBase<DivInfo, DivInfo._Fields>, java.io.Serializable, Cloneable {
  /**
   * Struct name sent by the standard scheme's writeStructBegin.
   */
  private static final TStruct STRUCT_DESC = new TStruct("DivInfo");

  /**
   * Each descriptor pairs a wire id with its Thrift type; ids 1 to 4 must match the case labels in
   * both schemes' read methods and in _Fields.findByThriftId.
   */
  private static final TField DIV_ID_FIELD_DESC = new TField("div_id", TType.I32, (short)1);
  private static final TField DIV_NAME_FIELD_DESC = new TField("div_name", TType.STRING, (short)2);
  private static final TField HOS_ID_FIELD_DESC = new TField("hos_id", TType.I32, (short)3);
  private static final TField OP_LIST_FIELD_DESC = new TField("op_list", TType.LIST, (short)4);

  /**
   * Keyed by the scheme class a protocol reports through getScheme(); read and write fetch their
   * factory from here, and get returns null for any other scheme class.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new DivInfoStandardSchemeFactory());
    schemes.put(TupleScheme.class, new DivInfoTupleSchemeFactory());
  }

  /**
   * The fields are public and can be assigned directly, but such writes to div_id or hos_id bypass
   * the isset bits that compareTo and the tuple scheme consult, so the setters keep the two in
   * step.
   */
  public int div_id;
  public String div_name;
  public int hos_id;
  /**
   * Held by reference: setOp_list and the four-argument constructor store the caller's list, so
   * later changes to it show through here; only the copy constructor builds new elements.
   */
  public List<OutpatientInfo> op_list;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    DIV_ID((short)1, "div_id"),
    DIV_NAME((short)2, "div_name"),
    HOS_ID((short)3, "hos_id"),
    OP_LIST((short)4, "op_list");

    /**
     * Filled once from every constant's field name in the static block below, so findByName is a
     * single map lookup returning null for unknown names.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // Any id other than 1 to 4, for example 0 or 5, yields null.
      switch(fieldId) {
        case 1: // DIV_ID
          return DIV_ID;
        case 2: // DIV_NAME
          return DIV_NAME;
        case 3: // HOS_ID
          return HOS_ID;
        case 4: // OP_LIST
          return OP_LIST;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // An unknown id such as 7 raises IllegalArgumentException with the message "Field 7 doesn't
      // exist!" instead of returning null.
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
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
  private static final int __DIV_ID_ISSET_ID = 0;
  /**
   * Bit indexes within __isset_bit_vector: bit 0 marks div_id as assigned, bit 1 marks hos_id. A
   * primitive int cannot be null, so these bits are the only record of its presence.
   */
  private static final int __HOS_ID_ISSET_ID = 1;
  /**
   * Shared by every accessor of the two int fields; the copy constructor overwrites it from the
   * source, and readObject replaces it outright.
   */
  private BitSet __isset_bit_vector = new BitSet(2);

  /**
   * Every field has DEFAULT requirement, which is why validate has nothing to check; the map is
   * also registered with FieldMetaData under DivInfo.class when the class loads.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.DIV_ID, new FieldMetaData("div_id", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.DIV_NAME, new FieldMetaData("div_name", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.HOS_ID, new FieldMetaData("hos_id", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    // Describes op_list as a list whose elements are OutpatientInfo structs, so metadata-driven
    // code can descend into the element type.
    tmpMap.put(_Fields.OP_LIST, new FieldMetaData("op_list", TFieldRequirementType.DEFAULT, 
        new ListMetaData(TType.LIST, 
            new StructMetaData(TType.STRUCT, OutpatientInfo.class))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(DivInfo.class, metaDataMap);
  }

  /**
   * Leaves both isset bits clear, the ints at 0 and the name and list null, so every field reports
   * unset.
   */
  public DivInfo() {
  }

  /**
   * Marks both int fields set even when 0 is passed, so the tuple scheme writes them; div_name and
   * op_list count as set only if non-null.
   */
  public DivInfo(
    int div_id,
    String div_name,
    int hos_id,
    List<OutpatientInfo> op_list)
  {
    this();
    this.div_id = div_id;
    setDiv_idIsSet(true);
    this.div_name = div_name;
    this.hos_id = hos_id;
    setHos_idIsSet(true);
    this.op_list = op_list;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public DivInfo(DivInfo other) {
    // Clearing and then OR-ing copies the source's bits exactly; the ints are copied
    // unconditionally because their presence lives only in those bits.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    this.div_id = other.div_id;
    // Strings are immutable, so sharing the reference is enough.
    if (other.isSetDiv_name()) {
      this.div_name = other.div_name;
    }
    this.hos_id = other.hos_id;
    if (other.isSetOp_list()) {
      // Each element is rebuilt with OutpatientInfo's copy constructor, so changing the copy's
      // elements leaves the source's list untouched.
      List<OutpatientInfo> __this__op_list = new ArrayList<OutpatientInfo>();
      for (OutpatientInfo other_element : other.op_list) {
        __this__op_list.add(new OutpatientInfo(other_element));
      }
      this.op_list = __this__op_list;
    }
  }

  public DivInfo deepCopy() {
    return new DivInfo(this);
  }

  @Override
  public void clear() {
    // Returns the object to the state the no-argument constructor gives, both bits cleared and
    // values reset.
    setDiv_idIsSet(false);
    this.div_id = 0;
    this.div_name = null;
    setHos_idIsSet(false);
    this.hos_id = 0;
    this.op_list = null;
  }

  public int getDiv_id() {
    return this.div_id;
  }

  /**
   * Returns this so setters chain; new DivInfo().setDiv_id(3).setHos_id(9) leaves both bits set.
   */
  public DivInfo setDiv_id(int div_id) {
    this.div_id = div_id;
    setDiv_idIsSet(true);
    return this;
  }

  /**
   * Clears only the presence bit; div_id keeps its old value, which equals, toString and the
   * standard scheme still use.
   */
  public void unsetDiv_id() {
    __isset_bit_vector.clear(__DIV_ID_ISSET_ID);
  }

  /** Returns true if field div_id is set (has been assigned a value) and false otherwise */
  public boolean isSetDiv_id() {
    return __isset_bit_vector.get(__DIV_ID_ISSET_ID);
  }

  public void setDiv_idIsSet(boolean value) {
    __isset_bit_vector.set(__DIV_ID_ISSET_ID, value);
  }

  public String getDiv_name() {
    return this.div_name;
  }

  /**
   * Passing null is the same as unsetDiv_name, since presence here is simply non-null.
   */
  public DivInfo setDiv_name(String div_name) {
    this.div_name = div_name;
    return this;
  }

  public void unsetDiv_name() {
    this.div_name = null;
  }

  /** Returns true if field div_name is set (has been assigned a value) and false otherwise */
  public boolean isSetDiv_name() {
    return this.div_name != null;
  }

  /**
   * Passing true does nothing, because presence follows from div_name being non-null; the string
   * must be assigned first.
   */
  public void setDiv_nameIsSet(boolean value) {
    if (!value) {
      this.div_name = null;
    }
  }

  public int getHos_id() {
    return this.hos_id;
  }

  public DivInfo setHos_id(int hos_id) {
    this.hos_id = hos_id;
    setHos_idIsSet(true);
    return this;
  }

  /**
   * Like unsetDiv_id, this leaves the stored hos_id value in place.
   */
  public void unsetHos_id() {
    __isset_bit_vector.clear(__HOS_ID_ISSET_ID);
  }

  /** Returns true if field hos_id is set (has been assigned a value) and false otherwise */
  public boolean isSetHos_id() {
    return __isset_bit_vector.get(__HOS_ID_ISSET_ID);
  }

  public void setHos_idIsSet(boolean value) {
    __isset_bit_vector.set(__HOS_ID_ISSET_ID, value);
  }

  /**
   * A null list counts as size 0, whereas getOp_listIterator returns null rather than an empty
   * iterator.
   */
  public int getOp_listSize() {
    return (this.op_list == null) ? 0 : this.op_list.size();
  }

  public java.util.Iterator<OutpatientInfo> getOp_listIterator() {
    return (this.op_list == null) ? null : this.op_list.iterator();
  }

  /**
   * Creates the list on first use, so the first add also makes op_list count as set.
   */
  public void addToOp_list(OutpatientInfo elem) {
    if (this.op_list == null) {
      this.op_list = new ArrayList<OutpatientInfo>();
    }
    this.op_list.add(elem);
  }

  public List<OutpatientInfo> getOp_list() {
    return this.op_list;
  }

  public DivInfo setOp_list(List<OutpatientInfo> op_list) {
    this.op_list = op_list;
    return this;
  }

  public void unsetOp_list() {
    this.op_list = null;
  }

  /** Returns true if field op_list is set (has been assigned a value) and false otherwise */
  public boolean isSetOp_list() {
    return this.op_list != null;
  }

  /**
   * As with the name, only false has an effect; true cannot make a null list present.
   */
  public void setOp_listIsSet(boolean value) {
    if (!value) {
      this.op_list = null;
    }
  }

  /**
   * Sets a field chosen by _Fields; null unsets it. A value of the wrong runtime type fails with
   * ClassCastException, and the list cast is unchecked, so element types are not verified here.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case DIV_ID:
      if (value == null) {
        unsetDiv_id();
      } else {
        // Requires an Integer; a Long, for example, fails at this unboxing cast.
        setDiv_id((Integer)value);
      }
      break;

    case DIV_NAME:
      if (value == null) {
        unsetDiv_name();
      } else {
        setDiv_name((String)value);
      }
      break;

    case HOS_ID:
      if (value == null) {
        unsetHos_id();
      } else {
        setHos_id((Integer)value);
      }
      break;

    case OP_LIST:
      if (value == null) {
        unsetOp_list();
      } else {
        setOp_list((List<OutpatientInfo>)value);
      }
      break;

    }
  }

  /**
   * Ints are boxed and returned even when unset, so an unset div_id reads as 0 here; isSet tells
   * the two cases apart.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case DIV_ID:
      return Integer.valueOf(getDiv_id());

    case DIV_NAME:
      return getDiv_name();

    case HOS_ID:
      return Integer.valueOf(getHos_id());

    case OP_LIST:
      return getOp_list();

    }
    // None of the four current constants reaches this throw, since each returns above.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Rejects null up front; a switch on null would otherwise throw NullPointerException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case DIV_ID:
      return isSetDiv_id();
    case DIV_NAME:
      return isSetDiv_name();
    case HOS_ID:
      return isSetHos_id();
    case OP_LIST:
      return isSetOp_list();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof DivInfo)
      return this.equals((DivInfo)that);
    return false;
  }

  /**
   * Compares field by field and returns false at the first difference. The ints count as always
   * present and are compared by value whatever their isset bits. div_name and op_list must be both
   * null or both non-null and equal, the list through List.equals, which compares element by
   * element in order.
   */
  public boolean equals(DivInfo that) {
    if (that == null)
      return false;

    boolean this_present_div_id = true;
    boolean that_present_div_id = true;
    // Both flags are the constant true, so this reduces to a plain value comparison.
    if (this_present_div_id || that_present_div_id) {
      if (!(this_present_div_id && that_present_div_id))
        return false;
      if (this.div_id != that.div_id)
        return false;
    }

    boolean this_present_div_name = true && this.isSetDiv_name();
    boolean that_present_div_name = true && that.isSetDiv_name();
    if (this_present_div_name || that_present_div_name) {
      if (!(this_present_div_name && that_present_div_name))
        return false;
      if (!this.div_name.equals(that.div_name))
        return false;
    }

    boolean this_present_hos_id = true;
    boolean that_present_hos_id = true;
    if (this_present_hos_id || that_present_hos_id) {
      if (!(this_present_hos_id && that_present_hos_id))
        return false;
      if (this.hos_id != that.hos_id)
        return false;
    }

    boolean this_present_op_list = true && this.isSetOp_list();
    boolean that_present_op_list = true && that.isSetOp_list();
    if (this_present_op_list || that_present_op_list) {
      if (!(this_present_op_list && that_present_op_list))
        return false;
      if (!this.op_list.equals(that.op_list))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Every instance hashes to 0, which stays consistent with equals; hash maps and sets holding
    // many DivInfo objects then tell them apart through equals alone.
    return 0;
  }

  /**
   * Orders in field-id order. For each field an unset value sorts before a set one (false before
   * true), then set values compare by value, and the first nonzero result decides. For example, a
   * with div_id unset against b with div_id 5 returns a negative value before names are looked at.
   * Unlike equals, this consults the isset bits.
   */
  public int compareTo(DivInfo other) {
    // other must be non-null; a null argument throws NullPointerException at getClass().
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    DivInfo typedOther = (DivInfo)other;

    lastComparison = Boolean.valueOf(isSetDiv_id()).compareTo(typedOther.isSetDiv_id());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDiv_id()) {
      lastComparison = TBaseHelper.compareTo(this.div_id, typedOther.div_id);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDiv_name()).compareTo(typedOther.isSetDiv_name());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDiv_name()) {
      lastComparison = TBaseHelper.compareTo(this.div_name, typedOther.div_name);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetHos_id()).compareTo(typedOther.isSetHos_id());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetHos_id()) {
      lastComparison = TBaseHelper.compareTo(this.hos_id, typedOther.hos_id);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetOp_list()).compareTo(typedOther.isSetOp_list());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetOp_list()) {
      lastComparison = TBaseHelper.compareTo(this.op_list, typedOther.op_list);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * A field-tagged protocol goes to DivInfoStandardScheme and TTupleProtocol to
   * DivInfoTupleScheme; both ends must use the same scheme, because the tuple form carries no
   * field ids.
   */
  public void read(TProtocol iprot) throws TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Prints every field, unset ones included, for example DivInfo(div_id:3, div_name:null,
    // hos_id:0, op_list:null). first is cleared before each check, so every separator is printed.
    StringBuilder sb = new StringBuilder("DivInfo(");
    boolean first = true;

    sb.append("div_id:");
    sb.append(this.div_id);
    first = false;
    if (!first) sb.append(", ");
    sb.append("div_name:");
    if (this.div_name == null) {
      sb.append("null");
    } else {
      sb.append(this.div_name);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("hos_id:");
    sb.append(this.hos_id);
    first = false;
    if (!first) sb.append(", ");
    sb.append("op_list:");
    if (this.op_list == null) {
      sb.append("null");
    } else {
      sb.append(this.op_list);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
    // no required fields to check
  }

  /**
   * Java serialization stores the struct as Thrift compact bytes instead of default field
   * serialization; a TException is wrapped in IOException to fit the method signature.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // java serialization doesn't call the default constructor, so the bit vector must be created here.
      __isset_bit_vector = new BitSet(1);
      // The bit vector must exist before read, because the readers set isset bits through it.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class DivInfoStandardSchemeFactory implements SchemeFactory {
    public DivInfoStandardScheme getScheme() {
      return new DivInfoStandardScheme();
    }
  }

  private static class DivInfoStandardScheme extends StandardScheme<DivInfo> {

    /**
     * Reads fields in whatever order they arrive until a STOP marker. A known id with an
     * unexpected wire type, or an unknown id, is skipped with TProtocolUtil.skip, so extra or
     * mistyped fields do not abort the read. Nothing is cleared first, so fields absent from the
     * input keep the values struct already held.
     */
    public void read(TProtocol iprot, DivInfo struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // DIV_ID
            if (schemeField.type == TType.I32) {
              struct.div_id = iprot.readI32();
              struct.setDiv_idIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // DIV_NAME
            if (schemeField.type == TType.STRING) {
              struct.div_name = iprot.readString();
              struct.setDiv_nameIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // HOS_ID
            if (schemeField.type == TType.I32) {
              struct.hos_id = iprot.readI32();
              struct.setHos_idIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // OP_LIST
            if (schemeField.type == TType.LIST) {
              {
                TList _list0 = iprot.readListBegin();
                // Presizes the list with the declared count. Each element then reads itself from
                // the same protocol, and the new list replaces any previous op_list.
                struct.op_list = new ArrayList<OutpatientInfo>(_list0.size);
                for (int _i1 = 0; _i1 < _list0.size; ++_i1)
                {
                  OutpatientInfo _elem2;
                  _elem2 = new OutpatientInfo();
                  _elem2.read(iprot);
                  struct.op_list.add(_elem2);
                }
                iprot.readListEnd();
              }
              struct.setOp_listIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Runs after the struct end; with no required fields it never throws.
      struct.validate();
    }

    /**
     * Both ints are written every time, even when their isset bits are clear, so after unsetDiv_id
     * the old value still goes out. The name and the list are written only when non-null.
     */
    public void write(TProtocol oprot, DivInfo struct) throws TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldBegin(DIV_ID_FIELD_DESC);
      oprot.writeI32(struct.div_id);
      oprot.writeFieldEnd();
      if (struct.div_name != null) {
        oprot.writeFieldBegin(DIV_NAME_FIELD_DESC);
        oprot.writeString(struct.div_name);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(HOS_ID_FIELD_DESC);
      oprot.writeI32(struct.hos_id);
      oprot.writeFieldEnd();
      if (struct.op_list != null) {
        oprot.writeFieldBegin(OP_LIST_FIELD_DESC);
        {
          // The element type STRUCT and the element count come before the elements; readListBegin
          // on the reading side uses this count to size its loop.
          oprot.writeListBegin(new TList(TType.STRUCT, struct.op_list.size()));
          for (OutpatientInfo _iter3 : struct.op_list)
          {
            _iter3.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      // This STOP marker is what ends the reader's while loop.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class DivInfoTupleSchemeFactory implements SchemeFactory {
    public DivInfoTupleScheme getScheme() {
      return new DivInfoTupleScheme();
    }
  }

  private static class DivInfoTupleScheme extends TupleScheme<DivInfo> {

    @Override
    public void write(TProtocol prot, DivInfo struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      BitSet optionals = new BitSet();
      if (struct.isSetDiv_id()) {
        optionals.set(0);
      }
      if (struct.isSetDiv_name()) {
        optionals.set(1);
      }
      if (struct.isSetHos_id()) {
        optionals.set(2);
      }
      if (struct.isSetOp_list()) {
        optionals.set(3);
      }
      oprot.writeBitSet(optionals, 4);
      if (struct.isSetDiv_id()) {
        oprot.writeI32(struct.div_id);
      }
      if (struct.isSetDiv_name()) {
        oprot.writeString(struct.div_name);
      }
      if (struct.isSetHos_id()) {
        oprot.writeI32(struct.hos_id);
      }
      if (struct.isSetOp_list()) {
        {
          // The tuple form writes no list header, only the element count as an i32, which read()
          // wraps in a TList of STRUCT.
          oprot.writeI32(struct.op_list.size());
          for (OutpatientInfo _iter4 : struct.op_list)
          {
            _iter4.write(oprot);
          }
        }
      }
    }

    @Override
    public void read(TProtocol prot, DivInfo struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      BitSet incoming = iprot.readBitSet(4);
      if (incoming.get(0)) {
        struct.div_id = iprot.readI32();
        struct.setDiv_idIsSet(true);
      }
      if (incoming.get(1)) {
        struct.div_name = iprot.readString();
        struct.setDiv_nameIsSet(true);
      }
      if (incoming.get(2)) {
        struct.hos_id = iprot.readI32();
        struct.setHos_idIsSet(true);
      }
      if (incoming.get(3)) {
        {
          // The element type is fixed to STRUCT here because the tuple stream carries only the
          // count.
          TList _list5 = new TList(TType.STRUCT, iprot.readI32());
          struct.op_list = new ArrayList<OutpatientInfo>(_list5.size);
          for (int _i6 = 0; _i6 < _list5.size; ++_i6)
          {
            OutpatientInfo _elem7;
            _elem7 = new OutpatientInfo();
            _elem7.read(iprot);
            struct.op_list.add(_elem7);
          }
        }
        struct.setOp_listIsSet(true);
      }
    }
  }

}
