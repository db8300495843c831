package com.daldelin.moviedownloader.xvideodownloader.video.downloader.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view whose height always equals its width.
 */
public class SquareView extends View {

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
