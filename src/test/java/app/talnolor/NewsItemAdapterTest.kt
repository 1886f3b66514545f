package app.talnolor

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.rss.RssItem
import de.talnolor.spf.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** News: a channel's items are listed newest first, and a tap hands its item to the listener. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class NewsItemAdapterTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    private fun item(id: String, title: String, published: Long) =
        RssItem(id, "news", title, null, "<p>$title</p>", published, null, null, null)

    @Test
    fun itemsAreListedNewestFirstAndOpenOnTap() {
        val tapped = ArrayList<RssItem>()
        val adapter = NewsItemAdapter(null) { tapped.add(it) }
        adapter.submitList(listOf(item("a", "Older", 1000), item("b", "Newest", 3000), item("c", "Middle", 2000)))

        assertEquals(listOf("Newest", "Middle", "Older"), adapter.currentList.map { it.title })
        val parent = FrameLayout(context)
        val holder = adapter.onCreateViewHolder(parent, 0)
        adapter.onBindViewHolder(holder, 0)
        assertEquals("Newest", holder.itemView.findViewById<TextView>(R.id.news_item_title).text.toString())
        holder.itemView.performClick()
        assertEquals(listOf("b"), tapped.map { it.id })
    }
}
