/*
 * Pairs a product name with an ordered map of labelled values, renders them as multi-line or
 * single-line text and moves them through Parcels. parseSummary builds one from a favorite's
 * stored JSON summary. It first tries direct Gson mapping, and if Gson rejects the syntax, it
 * walks a layout where product_values is an array of small objects. Parse failures are logged and
 * the method returns null rather than throwing.
 */
package de.rendavia.mticket.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.product.Favorite;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProductSummary implements Parcelable {
	private String product_name;
	private Map<String, String> product_values;

	public ProductSummary(String name, Map<String, String> values) {
		product_name = name;
		product_values = values;
	}

	public void setProductName(String name) {
		product_name = name;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Writes one "key: value" line per entry, each followed by a newline, without the product
		// name; a null values map throws.
		for(Map.Entry<String, String> entry: product_values.entrySet()){
			sb.append(entry.getKey());
			sb.append(": ");
			sb.append(entry.getValue());
			sb.append("\n");
		}
		return sb.toString();
	}

	public Map<String, String> getProductValues() {
		return product_values;
	}

	/**
	 * Example: name "Day pass" with values {zone=A} gives "Day pass, zone: A"; a null name is
	 * written as "null".
	 */
	public String toSummaryString() {
		StringBuilder sb = new StringBuilder();
		sb.append(product_name);
		for (Map.Entry<String, String> entry : product_values.entrySet()) {
			sb.append(", ");
			sb.append(entry.getKey());
			sb.append(": ");
			sb.append(entry.getValue());
		}
		return sb.toString();
	}

	@Override
	public int describeContents() {
			return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(product_name);
		dest.writeMap(product_values);
	}

	@SuppressWarnings("unchecked")
	public ProductSummary(Parcel in) {
		product_name = in.readString();
		product_values = new LinkedHashMap<>();
		// Reading into a LinkedHashMap keeps the entries in the order they were written.
		in.readMap(product_values, ProductSummary.class.getClassLoader());
	}

	public static ProductSummary parseSummary(Favorite favorite) {
		ProductSummary summary = null;

		try {
			Gson gson = GsonProvider.getGson();
			// A null summary string makes Gson return null without error. A layout Gson cannot
			// map, such as product_values given as an array of objects, raises JsonSyntaxException
			// and leads into the fallback below.
			summary = gson.fromJson(favorite.getFavoriteFieldSummary(), ProductSummary.class);
		} catch (JsonSyntaxException e) {
			String json = favorite.getFavoriteFieldSummary();
			try {
				JsonParser parser = new JsonParser();
				// Malformed JSON or a top-level value that is not an object throws here, and the
				// inner catch handles it.
				JsonObject element = parser.parse(json).getAsJsonObject();

				Map<String, String> productValuesMap = new LinkedHashMap<>();

				String productName;

				// A missing product_values makes get return null and this throws a
				// NullPointerException, which the inner catch below handles; the outer catch
				// cannot reach exceptions raised inside this handler.
				JsonArray jsonArray = element.get("product_values").getAsJsonArray();
				// All entries of all array objects are merged into one map; a repeated key
				// overwrites the earlier value but keeps its first position. Example:
				// [{"zone":"A"},{"valid":"1 day"}] gives {zone=A, valid=1 day}. A non-primitive
				// value makes getAsString throw.
				for (int i = 0; i < jsonArray.size(); i++) {
					JsonObject obj = jsonArray.get(i).getAsJsonObject();
					for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
						productValuesMap.put(entry.getKey(), entry.getValue().getAsString());
					}
				}

				JsonElement nameElem = element.get("product_name");
				// When GsonProvider.isJsonNullOrEmpty accepts the element, the name stays null
				// instead of being read.
				productName = (!GsonProvider.isJsonNullOrEmpty(nameElem)
						? nameElem.getAsString() : null);

				summary = new ProductSummary(productName, productValuesMap);
			} catch (RuntimeException e1) {
				LogCat.stackTrace("SummaryResult", e1);
			}
		} catch (Exception e) {
			LogCat.stackTrace("SummaryResult", e);
		}
		return summary;
	}

	public static final Parcelable.Creator<ProductSummary> CREATOR = new Parcelable.Creator<ProductSummary>() {
		@Override
		public ProductSummary createFromParcel(Parcel in) {
			return new ProductSummary(in);
		}

		@Override
		public ProductSummary[] newArray(int size) {
			return new ProductSummary[size];
		}
	};
}
