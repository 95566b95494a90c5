/*
 * Pages through advertisement banners in a ViewPager, giving each position its own pre-inflated
 * view and routing clicks to a target chosen from the advertisement's fields. setAdvertisements
 * pads the list for wrap-around, builds one tagged view per entry and fixes the count.
 * instantiateItem and destroyItem then attach and detach those same views by position, so views
 * and models are matched purely by index. Clicks read the index back from the view's tag, and
 * downloads share the dialog and callback fields with DownloadClickListener.
 */
package com.zallarix.lingai.module.circle.activity.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zallarix.lib.task.file.FileCallback;
import com.zallarix.lib.server.ServerConfig;
import com.zallarix.lib.server.ServerEnvironment;
import com.zallarix.lingai.R;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.circle.activity.GameMarkActivity;
import com.zallarix.lingai.module.circle.model.AdvertisementModel;
import com.zallarix.lingai.module.common.activity.LoginWebActivity;
import com.zallarix.lingai.module.common.activity.WebActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.prefs.AccountPrefs;
import com.zallarix.lingai.module.find.activity.HiddenLoveActivity;
import com.zallarix.lingai.module.find.activity.PhotoWallActivity;
import com.zallarix.lingai.module.find.activity.RankBoardActivity;
import com.zallarix.lingai.module.find.activity.SchoolActivity;
import com.zallarix.lingai.module.find.activity.ShowCaseActivity;
import com.zallarix.lingai.module.find.activity.TestQuweiActivity;
import com.zallarix.lingai.module.find.activity.VoiceWallActivity;
import com.zallarix.lingai.module.find.fate.activity.FindFateActivity;
import com.zallarix.lingai.module.space.activity.MemberServeActivity;
import com.zallarix.lingai.view.imageview.PressImgView;

import java.util.ArrayList;

public class CircleAdvertisementAdapter extends PagerAdapter implements View.OnClickListener
{
    /**
     * Padded list of AdvertisementModel entries; null entries are allowed and render as a gray
     * placeholder.
     */
    private ArrayList advertisements;
    private int count;
    /**
     * One inflated view per advertisement, at the same index as in advertisements; these views are
     * reused whenever the pager reattaches a position.
     */
    private ArrayList itemViews;
    Context context;
    /**
     * The currently shown download confirmation, which DownloadClickListener reads and dismisses.
     */
    Dialog dialog;
    /**
     * Shared download callback passed along to each download that is started.
     */
    FileCallback callback;
    private LayoutInflater inflater;
    
    public CircleAdvertisementAdapter(final Context context, final ArrayList list) {
        this.callback = new AdvertisementCallback(this);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.setAdvertisements(list);
    }
    
    /**
     * A navitype of 3 always means a download confirmation, whatever the acode. Otherwise acode
     * picks the activity to start, and codes without a case do nothing.
     */
    private void handleAdClick(final AdvertisementModel advertisementModel) {
        if (3 == advertisementModel.navitype) {
            final String string = advertisementModel.desc + ".apk";
            // The cancel button is given no listener, while the confirm button hands this model to
            // DownloadClickListener.
            this.dialog = DialogUtils.showTipsDialog(this.context, "提示", "您确定下载" + advertisementModel.desc + "吗?", "取消", null, "确定", new DownloadClickListener(this, advertisementModel));
            this.dialog.show();
        }
        else {
            switch (advertisementModel.acode) {
                case 7: {
                    this.context.startActivity(new Intent(this.context, ShowCaseActivity.class));
                    break;
                }
                case 8: {
                    this.context.startActivity(new Intent(this.context, SchoolActivity.class));
                    break;
                }
                case 9: {
                    this.context.startActivity(new Intent(this.context, PhotoWallActivity.class));
                    // Stores a per-account marker, keyed by the account id plus a fixed suffix,
                    // after opening the photo wall.
                    AccountPrefs.storeValue(Account.getAccount().getId() + "hotsign", "clicked");
                    break;
                }
                case 10: {
                    this.context.startActivity(new Intent(this.context, VoiceWallActivity.class));
                    break;
                }
                case 14: {
                    this.context.startActivity(new Intent(this.context, LoginWebActivity.class));
                    break;
                }
                case 16: {
                    // Codes 16 and 21 both open WebActivity with the model's desc and url.
                    this.context.startActivity(WebActivity.newIntent(this.context, advertisementModel.desc, advertisementModel.url));
                    break;
                }
                case 18: {
                    final Intent intent = new Intent(this.context, TestQuweiActivity.class);
                    // The quiz page address depends on the server environment; any other
                    // environment starts the activity with no url extra.
                    if (ServerConfig.environment == ServerEnvironment.OFFICAL) {
                        intent.putExtra("url", "http://www.quiz.example/mobile/questiontest.html");
                    }
                    else if (ServerConfig.environment == ServerEnvironment.OUTER_TEST) {
                        intent.putExtra("url", "http://www.quiz-test.example/mobile/questiontest.html");
                    }
                    else if (ServerConfig.environment == ServerEnvironment.INNER_TEST) {
                        intent.putExtra("url", "http://203.0.113.34/mobile/questiontest.html");
                    }
                    this.context.startActivity(intent);
                    break;
                }
                case 19: {
                    this.context.startActivity(new Intent(this.context, GameMarkActivity.class));
                    break;
                }
                case 20: {
                    this.context.startActivity(new Intent(this.context, HiddenLoveActivity.class));
                    break;
                }
                case 21: {
                    this.context.startActivity(WebActivity.newIntent(this.context, advertisementModel.desc, advertisementModel.url));
                    break;
                }
                case 22: {
                    this.context.startActivity(new Intent(this.context, FindFateActivity.class));
                    break;
                }
                case 23: {
                    this.context.startActivity(MemberServeActivity.newIntent(this.context));
                    break;
                }
                case 24: {
                    this.context.startActivity(new Intent(this.context, RankBoardActivity.class));
                    break;
                }
            }
        }
    }
    
    /**
     * Detaches the position's cached view and clears its image, so a reused view shows nothing
     * until instantiateItem binds it again.
     */
    public void destroyItem(final View view, final int n, final Object o) {
        ((ViewPager)view).removeView((View)this.itemViews.get(n));
        ((ImageView)((View)this.itemViews.get(n)).findViewById(R.id.marriage_top_page_item_image)).setImageDrawable(null);
    }
    
    public void finishUpdate(final View view) {
    }
    
    public int getCount() {
        return this.count;
    }
    
    /**
     * Reattaches the prebuilt view for position n. A null model gets a non-pressable gray
     * placeholder; otherwise the model's image is loaded into the view.
     */
    public Object instantiateItem(final View view, final int n) {
        final View view2 = (View)this.itemViews.get(n);
        final AdvertisementModel advertisementModel = (AdvertisementModel)this.advertisements.get(n);
        final PressImgView pressImgView = (PressImgView)view2.findViewById(R.id.marriage_top_page_item_image);
        if (advertisementModel == null) {
            pressImgView.setPressAble(false);
            pressImgView.setImageResource(R.drawable.bg_gray);
        }
        else {
            pressImgView.setPressAble(true);
            ImageUtils.displayImage((ImageView)pressImgView, advertisementModel.img);
        }
        ((ViewPager)view).addView(view2, 0);
        return view2;
    }
    
    public boolean isViewFromObject(final View view, final Object o) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == o;
    }
    
    /**
     * The tag holds the Integer index set in setAdvertisements, so unboxing it finds the matching
     * model; clicks on null entries are ignored.
     */
    public void onClick(final View view) {
        final int int1 = (int)view.getTag();
        final AdvertisementModel advertisementModel = (AdvertisementModel)this.advertisements.get(int1);
        if (advertisementModel != null) {
            this.handleAdClick(advertisementModel);
        }
    }
    
    public void restoreState(final Parcelable parcelable, final ClassLoader classLoader) {
    }
    
    /**
     * Nothing is saved, so restoreState has nothing to restore.
     */
    public Parcelable saveState() {
        return null;
    }
    
    /**
     * Changes the caller's list in place, so passing the same list again pads it a second time.
     * Lists of zero or one entry are left unpadded.
     */
    public void setAdvertisements(final ArrayList list) {
        // Pad both ends with the opposite end's item so the pager can wrap around
        if (list.size() > 1) {
            // Example: [A, B, C] becomes [C, A, B, C] after this line; appending get(1), which is
            // now A, yields [C, A, B, C, A], a count of 5.
            list.add(0, list.get(list.size() - 1));
            list.add(list.get(1));
        }
        this.advertisements = list;
        this.itemViews = new ArrayList();
        for (int count = this.advertisements.size(), i = 0; i < count; ++i) {
            final View inflate = this.inflater.inflate(R.layout.item_viewpager_circle_advertisement, null);
            ((ArrayList<View>)this.itemViews).add(inflate);
            // The position is stored as the tag so that onClick can map the view back to its
            // model.
            inflate.setTag((Object)i);
            inflate.setOnClickListener((View.OnClickListener)this);
        }
        this.count = this.advertisements.size();
    }
    
    public void startUpdate(final View view) {
    }
}
