/*
 * Carries one record of twelve values, two ints (date and am_or_pm) and ten strings, and moves it
 * through Thrift protocols and Java serialization. Presence is tracked two ways: each int has a
 * bit in __isset_bit_vector, while each string counts as set exactly when it is non-null. read and
 * write use the protocol's scheme class to look up a factory in the static schemes map, so either
 * a field-tagged StandardScheme or a bitmask-prefixed TupleScheme does the encoding. equals,
 * compareTo, toString and both schemes walk the fields in id order 1 to 12. The _Fields enum maps
 * ids and wire names back to fields for the generic accessors setFieldValue, getFieldValue and
 * isSet.
 */
package com.belvetia.registration.thrift;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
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
 * Suppresses Android lint's NewApi check for the whole class, including the nested scheme classes.
 */
@SuppressLint({ "NewApi" })
public class DailyDetailInfo implements TBase<DailyDetailInfo,  DailyDetailInfo._Fields>, Serializable, Cloneable {
  // Struct name passed to writeStructBegin by the standard scheme; only the field descriptors
  // below carry per-field data.
  private static final TStruct STRUCT_DESC = new TStruct("DailyDetailInfo");

  // Each descriptor pairs a wire name, a type code and a field id. The codes 8 and 11 are the
  // TType.I32 and TType.STRING values that the standard read scheme tests, and the ids must stay
  // equal to the _Fields ids and to the case labels in DailyDetailInfoStandardScheme.read, or
  // written fields will be read back into the wrong member or skipped.
  private static final TField DATE_FIELD_DESC = new TField("date", (byte) 8, (short) 1);
  private static final TField WEEK_FIELD_DESC = new TField("week", (byte) 11, (short) 2);
  private static final TField AM_OR_PM_FIELD_DESC = new TField("am_or_pm", (byte) 8, (short) 3);
  private static final TField DIV_NAME_FIELD_DESC = new TField("div_name", (byte) 11, (short) 4);
  private static final TField DOCTOR_NAME_FIELD_DESC = new TField("doctor_name", (byte) 11, (short) 5);
  private static final TField DOCTOR_TITLE_FIELD_DESC = new TField("doctor_title", (byte) 11, (short) 6);
  private static final TField FEE_FIELD_DESC = new TField("fee", (byte) 11, (short) 7);
  private static final TField EXPERTISE_FIELD_DESC = new TField("expertise", (byte) 11, (short) 8);
  private static final TField REG_NUM_FIELD_DESC = new TField("reg_num", (byte) 11, (short) 9);
  private static final TField SURPLUS_NUM_FIELD_DESC = new TField("surplus_num", (byte) 11, (short) 10);
  private static final TField STATE_FIELD_DESC = new TField("state", (byte) 11, (short) 11);
  private static final TField GUHAO_URL_FIELD_DESC = new TField("guhao_url", (byte) 11, (short) 12);

  // Keyed by the class that TProtocol.getScheme() reports. Only StandardScheme and TupleScheme
  // have entries, so read and write can serve only protocols that report one of these two classes.
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new DailyDetailInfoStandardSchemeFactory());
    schemes.put(TupleScheme.class, new DailyDetailInfoTupleSchemeFactory());
  }

  // date and am_or_pm are primitives and cannot hold null, so whether they are set lives in
  // __isset_bit_vector. The ten String fields have no flag: each is set exactly when it is
  // non-null.
  public int date; 
  public String week; 
  public int am_or_pm; 
  public String div_name; 
  public String doctor_name; 
  public String doctor_title; 
  public String fee; 
  public String expertise; 
  public String reg_num; 
  public String surplus_num; 
  public String state; 
  public String guhao_url; 

  // Names each field by its wire id and wire name so the generic accessors and metaDataMap can
  // refer to fields without reflection; ids run 1 to 12 with no gaps.
  public enum _Fields implements TFieldIdEnum {
    DATE((short)1, "date"),
    WEEK((short)2, "week"),
    AM_OR_PM((short)3, "am_or_pm"),
    DIV_NAME((short)4, "div_name"),
    DOCTOR_NAME((short)5, "doctor_name"),
    DOCTOR_TITLE((short)6, "doctor_title"),
    FEE((short)7, "fee"),
    EXPERTISE((short)8, "expertise"),
    REG_NUM((short)9, "reg_num"),
    SURPLUS_NUM((short)10, "surplus_num"),
    STATE((short)11, "state"),
    GUHAO_URL((short)12, "guhao_url");

    /**
     * Filled once from getFieldName, so findByName expects the wire name such as "am_or_pm", not
     * the constant name "AM_OR_PM"; an unknown name returns null.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Returns null for any id outside 1..12, which fieldForId passes straight on to its caller.
     * The standard read scheme does not call this and instead switches on the raw id itself.
     */
    public static _Fields findByThriftId(int fieldId) {
      switch(fieldId) {
        case 1: 
          return DATE;
        case 2: 
          return WEEK;
        case 3: 
          return AM_OR_PM;
        case 4: 
          return DIV_NAME;
        case 5: 
          return DOCTOR_NAME;
        case 6: 
          return DOCTOR_TITLE;
        case 7: 
          return FEE;
        case 8: 
          return EXPERTISE;
        case 9: 
          return REG_NUM;
        case 10: 
          return SURPLUS_NUM;
        case 11: 
          return STATE;
        case 12: 
          return GUHAO_URL;
        default:
          return null;
      }
    }

    /**
     * Same lookup as findByThriftId, but turns a missing id into an IllegalArgumentException, so
     * callers never see null; for example 13 fails with "Field 13 doesn't exist!".
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) { 
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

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

  // Bit 0 records whether date was assigned, bit 1 whether am_or_pm was. The BitSet starts sized
  // for two bits, and BitSet grows on demand if more are set.
  private static final int __DATE_ISSET_ID = 0;
  private static final int __AM_OR_PM_ISSET_ID = 1;
  private BitSet __isset_bit_vector = new BitSet(2);
  // Holds one entry for each of the twelve fields, all with DEFAULT requirement, so no field is
  // required. The map is read-only and is registered under this class with FieldMetaData so
  // generic Thrift code can find it by class.
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.DATE, new FieldMetaData("date", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.WEEK, new FieldMetaData("week", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.AM_OR_PM, new FieldMetaData("am_or_pm", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.DIV_NAME, new FieldMetaData("div_name", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.DOCTOR_NAME, new FieldMetaData("doctor_name", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.DOCTOR_TITLE, new FieldMetaData("doctor_title", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.FEE, new FieldMetaData("fee", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.EXPERTISE, new FieldMetaData("expertise", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.REG_NUM, new FieldMetaData("reg_num", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.SURPLUS_NUM, new FieldMetaData("surplus_num", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.STATE, new FieldMetaData("state", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.GUHAO_URL, new FieldMetaData("guhao_url", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(DailyDetailInfo.class, metaDataMap);
  }

  // Leaves every string null, both ints 0 and both presence bits clear, so every isSet... method
  // returns false.
  public DailyDetailInfo() {
  }

  // Marks date and am_or_pm as set whatever values are passed. Each string counts as set only if
  // its argument is non-null, so passing null for week gives the same state as calling unsetWeek
  // afterwards.
  public DailyDetailInfo(
    int date,
    String week,
    int am_or_pm,
    String div_name,
    String doctor_name,
    String doctor_title,
    String fee,
    String expertise,
    String reg_num,
    String surplus_num,
    String state,
    String guhao_url)
  {
    this();
    this.date = date;
    setDateIsSet(true);
    this.week = week;
    this.am_or_pm = am_or_pm;
    setAm_or_pmIsSet(true);
    this.div_name = div_name;
    this.doctor_name = doctor_name;
    this.doctor_title = doctor_title;
    this.fee = fee;
    this.expertise = expertise;
    this.reg_num = reg_num;
    this.surplus_num = surplus_num;
    this.state = state;
    this.guhao_url = guhao_url;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public DailyDetailInfo(DailyDetailInfo other) {
    // Clearing before OR-ing makes this vector an exact copy of the other's bits, so whether date
    // and am_or_pm were assigned carries over separately from their values.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    this.date = other.date;
    // Strings are immutable, so sharing the reference gives an independent copy; a null source
    // field is skipped and this field stays null, which is the same result.
    if (other.isSetWeek()) {
      this.week = other.week;
    }
    this.am_or_pm = other.am_or_pm;
    if (other.isSetDiv_name()) {
      this.div_name = other.div_name;
    }
    if (other.isSetDoctor_name()) {
      this.doctor_name = other.doctor_name;
    }
    if (other.isSetDoctor_title()) {
      this.doctor_title = other.doctor_title;
    }
    if (other.isSetFee()) {
      this.fee = other.fee;
    }
    if (other.isSetExpertise()) {
      this.expertise = other.expertise;
    }
    if (other.isSetReg_num()) {
      this.reg_num = other.reg_num;
    }
    if (other.isSetSurplus_num()) {
      this.surplus_num = other.surplus_num;
    }
    if (other.isSetState()) {
      this.state = other.state;
    }
    if (other.isSetGuhao_url()) {
      this.guhao_url = other.guhao_url;
    }
  }

  // Delegates to the copy constructor, so the copy has the same presence bits and field values as
  // this object.
  @Override
public DailyDetailInfo deepCopy() {
    return new DailyDetailInfo(this);
  }

  // Returns the object to the no-arg constructor's state. The standard write scheme ignores the
  // presence bits, so a cleared object still writes date and am_or_pm as 0.
  @Override
public void clear() {
    setDateIsSet(false);
    this.date = 0;
    this.week = null;
    setAm_or_pmIsSet(false);
    this.am_or_pm = 0;
    this.div_name = null;
    this.doctor_name = null;
    this.doctor_title = null;
    this.fee = null;
    this.expertise = null;
    this.reg_num = null;
    this.surplus_num = null;
    this.state = null;
    this.guhao_url = null;
  }

  public int getDate() {
    return this.date;
  }

  // Assigns and marks date as set in one step, then returns this so setters can be chained, as in
  // new DailyDetailInfo().setDate(d).setWeek(w).
  public DailyDetailInfo setDate(int date) {
    this.date = date;
    setDateIsSet(true);
    return this;
  }

  // Clears only the presence bit; the int keeps its old value, so getDate still returns it and the
  // standard write scheme still sends it.
  public void unsetDate() {
    __isset_bit_vector.clear(__DATE_ISSET_ID);
  }

  /** Returns true if field date is set (has been assigned a value) and false otherwise */
  public boolean isSetDate() {
    return __isset_bit_vector.get(__DATE_ISSET_ID);
  }

  // Writes the raw bit without touching the value, so passing true on a fresh object marks the
  // default 0 as an assigned date.
  public void setDateIsSet(boolean value) {
    __isset_bit_vector.set(__DATE_ISSET_ID, value);
  }

  public String getWeek() {
    return this.week;
  }

  // Passing null here has the same effect as unsetWeek, because presence of a string is its
  // non-nullness.
  public DailyDetailInfo setWeek(String week) {
    this.week = week;
    return this;
  }

  public void unsetWeek() {
    this.week = null;
  }

  /** Returns true if field week is set (has been assigned a value) and false otherwise */
  public boolean isSetWeek() {
    return this.week != null;
  }

  // Only false has an effect, nulling the field. true cannot mark a null string as set, so the
  // read schemes' setWeekIsSet(true) calls after assignment change nothing. The matching methods
  // for the other nine string fields behave the same way.
  public void setWeekIsSet(boolean value) {
    if (!value) {
      this.week = null;
    }
  }

  public int getAm_or_pm() {
    return this.am_or_pm;
  }

  public DailyDetailInfo setAm_or_pm(int am_or_pm) {
    this.am_or_pm = am_or_pm;
    setAm_or_pmIsSet(true);
    return this;
  }

  // Like unsetDate, leaves the stored am_or_pm value in place and clears only bit 1.
  public void unsetAm_or_pm() {
    __isset_bit_vector.clear(__AM_OR_PM_ISSET_ID);
  }

  /** Returns true if field am_or_pm is set (has been assigned a value) and false otherwise */
  public boolean isSetAm_or_pm() {
    return __isset_bit_vector.get(__AM_OR_PM_ISSET_ID);
  }

  public void setAm_or_pmIsSet(boolean value) {
    __isset_bit_vector.set(__AM_OR_PM_ISSET_ID, value);
  }

  public String getDiv_name() {
    return this.div_name;
  }

  public DailyDetailInfo setDiv_name(String div_name) {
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

  public void setDiv_nameIsSet(boolean value) {
    if (!value) {
      this.div_name = null;
    }
  }

  public String getDoctor_name() {
    return this.doctor_name;
  }

  public DailyDetailInfo setDoctor_name(String doctor_name) {
    this.doctor_name = doctor_name;
    return this;
  }

  public void unsetDoctor_name() {
    this.doctor_name = null;
  }

  /** Returns true if field doctor_name is set (has been assigned a value) and false otherwise */
  public boolean isSetDoctor_name() {
    return this.doctor_name != null;
  }

  public void setDoctor_nameIsSet(boolean value) {
    if (!value) {
      this.doctor_name = null;
    }
  }

  public String getDoctor_title() {
    return this.doctor_title;
  }

  public DailyDetailInfo setDoctor_title(String doctor_title) {
    this.doctor_title = doctor_title;
    return this;
  }

  public void unsetDoctor_title() {
    this.doctor_title = null;
  }

  /** Returns true if field doctor_title is set (has been assigned a value) and false otherwise */
  public boolean isSetDoctor_title() {
    return this.doctor_title != null;
  }

  public void setDoctor_titleIsSet(boolean value) {
    if (!value) {
      this.doctor_title = null;
    }
  }

  public String getFee() {
    return this.fee;
  }

  public DailyDetailInfo setFee(String fee) {
    this.fee = fee;
    return this;
  }

  public void unsetFee() {
    this.fee = null;
  }

  /** Returns true if field fee is set (has been assigned a value) and false otherwise */
  public boolean isSetFee() {
    return this.fee != null;
  }

  public void setFeeIsSet(boolean value) {
    if (!value) {
      this.fee = null;
    }
  }

  public String getExpertise() {
    return this.expertise;
  }

  public DailyDetailInfo setExpertise(String expertise) {
    this.expertise = expertise;
    return this;
  }

  public void unsetExpertise() {
    this.expertise = null;
  }

  /** Returns true if field expertise is set (has been assigned a value) and false otherwise */
  public boolean isSetExpertise() {
    return this.expertise != null;
  }

  public void setExpertiseIsSet(boolean value) {
    if (!value) {
      this.expertise = null;
    }
  }

  public String getReg_num() {
    return this.reg_num;
  }

  public DailyDetailInfo setReg_num(String reg_num) {
    this.reg_num = reg_num;
    return this;
  }

  public void unsetReg_num() {
    this.reg_num = null;
  }

  /** Returns true if field reg_num is set (has been assigned a value) and false otherwise */
  public boolean isSetReg_num() {
    return this.reg_num != null;
  }

  public void setReg_numIsSet(boolean value) {
    if (!value) {
      this.reg_num = null;
    }
  }

  public String getSurplus_num() {
    return this.surplus_num;
  }

  public DailyDetailInfo setSurplus_num(String surplus_num) {
    this.surplus_num = surplus_num;
    return this;
  }

  public void unsetSurplus_num() {
    this.surplus_num = null;
  }

  /** Returns true if field surplus_num is set (has been assigned a value) and false otherwise */
  public boolean isSetSurplus_num() {
    return this.surplus_num != null;
  }

  public void setSurplus_numIsSet(boolean value) {
    if (!value) {
      this.surplus_num = null;
    }
  }

  public String getState() {
    return this.state;
  }

  public DailyDetailInfo setState(String state) {
    this.state = state;
    return this;
  }

  public void unsetState() {
    this.state = null;
  }

  /** Returns true if field state is set (has been assigned a value) and false otherwise */
  public boolean isSetState() {
    return this.state != null;
  }

  public void setStateIsSet(boolean value) {
    if (!value) {
      this.state = null;
    }
  }

  public String getGuhao_url() {
    return this.guhao_url;
  }

  public DailyDetailInfo setGuhao_url(String guhao_url) {
    this.guhao_url = guhao_url;
    return this;
  }

  public void unsetGuhao_url() {
    this.guhao_url = null;
  }

  /** Returns true if field guhao_url is set (has been assigned a value) and false otherwise */
  public boolean isSetGuhao_url() {
    return this.guhao_url != null;
  }

  public void setGuhao_urlIsSet(boolean value) {
    if (!value) {
      this.guhao_url = null;
    }
  }

  // A null value unsets the field. Otherwise the value is cast, to Integer for DATE and AM_OR_PM
  // and to String for the rest, so a value of the wrong type throws ClassCastException. A null
  // field throws NullPointerException from the switch.
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case DATE:
      if (value == null) {
        unsetDate();
      } else {
        setDate((Integer)value);
      }
      break;

    case WEEK:
      if (value == null) {
        unsetWeek();
      } else {
        setWeek((String)value);
      }
      break;

    case AM_OR_PM:
      if (value == null) {
        unsetAm_or_pm();
      } else {
        setAm_or_pm((Integer)value);
      }
      break;

    case DIV_NAME:
      if (value == null) {
        unsetDiv_name();
      } else {
        setDiv_name((String)value);
      }
      break;

    case DOCTOR_NAME:
      if (value == null) {
        unsetDoctor_name();
      } else {
        setDoctor_name((String)value);
      }
      break;

    case DOCTOR_TITLE:
      if (value == null) {
        unsetDoctor_title();
      } else {
        setDoctor_title((String)value);
      }
      break;

    case FEE:
      if (value == null) {
        unsetFee();
      } else {
        setFee((String)value);
      }
      break;

    case EXPERTISE:
      if (value == null) {
        unsetExpertise();
      } else {
        setExpertise((String)value);
      }
      break;

    case REG_NUM:
      if (value == null) {
        unsetReg_num();
      } else {
        setReg_num((String)value);
      }
      break;

    case SURPLUS_NUM:
      if (value == null) {
        unsetSurplus_num();
      } else {
        setSurplus_num((String)value);
      }
      break;

    case STATE:
      if (value == null) {
        unsetState();
      } else {
        setState((String)value);
      }
      break;

    case GUHAO_URL:
      if (value == null) {
        unsetGuhao_url();
      } else {
        setGuhao_url((String)value);
      }
      break;

    }
  }

  // Boxes the two ints and returns them whether or not they are set, so a fresh object reports
  // date as 0, not null; unset strings come back as null. The trailing throw is reached only for a
  // constant that has no case.
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case DATE:
      return Integer.valueOf(getDate());

    case WEEK:
      return getWeek();

    case AM_OR_PM:
      return Integer.valueOf(getAm_or_pm());

    case DIV_NAME:
      return getDiv_name();

    case DOCTOR_NAME:
      return getDoctor_name();

    case DOCTOR_TITLE:
      return getDoctor_title();

    case FEE:
      return getFee();

    case EXPERTISE:
      return getExpertise();

    case REG_NUM:
      return getReg_num();

    case SURPLUS_NUM:
      return getSurplus_num();

    case STATE:
      return getState();

    case GUHAO_URL:
      return getGuhao_url();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case DATE:
      return isSetDate();
    case WEEK:
      return isSetWeek();
    case AM_OR_PM:
      return isSetAm_or_pm();
    case DIV_NAME:
      return isSetDiv_name();
    case DOCTOR_NAME:
      return isSetDoctor_name();
    case DOCTOR_TITLE:
      return isSetDoctor_title();
    case FEE:
      return isSetFee();
    case EXPERTISE:
      return isSetExpertise();
    case REG_NUM:
      return isSetReg_num();
    case SURPLUS_NUM:
      return isSetSurplus_num();
    case STATE:
      return isSetState();
    case GUHAO_URL:
      return isSetGuhao_url();
    }
    throw new IllegalStateException();
  }

  // Any object that is not a DailyDetailInfo, null included, compares unequal; otherwise the typed
  // overload decides.
  @Override
public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof DailyDetailInfo)
      return this.equals((DailyDetailInfo)that);
    return false;
  }

  // The presence flags for date and am_or_pm are the constant true, so the two ints are always
  // compared by value and their presence bits play no part. For each string, both null counts as
  // equal, one null as unequal, and otherwise String.equals decides. The first difference found
  // returns false.
  public boolean equals(DailyDetailInfo that) {
    if (that == null)
      return false;

    boolean this_present_date = true;
    boolean that_present_date = true;
    if (this_present_date || that_present_date) {
      if (!(this_present_date && that_present_date))
        return false;
      if (this.date != that.date)
        return false;
    }

    boolean this_present_week = true && this.isSetWeek();
    boolean that_present_week = true && that.isSetWeek();
    if (this_present_week || that_present_week) {
      if (!(this_present_week && that_present_week))
        return false;
      if (!this.week.equals(that.week))
        return false;
    }

    boolean this_present_am_or_pm = true;
    boolean that_present_am_or_pm = true;
    if (this_present_am_or_pm || that_present_am_or_pm) {
      if (!(this_present_am_or_pm && that_present_am_or_pm))
        return false;
      if (this.am_or_pm != that.am_or_pm)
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

    boolean this_present_doctor_name = true && this.isSetDoctor_name();
    boolean that_present_doctor_name = true && that.isSetDoctor_name();
    if (this_present_doctor_name || that_present_doctor_name) {
      if (!(this_present_doctor_name && that_present_doctor_name))
        return false;
      if (!this.doctor_name.equals(that.doctor_name))
        return false;
    }

    boolean this_present_doctor_title = true && this.isSetDoctor_title();
    boolean that_present_doctor_title = true && that.isSetDoctor_title();
    if (this_present_doctor_title || that_present_doctor_title) {
      if (!(this_present_doctor_title && that_present_doctor_title))
        return false;
      if (!this.doctor_title.equals(that.doctor_title))
        return false;
    }

    boolean this_present_fee = true && this.isSetFee();
    boolean that_present_fee = true && that.isSetFee();
    if (this_present_fee || that_present_fee) {
      if (!(this_present_fee && that_present_fee))
        return false;
      if (!this.fee.equals(that.fee))
        return false;
    }

    boolean this_present_expertise = true && this.isSetExpertise();
    boolean that_present_expertise = true && that.isSetExpertise();
    if (this_present_expertise || that_present_expertise) {
      if (!(this_present_expertise && that_present_expertise))
        return false;
      if (!this.expertise.equals(that.expertise))
        return false;
    }

    boolean this_present_reg_num = true && this.isSetReg_num();
    boolean that_present_reg_num = true && that.isSetReg_num();
    if (this_present_reg_num || that_present_reg_num) {
      if (!(this_present_reg_num && that_present_reg_num))
        return false;
      if (!this.reg_num.equals(that.reg_num))
        return false;
    }

    boolean this_present_surplus_num = true && this.isSetSurplus_num();
    boolean that_present_surplus_num = true && that.isSetSurplus_num();
    if (this_present_surplus_num || that_present_surplus_num) {
      if (!(this_present_surplus_num && that_present_surplus_num))
        return false;
      if (!this.surplus_num.equals(that.surplus_num))
        return false;
    }

    boolean this_present_state = true && this.isSetState();
    boolean that_present_state = true && that.isSetState();
    if (this_present_state || that_present_state) {
      if (!(this_present_state && that_present_state))
        return false;
      if (!this.state.equals(that.state))
        return false;
    }

    boolean this_present_guhao_url = true && this.isSetGuhao_url();
    boolean that_present_guhao_url = true && that.isSetGuhao_url();
    if (this_present_guhao_url || that_present_guhao_url) {
      if (!(this_present_guhao_url && that_present_guhao_url))
        return false;
      if (!this.guhao_url.equals(that.guhao_url))
        return false;
    }

    return true;
  }

  @Override
public int hashCode() {
    return 0;
  }

  // Orders field by field in id order. For each field, an unset value sorts before a set one,
  // because Boolean false compares below true; if both are set, TBaseHelper.compareTo compares the
  // values. Example: if dates match and only this object has week set, the week step returns 1.
  // other must be non-null, since getClass() is called on it first.
  public int compareTo(DailyDetailInfo other) {
    // Objects of different runtime classes, such as two subclasses, are ordered by class name
    // rather than by field values.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    DailyDetailInfo typedOther = (DailyDetailInfo)other;

    lastComparison = Boolean.valueOf(isSetDate()).compareTo(typedOther.isSetDate());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDate()) {
      lastComparison = TBaseHelper.compareTo(this.date, typedOther.date);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetWeek()).compareTo(typedOther.isSetWeek());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetWeek()) {
      lastComparison = TBaseHelper.compareTo(this.week, typedOther.week);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAm_or_pm()).compareTo(typedOther.isSetAm_or_pm());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAm_or_pm()) {
      lastComparison = TBaseHelper.compareTo(this.am_or_pm, typedOther.am_or_pm);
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
    lastComparison = Boolean.valueOf(isSetDoctor_name()).compareTo(typedOther.isSetDoctor_name());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDoctor_name()) {
      lastComparison = TBaseHelper.compareTo(this.doctor_name, typedOther.doctor_name);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDoctor_title()).compareTo(typedOther.isSetDoctor_title());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDoctor_title()) {
      lastComparison = TBaseHelper.compareTo(this.doctor_title, typedOther.doctor_title);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetFee()).compareTo(typedOther.isSetFee());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFee()) {
      lastComparison = TBaseHelper.compareTo(this.fee, typedOther.fee);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetExpertise()).compareTo(typedOther.isSetExpertise());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetExpertise()) {
      lastComparison = TBaseHelper.compareTo(this.expertise, typedOther.expertise);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetReg_num()).compareTo(typedOther.isSetReg_num());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetReg_num()) {
      lastComparison = TBaseHelper.compareTo(this.reg_num, typedOther.reg_num);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSurplus_num()).compareTo(typedOther.isSetSurplus_num());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSurplus_num()) {
      lastComparison = TBaseHelper.compareTo(this.surplus_num, typedOther.surplus_num);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetState()).compareTo(typedOther.isSetState());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetState()) {
      lastComparison = TBaseHelper.compareTo(this.state, typedOther.state);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetGuhao_url()).compareTo(typedOther.isSetGuhao_url());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetGuhao_url()) {
      lastComparison = TBaseHelper.compareTo(this.guhao_url, typedOther.guhao_url);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  // Thin wrapper over _Fields.findByThriftId, so ids outside 1..12 yield null.
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  // Chooses the scheme from iprot.getScheme() and gets a new scheme instance from the factory on
  // each call; read and write must use protocols of the same scheme, since the two encodings
  // differ.
  public void read(TProtocol iprot) throws TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  // Prints every field in id order, including unset ints, which show their stored value, and null
  // strings, which show as "null". first is false after the first entry, so each later entry gets
  // a ", " prefix, giving DailyDetailInfo(date:0, week:null, ...) for a fresh object.
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("DailyDetailInfo(");
    boolean first = true;

    sb.append("date:");
    sb.append(this.date);
    first = false;
    if (!first) sb.append(", ");
    sb.append("week:");
    if (this.week == null) {
      sb.append("null");
    } else {
      sb.append(this.week);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("am_or_pm:");
    sb.append(this.am_or_pm);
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
    sb.append("doctor_name:");
    if (this.doctor_name == null) {
      sb.append("null");
    } else {
      sb.append(this.doctor_name);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("doctor_title:");
    if (this.doctor_title == null) {
      sb.append("null");
    } else {
      sb.append(this.doctor_title);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("fee:");
    if (this.fee == null) {
      sb.append("null");
    } else {
      sb.append(this.fee);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("expertise:");
    if (this.expertise == null) {
      sb.append("null");
    } else {
      sb.append(this.expertise);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("reg_num:");
    if (this.reg_num == null) {
      sb.append("null");
    } else {
      sb.append(this.reg_num);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("surplus_num:");
    if (this.surplus_num == null) {
      sb.append("null");
    } else {
      sb.append(this.surplus_num);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("state:");
    if (this.state == null) {
      sb.append("null");
    } else {
      sb.append(this.state);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("guhao_url:");
    if (this.guhao_url == null) {
      sb.append("null");
    } else {
      sb.append(this.guhao_url);
    }
    sb.append(")");
    return sb.toString();
  }

  // Performs no checks, since every field has DEFAULT requirement. The standard scheme calls it
  // before writing and after reading, so any rule added here applies to both directions.
  public void validate() throws TException {
  }

  // Replaces default Java serialization of the fields with Thrift bytes: the struct is written
  // through a TCompactProtocol straight onto the object stream. A TException is wrapped in an
  // IOException so it fits the Serializable contract.
  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  // Must mirror writeObject, using the same TCompactProtocol over the stream, or the bytes will
  // not parse.
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // Java deserialization of a Serializable class does not run its field initializers, so
      // without this assignment __isset_bit_vector would be null when read sets the presence bits.
      // BitSet grows, so setting bit 1 works despite the initial size of 1.
      __isset_bit_vector = new BitSet(1);
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  // Returns a new scheme on each getScheme call; the scheme holds no state between calls.
  private static class DailyDetailInfoStandardSchemeFactory implements SchemeFactory {
    public DailyDetailInfoStandardScheme getScheme() {
      return new DailyDetailInfoStandardScheme();
    }
  }

  // Field-tagged encoding: each field is written with its id and type, so a reader can skip ids or
  // types it does not expect.
  private static class DailyDetailInfoStandardScheme extends StandardScheme<DailyDetailInfo> {

    /**
     * Reads field headers until a STOP marker and dispatches on the id. A known id arriving with
     * an unexpected type, and any unknown id, is skipped rather than failing the read. The struct
     * is not cleared first, so fields absent from the input keep whatever values the object
     * already had.
     */
    public void read(TProtocol iprot, DailyDetailInfo struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      for (;;) {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) break;
        
        switch (schemeField.id) {
          case 1: // DATE
            if (schemeField.type == TType.I32) {
              // Example: id 1 with type I32 stores the value and sets bit 0. If id 1 arrived as a
              // STRING it would be skipped, leaving date and its bit unchanged.
              struct.date = iprot.readI32();
              struct.setDateIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // WEEK
            if (schemeField.type == TType.STRING) {
              struct.week = iprot.readString();
              struct.setWeekIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // AM_OR_PM
            if (schemeField.type == TType.I32) {
              struct.am_or_pm = iprot.readI32();
              struct.setAm_or_pmIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // DIV_NAME
            if (schemeField.type == TType.STRING) {
              struct.div_name = iprot.readString();
              struct.setDiv_nameIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // DOCTOR_NAME
            if (schemeField.type == TType.STRING) {
              struct.doctor_name = iprot.readString();
              struct.setDoctor_nameIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6: // DOCTOR_TITLE
            if (schemeField.type == TType.STRING) {
              struct.doctor_title = iprot.readString();
              struct.setDoctor_titleIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 7: // FEE
            if (schemeField.type == TType.STRING) {
              struct.fee = iprot.readString();
              struct.setFeeIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 8: // EXPERTISE
            if (schemeField.type == TType.STRING) {
              struct.expertise = iprot.readString();
              struct.setExpertiseIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 9: // REG_NUM
            if (schemeField.type == TType.STRING) {
              struct.reg_num = iprot.readString();
              struct.setReg_numIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 10: // SURPLUS_NUM
            if (schemeField.type == TType.STRING) {
              struct.surplus_num = iprot.readString();
              struct.setSurplus_numIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 11: // STATE
            if (schemeField.type == TType.STRING) {
              struct.state = iprot.readString();
              struct.setStateIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 12: // GUHAO_URL
            if (schemeField.type == TType.STRING) {
              struct.guhao_url = iprot.readString();
              struct.setGuhao_urlIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        // Each field, whether read or skipped, is closed before the next header is read, so the
        // loop stays aligned with the stream.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Runs after the whole struct is consumed, so a check added to validate sees the fully read
      // object.
      struct.validate();
    }

    /**
     * date and am_or_pm are written unconditionally, presence bits included or not, so a fresh
     * object sends date 0 and am_or_pm 0. Each string is written only when non-null. The order
     * follows field ids, though a tagged reader does not depend on order.
     */
    public void write(TProtocol oprot, DailyDetailInfo struct) throws TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldBegin(DATE_FIELD_DESC);
      oprot.writeI32(struct.date);
      oprot.writeFieldEnd();
      if (struct.week != null) {
        oprot.writeFieldBegin(WEEK_FIELD_DESC);
        oprot.writeString(struct.week);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(AM_OR_PM_FIELD_DESC);
      oprot.writeI32(struct.am_or_pm);
      oprot.writeFieldEnd();
      if (struct.div_name != null) {
        oprot.writeFieldBegin(DIV_NAME_FIELD_DESC);
        oprot.writeString(struct.div_name);
        oprot.writeFieldEnd();
      }
      if (struct.doctor_name != null) {
        oprot.writeFieldBegin(DOCTOR_NAME_FIELD_DESC);
        oprot.writeString(struct.doctor_name);
        oprot.writeFieldEnd();
      }
      if (struct.doctor_title != null) {
        oprot.writeFieldBegin(DOCTOR_TITLE_FIELD_DESC);
        oprot.writeString(struct.doctor_title);
        oprot.writeFieldEnd();
      }
      if (struct.fee != null) {
        oprot.writeFieldBegin(FEE_FIELD_DESC);
        oprot.writeString(struct.fee);
        oprot.writeFieldEnd();
      }
      if (struct.expertise != null) {
        oprot.writeFieldBegin(EXPERTISE_FIELD_DESC);
        oprot.writeString(struct.expertise);
        oprot.writeFieldEnd();
      }
      if (struct.reg_num != null) {
        oprot.writeFieldBegin(REG_NUM_FIELD_DESC);
        oprot.writeString(struct.reg_num);
        oprot.writeFieldEnd();
      }
      if (struct.surplus_num != null) {
        oprot.writeFieldBegin(SURPLUS_NUM_FIELD_DESC);
        oprot.writeString(struct.surplus_num);
        oprot.writeFieldEnd();
      }
      if (struct.state != null) {
        oprot.writeFieldBegin(STATE_FIELD_DESC);
        oprot.writeString(struct.state);
        oprot.writeFieldEnd();
      }
      if (struct.guhao_url != null) {
        oprot.writeFieldBegin(GUHAO_URL_FIELD_DESC);
        oprot.writeString(struct.guhao_url);
        oprot.writeFieldEnd();
      }
      // The STOP marker is what ends the read loop in the standard scheme; without it the reader
      // would go on consuming bytes as field headers.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  // Like the standard factory, returns a new tuple scheme on each getScheme call.
  private static class DailyDetailInfoTupleSchemeFactory implements SchemeFactory {
    public DailyDetailInfoTupleScheme getScheme() {
      return new DailyDetailInfoTupleScheme();
    }
  }

  // Compact positional encoding with no field headers: a 12-bit presence mask followed by the
  // present values in fixed order. Nothing in the stream names a field, so writer and reader must
  // keep the same bit positions and order.
  private static class DailyDetailInfoTupleScheme extends TupleScheme<DailyDetailInfo> {

    @Override
    public void write(TProtocol prot, DailyDetailInfo struct) throws TException {
      // The cast requires the caller to pass a TTupleProtocol; read and write need its writeBitSet
      // and readBitSet methods.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      BitSet optionals = new BitSet();
      // Bit i stands for field id i+1. Unlike the standard scheme, the ints here depend on their
      // presence bits. Example: with only date and fee set, bits 0 and 6 are on, and the stream
      // holds the mask, then date as I32, then fee as a string.
      if (struct.isSetDate()) {
        optionals.set(0);
      }
      if (struct.isSetWeek()) {
        optionals.set(1);
      }
      if (struct.isSetAm_or_pm()) {
        optionals.set(2);
      }
      if (struct.isSetDiv_name()) {
        optionals.set(3);
      }
      if (struct.isSetDoctor_name()) {
        optionals.set(4);
      }
      if (struct.isSetDoctor_title()) {
        optionals.set(5);
      }
      if (struct.isSetFee()) {
        optionals.set(6);
      }
      if (struct.isSetExpertise()) {
        optionals.set(7);
      }
      if (struct.isSetReg_num()) {
        optionals.set(8);
      }
      if (struct.isSetSurplus_num()) {
        optionals.set(9);
      }
      if (struct.isSetState()) {
        optionals.set(10);
      }
      if (struct.isSetGuhao_url()) {
        optionals.set(11);
      }
      // Exactly 12 bits are written, one for each field; readBitSet(12) on the other side must use
      // the same count.
      oprot.writeBitSet(optionals, 12);
      // Values follow in the same order as the bits, and each write is guarded by the same test
      // used for its bit, so the values and the mask always agree.
      if (struct.isSetDate()) {
        oprot.writeI32(struct.date);
      }
      if (struct.isSetWeek()) {
        oprot.writeString(struct.week);
      }
      if (struct.isSetAm_or_pm()) {
        oprot.writeI32(struct.am_or_pm);
      }
      if (struct.isSetDiv_name()) {
        oprot.writeString(struct.div_name);
      }
      if (struct.isSetDoctor_name()) {
        oprot.writeString(struct.doctor_name);
      }
      if (struct.isSetDoctor_title()) {
        oprot.writeString(struct.doctor_title);
      }
      if (struct.isSetFee()) {
        oprot.writeString(struct.fee);
      }
      if (struct.isSetExpertise()) {
        oprot.writeString(struct.expertise);
      }
      if (struct.isSetReg_num()) {
        oprot.writeString(struct.reg_num);
      }
      if (struct.isSetSurplus_num()) {
        oprot.writeString(struct.surplus_num);
      }
      if (struct.isSetState()) {
        oprot.writeString(struct.state);
      }
      if (struct.isSetGuhao_url()) {
        oprot.writeString(struct.guhao_url);
      }
    }

    @Override
    public void read(TProtocol prot, DailyDetailInfo struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Reads the 12-bit mask, then one value for each set bit in the writer's order. Fields whose
      // bit is clear keep their current values, and unlike the standard scheme this method does
      // not call validate.
      BitSet incoming = iprot.readBitSet(12);
      if (incoming.get(0)) {
        struct.date = iprot.readI32();
        struct.setDateIsSet(true);
      }
      if (incoming.get(1)) {
        struct.week = iprot.readString();
        struct.setWeekIsSet(true);
      }
      if (incoming.get(2)) {
        struct.am_or_pm = iprot.readI32();
        struct.setAm_or_pmIsSet(true);
      }
      if (incoming.get(3)) {
        struct.div_name = iprot.readString();
        struct.setDiv_nameIsSet(true);
      }
      if (incoming.get(4)) {
        struct.doctor_name = iprot.readString();
        struct.setDoctor_nameIsSet(true);
      }
      if (incoming.get(5)) {
        struct.doctor_title = iprot.readString();
        struct.setDoctor_titleIsSet(true);
      }
      if (incoming.get(6)) {
        struct.fee = iprot.readString();
        struct.setFeeIsSet(true);
      }
      if (incoming.get(7)) {
        struct.expertise = iprot.readString();
        struct.setExpertiseIsSet(true);
      }
      if (incoming.get(8)) {
        struct.reg_num = iprot.readString();
        struct.setReg_numIsSet(true);
      }
      if (incoming.get(9)) {
        struct.surplus_num = iprot.readString();
        struct.setSurplus_numIsSet(true);
      }
      if (incoming.get(10)) {
        struct.state = iprot.readString();
        struct.setStateIsSet(true);
      }
      if (incoming.get(11)) {
        struct.guhao_url = iprot.readString();
        struct.setGuhao_urlIsSet(true);
      }
    }
  }

}
