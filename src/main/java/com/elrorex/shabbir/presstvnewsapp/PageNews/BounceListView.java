/*
 * Extends ListView so that pulling the list past its top stretches a header container, and caps
 * how far the list may overscroll vertically. Each constructor resets the shared static cap to a
 * fifth of MyApp.state.screenWidth. overScrollBy passes that cap to the framework in place of the
 * caller's vertical limit. onOverScrolled then resizes whatever container setLayout handed in.
 */
package com.elrorex.shabbir.presstvnewsapp.PageNews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elrorex.shabbir.presstvnewsapp.MyApp;

public class BounceListView extends ListView {

    public BounceListView(Context context) {
        super(context);
        setup();
        // The cap is static, so every instance shares the last value written; with a screen width
        // of 1000 it becomes 200.
        BounceListView.maxOverScroll = (int)(MyApp.state.screenWidth*0.2);
    }

    public BounceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
        BounceListView.maxOverScroll = (int)(MyApp.state.screenWidth*0.2);
    }

    public BounceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
        BounceListView.maxOverScroll = (int)(MyApp.state.screenWidth*0.2);
    }

    public static int maxOverScroll = 50;

    private void setup() {
    }

    public int overScrollY = 0;
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY)
    {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // A negative scrollY means the list is pulled down past its top; positive values past the
        // bottom leave the header alone.
        this.overScrollY = scrollY;
        // stretch the header image while the list is pulled past the top
        if( this.overScrollY<=0 && imageContainer!=null )
        {
            // Grows the header from its base height of 0.56 × screen width by the pull distance:
            // width 1000 and scrollY -100 give a height of 660 and a horizontal scale of 660/560 ≈
            // 1.18, while scrollY 0 gives back 560 and 1.0.
            float scaleVal = MyApp.state.screenWidth*0.56f-scrollY;
            float rate = scaleVal / (MyApp.state.screenWidth*0.56f);
            imageContainer.setScaleX(rate);
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) scaleVal);
            imageContainer.setLayoutParams(lp1);
        }
    }

    private RelativeLayout imageContainer = null;
    public void setLayout( RelativeLayout layout ) {
        this.imageContainer = layout;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only the vertical limit is replaced; the horizontal values pass through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                scrollRangeY, maxOverScrollX, BounceListView.maxOverScroll, isTouchEvent);
    }
}
