/*
 * Callback that receives a journey section item and the index it belongs to.
 */
package app.talnolor;

public interface IndexedItemListener {
   void onItem(JourneySections.Section journeyProductSection);

   void setIndex(int index);
}
