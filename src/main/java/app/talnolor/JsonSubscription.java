package app.talnolor;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class JsonSubscription implements RouteInfo {

    public final JsonObject2 json;

    public JsonSubscription(RouteInfo alarmLocation) {
        this.json = new JsonObject2();
        BuiltinSerializers.putString(this.json, "", alarmLocation.getId());
        BuiltinSerializers.putString(this.json, "name", alarmLocation.getName());
        BuiltinSerializers.putString(this.json, "address", alarmLocation.getCategory());
        BuiltinSerializers.putString(this.json, "active", "" + alarmLocation.isEnabled());
        BuiltinSerializers.putString(this.json, "type", ChannelTypeMapper.typeToString(alarmLocation.getKind()));
        JsonArray2 jsonArray = new JsonArray2();
        this.json.put("subscription_types", jsonArray);
        Iterator it2 = alarmLocation.getEntries().iterator();
        while (it2.hasNext()) {
            jsonArray.add(new PrimitiveValue(((ViewType) it2.next()).name()));
        }
        BuiltinSerializers.putString(this.json, "language", alarmLocation.getCode());
        setEntries(alarmLocation.getItems());
    }

    @Override
    public boolean isEnabled() {
        return BuiltinSerializers.getBoolean(this.json, "active");
    }

    @Override
    public void setEnabled(boolean z) {
        BuiltinSerializers.putString(this.json, "active", "" + z);
    }

    @Override
    public void setItems(ArrayList arrayList) {
        JsonArray2 jsonArray = new JsonArray2();
        Iterator<ViewType> it2 = arrayList.iterator();
        while (it2.hasNext()) {
            jsonArray.add(new PrimitiveValue(it2.next().name()));
        }
        this.json.put("subscription_types", jsonArray);
    }

    @Override
    public void setLabel(String str) {
        BuiltinSerializers.putString(this.json, "address", str);
    }

    @Override
    public ArrayList<TypeValuePair> getItems() {
        ArrayList<TypeValuePair> arrayList = new ArrayList<>();
        Iterator<JsonElement2> it2 = this.json.getAsJsonArray("options").asList().iterator();
        while (it2.hasNext()) {
            arrayList.add(TypeValuePair.fromRecord(it2.next().getAsJsonObject()));
        }
        return arrayList;
    }

    @Override
    public void setEntries(@NonNull List<TypeValuePair> list) {
        JsonArray2 jsonArray = new JsonArray2();
        this.json.put("options", jsonArray);
        for (TypeValuePair next : list) {
            jsonArray.add(next.toRecord());
        }
    }

    @Override
    public String getCategory() {
        return BuiltinSerializers.getString(this.json, "address");
    }

    @Override
    public String getId() {
        return BuiltinSerializers.getString(this.json, "");
    }

    @Override
    public String getName() {
        return BuiltinSerializers.getString(this.json, "name");
    }

    @Override
    public String getCode() {
        return BuiltinSerializers.getString(this.json, "language");
    }

    @Override
    public ArrayList<ViewType> getEntries() {
        ArrayList<ViewType> arrayList = new ArrayList<>();
        Iterator<JsonElement2> it2 = this.json.getAsJsonArray("subscription_types").asList().iterator();
        while (it2.hasNext()) {
            arrayList.add(ViewType.valueOf(it2.next().getAsString()));
        }
        return arrayList;
    }

    @Override
    public int getKind() {
        return ChannelTypeMapper.typeFromString(BuiltinSerializers.getString(this.json, "type"));
    }

    @Override
    public void setCode(String str) {
        BuiltinSerializers.putString(this.json, "language", str);
    }

    public JsonSubscription(JsonObject2 json) {
        this.json = json;
    }
}
