package com.belvetia.registration.manager;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serializable objects kept across restarts, one file per key in the app's files directory.
 */
public class PersistenceManager {

	private File dir;

	public static PersistenceManager getInstance(Context context) {
		return new PersistenceManager(context);
	}

	private PersistenceManager(Context context) {
		dir = context.getFilesDir();
	}

	/**
	 * Returns null when nothing was stored under the key or it cannot be read back.
	 */
	public Object getObject(String key) {
		File file = new File(dir, key);
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void putObject(String key, Object object) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)));
			try {
				out.writeObject(object);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
