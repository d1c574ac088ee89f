/*
 * Bottom popup that lists agreement documents. The constructor inflates the content layout and
 * hands it to the base class, whose hooks bind the list and the cancel button and make the button
 * close the window. setProtocols fills the list from maps keyed "name" and "url". Tapping an entry
 * that has a url opens it in WapViewActivity and closes the popup, and an entry without one shows
 * a toast instead.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.mivaro.mobile.paysdk.pay.ResourceIds;
import com.mivaro.mobile.paysdk.pay.common.support.ToastUtils;
import com.mivaro.mobile.paysdk.pay.wapview.WapViewActivity;

import java.util.HashMap;
import java.util.LinkedList;

public class ProtocolPopUpWindow extends BasePopUpWindow implements View.OnClickListener {
    private ListView protocolList;
    private Button cancelButton;

    public ProtocolPopUpWindow(Context context, int width, int height) {
        super(LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.paysdk2_protocol_pop,
                null), width, height);
    }

    @Override
    public void bindViews() {
        protocolList = (ListView) findView(ResourceIds.Id.protocols);
        cancelButton = (Button) findView(ResourceIds.Id.pop_cancel);
    }

    public void setProtocols(final Context context, final LinkedList<HashMap<String, String>> protocols) {
        // The list is filled only when there is at least one entry. With none, the
        // previous adapter is kept.
        if (protocols != null && protocols.size() > 0) {
            int[] toNames = {ResourceIds.Id.protocol_name};
            // The adapter shows each map's "name" value in the protocol_name view of the item
            // layout and ignores other keys.
            SimpleAdapter supportedBankAdapter = new SimpleAdapter(context, protocols, ResourceIds.LayoutIds.paysdk2_protocol_item, new String[]{"name"}, toNames);
            protocolList.setAdapter(supportedBankAdapter);
            protocolList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The listener captures the protocols list itself, so later changes to that
                    // list affect which url a tap opens.
                    if (position <= protocols.size() && !TextUtils.isEmpty(protocols.get(position).get("url"))) {
                        Intent intent = new Intent(context, WapViewActivity.class);
                        // The url is passed to WapViewActivity as the "url" extra.
                        intent.putExtra("url", protocols.get(position).get("url"));
                        context.startActivity(intent);
                        dismissIfShowing();
                    } else {
                        ToastUtils.showToastMessage("协议链接地址为空");
                    }
                }
            });
        }
    }

    public void showAtBottom(View parent) {
        // Anchored to the bottom of the parent's window with no offset.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void bindListeners() {
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    public void dismissIfShowing() {
        // The check lets the cancel button and item taps both call this without dismissing a
        // window that is not showing.
        if (this.isShowing())
            this.dismiss();
    }

    @Override
    public void onClick(View v) {
        dismissIfShowing();
    }
}
