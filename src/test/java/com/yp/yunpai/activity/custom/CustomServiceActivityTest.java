/*
 * Drives the customer-service screen in Robolectric. Each of the three question rows must start
 * the web screen with its own page in the "url" extra. The service row starts nothing; instead it
 * shows a dialog with the service tips text, and the dialog's right-hand button closes it.
 */
package com.yp.yunpai.activity.custom;

import android.content.Intent;

import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;
import com.yp.yunpai.web.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomServiceActivityTest extends AppTestCase {

    @Test
    public void questionPagesOpenWebAndServiceRowShowsItsDialog() {
        CustomServiceActivity screen = start(CustomServiceActivity.class);
        // Rows and pages are paired by index, so the i-th row must open the i-th page; a new row
        // needs its page at the same position.
        int[] rows = {R.id.custom_common_problem_view, R.id.custom_auction_problem_view, R.id.custom_other_problem_view};
        String[] pages = {"commonProblem", "auctionProblem", "otherProblem"};
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("http://app.example/html/" + pages[i] + ".html", next.getStringExtra("url"));
        }
        screen.findViewById(R.id.custom_service_view).performClick();
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(dialogText().contains(str(R.string.show_service_tips)));
        ShadowDialog.getLatestDialog().findViewById(R.id.view_common_dialog_right).performClick();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
