/*
 * Lists stored ticket users, headed by a fixed row for the current user. loadUsers queries all
 * users ordered by first and last name on a background thread, decodes and crops each icon, then
 * on the main thread replaces the list with currentUserMarker followed by the users. getView draws
 * TicketUser items and the marker differently and shows a check on the row whose id equals
 * checkedUserId, the marker counting as -1. removeUser deletes from the database and drops the
 * item from the list if it is there.
 */
package de.rendavia.mticket.fragment.ticketuser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.ticketuser.TicketUser;
import de.rendavia.mticket.peer.ticketuser.TicketUserTable;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

public class TicketUserListAdapter extends ArrayAdapter<Object> {

    public interface SelectionListener {
    }

    /**
     * Identity-compared sentinel; getUserAt returns null for it and getView gives it id -1.
     */
    public final static Object currentUserMarker = new Object();

    /**
     * The same list is handed to ArrayAdapter, so changing it and calling notifyDataSetChanged
     * updates the view.
     */
    private final ArrayList<Object> users;

    private final TicketUserTable ticketUserPeer;

    private SelectionListener selectionListener;

    /**
     * Non-null only while a load runs; isLoading reports exactly this.
     */
    private AsyncTask<Void, Void, List<TicketUser>> loadTask = null;

    /**
     * The default -1 equals the marker row id, so the current-user row is checked until another id
     * is set.
     */
    private long checkedUserId = -1;

    public TicketUserListAdapter(Context context, ArrayList<Object> users) {
        super(context, 0, users);

        this.users = users;

        // The table gets the application context so it does not keep an activity alive.
        Context applicationContext = context.getApplicationContext();

        this.ticketUserPeer = new TicketUserTable(applicationContext, DatabaseProvider.getInstance(applicationContext));
    }

    public void cancelLoading() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if its tag is a ViewHolder; otherwise a new row is
        // inflated.
        Object tag = convertView == null ? null : convertView.getTag();
        ViewHolder holder;
        if (tag instanceof ViewHolder) {
            holder = (ViewHolder) tag;
        } else {
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.tickeos_row_ticketuser, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        long userId;
        Drawable image;
        Object item = getItem(position);

        if (item instanceof TicketUser) {
            final TicketUser user = (TicketUser) item;
            userId = user.getId();

            holder.contentText.setText(user.getDisplayName());

            Bitmap bitmap = user.getDecodedIcon();
            if (bitmap != null) {
                image = new BitmapDrawable(getContext().getResources(), bitmap);
            } else {
                image = getContext().getResources().getDrawable(R.drawable.tickeos_default_user_image);
            }

            final Drawable aboutIcon = getContext().getResources().getDrawable(R.drawable.tickeos_ic_action_about_dark);
            holder.aboutIcon.setImageDrawable(aboutIcon);
            holder.aboutIcon.setVisibility(View.VISIBLE);
            // The click casts selectionListener to TicketUserFragment, so setSelectionListener
            // must have been given one.
            holder.aboutIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TicketUserFragment) selectionListener).onEditRequested(user);
                }
            });

        } else if (item == currentUserMarker) {
            userId = -1;
            holder.contentText.setText(R.string.tickeos_ticketuser_me);
            holder.aboutIcon.setImageDrawable(null);
            holder.aboutIcon.setVisibility(View.GONE);
            holder.aboutIcon.setOnClickListener(null);

            image = getContext().getResources().getDrawable(R.drawable.tickeos_default_user_image);
        } else {
            // Only TicketUser items and the marker can be drawn; anything else throws.
            throw new IllegalStateException("item == " + item);
        }

        // 50 dp in pixels, for example 100 px at density 2.0; setCompoundDrawables uses these
        // bounds.
        int size = (int) (50.0f * getContext().getResources().getDisplayMetrics().density);
        image.setBounds(0, 0, size, size);


        // A recycled row is reset here, so check and about icons from its earlier use do not
        // remain.
        if (userId == checkedUserId) {
            Drawable icon = getContext().getResources().getDrawable(R.drawable.tickeos_ic_action_check);

            // Only the marker row has a null about drawable; there the about icon is hidden.
            Drawable bgTest = holder.aboutIcon.getDrawable();
            if (bgTest != null) {
                holder.checkIcon.setImageDrawable(icon);
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setImageDrawable(icon);
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.aboutIcon.setVisibility(View.GONE);
            }
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        holder.contentText.setCompoundDrawables(image, null, null, null);

        return convertView;
    }

    public class ViewHolder {

        public final TextView contentText;
        public final ImageView aboutIcon;
        public final ImageView checkIcon;

        public ViewHolder(View view) {
            contentText = (TextView) view.findViewById(R.id.tv_content);
            aboutIcon = (ImageView) view.findViewById(R.id.ticket_user_icon_about);
            checkIcon = (ImageView) view.findViewById(R.id.ticket_user_icon_check);
        }
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void loadUsers() {
        // A load already running is cancelled, so only the newest result replaces the list.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        loadTask = new AsyncTask<Void, Void, List<TicketUser>>() {
            @Override
            public List<TicketUser> doInBackground(Void... voids) {
                List<TicketUser> ticketUsers = ticketUserPeer.queryAll(null, true, "first_name, last_name");

                for (TicketUser ticketUser : ticketUsers) {
                    byte[] bytes = ticketUser.getIcon();
                    if (bytes != null) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        // decodeByteArray returns null for bytes it cannot decode; such users get
                        // the default image in getView.
                        if (bitmap != null) {
                            ticketUser.setDecodedIcon(TicketUser.cropToSquare(bitmap));
                        }
                    }
                }
                return ticketUsers;
            }

            @Override
            public void onPostExecute(List<TicketUser> ticketUsers) {
                // A cancelled load leaves the list unchanged.
                if (!isCancelled()) {
                    loadTask = null;
                    users.clear();
                    users.add(currentUserMarker);
                    users.addAll(ticketUsers);
                    notifyDataSetChanged();
                }
            }
        };

        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public boolean isLoading() {
        return loadTask != null;
    }

    public TicketUser getUserAt(int position) {
        Object item = getItem(position);
        if (item == currentUserMarker) {
            return null;
        } else {
            return (TicketUser) item;
        }
    }

    /**
     * Remove - Method to remove a {@link TicketUser} from database and from this adapter.
     *
     * @param user {@link TicketUser} to remove.
     */
    public void removeUser(TicketUser user) {
        // Null is rejected before any database access.
        if (user == null) {
            throw new NullPointerException("user == null");
        }

        ticketUserPeer.delete(user);

        // The in-memory list is updated only when the user is found in it.
        int index = users.indexOf(user);
        if (index >= 0) {
            users.remove(index);
            notifyDataSetChanged();
        }
    }

    public void setCheckedUserId(long checkedUserId) {
        // Redraws so the check moves to the new row.
        this.checkedUserId = checkedUserId;
        notifyDataSetChanged();
    }
}
