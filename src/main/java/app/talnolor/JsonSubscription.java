/*
 * Keeps a push channel as a Gson JsonObject, and every getter and setter reads or writes one key
 * of that object, so the object is the only state. The copying constructor snapshots another
 * PushChannel into the keys id, name, address, active, type, subscription_types, language and
 * options; the other constructor wraps an existing object as is. Flags are stored as text, the
 * type as a ChannelTypeMapper string, subscription types as ViewType names and options as
 * TypeValuePair records. getEntries and getItems expect their arrays to be present.
 */
package app.talnolor;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class JsonSubscription implements PushChannel {

    public final JsonObject json;

    public JsonSubscription(PushChannel alarmLocation) {
        this.json = new JsonObject();
        AppConstants.putString(this.json, "id", alarmLocation.getId());
        AppConstants.putString(this.json, "name", alarmLocation.getName());
        // The category is stored under the address key, the same key setLabel and getCategory use.
        AppConstants.putString(this.json, "address", alarmLocation.getCategory());
        // Stored as the text true or false; isEnabled reads it back through
        // AppConstants.getBoolean.
        AppConstants.putString(this.json, "active", "" + alarmLocation.isEnabled());
        AppConstants.putString(this.json, "type", ChannelTypeMapper.typeToString(alarmLocation.getKind()));
        JsonArray jsonArray = new JsonArray();
        this.json.add("subscription_types", jsonArray);
        // Raw iterator: each element is cast to ViewType and stored by its enum name.
        Iterator it2 = alarmLocation.getEntries().iterator();
        while (it2.hasNext()) {
            jsonArray.add(new JsonPrimitive(((ViewType) it2.next()).name()));
        }
        AppConstants.putString(this.json, "language", alarmLocation.getCode());
        // Options go through setEntries so the copy uses the same record format as later writes.
        setEntries(alarmLocation.getItems());
    }

    @Override
    public boolean isEnabled() {
        return AppConstants.getBoolean(this.json, "active");
    }

    @Override
    public void setEnabled(boolean z) {
        AppConstants.putString(this.json, "active", "" + z);
    }

    @Override
    public void setItems(ArrayList arrayList) {
        JsonArray jsonArray = new JsonArray();
        Iterator<ViewType> it2 = arrayList.iterator();
        while (it2.hasNext()) {
            jsonArray.add(new JsonPrimitive(it2.next().name()));
        }
        this.json.add("subscription_types", jsonArray);
    }

    @Override
    public void setLabel(String str) {
        AppConstants.putString(this.json, "address", str);
    }

    @Override
    public ArrayList<TypeValuePair> getItems() {
        ArrayList<TypeValuePair> arrayList = new ArrayList<>();
        Iterator<JsonElement> it2 = this.json.getAsJsonArray("options").iterator();
        while (it2.hasNext()) {
            // Each element must be a JSON object in TypeValuePair record form.
            arrayList.add(TypeValuePair.fromRecord(it2.next().getAsJsonObject()));
        }
        return arrayList;
    }

    @Override
    public void setEntries(@NonNull List<TypeValuePair> list) {
        JsonArray jsonArray = new JsonArray();
        // Attaching the new array first replaces any previous options before it is filled.
        this.json.add("options", jsonArray);
        for (TypeValuePair next : list) {
            jsonArray.add(next.toRecord());
        }
    }

    @Override
    public String getCategory() {
        return AppConstants.getString(this.json, "address");
    }

    @Override
    public String getId() {
        return AppConstants.getString(this.json, "id");
    }

    @Override
    public String getName() {
        return AppConstants.getString(this.json, "name");
    }

    @Override
    public String getCode() {
        return AppConstants.getString(this.json, "language");
    }

    @Override
    public ArrayList<ViewType> getEntries() {
        ArrayList<ViewType> arrayList = new ArrayList<>();
        Iterator<JsonElement> it2 = this.json.getAsJsonArray("subscription_types").iterator();
        while (it2.hasNext()) {
            // valueOf throws IllegalArgumentException for a stored name with no matching ViewType
            // constant.
            arrayList.add(ViewType.valueOf(it2.next().getAsString()));
        }
        return arrayList;
    }

    @Override
    public int getKind() {
        return ChannelTypeMapper.typeFromString(AppConstants.getString(this.json, "type"));
    }

    @Override
    public void setCode(String str) {
        AppConstants.putString(this.json, "language", str);
    }

    /**
     * Keeps the given object itself, so setter changes are visible to every holder of that object.
     */
    public JsonSubscription(JsonObject json) {
        this.json = json;
    }
}
