package de.rendavia.mticket.common;

import android.location.Location;

import de.rendavia.mticket.model.location.ShopLocation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class has the purpose to order/sort a list of Locations depending on their distance
 * to the input location.
 */
public class LocationSorter {

    /**
     * Creates a new list that is based on the original list (which is not altered), but returns a new
     * sorted list
     * @param sortList the locations to sort
     * @param location the input location
     * @return a new list of the locations, nearest first
     */
    public static List<ShopLocation> sortByDistance(List<ShopLocation> sortList, Location location) {
        // Only the input's order of elements matters here. The input list is never modified.
        List<ShopLocation> sortedList = null;

        double latFrom = location.getLatitude();
        double lonFrom = location.getLongitude();

        int len = sortList.size();

        // If there is less than two elements, just return a copy
        if (len <= 1) {
            sortedList = new ArrayList<ShopLocation>(sortList);
            return sortedList;
        }

        float distances[] = new float[len];
        // distanceBetween writes its result into slot 0 of this array. One array is reused for
        // every element.
        float resultArray[] = new float[1];

        // Create an array which stores all the distances
        for (int i = 0; i < len; i++) {
            ShopLocation locActive = sortList.get(i);

            // Method to calculate the real distance on the earth
            Location.distanceBetween(latFrom, lonFrom, locActive.getLat(), locActive.getLon(), resultArray);
            distances[i] = resultArray[0];
        }

        // Create an array which indexes are the positions we want to access
        Integer index[] = new Integer[len];
        for (int i = 0; i < len; i++) {
            index[i] = i;
        }

        // We sort the index array according to the distance array
        Arrays.sort(index, new IndexedDistanceComparator(distances));

        // Now create a new list which contains the elements of the input list in sorted order
        sortedList = new ArrayList<ShopLocation>(len);
        for (int i = 0; i < len; i++) {
            int indexOfElement = index[i];
            ShopLocation locNew = sortList.get(indexOfElement);
            sortedList.add(locNew);
        }

        return sortedList;
    }
}
