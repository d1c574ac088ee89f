/*
 * Builds the focusable category cells for a list, each a fixed scaled size, with one position
 * drawn as selected by a highlighted background and white text while the others stay translucent.
 * Key, focus and click events on each cell are passed, with the cell's position, to listeners the
 * owner registers. Without a listener, keys go unconsumed and the other events are dropped.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.BigfavorCateg;
import com.mivaro.tv.ebuy.util.ScreenUtil;

/**
 * 专题分类
 * @Package com.mivaro.tv.ebuy.ui.adapter
 */
public class BigfavorCategAdapter extends BaseItemAdapter<BigfavorCateg> {
	
    private Context context;
    
    /**
     * The initial -1 matches no row, so nothing is highlighted until setSelectedPosition is
     * called. A new value shows only once the list rebinds its views.
     */
    private int selectedPosition = -1;
    private int itemWidth;
	private int itemHeight;

	private CategKeyListener keyListener;
	private CategFocusListener focusListener;
	private CategClickListener clickListener;
	
    public BigfavorCategAdapter(Context context) {
        this.context = context;
        // The 250 by 80 size is converted to pixels once here and applied to every newly inflated
        // cell.
        itemWidth = ScreenUtil.toWidthPx(250);
        itemHeight = ScreenUtil.toHeightPx(80);
    }
    
    public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
    
	public void setClickListener(CategClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	public void setFocusListener(CategFocusListener focusListener) {
		this.focusListener = focusListener;
	}
	
	public void setKeyListener(CategKeyListener keyListener) {
		this.keyListener = keyListener;
	}
	
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategViewHolder holder;
        View view;
        
        // A recycled cell already carries its holder in its tag, so inflation, sizing and text
        // size happen only for new cells; everything after this block runs on every bind.
        if (convertView == null) {
        	holder = new CategViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_bigfavorl_ad_category, null);
            view.setFocusable(true);
            view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            holder.nameView = (TextView) view.findViewById(R.id.category_name);
            holder.nameView.setTextColor(Color.parseColor("#60ffffff"));
            holder.nameView.setTextSize(ScreenUtil.scaleWidth("36"));
            view.setTag(holder);
            
        } else {
        	view = convertView;
        	holder = (CategViewHolder) view.getTag();
        }

		// Background and colour are set in both branches because a recycled cell may still show
		// the state of the row it held before.
		if (selectedPosition == position) {
			holder.nameView.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
		} else {
			holder.nameView.setBackgroundDrawable(null);
		}
		holder.nameView.setTextColor(selectedPosition == position ? Color.parseColor("#ffffff") : Color.parseColor("#60ffffff"));
		String text = getItem(position).getCategName();
		// A name of six or more characters is cut to its first six, so an eight-character name
		// loses its last two while a five-character name is unchanged.
		text = text.length() >= 6 ? text.substring(0, 6) : text;
        holder.nameView.setText(text);
        
        // Listeners are replaced on every bind because each captures the final position; a
        // recycled cell would otherwise report its previous row.
        view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyListener != null) {
					return keyListener.onItemKey(v, keyCode, event, position);
				}
	        	return false;
			}
		});
        
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (focusListener != null) {
					focusListener.onItemFocusChange(v, hasFocus, position);
				}
			}
		});
        
        view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onItemClick(v, position);
				}
			}
		});
        
        return view;
    }
    
    private class CategViewHolder {
        TextView nameView; // 名称
    }
    
    public interface CategKeyListener {
    	boolean onItemKey(View view, int keyCode, KeyEvent event, int position);
    }
    
    public interface CategFocusListener {
    	void onItemFocusChange(View view, boolean hasFocus, int position);
    }
    
    public interface CategClickListener {
    	void onItemClick(View view, int position);
    }
}
