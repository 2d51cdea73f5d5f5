/*
 * Reads and writes text and Gson JSON in the app's private files directory, reached through
 * SDKManager.getAppContext, and reads raw resources through SDKManager.getAppResources. The object
 * methods convert with InterfaceTypeAdapter registered for the two listener interfaces, then pass
 * the text to writeToFile or readFromFile, which can run it through AesEncryption. Failures are
 * caught and become false or null rather than exceptions.
 */
package com.dorvarex.android.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.dorvarex.android.sdk.GenericEventListener;
import com.dorvarex.android.sdk.GenericEventListenerWithParam;
import com.dorvarex.android.sdk.Logger;
import com.dorvarex.android.sdk.SDKManager;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class FileUtils {

	/**
	 * Appends by reading the whole existing file, concatenating in memory and rewriting it,
	 * because MODE_PRIVATE truncates the file on open.
	 */
	public static boolean append(String filename, String content) {
		try {
			if (exists(filename)) {
				content = readFromFile(filename) + content;
			}
			
			FileOutputStream outputStream = SDKManager.getAppContext().openFileOutput(filename, Context.MODE_PRIVATE);
			outputStream.write(content.getBytes());
			outputStream.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static boolean delete(String filename) {
		File file = new File (SDKManager.getAppContext().getFilesDir(), filename);
		// Returns false when the file does not exist or cannot be removed.
		return file.delete();
	}

	@SuppressWarnings("unchecked")
	public static <T> T deserializeFromFile(String filename, Class<T> typeOfT, boolean encrypted) {
		T object = null;
		try {
			// A missing or unreadable file gives null text, and Gson maps null JSON text to a null
			// object.
			String json = readFromFile(filename, encrypted);
			Logger.trace(json);
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.registerTypeAdapter(GenericEventListener.class, new InterfaceTypeAdapter<T>());
			gsonBuilder.registerTypeAdapter(GenericEventListenerWithParam.class, new InterfaceTypeAdapter<T>());
			object = (T) gsonBuilder.create().fromJson(json, typeOfT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	public static boolean exists(String filename) {
		File file = new File (SDKManager.getAppContext().getFilesDir(), filename);
		return file.exists();
	}

	public static String getSafeFilename(String filename) {
		if(TextUtils.isEmpty(filename))
			return filename;
		// Replaces every character other than letters, digits, underscore, dot or hyphen with an
		// underscore; for example "a b/c.d" becomes "a_b_c.d". Null or empty names come back
		// unchanged.
		return filename.replaceAll("[^\\w.-]", "_");
	}

	public static String getSafePackageNameForFile(Context context) {
		return FileUtils.getSafeFilename(context.getPackageName());
	}

	public static String readAllText(int resId) {
		String text = null;
		try {
			InputStream is = SDKManager.getAppResources().openRawResource(resId);
			// available() is taken as the whole resource length. The loop keeps reading because a
			// single read may return fewer bytes, and it stops early at the end of the stream.
			int size = is.available();

			byte[] buffer = new byte[size];

			int totalRead = 0;
			while (totalRead != size) {
				int read = is.read(buffer, totalRead, size - totalRead);
				if (read == -1) {
					break;
				}
				totalRead += read;
			}

			text = new String(buffer);
		} catch (Exception ex){
			Logger.logException(ex);
		}
		return text;
	}

	public static String readFromFile(String filename) {
		return readFromFile(filename, false);
	}

	public static boolean serializeToFile(String filename, Object object, boolean encrypt) {
		try {
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.registerTypeAdapter(GenericEventListener.class, new InterfaceTypeAdapter<>());
			gsonBuilder.registerTypeAdapter(GenericEventListenerWithParam.class, new InterfaceTypeAdapter<>());
			String json = gsonBuilder.create().toJson(object);
			Logger.trace(json);
			return writeToFile(filename, json, encrypt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean writeToFile(String filename, String content) {
		return writeToFile(filename, content, false);
	}

	public static String readFromFile(String filename, boolean encrypted) {
		String text = null;
		InputStream is = null;
		try {
			is = SDKManager.getAppContext().openFileInput(filename);
			int size = is.available();

			byte[] buffer = new byte[size];

			int totalRead = 0;
			while (totalRead != size) {
				int read = is.read(buffer, totalRead, size - totalRead);
				if (read == -1) {
					break;
				}
				totalRead += read;
			}

			text = new String(buffer);
			// Decryption runs on the decoded string, so an encrypted file holds the string form
			// produced by AesEncryption.encrypt in writeToFile.
			if (encrypted)
				text = new AesEncryption().decrypt(text);
		} catch (Exception ex){
			Logger.logException(ex);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ignored) {
				}
			}
		}
		return text;
	}

	public static boolean writeToFile(String filename, String content, boolean encrypt) {
		FileOutputStream outputStream = null;
		try {
			// Encryption happens before the file is opened, so a failure in encryption leaves any
			// existing file untouched.
			if (encrypt)
				content = new AesEncryption().encrypt(content);

			outputStream = SDKManager.getAppContext().openFileOutput(filename, Context.MODE_PRIVATE);
			outputStream.write(content.getBytes());
			outputStream.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing again here covers the path where write throws; a second close of an already
			// closed stream has no effect.
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Exception ignored) {
				}
			}
		}
		return false;
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T deserializeFromFile(int resourceId, Class<T> typeOfT) {
		T object = null;
		try {
			Reader reader = new InputStreamReader(SDKManager.getAppResources().openRawResource(resourceId));
			JsonReader jsonReader = new JsonReader(reader);
			// Lenient mode lets the raw resource use relaxed JSON syntax such as unquoted names or
			// comments; isBINBlocked reads the BIN configuration this way.
			jsonReader.setLenient(true);
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.registerTypeAdapter(GenericEventListener.class, new InterfaceTypeAdapter<T>());
			gsonBuilder.registerTypeAdapter(GenericEventListenerWithParam.class, new InterfaceTypeAdapter<T>());
			object = (T) gsonBuilder.create().fromJson(jsonReader, typeOfT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}
}
