/*
 * A message source that also exposes a list of child message sources.
 */
package app.talnolor;

import java.util.List;

public interface ItemListProvider extends MessageSource {
    
    List<? extends MessageSource> getItems();
}
