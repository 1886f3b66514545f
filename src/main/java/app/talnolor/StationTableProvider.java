/*
 * Builds the list items of a station board from the stored entry list and journeys, in one of two
 * layouts. When the entry list is supported for aggregation, journeys are grouped by stop name and
 * the stops are ordered by distance to the request's start location. Each stop then gets a header
 * followed by its product-class aggregations. Otherwise journeys are aggregated by product class,
 * with a line item per class. The header is prepended and the footer appended only when items
 * exist. refreshItems reuses the built list, so buildItems must have run first.
 */
package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.utils.GeneralStationTableUtils;
import de.talnolor.utils.GeoUtils;
import de.talnolor.utils.SimpleCurrentPositionResolver;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StationTableProvider extends ListBuilder {
    public ArrayList items;

    public StationTableProvider(@NonNull Context context, @NonNull StationTableData stationTableData, @Nullable StationBoardHeaderHolder stationBoardHeaderHolder, @Nullable FooterItem footerItem) {
        super(context, stationTableData, stationBoardHeaderHolder, footerItem);
    }

    @Override
    public final List<ListItem> buildItems(boolean realtime) {
        // Without an entry list, an empty immutable list is returned and items is left as it was.
        if (this.storage.entryList == null) {
            return Collections.emptyList();
        }
        int i = 0;
        this.items = new ArrayList<>();
        boolean departure = this.storage.entryList.isDeparture();
        EntryAggregationUtils.AggregationOptions aggregationOptions = null;
        // Aggregation options exist only when the chronological sort flag is on; otherwise null is
        // passed to the aggregation calls.
        if (MainConfig.instance.getBoolean("STATION_TABLE_SORT_GROUP_ENTRIES_CHRONOLOGICAL", false)) {
            aggregationOptions = new EntryAggregationUtils.AggregationOptions();
            aggregationOptions.departure = departure;
            aggregationOptions.useRealtime = MainConfig.instance.getBoolean("STATION_TABLE_SORT_GROUP_ENTRIES_USE_RT", false);
        }
        // Product classes to aggregate come from the stored station-board group filter.
        int[] productClasses = FragmentUtils.toIntArray(ProductFilterRepository.getFilter(this.context, ProductFilterRepository.Source.STB_GROUPS));
        ArrayList arrayList = new ArrayList();
        // The expression is 1 only when the entry list is non-null and supported, which selects
        // the layout grouped by stop.
        if ((this.storage.entryList == null || !EntryAggregationUtils.isSupportedEntry(this.storage.entryList) ? 0 : 1) != 0) {
            StationTableData stationTableData = this.storage;
            List<JourneyDetails> list = stationTableData.journeys;
            EntryList entryList = stationTableData.entryList;
            HashMap hashMap = new HashMap();
            HashMap hashMap2 = new HashMap();
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            Location station = entryList != null ? entryList.getRequest().startLocation : null;
            for (JourneyDetails journeyDetails : list) {
                String name = journeyDetails.getStop().getLocation().getName();
                // Distance from the stop to the request's start location, or -1 when that location
                // is null.
                int requireGeoPoint = station != null ? GeoUtils.distance(journeyDetails.getStop().getLocation().requireGeoPoint(), station.requireGeoPoint()) : -1;
                if (hashMap2.containsKey(name)) {
                    ((List) hashMap2.get(name)).add(journeyDetails);
                } else {
                    ArrayList arrayList2 = new ArrayList();
                    arrayList2.add(journeyDetails);
                    hashMap2.put(name, arrayList2);
                }
                // Only the first journey seen at a stop name sets its distance; later journeys at
                // the same name keep it.
                if (!linkedHashMap.containsKey(name)) {
                    linkedHashMap.put(name, Integer.valueOf(requireGeoPoint));
                }
            }
            LinkedList linkedList = new LinkedList(linkedHashMap.entrySet());
            // Collections.sort is stable, so equal distances keep first-seen order. For example,
            // stops A, B and C at 300, 120 and 300 become B, A, C.
            Collections.sort(linkedList, (a, b) -> Integer.compare((Integer) ((Map.Entry) a).getValue(), (Integer) ((Map.Entry) b).getValue()));
            LinkedHashMap linkedHashMap2 = new LinkedHashMap();
            Iterator it = linkedList.iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                linkedHashMap2.put((String) entry.getKey(), (Integer) entry.getValue());
            }
            for (Map.Entry entry2 : (Set<Map.Entry>) hashMap2.entrySet()) {
                // Each stop's journeys are aggregated by product class on their own.
                hashMap.put((String) entry2.getKey(), EntryAggregationUtils.aggregateByProductClass(productClasses, (List) entry2.getValue(), aggregationOptions));
            }
            ArrayList arrayList3 = new ArrayList();
            for (Map.Entry entry3 : (Set<Map.Entry>) linkedHashMap2.entrySet()) {
                // Each stop starts with a marker group built on its first journey, with
                // productClass set to Integer.MAX_VALUE. The item loop below turns that marker
                // into a stop header.
                EntryAggregationUtils.ProductGroup productGroup = new EntryAggregationUtils.ProductGroup(new EntryAggregationUtils.EntryAggregation((JourneyDetails) ((List) hashMap2.get(entry3.getKey())).get(0), null));
                productGroup.productClass = Integer.MAX_VALUE;
                arrayList3.add(productGroup);
                for (Map.Entry entry4 : (Set<Map.Entry>) ((AbstractMap) hashMap.get(entry3.getKey())).entrySet()) {
                    // Aggregations are sorted inside each product class with
                    // StationAggregationComparator, by arrival or departure.
                    Collections.sort((List) entry4.getValue(), new StationAggregationComparator(departure));
                    Iterator it2 = ((List) entry4.getValue()).iterator();
                    while (it2.hasNext()) {
                        arrayList3.add(new EntryAggregationUtils.ProductGroup((EntryAggregationUtils.EntryAggregation) it2.next()));
                    }
                }
            }
            arrayList = arrayList3;
        } else {
            AbstractMap aggregateByProductClass = EntryAggregationUtils.aggregateByProductClass(productClasses, this.storage.journeys, aggregationOptions);
            for (Map.Entry entry5 : (Set<Map.Entry>) aggregateByProductClass.entrySet()) {
                // A group holding just the product class comes before that class's aggregations,
                // which are sorted by ProductAggregationComparator.
                arrayList.add(new EntryAggregationUtils.ProductGroup(((Integer) entry5.getKey()).intValue()));
                List list2 = (List) entry5.getValue();
                Collections.sort(list2, new ProductAggregationComparator(departure));
                Iterator it3 = list2.iterator();
                while (it3.hasNext()) {
                    arrayList.add(new EntryAggregationUtils.ProductGroup((EntryAggregationUtils.EntryAggregation) it3.next()));
                }
            }
        }
        StopDescriptionFormatter stopDescriptionFormatter = new StopDescriptionFormatter(this.context);
        Iterator it4 = arrayList.iterator();
        while (it4.hasNext()) {
            EntryAggregationUtils.ProductGroup productGroup2 = (EntryAggregationUtils.ProductGroup) it4.next();
            EntryList entryList2 = this.storage.entryList;
            // In the non-grouped layout, any group whose productClass is not Integer.MIN_VALUE
            // becomes a line item; other groups fall through to the branches below.
            if (productGroup2.productClass != Integer.MIN_VALUE && !EntryAggregationUtils.isSupportedEntry(entryList2)) {
                this.items.add(new LineItem(this.context, productGroup2.productClass));
            } else {
                EntryList entryList3 = this.storage.entryList;
                // MAX_VALUE marks a stop header only in the grouped layout.
                if (productGroup2.productClass == Integer.MAX_VALUE && EntryAggregationUtils.isSupportedEntry(entryList3)) {
                    ArrayList arrayList4 = this.items;
                    GroupHeaderItem groupHeaderItem = new GroupHeaderItem(this.context, productGroup2.aggregation.getFirstJourney().getStop().getLocation());
                    // The distance flag is posted once the last position resolves: it is true only
                    // when a position is known.
                    new SimpleCurrentPositionResolver(this.context).getLastPosition(position -> groupHeaderItem.distanceVisible.postValue(position != null));
                    arrayList4.add(groupHeaderItem);
                } else if (productGroup2.aggregation != null) {
                    ArrayList arrayList5 = this.items;
                    EntryList entryList4 = this.storage.entryList;
                    StationBoardItemInfo stationBoardItemInfo = new StationBoardItemInfo(this.context);
                    stationBoardItemInfo.journeys = new ArrayList(productGroup2.aggregation.journeys);
                    // The preselected entry is the next best time entry among the group's
                    // journeys.
                    stationBoardItemInfo.selectedIndex = GeneralStationTableUtils.getNextBestTimeEntry(productGroup2.aggregation.journeys, departure);
                    stationBoardItemInfo.day = entryList4.getRequest().requestTime;
                    stationBoardItemInfo.departure = departure;
                    stationBoardItemInfo.setRealtime(realtime);
                    EntryList entryList5 = this.storage.entryList;
                    // showDelayed is true only when the group's first journey stops at a place
                    // named differently from the request's start and the layout is not grouped;
                    // the XOR with true negates the grouped check.
                    stationBoardItemInfo.showDelayed = entryList5 != null && !entryList5.getRequest().startLocation.getName().equals(((JourneyDetails) productGroup2.aggregation.journeys.get(0)).getStop().getLocation().getName()) && ((this.storage.entryList != null && EntryAggregationUtils.isSupportedEntry(this.storage.entryList)) ^ true);
                    arrayList5.add(new GroupedEntryItem(stopDescriptionFormatter, productGroup2.aggregation.getFirstJourney(), stationBoardItemInfo));
                }
            }
        }
        if (!this.items.isEmpty()) {
            StationBoardHeaderHolder stationBoardHeaderHolder = this.header;
            if (stationBoardHeaderHolder != null) {
                CustomListAdapter headerAdapter = stationBoardHeaderHolder.adapter;
                // The header is inserted at index 0 only when its adapter has at least one entry.
                if (headerAdapter != null && headerAdapter.getCount() > 0) {
                    this.items.add(0, this.header);
                }
            }
            FooterItem footerItem = this.footer;
            if (footerItem != null) {
                this.items.add(footerItem);
            }
        }
        // finishItems runs on the final list, header and footer included.
        ListBuilder.finishItems(this.items);
        return this.items;
    }

    @Override
    public final ArrayList refreshItems(boolean realtime) {
        // items is set only by buildItems with a non-null entry list. Only EntryItem instances are
        // updated in place with the new realtime flag.
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            if (item instanceof EntryItem) {
                ((EntryItem) item).refresh(realtime);
            }
        }
        ListBuilder.finishItems(this.items);
        return this.items;
    }
}
