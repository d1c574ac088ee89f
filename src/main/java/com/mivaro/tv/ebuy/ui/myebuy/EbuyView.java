/*
 * An abstract base for an inflated screen section that holds the context, a shared Handler and a
 * tag that the subclass supplies. The constructor inflates the layout with no parent. setParams
 * then runs the subclass hooks in a fixed order: initData, then init, then register.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

public abstract class EbuyView {

    private final Context context;

    private final View currentView;

    private final LayoutInflater inflater;
    
    private final Handler mHandler;
    
    private final String tag;

    public EbuyView(Context c, Handler handler, int resource) {
        this.inflater = LayoutInflater.from(c);
        this.context = c;
        this.mHandler = handler;
        // setTag runs inside this constructor, before any subclass field initialisers, so an
        // override must not read subclass fields.
        this.tag = setTag();
        this.currentView = this.inflater.inflate(resource, null);
    }

    public abstract void destroy();
    public abstract String setTag();
    public abstract void loadData();
    public void updataAdapter() {
    }
    public void updataAdapter(Integer page) {
    }  
    public abstract void initData();
    public abstract void init();
    public abstract void register();
    /**
     * Final, so data setup always comes before view setup, and view setup before listener
     * registration.
     */
    public final void setParams(){
        initData();
        init();
        register();
    }
    
    public final View getView() {
        return currentView;
    }

    public final Context getContext() {
        return context;
    }
    
    public final Handler getHandler(){
        return mHandler;
    }
    
    /**
     * postInvalidate only schedules a redraw, so it can be called from threads other than the UI
     * thread.
     */
    public final void updateView() {
        currentView.postInvalidate();
    }
    
    public final String getTag() {
        return tag;
    }

}
