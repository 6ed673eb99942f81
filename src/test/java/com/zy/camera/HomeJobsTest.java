/*
 * Runs Home's jobs under Robolectric with native graphics, so drawn and decoded bitmaps have real
 * pixels. Each test starts Home through JobSupport.startHome and reads launched activities from
 * Home's queue with nextStarted. Dialogs are reached as ShadowDialog's latest dialog. Template
 * state lives in SpUtils: one test writes the list before Home starts, and another reads it back
 * after a choice in the template sheet. Every test except the consent one records consent first,
 * so no policy dialog appears.
 */
package com.zy.camera;

import static com.zy.camera.JobSupport.findByText;
import static com.zy.camera.JobSupport.startHome;
import static com.zy.camera.JobSupport.idle;
import static com.zy.camera.JobSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelor.admodule.control.AppInfoManager;
import com.meldelor.admodule.outstatus.AppStatusProcessor;
import com.teldatec.baselibrary.util.SpUtils;
import com.teldatec.baselibrary.util.SyBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Jobs run on the Home screen: consent, the chosen template, the watermark snapshot and choosing
 * a template.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {

    /**
     * Collects the clickable spans in the policy text and returns the one at index; an index past
     * the spans found throws.
     */
    private static ClickableSpan link(Dialog dialog, int index) {
        TextView content = dialog.findViewById(R.id.tv_policy_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        return spans[index];
    }

    @Test
    public void consentDialogLinksAgreeAndDisagree() {
        // No consent is stored yet, so Home shows the policy dialog on start.
        HomeActivity home = startHome(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Calls the span's handler as a tap on the link would.
        link(dialog, 0).onClick(dialog.findViewById(R.id.tv_policy_content));
        Intent page = nextStarted(home);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The first link opens WebActivity with type 0, the second with type 1.
        assertEquals(0, page.getIntExtra("type", -1));
        link(dialog, 1).onClick(dialog.findViewById(R.id.tv_policy_content));
        page = nextStarted(home);
        assertEquals(1, page.getIntExtra("type", -1));
        // The privacy page reports that it was opened.
        Robolectric.buildActivity(WebActivity.class, page).setup();
        assertTrue(AppStatusProcessor.isPrivacyScroll());

        // Disagreeing finishes Home and leaves consent unset.
        dialog.findViewById(R.id.tv_policy_disagree).performClick();
        assertTrue(home.isFinishing());
        assertFalse(AppInfoManager.isUserAgree());

        // Because nothing was stored, a new Home shows the dialog again.
        startHome(null);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_policy_agree).performClick();
        assertTrue(AppInfoManager.isUserAgree());
        assertFalse(dialog.isShowing());

        // Consent is kept: the next Home start shows no dialog.
        ShadowDialog.reset();
        // The reset cleared the latest dialog, so a null here proves this start showed none.
        startHome(null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void homeShowsTheChosenTemplateWithStoredTextsScaled() {
        AppInfoManager.userAgreePolicy();
        // The stored list is changed and written back before Home starts, since Home reads it when
        // it sets up.
        List<SyBean> list = SpUtils.getInstance().getList();
        list.get(0).isShow = false;
        // Only index 2 is shown; Home is expected to render it as the Sy3 views, the single
        // overlay child checked below.
        list.get(2).isShow = true;
        list.get(2).address = "北京市朝阳区";
        list.get(2).size = 1.4f;
        SpUtils.getInstance().putList(list);

        HomeActivity home = startHome(null);
        ViewGroup overlay = home.findViewById(R.id.llWatermarkInfo);
        assertEquals(1, overlay.getChildCount());
        TextView address = overlay.findViewById(R.id.tvAddressSy3);
        assertNotNull(address);
        assertEquals("北京市朝阳区", address.getText().toString());
        // A 1.4 scale on a 12 sp base is 16.8 sp, converted to pixels with Home's display metrics.
        float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12 * 1.4f,
                home.getResources().getDisplayMetrics());
        assertEquals(expected, address.getTextSize(), 0.5f);
    }

    @Test
    public void snapshotTabOpensResultWithTheWatermarkPng() {
        AppInfoManager.userAgreePolicy();
        HomeActivity home = startHome(null);
        View overlay = home.findViewById(R.id.llWatermarkInfo);
        // Tab 4 is expected to write the overlay to a PNG and pass its path to ResultActivity as
        // image_path.
        home.findViewById(R.id.tvHomeTab4).performClick();

        Intent result = nextStarted(home);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        String path = result.getStringExtra("image_path");
        assertTrue(path.endsWith(".png"));
        Bitmap png = BitmapFactory.decodeFile(path);
        // The decoded PNG must match the overlay's laid-out width and height.
        assertEquals(overlay.getWidth(), png.getWidth());
        assertEquals(overlay.getHeight(), png.getHeight());
    }

    @Test
    public void choosingTemplateThreeChangesTheOverlayAndIsStored() {
        AppInfoManager.userAgreePolicy();
        HomeActivity home = startHome(null);
        // The template tab is found by its label, and its parent is clicked because the label sits
        // inside the clickable row.
        View templateTab = (View) findByText(home.findViewById(R.id.jCameraView), "水印模版").getParent();

        templateTab.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.rl3).performClick();
        // Idling lets the overlay rebuild that the choice posts run before it is checked.
        idle();
        ViewGroup overlay = home.findViewById(R.id.llWatermarkInfo);
        assertNotNull(overlay.findViewById(R.id.tvTimeSy3));
        // In storage, exactly the type-3 entry is shown and every other entry is hidden.
        for (SyBean syBean : SpUtils.getInstance().getList()) {
            assertEquals(syBean.syType == 3, syBean.isShow);
        }
        // The first tap only switches the template and starts no activity.
        assertNull(nextStarted(home));

        // A second tap on the chosen template opens the editor.
        sheet.findViewById(R.id.rl3).performClick();
        // The editor is matched by its class name.
        assertEquals("com.zy.camera.EditSyActivity", nextStarted(home).getComponent().getClassName());
    }
}
