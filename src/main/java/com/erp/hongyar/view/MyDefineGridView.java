package com.erp.hongyar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyDefineGridView extends GridView{

	public MyDefineGridView(Context context, AttributeSet attrs, int defStyle) { 
		super(context, attrs, defStyle);
	} 
	public MyDefineGridView(Context context, AttributeSet attrs) { 
		super(context, attrs);
	} 
	public MyDefineGridView(Context context) { 
		super(context); 
	}
	
	// Let the grid take as much height as it needs so it does not scroll inside a parent
	@Override 
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
