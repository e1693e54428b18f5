// Stand-in for the app's backend server: the RegisterService handler. Hospitals, divisions,
// clinics and doctors' weekly slots come from HospitalData; users, sessions, codes, favourites,
// registrations, slots taken, reminders, messages, feedback and head images are kept in memory.
package backend;

import com.belvetia.registration.thrift.AException;
import com.belvetia.registration.thrift.DailyDetailInfo;
import com.belvetia.registration.thrift.DivInfo;
import com.belvetia.registration.thrift.HosInfo;
import com.belvetia.registration.thrift.Message;
import com.belvetia.registration.thrift.OutpatientInfo;
import com.belvetia.registration.thrift.PhoneInfo;
import com.belvetia.registration.thrift.RegInfo;
import com.belvetia.registration.thrift.RegListInfo;
import com.belvetia.registration.thrift.RegistInfo;
import com.belvetia.registration.thrift.RegisterDayInfo;
import com.belvetia.registration.thrift.RegisterService;
import com.belvetia.registration.thrift.RetInfo;
import com.belvetia.registration.thrift.Update;
import com.belvetia.registration.thrift.UserInfo;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The RegisterService of the backend stand-in; every method is synchronized on the handler. */
public class RegisterServiceImpl implements RegisterService.Iface {

    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE; // yyyyMMdd
    private static final Pattern DAY_URL = Pattern.compile("/day/(\\d+)/(\\d{8})");
    private static final Pattern SLOT_URL = Pattern.compile("/slot/(\\d+)/(\\d{8})/(\\d+)/([12])");
    private static final String[] WEEK = {"", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    private static class Session {
        PhoneInfo phoneInfo;
        User user;
    }

    private static class User {
        int uid;
        String phone;
        String name;
        String idCard;
        int gender;
        String passwordMd5;
        String head = "";
        final Set<Integer> collects = new LinkedHashSet<Integer>();
        final List<Message> messages = new ArrayList<Message>();
    }

    private static class Registration {
        int id;
        User user;
        HospitalData.Slot slot;
        LocalDate day;
        int status; // 0 pending, 1 seen, 2 cancelled
        int remind;
        RegInfo info;
    }

    /** A slot on a given day, as named by a guaHaoUrl. */
    private static class SlotRef {
        HospitalData.Slot slot;
        LocalDate day;
    }

    private final HospitalData data;
    private final SecureRandom random = new SecureRandom();
    private String baseUrl = "http://127.0.0.1:8080";

    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Map<String, User> usersByPhone = new LinkedHashMap<String, User>();
    private final Map<String, String> registerCodes = new HashMap<String, String>();
    private final Map<String, String> resetCodes = new HashMap<String, String>();
    private final Map<String, String> bookingCodes = new HashMap<String, String>();
    private final Map<String, String> bookingCodeSlots = new HashMap<String, String>();
    private final Map<String, String> lastCodes = new HashMap<String, String>();
    private final Map<String, Integer> taken = new HashMap<String, Integer>();
    private final List<Registration> registrations = new ArrayList<Registration>();
    private final List<String> feedbacks = new ArrayList<String>();
    private final Map<Integer, byte[]> images = new HashMap<Integer, byte[]>();
    private int nextUid = 1;
    private int nextRegId = 1;
    private int nextMsgId = 1;
    private int nextImageId = 1;

    public RegisterServiceImpl(HospitalData data) {
        this.data = data;
    }

    /** The server's own address (e.g. http://127.0.0.1:8080), used in head image and download links. */
    public synchronized void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    // ---------------------------------------------------------------- for tests and the server

    /** The last code "sent by SMS" to a phone (registration, reset or booking), or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** The registered user of a phone, or null. */
    public synchronized UserInfo findUser(String phone) {
        User u = usersByPhone.get(phone);
        return u == null ? null : toUserInfo(u);
    }

    /** The reminder flag stored for a registration, or -1 if there is no such registration. */
    public synchronized int getRemind(int regId) {
        Registration r = findRegistration(regId);
        return r == null ? -1 : r.remind;
    }

    /** What a registration was submitted with (a copy), or null if there is no such registration. */
    public synchronized RegInfo getRegInfo(int regId) {
        Registration r = findRegistration(regId);
        return r == null ? null : r.info.deepCopy();
    }

    /** The hospital's check-in: a pending registration becomes seen (status 1). */
    public synchronized boolean markSeen(int regId) {
        Registration r = findRegistration(regId);
        if (r == null || r.status != 0) {
            return false;
        }
        r.status = 1;
        return true;
    }

    /** The feedback texts received, oldest first. */
    public synchronized List<String> getFeedbacks() {
        return new ArrayList<String>(feedbacks);
    }

    /** The PhoneInfo a session was opened with, or null. */
    public synchronized PhoneInfo getPhoneInfo(String session) {
        Session s = sessions.get(session);
        return s == null ? null : s.phoneInfo;
    }

    /** An uploaded head image, or null. */
    public synchronized byte[] getHeadImage(int id) {
        return images.get(id);
    }

    // ---------------------------------------------------------------- sessions and accounts

    @Override
    public synchronized String getSession(PhoneInfo phoneInfo) throws AException {
        byte[] b = new byte[16];
        random.nextBytes(b);
        String id = hex(b);
        Session s = new Session();
        s.phoneInfo = phoneInfo;
        sessions.put(id, s);
        return id;
    }

    @Override
    public synchronized UserInfo login(String session, String phone, String passwordEn) throws AException {
        Session s = session(session);
        if (isEmpty(passwordEn)) {
            throw new AException("06", "登录失败");
        }
        User u = usersByPhone.get(phone);
        if (u == null || !passwordEn.equalsIgnoreCase(encryptHex(session, phone, u.passwordMd5))) {
            throw new AException("03", "手机号或密码错误");
        }
        s.user = u;
        return toUserInfo(u);
    }

    @Override
    public synchronized RetInfo registerLogin(String session, String realName, String idCard, String phone)
            throws AException {
        Session s = session(session);
        if (s.user == null) {
            return ret("02", "用户未登录");
        }
        User u = s.user;
        if (!u.phone.equals(phone) || !u.name.equals(realName) || !u.idCard.equalsIgnoreCase(nz(idCard))) {
            return ret("06", "实名信息与账号不符，登录失败");
        }
        return ret("00", "登录成功");
    }

    @Override
    public synchronized void logout(String session) throws AException {
        session(session).user = null;
    }

    @Override
    public synchronized RetInfo checkMessage(String session, String phone, String realName, int gender, String idCard)
            throws AException {
        session(session);
        if (!isPhone(phone)) {
            return ret("99", "手机号格式不正确");
        }
        if (usersByPhone.containsKey(phone)) {
            return ret("05", "该手机号已注册");
        }
        registerCodes.put(phone, sendSms(phone));
        return ret("00", "验证码已发送");
    }

    @Override
    public synchronized RetInfo regist(String session, RegistInfo info) throws AException {
        session(session);
        if (info == null || !isPhone(info.getPhone_num()) || isEmpty(info.getReal_name())
                || isEmpty(info.getId_card_num())) {
            return ret("99", "注册信息不完整");
        }
        String phone = info.getPhone_num();
        if (usersByPhone.containsKey(phone)) {
            return ret("05", "该手机号已注册");
        }
        String code = registerCodes.get(phone);
        if (code == null || !code.equals(info.getIdentifyingCode())) {
            return ret("04", "验证码错误");
        }
        String md5 = decryptPassword(info.getPasswordEn(), phone, session);
        if (md5 == null) {
            return ret("99", "密码格式错误");
        }
        User u = new User();
        u.uid = nextUid++;
        u.phone = phone;
        u.name = info.getReal_name();
        u.idCard = info.getId_card_num();
        u.gender = info.getGender();
        u.passwordMd5 = md5;
        usersByPhone.put(phone, u);
        registerCodes.remove(phone);
        return ret("00", "注册成功");
    }

    @Override
    public synchronized RetInfo getIdentifyingCode(String session, String phone) throws AException {
        session(session);
        if (!usersByPhone.containsKey(phone)) {
            return ret("99", "该手机号尚未注册");
        }
        resetCodes.put(phone, sendSms(phone));
        return ret("00", "验证码已发送");
    }

    @Override
    public synchronized RetInfo changePasswordByPhoneNumber(String session, String passwordEn, String phone, String code)
            throws AException {
        session(session);
        User u = usersByPhone.get(phone);
        if (u == null) {
            return ret("99", "该手机号尚未注册");
        }
        String sent = resetCodes.get(phone);
        if (sent == null || !sent.equals(code)) {
            return ret("04", "验证码错误");
        }
        String md5 = decryptPassword(passwordEn, phone, session);
        if (md5 == null) {
            return ret("99", "密码格式错误");
        }
        u.passwordMd5 = md5;
        resetCodes.remove(phone);
        return ret("00", "密码修改成功");
    }

    // ---------------------------------------------------------------- about

    @Override
    public synchronized Update checkUpdate(String session, String version) throws AException {
        session(session);
        Update up = new Update();
        up.setHasNewVersion(compareVersions(data.currentVersion, version) > 0);
        up.setDownloadUrl(up.isHasNewVersion() ? baseUrl + data.downloadPath : "");
        return up;
    }

    @Override
    public synchronized void feedback(String session, String content) throws AException {
        session(session);
        if (content == null || content.trim().length() == 0) {
            throw new AException("99", "反馈内容不能为空");
        }
        feedbacks.add(content);
    }

    // ---------------------------------------------------------------- hospitals

    @Override
    public synchronized List<HosInfo> getHotHosList(String session, String city) throws AException {
        Session s = session(session);
        List<HospitalData.Hospital> list = new ArrayList<HospitalData.Hospital>();
        for (HospitalData.Hospital h : data.hospitals.values()) {
            if (data.districts.get(h.districtId).city.equals(city)) {
                list.add(h);
            }
        }
        Collections.sort(list, new Comparator<HospitalData.Hospital>() {
            @Override
            public int compare(HospitalData.Hospital a, HospitalData.Hospital b) {
                return a.level != b.level ? b.level - a.level : a.id - b.id;
            }
        });
        return toHosInfos(list, s.user);
    }

    @Override
    public synchronized List<HosInfo> getNearHosList(String session, String longitude, String latitude)
            throws AException {
        Session s = session(session);
        final double lon;
        final double lat;
        try {
            lon = Double.parseDouble(longitude.trim());
            lat = Double.parseDouble(latitude.trim());
        } catch (RuntimeException e) {
            throw new AException("99", "位置信息有误");
        }
        List<HospitalData.Hospital> list = new ArrayList<HospitalData.Hospital>(data.hospitals.values());
        Collections.sort(list, new Comparator<HospitalData.Hospital>() {
            @Override
            public int compare(HospitalData.Hospital a, HospitalData.Hospital b) {
                return Double.compare(distance(lon, lat, a), distance(lon, lat, b));
            }
        });
        return toHosInfos(list, s.user);
    }

    @Override
    public synchronized List<HosInfo> getHosListByDistrict(String session, int code) throws AException {
        Session s = session(session);
        List<HospitalData.Hospital> list = new ArrayList<HospitalData.Hospital>();
        for (HospitalData.Hospital h : data.hospitals.values()) {
            if (h.districtId == code) {
                list.add(h);
            }
        }
        return toHosInfos(list, s.user);
    }

    @Override
    public synchronized List<HosInfo> searchHosList(String session, String keyword) throws AException {
        Session s = session(session);
        List<HospitalData.Hospital> list = new ArrayList<HospitalData.Hospital>();
        String k = keyword == null ? "" : keyword.trim();
        if (k.length() > 0) {
            for (HospitalData.Hospital h : data.hospitals.values()) {
                if (h.name.contains(k)) {
                    list.add(h);
                }
            }
        }
        return toHosInfos(list, s.user);
    }

    @Override
    public synchronized List<HosInfo> getCollectHospital(String session) throws AException {
        User u = requireUser(session(session));
        List<HospitalData.Hospital> list = new ArrayList<HospitalData.Hospital>();
        for (Integer id : u.collects) {
            list.add(data.hospitals.get(id));
        }
        return toHosInfos(list, u);
    }

    @Override
    public synchronized RetInfo collectHospital(String session, int hospitalId) throws AException {
        Session s = session(session);
        if (s.user == null) {
            return ret("02", "用户未登录");
        }
        if (!data.hospitals.containsKey(hospitalId)) {
            return ret("99", "医院不存在");
        }
        if (!s.user.collects.add(hospitalId)) {
            return ret("00", "已收藏该医院");
        }
        return ret("00", "收藏成功");
    }

    @Override
    public synchronized RetInfo concelCollectHospital(String session, int hospitalId) throws AException {
        Session s = session(session);
        if (s.user == null) {
            return ret("02", "用户未登录");
        }
        if (!s.user.collects.remove(hospitalId)) {
            return ret("99", "未收藏该医院");
        }
        return ret("00", "已取消收藏");
    }

    @Override
    public synchronized List<DivInfo> getHosInfoById(String session, int hospitalId, int type) throws AException {
        session(session);
        HospitalData.Hospital h = data.hospitals.get(hospitalId);
        if (h == null) {
            throw new AException("99", "医院不存在");
        }
        List<DivInfo> list = new ArrayList<DivInfo>();
        for (HospitalData.Division dv : h.divisions) {
            List<OutpatientInfo> ops = new ArrayList<OutpatientInfo>();
            for (HospitalData.Clinic c : dv.clinics) {
                ops.add(new OutpatientInfo(c.id, c.name));
            }
            list.add(new DivInfo(dv.id, dv.name, h.id, ops));
        }
        return list;
    }

    // ---------------------------------------------------------------- booking

    @Override
    public synchronized List<RegisterDayInfo> getRegisterDay(String session, int hospitalId, int outpatientId,
            String year, String month) throws AException {
        session(session);
        HospitalData.Clinic c = data.clinics.get(outpatientId);
        if (c == null || c.division.hospital.id != hospitalId) {
            throw new AException("99", "门诊不存在");
        }
        LocalDate first;
        try {
            first = LocalDate.of(Integer.parseInt(year.trim()), Integer.parseInt(month.trim()), 1);
        } catch (RuntimeException e) {
            throw new AException("99", "日期有误");
        }
        List<RegisterDayInfo> list = new ArrayList<RegisterDayInfo>();
        for (LocalDate d = first; d.getMonthValue() == first.getMonthValue(); d = d.plusDays(1)) {
            list.add(new RegisterDayInfo(d.getDayOfMonth(), dayState(c, d), dayUrl(c, d)));
        }
        return list;
    }

    @Override
    public synchronized List<DailyDetailInfo> getDailyRegisterInfo(String session, int outpatientId, String dayUrl)
            throws AException {
        session(session);
        Matcher m = DAY_URL.matcher(nz(dayUrl));
        HospitalData.Clinic c = data.clinics.get(outpatientId);
        if (!m.matches() || c == null || Integer.parseInt(m.group(1)) != outpatientId) {
            throw new AException("99", "号源信息有误");
        }
        LocalDate day = parseDay(m.group(2));
        if (!inWindow(day)) {
            throw new AException("99", "该日不在预约时间内");
        }
        List<DailyDetailInfo> list = new ArrayList<DailyDetailInfo>();
        for (int half = 1; half <= 2; half++) {
            for (HospitalData.Slot s : data.slotsOf(c, day.getDayOfWeek().getValue(), half)) {
                int left = left(s, day);
                DailyDetailInfo info = new DailyDetailInfo();
                info.setDate((int) epochSeconds(day));
                info.setWeek(WEEK[day.getDayOfWeek().getValue()]);
                info.setAm_or_pm(half);
                info.setDiv_name(c.division.name);
                info.setDoctor_name(s.doctor.name);
                info.setDoctor_title(s.doctor.title);
                info.setFee(s.fee);
                info.setExpertise(s.doctor.expertise);
                info.setReg_num(String.valueOf(s.count));
                info.setSurplus_num(String.valueOf(left));
                info.setState(left > 0 ? "可预约" : "已约满");
                info.setGuhao_url(slotUrl(s, day));
                list.add(info);
            }
        }
        return list;
    }

    @Override
    public synchronized RetInfo getRegisterSmsCode(String session, String guaHaoUrl, String dayUrl)
            throws AException {
        Session s = session(session);
        if (s.user == null) {
            return ret("02", "用户未登录");
        }
        SlotRef ref = parseSlot(guaHaoUrl);
        if (ref == null || (!isEmpty(dayUrl) && !dayUrl.equals(dayUrl(ref.slot.doctor.clinic, ref.day)))) {
            return ret("99", "号源信息有误");
        }
        if (!inWindow(ref.day)) {
            return ret("99", "该号源不在预约时间内");
        }
        if (left(ref.slot, ref.day) <= 0) {
            return ret("99", "号源已满");
        }
        bookingCodes.put(s.user.phone, sendSms(s.user.phone));
        bookingCodeSlots.put(s.user.phone, guaHaoUrl);
        return ret("00", "验证码已发送");
    }

    @Override
    public synchronized int submitRegisterInfo(String session, RegInfo regInfo, String guaHaoUrl)
            throws AException {
        User u = requireUser(session(session));
        String code = bookingCodes.get(u.phone);
        if (regInfo == null || code == null || !code.equals(regInfo.getSms_code())
                || !nz(guaHaoUrl).equals(bookingCodeSlots.get(u.phone))) {
            throw new AException("04", "验证码错误");
        }
        SlotRef ref = parseSlot(guaHaoUrl);
        if (ref == null) {
            throw new AException("99", "号源信息有误");
        }
        if (!inWindow(ref.day)) {
            throw new AException("99", "该号源不在预约时间内");
        }
        for (Registration r : registrations) {
            if (r.user == u && r.slot == ref.slot && r.day.equals(ref.day) && r.status == 0) {
                throw new AException("99", "您已预约过该号源");
            }
        }
        if (left(ref.slot, ref.day) <= 0) {
            throw new AException("99", "号源已满");
        }
        String key = slotKey(ref.slot, ref.day);
        taken.put(key, taken(key) + 1);
        bookingCodes.remove(u.phone);
        bookingCodeSlots.remove(u.phone);
        Registration r = new Registration();
        r.id = nextRegId++;
        r.user = u;
        r.slot = ref.slot;
        r.day = ref.day;
        r.info = regInfo.deepCopy();
        registrations.add(r);
        addMessage(u, "您已成功预约" + describe(r) + "，挂号费" + r.slot.fee + "，请按时就诊。");
        return r.id;
    }

    @Override
    public synchronized RetInfo setRemind(String session, int regId, int flag) throws AException {
        Session s = session(session);
        Registration r = findRegistration(regId);
        RetInfo refused = refuseRegistration(s, r);
        if (refused != null) {
            return refused;
        }
        r.remind = flag != 0 ? 1 : 0;
        return ret("00", r.remind == 1 ? "已设置就诊提醒" : "已取消就诊提醒");
    }

    @Override
    public synchronized List<RegListInfo> getRegisterList(String session) throws AException {
        User u = requireUser(session(session));
        List<RegListInfo> list = new ArrayList<RegListInfo>();
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration r = registrations.get(i);
            if (r.user != u) {
                continue;
            }
            refresh(r);
            HospitalData.Hospital h = r.slot.doctor.clinic.division.hospital;
            RegListInfo info = new RegListInfo();
            info.setReg_id(r.id);
            info.setHos_id(h.id);
            info.setHos_name(h.name);
            info.setDiv_name(r.slot.doctor.clinic.division.name);
            info.setHos_region(data.districts.get(h.districtId).name);
            info.setDate((int) epochSeconds(r.day));
            info.setAm_or_pm(r.slot.amOrPm);
            info.setStatus(r.status);
            info.setIsCollect(u.collects.contains(h.id) ? 1 : 0);
            list.add(info);
        }
        return list;
    }

    @Override
    public synchronized RetInfo concelRegister(String session, int regId) throws AException {
        Session s = session(session);
        Registration r = findRegistration(regId);
        RetInfo refused = refuseRegistration(s, r);
        if (refused != null) {
            return refused;
        }
        refresh(r);
        if (r.status != 0) {
            return ret("99", "该挂号不能取消");
        }
        r.status = 2;
        String key = slotKey(r.slot, r.day);
        taken.put(key, Math.max(0, taken(key) - 1));
        addMessage(s.user, "您已取消" + describe(r) + "。");
        return ret("00", "取消成功");
    }

    @Override
    public synchronized List<Message> getMessage(String session) throws AException {
        User u = requireUser(session(session));
        List<Message> list = new ArrayList<Message>();
        for (int i = u.messages.size() - 1; i >= 0; i--) {
            list.add(u.messages.get(i).deepCopy());
        }
        return list;
    }

    @Override
    public synchronized String uploadHeadPortrait(String session, ByteBuffer head) throws AException {
        User u = requireUser(session(session));
        if (head == null || !head.hasRemaining()) {
            throw new AException("99", "图片为空");
        }
        ByteBuffer b = head.duplicate();
        byte[] bytes = new byte[b.remaining()];
        b.get(bytes);
        int id = nextImageId++;
        images.put(id, bytes);
        u.head = baseUrl + "/head/" + id;
        return u.head;
    }

    // ---------------------------------------------------------------- helpers

    private Session session(String id) throws AException {
        Session s = id == null ? null : sessions.get(id);
        if (s == null) {
            throw new AException("01", "会话已过期");
        }
        return s;
    }

    private static User requireUser(Session s) throws AException {
        if (s.user == null) {
            throw new AException("02", "用户未登录");
        }
        return s.user;
    }

    /** "02" when the session has no user, "99" when the registration is not the user's, else null. */
    private static RetInfo refuseRegistration(Session s, Registration r) {
        if (s.user == null) {
            return ret("02", "用户未登录");
        }
        if (r == null || r.user != s.user) {
            return ret("99", "挂号记录不存在");
        }
        return null;
    }

    private static RetInfo ret(String code, String message) {
        return new RetInfo(code, message);
    }

    private String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        lastCodes.put(phone, code);
        // This stub sends no SMS to any phone. It only stores the code in lastCodes, where
        // lastCode can read it back, and prints it to standard output. The real service would
        // deliver the code to the phone number.
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    private void addMessage(User u, String text) {
        u.messages.add(new Message(nextMsgId++, text));
    }

    private UserInfo toUserInfo(User u) {
        return new UserInfo(u.uid, u.phone, u.name, u.idCard, u.gender, u.head);
    }

    private List<HosInfo> toHosInfos(List<HospitalData.Hospital> list, User u) {
        List<HosInfo> out = new ArrayList<HosInfo>();
        for (HospitalData.Hospital h : list) {
            int collected = u != null && u.collects.contains(h.id) ? 1 : 0;
            out.add(new HosInfo(h.id, h.name, h.level, String.valueOf(h.districtId), collected));
        }
        return out;
    }

    private Registration findRegistration(int regId) {
        for (Registration r : registrations) {
            if (r.id == regId) {
                return r;
            }
        }
        return null;
    }

    /** A pending registration whose day has gone by counts as seen. */
    private static void refresh(Registration r) {
        if (r.status == 0 && r.day.isBefore(LocalDate.now())) {
            r.status = 1;
        }
    }

    private String describe(Registration r) {
        HospitalData.Clinic c = r.slot.doctor.clinic;
        return c.division.hospital.name + " " + c.division.name + " " + c.name + " " + r.slot.doctor.name
                + "医生 " + r.day + (r.slot.amOrPm == 1 ? " 上午" : " 下午") + "的号";
    }

    private boolean inWindow(LocalDate day) {
        LocalDate today = LocalDate.now();
        return !day.isBefore(today) && day.isBefore(today.plusDays(data.windowDays));
    }

    /** 0 none or past, 1 full, 2 bookable. */
    private int dayState(HospitalData.Clinic c, LocalDate day) {
        if (!inWindow(day)) {
            return 0;
        }
        boolean any = false;
        for (int half = 1; half <= 2; half++) {
            for (HospitalData.Slot s : data.slotsOf(c, day.getDayOfWeek().getValue(), half)) {
                any = true;
                if (left(s, day) > 0) {
                    return 2;
                }
            }
        }
        return any ? 1 : 0;
    }

    private int left(HospitalData.Slot s, LocalDate day) {
        return Math.max(0, s.count - taken(slotKey(s, day)));
    }

    private int taken(String key) {
        Integer n = taken.get(key);
        return n == null ? 0 : n;
    }

    private static String slotKey(HospitalData.Slot s, LocalDate day) {
        return s.doctor.id + "/" + day.format(DAY) + "/" + s.amOrPm;
    }

    private static String dayUrl(HospitalData.Clinic c, LocalDate day) {
        return "/day/" + c.id + "/" + day.format(DAY);
    }

    private static String slotUrl(HospitalData.Slot s, LocalDate day) {
        return "/slot/" + s.doctor.clinic.id + "/" + day.format(DAY) + "/" + s.doctor.id + "/" + s.amOrPm;
    }

    private SlotRef parseSlot(String url) throws AException {
        Matcher m = SLOT_URL.matcher(nz(url));
        if (!m.matches()) {
            return null;
        }
        HospitalData.Doctor doc = data.doctors.get(Integer.parseInt(m.group(3)));
        if (doc == null || doc.clinic.id != Integer.parseInt(m.group(1))) {
            return null;
        }
        LocalDate day = parseDay(m.group(2));
        int half = Integer.parseInt(m.group(4));
        for (HospitalData.Slot s : doc.slots) {
            if (s.dayOfWeek == day.getDayOfWeek().getValue() && s.amOrPm == half) {
                SlotRef ref = new SlotRef();
                ref.slot = s;
                ref.day = day;
                return ref;
            }
        }
        return null;
    }

    private static LocalDate parseDay(String yyyyMMdd) throws AException {
        try {
            return LocalDate.parse(yyyyMMdd, DAY);
        } catch (DateTimeParseException e) {
            throw new AException("99", "日期有误");
        }
    }

    private static long epochSeconds(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    /** Distance in km from a point to a hospital (haversine). */
    private static double distance(double lon, double lat, HospitalData.Hospital h) {
        double dLat = Math.toRadians(h.latitude - lat);
        double dLon = Math.toRadians(h.longitude - lon);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(h.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Compares dotted versions numerically ("2.0.0" > "1.10" > "1.9"); a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] pa = nz(a).trim().split("\\D+");
        String[] pb = nz(b).trim().split("\\D+");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            long x = i < pa.length && pa[i].length() > 0 ? Long.parseLong(pa[i]) : 0;
            long y = i < pb.length && pb[i].length() > 0 ? Long.parseLong(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    // ---------------------------------------------------------------- the app's AESUtil, server side

    /** The MD5 hex a password was sent as, or null if passwordEn does not decrypt to one. */
    private static String decryptPassword(String passwordEn, String phone, String session) {
        try {
            String md5 = decryptHex(passwordEn, phone, session);
            return md5.matches("[0-9a-fA-F]{32}") ? md5.toLowerCase() : null;
        } catch (GeneralSecurityException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** AES/ECB/PKCS5Padding of content (UTF-8) under the key MD5(k1 + k2), as lowercase hex. */
    public static String encryptHex(String content, String k1, String k2) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(k1, k2));
            return hex(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The inverse of encryptHex. */
    public static String decryptHex(String hex, String k1, String k2) throws GeneralSecurityException {
        if (hex == null || hex.length() % 2 != 0) {
            throw new GeneralSecurityException("not hex");
        }
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(k1, k2));
        return new String(cipher.doFinal(b), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec key(String k1, String k2) throws GeneralSecurityException {
        byte[] k = MessageDigest.getInstance("MD5").digest((k1 + k2).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(k, "AES");
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte x : bytes) {
            sb.append(Character.forDigit((x >> 4) & 0xf, 16)).append(Character.forDigit(x & 0xf, 16));
        }
        return sb.toString();
    }
}
