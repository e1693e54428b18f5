// Stand-in for the app's backend server: the hospital data it serves (districts, hospitals,
// divisions, clinics, doctors' weekly AM/PM slots), read from backend/hospitals.txt on the class
// path. Plain JDK only, so it runs outside Android.
package backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The fixed data of the backend stand-in; everything that changes is kept by RegisterServiceImpl. */
public class HospitalData {

    public static final String RESOURCE = "/backend/hospitals.txt";

    public static class District {
        public int id;
        public String name;
        public String city;
    }

    public static class Hospital {
        public int id;
        public String name;
        public int level;
        public int districtId;
        public double longitude;
        public double latitude;
        public final List<Division> divisions = new ArrayList<Division>();
    }

    public static class Division {
        public int id;
        public String name;
        public Hospital hospital;
        public final List<Clinic> clinics = new ArrayList<Clinic>();
    }

    public static class Clinic {
        public int id;
        public String name;
        public Division division;
        public final List<Doctor> doctors = new ArrayList<Doctor>();
    }

    public static class Doctor {
        public int id;
        public String name;
        public String title;
        public String expertise;
        public String fee;
        public Clinic clinic;
        public final List<Slot> slots = new ArrayList<Slot>();
    }

    /** One weekly slot of a doctor: day of week (1 Monday .. 7 Sunday), 1 AM / 2 PM, count, fee. */
    public static class Slot {
        public Doctor doctor;
        public int dayOfWeek;
        public int amOrPm;
        public int count;
        public String fee;
    }

    public String currentVersion = "1.0";
    public String downloadPath = "/download/registration.apk";
    public int windowDays = 21;
    public final Map<Integer, District> districts = new LinkedHashMap<Integer, District>();
    public final Map<Integer, Hospital> hospitals = new LinkedHashMap<Integer, Hospital>();
    public final Map<Integer, Division> divisions = new LinkedHashMap<Integer, Division>();
    public final Map<Integer, Clinic> clinics = new LinkedHashMap<Integer, Clinic>();
    public final Map<Integer, Doctor> doctors = new LinkedHashMap<Integer, Doctor>();

    /** Reads the data file shipped on the class path. */
    public static HospitalData load() {
        InputStream in = HospitalData.class.getResourceAsStream(RESOURCE);
        if (in == null) {
            throw new IllegalStateException("missing " + RESOURCE + " on the class path");
        }
        try {
            try {
                return parse(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + RESOURCE, e);
        }
    }

    public static HospitalData parse(InputStream in) throws IOException {
        HospitalData d = new HospitalData();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        int lineNo = 0;
        while ((line = reader.readLine()) != null) {
            lineNo++;
            if (line.trim().length() == 0 || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t");
            try {
                d.parseLine(f);
            } catch (RuntimeException e) {
                throw new IOException(RESOURCE + " line " + lineNo + ": " + e.getMessage(), e);
            }
        }
        return d;
    }

    private void parseLine(String[] f) {
        String type = f[0];
        if (type.equals("version")) {
            currentVersion = f[1];
            downloadPath = f[2];
        } else if (type.equals("window")) {
            windowDays = Integer.parseInt(f[1]);
        } else if (type.equals("district")) {
            District di = new District();
            di.id = Integer.parseInt(f[1]);
            di.name = f[2];
            di.city = f[3];
            districts.put(di.id, di);
        } else if (type.equals("hospital")) {
            Hospital h = new Hospital();
            h.id = Integer.parseInt(f[1]);
            h.name = f[2];
            h.level = Integer.parseInt(f[3]);
            h.districtId = Integer.parseInt(f[4]);
            if (!districts.containsKey(h.districtId)) {
                throw new IllegalArgumentException("unknown district " + h.districtId);
            }
            h.longitude = Double.parseDouble(f[5]);
            h.latitude = Double.parseDouble(f[6]);
            hospitals.put(h.id, h);
        } else if (type.equals("division")) {
            Division dv = new Division();
            dv.id = Integer.parseInt(f[1]);
            dv.name = f[2];
            dv.hospital = required(hospitals, Integer.parseInt(f[3]), "hospital");
            dv.hospital.divisions.add(dv);
            divisions.put(dv.id, dv);
        } else if (type.equals("clinic")) {
            Clinic c = new Clinic();
            c.id = Integer.parseInt(f[1]);
            c.name = f[2];
            c.division = required(divisions, Integer.parseInt(f[3]), "division");
            c.division.clinics.add(c);
            clinics.put(c.id, c);
        } else if (type.equals("doctor")) {
            Doctor doc = new Doctor();
            doc.id = Integer.parseInt(f[1]);
            doc.clinic = required(clinics, Integer.parseInt(f[2]), "clinic");
            doc.name = f[3];
            doc.title = f[4];
            doc.expertise = f[5];
            doc.fee = f[6];
            for (String item : f[7].split(",")) {
                doc.slots.add(parseSlot(doc, item.trim()));
            }
            doc.clinic.doctors.add(doc);
            doctors.put(doc.id, doc);
        } else {
            throw new IllegalArgumentException("unknown line type " + type);
        }
    }

    private static Slot parseSlot(Doctor doc, String item) {
        // e.g. "3PM:8" or "6AM:8:20元"
        String[] p = item.split(":");
        Slot s = new Slot();
        s.doctor = doc;
        s.dayOfWeek = Integer.parseInt(p[0].substring(0, 1));
        String half = p[0].substring(1);
        if (s.dayOfWeek < 1 || s.dayOfWeek > 7 || !(half.equals("AM") || half.equals("PM"))) {
            throw new IllegalArgumentException("bad slot " + item);
        }
        s.amOrPm = half.equals("AM") ? 1 : 2;
        s.count = Integer.parseInt(p[1]);
        s.fee = p.length > 2 ? p[2] : doc.fee;
        return s;
    }

    private static <T> T required(Map<Integer, T> map, int id, String what) {
        T t = map.get(id);
        if (t == null) {
            throw new IllegalArgumentException("unknown " + what + " " + id);
        }
        return t;
    }

    /** The slots of a clinic on a day of the week for one half day, in data order. */
    public List<Slot> slotsOf(Clinic clinic, int dayOfWeek, int amOrPm) {
        List<Slot> list = new ArrayList<Slot>();
        for (Doctor doc : clinic.doctors) {
            for (Slot s : doc.slots) {
                if (s.dayOfWeek == dayOfWeek && s.amOrPm == amOrPm) {
                    list.add(s);
                }
            }
        }
        return Collections.unmodifiableList(list);
    }
}
