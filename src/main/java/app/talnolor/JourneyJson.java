/*
 * Keeps a journey in a Gson JsonObject and serves StopList from it. One constructor snapshots
 * another StopList into JSON; the other wraps an existing object. Each getter decodes the JSON
 * again on every call, so it returns new objects and never sees later changes to the source list.
 * Loading and filtering are no-ops.
 */
package app.talnolor;

import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;
import de.talnolor.data.callbacks.LoadDataCallback;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class JourneyJson implements StopList {

	/**
	 * Anonymous TypeToken subclasses keep the generic list argument that erasure would otherwise
	 * drop.
	 */
	public static final Type stringListType = new TypeToken<JourneyPropertyList<String>>(){}.getType(),
			operationDaysType = new TypeToken<JourneyPropertyList<OperationDay>>(){}.getType();

	public final JsonObject json;
	public final Gson gson = GsonFactory.getGson();

	public JourneyJson(StopList stopList) {
		json = new JsonObject();
		// The date is stored under the empty-string key, which getDate reads back; renaming one
		// key without the other breaks the round trip.
		json.add("", gson.toJsonTree(stopList.getDate(), CalendarDate.class));
		JsonArray stops = new JsonArray();
		for (int i = 0; i < stopList.getStopCount(); i++) {
			// Only each JsonStop's data object is stored; getStop later wraps that object in a new
			// JsonStop.
			JsonStop jsonStop = new JsonStop(stopList.getStop(i));
			stops.add(jsonStop.data);
		}
		json.add("stops", stops);
		json.add("attr", gson.toJsonTree(stopList.getAttributes(), new AttributeListWriteType().getType()));
		json.add("opDays", gson.toJsonTree(stopList.getOperationDays(), operationDaysType));
		json.add("names", gson.toJsonTree(stopList.getNames(), stringListType));
		json.add("numbers", gson.toJsonTree(stopList.getNumbers(), stringListType));
		json.add("dirs", gson.toJsonTree(stopList.getDirections(), stringListType));

		JsonArray messages = new JsonArray();
		// The array is attached before it is filled; because it is the same object, messages added
		// afterwards still appear under msg.
		json.add("msg", messages);
		for (int i = 0; i < stopList.getMessageCount(); i++) {
			messages.add(gson.toJsonTree(stopList.getMessage(i), Message.class));
		}
	}

	public JourneyJson(JsonObject journeyJson) {
		this.json = journeyJson;
	}

	@Override
	public int getStopCount() {
		// This fails if a wrapped JsonObject lacks a stops array; the copying constructor always
		// writes one.
		return json.getAsJsonArray("stops").size();
	}

	@Override
	public Stop getStop(int index) {
		return new JsonStop(json.getAsJsonArray("stops").get(index).getAsJsonObject());
	}

	public boolean isSubscribed() {
		return false;
	}

	@Override
	public CalendarDate getDate() {
		return gson.fromJson(json.get(""), CalendarDate.class);
	}

	@Override
	public JourneyPropertyList<Attribute> getAttributes() {
		return gson.fromJson(json.get("attr"), new AttributeListReadType().getType());
	}

	public void loadData(LoadRequest request, LoadDataCallback callback) {
	}

	public void setFilter(RouteSegments filter) {

	}

	public RouteSegments getFilter() {
		return null;
	}

	public boolean isLoading() {
		return false;
	}

	@Override
	public Message getMessage(int index) {
		return gson.fromJson(json.getAsJsonArray("msg").get(index), Message.class);
	}

	@Override
	public int getMessageCount() {
		return json.getAsJsonArray("msg").size();
	}

	@Override
	public JourneyPropertyList<OperationDay> getOperationDays() {
		return gson.fromJson(json.get("opDays"), operationDaysType);
	}

	@Override
	public boolean isPartial() {
		return false;
	}

	@Override
	public int getProgress() {
		// prog and prevStop are read with -1 as the fallback argument, and the copying constructor
		// writes neither key.
		return AppConstants.getInt(json, "prog", -1);
	}

	@Override
	public int getBaseStopIndex() {
		return AppConstants.getInt(json, "prevStop", -1);
	}

	@Override
	public JourneyPropertyList<String> getNumbers() {
		return gson.fromJson(json.get("numbers"), stringListType);
	}

	@Override
	public JourneyPropertyList<String> getNames() {
		return gson.fromJson(json.get("names"), stringListType);
	}

	@Override
	public JourneyPropertyList<String> getDirections() {
		return gson.fromJson(json.get("dirs"), stringListType);
	}
}
