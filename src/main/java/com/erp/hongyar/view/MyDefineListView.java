package com.erp.hongyar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的 ListView：测量出全部行的高度，放在 ScrollView 里时整体显示。
 */
public class MyDefineListView extends ListView {

    public MyDefineListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyDefineListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyDefineListView(Context context) {
        super(context);
    }

    // Let the list take as much height as all its rows need, so it does not scroll inside a parent
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
