/*
 * Fills a message's views or builds an AlertDialog for it, wires each action button to click
 * handlers, and records the message's display history. Every fill or show path first calls
 * storeManifest to record the shown date and session. Cancel paths call sendManifestAsync to
 * record the cancel date and session, and never-show-again sets a flag. Each record is written by
 * one of two background tasks held in fields. Clicks are reported to the MessageDialogListener
 * from setListener, which must be set before views are filled: bindButton attaches nothing without
 * it, and handleButtonClick ignores clicks while it is null.
 */
package de.rendavia.mticket;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.model.manifest.Message;
import de.rendavia.mticket.model.manifest.MessageAction;
import de.rendavia.mticket.model.manifest.MessageHistory;
import de.tickeos.mobile.android.R;

import java.util.Date;

public class MessageDialogManager {
	
	/**
	 * Latest ManifestSaveTask run; starting a new save cancels it, so only the newest shown or
	 * never-show-again history is kept running.
	 */
	private AsyncTask<?,?,?> storeTask;
	/**
	 * Latest ManifestRemoveTask run for cancel records, replaced the same way as storeTask.
	 */
	private AsyncTask<?,?,?> sendTask;
	private MessageDialogListener listener;
	private AlertDialog.Builder dialogBuilder;
	/**
	 * Kept so showDialog can dismiss the previous dialog before showing a new one, leaving at most
	 * one dialog from this manager on screen.
	 */
	private AlertDialog dialog;

    /**
     * Records that the message was cancelled in the current session.
     */
	private void sendManifestAsync(Context context, Message message) {
        // Timestamps come from ServerTimeManager rather than the device clock, the same source
        // storeManifest uses for shown dates.
        long currentTimestampInMilis = ServerTimeManager.getServerTimeMillis();
        Date serverTime = new Date(currentTimestampInMilis);
        String sessionId = MessageManager.getInstance().getSessionId(context);

		// resolveState reuses the message's existing history object when present, so earlier
		// fields such as the shown date or neverShowAgain stay in the record being sent.
		MessageHistory history = resolveState(message);
		history.setId(message.getId());
		history.setLastCancelSessionId(sessionId);
		history.setLastCancelDate(serverTime);
		
		// Cancelling the previous task before starting a new one means a quick second cancel
		// replaces the first rather than running both.
		if(sendTask != null) {
			sendTask.cancel(true);
		}
		// With a null context no task is started, yet the history object has already been updated
		// in memory above.
		if(context != null) {
			// The application context is passed so the background task does not hold onto an
			// Activity.
			sendTask = new ManifestRemoveTask(context.getApplicationContext(), history).execute();
		}
	}
	
	/**
	 * Marks the message as shown now in this session and saves it through saveManifestAsync;
	 * called at the end of fillDialogViews and fillWebViews and before show in showDialog.
	 */
	private void storeManifest(Context context, Message message) {
        long currentTimestampInMilis = ServerTimeManager.getServerTimeMillis();
        Date serverTime = new Date(currentTimestampInMilis);
        String sessionId = MessageManager.getInstance().getSessionId(context);

		MessageHistory history = resolveState(message);
		history.setId(message.getId());
		history.setLastShownDate(serverTime);
		history.setLastShownSessionId(sessionId);
		saveManifestAsync(context, history);
	}
	
	public void setListener(MessageDialogListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Fills a native layout. Title and content are hidden when their text is null. Up to three
	 * non-cancel actions go to button1..button3 in list order, unused buttons are hidden, and a
	 * fourth or later action is not shown. The cancel button keeps its layout text and only gets
	 * its click handler and visibility set. Example: two non-cancel actions and no cancel action
	 * show button1 and button2 and hide button3 and cancel.
	 */
	public void fillDialogViews(final Context context, final Message message, final ViewGroup root) {
        TextView title = (TextView) root.findViewById(R.id.title);
        TextView text = (TextView) root.findViewById(R.id.content);
        Button button1 = (Button) root.findViewById(R.id.button1);
        Button button2 = (Button) root.findViewById(R.id.button2);
        Button button3 = (Button) root.findViewById(R.id.button3);
        Button cancel = (Button) root.findViewById(R.id.cancel);

        ///// TITLE and TEXT
        if (message.getTitle() != null) {
            title.setText(message.getTitle());
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }
        if (message.getContent() != null) {
            text.setText(message.getContent());
            text.setVisibility(View.VISIBLE);
        } else {
            text.setVisibility(View.GONE);
        }
        //// ACTIONS - except Cancel
        if (message.getNonCancelActions() != null) {
            //// Action 1
            if (message.getNonCancelActions().size() > 0) {
                button1.setVisibility(View.VISIBLE);
                button1.setText(message.getNonCancelActions().get(0).getTitle());
                bindButton(context, button1, message.getNonCancelActions().get(0), message);
            } else {
                button1.setVisibility(View.GONE);
            }
            //// Action 2
            if (message.getNonCancelActions().size() > 1) {
                button2.setVisibility(View.VISIBLE);
                button2.setText(message.getNonCancelActions().get(1).getTitle());
                bindButton(context, button2, message.getNonCancelActions().get(1), message);
            } else {
                button2.setVisibility(View.GONE);
            }
            //// Action 3
            if (message.getNonCancelActions().size() > 2) {
                button3.setVisibility(View.VISIBLE);
                button3.setText(message.getNonCancelActions().get(2).getTitle());
                bindButton(context, button3, message.getNonCancelActions().get(2), message);
            } else {
                button3.setVisibility(View.GONE);
            }
        } else {
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.GONE);
            button3.setVisibility(View.GONE);
        }
        //// CANCEL ACTION
        if(message.getCancelAction() != null) {
        	bindButton(context, cancel, message.getCancelAction(), message);
        	cancel.setVisibility(View.VISIBLE);
        } else {
        	cancel.setVisibility(View.GONE);
        }
        
        /// store that we have shown this dialog
        storeManifest(context, message);
    }


	/**
	 * Same button mapping as fillDialogViews, but the content is rendered as UTF-8 HTML in a
	 * WebView, and the cancel button also takes the cancel action's title. Action buttons are only
	 * hidden here, never set visible, and when getNonCancelActions is null they are left as the
	 * layout sets them.
	 */
	public void fillWebViews(final Context context, final Message message, final LinearLayout root) {
		WebView webView = (WebView) root.findViewById(R.id.webview);
		Button button1 = (Button) root.findViewById(R.id.button1);
		Button button2 = (Button) root.findViewById(R.id.button2);
		Button button3 = (Button) root.findViewById(R.id.button3);
		Button cancel = (Button) root.findViewById(R.id.cancel);

		///// WEBVIEW
		webView.loadDataWithBaseURL("", message.getContent(), "text/html", "UTF-8", "");

		//// ACTIONS - except Cancel
		if (message.getNonCancelActions() != null) {
			//// Action 1
			if (message.getNonCancelActions().size() > 0) {
				button1.setText(message.getNonCancelActions().get(0).getTitle());
				bindButton(context, button1, message.getNonCancelActions().get(0), message);
			} else {
				button1.setVisibility(View.GONE);
			}
			//// Action 2
			if (message.getNonCancelActions().size() > 1) {
				button2.setText(message.getNonCancelActions().get(1).getTitle());
				bindButton(context, button2, message.getNonCancelActions().get(1), message);
			} else {
				button2.setVisibility(View.GONE);
			}
			//// Action 3
			if (message.getNonCancelActions().size() > 2) {
				button3.setText(message.getNonCancelActions().get(2).getTitle());
				bindButton(context, button3, message.getNonCancelActions().get(2), message);
			} else {
				button3.setVisibility(View.GONE);
			}
		}
		//// CANCEL ACTION
		if (message.getCancelAction() != null) {
			// Unlike fillDialogViews, the cancel label here comes from the action's title.
			cancel.setText(message.getCancelAction().getTitle());
			bindButton(context, cancel, message.getCancelAction(), message);
			cancel.setVisibility(View.VISIBLE);
		} else {
			cancel.setVisibility(View.GONE);
		}

		/// store that we have shown this dialog
		storeManifest(context, message);
	}

    /**
     * Builds and shows a platform AlertDialog from message.getActions() rather than
     * getNonCancelActions(). Entries 0, 1 and 2 become the positive, negative and neutral buttons
     * via addDialogButton, and later entries are dropped.
     */
    public void showDialog(final Context context, final Message message) {
        // A fresh builder per call, so buttons and listeners from an earlier message do not carry
        // over.
        dialogBuilder = new AlertDialog.Builder(context);
        
        // Dismissing the previous dialog first keeps only one message dialog from this manager
        // open.
        if(dialog != null) {
        	dialog.dismiss();
        }
        
        //////// TITLE
        if (message.getTitle() != null) {
            dialogBuilder.setTitle(message.getTitle());
        }
        //////// TEXT
        if (message.getContent() != null) {
            dialogBuilder.setMessage(message.getContent());
        }
        //////// ACTION Buttons
        if (message.getActions() != null) {
            //// Action 1
            if (message.getActions().size() > 0) {
                addDialogButton(context, dialogBuilder, message.getActions().get(0), message, 0);
            }
            //// Action 2
            if (message.getActions().size() > 1) {
                addDialogButton(context, dialogBuilder, message.getActions().get(1), message, 1);
            }
            //// Action 3
            if (message.getActions().size() > 2) {
                addDialogButton(context, dialogBuilder, message.getActions().get(2), message, 2);
            }
        }

        // With no actions the dialog would have no button. A local cancel action titled with the
        // dialog_cancel string is therefore added as the positive button, and it goes through
        // handleButtonClick like any cancel.
        if (message.getActions() == null || message.getActions().size() == 0) {
            MessageAction cancelAction = new MessageAction();
            cancelAction.setType("cancel");
            cancelAction.setTitle(context.getResources().getString(R.string.dialog_cancel));
            addDialogButton(context, dialogBuilder, cancelAction, message, 0);
        }

        // A back press or outside touch cancels the dialog, and onCancel records it the same way
        // as a cancel button, via sendManifest.
        dialogBuilder.setCancelable(true);
        dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            	sendManifest(MessageDialogManager.this, context, message);
            }
        });

        /// store that we have shown this dialog
        storeManifest(context, message);

        // storeManifest above runs before show(), so its save task starts before any cancel task
        // this dialog can trigger.
        dialog = dialogBuilder.show();
    }

    /**
     * Attaches a click handler chosen by action type for views filled by fillDialogViews and
     * fillWebViews. With no listener, or with a type other than the four handled, the button gets
     * no handler. The switch on action.getType() requires a non-null type. Message types
     * inline_dashboard and inline_cart report an inline cancel, and fullscreen_launch reports a
     * fullscreen cancel.
     */
    private void bindButton(final Context context, Button button, final MessageAction action, final Message message) {
    	
    	if (listener == null) {
    		return;
    	}

        switch (action.getType()) {
            case "never-show-again":
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Never-show-again saves the flag but records no cancel date, then closes
                        // the matching inline or fullscreen view through the listener.
                        storeNeverShowAgain(MessageDialogManager.this, context, message);
                        if (message.getType().equals("inline_dashboard") || message.getType().equals("inline_cart")) {
            				listener.notifyMessageInlineDialogCancelClick();
                        }
                        if (message.getType().equals("fullscreen_launch")) {
            				listener.notifyMessageFullscreenDialogCancelClick();
            			}
                    }
                });
                break;
            case "store":
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    	// Link actions on a fullscreen_launch message also close it and record a
                    	// cancel; on other message types only the link is reported.
                    	listener.notifyMessageOpenStoreLinkClicked(action.getLink());
                        if (message.getType().equals("fullscreen_launch")) {
            				listener.notifyMessageFullscreenDialogCancelClick();
            				sendManifest(MessageDialogManager.this, context, message);
            			}
                    }
                });
                break;
            case "web":
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    	listener.notifyMessageOpenWebLinkClicked(action.getLink());
                        if (message.getType().equals("fullscreen_launch")) {
        					listener.notifyMessageFullscreenDialogCancelClick();
        					sendManifest(MessageDialogManager.this, context, message);
        				}
                    }
                });
                break;
            case "cancel":
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    	sendManifest(MessageDialogManager.this, context, message);
                        if (message.getType().equals("inline_dashboard") || message.getType().equals("inline_cart")) {
            				listener.notifyMessageInlineDialogCancelClick();
            			}
            			if (message.getType().equals("fullscreen_launch")) {
            				listener.notifyMessageFullscreenDialogCancelClick();
            			}
                    }
                });
                break;
        }
    }

    /**
     * Maps a slot index to an AlertDialog button: 0 is positive, 1 negative and 2 neutral, and any
     * other index adds nothing. Each handler defers to handleButtonClick with the action captured
     * here.
     */
    private void addDialogButton(final Context context, AlertDialog.Builder builder, final MessageAction action,
                                 final Message message, int button) {
        String title = action.getTitle();

        if (button == 0) {
            builder.setPositiveButton(title, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handleButtonClick(MessageDialogManager.this, context, message, action, dialog);
                }
            });
        } else if (button == 1) {
            builder.setNegativeButton(title, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                	handleButtonClick(MessageDialogManager.this, context, message, action, dialog);
                }
            });
        }
        if (button == 2) {
            builder.setNeutralButton(title, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                	handleButtonClick(MessageDialogManager.this, context, message, action, dialog);
                }
            });
        }
    }

    /**
     * Acts only while the manager has a listener. store and web just report the link.
     * never-show-again saves the flag like storeNeverShowAgain and cancel records like
     * sendManifest, and both then dismiss the dialog. Other action types do nothing.
     */
    public static void handleButtonClick(MessageDialogManager manager, Context context,
            final Message message, final MessageAction action, final DialogInterface dialog) {
        if (manager.listener != null) {
            MessageHistory newHistory;
            switch (action.getType()) {
                case "store":
                    manager.listener.notifyMessageOpenStoreLinkClicked(action.getLink());
                    break;
                case "web":
                	manager.listener.notifyMessageOpenWebLinkClicked(action.getLink());
                    break;
                case "never-show-again":
                    newHistory = manager.resolveState(message);
                    newHistory.setId(message.getId());
                    newHistory.setNeverShowAgain(true);

                    manager.saveManifestAsync(context, newHistory);
                    dialog.dismiss();
                    break;
                case "cancel":
                    manager.sendManifestAsync(context, message);
                    dialog.dismiss();
                    break;
            }
        }
    }

    /**
     * Only the newest save task is kept: a pending one is cancelled first, and with a null context
     * nothing is saved.
     */
    private void saveManifestAsync(Context context,
            MessageHistory history) {

        if (storeTask != null) {
            storeTask.cancel(true);
        }
        if (context != null) {
            storeTask = new ManifestSaveTask(context.getApplicationContext(), history).execute();
        }
    }

    /**
     * Returns the message's own history object when it has one, so callers update that object in
     * place; otherwise returns a new empty MessageHistory. Every caller sets the id afterwards.
     */
    private MessageHistory resolveState(Message message) {
        MessageHistory newHistory;
        if (message.getHistory() != null) {
            newHistory = message.getHistory();
        } else {
            newHistory = new MessageHistory();
        }
        return newHistory;
    }

	/**
	 * Static entry for the never-show-again click in bindButton, taking the manager explicitly;
	 * same steps as the never-show-again branch of handleButtonClick.
	 */
	public static void storeNeverShowAgain(MessageDialogManager manager, Context context, Message message) {
        MessageHistory newHistory;
        newHistory = manager.resolveState(message);
        newHistory.setId(message.getId());
        newHistory.setNeverShowAgain(true);
        manager.saveManifestAsync(context, newHistory);
	}

	/**
	 * Static wrapper used by the click and cancel handlers to reach the private sendManifestAsync.
	 */
	public static void sendManifest(MessageDialogManager manager, Context context, Message message) {
    	manager.sendManifestAsync(context, message);
	}

}
