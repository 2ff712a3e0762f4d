/*
 * Contract between form-fill fragments and their host for collecting and validating input, saving,
 * passing on activity results, filling a view from an entry, and deleting an item.
 */
package com.ralvotec.pg.formfill;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralvotec.pg.entities.EntryListItem;

public interface FormFillOnDataPass {
	void collectFragmentDetails();

	void save();

	boolean hasValidDataForSave();

	void onBaseFragmentActivityResult(final int req, final int resC,  final Intent data);

	void fillDetails(final Activity host, final Object objNeedingData, final View view, EntryListItem entryListItem);

	void deleteItem(final Activity host, final Object deleteData );
}
