/*
 * Connects DetailsActivity's view fields to the views of its layout and wires seven clickable
 * views to the activity's single onViewClicked(View) handler. The constructor looks up each id in
 * the source view, checks its class and writes the view into the matching activity field. A
 * missing id or a view of the wrong class makes the lookup throw, and the quoted field description
 * appears in that error. Clickable views are also kept in this object's own fields, so unbind can
 * remove their listeners after it has set every activity field back to null. unbind works once
 * only; a second call throws.
 */
package com.yp.yunpai.activity.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yp.yunpai.R;
import com.yp.yunpai.views.MarqueeText;
import com.yp.yunpai.views.YPViewPager;

import me.panpf.sketch.SketchImageView;

public class DetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared at the start of unbind; a null value marks the binding as
     * already released.
     */
    private DetailsActivity target;

    /**
     * Kept only so unbind can detach the click listener; the activity's rlCompleteList field holds
     * the same view.
     */
    private View rlCompleteListView;
    private View rlAuctionRuleView;
    private View tvRaisingView;
    private View tvBottomToNextView;
    private View tvBottomNormalView;
    private View rlAuctionShareView;
    /**
     * The back button has no activity field, so this is the only reference to it held here.
     */
    private View ibBackView;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set, or every required lookup fails.
     */
    @UiThread
    public DetailsActivity_ViewBinding(DetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source may be any view whose subtree contains all of the ids below.
     */
    @UiThread
    public DetailsActivity_ViewBinding(final DetailsActivity target, View source) {
        this.target = target;

        // Fields without a click handler use findRequiredViewAsType, which finds the view and
        // checks its class in one call.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRmb = Utils.findRequiredViewAsType(source, R.id.tv_rmb, "field 'tvRmb'", TextView.class);
        target.tvPricePresent = Utils.findRequiredViewAsType(source, R.id.tv_price_present, "field 'tvPricePresent'", TextView.class);
        target.svlayout = Utils.findRequiredViewAsType(source, R.id.sv_layout, "field 'svlayout'", NestedScrollView.class);
        target.tvMarketPriceHint = Utils.findRequiredViewAsType(source, R.id.tv_market_price_hint, "field 'tvMarketPriceHint'", TextView.class);
        target.tvMarketPrice = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'tvMarketPrice'", TextView.class);
        target.tvTicketSingle = Utils.findRequiredViewAsType(source, R.id.tv_ticket_single, "field 'tvTicketSingle'", TextView.class);
        target.tvPriceStart = Utils.findRequiredViewAsType(source, R.id.tv_price_start, "field 'tvPriceStart'", TextView.class);
        // Reused for each clickable view: the view is found untyped, cast into the activity field,
        // remembered in the matching private field, and then given a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.rl_complete_list, "field 'rlCompleteList' and method 'onViewClicked'");
        target.rlCompleteList = Utils.castView(view, R.id.rl_complete_list, "field 'rlCompleteList'", RelativeLayout.class);
        rlCompleteListView = view;
        // DebouncingOnClickListener filters rapid repeat clicks before it calls doClick. All seven
        // clickable views share onViewClicked, so that handler has to tell them apart by the view
        // it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The anonymous listener captures the final target parameter, so the view keeps a
                // reference to the activity until unbind removes the listener.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_auction_rule, "field 'rlAuctionRule' and method 'onViewClicked'");
        target.rlAuctionRule = Utils.castView(view, R.id.rl_auction_rule, "field 'rlAuctionRule'", RelativeLayout.class);
        rlAuctionRuleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The indicator views are bound as plain View with no cast, so any view type at these ids
        // is accepted.
        target.indicateCommpleteList = Utils.findRequiredView(source, R.id.indicate_commplete_list, "field 'indicateCommpleteList'");
        target.indicateAuctionRule = Utils.findRequiredView(source, R.id.indicate_auction_rule, "field 'indicateAuctionRule'");
        target.tvTimeDistanceHint = Utils.findRequiredViewAsType(source, R.id.tv_time_distance_hint, "field 'tvTimeDistanceHint'", TextView.class);
        target.tvCompleteList = Utils.findRequiredViewAsType(source, R.id.tv_complete_list, "field 'tvCompleteList'", TextView.class);
        target.tvAuctionRule = Utils.findRequiredViewAsType(source, R.id.tv_auction_rule, "field 'tvAuctionRule'", TextView.class);
        target.tvPriceMarkup = Utils.findRequiredViewAsType(source, R.id.tv_price_markup, "field 'tvPriceMarkup'", TextView.class);
        target.tvTimeoutTime = Utils.findRequiredViewAsType(source, R.id.tv_timeout_time, "field 'tvTimeoutTime'", TextView.class);
        target.vpImage = Utils.findRequiredViewAsType(source, R.id.vp_image, "field 'vpImage'", ViewPager.class);
        target.llDot = Utils.findRequiredViewAsType(source, R.id.ll_dot, "field 'llDot'", LinearLayout.class);
        target.llTablayout = Utils.findRequiredViewAsType(source, R.id.ll_tab_layout, "field 'llTablayout'", LinearLayout.class);
        target.tvTicketProgress = Utils.findRequiredViewAsType(source, R.id.tv_ticket_progress, "field 'tvTicketProgress'", TextView.class);
        target.llRightNotBegin = Utils.findRequiredViewAsType(source, R.id.ll_right_not_begin, "field 'llRightNotBegin'", LinearLayout.class);
        target.rlRightBegin = Utils.findRequiredViewAsType(source, R.id.rl_right_begin, "field 'rlRightBegin'", RelativeLayout.class);
        target.llBottomAuctioning = Utils.findRequiredViewAsType(source, R.id.ll_bottom_auctioning, "field 'llBottomAuctioning'", LinearLayout.class);
        // tv_raising is wired like the two views above; its field is typed as a TextView.
        view = Utils.findRequiredView(source, R.id.tv_raising, "field 'tvRaising' and method 'onViewClicked'");
        target.tvRaising = Utils.castView(view, R.id.tv_raising, "field 'tvRaising'", TextView.class);
        tvRaisingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvRightAuctionHint = Utils.findRequiredViewAsType(source, R.id.tv_right_auction_hint, "field 'tvRightAuctionHint'", TextView.class);
        // The cast requires the view at this id to be a MarqueeText.
        target.tvWinnerHit = Utils.findRequiredViewAsType(source, R.id.tv_winner_hit, "field 'tvWinnerHit'", MarqueeText.class);
        view = Utils.findRequiredView(source, R.id.tv_bottom_to_next, "field 'tvBottomToNext' and method 'onViewClicked'");
        // tvBottomToNext is typed as a Button, so the layout must put a Button, or a subclass of
        // it, at this id.
        target.tvBottomToNext = Utils.castView(view, R.id.tv_bottom_to_next, "field 'tvBottomToNext'", Button.class);
        tvBottomToNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlAuctionOver = Utils.findRequiredViewAsType(source, R.id.rl_auction_over, "field 'rlAuctionOver'", RelativeLayout.class);
        target.tvTimes = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'tvTimes'", TextView.class);
        target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", SketchImageView.class);
        target.tvHeadUserName = Utils.findRequiredViewAsType(source, R.id.tv_head_user_name, "field 'tvHeadUserName'", TextView.class);
        target.tvHeadPriceHint = Utils.findRequiredViewAsType(source, R.id.tv_head_price_hint, "field 'tvHeadPriceHint'", TextView.class);
        target.tvHeadPrice = Utils.findRequiredViewAsType(source, R.id.tv_head_price, "field 'tvHeadPrice'", TextView.class);
        target.llAuctioningInfoHint = Utils.findRequiredViewAsType(source, R.id.ll_auctioning_info_hint, "field 'llAuctioningInfoHint'", RelativeLayout.class);
        target.rlAuctionSuccess = Utils.findRequiredViewAsType(source, R.id.rl_auction_success, "field 'rlAuctionSuccess'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_bottom_normal, "field 'tvBottomNormal' and method 'onViewClicked'");
        target.tvBottomNormal = Utils.castView(view, R.id.tv_bottom_normal, "field 'tvBottomNormal'", TextView.class);
        tvBottomNormalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlAuctionFailure = Utils.findRequiredViewAsType(source, R.id.rl_auction_failure, "field 'rlAuctionFailure'", RelativeLayout.class);
        // vpDetails must be a YPViewPager; a plain ViewPager at this id fails the cast.
        target.vpDetails = Utils.findRequiredViewAsType(source, R.id.vp_details, "field 'vpDetails'", YPViewPager.class);
        target.tvAuctionShare = Utils.findRequiredViewAsType(source, R.id.tv_auction_share, "field 'tvAuctionShare'", TextView.class);
        target.indicateAuctionShare = Utils.findRequiredView(source, R.id.indicate_auction_share, "field 'indicateAuctionShare'");
        // Share tab is wired the same way, giving six tabs and buttons with both a field and a
        // click handler.
        view = Utils.findRequiredView(source, R.id.rl_auction_share, "field 'rlAuctionShare' and method 'onViewClicked'");
        target.rlAuctionShare = Utils.castView(view, R.id.rl_auction_share, "field 'rlAuctionShare'", RelativeLayout.class);
        rlAuctionShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The fields from here to tvTitleTop get no listener.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.tvLastPayPriceHint = Utils.findRequiredViewAsType(source, R.id.tv_lastPayPrice_hint, "field 'tvLastPayPriceHint'", TextView.class);
        target.rlCountDown = Utils.findRequiredViewAsType(source, R.id.rl_count_down, "field 'rlCountDown'", RelativeLayout.class);
        target.tvCountDownHint = Utils.findRequiredViewAsType(source, R.id.tv_count_down_hint, "field 'tvCountDownHint'", TextView.class);
        target.rlAuctionIngTopHint = Utils.findRequiredViewAsType(source, R.id.rl_auctioning_top_info_hint, "field 'rlAuctionIngTopHint'", RelativeLayout.class);
        target.tvCurrentPrice = Utils.findRequiredViewAsType(source, R.id.tv_current_price, "field 'tvCurrentPrice'", TextView.class);
        target.tvMarketPriceTop = Utils.findRequiredViewAsType(source, R.id.tv_market_price_top, "field 'tvMarketPriceTop'", TextView.class);
        target.rvBidList = Utils.findRequiredViewAsType(source, R.id.rv_bidList, "field 'rvBidList'", RecyclerView.class);
        target.llAuctionIngBid = Utils.findRequiredViewAsType(source, R.id.ll_auctioning_bid, "field 'llAuctionIngBid'", LinearLayout.class);
        target.tvBidMore = Utils.findRequiredViewAsType(source, R.id.tv_bid_more, "field 'tvBidMore'", TextView.class);
        target.rlTopLayout = Utils.findRequiredViewAsType(source, R.id.rl_top_layout, "field 'rlTopLayout'", RelativeLayout.class);
        target.tvTitleTop = Utils.findRequiredViewAsType(source, R.id.tv_title_top, "field 'tvTitleTop'", TextView.class);
        // The description names only the method, because the back button is bound to the handler
        // without a field.
        view = Utils.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
        ibBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying the target to a local lets the field be cleared at once while the rest of the
        // method still reaches the activity.
        DetailsActivity target = this.target;
        // A repeated unbind throws IllegalStateException instead of clearing the fields a second
        // time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every view field set by the constructor is nulled, so code that reads one of them after
        // unbinding sees null rather than an old view.
        target.tvTitle = null;
        target.tvRmb = null;
        target.tvPricePresent = null;
        target.svlayout = null;
        target.tvMarketPriceHint = null;
        target.tvMarketPrice = null;
        target.tvTicketSingle = null;
        target.tvPriceStart = null;
        target.rlCompleteList = null;
        target.rlAuctionRule = null;
        target.indicateCommpleteList = null;
        target.indicateAuctionRule = null;
        target.tvTimeDistanceHint = null;
        target.tvCompleteList = null;
        target.tvAuctionRule = null;
        target.tvPriceMarkup = null;
        target.tvTimeoutTime = null;
        target.vpImage = null;
        target.llDot = null;
        target.llTablayout = null;
        target.tvTicketProgress = null;
        target.llRightNotBegin = null;
        target.rlRightBegin = null;
        target.llBottomAuctioning = null;
        target.tvRaising = null;
        target.tvRightAuctionHint = null;
        target.tvWinnerHit = null;
        target.tvBottomToNext = null;
        target.rlAuctionOver = null;
        target.tvTimes = null;
        target.tvDistance = null;
        target.ivHead = null;
        target.tvHeadUserName = null;
        target.tvHeadPriceHint = null;
        target.tvHeadPrice = null;
        target.llAuctioningInfoHint = null;
        target.rlAuctionSuccess = null;
        target.tvBottomNormal = null;
        target.rlAuctionFailure = null;
        target.vpDetails = null;
        target.tvAuctionShare = null;
        target.indicateAuctionShare = null;
        target.rlAuctionShare = null;
        target.progressBar = null;
        target.tvLastPayPriceHint = null;
        target.rlCountDown = null;
        target.tvCountDownHint = null;
        target.rlAuctionIngTopHint = null;
        target.tvCurrentPrice = null;
        target.tvMarketPriceTop = null;
        target.rvBidList = null;
        target.llAuctionIngBid = null;
        target.tvBidMore = null;
        target.rlTopLayout = null;
        target.tvTitleTop = null;

        // Removing the listeners means the views no longer hold the activity through the captured
        // target; each private field is then cleared as well.
        rlCompleteListView.setOnClickListener(null);
        rlCompleteListView = null;
        rlAuctionRuleView.setOnClickListener(null);
        rlAuctionRuleView = null;
        tvRaisingView.setOnClickListener(null);
        tvRaisingView = null;
        tvBottomToNextView.setOnClickListener(null);
        tvBottomToNextView = null;
        tvBottomNormalView.setOnClickListener(null);
        tvBottomNormalView = null;
        rlAuctionShareView.setOnClickListener(null);
        rlAuctionShareView = null;
        ibBackView.setOnClickListener(null);
        ibBackView = null;
    }
}
