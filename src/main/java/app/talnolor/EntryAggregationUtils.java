package app.talnolor;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Journey;
import de.talnolor.utils.GeneralStationTableUtils;
import de.talnolor.utils.TalnolorTextUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

public final class EntryAggregationUtils {

    /**
     * Determines whether or not the given entry is supported in terms of aggregation.
     *
     * @param entry The {@link EntryList} to check.
     * @return A boolean indicating whether or not the given item can be aggregated.
     */
    public static boolean isSupportedEntry(@NonNull EntryList entry) {
        // entries whose location is of type 1 are not aggregated
        return MainConfig.instance.isMultiStationTableEnabled() && 1 != entry.getRequest().startLocation.getType();
    }

    /**
     * Adds the given {@link JourneyDetails} to a matching {@link EntryAggregation} beneath the given key,
     * or creates a new aggregation for it.
     *
     * @param aggregation A {@link TreeMap} in which to put the journeys.
     * @param key The key in the map under which the journey is added.
     * @param details The {@link JourneyDetails} to add.
     * @param aggregationOptions Options to configure the aggregation, null for default options.
     */
    public static void addToAggregation(TreeMap<Integer, List<EntryAggregation>> aggregation,
                                         Integer key,
                                         JourneyDetails details,
                                         @Nullable AggregationOptions aggregationOptions) {
        // A key with no list yet gets a new LinkedList that holds a single aggregation.
        if (aggregation.get(key) != null) {

            List<EntryAggregation> aggregations = aggregation.get(key);
            boolean added = false;

            for (int i = 0; i < aggregations.size(); i++) {

                EntryAggregation agg = aggregations.get(i);
                JourneyDetails firstDetails = agg.getFirstJourney();

                // A journey joins the first aggregation whose first journey matches on name,
                // destination, origin and stop name. Only the first journey is compared, never the
                // later ones.
                if (EntryAggregation.nullableEquals(firstDetails.getName(), details.getName()) &&
                        EntryAggregation.nullableEquals(firstDetails.getDestination(), details.getDestination()) &&
                        EntryAggregation.nullableEquals(firstDetails.getOrigin(), details.getOrigin()) &&
                        EntryAggregation.nullableEquals(firstDetails.getStop().getLocation().getName(), details.getStop().getLocation().getName()))
                {
                    agg.journeys.add(details);
                    added = true;
                }

                if (added) {
                    break;
                }

            }

            if (!added) {
                // When no aggregation matches, a new one is appended at the end of the key's list.
                aggregations.add(new EntryAggregation(details, aggregationOptions));
            }

        } else {
            aggregation.put(key, new LinkedList<>());
            aggregation.get(key).add(new EntryAggregation(details, aggregationOptions));
        }
    }

    /**
     * Orders the given {@link List} of {@link JourneyDetails}s into groups of the respective product class.
     * <br>
     * Since the classes are bit masks, a single entry of {@code classes} may cover several product classes.
     *
     * @param classes The product classes to aggregate by. These classes define the positions under which each aggregation group will be arranged in the map.
     * @param detailsList The list of {@link JourneyDetails} to aggregate.
     * @param aggregationOptions Options to configure the aggregation, null for default options.
     * @return A {@link TreeMap} with each aggregation beneath the index of every matching entry of {@code classes},
     *         or beneath {@link Integer#MAX_VALUE} if none matches.
     */
    public static TreeMap<Integer, List<EntryAggregation>> aggregateByProductClass(int[] classes,
                                                                                   List<JourneyDetails> detailsList,
                                                                                   @Nullable AggregationOptions aggregationOptions) {
        TreeMap<Integer, List<EntryAggregation>> aggregation = new TreeMap<>();

        for (JourneyDetails j : detailsList) {
            boolean coveredByAvailableProduct = false;

            for (int i = 0; i < classes.length; i++) {
                int productClass = classes[i];
                // A journey is added under every index whose mask overlaps its class. For example,
                // classes {3, 4} and product class 1 give index 0 only, while product class 5
                // gives both 0 and 1.
                if ((productClass & j.getProductClass()) != 0) {
                    coveredByAvailableProduct = true;
                    addToAggregation(aggregation, i, j, aggregationOptions);
                }
            }

            if (!coveredByAvailableProduct) {
                // A journey that no mask covers is filed under MAX_VALUE, which TreeMap ordering
                // places last.
                addToAggregation(aggregation, Integer.MAX_VALUE, j, aggregationOptions);
            }
        }

        return aggregation;
    }

    /**
     * Grouping of {@link JourneyDetails} sharing name, destination, origin and stop name.
     */
    public static final class EntryAggregation implements Comparable {

        public final LinkedList<JourneyDetails> journeys;
        public GeneralStationTableUtils.EntryAggregationTimeComparator comparator;

        /**
         * Creates a new {@link EntryAggregation} for the given {@link JourneyDetails}.
         * Creates a single-item list beneath the hood, which can later on be extended by a
         * {@link EntryAggregationUtils#addToAggregation(TreeMap, Integer, JourneyDetails, AggregationOptions)} call.
         *
         * @param details   The {@link JourneyDetails} to add to this aggregation.
         */
        public EntryAggregation(JourneyDetails details, @Nullable AggregationOptions aggregationOptions) {
            // Without options no comparator is set, so compareWith skips the time comparison.
            if (aggregationOptions != null) {
                comparator = new GeneralStationTableUtils.EntryAggregationTimeComparator();
                comparator.setDeparture(aggregationOptions.departure);
                comparator.setUseRealtime(aggregationOptions.useRealtime);
            }

            journeys = new LinkedList<>();
            journeys.add(details);
        }

        /**
         * Returns the first journey in the aggregation.
         *
         * @return The first journey in the aggregation.
         */
        public JourneyDetails getFirstJourney() {
            return journeys.get(0);
        }

        /**
         * @param a The first {@link String} to compare.
         * @param b The second {@link String} to compare.
         * @return A boolean indicating whether or not the two given strings are equals or both {@code null}.
         */
        public static boolean nullableEquals(String a, String b) {
            // Two nulls count as equal, but a null and a non-null value do not.
            return a == null && b == null || a != null && a.equals(b);
        }

        /**
         * Compares this aggregation with the given one.
         *
         * @param another The other EntryAggregation.
         * @param departure Whether destinations ({@code true}) or origins are compared.
         *
         * @return Negative if this has to be in front for ordering, positive if in the back.
         */
        public int compareWith(@NonNull EntryAggregation another, boolean departure) {
            // Compare by time (if applicable)
            if (comparator != null) {
                // Time ordering, when configured, takes precedence over all other criteria.
                int timeResult = comparator.compare(this, another);

                if (timeResult != 0) {
                    return timeResult;
                }
            }

            // Compare by product class
            int classResult = getFirstJourney().getProductClass() -
                    another.getFirstJourney().getProductClass();

            if (classResult != 0) {
                return classResult;
            }

            // Compare label by parts
            String nameA = getFirstJourney().getName();
            String nameB = another.getFirstJourney().getName();
            int indexA = 0;
            int indexB = 0;
            int lengthA = nameA.length();
            int lengthB = nameB.length();

            // Names are compared chunk by chunk, so numbers in labels sort by their numeric value.
            // For example, "S2" sorts before "S10".
            while (indexA < lengthA && indexB < lengthB) {
                String partA = TalnolorTextUtils.getChunk(nameA, lengthA, indexA);
                indexA += partA.length();
                String partB = TalnolorTextUtils.getChunk(nameB, lengthB, indexB);
                indexB += partB.length();

                int result;
                if (TalnolorTextUtils.isDigit(partA.charAt(0)) &&
                        TalnolorTextUtils.isDigit(partB.charAt(0))) {
                    // both part a and b are numbers - compare by length:
                    result = partA.length() - partB.length();

                    if (result == 0) {
                        // length equal: compare from left to right by characters:
                        for (int i = 0, n = partA.length(); i < n; i++) {
                            result = partA.charAt(i) - partB.charAt(i);

                            if (result != 0) {
                                break;
                            }
                        }
                    }
                } else {
                    result = TalnolorTextUtils.compareLocaleStrings(partA, partB);
                }

                if (result != 0) {
                    return result;
                }
            }

            // Compare by direction
            Journey first;
            String directionA, directionB;
            first = getFirstJourney();
            directionA = departure ? first.getDestination() : first.getOrigin();
            first = another.getFirstJourney();
            directionB = departure ? first.getDestination() : first.getOrigin();

            int directionResult = TalnolorTextUtils.compareLocaleStrings(directionA, directionB);

            if (directionResult != 0) {
                return directionResult;
            }

            // Only when every other criterion ties does the shorter name sort first, so "S1" sorts
            // before "S1a".
            return lengthA - lengthB;
        }

        /**
         * Delegates to {@link #compareWith(EntryAggregation, boolean)} comparing by destination.
         *
         * @param another The other EntryAggregation.
         * @return Negative if this has to be in front for ordering, positive if in the back.
         */
        @Override
        public int compareTo(@NonNull Object another) {
            // Always compares by destination, which suits departure boards only. The warning flags
            // callers that rely on it.
            Log.w("EntryAggregation", "Compared EntryAggregations without regards to departure/arrival! Consider using compareTo(EntryAggregation, boolean)!");
            return compareWith((EntryAggregation) another, true);
        }
    }

    /**
     * Data class for parameterization of aggregation methods.
     */
    public static final class AggregationOptions {

        /**
         * Whether or not the method should aggregate based on departures or arrivals.
         */
        public boolean departure;

        /**
         * Whether or not the method should aggregate based on actual times or planned times.
         */
        public boolean useRealtime;

    }

    public static final class ProductGroup {
        public int productClass;
        public EntryAggregation aggregation;

        public ProductGroup(int productClass) {
            this.productClass = productClass;
        }

        public ProductGroup(EntryAggregation aggregation) {
            // MIN_VALUE marks a group that wraps an aggregation rather than a product class.
            this.productClass = Integer.MIN_VALUE;
            this.aggregation = aggregation;
        }
    }

}
