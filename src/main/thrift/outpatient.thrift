namespace java com.belvetia.registration.thrift

struct OutpatientInfo {
  1: i32 op_id,
  2: string op_name
}
