package com.dorvarex.android.sdk.util;

import android.content.Context;

import com.dorvarex.android.sdk.SerializableObject;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;
import org.simpleframework.xml.core.Persister;

/**
 * HtmlSelect is used to parse a drop-down list (HTML select tag), 
 * will use simple framework to parse the Select Tag to options of
 * type Option, option object include value and text from HTML Select 
 * Tag, and this class is for deserialization data from xml format to
 * Option model object.
 */
@Root(name = "select")
public class HtmlSelect extends SerializableObject {

	/**
	 * Option elements sit directly under select with no wrapper. With required=false, a select
	 * with no options still parses and leaves options null.
	 */
	@ElementList(name = "option", entry = "option", inline = true, required = false)
	public List<Option> options;

	/**
	 * Deserialize html select options from an XML file
	 * 
	 * @param context
	 * @param filePath
	 * @return HtmlSelect Object
	 */
	public static HtmlSelect deserializeFromFile(Context context, String filePath) {
		// A missing file returns null, the same result as a parse failure.
		FileInputStream fis;
		try {
			fis = context.openFileInput(filePath);
		} catch (FileNotFoundException e) {
			return null;
		}
		return deserializeFromFile(context, fis);
	}

	public static HtmlSelect deserializeFromFile(Context context, int resourceId) {
		return deserializeFromFile(context, context.getResources().openRawResource(resourceId));
	}

	/**
	 * This method will deserialize data from xml resource file to 
	 * options of type html select tag, and parse to HtmlSelect
	 * Object.
	 * 
	 * @param context
	 * @param fis
	 * @return HtmlSelect Object
	 */
	public static HtmlSelect deserializeFromFile(Context context, InputStream fis) {
		Persister serializer = new Persister();
		try {
			// Any parse error is printed and turned into a null return.
			return serializer.read(HtmlSelect.class, fis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * This class get parsed from select tag and filled with
	 * options data
	 */
	public static class Option {
		/**
		 * The option's text content becomes text. The value attribute is optional, so getValue()
		 * may return null.
		 */
		@Text
		private String text;
		@Attribute(required = false, name = "value")
		private String value;
		
		/**
		 * Getter of text
		 * @return text option String data
		 */
		public String getText() {
			return text;
		}
		/**
		 * Getter of value
		 * @return value value of selected option
		 */
		public String getValue() {
			return value;
		}
		/**
		 * This method will return String of text
		 */
		@Override
		public String toString() {
			// Returns the display text, so list views that call toString() show it.
			return text;
		}
	}
}
