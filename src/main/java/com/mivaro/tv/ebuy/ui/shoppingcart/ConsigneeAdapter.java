/*
 * Backs the list of consignee (delivery address) rows on the order confirmation screen. It tracks
 * two indices: the static mSelectedPos shared with ConfirmOrderActivity marks the focused row, and
 * currentCheckedIndex marks the checked address. The focused row shows Edit and Delete buttons.
 * Tapping a row checks it and sends FORCLICK to the handler. Edit opens
 * EditReceivingAddressActivity with the focused row's fields. Delete asks for confirmation and
 * then posts a DeleteConsigneeProcess. notifySucess then drops that row and realigns both indices.
 */
package com.mivaro.tv.ebuy.ui.shoppingcart;

import static com.mivaro.tv.ebuy.ui.shoppingcart.ConfirmOrderActivity.mSelectedPos;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.logical.shoppingcart.DeleteConsigneeProcess;
import com.mivaro.tv.ebuy.model.ConsigneeBean;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.List;

public class ConsigneeAdapter extends BaseAdapter implements OnClickListener {

	private ConfirmOrderActivity mContext;
	private List<ConsigneeBean> mList;
	/**
	 * Index of the checked row; starts at 0 until setCurrentCheckedIndex or a row click sets it.
	 */
	private int currentCheckedIndex ;
	private Handler mHandler;
	/**
	 * Address number of the checked consignee, matched against the list by setCurrentCheckedIndex;
	 * null once the last address is deleted.
	 */
	private String mAddressId;
	/**
	 * Confirmation dialog, built on the first Delete click and reused afterwards.
	 */
	private Dialog delete;
	private Button okButton;
	/**
	 * Message code sent to mHandler whenever a row becomes checked.
	 */
	private final static int FORCLICK = 20086;

	
	public ConsigneeAdapter(ConfirmOrderActivity context,List<ConsigneeBean> list ,Handler handler, String addId) {
		mContext=context;
		mList=list;
		mHandler = handler;
		mAddressId = addId;
		
	}
	/**
	 * Removes the focused row and keeps the indices pointing at valid rows. If the checked row is
	 * deleted, the row that slides into its slot becomes checked and is pushed to the activity. If
	 * that was the last row, the first row is used instead; if nothing remains, the selection is
	 * cleared. If another row is deleted, the checked index moves down by one when the deleted row
	 * was above it. For example, focus 0 and checked 2 gives checked 1, so it still names the same
	 * address.
	 */
	public void notifySucess(){
		mList.remove(mList.get(mSelectedPos));
		if(mSelectedPos==currentCheckedIndex && mList.size()==0){
			mAddressId = null;
			mContext.mCheckedConsignee = null;
			mContext.setConsigneeCompont();
		}else if(mSelectedPos==currentCheckedIndex && mList.size()>0){
			// Deleting the last of three rows while it is checked leaves size 2 == position 2, so
			// focus and check both wrap to row 0.
			if(mSelectedPos==mList.size()){
				mSelectedPos=0;
				currentCheckedIndex=0;
			}
			mAddressId = mList.get(mSelectedPos).getAddressNo();
			mContext.mCheckedConsignee = mList.get(mSelectedPos);
			mContext.setConsigneeCompont();
		}else if(mSelectedPos!=currentCheckedIndex){
			// Focus on the former last row wraps to 0; the checked index needs no change because
			// it was below the deleted row.
			if(mSelectedPos==mList.size()){
				mSelectedPos=0;
			}else if (mSelectedPos<=currentCheckedIndex){
				if(mSelectedPos<currentCheckedIndex){
					currentCheckedIndex -=1;
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		
		viewHolder vh ;
			// Sizes and layout rules are applied only when a row is first inflated, since a
			// recycled view keeps them; only the data and state below are set on every call.
			if(convertView == null){
				vh = new viewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_consignee, null);
				vh.checkbox_ll =  (LinearLayout) convertView.findViewById(R.id.checkbox_ll);
				vh.choose = (CheckBox) convertView.findViewById(R.id.choose);
				int choosewidth = TextUtil.formateTextSize("85","WIDTH");
				LogX.d(this,"checkbox="+choosewidth);
				LinearLayout.LayoutParams chooseLp = new LinearLayout.LayoutParams(choosewidth,choosewidth);
				vh.choose.setLayoutParams(chooseLp);
				
				vh.consignee_nametel = (TextView) convertView.findViewById(R.id.consignee_nametel);
				float consigneeNameTelSize = TextUtil.formateTextSize("30");
				vh.consignee_nametel.setTextSize(consigneeNameTelSize);
				
				vh.consignee_addr =(TextView) convertView.findViewById(R.id.consignee_addr);
				vh.consignee_addr.setTextSize(consigneeNameTelSize);
				vh.edit_consignee = (Button) convertView.findViewById(R.id.edit_consignee);
				int editConsigneeWidth = TextUtil.formateTextSize("150","WIDTH");
				int editConsigneeHeight = TextUtil.formateTextSize("60","HEIGHT");
				float editConsigneeSize = TextUtil.formateTextSize("27");
				RelativeLayout.LayoutParams editConsigneeLp = new RelativeLayout.LayoutParams(editConsigneeWidth, editConsigneeHeight);
				editConsigneeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				vh.edit_consignee.setLayoutParams(editConsigneeLp);
				vh.edit_consignee.setTextSize(editConsigneeSize);


				vh.delete_consignee = (Button) convertView.findViewById(R.id.delete_consignee);
				RelativeLayout.LayoutParams deleteConsigneeLp = new RelativeLayout.LayoutParams(editConsigneeWidth, editConsigneeHeight);
				// Delete gets the same size as Edit and sits directly to its left.
				deleteConsigneeLp.addRule(RelativeLayout.LEFT_OF, R.id.edit_consignee);
				vh.delete_consignee.setLayoutParams(deleteConsigneeLp);
				vh.delete_consignee.setTextSize(editConsigneeSize);
				
				
				vh.divder_image = (ImageView) convertView.findViewById(R.id.line);
				 
				
				convertView.setTag(vh);
			}else{
				vh = (viewHolder) convertView.getTag();
			}
				vh.consignee_nametel.setText(mList.get(position).getRecipient() + "   " + mList.get(position).getTel());
				vh.consignee_addr.setText(mList.get(position).getProvinceName() + mList.get(position).getCityName() + mList.get(position).getDistrictName()+ mList.get(position).getTownName()+ mList.get(position).getAddressContent());
				// Visibility, focus and divider are set in both branches because a recycled view
				// keeps whatever the previous row left there.
				if(mSelectedPos==position){
					vh.checkbox_ll.requestFocus();
					vh.checkbox_ll.requestFocusFromTouch();
					vh.edit_consignee.setVisibility(View.VISIBLE);
					vh.delete_consignee.setVisibility(View.VISIBLE);
					vh.divder_image.setBackgroundResource(R.drawable.evaluate_focusline);
				}else{
					vh.edit_consignee.setVisibility(View.GONE);
					vh.delete_consignee.setVisibility(View.GONE);
					vh.divder_image.setBackgroundResource(R.drawable.evaluate_line);
				}

				
					// The checkbox reflects currentCheckedIndex, not the focused row, so focus can
					// move without changing the checked address.
					if(currentCheckedIndex==position){
						vh.choose.setChecked(true);
					}else{
						vh.choose.setChecked(false);
					}
				
				// A new listener is made on each bind so it captures this row's current position.
				// Clicking redraws every row, moving the check mark, and tells the handler.
				vh.checkbox_ll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {						
						currentCheckedIndex = position;
						notifyDataSetChanged();
						mHandler.sendEmptyMessage(FORCLICK);
					}
				});						
		// Both buttons share the adapter's onClick, which acts on mSelectedPos rather than on the
		// row the button belongs to.
		vh.edit_consignee.setOnClickListener(this);
		vh.delete_consignee.setOnClickListener(this);
		return convertView;		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.edit_consignee:
			// Sets the application's isNewAddress flag to 1 before opening the editor. The
			// activity is started from the parent activity with request code 16, so the parent
			// receives the result.
			SuningEBuyApplication.getInstance().isNewAddress=1;
			Intent intent = getMyIntent();
			intent.setClass(mContext, EditReceivingAddressActivity.class);
			mContext.getParent().startActivityForResult(intent, 16);
			break;
			
		case R.id.delete_consignee:
			if(delete == null)
			{
				// The dialog and its views use the parent activity as their context.
				delete = new Dialog(mContext.getParent());
				delete.requestWindowFeature(Window.FEATURE_NO_TITLE);
				View dialogView =LayoutInflater.from(mContext.getParent()).inflate(R.layout.auto_update_version_layout, null);
				TextView  deleteText = (TextView) dialogView.findViewById(R.id.version_update_msg_tv);
				deleteText.setText("确认删除该条记录？");
				deleteText.setTextSize(TextUtil.formateTextSize("45"));
				delete.setContentView(dialogView);
				WindowManager.LayoutParams params = delete.getWindow().getAttributes();
				params.width = TextUtil.formateTextSize(1530,"WIDTH");
				params.height =TextUtil.formateTextSize(651,"HEIGHT");
				delete.getWindow().setAttributes(params);
				delete.show();
				okButton = (Button) dialogView.findViewById(R.id.btn_dialog_ok);
				okButton.setTextSize(TextUtil.formateTextSize("36"));
				okButton.setText("确定");
				// The OK handler reads mSelectedPos when pressed, so the reused dialog targets
				// whichever row is focused then. Only the server request is posted here; the list
				// itself changes in notifySucess.
				okButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						DeleteConsigneeProcess dcp = new DeleteConsigneeProcess(mContext,mHandler);
						dcp.post(mList.get(mSelectedPos).getAddressNo());
						delete.dismiss();
					}
				});
				final Button cancelButton = (Button) dialogView.findViewById(R.id.btn_dialog_cancel);
				cancelButton.setText("取消");
				cancelButton.setTextSize(TextUtil.formateTextSize("36"));
				cancelButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) { 
						delete.dismiss();
					}
				});
			}
			else
			{
				delete.show();
			}
			break;
		}
	}
	
	 /**
	  * Copies every field of the focused consignee into extras, under the keys the edit screen is
	  * given.
	  */
	 public Intent getMyIntent()
	 {
		 Intent intent =new Intent();
		 intent.putExtra("name", mList.get(mSelectedPos).getRecipient());
		 intent.putExtra("phonenumber", mList.get(mSelectedPos).getTel());
		 intent.putExtra("addressContent", mList.get(mSelectedPos).getAddressContent());
		 intent.putExtra("addressId", mList.get(mSelectedPos).getAddressNo());
		 intent.putExtra("cityCode", mList.get(mSelectedPos).getCity());
		 intent.putExtra("province", mList.get(mSelectedPos).getProvince());
		 intent.putExtra("district", mList.get(mSelectedPos).getDistrict());
		 intent.putExtra("town", mList.get(mSelectedPos).getTown());
		 intent.putExtra("provinceName", mList.get(mSelectedPos).getProvinceName());
		 intent.putExtra("cityName", mList.get(mSelectedPos).getCityName());
		 intent.putExtra("districtName", mList.get(mSelectedPos).getDistrictName());
		 intent.putExtra("townName", mList.get(mSelectedPos).getTownName());
		 return intent;
	 }
	
	 public int getCurrentCheckedIndex() {
		return currentCheckedIndex;
	}
	
	 /**
	  * Linear search for the first row whose address number equals mAddressId. It sets both the
	  * checked index and the activity's checked consignee. A null or empty id, or no match, leaves
	  * both unchanged.
	  */
	 public void setCurrentCheckedIndex() {
			if(mAddressId !=null && mAddressId.length()!=0){
				for(int i=0;i<mList.size();i++){
					if(mAddressId.equals((mList.get(i)).getAddressNo())){
						currentCheckedIndex = i;
						mContext.mCheckedConsignee = mList.get(i);
						break;
					}
				}
			}
		}
	
	/**
	 * Caches a row's child views in its tag so rebinding skips findViewById.
	 */
	private class viewHolder{
		
		TextView consignee_nametel;
		TextView consignee_addr;
		Button  edit_consignee;
		CheckBox choose;
		LinearLayout checkbox_ll;
		Button delete_consignee;
		ImageView divder_image;
		
	}

}
