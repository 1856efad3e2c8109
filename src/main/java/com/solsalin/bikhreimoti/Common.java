/*
 * Keeps static file paths under the app's private files directory and saves or loads
 * Java-serialized objects, namely book lists and settings, to and from those files. loadPath must
 * run before filePathAppSettings is used, because that path starts empty and is built from
 * filePath. Each write method deletes any old file and then writes one object with an
 * ObjectOutputStream. Each read method returns a default value, an empty list or a new MySettings,
 * when the file is missing or any read or cast fails, so callers need no exception handling.
 */
package com.solsalin.bikhreimoti;

import android.content.Context;
import android.os.Environment;

import com.solsalin.bikhreimoti.model.Book;
import com.solsalin.bikhreimoti.model.MySettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class Common {
	public static String fileName = "Bikhrei_moti_sampleapp.bin";

	/**
	 * Stays empty until loadPath sets it to the files directory plus filePathApp, with a trailing
	 * slash.
	 */
	public static String filePath = "";
	public static String filePathApp = "BikhreiMoti-pdf_SampleApp";

	public static String filePathAppSettings = "";

	/**
	 * For example, with a files directory of "/data/x/files", filePath becomes
	 * "/data/x/files/BikhreiMoti-pdf_SampleApp/". mkdir creates only that last directory level.
	 */
	public static void loadPath(Context myActivity) {
		filePath = myActivity.getFilesDir().getAbsolutePath();
		filePath = filePath + "/" + filePathApp + "/";
		File fp = new File(filePath);

		if (fp.exists() == false) {
			fp.mkdir();
		}

		// Built after filePath so that the settings file sits inside the app folder.
		filePathAppSettings = filePath + "settings.bin";
	}

	/**
	 * A null list writes nothing and leaves any existing file as it is.
	 */
	public static void serializeSelectionManager(ArrayList<Book> details, String filePath) {
		if (details != null) {
			FileOutputStream fos = null;
			ObjectOutputStream oos = null;
			try {
				File fp = new File(filePath);
				if (fp.exists())
					fp.delete();

				fos = new FileOutputStream(filePath);
				oos = new ObjectOutputStream(fos);
				oos.writeObject(details);
				oos.flush();
				oos.close();
			} catch (Exception e) {
			} finally {
				// Runs whether or not the write succeeded. Closing the object stream also closes
				// fos, and a second close on these streams has no further effect.
				try {
					if (oos != null)
						oos.close();

					if (fos != null)
						fos.close();
				} catch (Exception ex) {
				}

			}
		}
	}

	@SuppressWarnings("unchecked")
	public static ArrayList<Book> deserializeSelectionManager(String filePath) {
		// This is what the method returns when the file is absent or reading throws, so it returns
		// an empty list in those cases.
		ArrayList<Book> temp = new ArrayList<Book>();
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			File fp = new File(filePath);
			if (fp.exists()) {
				fis = new FileInputStream(filePath);
				ois = new ObjectInputStream(fis);
				// The cast checks only that the object is an ArrayList; its elements are not
				// checked until they are read as Book.
				temp = (ArrayList<Book>) ois.readObject();

			}
		} catch (Exception e) {
		} finally {
			try {
				if (ois != null)
					ois.close();

				if (fis != null)
					fis.close();
			} catch (Exception ex) {
			}

		}

		return temp;
	}

	/**
	 * details must be Serializable; otherwise writeObject throws, the catch absorbs it, and the
	 * file may be left empty.
	 */
	public static void serializeObject(Object details, String filePath) {
		if (details != null) {
			FileOutputStream fos = null;
			ObjectOutputStream oos = null;
			try {
				File fp = new File(filePath);
				if (fp.exists())
					fp.delete();

				fos = new FileOutputStream(filePath);
				oos = new ObjectOutputStream(fos);
				oos.writeObject(details);
				oos.flush();
				oos.close();
			} catch (Exception e) {
			} finally {
				try {
					if (oos != null)
						oos.close();

					if (fos != null)
						fos.close();
				} catch (Exception ex) {
				}

			}
		}
	}

	/**
	 * Returns a new MySettings when the file is missing or cannot be read as a MySettings.
	 */
	public static MySettings deserializeSettings(String filePath) {
		MySettings temp = new MySettings();
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			File fp = new File(filePath);
			if (fp.exists()) {
				fis = new FileInputStream(filePath);
				ois = new ObjectInputStream(fis);
				temp = (MySettings) ois.readObject();
			}
		} catch (Exception e) {
		} finally {
			try {
				if (ois != null)
					ois.close();

				if (fis != null)
					fis.close();
			} catch (Exception ex) {
			}

		}

		return temp;
	}

	/**
	 * Same delete-then-write steps as serializeObject, but typed for MySettings.
	 */
	public static void serializeSettings(MySettings details, String filePath) {
		if (details != null) {
			FileOutputStream fos = null;
			ObjectOutputStream oos = null;
			try {
				File fp = new File(filePath);
				if (fp.exists())
					fp.delete();

				fos = new FileOutputStream(filePath);
				oos = new ObjectOutputStream(fos);
				oos.writeObject(details);
				oos.flush();
				oos.close();
			} catch (Exception e) {
			} finally {
				try {
					if (oos != null)
						oos.close();

					if (fos != null)
						fos.close();
				} catch (Exception ex) {
				}

			}
		}
	}

	/**
	 * Returns true only for the MEDIA_MOUNTED state, meaning readable and writable; a read-only
	 * mount returns false.
	 */
	public static boolean isSdPresent() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
