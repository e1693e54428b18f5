/*
 * Reads JSON bundled in the app assets and builds bean lists from it: one flat list of hospitals
 * followed by their divisions, and a per-city list of areas. Both parsers read the whole asset
 * into a string with inputStream2String and parse it with org.json. They print and swallow IO and
 * JSON errors, so callers get whatever list was built so far, or null.
 */
package com.belvetia.registration.util;

import android.content.Context;

import com.belvetia.registration.bean.CityArea;
import com.belvetia.registration.bean.HospitalSearchInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserJsonUtil {
	/**
	 * Hospitals are tagged "1" and carry their id in parentId. Divisions are tagged "2", carry
	 * their own id in childId, and get parentId and contentParent from the hospital whose id
	 * matches their hos_id.
	 */
	public static List<HospitalSearchInfo> parserHospitalData(Context context) {
		List<HospitalSearchInfo> list = null;
		try {
			InputStream is = context.getAssets().open("hos_all.json");
			try {
				// entries parsed before a failure are still returned
				list = new ArrayList<HospitalSearchInfo>();
				try {
					String result = inputStream2String(is);
					JSONObject obj = new JSONObject(result);
					JSONArray jsonHospitals = obj.getJSONArray("hospital");
					List<HospitalSearchInfo> hospitals = null;
					if (jsonHospitals.length() > 0) {
						hospitals = new ArrayList<HospitalSearchInfo>();
						for (int i = 0; i < jsonHospitals.length(); i++) {
							JSONObject tempHospital = jsonHospitals
									.getJSONObject(i);
							HospitalSearchInfo hos = new HospitalSearchInfo();
							hos.setContent(tempHospital.getString("hos_name"));
							hos.setParentId(String.valueOf(tempHospital
									.getInt("hos_id")));
							hos.setIsOutpatient("1");
							// For hospitals, the literal string "null", not a Java null, marks
							// that there is no child or parent.
							hos.setChildId("null");
							hos.setContentParent("null");
							hospitals.add(hos);
							list.add(hos);
						}
					}
					JSONArray jsonDivisions = obj.getJSONArray("division");
					if (jsonDivisions.length() > 0) {
						List<HospitalSearchInfo> divisions = new ArrayList<HospitalSearchInfo>();
						for (int i = 0; i < jsonDivisions.length(); i++) {
							JSONObject tempDivision = jsonDivisions
									.getJSONObject(i);
							HospitalSearchInfo disInfo = new HospitalSearchInfo();
							disInfo.setContent(tempDivision.getString("div_name"));
							disInfo.setChildId(String.valueOf(tempDivision
									.getInt("div_id")));
							// This is a linear search for the owning hospital; for example, a
							// division with hos_id 7 takes the name and id of the hospital whose
							// parentId is "7". If no hospital matches, both parent fields stay
							// unset.
							for (int j = 0; j < hospitals.size(); j++) {
								if (hospitals.get(j).getParentId()
										.equals(String.valueOf(tempDivision
												.getInt("hos_id")))) {
									disInfo.setContentParent(hospitals.get(j)
											.getContent());
									disInfo.setParentId(hospitals.get(j)
											.getParentId());
									break;
								}
							}
							disInfo.setIsOutpatient("2");
							divisions.add(disInfo);
							list.add(disInfo);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closing in finally runs whether parsing succeeds or fails.
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * The city string is the key of an array of [id, name] pairs. The result is null if that array
	 * is empty or if the key is missing, because getJSONArray then throws.
	 */
	public static List<CityArea> parserCityAreaList(Context context, String city) {
		List<CityArea> list = null;
		try {
			InputStream is = context.getAssets().open("area_code.json");
			try {
				String result = inputStream2String(is);
				JSONObject obj = new JSONObject(result);
				JSONArray areas = obj.getJSONArray(city);
				if (areas.length() > 0) {
					list = new ArrayList<CityArea>();
					for (int i = 0; i < areas.length(); i++) {
						JSONArray tempArea = areas.getJSONArray(i);
						CityArea area = new CityArea();
						// Index 1 holds the name and index 0 the id; for example, ["101","Centre"]
						// gives id 101 and name Centre.
						area.setAreaName(tempArea.getString(1));
						area.setAreaId(tempArea.getString(0));
						list.add(area);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads one byte at a time until end of stream and decodes with the platform default charset.
	 * It leaves closing the stream to the caller.
	 */
	public static String inputStream2String(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int data = -1;
		while ((data = is.read()) != -1) {
			baos.write(data);
		}
		return baos.toString();
	}
}
