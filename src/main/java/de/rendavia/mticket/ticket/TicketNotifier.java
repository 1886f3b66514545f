package de.rendavia.mticket.ticket;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.beacon.Beacon;
import de.rendavia.mticket.beacon.TicketInspector;
import de.rendavia.mticket.beacon.BeaconColors;
import de.rendavia.mticket.beacon.TicketInspectionListener;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.Ticket;
import de.rendavia.mticket.model.ticket.TicketEntry;
import de.tickeos.mobile.android.R;

import java.lang.ref.WeakReference;

/**
 * Helper class for displaying android status bar notifications.
 * Loads a ticket to show it in a notification and listens to beacon
 * inspections to keep the beaconInspection up to date.
 */
public class TicketNotifier implements TicketLoadedListener, TicketInspectionListener
{

	/**
	 * Created lazily by getInstance and never reset, so the first context passed decides the
	 * application context and the beacon registration for the process.
	 */
	private static TicketNotifier instance;

	private NotificationManagerCompat notificationManager;

	private WeakReference<Context> contextRef;

	/**
	 * Task loading the pending ticket.
	 */
	private TicketLoadTask loadTask;

	/**
	 * Meta that is selected to be displayed in status bar.
	 */
	private BaseTicketMeta pendingMeta;

	/**
	 * Meta of the ticket last shown in a notification.
	 */
	private BaseTicketMeta ticketMeta;

	/**
	 * Template of the ticket last shown in a notification, used to rebuild the
	 * notification when an inspection starts.
	 */
	private TicketEntry ticketTemplate;

	/**
	 * singleton.
	 */
	private TicketNotifier(Context context) {
		// Holding only the application context through a weak reference avoids keeping an activity
		// alive from this static singleton.
		contextRef = new WeakReference<>(context.getApplicationContext());
		notificationManager = NotificationManagerCompat.from(contextRef.get());
		// Listener registration happens once, at construction; if the location permission is
		// granted later, this instance never registers for inspections.
		if (BackendRegistry.getActiveBackend().isBeaconEnabled() &&
				ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			TicketInspector.getInstance().registerListener(context, this);
		}
	}

	/**
	 * Singleton
	 */
	public static TicketNotifier getInstance(Context context) {
		// Not synchronized; concurrent first calls from different threads could each create an
		// instance.
		if (instance == null) {
			instance = new TicketNotifier(context);
		}
		return instance;
	}

	/**
	 * Clears the current inspection when it is finished.
	 */
	@Override
	public void onTicketInspectionFinished() {
		beaconInspection = null;
	}

	/**
	 * Inspection currently in progress, or null.
	 */
	private Beacon beaconInspection;

	/**
	 * New inspection received from background checks.
	 */
	@Override
	public void onTicketInspectionInProgress(Beacon beaconInspection) {
		// The inspection is stored even when notifications are off, so a later buildNotification
		// still recolors the barcode.
		this.beaconInspection = beaconInspection;
		if (BackendRegistry.getActiveBackend().isTicketNotificationEnabled()) {
			// Only a ticket that was already shown and is still valid gets its notification
			// rebuilt with inspection colors.
			if (this.ticketMeta != null &&
					this.ticketTemplate != null &&
					this.ticketMeta.isValid()) {
				// Reusing the same id replaces the existing notification instead of adding a
				// second one.
				notificationManager.notify(
						notificationId(this.ticketMeta),
						buildNotification(this.ticketMeta, this.ticketTemplate)
				);
			}
		}
	}

	/**
	 * Ticket load successful. display the pending ticket
	 */
	@Override
	public void onTicketLoaded(Ticket ticket) {
		// The meta is read when loading finishes, so it is whichever ticket showTicket was last
		// called with, not necessarily the one whose purchase id was loaded.
		BaseTicketMeta meta = pendingMeta;
		TicketEntry ticketTemplate = ticket.getParsedTemplate();
		// Tickets without an aztec_barcode attribute are silently not shown, since the
		// notification consists of the barcode picture.
		if (BackendRegistry.getActiveBackend().isTicketNotificationEnabled() &&
				meta != null &&
				ticketTemplate != null &&
				ticketTemplate.getContent().getImages().containsKey("aztec_barcode")) {		// barcode needed

			notificationManager.notify(
					notificationId(meta),
					buildNotification(meta, ticketTemplate)
			);


		}
	}

	/**
	 * trigger ticket loading, notification display in ticket listener
	 */
	public void showTicket(BaseTicketMeta meta) {
		if (BackendRegistry.getActiveBackend().isTicketNotificationEnabled() && meta != null) {
			pendingMeta = meta;
			String purchaseId = meta.getPurchaseId();
			// While a load is running no new task starts; pendingMeta is still replaced, so the
			// running load's result is shown under the newest meta.
			if (loadTask == null || !loadTask.isLoading()) {
				loadTask = new TicketLoadTask(this, contextRef.get().getApplicationContext(), purchaseId);
				loadTask.execute();
			}
		}
	}

	/**
	 * Fill the content of the notification with the aztec barcode.
	 * The tricky part is the color of the bar code with inspection and without inspection.
	 */
	private Notification buildNotification(BaseTicketMeta ticketMeta, TicketEntry ticketTemplate) {

		// --- get bar code image
		String aztecBarcode = ticketTemplate.getContent().getImages().containsKey("aztec_barcode") ?
				ticketTemplate.getContent().getImages().get("aztec_barcode") :
				"";
		// A missing barcode attribute passes an empty string here.
		Drawable drawable = EosViewUtils.decodeBase64Drawable(contextRef.get(), aztecBarcode);

		// --- create bitmap
		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// Non-bitmap drawables are rasterized at their intrinsic size; a drawable reporting -1
			// or 0 would make createBitmap throw.
			bitmap = Bitmap.createBitmap(
					drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(),
					Bitmap.Config.ARGB_8888
			);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}

		// --- during an inspection recolor the black pixels of the bar code
		if (beaconInspection != null) {

			// color for the current inspection state, 0 if none
			int rgbValue = BeaconColors.getColorValue(beaconInspection.getMajor());
			// A color of 0 means the state has no barcode color, and the barcode stays black.
			if (rgbValue != 0) {

				// mutable copy so the pixels can be replaced
				bitmap = bitmap.copy(bitmap.getConfig(), true);
				// Width times height pixels, e.g. a 200 x 200 barcode gives 40000 entries.
				int[] allPixels = new int[bitmap.getHeight() * bitmap.getWidth()];
				bitmap.getPixels(allPixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

				for (int i = 0; i < allPixels.length; i++) {
					// Only exact opaque black is replaced; anti-aliased or gray pixels keep their
					// color.
					if (allPixels[i] == Color.BLACK) {
						allPixels[i] = rgbValue;
					}
				}

				// directly replace the pixels of the bitmap
				bitmap.setPixels(allPixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			}
		}

		// --- build the notification
		int id = notificationId(ticketMeta);
		// The extra carries the purchase id so the activity can open this ticket.
		Intent intent = new Intent(contextRef.get(), TickeosTicketActivity.class);
		intent.putExtra("ticket", ticketMeta.getPurchaseId());
		// Using the notification id as request code keeps one PendingIntent per ticket;
		// FLAG_UPDATE_CURRENT refreshes its extras when rebuilt.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				contextRef.get(),
				id,
				intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
		);

		NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle()
				.bigPicture(bitmap)
				.setBigContentTitle(ticketMeta.getTitle())
				.setSummaryText(ticketMeta.getValidDatetimeString());

		Notification notifi = new NotificationCompat.Builder(contextRef.get())
				.setSmallIcon(R.drawable.app_icon)
				.setContentTitle(ticketMeta.getTitle())
				.setContentText(ticketMeta.getValidDatetimeString())
				.setContentIntent(pendingIntent)
				.setStyle(bigPictureStyle)
				.build();
		
		// --- update local states
		this.ticketMeta = ticketMeta;
		// Remembered so onTicketInspectionInProgress can rebuild this notification later.
		this.ticketTemplate = ticketTemplate;

		return notifi;
	}

	/**
	 * Notification id derived from the characters of the purchase id.
	 */
	private int notificationId(BaseTicketMeta meta) {
		// Sums the character codes onto 305, e.g. "AB" gives 305 + 65 + 66 = 436. Ids of different
		// purchase ids with the same characters in another order collide and replace each other's
		// notification.
		char[] purchaseChars = meta.getPurchaseId().toCharArray();
		int id = 305;
		for (int i = 0; i < purchaseChars.length; i++) {
			id += purchaseChars[i];
		}
		LogCat.v("TicketNotifier", "getNofitifationId()" + id);
		return id;
	}
}
