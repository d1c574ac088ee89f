/*
 * Shows the entry page for opening a payment password: it sets the activity title and, when the
 * open button is tapped, replaces itself with the password-setting fragment. It must run inside
 * MobilePayPwdActivity, since it casts getActivity() to that class for both the title and the
 * fragment swap.
 */
package com.mivaro.mobile.paysdk.pay.password;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.paysdk.pay.ResourceIds;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;

/**
 * 开通密码入口页
 */
public class MobilePayPwdEnteryFragment extends BaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.LayoutIds.paysdk_mobile_pwd_entery, null);
        interceptClicks(view);

        ((MobilePayPwdActivity) getActivity()).showTitle(
                ResourceUtils.getString(ResourceIds.StringIds.paysdk_mobile_pwd_title_yfb));

        view.findViewById(ResourceIds.Id.paysdk_pwd_open_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobilePayPwdSetFragment setFragment = new MobilePayPwdSetFragment();
                        // Passes on the same arguments Bundle object rather than a copy, so
                        // whatever the activity supplied reaches the setting fragment.
                        setFragment.setArguments(getArguments());
                        ((MobilePayPwdActivity) getActivity()).replaceFragment(setFragment,
                                MobilePayPwdSetFragment.class.getSimpleName(), true
                        );
                    }
                }
        );

        return view;
    }


}
