/*
 * Builds the category picker list: eleven built-in categories, each with a localized label, icon
 * and fixed identifier string, sorted by label, followed by the user's custom categories sorted
 * the same way. Custom categories arrive from the repository as LiveData via
 * getCustomCategoriesData. The caller hands the delivered list to setCustomCategoriesArrayList,
 * and the next getFolderList call includes them. The isEditMode flag is only stored here for
 * callers to read.
 */
package com.ralvotec.pg.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.ralvotec.pg.R;
import com.ralvotec.pg.pg_objects.PGObjCustomCategory;
import com.ralvotec.pg.storage.repository.WalletDataRepository;
import com.ralvotec.pg.ui.adapters.model.NameIconModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WalletEditViewModel extends ViewModel {
    public boolean isEditMode;
    private final WalletDataRepository repository = new WalletDataRepository();
    /**
     * Starts empty so getFolderList can run before any custom categories are set.
     */
    private List<PGObjCustomCategory> pgObjCustomCategories = new ArrayList<>();

    public LiveData<List<PGObjCustomCategory>> getCustomCategoriesData() {
      return repository.getCustomCategories();
    }

    /**
     * Built-in entries are sorted by label, then the sorted custom entries are appended. Custom
     * categories therefore always follow the built-ins. Until setCustomCategoriesArrayList has
     * run, only the built-in entries are listed.
     */
    public ArrayList<NameIconModel> getFolderList(Context context) {
        ArrayList<NameIconModel> list = new ArrayList<>();
        list.add(new NameIconModel(context.getString(R.string.bank_account),
                R.drawable.icon_bank_account,
                "E65A697B-7619-4659-8FF4-0CB8AB973979"));
        list.add(new NameIconModel(context.getString(R.string.birthday),
                R.drawable.icon_birthdays,
                "0330A1D9-5ADA-49BB-BF8B-0A254F992309"));
        list.add(new NameIconModel(context.getString(R.string.car_rental),
                R.drawable.icon_car_rental,
                "973F6580-4984-4291-A959-E228406705CD"));
        list.add(new NameIconModel(context.getString(R.string.creditcard_lbl),
                R.drawable.icon_credit_card_info,
                "FEB8E7D4-DEB2-4C93-AAA4-E77C005AEEBC"));
        list.add(new NameIconModel(context.getString(R.string.freq_flyer),
                R.drawable.icon_frequent_flyer,
                "D264571A-B2F0-4E89-BD61-E4B32E34CC62"));
        list.add(new NameIconModel(context.getString(R.string.hotel),
                R.drawable.icon_hotel,
                "4935C6A2-F798-4DF9-AB19-492995C04D7F"));
        list.add(new NameIconModel(context.getString(R.string.insurance),
                R.drawable.icon_insurance,
                "BCA2B893-EEE6-4906-B5BA-B9884240D7F1"));
        list.add(new NameIconModel(context.getString(R.string.note_title),
                R.drawable.icon_notes,
                "83F5D891-78FB-49B9-8FB8-4E0F58056C11"));
        list.add(new NameIconModel(context.getString(R.string.passport),
                R.drawable.icon_passport,
                "E74B85BC-8533-4464-8B36-5670287BE3CE"));
        list.add(new NameIconModel(context.getString(R.string.prescription),
                R.drawable.icon_prescriptions,
                "7F635865-CE63-429A-A517-6F204016B6CE"));
        list.add(new NameIconModel(context.getString(R.string.vehicle_info),
                R.drawable.icon_vehicle_info,
                "C2C3BF25-659E-4FB6-91BB-28ADC4575315"));

        Collections.sort(list, new ToStringItemComparator());

        ArrayList<NameIconModel> customList = new ArrayList<>();

        if (!pgObjCustomCategories.isEmpty()) {
            for (int i = 0; i < pgObjCustomCategories.size(); i++) {
                // Every custom entry shares one icon and one type identifier string; the
                // category's object id bytes, passed as the extra argument, tell the entries
                // apart.
                customList.add(new NameIconModel(
                        pgObjCustomCategories.get(i).getDisplayName(),
                        R.drawable.customcategory_hr,
                        "5462A797-BDC1-4F4F-94E2-9F87E9CD6913",
                        pgObjCustomCategories.get(i).getObjectId().getAsBytes())
                );
            }
            // Always true once the loop has run, since each category adds exactly one entry.
            if (!customList.isEmpty()) {
                Collections.sort(customList, new ToStringItemComparator());
                list.addAll(customList);
            }
        }
        return list;
    }

    public void setCustomCategoriesArrayList(List<PGObjCustomCategory> pgObjCustomCategories) {
        // Stores the caller's list reference itself. Passing null makes the next getFolderList
        // throw at the isEmpty check.
        this.pgObjCustomCategories = pgObjCustomCategories;
    }

    static class ToStringItemComparator implements Comparator<NameIconModel> {
        @Override
        public int compare(final NameIconModel lhs, final NameIconModel rhs) {
            // Compares the toString output lower-cased in the default locale, so "bank" sorts
            // before "Hotel". Names equal ignoring case compare as 0 and keep their relative
            // order, because Collections.sort is stable.
            return lhs.toString().toLowerCase().compareTo(rhs.toString().toLowerCase());
        }
    }
}
