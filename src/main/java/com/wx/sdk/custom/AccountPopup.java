/*
 * Shows a dropdown list of saved accounts under an anchor view through one shared popup instance.
 * Callers chain setAccounts, setListWidth and setCallback, which are ignored while the popup is
 * showing, then call show, which binds a fresh adapter over the same list object. Tapping a row
 * hands that UserInfo to the callback and closes the popup; tapping a row's close icon deletes the
 * account through UserDbManager and drops it from the list, closing once the list is empty. close
 * dismisses and forgets the list and callback, and release also drops the instance.
 */
package com.wx.sdk.custom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wx.sdk.callback.PPopCallBack;
import com.wx.sdk.common.UserDbManager;
import com.wx.sdk.model.UserInfo;
import com.wx.sdk.utils.PTools;

import java.util.List;

public class AccountPopup extends PopupWindow {

	private static AccountPopup instance = null;
	private ListView listView = null;
	private List<UserInfo> accounts;
	private Context context = null;
	private PPopCallBack callback = null;

	/** 这样就已经写好了单利模式 **/
	public static AccountPopup getInstance(Context context) {
		// Double-checked creation: the context is used only on the first call, so later calls get
		// the popup built with the first context, whatever they pass.
		if (instance == null) {
			synchronized (AccountPopup.class) {
				if (instance == null) {
					instance = new AccountPopup(context);
				}
			}
		}
		return instance;
	}

	private AccountPopup(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		// Focusable and outside-touchable with a background set, so a touch outside the popup
		// dismisses it.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		View view = View.inflate(context, PTools.getResId(context, "layout", "p_account_list_pop"), null);
		this.listView = view.findViewById(PTools.getResId(context, "id", "p_account_list"));
		listView.setVerticalScrollBarEnabled(false);
		setContentView(view);
	}

	public AccountPopup setAccounts(List<UserInfo> accounts) {
		// The list object is stored, not copied, so row deletion and close change the caller's
		// list too.
		if (accounts != null && !isPopupShowing()) {
			this.accounts=accounts;
		}
		return this;
	}
	public AccountPopup setListWidth(int width) {
		if (listView != null && !isPopupShowing()) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
			listView.setLayoutParams(lp);
		}
		return this;
	}
	
	public AccountPopup setCallback(PPopCallBack callback) {
		if (!isPopupShowing()) {
			this.callback = callback;
		}
		return this;
	}

	public void show(View anchor) {
		// A missing anchor, list or view, or a call while already showing, falls to close, so
		// calling show on an open popup dismisses it.
		if (anchor != null && accounts!= null && listView != null && !isPopupShowing()) {
			listView.setAdapter(new AccountAdapter(context, accounts));
			showAsDropDown(anchor);
			update();
		} else {
			close();
		}
	}

	public boolean isPopupShowing() {
		return isShowing();
	}

	public void close() {
		if (isPopupShowing()) {
			dismiss();
			// The list is cleared and both fields dropped only when a callback was set; with no
			// callback the list stays for the next show.
			if (accounts!=null&&callback != null) {
				accounts.clear();
				accounts=null;
				callback = null;
			}
		}
	}

	class AccountItemHolder {
		ImageView closeButton;
		TextView title;
	}

	private class AccountAdapter extends BaseAdapter {
		private List<UserInfo> accounts = null;
		private Context context = null;
		AccountItemHolder holder;
		View currentView;

		public AccountAdapter(Context context,List<UserInfo> accounts) {
			this.accounts = accounts;
			this.context = context;
		}

		@Override
		public int getCount() {
			return accounts.size();
		}

		@Override
		public Object getItem(int position) {
			return accounts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows carry the holder stored in their tag when first inflated, so the
			// findViewById lookups run once per row view.
			if (convertView != null) {
				currentView = convertView;
				holder = (AccountItemHolder) currentView.getTag();
			} else {
				currentView = View.inflate(context, PTools.getResId(context, "layout", "p_account_list_item"), null);
				holder = new AccountItemHolder();
				holder.closeButton = currentView.findViewById(PTools.getResId(context, "id", "p_account_list_item_close"));
				holder.title = currentView.findViewById(PTools.getResId(context, "id", "p_account_list_item_tv"));
				holder.closeButton.setTag(currentView);
				currentView.setTag(holder);
			}
			holder.title.setText(accounts.get(position).getAccount());
			// Listeners are set again on every bind so they capture this call's position, not the
			// one the recycled view first showed.
			holder.closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Deletes from the database, then from the shared list;
						// notifyDataSetChanged redraws the rows and update refreshes the outer
						// popup, so three accounts become two rows, and removing the last one
						// closes the popup.
						UserDbManager.getInstance().deleteAccount(accounts.get(position).getUid());
						accounts.remove(position);
						notifyDataSetChanged();
						update();
						if (accounts.size() < 1) {
							close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			currentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// With no callback set this throws, the exception is printed and the popup
						// stays open; otherwise close clears the list this adapter shares.
						callback.onClick(accounts.get(position));
						close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			return currentView;
		}
	}

	public void release() {
		// Drops every reference and the singleton, so the next getInstance builds a fresh popup
		// with its own context.
		if(accounts!=null)accounts.clear();
		accounts=null;
		listView = null;
		callback = null;
		context = null;
		instance = null;
	}
}
