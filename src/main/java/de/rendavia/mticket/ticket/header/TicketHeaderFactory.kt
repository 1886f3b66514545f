/*
 * Builds the header of a ticket as a tree of Android views from a template and the ticket's
 * metadata. createHeader works out the ticket state, asks it for the summary layout, and stacks
 * one horizontal row per layout row inside a vertical container. Each column goes through
 * createView, which picks a view type from the runtime type of the column content. Column widths
 * are percentages that become layout weights, and margins and row heights are given in dp. If a
 * view cannot be built, the error is logged and reported, and that column is left out of the row.
 */
package de.rendavia.mticket.ticket.header

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import de.rendavia.mticket.common.GraphicUtils.parseColor
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.common.TicketFailureLogger
import de.rendavia.mticket.helper.EosViewUtils.decodeBase64Drawable as decodeDrawable
import de.rendavia.mticket.helper.EosViewUtils.dpToPx
import de.rendavia.mticket.model.ticket.BaseTicketMeta
import de.rendavia.mticket.model.ticket.CountdownSecurityMethod
import de.rendavia.mticket.model.ticket.CountupSecurityMethod
import de.rendavia.mticket.model.ticket.TicketEntry
import de.rendavia.mticket.model.ticket.TicketHeaderData
import de.rendavia.mticket.model.ticket.TicketHeaderContent
import de.rendavia.mticket.model.ticket.TicketHeaderRow
import de.rendavia.mticket.model.ticket.AnalogClockContent
import de.rendavia.mticket.model.ticket.ColorContent
import de.rendavia.mticket.model.ticket.GradientColorContent
import de.rendavia.mticket.model.ticket.ImageContent
import de.rendavia.mticket.model.ticket.AnimatedImageContent
import de.rendavia.mticket.model.ticket.GyroscopeImageContent
import de.rendavia.mticket.model.ticket.SecurityDotsContent
import de.rendavia.mticket.model.ticket.TextContent
import de.rendavia.mticket.model.ticket.SummaryHeaderLayout
import de.rendavia.mticket.model.ticket.CircularAnimation
import de.rendavia.mticket.model.ticket.LinearAnimation
import de.rendavia.mticket.model.ticket.ticketstate.TicketState
import de.rendavia.mticket.view.clock.TickeosTicketClock
import de.rendavia.mticket.view.ticket.AcceleratorView
import de.rendavia.mticket.view.ticket.AnimationView
import de.rendavia.mticket.view.ticket.BorderedTextView
import de.rendavia.mticket.view.ticket.CircularAnimationView
import de.rendavia.mticket.view.ticket.CountdownView
import de.rendavia.mticket.view.ticket.LinearAnimationView
import de.rendavia.mticket.view.ticket.PageIndicatorView
import de.rendavia.mticket.view.ticket.PaintBorderStrategy
import de.rendavia.mticket.view.ticket.TicketTimerView
import de.tickeos.mobile.android.R

/**
 * Holds no state besides the log tag, so each call builds a new, independent view tree.
 */
object TicketHeaderFactory {

	private const val TAG = "TicketHeaderFactory"

	/**
	 * Creates the content, aka Header, of the ticket, aka TicketEntry.
	 *
	 * @param context  App-wide Context.
	 * @param metaData DecodedTicket-specific Meta Data.
	 * @param template Ticket-agnostic Template using placeholder content.
	 * @return created ViewGroup
	 */
	fun createHeader(context: Context, metaData: BaseTicketMeta, template: TicketEntry): ViewGroup {
		// The unchecked cast throws ClassCastException if the template header is not
		// TicketHeaderData, and nothing in this method catches it.
		val header: TicketHeaderData = template.getContent().getHeader() as TicketHeaderData
		val warnTime: Int = header.getWarnTime()
		// The same warnTime that decides the state is passed on to count-up timers in createView.
		val ticketState: TicketState = metaData.getTicketState(context, warnTime)
		// Rows and background come from the layout that the state returns, not directly from the
		// header data.
		val ticketHeader: SummaryHeaderLayout = ticketState.getTicketSummary(header)
		// Only gyroscope images are looked up in this map, through getDrawable.
		val images: Map<String, String> = template.getContent().getImages()
		val containerLayout = LinearLayout(context)
		containerLayout.orientation = LinearLayout.VERTICAL
		containerLayout.layoutParams =
			LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
		val background: TicketHeaderContent = ticketHeader.getBackground()
		applyBackground(containerLayout, background)
		// With null rows the header is an empty container showing only its background.
		val rows: Iterable<TicketHeaderRow>? = ticketHeader.getRows()
		if (rows != null) {
			for (row in rows) {
				val rowLayout = LinearLayout(context)
				rowLayout.orientation = LinearLayout.HORIZONTAL
				rowLayout.layoutParams = LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT
				)
				if (null != row.getBackground()) {
					applyBackground(rowLayout, row.getBackground())
				}
				val columns: Iterable<TicketHeaderContent> = row.getColumns()
				// The width check only logs. For example, widths 30, 30 and 30 add up to 90, which
				// logs an error, but the weights 0.3 each still split the row into equal thirds,
				// because LinearLayout divides space by the ratio of the weights.
				var widthSum = 0
				for (content: TicketHeaderContent in columns) {
					widthSum += content.getWidth()
				}
				if (100 != widthSum) LogCat.e(
					TAG,
					"TicketHeaderContent width does not add up to 100."
				)
				// The columns are walked a second time, so the Iterable must support being
				// iterated more than once.
				for (content: TicketHeaderContent in columns) {
					val view = createView(content, ticketState, warnTime, row.getHeight(), context, images)
					// A skipped column takes up no space; the remaining weights share the whole
					// row between them.
					if (view == null) {
						continue
					}
					// Tell the View, how much space it should occupy in its parent.
					val relativeWidth: Float = content.getWidth() / 100.0f
					// A width of 0 together with a weight lets the parent share the row width in
					// proportion to the column percentages.
					val lp = LinearLayout.LayoutParams(
						0,
						LinearLayout.LayoutParams.MATCH_PARENT,
						relativeWidth
					)
					lp.setMargins(
						dpToPx(content.getMarginLeft()),
						dpToPx(content.getMarginTop()),
						dpToPx(content.getMarginRight()),
						dpToPx(content.getMarginBottom())
					)
					view.setLayoutParams(lp)
					rowLayout.addView(view)
				}
				// These params replace the WRAP_CONTENT ones set earlier, giving every row a fixed
				// height of row.getHeight() dp.
				rowLayout.setLayoutParams(
					LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						dpToPx(row.getHeight())
					)
				)
				containerLayout.addView(rowLayout)
			}
		}
		return containerLayout
	}

	/**
	 * Creates a View for the given header content.
	 *
	 * @param content  Content of one column of a header row.
	 * @param context  App-wide Context.
	 * @return null, if no View is needed or its creation failed.
	 */
	private fun createView(
		content: TicketHeaderContent,
		ticketState: TicketState,
		warnTime: Int,
		rowHeight: Int,
		context: Context,
		imageMap: Map<String, String>
	): View? {
		// The order of the checks matters. The security timers are passed to applyTextStyle, so
		// they are TextContent too, and they must be tested before the plain TextContent branch or
		// they would be shown as static text.
		var view: View? = null
		try {
			if (content is CountdownSecurityMethod) {
				// Counts down to the end time of the ticket state and is started at once with
				// setRunning(true).
				view = CountdownView(
					context,
					content,
					ticketState.getEnd().getTime(),
					PaintBorderStrategy(content.getBorderColor(), content.getBorderWidth())
				)
				applyTextStyle(view, content)
				(view as CountdownView).setRunning(true)
			} else if (content is CountupSecurityMethod) {
				// Counts up from the begin time of the ticket state, using warnTime, and is
				// started at once.
				view = TicketTimerView(
					context,
					content,
					warnTime,
					ticketState.getBegin().getTime(),
					PaintBorderStrategy(content.getBorderColor(), content.getBorderWidth())
				)
				applyTextStyle(view, content)
				(view as TicketTimerView).setRunning(true)
			} else if (content is TextContent) {
				view = BorderedTextView(
					context,
					PaintBorderStrategy(
						(content as TextContent).getBorderColor(),
						(content as TextContent).getBorderWidth()
					)
				)
				(view as BorderedTextView).setText((content as TextContent).getText())
				applyTextStyle(view, content)
			} else if (content is ColorContent) {
				view = View(context)
				(view as View).setBackgroundColor(
					parseColor(
						(content as ColorContent).getColor()
					)
				)
			} else if (content is GradientColorContent) {
				view = createGradientView((content as GradientColorContent), context)
			} else if (content is AnalogClockContent) {
				val color: Int = parseColor((content as AnalogClockContent).getColor())
				view = TickeosTicketClock(context, color)
			} else if (content is ImageContent) {
				// In caso non sia piu' una immagine statica.
				if (content is AnimatedImageContent) {
					// The animated and gyroscope cases are tested only once content is known to be
					// ImageContent.
					view = createAnimationView(content as AnimatedImageContent, context)
				} else if (content is GyroscopeImageContent) {
					view = createAcceleratorView(content as GyroscopeImageContent, context, imageMap)
				} else {
					view = ImageView(context)
					// The key is parsed as a resource id. A key that is not a number throws
					// NumberFormatException, which the catch below turns into a skipped column.
					val drawable = ContextCompat.getDrawable(
						context,
						Integer.parseInt((content as ImageContent).getKey())
					)
					(view as ImageView).setImageDrawable(drawable)
					(view as ImageView).setScaleType(ImageView.ScaleType.CENTER_CROP)
				}
			} else if (content is SecurityDotsContent) {
				// A content type matched by no branch leaves view null, so the column is dropped
				// without any log entry.
				view = PageIndicatorView(context, content, rowHeight)
			}
		} catch (exc: Exception) {
			// Any exception while building the view is logged, wrapped in a display failure log
			// with an empty decoding-failure part, and sent in the background.
			val traceMsg: String = "Creation of view \"" +
					content.getType() +
					"\" for Ticket failed. "
			val errorMsg = "$traceMsg${exc.javaClass.simpleName}: ${exc.message}"
			LogCat.e(TAG, "createView: $errorMsg")

			// Prepare the error log
			val ticketDecodingFailure: String? = ""
			val displayFailureLog =
				TicketFailureLogger.buildDisplayFailureLog(ticketDecodingFailure, errorMsg)

			// send the error log
			TicketFailureLogger.sendLogInBackground(context, displayFailureLog)
			// Setting view to null again keeps a partly built view from being returned.
			view = null
		}
		return view
	}

	/**
	 * Styles the view from TextContent. For typeface, the last matching call wins, so bold plus
	 * italic ends with BOLD_ITALIC. Text is always centred vertically; "center" and "right" set
	 * the horizontal gravity, and any other alignment, null included, falls back to START.
	 */
	private fun applyTextStyle(view: TextView, content: TextContent) {
		view.setTextColor(parseColor(content.getColor()))
		// TextView.setTextSize(float) reads the value as sp.
		view.setTextSize(content.getSize().toFloat())
		if (content.isBold()) {
			view.setTypeface(null, Typeface.BOLD)
		}
		if (content.isItalic()) {
			view.setTypeface(null, Typeface.ITALIC)
		}
		if (content.isBold() && content.isItalic()) {
			view.setTypeface(null, Typeface.BOLD_ITALIC)
		}
		var gravity: Int = Gravity.CENTER_VERTICAL
		gravity = gravity or if (content.getAlignment() == "center") Gravity.CENTER_HORIZONTAL
		else if (content.getAlignment() == "right") Gravity.END
		else Gravity.START
		view.setGravity(gravity)
		// Text is forced onto a single line and cut off with an ellipsis at the end.
		view.setSingleLine(true)
		view.setLines(1)
		view.setEllipsize(TextUtils.TruncateAt.END)
		val fading = content.isFading()
		val fadingDuration = content.getFadingDuration()
		if (fading) {
			val fadeAnimation = AlphaAnimation(0.0f, 1.0f)
			// The fading duration is in seconds. For example, 2 gives a 2000 ms fade-in, then a
			// 2000 ms reversed fade-out, repeating forever with a 4 s cycle after a 20 ms start
			// offset.
			fadeAnimation.setDuration(fadingDuration * 1000L)
			fadeAnimation.setStartOffset(20)
			fadeAnimation.setRepeatMode(Animation.REVERSE)
			fadeAnimation.setRepeatCount(Animation.INFINITE)
			view.startAnimation(fadeAnimation)
		}
	}

	/**
	 * Creates a View with the specified Color Gradient as Background.
	 *
	 * @param content      Contains list of colors and direction.
	 * @param context      App-wide Context.
	 */
	private fun createGradientView(content: GradientColorContent, context: Context): View {
		// Only "horizontal" gives LEFT_RIGHT; any other direction gives TOP_BOTTOM.
		val gradientView = View(context)
		val orientation: GradientDrawable.Orientation =
			if (content.getDirection() == "horizontal") GradientDrawable.Orientation.LEFT_RIGHT
			else GradientDrawable.Orientation.TOP_BOTTOM
		var gradientDrawable: GradientDrawable? = null
		val colorCount = content.getColors().size
		// Between 1 and 3 colours are accepted. Any other count is logged, and the view gets a
		// null background, so it stays transparent.
		if (colorCount < 1 || colorCount > 3) LogCat.e(
			TAG,
			"Error in createGradientView: " + colorCount + " colors found."
		) else {
			val colors = IntArray(colorCount)
			for (i in 0 until colorCount) {
				colors[i] = parseColor(content.getColors().get(i))
			}
			gradientDrawable = GradientDrawable(orientation, colors)
		}
		gradientView.background = gradientDrawable
		return gradientView
	}

	/**
	 * The key is parsed as a resource id, as for static images. Any animation that is not
	 * LinearAnimation is cast to CircularAnimation, so another type throws ClassCastException, and
	 * createView catches it.
	 */
	private fun createAnimationView(
		animation: AnimatedImageContent,
		context: Context
	): AnimationView {
		val drawable = ContextCompat.getDrawable(
			context,
			Integer.parseInt(animation.getKey())
		)
		if (animation.getAnimation() is LinearAnimation) {
			val linearAnimationView = LinearAnimationView(context)
			linearAnimationView.setParamsAndDrawable(
				animation.getAnimation() as LinearAnimation,
				drawable
			)
			return linearAnimationView
		} else {
			val circularAnimationView = CircularAnimationView(context)
			circularAnimationView.setParamsAndDrawable(
				animation.getAnimation() as CircularAnimation,
				drawable
			)
			return circularAnimationView
		}
	}

	private fun createAcceleratorView(
		image: GyroscopeImageContent,
		context: Context,
		imageMap: Map<String, String>
	): View {
		// Get the Drawable from the template's images, use fallback image if not found
		val imageResource = getDrawable(image.getKey(), context, imageMap)
		val view: View = AcceleratorView(context, imageResource)
		return view
	}

	/**
	 * Keys missing from the template image map fall back to the fallback_pixel resource, so a
	 * gyroscope view still gets created.
	 */
	private fun getDrawable(key: String, context: Context, imageMap: Map<String, String>): Drawable? {
		val drawable: Drawable?
		if (imageMap.containsKey(key)) {
			drawable = decodeDrawable(context, imageMap[key])
		} else {
			LogCat.e(
				TAG,
				"getDrawable(String): The image \"" + key +
						"\" could not be found. Probably the TicketTemplate is configured wrong. Using \"fallback_pixel\" image."
			)
			drawable = ContextCompat.getDrawable(context, R.drawable.fallback_pixel)
		}
		return drawable
	}

	/**
	 * Null content or types other than colour and gradient leave the layout's background
	 * unchanged.
	 */
	private fun applyBackground(layout: ViewGroup, content: TicketHeaderContent?) {
		if (content is ColorContent) {
			layout.setBackgroundColor(
				parseColor(
					(content as ColorContent).getColor()
				)
			)
		} else if (content is GradientColorContent) {
			val orientation: GradientDrawable.Orientation =
				if (content.getDirection() == "horizontal") GradientDrawable.Orientation.LEFT_RIGHT
				else GradientDrawable.Orientation.TOP_BOTTOM
			//try to get the color that should be used as background
			val drawable: GradientDrawable?
			val count = content.getColors().size
			// Uses the same 1 to 3 colour rule as createGradientView, but a count outside that
			// range just skips the background without logging.
			if (count < 1 || count > 3) drawable = null else {
				val colors = IntArray(count)
				for (i in 0 until count) {
					colors[i] = parseColor(content.getColors().get(i))
				}
				drawable = GradientDrawable(orientation, colors)
			}

			//apply the background if it could be found
			if (null != drawable) {
				(layout as ViewGroup).setBackground(drawable)
			}
		}
	}
}
