/*
 * Stand-in for the maker's ad frame androidx.appsupport.madnetwork.widget.FrameAdLayout (not served). It builds its
 * children in code: the template view (where the app renders its own native template), the monetize view (the
 * container an ad view is loaded into) and a shimmer placeholder over them while an ad is awaited. The shimmer ends
 * when an ad view lands in the monetize view or when its timeout passes.
 */
package androidx.appsupport.madnetwork.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FrameAdLayout extends FrameLayout {
    private static final long DEFAULT_SHIMMER_TIMEOUT_MS = 5000L;

    private final FrameLayout templateView;
    private final FrameLayout monetizeView;
    private final View shimmerView;
    private final Runnable stopShimmer = new Runnable() {
        @Override
        public void run() {
            shimmerView.setVisibility(GONE);
        }
    };

    public FrameAdLayout(Context context) {
        this(context, null);
    }

    public FrameAdLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        templateView = new FrameLayout(context);
        monetizeView = new FrameLayout(context);
        shimmerView = new View(context);
        shimmerView.setBackgroundColor(Color.parseColor("#33888888"));
        shimmerView.setVisibility(GONE);
        monetizeView.setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                stopShimmer.run();
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        LayoutParams fill = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(templateView, fill);
        addView(monetizeView, new LayoutParams(fill));
        // A banner's height, so the shimmer of a wrap_content frame doesn't take the whole screen.
        addView(shimmerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density)));
    }

    public ViewGroup getTemplateView() {
        return templateView;
    }

    public ViewGroup getMonetizeView() {
        return monetizeView;
    }

    /** Shows the frame with its shimmer until an ad arrives or the default timeout passes. */
    public void showAd() {
        startShimmer();
    }

    /** The same as showAd, under its obfuscated name. */
    public void m() {
        startShimmer();
    }

    public void startShimmer() {
        setVisibility(VISIBLE);
        shimmerView.setVisibility(monetizeView.getChildCount() > 0 ? GONE : VISIBLE);
        setDefaultShimmerTimeout();
    }

    /** Shows the frame without a shimmer. */
    public void skipShimmer() {
        setVisibility(VISIBLE);
        stopShimmer.run();
    }

    /** A running shimmer ends once the default timeout passes from now. */
    public void setDefaultShimmerTimeout() {
        removeCallbacks(stopShimmer);
        postDelayed(stopShimmer, DEFAULT_SHIMMER_TIMEOUT_MS);
    }
}
