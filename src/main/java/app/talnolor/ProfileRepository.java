/*
 * Stores user profiles as versioned JSON and reconciles concurrent edits through MergingStore.
 * ProfileMerger turns profile lists into maps keyed by id, so comparison and three-way merging
 * ignore list order, and ProfileContentMerger decides whether two profiles with the same id match.
 * parseProfiles and serializeProfiles convert between JSON text and lists; the format written,
 * version 3.0, is the highest major version the parser accepts.
 */
package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.utils.merger.ConflictResolutionStrategy;
import de.talnolor.utils.merger.MapMerger;
import de.talnolor.utils.merger.Merger;
import de.talnolor.utils.merger.SimpleMerger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class ProfileRepository extends MergingStore {

	/**
	 * Merger for profile lists, comparing and merging the profiles keyed by their id.
	 */
	public static final class ProfileMerger implements Merger {

		@NonNull
		public static HashMap<String, UserProfile> toProfileMap(@Nullable List<UserProfile> profiles) {
			// A null list gives an empty map, and when two profiles share an id the later one in
			// the list replaces the earlier.
			HashMap<String, UserProfile> result = new HashMap<>();
			if (profiles != null) {
				for (UserProfile profile : profiles) {
					result.put(profile.id, profile);
				}
			}
			return result;
		}

		@Override
		public boolean areContentsEqual(@Nullable Object ours,
		                               @Nullable Object theirs) {
			HashMap<String, UserProfile> ourProfileMap = toProfileMap((List<UserProfile>) ours);
			HashMap<String, UserProfile> theirProfileMap = toProfileMap((List<UserProfile>) theirs);
			// Because both sides become maps first, a null list and an empty list compare equal,
			// as do two lists holding the same profiles in a different order.
			return new MapMerger<>(new ProfileContentMerger(0)).areContentsEqual(ourProfileMap, theirProfileMap);
		}

		@Nullable
		@Override
		public Object merge(@Nullable Object base,
		                    @Nullable Object left,
		                    @Nullable Object right,
		                    boolean pretendMerge,
		                    ConflictResolutionStrategy strategy) {

			HashMap<String, UserProfile> baseProfileMap = toProfileMap((List<UserProfile>) base);
			HashMap<String, UserProfile> ourProfileMap = toProfileMap((List<UserProfile>) left);
			HashMap<String, UserProfile> theirProfileMap = toProfileMap((List<UserProfile>) right);

			// Each id is merged three-way from base, our side and their side, with profile
			// contents compared by ProfileContentMerger.
			Map<String, UserProfile> mergedProfileMap = new MapMerger<>(new ProfileContentMerger(0)).merge(baseProfileMap, ourProfileMap, theirProfileMap, pretendMerge, strategy);
			List<UserProfile> resultingProfileList;
			if (mergedProfileMap != null) {
				resultingProfileList = new ArrayList<>(mergedProfileMap.values());
				// Sorting by UserProfile's natural order makes the result independent of the map's
				// iteration order; the list is then made read-only.
				Collections.sort(resultingProfileList);
				resultingProfileList = Collections.unmodifiableList(resultingProfileList);
			} else {
				// A null merge result becomes an empty list, so merge never returns null.
				resultingProfileList = Collections.emptyList();
			}
			return resultingProfileList;
		}

	}

	/**
	 * Compares two profiles by their content.
	 */
	public static final class ProfileContentMerger extends SimpleMerger {

		/**
		 * The argument is ignored.
		 */
		public ProfileContentMerger(int i) {
		}

		@Override
		public boolean areContentsEqual(@Nullable Object ourObject, @Nullable Object theirObject) {
			return UserProfileManager.contentEquals((UserProfile) ourObject, (UserProfile) theirObject);
		}

	}

	public final ProfileJsonMapper profileMapper = new ProfileJsonMapper();

	public ProfileRepository() {
		super(new ProfileMerger());
	}

	@Nullable
	@Override
	public ArrayList parseProfiles(@Nullable String json) {
		ArrayList<UserProfile> resultProfiles = null;
		if (json != null) {
			resultProfiles = new ArrayList<>();
			try {
				JsonObject root = JsonParser.parseString(json).getAsJsonObject();
				String dataVersion = root.get("dataVersion").getAsString();
				// Only the major part of the version is checked: for example "3.0" passes, while
				// "4.0" raises a ParseException naming the version.
				if (ProfileJsonMapper.parseMajorVersion(dataVersion) > 3) {
					throw new DataConverter.ParseException("Unknown data version from server: " + dataVersion, null);
				}
				for (JsonElement element : root.getAsJsonArray("profiles")) {
					resultProfiles.add(ProfileJsonMapper.profileFromJson(element.getAsJsonObject()));
				}
			} catch (DataConverter.ParseException e) {
				// Rethrown unchanged so that the version error is not wrapped again as a generic
				// parse error by the next catch.
				throw e;
			} catch (Exception e) {
				// Any other failure, such as a missing dataVersion or profiles field or a
				// non-object element, becomes a ParseException that keeps the cause.
				throw new DataConverter.ParseException("Parse error", e);
			}
		}
		return resultProfiles;
	}

	@Nullable
	@Override
	public String serializeProfiles(@Nullable Object profiles) {
		List<UserProfile> profileList = (List<UserProfile>) profiles;
		String json;
		if (profileList == null) {
			// A null list serializes to null, mirroring parseProfiles returning null for null
			// input.
			json = null;
		} else {
			JsonObject root = new JsonObject();
			// The version written here has major part 3, which parseProfiles accepts, so
			// serialized output can be read back.
			root.addProperty("dataVersion", "3.0");
			JsonArray profileArray = new JsonArray();
			for (UserProfile profile : profileList) {
				profileArray.add(ProfileJsonMapper.profileToJson(profile));
			}
			root.add("profiles", profileArray);
			json = root.toString();
		}
		return json;
	}

}
