# DivInfo and DailyDetailInfo: their Java stands in src/main/java as given; the build does not
# generate this file.
namespace java com.belvetia.registration.thrift

include "outpatient.thrift"

struct DivInfo {
  1: i32 div_id,
  2: string div_name,
  3: i32 hos_id,
  4: list<outpatient.OutpatientInfo> op_list
}

struct DailyDetailInfo {
  1: i32 date,
  2: string week,
  3: i32 am_or_pm,
  4: string div_name,
  5: string doctor_name,
  6: string doctor_title,
  7: string fee,
  8: string expertise,
  9: string reg_num,
  10: string surplus_num,
  11: string state,
  12: string guhao_url
}
