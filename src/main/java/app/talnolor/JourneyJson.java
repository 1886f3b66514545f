package app.talnolor;

import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;
import de.talnolor.data.callbacks.LoadDataCallback;

import java.lang.reflect.Type;

public final class JourneyJson implements StopList {

	public static final Type stringListType = new TypeToken2<JourneyPropertyList<String>>(){}.type,
			operationDaysType = new TypeToken2<JourneyPropertyList<OperationDay>>(){}.type;

	public final JsonObject2 json;
	public final Gson2 gson = GsonFactory.getGson();

	public JourneyJson(StopList stopList) {
		json = new JsonObject2();
		json.add("", gson.toJsonTree(stopList.getJourney(), CalendarDate.class));
		JsonArray2 stops = new JsonArray2();
		for (int i = 0; i < stopList.getStopCount(); i++) {
			JsonStop jsonStop = new JsonStop(stopList.getStop(i));
			stops.add(jsonStop.data);
		}
		json.add("stops", stops);
		json.add("attr", gson.toJsonTree(stopList.getAttributes(), new AttributeListWriteType().type));
		json.add("opDays", gson.toJsonTree(stopList.getOperationDays(), operationDaysType));
		json.add("names", gson.toJsonTree(stopList.getNames(), stringListType));
		json.add("numbers", gson.toJsonTree(stopList.getNumbers(), stringListType));
		json.add("dirs", gson.toJsonTree(stopList.getDirections(), stringListType));

		JsonArray2 messages = new JsonArray2();
		json.add("msg", messages);
		for (int i = 0; i < stopList.getMessageCount(); i++) {
			messages.add(gson.toJsonTree(stopList.getMessage(i), Message2.class));
		}
	}

	public JourneyJson(JsonObject2 journeyJson) {
		this.json = journeyJson;
	}

	@Override
	public int getStopCount() {
		return json.getArray("stops").size();
	}

	@Override
	public Stop getStop(int index) {
		return new JsonStop(json.getArray("stops").get(index).getAsJsonObject());
	}

	@Override
	public boolean isSubscribed() {
		return false;
	}

	@Override
	public CalendarDate getJourney() {
		return gson.fromJson(json.get(""), CalendarDate.class);
	}

	@Override
	public JourneyPropertyList<Attribute> getAttributes() {
		return gson.fromJsonOfType(json.get("attr"), new AttributeListReadType().type);
	}

	@Override
	public void loadData(LoadRequest request, LoadDataCallback callback) {
	}

	@Override
	public void setFilter(RouteSegments filter) {

	}

	@Override
	public RouteSegments getFilter() {
		return null;
	}

	@Override
	public boolean isLoading() {
		return false;
	}

	@Override
	public Message2 getMessage(int index) {
		return gson.fromJson(json.getArray("msg").get(index), Message2.class);
	}

	@Override
	public int getMessageCount() {
		return json.getArray("msg").size();
	}

	@Override
	public JourneyPropertyList<OperationDay> getOperationDays() {
		return gson.fromJsonOfType(json.get("opDays"), operationDaysType);
	}

	@Override
	public int getProgress() {
		return AppConstants.getInt(json, "prog", -1);
	}

	@Override
	public int getPreviousStopIndex() {
		return AppConstants.getInt(json, "prevStop", -1);
	}

	@Override
	public JourneyPropertyList<String> getNumbers() {
		return gson.fromJsonOfType(json.get("numbers"), stringListType);
	}

	@Override
	public JourneyPropertyList<String> getNames() {
		return gson.fromJsonOfType(json.get("names"), stringListType);
	}

	@Override
	public JourneyPropertyList<String> getDirections() {
		return gson.fromJsonOfType(json.get("dirs"), stringListType);
	}
}
