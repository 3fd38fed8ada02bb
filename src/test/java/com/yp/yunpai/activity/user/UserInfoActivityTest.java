/*
 * Tests the profile screen against the test server, each test with a freshly logged-in user.
 * openProfile builds UserInfoActivity and waits until its name label equals the nickName the
 * server returns for the token. The tests then change the avatar through the gallery and camera
 * choices, edit the nickname in EditNickNameActivity, pick a sex from the dialog's list, and log
 * out. Each time they check both the server record and what the screen shows, in two cases after a
 * pause and resume. tapInDialog and find locate views in the latest dialog by their exact text.
 */
package com.yp.yunpai.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;
import com.yp.yunpai.sharedpreferences.SharedPrefereceToken;
import com.yp.yunpai.sharedpreferences.SharedPrefereceUserBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoActivityTest extends AppTestCase {

    /**
     * Asks the server afresh on every call and returns the record's data object, so conditions
     * built on it see updates made by the app.
     */
    private static JSONObject user(String token) {
        return JSON.parseObject(server.call("/api/usercenter/user/get", token)).getJSONObject("data");
    }

    /** The profile screen of a new user, once its info has arrived. */
    private static ActivityController<UserInfoActivity> openProfile(final String token) throws Exception {
        final ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for the name means the screen's first load has finished before a test
                // taps anything on it.
                return label(controller.get(), R.id.setting_user_name_txtView).equals(user(token).getString("nickName"));
            }
        });
        return controller;
    }

    private static String label(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the view showing text in the dialog shown last. */
    private static void tapInDialog(String text) {
        idle(10);
        // If no view in the dialog shows exactly that text, find returns null and this line throws
        // a NullPointerException.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        idle(10);
    }

    /**
     * Depth-first search from v for the first TextView whose whole text equals text; buttons match
     * too, as they extend TextView. Children are tried in index order, and null means nothing
     * matched.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void avatarFromGalleryAndCameraIsUploadedAndShown() throws Exception {
        final String token = login(newPhone());
        final UserInfoActivity profile = openProfile(token).get();
        final ImageView icon = (ImageView) profile.findViewById(R.id.setting_user_icon_imgView);
        // Kept to tell later whether a new picture replaced the default; only a different
        // BitmapDrawable counts as shown.
        final Drawable defaultIcon = icon.getDrawable();
        String[] choices = {str(R.string.gallery), str(R.string.camera)};
        for (String choice : choices) {
            // Each round compares against the headUrl left by the round before, so both the
            // gallery and the camera upload must change it.
            final String before = user(token).getString("headUrl");
            profile.findViewById(R.id.setting_user_icon_view).performClick();
            tapInDialog(choice);
            ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
            // The camera path uses the output URI the app put into its capture intent; the gallery
            // path makes up a content URI as the picked image.
            Uri image = choice.equals(str(R.string.camera))
                    ? (Uri) pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : Uri.parse("content://media/picked/1");
            // Whichever URI the app reads back is served the launcher icon's bytes through the
            // shadow content resolver.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                    .registerInputStream(image, profile.getResources().openRawResource(R.mipmap.ic_launcher));
            // Returns the result for the very intent the app started, with the image URI as data,
            // as a picker would.
            shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    String head = user(token).getString("headUrl");
                    // Done only when the server has a new headUrl and the locally saved user bean
                    // holds the same one.
                    return !head.equals(before) && head.equals(SharedPrefereceUserBean.read().getHeadUrl());
                }
            });
        }
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Drawable shown = icon.getDrawable();
                return shown instanceof BitmapDrawable && shown != defaultIcon;
            }
        });
    }

    @Test
    public void nicknameIsEditedAndShownOnReturn() throws Exception {
        String token = login(newPhone());
        ActivityController<UserInfoActivity> controller = openProfile(token);
        UserInfoActivity profile = controller.get();
        profile.findViewById(R.id.setting_user_name_view).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        // The current nickname travels to the edit screen as an extra, and the edit field must
        // start with it.
        assertEquals(user(token).getString("nickName"), next.getStringExtra("nickName"));

        final EditNickNameActivity edit = start(EditNickNameActivity.class, next);
        EditText field = (EditText) edit.findViewById(R.id.edit_nickName_editTxt);
        assertEquals(user(token).getString("nickName"), field.getText().toString());
        field.setText("新昵称");
        edit.findViewById(R.id.edit_nickName_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialogText().contains(str(R.string.edit_success));
            }
        });
        assertEquals("新昵称", user(token).getString("nickName"));
        // Pausing and resuming stands in for coming back from the edit screen; the label must show
        // the new name right after resume, without waiting.
        controller.pause().resume();
        assertEquals("新昵称", label(profile, R.id.setting_user_name_txtView));
    }

    @Test
    public void sexIsPickedAndStaysAfterReturn() throws Exception {
        final String token = login(newPhone());
        ActivityController<UserInfoActivity> controller = openProfile(token);
        final UserInfoActivity profile = controller.get();
        profile.findViewById(R.id.setting_user_sex_view).performClick();
        // Reaches the panel through the confirm button: it takes the button's parent's parent and
        // uses that panel's child 1 as the list of sexes.
        ViewGroup panel = (ViewGroup) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").getParent().getParent();
        ListView sexes = (ListView) panel.getChildAt(1);
        // Position 1 must be sex_w, and the server must then store that choice as "2".
        assertEquals(str(R.string.sex_w), sexes.getItemAtPosition(1));
        sexes.setItemChecked(1, true);
        tapInDialog("确定");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(user(token).getString("sex")) && label(profile, R.id.setting_user_sex_txtView).equals(str(R.string.sex_w));
            }
        });
        // The chosen sex must still show after the screen's resume.
        controller.pause().resume();
        assertEquals(str(R.string.sex_w), label(profile, R.id.setting_user_sex_txtView));
    }

    @Test
    public void logoutAsksThenClearsTheTokenAndShowsLogin() throws Exception {
        final String token = login(newPhone());
        UserInfoActivity profile = openProfile(token).get();
        profile.findViewById(R.id.exit_btn).performClick();
        assertTrue(dialogText().contains(str(R.string.exit_dialog_tips)));
        // Cancelling must keep the token and start no activity.
        tapInDialog(str(R.string.cancel));
        assertEquals(token, SharedPrefereceToken.read());
        assertEquals(null, shadowOf(profile).getNextStartedActivity());

        profile.findViewById(R.id.exit_btn).performClick();
        tapInDialog(str(R.string.ok));
        // The token is already cleared when OK is tapped, while the server-side check below is
        // waited for.
        assertTrue(TextUtils.isEmpty(SharedPrefereceToken.read()));
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls with the old token until the server answers code 10001001 instead of the
                // user's data.
                return JSON.parseObject(server.call("/api/usercenter/user/get", token)).getIntValue("code") == 10001001;
            }
        });
        assertTrue(profile.isFinishing());
    }
}
