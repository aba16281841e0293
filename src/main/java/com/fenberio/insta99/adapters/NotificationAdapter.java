/*
 * Shows a list of notification messages, sorted once when the adapter is built. getView inflates
 * or recycles a row and leaves its view holder in the holder field. bindRow then reads that field
 * to color the text by read state. It also turns the text between the first "(" and ")" pair into
 * a ParenSpan, and the text between the first "{" and "}" pair into a BraceSpan. The adapter is
 * its own DialogResponseListener: setPhoneNumber stores a number, and onTwoButtonDialogResponse
 * opens the dialer with it when the dialog is confirmed.
 */
package com.fenberio.insta99.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenberio.insta99.R;
import com.fenberio.insta99.bll.model.NotificationData;
import com.fenberio.insta99.util.callbacks.DialogResponseListener;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.BraceSpan;
import unnamed.ItemViewHolder;
import unnamed.ParenSpan;

public class NotificationAdapter extends BaseAdapter implements View.OnClickListener, DialogResponseListener{
	
	public ArrayList<NotificationData> notifications;
	public Activity activity;	
	private String phoneNumber;
	private DialogResponseListener listener;
	private ItemViewHolder holder;
	
	private int lastPosition;
	
	public NotificationAdapter(Activity context, ArrayList<NotificationData> notifications) {
		this.notifications = new ArrayList<NotificationData>();
		this.activity = context;
		this.notifications = notifications;
		this.listener = this;		
		// Sorts the caller's list in place by NotificationData's natural order; items added to
		// that list later are not re-sorted.
		Collections.sort(this.notifications);
	}

	/*
	 * Accessors used by ParenSpan
	 */

	public static void setPhoneNumber(NotificationAdapter adapter, String phoneNumber) {
		adapter.phoneNumber = phoneNumber;
	}

	public static DialogResponseListener getListener(NotificationAdapter adapter) {
		return adapter.listener;
	}
	
	@Override
	public int getCount() {
		return this.notifications.size();
	}

	@Override
	public Object getItem(int position) {
		return this.notifications.get(position);
	}

	@Override
	public long getItemId(int position) {		
		return this.notifications.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		holder = new ItemViewHolder();
		
		// Only a freshly inflated row gets its holder stored as the tag; a recycled row brings
		// back the holder stored when it was first inflated.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_notification, parent, false);
			
			
			holder.messageView 	 = (TextView) convertView.findViewById(R.id.txt_notification_message);
			// Needed so that the clickable spans set in bindRow receive taps.
			holder.messageView.setMovementMethod(LinkMovementMethod.getInstance());
			
				
			convertView.setTag(holder);
		}
		else
		{
			holder = (ItemViewHolder)convertView.getTag();
		}
		
		// Must come after holder is assigned above, since bindRow reads the field rather than
		// taking the holder as an argument.
		bindRow(position);	
		
		return convertView;
	}
	
	private void bindRow(final int position)
	{
		if(this.notifications.get(position).isRead())
		{
			this.holder.messageView.setTextColor(this.activity.getResources().getColor(R.color.notification_opened));
			
		}
		else
			this.holder.messageView.setTextColor(this.activity.getResources().getColor(R.color.notification_unopened));
		
				
		String stringMessage = this.notifications.get(position).getMessage();
		
		int startIndexOfOpeningTag=0, endIndexOfOpeningTag=0;
		int startIndexOfClosingTag=0, endIndexOfClosingTag=0;
		boolean isParenthesisPresent = false;
		boolean isBracesPresent = false;

		
		// Only the first "(" and the first ")" after it are used. For "Tap (here) now", "(" is at 4
		// and ")" is at 9, so the span covers 5..9, which is "here". Without a ")" after it there
		// is no span.
		if(stringMessage.contains("("))
		{			
			startIndexOfOpeningTag = stringMessage.indexOf("(");
			endIndexOfOpeningTag   = stringMessage.indexOf(")", startIndexOfOpeningTag);
			isParenthesisPresent   = endIndexOfOpeningTag > startIndexOfOpeningTag;
		}
		
		if(stringMessage.contains("{"))
		{			
			// Braces follow the same rule as parentheses: only the first "{" and the next "}"
			// after it are used.
			startIndexOfClosingTag = stringMessage.indexOf("{");
			endIndexOfClosingTag   = stringMessage.indexOf("}", startIndexOfClosingTag);
			isBracesPresent        = endIndexOfClosingTag > startIndexOfClosingTag;
		}
		
		// Each bracket becomes a space, so the string keeps its length and the indexes found above
		// still mark the same positions; in "Tap (here) now" the range 5..9 still covers "here".
		stringMessage = stringMessage.replace("(", " ");
		stringMessage = stringMessage.replace(")", " ");
		stringMessage = stringMessage.replace("{", " ");
		stringMessage = stringMessage.replace("}", " ");

		this.holder.messageView.setText(stringMessage,TextView.BufferType.SPANNABLE);
		
		

		// The SPANNABLE buffer type passed to setText makes getText return a Spannable, so both
		// casts hold; both are read from the same TextView.
		Spannable spanText = (Spannable) this.holder.messageView.getText();
		Spannable spanText2 = (Spannable) this.holder.messageView.getText();
		
		final ParenSpan ps = new ParenSpan(this); 
		final BraceSpan bs = new BraceSpan(this); 

		
		
	
		// The range starts one past the opening bracket and ends at the closing one; exclusive
		// ends keep text inserted at either edge outside the span.
		if(isParenthesisPresent)		
			spanText.setSpan(ps, startIndexOfOpeningTag+1, endIndexOfOpeningTag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		if(isBracesPresent)
			spanText2.setSpan(bs, startIndexOfClosingTag+1, endIndexOfClosingTag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		this.holder.messageView.setTag(position);
	}
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onTwoButtonDialogResponse(int id, boolean isConfirm) {
		// ACTION_DIAL opens the dialer with the number filled in rather than placing the call; a
		// declined dialog does nothing.
		if(isConfirm){
			Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + phoneNumber));
			activity.startActivity(phoneIntent);
		}
	}

}
