/*
 * Full-size frame layout that builds a close URL from a base path, loads a content view for it
 * through SdkWrapperContext and attaches both to a parent group. The constructor derives closeUrl,
 * then attachView creates the wrapper context on first use, loads the view with the callback
 * field, adds it as a child and inserts this layout into the parent. Measuring and layout pass the
 * frame's own specs and origin straight to the loaded view and its children.
 */
package com.zk.adengine.lk_sdkwrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import z5.ThreadConfig;

public final class CloseButtonView extends FrameLayout {

    public SdkWrapperContext wrapperContext;
    public Runnable animEndRunnable;
    public View contentView = null;
    public String closeUrl = null;
    public final Context context;
    public View parentView;

    public CloseButtonView(Context context, ViewGroup parentView, String par) {
        super(context);
        this.context = context;
        try {
            // Appends close/ with exactly one slash: base "ads" and "ads/" both give "ads/close/".
            // A null base throws here and is only printed, leaving closeUrl null and nothing
            // attached.
            if (!par.endsWith("/")) {
                this.closeUrl = par + "/close/";
            } else {
                this.closeUrl =  par + "close/";
            }
            this.parentView = (View) parentView;
            // -1 is MATCH_PARENT on both axes, so the frame fills its parent.
            setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            attachView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Field initializers run before the constructor body, so callback is already set when
     * attachView passes it to loadView.
     */
    public final ThreadConfig callback = new ThreadConfig(10, this);

    public final void attachView() {
        synchronized (this) {
            try {
                // Created once and reused if attachView runs again.
                if (this.wrapperContext == null) {
                    this.wrapperContext = new SdkWrapperContext(this.context,0,0);
                }

                this.contentView = this.wrapperContext.loadView(this.closeUrl, this.callback);
                // Android throws if a view that already has a parent is added again, so a null or
                // already attached view is skipped.
                if ((this.contentView != null) && (this.contentView.getParent() == null)) {
                    addView(contentView);
                    invalidate();
                }
                if (this.parentView != null) {
                    ((ViewGroup) this.parentView).addView(this);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (this.contentView != null) {
            // Pins the content to the top-left corner at its measured size, ignoring the bounds
            // passed in.
            this.contentView.layout(0, 0, this.contentView.getMeasuredWidth(), this.contentView.getMeasuredHeight());
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            if (this.contentView != null) {
                this.contentView.measure(widthMeasureSpec, heightMeasureSpec);
                // Assumes the content is a ViewGroup; any other view throws ClassCastException
                // here, which the catch prints after the content itself was measured.
                ViewGroup controlGroup = (ViewGroup) this.contentView;
               for (int n = 0; n < controlGroup.getChildCount(); n++ ) {
                   View childView = controlGroup.getChildAt(n);
                   childView.measure(widthMeasureSpec, heightMeasureSpec);
               }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAnimEndRunable(Runnable runnable) {
        this.animEndRunnable = runnable;
    }
}
