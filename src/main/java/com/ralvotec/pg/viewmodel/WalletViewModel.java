/*
 * Chooses which repository query feeds the wallet list. A parent group takes precedence: when it
 * is set, one particular category id swaps in the same type identifier string that
 * WalletEditViewModel gives custom-category entries, and otherwise the group alone is queried.
 * Without a group, a category id other than the default queries by category, and the default lists
 * everything.
 */
package com.ralvotec.pg.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.ralvotec.pg.storage.repository.WalletDataRepository;
import com.ralvotec.pg.ui.adapters.model.PGObjectLite;

import java.util.List;

public class WalletViewModel extends ViewModel {
    private String categoryId = "00000000-0000-0000-0000-000000000000";
    private byte[] parentGroupId;
    private boolean group = false;

    private final WalletDataRepository repository = new WalletDataRepository();

    public LiveData<List<PGObjectLite>> getWalletList() {
        if (parentGroupId != null) {
            if (categoryId.equals("6D36550B-479B-4CE8-9D91-1977204EE3DF")) {
                return repository.getWalletList("5462A797-BDC1-4F4F-94E2-9F87E9CD6913",
                        parentGroupId);
            } else
                return repository.getWalletList(parentGroupId);
        }
        if (!categoryId.equals("00000000-0000-0000-0000-000000000000")) return
                repository.getWalletList(categoryId);
        return repository.getWalletList();
    }

    public void setParentGroupId(byte[] parentGroupId) {
        this.parentGroupId = parentGroupId;
        group = true;
    }

    /**
     * Becomes true once either setter has run, even if the category id is still the default.
     */
    public boolean isGroup() {
        return group || !categoryId.equals("00000000-0000-0000-0000-000000000000");
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        group = true;
    }
}
