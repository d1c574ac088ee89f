/*
 * Contract for an object that creates and prepares a dialog, refreshes its data, and saves or
 * restores its state in a Bundle under a key.
 */
package com.mivaro.tv.ebuy.utils;

import android.app.Dialog;
import android.os.Bundle;

public interface  IDialogAccessor {
     void updateDialogInfos();
     void saveState(Bundle savedInstanceState, int dialogKey);
     void restoreState(Bundle savedInstanceState, int dialogKey);
     Bundle getBundle();
     Dialog create();
     void prepare(Dialog dialog);
}
