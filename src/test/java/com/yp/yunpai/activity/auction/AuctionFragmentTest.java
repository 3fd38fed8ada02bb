/*
 * Tests the auction tab of MainActivity, whose ViewPager holds two grids: rounds the user is
 * taking part in, and finished rounds. Users, rounds, joins, bids, payments and round progress are
 * set up through helpers imported from IndexFragmentTest and DetailsActivityTest. The tests then
 * read the grids, each grid's no-data view and the DetailsActivity intents that taps produce. The
 * stored token, switched with SharedPrefereceToken.save, decides whose rounds the tab loads. This
 * covers an expired token, and a failed load of the second finished page followed by a retry.
 */
package com.yp.yunpai.activity.auction;

import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.details.DetailsActivityTest;
import com.yp.yunpai.activity.MainActivity;
import com.yp.yunpai.activity.details.DetailsActivity;
import com.yp.yunpai.activity.user.LoginActivity;
import com.yp.yunpai.sharedpreferences.SharedPrefereceToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.yp.yunpai.activity.index.IndexFragmentTest.advance;
import static com.yp.yunpai.activity.index.IndexFragmentTest.answer;
import static com.yp.yunpai.activity.index.IndexFragmentTest.assertOpens;
import static com.yp.yunpai.activity.index.IndexFragmentTest.bid;
import static com.yp.yunpai.activity.index.IndexFragmentTest.join;
import static com.yp.yunpai.activity.index.IndexFragmentTest.pay;
import static com.yp.yunpai.activity.index.IndexFragmentTest.pull;
import static com.yp.yunpai.activity.index.IndexFragmentTest.ready;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuctionFragmentTest extends AppTestCase {

    /**
     * After the tab click, idle(100) lets the fragment attach and start loading before grids are
     * looked up.
     */
    private static MainActivity auctionTab() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.main_tab_auction).performClick();
        idle(100);
        return main;
    }

    private static View noData(GridView grid) {
        // Each grid's no-data view is looked up through its grandparent, so this depends on that
        // nesting in the layout.
        return ((View) grid.getParent().getParent()).findViewById(R.id.no_data_view);
    }

    @Test
    public void pagesShowTheRoundsTakenPartInThenWonAndLost() throws Exception {
        // A is created through server.register and B through login; only B's token is stored at
        // this point, so the tab shows B's view.
        String a = ready(server.register(newPhone(), "abc123")), b = ready(login(newPhone()));
        String nuts = DetailsActivityTest.newRound("6");
        join(b, nuts, "2");

        // B's tab: the round taken part in (waiting for more to join) on the first page, nothing
        // finished on the second.
        MainActivity main = auctionTab();
        // Both grids are found at once because both pages already exist in the ViewPager.
        final GridView taking = main.findViewById(R.id.auctioning_listView), ended = main.findViewById(R.id.auctioned_listView);
        waitFor(() -> taking.getCount() == 1 && noData(ended).getVisibility() == View.VISIBLE);
        assertTrue(texts(taking).contains("坚果礼盒"));
        assertEquals("正在参与\n" + str(R.string.auctioned) + "\n", texts(main.findViewById(R.id.auction_tabSegment_view)));
        ViewGroup tabs = main.findViewById(R.id.auction_tabSegment_view);
        // Tapping the second segment must move the pager to page 1.
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.auction_viewPager)).getCurrentItem());
        // Position 0 must open DetailsActivity with the round's id as "auctionId".
        taking.performItemClick(null, 0, 0);
        assertOpens(DetailsActivity.class, "auctionId", nuts, nextStarted(main));

        // A joins too, which starts the round; A wins and pays: the round leaves the first page and
        // shows as lost on the second.
        join(a, nuts, "2");
        // The calls run in the order needed to close the round with A as winner: advance, bid,
        // advance again, then pay.
        advance(2, "1", nuts);
        bid(a, nuts);
        advance(5, "2", nuts);
        pay(a, nuts);
        // told is set when the adapter reports a change. Waiting on it as well as the no-data view
        // ensures the grid's data was replaced, so a child count of 0 reflects empty data rather
        // than an old layout.
        final boolean[] told = {false};
        taking.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        // A positive distance drags down on the grid's parent to reload the first page.
        pull((View) taking.getParent(), 600);
        waitFor(() -> noData(taking).getVisibility() == View.VISIBLE && told[0]);
        assertEquals(0, taking.getChildCount());
        pull((View) ended.getParent(), 600);
        waitFor(() -> ended.getCount() == 1 && noData(ended).getVisibility() == View.GONE);
        assertTrue(texts(ended).contains("坚果礼盒") && texts(ended).contains("未中拍"));
        ended.performItemClick(null, 0, 0);
        assertOpens(DetailsActivity.class, "auctionId", nuts, nextStarted(main));

        // A's tab shows it won.
        SharedPrefereceToken.save(a);
        final GridView won = auctionTab().findViewById(R.id.auctioned_listView);
        waitFor(() -> won.getCount() == 1);
        assertTrue(texts(won).contains("竞拍成功"));
    }

    @Test
    public void anExpiredSessionShowsNoRoundsAndTheLogin() throws Exception {
        // With an unknown token, both pages end on their no-data views.
        SharedPrefereceToken.save("expired");
        MainActivity main = auctionTab();
        final GridView taking = main.findViewById(R.id.auctioning_listView), ended = main.findViewById(R.id.auctioned_listView);
        waitFor(() -> noData(taking).getVisibility() == View.VISIBLE && noData(ended).getVisibility() == View.VISIBLE);
        // The login screen is read from the application's shadow rather than from main, so it was
        // started through the application context.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadOfMoreFinishedRoundsIsAskedForAgain() throws Exception {
        String phone = newPhone(), u = ready(login(phone));
        // A recharge is placed and its payment confirmed before the user joins the eleven rounds.
        answer(server.call("/api/usercenter/recharge/recharge", u, "amountId", "2", "payType", "2"));
        assertTrue(server.confirmPayment(server.lastPayment(phone)));
        // Eleven rounds taken part in that ran out without a bid: a page of 10 and one more.
        for (int i = 0; i < 11; i++) {
            String nuts = DetailsActivityTest.newRound("6");
            join(u, nuts, "1");
            join(u, nuts, "1");
            advance(10, "3", nuts);
        }
        MainActivity main = auctionTab();
        ((ViewGroup) main.findViewById(R.id.auction_tabSegment_view)).getChildAt(1).performClick();
        final GridView taking = main.findViewById(R.id.auctioning_listView), ended = main.findViewById(R.id.auctioned_listView);
        // Ten rows is the first page of the eleven finished rounds, and nothing remains on the
        // first grid.
        waitFor(() -> ended.getCount() == 10 && noData(taking).getVisibility() == View.VISIBLE);
        // Selecting the last loaded row, 9, puts the grid at its end before the negative-distance
        // pull asks for more.
        ended.setSelection(9);
        idle(100);
        // The failed request must show the no-data view. The second identical pull must then load
        // the eleventh round.
        server.failNext("/api/order/auction/myList");
        pull((View) ended.getParent(), -600);
        waitFor(() -> noData(ended).getVisibility() == View.VISIBLE);
        pull((View) ended.getParent(), -600);
        waitFor(() -> ended.getCount() == 11);
    }
}
