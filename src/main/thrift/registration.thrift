namespace java com.belvetia.registration.thrift

include "given.thrift"
include "outpatient.thrift"

enum Platform {
  ANDROID
}

exception AException {
  1: string code,
  2: string message
}

struct PhoneInfo {
  1: string appName,
  2: string version,
  3: string channel,
  4: string imei,
  5: string imsi,
  6: string mac_address,
  7: Platform platform,
  8: string deviceModel,
  9: double latitude,
  10: double longitude
}

struct RetInfo {
  1: string code,
  2: string message
}

struct Update {
  1: bool hasNewVersion,
  2: string downloadUrl
}

struct UserInfo {
  1: i32 uid,
  2: string phone_num,
  3: string real_name,
  4: string id_card_num,
  5: i32 gender,
  6: string headprotrait
}

struct RegistInfo {
  1: string phone_num,
  2: string real_name,
  3: i32 gender,
  4: string id_card_num,
  5: string identifyingCode,
  6: string passwordEn
}

struct HosInfo {
  1: i32 hos_id,
  2: string hos_name,
  3: i32 level,
  4: string district_code,
  5: i32 isCollect
}

struct RegisterDayInfo {
  1: i32 date_time,
  2: i32 state,
  3: string day_url
}

struct RegInfo {
  1: i32 hos_id,
  2: i32 hos_region,
  3: i32 div_id,
  4: i32 op_id,
  5: i32 date,
  6: i32 am_or_pm,
  7: string doctor_name,
  8: string fee,
  9: string sms_code,
  10: i32 time,
  11: string case_num,
  12: string jiuzhenka,
  13: string yibaoka,
  14: i32 baoxiao
}

struct RegListInfo {
  1: i32 reg_id,
  2: i32 hos_id,
  3: string hos_name,
  4: string div_name,
  5: string hos_region,
  6: i32 date,
  7: i32 am_or_pm,
  8: i32 status,
  9: i32 isCollect
}

struct Message {
  1: i32 msg_id,
  2: string content
}

service RegisterService {
  string getSession(1: PhoneInfo phoneInfo) throws (1: AException e),
  UserInfo login(1: string session, 2: string phone, 3: string passwordEn) throws (1: AException e),
  RetInfo registerLogin(1: string session, 2: string realName, 3: string idCard, 4: string phone) throws (1: AException e),
  void logout(1: string session) throws (1: AException e),
  RetInfo checkMessage(1: string session, 2: string phone, 3: string realName, 4: i32 gender, 5: string idCard) throws (1: AException e),
  RetInfo regist(1: string session, 2: RegistInfo info) throws (1: AException e),
  RetInfo getIdentifyingCode(1: string session, 2: string phone) throws (1: AException e),
  RetInfo changePasswordByPhoneNumber(1: string session, 2: string passwordEn, 3: string phone, 4: string code) throws (1: AException e),
  Update checkUpdate(1: string session, 2: string version) throws (1: AException e),
  void feedback(1: string session, 2: string content) throws (1: AException e),
  list<HosInfo> getHotHosList(1: string session, 2: string city) throws (1: AException e),
  list<HosInfo> getNearHosList(1: string session, 2: string longitude, 3: string latitude) throws (1: AException e),
  list<HosInfo> getHosListByDistrict(1: string session, 2: i32 code) throws (1: AException e),
  list<HosInfo> searchHosList(1: string session, 2: string keyword) throws (1: AException e),
  list<HosInfo> getCollectHospital(1: string session) throws (1: AException e),
  RetInfo collectHospital(1: string session, 2: i32 hospitalId) throws (1: AException e),
  RetInfo concelCollectHospital(1: string session, 2: i32 hospitalId) throws (1: AException e),
  list<given.DivInfo> getHosInfoById(1: string session, 2: i32 hospitalId, 3: i32 type) throws (1: AException e),
  list<RegisterDayInfo> getRegisterDay(1: string session, 2: i32 hospitalId, 3: i32 outpatientId, 4: string year, 5: string month) throws (1: AException e),
  list<given.DailyDetailInfo> getDailyRegisterInfo(1: string session, 2: i32 outpatientId, 3: string dayUrl) throws (1: AException e),
  RetInfo getRegisterSmsCode(1: string session, 2: string guaHaoUrl, 3: string dayUrl) throws (1: AException e),
  i32 submitRegisterInfo(1: string session, 2: RegInfo regInfo, 3: string guaHaoUrl) throws (1: AException e),
  RetInfo setRemind(1: string session, 2: i32 regId, 3: i32 flag) throws (1: AException e),
  list<RegListInfo> getRegisterList(1: string session) throws (1: AException e),
  RetInfo concelRegister(1: string session, 2: i32 regId) throws (1: AException e),
  list<Message> getMessage(1: string session) throws (1: AException e),
  string uploadHeadPortrait(1: string session, 2: binary head) throws (1: AException e)
}
