/*
 * Binds a list of PGObjectLite entries to RecyclerView rows, using one shared row layout for two
 * view types: folders and single items. getItemViewType picks the type from isFolder,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder hands the entry to that
 * holder, which fills icon, title, description and click targets by the entry's upper-cased
 * category ID. The filter narrows the shown list by name and swaps PGObjectLiteList, while
 * PGObjectLiteListFilter keeps the constructor's list as the source for every search. Login and
 * bookmark item rows report taps to the listener given to setOnGoToPageClickListener, so it needs
 * to be set before such a row is tapped.
 */
package com.ralvotec.pg.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.databinding.RowGenericBinding;
import com.ralvotec.pg.pg_objects.PGUUID;
import com.ralvotec.pg.ui.activities.BookmarkEditActivity;
import com.ralvotec.pg.ui.activities.BookmarksActivity;
import com.ralvotec.pg.ui.activities.FolderEditActivity;
import com.ralvotec.pg.ui.activities.LoginsEditActivity;
import com.ralvotec.pg.ui.activities.WalletActivity;
import com.ralvotec.pg.ui.activities.WalletEditActivity;
import com.ralvotec.pg.ui.activities.WebLoginsActivity;
import com.ralvotec.pg.ui.adapters.model.PGObjectLite;
import com.ralvotec.pg.ui.listeners.OnGoToPageClickListener;
import com.squareup.picasso.Picasso;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class PGObjectsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * View type returned for entries whose isFolder is true; every other entry gets TYPE_ITEM (2),
     * and getItemViewType returns no other value.
     */
    private static final int TYPE_FOLDER = 1;
    private final Context context;
    /**
     * Full list passed to the constructor; every filter run searches this list, so a narrower or
     * wider pattern never depends on the result of an earlier search.
     */
    private final List<PGObjectLite> PGObjectLiteListFilter;
    /**
     * Width and height, in pixels as set on LayoutParams, that setImagesSize gives the icon of
     * every folder and item row.
     */
    private static final int ITEMS_HEIGHT_WIDTH = 112;
    // Receives go-to-page clicks for login and bookmark items
    private OnGoToPageClickListener onGoToPageClickListener;


    /**
     * List currently shown; it starts as the constructor's list and is replaced by each filter
     * result, and every position-based method (bind, count, view type) reads this list.
     */
    private List<PGObjectLite> PGObjectLiteList;
    private static final int TYPE_ITEM = 2;

    public void setOnGoToPageClickListener(OnGoToPageClickListener onGoToPageClickListener) {
        this.onGoToPageClickListener = onGoToPageClickListener;
    }

    /**
     * Both fields start pointing at the same list, so before any filtering the full list is shown
     * and the filter source matches it.
     */
    public PGObjectsAdapter(Context context, List<PGObjectLite> PGObjectLiteList) {
        this.PGObjectLiteList = PGObjectLiteList;
        this.PGObjectLiteListFilter = PGObjectLiteList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both holder types inflate the same row layout; they differ only in how they fill it and
        // which clicks they wire.
        RowGenericBinding binding = RowGenericBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        // Any view type other than TYPE_FOLDER gets an ItemViewHolder.
        return viewType == TYPE_FOLDER ? new FolderViewHolder(binding) : new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PGObjectLite PGObjectLite = PGObjectLiteList.get(position);

        // The type is recomputed from the same entry getItemViewType used, so the cast always
        // matches the holder created for that type in onCreateViewHolder.
        if (getItemViewType(position) == TYPE_FOLDER) {
            ((FolderViewHolder) holder).setFolderDetails(PGObjectLite);
        } else {
            ((ItemViewHolder) holder).setItemDetails(PGObjectLite);
        }
    }

    @Override
    public int getItemCount() {
        return PGObjectLiteList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a folder entry gives 1 and a login entry gives 2, which selects
        // FolderViewHolder or ItemViewHolder.
        return PGObjectLiteList.get(position).isFolder() ? TYPE_FOLDER : TYPE_ITEM;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; android.widget.Filter runs performFiltering on a
        // worker thread and publishResults on the UI thread, so only publishResults touches the
        // shown list.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Each name and the pattern are lower-cased before the substring test.
                String filterPattern = charSequence.toString().toLowerCase();
                List<PGObjectLite> resultList;
                // An empty pattern returns the full source list itself, not a copy, which restores
                // every row.
                if (filterPattern.isEmpty()) {
                    resultList = PGObjectLiteListFilter;
                } else {
                    List<PGObjectLite> filteredList = new ArrayList<>();
                    for (PGObjectLite obj : PGObjectLiteListFilter) {
                        // Case-insensitive substring test: the pattern "BAN" becomes "ban" and
                        // matches an entry named "My Bank Account", but not "Banking" spelled with
                        // other letters around a different word such as "Bnk".
                        if (obj.getName().toLowerCase().contains(filterPattern)) {
                            filteredList.add(obj);
                        }
                    }
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swapping the shown list changes every position, so the whole data set is redrawn
                // rather than single items.
                PGObjectLiteList = (ArrayList<PGObjectLite>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Forces the icon into an ITEMS_HEIGHT_WIDTH square so favicons and drawables of differing
     * sizes line up across rows.
     */
    private void setImagesSize(ImageView loginItemRowIcon) {
        ViewGroup.LayoutParams params = loginItemRowIcon.getLayoutParams();
        params.width = ITEMS_HEIGHT_WIDTH;
        params.height = ITEMS_HEIGHT_WIDTH;

        loginItemRowIcon.setLayoutParams(params);
    }

    /**
     * Holder for folder rows: shows an entries count, a category name or the folder's own name, an
     * icon, and opens the folder's contents on tap.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder {
        RowGenericBinding binding;

        FolderViewHolder(RowGenericBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void setFolderDetails(PGObjectLite PGObjectLite) {
            binding.loginItemRowDescriptionText.setVisibility(View.VISIBLE);
            // The entries string resource is used as a format pattern filled with the folder's
            // item count.
            binding.loginItemRowDescriptionText.setText(String.format(PGObjectsAdapter.this.context.getString(R.string.entries), PGObjectLite.getFolderItemsSize()));
            binding.detailsButton.setText(context.getString(R.string.formfill_view_edit_btn_lbl));
            // The details button opens the folder editor for this group ID.
            binding.detailsButton.setOnClickListener(v -> FolderEditActivity.open(itemView.getContext(), PGObjectLite.getGroupId()));
            // Must run after the details button is set up: it hides the button for every listed
            // category and shows it again only for the default folder icon.
            setFolderIcon(PGObjectLite.getCategoryId());
            setFolderName(PGObjectLite);

            // Tapping the row opens a list: the first ID opens the web logins list and the second
            // the bookmarks list for the group; any other category opens the wallet list by group
            // ID when there is one, otherwise by the upper-cased category ID.
            binding.getRoot().setOnClickListener(v -> {
                switch (PGObjectLite.getCategoryId().toUpperCase()) {
                    case "AED8F117-9C18-4E16-BDA4-EC7FD89AB61D":
                        WebLoginsActivity.open(PGObjectsAdapter.this.context, PGObjectLite.getGroupId());
                        break;
                    case "736A9B51-2BF8-4D94-9A15-B43D8D3B2C3D":
                        BookmarksActivity.open(PGObjectsAdapter.this.context, PGObjectLite.getGroupId());
                        break;
                    default: {
                        if (PGObjectLite.getGroupId() != null) {
                            WalletActivity.open(PGObjectsAdapter.this.context, PGObjectLite.getGroupId());
                        } else {
                            WalletActivity.open(PGObjectsAdapter.this.context, PGObjectLite.getCategoryId().toUpperCase());
                        }
                        break;
                    }
                }
            });
        }

        /**
         * Hiding the details button first and showing it only in the default branch keeps a
         * recycled row from carrying over the button state of its earlier binding.
         */
        void setFolderIcon(String categoryId) {
            binding.detailsButton.setVisibility(View.GONE);
            setImagesSize(binding.loginItemRowIcon);

            // Category IDs are compared upper-cased, so an ID stored in lower case still matches
            // these constants.
            switch (categoryId.toUpperCase()) {
                case "7F635865-CE63-429A-A517-6F204016B6CE":
                    binding.loginItemRowIcon.setImageResource(R.drawable.icon_prescriptions);
                    break;
                case "E65A697B-7619-4659-8FF4-0CB8AB973979":
                    binding.loginItemRowIcon.setImageResource(R.drawable.icon_bank_account);
                    break;
                case "0330A1D9-5ADA-49BB-BF8B-0A254F992309":
                    binding.loginItemRowIcon.setImageResource(R.drawable.icon_birthdays);
                    break;
                case "973F6580-4984-4291-A959-E228406705CD":
                    binding.loginItemRowIcon.setImageResource(R.drawable.icon_car_rental);
                    break;
                case "FEB8E7D4-DEB2-4C93-AAA4-E77C005AEEBC":
                    binding.loginItemRowIcon.setImageResource(R.drawable.icon_credit_card_info);
                    break;
                case "5462A797-BDC1-4F4F-94E2-9F87E9CD6913":
                    binding.loginItemRowIcon.setImageResource(R.drawable.icon_custom_category);
                    break;
                case "4935C6A2-F798-4DF9-AB19-492995C04D7F":
                    binding.loginItemRowIcon.setImageResource(R.drawable.icon_hotel);
                    break;
                case "D264571A-B2F0-4E89-BD61-E4B32E34CC62":
                    binding.loginItemRowIcon.setImageResource(R.drawable.icon_frequent_flyer);
                    break;
                case "BCA2B893-EEE6-4906-B5BA-B9884240D7F1":
                    binding.loginItemRowIcon.setImageResource(R.drawable.icon_insurance);
                    break;
                case "E74B85BC-8533-4464-8B36-5670287BE3CE":
                    binding.loginItemRowIcon.setImageResource(R.drawable.icon_passport);
                    break;
                case "C2C3BF25-659E-4FB6-91BB-28ADC4575315":
                    binding.loginItemRowIcon.setImageResource(R.drawable.icon_vehicle_info);
                    break;
                case "83F5D891-78FB-49B9-8FB8-4E0F58056C11":
                    binding.loginItemRowIcon.setImageResource(R.drawable.icon_notes);
                    break;
                // Any category not listed above gets the generic folder icon and is the only case
                // that keeps the details button visible.
                default:
                    binding.loginItemRowIcon.setImageResource(R.drawable.icon_folder);
                    binding.detailsButton.setVisibility(View.VISIBLE);
            }
        }


        /**
         * Listed categories show a name from string resources; any other folder shows its own
         * name. The custom-category ID has an icon case in setFolderIcon but no case here, so such
         * a folder shows its entry name.
         */
        void setFolderName(PGObjectLite PGObjectLite) {
            switch (PGObjectLite.getCategoryId().toUpperCase()) {
                case "7F635865-CE63-429A-A517-6F204016B6CE":
                    binding.loginItemRowText.setText(context.getString(R.string.prescription));
                    break;
                case "E65A697B-7619-4659-8FF4-0CB8AB973979":
                    binding.loginItemRowText.setText(context.getString(R.string.bank_account));
                    break;
                case "0330A1D9-5ADA-49BB-BF8B-0A254F992309":
                    binding.loginItemRowText.setText(context.getString(R.string.birthday));
                    break;
                case "973F6580-4984-4291-A959-E228406705CD":
                    binding.loginItemRowText.setText(context.getString(R.string.car_rental));
                    break;
                case "FEB8E7D4-DEB2-4C93-AAA4-E77C005AEEBC":
                    binding.loginItemRowText.setText(context.getString(R.string.credit_cards));
                    break;
                case "4935C6A2-F798-4DF9-AB19-492995C04D7F":
                    binding.loginItemRowText.setText(context.getString(R.string.hotel));
                    break;
                case "D264571A-B2F0-4E89-BD61-E4B32E34CC62":
                    binding.loginItemRowText.setText(context.getString(R.string.freq_flyer));
                    break;
                case "BCA2B893-EEE6-4906-B5BA-B9884240D7F1":
                    binding.loginItemRowText.setText(context.getString(R.string.insurance));
                    break;
                case "E74B85BC-8533-4464-8B36-5670287BE3CE":
                    binding.loginItemRowText.setText(context.getString(R.string.passport));
                    break;
                case "C2C3BF25-659E-4FB6-91BB-28ADC4575315":
                    binding.loginItemRowText.setText(context.getString(R.string.vehicle_info));
                    break;
                case "83F5D891-78FB-49B9-8FB8-4E0F58056C11":
                    binding.loginItemRowText.setText(context.getString(R.string.notes));
                    break;
                default:
                    binding.loginItemRowText.setText(PGObjectLite.getName());
            }
        }
    }

    /**
     * Holder for single entries: shows the name, an optional hint or count line, an icon, and
     * wires both the row and the details button.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        RowGenericBinding binding;

        ItemViewHolder(RowGenericBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void setItemDetails(PGObjectLite pgObjectLite) {
            binding.loginItemRowText.setText(pgObjectLite.getName());
            // Cancels any favicon load still pending for this recycled ImageView, so a late
            // download for the row's earlier entry cannot replace the icon set below.
            Picasso.get().cancelRequest(binding.loginItemRowIcon);

            // Only login and bookmark entries show the go-to-page hint; every other entry hides
            // the description line unless the custom-category branch shows it again.
            if (pgObjectLite.getCategoryId().toUpperCase().equals("AED8F117-9C18-4E16-BDA4-EC7FD89AB61D")
                    || pgObjectLite.getCategoryId().toUpperCase().equals("736A9B51-2BF8-4D94-9A15-B43D8D3B2C3D")) {

                binding.loginItemRowDescriptionText.setVisibility(View.VISIBLE);
                binding.loginItemRowDescriptionText.setText(R.string.click_to_go_to_page);
            } else {
                binding.loginItemRowDescriptionText.setVisibility(View.GONE);
            }

            // A custom-category entry is drawn like a folder: fixed icon, an entries count instead
            // of the hint, and no details button.
            if (pgObjectLite.isCustomCategory()) {
                setImagesSize(binding.loginItemRowIcon);
                binding.loginItemRowIcon.setImageResource(R.drawable.icon_custom_category);
                binding.loginItemRowDescriptionText.setVisibility(View.VISIBLE);
                binding.loginItemRowText.setVisibility(View.VISIBLE);
                binding.loginItemRowDescriptionText.setText(String.format(PGObjectsAdapter.this.context.getString(R.string.entries), pgObjectLite.getFolderItemsSize()));
                binding.detailsButton.setVisibility(View.GONE);
            } else {
                // The raw object ID bytes are wrapped and turned into the UUID string that
                // setItemIcon uses as the key into the app's favicon map.
                PGUUID uuidAdapter = new PGUUID(ByteBuffer.wrap(pgObjectLite.getObjectId()));
                setItemIcon(pgObjectLite.getCategoryId(), uuidAdapter.getUuidAsString());
                binding.detailsButton.setVisibility(View.VISIBLE);
            }

            // The details button opens the editor matching the category: bookmark editor, login
            // editor, or for every other category the wallet editor, which also receives the
            // category ID.
            binding.detailsButton.setOnClickListener(v -> {
                switch (pgObjectLite.getCategoryId().toUpperCase()) {
                    case "736A9B51-2BF8-4D94-9A15-B43D8D3B2C3D":
                        BookmarkEditActivity.open(context, pgObjectLite.getObjectId());
                        break;
                    case "AED8F117-9C18-4E16-BDA4-EC7FD89AB61D":
                        LoginsEditActivity.open(context, pgObjectLite.getObjectId());
                        break;
                    default: {
                        WalletEditActivity.open(context, pgObjectLite.getObjectId(), pgObjectLite.getCategoryId());
                        break;
                    }
                }
            });

            // Row taps on login and bookmark entries go to onGoToPageClickListener with the object
            // ID; the one other listed category opens the wallet list for its category and group;
            // any other category does nothing on tap.
            binding.getRoot().setOnClickListener(v -> {
                switch (pgObjectLite.getCategoryId().toUpperCase()) {
                    case "AED8F117-9C18-4E16-BDA4-EC7FD89AB61D":
                    case "736A9B51-2BF8-4D94-9A15-B43D8D3B2C3D": {
                        onGoToPageClickListener.onGoToPageClicked(pgObjectLite.getObjectId());
                        break;
                    }
                    case "6D36550B-479B-4CE8-9D91-1977204EE3DF": {
                        WalletActivity.open(PGObjectsAdapter.this.context, pgObjectLite.getCategoryId().toUpperCase(), pgObjectLite.getGroupId());
                        break;
                    }
                }
            });
        }

        /**
         * Every branch first gets the fixed icon size; logins and bookmarks load a favicon over
         * the network, the other listed categories set a fixed drawable.
         */
        void setItemIcon(String categoryId, String uuid) {
            setImagesSize(binding.loginItemRowIcon);
            switch (categoryId.toUpperCase()) {
                case "AED8F117-9C18-4E16-BDA4-EC7FD89AB61D": {
                    // The UUID parameter is used for finding out the
                    // favicons of the website for this login entry
                    final String faviconUrlStr = RewriteApp.getInstance().favicons.get(uuid);

                    // Picasso shows the web-logins placeholder until the favicon arrives, then
                    // scales it to 140 by 140 and crops the centre; the view's box stays
                    // ITEMS_HEIGHT_WIDTH square.
                    Picasso.get()
                            .load(faviconUrlStr + "/favicon.ico")
                            .placeholder(R.drawable.icon_web_logins)
                            .resize(140, 140)
                            .centerCrop()
                            .into(binding.loginItemRowIcon);
                    break;
                }
                case "E65A697B-7619-4659-8FF4-0CB8AB973979":
                    binding.loginItemRowIcon.setImageResource(R.drawable.icon_bank_account);
                    break;
                case "0330A1D9-5ADA-49BB-BF8B-0A254F992309":
                    binding.loginItemRowIcon.setImageResource(R.drawable.icon_birthdays);
                    break;
                case "973F6580-4984-4291-A959-E228406705CD":
                    binding.loginItemRowIcon.setImageResource(R.drawable.icon_car_rental);
                    break;
                case "FEB8E7D4-DEB2-4C93-AAA4-E77C005AEEBC":
                    binding.loginItemRowIcon.setImageResource(R.drawable.icon_credit_card_info);
                    break;
                case "5462A797-BDC1-4F4F-94E2-9F87E9CD6913":
                    binding.loginItemRowIcon.setImageResource(R.drawable.icon_custom_category);
                    break;
                case "4935C6A2-F798-4DF9-AB19-492995C04D7F":
                    binding.loginItemRowIcon.setImageResource(R.drawable.icon_hotel);
                    break;
                case "D264571A-B2F0-4E89-BD61-E4B32E34CC62":
                    binding.loginItemRowIcon.setImageResource(R.drawable.icon_frequent_flyer);
                    break;
                case "BCA2B893-EEE6-4906-B5BA-B9884240D7F1":
                    binding.loginItemRowIcon.setImageResource(R.drawable.icon_insurance);
                    break;
                case "E74B85BC-8533-4464-8B36-5670287BE3CE":
                    binding.loginItemRowIcon.setImageResource(R.drawable.icon_passport);
                    break;
                case "C2C3BF25-659E-4FB6-91BB-28ADC4575315":
                    binding.loginItemRowIcon.setImageResource(R.drawable.icon_vehicle_info);
                    break;
                case "7F635865-CE63-429A-A517-6F204016B6CE":
                    binding.loginItemRowIcon.setImageResource(R.drawable.icon_prescriptions);
                    break;
                case "736A9B51-2BF8-4D94-9A15-B43D8D3B2C3D": {
                    // The UUID parameter is used for finding out the
                    // favicons of the website for this bookmark entry
                    final String faviconUrlStr = RewriteApp.getInstance().favicons.get(uuid);

                    // Same favicon path as for logins, with the bookmarks placeholder shown until
                    // the image loads.
                    Picasso.get()
                            .load(faviconUrlStr + "/favicon.ico")
                            .placeholder(R.drawable.icon_bookmarks)
                            .resize(140, 140)
                            .centerCrop()
                            .into(binding.loginItemRowIcon);
                    break;
                }
                case "83F5D891-78FB-49B9-8FB8-4E0F58056C11":
                    binding.loginItemRowIcon.setImageResource(R.drawable.icon_notes);
                    break;
            }
        }
    }
}
