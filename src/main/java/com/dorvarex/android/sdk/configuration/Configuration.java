/*
 * Holds settings as one Gson JsonObject tree and reads and writes them by path strings such as
 * "a.b[2]", where dots and brackets both split steps. getJsonElement walks the path. getPropertyAs
 * converts the element it finds, or returns the caller's default when it is absent or JSON null.
 * setProperty creates missing parent objects and stamps a root dateModified on every write. merge
 * uses those stamps to decide which of two trees overrides the other. Java serialization carries
 * the tree as JSON text followed by the descriptor.
 */
package com.dorvarex.android.sdk.configuration;

import com.dorvarex.android.sdk.Endpoint;
import com.dorvarex.android.sdk.Terminal;
import com.dorvarex.android.sdk.models.SurchargeLineItem;
import com.dorvarex.android.sdk.util.Amount;
import com.dorvarex.android.sdk.util.AmountJsonAdapter;
import com.dorvarex.android.sdk.util.DateUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.bind.JsonTreeWriter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Gson uses ConfigurationAdapter for this class in both directions, so Gson output is the bare
 * settings tree rather than the object's fields.
 */
@JsonAdapter(ConfigurationAdapter.class)
public class Configuration implements Serializable
{
	/**
	 * Label set through withDescriptor; the custom serialization methods write and read it, but
	 * clone and merge do not carry it over.
	 */
	protected transient String descriptor;
	
	protected JsonObject underlying;

	public Configuration()
	{
		underlying=new JsonObject();
	}
	
	//combine the line items, making sure there no repeats
	private static JsonArray distinctLineItems(JsonArray dst, JsonArray src, Class<?> type) {
		// Both arrays are parsed into line items only so they can be compared; the result takes
		// its elements from the original src JSON. Every element must be a JSON object, or
		// getAsJsonObject throws. Src items are checked only against dst, so two equivalent items
		// within src are both kept.
		ArrayList<SurchargeLineItem> dstLineItems = jsonArrayToSurchargeItems(dst, type);
		ArrayList<SurchargeLineItem> srcLineItems = jsonArrayToSurchargeItems(src, type);
		
		JsonArray distinctArray = new JsonArray();
		
		//check if each src item exists in the dst items
		for (int i = 0; i < srcLineItems.size(); i++) {
			boolean doesItemExist = false;
			for (int k = 0; k < dstLineItems.size(); k++) {
				if (srcLineItems.get(i).isEquivalentTo(dstLineItems.get(k))) {
					doesItemExist = true;
					break;
				}
			}
			
			//if item doesn't exist in dst, add it to distinct array
			if (!doesItemExist) {
				distinctArray.add(src.get(i));
			}
		}
		
		return distinctArray;
	}
	
	//convert json array to an array of surcharge objects
	private static ArrayList<SurchargeLineItem> jsonArrayToSurchargeItems(JsonArray arr, Class<?> type) {
		ArrayList<SurchargeLineItem> itemList = new ArrayList<SurchargeLineItem>();
		for (int i = 0; i < arr.size(); i++) {
			// A new Gson with the Amount adapter is built for each element; type must produce
			// something castable to SurchargeLineItem, or the cast throws.
			GsonBuilder builder = new GsonBuilder();
			builder.registerTypeAdapter(Amount.class, new AmountJsonAdapter());
			Gson gson = builder.create();
			SurchargeLineItem item = (SurchargeLineItem)gson.fromJson(arr.get(i).getAsJsonObject(), type);
			
			itemList.add(item);
		}
		
		return itemList;
	}
	
	public static Configuration merge(Configuration dst, Configuration src)
	{
		return new Configuration(merge(dst.underlying, src.underlying));
	}
	
	/**
	 * Reads in the order writeObject wrote: the tree's JSON text first, then the descriptor.
	 * Changing the order on only one side would parse the descriptor as JSON.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
		String json=(String)in.readObject();
		this.underlying = JsonParser.parseString(json).getAsJsonObject();
		
        descriptor=(String)in.readObject();
	}
	
	private void writeObject(ObjectOutputStream out) throws IOException{
        out.writeObject(underlying.toString());
        out.writeObject(descriptor);
	}
	
	/**
	 * Walks one step per non-empty token; splitting "list[1].name" gives list, 1, an empty token
	 * between "]" and ".", and name, and the empty one is skipped. For example, "list[2].name"
	 * reads key list, then array index 1, then key name. A missing key yields null if it is the
	 * last step and JsonNull if a step follows. Reaching a primitive early stops the walk and
	 * returns that primitive. A non-numeric or out-of-range array step throws.
	 */
	public JsonElement getJsonElement(String locator) {
		String[] path=locator.split("\\.|\\[|\\]");
		JsonElement go=underlying;
		for (String step:path) {
			String k=step.trim();
			if (!k.isEmpty()) {
				if (go==null) {
					return JsonNull.INSTANCE;
				} else if (go instanceof JsonObject) {
					go=((JsonObject)go).get(k);
				} else if (go instanceof JsonArray) {
					//array indices in the path are 1-based
					int i=Integer.valueOf(k)-1;
					go=((JsonArray)go).get(i);
				} else {
					break;
				}
			}
		}
		return go;
	}

	public <T> T getPropertyAs(String path,T defaultValue,Class<T> type) {
		return getPropertyAs(path, defaultValue, type, null);
	}
	public <T> T getPropertyAs(String path,T defaultValue,Class<T> type,Object factory) {
		return getPropertyAs(path, defaultValue, type, factory, false);
	}

	public Amount getPropertyAsAmount(String path) {
		return getPropertyAsAmount(path,null);
	}
	public Amount getPropertyAsAmount(String path,Amount defaultValue) {
		return getPropertyAs(path, defaultValue, Amount.class, new AmountJsonAdapter());
	}
	public Boolean getPropertyAsBoolean(String path) {
		return getPropertyAs(path, (Boolean)null, Boolean.class);
	}
	public Boolean getPropertyAsBoolean(String path,Boolean defaultValue) {
		return getPropertyAs(path,defaultValue,Boolean.class);
	}
	
	public String getPropertyAsString(String path) {
		return getPropertyAs(path, (String)null, String.class);
	}
	
	public String getPropertyAsString(String path,String defaultValue) {
		return getPropertyAs(path,defaultValue,String.class);
	}


	/**
	 * Returns defaultValue when the path is absent or JSON null. String, Boolean, the Gson element
	 * types and org.json JSONObject are handled directly. Any other type, JsonArray included, goes
	 * through a Gson that has factory registered when one is given. Every failure comes back as a
	 * RuntimeException wrapping the cause.
	 */
	public <T> T getPropertyAs(String path,T defaultValue,Class<T> type,Object factory,boolean verifyRange) {
		try {
			JsonElement v=getJsonElement(path);
			if (v!=null && !(v instanceof JsonNull)) {
				if (type==String.class) {
					return (T)v.getAsString();
				} else if (type==Boolean.class) {
					return (T)(Boolean)v.getAsBoolean();
				} else if (type==JsonObject.class || type==JsonElement.class || type==JsonPrimitive.class) {
					return (T)v;
				} else if (type==JSONObject.class) {
					return (T)new JSONObject(v.toString());
		        } else {
			        GsonBuilder b=new GsonBuilder();
			        if (factory!=null) {
			        	b.registerTypeAdapter(type, factory);
			        }
					Gson gson=b.create();
					return gson.fromJson(v.toString(), type);
				}
			} else {
				return defaultValue;
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public boolean isPropertyEditable(String path) {
		return isPropertyEditable(path,true);
	}
	
	/**
	 * Reads the companion flag named path plus "Editable": "tipAmount" and "tipAmountEditable"
	 * both read tipAmountEditable, and an absent flag gives defaultValue, which is true in the
	 * one-argument form.
	 */
	public Boolean isPropertyEditable(String path,Boolean defaultValue) {
		if (!path.endsWith("Editable")) {
			path += "Editable";
		}
		return getPropertyAs(path, defaultValue, Boolean.class);
	}
	
	
	public Configuration setEndpoint(Endpoint endpoint) {
		setProperty("endpoint", endpoint);
		return this;
	}
	
	public Configuration setProperties(HashMap<String, Object> properties) {
		Iterator<Map.Entry<String, Object>> iter = properties.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Object> entry = iter.next();
			setProperty(entry.getKey(), entry.getValue());
		}
		return this;
	}
	
	/**
	 * Unlike getJsonElement, every token here is an object key: brackets do not index arrays and
	 * empty tokens are used as keys too. So "a[1]" writes key "1" inside object a, and any missing
	 * parents along the path are created first.
	 */
	public void setProperty(String path, Object value) {
		JsonObject nestedJsonObject = underlying;
		String[] keys = path.split("\\.|\\[|\\]");
		String key = keys[keys.length-1];
		if (keys.length > 1) {
			//create a chain with keys
			for (int i = 0; i < (keys.length - 1); i++) {
				// Each step is looked up in the object reached so far; an existing
				// non-object value makes the cast throw.
				JsonObject currentJsonObject = (JsonObject)nestedJsonObject.get(keys[i]);
				if (currentJsonObject == null) {
					currentJsonObject = new JsonObject();
					nestedJsonObject.add(keys[i], currentJsonObject);
				}
				nestedJsonObject = currentJsonObject;
			}
		}
		
		if (value == null) {
			nestedJsonObject.remove(key);
		}
		if (value instanceof String) {
			nestedJsonObject.addProperty(key, (String)value);
		}
		else if (value instanceof Boolean) {
			Boolean b=(Boolean)value;
			JsonElement jel=JsonNull.INSTANCE;
			if (b!=null) {
				jel=new JsonPrimitive(b);
			}
			nestedJsonObject.add(key, jel);
		}
		else if (value instanceof Number) {
			nestedJsonObject.addProperty(key, (Number) value);
		} else {
			Gson gson=new Gson();
			JsonTreeWriter jtw=new JsonTreeWriter();
			JsonElement jel=JsonNull.INSTANCE;
			Class<?> valType=null;
			if (value!=null) {
				valType=value.getClass();
				gson.toJson(value,valType,jtw);
				jel=jtw.get();
			}
			nestedJsonObject.add(key, jel);
		}

		// The root is stamped even for nested paths; merge compares these stamps to decide which
		// tree wins.
		this.underlying.addProperty("dateModified", DateUtils.getCurrentDateInDefaultDateFormat());
	}
	
	public String toJson() {
		return underlying.toString();
	}
	
	public Configuration withDescriptor(String src) {
		descriptor=src;
		return this;
	}

	/**
	 * Wraps src itself without copying, so later setProperty calls change the caller's object as
	 * well.
	 */
	public Configuration(JsonObject src) {
		underlying=src;
	}
	/**
	 * The input with the later dateModified becomes the replace side, and a deep copy of the other
	 * becomes the target, so neither input is modified. A tie, or a newer src, lets src win, and a
	 * missing stamp counts as the current time. Each replace entry is written into the target:
	 * arrays are appended, objects are merged recursively, and any other value overwrites. Because
	 * dateModified is a primitive, the result keeps the winner's stamp.
	 */
	public static JsonObject merge(JsonObject dst,JsonObject src) {
		try {
			JsonObject out;
			
			//the more recently modified object takes precedence
			DateFormat dateFormat = new SimpleDateFormat(Terminal.gacStr("defaultDateFormat", "dd-MM-yyyy HH:mm:ss:SSS"));
			Date dstDate = dst.has("dateModified") ? dateFormat.parse(dst.get("dateModified").getAsString()) : new Date();
			Date srcDate = src.has("dateModified") ? dateFormat.parse(src.get("dateModified").getAsString()) : new Date();
			JsonObject replace;
			JsonObject target;
			if (dstDate.compareTo(srcDate) > 0) {
				replace = dst;
				target = src.deepCopy();
			} else {
				replace = src;
				target = dst.deepCopy();
			}
			
			for (Map.Entry<String,JsonElement> entry:replace.entrySet()) {
				String key=entry.getKey();
				JsonElement value=entry.getValue();
				if (target.has(key)) {
					JsonElement a=target.get(key);
					if (a instanceof JsonArray && value instanceof JsonArray) {
						JsonArray dstArr=a.getAsJsonArray();
						JsonArray srcArr=value.getAsJsonArray();
						
						//line item arrays are merged without duplicates
						if (key.equalsIgnoreCase("taxRates") || key.equalsIgnoreCase("tipOptions") || key.equalsIgnoreCase("surchargeOptions")) {
							// For example, target [5%, 8%] and replace [8%, 10%] become [5%, 8%,
							// 10%] when the two 8% items are equivalent; all three keys are
							// compared as SurchargeLineItem.
							JsonArray array = distinctLineItems(dstArr, srcArr, SurchargeLineItem.class);  //will return distinct items
							dstArr.addAll(array);
						} else {
							for (int i=0;i<srcArr.size();i++) {
								dstArr.add(srcArr.get(i));
							}
						}
					} else if (a instanceof JsonObject && value instanceof JsonObject) {
						JsonObject dstObj=a.getAsJsonObject();
						JsonObject srcObj=value.getAsJsonObject();
						JsonObject sOut=merge(dstObj,srcObj);
						target.add(key, sOut);
					} else {
						target.add(key, (JsonElement)value);
					}
				} else {
					target.add(key, (JsonElement)value);
				}
			}
			out = target;
			
			return out;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Deep-copies the tree so edits to the clone never reach this object; the descriptor is left
	 * behind.
	 */
	public Configuration clone() {
		JsonObject jo=underlying.deepCopy();
		return new Configuration(jo);
	}
}
