/*
 * Hides the selected-wallet-item panel and the delete button each time the fragment starts, and
 * gives empty or false defaults for every FormFillOnDataPass callback, so a subclass overrides
 * only the ones it needs. It also keeps a WalletActivity reference that outside code sets and
 * reads through the accessor pair.
 */
package com.ralvotec.pg.formfill;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.ralvotec.pg.WalletActivity;
import com.ralvotec.pg.entities.EntryListItem;
import com.ralvotec.pg.legacy.R;

public class BaseFragment extends Fragment implements FormFillOnDataPass{
	protected WalletActivity _walletActivity = null; 
	protected boolean firstTimePressed = true;
	
	@Override
	public void onStart() {
		super.onStart();
		// Both lookups are null-checked, so a subclass layout that lacks either view id still
		// starts without error.
		LinearLayout ll = (LinearLayout)getView().findViewById(R.id.ll_selected_wallet_item);		
		if (ll != null)
			ll.setVisibility(View.GONE);
		Button deleteButton = (Button)getView().findViewById(R.id.walletEntry_deleteButton);			
		if (deleteButton != null)			
			deleteButton.setVisibility(View.GONE);

	}
	
	@Override
	public void onBaseFragmentActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public boolean hasValidDataForSave() {
		// The default reports nothing to save, so a subclass that does not override this never
		// takes part in saving.
		return false;
	}

	@Override
	public void save() {
		
	}
	@Override
	public void collectFragmentDetails() {
	}

	@Override
	public void fillDetails(Activity activity, Object result, View v,EntryListItem item) {
		
	}

	@Override
	public void deleteItem(Activity activity, Object selectedObject) {

	}
	
	public WalletActivity get_walletActivity() {
		return _walletActivity;
	}

	public void set_walletActivity(WalletActivity _walletActivity) {
		this._walletActivity = _walletActivity;
	}
	

}
