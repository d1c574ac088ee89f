/*
 * Hosts the cart screens as embedded child activities through `LocalActivityManager`, showing the
 * child's decor view as its own content. It publishes itself in the static `group` field so
 * children can show toasts and progress dialogs through it. The "frameName" extra picks the child:
 * "thirdactivity" starts `SelectPayModeActivity` with the same extras, and any other or missing
 * value starts `ShoppingCartActivity`. Activity results and key presses are forwarded to whichever
 * child is current.
 */
package com.mivaro.tv.ebuy.ui.shoppingcart;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.sdk.logger.LogX;

public class ShoppingCartGroupActivity extends SuningEBuyActivity {
    
    public static ShoppingCartGroupActivity group;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);
     // `group` is set before either child starts, so a child can reach it during its own creation.
     group = this;
     Intent i = this.getIntent();
     
     LogX.d("ShoppingCartGroupActivity","i ="+i);
     String frameName = null;
     if (i != null && i.getExtras() != null) {
        frameName = i.getExtras().getString("frameName"); 
     }
     // A missing intent, extras or key all fall back to the cart screen.
     if (frameName == null) {
         frameName = "firstActivity";
     }
     LogX.d("ShoppingCartGroupActivity",frameName);
     
     if(frameName != null && frameName.equals("thirdactivity")){
         Intent newIntent = new Intent(this,SelectPayModeActivity.class);
         // The extras were checked non-null above, because this branch is reached only when
         // "frameName" came from them.
         newIntent.putExtras(i.getExtras());
         Window window = group.getLocalActivityManager().startActivity("thirdactivity", newIntent);
         View theView = window.getDecorView();
         group.setContentView(theView);
     }else{
         Intent newIntent = new Intent(this,ShoppingCartActivity.class);
         Window window = group.getLocalActivityManager().startActivity("firstActivity", newIntent);
         View theView = window.getDecorView();
         group.setContentView(theView);
     }
    }
    
    public void displayDialog(int messageId) {
        displayProgressDialog(messageId);
    }
    
    public void hiddenDialog() {
        hideProgressDialog();
    }
    
    public void toastShow(int messageId) {
        displayToast(messageId);
    }

    public void toastShow(String messageId) {
        displayToast(messageId);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the current child, cast to the app's base activity type; the host does no
        // handling of its own.
        SuningEBuyActivity activity = (SuningEBuyActivity) getLocalActivityManager().getCurrentActivity();
        activity.handleActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current child's return value decides whether the key press was consumed.
        return group.getLocalActivityManager().getCurrentActivity().onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onDestroy() {      
      LogX.d(this, "------------------------");   
      super.onDestroy();
    }
}
