/*
 * Covers the purchase screens. openPurchase logs in, fetches song M0004 and starts
 * PurchaseMusicActivity with it serialized as the key_musiccontent extra; MusicClubTest reuses it
 * to reach the club. The test checks the song's price and the unpaid answer. It then opens the
 * ringback page from a queried tone and previews it, and opens the ringtone page with the same
 * song, buys it unpaid and follows its VIP tip. Last it opens the ringback page with the song
 * itself. Each page is started with a hand-built intent carrying the extras the app's menus put
 * in.
 */
package com.music.base.ui.app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.drabevex.truemusic.R;
import com.huawei.musiclogic.Logics;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.rbt.IRbtLogic;
import com.huawei.musiclogic.tools.player.rbt.RbtPlayerTools;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.ToneInfo;
import com.music.base.ui.Screens;
import com.music.base.ui.app.club.MusicClubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A song's, a ringtone's purchase, priced by the platform (the unpaid order shows the app's message); a ringback tone's preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseTest {
    /**
     * The purchase as the hum search result's download starts it (the song menus offer no download):
     * the song queried again, then PurchaseMusicActivity with it.
     */
    public static PurchaseMusicActivity openPurchase() throws Exception {
        Screens.tabMain();
        Screens.login("812345678", "secret1"); // buying asks for a bound phone
        Logics song = new Logics();
        ((IMusicLogic) Logics.logic(LogicCenter.LogicType.MusicLogic)).queryMusicByMusicId(song.input(), "M0004");
        // The first info entry of the answer is the song's MusicContent, serialized to JSON for
        // the extra below.
        MusicContent river = (MusicContent) song.awaitResult().info[0];
        Screens.device.start(new Intent(RuntimeEnvironment.getApplication(), PurchaseMusicActivity.class)
                .putExtra("key_musiccontent", JsonUtil.musicContentToStr(river)));
        // Returns the purchase activity that the intent above started, fully set up, for callers
        // to act on.
        return Screens.next(PurchaseMusicActivity.class);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void songPricedAndOrderUnpaid() throws Exception {
        // Every prepared media source reports 30000 ms long with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        PurchaseMusicActivity purchase = openPurchase();
        TextView price = purchase.findViewById(R.id.new_price);
        // Polled because the price arrives from the platform after the screen opens.
        assertTrue("the price", Screens.waitFor(() -> "15 THB".contentEquals(price.getText())));
        Screens.tap(purchase.findViewById(R.id.purchase_btn));
        // the billing stand-in answers unpaid (26300102); the app's text for it comes from its rc tips
        assertTrue("the unpaid order's message", Screens.waitFor(() -> "Payment was not completed.".equals(Screens.lastToast())));
        // Advances once more so that a download screen, had one been started after the failure,
        // would be on top before the check.
        Screens.device.step();
        assertEquals("no download follows", PurchaseMusicActivity.class, Screens.device.top().getClass());

        // a ringback tone's page (its preview tapped) and the song's ringtone page, as the song menu opens them
        Logics tones = new Logics();
        ((IRbtLogic) Logics.logic(LogicCenter.LogicType.RbtLogic)).queryMusicToneInfo(tones.input(), "M0006");
        // The tone list's first entry; this unchecked cast is why the method suppresses warnings.
        ToneInfo tone = ((List<ToneInfo>) tones.awaitResult().info[0]).get(0);
        Screens.device.start(new Intent(purchase, PurchaseRbtActivity.class).putExtra("key_rbt_musiccontent", JsonUtil.toneInfoToStr(tone)));
        PurchaseRbtActivity rbt = Screens.next(PurchaseRbtActivity.class);
        Screens.tap(rbt.findViewById(R.id.purchase_rbt_image));
        // Compares the tone's pre-listen address with the URL the ringback player holds, so the
        // preview must play this exact tone.
        assertTrue("the tone's preview plays", Screens.waitFor(() -> rbt.findViewById(R.id.rbt_play_view).isShown()
                && tone.getTonePreListenAddress().equals(RbtPlayerTools.getInstance().getPlayUrl())));

        // The ringtone page gets the very same extra the purchase page was started with.
        Screens.device.start(new Intent(purchase, PurchaseRingtoneActivity.class)
                .putExtra("key_musiccontent", purchase.getIntent().getStringExtra("key_musiccontent")));
        PurchaseRingtoneActivity ringtone = Screens.next(PurchaseRingtoneActivity.class);
        TextView buy = ringtone.findViewById(R.id.purchase_ringtone);
        TextView tip = ringtone.findViewById(R.id.ringtone_vip_discount_tips);
        assertTrue("the buy button's and the VIP tip's words", buy.getText().length() > 0 && tip.getText().length() > 0);
        // Cleared so lastToast cannot return the earlier song order's toast, which has the same
        // text.
        ShadowToast.reset();
        Screens.tap(buy);
        assertTrue("the unpaid order's message", Screens.waitFor(() -> "Payment was not completed.".equals(Screens.lastToast())));
        Screens.tap(tip);
        // Screens.next fails the test unless the tip started the club screen.
        Screens.next(MusicClubActivity.class);

        // the ringback tone page as the song menu opens it with the song itself: the song's name shows
        String songJson = purchase.getIntent().getStringExtra("key_musiccontent");
        // Here the ringback extra holds a song, not a tone, yet the page must still show the
        // song's name.
        Screens.device.start(new Intent(purchase, PurchaseRbtActivity.class).putExtra("key_rbt_musiccontent", songJson));
        PurchaseRbtActivity songRbt = Screens.next(PurchaseRbtActivity.class);
        assertEquals(JsonUtil.strToMusicContent(songJson).getMusicName(),
                ((TextView) songRbt.findViewById(R.id.rbt_music_name)).getText().toString());
    }
}
