/*
 * Abstract header view that inflates the layout chosen by a subclass, collects whichever of the
 * five header area containers that layout has, and fills them with views built from a ticket's
 * header template. setTicket stores the ticket meta and template, works out the ticket state from
 * the header warn time, clears the registered animation views and passes the borders picked by
 * that state to the subclass's applyTemplate. Subclasses call createView for each border content
 * and addChildToArea to place the result. createView reads the stored ticket and template, so
 * setTicket has to come before any view is created. perform forwards to the views registered while
 * creating content.
 */
package de.rendavia.mticket.ticket.header;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.TicketFailureLogger;
import de.rendavia.mticket.common.GraphicUtils;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.model.ticket.AnalogClockContent;
import de.rendavia.mticket.model.ticket.AnimatedImageContent;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.CircularAnimation;
import de.rendavia.mticket.model.ticket.ColorContent;
import de.rendavia.mticket.model.ticket.CountdownSecurityMethod;
import de.rendavia.mticket.model.ticket.CountupSecurityMethod;
import de.rendavia.mticket.model.ticket.GradientColorContent;
import de.rendavia.mticket.model.ticket.GyroscopeImageContent;
import de.rendavia.mticket.model.ticket.ImageContent;
import de.rendavia.mticket.model.ticket.LinearAnimation;
import de.rendavia.mticket.model.ticket.SecurityDotsContent;
import de.rendavia.mticket.model.ticket.TextContent;
import de.rendavia.mticket.model.ticket.TicketEntry;
import de.rendavia.mticket.model.ticket.TicketHeaderBorders;
import de.rendavia.mticket.model.ticket.TicketHeaderContent;
import de.rendavia.mticket.model.ticket.TicketHeaderLayout;
import de.rendavia.mticket.model.ticket.ticketstate.TicketState;
import de.rendavia.mticket.model.log.LogEntry;
import de.rendavia.mticket.view.Action;
import de.rendavia.mticket.view.clock.TickeosTicketClock;
import de.rendavia.mticket.view.ticket.AcceleratorView;
import de.rendavia.mticket.view.ticket.AnimationView;
import de.rendavia.mticket.view.ticket.CircularAnimationView;
import de.rendavia.mticket.view.ticket.CountdownView;
import de.rendavia.mticket.view.ticket.LinearAnimationView;
import de.rendavia.mticket.view.ticket.PageIndicatorView;
import de.rendavia.mticket.view.ticket.TicketTimerView;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base class to show certain ticket header.
 * contains all common methods (mostly not abstract).
 *
 */
public abstract class TicketHeaderView extends RelativeLayout implements Action {


	/**
	 * Views that perform() forwards to; createView adds to it only for gyroscope image content,
	 * and setTicket empties it before each applyTemplate so views from an earlier ticket are not
	 * kept.
	 */
	private Set<Action> animationViews = new HashSet<>();

	/**
	 * Maps an area id to its container, holding only the ids found in the inflated layout, so a
	 * lookup for an area the layout lacks returns null.
	 */
	private HashMap<Integer, ViewGroup> headerAreas = new HashMap<>(5);

	/**
	 * Shared by all instances and filled once in the static block; these five ids are the only
	 * areas initViews looks for.
	 */
	private static List<Integer> headerAreaIds = new ArrayList<>(5);

	static {
		headerAreaIds.add(R.id.tickeos_ticket_header_background);
		headerAreaIds.add(R.id.tickeos_ticket_header_left);
		headerAreaIds.add(R.id.tickeos_ticket_header_right);
		headerAreaIds.add(R.id.tickeos_ticket_header_top);
		headerAreaIds.add(R.id.tickeos_ticket_header_bottom);
	}


	public TicketHeaderView(Context context) {
		super(context);
		initViews();

	}

	public TicketHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();

	}


	/**
	 * Runs from the constructor, so getLayoutId is called before the subclass constructor body has
	 * run and must not depend on subclass fields; the subclasses shown return a layout constant.
	 */
	private void initViews() {
		// inflate view
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true the inflater returns this view as the root, so findViewById below
		// searches the freshly inflated children.
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(getLayoutId(), this, true);

		// collect header areas
		for (Integer areaId : headerAreaIds) {
			ViewGroup area = (ViewGroup) viewGroup.findViewById(areaId);

			// keep only the areas present in the layout
			if (area != null) {
				headerAreas.put(areaId, area);
			}
		}
	}

	/**
	 * Both set by setTicket; createView, getDrawable and getTemplate dereference them, so calling
	 * those first fails.
	 */
	private BaseTicketMeta ticketMeta;
	private TicketEntry ticketTemplate;

	public void setTicket(BaseTicketMeta ticketMeta, TicketEntry ticketTemplate) {
		this.ticketMeta = ticketMeta;
		this.ticketTemplate = ticketTemplate;

		// apply the template
		int warnTime = getTemplate().getWarnTime();
		// The state depends on the warn time from the header, and getTicketDetail then picks which
		// set of borders is shown for that state.
		TicketState state = ticketMeta.getTicketState(getContext(), warnTime);
		animationViews.clear();
		applyTemplate(state.getTicketDetail(getTemplate()));
	}

	abstract public int getLayoutId();

	/**
	 * Requires the template's header to be a TicketHeaderLayout; any other header type makes the
	 * cast throw.
	 */
	public TicketHeaderLayout getTemplate() {
		return (TicketHeaderLayout) ticketTemplate.getContent().getHeader();
	}

	/**
	 * Put a view inside the area.
	 */
	public void addChildToArea(int headerAreaId, final View child) {

		ViewGroup group = headerAreas.get(headerAreaId);

		// An id without a container is only logged. A null child still empties the area, so the
		// area ends up blank.
		if (group != null) {
			// remove all old views
			group.removeAllViews();

			if (child != null) {
				group.addView(child);
			} else {
				LogCat.i(
						"TicketHeaderView",
						"addChildToHeaderArea: child of area " + getResources().getResourceName(headerAreaId) + " is null"
				);
			}
		} else {
			LogCat.e("TicketHeaderView", "addChildToHeaderArea: area with id " + headerAreaId + " not found!");
		}
	}

	/**
	 * Create a view of a certain type of component.
	 * Each type has a specific view (image,countdown,circular or linear animation, text, image).
	 */
	public View createView(TicketHeaderContent content) {

		// Stays null for content matching no branch, including null content, because instanceof is
		// false for null.
		View ret = null;

		try {
			if (content instanceof CountdownSecurityMethod) {
				CountdownSecurityMethod countdown = (CountdownSecurityMethod) content;
				// Recomputes the state from the header warn time; the countdown runs to the
				// state's end time in milliseconds.
				int warnTime = ticketTemplate.getContent().getHeader().getWarnTime();
				TicketState ticketState = ticketMeta.getTicketState(getContext(), warnTime);
				CountdownView timer = new CountdownView(getContext(), countdown, ticketState.getEnd().getTime());
				ret = timer;
				styleText(timer, countdown);
			} else if (content instanceof CountupSecurityMethod) {
				CountupSecurityMethod countup = (CountupSecurityMethod) content;
				TicketTimerView timer = new TicketTimerView(getContext(), countup, ticketTemplate, ticketMeta);
				ret = timer;
				styleText(timer, countup);
				timer.centerText();
			} else if (content instanceof TextContent) {
				TextContent textContent = (TextContent) content;
				TextView textView = new TextView(getContext());
				textView.setText(textContent.getText());

				styleText(textView, textContent);

				ret = textView;
			} else if (content instanceof ColorContent) {
				ColorContent colorContent = (ColorContent) content;
				View colorView = new View(getContext());
				int color = GraphicUtils.parseColor(colorContent.getColor());
				colorView.setBackgroundColor(color);
				ret = colorView;
			} else if (content instanceof GradientColorContent) {
				GradientColorContent gradient = (GradientColorContent) content;
				ret = createGradientView(gradient);
			} else if (content instanceof AnalogClockContent) {
				AnalogClockContent gradient = (AnalogClockContent) content;
				TickeosTicketClock clock = new TickeosTicketClock(getContext(), GraphicUtils.parseColor(gradient.getColor()));
				ret = clock;
			} else if (content instanceof ImageContent) {
				// The animated and gyroscope checks come before the plain image case so those
				// contents get their special views; any other ImageContent becomes a
				// center-cropped ImageView.
				if (content instanceof AnimatedImageContent) {
					AnimatedImageContent animContent = (AnimatedImageContent) content;
					ret = createAnimationView(animContent);
				} else if (content instanceof GyroscopeImageContent) {
					GyroscopeImageContent gyroscopeContent = (GyroscopeImageContent) content;

					AcceleratorView accelerationView = new AcceleratorView(getContext(), getDrawable(gyroscopeContent.getKey()));
					ret = accelerationView;

					// Only gyroscope views are registered here, so perform() reaches only them.
					animationViews.add(accelerationView);
				} else {
					ImageContent imageContent = (ImageContent) content;

					ImageView image = new ImageView(getContext());
					image.setImageDrawable(getDrawable(imageContent.getKey()));
					image.setScaleType(ImageView.ScaleType.CENTER_CROP);

					ret = image;
				}
			} else if (content instanceof SecurityDotsContent) {
				SecurityDotsContent dotsContent = (SecurityDotsContent) content;
				PageIndicatorView pageIndicatorView = new PageIndicatorView(getContext(), dotsContent, getTemplate().getHeight());
				ret = pageIndicatorView;
			}
		} catch (Exception ex) {
			// Failures are logged locally and sent as a display failure log in the background
			// instead of being thrown. ret keeps whatever was assigned before the exception; if
			// styleText throws, for example, the unstyled timer is still returned.
			String reason = "Creation of view \"" + content.getType() + "\" for Ticket " + ticketMeta.getPurchaseId() +
					" failed. " + ex.getClass().getSimpleName() + ": " + ex.getMessage();
			LogCat.e("TicketHeaderView", "createView: " + reason);

			// Write log entry
			LogEntry entry = TicketFailureLogger.buildDisplayFailureLog(ticketMeta.getPurchaseId(), reason);
			TicketFailureLogger.sendLogInBackground(getContext(), entry);
		}

		return ret;
	}

	/**
	 * Set all the texting parameters on a certain TextView.
	 */
	private void styleText(TextView view, TextContent textContent) {
		// color
		int color = GraphicUtils.parseColor(textContent.getColor());
		view.setTextColor(color);

		// size
		float size = textContent.getSize();
		view.setTextSize(size);

		// bold and italic
		if (textContent.isBold()) {
			view.setTypeface(null, Typeface.BOLD);
		}
		if (textContent.isItalic()) {
			view.setTypeface(null, Typeface.ITALIC);
		}
		// Each setTypeface call replaces the previous style, so when both flags are set this last
		// call leaves BOLD_ITALIC instead of only ITALIC.
		if (textContent.isBold() && textContent.isItalic()) {
			view.setTypeface(null, Typeface.BOLD_ITALIC);
		}

		// alignment
		if (textContent.getAlignment().equalsIgnoreCase("center")) {
			view.setGravity(Gravity.CENTER_HORIZONTAL);
		} else if (textContent.getAlignment().equalsIgnoreCase("right")) {
			view.setGravity(Gravity.RIGHT);
		} else {
			// Any alignment other than "center" or "right", compared ignoring case, falls back to
			// left.
			view.setGravity(Gravity.LEFT);
		}

		// Forces one line, so text longer than the area is cut at the end with an ellipsis rather
		// than wrapping.
		view.setSingleLine(true);
		view.setLines(1);
		view.setEllipsize(TextUtils.TruncateAt.END);
	}

	/**
	 * Create a view with a gradient background.
	 */
	private View createGradientView(GradientColorContent gradient) {
		View view = new View(getContext());

		// set the correct direction
		GradientDrawable.Orientation orientation;
		// Only "horizontal", ignoring case, gives left to right; any other direction gives top to
		// bottom.
		if (gradient.getDirection().equalsIgnoreCase("horizontal")) {
			orientation = GradientDrawable.Orientation.LEFT_RIGHT;
		} else {
			orientation = GradientDrawable.Orientation.TOP_BOTTOM;
		}

		int size = gradient.getColors().size();
		// Only one to three colors are accepted; with four colors, for example, the error is
		// logged and the view is returned without a background.
		if (size < 1 || size > 3) {
			LogCat.e("TicketHeaderView", "Error in createGradientView: " + size + " colors found.");
		} else {
			int[] colors = new int[size];
			// parse each Gradient
			for (int i = 0; i < gradient.getColors().size(); i++) {
				colors[i] = GraphicUtils.parseColor(gradient.getColors().get(i));
			}
			GradientDrawable background = new GradientDrawable(orientation, colors);
			view.setBackground(background);
		}
		return view;
	}

	/**
	 * Create an animating view with certain animation type.
	 */
	public AnimationView createAnimationView(AnimatedImageContent imageContent) {

		// get base image drawable and size
		Drawable image = getDrawable(imageContent.getKey());

		AnimationView ret;
		// Any animation that is not a LinearAnimation is cast to CircularAnimation; another type
		// makes the cast throw, which createView catches and reports.
		if (imageContent.getAnimation() instanceof LinearAnimation) {
			ret = new LinearAnimationView(getContext());
			((LinearAnimationView) ret).setParamsAndDrawable((LinearAnimation) imageContent.getAnimation(), image);
		} else {
			ret = new CircularAnimationView(getContext());
			((CircularAnimationView) ret).setParamsAndDrawable((CircularAnimation) imageContent.getAnimation(), image);
		}
		return ret;
	}

	/**
	 * Get a drawable from the TicketEntry or as a fallback a pixel.
	 */
	private Drawable getDrawable(String key) {

		Drawable drawable = null;
		// A missing key is logged and reported as a display failure, and the fallback_pixel
		// resource is returned so the view still has a drawable.
		if (ticketTemplate.getContent().getImages().containsKey(key)) {
			String base64 = ticketTemplate.getContent().getImages().get(key);
			drawable = EosViewUtils.decodeBase64Drawable(getContext(), base64);
		} else {
			String reason = "The image \"" + key + "\" could not be found. Probably the TicketTemplate " +
					"is configured wrong. Using \"" + "fallback_pixel" + "\" image.";
			LogCat.e("TicketHeaderView", "getDrawable(String): " + reason);
			LogEntry entry = TicketFailureLogger.buildDisplayFailureLog(ticketMeta.getPurchaseId(), reason);
			TicketFailureLogger.sendLogInBackground(getContext(), entry);
			drawable = getResources().getDrawable(R.drawable.fallback_pixel);
		}

		return drawable;
	}

	/**
	 * Forwards the action to all animation views.
	 */
	@Override
	public void perform() {

		// Skips null entries; the order in which the set is iterated is not defined.
		if (animationViews != null) {
			for (Action action : animationViews) {
				if (action != null) {
					action.perform();
				}
			}
		}
	}

	/**
	 * Apply the layout to the header areas.
	 */
	abstract public void applyTemplate(TicketHeaderBorders template);

	/**
	 * Get the certain area.
	 */
	public ViewGroup getArea(int headerAreaId) {
		// Returns null when the inflated layout has no container with this id.
		return headerAreas.get(headerAreaId);
	}
}
