/*
 * Edits a bookmark's website, notes and description, or creates a new one, and keeps sync paused
 * while the screen is open. onCreate loads the item stored under LastItemEdit, fills the fields
 * and snapshots their serialized text. Back, cancel and footer navigation compare the current text
 * with that snapshot to decide whether to ask about unsaved changes. save checks the fields and
 * writes the bookmark. An edit is a delete followed by an insert, and each save logs rename, edit
 * or add entries in the bookmark operations table. The folder choice lives in MoveToFolderDialog's
 * static state: it is reset at several points, read by save, and reported back through onResult.
 */
package com.ralvotec.pg.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvotec.pg.PGActivity;
import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.common.IChooseFolderResult;
import com.ralvotec.pg.common.ScreenReceiver;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.folder.MoveToFolderDialog;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.model.BookmarkOpenHelperModel;
import com.ralvotec.pg.model.BookmarkOperationsOpenHelperModel;
import com.ralvotec.pg.sync.SyncEngine;

/**
 * Implements IChooseFolderResult so the folder dialog can report the chosen folder name through
 * onResult.
 */
public class BookmarkEditActivity extends PGBaseActivity implements IChooseFolderResult {
	
    /**
     * Set while the keyboard is judged open, so the footer is restored once after it closes rather
     * than on every layout pass.
     */
    private boolean isOpened = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // The sync engine is looked up through the main activity when one is set, otherwise
        // through this activity; the resume calls below use the same lookup.
        if (PGActivity.currentInstance != null)
            SyncEngine.getInstance(PGActivity.currentInstance).pauseSync();
        else SyncEngine.getInstance(this).pauseSync();
        ScreenReceiver.registerReceiver(this);

		// Stores "1" under LastItemWasEdited through the base class's shared item store.
		currentProcessingItem(this, DirectionType.PUT, OperationType.LastItemWasEdited, "1");
		setContentView(R.layout.bookmark_edit);
		super.setFooterMenuListeners();

        // A logged-out user gets no listeners or field data; the pause above is undone before
        // returning, and onDestroy resumes sync again later.
        if (!isUserLogged()) {
            if (PGActivity.currentInstance != null)
                SyncEngine.getInstance(PGActivity.currentInstance).resumeSync();
            else SyncEngine.getInstance(this).resumeSync();
            return;
        }

		initListeners();
		
		// LastItemEdit holds the bookmark being edited; if it is null or of another type, the
		// screen acts as a new-bookmark form with empty fields.
		Object ob = getCustomCurrentItem(this, new BookmarkOpenHelperModel(), OperationType.LastItemEdit);
		if (ob != null && ob instanceof BookmarkOpenHelperModel) {
			fillEditItem(((BookmarkOpenHelperModel) ob));
		}

        // Runs on every layout pass to show or hide the footer as the soft keyboard appears.
        setListenerToRootView();
        MoveToFolderDialog.reset();
        // The snapshot is taken after fillEditItem so loaded values count as unchanged; taken
        // earlier, any edited bookmark would always look modified.
        initialSerialize = serialize();
	}

    /**
     * set the listener to the root view pressed
     */
    public void setListenerToRootView(){
        final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Tablets keep the footer visible at all times.
                        if (getResources().getBoolean(R.bool.isTablet)) return;

                        // Root height minus content height, e.g. 1920 - 1100 = 820, which is over
                        // 100 and hides the footer; with no keyboard only small system bars make
                        // up the difference.
                        int heightDiff = activityRootView.getRootView().getHeight()
                                - activityRootView.getHeight();
                        // value may differ by device
                        if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
                            setFooterNavBarVisibility(false);
                            isOpened = true;
                        } else if (isOpened) {
                            setFooterNavBarVisibility(true);
                            isOpened = false;
                        }
                    }
                });
    }

    /**
     * Event to display or hide the footer navigation panel
     * @param state the new visual state of the navigation control
     */
    private void setFooterNavBarVisibility(boolean state){
        // The tabs layout may be absent, so the view is null-checked before use.
        LinearLayout ll = (LinearLayout) findViewById(R.id.tabs);
        if(ll != null)
            ll.setVisibility(state ? LinearLayout.VISIBLE : LinearLayout.GONE);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();

        // Resets the inherited flag to true when this screen goes away.
        firstTimeEditPressed = true;

        // Unregistering may throw; the error is only printed so the sync resume below still runs.
        try {
            ScreenReceiver.unregisterReceiver(this);
        }catch (Exception e ){
            e.printStackTrace();
        }
		
		// release sync
        if (PGActivity.currentInstance != null)
            SyncEngine.getInstance(PGActivity.currentInstance).resumeSync();
        else SyncEngine.getInstance(this).resumeSync();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Listeners are attached again and sync paused again each time the screen returns to the
		// foreground.
		initListeners();
        if (PGActivity.currentInstance != null) {
            SyncEngine.getInstance(PGActivity.currentInstance).pauseSync();
        }
        else SyncEngine.getInstance(this).pauseSync();
	}

    /**
     * Holds the serialized field text taken in onCreate; it stays empty if onCreate returned
     * early.
     */
    private String initialSerialize = "";
	
    /**
     * Trims all three fields before joining them, so edits that only add surrounding spaces count
     * as no change.
     */
    private String serialize(){
        String website = ((TextView) findViewById(R.id.bookmarkEditWebsite))
                .getText().toString().trim();
        String notes = ((TextView) findViewById(R.id.bookmarkEditNotes))
                .getText().toString().trim();
        String description = ((TextView) findViewById(R.id.bookmarkEditDescription))
                .getText().toString().trim();

        return StaticUtils.serializeTextFields(website, notes, description);
    }

    /**
     * Event fired when back button was pressed
     */
    @Override
    public void onBackPressed(){
        // Passes true so that a discarded change closes this screen instead of opening a footer
        // target.
        checkForUnSavedItem(true);
    }


    @Override
    public boolean hasValidDataItemForSave(Class activityClass) {
    	// Returns false when nothing changed, so the caller can navigate at once. Otherwise it
    	// remembers the target class, shows the unsaved-changes dialog and returns true. Any
    	// exception also gives false.
    	try {
            // Don't ask if nothing was changed / entered
            if (initialSerialize.equals(serialize())) 
            	return false;
            else {
            	_activityClass = activityClass;
                checkForUnSavedItem(false);

                return true;
            }
    	} catch (Exception e) {
    		return false;
    	}
	}

    /**
     * method to ask for unsaved change in case it is necessary
     * @param _finish flag that wants to close current activity on Back or Cancel processing
     */
    private void checkForUnSavedItem(final boolean _finish) {
        // With no changes the screen just closes, whatever _finish says.
        if (initialSerialize.equals(serialize())) {
            finish();
            return;
        }

        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_custom_message);
        // Not cancelable, so the user must pick one of the two buttons.
        dialog.setCancelable(false);
        dialog.show();

        TextView tv = (TextView) dialog.findViewById(R.id.tv_custom_title_msg);
        if(tv!=null)
            tv.setText(R.string.entry_unsaved_changes);

        tv = (TextView) dialog.findViewById(R.id.tv_custom_title_summary);
        if(tv!=null)
            tv.setText(R.string.entry_unsaved_changes_summary);

        Button btn = (Button) dialog.findViewById(R.id.cancelButton);
        if(btn!=null){
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel discards the edits: it closes the screen, or opens the remembered
                    // footer activity when called from hasValidDataItemForSave.
                    if (_finish)
                        finish();
                    else
                        startFooterMenuActivity(_activityClass);
                    dialog.dismiss();
                }
            });
        }

        btn = (Button) dialog.findViewById(R.id.acceptButton);
        if(btn!=null){
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accept saves; save closes the screen only on success, so after a validation
                    // error the dialog is gone but the form stays open.
                    save();
                    dialog.dismiss();
                }
            });
        }
    }
	
	private void fillEditItem(BookmarkOpenHelperModel item) {
		((TextView) findViewById(R.id.bookmarkEditWebsite)).setText(item
				.getStringField("website"));
		((TextView) findViewById(R.id.bookmarkEditNotes)).setText(item
				.getStringField("notes"));
		((TextView) findViewById(R.id.bookmarkEditDescription)).setText(item
				.getStringField("description"));

		// Clears any earlier folder choice so it is not applied to this item.
		MoveToFolderDialog.reset();
	}

	private void initListeners() {

		Button backButton = (Button) findViewById(R.id.myBookmarksBackButton);
        if(backButton!=null) {
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Behaves like the hardware back button.
                    checkForUnSavedItem(true);
                }
            });
        }

		Button saveButton = (Button) findViewById(R.id.bookmarkEditSaveButton);
		if(saveButton!=null)
			saveButton.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					save();
				}
			});

		// The text button and the folder image do the same thing: they open the folder dialog with
		// the edited bookmark, or null when creating a new one.
		TextView readyButton = (TextView) findViewById(R.id.bookmarkEditMoveFolderButton);
		if(readyButton!=null) {
            readyButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    MoveToFolderDialog.reset();
                    Object ob = getCustomCurrentItem(
                            BookmarkEditActivity.this, new BookmarkOpenHelperModel(),
                            OperationType.LastItemEdit);
                    BookmarkOpenHelperModel _ob = null;
                    if (ob != null && ob instanceof BookmarkOpenHelperModel) {
                        _ob = ((BookmarkOpenHelperModel) ob);
                    }

                    MoveToFolderDialog.setChooseFolderInterface(BookmarkEditActivity.this);
                    MoveToFolderDialog.showDialog(BookmarkEditActivity.this, _ob);
                }
            });
		}

		ImageView img = (ImageView) findViewById(R.id.img_btnfolder);
		if(img!=null) {
            img.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    MoveToFolderDialog.reset();
                    Object ob = getCustomCurrentItem(
                            BookmarkEditActivity.this, new BookmarkOpenHelperModel(),
                            OperationType.LastItemEdit);
                    BookmarkOpenHelperModel _ob = null;
                    if (ob != null && ob instanceof BookmarkOpenHelperModel) {
                        _ob = ((BookmarkOpenHelperModel) ob);
                    }

                    MoveToFolderDialog.setChooseFolderInterface(BookmarkEditActivity.this);
                    MoveToFolderDialog.showDialog(BookmarkEditActivity.this, _ob);
                }
            });
        }
	}

	/**
	 * True when at least one stored bookmark has exactly this description; the controller is
	 * opened and closed inside the call.
	 */
	private boolean descriptionExists(String description) {
		PGOpenHelperController c = new PGOpenHelperController(this,
				new BookmarkOpenHelperModel());
		boolean exists = c.selectByStringField("description",
				description, null).size() > 0;
		c.close();
		return exists;
	}

	private void save() {
        // Blocks repeated taps; each validation failure sets the flag back to true so the user can
        // try again.
        if (!firstTimePressed) return;
        firstTimePressed = false;
		boolean isEditing = false;

		// The description is checked first, then the website.
		if (((TextView) findViewById(R.id.bookmarkEditDescription)).getText().
                toString().trim().length() == 0) {
			StaticUtils.showErrorDialog(this, getString(R.string.save), getString(R.string.enter_bookmark_name));
            firstTimePressed = true;
			return;
		}
		
		String addr = ((TextView) findViewById(R.id.bookmarkEditWebsite)).getText().toString();

        if (addr.trim().length() == 0) {
            StaticUtils.showErrorDialog(this, getString(R.string.save), getString(R.string.enter_website));
            ((TextView) findViewById(R.id.bookmarkEditWebsite)).requestFocus();
            firstTimePressed = true;
            return;
        }

        if (!addr.toLowerCase().startsWith("http://") && !addr.toLowerCase().startsWith("https://")) addr = "http://" + addr;
        if (!StaticUtils.isValidUrl(addr)) {
            StaticUtils.showErrorDialog(this, getString(R.string.save), getString(R.string.enter_valid_website_addr));
            firstTimePressed = true;
            return;
        }

		// -1 is the folder used for a new bookmark when no folder was picked in the dialog.
		long folderId = -1;
		Object ob = getCustomCurrentItem(this, new BookmarkOpenHelperModel(),
				OperationType.LastItemEdit);
		if (ob != null && ob instanceof BookmarkOpenHelperModel) {

			isEditing = true;

			folderId = ((BookmarkOpenHelperModel) ob).getLongField("folder_id");

			PGOpenHelperController c = new PGOpenHelperController(this,
					new BookmarkOpenHelperModel());
            // If the edited bookmark is no longer stored, the screen closes without saving.
            if(!c.itemExists(((BookmarkOpenHelperModel) ob).getLongField("id"))){
                c.close();
                finish();
                return;
            }
			// The old row is deleted here and a new one is inserted below, so an edited bookmark
			// gets a new id.
			c.deleteByLongField("id",
					((BookmarkOpenHelperModel) ob).getLongField("id"));
			c.close();
		}

		// Only new bookmarks are checked for a duplicate description; an edit may keep its own
		// name.
		if (!isEditing)
			if (descriptionExists(((TextView) findViewById(R.id.bookmarkEditDescription)).getText().toString().trim())) {
                StaticUtils.showErrorDialog(this, getString(R.string.save), getString(R.string.desc_already_exists));
                firstTimePressed = true;
				return;
			}

		try {
			BookmarkOpenHelperModel item = new BookmarkOpenHelperModel();
			item.setStringField("website", ((TextView) findViewById(R.id.bookmarkEditWebsite)).getText().toString());
			item.setStringField("notes",((TextView) findViewById(R.id.bookmarkEditNotes)).getText().toString().trim());
			item.setStringField("description",((TextView) findViewById(R.id.bookmarkEditDescription)).getText().toString().trim());
			// A folder picked in the dialog overrides the stored folder unless the dialog returned
			// CANCEL_RESULT.
			if (MoveToFolderDialog.getResult() != MoveToFolderDialog.CANCEL_RESULT)
				item.setLongField("folder_id", MoveToFolderDialog.getResult());
			else
				item.setLongField("folder_id", folderId);

			PGOpenHelperController c = new PGOpenHelperController(this, new BookmarkOpenHelperModel());
			c.insert(item);
			// Reads back the id the insert just assigned, since later code needs it.
			item.setLongField("id", c.getLastInsertedID());
			c.close();

			// When an edit changes the description, a rename entry with the old and new names is
			// logged before the edit entry.
			if (isEditing) {
				String newDescription = ((TextView) findViewById(R.id.bookmarkEditDescription)).getText().toString().trim();
				String oldDescription = ((BookmarkOpenHelperModel) ob).getStringField("description");
				if(!oldDescription.equals(newDescription)){
	                c = new PGOpenHelperController(this, new BookmarkOperationsOpenHelperModel());
	                BookmarkOperationsOpenHelperModel k = new BookmarkOperationsOpenHelperModel();
	                k.setStringField("operation", "rename");
	                k.setStringField("description", newDescription);
	                k.setStringField("old_description", oldDescription);
	                c.insert(k);
	                c.close();
				}
			}

            // Each successful save logs exactly one edit or add entry under the new description.
            c = new PGOpenHelperController(this, new BookmarkOperationsOpenHelperModel());
            BookmarkOperationsOpenHelperModel k = new BookmarkOperationsOpenHelperModel();
            if (isEditing)
            	k.setStringField("operation", "edit");
            else
            	k.setStringField("operation", "add");
            k.setStringField("description", ((TextView) findViewById(R.id.bookmarkEditDescription)).getText().toString().trim());
            c.insert(k);
            c.close();
				
            // If editing, store the id of the saved item
			if (isEditing) {
				// The old id was deleted, so the new id is stored under LastItemSelected for
				// whoever reads it next.
				long a = item.getLongField("id");
				currentProcessingItem(this, DirectionType.PUT, OperationType.LastItemSelected,Long.toString(a));

			}
			// Reports success to the caller before closing.
			setResult(Activity.RESULT_OK, new Intent());
			finish();
		} catch (Exception e) {
			// Errors during the write are only printed, and the screen stays open.
			e.printStackTrace();
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Coming back with RESULT_OK from the move flow reopens the folder dialog for the current
        // bookmark.
        if (requestCode == MoveToFolderDialog.FROM_MOVE_TO) {
            if (resultCode == RESULT_OK) {
                MoveToFolderDialog.reset();
                Object ob = getCustomCurrentItem(this, new BookmarkOpenHelperModel(), OperationType.LastItemEdit);
                BookmarkOpenHelperModel _ob = null;
                if (ob != null && ob instanceof BookmarkOpenHelperModel) {
                    _ob = ((BookmarkOpenHelperModel) ob);
                }

                MoveToFolderDialog.setChooseFolderInterface(this);
                MoveToFolderDialog.showDialog(this, _ob);
            }
        }
    }

    @Override
    public void onResult(String result) {
        TextView readyButton = (TextView) findViewById(R.id.bookmarkEditMoveFolderButton);
        if(readyButton!=null)
            readyButton.setText(result);
    }
}
